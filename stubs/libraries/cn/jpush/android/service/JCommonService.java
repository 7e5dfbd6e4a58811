// Stand-in for the JPush SDK (not served by the registry here): the service the app declares for
// the SDK. This stand-in keeps no connection, so the service does nothing and cannot be bound.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
