/*
 * Stand-in for the Baidu search SDK (not served by the registry here): named by the app's
 * OnGetPoiSearchResultListener implementations only. The stand-in PoiSearch has no search that
 * produces it.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
