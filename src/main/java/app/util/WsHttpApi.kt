/*
 * Wraps Retrofit calls to the user, live-room, learn-time and moments services and turns each
 * reply into calls on the app's own Callback. Each request method gets a service proxy from
 * createReq, often builds a JSON body with jsonBody, enqueues the call and hands the outcome to a
 * retrofit2.Callback adapter. The adapters send a transport failure, or a missing or non-2xx body,
 * to the error target with a fixed message. A body that did arrive is checked for a business code
 * and data before onSuccess. Each request method here passes one object as both success and error
 * target, and getDatabaseUtil keeps one lazily built WsHttpDatabaseUtil in the object's state.
 */
package app.util

import android.util.Log
import com.sy.westudy.diary.bean.DiaryListData
import com.sy.westudy.diary.bean.DiaryListResponse
import com.sy.westudy.learntime.bean.LearnInfo
import com.sy.westudy.learntime.bean.LearnInfoResponse
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.LearnTime
import com.sy.westudy.live.bean.LearnTimeResponse
import com.sy.westudy.live.bean.NoVipLiveInfo
import com.sy.westudy.live.bean.NoVipLiveResponse
import com.sy.westudy.live.bean.RecentVideo
import com.sy.westudy.live.bean.UploadImgResponse
import com.sy.westudy.live.bean.UploadVideoResponse
import com.sy.westudy.user.bean.LoginResponse
import com.sy.westudy.user.bean.TargetData
import com.sy.westudy.user.bean.TargetResponse
import com.sy.westudy.user.bean.UploadAvatarResponse
import app.remote.LearnTimeApi
import app.remote.LiveRoomApi
import app.remote.MomentsApi
import app.remote.UserApi as UserService
import com.sy.westudy.MainApplication
import com.sy.westudy.learntime.bean.LearnAllData
import com.sy.westudy.learntime.bean.LearnContentBean
import com.sy.westudy.learntime.bean.LearnStopData
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.user.bean.AdIsShowData
import com.sy.westudy.user.bean.EventListData
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.RegisterResponse
import com.sy.westudy.user.bean.TipData
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.user.bean.VipPriceItemData
import com.sy.westudy.utils.WsHttpDatabaseUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * A Kotlin object, so a single instance holds databaseUtil for the whole process, and every nested
 * adapter logs through the same TAG text.
 */
object WsHttpApi {

