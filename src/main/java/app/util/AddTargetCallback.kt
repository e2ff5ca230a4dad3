/*
 * Maps the Retrofit reply to an add-target request onto a Boolean result. A failed transport, or a
 * non-2xx or bodiless reply, goes to errorCallback as UserApi.networkError(). A parsed body is
 * judged by its code and reported through successCallback.
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.AddTargetResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddTargetCallback(
    private val successCallback: UserApi.Callback<Boolean>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<AddTargetResponse> {

    override fun onFailure(call: Call<AddTargetResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<AddTargetResponse>,
        response: Response<AddTargetResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Code 0 yields true and code -1 yields false. Any other code, for example 3, reaches
            // successCallback.onError instead of errorCallback.
            if (body.code == 0) {
                successCallback.onSuccess(true)
            } else if (body.code == -1) {
                successCallback.onSuccess(false)
            } else {
                successCallback.onError(Throwable("保存目标失败"))
            }
        } else {
            val message = UserApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $message")
            Throwable(message)
            errorCallback.onError(UserApi.networkError())
        }
    }
}
