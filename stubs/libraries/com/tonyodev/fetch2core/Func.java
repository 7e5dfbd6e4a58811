// Stand-in for Fetch2 (not served by the registry here): a callback that receives a result.
package com.tonyodev.fetch2core;

public interface Func<T> extends l_2<T> {
}
