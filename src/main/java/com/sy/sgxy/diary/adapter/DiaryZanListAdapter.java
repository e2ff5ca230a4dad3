/*
 * Shows a list of DiaryZanInfo entries in a RecyclerView, one row each, with an avatar loaded by
 * Glide and a name label. The list and context passed in are kept as given. getContext and
 * getZanList hand them to DiaryZanClickListener, which each bound row gets, so a tap on a row
 * opens that user's profile.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.DiaryZanInfo;

import java.util.List;

public class DiaryZanListAdapter extends RecyclerView.Adapter<DiaryZanListAdapter.DiaryZanViewHolder> {
    private List<DiaryZanInfo> zanList;
    private Context context;


    public DiaryZanListAdapter(Context context, List<DiaryZanInfo> zanList) {
        this.context = context;
        this.zanList = zanList;
    }

    Context getContext() {
        return context;
    }

    List<DiaryZanInfo> getZanList() {
        return zanList;
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryZanViewHolder holder, int position) {
        DiaryZanInfo zanInfo=zanList.get(position);
        Glide.with(context).load(zanInfo.getImgUrls())
                .into(holder.avatarView);
        // The label is the user name followed by the learn target name in full-width brackets,
        // e.g. name A and target B give "A（B）".
        holder.nameView.setText(zanInfo.getZanUserName()+"（"+zanInfo.getLearnTargetName()+"）");

        // A new listener is set on each bind, so a recycled row always points at the position it
        // now shows.
        holder.itemView.setOnClickListener(new DiaryZanClickListener(this,position));
    }

    @NonNull
    @Override
    public DiaryZanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_diary_detail_zan,parent,false);
        return new DiaryZanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return zanList.size();
    }





    public class DiaryZanViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        public DiaryZanViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.imgHead);
            nameView=itemView.findViewById(R.id.textUserName);

        }
    }
}
