/*
 * Shows a bottom-anchored, non-cancelable sheet where the user picks a learning-time background
 * from a horizontal list filled by LearnApiService. The adapter marks the chosen position in a
 * SparseBooleanArray. BgItemClickListener moves that mark and calls onItemSelected;
 * ConfirmClickListener reports the marked bean through onConfirm and CancelClickListener calls
 * cancel, both after dismissing. The add-background path checks storage permission, then picks an
 * image and uploads it. onCreateView must run before the load response arrives, since that
 * callback fills the list and adapter created there.
 */
package com.sy.sgxy.widgets;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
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
import com.kongzue.dialogx.dialogs.PopNotification;
import com.sy.sgxy.R;
import com.sy.sgxy.learntime.bean.LearnBgTextBean;
import com.sy.sgxy.learntime.bean.LearnBgTextResponse;
import com.sy.sgxy.user.bean.UploadAvatarResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ApiClient;
import util.DensityUtil;
import util.ImagePickHelper;

import api.CommentService;
import api.LearnApiService;

import o1.i_2;
import aspect.AspectManager;

/**
 * 选择学习时间背景的底部对话框
 */
public class ChooseLearnTimeBgDialog extends DialogFragment {
    /**
     * May stay null; every click listener checks it before use.
     */
    public SelectionListener listener; //点击事件监听
    public BgAdapter adapter;
    /**
     * Shared with BgAdapter, whose item count and bound beans come straight from this list;
     * refilled in place by loadBackgrounds.
     */
    public List<LearnBgTextBean> backgrounds;
    /**
     * Holds the explanation shown while storage permission is requested, so b1 can later be called
     * on it.
     */
    public PopNotification notification;//申请权限时的提示

    /**
     * Id of the background to preselect once the list loads. -1 skips the search; if it is never
     * set, the int default 0 is searched for.
     */
    public int selectedId;

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    // 供独立的点击监听类访问对话框状态
    public static SelectionListener getListener(ChooseLearnTimeBgDialog dialog) {
        return dialog.listener;
    }

    public static BgAdapter getAdapter(ChooseLearnTimeBgDialog dialog) {
        return dialog.adapter;
    }

    public static List<LearnBgTextBean> getBackgrounds(ChooseLearnTimeBgDialog dialog) {
        return dialog.backgrounds;
    }

    public static void onAddBackgroundClicked(ChooseLearnTimeBgDialog dialog) {
        dialog.requestStoragePermission();
    }

    public static int getSelectedId(ChooseLearnTimeBgDialog dialog) {
        return dialog.selectedId;
    }

    public static void selectItem(BgAdapter adapter, int position) {
        adapter.setSelectedPosition(position);
    }

    /**
     * Returns the adapter's own array rather than a copy, so changes made through it show up on
     * the next rebind.
     */
    public static SparseBooleanArray getSelections(BgAdapter adapter) {
        return adapter.selections;
    }