    /**
     * Turns a TargetResponse into a target list. It succeeds only when code is 0 and the list has
     * at least one entry.
     */
    class TargetListCallback(private val successCallback: Callback<List<TargetData>>,
                                     private val errorCallback: Callback<List<TargetData>>
    ) : retrofit2.Callback<TargetResponse> {
        override fun onFailure(call: Call<TargetResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(call: Call<TargetResponse>, response: Response<TargetResponse>) {
            // takeIf discards the body unless the HTTP status is 2xx, so a null body and a non-2xx
            // reply both fall through to the run branch below.
            response.body()?.takeIf { response.isSuccessful }?.let { result ->
                if (result.code == 0) {
                    val data = result.data;
                    // An empty list counts as failure, so a code-0 reply whose data has size 0
                    // skips onSuccess and reports the fixed message below.
                    if (data != null  && data.size > 0) {
                        successCallback.onSuccess(data)
                        // let is inline, so this return leaves onResponse itself. Without it,
                        // control would go on to the onError call after the if, and the caller
                        // would get both onSuccess and onError.
                        return
                    }
                }


                successCallback.onError(
                    Throwable("获取目标列表失败")
                )
            } ?: run {
                // This text, for example "errorCode: 500, Internal Server Error", goes only to the
                // log. The callback receives the fixed defaultThrowable message instead.
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }

    /**
     * Unlike most adapters here, success does not need code 0. Any non-empty data is delivered
     * unless the code is 14001.
     */
    class UploadAvatarCallback2(
        private val successCallback: Callback<CharSequence>,
        private val errorCallback: Callback<CharSequence>
    ) : retrofit2.Callback<UploadAvatarResponse> {
        override fun onFailure(
            call: Call<UploadAvatarResponse>,
            t: Throwable
        ) {
            Log.e("WsHttpApi-object",  "Network onFailure: ${t.message}")
            errorCallback.onError(
                Throwable("网络连接失败")
            )
        }

        override fun onResponse(
            call: Call<UploadAvatarResponse>,
            response: Response<UploadAvatarResponse>
        ) {
            response.body()?.takeIf { response.isSuccessful }?.let { result ->

                val data = result.data

                // Code 14001 is tested before data, so a reply that has both still ends in
                // onError, carrying the server's own message text.
                if (result.code == 14001) {
                    successCallback.onError(
                        Throwable(result.message)
                    )
                    return
                } else if (!data.isNullOrEmpty()) {
                    successCallback.onSuccess(data)
                    return
                }

                // Reached when the code is not 14001 and data is null or empty.
                successCallback.onError(
                    Throwable("图片上传失败")
                )
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    Throwable("网络连接失败")
                )
            }
        }
    }

    /**
     * Maps the reply to a delete request into the RecentVideo carried in its data.
     * deleteVideoRecord uses it.
     */
    class RecentVideoDeleteCallback(


        private val successCallback: Callback<RecentVideo>,
        private val errorCallback: Callback<RecentVideo>
    ) : retrofit2.Callback<UploadVideoResponse> {
        override fun onFailure(
            call: Call<UploadVideoResponse>,
            t: Throwable
        ) {
            Log.e("WsHttpApi-object",  "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(
            call: Call<UploadVideoResponse>,
            response: Response<UploadVideoResponse>
        ) {
            response.body()?.takeIf { response.isSuccessful }?.let { result ->
                val data = result.data
                // Both conditions must hold, so a code-0 reply with null data is treated as
                // failure and reaches the message below.
                if (result.code == 0 && data != null) {
                    successCallback.onSuccess(data)
                    return
                }

                successCallback.onError(
                    Throwable("删除失败")
                )
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }


    /**
     * Shared by getNoVipLiveInfo and reduceFreeNum2, so both deliver the same NoVipLiveInfo shape.
     * Success needs code 0 and non-null data.
     */
    class NoVipLiveInfoCallback(private val successCallback: Callback<NoVipLiveInfo>,
                                     private val errorCallback: Callback<NoVipLiveInfo>
    ) : retrofit2.Callback<NoVipLiveResponse> {
        override fun onFailure(call: Call<NoVipLiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(call: Call<NoVipLiveResponse>, response: Response<NoVipLiveResponse>) {
            response.body()?.takeIf { response.isSuccessful }?.let { result ->
                val data = result.data
                if (result.code == 0 && data != null ) {
                    successCallback.onSuccess(data)
                    return
                }

                successCallback.onError(
                    Throwable("获取失败")
                )
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }


/**
 * Same gate as the other data adapters: code 0 plus non-null data gives onSuccess, and anything
 * else in a 2xx body gives the fixed failure message.
 */
class LearnTimeCallback(
    private val successCallback: Callback<LearnTime>,
    private val errorCallback: Callback<LearnTime>
) : retrofit2.Callback<LearnTimeResponse> {
    override fun onFailure(call: Call<LearnTimeResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(
            defaultThrowable()
        )
    }

    override fun onResponse(
        call: Call<LearnTimeResponse>,
        response: Response<LearnTimeResponse>
    ) {
        response.body()?.takeIf { response.isSuccessful }?.let { result ->
            val data = result.data
            if (result.code == 0 && data != null) {
                successCallback.onSuccess(data)
                return
            }

            successCallback.onError(
                Throwable("获取失败")
            )
        } ?: run {
            val errorMessage = errorMessageOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage")
            Throwable(errorMessage)
            errorCallback.onError(
                defaultThrowable()
            )
        }
    }
}

    /**
     * Reports only whether the stop worked. The body's data is never read, and success always
     * delivers true. leaveMic uses it.
     */
    class LiveStopCallback(private val successCallback: Callback<Boolean>,
                                   private val errorCallback: Callback<Boolean>
    ) : retrofit2.Callback<LiveResponse> {
        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            response.body()?.takeIf { response.isSuccessful }?.let { result ->
                if (result.code == 0) {
                        successCallback.onSuccess(true)
                        return
                }

                successCallback.onError(
                    Throwable("停止视频失败，请稍后再试")
                )
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }

    /**
     * Used by getLearnInfo2. A code-0 reply with null data still ends in onError.
     */
    class LearnInfoCallback(
        private val successCallback: Callback<LearnInfo>,
        private val errorCallback: Callback<LearnInfo>
    ) : retrofit2.Callback<LearnInfoResponse> {
        override fun onFailure(
            call: Call<LearnInfoResponse>,
            t: Throwable
        ) {
            Log.e("WsHttpApi-object",  "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(
            call: Call<LearnInfoResponse>,
            response: Response<LearnInfoResponse>
        ) {
            response.body()?.takeIf { response.isSuccessful }?.let { result ->
                val data = result.data
                if (result.code == 0 && data != null) {
                    successCallback.onSuccess(data)
                    return
                }

                successCallback.onError(
                    Throwable("获取失败")
                )
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }

    /**
     * Shares UploadAvatarCallback2's rules, but data is a list and success passes only its first
     * entry. uploadVideoCover uses it.
     */
    class UploadImageCallback(

        private val successCallback: Callback<String>,
        private val errorCallback: Callback<String>
    ) : retrofit2.Callback<UploadImgResponse> {
        override fun onFailure(call: Call<UploadImgResponse>, t: Throwable) {
            Log.e("WsHttpApi-object",  "Network onFailure: ${t.message}")
            errorCallback.onError(
                Throwable("网络连接失败")
            )
        }

        override fun onResponse(
            call: Call<UploadImgResponse>,
            response: Response<UploadImgResponse>
        ) {
            response.body()?.takeIf { response.isSuccessful }?.let { result ->

                val data = result.data

                if (result.code == 14001) {
                    successCallback.onError(
                        Throwable(result.message)
                    )
                    return
                } else if (!data.isNullOrEmpty()) {
                    // Only index 0 is delivered. With two entries returned, the second is dropped.
                    // isNullOrEmpty above guarantees that index 0 exists.
                    successCallback.onSuccess(data[0])
                    return
                }

                successCallback.onError(
                    Throwable("图片上传失败")
                )
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    Throwable("网络连接失败")
                )
            }
        }
    }

    /**
     * Passes the whole LoginResponse on any 2xx body without checking its code, so the caller must
     * inspect the result itself. sendSms2 uses it.
     */
    class LoginSecondaryCallback(private val successCallback: Callback<LoginResponse>,
                                         private val errorCallback: Callback<LoginResponse>
    ) : retrofit2.Callback<LoginResponse> {
        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
            response.body()?.takeIf { response.isSuccessful }?.let {
                successCallback.onSuccess(it)
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }

    /**
     * Like the login adapters, it forwards the raw body on any 2xx reply with no code check.
     * uploadVideoRecord uses it.
     */
    class UploadVideoCallback(private val successCallback: Callback<UploadVideoResponse>,
                                      private val errorCallback: Callback<UploadVideoResponse>
    ) : retrofit2.Callback<UploadVideoResponse> {
        override fun onFailure(call: Call<UploadVideoResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(call: Call<UploadVideoResponse>, response: Response<UploadVideoResponse>) {
            response.body()?.takeIf { response.isSuccessful }?.let {
                successCallback.onSuccess(it)
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }

    /**
     * Public so other code can format the same log text. Example: a 404 with message "Not Found"
     * yields "errorCode: 404, Not Found".
     */
    fun errorMessageOf(response: Response<*>): String {
        return "errorCode: ${response.code()}, ${response.message()}"
    }

    /**
     * Builds a new Throwable on each call, so callbacks never share one instance. genericError and
     * buildError expose it outside the object.
     */
    private fun defaultThrowable(): Throwable {
        return Throwable("网络连接失败")
    }

    /**
     * The code field is nullable here, so the test checks for null first. A missing code, a
     * non-zero code or null data all lead to defaultThrowable.
     */
    class DiaryListCallback(
        private val successCallback: Callback<DiaryListData>,
        private val errorCallback: Callback<DiaryListData>
    ) : retrofit2.Callback<DiaryListResponse> {
        override fun onFailure(call: Call<DiaryListResponse>, t: Throwable) {
            Log.e("WsHttpApi-object",  "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(
            call: Call<DiaryListResponse>,
            response: Response<DiaryListResponse>
        ) {
            response.body()?.takeIf { response.isSuccessful }?.let { diaryListResponse ->
                val code = diaryListResponse.code
                // An if/else is used instead of an early return, so exactly one of onSuccess or
                // onError runs for a 2xx body.
                if (code != null && code == 0 && diaryListResponse.data != null) {
                    successCallback.onSuccess(diaryListResponse.data)
                } else {
                    successCallback.onError(
                        defaultThrowable()
                    )
                }
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }


    /**
     * Same behaviour as LoginSecondaryCallback: any 2xx body is passed through unchecked.
     * phoneLogin2 and passwordLogin2 both use it.
     */
    class LoginCallback2(
        private val successCallback: Callback<LoginResponse>,
        private val errorCallback: Callback<LoginResponse>
    ) : retrofit2.Callback<LoginResponse> {
        override fun onFailure(
            call: Call<LoginResponse>,
            t: Throwable
        ) {
            // TAG holds the same text as the literal tag in the other adapters, so all log lines
            // from this object share one tag.
            Log.e(TAG,  "Network onFailure: ${t.message}")
            errorCallback.onError(
                defaultThrowable()
            )
        }

        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
            response.body()?.takeIf { response.isSuccessful }?.let { loginResponse ->
                successCallback.onSuccess(loginResponse)
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e(TAG, "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    defaultThrowable()
                )
            }
        }
    }

    /**
     * Data is handed on as Any, and the caller must cast it. Success needs code 0 and non-null
     * data. Otherwise the fixed part-upload message is reported.
     */
    class UploadPartCallback(
        private val successCallback: Callback<Any>,
        private val errorCallback: Callback<Any>
    ) : retrofit2.Callback<InitMultipartUploadResponse> {
        override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(
                Throwable("网络连接失败")
            )
        }

        override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
            response.body()?.takeIf { response.isSuccessful }?.let {
                val data = it.data;
                if (it.code == 0 && data != null) {
                    successCallback.onSuccess(data)
                } else {
                    successCallback.onError(
                        Throwable("无法上传分块")
                    )
                }
            } ?: run {
                val errorMessage = errorMessageOf(response)
                Log.e(TAG, "onResponse: $errorMessage")
                Throwable(errorMessage)
                errorCallback.onError(
                    Throwable("网络连接失败")
                )
            }
        }
    }


    /**
     * The callers' pair of outcomes. Every member has an empty default, so a caller overrides only
     * what it needs; onCache receives a stored copy before the request answers.
     */
    abstract class Callback<T> {
        open fun onSuccess(result: T) {}
        open fun onError(t: Throwable) {}
        open fun onCache(result: T) {}
    }

    /**
     * A public route to the private default error, the same as buildError below. Each call returns
     * a fresh instance.
     */
    fun genericError(): Throwable = defaultThrowable()

    fun buildError(): Throwable = defaultThrowable()

    /**
     * Stays null until getDatabaseUtil first runs, and after that holds the instance it built.
     */
    private var databaseUtil: WsHttpDatabaseUtil? = null

    /**
     * On the first call it builds the util from MainApplication.getInstance() and stores it. Later
     * calls return that stored instance.
     */
    fun getDatabaseUtil(): WsHttpDatabaseUtil =
        databaseUtil ?: WsHttpDatabaseUtil(MainApplication.getInstance()).also { databaseUtil = it }

    /**
     * Returns the object itself, so code that goes through getHttpUtil() shares databaseUtil with
     * direct WsHttpApi callers.
     */
    fun getHttpUtil(): WsHttpApi = this

    /**
     * Each request method calls this when it sends, so no service proxy is held in a field of this
     * object.
     */
    fun <T> createReq(service: Class<T>): T = ApiClient.getInstance().create(service)

    /** A JSON body from name/value pairs, as the interfaces' @Body parameters take it. */
    fun jsonBody(vararg fields: Pair<String, Any?>): RequestBody {
        // org.json's put removes the key when the value is null, so null fields are left out. For
        // example, jsonBody("roomId" to 3, "copy" to null) gives {"roomId":3}.
        val json = JSONObject()
        // If a name repeats, the later pair replaces the earlier one, because put overwrites an
        // existing key.
        for ((name, value) in fields) json.put(name, value)
        // Sent as UTF-8 JSON, matching the media type the services' @Body parameters receive.
        return json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * Sends the fixed first argument with the caller's appVersion and reports the resulting
     * TipData to the caller through a wrapped callback.
     */
    fun checkVersion(appVersion: String, callback: Callback<TipData>) {
        val cb = util.UserApi.of(callback)
        createReq(UserService::class.java).getSystemTips("sgxy", appVersion)
            .enqueue(util.UserApi.VersionCallback(cb, cb))
    }

    /**
     * The cache entry is keyed by the method name plus the user id as text. For example, user 42
     * clears the entry stored under "getTaUserInfo" and "42".
     */
    fun clearTaUserInfoCache(userId: Long) {
        deleteResponseCache("getTaUserInfo", userId.toString())
    }

    /**
     * Posts {"roomId":…,"userId":…}. The same callback object receives both the success and error
     * outcomes.
     */
    fun closeRoom2(roomId: Int, userId: Long, callback: Callback<LiveResponse>) {
        createReq(LiveRoomApi::class.java).closeLiveRoom(jsonBody("roomId" to roomId, "userId" to userId))
            .enqueue(LiveResponseGenericErrorCallback(callback, callback))
    }

    /**
     * Same body shape as closeRoom2, sent to the exit endpoint instead.
     */
    fun exitRoom2(roomId: Int, userId: Long, callback: Callback<LiveResponse>) {
        createReq(LiveRoomApi::class.java).exitLiveRoom(jsonBody("roomId" to roomId, "userId" to userId))
            .enqueue(LiveResponseGenericErrorCallback(callback, callback))
    }

    fun getAdIsShow(userId: Long, callback: Callback<AdIsShowData>) {
        val cb = UserApi.of(callback)
        createReq(UserService::class.java).isAdShow(userId).enqueue(UserApi.AdIsShowCallback(cb, cb))
    }

    /**
     * A null contentId is left out of the body by jsonBody, while type, name and userId are always
     * sent.
     */
    fun getAllLearnTiming(type: Int, name: String, userId: Long, contentId: Any?, callback: Callback<LearnAllData>) {
        createReq(LearnTimeApi::class.java).addAllTiming(
            jsonBody("type" to type, "name" to name, "userId" to userId, "contentId" to contentId)
        ).enqueue(LearnAllTimeCallback(callback, callback))
    }

    fun getEventList(callback: Callback<List<EventListData>>) {
        val cb = UserApi.of(callback)
        createReq(UserService::class.java).getVipEventList().enqueue(EventListCallback(cb, cb))
    }

    fun getHomeSelfInfo(callback: Callback<PersonalInfo>) {
        val cb = UserApi.of(callback)
        createReq(UserService::class.java).getSelfHomepage().enqueue(HomeSelfInfoCallback(cb, cb))
    }

    /**
     * roomId may be null and is passed to the service unchanged.
     */
    fun getLiveStatus(roomId: Int?, userId: Long, callback: Callback<UserLiveStatusData>) {
        val cb = util.UserApi.of(callback)
        createReq(LiveRoomApi::class.java).getUserLiveStatus(roomId, userId)
            .enqueue(util.UserApi.UserLiveStatusCallback(cb, cb))
    }

    /**
     * Asks the service for the free live count for userId and delivers it through
     * NoVipLiveInfoCallback.
     */
    fun getNoVipLiveInfo(userId: Long, callback: Callback<NoVipLiveInfo>) {
        createReq(LiveRoomApi::class.java).getFreeLiveNum(userId).enqueue(NoVipLiveInfoCallback(callback, callback))
    }

    /**
     * Delegates entirely, so any caching or error handling happens inside UserApi.getTaUserInfo.
     */
    fun getTaUserInfo(userId: Long, callback: Callback<PersonalInfo>) {
        UserApi.getTaUserInfo(userId, callback)
    }

    fun getLearnInfo2(userId: Long, callback: Callback<LearnInfo>) {
        createReq(LearnTimeApi::class.java).getLearnInfo(userId).enqueue(LearnInfoCallback(callback, callback))
    }

    /**
     * Calls cancelLearn with no arguments and reports the returned LearnContentBean.
     */
    fun getUnsavedLearnRecord(callback: Callback<LearnContentBean>) {
        createReq(LearnTimeApi::class.java).cancelLearn().enqueue(LearnContentCallback(callback, callback))
    }

    /**
     * Calls confirmLearn with no arguments and reports the returned LearnStopData.
     */
    fun stopLearnRecord(callback: Callback<LearnStopData>) {
        createReq(LearnTimeApi::class.java).confirmLearn().enqueue(LearnStopTimeCallback(callback, callback))
    }

    /**
     * contentId is sent under the key "id". Any of the four nullable values that is null is left
     * out of the body, so the server sees only the fields given.
     */
    fun updateLearnTimeContent(backgroundUrl: String?, copy: String?, steep: Boolean?, contentId: Any?, callback: Callback<Boolean>) {
        createReq(LearnTimeApi::class.java).updateLearnContent(
            jsonBody("backgroundUrl" to backgroundUrl, "copy" to copy, "steep" to steep, "id" to contentId)
        ).enqueue(LearnStatusCallback(callback, callback))
    }

    fun getUserVipInfo2(userId: Long, callback: Callback<UserVipGatherInfo>) {
        createReq(UserService::class.java).getVipGather(userId).enqueue(VipGatherInfoCallback(callback, callback))
    }

    fun getVipPriceList(callback: Callback<List<VipPriceItemData>>) {
        createReq(UserService::class.java).getVipCards().enqueue(VipPriceCallback(callback, callback))
    }

    fun getVideoRecordList(callback: Callback<List<RecentVideo>>) {
        val cb = UserApi.of(callback)
        createReq(LiveRoomApi::class.java).getRecentVideos().enqueue(RecentVideoCallback(cb, cb))
    }

    /**
     * Builds one JSON body from eight values. videoTimes and userId are always present, and null
     * values among the others are left out.
     */
    fun uploadVideoRecord(roomId: Any?, userId: Long, startTime: Any?, studyTimes: Any?, videoTimes: Int,
                          taskName: String?, coverUrl: String?, videoUrl: String?, callback: Callback<UploadVideoResponse>) {
        createReq(LiveRoomApi::class.java).addVideoRecord(
            jsonBody("roomId" to roomId, "userId" to userId, "startTime" to startTime, "studyTimes" to studyTimes,
                "videoTimes" to videoTimes, "taskName" to taskName, "coverUrl" to coverUrl, "videoUrl" to videoUrl)
        ).enqueue(UploadVideoCallback(callback, callback))
    }

    /**
     * Success delivers the RecentVideo from the reply's data, and a code-0 reply without data is
     * reported as failure.
     */
    fun deleteVideoRecord(id: Long, userId: Long, callback: Callback<RecentVideo>) {
        createReq(LiveRoomApi::class.java).deleteVideoRecord(jsonBody("id" to id, "userId" to userId))
            .enqueue(RecentVideoDeleteCallback(callback, callback))
    }

    /**
     * Only id and taskName are sent, so the other fields of the record are not part of this
     * request.
     */
    fun updateVideoRecord(id: Long, taskName: String, callback: Callback<RecentVideo>) {
        val cb = UserApi.of(callback)
        createReq(LiveRoomApi::class.java).updateVideoRecord(jsonBody("id" to id, "taskName" to taskName))
            .enqueue(RecentVideoUpdateCallback(cb, cb))
    }

    /**
     * The multipart body is passed through unchanged. Success yields the first string of the
     * reply's list.
     */
    fun uploadVideoCover(body: MultipartBody, callback: Callback<String>) {
        createReq(LiveRoomApi::class.java).uploadVideoRecordCover(body).enqueue(UploadImageCallback(callback, callback))
    }

    fun leaveMic(roomId: Int, userId: Long, callback: Callback<Boolean>) {
        createReq(LiveRoomApi::class.java).quitPublisher(roomId, userId).enqueue(LiveStopCallback(callback, callback))
    }

    /**
     * The second argument to sendVerifyCode is always null from this path.
     */
    fun sendSms2(phone: String, callback: Callback<LoginResponse>) {
        createReq(UserService::class.java).sendVerifyCode(phone, null).enqueue(LoginSecondaryCallback(callback, callback))
    }

    /**
     * Posts code and phone as JSON. The raw LoginResponse reaches the caller without any code
     * check.
     */
    fun phoneLogin2(phone: String, code: String, callback: Callback<LoginResponse>) {
        createReq(UserService::class.java).loginWithCode(jsonBody("code" to code, "phone" to phone))
            .enqueue(LoginCallback2(callback, callback))
    }

    /**
     * Same adapter as phoneLogin2, so both login paths deliver the body in the same way.
     */
    fun passwordLogin2(phone: String, password: String, callback: Callback<LoginResponse>) {
        createReq(UserService::class.java).loginWithPassword(jsonBody("phone" to phone, "password" to password))
            .enqueue(LoginCallback2(callback, callback))
    }

    /**
     * All three values are sent as given. This method does not compare password with
     * confirmPassword.
     */
    fun register2(phone: String, password: String, confirmPassword: String, callback: Callback<RegisterResponse>) {
        val cb = UserApi.of(callback)
        createReq(UserService::class.java).registerLogin(
            jsonBody("phone" to phone, "password" to password, "confirmPassword" to confirmPassword)
        ).enqueue(RegisterCallback(cb, cb))
    }

    /**
     * Returns the updated NoVipLiveInfo through the same adapter as getNoVipLiveInfo.
     */
    fun reduceFreeNum2(userId: Long, callback: Callback<NoVipLiveInfo>) {
        createReq(LiveRoomApi::class.java).reduceFreeLiveNum(userId).enqueue(NoVipLiveInfoCallback(callback, callback))
    }

    /**
     * userId and the multipart body are passed to the service unchanged.
     */
    fun uploadLog(userId: Long, body: MultipartBody, callback: Callback<String>) {
        createReq(LiveRoomApi::class.java).uploadLogFile(userId, body).enqueue(AvatarUploadCallback(callback, callback))
    }

    /**
     * Sends the caller's multipart body as-is to the moments service.
     */
    fun uploadChatImage(body: MultipartBody, callback: Callback<String>) {
        createReq(MomentsApi::class.java).uploadChatImage(body).enqueue(AvatarUploadCallback(callback, callback))
    }

    /**
     * Sends the caller's multipart body as-is to the user service.
     */
    fun uploadIdCard2(body: MultipartBody, callback: Callback<String>) {
        createReq(UserService::class.java).uploadIdCard(body).enqueue(AvatarUploadCallback(callback, callback))
    }

    /**
     * Declared after the adapters but still visible to them, since nested classes can read the
     * object's private members.
     */
    private val TAG = "WsHttpApi-object"
}
