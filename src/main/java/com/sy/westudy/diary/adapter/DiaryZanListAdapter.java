/*
 * Lists the users who liked a diary. Each row shows the liker's avatar, loaded by Glide from the
 * item's image URL, and a line joining the user name with the learning-target name. Tapping a row
 * opens the personal-info screen for that user. The binding code and the click listener both read
 * the context and list held by the adapter, so the rows reflect changes to the list only after the
 * caller notifies the adapter.
 */
package com.sy.westudy.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.DiaryZanInfo;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import java.util.List;

public class DiaryZanListAdapter extends RecyclerView.Adapter<DiaryZanListAdapter.ZanViewHolder> {
  private Context context;
  private List<DiaryZanInfo> zanInfos;

  public DiaryZanListAdapter(Context context, List<DiaryZanInfo> zanInfos) {
    this.context = context;
    this.zanInfos = zanInfos;
  }

  @NonNull
  @Override
  public ZanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View itemView = inflater.inflate(R.layout.layout_diary_zan_item, parent, false);
    return new ZanViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull ZanViewHolder holder, int position) {
    DiaryZanInfo zanInfo = zanInfos.get(position);

    Glide.with(context).load(zanInfo.getImgUrls()).into(holder.avatarView);

    // Full-width parentheses wrap the target, so a user "Ann" with target "Math" shows as
    // Ann（Math）.
    holder.nameAndTargetView.setText(zanInfo.getZanUserName() + "（" + zanInfo.getLearnTargetName() + "）");

    // The listener keeps only the bound position, so the item is looked up in the list again when
    // the row is tapped rather than being held by the listener.
    holder.itemView.setOnClickListener(new OpenProfileClickListener(this, position));
  }

  @Override
  public int getItemCount() {
    return zanInfos.size();
  }

  class ZanViewHolder extends RecyclerView.ViewHolder {
    private ImageView avatarView;
    private TextView nameAndTargetView;
    public ZanViewHolder(@NonNull View itemView) {
      super(itemView);
      avatarView = itemView.findViewById(R.id.avatar);
      nameAndTargetView = itemView.findViewById(R.id.nameAndTarget);
    }
  }

  /** Opens the profile of the user who liked the diary. */
  public static class OpenProfileClickListener implements View.OnClickListener {
    private final DiaryZanListAdapter adapter;
    private final int position;

    public OpenProfileClickListener(DiaryZanListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    public void onClick(View view) {
      Intent intent = new Intent(adapter.context, PersonalInfoActivityKotlin.class);
      // The user id comes from the list at click time, using the position captured when the row
      // was bound, and is handed to the profile screen under the "userId" extra.
      intent.putExtra("userId", adapter.zanInfos.get(position).getUserId());
      adapter.context.startActivity(intent);
    }
  }
}
