/*
 * Sends an appVehicleCheckup request for the cached device over the shared SocketClient as JSON.
 * Nothing is sent while there is no socket or no cached device.
 */
package com.galnonex.galnonex33.activity;

import com.google.gson.Gson;
import com.galnonex.galnonex33.network.socket.SeSocketRequestBean;
import com.galnonex.galnonex33.util.SessionCache;

import app.socket.SocketClient;

/**
 * 告诉服务器车辆自检
 */
public final class VehicleCheckupRunnable implements Runnable {
    public static final VehicleCheckupRunnable INSTANCE = new VehicleCheckupRunnable();

    @Override
    public final void run() {
        SocketClient socketClient = SocketClient.instance;
        // Both checks guard the dereferences below; when either fails the request is dropped, not
        // queued.
        if (socketClient.socket != null && SessionCache.device != null) {
            SeSocketRequestBean bean = new SeSocketRequestBean();
            bean.setDeviceNo(SessionCache.device.getDeviceNo());
            bean.setMsgType("appVehicleCheckup");
            String json = new Gson().toJson(bean);
            SocketClient.send(socketClient.socket, json);
        }
    }
}
