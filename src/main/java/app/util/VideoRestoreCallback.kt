/*
 * Reports a video-restore request, answered with an UploadAvatarResponse, as a String result. Only
 * the code is read: 0 gives successCallback "ok" and any other code gives it an error with a fixed
 * retry message. Network failures or unsuccessful HTTP replies give fallbackCallback
 * genericError().
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.user.bean.UploadAvatarResponse
import retrofit2.Call
import retrofit2.Response

    internal class VideoRestoreCallback(
        val successCallback: Callback<String>,
        val fallbackCallback: Callback<String>
    ) :
        retrofit2.Callback<UploadAvatarResponse> {
        override fun onFailure(call: Call<UploadAvatarResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }


        override fun onResponse(call: Call<UploadAvatarResponse>, response: Response<UploadAvatarResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val data = body
                if (data.code == 0) {
                    // The reply's data is ignored; "ok" is a fixed marker, not a value from the
                    // server.
                    successCallback.onSuccess("ok")
                } else {
                    successCallback.onError(Throwable("恢复视频失败，请稍后重试"))
                }
            } else {
                val errMsg =errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(genericError())
            }
        }

    }
