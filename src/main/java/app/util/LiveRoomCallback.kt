/*
 * Resolves a LiveResponse request for the app's Callback, splitting failures by origin. Transport
 * failures and unsuccessful or bodiless HTTP replies go to fallbackCallback as genericError(),
 * dropping the cause that was logged. Every parsed body is settled on successCallback.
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
     * Unlike LiveResponseGenericErrorCallback, this checks the code. Only code 0 delivers the LiveResponse;
     * any other code reaches successCallback.onError with the server's message.
     */
    internal class LiveRoomCallback(
        val successCallback: Callback<LiveResponse>,
        val fallbackCallback: Callback<LiveResponse>
    ) :
        retrofit2.Callback<LiveResponse> {
        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }


        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val data = body
                if (data.code == 0) {
                    // The whole response is delivered, not just its data field, so the receiver
                    // gets the code and message as well.
                    successCallback.onSuccess(data)
                } else {
                    // data.message carries the server's reason into the Throwable shown to the
                    // receiver.
                    successCallback.onError(Throwable(data.message))
                }
            } else {
                val errMsg =errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(genericError())
            }
        }

    }
