/*
 * Retrofit callback that only logs any response received, whatever its HTTP status, and ignores
 * failures.
 */
package com.sy.sgxy.live

import com.sy.sgxy.live.bean.LiveResponse
import n5.LogUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllMicRequestCallback : Callback<LiveResponse> {


    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        LogUtil.log("allMicRequest", response.toString())
    }

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
    }
}
