/*
 * Shows a seven-day reward list in a vertical RecyclerView. The entries come from a JSON array
 * written into init, not from a request, and are stored in tickets. The inner TicketAdapter reads
 * that list from the enclosing activity on every bind and every count. Each entry's type string
 * picks the status label and text colours of its row.
 */
package com.sy.sgxy.user.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.bean.TicketBean;

import java.util.ArrayList;
import java.util.List;

import q2.f_2;

import y2.a_2;

public class SevenDaysRewardActivity extends BaseActivity {

    /**
     * Set in init before the adapter is attached. It is never null after init, because a null
     * parse result is replaced by an empty list.
     */
    public List<TicketBean> tickets;



    public final void init() {
        f_2 testConverter = new f_2();

        // The array holds seven entries for days 1 to 7, with durations from "5" to "50". Type is
        // "0" for days 1 and 2, "1" for days 3 and 4, and "2" for days 5 to 7.
        tickets = (List<TicketBean>) testConverter.i("[{\"type\":\"0\",\"day\":1,\"duration\":\"5\"},{\"type\":\"0\",\"day\":2,\"duration\":\"10\"},{\"type\":\"1\",\"day\":3,\"duration\":\"15\"},{\"type\":\"1\",\"day\":4,\"duration\":\"25\"},{\"type\":\"2\",\"day\":5,\"duration\":\"30\"},{\"type\":\"2\",\"day\":6,\"duration\":\"35\"},{\"type\":\"2\",\"day\":7,\"duration\":\"50\"}]", new v2.a_2<List<TicketBean>>() {
        }.getType());
        // An empty list keeps getItemCount at 0 instead of failing on null.
        if (tickets == null) {
            tickets = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter holds no data of its own and reads the activity's tickets. Replacing that
        // list later needs a notify call on the adapter before the change shows.
        TicketAdapter adapter = new TicketAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_seven_days_sign;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.base_bg_color), 0);
        a_2.i(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

        @NonNull
        @Override
        public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.tick_item, parent, false);
            return new TicketViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
            TicketBean ticket = tickets.get(position);
            // For day 3 with duration "15", the row shows "3天", "15" and "连麦学习15分钟".
            holder.dayView.setText(ticket.getDay() + "天");
            holder.durationView.setText(ticket.getDuration());
            holder.learnView.setText("连麦学习" + ticket.getDuration() + "分钟");
            // Type "0" greys the row and uses the greyish badge. Type "1" uses dark text and the
            // receive badge. Type "2" uses the orange badge with a grey learn line. Any other type
            // leaves the views as a recycled holder last had them, and a null type throws
            // NullPointerException in this String switch.
            switch (ticket.getType()) {
                case "0":
                    holder.statusView.setText("已领取");
                    holder.statusView.setBackgroundResource(R.drawable.shape_greyish);
                    holder.statusView.setTextColor(Color.WHITE);
                    holder.learnView.setTextColor(Color.parseColor("#9E9E9E"));
                    holder.durationView.setTextColor(Color.parseColor("#9E9E9E"));
                    holder.hintView.setTextColor(Color.parseColor("#9E9E9E"));
                    break;
                case "1":
                    holder.statusView.setText("领取");
                    holder.statusView.setBackgroundResource(R.drawable.bg_receive_ticket);
                    holder.statusView.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.learnView.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.durationView.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.hintView.setTextColor(Color.parseColor("#3C3C3C"));
                    break;
                case "2":
                    holder.statusView.setText("未达成");
                    holder.statusView.setBackgroundResource(R.drawable.shape_orange);
                    holder.statusView.setTextColor(Color.WHITE);
                    holder.learnView.setTextColor(Color.parseColor("#9E9E9E"));
                    holder.durationView.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.hintView.setTextColor(Color.parseColor("#3C3C3C"));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }

        /**
         * Looks up the six row views from tick_item once per holder, so each bind reuses them.
         */
        public class TicketViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView dayView;
            public TextView durationView;
            public TextView learnView;
            public TextView statusView;
            public TextView hintView;

            public TicketViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.img_ticket);
                dayView = itemView.findViewById(R.id.tv_day);
                durationView = itemView.findViewById(R.id.tv_tick_time);
                learnView = itemView.findViewById(R.id.learn);
                statusView = itemView.findViewById(R.id.tv_tick_status);
                hintView = itemView.findViewById(R.id.tv_hint);
            }
        }

    }
}
