package app.remote;

import com.sy.westudy.live.bean.ApplyListResponse;
import com.sy.westudy.live.bean.InitMultipartUploadResponse;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.bean.LiveListResponse;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.LiveSocketResponse;
import com.sy.westudy.live.bean.NoVipLiveResponse;
import com.sy.westudy.live.bean.QuickJoinResponse;
import com.sy.westudy.live.bean.RecentChatResponse;
import com.sy.westudy.live.bean.RecentVideoResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.live.bean.UploadVideoResponse;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveRoomApi {

    /**
     * 扣除非VIP用户免费开播次数
     * @param userId 用户ID
     * @return 扣除结果
     */
    @POST("westudy-studyroom/liveRoom/reduceFreeNum/{userId}")
    Call<NoVipLiveResponse> reduceFreeLiveNum(@Path("userId") long userId);

    /**
     * 退出直播间
     * @return 是否退出成功
     */
    @POST("westudy-studyroom/liveRoom/exitRoom")
    Call<LiveResponse> exitLiveRoom(@Body RequestBody body);

    /**
     * 初始化分片上传任务
     * @param fileName 文件名称
     * @return 初始化结果
     */
    @POST("westudy-studyroom/videoRecord/init-multipart")
    Call<InitMultipartUploadResponse> initMultipartUpload(@Query("fileName") String fileName);

    /**
     * 退出推流
     * @return 退出结果
     */
    @PUT("westudy-studyroom/publisher/quit/{roomId}/{userId}")
    Call<LiveResponse> quitPublisher(@Path("roomId") int roomId, @Path("userId") long userId);

    /**
     * 全体静音/关闭
     * @param hostUserId 房主用户ID
     * @param roomId 直播间ID
     * @param micState 静音状态
     * @return 设置结果
     */
    @PUT("westudy-studyroom/publisher/allMic/{hostUserId}/{roomId}")
    Call<LiveResponse> setAllMic(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId
            , @Query("micState") int micState
    );

    /**
     * 自己静麦/关麦
     * @param roomId 直播间ID
     * @param userId 用户ID
     * @param micState 麦克风状态
     * @return 设置结果
     */
    @PUT("westudy-studyroom/publisher/selfMic/{roomId}/{userId}")
    Call<LiveResponse> setSelfMic(
            @Path("roomId") int roomId,
            @Path("userId") long userId,
            @Query("micState") int micState
    );


    /**
     * 取消关注用户
     * @param userId 用户ID
     * @param unFollowUserId 要取消关注的用户ID
     * @return 返回结果
     */
    @GET("westudy-friend/user/unFollowUser")
    Call<LiveResponse> unFollowUser(
            @Query("userId") long userId,
            @Query("unFollowUserId") long unFollowUserId
    );

    /**
     * 创建直播间
     * @return 创建结果
     */
    @POST("westudy-studyroom/liveRoom/create")
    Call<LiveResponse> createLiveRoom(@Body RequestBody body);

    /**
     * 取消分片上传任务
     * @return 取消结果
     */
    @POST("westudy-studyroom/videoRecord/abort-multipart")
    Call<InitMultipartUploadResponse> abortMultipartUpload(@Body RequestBody body);

    /**
     * 获取用户直播状态信息
     * @param roomId 直播间ID
     * @param userId 用户ID
     * @return 直播状态信息
     */
    @GET("westudy-studyroom/publisher/statusInfo")
    Call<UserLiveStatusResponse> getUserLiveStatus(
            @Query("roomId") Integer roomId,
            @Query("userId") Long userId
    );

    /**
     * 获取直播间列表
     */
    @GET("westudy-studyroom/liveRoom/roomList")
    Call<LiveListResponse> getLiveRoomList(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("userId") Long userId,
            @Query("createTime") String createTime,
            @Query("privateRoomInclusive") boolean privateRoomInclusive,
            @Query("notCheckUserStatus") boolean notCheckUserStatus
    );

    /**
     * 根据用户ID获取学习时间
     * @param userId 用户ID
     * @return 学习时间信息
     */
    @GET("westudy-user/study/learnTime")
    Call<LearnTimeResponse> getLearnTime(@Query("userId") long userId);

    /**
     * 关闭直播间
     */
    @POST("westudy-studyroom/liveRoom/close")
    Call<LiveResponse> closeLiveRoom(@Body RequestBody body);

    /**
     * 设置恢复开启摄像头
     * @param roomId 直播间ID
     * @param userId 用户ID
     * @return 设置结果
     */
    @PUT("westudy-studyroom/publisher/resumeVideo/{roomId}/{userId}")
    Call<LiveResponse> resumeVideo(
            @Path("roomId") int roomId,
            @Path("userId") long userId);

    /**
     * 上传日志文件
     */
    @POST("westudy-user/upload/log-file/{userId}")
    Call<UploadAvatarResponse> uploadLogFile(
            @Path("userId") Long userId,
            @Body RequestBody body
    );

    /**
     * 启动直播任务
     * @param roomId 直播间ID
     * @param userId 用户ID
     * @return 启动结果
     */
    @POST("westudy-studyroom/publisher/liveTask/{roomId}/{userId}")
    Call<LiveSocketResponse> startLiveTask(
            @Path("roomId") int roomId,
            @Path("userId") long userId
    );

    /**
     * 加入直播间
     * @return 加入直播间结果
     */
    @POST("westudy-studyroom/liveRoom/join")
    Call<LiveResponse> joinLiveRoom(@Body RequestBody body);

    /**
     * 直播创建回调
     */
    @POST("westudy-studyroom/liveRoom/createCallBack")
    Call<LiveResponse> createCallBack(@Body RequestBody body);

    /**
     * 获取非VIP用户免费开播次数
     * @param userId 用户ID
     * @return 免费开播次数
     */
    @GET("westudy-studyroom/liveRoom/free/{userId}")
    Call<NoVipLiveResponse> getFreeLiveNum(@Path("userId") long userId);

    /**
     * 根据用户ID获取个人信息
     * @param id 用户ID
     * @return 个人信息
     */
    @GET("westudy-user/users/homepage/{id}")
    Call<PersonalInfoResponse> getPersonalInfo(@Path("id") long id);

    /**
     * 更新视频记录
     * @return 更新结果
     */
    @POST("westudy-studyroom/videoRecord/update")
    Call<UploadVideoResponse> updateVideoRecord(@Body RequestBody body);

    /**
     * 申请绑定用户为好友
     * @param userId 当前用户ID
     * @param friendsUserId 要绑定的用户ID
     * @param applyContent 申请好友所发的内容
     * @param friendsType 好友类型
     * @return 绑定结果
     */
    @GET("westudy-friend/user/applyBindFriends")
    Call<Object> applyBindFriends(@Query("userId") long userId,
                                  @Query("friendsUserId") long friendsUserId,
                                  @Query("applyContent") String applyContent,
                                  @Query("friendsType") int friendsType);

    /**
     * 同意上麦申请
     * @param hostUserId 房主用户ID
     * @param roomId 直播间ID
     * @param userId 用户ID
     * @return 同意结果
     */
    @PUT("westudy-studyroom/publisher/agree/{hostUserId}/{roomId}/{userId}")
    Call<LiveResponse> agreeMicApply(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId,
            @Path("userId") long userId);

    /**
     * 更新直播间
     * @return 更新结果
     */
    @POST("westudy-studyroom/liveRoom/updateRoom/v3")
    Call<LiveResponse> updateLiveRoom(@Body RequestBody body);

    /**
     * 删除视频记录
     * @return 删除结果
     */
    @POST("westudy-studyroom/videoRecord/delete")
    Call<UploadVideoResponse> deleteVideoRecord(@Body RequestBody body);

    /**
     * 获取直播间信息
     * @return 直播间信息
     */
    @GET("westudy-studyroom/liveRoom/roomInfo/{roomId}")
    Call<LiveResponse> getLiveRoomInfo(@Path("roomId") int roomId, @Query("userId") long userId);

    /**
     * 踢出麦上用户
     * @param ownerUserId 房主用户ID
     * @param targetUserId 目标用户ID
     * @param roomId 直播间ID
     * @return 踢出结果
     */
    @GET("westudy-studyroom/liveRoom/kickingUser")
    Call<LiveResponse> kickUser(@Query("ownerUserId") long ownerUserId, @Query("targetUserId") long targetUserId, @Query("roomId") int roomId);

    /**
     * 图片检测举报
     * @param roomId 直播间ID
     * @param userId 用户ID
     * @param body 请求体
     * @return 举报结果
     */
    @POST("westudy-studyroom/complaint/picCheck/{roomId}/{userId}")
    Call<LiveResponse> checkPicComplaint(
            @Path("roomId") int roomId,
            @Path("userId") long userId,
            @Body RequestBody body);

    /**
     * 申请上麦
     * @return 申请结果
     */
    @POST("westudy-studyroom/publisher/apply/v3")
    Call<LiveResponse> applyPublish(@Body RequestBody body);

    /**
     * 暂停推视频流
     * @return 暂停结果
     */
    @PUT("westudy-studyroom/publisher/pauseVideo/{roomId}/{userId}")
    Call<LiveResponse> pauseVideo(@Path("roomId") int roomId, @Path("userId") long userId);

    /**
     * 上传举报图片
     * @return 图片上传结果
     */
    @POST("westudy-studyroom/complaint/upload/image")
    Call<UploadImgResponse> uploadComplaintImage(@Body RequestBody body);

    /**
     * 添加视频记录
     * @return 添加结果
     */
    @POST("westudy-studyroom/videoRecord/add")
    Call<UploadVideoResponse> addVideoRecord(@Body RequestBody body);

    /**
     * 获取用户申请队列（上麦申请列表）
     * @param roomId 直播间ID
     * @param hostUserId 房主用户ID
     * @return 上麦申请列表
     */
    @GET("westudy-studyroom/publisher/applyList/{hostUserId}/{roomId}")
    Call<ApplyListResponse> getApplyList(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId);

    /**
     * 获取近期视频列表
     * @return 视频列表
     */
    @GET("westudy-studyroom/videoRecord/list")
    Call<RecentVideoResponse> getRecentVideos();

    /**
     * 关注用户
     * @param userId        当前用户的ID
     * @param followUserId  要关注的用户ID
     * @return 关注结果
     */
    @GET("westudy-friend/user/followUser")
    Call<LiveResponse> followUser(@Query("userId") long userId, @Query("followUserId") long followUserId);

    /**
     * 上传视频记录封面
     */
    @POST("westudy-studyroom/upload/videoRecordCover")
    Call<UploadImgResponse> uploadVideoRecordCover(@Body RequestBody body);

    /**
     * 上传视频分片
     * @return 分片上传结果
     */
    @POST("westudy-studyroom/videoRecord/upload-part")
    Call<InitMultipartUploadResponse> uploadVideoPart(@Body RequestBody body,@Query("uploadId") String uploadId,
                                                       @Query("key") String key, @Query("partNumber") Long partNumber);


    /**
     * 解除用户好友关系
     * @param userId 当前用户ID
     * @param relationUserId 要解除好友关系的用户ID
     * @return 解除结果
     */
    @GET("westudy-friend/user/unBindFriends")
    Call<Object> unbindFriends(@Query("userId") long userId, @Query("relationUserId") long relationUserId);

    /**
     * 管理员同意/拒绝取消申请上麦
     * @param roomId 房间ID
     * @param hostUserId 房主ID
     * @return 同意/拒绝结果
     */
    @POST("westudy-studyroom/publisher/ackCancelApplyPublish/{hostUserId}/{roomId}")
    Call<LiveResponse> ackCancelApplyPublish(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId,
            @Body RequestBody body);

    /**
     * 快速加入直播间
     * @return 加入结果
     */
    @GET("westudy-studyroom/liveRoom/quickJoinRoom")
    Call<QuickJoinResponse> getQuickJoinRoom();

    /**
     * 取消申请上麦
     * @param roomId 房间ID
     * @param userId 用户ID
     * @return 返回结果
     */
    @PUT("westudy-studyroom/publisher/cancel/{roomId}/{userId}")
    Call<LiveResponse> cancelPublish(
            @Path("roomId") int roomId,
            @Path("userId") long userId);

    /**
     * 完成分片上传任务
     * @return 完成结果
     */
    @POST("westudy-studyroom/videoRecord/complete-multipart")
    Call<InitMultipartUploadResponse> completeMultipartUpload(@Body RequestBody body);

    /**
     * 提交直播间举报
     * @param roomId 直播间ID
     * @param roomOwnerId 路径中的用户ID
     * @param complaintType 举报类型
     * @param complainedUserId 被举报人ID
     * @param content 举报内容
     * @param body 请求体
     * @return 举报结果
     */
    @POST("westudy-studyroom/complaint/submit/{roomId}/{userId}")
    Call<LiveResponse> submitLiveComplaint(
            @Path("roomId") int roomId,
            @Path("userId") long roomOwnerId,
            @Query("complaintType") int complaintType,
            @Query("complainedUserId") long complainedUserId,
            @Query("content")String content,
            @Body RequestBody body
    );

    /**
     * 获取最近的聊天记录
     * @param sendUserId 用户ID
     * @return 最近的聊天记录
     */
    @GET("westudy-websocket/chat/recentChatList")
    Call<RecentChatResponse> getRecentChatList(@Query("userId") long sendUserId);


}
