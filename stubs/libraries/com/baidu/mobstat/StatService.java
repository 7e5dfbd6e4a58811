/*
 * Stand-in for the Baidu statistics SDK (com.baidu.mobstat, not served by the registry here).
 * Statistics are an outside service: this stand-in records and sends nothing, and its calls
 * return normally.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    /** Whether the user allowed statistics. Nothing is collected either way. */
    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    /** Automatic page and click tracing. Nothing is traced. */
    public static void autoTrace(Context context, boolean traceActivities, boolean traceFragments) {
    }
}
