/*
 * Shows a bottom sheet, half the display tall, listing microphone requests from a list handed in
 * through setRequestMics. The field keeps the caller's list object itself, so entries removed here
 * are gone from it too. RequestMicListAdapter binds each row and gives its buttons listeners that
 * reach back through the static getters to change that list, rebind, call AgreeListener or
 * CancelApplyListener and dismiss once the list empties. The list and listeners are set before the
 * dialog is shown. When the view is destroyed, entries in state 3 are dropped and their ids are
 * sent in one call.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.util.DensityUtil;

import com.sy.sgxy.R;
import com.sy.westudy.live.bean.RequestMic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestMicListDialog extends DialogFragment {

    /**
     * Shared by the adapter and the row listeners; rows map by index onto this list.
     */
    public List<RequestMic> requestMics;
    /**
     * Null until onCreateView runs, which is why refreshList checks it.
     */
    public RequestMicListAdapter adapter;
    public CancelApplyListener cancelApplyListener;
    public AgreeListener agreeListener;

    /**
     * The row and close listeners reach the list and both callbacks through these getters.
     */
    public static List<RequestMic> getRequestMics(RequestMicListDialog dialog) {
        return dialog.requestMics;
    }

    public static AgreeListener getAgreeListener(RequestMicListDialog dialog) {
        return dialog.agreeListener;
    }

    public static CancelApplyListener getCancelApplyListener(RequestMicListDialog dialog) {
        return dialog.cancelApplyListener;
    }

    /**
     * Does nothing before the view exists. Otherwise the rows are rebound, and the list or the
     * empty-state text shows depending on whether requests remain, so requests that arrive after
     * the sheet opened empty are listed.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.request_mic_list).setVisibility(requestMics.size() > 0 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.empty_apply).setVisibility(requestMics.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setRequestMics(List<RequestMic> requestMics) {
        this.requestMics = requestMics;
    }

    public void setCancelApplyListener(CancelApplyListener cancelApplyListener) {
        this.cancelApplyListener = cancelApplyListener;
    }

    // marks the dialog as shown by reflection and commits without the state check
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // These private DialogFragment fields are set as show() sets them; if a field cannot
            // be found or set, the stack trace is printed and the transaction below still runs.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this,false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this,true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // but this add can then be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        // Full display width and half its height, pinned to the bottom; a 1080 x 2340 display
        // gives a 1080 x 1170 window.
        wlp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        wlp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight()/2;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called here so the style is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_mic_list, container, false);
        // Closing goes through dismiss, so onDestroyView below still sends the pending cancels.
        view.findViewById(R.id.close_dialog).setOnClickListener(new CloseDialogClickListener(this));

        RecyclerView recyclerView = view.findViewById(R.id.request_mic_list);
        // One dp divider between rows, drawn in light grey.
        ColoredSpaceItemDecoration dividerDecoration = new ColoredSpaceItemDecoration(DensityUtil.dp2px(getContext(), 1), 1, false);
        dividerDecoration.setDividerColor(Color.parseColor("#DEDEDE"));
        recyclerView.addItemDecoration(dividerDecoration);

        TextView emptyApply = view.findViewById(R.id.empty_apply);


        // requestMics should be set before the view is created; if it is unset, as after
        // recreation, an empty list is used. The adapter is made either way; with an empty list
        // only the empty-state text shows until refreshList finds requests.
        if (requestMics == null) requestMics = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Kept in the field so refreshList and the row listeners can rebind later.
        recyclerView.setAdapter(adapter = new RequestMicListAdapter());
        if (requestMics.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyApply.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyApply.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * When the view goes away, entries in publisher state 3 are removed from the shared list and
     * their ids are sent in one call. The call is made even when no ids were collected, and is
     * skipped only while cancelApplyListener is unset, as after recreation.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        List<Integer> ids = new ArrayList<>();
        // Removing through the iterator avoids the ConcurrentModificationException a list remove
        // would raise mid-loop. Example: states 1, 3, 3 send the two state-3 ids and leave one
        // entry.
        Iterator<RequestMic> it = requestMics.iterator();
        while (it.hasNext()) {
            RequestMic item = it.next();
            if (3 == item.getPublisherState()) {
                ids.add(item.getId());
                it.remove();
            }
        }
        if (cancelApplyListener != null) {
            cancelApplyListener.sendCancelApply(ids);
        }
    }

    public interface AgreeListener {
        /**
         * Receives the user id of the row whose agree button was pressed.
         */
        void onAgreeClick(long openUserId);
    }

    public interface CancelApplyListener {
        /**
         * Receives request ids: one from a row's cancel button, or the batch from onDestroyView,
         * which may be empty.
         */
        void sendCancelApply(List<Integer> ids);
    }

    public class RequestMicListAdapter extends RecyclerView.Adapter<RequestMicListAdapter.RequestMicViewHolder> {

        // enclosing dialog, used by the item click listeners
        public final RequestMicListDialog dialog = RequestMicListDialog.this;

        @Override public void onBindViewHolder(@NonNull RequestMicViewHolder holder, int position) {
            // Position indexes the shared list directly, sized by getItemCount below.
            RequestMic requestMic = requestMics.get(position);

            // 头像
            Glide.with(getActivity())
                .load(requestMic.getUserAvatarUrl())
                .into(holder.avatarView);

            holder.nameView.setText(requestMic.getUserName());

            long userId = requestMic.getUserId();

            // State 1 offers agree and cancel. Other states show only cancel, and the agree
            // listener is attached only in state 1.
            if (1 == requestMic.getPublisherState()) {
                // 可以取消和同意
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.agreeView.setVisibility(View.VISIBLE);

                // Fresh listeners are made on every bind, so each holds the position and user id
                // of the row as it is now.
                holder.agreeView.setOnClickListener(new AgreeApplyClickListener(this, position, userId));

                holder.cancelView.setOnClickListener(new CancelApplyClickListener(this, position));
            } else {
                // 仅可以取消
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.agreeView.setVisibility(View.GONE);

                holder.cancelView.setOnClickListener(new CancelApplyClickListener(this, position));
            }
        }

        @NonNull @Override public RequestMicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the activity's inflater and are not attached to the parent
            // here.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_request_mic_list_item, parent, false);
            return new RequestMicViewHolder(view);
        }

        @Override public int getItemCount() {
            // Reads the shared list, so after a listener removes an entry and notifies, one row
            // fewer is laid out.
            return requestMics.size();
        }

        public class RequestMicViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarView;
            public TextView nameView;
            public TextView cancelView;
            public TextView agreeView;
            public RequestMicViewHolder(@NonNull View itemView) {
                super(itemView);

                // Views are looked up once per holder and reused on every later bind.
                avatarView = itemView.findViewById(R.id.avatar);
                nameView = itemView.findViewById(R.id.name);
                agreeView = itemView.findViewById(R.id.applyAgree);
                cancelView = itemView.findViewById(R.id.applyCancel);
            }
        }
    }
}
