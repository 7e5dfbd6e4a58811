package com.galnonex.lib.utils;

import com.galnonex.lib.bean.SocoRequestLogBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-memory log of network requests for the debug request-log dialog; it lives as long as the
 * process.
 */
public final class RequestLogCache {
    public static final RequestLogCache INSTANCE = new RequestLogCache();

    public final List<SocoRequestLogBean> requestLogs = Collections.synchronizedList(new ArrayList<>());

    private RequestLogCache() {
    }
}
