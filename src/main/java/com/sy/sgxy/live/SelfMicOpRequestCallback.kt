/*
 * Retrofit callback for the user's own mic operation; each response is logged under the
 * selfMicOpRequest tag and failures are ignored.
 */
package com.sy.sgxy.live

import com.sy.sgxy.live.bean.LiveResponse
import n5.LogUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelfMicOpRequestCallback : Callback<LiveResponse> {
    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        LogUtil.log("selfMicOpRequest", response.toString())
    }

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
    }
}
