/*
 * Lists study items, each with an action button whose label and style follow the item's status,
 * plus its icon, content, timer mode and today's study count. The host sets the shared timing flag
 * through setTiming, and start buttons pick up the disabled style on their next bind. A button tap
 * goes through AspectManager as an AspectJ join point to checkAndStart, which asks the live room
 * API for the current user's room state. The asynchronous reply then either shows a toast or calls
 * startLearnDetail, which opens the timing screen and asks the owning fragment to refresh.
 */
package com.sy.westudy.learntime.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.fragments.TFragment;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.utils.SharedPreUtil;

import app.remote.LiveRoomApi;
import aspect.AspectManager;
import closure.TimeClickClosure;
import org.aspectj.lang.JoinPoint;
import app.util.ApiClient;
import org.aspectj.runtime.reflect.Factory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {

    public Context context;
    public List<LearnContentBean> contents;
    public TFragment fragment;
    /**
     * True while a session is being timed. It is read at bind time to style the buttons and read
     * again when the live status reply arrives.
     */
    public boolean timing = false;
    public long currentUserId;

    public TimeAdapter(Context context, TFragment fragment, List<LearnContentBean> contents) {
        this.context = context;
        this.contents = contents;
        this.fragment = fragment;
        // User id read once at construction, -1 if the preference is absent; it is sent with the
        // live status request.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView funcText;
        public ImageView icon;
        public TextView learnContentText;
        public TextView modeMinText;
        public TextView learnTimesText;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            funcText = itemView.findViewById(R.id.func_text);
            icon = itemView.findViewById(R.id.icon);
            learnContentText = itemView.findViewById(R.id.learn_content);
            modeMinText = itemView.findViewById(R.id.mode_min);
            learnTimesText = itemView.findViewById(R.id.learn_times);
        }
    }

    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_time_list_item, parent, false);
        return new TimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
        LearnContentBean item = contents.get(position);
        int status = item.getStatus();
        // Status 1 shows a white "Start" button, 2 and 13 show a "timing" label, and 12 shows a
        // "paused" label. Any other value sets no text or style here, so the button keeps what the
        // recycled holder last showed.
        if (status == 1) {
            holder.funcText.setText("开始");
            holder.funcText.setTextColor(Color.WHITE);
            // While timing is true the start button keeps its label but takes the disabled
            // background. It stays clickable, and the reply handler answers with a toast instead.
            if (timing) {
                holder.funcText.setBackgroundResource(R.drawable.time_list_start_disable_bg);
            } else {
                holder.funcText.setBackgroundResource(R.drawable.time_list_start_bg);
            }
        } else if (status == 2||status==13) {
            holder.funcText.setText("正在计时中…");
            holder.funcText.setTextColor(context.getResources().getColor(R.color.base_title));
            holder.funcText.setBackgroundResource(R.drawable.time_list_pause_bg);
        } else if (status == 12) {
            holder.funcText.setText("暂停中");
            holder.funcText.setTextColor(Color.parseColor("#9E9E9E"));
            holder.funcText.setBackgroundResource(R.drawable.time_list_pause_bg);
        }

        // The status is captured now, so the reply is judged by the status at bind time, not at
        // tap time.
        holder.funcText.setOnClickListener(new TimeStartClickListener(this, status, item));

        Glide.with(context).load(item.getImageUrl()).into(holder.icon);
        holder.learnContentText.setText(item.getContent());
        // Model 1 is labelled count-up with no length; any other model shows a countdown of
        // getMinutes() minutes.
        if(item.getModel()==1){
            holder.modeMinText.setText("正计时");
        }else{
            holder.modeMinText.setText("倒计时："+item.getMinutes()+"分钟");
        }

        int curDayCount = item.getCurDayCount();
        // A count of zero or less hides the line. Visibility is set in both branches, so a
        // recycled row can't keep it shown.
        if(curDayCount>0){
            holder.learnTimesText.setText("今日已学习"+curDayCount+"次");
            holder.learnTimesText.setVisibility(View.VISIBLE);
        }else{
            holder.learnTimesText.setVisibility(View.GONE);
        }
    }

    public void setTiming(boolean timing) {
        this.timing = timing;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }


    // Clicks are routed through AspectManager, which then runs checkAndStart.
    public static class TimeStartClickListener implements View.OnClickListener{
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final TimeAdapter adapter;
        /**
         * Item status at bind time; the reply handler compares only status 1 with the timing flag.
         */
        public final int status;
        public final LearnContentBean bean;

        static {
            initJoinPoints();
        }

        public TimeStartClickListener(TimeAdapter adapter, int status, LearnContentBean bean) {
            this.adapter = adapter;
            this.status = status;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, joinPoint};
                // Wraps the listener, view and join point in a closure for
                // AspectManager.aroundOnClick; any throwable from the advice goes to sneakyThrow.
                aspectManager.aroundOnClick(new TimeClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("TimeAdapter.java", TimeStartClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.adapter.TimeAdapter$1", "android.view.View", "v", "", "void"), 101);
        }

        public static final void checkAndStart(TimeStartClickListener timeStartClickListener, View v, JoinPoint joinPoint){
            // Queries the live room state for the adapter's user id, passing null as the first
            // argument. LiveStatusCallback handles the reply asynchronously, so nothing starts
            // until it arrives.
            Call<UserLiveStatusResponse> call = ApiClient.getInstance().create(LiveRoomApi.class)
                    .getUserLiveStatus(null, timeStartClickListener.adapter.currentUserId);
            call.enqueue(new TimeStartClickListener.LiveStatusCallback(timeStartClickListener));
        }

        // Rethrows any throwable from the advice without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class LiveStatusCallback implements Callback<UserLiveStatusResponse>{

            public final TimeStartClickListener listener;

            public LiveStatusCallback(TimeStartClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse body = response.body();
                // Only a non-null body with code 0 and non-null data leads anywhere; any other
                // reply is dropped without feedback.
                if(body!=null&&body.getCode()==0){
                    UserLiveStatusData data = body.getData();
                    if(data!=null){
                        // Only room state 0 lets the start go ahead. Any other value shows a long
                        // toast saying the user is currently in a mic-link room.
                        if(data.getInRoomState()==0){
                            // A start tap while timing is on only shows a toast asking the user to
                            // stay focused. Taps on running or paused items, or any tap while
                            // timing is off, open the detail screen.
                            if(listener.status==1&&listener.adapter.timing){
                                Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                            }else{
                                listener.adapter.startLearnDetail(listener.adapter.currentUserId, listener.bean);
                            }
                        }else{
                            Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {

            }
        }
    }

    /**
     * Puts the item's id, mode, content, background id, background url, copy text and steep flag
     * in the intent, with quickStart set to true. The minutes extra is added only for mode 2.
     * After launching the activity, it calls requestRefresh on the fragment.
     */
    public final void startLearnDetail(long userId, LearnContentBean item){
        int mode = item.getModel();
        Intent intent = new Intent(context, LearnTimeDetailKotlinActivity.class);
        intent.putExtra("contentId", item.getId());
        intent.putExtra("mode", mode);
        intent.putExtra("learnContent", item.getContent());
        intent.putExtra("bgId", item.getBackgroundId());
        intent.putExtra("bgUrl",item.getBackgroundUrl());
        intent.putExtra("bgText", item.getCopy());
        intent.putExtra("quickStart", true);
        intent.putExtra("inMode", item.isSteep());
        if (mode == 2) {
            intent.putExtra("min", item.getMinutes());
        }
        context.startActivity(intent);
        fragment.requestRefresh();
    }
}
