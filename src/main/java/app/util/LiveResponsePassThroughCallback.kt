/*
 * Hands a LiveResponse to the app's Callback without inspecting its code, routing every failure to
 * fallbackCallback.
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Response

    /**
     * Like LiveResponseGenericErrorCallback, but forwards the real cause: the network Throwable as is, or for
     * HTTP errors a Throwable carrying the text from errorMessageOf.
     */
    internal class LiveResponsePassThroughCallback(
        val successCallback: Callback<LiveResponse>,
        val fallbackCallback: Callback<LiveResponse>
    ) :
        retrofit2.Callback<LiveResponse> {
        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            // The original Throwable is passed on, so its type and message stay available to the
            // receiver.
            fallbackCallback.onError(t)
        }

        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Any parsed 2xx body is delivered whole, whatever its code, so checking the code
                // is left to the receiver.
                successCallback.onSuccess(body)
            } else {
                // A 2xx reply with no body also lands here, so errorMessageOf may be called on a
                // successful response.
                val errMsg =errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(t)
            }
        }

    }
