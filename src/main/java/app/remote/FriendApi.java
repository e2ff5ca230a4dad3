/*
 * Declares Retrofit endpoints for finding users by name or invite code, listing friends and
 * recommended users, and paging the moments of followed users. Each method only describes a
 * request. The returned Call sends nothing until the caller runs execute() or enqueue(), and the
 * reply is converted to the declared response type by the converter set on the Retrofit instance.
 */
package app.remote;

import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.follow.bean.RecommendResponse;
import com.sy.westudy.follow.bean.SearchResponse;
import com.sy.westudy.follow.bean.searchInviteCode;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both friend-list methods are POSTs whose RequestBody is sent as the caller built it, so its
 * content type and shape are set where it is created. When a boxed page or pageSize argument is
 * null, Retrofit leaves that parameter out of the query string rather than sending it empty.
 */
public interface FriendApi {

    // 搜索用户（根据name）
    @GET("westudy-user/users/list/search")
    Call<SearchResponse> searchUsers(
            @Query("name") String name,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    // 查看好友列表
    @POST("westudy-friend/user/friends")
    Call<FriendResponse> getFriends(@Body RequestBody body);

    // 推荐好友（分页）
    @GET("westudy-friend/user/recommend")
    Call<RecommendResponse> getRecommendFriends(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    // 查看关注动态列表（分页）
    @GET("westudy-moments/moments/follows/page")
    Call<DiaryListResponse> getFollowMomentsPage(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    // 查看好友列表
    @POST("westudy-friend/user/friendsList")
    Call<FriendResponse> getFriendsList(@Body RequestBody body);

    // 搜索用户，使用邀请码
    @GET("westudy-user/users/inviteCode/search")
    Call<searchInviteCode> searchByInviteCode(
            @Query("inviteCode") String inviteCode,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );


}
