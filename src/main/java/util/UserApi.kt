/*
 * Wraps the app's user, live-room, friend and group web services so that each public method builds
 * a service proxy from ApiClient, starts a Retrofit call with enqueue and reports the outcome to a
 * Callback. The nested classes adapt a retrofit2.Callback to that Callback. A transport failure or
 * a non-2xx reply goes to the error callback, carrying the shared generic error from orError() in
 * every adapter except the image upload one. Where a reply carries a business code, a non-zero
 * code goes to the success callback's onError. Some methods delegate to WsHttpApi or
 * app.util.UserApi instead. The list lookups start a cache read (listCache) before the request,
 * and some adapters write fresh results back through putCache under a method name and the user id.
 */
package util

import android.text.TextUtils
import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.UploadImgResponse
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.bean.UserLiveStatusResponse
import com.sy.westudy.user.bean.BindInviteCodeResponse
import com.sy.westudy.user.bean.CheckInData
import com.sy.westudy.user.bean.CheckInResponse
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.sy.westudy.user.bean.SetPasswordBean
import com.sy.westudy.user.bean.SignInRecordData
import com.sy.westudy.user.bean.SignInRecordResponse
import com.sy.westudy.user.bean.TipData
import com.sy.westudy.user.bean.UserGroupBean
import com.sy.westudy.user.bean.UserGroupResponse
import com.sy.westudy.user.bean.VersionResponse
import app.remote.FriendApi
import app.remote.GroupApi
import app.remote.LiveRoomApi
import app.remote.UserApi as UserService
import app.util.AddTargetCallback
import app.util.ApiClient
import app.util.ApplyListCallback
import app.util.BindingIdcardCallback
import app.util.BlacklistCallback
import app.util.DailyTaskCallback
import app.util.FriendCallback
import app.util.LiveResponseGenericErrorCallback
import app.util.SearchInviteCallback
import app.util.UploadAvatarCallback
import app.util.WsHttpApi
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.sy.westudy.diary.bean.DiaryListData
import com.sy.westudy.follow.bean.FriendData
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.RecentChat
import com.sy.westudy.user.bean.AdIsShowData
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.DailyTaskData
import com.sy.westudy.user.bean.LoginResponse
import com.sy.westudy.user.bean.ScoreSignInRecordData
import com.sy.westudy.user.bean.ScoreSignInRecordResponse
import com.sy.westudy.user.bean.TargetData
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.utils.WsHttpDatabaseUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.sy.westudy.live.bean.RequestMic

object UserApi {

