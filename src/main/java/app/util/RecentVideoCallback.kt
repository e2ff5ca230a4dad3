/*
 * Delivers the list of recent videos from a Retrofit reply to the caller. A failed transport, or a
 * non-2xx or bodiless reply, reaches errorCallback as UserApi.networkError(). A parsed body goes
 * to successCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.RecentVideo
import com.sy.westudy.live.bean.RecentVideoResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecentVideoCallback(
    private val successCallback: UserApi.Callback<List<RecentVideo>>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<RecentVideoResponse> {

    override fun onFailure(call: Call<RecentVideoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<RecentVideoResponse>,
        response: Response<RecentVideoResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Both checks must pass before the list is passed on. Code 0 with null data, like code
            // 1, ends in successCallback.onError with a fixed message.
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
