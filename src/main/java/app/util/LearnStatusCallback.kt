/*
 * Reduces a LearnContentResponse to a Boolean outcome, ignoring its data. Code 0 gives
 * successCallback true and any other code gives it an error. Network failures or unsuccessful HTTP
 * replies give fallbackCallback genericError().
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.learntime.bean.LearnContentResponse
import retrofit2.Call
import retrofit2.Response

    internal class LearnStatusCallback(
        val successCallback: Callback<Boolean>,
        val fallbackCallback: Callback<Boolean>
    ) : retrofit2.Callback<LearnContentResponse> {
        override fun onFailure(call: Call<LearnContentResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }

        override fun onResponse(call: Call<LearnContentResponse>, response: Response<LearnContentResponse>) {
            val body = response.body()
            // A 2xx status without a body is treated like an HTTP error and goes to the fallback.
            if (response.isSuccessful && body != null) {
                if (body.code == 0) {
                    // Only true is ever delivered; a failed status shows up as onError, never as
                    // onSuccess(false).
                    successCallback.onSuccess(true)
                } else {
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                val errMsg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(genericError())
            }
        }

    }
