/*
 * Turns the daily-task Retrofit response into a DailyTaskData delivered through WsHttpApi
 * callbacks. Decoded bodies are judged by their code and data fields and reported to callback;
 * transport-level problems go instead to failureCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.DailyTaskData
import com.sy.westudy.user.bean.DailyTaskResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DailyTaskCallback(
    private val callback: WsHttpApi.Callback<DailyTaskData>,
    private val failureCallback: WsHttpApi.Callback<DailyTaskData>
) : Callback<DailyTaskResponse> {

    override fun onResponse(call: Call<DailyTaskResponse>, response: Response<DailyTaskResponse>) {
        val body = response.body()
        if (response.isSuccessful && null != body) {
            // A nonzero code or a missing data field both end in onError with a fixed message, so
            // success implies non-null data.
            if (body.code == 0 && null != body.data) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            // Covers non-2xx statuses and 2xx responses without a body; the extracted error text
            // goes only to the log.
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    /**
     * The caller gets buildError's generic error rather than t itself.
     */
    override fun onFailure(call: Call<DailyTaskResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.buildError())
    }
}
