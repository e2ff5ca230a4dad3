/*
 * Adapts a Retrofit live-service call. A 2xx response with a body passes the whole LiveResponse to
 * callback, and anything else gives failureCallback a WsHttpApi.buildError().
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * No code check: any parsed body, whatever its code, goes to callback.onSuccess, so callers must
 * inspect code themselves.
 */
internal class LiveResponseBuildErrorCallback(
    private val callback: WsHttpApi.Callback<LiveResponse>,
    private val failureCallback: WsHttpApi.Callback<LiveResponse>
) : Callback<LiveResponse> {

    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        val body = response.body()
        // A 2xx response whose body is null is handled exactly like an HTTP error.
        if (response.isSuccessful && null != body) {
            callback.onSuccess(body)
        } else {
            // failureCallback is used only here and in onFailure.
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        // The transport throwable only reaches the log. The caller gets the same buildError() as
        // for an HTTP error, so the two cannot be told apart.
        failureCallback.onError(WsHttpApi.buildError())
    }
}
