/*
 * Supplies the pages for a two-page screen: getFragments refills one shared list with the
 * real-time page and then the SD-card page, creating each only when its static field is still
 * null, so every call returns the same list object holding the same two instances in that order.
 * SingletonHolder keeps one registry instance.
 */
package com.example.overseagrapher.Fragment;

import com.example.overseagrapher.Fragment.Base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentRegistry {

    public List<BaseFragment> fragments;

    public List<BaseFragment> getFragments() {
        if (null == fragments) {
            fragments = new ArrayList<>();
        }
        // Clearing first keeps the list at exactly two entries however often this runs.
        fragments.clear();
        if (null == realTimeFragment) {
            realTimeFragment = new RealTimeFragment();
        }
        fragments.add(realTimeFragment);

        if (null == sdCardFragment) {
            sdCardFragment = new SdCardFragment();
        }
        fragments.add(sdCardFragment);

        return fragments;
    }

    /**
     * 内部类创建单例(懒汉加载)
     */
    public static final class SingletonHolder {
        public static FragmentRegistry instance = new FragmentRegistry();

        private SingletonHolder() {
        }
    }

    public static SearchCameraFragment searchCameraFragment;
    public static ReadyConnectingFragment readyConnectingFragment;
    public static ConnectSuccessFragment connectSuccessFragment;
    public static HasBeanConnectFragment hasBeanConnectFragment;
    public static FailToSearchCameraFragment failToSearchCameraFragment;
    public static PasswordErrorFragment passwordErrorFragment;

    public static RealTimeFragment realTimeFragment;
    public static SdCardFragment sdCardFragment;
}
