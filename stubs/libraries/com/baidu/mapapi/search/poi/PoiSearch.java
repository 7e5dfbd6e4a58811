/*
 * Stand-in for the Baidu search SDK (not served by the registry here). POI search is an outside
 * service; this stand-in answers from the place book shipped with the stubs (com/baidu/places.tsv,
 * see com.baidu.StandInPlaces): a city search lists the places of that city whose name or address
 * contains the keyword, name matches first. Results go to the listener on the main looper, after
 * the call has returned, as the real service's do.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.StandInPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener;
    private volatile boolean destroyed;

    private PoiSearch() {
    }

    @NonNull
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a keyword search in the option's city (any city when none is given); false (and no
     * callback) when there is no keyword or this search was destroyed.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.getKeyword() == null || option.getKeyword().trim().isEmpty()) {
            return false;
        }
        List<StandInPlaces.Place> found = StandInPlaces.search(option.getKeyword(), option.getCity());
        int capacity = Math.max(1, option.getPageCapacity());
        int page = Math.max(0, option.getPageNum());
        List<PoiInfo> rows = new ArrayList<>();
        for (int i = page * capacity; i < found.size() && i < (page + 1) * capacity; i++) {
            rows.add(StandInPlaces.toPoiInfo(found.get(i)));
        }
        int totalPages = (found.size() + capacity - 1) / capacity;
        final PoiResult result = new PoiResult(rows, page, totalPages, found.size());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener current = listener;
                if (!destroyed && current != null) {
                    current.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener; results still on their way are not delivered. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
