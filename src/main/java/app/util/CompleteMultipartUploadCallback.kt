/*
 * Adapts a Retrofit upload-completion call to two app callbacks. A good body with code 0 and data
 * goes to callback.onSuccess, and any other parsed body goes to callback.onError. HTTP and
 * transport failures go to failureCallback instead.
 */
package app.util

import android.util.Log
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * HTTP errors pass the errorMessageOf text and network failures pass the original throwable to
 * failureCallback.
 */
internal class CompleteMultipartUploadCallback(
    private val callback: WsHttpApi.Callback<Any>,
    private val failureCallback: WsHttpApi.Callback<Any>
) : Callback<InitMultipartUploadResponse> {
    override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
        val body = response.body()
        if (response.isSuccessful && null != body) {
            // Code 0 with null data is still reported through callback as an error.
            if (body.code == 0 && null != body.data) {
                callback.onSuccess(body.data)
            } else {
                // A non-zero code also lands here, and the caller gets a fixed message rather than
                // the server's own text.
                callback.onError(Throwable("无法获取视频链接"))
            }
        } else {
            // Reached both for non-2xx responses and for 2xx responses whose body is null.
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            failureCallback.onError(Throwable(errorMessage))
        }
    }

    override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(t)
    }
}
