/*
 * Lists a person's diary posts as cards with expandable text, post time, an optional delete button
 * and a three-column image grid that opens a full-screen viewer. Click handling is split into
 * DiaryClickListener, DeleteClickListener and DeleteConfirmListener, which reach back into this
 * adapter through the static getters and deleteDiary. The confirm path first removes the item from
 * diaries locally, then calls requestDeleteDiary, whose result is reported only by a toast. The
 * recyclerView field is filled in by onAttachedToRecyclerView and is used when a card collapses.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.diary.adapter.DiaryImgAdapter;
import com.sy.westudy.diary.adapter.LearnDiaryAdapter;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diooto.Diooto;
import com.sy.westudy.diooto.config.DiootoConfig;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import me.panpf.sketch.SketchImageView;

import app.util.DensityUtil;
import app.util.ApiClient;

import app.remote.MomentsApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.yanzhenjie.recyclerview.OnItemClickListener;

public class PersonDiaryAdapter extends RecyclerView.Adapter<PersonDiaryAdapter.DiaryViewHolder> {

    public Context context;
    public List<DiaryBean> diaries;
    /**
     * Holds the expanded or collapsed state of each card's text, keyed by adapter position. It is
     * shared with ExpandableTextViewLayout through bindWithState, so a recycled view shows the
     * right state.
     */
    public final SparseBooleanArray expandedStates;
    public LearnDiaryAdapter.OnDiaryClickListener listener;
    public RecyclerView recyclerView;
    /**
     * 是否显示删除按钮
     */
    public boolean showDelete;

    public PersonDiaryAdapter(Context context, List<DiaryBean> diaries, boolean showDelete) {
        this.context = context;
        this.diaries = diaries;
        this.expandedStates = new SparseBooleanArray();
        this.showDelete = showDelete;
    }

    public static LearnDiaryAdapter.OnDiaryClickListener getListener(PersonDiaryAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(PersonDiaryAdapter adapter) {
        return adapter.context;
    }

    public static List<DiaryBean> getDiaries(PersonDiaryAdapter adapter) {
        return adapter.diaries;
    }

    /**
     * Static entry point used by DeleteConfirmListener; it starts the network delete for the given
     * id.
     */
    public static void deleteDiary(PersonDiaryAdapter adapter, int momentId) {
        adapter.requestDeleteDiary(momentId);
    }

    @NonNull
    @Override
    public DiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_person_diary_item, parent, false);
        return new DiaryViewHolder(view);
    }

    public void setListener(LearnDiaryAdapter.OnDiaryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryViewHolder holder, int position) {
        DiaryBean diary = diaries.get(position);
        String content = diary.getContent();
        // The position is the key into expandedStates, so the state stays with the list slot
        // rather than with the post object.
        holder.contentView.bindWithState(content, expandedStates, position);
        holder.timeView.setText(diary.getCreateTime());

        holder.contentView.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // On collapse the list jumps back to this card, using the position captured at
                // bind time and the recyclerView set on attach.
                if (!isExpanded) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        holder.contentView.setOnClickListener(new DiaryClickListener(this, diary));

        if (showDelete) {
            // DeleteClickListener stores the position passed here, but the confirm step looks the
            // diary up again by value.
            holder.contentView.setDeleteButtonOnClickListener(new DeleteClickListener(this, position, diary));
        } else {
            holder.contentView.hideDeleteButtons();
        }

        // 设置卡片的九宫格
        List<String> imgUrls = diary.getImgUrls();

        if (imgUrls != null && imgUrls.size() > 0) {
            holder.imageRecycler.setVisibility(View.VISIBLE);
            // SwipeRecyclerView accepts an item click listener only while no adapter is attached.
            // So the old adapter is cleared first, and the new one is set further down.
            holder.imageRecycler.setAdapter(null);
            holder.imageRecycler.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the viewer with all of this post's URLs, starting at the tapped image.
                    // views() ties the viewer to the grid cells with the id img.
                    new Diooto(PersonDiaryAdapter.this.context)
                            .indicatorVisibility(0)
                            .urls(imgUrls.toArray(new String[imgUrls.size()]))
                            .type(DiootoConfig.PHOTO)
                            .immersive(true)
                            .position(position)
                            .views(holder.imageRecycler, R.id.img)
                            .loadPhotoBeforeShowBigImage((imgView, path, activity) -> {
                                loadImage(imgUrls, imgView, path, activity);
                            })
                            .start();
                }

                // path is the index of the image being shown. The long-click handler returns
                // false, so long presses are not consumed.
                private void loadImage(List<String> imgUrls, SketchImageView imgView, int path, FragmentActivity activity) {
                    imgView.displayImage(imgUrls.get(path));
                    imgView.setOnLongClickListener(view -> {
                        return false;
                    });
                }
            });

            GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            holder.imageRecycler.setLayoutManager(layoutManager);

            // A fresh image adapter is created on each bind, so one card's URLs never appear in
            // another recycled card.
            DiaryImgAdapter imgAdapter = new DiaryImgAdapter(context);
            holder.imageRecycler.setHasFixedSize(true);
            holder.imageRecycler.setAdapter(imgAdapter);
            imgAdapter.setData(imgUrls);
            imgAdapter.notifyDataSetChanged();
        } else {
            // Without images, the grid is hidden and both its click listener and adapter are
            // cleared, so a recycled card keeps no earlier images.
            holder.imageRecycler.setVisibility(View.GONE);
            holder.imageRecycler.setOnItemClickListener(null);
            holder.imageRecycler.setAdapter(null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Sends the delete to MomentsApi asynchronously. The outcome is shown only as a toast, and the
     * list is not changed here.
     */
    public final void requestDeleteDiary(int moment_id) {
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        momentsApi.deleteMoment(moment_id).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse result = response.body();
                // Success needs a parsed body with code 0. A missing body, as with a non-2xx
                // response, counts as failure.
                if (result != null && result.getCode() == 0) {
                    Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                // Reached on network errors or when the response can't be converted.
                Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public class DiaryViewHolder extends RecyclerView.ViewHolder {

        public ExpandableTextViewLayout contentView;
        public TextView timeView;
        public SwipeRecyclerView imageRecycler;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.expand_text_view);
            timeView = itemView.findViewById(R.id.post_time);
            imageRecycler = itemView.findViewById(R.id.image_recycler);

            // The 3 dp spacing decoration is added once per holder rather than on every bind, so
            // it isn't stacked each time the card is rebound.
            int space = DensityUtil.dp2px(context, 3.0F);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, space, GridLayoutManager.VERTICAL, false);
            imageRecycler.addItemDecoration(itemDecoration);
        }
    }
}
