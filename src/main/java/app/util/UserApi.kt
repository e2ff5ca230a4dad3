package app.util

import android.util.Log
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.follow.bean.SearchResponse
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.RecentChat
import com.sy.westudy.live.bean.RecentChatResponse
import com.sy.westudy.user.bean.AdIsShowData
import com.sy.westudy.user.bean.AdIsShowResponse
import com.sy.westudy.user.bean.LoginResponse
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import e3.h_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/**
 * Passes the whole response body through on success. It does not check any code field inside the
 * body.
 */
object UserApi {
    class InitMultipartUploadCallback(private val successCallback: Callback<InitMultipartUploadResponse>, private val errorCallback: Callback<InitMultipartUploadResponse>) :
        retrofit2.Callback<InitMultipartUploadResponse> {

        override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // Unlike most callbacks here, the original network Throwable is passed through
            // unchanged.
            errorCallback.onError(t)
        }

        override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                successCallback.onSuccess(body)
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                // The error Throwable carries the text from errorMessageOf, so callers can show or
                // log the server's reason.
                errorCallback.onError(Throwable(errorMessage))
            }
        }
    }
    class LoginCallback(private val successCallback: Callback<LoginResponse>, private val errorCallback: Callback<LoginResponse>) :
            retrofit2.Callback<LoginResponse> {
        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // The original Throwable is replaced by throwableOf(), so its message survives only in
            // the log above.
            errorCallback.onError(throwableOf())
        }

        override fun onResponse(
            call: Call<LoginResponse>, response: Response<LoginResponse>
        ) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
               successCallback.onSuccess(body)

            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(throwableOf())
            }
        }
    }
    /**
     * Returns the full LiveResponse without checking its code, so callers must inspect the code
     * themselves.
     */
    class LiveResponseCallback(private val successCallback: Callback<LiveResponse>, private val errorCallback: Callback<LiveResponse>) :
        retrofit2.Callback<LiveResponse> {

        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(t)
        }

        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                successCallback.onSuccess(body)
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(Throwable(errorMessage))
            }
        }
    }
    /**
     * Success here depends on the body's "code" entry, not on its type. The body is read as an
     * untyped h_2 and passed on whole.
     */
    class MapCallback(private val successCallback: Callback<h_2<*, *>>, private val errorCallback: Callback<h_2<*, *>>) : retrofit2.Callback<Any> {

        override fun onFailure(call: Call<Any>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(throwableOf())
        }

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                val responseData = body as h_2<*, *>
                // Only a code whose string form is exactly "0.0" counts as success. An integer 0
                // prints as "0" and would take the onError branch.
                if (responseData["code"].toString() == "0.0") {
                    successCallback.onSuccess(responseData)
                } else{
                    // Server-side failures go to successCallback.onError, not errorCallback, so a
                    // caller must handle onError on both callbacks.
                    successCallback.onError(Throwable())
                }
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(throwableOf())
            }
        }
    }

    private suspend fun listCacheCoroutine(url: String, id: String, callbackAll: Callback<List<*>>) {
        // The database read runs on the IO dispatcher. The log line and onCache then run back on
        // the caller's coroutine context.
        val json = withContext(Dispatchers.IO) { databaseUtil.getCache(url, id) }
        Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $json")
        if (json != null) {
            runCatching {
                // runCatching drops both malformed JSON and any exception thrown inside onCache.
                // When nothing is cached or parsing fails, onCache is never called and no error is
                // reported.
                callbackAll.onCache(gson.fromJson(json, List::class.java))
            }
        }
    }
    private suspend fun personalInfoCacheCoroutine(url: String, id: String, callbackAll: Callback< PersonalInfo >) {
        val json = withContext(Dispatchers.IO) { databaseUtil.getCache(url, id) }
        Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $json")
        if (json != null) {
            runCatching {
                // Same as the list variant: a parse failure or an exception inside onCache is
                // silently discarded.
                callbackAll.onCache(gson.fromJson(json, PersonalInfo::class.java))
            }
        }
    }
    /**
     * Unwraps LiveResponse to its data and reports success only when code is 0 and data is
     * non-null.
     */
    class LiveDataCallback(private val successCallback: Callback<Data>, private val errorCallback: Callback<Data>) :
        retrofit2.Callback<LiveResponse> {

        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(throwableOf())
        }

        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                if (body.code == 0 && body.data!=null){
                    successCallback.onSuccess(body.data)
                }else{
                    // A non-zero code or null data is reported through successCallback, not
                    // errorCallback. HTTP and transport failures are the only cases that reach
                    // errorCallback.
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(throwableOf())
            }
        }
    }
    class AdIsShowCallback(private val successCallback: Callback<AdIsShowData>, private val errorCallback: Callback<AdIsShowData>) :
        retrofit2.Callback<AdIsShowResponse> {

        override fun onFailure(call: Call<AdIsShowResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(throwableOf())
        }

        override fun onResponse(call: Call<AdIsShowResponse>, response: Response<AdIsShowResponse>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                if (body.code == 0 && body.data!=null){
                    successCallback.onSuccess(body.data)
                }else{
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(throwableOf())
            }
        }
    }
    /**
     * id is used only as the cache key for the stored list, so it must match the id later passed
     * when reading that cache.
     */
    class RecentChatCallback(private val successCallback: Callback<List<RecentChat>>,private val id : Long, private val errorCallback: Callback<List<RecentChat>>) :
        retrofit2.Callback<RecentChatResponse> {

        override fun onFailure(call: Call<RecentChatResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(throwableOf())
        }

        override fun onResponse(call: Call<RecentChatResponse>, response: Response<RecentChatResponse>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                if (body.code == 0 && body.data!=null){
                    successCallback.onSuccess(body.data)
                    // The cache is written after onSuccess returns, so the callback sees fresh
                    // data before it is stored. If onSuccess throws, nothing is cached. Only a
                    // zero code with non-null data is ever cached, keyed by "getRecentChatList"
                    // and the id.
                    putCache("getRecentChatList",id.toString(), body.data)
                }else{
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(throwableOf())
            }
        }
    }
    class SearchCallback(private val successCallback: Callback<SearchData>, private val errorCallback: Callback<SearchData>) :
        retrofit2.Callback<SearchResponse> {

        override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(throwableOf())
        }

        override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                if (body.code == 0 && body.data!=null){
                    successCallback.onSuccess(body.data)
                }else{
                    // Unlike its siblings, this sends a throwableOf() error with no message text.
                    successCallback.onError(throwableOf())
                }
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(throwableOf())
            }
        }
    }
    /**
     * Behaves like LiveResponseCallback but logs each failure twice, keeping the original
     * Throwable on network failure.
     */
    class LiveResponseLoggingCallback(private val successCallback: Callback<LiveResponse>, private val errorCallback: Callback<LiveResponse>) :
        retrofit2.Callback<LiveResponse> {

        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            // Both log lines use the same tag, so a single failure produces two entries.
            Log.e("WsHttpApi-object", "API 请求失败: ${t.message}")
            errorCallback.onError(t)
        }
        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                successCallback.onSuccess(body)
            } else {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                val throwable = Throwable(errorMessage)
                Log.e("WsHttpApi-object", "API 请求失败: ${throwable.message}")
                errorCallback.onError(throwable)
            }
        }
    }
    class PersonalInfoCallback(private val successCallback: Callback<PersonalInfo>, private val errorCallback: Callback<PersonalInfo>) :
        retrofit2.Callback<PersonalInfoResponse> {

        override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(throwableOf())
        }

        override fun onResponse(call: Call<PersonalInfoResponse>, response: Response<PersonalInfoResponse>) {
            // Handle response here
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Handle successful response
                if (body.code == 0 && body.data!=null){
                    successCallback.onSuccess(body.data)
                }else{
                    // Same routing as the other data callbacks: application-level failure goes to
                    // successCallback.onError.
                    successCallback.onError(Throwable("修改失败"))
                }
            } else {
                // Handle error response
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                errorCallback.onError(throwableOf())
            }
        }
    }
}
