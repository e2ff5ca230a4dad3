/*
 * Shows a feed of diary posts in a RecyclerView using three row kinds: plain posts, forwarded
 * posts that embed the original post, and image adverts. getItemViewType picks the kind for each
 * item and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder fills each
 * holder from its DiaryBean and sets click handlers that open other screens, toggle likes, open
 * comment dialogs or show a follow/friend popup. Likes, comments, follows, friend requests and
 * deletes go out as asynchronous Retrofit calls; their callbacks show toasts and, for likes and
 * comments, change the same DiaryBean objects the list holds. The current user id and the host
 * RecyclerView are captured in onAttachedToRecyclerView and read later by the handlers, so the
 * adapter must be attached before rows are tapped.
 */
package com.sy.westudy.diary.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.DiaryTopicActivity;
import com.sy.westudy.diary.activity.DiaryZanListActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.ItemFuncPopupWindow;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.sy.westudy.widgets.MyClickableSpan;
import com.sy.westudy.widgets.MyTextView;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import preview.ImagePreviewHelper;
import listener.OnViewClickListener;
import app.remote.LiveRoomApi;
import app.remote.MomentsApi;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.ViewAnimations;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * The adapter reads the caller's list by reference on every bind, and removeItem changes that same
 * list, so anyone else changing the list must notify the adapter themselves.
 */
