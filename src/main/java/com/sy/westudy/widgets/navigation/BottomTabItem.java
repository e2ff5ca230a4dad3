/*
 * Stores one tab's icons, title and optional badge for BottomNavigationBar. The bar reads the
 * package-private fields directly and asks iconFor which icon to show.
 */
package com.sy.westudy.widgets.navigation;

import androidx.annotation.DrawableRes;

/**
 * One tab of {@link BottomNavigationBar}: the icon shown when it is selected, the title, and
 * optionally the icon shown when it is not selected and a badge.
 */
public class BottomTabItem {

    @DrawableRes
    final int activeIconResource;
    final String title;
    @DrawableRes
    int inactiveIconResource;
    BottomBadgeConfig badgeItem;

    public BottomTabItem(@DrawableRes int activeIconResource, String title) {
        this.activeIconResource = activeIconResource;
        this.title = title;
    }

    public BottomTabItem setInactiveIconResource(@DrawableRes int inactiveIconResource) {
        this.inactiveIconResource = inactiveIconResource;
        return this;
    }

    public BottomTabItem setBadgeItem(BottomBadgeConfig badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }

    /** The icon for the given state; without an inactive icon the active one serves both. */
    @DrawableRes
    int iconFor(boolean selected) {
        // Example: an active icon A with no inactive icon gives A in both states; once an inactive
        // icon B is set, only the unselected tab shows B.
        return selected || inactiveIconResource == 0 ? activeIconResource : inactiveIconResource;
    }
}
