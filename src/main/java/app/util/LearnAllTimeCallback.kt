package app.util

import android.util.Log
import com.sy.westudy.learntime.bean.LearnAllData
import com.sy.westudy.learntime.bean.LearnAllTimeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Other codes go to callback.onError; HTTP errors and network failures go to failureCallback with
 * buildError.
 */
internal class LearnAllTimeCallback(
    private val callback: WsHttpApi.Callback<LearnAllData>,
    private val failureCallback: WsHttpApi.Callback<LearnAllData>
) : Callback<LearnAllTimeResponse> {

    override fun onResponse(call: Call<LearnAllTimeResponse>, response: Response<LearnAllTimeResponse>) {
        val body = response.body()
        if (response.isSuccessful && null != body) {
            // Code 0 always succeeds here: null data does not turn into an error.
            if (body.code == 0) {
                // An empty result is stored back as a blank data object
                if (body.data == null) {
                    // Writing the default back into body.data means the body object itself now
                    // holds it, so callback never receives null.
                    body.data = LearnAllData()
                }
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    override fun onFailure(call: Call<LearnAllTimeResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.buildError())
    }
}
