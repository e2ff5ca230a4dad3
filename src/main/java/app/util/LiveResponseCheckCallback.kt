/*
 * Checks a LiveResponse's code and hands the whole object, not just a data field, to the WsHttpApi
 * callback. Code 0 means success, and other codes carry the server's own message into onError.
 * HTTP and network failures go to failureCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LiveResponseCheckCallback(
    private val callback: WsHttpApi.Callback<LiveResponse>,
    private val failureCallback: WsHttpApi.Callback<LiveResponse>
) : Callback<LiveResponse> {

    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        val body = response.body()
        if (response.isSuccessful && null != body) {
            // Success here does not require any payload inside the body to be present.
            if (body.code == 0) {
                callback.onSuccess(body)
            } else {
                // The server's message text is passed through so callers can show it.
                callback.onError(Throwable(body.message))
            }
        } else {
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.buildError())
    }
}
