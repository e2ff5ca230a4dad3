/*
 * Snapshot of an FFmpegStatus with optional config, progress, message and file, where only
 * filePath can be reassigned after construction.
 */
package com.sy.westudy.live.model

import java.io.File

data class FVideoProcessState(
    val type: FFmpegStatus,
    val config: FVideoConfig? = null,
    val progress: Int = 0,
    val msg: String = "",
    var filePath: File? = null,
)
