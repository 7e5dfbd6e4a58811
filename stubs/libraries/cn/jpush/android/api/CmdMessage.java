// Stand-in for the JPush SDK (not served by the registry here): the result of an SDK command, only
// logged by the app. This stand-in sends none.
package cn.jpush.android.api;

public class CmdMessage {
}
