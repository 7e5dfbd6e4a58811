/*
 * Stand-in for MagicIndicator's IPagerIndicator (not served by the registry here): a view drawn
 * over the tab row (an underline, a pill...) that gets the tabs' bounds and the pager's progress.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** Bounds of every tab, in the tab row's coordinates, after each layout. */
    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
