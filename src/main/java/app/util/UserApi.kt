/*
 * Wraps Retrofit calls for login, SMS codes, passwords, profiles and live-room video into callback
 * functions, and keeps a small local cache of JSON replies. Most request functions build a service
 * from ApiClient, enqueue a request and pass one of the nested adapters. Each adapter turns
 * Retrofit's onResponse and onFailure into onSuccess or onError on this object's Callback. Several
 * adapters unwrap a code/data envelope and treat only code 0 with non-null data as success. Cached
 * replies are read from the WsHttpApi database on the IO dispatcher and delivered through onCache,
 * while fresh ones are handed to a fire-and-forget coroutine for saving.
 */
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
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.remote.LiveRoomApi
import app.remote.UserApi as UserService
import com.google.gson.Gson
import com.sy.westudy.user.bean.SetPasswordBean
import com.sy.westudy.utils.WsHttpDatabaseUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response

object UserApi {
    /**
     * Passes the typed body straight to successCallback. On a network failure the original
     * Throwable reaches errorCallback; on an HTTP error or empty body, a new Throwable carries the
     * text from errorMessageOf.
     */
    class AbortMultipartUploadCallback(private val successCallback: Callback<InitMultipartUploadResponse>, private val errorCallback: Callback<InitMultipartUploadResponse>) :
        retrofit2.Callback<InitMultipartUploadResponse> {

        override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(t)
        }

