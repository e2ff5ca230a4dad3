/*
 * Binds study sessions from a list of LearnLifeBean. Each row shows the end time, the start-to-end
 * range, the minutes studied and the session name, with divider views above and below the entry.
 * Which dividers show depends on the row's position, so the first row hides its top divider and
 * the last row hides its bottom one.
 */
package com.sy.sgxy.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.sgxy.user.bean.LearnLifeBean;

import java.util.List;

import common.DateFormatUtil;

public class LearnLifeAdapter extends RecyclerView.Adapter<LearnLifeAdapter.LearnLifeViewHolder> {
    public Context context;
    public List<LearnLifeBean> lifeItems;

    public LearnLifeAdapter(Context context, List<LearnLifeBean> lifeItems) {
        this.context = context;
        this.lifeItems = lifeItems;
    }

    @Override
    public void onBindViewHolder(@NonNull LearnLifeViewHolder holder, int position) {
        LearnLifeBean item = lifeItems.get(position);

        // Each time goes through DateFormatUtil.format; the end time appears twice, on its own and
        // as the second half of "start - end".
        holder.endTimeText.setText(DateFormatUtil.format(item.getEndTime()));
        holder.timeRangeText.setText(DateFormatUtil.format(item.getStartTime()) + " - " + DateFormatUtil.format(item.getEndTime()));
        // Minutes are joined with the unit, so 45 gives "45分钟".
        holder.minutesText.setText(item.getStudyMinutes() + "分钟");
        holder.nameText.setText(item.getLearnName());  // 绑定 name 字段

        // 隐藏第一个项的顶部虚线
        if (position == 0) {
            // INVISIBLE rather than GONE keeps the divider's space in the layout. With one item
            // both dividers are hidden; with three, only row 0's top and row 2's bottom are
            // hidden.
            holder.topDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        // 隐藏最后一个项的底部虚线
        if (position == lifeItems.size() - 1) {
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public LearnLifeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_life, parent, false);
        return new LearnLifeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lifeItems.size();
    }

    public class LearnLifeViewHolder extends RecyclerView.ViewHolder {
        public TextView endTimeText;
        public TextView timeRangeText;
        public TextView minutesText;
        public TextView nameText;  // name 字段的 UI 组件
        /**
         * The dividers are TextViews used only for their visibility; the adapter never sets text
         * on them.
         */
        public TextView topDivider;
        public TextView bottomDivider;

        public LearnLifeViewHolder(@NonNull View itemView) {
            super(itemView);
            endTimeText = itemView.findViewById(R.id.endTimeText);
            timeRangeText = itemView.findViewById(R.id.learnTimeText);
            minutesText = itemView.findViewById(R.id.stData);
            nameText = itemView.findViewById(R.id.learnNameText);
            topDivider = itemView.findViewById(R.id.topDivider);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
        }
    }
}
