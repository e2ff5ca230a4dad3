/*
 * Wraps a code, a message and an optional InitMultipartUpload payload, each defaulting to zero,
 * empty or null.
 */
package com.sy.westudy.live.bean

data class InitMultipartUploadResponse(
    val code: Int = 0,
    val message: String = "",
    val data: InitMultipartUpload? = null,
)
