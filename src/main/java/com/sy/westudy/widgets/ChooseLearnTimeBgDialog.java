/*
 * Shows a bottom-anchored, non-cancelable dialog that lists learning-time backgrounds from the
 * server in a horizontal list and keeps one of them checked. It reports selection, confirmation
 * and closing to an OnBgSelectListener. onCreateView builds the list, the adapter and the button
 * listeners; onActivityCreated then sizes the window and starts loadBgList, which fills bgList and
 * moves the check to the entry matching selectedId. The separate click listener classes reach this
 * dialog's state through the static getters. The add item leads through checkStoragePermission and
 * the permission launcher to uploadBgImage, which picks an image and posts it as a multipart form.
 */
package com.sy.westudy.widgets;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.sy.sgxy.R;
import com.sy.westudy.learntime.bean.LearnBgTextBean;
import com.sy.westudy.learntime.bean.LearnBgTextResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;

import app.remote.LearnTimeApi;
import app.remote.MomentsApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.PhotoPickerUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.functions.Function1;

public class ChooseLearnTimeBgDialog extends DialogFragment {
    /**
     * Backing list that the adapter reads directly. It is created in onCreateView and refilled in
     * place by loadBgList.
     */
    public List<LearnBgTextBean> bgList;
    public BgAdapter adapter;
    public OnBgSelectListener listener;

    /**
     * Id of the background to check once the list loads; -1 skips the search. It only takes effect
     * if it is set before the load response arrives.
     */
    public int selectedId;

    /**
     * Permission rationale banner. It is kept so it can be dismissed when the result comes back or
     * before a new banner is shown.
     */
    public PopNotification notification;
    public PhotoPickerUtil helper = new PhotoPickerUtil();

    /**
     * Registered in a field initializer so that registration happens while the fragment is being
     * created, which the Activity Result API requires.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                onPermissionResult(isGranted);
            }
    );

    /**
     * Callbacks to the dialog's owner: onSelect on each new tap, cancel when the dialog is closed,
     * and onConfirm with the checked background on OK.
     */
    public interface OnBgSelectListener {
        void onSelect(LearnBgTextBean bgId);
        void cancel();
        void onConfirm(LearnBgTextBean bgId);
    }

    /**
     * These static accessors let the separate click listener classes read this dialog's fields.
     */
    public static OnBgSelectListener getListener(ChooseLearnTimeBgDialog dialog) {
        return dialog.listener;
    }

    public static BgAdapter getAdapter(ChooseLearnTimeBgDialog dialog) {
        return dialog.adapter;
    }

    public static List<LearnBgTextBean> getBgList(ChooseLearnTimeBgDialog dialog) {
        return dialog.bgList;
    }

    public static void checkStoragePermission(ChooseLearnTimeBgDialog dialog) {
        dialog.checkStoragePermission();
    }

