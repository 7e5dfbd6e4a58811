/*
 * Appends an exception's message to the caller's builder and logs the whole builder as an error
 * under the given tag. The builder is left modified.
 */
package app.wechat.util;

import com.tencent.mm.opensdk.utils.Log;

public final class WechatLogHelper {
    public static void logException(Exception e, StringBuilder stringBuilder, String tag) {
        stringBuilder.append(e.getMessage());
        Log.e(tag, stringBuilder.toString());
    }
}
