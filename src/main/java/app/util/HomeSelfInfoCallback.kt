/*
 * Adapts the Retrofit personal-info call to UserApi callbacks. A 2xx body with code 0 and data
 * delivers the PersonalInfo, and any other parsed body gives successCallback a fixed error. HTTP
 * errors and transport failures give errorCallback a UserApi.networkError().
 */
package app.util

import android.util.Log
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Unwraps the PersonalInfo. Refusals from the server go to successCallback.onError; transport and
 * HTTP failures go to errorCallback.
 */
class HomeSelfInfoCallback(
    private val successCallback: UserApi.Callback<PersonalInfo>,
    private val errorCallback: UserApi.Callback<*>
) : Callback<PersonalInfoResponse> {

    override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // The transport throwable only reaches the log. The caller gets the same generic error as
        // for an HTTP failure.
        errorCallback.onError(UserApi.networkError())
    }

    override fun onResponse(
        call: Call<PersonalInfoResponse>,
        response: Response<PersonalInfoResponse>
    ) {
        val body = response.body()
        // A 2xx response with a null body takes the else branch, the same as an HTTP error.
        if (response.isSuccessful && body != null) {
            // Code 0 with null data is still reported as failure, so onSuccess never receives
            // null.
            if (body.code == 0 && body.data != null) {
                successCallback.onSuccess(body.data)
            } else {
                // A non-zero code also lands here, and the caller gets the fixed message rather
                // than the server's text.
                successCallback.onError(Throwable("获取个人信息失败"))
            }
        } else {
            // The detailed message is only logged. The caller always gets UserApi.networkError().
            val message = UserApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $message")
            Throwable(message)
            errorCallback.onError(UserApi.networkError())
        }
    }
}
