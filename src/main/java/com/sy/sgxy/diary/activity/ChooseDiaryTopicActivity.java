/*
 * Shows a screen where the user picks or types a diary topic and saves it to the server. On start
 * it reads the stored user id, then fetches history and recommended topics and flattens them into
 * one list shared with HotTagAdapter, which lays them out as wrapping rows. Tapping a tag or the
 * header's right button sends the topic text with the user id through saveTopic. On success the
 * new topic's id and text are returned to the caller as the activity result and the screen closes.
 * Code 13002 instead opens a dialog quoting the server message.
 */
package com.sy.sgxy.diary.activity;

import a9.a0_2;
import a9.g0_2;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.adapter.HotTagAdapter;
import com.sy.sgxy.diary.bean.SaveTopicData;
import com.sy.sgxy.diary.bean.SaveTopicResponse;
import com.sy.sgxy.diary.bean.TopicHotData;
import com.sy.sgxy.diary.bean.TopicHotResponse;
import com.sy.sgxy.diary.bean.TopicRecommand;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.CustomBaseHeader;

import java.util.ArrayList;
import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;
import p4.CommentService;
import y2.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseDiaryTopicActivity extends BaseActivity {

    /**
     * Read from preferences in init; it is -1 when no id is stored, and that value is still sent
     * to the server.
     */
    private long userId;
    private CustomBaseHeader header;
    private EditText topicInput;
    private RecyclerView topicRecycler;
    /**
     * The same list instance is handed to hotTagAdapter, so it is refilled in place and never
     * replaced.
     */
    private List<TopicRecommand> topicList;
    private HotTagAdapter hotTagAdapter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_choose_diary_topic;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorThemeYellow),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    /**
     * Package-private so ClearInputClickListener can empty the field.
     */
    EditText getTopicInput() {
        return topicInput;
    }

    private void init(){
        // Must run before loadHotTopics and before any save, since both send this id.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1L);
        header = findViewById(R.id.main_header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                //保存话题
                JSONObject paramsJson = new JSONObject();
                try {
                    // topicInput is assigned further down in init, but it is only read here when
                    // the button is clicked, after init has finished.
                    paramsJson.put("topic", topicInput.getText().toString());
                    paramsJson.put("userId",userId);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String paramsJsonStr = paramsJson.toString();
                // The JSON text is paired with a UTF-8 JSON media type into the request body that
                // saveTopic posts.
                g0_2 params = g0_2.d(a0_2.f("application/json; charset=utf-8"), paramsJsonStr);
                saveTopic(params);
            }
        });
        // The right button starts non-clickable and greyed, because the input starts empty.
        final TextView rightButton = header.getTvRight();
        rightButton.setClickable(false);
        rightButton.setPadding(DensityUtil.dp2px(this, 16f),0,DensityUtil.dp2px(this, 16f),0);
        rightButton.setBackgroundResource(R.drawable.shape_image_upload_btn);
        rightButton.setTextColor(getResources().getColor(R.color.colorTextIsGray));

        topicInput = findViewById(R.id.topic_input);
        topicInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit, so clearing the text (typing or the clear button)
                // greys the button again, and any character makes it clickable, green and white.
                if (s.length() > 0) {
                    rightButton.setClickable(true);
                    rightButton.setBackgroundResource(R.drawable.shape_image_upload_green_btn);
                    rightButton.setTextColor(getResources().getColor(R.color.colorWhite));
                }else{
                    rightButton.setClickable(false);
                    rightButton.setBackgroundResource(R.drawable.shape_image_upload_btn);
                    rightButton.setTextColor(getResources().getColor(R.color.colorTextIsGray));
                }
            }
        });

        View clearInput = findViewById(R.id.input_clear);
        // The listener keeps this activity so it can reach topicInput through getTopicInput.
        clearInput.setOnClickListener(new ClearInputClickListener(this));
        topicList = new ArrayList<>();
        topicRecycler = (RecyclerView) findViewById(R.id.topic_recycler);

        // Row direction with wrap places tags side by side and moves to a new line when a row is
        // full.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(ChooseDiaryTopicActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //允许竖直滚动
                return true;
            }
        };
        topicRecycler.setLayoutManager(flexboxLayoutManager);

        hotTagAdapter = new HotTagAdapter(topicList,this);
        topicRecycler.setAdapter(hotTagAdapter);
        hotTagAdapter.setListener(new HotTagAdapter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int clickPosition) {
                // clickPosition indexes topicList directly, so it counts the section header rows
                // that buildTopicList inserts.
                TopicRecommand topicRecommand = topicList.get(clickPosition);
                JSONObject paramsJson = new JSONObject();
                try{
                    paramsJson.put("topic",topicRecommand.getTopic());
                    paramsJson.put("userId",userId);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String paramsJsonStr = paramsJson.toString();
                g0_2 params = g0_2.d(a0_2.f("application/json; charset=utf-8"), paramsJsonStr);
                saveTopic(params);
            }
        });
        // Runs last, after the adapter is attached, because buildTopicList calls
        // notifyDataSetChanged on hotTagAdapter.
        loadHotTopics();
    }

    /**
     * 加载历史话题和推荐话题
     */

    private void loadHotTopics(){
        CommentService service = ApiClient.getInstance().create(CommentService.class);
        Call<TopicHotResponse> call = service.getHotTopics(userId);
        call.enqueue(new Callback<TopicHotResponse>() {
            @Override
            public void onResponse(Call<TopicHotResponse> call, Response<TopicHotResponse> response) {
                TopicHotResponse body = response.body();
                // Stays false unless the body exists, its code is 0 and it has data, so each of
                // those cases shows the same failure toast.
                boolean isOK = false;
                if(body != null && body.getCode() == 0){
                    TopicHotData data = body.getData();
                    if(data != null){
                        isOK = true;
                        List<String> historyTopics = data.getHistory();
                        List<TopicRecommand> recommandTopics = data.getRecommend();

                        buildTopicList(historyTopics,recommandTopics);
                    }
                }
                if(!isOK){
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
     * Rows built with 1 as the last argument have empty topic text and mark the start of a
     * section; rows with 2 hold topics. Example: history ["a","b"] and one recommendation r gives
     * 5 rows: history header, "a", "b", recommend header, r. With no history, the history header
     * is skipped too.
     */
    private void buildTopicList(List<String> historyTopics, List<TopicRecommand> recommandTopics){
        topicList.clear();
        if(historyTopics != null && historyTopics.size() > 0){
            topicList.add(new TopicRecommand(false,"","历史话题",1));
            for(String topic:historyTopics){
                topicList.add(new TopicRecommand(false,topic,"历史话题",2));
            }
        }
        //添加推荐话题
        topicList.add(new TopicRecommand(false,"","推荐话题",1));
        if(recommandTopics != null){
            for(TopicRecommand recommand:recommandTopics){
                // Server objects are reused as rows, with their header and type overwritten so
                // they match the rows built for history.
                recommand.setHeader("推荐话题");
                recommand.setType(2);
                topicList.add(recommand);
            }
        }
        // One full refresh after the list is rebuilt, since the list was cleared and refilled in
        // place.
        hotTagAdapter.notifyDataSetChanged();
    }

    private void saveTopic(g0_2 params){
        CommentService service = ApiClient.getInstance().create(CommentService.class);
        Call<SaveTopicResponse> call = service.saveTopic(params);
        call.enqueue(new Callback<SaveTopicResponse>() {
            @Override
            public void onResponse(Call<SaveTopicResponse> call, Response<SaveTopicResponse> response) {
                SaveTopicResponse body = response.body();
                if(body != null){
                    // Code 0 with null data neither closes the screen nor shows anything.
                    if(body.getCode() == 0){
                        SaveTopicData data = body.getData();
                        if(data != null){
                            Intent data1 = new Intent();
                            // The caller reads these two extras from the RESULT_OK intent.
                            data1.putExtra("topicId",data.getId());
                            data1.putExtra("topic",data.getTopic());
                            setResult(RESULT_OK,data1);
                            ChooseDiaryTopicActivity.this.finish();
                        }
                    }else if(body.getCode() == 13002){
                        final CommonConfirmDialog dialog = new CommonConfirmDialog(ChooseDiaryTopicActivity.this);
                        dialog.setContentText("检测到包含敏感词汇（"+body.getMessage() + "），请删除后重新发布！");
                        dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirmClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }else{
                    // A null body (for example a non-2xx response) and a network failure both end
                    // in this toast.
                    Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SaveTopicResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }
}
