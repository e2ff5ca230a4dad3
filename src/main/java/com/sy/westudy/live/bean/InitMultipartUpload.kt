/*
 * Holds a key, upload id, tag and part number, all defaulting to empty or zero, plus an optional
 * video URL.
 */
package com.sy.westudy.live.bean

data class InitMultipartUpload(
    val key: String = "",
    val uploadId: String = "",
    val tag: String = "",
    val partNumber: Int = 0,
    val videoUrl: String? = null
)
