/*
 * Values for a conversion state: not yet begun, in progress, or one of two end states.
 */
package com.sy.westudy.live.model

/**
 * State of a time-lapse video conversion.
 */
enum class FFmpegStatus {
    NotStarted,
    Running,
    Success,
    Failed
}
