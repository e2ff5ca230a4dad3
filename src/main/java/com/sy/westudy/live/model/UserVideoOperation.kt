/*
 * Pairs a refresh strategy with a video operation; userId falls back to -1 when the caller omits
 * it.
 */
package com.sy.westudy.live.model

data class UserVideoOperation(
    val refreshStrategy: RefreshStrategy,
    val videoOperation: VideoOperation,
    val userId: Long = -1
)
