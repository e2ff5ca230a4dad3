/*
 * Shows a daily study ranking of friends, where each row has the rank, avatar, name and study
 * hours, and the current user's row is highlighted. The user id is read from shared preferences
 * when the adapter attaches, and each bind compares it with the row's friend id. Tapping a row
 * runs a SortClickListener, which passes the click to AspectManager as an AspectJ join point.
 * startPersonalInfo then opens the personal info screen for that friend.
 */
package com.sy.westudy.learntime.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.DayLearnSortItem;
import com.sy.westudy.utils.SharedPreUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

import aspect.AspectManager;
import closure.SortClickClosure;
import org.aspectj.lang.JoinPoint;
import app.util.DensityUtil;
import org.aspectj.runtime.reflect.Factory;

public class LearnSortAdapter extends RecyclerView.Adapter<LearnSortAdapter.SortViewHolder> {

    public Context context;
    public List<DayLearnSortItem> items;
    /**
     * Read from preferences on attach. It is -1 when the key is absent, which matches no row
     * unless a friend id is -1.
     */
    public long currentUserId;

    public class SortViewHolder extends RecyclerView.ViewHolder{
        public TextView sortText;
        public CircleImageView avatar;
        public TextView nameText;
        public TextView studyText;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            sortText = itemView.findViewById(R.id.sort_text);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            studyText = itemView.findViewById(R.id.study_text);
        }
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_learn_done_sort, parent, false);
        return new SortViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        DayLearnSortItem item = items.get(position);
        holder.sortText.setText(item.getIndex()+".");
        Glide.with(context).load(item.getFriendHead()).into(holder.avatar);
        holder.nameText.setText(item.getFriendName());
        // Converts minutes to hours with one decimal. For example, 45 minutes gives 0.75, which
        // DecimalFormat's default half-even rounding shows as "0.8h".
        float hour = item.getLearnMinutes().intValue()/60f;
        DecimalFormat df = new DecimalFormat("0.0");
        String hourS = df.format(hour);
        holder.studyText.setText(hourS+"h");

        // Both branches reset the background and the avatar border, so a recycled holder never
        // keeps the highlight of the row it showed before.
        if(currentUserId==item.getFriendId()){
            holder.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.avatar.setBorderWidth(DensityUtil.dp2px(context, 1.5f));
            holder.avatar.setBorderColor(Color.BLACK);
        }else{
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.avatar.setBorderWidth(0);
            holder.avatar.setBorderColor(Color.WHITE);
        }

        // A fresh listener per bind captures this row's item, so a tap acts on the item now shown
        // rather than one bound earlier.
        holder.itemView.setOnClickListener(new SortClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
    }

    // Clicks are routed through AspectManager, which then runs startPersonalInfo.
    public static class SortClickListener implements View.OnClickListener{
        /**
         * Static join point description shared by every instance. The static initializer builds it
         * once, before any click can happen.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final LearnSortAdapter adapter;
        public final DayLearnSortItem item;

        static {
            initJoinPoints();
        }

        public SortClickListener(LearnSortAdapter adapter, DayLearnSortItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            try {
                // Wraps this listener, the clicked view and a join point in a closure and hands it
                // to AspectManager.aroundOnClick as around advice.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspectManager.aroundOnClick(new SortClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // T is inferred as RuntimeException here, so checked throwables escape onClick
                // without a throws clause.
                throw sneakyThrow(throwable);
            }
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("LearnSortAdapter.java", SortClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.adapter.LearnSortAdapter$1", "android.view.View", "v", "", "void"), 76);
        }

        /**
         * Launches the personal info screen from the adapter's context, passing the row's friend
         * id under the userId extra.
         */
        public static final void startPersonalInfo(SortClickListener sortClickListener, View v, JoinPoint joinPoint){
            Intent intent = new Intent(sortClickListener.adapter.context, PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", sortClickListener.item.getFriendId());
            sortClickListener.adapter.context.startActivity(intent);
        }

        // Rethrows any throwable from the advice without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