public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for row actions that the host handles. In this adapter only the plain-row report
     * button fires it, passing currentUserId, action type 2, official flag 1, the diary id and the
     * position captured at bind time.
     */
    public interface ItemActionListener {
        void onAction(long userId, int actionType, int official, int diaryId, int position);
    }

    /**
     * Stays null until setItemActionListener is called; the report click checks for null and does
     * nothing without a listener.
     */
    public ItemActionListener itemActionListener;

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * deleteDiary fires this only after the server returns code 0. The adapter does not remove the
     * row itself, so the listener's owner has to reload the list or call removeItem.
     */
    public interface DeleteListener {
        void onDeleted();
    }

    public DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Serves as the Context for inflation, Glide loads, toasts and dialogs, and starts every
     * Intent in this adapter. The comment dialogs cast it to FragmentActivity, so hosts that open
     * them must be FragmentActivity subclasses.
     */
    public Activity activity;
    public List<DiaryBean> diaries;
    /**
     * Expand flags are keyed by adapter position and handed to bindWithState with that position.
     * This keeps the flag with the row's position rather than with whichever recycled view shows
     * it. Because the keys are positions, a stored flag stays with a position index, not with a
     * particular diary, when the list changes.
     */
    public final SparseBooleanArray expandStates = new SparseBooleanArray(); // 存储展开状态
    public LearnDiaryAdapter.OnDiaryClickListener listener;

    public void setLearnListener(LearnDiaryAdapter.OnDiaryClickListener learnListener) {
        this.listener = learnListener;
    }

    public LiveMessageSocket messageSocket;
    /**
     * The logged-in user's id, read in onAttachedToRecyclerView: -1 when nothing is stored and 0
     * before attach. It is sent as the acting user in like, report, follow and friend requests.
     */
    public long currentUserId;

    /**
     * Set in onAttachedToRecyclerView. The collapse listeners use it to scroll back to a row.
     */
    public RecyclerView recyclerView;

    public void setMessageSocket(LiveMessageSocket messageSocket) {
        this.messageSocket = messageSocket;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up on the
     * next bind or count.
     */
    public DiaryListAdapter(Activity activity, List<DiaryBean> diaries) {
        this.activity = activity;
        this.diaries = diaries;
    }

    /**
     * Holds the view references for a plain post row. They are looked up once when the row view is
     * inflated, so each bind only does data work.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout expandTextView;
        public SwipeRecyclerView imageList;
        public TextView topicText;
        public CircleImageView avatar;
        public TextView userName;
        public TextView identityName;
        public TextView zanText;
        public ImageView moreButton;

        // 底部功能区
        public View reportLayout;
        public TextView zanCountText;
        public TextView commentCountText;
        public ImageView zanImage;
        public ImageView commentImage;
        public ImageView forwardImage;

        // 视频区域
        public CardView videoCardView;
        public ImageView thumbnail;

        // 评论区域
        public DiaryCommentsView commentsView;

        // 状态视图
        public View avatarView;
        public LinearLayout liveStateLayout;
        public SpreadWaveView spreadView;
        public TextView liveStateText;
        public TextView postTime;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            expandTextView = itemView.findViewById(R.id.expand_text_view);
            imageList = itemView.findViewById(R.id.img_list);
            // The spacing decoration is added here, once per holder. Adding it during binding
            // would stack another decoration on every rebind. The spacing is 3dp, which is 9px at
            // density 3, and the first argument 3 matches the three-column GridLayoutManager set
            // during binding.
            int spacing = DensityUtil.dpToPx(activity, 3);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, spacing, 1, false);
            imageList.addItemDecoration(itemDecoration);
            topicText = itemView.findViewById(R.id.topic_text);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.useNameTarget);
            identityName = itemView.findViewById(R.id.identityName);
            zanText = itemView.findViewById(R.id.zan_text);
            moreButton = itemView.findViewById(R.id.more_delete);

            // 初始化底部功能区
            View bottomFunc = itemView.findViewById(R.id.bottom_func);
            // The footer controls are searched under the bottom_func container, which limits each
            // lookup to that part of the row.
            reportLayout = bottomFunc.findViewById(R.id.layout_report);
            zanCountText = bottomFunc.findViewById(R.id.zan_count_text);
            commentCountText = bottomFunc.findViewById(R.id.comment_count_text);
            zanImage = bottomFunc.findViewById(R.id.zan_img);
            commentImage = bottomFunc.findViewById(R.id.comment_img);
            forwardImage = bottomFunc.findViewById(R.id.forward_img);

            // 初始化评论区域
            commentsView = itemView.findViewById(R.id.comment_layout);

            //状态视图
            avatarView = itemView.findViewById(R.id.avatar_view);
            liveStateLayout = itemView.findViewById(R.id.live_state_text_layout);
            spreadView = itemView.findViewById(R.id.spread_view);
            liveStateText = itemView.findViewById(R.id.live_state_text);
            postTime = itemView.findViewById(R.id.post_time);

            // 初始化视频区域
            videoCardView = itemView.findViewById(R.id.VideoCardView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }

    }

    /**
     * Holds the views for a forwarded post: the forwarder's header, text and footer at the top
     * level, plus a nested block showing the original post.
     */
    public class ForwardDiaryViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout expandTextView;
        public TextView topicText;
        public ImageView avatar;
        public TextView userName;
        public TextView identityName;
        public TextView zanText;
        public ImageView moreButton;

        // 底部功能区
        public View reportLayout;
        public TextView zanCountText;
        public TextView commentCountText;
        public ImageView zanImage;
        public ImageView commentImage;
        public ImageView forwardImage;

        // 被转发帖子区域
        public View rootLayout;
        public ExpandableTextViewLayout rootExpandTextView;
        public SwipeRecyclerView rootImageList;
        public TextView rootTopicText;
        public ImageView rootAvatar;
        public TextView rootUserName;
        public TextView rootIdentityName;
        public TextView rootZanText;

        // 评论区域
        public DiaryCommentsView forwardCommentsView;


        public ForwardDiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            expandTextView = itemView.findViewById(R.id.expand_text_view);
            topicText = itemView.findViewById(R.id.topic_text);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.useNameTarget);
            identityName = itemView.findViewById(R.id.identityName);
            zanText = itemView.findViewById(R.id.zan_text);
            moreButton = itemView.findViewById(R.id.more_delete);

            View bottomFunc = itemView.findViewById(R.id.bottom_func);
            reportLayout = bottomFunc.findViewById(R.id.layout_report);
            zanCountText = bottomFunc.findViewById(R.id.zan_count_text);
            commentCountText = bottomFunc.findViewById(R.id.comment_count_text);
            zanImage = bottomFunc.findViewById(R.id.zan_img);
            commentImage = bottomFunc.findViewById(R.id.comment_img);
            forwardImage = bottomFunc.findViewById(R.id.forward_img);

            // The embedded original post reuses the outer row's ids (expand_text_view, topic_text,
            // avatar, useNameTarget, identityName, img_list), so these lookups go through
            // rootLayout. A search from itemView returns the first match in the tree, which can be
            // the forwarder's own view.
            rootLayout = itemView.findViewById(R.id.layout_diary_root);
            rootExpandTextView = rootLayout.findViewById(R.id.expand_text_view);
            rootImageList = rootLayout.findViewById(R.id.img_list);
            // This is the same 3dp, three-column spacing decoration as the plain row, added once
            // per holder to the embedded image grid.
            int spacing = DensityUtil.dpToPx(activity, 3);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, spacing, 1, false);
            rootImageList.addItemDecoration(itemDecoration);

            rootTopicText = rootLayout.findViewById(R.id.topic_text);
            rootAvatar = rootLayout.findViewById(R.id.avatar);
            rootUserName = rootLayout.findViewById(R.id.useNameTarget);
            rootIdentityName = rootLayout.findViewById(R.id.identityName);
            // The embedded block uses its own id here. This view shows the combined
            // like/reply/forward summary built during binding, not only the like count.
            rootZanText = rootLayout.findViewById(R.id.root_zan_text);

            // Forwarded rows keep their comment preview under a different id, and the forward-row
            // listeners and dialogs target this view.
            forwardCommentsView = itemView.findViewById(R.id.forward_comment_layout);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.ad_img);
            // The banner is sized in code to the screen width minus 18dp on each side, with a
            // 340:96 width-to-height ratio. Example at 1080px wide and density 3: each margin is
            // 54px, width is 1080 - 108 = 972, and height is 972 * 96 / 340.0 = 274.4, truncated
            // to 274px.
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            int totalMargin = DensityUtil.dpToPx(activity, 18) * 2; // 两边各18dp
            int imageWidth = screenWidth - totalMargin;
            int imageHeight = (int) (imageWidth * 96 / 340.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            layoutParams.leftMargin = DensityUtil.dpToPx(activity, 18);
            layoutParams.rightMargin = DensityUtil.dpToPx(activity, 18);
            adImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * An item whose type string equals "advert" becomes view type 2 whatever its createType is.
     * Every other item returns getCreateType unchanged, and the create and bind methods handle
     * only 0 (plain), 1 (forward) and 2. Objects.equals lets a null type fall through to
     * createType without throwing.
     */
    @Override
    public int getItemViewType(int position) {
        DiaryBean diary = diaries.get(position);
        if(Objects.equals(diary.getType(), "advert")){
            return 2;
        }else{
            return diary.getCreateType();
        }
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView adds the row itself while the parent's
     * layout params still apply. The view type selects one of three layouts and the holder class
     * built for it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.layout_diary_list_item, parent, false);
            viewHolder = new DiaryViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_diary_list_forword_item, parent, false);
            viewHolder = new ForwardDiaryViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.layout_diary_ad_item, parent, false);
            viewHolder = new AdViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Works out the view type again from the item and casts the holder to the class
     * onCreateViewHolder made for that type. Each property an item can change is set both ways
     * (visible/gone, listener/null), because holders are reused across items. Listeners capture
     * the DiaryBean and the position at bind time, and handlers that need a position use that
     * captured value.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DiaryBean diary = diaries.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            DiaryViewHolder diaryViewHolder = (DiaryViewHolder) holder;
            String topicName = diary.getTopicName();
            // A null or empty topic hides the label. Otherwise the label shows the topic between #
            // marks: topic T renders as #T#. The click listener is set either way, but a GONE view
            // takes no taps.
            if (TextUtils.isEmpty(topicName)) {
                diaryViewHolder.topicText.setVisibility(View.GONE);
            } else {
                diaryViewHolder.topicText.setVisibility(View.VISIBLE);
                diaryViewHolder.topicText.setText("#" + topicName + "#");
            }
            diaryViewHolder.topicText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // On the topic screen itself a tap does nothing, so that screen is not opened
                    // again on top of itself. Elsewhere, the diary's topic id is passed as
                    // topicId.
                    if(activity instanceof DiaryTopicActivity){
                        return;
                    }else{
                        Intent intent = new Intent(activity, DiaryTopicActivity.class);
                        intent.putExtra("topicId", diary.getTopicId());
                        activity.startActivity(intent);
                    }


                }
            });
            // Each bind calls into() on the same ImageView, so Glide replaces any load still
            // pending for the previous item shown in a reused holder. The load is tied to the
            // activity's lifecycle.
            Glide.with(activity)
                    .load(diary.getUserAvatarUrl())
                    .into(diaryViewHolder.avatar);

            diaryViewHolder.avatar.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Uses the same guard as the topic label: no navigation when the host is
                    // already the profile screen.
                    if(activity instanceof PersonalInfoActivityKotlin){
                        return;
                    }else{
                        Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", diary.getUserId());
                        activity.startActivity(intent);
                    }
                }
            });

            String userCurrentLearnTargetName = diary.getUserCurrentLearnTargetName();
            // When the user has a current learn target, it is added after the name in full-width
            // parentheses: name A with target B shows A（B）. With no target, only the name is
            // shown.
            if(TextUtils.isEmpty(userCurrentLearnTargetName)){
                diaryViewHolder.userName.setText(diary.getUserName());
            }else{
                diaryViewHolder.userName.setText(diary.getUserName() + "（" + userCurrentLearnTargetName + "）");
            }

            diaryViewHolder.identityName.setText(diary.getIdentityName());
            // The same button shows a delete icon to the author and a "more" icon to others.
            // DiaryOptionsClickListener branches on the same isAuthor flag, either confirming
            // deletion or opening the follow popup.
            diaryViewHolder.moreButton.setImageResource(diary.isAuthor() ? R.mipmap.diary_delete : R.mipmap.diary_more);
            diaryViewHolder.moreButton.setOnClickListener(new DiaryOptionsClickListener(diary,position,diaryViewHolder));

            String content = diary.getContent();
            // The shared expandStates map and this position are passed in, so the expand flag is
            // tied to the position rather than to the reused view.
            diaryViewHolder.expandTextView.bindWithState(content,expandStates,position);



            diaryViewHolder.expandTextView.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // Only collapsing scrolls. A long expanded text can push the row's top off
                    // screen, and scrollToPosition brings the row at the captured position back
                    // into view. This relies on the recyclerView field, which is set when the
                    // adapter is attached.
                    if (!isExpanded) {
                        // 收起时确保条目可见
                        recyclerView.scrollToPosition(position);
                    }
                }
            });

            List<String> imgUrls = diary.getImgUrls();
            // A null or empty list hides the grid and clears its adapter and item listener, so a
            // reused holder neither shows nor opens the previous item's images. When there are
            // images, the old adapter is removed first, then a new DiaryImgAdapter and a new
            // three-column GridLayoutManager are created on each bind.
            if (imgUrls != null && imgUrls.size() > 0) {
                diaryViewHolder.imageList.setVisibility(View.VISIBLE);
                diaryViewHolder.imageList.setAdapter(null);
                diaryViewHolder.imageList.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // This position parameter hides the row position. It is the index of the
                        // tapped image, so showPreview opens at that image: tapping the second
                        // thumbnail passes 1.
                        ImagePreviewHelper.INSTANCE.showPreview(activity,diaryViewHolder.imageList,imgUrls,position);
                    }
                });
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3, RecyclerView.VERTICAL,false);
                DiaryImgAdapter imgAdapter = new DiaryImgAdapter(activity);
                // Tells the grid that adapter content changes do not alter its own size, so
                // setting the image data does not trigger a relayout of the grid itself.
                diaryViewHolder.imageList.setHasFixedSize(true);
                diaryViewHolder.imageList.setAdapter(imgAdapter);
                diaryViewHolder.imageList.setLayoutManager(gridLayoutManager);
                imgAdapter.setData(imgUrls);
                imgAdapter.notifyDataSetChanged();
            } else {
                diaryViewHolder.imageList.setVisibility(View.GONE);
                diaryViewHolder.imageList.setOnItemClickListener(null);
                diaryViewHolder.imageList.setAdapter(null);
            }

            List<String> videoUrls = diary.getVideoUrls();
            if (videoUrls != null && !videoUrls.isEmpty()) {
                int size = videoUrls.size();
                // The video list is read by position: index 0 is the playable URL, 1 the cover
                // image and 2 the video id. Missing entries become null: a two-element list plays
                // and shows a cover but passes a null videoId.
                diaryViewHolder.videoCardView.setVisibility(View.VISIBLE);
                // 依次取视频地址、封面地址、视频id
                String realUrl = videoUrls.size() > 0 ? videoUrls.get(0) : null;
                String simpleUrl = videoUrls.size() > 1 ? videoUrls.get(1) : null;
                String coverUrl = simpleUrl;
                String diaryVideoId = videoUrls.size() > 2 ? videoUrls.get(2) : null;
                // Glide applies the listed transformations in order. First
                // BottomCropTransformation(40) cuts 40 pixel rows off the bottom of the decoded
                // cover, then CenterCrop fits what is left to the thumbnail.
                Glide.with(activity).load(coverUrl).transform(new BottomCropTransformation(40), new com.bumptech.glide.load.resource.bitmap.CenterCrop()).into(diaryViewHolder.thumbnail);
                // The tap passes all three values taken from the list. The no-video branch sets
                // the listener to null, so a reused holder cannot start the previous item's video.
                diaryViewHolder.thumbnail.setOnClickListener(view -> playVideo(realUrl,simpleUrl,diaryVideoId,view));
            } else {
                diaryViewHolder.videoCardView.setVisibility(View.GONE);
                diaryViewHolder.thumbnail.setOnClickListener(null);
            }
            // Authors do not get a report control on their own post. Non-authors' report taps go
            // to the host through itemActionListener instead of starting a screen here.
            if(diary.isAuthor()){
                diaryViewHolder.reportLayout.setVisibility(View.GONE);
            }else{
                diaryViewHolder.reportLayout.setVisibility(View.VISIBLE);
            }


            diaryViewHolder.reportLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(itemActionListener != null){
                        itemActionListener.onAction(currentUserId,2,1,diary.getId(),position);
                    }

                }
            });

            Integer zanCount = diary.getZanCount();
            Integer commentCount = diary.getCommentCount();
            Integer forwardCount = diary.getForwardCount();
            // A null or zero like count hides the summary sentence and blanks the footer number
            // instead of showing 0. A positive count fills both; 3 puts 3 into the sentence and 3
            // in the footer.
            if(zanCount != null && zanCount > 0){
                diaryViewHolder.zanText.setVisibility(View.VISIBLE);
                diaryViewHolder.zanText.setText("共" + zanCount + "人觉得很赞");
                diaryViewHolder.zanCountText.setText(String.valueOf(zanCount)); // 点赞数
            }else{
                diaryViewHolder.zanText.setVisibility(View.GONE);
                diaryViewHolder.zanCountText.setText("");
            }

            diaryViewHolder.zanText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Opens the list of users who liked this diary, with type 1 and the diary id
                    // as targetId. The like requests below send the same type value and target.
                    Intent intent = new Intent(activity, DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diary.getId());
                    activity.startActivity(intent);
                }
            });

            if(commentCount != null && commentCount > 0){
                diaryViewHolder.commentCountText.setText(String.valueOf(commentCount)); // 评论数
            } else {
                diaryViewHolder.commentCountText.setText("");
            }

            // The icon and count colour reflect isZan at bind time. The tap handler reads the bean
            // again instead of this local, because the bean changes on every tap while this local
            // stays fixed for the listener's lifetime.
            boolean zan = diary.isZan();
            diaryViewHolder.zanImage.setImageResource(zan ? R.mipmap.diary_like_press : R.mipmap.diary_like_normal);
            diaryViewHolder.zanCountText.setTextColor(activity.getResources().getColor(zan ? R.color.base_red : R.color.diary_comment_num));
            diaryViewHolder.zanImage.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The toggle is optimistic: the bean, icon, colour and counts change at once
                    // while the request runs in the background. Example: liked with count 5 sends
                    // an unlike and shows 4; not liked with a null count treats it as 0, sends a
                    // like and shows 1. sendZan and cancelZan only show a toast on failure, and
                    // the local toggle stays in place.
                    Integer zanCount = diary.getZanCount();
                    if (zanCount == null) {
                        zanCount = 0;
                    }
                    boolean zan = diary.isZan();
                    int newZanCount;
                    if (zan) {
                        diaryViewHolder.zanImage.setImageResource(R.mipmap.diary_like_normal);
                        diaryViewHolder.zanCountText.setTextColor(activity.getResources().getColor(R.color.diary_comment_num));
                        newZanCount = zanCount - 1;
                        // Both branches build the same body and differ only in the endpoint.
                        // JSONObject.put throws for a null key, and every key here is a non-null
                        // literal.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId",diary.getId());
                            jsonObject.put("zanUserId",currentUserId);
                            jsonObject.put("zanedUserId",diary.getUserId());
                            jsonObject.put("type",1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jsonData = jsonObject.toString();
                        // The JSON string is encoded as UTF-8, as the charset in the media type
                        // says, and sent as the request body.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                        cancelZan(requestBody);
                    } else {
                        diaryViewHolder.zanImage.setImageResource(R.mipmap.diary_like_press);
                        diaryViewHolder.zanCountText.setTextColor(activity.getResources().getColor(R.color.base_red));
                        newZanCount = zanCount + 1;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId",diary.getId());
                            jsonObject.put("zanUserId",currentUserId);
                            jsonObject.put("zanedUserId",diary.getUserId());
                            jsonObject.put("type",1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jsonData = jsonObject.toString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                        sendZan(requestBody);
                    }
                    // The bean is updated after the request is queued but before any answer
                    // arrives, so a rebind during the request already shows the new state.
                    diary.setZan(!zan);
                    diary.setZanCount(newZanCount);
                    if(newZanCount > 0){
                        diaryViewHolder.zanText.setVisibility(View.VISIBLE);
                        diaryViewHolder.zanText.setText("共" + newZanCount + "人觉得很赞");
                        diaryViewHolder.zanCountText.setText(String.valueOf(newZanCount));
                    }else{
                        diaryViewHolder.zanText.setVisibility(View.GONE);
                        diaryViewHolder.zanCountText.setText("");
                    }
                }
            });


            // The dialog receives this holder's comment view and count label, so after posting it
            // can update them in place without rebinding the row.
            diaryViewHolder.commentImage.setOnClickListener(new DiaryCommentClickListener(diary, diaryViewHolder));

            // 处理评论区域
            List<CommentBean> commentList = diary.getCommentList();
            // The preview appears only for a non-empty list, and the total count is passed
            // separately from the previewed comments. The content click listener is attached even
            // while the view is hidden, so it works once sendComment makes the view visible.
            if(commentList != null && commentList.size() > 0){
                diaryViewHolder.commentsView.setVisibility(View.VISIBLE);
                diaryViewHolder.commentsView.setCommentBeanList(commentList);
                diaryViewHolder.commentsView.setTotalCommentCount(commentCount);
                diaryViewHolder.commentsView.refreshComments();
            }else{
                diaryViewHolder.commentsView.setVisibility(View.GONE);
            }
            diaryViewHolder.commentsView.setContentClickListener(new CommentReplyListener(diaryViewHolder,diary));

            // Statuses 2 and 3 show the live indicator: black avatar border, wave and pulsing
            // avatar. Status 2 sets the label to 计时中, status 3 to 连麦中. The wave grows from
            // 24.5dp to 29dp in radius; at density 3 that is 147 / 2 = 73.5px to 174 / 2 = 87px,
            // once per 1000ms.
            int status = diary.getStatus();
            if(status == 2 || status == 3){
                diaryViewHolder.liveStateLayout.setVisibility(View.VISIBLE);
                diaryViewHolder.avatarView.setVisibility(View.VISIBLE);
                diaryViewHolder.spreadView.setVisibility(View.VISIBLE);
                diaryViewHolder.avatar.setBorderColor(Color.BLACK);
                if(status == 2){
                    diaryViewHolder.liveStateText.setText("计时中");
                }else{
                    diaryViewHolder.liveStateText.setText("连麦中");
                }
                // The sizes are halved because these setters take radii while the dp values are
                // diameters. The wave is started again on every bind of a live row.
                diaryViewHolder.spreadView.setInitRadius(DensityUtil.dpToPx(activity, 49) / 2f);
                diaryViewHolder.spreadView.setWaveRadius(DensityUtil.dpToPx(activity, 58) / 2f);
                diaryViewHolder.spreadView.setDuration(1000);
                diaryViewHolder.spreadView.startWave();



                // The avatar pulses between 0.9 and 1.0 scale over 1000ms, matching the wave's
                // one-second cycle.
                ViewAnimations.pulseScale(diaryViewHolder.avatar,0.9f,1.0f,1000);

            }else{
                // This branch undoes what the live branch set on a reused holder: the indicators
                // are hidden, pulseScale is called with equal start and end scale 1.0, and the
                // border colour 0 is fully transparent ARGB.
                diaryViewHolder.avatarView.setVisibility(View.GONE);
                diaryViewHolder.liveStateLayout.setVisibility(View.GONE);
                diaryViewHolder.spreadView.setVisibility(View.GONE);
                ViewAnimations.pulseScale(diaryViewHolder.avatar,1.0f,1.0f,1000);

                diaryViewHolder.avatar.setBorderColor(0);

            }

            // A tap elsewhere on the row opens the detail screen through DiaryActionClickListener.
            // The post time is formatted from createTime on every bind.
            diaryViewHolder.itemView.setOnClickListener(new DiaryActionClickListener(diary));
            diaryViewHolder.postTime.setText(DateUtils.formatSmartTime(diary.getCreateTime()));
        }else if(viewType == 1){
            // Forwarded rows repeat the plain-row header, like and comment handling against the
            // forwarder's bean, but have no image grid, video or live status of their own. Comment
            // taps go to DiaryReplyClickListener and CommentItemListener, which target
            // forwardCommentsView.
            ForwardDiaryViewHolder forwardDiaryViewHolder = (ForwardDiaryViewHolder) holder;
            String topicName = diary.getTopicName();
            if (TextUtils.isEmpty(topicName)) {
                forwardDiaryViewHolder.topicText.setVisibility(View.GONE);
            } else {
                forwardDiaryViewHolder.topicText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.topicText.setText("#" + topicName + "#");
            }
            forwardDiaryViewHolder.topicText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(activity instanceof DiaryTopicActivity){
                        return;
                    }else{
                        Intent intent = new Intent(activity, DiaryTopicActivity.class);
                        intent.putExtra("topicId", diary.getTopicId());
                        activity.startActivity(intent);
                    }
                }
            });
            Glide.with(activity)
                    .load(diary.getUserAvatarUrl())
                    .into(forwardDiaryViewHolder.avatar);
            forwardDiaryViewHolder.avatar.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(activity instanceof PersonalInfoActivityKotlin){
                        return;
                    }else{
                        Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", diary.getUserId());
                        activity.startActivity(intent);
                    }

                }
            });
            String userCurrentLearnTargetName = diary.getUserCurrentLearnTargetName();
            if(TextUtils.isEmpty(userCurrentLearnTargetName)){
                forwardDiaryViewHolder.userName.setText(diary.getUserName());
            }else{
                forwardDiaryViewHolder.userName.setText(diary.getUserName() + "（" + userCurrentLearnTargetName + "）");
            }
            
            forwardDiaryViewHolder.identityName.setText(diary.getIdentityName());
            forwardDiaryViewHolder.moreButton.setImageResource(diary.isAuthor() ? R.mipmap.diary_delete : R.mipmap.diary_more);
            // Forwarded rows use OwnDiaryClickListener, which acts only for the author; a tap by
            // anyone else leads to no dialog or popup.
            forwardDiaryViewHolder.moreButton.setOnClickListener(new OwnDiaryClickListener(diary,position,forwardDiaryViewHolder));
            String content = diary.getContent();
            forwardDiaryViewHolder.expandTextView.bindWithState(content,expandStates,position);

            if(diary.isAuthor()){
                forwardDiaryViewHolder.reportLayout.setVisibility(View.GONE);
            }else{
                forwardDiaryViewHolder.reportLayout.setVisibility(View.VISIBLE);
            }
            // The plain row hands reporting to itemActionListener, but this row opens the report
            // screen itself, passing the current user, type 2, complainedObjType 1 and this
            // diary's id.
            forwardDiaryViewHolder.reportLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("userId", currentUserId);
                    intent.putExtra("type", 2);
                    intent.putExtra("complainedObjType", 1);
                    intent.putExtra("diaryId", diary.getId());
                    activity.startActivity(intent);
                }
            });

            Integer zanCount = diary.getZanCount();
            Integer commentCount = diary.getCommentCount();
            Integer forwardCount = diary.getForwardCount();
            if(zanCount != null && zanCount > 0){
                forwardDiaryViewHolder.zanText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.zanText.setText("共" + zanCount + "人觉得很赞");
                forwardDiaryViewHolder.zanCountText.setText(String.valueOf(zanCount)); // 点赞数
            }else{
                forwardDiaryViewHolder.zanText.setVisibility(View.GONE);
                forwardDiaryViewHolder.zanCountText.setText("");
            }
            forwardDiaryViewHolder.zanText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Intent intent = new Intent(activity, DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diary.getId());
                    activity.startActivity(intent);
                }
            });
            if(commentCount != null && commentCount > 0){
                forwardDiaryViewHolder.commentCountText.setText(String.valueOf(commentCount)); // 评论数
            } else {
                forwardDiaryViewHolder.commentCountText.setText("");
            }
            boolean zan = diary.isZan();
            forwardDiaryViewHolder.zanImage.setImageResource(zan ? R.mipmap.diary_like_press : R.mipmap.diary_like_normal);
            forwardDiaryViewHolder.zanCountText.setTextColor(activity.getResources().getColor(zan ? R.color.base_red : R.color.diary_comment_num));
            // This is the same optimistic like toggle as the plain row, applied to this holder's
            // icon, count and summary views.
            forwardDiaryViewHolder.zanImage.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Integer zanCount = diary.getZanCount();
                    if (zanCount == null) {
                        zanCount = 0;
                    }
                    boolean zan = diary.isZan();
                    int newZanCount;
                    if (zan) {
                        forwardDiaryViewHolder.zanImage.setImageResource(R.mipmap.diary_like_normal);
                        forwardDiaryViewHolder.zanCountText.setTextColor(activity.getResources().getColor(R.color.diary_comment_num));
                        newZanCount = zanCount - 1;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId",diary.getId());
                            jsonObject.put("zanUserId",currentUserId);
                            jsonObject.put("zanedUserId",diary.getUserId());
                            jsonObject.put("type",1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jsonData = jsonObject.toString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                        cancelZan(requestBody);
                    } else {
                        forwardDiaryViewHolder.zanImage.setImageResource(R.mipmap.diary_like_press);
                        forwardDiaryViewHolder.zanCountText.setTextColor(activity.getResources().getColor(R.color.base_red));
                        newZanCount = zanCount + 1;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId",diary.getId());
                            jsonObject.put("zanUserId",currentUserId);
                            jsonObject.put("zanedUserId",diary.getUserId());
                            jsonObject.put("type",1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jsonData = jsonObject.toString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                        sendZan(requestBody);
                    }
                    diary.setZan(!zan);
                    diary.setZanCount(newZanCount);
                    if(newZanCount > 0){
                        forwardDiaryViewHolder.zanText.setVisibility(View.VISIBLE);
                        forwardDiaryViewHolder.zanText.setText("共" + newZanCount + "人觉得很赞");
                        forwardDiaryViewHolder.zanCountText.setText(String.valueOf(newZanCount));
                    }else{
                        forwardDiaryViewHolder.zanText.setVisibility(View.GONE);
                        forwardDiaryViewHolder.zanCountText.setText("");
                    }
                }
            });


            forwardDiaryViewHolder.commentImage.setOnClickListener(new DiaryReplyClickListener(diary, forwardDiaryViewHolder));

            // 处理评论区域
            List<CommentBean> commentList = diary.getCommentList();
            if(commentList != null && commentList.size() > 0){
                forwardDiaryViewHolder.forwardCommentsView.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.forwardCommentsView.setCommentBeanList(commentList);
                forwardDiaryViewHolder.forwardCommentsView.setTotalCommentCount(commentCount);
                forwardDiaryViewHolder.forwardCommentsView.refreshComments();
            }else{
                forwardDiaryViewHolder.forwardCommentsView.setVisibility(View.GONE);
            }
            forwardDiaryViewHolder.forwardCommentsView.setContentClickListener(new CommentItemListener(forwardDiaryViewHolder,diary));

            // The original post comes from getRootDiary and is used without a null check, so each
            // item with createType 1 needs a root diary. Tapping the embedded block opens that
            // original post's detail.
            DiaryBean rootDiary = diary.getRootDiary();
            forwardDiaryViewHolder.rootLayout.setOnClickListener(new DiaryDetailClickListener(rootDiary));

            String rootTopicName = rootDiary.getTopicName();
            if (TextUtils.isEmpty(rootTopicName)) {
                forwardDiaryViewHolder.rootTopicText.setVisibility(View.GONE);
            } else {
                forwardDiaryViewHolder.rootTopicText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.rootTopicText.setText("#" + rootTopicName + "#");
            }
            forwardDiaryViewHolder.rootTopicText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(activity instanceof DiaryTopicActivity){
                        return;
                    }else{
                        Intent intent = new Intent(activity, DiaryTopicActivity.class);
                        intent.putExtra("topicId", rootDiary.getTopicId());
                        activity.startActivity(intent);
                    }
                }
            });
            Glide.with(activity)
                    .load(rootDiary.getUserAvatarUrl())
                    .into(forwardDiaryViewHolder.rootAvatar);

            // Unlike the outer avatar, this one has no profile-screen guard: it opens the original
            // author's profile from any host.
            forwardDiaryViewHolder.rootAvatar.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", rootDiary.getUserId());
                    activity.startActivity(intent);
                }
            });

            String rootLearnTargetName = rootDiary.getUserCurrentLearnTargetName();
            if(TextUtils.isEmpty(rootLearnTargetName)){
                forwardDiaryViewHolder.rootUserName.setText(rootDiary.getUserName());
            }else{
                forwardDiaryViewHolder.rootUserName.setText(rootDiary.getUserName() + "（" + rootLearnTargetName + "）");
            }

            forwardDiaryViewHolder.rootIdentityName.setText(rootDiary.getIdentityName());
            String rootContent = rootDiary.getContent();
            // The original text is set with setText, not bindWithState, so its expand flag is not
            // kept in expandStates. Its collapse listener still scrolls to the outer row's
            // captured position.
            forwardDiaryViewHolder.rootExpandTextView.setText(rootContent);
            forwardDiaryViewHolder.rootExpandTextView.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    if (!isExpanded) {
                        // 收起时确保条目可见
                        recyclerView.scrollToPosition(position);

                    }
                }
            });
            List<String> rootImgUrls = rootDiary.getImgUrls();
            // The embedded grid follows the same rebuild-or-clear steps as the plain row's grid,
            // using the original post's URLs. Taps preview those URLs at the tapped index.
            if (rootImgUrls != null && rootImgUrls.size() > 0) {
                forwardDiaryViewHolder.rootImageList.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.rootImageList.setAdapter(null);
                forwardDiaryViewHolder.rootImageList.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ImagePreviewHelper.INSTANCE.showPreview(activity,forwardDiaryViewHolder.rootImageList,rootImgUrls,position);
                    }
                });
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3, RecyclerView.VERTICAL,false);
                DiaryImgAdapter imgAdapter = new DiaryImgAdapter(activity);
                forwardDiaryViewHolder.rootImageList.setHasFixedSize(true);
                forwardDiaryViewHolder.rootImageList.setAdapter(imgAdapter);
                forwardDiaryViewHolder.rootImageList.setLayoutManager(gridLayoutManager);
                imgAdapter.setData(rootImgUrls);
                imgAdapter.notifyDataSetChanged();
            } else {
                forwardDiaryViewHolder.rootImageList.setVisibility(View.GONE);
                forwardDiaryViewHolder.rootImageList.setOnItemClickListener(null);
                forwardDiaryViewHolder.rootImageList.setAdapter(null);
            }

            Integer rootZanCount = rootDiary.getZanCount();
            Integer rootCommentCount = rootDiary.getCommentCount();
            Integer rootForwardCount = rootDiary.getForwardCount();
            // Joins up to three positive counts, each followed by a full-width comma, then removes
            // the last character. Example: 3 likes, 0 replies and 2 forwards add the like phrase
            // with 3, then the forward phrase with 2, and only the final comma is dropped. If all
            // three are null or zero, the builder stays empty and the line is hidden.
            StringBuilder sb = new StringBuilder();
            if(rootZanCount != null && rootZanCount > 0){
                sb.append("共"+ rootZanCount + "人觉得很赞"+"，");
            }
            if(rootCommentCount != null && rootCommentCount > 0){
                sb.append(rootCommentCount+"条回复"+"，");
            }
            if(rootForwardCount != null && rootForwardCount > 0){
                sb.append(rootForwardCount+"次转发"+"，");
            }
            if(TextUtils.isEmpty(sb.toString())){
                forwardDiaryViewHolder.rootZanText.setVisibility(View.GONE);
            }else{
                sb.delete(sb.length()-1,sb.length());
                forwardDiaryViewHolder.rootZanText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.rootZanText.setText(sb.toString());
            }
        }else if(viewType == 2){

            // Ad rows only load the image into the box already sized in the holder. CenterCrop
            // fills the 340:96 box first, then RoundedCorners rounds it with a 10dp radius (30px
            // at density 3). Rounding before cropping would let the crop cut the rounded corners
            // away.
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            int radius = DensityUtil.dpToPx(activity, 10);
            com.bumptech.glide.load.resource.bitmap.RoundedCorners roundedCorners = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius);
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), roundedCorners);
            Glide.with(activity).load(diary.getAdvertImage()).apply(requestOptions).into(adViewHolder.adImage);
        }
    }

    /**
     * The second list entry is passed as coverUrl, so the player receives the same image the
     * thumbnail showed. overridePendingTransition is called right after startActivity so the scale
     * animations replace the default transition.
     */
    private void playVideo(String realUrl, String simpleUrl, String diaryVideoId, View view) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", realUrl);
        intent.putExtra("coverUrl", simpleUrl);
        intent.putExtra("videoId", diaryVideoId);
        // 直接启动播放器页面
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_scale_in, R.anim.enter_scale_out);
    }
    /**
     * Returns the shared list's current size, so it reflects removeItem and any outside change to
     * the same list.
     */
    @Override
    public int getItemCount() {
        int count = diaries.size();
        return count;

    }

    /**
     * Asks the server to make userId follow beFollowedId, and reports the result only as a toast.
     * A null body or any non-zero code counts as failure. The popup is not updated, because
     * showUserPopup builds a new one from a fresh homepage fetch on the next tap.
     */
    public final void follow(long userId, long beFollowedId) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveResponse> call = liveRoomApi.followUser(userId, beFollowedId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if(body != null && body.getCode() == 0){
                    Toast.makeText(activity,"关注成功",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(activity,"关注失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(activity,"关注失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Deletes the diary by id. A null body or non-zero code counts as failure. On success only
     * deleteListener is told; the row stays until its owner reloads or calls removeItem.
     */
    public final void deleteDiary(int momentId){
        MomentsApi response = ApiClient.getInstance().create(MomentsApi.class);
        Call<CommentResponse> responseCall = response.deleteMoment(momentId);
        responseCall.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if(body == null || body.getCode() != 0){
                    Toast.makeText(activity,"删除失败！",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(activity,"删除成功！",Toast.LENGTH_LONG).show();
                    if (deleteListener != null) {
                        deleteListener.onDeleted();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(activity,"删除失败！",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Opens the top-level comment dialog for a plain row. It casts activity to FragmentActivity to
     * get the fragment manager, so it works only when the host is one.
     */
    class DiaryCommentClickListener implements View.OnClickListener {
        DiaryBean diary;
        DiaryViewHolder holder;
        public DiaryCommentClickListener(DiaryBean diary,DiaryViewHolder holder) {
            this.diary = diary;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The dialog gets the bean, the comment view and the footer count label, so it can
            // pass them on when a comment is posted.
            DiaryListCommentDialog dialog = new DiaryListCommentDialog(holder.commentsView, diary,holder.commentCountText);
            dialog.setDiaryContent(diary.getContent());
            dialog.show(((FragmentActivity)activity).getSupportFragmentManager(),"comment_dialog");
        }
    }

    /**
     * The forward-row version of DiaryCommentClickListener: the same dialog and tag, but bound to
     * forwardCommentsView and the forwarder's bean.
     */
    class DiaryReplyClickListener implements View.OnClickListener {

        DiaryBean diary;
        ForwardDiaryViewHolder holder;

        public DiaryReplyClickListener(DiaryBean diary, ForwardDiaryViewHolder holder) {
            this.diary = diary;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            DiaryListCommentDialog dialog = new DiaryListCommentDialog(holder.forwardCommentsView, diary,holder.commentCountText);
            dialog.setDiaryContent(diary.getContent());
            dialog.show(((FragmentActivity)activity).getSupportFragmentManager(),"comment_dialog");
        }
    }

    /**
     * Confirms and then deletes, and only when the viewer is the author. The negative button's
     * empty handler just lets the dialog close.
     */
    class OwnDiaryClickListener implements View.OnClickListener {

        DiaryBean diary;
        int position;
        ForwardDiaryViewHolder holder;

        public OwnDiaryClickListener(DiaryBean diary, int position, ForwardDiaryViewHolder holder) {
            this.diary = diary;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int momentId = diary.getId();
            if(diary.isAuthor()){
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("是否删除日记?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDiary(momentId);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        }
    }

    // 日记选项点击监听器
    class DiaryOptionsClickListener implements View.OnClickListener {
        DiaryBean diary;
        int position;
        DiaryViewHolder holder;

        public DiaryOptionsClickListener(DiaryBean diary, int position, DiaryViewHolder diaryViewHolder) {
            this.diary = diary;
            this.position = position;
            this.holder = diaryViewHolder;
        }

        /**
         * For the author, the id read at click time is deleted after confirmation. For anyone
         * else, the homepage of the post's author is fetched and the follow/friend popup is
         * anchored at the more button.
         */
        @Override
        public void onClick(View v) {
            int momentId = diary.getId();
            if(diary.isAuthor()){
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("是否删除日记?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDiary(momentId);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }else{
                long userId = diary.getUserId();
                showUserPopup(holder.moreButton,userId);
            }
        }
    }

    /**
     * The body is an untyped Object, which Gson parses into a LinkedTreeMap with numbers stored as
     * Double, so a code of 0 reads back as the string "0.0". Other codes show the server's
     * message. The success and message toasts use the application context, while the failure
     * toasts use the activity.
     */
    public final void sendFriendRequest(long userId, long receiverId){
        LiveRoomApi response = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<Object> call = response.applyBindFriends(userId, receiverId, "", 3);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                com.google.gson.internal.LinkedTreeMap data = (com.google.gson.internal.LinkedTreeMap) response.body();
                if(data != null){
                    String success = data.get("code").toString();
                    if(success.equals("0.0")){
                        Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                    }else{
                        String msg = data.get("message").toString();
                        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(activity, "添加道友失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(activity, "添加道友失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    // 发送评论
    public final void sendComment(RequestBody requestBody, DiaryCommentsView commentsView, DiaryBean diary, DiaryListCommentDialog dialog, TextView commentCount) {
        // Posts a comment. On code 0 it closes the dialog and adds the returned comment to the
        // front of the bean's list, creating the list when it is null, so the newest comment shows
        // first. The count goes from null or n to n + 1 (null becomes 1), and the preview view and
        // footer label are updated in place. Code 13002 shows the server's message and leaves the
        // dialog open.
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        Call<CommentResponse> call = momentsApi.addComment(requestBody);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if(body != null){
                    if(body.getCode() == 0){
                        // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                        // when the response arrives after the activity has saved its state.
                        dialog.dismissAllowingStateLoss();
                        CommentBean data = body.getData();
                        if(data != null){
                            List<CommentBean> commentBeanList = diary.getCommentList();
                            if(commentBeanList == null){
                                commentBeanList = new ArrayList<>();
                                diary.setCommentList(commentBeanList);
                            }
                            // Adding at index 0 keeps the list newest-first. The list may be the
                            // bean's own list or one just created, and the bean holds it either
                            // way.
                            commentBeanList.add(0,data);
                            diary.setCommentCount((diary.getCommentCount() != null ? diary.getCommentCount() : 0) + 1);
                            commentsView.setCommentBeanList(commentBeanList);
                            commentsView.setTotalCommentCount(diary.getCommentCount());
                            commentsView.refreshComments();
                            commentsView.setVisibility(View.VISIBLE);
                            int count = diary.getCommentCount();
                            commentCount.setText(String.valueOf(count)); // 评论数
                        }
                    }else if(body.getCode() == 13002){
                        Toast.makeText(activity, body.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(activity, "发送失败，请稍后重试",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(activity, "发送失败，请稍后重试",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Queues a like. A successful response needs no UI work because the caller has already flipped
     * the state, so only failures are shown, as a toast.
     */
    public final void sendZan(RequestBody requestBody) {
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        Call<CommentResponse> call = momentsApi.likeComment(requestBody);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if(body != null&& body.getCode() == 0){
                }else{
                    Toast.makeText(activity, "点赞失败",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(activity, "点赞失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Counterpart of sendZan for the unlike endpoint, with the same failure-only feedback.
     */
    public final void cancelZan(RequestBody requestBody){
        MomentsApi momentsApi = ApiClient.getInstance().create(MomentsApi.class);
        Call<CommentResponse> call = momentsApi.unlikeComment(requestBody);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if(body != null&& body.getCode() == 0){
                }else{
                    Toast.makeText(activity, "取消点赞失败",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(activity, "取消点赞失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the target user's homepage to decide what the popup offers. isFriend 0 offers a
     * friend request; 1 or 2 hides that option. The follow item shows unfollow when isFans is
     * non-zero in the first case and exactly 1 in the second. Any other isFriend value shows no
     * popup.
     */
    public final void showUserPopup(View anchorView, long userId){
        UserApi service = ApiClient.getInstance().create(UserApi.class);
        Call<PersonalInfoResponse> call = service.getHomepage(userId);
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if(body != null && body.getCode() == 0){
                    PersonalInfo data = body.getData();
                    // A non-zero isFans here means the viewer already follows this user, so the
                    // popup offers unfollow.
                    if(data.getIsFriend() == 0 ){//还不是对方的道友
                        if(data.getIsFans() == 0){
                            showFollowPopup(anchorView,false,userId,false,data.getIsFriend());
                        }else{
                            showFollowPopup(anchorView,true,userId,false,data.getIsFriend());
                        }
                    }else if(data.getIsFriend() == 1 || data.getIsFriend() == 2){
                        //是对方的道友
                        if(data.getIsFans() == 1){
                            showFollowPopup(anchorView,true,userId,true,data.getIsFriend());
                        }else{
                            showFollowPopup(anchorView,false,userId,true,data.getIsFriend());
                        }
                    }

                }else{
                    Toast.makeText(activity,"获取用户信息失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(activity,"获取用户信息失败",Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Width and height -2 equal ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes to its
     * layout. For friends, the apply row and its divider are hidden, though its listener is still
     * attached. The follow row's icon and label switch between follow and unfollow based on
     * isFollow.
     */
    public final void showFollowPopup(View anchorView, boolean isFollow, long userId, boolean isFriend, int isFriendBoolean){
        ItemFuncPopupWindow emptyPopupWindowOne = new ItemFuncPopupWindow(activity, R.layout.pop_diary_item_fun, -2, -2);
        View contentView = emptyPopupWindowOne.getContentView();
        View viewApplyFriend = contentView.findViewById(R.id.layout_apply_friend);

        if(isFriend){
            contentView.findViewById(R.id.split_line).setVisibility(View.GONE);
            viewApplyFriend.setVisibility(View.GONE);
        }

        viewApplyFriend.setOnClickListener(new InviteClickListener(emptyPopupWindowOne,isFriendBoolean,userId));
        ImageView imageView = contentView.findViewById(R.id.diary_pop_img);
        imageView.setImageResource(isFollow ? R.mipmap.diary_pop_unfollow : R.mipmap.diary_pop_follow);
        TextView followText = contentView.findViewById(R.id.follow_text);
        followText.setText(isFollow ? "取消关注" : "关注TA");
        contentView.findViewById(R.id.layout_follow).setOnClickListener(new PopupItemClickListener(isFollow,emptyPopupWindowOne,userId));
        // The popup is placed against the anchor with x offset 0 and y offset 5. The background
        // change is applied after showing, using the underlying PopupWindow.
        emptyPopupWindowOne.showBashOfAnchor(anchorView, new CommonPopupWindow.LayoutGravity(4), 0, 5);
        emptyPopupWindowOne.changeBackground(emptyPopupWindowOne.getPopupWindow());
    }

    /**
     * Uses the isFollow value captured when the popup was built: true unfollows, false follows.
     * The popup is dismissed without waiting for the response.
     */
    class PopupItemClickListener implements View.OnClickListener {

        boolean isFollow;
        ItemFuncPopupWindow emptyPopupWindowOne;
        long userId;

        public PopupItemClickListener(boolean isFollow, ItemFuncPopupWindow emptyPopupWindowOne, long userId) {
            this.isFollow = isFollow;
            this.emptyPopupWindowOne = emptyPopupWindowOne;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            if(isFollow){
                cancelFollow(currentUserId,userId);
            }else{
                follow(currentUserId,userId);
            }
            emptyPopupWindowOne.dismiss();
        }
    }

    /**
     * Asks the server to remove the follow from userId to beFollowedId. A null body or non-zero
     * code shows the failure toast.
     */
    public final void cancelFollow(long userId, long beFollowedId) {
        LiveRoomApi response = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveResponse> call = response.unFollowUser(userId, beFollowedId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if(body != null&& body.getCode() == 0){
                    Toast.makeText(activity, "取消关注成功", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(activity, "取消关注失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(activity, "取消关注失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dismisses the popup first, then sends a friend request from currentUserId to the post's
     * author. The result arrives later as a toast.
     */
    class InviteClickListener implements View.OnClickListener{
        ItemFuncPopupWindow emptyPopupWindowOne;
        int isFriend;
        long userId;
        public InviteClickListener(ItemFuncPopupWindow emptyPopupWindowOne, int isFriend, long userId) {

            this.emptyPopupWindowOne = emptyPopupWindowOne;
            this.isFriend = isFriend;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            emptyPopupWindowOne.dismiss();
            //添加道友
            sendFriendRequest(currentUserId, userId);
        }
    }

    /**
     * Row taps do nothing on the topic screen. Elsewhere the detail screen opens with request code
     * 2, so the host's onActivityResult can tell this result apart.
     */
    public class DiaryActionClickListener implements  View.OnClickListener{

        private DiaryBean diary;

        public DiaryActionClickListener(DiaryBean diary) {
            this.diary = diary;
        }

        @Override
        public void onClick(View v) {
            if(activity instanceof DiaryTopicActivity){
                return;
            }else{
                Intent intent = new Intent(activity, DiaryDetailActivity.class);
                intent.putExtra("diaryId", diary.getId());
                activity.startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Opens the detail screen for the given diary (the original post, for forwarded rows) with the
     * same request code 2, but without the topic-screen guard.
     */
    public class DiaryDetailClickListener implements View.OnClickListener{

        private DiaryBean sourceDiary;

        public DiaryDetailClickListener(DiaryBean sourceDiary) {
            this.sourceDiary = sourceDiary;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(activity, DiaryDetailActivity.class);
            intent.putExtra("diaryId", sourceDiary.getId());
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Handles a tap on a comment span. The span's subCommentId is used to find the parent comment
     * in the bean's list, then getSubCommentData looks for a matching reply under it. A non-null
     * reply selects the dialog constructor that takes both; otherwise the dialog is built with the
     * parent comment only.
     */
    private class CommentReplyListener implements DiaryCommentsView.CommentContentClickListener {

        private DiaryBean diaryBean;
        private DiaryViewHolder holder;

        public CommentReplyListener(DiaryViewHolder holder,DiaryBean sourceDiaryBean) {
            this.holder = holder;
            this.diaryBean = sourceDiaryBean;
        }

        @Override
        public void onCommentContentClick(@NonNull MyTextView tv, @NonNull MyClickableSpan clickableSpan) {
            String subCommentId = clickableSpan.getSubCommentId();//子评论Id
            List<CommentBean> commentBeanList = diaryBean.getCommentList();//父评论
            CommentBean commentBean = DiaryCommentsView.getParentCommentData(commentBeanList,subCommentId);//父评论
            CommentBean subCommentBean = DiaryCommentsView.getSubCommentData(commentBean,subCommentId);//子评论
            DiaryListCommentDialog dialog = null;
            if(subCommentBean != null){
                dialog = new DiaryListCommentDialog(holder.commentsView, commentBean,subCommentBean,diaryBean,holder.commentCountText);

            }else{
                dialog = new DiaryListCommentDialog(holder.commentsView, commentBean,diaryBean,holder.commentCountText);
            }
            dialog.setDiaryContent(diaryBean.getContent());
            dialog.show(((FragmentActivity)activity).getSupportFragmentManager(),"DiaryListCommentDialog");
        }
    }

    /**
     * The forward-row twin of CommentReplyListener. It uses the same lookup and dialog choice, but
     * targets forwardCommentsView and the forwarder's count label.
     */
    private class CommentItemListener implements DiaryCommentsView.CommentContentClickListener {

        private ForwardDiaryViewHolder forwardDiaryViewHolder;
        private DiaryBean diaryBean;

        public CommentItemListener(ForwardDiaryViewHolder holder, DiaryBean diaryBean) {
            this.forwardDiaryViewHolder = holder;
            this.diaryBean = diaryBean;
        }

        @Override
        public void onCommentContentClick(@NonNull MyTextView tv, @NonNull MyClickableSpan clickableSpan) {
            String subCommentId = clickableSpan.getSubCommentId();//子评论Id
            List<CommentBean> commentBeanList = diaryBean.getCommentList();//父评论
            CommentBean commentBean = DiaryCommentsView.getParentCommentData(commentBeanList,subCommentId);//父评论
            CommentBean subCommentBean = DiaryCommentsView.getSubCommentData(commentBean,subCommentId);//子评论
            DiaryListCommentDialog dialog = null;
            if(subCommentBean != null){
                dialog = new DiaryListCommentDialog(forwardDiaryViewHolder.forwardCommentsView, commentBean,subCommentBean,diaryBean,forwardDiaryViewHolder.commentCountText);
            }else{
                dialog = new DiaryListCommentDialog(forwardDiaryViewHolder.forwardCommentsView, commentBean,diaryBean,forwardDiaryViewHolder.commentCountText);
            }
            dialog.setDiaryContent(diaryBean.getContent());
            dialog.show(((FragmentActivity)activity).getSupportFragmentManager(),"DiaryListCommentDialog");
        }
    }


    /**
     * Removes the item from the shared list and rebinds every row. notifyDataSetChanged makes the
     * listeners that capture a position pick up the new one. A position outside the list throws
     * IndexOutOfBoundsException from List.remove.
     */
    public void removeItem(int position) {
        diaries.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Runs when the adapter is set on a RecyclerView. The user id is read from shared preferences,
     * defaulting to -1 when none is stored, and the RecyclerView is kept for scroll-on-collapse.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        this.recyclerView = recyclerView;
    }

    /**
     * A Glide transformation that removes a fixed number of pixel rows from the bottom of the
     * source bitmap. The cache key, equality and hash code all depend only on cropHeight, so
     * instances with the same height share cached results and a different height gets its own
     * cache entry.
     */
    public static class BottomCropTransformation extends BitmapTransformation {
        public final int cropHeight;

        public BottomCropTransformation(int cropHeight) {
            this.cropHeight = cropHeight;
        }

        /**
         * The key text includes cropHeight, so a cached result for one height is not reused for
         * another.
         */
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("bottom_crop_" + cropHeight).getBytes(StandardCharsets.UTF_8));
        }

        /**
         * outWidth and outHeight are not used. The result keeps the full width and max(1, height -
         * cropHeight) rows from the top. Example: an image 600px tall with cropHeight 40 keeps 560
         * rows; one 30px tall keeps 1 row, because createBitmap rejects a zero or negative height.
         */
        @Override
        public Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform,
                                   int outWidth, int outHeight) {
            // 核心处理逻辑：裁剪底部区域
            return Bitmap.createBitmap(
                    toTransform,
                    0, 0, // x,y 起始坐标
                    toTransform.getWidth(),
                    Math.max(1, toTransform.getHeight() - cropHeight)
            );
        }

        /**
         * Two transformations are equal when their crop heights match, which lets Glide treat them
         * as the same request.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof BottomCropTransformation) {
                return this.cropHeight == ((BottomCropTransformation) o).cropHeight;
            }
            return false;
        }

        /**
         * Equal crop heights give equal hashes, which keeps hashCode consistent with equals.
         */
        @Override
        public int hashCode() {
            return 1084673589 + cropHeight * 31;
        }
    }

}
