/*
 * Reports whether a live-video restore request succeeded. A failed transport, or a non-2xx or
 * bodiless reply, reaches errorCallback as UserApi.networkError(). A parsed body goes to
 * successCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveRestoreCallback(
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
            // Only code 0 counts as success and yields true, and the body's data is not read. Any
            // other code becomes successCallback.onError with a fixed message.
            if (body.code == 0) {
                successCallback.onSuccess(true)
            } else {
                successCallback.onError(Throwable("恢复视频失败，请稍后重试"))
            }
        } else {
            val message = UserApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $message")
            Throwable(message)
            errorCallback.onError(UserApi.networkError())
        }
    }
}
