/*
 * Contract for query settings: a target class, filters, and a withDefaults result.
 */
package app.model;

import query.QueryFilter;

public interface QueryConfig {
    Class<?> getTargetType();
    QueryConfig withDefaults();
    QueryFilter[] getFilters();
}
