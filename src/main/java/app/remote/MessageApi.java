/*
 * Declares Retrofit HTTP endpoints for chat lists, like, comment and forward notifications, unread
 * chat messages, system messages, friend-request records, ignore checks and friend binding.
 * Retrofit builds the implementation from the annotations. Each method only returns a Call, and no
 * request goes out until the caller executes or enqueues it. The response body is then converted
 * into the named response type. Paths carry no leading slash, so they resolve beneath the base
 * URL's path. Query arguments left null are dropped from the URL rather than sent empty.
 */
package app.remote;

import com.sy.westudy.message.bean.FriendIgnoreResponse;
import com.sy.westudy.message.bean.FriendOPResponse;
import com.sy.westudy.message.bean.MessageApplyFriendResponse;
import com.sy.westudy.message.bean.MessageForwardResponse;
import com.sy.westudy.message.bean.MessageReplyReponse;
import com.sy.westudy.message.bean.MessageResponse;
import com.sy.westudy.message.bean.MessageZanResponse;
import com.sy.westudy.message.bean.SystemMessageResponse;
import com.sy.westudy.message.bean.UnReadMessageResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paging endpoints differ in parameter names. The like, forward and comment lists take page and
 * size, while system messages take page and pageSize, listed before the user id. getUnreadMessages
 * passes every argument, ids included, as String, where the other methods here send Long ids.
 * pageFriendRecords alone sends its criteria as a request body, which the caller builds.
 */
public interface  MessageApi {

    /**
     * 获取聊天列表
     */
    @GET("westudy-message/message")
    Call<MessageResponse> getMessageList(@Query("userId") Long userId);


    /**
     * 查询点赞消息
     */
    @GET("westudy-moments/comments//likeList")
    Call<MessageZanResponse> getLikeList(@Query("userId")Long userId, @Query("page")Integer page, @Query("size") Integer size);

    /**
     * 好友请求申请记录
     */
    @POST("westudy-friend/user/pageFriendsRecord")
    Call<MessageApplyFriendResponse> pageFriendRecords(@Body RequestBody body);

    /**
     *  分页查询转发消息
     */
    @GET("westudy-moments/user/forward/page")
    Call<MessageForwardResponse> getForwardPage(@Query("userId")Long userId,@Query("page") Integer page,@Query("size") Integer size);


    /**
     * 获取未读信息
     */
    @GET("westudy-websocket/chat/unread")
    Call<UnReadMessageResponse> getUnreadMessages(@Query("userId") String userId,
                                                  @Query("type") String type,
                                                  @Query("maxReadId") String maxReadId,
                                                  @Query("destId") String destId);

    /**
     * 判断用户是否被忽略
     */
    @GET("westudy-friend/user/ignore")
    Call<FriendIgnoreResponse> getIgnoredFriends(@Query("userId") Long userId,
                                                 @Query("friendUserId")Long friendUserId);

    /**
     * 系统消息
     */
    @GET("westudy-message/message/_system")
    Call<SystemMessageResponse> getSystemMessages(@Query("page") Integer page,
                                                  @Query("pageSize") Integer pageSize,
                                                  @Query("userId") Long userId);
    /**
     * 处理好友关系
     */
    @GET("westudy-friend/user/bindFriends")
    Call<FriendOPResponse> bindFriends(@Query("userId") Long userId,
                                       @Query("friendsUserId") Long friendsUserId,
                                       @Query("actionType") Integer actionType);

    /**
     * 分页查询评论消息
     */
    @GET("westudy-moments/comments//page/message")
    Call<MessageReplyReponse> getReplyMessages(@Query("userId")Long userId,
                                               @Query("page") Integer page,
                                               @Query("size")Integer size);

}
