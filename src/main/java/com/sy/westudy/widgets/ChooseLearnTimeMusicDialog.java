/*
 * Shows a full-width bottom sheet listing study-room background sounds in a horizontal list and
 * reports the user's choice to a MusicSelectListener. onCreate starts the network load,
 * onCreateView builds the RecyclerView and MusicAdapter, and the response fills the shared
 * musicList that the adapter reads. The adapter keeps one selected position in selectedMap.
 * Tapping an item moves that selection and reports onMusicClicked, while OK dismisses the dialog
 * and reports the selected entry through onMusicSelected. The close button dismisses it and
 * reports cancel().
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;
import com.sy.westudy.learntime.bean.LearnTimeMusicBean;
import com.sy.westudy.learntime.bean.LearnTimeMusicBeanResponse;

import app.remote.LearnTimeApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class ChooseLearnTimeMusicDialog extends DialogFragment {

    /**
     * Position marked as selected when the view is built. With the no-argument constructor it
     * stays 0, so the first item is checked.
     */
    public int selectedPosition;

    public ChooseLearnTimeMusicDialog() {
        super();
    }

    public ChooseLearnTimeMusicDialog(int position) {
        super();
        this.selectedPosition = position;
    }

    /**
     * The adapter reads this same list instance for binding and counting, and the confirm handler
     * indexes into it, so loadMusicList changes it in place rather than replacing it.
     */
    public List<LearnTimeMusicBean> musicList = new ArrayList<>();
    public MusicAdapter adapter;

    /**
     * 音乐选择回调监听
     */
    public MusicSelectListener listener;

    /**
     * 设置选择音乐回调
     * @param musicSelectListener 音乐选择回调
     */
    public void setListener(MusicSelectListener musicSelectListener) {
        this.listener = musicSelectListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window attributes are set here, after the dialog exists, to stretch it to the full
        // display width, wrap its height and pin it to the bottom edge.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
        // With cancel disabled, back presses and outside taps do not close the dialog. Only the
        // close and OK buttons call dismiss, and only the close button reports cancel().
        setCancelable(false);
        loadMusicList();
    }

    /**
     * 加载自习室音乐列表
     */
    public final void loadMusicList() {
        ApiClient.getInstance().create(LearnTimeApi.class).getWhiteNoiseList().enqueue(new Callback<LearnTimeMusicBeanResponse>() {
            @Override
            public void onResponse(Call<LearnTimeMusicBeanResponse> call, Response<LearnTimeMusicBeanResponse> response) {
                LearnTimeMusicBeanResponse body = response.body();
                if (body != null) {
                    List<LearnTimeMusicBean> newMusicList = body.getData();
                    // A null body, null data or empty list leaves the current items untouched.
                    // Only a non-empty result replaces them: a response with 5 entries clears the
                    // old list and refills it with those 5.
                    if (newMusicList != null && newMusicList.size() > 0) {
                        if (musicList.size() > 0) {
                            musicList.clear();
                        }
                        musicList.addAll(newMusicList);
                        // Rebinds every row, which also redraws the check marks kept in
                        // selectedMap.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // A failed request is ignored, so the list keeps whatever it held before.
            @Override
            public void onFailure(Call<LearnTimeMusicBeanResponse> call, Throwable t) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_learn_detail_choose_music, container, false);
        view.findViewById(R.id.close_dialog).setOnClickListener(v -> onCancelClicked(v));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(
                DensityUtil.dp2px(getContext(), 30), 0, false);
        spacesItemDecoration.setEdgeSpacing(DensityUtil.dp2px(getContext(), 18));
        recyclerView.addItemDecoration(spacesItemDecoration);
        // Horizontal orientation, so the items scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MusicAdapter();
        // Marking before setAdapter means the first bind already shows the check on
        // selectedPosition.
        adapter.markSelected(selectedPosition);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener());
        return view;
    }

    /**
     * 确定点击事件监听
     */
    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
            // With no listener set, OK only closes the dialog.
            if (listener != null) {
                // markSelected keeps at most one true entry, so this calls onMusicSelected at most
                // once. A selected key outside musicList is skipped.
                for (int i = 0; i < adapter.selectedMap.size(); i ++) {
                    boolean isSelected = adapter.selectedMap.valueAt(i);
                    int key = adapter.selectedMap.keyAt(i);
                    if (isSelected && key >= 0 && key < musicList.size()) {
                        LearnTimeMusicBean musicBean = musicList.get(key);
                        listener.onMusicSelected(key, musicBean);
                    }
                }
            }
        }
    }

    /**
     * 音乐选择回调
     */
    public interface MusicSelectListener {
        /**
         * 取消按钮点击回调
         */
        void cancel();

        /**
         * 选择音乐回调
         * @param position 选中音乐的位置
         * @param musicBean 音乐信息
         */
        void onMusicSelected(int position, LearnTimeMusicBean musicBean);

        /**
         * 音乐item点击事件
         * @param musicBean 选中的音乐信息
         */
        void onMusicClicked(LearnTimeMusicBean musicBean);
    }

    /**
     * 取消按钮点击事件
     * @param v 被点击的取消按钮
     */
    private void onCancelClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    /**
     * 自习室音乐选择列表适配器
     */
    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

        /**
         * key -> 被选中item位置 true -> 选中 false -> 未选中
         */
        public SparseBooleanArray selectedMap = new SparseBooleanArray();

        @NonNull
        @Override
        public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_learn_detail_music_item, parent, false);
            return new MusicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            LearnTimeMusicBean musicBean = musicList.get(position);
            // Icons are center-cropped, given rounded corners and requested at a fixed size, so
            // each cell shows a uniform rounded tile whatever the size of the source image.
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(getContext(), 7));
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), roundedCorners);
            Glide.with(getContext()).load(musicBean.getIcon()).apply(requestOptions).override(DensityUtil.dp2px(getContext(), 70), DensityUtil.dp2px(getContext(), 124)).into(holder.iconView);
            holder.nameView.setText(musicBean.getName());
            // A new listener is attached on each bind and captures the position and bean of the
            // row as it was bound at that time.
            holder.itemView.setOnClickListener(new MusicItemClickListener(position, musicBean));
            // SparseBooleanArray.get returns false for keys that were never stored, so every row
            // except the marked one hides its check view.
            if (selectedMap.get(position)) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return musicList.size();
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        /**
         * 标记哪些position已经被选中
         * @param position 要选中的position
         */
        public final void markSelected(int position) {
            // Clearing first keeps at most one selected entry. Selecting position 3 after position
            // 1 leaves only {3: true}.
            selectedMap.clear();
            selectedMap.put(position, true);
            // The whole list is rebound, so the old check disappears and the new one appears.
            notifyDataSetChanged();
        }

        /**
         * 音乐item点击事件
         */
        private class MusicItemClickListener implements View.OnClickListener {

            private int position;
            private LearnTimeMusicBean musicBean;

            public MusicItemClickListener(int position, LearnTimeMusicBean musicBean) {
                this.position = position;
                this.musicBean = musicBean;
            }

            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked does nothing, so onMusicClicked fires
                // only when the selection actually changes, for example from 0 to 2.
                boolean isSelected = selectedMap.get(position);
                if (isSelected) {
                    return;
                }
                markSelected(position);
                if (listener != null) {
                    listener.onMusicClicked(musicBean);
                }
            }
        }

        /**
         * 自习室音乐选择列表Item的ViewHolder
         */
        public class MusicViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconView;
            public View checkView;
            public TextView nameView;

            /**
             * The icon, check overlay and name views are looked up once per holder, so binding
             * does not search the layout again.
             */
            public MusicViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.music_img);
                checkView = itemView.findViewById(R.id.check_bg);
                nameView = (TextView) itemView.findViewById(R.id.music_name);
            }
        }
    }
}
