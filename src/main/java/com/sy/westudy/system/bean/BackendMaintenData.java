/*
 * Plain holder for a backend maintenance notice: an integer state plus title, description and time
 * strings. Each field has a getter and setter that do no checking or conversion.
 */
package com.sy.westudy.system.bean;

public class BackendMaintenData {
    private int state;
    private String title;
    private String upgradeDesc;
    /**
     * Kept as a raw string; nothing here parses it into a date or time.
     */
    private String upgradeTime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public String getUpgradeTime() {
        return upgradeTime;
    }

    public void setUpgradeTime(String upgradeTime) {
        this.upgradeTime = upgradeTime;
    }
}
