/*
 * Reports the outcome of a request that answers with a LoginResponse as a String message. Network
 * failures and unsuccessful HTTP replies give fallbackCallback genericError(). A parsed body goes
 * to successCallback, as a fixed confirmation text on code 0 or as an error.
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.user.bean.LoginResponse
import retrofit2.Call
import retrofit2.Response

    internal class BlacklistCallback(
        val successCallback: Callback<String>,
        val fallbackCallback: Callback<String>
    ) : retrofit2.Callback<LoginResponse> {
        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }

        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val data = body
                if (data.code == 0) {
                    successCallback.onSuccess("已被你拉入黑名单")
                } else {
                    // Any nonzero code forwards the server's own message, so the caller can show
                    // why the request was refused.
                    successCallback.onError(Throwable(data.message))
                }
            } else {
                val errMsg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(genericError())
            }
        }

    }
