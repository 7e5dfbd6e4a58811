/*
 * Stand-in for the Baidu search SDK (not served by the registry here): receives PoiSearch results
 * on the main thread. The stand-in only answers list searches (onGetPoiResult); it has no detail
 * or indoor searches, so the other callbacks are never called.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
