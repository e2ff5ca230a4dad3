/*
 * Adapts a Retrofit response carrying an identity-binding result to the app's WsHttpApi callbacks.
 * Business outcomes (code 0 with data, or a rejection) go to callback. HTTP errors and network
 * failures go to failureCallback with the error built by WsHttpApi.buildError.
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.BindingIdcardData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class BindingIdcardCallback(
    private val callback: WsHttpApi.Callback<BindingIdcardBean>,
    private val failureCallback: WsHttpApi.Callback<BindingIdcardBean>
) : Callback<BindingIdcardData> {

    override fun onResponse(call: Call<BindingIdcardData>, response: Response<BindingIdcardData>) {
        val body = response.body()
        if (response.isSuccessful && null != body) {
            // Both conditions must hold, so a body with code 0 but null data still fails and
            // onSuccess never receives null.
            if (body.code == 0 && null != body.data) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("无法获取身份信息"))
            }
        } else {
            // Reached when the HTTP status is not 2xx or the body is empty; the server's error
            // text is only logged.
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    /**
     * Retrofit calls this for I/O failures such as no connection.
     */
    override fun onFailure(call: Call<BindingIdcardData>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.buildError())
    }
}
