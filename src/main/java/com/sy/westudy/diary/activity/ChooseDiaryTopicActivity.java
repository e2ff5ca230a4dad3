/*
 * Lets the user pick or type a diary topic, saves it on the server and returns the saved id and
 * text to the calling screen. init wires the header, the text box and a flexbox tag list, then
 * calls loadHotTopics. That call fills the shared topics list through fillTopicList. Both the
 * header's right button and a tapped tag build the same JSON body of topic and userId and pass it
 * to saveTopic. On a success code, saveTopic sets RESULT_OK with the topic and finishes; a
 * sensitive-word code opens a confirm dialog instead.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.HotTagAdapter;
import com.sy.westudy.diary.bean.SaveTopicData;
import com.sy.westudy.diary.bean.SaveTopicResponse;
import com.sy.westudy.diary.bean.TopicHotData;
import com.sy.westudy.diary.bean.TopicHotResponse;
import com.sy.westudy.diary.bean.TopicRecommand;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.remote.MomentsApi;
import com.jaeger.library.StatusBarUtil;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 发布动态-选择话题页面
 */
public class ChooseDiaryTopicActivity extends BaseActivity {

    /**
     * Read from preferences in init and sent with both the history request and every save request.
     */
    public long userId;
    public CustomBaseHeader mHeader;
    public EditText topicEdit;
    public RecyclerView hot_tag_recycler;
    /**
     * This list object is handed to HotTagAdapter, so it must be changed in place and never
     * reassigned.
     */
    public List<TopicRecommand> topics;
    public HotTagAdapter hotTagAdapter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_choose_diary_topic;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init(){
        // Falls back to -1 when no id is stored, and that -1 is still sent to the server as is.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        mHeader = findViewById(R.id.choose_topic_header);
        mHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Sends whatever is in the text box at click time, untrimmed.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("topic",topicEdit.getText().toString());
                    jsonObject.put("userId",userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = jsonObject.toString();
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), jsonString);

