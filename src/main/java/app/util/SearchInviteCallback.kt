/*
 * Wraps the list from a searchInviteCode reply into a SearchData for the app's Callback. Network
 * failures and unsuccessful HTTP replies give fallbackCallback genericError(). A parsed body gives
 * successCallback either a filled SearchData or genericError().
 */
package app.util

import android.util.Log
import app.util.WsHttpApi.Callback
import app.util.WsHttpApi.errorMessageOf
import app.util.WsHttpApi.genericError
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.follow.bean.searchInviteCode
import retrofit2.Call
import retrofit2.Response

    internal class SearchInviteCallback(
        val successCallback: Callback<SearchData>,
        val fallbackCallback: Callback<SearchData>
    ) : retrofit2.Callback<searchInviteCode> {
        override fun onFailure(call: Call<searchInviteCode>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t!!.message)
            fallbackCallback.onError(genericError())
        }

        override fun onResponse(
            call: Call<searchInviteCode>,
            response: Response<searchInviteCode>
        ) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) {
                    // The list is wrapped rather than passed on, with total derived from its size;
                    // for example, three rows give total 3.
                    val searchData = SearchData()
                    searchData.rows = body.data
                    searchData.total = body!!.data!!.size
                    successCallback.onSuccess(searchData)
                } else {
                    // A nonzero code and a missing list both reach here and look the same to the
                    // receiver.
                    successCallback.onError(genericError())
                }
            } else {
                val errMsg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errMsg")
                val t = Throwable(errMsg)
                fallbackCallback.onError(genericError())
            }
        }
    }
