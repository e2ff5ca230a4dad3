/*
 * Continues an image upload: once the upload response yields a URL, it sends a second request that
 * updates the user's profile with that URL and the quotations text. The follow-up call is enqueued
 * with ImageSubmitCallback, which gets callback in both of its roles. Every outcome shown here,
 * failures included, is reported as a message string through onSuccess rather than onError.
 */
package app.util

import android.text.TextUtils
import android.util.Log
import app.remote.UserApi
import com.sy.westudy.user.bean.UploadAvatarResponse
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class UploadAvatarCallback(
    private val callback: WsHttpApi.Callback<String>,
    private val quotations: String,
    private val userId: Long,
    private val failureCallback: WsHttpApi.Callback<String>
) : Callback<UploadAvatarResponse> {

    override fun onResponse(call: Call<UploadAvatarResponse>, response: Response<UploadAvatarResponse>) {
        val cached = response.body()
        if (response.isSuccessful && null != cached) {

            val imageUrl = cached.data
            // Code 14001 is checked before the URL, so a rejected image ends here with a fixed
            // notice even if data holds a URL.
            if (cached.code == 14001) {
                callback.onSuccess("检测到违规图片，请重新上传!")
                return
            } else if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                val json = JSONObject()
                json.put("backgroundUrl", imageUrl)
                json.put("quotations", quotations)
                val jsonObj = json.toString()
                // The update is sent as a JSON body such as
                // {"backgroundUrl":"<url>","quotations":"<text>"}, built from the upload result
                // and the constructor's quotations.
                val body = jsonObj.toRequestBody("application/json; charset=utf-8".toMediaType())
                // userId selects which user the UserApi update applies to; the result of this
                // second request is handled by ImageSubmitCallback.
                WsHttpApi.getHttpUtil().createReq<UserApi>(UserApi::class.java).updateUser(userId, body).enqueue(
                    ImageSubmitCallback(callback, callback)
                )
            } else {
                callback.onSuccess("图片上传失败,未找到url")
            }
        } else {
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            // Failure is delivered as a message via onSuccess, so callers reading only onError
            // will not see it.
            failureCallback.onSuccess("图片上传失败")
        }
    }

    override fun onFailure(call: Call<UploadAvatarResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onSuccess("图片上传失败")
    }
}
