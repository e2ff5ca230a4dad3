/*
 * Handles untyped JSON responses that Gson decodes into a LinkedTreeMap, judging success by the
 * map's "code" entry. Matching bodies go to callback.onSuccess and other codes to callback.onError
 * with an empty Throwable. Transport failures go to failureCallback.
 */
package app.util

import android.util.Log
import com.google.gson.internal.LinkedTreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MapResponseCallback(
    private val callback: WsHttpApi.Callback<LinkedTreeMap<*, *>>,
    private val failureCallback: WsHttpApi.Callback<LinkedTreeMap<*, *>>
) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val body = response.body()
        if (response.isSuccessful && null != body) {
            // The body must be a map at this point; any other decoded type makes this cast throw
            // inside onResponse.
            val responseCached = body as LinkedTreeMap<*, *>
            // Gson stores untyped JSON numbers as Double, so a code of 0 becomes 0.0 with string
            // form "0.0"; a missing key gives "null" and fails the check.
            if ("${responseCached["code"]}" == "0.0") {
                callback.onSuccess(responseCached)
            } else {
                callback.onError(Throwable())
            }
        } else {
            val errorMessage = WsHttpApi.errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.buildError())
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.buildError())
    }
}
