/*
 * Retrofit adapter for live-service calls that reports every failure through fallbackCallback as
 * WsHttpApi.genericError(). successCallback receives the parsed body unchanged, whatever its code.
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Response

    /**
     * Passes the whole LiveResponse on without checking its code, so callers must inspect it
     * themselves. Only a missing body, an HTTP error or a network failure reaches
     * fallbackCallback, always as genericError().
     */
    internal class LiveResponseGenericErrorCallback(
        val successCallback: Callback<LiveResponse>,
        val fallbackCallback: Callback<LiveResponse>
    ) :
        retrofit2.Callback<LiveResponse> {
        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            // Only the message of the transport error is logged. The caller gets the same
            // genericError() as for an HTTP error.
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }


        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            val body = response.body()
            // A 2xx response whose body is null takes the error path, the same as a non-2xx
            // status.
            if (response.isSuccessful && body != null) {
                successCallback.onSuccess(body)
            } else {
                val errMsg =errorMessageOf(response)
                // The server's error text reaches only the log, so callers cannot tell one HTTP
                // status from another.
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(genericError())
            }
        }

    }
