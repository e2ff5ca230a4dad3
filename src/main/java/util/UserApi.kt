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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserApi {

    /**
     * Adapts a Retrofit callback to the app's Callback pair. The first parameter receives the body
     * and the second receives errors.
     */
    class SetPasswordCallback(
        private val successCallback: Callback<SetPasswordBean>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<SetPasswordBean> {

        override fun onResponse(call: retrofit2.Call<SetPasswordBean>, response: retrofit2.Response<SetPasswordBean>) {
            val result = response.body()

            // A null body counts as an error even on a 2xx status. The body's code is not checked
            // here, so the caller gets the bean whatever it reports.
            if (response.isSuccessful && result != null) {
                successCallback.onSuccess(result)
            } else {
                val msg = errorMessageOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg")
                Throwable(msg)
                errorCallback.onError(orError())
            }
        }

        override fun onFailure(call: retrofit2.Call<SetPasswordBean>, t: Throwable) {
            // The Throwable is only logged. The caller gets orError(), not t.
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
                // Any code the server returns, including a failure code, reaches onSuccess. The
                // caller decides what each value means.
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

    class SignInRecordCallback(
        private val successCallback: Callback<SignInRecordData>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<SignInRecordResponse> {

        override fun onResponse(call: retrofit2.Call<SignInRecordResponse>, response: retrofit2.Response<SignInRecordResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                // Errors are split between the two callbacks. HTTP errors and network failures go
                // to errorCallback. A non-zero code or missing data goes to
                // successCallback.onError, so callers need both.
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
     * userId is used only as the cache key for the group list.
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
                    // This runs after onSuccess, so if onSuccess throws, nothing is cached. Only
                    // code 0 with non-null data is stored, keyed by "getUserJoinedGroup" and the
                    // user id as text.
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
                // The whole response is passed on, so data may be null even when code is 0.
                if (result.code == 0) {
                    successCallback.onSuccess(result)
                } else {
                    // The server's message is preferred, and the fixed text is used only when it
                    // is null.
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
     * userId is used only as the cache key for the fetched user info.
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
                    // The cache write comes before onSuccess, so the entry is stored even if the
                    // success handler throws.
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

        override fun onResponse(call: retrofit2.Call<UploadImgResponse>, response: retrofit2.Response<UploadImgResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                val list = result.data
                // Code 14001 is checked before the URL list, so it is reported as an error even
                // when the list holds a URL.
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
                // Upload failures carry a fixed message instead of orError(), for both HTTP errors
                // and network failures.
                errorCallback.onError(Throwable("图片上传失败。"))
            }
        }

        override fun onFailure(call: retrofit2.Call<UploadImgResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(Throwable("图片上传失败。"))
        }
    }


    class LiveCallback(
        private val successCallback: Callback<LiveResponse>,
        private val errorCallback: Callback<*>
    ) : retrofit2.Callback<LiveResponse> {

        override fun onResponse(call: retrofit2.Call<LiveResponse>, response: retrofit2.Response<LiveResponse>) {
            val result = response.body()

            if (response.isSuccessful && result != null) {
                // Any parsed body is success here. LiveResponse's own code is left to the caller.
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
     * Reads a cached response for this url and id on the IO dispatcher, then calls back on the
     * caller's context. It never calls onSuccess or onError; only onCache can fire.
     */
    suspend fun getResponseCache(url: String, id: String, callbackAll: Callback<Any>) {
        val cache = withContext(Dispatchers.IO) {
            getDatabaseUtil().queryResponse(url, id)
        }
        Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $cache")
        // With no stored entry the function returns without calling back, so callers must not wait
        // for a cache result.
        cache ?: return
        try {
            // The entry is parsed as a plain List, so element types come from the JSON parser, not
            // from UserGroupBean or PersonalInfo. If parsing throws, the entry is dropped and no
            // callback fires.
            callbackAll.onCache(getCache().fromJson(cache, List::class.java))
        } catch (e: Throwable) {
            // an unreadable cache entry is ignored
        }
    }
}
