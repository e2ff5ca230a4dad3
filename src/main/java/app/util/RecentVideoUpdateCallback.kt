/*
 * Adapts the Retrofit video-update call to UserApi callbacks. A 2xx body with code 0 and data
 * delivers the RecentVideo, and any other parsed body gives successCallback a fixed error. HTTP
 * errors and transport failures give errorCallback a UserApi.networkError().
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.RecentVideo
import com.sy.westudy.live.bean.UploadVideoResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Unwraps the upload reply to its RecentVideo. Refusals from the server go to
 * successCallback.onError; transport and HTTP failures go to errorCallback.
 */
class RecentVideoUpdateCallback(
    private val successCallback: UserApi.Callback<RecentVideo>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<UploadVideoResponse> {

    override fun onFailure(call: Call<UploadVideoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // The transport throwable only reaches the log. The caller gets the same generic error as
        // for an HTTP failure, so the two cannot be told apart.
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<UploadVideoResponse>,
        response: Response<UploadVideoResponse>
    ) {
        val body = response.body()
        // A 2xx response with a null body takes the else branch, the same as a non-2xx status.
        if (response.isSuccessful && body != null) {
            // Needs both code 0 and non-null data. If either is missing, the caller gets the fixed
            // failure message.
            if (body.code == 0 && body.data != null) {
                successCallback.onSuccess(body.data)
            } else {
                successCallback.onError(Throwable("修改失败"))
            }
        } else {
            // The detailed message is only logged. The caller always gets UserApi.networkError().
            val message = UserApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $message")
            Throwable(message)
            errorCallback.onError(UserApi.networkError())
        }
    }
}
