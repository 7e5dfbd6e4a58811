/*
 * Process-wide static session state: load and logout flags plus cached user, device, device info
 * and bind-list beans, each false or null until assigned. AppUtils sets user, device and
 * isLoggedOut.
 */
package com.galnonex.galnonex33.util;

import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import com.galnonex.galnonex33.network.bean.SeBindListBean;
import com.galnonex.galnonex33.network.bean.SeDeviceBean;
import com.galnonex.galnonex33.network.bean.SeUserBean;

public class SessionCache {

    public static boolean isLoaded = false;
    public static boolean isLoggedOut = false;

    public static SeUserBean user;
    public static SeDeviceBean device;
    public static ScDeviceInfoBean deviceInfo;
    public static SeBindListBean bindList;

}
