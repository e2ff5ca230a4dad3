/*
 * Delivers friend data from a Retrofit reply and, in mode 1, also caches it. A failed transport,
 * or a non-2xx or bodiless reply, reaches errorCallback as UserApi.networkError(). A parsed body
 * goes to successCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.follow.bean.FriendData
import com.sy.westudy.follow.bean.FriendResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendCallback(
    private val successCallback: UserApi.Callback<FriendData>,
    private val mode: Int,
    private val userId: Long,
    private val errorCallback: UserApi.Callback<*>
) : Callback<FriendResponse> {

    override fun onFailure(call: Call<FriendResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<FriendResponse>,
        response: Response<FriendResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // The caller receives the data before it is cached. A body with a non-zero code or
            // null data is neither delivered nor cached.
            if (body.code == 0 && body.data != null) {
                successCallback.onSuccess(body.data)
                if (mode == 1)
                    // Only mode 1 stores the reply. It is stored as FriendData, the type
                    // responseCacheLoader parses back.
                    UserApi.putCache("getMyStudyFriends", userId.toString(), body.data)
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
