/*
 * Stand-in for MagicIndicator's IPagerTitleView (not served by the registry here): a tab view that
 * is told when it becomes the selected tab and when it stops being it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
