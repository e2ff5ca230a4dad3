/*
 * Five choices, from setting up, publishing or closing the user's own video to REFRESH_BROTHER or
 * no action at all.
 */
package com.sy.westudy.live.model

/**
 * Video action taken after the room info is refreshed.
 */
enum class VideoOperation {
    INIT_MYSELF,
    PUBLISH_MYSELF,
    CLOSE_MYSELF,
    REFRESH_BROTHER,
    NOTHING
}
