/*
 * Passes a register reply body on to the caller unchanged. A failed transport, or a non-2xx or
 * bodiless reply, reaches errorCallback as UserApi.networkError().
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.RegisterResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterCallback(
    private val successCallback: UserApi.Callback<RegisterResponse>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<RegisterResponse> {

    override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
        val body = response.body()
        // The body's own fields are not checked here. Any 2xx reply with a body reaches
        // successCallback.onSuccess, and reading its code is left to the caller.
        if (response.isSuccessful && body != null) {
            successCallback.onSuccess(body)
        } else {
            val message = UserApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $message")
            Throwable(message)
            errorCallback.onError(UserApi.networkError())
        }
    }
}
