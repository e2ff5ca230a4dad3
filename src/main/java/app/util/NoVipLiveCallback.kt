/*
 * Delivers the NoVipLiveInfo from a Retrofit reply to the caller. A failed transport, or a non-2xx
 * or bodiless reply, reaches errorCallback as UserApi.networkError(). A parsed body goes to
 * successCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.NoVipLiveInfo
import com.sy.westudy.live.bean.NoVipLiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoVipLiveCallback(
    private val successCallback: UserApi.Callback<NoVipLiveInfo>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<NoVipLiveResponse> {

    override fun onFailure(call: Call<NoVipLiveResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<NoVipLiveResponse>,
        response: Response<NoVipLiveResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // The info is passed only when code is 0 and data is non-null. If either check fails,
            // the result is successCallback.onError with a fixed message.
            if (body.code == 0 && body.data != null) {
                successCallback.onSuccess(body.data)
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
