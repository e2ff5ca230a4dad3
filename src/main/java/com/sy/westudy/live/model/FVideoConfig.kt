/*
 * Bundles room id, frame rate, frame count, start time, study duration and a task name; only the
 * task name can be reassigned.
 */
package com.sy.westudy.live.model

data class FVideoConfig(
    val roomId: Int,
    val fps: Int,
    val frameCount: Int,
    val startTime: Long,
    val studyDuration: Long,
    var taskName: String = ""
)
