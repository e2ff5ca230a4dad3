/*
 * Declares the Retrofit endpoints for accounts and profiles. These cover login, registration and
 * logout, check-in and scores, study targets and durations, friends, fans and blacklists, invite
 * codes and identity verification. They also cover VIP cards, payment orders, uploads and tracking
 * events. Each method yields a Call that sends nothing until it is executed or enqueued. Methods
 * taking a RequestBody send it unchanged, so the caller sets its content type and encoding. A null
 * @Query argument is left out of the URL. A null @Path argument makes Retrofit throw when the
 * request is created, so every id bound to a path must be set.
 */
package app.remote;

import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.bean.AdIsShowResponse;
import com.sy.westudy.user.bean.AddTargetResponse;
import com.sy.westudy.user.bean.AlipayOrderResponse;
import com.sy.westudy.user.bean.BindInviteCodeResponse;
import com.sy.westudy.user.bean.BindingIdcardData;
import com.sy.westudy.user.bean.BlackResponse;
import com.sy.westudy.user.bean.CheckInResponse;
import com.sy.westudy.user.bean.CheckInviteCodeResponse;
import com.sy.westudy.user.bean.DailyTaskResponse;
import com.sy.westudy.user.bean.EventListResponse;
import com.sy.westudy.user.bean.FansResponse;
import com.sy.westudy.user.bean.FollowResponse;
import com.sy.westudy.user.bean.FriendAllResponse;
import com.sy.westudy.user.bean.FriendLiveResponse;
import com.sy.westudy.user.bean.HomeItemResponse;
import com.sy.westudy.user.bean.InviteCodeListResponse;
import com.sy.westudy.user.bean.InviteDicResponse;
import com.sy.westudy.user.bean.LearnLifeResponse;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PayStatusResponse;
import com.sy.westudy.user.bean.PayWayResponse;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.PrivilegeResponse;
import com.sy.westudy.user.bean.RegisterResponse;
import com.sy.westudy.user.bean.ScoreSignInRecordResponse;
import com.sy.westudy.user.bean.SetPasswordBean;
import com.sy.westudy.user.bean.SignInRecordResponse;
import com.sy.westudy.user.bean.TargetResponse;
import com.sy.westudy.user.bean.UpdateDurationOfStudyBean;
import com.sy.westudy.user.bean.UploadAvatarResponse;
import com.sy.westudy.user.bean.UserGroupResponse;
import com.sy.westudy.user.bean.UserLearnDuraSumResponse;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.user.bean.VersionResponse;
import com.sy.westudy.user.bean.VipPriceResponse;
import com.sy.westudy.user.bean.WechatPayOrderResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Most paths are relative and resolve beneath the base URL's path. exchangeScoreForVip begins with
 * a slash, so it resolves against the host root instead. That method also sends a user id twice,
 * in the path and as a query parameter, from two separate arguments. getFriendsLiveList and
 * getVipGather take a primitive long, and getFriendsLiveList also a boolean, so those values are
 * always sent; the boolean goes out as true or false. updateStudyInfo is a POST carrying only
 * query parameters. reportComplaint pairs six query parameters with a body. Several state-changing
 * actions, such as logout, logoff and blacklisting, use GET.
 */
public interface UserApi {

    /**
     * 签到
     */
    @GET("westudy-user/signIn/checkIn/{userId}")
    Call<CheckInResponse> getCheckIn(@Path("userId") Long userId, @Query("signInDate") String signInDate);



    /**
     * 关注
     */
    @POST("westudy-friend/user/follows")
    Call<FollowResponse> addFollows(@Body RequestBody body);

    /**
     *  验证码登录
     */
    @POST("westudy-user/users/code-login")
    Call<LoginResponse> loginWithCode(@Body RequestBody body);

    /**
     * VIP活动列表
     */
    @GET("westudy-user/vip/event/list")
    Call<EventListResponse> getVipEventList();

    /**
     *  上传身份证图片
     */
    @POST("westudy-user/upload/IdCard")
    Call<UploadAvatarResponse> uploadIdCard(@Body RequestBody body);

    /**
     *  设置密码
     */
    @POST("westudy-user/users/set-password")
    Call<SetPasswordBean> setPassword(@Body RequestBody body);

    /**
     * 删除目标
     */
    @POST("westudy-user/target/user/delete/target")
    Call<LoginResponse> deleteTarget(@Body RequestBody body);

    /**
     * 首页信息
     */
    @POST("westudy-user/homePage/index")
    Call<HomeItemResponse> getHomeItems(@Body RequestBody body);

    /**
     * 校验邀请码
     */
    @GET("westudy-user/invite/check/{code}")
    Call<CheckInviteCodeResponse> checkInviteCode(@Path("code") String code);