                saveTopic(body);
            }
        });

        TextView rightText = mHeader.getTvRight();

        // Starts in the disabled look because the box is empty on open; afterTextChanged keeps
        // this in step afterwards.
        rightText.setClickable(false);
        // Pads the button text by 16dp on the left and right and none on the top and bottom.
        rightText.setPadding(DensityUtil.dpToPx(this,16),0,DensityUtil.dpToPx(this,16),0);
        rightText.setBackgroundResource(R.drawable.diary_comment_btn_disable_bg);
        rightText.setTextColor(getResources().getColor(R.color.base_hint_text));

        topicEdit = (EditText)findViewById(R.id.edit_topic);
        topicEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length above zero counts, so a single space turns the button on.
                if (s.length() > 0) {
                    rightText.setClickable(true);
                    rightText.setBackgroundResource(R.drawable.invite_request_mic_shape);
                    rightText.setTextColor(getResources().getColor(R.color.base_title));
                } else {
                    rightText.setClickable(false);
                    rightText.setBackgroundResource(R.drawable.diary_comment_btn_disable_bg);
                    rightText.setTextColor(getResources().getColor(R.color.base_hint_text));
                }
            }
        });
        // Clearing goes through ClearTextClickListener, which empties topicEdit and so also runs
        // the watcher above, disabling the button again.
        findViewById(R.id.edit_clear).setOnClickListener(new ClearTextClickListener(this));

        topics = new ArrayList<TopicRecommand>();
        hot_tag_recycler = (RecyclerView)findViewById(R.id.hot_tag_recycler);
        // Lays tags out left to right and wraps them onto new lines; vertical scrolling is forced
        // on.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        hot_tag_recycler.setLayoutManager(flexboxLayoutManager);
        hotTagAdapter = new HotTagAdapter(topics,this);
        hot_tag_recycler.setAdapter(hotTagAdapter);
        hotTagAdapter.setListener(new HotTagAdapter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int pos) {
                // pos is an index into the same topics list the adapter draws from, so header rows
                // sit at their own indexes too.
                TopicRecommand topicRecommand = topics.get(pos);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("topic",topicRecommand.getTopic());
                    jsonObject.put("userId",userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = jsonObject.toString();
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), jsonString);
                saveTopic(body);
            }
        });
        // Called last so the adapter and listener exist before the response can fill the list.
        loadHotTopics();
    }

    public final void loadHotTopics(){

        ApiClient.getInstance().create(MomentsApi.class).getHistoryRecommendTopics(userId).enqueue(new Callback<TopicHotResponse>() {
            @Override
            public void onResponse(Call<TopicHotResponse> call, Response<TopicHotResponse> response) {
                TopicHotResponse topicHotResponse = response.body();

                // A null body or any nonzero code gets the same failure toast as a network
                // failure.
                if (null != topicHotResponse && topicHotResponse.getCode()==0) {
                    TopicHotData data = topicHotResponse.getData();
                    if(data!=null){
                        List<String> historyTopics = data.getHistory();
                        List<TopicRecommand> hotTopics = data.getRecommend();
                        fillTopicList(historyTopics,hotTopics);
                    } else {
                        Toast.makeText(getApplicationContext(),"获取t-lgj-j话题失败",Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"获取t-lgj-j话题失败",Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(Call<TopicHotResponse> call, Throwable t) {

                Toast.makeText(getApplicationContext(),"获取t-lgj-j话题失败",Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Header rows use type 1 and an empty topic, while tag rows use type 2. For example, history
     * ["a","b"] with one recommended topic x gives five rows: the 历史话题 header, a, b, the 推荐话题
     * header, then x.
     */
    public final void fillTopicList(List<String> historyTopics,List<TopicRecommand> hotTopics){
        // Clears first so a repeated load replaces the rows instead of appending to them.
        topics.clear();
        // An empty or null history adds no history header at all.
        if (null != historyTopics && historyTopics.size()>0){
            topics.add(new TopicRecommand(false,"","历史话题",1));
            for(String topic : historyTopics){
                topics.add(new TopicRecommand(false,topic,"历史话题",2));
            }
        }
        // The recommended header is always added, even when hotTopics is null and no tags follow
        // it.
        topics.add(new TopicRecommand(false,"","推荐话题",1));
        if (null != hotTopics){
            for (TopicRecommand topicRecommand : hotTopics){
                // Relabels the server objects themselves and adds them to the list without
                // copying.
                topicRecommand.setHeader("推荐话题");
                topicRecommand.setType(2);
                topics.add(topicRecommand);
            }
        }
        // A full refresh is needed because the whole list may have changed, headers included.
        hotTagAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by the typed-topic button and tag taps, so both end in the same result handling.
     */
    public final void saveTopic(RequestBody body){
        ApiClient.getInstance().create(MomentsApi.class)
                .saveTopic(body).enqueue(new Callback<SaveTopicResponse>() {
            @Override
            public void onResponse(Call<SaveTopicResponse> call, Response<SaveTopicResponse> response) {

                SaveTopicResponse res = response.body();
                if(null != res ){
                    // A zero code with null data does nothing: no result, no toast, and the screen
                    // stays open.
                    if(res.getCode()==0){
                        SaveTopicData saveTopicData = res.getData();
                        if(saveTopicData!=null){
                            Intent intent = new Intent();
                            intent.putExtra("topicId",saveTopicData.getId());
                            intent.putExtra("topic",saveTopicData.getTopic());
                            ChooseDiaryTopicActivity.this.setResult(RESULT_OK,intent);
                            ChooseDiaryTopicActivity.this.finish();
                        }
                    }else if(res.getCode()==13002){
                        final CommonConfirmDialog dialog = new CommonConfirmDialog(ChooseDiaryTopicActivity.this);
                        String content = "检测到包含敏感词汇"+"（"+res.getMessage()+"）"+"，请删除后重新发布！";
                        dialog.setDialogTitle(content);
                        dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirmClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Only a null body leads here; Retrofit returns a null body for non-success
                    // HTTP status codes.
                    Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SaveTopicResponse> call, Throwable t) {

                // Covers network and conversion failures, with the same toast as a null body.
                Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 设置状态栏背景
     */
    @Override
    public void setStatusBar() {
        // Paints the status bar white with alpha 0, then light mode switches its icons to dark so
        // they stay visible.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

}
