/*
 * Carries either a recent video or a processing state under one type tag and exposes a single
 * start time for both.
 */
package com.sy.westudy.live.model

import com.sy.westudy.live.bean.RecentVideo

data class VideoItemModel(
    val type: VideoItemModelType,
    val recentVideo: RecentVideo? = null,
    val fVideoState: FVideoProcessState? = null
) {
    /**
     * Recent reads localId, FVideo reads the config's startTime; a missing object or any other
     * type gives -1.
     */
    val startTime: Long
        get() = if (type == VideoItemModelType.Recent) {
            if (recentVideo == null) -1 else recentVideo.localId.toLong()
        } else if (type == VideoItemModelType.FVideo) {
            fVideoState?.config?.startTime ?: -1
        } else -1
}
