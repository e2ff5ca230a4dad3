/*
 * Shows a full-width dialog pinned to the bottom of the screen where the user types what they will
 * study, picks count-up (mode 1) or count-down (mode 2) timing, and picks an icon from a two-row
 * grid fetched from the server. If setContent was called before the view is built, its text, mode,
 * minutes and icon prefill the controls. The Save and Start handlers read the shared fields mode,
 * dicList and the adapter's selection, check the text and icon, and pass the results to the
 * OnTimeConfirmListener. The icon request is sent only after onCreateView, because its callback
 * writes into the dicList and adapter created there.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.user.bean.DicBean;
import com.sy.westudy.user.bean.InviteDicData;
import com.sy.westudy.user.bean.InviteDicResponse;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CreateTimeDialog extends DialogFragment {
    private LearnContentBean content;
    private EditText contentEdit;
    private TextView upCountView;
    private TextView downCountView;
    private TimeChooseProgressView progressView;
    private IconAdapter iconAdapter;
    private List<DicBean> dicList;
    /**
     * 1 means count-up with the slider hidden, 2 means count-down with the slider shown; lastMode
     * is the mode the two buttons are currently styled for, and both start at 1.
     */
    private int mode = 1;
    private int lastMode = 1;

    /**
     * Fetches the icon list asynchronously. A response with code 0 and a non-empty set replaces
     * the contents of dicList in place, because the adapter reads that same list object. An empty
     * or failed response leaves the list as it was.
     */
    private void loadIconList() {
        Call<InviteDicResponse> call = ApiClient.getInstance().create(UserApi.class).getInviteDic("LEARN_ICON_LIST");
        call.enqueue(new Callback<InviteDicResponse>() {
            @Override
            public void onResponse(Call<InviteDicResponse> call, Response<InviteDicResponse> response) {
                InviteDicResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    InviteDicData data = body.getData();
                    if (data != null) {
                        List<DicBean> dicDataSet = data.getDicDataSet();
                        if (dicDataSet != null && dicDataSet.size() > 0) {
                            dicList.clear();
                            dicList.addAll(dicDataSet);
                            // For prefilled content, selects the first icon whose id equals the
                            // content's icon id; if none matches, the earlier selection, position
                            // 0 by default, is kept.
                            if (content != null) {
                                for (int i = 0; i < dicList.size(); i++) {
                                    if (content.getIconId() == dicList.get(i).getId()) {
                                        iconAdapter.selectPosition(i);
                                        break;
                                    }
                                }
                            }
                            iconAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteDicResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog's window exists by this callback, so it can be sized here: the full display
        // width, height wrapping the content, anchored to the bottom edge.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // Runs after onCreateView, so dicList and iconAdapter are already created when the
        // callback fills them.
        loadIconList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.NoDialogTitle
        );
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_create_time, container, false);

        View contentLayout = inflate.findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(new ContentClickListener(contentLayout));
        inflate.findViewById(R.id.close_dialog).setOnClickListener(new CloseClickListener());
        contentEdit = inflate.findViewById(R.id.edit);
        // Prefilling only works when setContent was called before the view was created.
        if (content != null) {
            contentEdit.setText(content.getContent());
        }
        progressView = inflate.findViewById(R.id.choose_progress);
        // The slider covers 20 to 180 minutes, a span of 160; the progress formula below depends
        // on both bounds.
        progressView.setMinTime(20);
        progressView.setMaxTime(180);

        upCountView = inflate.findViewById(R.id.up_count);
        upCountView.setOnClickListener(new UpCountClickListener());
        downCountView = inflate.findViewById(R.id.down_count);
        downCountView.setOnClickListener(new DownCountClickListener());

        // Only count-down content changes the controls; count-up content keeps the default mode 1
        // with the slider hidden.
        if (content != null && content.getModel() == 2) {
            mode = 2;
            updateModeButtons();
            progressView.setVisibility(View.VISIBLE);
            int minutes = content.getMinutes();
            // Posted so the progress is set in a later pass on the UI thread, after the view has
            // been attached, not while the view is still being created.
            progressView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Maps minutes to a 0–100 progress value, rounding up. For example,
                            // 100 minutes gives 80*100/160 = 50, and 90 minutes gives 7000/160 =
                            // 43.75, which ceil turns into 44.
                            progressView.setProgress((int) Math.ceil((minutes - 20) * 100 / (float) 160));
                        }
                    }
            );
        }

        RecyclerView recyclerView = inflate.findViewById(R.id.recycler);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(
                2, DensityUtil.dp2px(getContext(), 15.0f), 0, false
        );
        itemDecoration.setEdgeSpacing(DensityUtil.dp2px(getContext(), 30.0f));
        recyclerView.addItemDecoration(
                itemDecoration
        );
        // With HORIZONTAL orientation the span count of 2 means two rows, and the grid scrolls
        // sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));

        // Starts empty and is shared by reference with the adapter and loadIconList, so it must
        // never be reassigned, only cleared and refilled.
        dicList = new ArrayList<>();
        iconAdapter = new IconAdapter();
        // Preselects the first position, so Save and Start have an icon index even if the user
        // never taps one.
        iconAdapter.selectPosition(0);
        recyclerView.setAdapter(iconAdapter);

        inflate.findViewById(R.id.save).setOnClickListener(new SaveClickListener());
        inflate.findViewById(R.id.start).setOnClickListener(new StartClickListener());

        return inflate;
    }

    public void setContent(LearnContentBean content) {
        this.content = content;
    }

    private class ContentClickListener implements View.OnClickListener {
        View view;

        ContentClickListener(View view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Hides the soft keyboard using the content layout's window token when the area around
            // the text box is tapped; HIDE_NOT_ALWAYS leaves it open if it was shown with
            // SHOW_FORCED.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    private class UpCountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mode = 1;
            updateModeButtons();
            progressView.setVisibility(View.GONE);
        }
    }

    private class DownCountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mode = 2;
            updateModeButtons();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether the icon list has an entry at iconIndex. Until the list has loaded there is no icon
     * to send: the user is told, and the list is asked for again.
     */
    private boolean hasIcon(int iconIndex) {
        // While the list is empty every index fails this check, including the default 0.
        if (iconIndex < dicList.size()) {
            return true;
        }
        Toast.makeText(MainApplication.getInstance(), "图标未加载，请稍后重试", Toast.LENGTH_LONG).show();
        loadIconList();
        return false;
    }

    private void updateModeButtons() {
        // Skips restyling when the buttons already show this mode; because both fields start at 1,
        // selecting count-up first changes nothing.
        if (mode == lastMode) {
            return;
        }
        // The selected button gets the green background and white text, and the other gets the
        // normal background and grey text.
        if (mode == 1) {
            upCountView.setBackgroundResource(R.drawable.diary_topic_item_choose_greener);
            upCountView.setTextColor(Color.WHITE);
            downCountView.setBackgroundResource(R.drawable.diary_topic_item_normal);
            downCountView.setTextColor(Color.parseColor("#9E9E9E"));
        } else {
            downCountView.setBackgroundResource(R.drawable.diary_topic_item_choose_greener);
            downCountView.setTextColor(Color.WHITE);
            upCountView.setBackgroundResource(R.drawable.diary_topic_item_normal);
            upCountView.setTextColor(Color.parseColor("#9E9E9E"));
        }
        lastMode = mode;
    }

    private class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
        /**
         * Keyed by adapter position; selectPosition clears the map before each put, so it holds at
         * most one true entry.
         */
        private SparseBooleanArray selectedMap = new SparseBooleanArray();

        @NonNull
        @Override
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_learn_time_icon_item, parent, false);
            return new IconViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
            DicBean dicBean = dicList.get(position);
            Glide.with(getContext()).load(dicBean.getData()).into(holder.icon);
            // Each bind attaches a new listener with the current position, so a recycled holder
            // never keeps an old index.
            holder.itemView.setOnClickListener(new IconClickListener(position));
            if (selectedMap.get(position)) {
                holder.checkBg.setVisibility(View.VISIBLE);
            } else {
                holder.checkBg.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return dicList.size();
        }

        /**
         * Rebinds every item so the old and the new choice both update their check background;
         * before the data arrives the count is 0, so nothing is drawn yet.
         */
        private void selectPosition(int position) {
            selectedMap.clear();
            selectedMap.put(position, true);
            notifyDataSetChanged();
        }

        class IconViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private View checkBg;

            IconViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                checkBg = itemView.findViewById(R.id.check_bg);
            }
        }

        private class IconClickListener implements View.OnClickListener {
            int position;

            IconClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Tapping the icon that is already selected does nothing, so no full rebind
                // happens.
                if (selectedMap.get(position)) {
                    return;
                }
                selectPosition(position);
            }
        }
    }

    private class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no listener set the button does nothing, not even the empty-text check.
            if (timeConfirmListener != null) {
                String learnContent = contentEdit.getText().toString();
                if (TextUtils.isEmpty(learnContent)) {
                    Toast.makeText(MainApplication.getInstance(), "请填写本次学习内容", Toast.LENGTH_LONG).show();
                    return;
                }
                int mode = CreateTimeDialog.this.mode;
                // The slider value is read in both modes, so a count-up save also carries whatever
                // time the hidden slider holds.
                int time = progressView.getRealTime();
                int iconIndex = 0;
                // Takes the key of the single true entry, which is the selected position; if the
                // map holds none, index 0 is used.
                for (int i = 0; i < iconAdapter.selectedMap.size(); i++) {
                    if (iconAdapter.selectedMap.valueAt(i)) {
                        iconIndex = iconAdapter.selectedMap.keyAt(i);
                    }
                }
                // Stops when the icons have not loaded yet; hasIcon shows the message and sends
                // the request again.
                if (!hasIcon(iconIndex)) {
                    return;
                }
                // Passes on the icon's data value, the same value Glide loads in the grid, not its
                // id.
                String icon = dicList.get(iconIndex).getData();
                timeConfirmListener.onSave(
                        learnContent, // content
                        mode, // 正倒记
                        time,  // 设定的时间
                        icon // 图标
                );
            }
        }
    }

    private class StartClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Runs the same text, time and icon steps as Save; only the listener call and the
            // rejoin flag differ.
            if (timeConfirmListener != null) {
                String learnContent = contentEdit.getText().toString();
                if (TextUtils.isEmpty(learnContent)) {
                    Toast.makeText(MainApplication.getInstance(), "请填写本次学习内容", Toast.LENGTH_LONG).show();
                    return;
                }
                int mode = CreateTimeDialog.this.mode;
                int time = progressView.getRealTime();
                int iconIndex = 0;
                for (int i = 0; i < iconAdapter.selectedMap.size(); i++) {
                    if (iconAdapter.selectedMap.valueAt(i)) {
                        iconIndex = iconAdapter.selectedMap.keyAt(i);
                    }
                }
                if (!hasIcon(iconIndex)) {
                    return;
                }
                String icon = dicList.get(iconIndex).getData();
                // True whenever content was supplied through setContent, whether or not the user
                // changed any field.
                boolean rejoin = false;
                if (CreateTimeDialog.this.content != null) {
                    rejoin = true;
                }
                timeConfirmListener.onStartLearn(
                        learnContent, // content
                        mode, // 正倒记
                        time,  // 设定的时间
                        icon,// 图标
                        rejoin
                );
            }
        }
    }

    /**
     * The mode is 1 for count-up and 2 for count-down; time is the slider's getRealTime value, and
     * icon is the chosen entry's data string.
     */
    public interface OnTimeConfirmListener {
        void onSave(String content, int mode, int time, String icon);

        void onStartLearn(String content, int mode, int time, String icon, boolean rejoin);
    }

    /**
     * Must be set before the user taps Save or Start; while it is null, both buttons are inert.
     */
    private OnTimeConfirmListener timeConfirmListener;

    public void setTimeConfirmListener(OnTimeConfirmListener timeConfirmListener) {
        this.timeConfirmListener = timeConfirmListener;
    }

}
