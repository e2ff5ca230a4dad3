/*
 * Extracts the list of VIP price items from its response envelope and passes it to the WsHttpApi
 * callback. Decoded bodies are judged on code and data and answered through callback; HTTP and
 * network failures go through failureCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.VipPriceItemData
import com.sy.westudy.user.bean.VipPriceResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class VipPriceCallback(
    private val callback: WsHttpApi.Callback<List<VipPriceItemData>>,
    private val failureCallback: WsHttpApi.Callback<List<VipPriceItemData>>
) : Callback<VipPriceResponse>{
    override fun onResponse(call: Call<VipPriceResponse>, response: Response<VipPriceResponse>) {
        val cached = response.body()
        if (response.isSuccessful && null != cached) {
            // A null data list fails even when code is 0, while an empty but non-null list still
            // succeeds.
            if (cached.code == 0 && null != cached.data) {
                callback.onSuccess(cached.data)
            } else {
                // This fixed message is what callers receive for any nonzero code; the server's
                // own message is not used.
                callback.onError(Throwable("恢复视频失败，请稍后重试"))
            }
        } else {
            // Non-2xx statuses and missing bodies end up here, and the caller receives
            // buildError's error rather than the extracted text.
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    override fun onFailure(call: Call<VipPriceResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.buildError())
    }

}
