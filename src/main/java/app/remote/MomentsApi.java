/*
 * Declares Retrofit endpoints for moments and topics. They cover publishing and forwarding posts
 * and paging the index, topic circle and comment lists. They also read a post, a comment thread or
 * its likes, like and unlike comments, follow, save and delete topics, report a post, and upload
 * moment, chat and jishi images. Each method only describes a request; the Call it returns is run
 * with execute() or enqueue(), once per instance. Uploads and most writes are POSTs taking a
 * RequestBody the caller builds, so encoding and content type are fixed where that body is
 * created.
 */
package app.remote;

import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DeleteReplyResponse;
import com.sy.westudy.diary.bean.DiaryDetailHeaderResponse;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.DiaryReplyDetailResponse;
import com.sy.westudy.diary.bean.DiaryReplyReponse;
import com.sy.westudy.diary.bean.DiaryZanResponse;
import com.sy.westudy.diary.bean.PostDiaryResponse;
import com.sy.westudy.diary.bean.SaveTopicResponse;
import com.sy.westudy.diary.bean.TopicDetailResponse;
import com.sy.westudy.diary.bean.TopicHotResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paging names differ by endpoint. getLearningCirclePage and getMomentsIndex send page and
 * pageSize, while getCommentDetail, getLikeList and getCommentList send page and size.
 * getMomentDetail and deleteMoment share the path moments/{id} and differ only by GET versus
 * DELETE. Retrofit rejects a null value for any path parameter when building the request. Null
 * boxed query values are left out, so submitDiaryComplaint with a null replyId sends no replyId
 * while still posting its body. deleteReply is a POST whose only input is a query id, so Retrofit
 * sends an empty body.
 */
public interface MomentsApi {

    // 保存话题
    @POST("westudy-moments/topic/save")
    Call<SaveTopicResponse> saveTopic(@Body RequestBody body);

    // 根据话题ID获取圈子列表
    @GET("westudy-moments/moments/learning-circle/page")
    Call<DiaryListResponse> getLearningCirclePage(
            @Query("topicId") Integer topicId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    // 删除话题
    @DELETE("westudy-moments/topic/delete/{userId}")
    Call<CommentResponse> deleteTopic(@Path("userId") Long userId);

    // 获取话题详情
    @POST("westudy-moments/topic/topic_detail")
    Call<TopicDetailResponse> getTopicDetail(@Body RequestBody body);

    // 获取首页圈子列表
    @GET("westudy-moments/moments/index")
    Call<DiaryListResponse> getMomentsIndex(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("createTime") String createTime
    );

    // 根据ID获取圈子内容
    @GET("westudy-moments/moments/{id}")
    Call<DiaryDetailHeaderResponse> getMomentDetail(@Path("id") Integer id);

    // 获取评论详情
    @GET("westudy-moments/comments/detail")
    Call<DiaryReplyDetailResponse> getCommentDetail(
            @Query("id") Integer id,
            @Query("userId") Long userId,
            @Query("page") Integer page,
            @Query("size") Integer size
    );

    // 添加评论或者回复
    @POST("westudy-moments/comments/add")
    Call<CommentResponse> addComment(@Body RequestBody body);

    // 上传jishi图片
    @POST("westudy-user/upload/jishi-image")
    Call<UploadAvatarResponse> uploadJishiImage(@Body RequestBody body);

    // 发布动态
    @POST("westudy-moments/moments/publish")
    Call<PostDiaryResponse> publishMoment(@Body RequestBody body);

    // 获取点赞列表
    @GET("westudy-moments/moments/likeList")
    Call<DiaryZanResponse> getLikeList(
            @Query("targetId") Integer targetId,
            @Query("type") Integer type,
            @Query("page") Integer page,
            @Query("size") Integer size
    );

    // 上传聊天图片
    @POST("westudy-user/upload/chat-image")
    Call<UploadAvatarResponse> uploadChatImage(@Body RequestBody body);

    // 点赞评论
    @POST("westudy-moments/comments/like")
    Call<CommentResponse> likeComment(@Body RequestBody body);

    // 举报动态
    @POST("westudy-studyroom/complaint/diary")
    Call<CommentResponse> submitDiaryComplaint(
            @Query("userId") Long userId,
            @Query("complaintType") Integer complaintType,
            @Query("complainedObjType") Integer complainedObjType,
            @Query("diaryId") Integer diaryId,
            @Query("replyId") Integer replyId,
            @Query("content") String content,
            @Body RequestBody body
    );

    // 取消点赞评论
    @POST("westudy-moments/comments/notlike")
    Call<CommentResponse> unlikeComment(@Body RequestBody body);

    // 发布转发的朋友圈
    @POST("westudy-moments/user/forward/moments/publish")
    Call<PostDiaryResponse> publishForwardMoment(@Body RequestBody body);

    // 上传学习圈图片
    @POST("westudy-moments/moments/upload/image")
    Call<UploadImgResponse> uploadMomentImage(@Body RequestBody body);

    // 删除圈子
    @DELETE("westudy-moments/moments/{id}")
    Call<CommentResponse> deleteMoment(@Path("id") Integer id);

    // 删除回复
    @POST("westudy-moments/comments/delete/reply")
    Call<DeleteReplyResponse> deleteReply(@Query("id") Integer id);

    // 关注话题
    @POST("westudy-moments/topic/attention")
    Call<CommentResponse> followTopic(@Body RequestBody body);

    // 根据历史选择推送话题
    @GET("westudy-moments/topic/history_recommend")
    Call<TopicHotResponse> getHistoryRecommendTopics(@Query("userId") Long userId);

    // 获取评论列表
    @GET("westudy-moments/moments/commentList")
    Call<DiaryReplyReponse> getCommentList(
            @Query("diaryId") Integer diaryId,
            @Query("page") Integer page,
            @Query("size") Integer size
    );
}
