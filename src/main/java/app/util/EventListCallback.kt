/*
 * Delivers the event list from a Retrofit reply to the caller. A failed transport, or a non-2xx or
 * bodiless reply, reaches errorCallback as UserApi.networkError(). A parsed body goes to
 * successCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.EventListData
import com.sy.westudy.user.bean.EventListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventListCallback(
    private val successCallback: UserApi.Callback<List<EventListData>>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<EventListResponse> {

    override fun onFailure(call: Call<EventListResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<EventListResponse>,
        response: Response<EventListResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // The list is passed on only when code is 0 and data is present. A null list, or any
            // non-zero code, becomes successCallback.onError with a fixed message.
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
