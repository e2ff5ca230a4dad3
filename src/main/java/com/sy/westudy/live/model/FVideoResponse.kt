/*
 * Pairs an FFmpegStatus with a message string as one immutable result value.
 */
package com.sy.westudy.live.model

data class FVideoResponse(val status: FFmpegStatus, val message: String)
