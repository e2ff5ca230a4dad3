/*
 * Lists study records as a timeline. Each row shows the end time, a start-to-end range and the
 * minutes studied. Its update and delete buttons report the row's position to an
 * ItemActionListener. The connector line above the first row and the one below the last row are
 * hidden so the timeline has clear ends. The adapter itself never changes items, so removing or
 * editing entries is left to whoever handles the callbacks.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.user.bean.LearnLifeBean;

import listener.OnViewClickListener;
import app.util.DateUtils;

import java.util.List;

public class LearnLifeAdapter extends RecyclerView.Adapter<LearnLifeAdapter.LearnLifeViewHolder> {
    public Context context;
    public List<LearnLifeBean> items;
    /**
     * Optional. While it is null, update and delete clicks are ignored, and it can be set at any
     * time after construction.
     */
    public ItemActionListener itemListener;

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    public LearnLifeAdapter(Context context, List<LearnLifeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public LearnLifeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_learn_life_item, parent, false);
        return new LearnLifeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnLifeViewHolder holder, int position) {
        LearnLifeBean learnLifeBean = items.get(position);
        // Times pass through DateUtils.extractHourMinute. The end time appears on its own and
        // again as the right half of the range.
        LearnLifeViewHolder.getEndTimeText(holder).setText(DateUtils.extractHourMinute(learnLifeBean.getEndTime()));
        LearnLifeViewHolder.getDurationText(holder).setText(DateUtils.extractHourMinute(learnLifeBean.getStartTime()) + " - " + DateUtils.extractHourMinute(learnLifeBean.getEndTime()));
        // For example, 45 study minutes shows "45分钟".
        LearnLifeViewHolder.getTotalTimeText(holder).setText(learnLifeBean.getStudyMinutes() + "分钟");
        LearnLifeViewHolder.getLearnContentText(holder).setText(learnLifeBean.getLearnName());
        LearnLifeViewHolder.getDeleteButton(holder).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (itemListener != null) {
                    // Passes the position captured at this bind, not a fresh adapter position, so
                    // a row keeps its old index until it is rebound.
                    itemListener.onDelete(position);
                }
            }
        });
        LearnLifeViewHolder.getUpdateButton(holder).setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onUpdate(position);
            }
        });
        // The first row hides its top connector and the last row hides its bottom one, so a
        // single-item list hides both. The check uses items.size() at bind time, so a row that was
        // last keeps its hidden bottom line until it is rebound.
        if (position == 0) {
            LearnLifeViewHolder.getTopLine(holder).setVisibility(View.INVISIBLE);
        } else {
            LearnLifeViewHolder.getTopLine(holder).setVisibility(View.VISIBLE);
        }

        if (position == items.size() - 1) {
            LearnLifeViewHolder.getBottomLine(holder).setVisibility(View.INVISIBLE);
        } else {
            LearnLifeViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches the row's child views once per inflated layout. The static getters return these
     * references for onBindViewHolder.
     */
    public class LearnLifeViewHolder extends RecyclerView.ViewHolder {
        public TextView endTimeText, durationText, totalTimeText, learnContentText, topLine, bottomLine, updateButton, deleteButton;

        public LearnLifeViewHolder(@NonNull View itemView) {
            super(itemView);
            endTimeText = itemView.findViewById(R.id.endTime);
            durationText = itemView.findViewById(R.id.duration_time);
            totalTimeText = itemView.findViewById(R.id.total_time);
            learnContentText = itemView.findViewById(R.id.learn_content);
            topLine = itemView.findViewById(R.id.tvTopLine);
            bottomLine = itemView.findViewById(R.id.tvBottomLine);
            updateButton = itemView.findViewById(R.id.update);
            deleteButton = itemView.findViewById(R.id.detele);
        }

        public static TextView getEndTimeText(LearnLifeViewHolder holder) {
            return holder.endTimeText;
        }

        public static TextView getDurationText(LearnLifeViewHolder holder) {
            return holder.durationText;
        }

        public static TextView getTotalTimeText(LearnLifeViewHolder holder) {
            return holder.totalTimeText;
        }

        public static TextView getLearnContentText(LearnLifeViewHolder holder) {
            return holder.learnContentText;
        }

        public static TextView getDeleteButton(LearnLifeViewHolder holder) {
            return holder.deleteButton;
        }

        public static TextView getUpdateButton(LearnLifeViewHolder holder) {
            return holder.updateButton;
        }

        public static TextView getTopLine(LearnLifeViewHolder holder) {
            return holder.topLine;
        }

        public static TextView getBottomLine(LearnLifeViewHolder holder) {
            return holder.bottomLine;
        }
    }

    /**
     * Receives row button clicks. Both methods get the row's index in items as it was at the last
     * bind.
     */
    public interface ItemActionListener {

        void onDelete(int position);

        void onUpdate(int position);
    }
}
