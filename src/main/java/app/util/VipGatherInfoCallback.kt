/*
 * Unwraps the user's VIP summary info from its Retrofit response envelope for a WsHttpApi
 * callback. Only code 0 with non-null data counts as success, and other decoded bodies go to
 * callback.onError. Non-2xx, bodiless or failed requests go to failureCallback with buildError's
 * generic error.
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.user.bean.UserVipGatherInfoResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class VipGatherInfoCallback(
    private val callback: WsHttpApi.Callback<UserVipGatherInfo>,
    private val failureCallback: WsHttpApi.Callback<UserVipGatherInfo>
) : Callback<UserVipGatherInfoResponse> {

    override fun onResponse(call: Call<UserVipGatherInfoResponse>, response: Response<UserVipGatherInfoResponse>) {
        val cached = response.body()
        if (response.isSuccessful && null != cached) {

            // For example, a body with code 0 but null data fails here and reaches onError with a
            // fixed message, not onSuccess.
            if (cached.code == 0 && null != cached.data) {
                callback.onSuccess(cached.data)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            // errorMessageOf's text is logged under the WsHttpApi-object tag and not passed on.
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    /**
     * Network-level failures such as timeouts are logged with t's message; the caller only sees
     * the generic error.
     */
    override fun onFailure(call: Call<UserVipGatherInfoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.buildError())
    }
}
