/*
 * Declares Retrofit endpoints for study timing and learning content. These cover starting,
 * stopping and submitting a timer, confirming or cancelling a session, and saving, listing,
 * updating and deleting content. Others fetch white-noise tracks, the study background, done info,
 * the overview and chart data. The chart queries pass startTime and endTime through as plain
 * strings, so the caller decides their format. No method runs a request by itself; each returned
 * Call must be executed or enqueued.
 */
package app.remote;

import com.sy.westudy.learntime.bean.LearnAllTimeResponse;
import com.sy.westudy.learntime.bean.LearnBgTextResponse;
import com.sy.westudy.learntime.bean.LearnChartResponse;
import com.sy.westudy.learntime.bean.LearnChartWeekResponse;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.learntime.bean.LearnDoneResponse;
import com.sy.westudy.learntime.bean.LearnInfoResponse;
import com.sy.westudy.learntime.bean.LearnOverviewResponse;
import com.sy.westudy.learntime.bean.LearnStartTimeResponse;
import com.sy.westudy.learntime.bean.LearnStopTimeResponse;
import com.sy.westudy.learntime.bean.LearnTimeMusicBeanResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * addStartTiming, addStopTiming and addAllTiming all POST to the same timing path. They differ
 * only in the body the caller sends and the type the reply is parsed into, so pairing a body with
 * the wrong method parses the reply into the wrong type. deleteLearnContent is the only path here
 * with a leading slash, which Retrofit resolves from the host root rather than under any path in
 * the base URL. fastLearnContent is a POST with no body argument, so Retrofit sends an empty body.
 */
public interface LearnTimeApi {

    // 按日期获取学习图表数据
    @GET("westudy-user/learn/time/chart/reference/date")
    Call<LearnChartResponse> getLearnChartByDate(
            @Query("startTime") String startTime,
            @Query("endTime") String endTime
    );

    // 获取用户打卡数据
    @GET("westudy-user/study/learnInfo")
    Call<LearnInfoResponse> getLearnInfo(@Query("userId") long userId);

    // 停止计时
    @POST("westudy-user/study/user/add/timing")
    Call<LearnStopTimeResponse> addStopTiming(@Body RequestBody body);

    // 获取白噪音数据
    @GET("westudy-user/learn/whiteNoise/list")
    Call<LearnTimeMusicBeanResponse> getWhiteNoiseList();

    // 获取学习完成信息
    @GET("westudy-user/study/user/learn-time/study-info")
    Call<LearnDoneResponse> getLearnDoneInfo();

    // 取消学习时长
    @GET("westudy-user/learn/cancel")
    Call<LearnContentResponse> cancelLearn();

    // 学习数据总览
    @GET("westudy-user/learn/time/overview")
    Call<LearnOverviewResponse> getLearnTimeOverview();

    // 向后端保存学习内容
    @POST("westudy-user/learn/content/save")
    Call<LearnContentResponse> saveLearnContent(@Body RequestBody body);

    // 确定学习时长
    @GET("westudy-user/learn/confirm")
    Call<LearnStopTimeResponse> confirmLearn();

    // 提交计时，获取所有学习时长
    @POST("westudy-user/study/user/add/timing")
    Call<LearnAllTimeResponse> addAllTiming(@Body RequestBody body);

    // 获取学习数据
    @GET("westudy-user/learn/content/list")
    Call<LearnContentListResponse> getLearnContentList();

    // 更新学习内容
    @PUT("westudy-user/learn/content/update")
    Call<LearnContentResponse> updateLearnContent(@Body RequestBody body);

    // 按周获取学习图表数据
    @GET("westudy-user/learn/time/chart/reference/week")
    Call<LearnChartWeekResponse> getLearnChartByWeek();

    // 删除学习数据记录
    @DELETE("/westudy-user/learn/content/delete/{id}")
    Call<LearnContentResponse> deleteLearnContent(@Path("id") Integer id);

    // 获取学习界面背景
    @GET("westudy-user/learn/content/background")
    Call<LearnBgTextResponse> getLearnBackground();

    // 按内容获取学习图表数据
    @GET("westudy-user/learn/time/chart/reference/content")
    Call<LearnChartResponse> getLearnChartByContent(
            @Query("startTime") String startTime,
            @Query("endTime") String endTime
    );

    // 快速学习
    @POST("westudy-user/learn/content/fast")
    Call<LearnContentResponse> fastLearnContent();

    // 开始计时
    @POST("westudy-user/study/user/add/timing")
    Call<LearnStartTimeResponse> addStartTiming(@Body RequestBody body);
}
