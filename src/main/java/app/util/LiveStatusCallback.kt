/*
 * Turns a live-status reply into a Boolean for the caller. A failed transport, or a non-2xx or
 * bodiless reply, reaches errorCallback as UserApi.networkError(). A parsed body goes to
 * successCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveStatusCallback(
    private val successCallback: UserApi.Callback<Boolean>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<LiveResponse> {

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<LiveResponse>,
        response: Response<LiveResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Success only shows that code was 0, and true is the single value ever passed. Other
            // codes, for example 1, become successCallback.onError with a fixed message.
            if (body.code == 0) {
                successCallback.onSuccess(true)
            } else {
                successCallback.onError(Throwable("获取失败"))
            }
        } else {
            val message = UserApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $message")
            Throwable(message)
            errorCallback.onError(UserApi.networkError())
        }
    }
}