        override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
            // Handle response here
            val body = response.body()
            // An HTTP 2xx reply whose body is null also takes the error branch, not onSuccess.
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
     * Unlike the adapter above, both failure paths hand errorCallback a bare Throwable from
     * throwableOf, so the network or HTTP error text reaches only the log.
     */
    class LoginCallback(private val successCallback: Callback<LoginResponse>, private val errorCallback: Callback<LoginResponse>) :
            retrofit2.Callback<LoginResponse> {
        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            // Handle failure here
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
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
     * Same shape as AbortMultipartUploadCallback but for LiveResponse: the whole body, envelope
     * included, reaches onSuccess without its code being checked.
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
     * untyped LinkedTreeMap and passed on whole.
     */
    class MapCallback(private val successCallback: Callback<LinkedTreeMap<*, *>>, private val errorCallback: Callback<LinkedTreeMap<*, *>>) : retrofit2.Callback<Any> {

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
                val responseData = body as LinkedTreeMap<*, *>
                // Gson reads JSON numbers in an untyped map as Double, so {"code":0} gives 0.0,
                // whose text "0.0" matches. {"code":1} gives "1.0" and a missing code gives
                // "null", and both take the else branch.
                if (responseData["code"].toString() == "0.0") {
                    successCallback.onSuccess(responseData)
                } else{
                    // A non-zero code is reported through successCallback's onError with a
                    // message-less Throwable, not through errorCallback.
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

    /**
     * Reads one cached JSON reply keyed by url and id and, if found, hands it to onCache as an
     * untyped list; it never calls onSuccess or onError.
     */
    private suspend fun listCacheCoroutine(url: String, id: String, callbackAll: Callback<List<*>>) {
        // Only the database read runs on IO. withContext then returns to the caller's dispatcher,
        // Main when started from listCache, before onCache runs.
        val json = withContext(Dispatchers.IO) { getDatabaseUtil().getData(url, id) }
        Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $json")
        // A missing entry leaves the callback untouched: neither onCache nor any other method is
        // called.
        if (json != null) {
            runCatching {
                // fromJson with List::class yields Gson's untyped list, with maps for objects and
                // doubles for numbers. runCatching swallows a parse error and any exception thrown
                // inside onCache.
                callbackAll.onCache(getCache().fromJson(json, List::class.java))
            }
        }
    }
    /**
     * Same steps as listCacheCoroutine, but decodes the cached JSON into a PersonalInfo.
     */
    private suspend fun personalInfoCacheCoroutine(url: String, id: String, callbackAll: Callback< PersonalInfo >) {
        val json = withContext(Dispatchers.IO) { getDatabaseUtil().getData(url, id) }
        Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $json")
        if (json != null) {
            runCatching {
                callbackAll.onCache(getCache().fromJson(json, PersonalInfo::class.java))
            }
        }
    }
    /**
     * Unwraps the LiveResponse envelope: only code 0 with non-null data yields onSuccess(data).
     * Any other code, or null data, goes to successCallback.onError with a fixed message, apart
     * from transport failures, which go to errorCallback.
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
     * Same envelope rule as LiveDataCallback, applied to AdIsShowResponse.
     */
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
     * Besides the envelope rule, id serves as a cache key: a successful list is passed to putCache
     * under the url "getRecentChatList" and id.toString().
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
                    // Runs after onSuccess returns, so an exception thrown by the listener skips
                    // the cache write. The write itself happens later on IO.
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
    /**
     * Same envelope rule as above, but a bad code gives a message-less Throwable rather than a
     * fixed text.
     */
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
     * Like LiveResponseCallback, but each failure is logged a second time with its own message
     * before reaching errorCallback. errorCallback receives either the original Throwable or one
     * built from errorMessageOf.
     */
    class LiveResponseLoggingCallback(private val successCallback: Callback<LiveResponse>, private val errorCallback: Callback<LiveResponse>) :
        retrofit2.Callback<LiveResponse> {

        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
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
    /**
     * Envelope rule for PersonalInfoResponse: a non-zero code or null data gives onError with its
     * own fixed message.
     */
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

    /** The object's callback; a WsHttpApi.Callback, so every adapter of WsHttpApi takes it too. */
    abstract class Callback<T> : WsHttpApi.Callback<T>()

    /** Hands a WsHttpApi.Callback to the adapters here, which take this object's Callback. */
    @Suppress("UNCHECKED_CAST")
    fun <T> of(callback: WsHttpApi.Callback<T>): Callback<T> = callback as? Callback<T> ?: object : Callback<T>() {
        /**
         * When callback is not already this object's Callback, this anonymous wrapper forwards all
         * three events unchanged. A callback that already is one is returned as is, with no
         * wrapper.
         */
        override fun onSuccess(result: T) = callback.onSuccess(result)
        override fun onError(t: Throwable) = callback.onError(t)
        override fun onCache(result: T) = callback.onCache(result)
    }

    /**
     * Delegates to WsHttpApi.errorMessageOf, the source of the text every adapter here logs on an
     * HTTP error.
     */
    fun errorMessageOf(response: Response<*>): String = WsHttpApi.errorMessageOf(response)

    /**
     * Builds a new Throwable with no message or cause on each call; adapters use it where the
     * caller gets no error detail.
     */
    fun throwableOf(): Throwable = Throwable()

    fun networkError(): Throwable = WsHttpApi.genericError()

    /**
     * Cache reads in this object go through getData(url, id) on this database helper.
     */
    fun getDatabaseUtil(): WsHttpDatabaseUtil = WsHttpApi.getDatabaseUtil()

    /**
     * A single Gson instance, returned by every call to getCache instead of a new one.
     */
    private val cacheGson = Gson()

    /** The Gson that writes and reads the cached replies. */
    fun getCache(): Gson = cacheGson

    /**
     * Hands data to cacheSaveSuspend on the IO dispatcher without waiting; putCache returns before
     * the save runs.
     */
    fun putCache(url: String, id: String, data: Any) {
        // A fresh scope is made for each call, so the save is not tied to the lifecycle of any
        // caller.
        CoroutineScope(Dispatchers.IO).launch { cacheSaveSuspend(url, id, data) }
    }

    /**
     * The unchecked cast lets listCacheCoroutine deliver Gson's untyped list. Its elements are
     * whatever Gson builds for untyped JSON, whatever T is.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> listCache(url: String, id: String, callback: WsHttpApi.Callback<List<T>>) {
        CoroutineScope(Dispatchers.Main).launch { listCacheCoroutine(url, id, of(callback) as Callback<List<*>>) }
    }

    /**
     * Serves a profile twice when possible: first from the cache keyed ("getTaUserInfo", userId),
     * then from the network. One wrapped callback is used for cache, success and error.
     */
    fun getTaUserInfo(userId: Long, callback: WsHttpApi.Callback<PersonalInfo>) {
        val cb = util.UserApi.of(callback)
        CoroutineScope(Dispatchers.Main).launch { personalInfoCacheCoroutine("getTaUserInfo", userId.toString(), cb) }
        // The request is enqueued right after the cache read is launched, so onCache and onSuccess
        // can arrive in either order.
        ApiClient.getInstance().create(UserService::class.java).getHomepage(userId)
            .enqueue(util.UserApi.PersonalInfoCallback2(cb, userId, cb))
    }

    /**
     * Delegates to WsHttpApi; the argument already is a WsHttpApi.Callback, so it is passed
     * without wrapping.
     */
    fun getHomeSelfInfo(callback: Callback<PersonalInfo>) = WsHttpApi.getHomeSelfInfo(callback)

    fun sendSms2(phone: String, callback: Callback<LoginResponse>) {
        // The second argument of sendVerifyCode is passed as null, and the same callback serves as
        // both success and error target.
        ApiClient.getInstance().create(UserService::class.java).sendVerifyCode(phone, null)
            .enqueue(LoginCallback(callback, callback))
    }

    fun phoneLogin2(phone: String, code: String, callback: Callback<LoginResponse>) {
        // The body is a JSON object built by WsHttpApi.jsonBody from the two pairs.
        ApiClient.getInstance().create(UserService::class.java)
            .loginWithCode(WsHttpApi.jsonBody("code" to code, "phone" to phone))
            .enqueue(LoginCallback(callback, callback))
    }

    fun passwordLogin2(phone: String, password: String, callback: Callback<LoginResponse>) {
        ApiClient.getInstance().create(UserService::class.java)
            .loginWithPassword(WsHttpApi.jsonBody("phone" to phone, "password" to password))
            .enqueue(LoginCallback(callback, callback))
    }

    /**
     * Both fields go into one JSON body built by WsHttpApi.jsonBody, and the wrapped callback is
     * used for both success and error.
     */
    fun setPassword2(password: String, affirmPassword: String, callback: Callback<SetPasswordBean>) {
        val cb = util.UserApi.of(callback)
        ApiClient.getInstance().create(UserService::class.java)
            .setPassword(WsHttpApi.jsonBody("password" to password, "affirmPassword" to affirmPassword))
            .enqueue(util.UserApi.SetPasswordCallback(cb, cb))
    }

    fun pauseVideo(roomId: Int, userId: Long, callback: Callback<Boolean>) {
        // The same callback is both targets of the adapter; its onSuccess receives a Boolean.
        ApiClient.getInstance().create(LiveRoomApi::class.java).pauseVideo(roomId, userId)
            .enqueue(LiveStatusCallback(callback, callback))
    }

    /**
     * Mirrors pauseVideo, with a different adapter for the result.
     */
    fun resumeVideo(roomId: Int, userId: Long, callback: Callback<Boolean>) {
        ApiClient.getInstance().create(LiveRoomApi::class.java).resumeVideo(roomId, userId)
            .enqueue(LiveRestoreCallback(callback, callback))
    }
}
