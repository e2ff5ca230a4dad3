/*
 * Maps an UploadAvatarResponse to a URL string using the same branches as AvatarUploadCallback.
 * Transport errors and unsuccessful or bodiless HTTP replies reach fallbackCallback with a fixed
 * upload-failed Throwable, while every parsed body reaches successCallback.
 */
package app.util

import android.text.TextUtils
import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import com.sy.westudy.user.bean.UploadAvatarResponse
import retrofit2.Call
import retrofit2.Response

internal class AvatarUploadFallbackCallback(
    val successCallback: Callback<String>,
    val fallbackCallback: Callback<String>
) : retrofit2.Callback<UploadAvatarResponse> {

    override fun onFailure(call: Call<UploadAvatarResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
        fallbackCallback.onError(Throwable("图片上传失败。"))
    }


    override fun onResponse(
        call: Call<UploadAvatarResponse>,
        response: Response<UploadAvatarResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val data = body.data
            // The 14001 rejection takes precedence over data, so it wins even when a URL came
            // back.
            if (body.code == 14001) {
                successCallback.onError(Throwable("检测到违规图片，请重新上传!"))
            } else {
                // TextUtils.isEmpty treats null and "" alike; either way the upload is reported as
                // missing its URL.
                if (data == null || TextUtils.isEmpty(data)) {
                    successCallback.onError(
                        Throwable("图片上传失败 未找到url。")
                    )
                } else {
                    successCallback.onSuccess(data)
                }
            }
        } else {
            val errMsg = errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errMsg")
            val t = Throwable(errMsg)
            fallbackCallback.onError(Throwable("图片上传失败。"))
        }
    }

}
