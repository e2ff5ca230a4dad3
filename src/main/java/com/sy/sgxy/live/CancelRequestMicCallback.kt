/*
 * Retrofit callback for cancelling a mic request; it discards both the response and any failure,
 * so the call's outcome changes nothing.
 */
package com.sy.sgxy.live

import com.sy.sgxy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelRequestMicCallback : Callback<LiveResponse> {
    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
    }

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
    }
}
