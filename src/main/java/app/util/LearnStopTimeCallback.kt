/*
 * Extracts LearnStopData from a LearnStopTimeResponse for the app's Callback. Transport failures
 * and unsuccessful or bodiless HTTP replies give fallbackCallback genericError(), while a parsed
 * body is settled on successCallback, by onSuccess or onError.
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.learntime.bean.LearnStopData
import com.sy.westudy.learntime.bean.LearnStopTimeResponse
import retrofit2.Call
import retrofit2.Response

    internal class LearnStopTimeCallback(
        val successCallback: Callback<LearnStopData>,
        val fallbackCallback: Callback<LearnStopData>
    ) : retrofit2.Callback<LearnStopTimeResponse> {
        override fun onFailure(call: Call<LearnStopTimeResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }


        override fun onResponse(call: Call<LearnStopTimeResponse>, response: Response<LearnStopTimeResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val data = body
                // Unlike LearnContentCallback, no default object is made here: code 0 with null
                // data is reported as an error, so onSuccess only receives non-null LearnStopData.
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
