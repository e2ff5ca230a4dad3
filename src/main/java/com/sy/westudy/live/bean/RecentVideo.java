/*
 * Describes one recorded video entry: its name, cover and video addresses, server and local ids,
 * owning room and user, and study and video durations. Every field is boxed, so an unset value
 * reads null.
 */
package com.sy.westudy.live.bean;

public class RecentVideo {

    private String coverUrl;
    private Long createTime;
    private Long id;
    /**
     * localId is kept beside id and the two are set independently, so an entry can carry one
     * without the other.
     */
    private Long localId;
    private String name;
    private Long roomId;
    private Integer status;
    /**
     * studyTimes and videoTimes are Integers, and nothing checks one against the other.
     */
    private Integer studyTimes;
    private Long updateTime;
    private Long userId;
    private Integer videoTimes;
    /**
     * coverUrl and videoUrl are stored exactly as given, with no format check here.
     */
    private String videoUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public Long getRoomId() {
        return roomId;
    }

    public Integer getStudyTimes() {
        return studyTimes;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getVideoTimes() {
        return videoTimes;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setStudyTimes(Integer studyTimes) {
        this.studyTimes = studyTimes;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVideoTimes(Integer videoTimes) {
        this.videoTimes = videoTimes;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
