/*
 * Three choices: the online list alone, the video list alone, or both together.
 */
package com.sy.westudy.live.model

/**
 * Which lists a room-info refresh redraws.
 */
enum class RefreshStrategy {
    REFRESH_ONLINE_LIST,
    REFRESH_VIDEO_LIST,
    REFRESH_ONLINE_AND_VIDEO_LIST
}
