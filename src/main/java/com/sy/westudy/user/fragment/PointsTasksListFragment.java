/*
 * Shows the daily tasks of one type as a list of rows with icon, text, points and a status button,
 * or a tips view when there are none. Callers set the type with setTaskType and pass task lists to
 * addFilteredTasks, which keeps only matching tasks in the list that the adapter also reads.
 * Because nested scrolling is off, the list's height is set by hand: fitListHeight measures every
 * row after layout and sizes the list to fit them all. TasksAdapter binds each row and picks a
 * click action for the status button from the task id.
 */
package com.sy.westudy.user.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.ranges.RangesKt;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.databinding.FragmentPointsTasksListBinding;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.user.bean.DailyTaskVOList;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

public final class PointsTasksListFragment extends BaseFragment {

    /**
     * Null until onCreateView runs, so getBinding must not be used before then.
     */
    @Nullable
    public FragmentPointsTasksListBinding binding;
    /**
     * The adapter is built on this same list object, so adding here and then notifying the adapter
     * is enough to show new rows.
     */
    @NotNull
    public List<DailyTaskVOList> tasks = new ArrayList<>();
    public TasksAdapter adapter;
    /**
     * Must be set before addFilteredTasks, because tasks are kept only when their type equals this
     * value.
     */
    public int taskType;

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is not attached here because onCreateView returns it for the fragment to
        // attach.
        this.binding = FragmentPointsTasksListBinding.inflate(inflater, container, false);
        ConstraintLayout root = this.getBinding().getRoot();
        return root;
    }

    @Override
    public void initView(@Nullable View view) {
        // Nested scrolling is off and the list is sized to its full content instead, so the outer
        // container does all the scrolling.
        this.getBinding().taskRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false);
        this.getBinding().taskRecycler.setLayoutManager(layoutManager);
        Context context = this.requireContext();
        List<DailyTaskVOList> taskList = this.tasks;
        this.setAdapter(new TasksAdapter(context, taskList));
        this.getBinding().taskRecycler.setAdapter(this.getAdapter());
        RecyclerView recycler = this.getBinding().taskRecycler;
        PointsTasksListFragment fragment = this;
        // Posted so it runs after layout, when the list has a real width; before layout getWidth
        // is 0 and every row would be measured at zero width.
        recycler.post(() -> PointsTasksListFragment.fitListHeight(fragment));
        // Tasks added before the view existed are already in the list, so this shows them or the
        // tips.
        this.refreshList();
    }

    /**
     * Measures every item and sets the list's height to hold all of them,
     * with 40px extra per item.
     */
    public static final void fitListHeight(PointsTasksListFragment fragment) {
        // Each row gets a throwaway holder that is created, bound and measured but never attached.
        int totalHeight = 0;

        for (Iterator iterator = RangesKt.until(0, fragment.getAdapter().getItemCount()).iterator(); iterator.hasNext(); ) {
            int position = ((IntIterator) iterator).nextInt();
            RecyclerView.ViewHolder created = fragment.getAdapter().createViewHolder(fragment.getBinding().taskRecycler, fragment.getAdapter().getItemViewType(position));
            TasksAdapter.ViewHolder holder = (TasksAdapter.ViewHolder) created;
            fragment.getAdapter().onBindViewHolder(holder, position);
            // The height spec 0 means UNSPECIFIED, so each row takes its natural height at the
            // list's exact width.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(fragment.getBinding().taskRecycler.getWidth(), View.MeasureSpec.EXACTLY), 0);
            totalHeight = totalHeight + holder.itemView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = fragment.getBinding().taskRecycler.getLayoutParams();
        // Adds 40px per row on top of the measured heights; for 3 rows of 120px the list gets 360
        // + 3 * 40 = 480px.
        layoutParams.height = totalHeight + fragment.getAdapter().getItemCount() * 40;
        fragment.getBinding().taskRecycler.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyPage() {
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshList() {
        // An empty list hides the list and shows the tips view, and the other way round otherwise.
        if (this.tasks.size() == 0) {
            this.getBinding().taskRecycler.setVisibility(View.GONE);
            this.getBinding().tips.setVisibility(View.VISIBLE);
        } else {
            this.getBinding().taskRecycler.setVisibility(View.VISIBLE);
            this.getBinding().tips.setVisibility(View.GONE);
        }

        // Rebinds all rows, since the tasks may have been appended in any number.
        this.getAdapter().notifyDataSetChanged();
    }

    @NotNull
    public final TasksAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(@NotNull TasksAdapter adapter) {
        this.adapter = adapter;
    }

    public final FragmentPointsTasksListBinding getBinding() {
        return this.binding;
    }

    /**
     * Appends matching tasks without removing earlier ones, so passing the same task twice shows
     * it twice.
     */
    public final void addFilteredTasks(@NotNull List<? extends DailyTaskVOList> dailyTaskVOList) {
        Iterator iterator = dailyTaskVOList.iterator();

        while (iterator.hasNext()) {
            DailyTaskVOList item = (DailyTaskVOList) iterator.next();
            if (item.getType() == this.taskType) {
                this.tasks.add(item);
            }
        }

        // Before the view exists the binding and adapter may not be set up; the tasks are only
        // stored, and initView shows them later.
        if (this.getView() == null) {
            return;
        }
        this.refreshList();
        PointsTasksListFragment fragment = this;
        // Resizes the list after the new rows are laid out.
        this.getBinding().taskRecycler.post(() -> PointsTasksListFragment.fitListHeight(fragment));
    }

    public final void setTaskType(int type) {
        this.taskType = type;
    }

    /**
     * Binds each task to a row: icon, content, points text and a status button whose look and
     * action follow the task's status and id.
     */
    public static final class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.ViewHolder> {
        @NotNull
        public final Context context;
        @NotNull
        public final List<DailyTaskVOList> tasks;

        @Override
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.points_tasks_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
            // Logs the whole task as JSON each time a row is bound.
            DailyTaskVOList task = this.tasks.get(position);
            Log.d("TAG", "onBindViewHolder: " + new com.google.gson.Gson().toJson(task));
            Glide.with(this.context)
                    .load(task.getIcon())
                    .into(holder.getIcon());
            holder.getTitleView().setText(task.getContent());
            holder.getScoreView().setText("完成后获得 " + task.getScore() + " 积分");
            // Status 1 is shown as completed: grey text on the non-clickable background, and no
            // click action is set.
            if (task.getStatus() == 1) {
                holder.getStatusView()
                        .setBackground(ContextCompat.getDrawable(this.context, R.drawable.task_button_non_clickable));
                holder.getStatusView().setTextColor(Color.parseColor("#9E9E9E"));
                holder.getStatusView().setText("已完成");
            } else {
                holder.getStatusView()
                        .setBackground(ContextCompat.getDrawable(this.context, R.drawable.task_button_clickable));
                holder.getStatusView()
                        .setTextColor(ContextCompat.getColor(this.context, R.color.white));
                holder.getStatusView().setText("未完成");
                // For any other status the button may get an action, depending on the task id.
                this.bindActionButton(holder, task.getTaskId());
            }
        }

        /**
         * Gives the status button a click action for the known task ids;
         * other ids leave the button unchanged.
         */
        public final void bindActionButton(ViewHolder holder, int taskId) {
            // Starts as the no-op action, so a known id always ends up with a listener.
            Function1 listener = NoOpClickListener.instance;

            switch (taskId) {
                case 161:
                    listener = OpenFocusTimerTaskListener.instance;
                    break;
                case 162:
                    listener = OpenStudyRoomsTaskListener.instance;
                    break;
                case 163:
                    listener = new Function1() {
                        public final void onClick(@NotNull View it) {
                            Intent intent = new Intent(TasksAdapter.this.getContext(), PostLearnDiaryActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            TasksAdapter.this.getContext().startActivity(intent);
                        }

                        @Override
                        public Object invoke(Object p1) {
                            this.onClick((View) p1);
                            return Unit.INSTANCE;
                        }
                    };
                    break;
                case 164:
                    listener = OpenStatisticsTaskListener.instance;
                    break;
                // Unknown ids return before the text and listener are set, so the button keeps its
                // "未完成" label and whatever click listener it had before.
                default:
                    return;
            }

            // Only ids that have an action get this label in place of "未完成".
            holder.getStatusView().setText("去完成");
            // Copied into a variable that is never reassigned so the lambda below can capture it.
            Function1 action = listener;
            holder.getStatusView()
                    .setOnClickListener(view -> dispatchClick(action, view));
        }

        /**
         * Passes the clicked view on to the chosen function; its Unit result is dropped.
         */
        public static final void dispatchClick(Function1 action, View view) {
            action.invoke(view);
        }

        @Override
        public int getItemCount() {
            return this.tasks.size();
        }

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        /**
         * Keeps the given list itself rather than a copy, which is why changes to the fragment's
         * list reach the adapter.
         */
        public TasksAdapter(@NotNull Context context, @NotNull List<DailyTaskVOList> data) {
            super();
            this.context = context;
            this.tasks = data;
        }

        public static final class ViewHolder extends RecyclerView.ViewHolder {
            @NotNull
            public final ImageView icon;
            @NotNull
            public final TextView title;
            @NotNull
            public final TextView score;
            @NotNull
            public final TextView status;

            @NotNull
            public final ImageView getIcon() {
                return this.icon;
            }

            @NotNull
            public final TextView getTitleView() {
                return this.title;
            }

            @NotNull
            public final TextView getScoreView() {
                return this.score;
            }

            @NotNull
            public final TextView getStatusView() {
                return this.status;
            }

            /**
             * Looks up the four views once per holder, so binding does no view lookups.
             */
            public ViewHolder(@NotNull View itemView) {
                super(itemView);
                View found = itemView.findViewById(R.id.icon);
                this.icon = (ImageView) found;
                found = itemView.findViewById(R.id.title);
                this.title = (TextView) found;
                found = itemView.findViewById(R.id.taskScore);
                this.score = (TextView) found;
                found = itemView.findViewById(R.id.taskStatus);
                this.status = (TextView) found;
            }
        }
    }
}
