/*
 * Extracts a LearnContentBean from a LearnContentResponse. Network failures and unsuccessful or
 * bodiless HTTP replies give fallbackCallback genericError(). A parsed body with code 0 gives
 * successCallback its data, and any other code gives successCallback an error.
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.learntime.bean.LearnContentBean
import com.sy.westudy.learntime.bean.LearnContentResponse
import retrofit2.Call
import retrofit2.Response

    internal class LearnContentCallback(
        val successCallback: Callback<LearnContentBean>,
        val fallbackCallback: Callback<LearnContentBean>
    ) : retrofit2.Callback<LearnContentResponse> {
        override fun onFailure(call: Call<LearnContentResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }


        override fun onResponse(call: Call<LearnContentResponse>, response: Response<LearnContentResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val data = body
                if (data.code == 0) {
                    // A code-0 reply without data has an empty LearnContentBean written back into
                    // the response, so onSuccess receives an object rather than null.
                    if(data.data == null){
                        data.data = LearnContentBean()
                    }
                    successCallback.onSuccess(data.data)
                } else {
                    // A nonzero code reports a fixed message; the server's message is not passed
                    // on.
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
