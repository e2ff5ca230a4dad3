/*
 * Retrofit callback for the all-mic request that writes each response under the allMicRequest log
 * tag.
 */
package com.sy.westudy.live

import com.sy.westudy.live.bean.LiveResponse
import app.util.LogUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only logs the response; failures are dropped without logging or any other handling.
 */
class AllMicRequestCallback : Callback<LiveResponse> {
    override fun onFailure(call: Call<LiveResponse?>, t: Throwable) {}
    override fun onResponse(call: Call<LiveResponse?>, response: Response<LiveResponse?>) {
        // Retrofit calls onResponse for error statuses too, so those are only logged here.
        LogUtils.log("allMicRequest", response.toString())
    }
}
