/*
 * Forwards the raw multipart-upload initialization response to a WsHttpApi callback without
 * inspecting any code field. Any 2xx response with a body counts as success. Everything else,
 * including network failures, reaches failureCallback as a Throwable with a fixed message instead
 * of buildError's error.
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class InitMultipartUploadRawCallback(
    private val callback: WsHttpApi.Callback<InitMultipartUploadResponse>,
    private val failureCallback: WsHttpApi.Callback<InitMultipartUploadResponse>
) : Callback<InitMultipartUploadResponse> {

    override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
        val body = response.body()
        // No business-code check is made here, so the caller must inspect the returned object
        // itself.
        if (response.isSuccessful && null != body) {
            callback.onSuccess(body)
        } else {
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(Throwable("网络连接失败"))
        }
    }

    override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(Throwable("网络连接失败"))
    }
}
