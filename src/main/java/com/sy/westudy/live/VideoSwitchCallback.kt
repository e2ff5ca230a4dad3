/*
 * UserApi callback for a Boolean result that ignores both the success value and any error.
 */
package com.sy.westudy.live

import app.util.UserApi

class VideoSwitchCallback: UserApi.Callback<Boolean>() {
    override fun onSuccess(data: Boolean) {
    }

    override fun onError(t: Throwable) {
    }
}