    /**
     * 查询日记
     */
    @GET("westudy-moments/moments/user/page")
    Call<DiaryListResponse> getDiaryPage(@Query("userId") Long userId,
                                         @Query("page") Integer page,
                                         @Query("pageSize") Integer pageSize);

    /**
     * 邀请码字典
     */
    @GET("westudy-user/dic/{code}")
    Call<InviteDicResponse> getInviteDic(@Path("code")String code);

    /**
     *  创建支付宝订单
     */
    @POST("westudy-paycenter/pay/alipay/create-order")
    Call<AlipayOrderResponse> createAlipayOrder(@Body RequestBody body);

    /**
     * 更新学习时长数据
     */
    @POST("westudy-user/study/user/studyinfo/update")
    Call<UpdateDurationOfStudyBean> updateStudyInfo(@Query("id") Long id,
                                                    @Query("status") Integer status,
                                                    @Query("studyMinutes") Integer studyMinutes);

    /**
     * 取消拉黑
     */
    @GET("westudy-friend/user/cancel/myBlack")
    Call<LoginResponse> cancelBlack(@Query("userId") Long userId,
                                    @Query("friendsUserId") Long friendsUserId);

    /**
     * 排序后的好友列表
     */
    @GET("westudy-friend/user/sortFriends")
    Call<FriendAllResponse> getSortedFriends(@Query("userId") Long userId);

    /**
     * 学习目标列表
     */
    @GET("westudy-user/target/item/list")
    Call<TargetResponse> getTargetItems(@Query("targetType") Integer targetType);

    /**
     * 身份信息
     */
    @GET("westudy-user/idcard/info")
    Call<BindingIdcardData> getIdCardInfo();

    /**
     *  创建微信订单
     */
    @POST("westudy-paycenter/pay/wechat/create-order")
    Call<WechatPayOrderResponse> createWechatOrder(@Body RequestBody body);

    /**
     * 特权列表
     */
    @GET("westudy-user/vip/privilege/list")
    Call<PrivilegeResponse> getPrivilegeList();

    /**
     * 计算用户所有的学习时长
     */
    @GET("westudy-user/study/user/sumnew")
    Call<UserLearnDuraSumResponse> getLearnDurationSum(@Query("date") String date);

    /**
     * mp 登录
     */
    @POST("westudy-user/users/mp-login")
    Call<LoginResponse> loginWithMp(@Body RequestBody body);

    /**
     * 查询身份证认证状态
     */
    @GET("westudy-user/idcard/status/{id}")
    Call<BindingIdcardData> getIdCardStatus(@Path("id") Long id);

    /**
     * 上传自习室封面图片
     */
    @POST("westudy-studyroom/upload/studyRoomCover")
    Call<UploadImgResponse> uploadStudyRoomCover(@Body RequestBody body);

    /**
     * 用户自己主页
     */
    @GET("westudy-user/users/homepage/self")
    Call<PersonalInfoResponse> getSelfHomepage();


    /**
     * 更新用户信息
     */
    @PUT("westudy-user/users/{id}")
    Call<PersonalInfoResponse> updateUser(@Path("id") Long id,
                                          @Body RequestBody body);

    /**
     * 查询用户邀请码
     */
    @GET("westudy-user/invite/code/list")
    Call<InviteCodeListResponse> getInviteCodeList();

    /**
     *  根据用户ID查询群信息
     */
    @GET("westudy-user/users/user/groups")
    Call<UserGroupResponse> getUserGroups(@Query("userId") Long userId);

    /**
     *  查询支付状态
     */
    @GET("westudy-paycenter/order/status")
    Call<PayStatusResponse> getPayStatus(@Query("outTradeNo") String outTradeNo);

    /**
     *  积分记录
     */
    @GET("westudy-user/score/list/{userId}")
    Call<ScoreSignInRecordResponse> getScoreList(@Path("userId") Long userId,
                                                 @Query("page") Integer page,
                                                 @Query("pageSize")Integer pageSize);

    /**
     *  添加目标
     */
    @POST("westudy-user/target/user/add/target")
    Call<AddTargetResponse> addTarget(@Body RequestBody body);

    /**
     * 更新用户的推送ID
     */
    @PUT("westudy-user/users/pushId")
    Call<PersonalInfoResponse> updatePushId(@Query("pushId") String pushId);

    /**
     * 认证身份
     */
    @POST("westudy-user/idcard/auth")
    Call<BindingIdcardData> authIdCard(@Body RequestBody body);

    /**
     *  退出登录
     */
    @GET("westudy-user/users/logout")
    Call<LoginResponse> logout();

    /**
     * 密码登录
     */
    @POST("westudy-user/users/pwd-login")
    Call<LoginResponse> loginWithPassword(@Body RequestBody body);

