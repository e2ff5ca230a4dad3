/*
 * Declares Retrofit endpoints for discussion groups and check-in groups. These cover creating,
 * updating, dissolving and leaving groups, reading their info, members, member counts, day totals
 * and stay time, and paging group dynamics. Every method returns a Call that sends nothing until
 * execute() or enqueue() runs, and a Call instance runs only once, so a retry needs clone(). Reads
 * and the dissolve and leave actions are GETs that carry all input in the query string. The
 * create, update, nickname and add-user actions are POSTs whose body the caller assembles as a raw
 * RequestBody.
 */
package app.remote;

import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.DakaGroupListResponse;
import com.sy.westudy.group.bean.DakaTaotaiResponse;
import com.sy.westudy.group.bean.DakaUserSortResponse;
import com.sy.westudy.group.bean.DiscussGroupListResponse;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.group.bean.GroupMemberResponse;
import com.sy.westudy.group.bean.GroupStayTimeResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paging arguments are not named alike across endpoints. getGroupMembers, getDiscussGroupList and
 * getGroupDynamics send currPage, while getClockGroupMemberDays and getGroupListByType send page,
 * so a new method must copy the name its endpoint expects. When a boxed Integer or String argument
 * is null, Retrofit leaves that parameter out of the URL. For example, getGroupListByType(1, uid,
 * 1, 20, null) sends type, userId, page and pageSize but no createTime. getGroupSimpleInfo and
 * getGroupInfo parse into the same response type, but only the second passes userId.
 */
public interface GroupApi {

    // 获取打卡群成员人数
    @GET("westudy-group/group/find/clockGroupMemberCount")
    Call<DakaTaotaiResponse> getClockGroupMemberCount(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 分页查找群成员列表
    @GET("westudy-group/group/user/list")
    Call<GroupMemberResponse> getGroupMembers(
            @Query("groupId") String groupId,
            @Query("userId") String userId,
            @Query("currPage") Integer currPage,
            @Query("pageSize") Integer pageSize
    );

    // 解散群
    @GET("westudy-group/group/dissolution")
    Call<BaseStringResponse> dissolveGroup(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 获取打卡群成员总天数
    @GET("westudy-group/group/find/clockGroupMemberDays")
    Call<DakaUserSortResponse> getClockGroupMemberDays(
            @Query("groupId") String groupId,
            @Query("userId") String userId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    // 根据ID查找群简要信息
    @GET("westudy-group/group/find/groupSimpleInfo")
    Call<GroupInfoResponse> getGroupSimpleInfo(
            @Query("groupId") String groupId
    );

    // 分页获取讨论群列表
    @GET("westudy-group/group/page/lists")
    Call<DiscussGroupListResponse> getDiscussGroupList(
            @Query("typeId") Integer typeId,
            @Query("userId") String userId,
            @Query("currPage") Integer currPage,
            @Query("pageSize") Integer pageSize
    );

    // 新建打卡群
    @POST("westudy-group/group/createClock")
    Call<DakaGroupDetailResponse> createClockGroup(@Body RequestBody body);

    // 按类型获取群列表
    @GET("westudy-group/group/find/groupListByType")
    Call<DakaGroupListResponse> getGroupListByType(
            @Query("type") Integer type,
            @Query("userId") String userId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("createTime") String createTime
    );

    // 根据ID查找群详细信息
    @GET("westudy-group/group/find/groupInfo")
    Call<GroupInfoResponse> getGroupInfo(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 更新群内昵称
    @POST("westudy-group/group/update/group-nick-name")
    Call<GroupInfoResponse> updateGroupNickName(@Body RequestBody body);

    // 获取群动态信息
    @GET("westudy-group/groupMember/group-dynamics/page")
    Call<DiaryListResponse> getGroupDynamics(
            @Query("groupId") String groupId,
            @Query("currPage") Integer currPage,
            @Query("pageSize") Integer pageSize
    );

    // 邀请用户入群（添加到群成员）
    @POST("westudy-group/group/addUser")
    Call<GroupInfoResponse> addGroupUser(@Body RequestBody body);

    // 根据ID查找打卡群
    @GET("westudy-group/group/find/clockGroupInfo")
    Call<DakaGroupDetailResponse> getClockGroupInfo(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 退群
    @GET("westudy-group/group/signOutGroup")
    Call<BaseStringResponse> signOutGroup(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 创建讨论群
    @POST("westudy-group/group/create")
    Call<GroupInfoResponse> createGroup(@Body RequestBody body);

    // 获取群停留时长
    @GET("westudy-group/group/pre/stay")
    Call<GroupStayTimeResponse> getPreStayTime(
            @Query("groupId") String groupId
    );

    // 更新讨论群信息
    @POST("westudy-group/group/update")
    Call<GroupInfoResponse> updateGroup(@Body RequestBody body);
}
