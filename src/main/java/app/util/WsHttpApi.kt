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
import retrofit2.Call
import retrofit2.Response

/**
 * Every adapter here keeps one split. Transport failures and non-2xx replies go to errorCallback.
 * A parsed 2xx body, including a business-level rejection, is reported through successCallback, as
 * onSuccess or onError. Callers must listen on both.
 */
object WsHttpApi {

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
            // Retrofit leaves body() null for non-2xx replies. Combined with the isSuccessful
            // check, the let block handles only parsed 2xx bodies; anything else falls through to
            // the run block.
            response.body()?.takeIf { response.isSuccessful }?.let { result ->
                if (result.code == 0) {
                    val data = result.data;
                    // An empty target list counts as a failure, the same as a null list or a
                    // nonzero code.
                    if (data != null  && data.size > 0) {
                        successCallback.onSuccess(data)
                        return
                    }
                }


                // Reached for a nonzero code and also for code 0 with no targets.
                successCallback.onError(
                    Throwable("获取目标列表失败")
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
            // A missing body or an HTTP error falls through to the run block, which reports a
            // generic connection message.
            response.body()?.takeIf { response.isSuccessful }?.let { result ->

                val data = result.data

                // 14001 is checked before the data, so its server message wins even when data is
                // present.
                if (result.code == 14001) {
                    successCallback.onError(
                        Throwable(result.message)
                    )
                    return
                } else if (!data.isNullOrEmpty()) {
                    successCallback.onSuccess(data)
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
     * The delete endpoint replies with UploadVideoResponse, and its data field is unwrapped as a
     * RecentVideo.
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
                // Success needs both code 0 and a non-null payload; either one alone is reported
                // as a deletion failure.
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
     * The reply carries no payload worth passing on, so code 0 is reported as true.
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

                // Any nonzero code lands here, with one fixed message regardless of what the
                // server returned.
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

                // Same order as the avatar upload: 14001 surfaces the server message before the
                // data is looked at.
                if (result.code == 14001) {
                    successCallback.onError(
                        Throwable(result.message)
                    )
                    return
                } else if (!data.isNullOrEmpty()) {
                    // Only the first URL is delivered, and any further entries are dropped. The
                    // emptiness check above keeps the index in bounds.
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
     * The whole body is passed on without checking its code, so the receiver must tell a login
     * rejection from a success itself.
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
     * Like the login callbacks, this forwards the raw body, and code checks are left to the
     * receiver.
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
     * Example: a 404 reply gives "errorCode: 404, Not Found". The reason phrase may be empty when
     * the server sends none, as over HTTP/2.
     */
    private fun errorMessageOf(response: Response<*>): String {
        return "errorCode: ${response.code()}, ${response.message()}"
    }

    /**
     * A new instance is built on every call, so callers never share one Throwable. All transport
     * errors show the same user-facing text.
     */
    private fun defaultThrowable(): Throwable {
        return Throwable("网络连接失败")
    }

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
            // Both the code and the data are nullable here. A null code is treated like a nonzero
            // one.
            response.body()?.takeIf { response.isSuccessful }?.let { diaryListResponse ->
                val code = diaryListResponse.code
                if (code != null && code == 0 && diaryListResponse.data != null) {
                    successCallback.onSuccess(diaryListResponse.data)
                } else {
                    // A business-level rejection reuses the network-failure text, so the user
                    // cannot tell it apart from a connection problem.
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
     * Same contract as LoginSecondaryCallback: any 2xx body is forwarded unchecked.
     */
    class LoginCallback2(
        private val successCallback: Callback<LoginResponse>,
        private val errorCallback: Callback<LoginResponse>
    ) : retrofit2.Callback<LoginResponse> {
        override fun onFailure(
            call: Call<LoginResponse>,
            t: Throwable
        ) {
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
     * The payload is delivered untyped as Any, so the receiver must cast it to the shape it
     * expects.
     */
    class InitMultipartUploadCallback3(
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
                // A nonzero code and a null payload both give the same chunk-upload failure
                // message.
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
     * This is declared after the nested classes but used by them. It is set when the object
     * initialises, before any callback can run.
     */
    private val TAG = "WsHttpApi-object"
}
