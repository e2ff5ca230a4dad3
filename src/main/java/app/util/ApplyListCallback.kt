/*
 * Adapts a Retrofit callback for an ApplyListResponse into the app's Callback<List<RequestMic>>,
 * splitting outcomes between two listeners. Network failures and unsuccessful or bodiless HTTP
 * replies go to fallbackCallback as genericError(). A parsed body goes to successCallback: its
 * data list on code 0, otherwise an error.
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.live.bean.ApplyListResponse
import com.sy.westudy.live.bean.RequestMic
import retrofit2.Call
import retrofit2.Response

    internal class ApplyListCallback(
        val successCallback: Callback<List<RequestMic>>,
        val fallbackCallback: Callback<List<RequestMic>>
    ) : retrofit2.Callback<ApplyListResponse> {
        override fun onFailure(call: Call<ApplyListResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }


        override fun onResponse(call: Call<ApplyListResponse>, response: Response<ApplyListResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val data = body
                // Both checks are needed: a code-0 reply whose data is null is treated like a
                // failed code, so onSuccess never receives null.
                if (data.code == 0&&data.data!=null) {
                    successCallback.onSuccess(data.data)
                } else {
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                val errMsg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(genericError())
            }
        }

    }
