/*
 * Subclasses JCommonService without adding or overriding anything, so it behaves as the library
 * service under this package's class name.
 */
package com.galnonex.galnonex33.jpush;

import cn.jpush.android.service.JCommonService;

public class SeJPushService extends JCommonService {
}
