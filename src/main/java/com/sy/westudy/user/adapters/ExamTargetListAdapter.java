/*
 * Lists exam targets as a mix of header rows and selectable item rows, with at most one item
 * selected. getItemViewType maps each TargetBean to 1 for headers and 2 otherwise.
 * onCreateViewHolder and onBindViewHolder branch on that same value to inflate and cast the
 * matching holder. Headers show the name with a TextBackgroundSpan. Items show the name with a
 * checked or normal look taken from selectedItems, and get an ExamTargetItemClickListener holding
 * this adapter and the bound position. The static accessors let that listener reach the selection,
 * selectPosition and the listener field.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.user.bean.TargetBean;
import com.sy.westudy.widgets.TextBackgroundSpan;

import java.util.List;

import app.util.DensityUtil;

public class ExamTargetListAdapter extends RecyclerView.Adapter {

    public interface OnTargetSelectedListener{
        void onTargetSelected(int position);
    }

    public List<TargetBean> targets;

    public Context context;

    public OnTargetSelectedListener listener;

    /**
     * Keyed by adapter position. selectPosition keeps at most one true entry, and positions with
     * no entry read as false.
     */
    public SparseBooleanArray selectedItems=new SparseBooleanArray();

    public void setListener(OnTargetSelectedListener listener){
        this.listener=listener;
    }

    public ExamTargetListAdapter(List<TargetBean> targets, Context context){
        this.targets=targets;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than 1 falls to the item branch in both create and bind, which is why
        // items can use 2.
        return targets.get(position).isHeader()?1:2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type=getItemViewType(position);
        TargetBean bean=targets.get(position);

        // The cast relies on onCreateViewHolder having built a header holder for view type 1.
        if(type==1){
            // Worked example: name "Math" becomes "Math " of length 5, and the span covers indices
            // 0 to 4 exclusive, the four letters only. The 6dp and 18dp values are converted to
            // pixels for the current density.
            String targetName=bean.getTargetName()+" ";
            SpannableString spannableString=new SpannableString(targetName);
            // the appended space stays outside the span
            spannableString.setSpan(new TextBackgroundSpan(context.getResources().getColor(R.color.theme_green),
                    DensityUtil.dp2px(context,6.0F), DensityUtil.dp2px(context,18.0F), Color.parseColor("#000000")),
                    0, targetName.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((ExamHeaderViewHolder) holder).getHeaderTextView().setText(spannableString, TextView.BufferType.SPANNABLE);
        }else{
            ((ExamItemViewHolder) holder).getItemTextView().setText(bean.getTargetName());
            // The position is captured at bind. selectPosition rebinds every row, so captured
            // positions are refreshed after each selection.
            holder.itemView.setOnClickListener(new ExamTargetItemClickListener(this, position));
            // Both branches set background and text color, so a recycled holder never keeps the
            // other row's look: selected gets target_check with white text, the rest target_normal
            // with black.
            if(selectedItems.get(position)){
                ((ExamItemViewHolder) holder).getItemTextView().setBackgroundResource(R.drawable.target_check);
                ((ExamItemViewHolder) holder).getItemTextView().setTextColor(context.getResources().getColor(R.color.white));
            }else{
                ((ExamItemViewHolder) holder).getItemTextView().setBackgroundResource(R.drawable.target_normal);
                ((ExamItemViewHolder) holder).getItemTextView().setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        if(viewType==1){
            View view=inflater.inflate(R.layout.layout_exam_target_header,parent,false);
            return new ExamHeaderViewHolder(view);
        }else{
            View view=inflater.inflate(R.layout.layout_exam_target_item,parent,false);
            return new ExamItemViewHolder(view);
        }
    }

    public static SparseBooleanArray getSelectedItems(ExamTargetListAdapter adapter){
        return adapter.selectedItems;
    }

    public static void selectFromClick(ExamTargetListAdapter adapter,int position){
        adapter.selectPosition(position);
    }

    public static OnTargetSelectedListener getListener(ExamTargetListAdapter adapter){
        return adapter.listener;
    }

    /**
     * Clearing first keeps selection single: selecting 3 after 1 leaves only 3 true.
     * notifyDataSetChanged rebinds every row, headers included, so both the old and the new row
     * redraw.
     */
    public final void selectPosition(int position){
        selectedItems.clear();
        selectedItems.put(position,true);
        notifyDataSetChanged();
    }

    public class ExamHeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView headerTextView;

        public ExamHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.headerTextView=itemView.findViewById(R.id.exam_header);
        }

        public TextView getHeaderTextView() {
            return headerTextView;
        }
    }

    public class ExamItemViewHolder extends RecyclerView.ViewHolder{

        public TextView itemTextView;

        public ExamItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemTextView=itemView.findViewById(R.id.exam_item);
        }

        public TextView getItemTextView() {
            return itemTextView;
        }
    }
}
