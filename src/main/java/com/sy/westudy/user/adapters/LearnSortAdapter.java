/*
 * Binds a daily study-time ranking to a RecyclerView. Each row shows the rank number, avatar,
 * name, a medal image for ranks 1 to 3 and the study time in hours. The current user's id is read
 * from shared preferences when the adapter attaches to its RecyclerView, and that user's row gets
 * a grey background. Tapping a row opens that person's profile through LearnSortClickListener.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.user.bean.DayLearnSortItem;
import com.sy.westudy.utils.SharedPreUtil;

import java.text.DecimalFormat;
import java.util.List;

public class LearnSortAdapter extends RecyclerView.Adapter<LearnSortAdapter.SortViewHolder> {

    public Context context;
    public List<DayLearnSortItem> items;
    /**
     * Holds 0 until onAttachedToRecyclerView loads it from preferences.
     */
    public long currentUserId;

    public LearnSortAdapter(List<DayLearnSortItem> fansItems, Context context){
        items = fansItems;
        this.context = context;
    }
    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_learn_sort_item, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        DayLearnSortItem item = items.get(position);

        // The rank is unboxed in the comparisons below, so a null index throws there.
        Integer index = item.getIndex();
        holder.sortText.setText(index+".");

        Glide.with(context)
                .load(item.getFriendHead())
                .into(holder.avatar);
        holder.name.setText(item.getFriendName());
        // Ranks 1 to 3 get a medal image and higher ranks hide the flag; the flag's visibility is
        // set in both branches because holders are recycled between rows.
        if(index <= 3){
            if(index == 1){
                holder.sortFlag.setImageResource(R.mipmap.daka_sort_1);
            }else if(index == 2){
                holder.sortFlag.setImageResource(R.mipmap.daka_sort_2);
            }else if(index == 3){
                holder.sortFlag.setImageResource(R.mipmap.daka_sort_3);
            }
            holder.sortFlag.setVisibility(View.VISIBLE);
        }else {
            holder.sortFlag.setVisibility(View.GONE);
        }


        holder.name.setText(item.getFriendName());

        DecimalFormat df=new DecimalFormat("0.0");
        // The cast happens before dividing so minutes are not truncated: 95 minutes gives 1.5833,
        // which the "0.0" pattern formats as 1.6, shown as "1.6h".
        float hour=(float) item.getLearnMinutes()/60;
        String hourStr = df.format(hour);
        holder.studyText.setText(hourStr+"h");

        // Both branches set a colour so a recycled holder never keeps the highlight from another
        // row.
        if(currentUserId == item.getFriendId()){//是我自己
            holder.itemView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        holder.itemView.setOnClickListener(new LearnSortClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Falls back to -1 when the preference key is absent.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1);
    }

    public static Context getContext(LearnSortAdapter adapter) {
        return adapter.context;
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public TextView sortText;
        public ImageView avatar;
        public TextView name;
        public ImageView sortFlag;
        public TextView studyText;
        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            sortText = itemView.findViewById(R.id.sort_text);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            sortFlag = itemView.findViewById(R.id.sort_flag);
            studyText = itemView.findViewById(R.id.study_text);
        }
    }
}
