/*
 * Bottom-sheet dialog for entering a learning item. It has a text field, two mode tabs, a minute
 * chooser that is shown only in mode 2, and a horizontal grid of icons fetched from a dictionary
 * endpoint. A caller may pass an existing item with setLearnContent before the view is created.
 * That prefills the text, the mode and the minutes, and once the icons arrive it also restores the
 * icon selection. Separate listener classes handle the clicks by reading and writing this
 * fragment's public fields, and the chosen values leave through TimeSubmitListener.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bun.miitmdid.R;
import com.sy.sgxy.learntime.bean.LearnContentBean;
import com.sy.sgxy.user.bean.DicBean;
import com.sy.sgxy.user.bean.InviteDicData;
import com.sy.sgxy.user.bean.InviteDicResponse;

import java.util.ArrayList;
import java.util.List;

import api.UserApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ApiClient;
import util.DensityUtil;

public class CreateTimeDialog extends DialogFragment {
    public EditText contentInput;
    public TimeChooseProgressView timeChooser;
    //模式：1 或 2，由两个标签切换，为 2 时显示时长选择
    public int mode = 1;
    /**
     * Mode that the tab styling currently reflects; it starts at 1, so updateTabs does nothing
     * until mode differs, leaving the layout's initial tab styling in place.
     */
    public int lastMode = 1;
    public TextView tabOne;
    public TextView tabTwo;
    /**
     * Item being edited, or null when creating; it must be set before onCreateView to prefill the
     * form, and whether it is non-null becomes the isReset flag of onSubmitWithFlag.
     */
    public LearnContentBean learnContent;
    public TimeSubmitListener timeSubmitListener;
    public IconAdapter iconAdapter;
    //图标字典数据
    public List<DicBean> dicList;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog window to the full display width, sizes it to its content's height
        // and anchors it to the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Icons are requested here because onCreateView has already run by now, so dicList and
        // iconAdapter exist for the response callback to fill and refresh.
        loadIcons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle 方法用于替换 Diaog 默认样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_time, container, false);
        View rootContent = root.findViewById(R.id.cnt_root);
        rootContent.setOnClickListener(new HideKeyboardListener(this, rootContent));
        //取消
        root.findViewById(R.id.btn_cancel).setOnClickListener(new DismissListener(this));
        contentInput = root.findViewById(R.id.et_task_name);
        if (learnContent != null) {
            contentInput.setText(learnContent.getContent());
        }
        timeChooser = root.findViewById(R.id.time_chooser);
        // The chooser range is 20 to 180 minutes, the same bounds the progress formula below
        // assumes.
        timeChooser.setMinTime(20);
        timeChooser.setMaxTime(180);
        tabOne = root.findViewById(R.id.tv_tab_one);
        tabOne.setOnClickListener(new TabOneClickListener(this));
        tabTwo = root.findViewById(R.id.tv_tab_two);
        tabTwo.setOnClickListener(new TabTwoClickListener(this));
        if (learnContent != null && learnContent.getModel() == 2) {
            mode = 2;
            updateTabs();
            timeChooser.setVisibility(View.VISIBLE);
            int minutes = learnContent.getMinutes();
            // Posted so the progress is applied after the chooser has been attached to the window
            // rather than during inflation.
            timeChooser.post(new Runnable() {
                @Override
                public void run() {
                    // Maps minutes onto 0 to 100 across the 160-minute span: 100 minutes gives 80
                    // * 100 / 160 = 50, and 21 minutes gives 0.625, which is rounded up to 1.
                    timeChooser.setProgress((int) Math.ceil((minutes - 20) * 100 / 160f));
                }
            });
        }
        RecyclerView iconList = root.findViewById(R.id.icon_list);
        // Spacing values are converted from dp to pixels for the current screen; with a horizontal
        // two-span grid, items fill each column's two rows before moving right.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2,
                DensityUtil.dp2px(getContext(), 15f), 0, false);
        itemDecoration.setExtraSpacing(DensityUtil.dp2px(getContext(), 30f));
        iconList.addItemDecoration(itemDecoration);
        iconList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
        dicList = new ArrayList<>();
        iconAdapter = new IconAdapter();
        // Position 0 is preselected so that a selection exists even when no earlier icon is
        // matched later.
        iconAdapter.selectItem(0);
        iconList.setAdapter(iconAdapter);
        //保存
        root.findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(this));
        root.findViewById(R.id.start).setOnClickListener(new SaveWithFlagClickListener(this));
        return root;
    }

    /**
     * Swaps the selected and unselected backgrounds and text colours between the two tabs to match
     * mode, then records mode in lastMode so a repeat call with the same mode returns early.
     */
    public final void updateTabs() {
        if (mode == lastMode) {
            return;
        }
        if (mode == 1) {
            tabOne.setBackgroundResource(R.drawable.bg_tab_select);
            tabOne.setTextColor(Color.WHITE);
            tabTwo.setBackgroundResource(R.drawable.bg_tab_unselect);
            tabTwo.setTextColor(Color.parseColor("#9e9e9e"));
        } else {
            tabTwo.setBackgroundResource(R.drawable.bg_tab_select);
            tabTwo.setTextColor(Color.WHITE);
            tabOne.setBackgroundResource(R.drawable.bg_tab_unselect);
            tabOne.setTextColor(Color.parseColor("#9e9e9e"));
        }
        lastMode = mode;
    }

    /**
     * Fetches the LEARN_ICON_LIST dictionary asynchronously; Retrofit on Android delivers the
     * callbacks on the main thread, so the adapter is updated directly inside them.
     */
    public final void loadIcons() {
        ApiClient.getInstance()
                .create(UserApi.class)
                .getDicData("LEARN_ICON_LIST")
                .enqueue(new Callback<InviteDicResponse>() {
                    @Override
                    public void onResponse(Call<InviteDicResponse> call, Response<InviteDicResponse> response) {
                        InviteDicResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            InviteDicData data = body.getData();
                            if (data != null) {
                                List<DicBean> bonusList = data.getDicDataSet();
                                // A null body, a non-zero code or an empty set leaves the current
                                // list and selection untouched, and a failure is ignored in the
                                // same way.
                                if (bonusList != null && bonusList.size() > 0) {
                                    dicList.clear();
                                    dicList.addAll(bonusList);
                                    //更新上次选中的图标
                                    if (learnContent != null) {
                                        // Reselects the icon whose dictionary id matches the
                                        // edited item's icon id; with no match, the earlier
                                        // selection of position 0 remains.
                                        for (int i = 0; i < dicList.size(); i++) {
                                            if (learnContent.getIconId() == dicList.get(i).getId()) {
                                                iconAdapter.selectItem(i);
                                                break;
                                            }
                                        }
                                    }
                                    // A full refresh is needed because the list contents were
                                    // replaced wholesale.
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

    public void setTimeSubmitListener(TimeSubmitListener submitListener) {
        this.timeSubmitListener = submitListener;
    }

    public void setLearnContent(LearnContentBean learnContent) {
        this.learnContent = learnContent;
    }

    /**
     * Binds dicList into the grid and tracks the selected position; selectItem clears before
     * marking, so at most one position is ever true.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();

        @NonNull
        @Override
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_icon, parent, false);
            return new IconViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
            // Each entry's data string is loaded by Glide as the image, and the same string is
            // later submitted as the icon.
            final DicBean data = dicList.get(position);
            Glide.with(getContext())
                    .load(data.getData())
                    .into(holder.icon);
            holder.itemView.setOnClickListener(new IconClickListener(this, position));
            if (selectedPositions.get(position)) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        /**
         * Selection is keyed by adapter position, not by dictionary id, so the same index stays
         * selected after dicList is replaced unless selectItem is called again.
         */
        public final void selectItem(int position) {
            selectedPositions.clear();
            selectedPositions.put(position, true);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dicList.size();
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public View selectedMark;

            public IconViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(androidx.media.R.id.icon);
                selectedMark = itemView.findViewById(R.id.selected_mark);
            }

        }
    }

    /**
     * Receives the form values: icon is the selected entry's data string, and minute is read from
     * the chooser even in mode 1.
     */
    public interface TimeSubmitListener {
        void onSubmit(String content, int mode, int minute, String icon);

        /**
         * isReset is true when the dialog was opened with an existing learnContent.
         */
        void onSubmitWithFlag(String content, int mode, int minute, String icon, boolean isReset);
    }

}