    /**
     * 用户主页
     */
    @GET("westudy-user/users/homepage/{id}")
    Call<PersonalInfoResponse> getHomepage(@Path("id") Long id);

    /**
     * 每日任务
     */
    @GET("westudy-user/dailyTask/list/{userId}")
    Call<DailyTaskResponse> getDailyTasks(@Path("userId") Long userId,
                                          @Query("type")Integer type);

    /**
     * 拉黑
     */
    @GET("westudy-friend/user/joinBlacklist")
    Call<LoginResponse> joinBlacklist(@Query("userId")Long userId,@Query("friendsUserId") Long friendsUserId);

    /**
     *  添加投诉
     */
    @POST("westudy-studyroom/complaint/common")
    Call<LoginResponse> reportComplaint(@Query("userId")Long userId,@Query("complaintType") Integer complaintType,@Query("complainedObjType") Integer complainedObjType,@Query("complainedUserId") Long complainedUserId,@Query("complainedGroupId")String complainedGroupId,@Query("content")String content,@Body RequestBody requestBody);


    /**
     * 绑定手机
     */
    @POST("westudy-user/users/bindingPhone")
    Call<LoginResponse> bindPhone(@Body RequestBody requestBody);

    /**
     * 注销账号
     */
    @GET("westudy-user/users/logoff")
    Call<LoginResponse> logoff();

    /**
     * 上传头像
     */
    @POST("westudy-user/upload/avatar-url")
    Call<UploadAvatarResponse> uploadAvatarUrl(@Body RequestBody body);

    /**
     * 系统提示
     */
    @GET("westudy-user/system/tips")
    Call<VersionResponse> getSystemTips(@Query("app") String app,@Query("version") String version);


    /**
     * 获取粉丝
     */
    @POST("westudy-friend/user/fans")
    Call<FansResponse> getFans(@Body RequestBody body);

    /**
     *  好友直播列表
     */
    @GET("westudy-friend/user/friends/live/list")
    Call<FriendLiveResponse> getFriendsLiveList(@Query("userId")long userId,
                                                @Query("privateRoomInclusive")boolean include);

    /**
     * 查询签到记录
     */
    @GET("westudy-user/signIn/signInRecord/{userId}")
    Call<SignInRecordResponse> getSignInRecord(@Path("userId")Long userId);

    /**
     * 拉黑列表
     */
    @GET("westudy-friend/user/page/myBlacklist")
    Call<BlackResponse> getBlacklistPage(@Query("userId")Long userId,@Query("page")Integer page,@Query("pageSize") Integer pageSize);


    /**
     *  查询vip卡列表
     */
    @GET("westudy-user/vip/cards/list")
    Call<VipPriceResponse> getVipCards();

    /**
     * 注册
     */
    @POST("westudy-user/users/register-login")
    Call<RegisterResponse> registerLogin(@Body RequestBody requestBody);

    /**
     *  查询邀请关系
     */
    @GET("westudy-user/invite/relation/{code}")
    Call<BindInviteCodeResponse> getInviteRelation(@Path("code")String inviteCode);


    /**
     * 更新用户的设备ID及推送ID
     */
    @PUT("westudy-user/users/device/{deviceId}")
    Call<PersonalInfoResponse> updateDevice(@Path("deviceId") String deviceId,@Query("pushId") String pushId);

    /**
     * 支付方式
     */
    @GET("westudy-paycenter/pay/manage/android")
    Call<PayWayResponse> getPayManage();

    /**
     * vip汇总
     */
    @GET("westudy-user/vip/gather")
    Call<UserVipGatherInfoResponse> getVipGather(@Query("userId") long userId);


    /**
     * 学习生活信息汇总
     */
    @GET("westudy-user/study/user/studyinfo")
    Call<LearnLifeResponse> getStudyInfo(@Query("date") String date);


    /**
     * 发送手机号验证码
     */
    @GET("westudy-user/users/send/verify/code")
    Call<LoginResponse> sendVerifyCode(@Query("phoneStr") String phoneStr,@Query("reprtContent") String verify);


    /**
     * 是否显示广告
     */
    @GET("westudy-user/ad/isShow/{userId}")
    Call<AdIsShowResponse> isAdShow(@Path("userId") Long userId);


    /**
     *  积分兑换vip
     */
    @GET("/westudy-user/score/exchange4Vip/{userId}")
    Call<CheckInResponse> exchangeScoreForVip(@Path("userId") Long userId,@Query("userId") Long userId1,@Query("type")Integer type);


    /**
     * 添加埋点信息
     */
    @POST("westudy-user/burying-point/add")
    Call<Object> addBuryingPoint(@Body RequestBody body);




}
