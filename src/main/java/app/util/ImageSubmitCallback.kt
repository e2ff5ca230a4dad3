/*
 * Reports an image submission, answered with a PersonalInfoResponse, only through onSuccess with a
 * status text. A body with code 0 gives successCallback a success text and any other code a
 * failure text. Network failures and unsuccessful HTTP replies give fallbackCallback a fixed
 * upload-failed text.
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import com.sy.westudy.user.bean.PersonalInfoResponse
import retrofit2.Call
import retrofit2.Response

    internal class ImageSubmitCallback(
        val successCallback: Callback<String>,
        val fallbackCallback: Callback<String>
    ) : retrofit2.Callback<PersonalInfoResponse> {
        override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            // No branch here calls onError, so callers tell outcomes apart by the text they
            // receive.
            fallbackCallback.onSuccess("图片上传失败")
        }

        override fun onResponse(call: Call<PersonalInfoResponse>, response: Response<PersonalInfoResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0) {
                    successCallback.onSuccess("修改成功")
                } else {
                    successCallback.onSuccess("图片提交失败")
                }
            } else {
                val errMsg =errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onSuccess("图片上传失败")
            }
        }

    }
