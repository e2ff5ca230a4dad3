/*
 * Binds ranked member entries to rows that show a rank number, an avatar, a nickname and a count
 * of study days. Ranks 1 to 3 each get their own medal image and text color; ranks above 3 hide
 * the medal and use the base title color. Visibility and color are set in both branches, so a
 * recycled row takes on the new rank's styling.
 */
package com.sy.westudy.group.adapter;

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
import com.sy.westudy.group.bean.DakaUserSortBean;

import java.util.List;

public class DakaSortAdapter extends RecyclerView.Adapter<DakaSortAdapter.SortViewHolder> {

    public List<DakaUserSortBean> sortBeans;
    public Context context;

    public DakaSortAdapter(List<DakaUserSortBean> sortBeans, Context context) {
        this.sortBeans = sortBeans;
        this.context = context;
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_daka_sort_item, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        DakaUserSortBean sortBean = sortBeans.get(position);
        // The rank text is the order followed by a dot, e.g. 4 shows as "4.".
        SortViewHolder.getSortText(holder).setText(sortBean.getMemberOrder() + ".");
        Glide.with(context).load(sortBean.getAvatarUrl()).into(SortViewHolder.getAvatar(holder));
        SortViewHolder.getName(holder).setText(sortBean.getGroupNickName());
        // String.valueOf is needed because an int passed to setText would be treated as a resource
        // id.
        SortViewHolder.getStudyText(holder).setText(String.valueOf(sortBean.getStudyDays()));

        // Order 5 takes this branch: the medal is hidden and the days text uses base_title. Order
        // 2 takes the else branch: the daka_sort_2 image and #DAE1EA text, then the medal is made
        // visible.
        if (sortBean.getMemberOrder() > 3) {
            SortViewHolder.getSortFlag(holder).setVisibility(View.GONE);
            SortViewHolder.getStudyText(holder).setTextColor(context.getResources().getColor(R.color.base_title));
        } else {
            if (sortBean.getMemberOrder() == 1) {
                SortViewHolder.getSortFlag(holder).setImageResource(R.mipmap.daka_sort_1);
                SortViewHolder.getStudyText(holder).setTextColor(Color.parseColor("#FED200"));
            } else if (sortBean.getMemberOrder() == 2) {
                SortViewHolder.getSortFlag(holder).setImageResource(R.mipmap.daka_sort_2);
                SortViewHolder.getStudyText(holder).setTextColor(Color.parseColor("#DAE1EA"));
            } else if (sortBean.getMemberOrder() == 3) {
                SortViewHolder.getSortFlag(holder).setImageResource(R.mipmap.daka_sort_3);
                SortViewHolder.getStudyText(holder).setTextColor(Color.parseColor("#EBB18E"));
            }
            SortViewHolder.getSortFlag(holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sortBeans.size();
    }

    /**
     * Finds the five child views once per holder; the static getters return those references.
     */
    public static class SortViewHolder extends RecyclerView.ViewHolder {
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

        public static TextView getSortText(SortViewHolder holder) {
            return holder.sortText;
        }

        public static ImageView getAvatar(SortViewHolder holder) {
            return holder.avatar;
        }

        public static TextView getName(SortViewHolder holder) {
            return holder.name;
        }

        public static TextView getStudyText(SortViewHolder holder) {
            return holder.studyText;
        }

        public static ImageView getSortFlag(SortViewHolder holder) {
            return holder.sortFlag;
        }
    }
}
