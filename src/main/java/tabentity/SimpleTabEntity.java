/*
 * Holds fixed tab data that CommonTabLayout reads through the CustomTabEntity getters; all three
 * values are set once in the constructor and never change afterwards, so one instance can sit in a
 * shared tab list.
 */
package tabentity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab of a CommonTabLayout: a title and its selected/unselected icons (0 = no icon).
 */
public class SimpleTabEntity implements CustomTabEntity {
    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    public SimpleTabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
