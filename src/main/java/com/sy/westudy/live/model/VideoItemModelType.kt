/*
 * Two constants, one for each row kind that the list shows.
 */
package com.sy.westudy.live.model

/**
 * Kind of a row in the recorded-video list: a converted time-lapse or a recent room video.
 */
enum class VideoItemModelType {
    FVideo,
    Recent
}
