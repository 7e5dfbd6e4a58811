/*
 * Static helpers that write to Android's Log and skip empty messages. The info and error helpers
 * use one fixed tag.
 */
package app.proxycache;

import android.text.TextUtils;
import android.util.Log;

public class ProxyLogger {

	public static void logWarning(String tag, String message) {
		if (message != null && !TextUtils.isEmpty(message)) {
			Log.w(tag, message);
		}
	}


	public static void logInfo(String message) {
		if (message != null && !TextUtils.isEmpty(message)) {
			Log.i("HttpProxyCacheDebuger", message);
		}
	}

	public static void logError(String error, Exception e) {
		if (!TextUtils.isEmpty(error))
			Log.e("HttpProxyCacheDebuger", error);
		// Runs even when error is empty, so the stack trace is always printed. A null e throws
		// NullPointerException here.
		e.printStackTrace();
	}

}
