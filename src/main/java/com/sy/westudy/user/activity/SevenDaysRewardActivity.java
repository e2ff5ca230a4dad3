/*
 * Shows a seven-day reward ticket list in a vertical RecyclerView. initViewsAndEvents parses a
 * fixed JSON array of seven entries into the tickets field with Gson, then init attaches a
 * TicketAdapter. That inner adapter reads the same field for its item count and for each bound
 * row. Each row shows the day, the duration in minutes and a button whose text, background and
 * colors depend on the entry's type string.
 */
package com.sy.westudy.user.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.TicketBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

//七天连续领取宝箱
public class SevenDaysRewardActivity extends BaseActivity {

    /**
     * Shared by the activity and its inner adapter, so it must be set before init attaches the
     * adapter, which calls size and get on it.
     */
    public List<TicketBean> tickets;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_seven_reward;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        // Each entry carries a type code matched by the adapter's switch (0, 1 or 2), a day from 1
        // to 7 and a duration in minutes.
        String ticketStr = "[{\"type\":\"0\",\"day\":1,\"duration\":\"5\"},{\"type\":\"0\",\"day\":2,\"duration\":\"10\"},{\"type\":\"1\",\"day\":3,\"duration\":\"15\"},{\"type\":\"1\",\"day\":4,\"duration\":\"25\"},{\"type\":\"2\",\"day\":5,\"duration\":\"30\"},{\"type\":\"2\",\"day\":6,\"duration\":\"35\"},{\"type\":\"2\",\"day\":7,\"duration\":\"50\"}]";

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<TicketBean> type, which Gson
        // needs to build TicketBean elements rather than generic maps.
        tickets = gson.fromJson(ticketStr, new TypeToken<List<TicketBean>>() {
        }.getType());

        // Gson returns null for empty input, and the empty-list fallback keeps the adapter's size
        // and get calls from failing.
        if (tickets == null) tickets = new ArrayList<>();

        init();
    }

    @Override
    public void setStatusBar() {
        // The trailing 0 is the status bar alpha, so the bar takes the exact seven_bg color; light
        // mode then makes the bar's icons dark.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.seven_bg), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void init(){
        RecyclerView ticketRecycler = findViewById(R.id.recycler_ticket);
        ticketRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        TicketAdapter adapter = new TicketAdapter();
        ticketRecycler.setAdapter(adapter);
    }

    public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder>{

        @NonNull
        @Override
        public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while RecyclerView attaches it itself.
            View view = getLayoutInflater().inflate(R.layout.layout_live_ticket_item, parent, false);
            return new TicketViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {

            TicketBean bean = tickets.get(position);

            // For example, day 3 shows "3天", then "15", then "连麦学习15分钟".
            holder.dayView.setText(bean.getDay() + "天");
            holder.durationView.setText(bean.getDuration());
            holder.durationDesView.setText("连麦学习" + bean.getDuration() + "分钟");

            // A type other than "0", "1" or "2" matches no case, so a recycled holder keeps the
            // button text and colors of the row it last showed.
            switch (bean.getType()){
                case "0": //已领取
                    holder.ticketBtnView.setText("已领取");
                    holder.ticketBtnView.setBackgroundResource(R.drawable.live_ticket_btn_had);
                    holder.ticketBtnView.setTextColor(Color.WHITE);

                    holder.durationDesView.setTextColor(Color.parseColor("#9E9E9E"));
                    holder.durationView.setTextColor(Color.parseColor("#9E9E9E"));
                    holder.minView.setTextColor(Color.parseColor("#9E9E9E"));

                    break;
                case "1":  //可领取
                    holder.ticketBtnView.setText("领取");
                    holder.ticketBtnView.setBackgroundResource(R.drawable.live_ticket_btn_having);
                    holder.ticketBtnView.setTextColor(Color.parseColor("#3C3C3C"));

                    holder.durationDesView.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.durationView.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.minView.setTextColor(Color.parseColor("#3C3C3C"));
                    break;
                case "2": //未达成
                    holder.ticketBtnView.setText("未达成");
                    holder.ticketBtnView.setBackgroundResource(R.drawable.live_ticket_btn_no);
                    holder.ticketBtnView.setTextColor(Color.WHITE);

                    holder.durationDesView.setTextColor(Color.parseColor("#9E9E9E"));
                    // Unlike the claimed case, a not-reached row keeps the duration and minute
                    // text dark and greys only the description.
                    holder.durationView.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.minView.setTextColor(Color.parseColor("#3C3C3C"));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }

        public class TicketViewHolder extends RecyclerView.ViewHolder{

            public ImageView ticketBgView;
            public TextView  dayView;
            public TextView durationView;
            public TextView durationDesView;
            public TextView ticketBtnView;
            public TextView minView;

            public TicketViewHolder(@NonNull View itemView) {
                super(itemView);

                ticketBgView = itemView.findViewById(R.id.ticket_bg);

                dayView = itemView.findViewById(R.id.day);
                durationView = itemView.findViewById(R.id.dura);
                durationDesView = itemView.findViewById(R.id.dura_des);
                ticketBtnView = itemView.findViewById(R.id.ticket_btn);
                minView = itemView.findViewById(R.id.min);
            }
        }
    }
}
