/*
 * Mutable description of one learn content item: its content and copy text, an image URL, icon and
 * background references, a status, a minute count, the owning userId, a per-day count, a delete
 * flag and a steep flag. Each field is reached only through its own getter and setter, with no
 * checks. Numeric fields default to 0, strings to null and steep to false until set.
 */
package com.sy.westudy.learntime.bean;

public class LearnContentBean {
    private int id;
    private int model;
    private String content;
    private String copy;
    private String imageUrl;
    private int iconId;
    /**
     * backgroundId and backgroundUrl are set separately, and nothing here keeps them describing
     * the same background.
     */
    private int backgroundId;
    private String backgroundUrl;
    private int status;
    private int minutes;
    private long userId;
    private int curDayCount;
    /**
     * isDelete is stored as an int, unlike the boolean steep, so its setter accepts any integer
     * value.
     */
    private int isDelete;
    /**
     * steep is a primitive boolean, so its getter follows the isSteep naming rather than getSteep.
     */
    private boolean steep;

    public int getBackgroundId() {
        return backgroundId;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCopy() {
        return copy;
    }

    public int getCurDayCount() {
        return curDayCount;
    }

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getModel() {
        return model;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSteep() {
        return steep;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setCurDayCount(int curDayCount) {
        this.curDayCount = curDayCount;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSteep(boolean steep) {
        this.steep = steep;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
