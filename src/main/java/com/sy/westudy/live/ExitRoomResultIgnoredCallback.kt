/*
 * UserApi callback for a LiveResponse call whose successful result is not needed.
 */
package com.sy.westudy.live

import com.sy.westudy.live.bean.LiveResponse
import util.UserApi

/**
 * Only onSuccess is overridden, and it discards the result.
 */
class ExitRoomResultIgnoredCallback : UserApi.Callback<LiveResponse>() {
    public override fun onSuccess(result: LiveResponse) {}
}