    /**
     * Hands the whole body to the caller once the HTTP call succeeds and the body is present;
     * unlike the adapters below, it does not look at any business code.
     */
    class SetPasswordCallback(
        private val successCallback: Callback<SetPasswordBean>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<SetPasswordBean> {

        override fun onResponse(call: retrofit2.Call<SetPasswordBean>, response: retrofit2.Response<SetPasswordBean>) {
            val result = response.body()

            // isSuccessful is true only for 2xx replies, and a 2xx reply can still have no body,
            // so both checks are needed before result is used.
            if (response.isSuccessful && result != null) {
                successCallback.onSuccess(result)
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                // The server's error text is only logged; the caller gets the generic error from
                // orError(), so its message does not depend on the reply.
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<SetPasswordBean>, t: Throwable) {
            // Only the message of t is logged; the exception itself does not reach the caller,
            // which again gets the generic error.
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }


    class BindInviteCodeCallback(
        private val successCallback: Callback<Int>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<BindInviteCodeResponse> {

        override fun onResponse(call: retrofit2.Call<BindInviteCodeResponse>, response: retrofit2.Response<BindInviteCodeResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                // The business code is passed through whatever its value, so a reply with a
                // non-zero code still arrives in onSuccess and the caller must read the number
                // itself.
                successCallback.onSuccess(result.code)
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<BindInviteCodeResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }

    /**
     * Sorts a reply three ways. A 2xx body with code 0 and data delivers the data. A 2xx body with
     * any other code or with no data goes to successCallback.onError with a fixed message.
     * Anything else goes to errorCallback with the generic error.
     */
    class SignInRecordCallback(
        private val successCallback: Callback<SignInRecordData>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<SignInRecordResponse> {

        override fun onResponse(call: retrofit2.Call<SignInRecordResponse>, response: retrofit2.Response<SignInRecordResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                // Both conditions must hold: a reply with code 0 but data null still ends in
                // onError.
                if (result.code == 0 && result.data != null) {
                    successCallback.onSuccess(result.data!!)
                } else {
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<SignInRecordResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }


    /**
     * Follows the same three-way split as SignInRecordCallback, for the check-in reply.
     */
    class CheckInCallback(
        private val successCallback: Callback<CheckInData>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<CheckInResponse> {

        override fun onResponse(call: retrofit2.Call<CheckInResponse>, response: retrofit2.Response<CheckInResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                if (result.code == 0 && result.data != null) {
                    successCallback.onSuccess(result.data!!)
                } else {
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<CheckInResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }

    /**
     * The userId passed in is used only as the cache id, so the cached list is stored per user.
     */
    class UserGroupCallback(
        private val successCallback: Callback<List<UserGroupBean>>,
        private val userId: Long,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<UserGroupResponse> {

        override fun onResponse(call: retrofit2.Call<UserGroupResponse>, response: retrofit2.Response<UserGroupResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                if (result.code == 0 && result.data != null) {
                    successCallback.onSuccess(result.data!!)
                    // The key "getUserJoinedGroup" must match the key that getUserJoinedGroups
                    // reads through listCache, or the cached list would never be found again. The
                    // list is cached after the caller has been given it.
                    putCache("getUserJoinedGroup", userId.toString(), result.data!!)
                } else {
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<UserGroupResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }


    /**
     * On code 0 the whole CheckInResponse is handed over rather than its data, so the caller sees
     * the code and message too.
     */
    class ExchangeCallback(
        private val successCallback: Callback<CheckInResponse>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<CheckInResponse> {
        override fun onFailure(call: retrofit2.Call<CheckInResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }

        override fun onResponse(call: retrofit2.Call<CheckInResponse>, response: retrofit2.Response<CheckInResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                if (result.code == 0) {
                    successCallback.onSuccess(result)
                } else {
                    // The server's message is used when present, so for example a reply with code
                    // 2 and a message shows that message; a null message falls back to the fixed
                    // text.
                    successCallback.onError(Throwable(result.message ?: "兑换失败"))
                }
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }
    }




    /**
     * Unlike UserGroupCallback, this adapter writes the profile to the cache under "getTaUserInfo"
     * and the user id before it calls onSuccess.
     */
    class PersonalInfoCallback2(
        private val successCallback: Callback<PersonalInfo>,
        private val userId: Long,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<PersonalInfoResponse> {

        override fun onResponse(call: retrofit2.Call<PersonalInfoResponse>, response: retrofit2.Response<PersonalInfoResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                if (result.code == 0 && result.data != null) {
                    putCache("getTaUserInfo", userId.toString(), result.data!!)
                    successCallback.onSuccess(result.data!!)
                } else {
                    successCallback.onError(Throwable("用户详情获取失败"))
                }
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<PersonalInfoResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }


    /**
     * Uses the same three-way split as SignInRecordCallback for the version reply, delivering its
     * TipData.
     */
    class VersionCallback(
        private val successCallback: Callback<TipData>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<VersionResponse> {

        override fun onFailure(call: retrofit2.Call<VersionResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }

        override fun onResponse(call: retrofit2.Call<VersionResponse>, response: retrofit2.Response<VersionResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                if (result.code == 0 && result.data != null) {
                    successCallback.onSuccess(result.data!!)
                } else {
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }
    }


    // 用户直播状态
    class UserLiveStatusCallback(
        private val successCallback: Callback<UserLiveStatusData>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<UserLiveStatusResponse> {

        /**
         * Applies the same code 0 and non-null data rule as the other data adapters before it
         * delivers the live status.
         */
        override fun onResponse(call: retrofit2.Call<UserLiveStatusResponse>, response: retrofit2.Response<UserLiveStatusResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                if (result.code == 0 && result.data != null) {
                    successCallback.onSuccess(result.data!!)
                } else {
                    successCallback.onError(Throwable("获取失败"))
                }
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<UserLiveStatusResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }

    // 上传图片
    class UploadImgCallback(
        private val successCallback: Callback<Any>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<UploadImgResponse> {

        /**
         * Reports its own fixed upload messages instead of the generic error, on both the error
         * path and the network failure path.
         */
        override fun onResponse(call: retrofit2.Call<UploadImgResponse>, response: retrofit2.Response<UploadImgResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                val list = result.data
                // Code 14001 is checked before the URL list, so a reply with code 14001 fails even
                // when it also carries a URL.
                if (result.code == 14001) {
                    successCallback.onError(Throwable("检测到违规图片，请重新上传!"))
                } else if(list != null && list.isNotEmpty() && TextUtils.isEmpty(list[0]).not()) {
                    successCallback.onSuccess(list[0])
                }else{
                    successCallback.onError(Throwable("图片上传失败 未找到url。"))
                }

            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                // Both HTTP failure and network failure give the same fixed upload message, so the
                // caller cannot tell them apart by the message.
                errorCallback.onError(Throwable("图片上传失败。"))
            }
        }

        override fun onFailure(call: retrofit2.Call<UploadImgResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(Throwable("图片上传失败。"))
        }
    }


    /**
     * Passes any 2xx body through without checking its code, so callers of LiveCallback must read
     * the code in the LiveResponse themselves.
     */
    class LiveCallback(
        private val successCallback: Callback<LiveResponse>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<LiveResponse> {

        override fun onResponse(call: retrofit2.Call<LiveResponse>, response: retrofit2.Response<LiveResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                successCallback.onSuccess(result)
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(orError())
        }
    }


    /**
     * Being a suspend function, it must be called from a coroutine. The database read runs on the
     * IO dispatcher, and the method then resumes on the caller's dispatcher, which is where
     * onCache runs.
     */
    suspend fun getResponseCache(url: String, id: String, callbackAll: Callback<Any>) {
        val cache = withContext(Dispatchers.IO) {
            getDatabaseUtil().getData(url, id)
        }
        Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $cache")
        // With nothing stored for this url and id, the method returns and the callback hears
        // nothing from the cache.
        cache ?: return
        try {
            // The JSON is parsed as a raw List with no element type, so Gson turns JSON objects
            // inside it into LinkedTreeMap entries rather than bean instances.
            callbackAll.onCache(getCache().fromJson(cache, List::class.java))
        } catch (e: Throwable) {
            // an unreadable cache entry is ignored
        }
    }

    /**
     * The object's callback. It is also an app.util.UserApi.Callback and a WsHttpApi.Callback, so
     * the adapters of those objects take it as well.
     */
    abstract class Callback<T> : app.util.UserApi.Callback<T>()

    /** Hands a callback of the other objects to the adapters here, which take this Callback. */
    @Suppress("UNCHECKED_CAST")
    fun <T> of(callback: WsHttpApi.Callback<T>): Callback<T> = callback as? Callback<T> ?: object : Callback<T>() {
        /**
         * The `as?` cast returns the callback unchanged when it already is this object's Callback,
         * so no second layer is added. Otherwise this wrapper forwards onSuccess, onError and
         * onCache to it one to one.
         */
        override fun onSuccess(result: T) = callback.onSuccess(result)
        override fun onError(t: Throwable) = callback.onError(t)
        override fun onCache(result: T) = callback.onCache(result)
    }

    /**
     * These five helpers forward to WsHttpApi and app.util.UserApi, so the adapters here share
     * their error text extraction, generic error, database and Gson instance.
     */
    fun errorMessageOf(response: retrofit2.Response<*>): String = WsHttpApi.errorMessageOf(response)

    fun orError(): Throwable = WsHttpApi.genericError()

    fun getDatabaseUtil(): WsHttpDatabaseUtil = WsHttpApi.getDatabaseUtil()

    fun getCache(): Gson = app.util.UserApi.getCache()

    fun putCache(url: String, id: String, data: Any) = app.util.UserApi.putCache(url, id, data)

    /**
     * Each call asks ApiClient's instance for a proxy of the given service interface; the three
     * helpers differ only in that interface.
     */
    private fun users(): UserService = ApiClient.getInstance().create(UserService::class.java)

    private fun rooms(): LiveRoomApi = ApiClient.getInstance().create(LiveRoomApi::class.java)

    private fun friends(): FriendApi = ApiClient.getInstance().create(FriendApi::class.java)

    /**
     * Pure delegations from here on. They work because this object's Callback is also the Callback
     * type the other objects expect.
     */
    fun getHomeSelfInfo(callback: Callback<PersonalInfo>) = WsHttpApi.getHomeSelfInfo(callback)

    fun getTaUserInfo(userId: Long, callback: Callback<PersonalInfo>) = app.util.UserApi.getTaUserInfo(userId, callback)

    fun sendSms2(phone: String, callback: Callback<LoginResponse>) = WsHttpApi.sendSms2(phone, callback)

    fun phoneLogin2(phone: String, code: String, callback: Callback<LoginResponse>) = WsHttpApi.phoneLogin2(phone, code, callback)

    fun getAdIsShow(userId: Long, callback: Callback<AdIsShowData>) = WsHttpApi.getAdIsShow(userId, callback)

    fun getUserVipInfo2(userId: Long, callback: Callback<UserVipGatherInfo>) = WsHttpApi.getUserVipInfo2(userId, callback)

    /**
     * roomId may be null; it is passed on to WsHttpApi unchanged.
     */
    fun getLiveStatus(roomId: Int?, userId: Long, callback: Callback<UserLiveStatusData>) =
        WsHttpApi.getLiveStatus(roomId, userId, callback)

    fun exitRoom2(roomId: Int, userId: Long, callback: Callback<LiveResponse>) = WsHttpApi.exitRoom2(roomId, userId, callback)

    fun pauseVideo(roomId: Int, userId: Long, callback: Callback<Boolean>) = app.util.UserApi.pauseVideo(roomId, userId, callback)

    fun resumeVideo(roomId: Int, userId: Long, callback: Callback<Boolean>) = app.util.UserApi.resumeVideo(roomId, userId, callback)

    /**
     * The same callback is given as both success and error target, as in most methods below.
     * Business failures and transport failures therefore both end in callback.onError, with
     * different messages.
     */
    fun getIdCardInfo(callback: Callback<BindingIdcardBean>) {
        users().getIdCardInfo().enqueue(BindingIdcardCallback(callback, callback))
    }

    fun bindInviteCode2(inviteCode: String, callback: Callback<Int>) {
        users().getInviteRelation(inviteCode).enqueue(BindInviteCodeCallback(callback, callback))
    }

    /**
     * signInDate is sent as given; no parsing or formatting happens here.
     */
    fun checkIn(userId: Long, signInDate: String, callback: Callback<CheckInData>) {
        users().getCheckIn(userId, signInDate).enqueue(CheckInCallback(callback, callback))
    }

    /**
     * The reply goes through ExchangeCallback, so on code 0 the caller gets the full
     * CheckInResponse and otherwise the server's message.
     */
    fun checkInForVip(userId: Long, type: Int, callback: Callback<CheckInResponse>) {
        users().exchangeScoreForVip(userId, userId, type).enqueue(ExchangeCallback(callback, callback))
    }

    fun getSignInRecord(userId: Long, callback: Callback<SignInRecordData>) {
        users().getSignInRecord(userId).enqueue(SignInRecordCallback(callback, callback))
    }

    /**
     * Routes the reply through DailyTaskCallback with type passed to the service unchanged.
     */
    fun getDailyTask(userId: Long, type: Int, callback: Callback<DailyTaskData>) {
        users().getDailyTasks(userId, type).enqueue(DailyTaskCallback(callback, callback))
    }

    fun getScoreSignInRecord(userId: Long, page: Int, callback: Callback<ScoreSignInRecordData>) {
        // The page size is fixed at 20. The inline adapter applies the code 0 and non-null data
        // rule, reporting every outcome to the one callback.
        users().getScoreList(userId, page, 20).enqueue(object : retrofit2.Callback<ScoreSignInRecordResponse> {
            override fun onResponse(call: retrofit2.Call<ScoreSignInRecordResponse>, response: retrofit2.Response<ScoreSignInRecordResponse>) {
                val result = response.body()
                if (response.isSuccessful && result != null) {
                    if (result.code == 0 && result.data != null) {
                        callback.onSuccess(result.data!!)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                } else {
                    // The extracted error text is only logged, and the caller receives the generic
                    // error.
                    Log.e("WsHttpApi-object", "onResponse: " + errorMessageOf(response))
                    callback.onError(orError())
                }
            }

            override fun onFailure(call: retrofit2.Call<ScoreSignInRecordResponse>, t: Throwable) {
                Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
                callback.onError(orError())
            }
        })
    }

    fun fetchTargets(callback: Callback<List<TargetData>>) {
        // Reuses WsHttpApi's list adapter, so the list arrives in the shape that adapter delivers.
        users().getTargetItems(null).enqueue(WsHttpApi.TargetListCallback(callback, callback))
    }

    fun submitTarget(userId: Long, targetId: Int, callback: Callback<Boolean>) {
        // jsonBody builds the request body from the name and value pairs, here userId and
        // targetId.
        users().addTarget(WsHttpApi.jsonBody("userId" to userId, "targetId" to targetId))
            .enqueue(AddTargetCallback(callback, callback))
    }

    fun updateUserInfo(id: Long, data: String, callback: Callback<PersonalInfo>) {
        // data is sent as it stands with a JSON UTF-8 media type, so the caller must pass an
        // already serialized JSON string; nothing here checks it.
        users().updateUser(id, data.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .enqueue(app.util.UserApi.PersonalInfoCallback(callback, callback))
    }

    fun getFollowStatus(userId: Long, friendId: Long, callback: Callback<String>) {
        users().joinBlacklist(userId, friendId).enqueue(BlacklistCallback(callback, callback))
    }

    /** Cancels the follow: the callers (the profile's unfollow, MyFollowAdapter.cancelFollow) use it so. */
    fun followUser(userId: Long, unFollowUserId: Long, callback: Callback<LiveResponse>) {
        rooms().unFollowUser(userId, unFollowUserId).enqueue(app.util.UserApi.LiveResponseCallback(callback, callback))
    }

    /** Follows: the profile's followUser calls it so. */
    fun unfollowUser(userId: Long, followUserId: Long, callback: Callback<LiveResponse>) {
        rooms().followUser(userId, followUserId).enqueue(app.util.UserApi.LiveResponseCallback(callback, callback))
    }

    fun getFriendRecord(userId: Long, friendId: Long, callback: Callback<LinkedTreeMap<*, *>>) {
        rooms().applyBindFriends(userId, friendId, "", 3).enqueue(app.util.UserApi.MapCallback(callback, callback))
    }

    fun checkIsFriend(userId: Long, friendId: Long, callback: Callback<LinkedTreeMap<*, *>>) {
        rooms().unbindFriends(userId, friendId).enqueue(app.util.UserApi.MapCallback(callback, callback))
    }

    /** By invite code (the ID shown on profiles): SearchActivityKotlin.searchById calls it so. */
    fun searchUsers(keyword: String, page: Int, callback: Callback<SearchData>) {
        // Uses the friend service and the invite code search adapter, with the page size fixed at
        // 20.
        friends().searchByInviteCode(keyword, page, 20).enqueue(SearchInviteCallback(callback, callback))
    }

    /** By name: SearchActivityKotlin.searchByName calls it so. */
    fun searchFriends(keyword: String, page: Int, callback: Callback<SearchData>) {
        // Same paging as searchUsers, but it routes through the name search endpoint and
        // app.util.UserApi.SearchCallback.
        friends().searchUsers(keyword, page, 20).enqueue(app.util.UserApi.SearchCallback(callback, callback))
    }

    /** The first page is also kept in the cache (FriendCallback mode 1). */
    fun getStudyFriends(userId: Long, page: Int, callback: Callback<FriendData>) {
        // The mode argument is worked out from page: page 1 gives 1 and page 3 gives 0. userId
        // goes to FriendCallback as well as into the body, with pageSize fixed at 20.
        friends().getFriendsList(WsHttpApi.jsonBody("userId" to userId, "page" to page, "pageSize" to 20))
            .enqueue(FriendCallback(callback, if (page == 1) 1 else 0, userId, callback))
    }

    fun getUserJoinedGroups(userId: Long, callback: Callback<List<@JvmWildcard UserGroupBean>>) {
        // The cache read is started before the request, so a stored list can reach onCache while
        // the network call is still running. The fresh list then arrives through onSuccess and
        // replaces the cache entry.
        app.util.UserApi.listCache("getUserJoinedGroup", userId.toString(), callback)
        users().getUserGroups(userId).enqueue(UserGroupCallback(callback, userId, callback))
    }

    fun getRecentChatList(userId: Long, callback: Callback<List<@JvmWildcard RecentChat>>) {
        // Same order for recent chats, reading under the key "getRecentChatList" and the user id;
        // userId also goes to RecentChatCallback.
        app.util.UserApi.listCache("getRecentChatList", userId.toString(), callback)
        rooms().getRecentChatList(userId).enqueue(app.util.UserApi.RecentChatCallback(callback, userId, callback))
    }

    fun getGroupDiaryList(groupId: String, page: Int, callback: Callback<DiaryListData>) {
        // Builds the GroupApi proxy inline, as there is no helper for it. groupId is a String and
        // the page size is fixed at 20.
        ApiClient.getInstance().create(GroupApi::class.java).getGroupDynamics(groupId, page, 20)
            .enqueue(WsHttpApi.DiaryListCallback(callback, callback))
    }

    fun getRoomInfo(roomId: Int, userId: Long, callback: Callback<Data>) {
        rooms().getLiveRoomInfo(roomId, userId).enqueue(app.util.UserApi.LiveDataCallback(callback, callback))
    }

    fun getApplyList(roomId: Int, hostUserId: Long, callback: Callback<List<RequestMic>>) {
        // The host's user id and the room id are handed to the service in that order, reversed
        // from this method's parameters.
        rooms().getApplyList(hostUserId, roomId).enqueue(ApplyListCallback(callback, callback))
    }

    fun getLearnTimeState(userId: Long, callback: Callback<com.sy.westudy.live.bean.LearnTime>) {
        rooms().getLearnTime(userId).enqueue(WsHttpApi.LearnTimeCallback(callback, callback))
    }

    fun requestMic(roomId: Int, userId: Long, callback: Callback<LiveResponse>) {
        // The body carries roomId and userId, and the reply goes through
        // LiveResponseGenericErrorCallback, as in joinRoom2 and both create methods.
        rooms().applyPublish(WsHttpApi.jsonBody("roomId" to roomId, "userId" to userId))
            .enqueue(LiveResponseGenericErrorCallback(callback, callback))
    }

    fun joinRoom2(roomId: Int, userId: Long, callback: Callback<LiveResponse>) {
        rooms().joinLiveRoom(WsHttpApi.jsonBody("roomId" to roomId, "userId" to userId))
            .enqueue(LiveResponseGenericErrorCallback(callback, callback))
    }

    fun createRoom(roomId: Int, userId: Long, studyContent: String, privateRoom: Boolean, callback: Callback<LiveResponse>) {
        // roomId is sent under the key "id", and the flag becomes a number: privateRoom true sends
        // 1, false sends 0.
        rooms().createLiveRoom(
            WsHttpApi.jsonBody("id" to roomId, "studyContent" to studyContent, "ownerUserId" to userId,
                "privateRoom" to if (privateRoom) 1 else 0)
        ).enqueue(LiveResponseGenericErrorCallback(callback, callback))
    }

    fun createRoomWithOptions(userId: Long, roomType: Any?, roomName: String?, roomDesc: String?, coverUrl: String?,
                              studyContent: String?, headcount: Any?, password: String?, callback: Callback<LiveResponse>) {
        // Several keys differ from the parameter names: coverUrl goes as "roomCover" and headcount
        // as "roomPublisherMax". Nullable values are passed to jsonBody as they are.
        rooms().createLiveRoom(
            WsHttpApi.jsonBody("ownerUserId" to userId, "roomType" to roomType, "roomName" to roomName,
                "roomDesc" to roomDesc, "roomCover" to coverUrl, "studyContent" to studyContent,
                "roomPublisherMax" to headcount, "password" to password)
        ).enqueue(LiveResponseGenericErrorCallback(callback, callback))
    }

    fun uploadAvatar2(body: MultipartBody, userId: Long, quotations: String?, callback: Callback<String>) {
        // A null quotations becomes "" before it reaches UploadAvatarCallback, which also gets
        // userId.
        users().uploadAvatarUrl(body).enqueue(UploadAvatarCallback(callback, quotations.orEmpty(), userId, callback))
    }

    fun uploadAvatarFile(body: MultipartBody, callback: Callback<String>) {
        // The relay turns the CharSequence result into a String for the caller and forwards errors
        // unchanged. This lets WsHttpApi's upload adapter feed a Callback<String>.
        val relay = object : WsHttpApi.Callback<CharSequence>() {
            override fun onSuccess(result: CharSequence) = callback.onSuccess(result.toString())
            override fun onError(t: Throwable) = callback.onError(t)
        }
        // The relay object is both the success and the error target, so every outcome passes
        // through its two overrides.
        users().uploadAvatarUrl(body).enqueue(WsHttpApi.UploadAvatarCallback2(relay, relay))
    }

    fun uploadStudyRoomCover(body: MultipartBody, callback: Callback<String>) {
        // Sends the cover through the room cover endpoint, and the reply goes through WsHttpApi's
        // image adapter.
        users().uploadStudyRoomCover(body).enqueue(WsHttpApi.UploadImageCallback(callback, callback))
    }
}