    /** 存储权限申请结果回调 */
    private void onPermissionResult(Boolean isGranted) {
        // The banner is shown with noAutoDismiss, so it has to be closed here whichever way the
        // user answered.
        if (notification != null) {
            notification.dismiss();
        }
        // A grant continues straight on to picking and uploading, as if permission had been held
        // already.
        if (isGranted) {
            uploadBgImage();
        } else {
            Toast.makeText(getContext(), "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
        }
    }

    public final void checkStoragePermission() {
        // If permission is already held, no banner or prompt appears and the picker opens at once.
        if (ContextCompat.checkSelfPermission(
                getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            uploadBgImage();
        } else {
            // Closes any banner left from an earlier request so that only one is visible.
            if (notification != null) {
                notification.dismiss();
            }
            notification = PopNotification.show("存储权限使用说明:", "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。").noAutoDismiss();

            // The answer arrives later, in onPermissionResult, through the launcher's callback.
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public final void loadBgList() {
        ApiClient
                .getInstance()
                .create(LearnTimeApi.class)
                .getLearnBackground()
                .enqueue(new Callback<LearnBgTextResponse>() {
                    @Override
                    public void onResponse(Call<LearnBgTextResponse> call, Response<LearnBgTextResponse> response) {
                        LearnBgTextResponse body = response.body();
                        if (body != null) {
                            List<LearnBgTextBean> data = body.getData();
                            // Null or empty data leaves the current list and selection untouched.
                            if (data != null && data.size() > 0) {
                                // The list is refilled rather than replaced, because the adapter
                                // reads bgList directly.
                                bgList.clear();
                                bgList.addAll(data);

                                // Checks the position of the loaded entry whose id matches
                                // selectedId. For example, selectedId 12 found at index 3 checks
                                // only position 3. If no entry matches, the earlier check at
                                // position 0 stays.
                                if (selectedId != -1) {
                                    for (int i = 0; i < bgList.size(); i++) {
                                        if (selectedId == bgList.get(i).getId()) {
                                            adapter.selectItem(i);
                                            break;
                                        }
                                    }
                                }

                                // Needed even when no id matched, so the newly loaded items are
                                // drawn.
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnBgTextResponse> call, Throwable t) {

                    }
                });

    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is resized here, once the view exists: full display width, content height,
        // pinned to the bottom.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Loading starts only after onCreateView has created the bgList and adapter that the
        // response fills.
        loadBgList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // close or OK buttons, which notify the listener.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_learn_detail_choose_bg, container, false);
        // The close button dismisses the dialog and calls listener.cancel through
        // CloseClickListener.
        v.findViewById(R.id.close_dialog).setOnClickListener(new CloseClickListener(ChooseLearnTimeBgDialog.this));

        RecyclerView recycler = v.findViewById(R.id.recycler);
        // Items are spaced 30 dp apart, with 18 dp at the edges of the list.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(DensityUtil.dp2px(getContext(), 30), 0, false);
        spacesItemDecoration.setEdgeSpacing(DensityUtil.dp2px(getContext(), 18.f));
        recycler.addItemDecoration(spacesItemDecoration);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        bgList = new ArrayList<>();
        adapter = new BgAdapter();
        // Position 0 is checked before any data exists. loadBgList may move this check, and
        // ConfirmClickListener skips it while the list is still empty.
        adapter.selectItem(0);
        recycler.setAdapter(adapter);
        // The OK button confirms the checked background through ConfirmClickListener.
        v.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(ChooseLearnTimeBgDialog.this));
        return v;
    }

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgViewHolder> {

        /**
         * Checked flags keyed by adapter position. updateSelection leaves exactly one true entry.
         */
        public SparseBooleanArray checkedStates = new SparseBooleanArray();

        public static SparseBooleanArray getCheckedStates(BgAdapter adapter) {
            return adapter.checkedStates;
        }

        /**
         * Gives the listener classes the enclosing dialog instance.
         */
        public ChooseLearnTimeBgDialog getHostDialog() {
            return ChooseLearnTimeBgDialog.this;
        }

        public void selectItem(int position) {
            updateSelection(position);
        }

        public final void updateSelection(int newPosition) {
            // Clearing first makes the selection single-choice: selecting 2 after 0 leaves only
            // {2: true}.
            checkedStates.clear();
            checkedStates.put(newPosition, true);
            // Rebinds every row so that both the old and the new check marks update.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return bgList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 位置等于列表长度时为添加背景项
            if (position == bgList.size()) {
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public BgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both view types use one layout; only the binding differs.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_learn_detail_bg_item, parent, false);
            return new BgViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull BgViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                holder.bgImage.setImageResource(R.drawable.add_friend_icon);
                // The add item shows add_friend_icon and starts the permission-and-upload flow
                // when tapped.
                holder.itemView.setOnClickListener(new AddBgClickListener(BgAdapter.this));
            } else {
                LearnBgTextBean bgTextBean = bgList.get(position);
                // Images are center-cropped into a 70 by 124 dp box with 7 dp rounded corners.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(getContext(), 7));
                RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners);
                Glide.with(getContext())
                        .load(bgTextBean.getBackgroundUrl())
                        .apply(options)
                        .override(DensityUtil.dp2px(getContext(), 70), DensityUtil.dp2px(getContext(), 124))
                        .into(holder.bgImage);

                // The listener captures the position and bean bound here, so it reports the item
                // this row held when it was bound.
                holder.itemView.setOnClickListener(new SelectBgClickListener(BgAdapter.this,
                        position, bgTextBean));
                // Rows are recycled, so visibility is set in both branches to clear a stale check
                // mark.
                if (checkedStates.get(position)) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Holds the image view and the check mark view of one row.
         */
        public class BgViewHolder extends RecyclerView.ViewHolder {
            public ImageView bgImage;
            public View checkView;

            public BgViewHolder(@NonNull View itemView) {
                super(itemView);
                bgImage = itemView.findViewById(R.id.bg);
                checkView = itemView.findViewById(R.id.check_bg);
            }
        }
    }

    public final void uploadBgImage() {
        // 选图后以表单方式上传图片
        Function1<String, Unit> onImagePicked = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String path) {
                // Runs with the local path of the chosen image and builds a form upload from that
                // file.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                File file = new File(path);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                // The part is named file, and its file name comes from the current time in
                // milliseconds.
                builder.addFormDataPart("file", System.currentTimeMillis() + ".jpg", requestBody);
                ApiClient.getInstance().create(MomentsApi.class).uploadJishiImage(builder.build())
                        .enqueue(new Callback<UploadAvatarResponse>() {
                            @Override
                            public void onResponse(Call<UploadAvatarResponse> call,
                                    Response<UploadAvatarResponse> response) {
                                UploadAvatarResponse body = response.body();
                                if (body != null) {
                                    body.getData();
                                }
                            }

                            @Override
                            public void onFailure(Call<UploadAvatarResponse> call, Throwable t) {

                            }
                        });
                return null;
            }
        };
        // Hands the activity and the upload callback to the picker helper.
        helper.pickSquareImage(getActivity(), onImagePicked);
    }
}