    public ChooseLearnTimeBgDialog() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Full display width, wrapping height and bottom gravity make the dialog a sheet spanning
        // the screen's foot.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        // Runs after onCreateView, so the list and adapter exist before the request starts.
        loadBackgrounds();
    }

    /**
     * onItemSelected fires on each change of selection; onConfirm and cancel fire after the dialog
     * is dismissed.
     */
    public interface SelectionListener {
        void onConfirm(LearnBgTextBean selectedItem);

        void cancel();

        void onItemSelected(LearnBgTextBean selectedItem);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        // Back press and outside taps do not close it, so it closes through cancel and confirm,
        // which also notify the listener.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public ImagePickHelper helper = new ImagePickHelper();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_learn_time_bg, container, false);
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        RecyclerView rv = view.findViewById(R.id.rv);
        // Spacing values are given in dp and converted to pixels by DensityUtil.dp2px.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp2px(getContext(), 30), 0, false);
        decoration.setEdgeSpacing(DensityUtil.dp2px(getContext(), 18));
        rv.addItemDecoration(decoration);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        backgrounds = new ArrayList<>();

        adapter = new BgAdapter();
        // Position 0 is marked before any data exists; loadBackgrounds moves the mark only when
        // selectedId matches a loaded id.
        adapter.setSelectedPosition(0);
        rv.setAdapter(adapter);
        View confirm = view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        return view;
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered while
     * the fragment is being created; results arrive in onPermissionResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), result -> onPermissionResult(result));//权限申请回调

    private void onPermissionResult(Boolean isGranted) {
        if (notification != null) {
            notification.b1();
        }
        // A grant leads straight to picking and uploading an image; a denial only shows a short
        // toast.
        if (isGranted) {
            uploadImage();
        } else {
            Toast.makeText(getContext(), "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
        }
    }

    public final void requestStoragePermission() {
        // If READ_EXTERNAL_STORAGE is already granted, the explanation and the system prompt are
        // skipped.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            uploadImage();
        } else {
            if (notification != null) {
                notification.b1();
            }
            notification = PopNotification.k1(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .g1();
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Hands ImagePickHelper a callback that receives the picked file's path, builds the upload
     * body and sends it with CommentService.uploadFile asynchronously.
     */
    public final void uploadImage() {
        s7.l_2<String, g7.t_2> success = new s7.l_2<String, g7.t_2>() {
            @Override
            public g7.t_2 invoke(String s) {
                a9.b0_2.a_2 builder1 = new a9.b0_2.a_2();
                builder1.e(a9.b0_2.k);
                File file = new File(s);
                a9.g0_2 body = a9.g0_2.c(a9.a0_2.f("image/jpg"), file);
                // The part is named "file", with a filename of the current time in milliseconds
                // plus ".jpg" and an "image/jpg" type.
                builder1.a("file", System.currentTimeMillis() + ".jpg", body);
                ApiClient.getInstance().create(CommentService.class).uploadFile(builder1.d()).enqueue(new Callback<UploadAvatarResponse>() {
                    @Override
                    public void onResponse(Call<UploadAvatarResponse> call, Response<UploadAvatarResponse> response) {
                        // Retrofit leaves body null for unsuccessful HTTP codes, so only a parsed
                        // response is logged.
                        UploadAvatarResponse response1 = response.body();
                        if (response1 != null) {
                            Log.e("11111111111", response1.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadAvatarResponse> call, Throwable t) {

                    }
                });
                return null;
            }
        };
        helper.pickImage(getActivity(), success);
    }

    /**
     * Binds backgrounds to thumbnails and tracks the checked item in selections, keyed by adapter
     * position.
     */
    public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgViewHolder> {
        public SparseBooleanArray selections = new SparseBooleanArray();

        @NonNull
        @Override
        public BgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_learn_time_bg, parent, false);
            return new BgViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull BgViewHolder holder, final int position) {
            // View type 1 is the position just past the last background; it shows a fixed image
            // and routes taps to the add-background flow.
            if (getItemViewType(position) == 1) {
                holder.icon.setImageResource(R.mipmap.splash);
                holder.itemView.setOnClickListener(new AddBgClickListener(ChooseLearnTimeBgDialog.this));
            } else {
                final LearnBgTextBean bean = backgrounds.get(position);
                i_2 transformation1 = new i_2();
                o1.z_2 transformation = new o1.z_2(DensityUtil.dp2px(getContext(), 7));
                x1.h_2 options = new x1.h_2().k0(transformation1, transformation);
                Glide.with(getContext())
                        .load(bean.getBackgroundUrl())
                        .apply(options)
                        .override(DensityUtil.dp2px(getContext(), 70), DensityUtil.dp2px(getContext(), 124))
                        .into(holder.icon);

                // A new listener per bind captures this position and bean, so a recycled holder
                // reports the item it currently shows.
                holder.itemView.setOnClickListener(new BgItemClickListener(this, ChooseLearnTimeBgDialog.this, position, bean));

                // Both branches set visibility because holders are recycled; without the GONE
                // branch, a reused view could keep an old checkmark.
                if (selections.get(position)) {
                    holder.checkmark.setVisibility(View.VISIBLE);
                } else {
                    holder.checkmark.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Clear, then put, keeps a single selection: moving from 0 to 3 leaves only 3=true, and
         * the full refresh redraws both the old and the new checkmark.
         */
        public final void setSelectedPosition(int position) {
            selections.clear();
            selections.put(position, true);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == backgrounds.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        public class BgViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public View checkmark;

            public BgViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.thumbnail);
                checkmark = itemView.findViewById(R.id.checkmark);
            }
        }
    }

    /**
     * Fetches the list asynchronously. A null body, null or empty data, or a failure leaves the
     * current list and selection untouched.
     */
    public final void loadBackgrounds() {
        LearnApiService service = ApiClient.getInstance().create(LearnApiService.class);
        service.getLearnBgList().enqueue(new Callback<LearnBgTextResponse>() {
            @Override
            public void onResponse(Call<LearnBgTextResponse> call, Response<LearnBgTextResponse> response) {
                LearnBgTextResponse response1 = response.body();
                if (response1 != null) {
                    List<LearnBgTextBean> data = response1.getData();
                    if (data != null && data.size() > 0) {
                        backgrounds.clear();
                        backgrounds.addAll(data);
                        // Takes the first bean whose id equals selectedId, e.g. id 12 among ids 5,
                        // 12 and 30 selects position 1; with no match, the earlier mark stays.
                        if (selectedId!=-1){
                            for (int i = 0; i < backgrounds.size(); i++) {
                                if (selectedId==backgrounds.get(i).getId()){
                                    adapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }

                        // Needed when no id matched, since setSelectedPosition, which also
                        // refreshes, was not called then.
                        adapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onFailure(Call<LearnBgTextResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Handles the cancel button: handleClick dismisses the dialog, then calls the listener's
     * cancel if one is set. onClick wraps itself, the view and a join point in a
     * ClosureCancelClick for AspectManager.
     */
    public static class CancelClickListener implements View.OnClickListener{

        public final ChooseLearnTimeBgDialog dialog;

        public CancelClickListener(ChooseLearnTimeBgDialog dialog) {
            this.dialog = dialog;
        }

        // 点击经由切面分发后再执行 handleClick
        @Override
        public void onClick(View v) {
            try {
                ClosureCancelClick click=new ClosureCancelClick(new Object[]{this,v,t9.b_2.b(trace,this,this,v)});
                AspectManager.aspectOf().aroundJoinPoint(click.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
        /**
         * Must stay above the static block, since a null initializer placed later would overwrite
         * what initTrace stores.
         */
        public static /* synthetic */ q9.a_2.a_3 trace=null;
        public static final void handleClick(CancelClickListener clickListener,View v, q9.a_2 joinPoint)
        {
            clickListener.dialog.dismiss();
            if (ChooseLearnTimeBgDialog.getListener(clickListener.dialog)!=null){
                ChooseLearnTimeBgDialog.getListener(clickListener.dialog).cancel();
            }

        }
        static
        {
            initTrace();
        }
        public static void initTrace()
        {
            t9.b_2 factory=new t9.b_2("ChooseLearnTimeBgDialog.java",CancelClickListener.class);
            trace=factory.e("method-execution",factory.d("1","onClick","com.sy.sgxy.widgets.ChooseLearnTimeBgDialog$1","android.view.View","v","","void"),110);
        }

        /**
         * Rethrows any Throwable without declaring it: the cast to T is erased, and T is inferred
         * as RuntimeException where onClick throws it.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
