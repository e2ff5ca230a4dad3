/*
 * Binds a list of groups to rows that show rank, group name, hours studied and an animated
 * progress bar comparing completed minutes with the learning duration. The caller must assign
 * context and items before the list is shown. progressWidth is computed when the adapter attaches
 * to its RecyclerView and is the value for a full bar, so binding relies on that step having run
 * first.
 */
package com.sy.westudy.learntime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.learntime.bean.LearnDakaInfo;
import com.sy.westudy.widgets.DakaProgressView;

import java.text.DecimalFormat;
import java.util.List;

import app.util.DensityUtil;
import app.util.ScreenUtil;

public class LearnDakaAdapter extends RecyclerView.Adapter<LearnDakaAdapter.DakaViewHolder> {

    public Context context;
    public List<LearnDakaInfo> items;
    /**
     * Pixel length of a full bar: screen width less 36dp. It stays 0 until
     * onAttachedToRecyclerView runs.
     */
    public int progressWidth;

    public class DakaViewHolder extends RecyclerView.ViewHolder{
        public TextView sortText;
        public TextView nameText;
        public ImageView doneFlag;
        public TextView studyText;
        public DakaProgressView progressView;

        public DakaViewHolder(@NonNull View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress);
            studyText = itemView.findViewById(R.id.study_text);
            nameText = itemView.findViewById(R.id.name);
            sortText = itemView.findViewById(R.id.sort_text);
            doneFlag = itemView.findViewById(R.id.done_flag);
        }
    }

    @NonNull
    @Override
    public DakaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_learn_done_daka, parent, false);
        return new DakaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DakaViewHolder holder, int position) {
        LearnDakaInfo item = items.get(position);
        holder.sortText.setText(item.getIndex()+".");
        holder.nameText.setText(item.getGroupName());
        // Divides the duration by 60 and formats it with one decimal, e.g. 90 gives 1.5, shown as
        // "1.5h".
        float hour = item.getLearningDuration().intValue()/60f;
        DecimalFormat df = new DecimalFormat("0.0");
        String hourS = df.format(hour);
        holder.studyText.setText(hourS+"h");

        holder.progressView.setDuration(800);
        int duration = item.getLearningDuration();
        // Completed share of the duration. For example, 30 completed of 120 gives 0.25, so the bar
        // is drawn to a quarter of progressWidth in the in-progress colour. At 1 or more the bar
        // is clamped to the full width, switches colour and shows the done flag.
        float overlap = ((float) item.getCompleteMinute())/duration;
        float progress = 0;
        if(overlap>=1f){
            progress = progressWidth;
            holder.progressView.setColor(Color.parseColor("#62E6D9"));
            holder.doneFlag.setVisibility(View.VISIBLE);
        }else{
            progress = overlap*progressWidth;
            holder.progressView.setColor(Color.parseColor("#FED200"));
            // Both branches set colour and flag visibility, so a recycled row never keeps another
            // group's state.
            holder.doneFlag.setVisibility(View.GONE);
        }
        holder.progressView.setProgress(progress);
        holder.progressView.startAnimation();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        progressWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 36);
    }
}
