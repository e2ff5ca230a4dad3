/*
 * Retrofit callback for a LiveResponse call: success, an HTTP error status and a transport failure
 * are all left unhandled.
 */
package com.sy.westudy.live

import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both outcomes are ignored, so the result never reaches the activity.
 */
class CancelRequestMicCallback : Callback<LiveResponse> {
    override fun onFailure(call: Call<LiveResponse?>, t: Throwable) {}
    override fun onResponse(call: Call<LiveResponse?>, response: Response<LiveResponse?>) {}
}
