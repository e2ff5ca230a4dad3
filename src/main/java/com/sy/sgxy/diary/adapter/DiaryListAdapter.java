/*
 * Shows a feed of diary entries in a RecyclerView using three row kinds: an original post (view
 * type 0), a forwarded post that embeds its root post (type 1), and an image advert (type 2).
 * getItemViewType picks the kind, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills the views and attaches click handlers that open other screens or call the
 * backend. Tapping the like icon updates the DiaryBean and the row at once, then sends like or
 * cancelLike in the background. The other request methods run through Retrofit's enqueue and
 * report results with toasts. currentUserId and recyclerView are only set in
 * onAttachedToRecyclerView, so the adapter must be attached before rows are bound or tapped.
 */
package com.sy.sgxy.diary.adapter;

import a9.a0_2;
import a9.g0_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CommentService;
import api.FriendApi;
import api.UserApi;

import click.ViewClickListener;

import com.bumptech.glide.Glide;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.activity.DiaryTopicActivity;
import com.sy.sgxy.diary.activity.DiaryZanListActivity;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.diooto.Diooto;
import com.sy.sgxy.diooto.config.DiootoConfig;
import com.sy.sgxy.live.ReportActivity;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.live.ui.CommonPopupWindow;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ActionPopupWindow;
import com.sy.sgxy.widgets.DiaryCommentsView;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.ExpandableTextViewLayout;
import com.sy.sgxy.widgets.GridSpacingItemDecoration;
import com.sy.sgxy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import itemclick.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import o1.i_2;
import o1.z_2;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AnimationUtil;
import util.ApiClient;
import util.DateFormatUtil;
import util.DensityUtil;
import util.ScreenUtil;

/**
 * 记录列表适配器
 */
public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, load images with Glide, start activities and show toasts, so it
     * must stay valid while the list is on screen.
     */
    public Context context;
    /**
     * Set in onAttachedToRecyclerView and used by the collapse listeners to scroll back to a row
     * after its text folds up.
     */
    public RecyclerView recyclerView;
    /**记录数据*/
    public List<DiaryBean> diaryList;
    /**
     * Id of the signed-in user, read from preferences on attach; it is -1 when no id is stored. It
     * goes into like and report requests.
     */
    public long currentUserId;
    /**
     * May be null; deleteComment calls it only after the server confirms the delete.
     */
    public RefreshListener refreshListener;
    /**
     * Stored through setLearnListener; no method shown here reads it.
     */
    public LearnDiaryAdapter.DiaryClickListener learnListener;
    /**
     * Stored through setMessageSocket; no method shown here reads it.
     */
    public LiveMessageSocket messageSocket;
    /**
     * One expand/collapse map for the whole list, keyed by adapter position and passed to each
     * row's content layout, so a recycled holder can restore the state of whatever row it now
     * shows.
     */
    public final SparseBooleanArray expandedStates;
    /**
     * Optional; when null, long-pressing an image in the full-screen viewer does nothing beyond
     * the viewer's own behaviour.
     */
    public ImageLongClickListener imageLongClickListener;

    /**
     * The list is kept by reference, so callers that change diaryList must call the notify methods
     * themselves.
     */
    public DiaryListAdapter(Context context, List<DiaryBean> diaryList) {
        this.context = context;
        this.diaryList = diaryList;
        expandedStates = new SparseBooleanArray();
    }

    public void setImageLongClickListener(ImageLongClickListener imageLongClickListener) {
        this.imageLongClickListener = imageLongClickListener;
    }

    /**
     * Builds and shows an action popup next to rootView. isFollowed picks the icon and the
     * "取消关注"/"关注TA" label of the follow entry. isExistLearnRelation hides the invite and share
     * entries. userId and relation go to the click listeners. loadUserInfo supplies all of these
     * values from the server response.
     */
    public final void showFollowPopup(View rootView, boolean isFollowed, long userId, boolean isExistLearnRelation, int relation) {
        ActionPopupWindow actionPopupWindow = new ActionPopupWindow(context, R.layout.share_live_room_popwindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        View view = actionPopupWindow.getContentView();
        View inviteFriendWrapper = view.findViewById(R.id.item3Wrapper);
        // When a learn relation already exists, both the item4 and item3 entries are hidden, so
        // the popup keeps only the follow entry.
        if(isExistLearnRelation) {
            View shareRoomWrapper = view.findViewById(R.id.item4Wrapper);
            shareRoomWrapper.setVisibility(View.GONE);
            inviteFriendWrapper.setVisibility(View.GONE);
        }
        // The listener is attached even when the entry was hidden just above; it simply cannot be
        // tapped then.
        inviteFriendWrapper.setOnClickListener(new InviteClickListener(this, actionPopupWindow, relation, userId));

        ImageView likeImg = view.findViewById(R.id.like_img);
        likeImg.setImageResource(isFollowed ? R.mipmap.follow_red : R.mipmap.follow_black);
        TextView like = view.findViewById(R.id.like);
        like.setText(isFollowed ? "取消关注" : "关注TA");
        View likeLayout = view.findViewById(R.id.like_layout);

        likeLayout.setOnClickListener(new PopupActionListener(this, isFollowed, actionPopupWindow, userId));
        // The gravity constant and the 0/5 offsets place the popup relative to the anchor;
        // changeBackground is then applied to the shown popup window.
        actionPopupWindow.showBashOfAnchor(rootView, new CommonPopupWindow.LayoutGravity(4), 0, 5);
        actionPopupWindow.changeBackground(actionPopupWindow.getPopupWindow());
    }


    /**
     * Holds the views of an original-post row (view type 0), looked up once when the holder is
     * created and reused on every bind.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout contentLayout;
        public SwipeRecyclerView imageRecyclerView;
        public TextView topicView;
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView identityView;
        public ImageView authorBadge;
        public View reportView;
        public TextView zanTipView;
        public TextView zanCountView;
        public TextView commentCountView;
        public ImageView zanIcon;
        public ImageView commentButton;
        public ImageView shareButton;
        public DiaryCommentsView commentsView;
        public TextView countdownView;
        public SpreadWaveView waveView;
        public View rewardContainer;
        public TextView timeView;
        public LinearLayout waveContainer;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            imageRecyclerView = itemView.findViewById(R.id.imgRecyclerView);
            // The grid spacing decoration is added here rather than in onBindViewHolder; adding it
            // on each bind would stack decorations on recycled holders and widen the gaps every
            // time.
            int dipToPx = DensityUtil.dipToPx(context, 3);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, dipToPx, 1, false);
            imageRecyclerView.addItemDecoration(decoration);
            topicView = itemView.findViewById(R.id.topicText);
            avatarView = itemView.findViewById(R.id.headImg);
            nameView = itemView.findViewById(R.id.nameText);
            identityView = itemView.findViewById(R.id.identityText);
            zanTipView = itemView.findViewById(R.id.zanText);
            authorBadge = itemView.findViewById(R.id.authorBadge);
            // Counts and action buttons sit inside the bottom bar, so they are found within it
            // rather than across the whole item.
            View bottomBar = itemView.findViewById(R.id.likeAndCommentLayout);
            reportView = bottomBar.findViewById(R.id.reportView);
            zanCountView = bottomBar.findViewById(R.id.zanCount);
            commentCountView = bottomBar.findViewById(R.id.commentCount);
            zanIcon = bottomBar.findViewById(R.id.zanIcon);
            commentButton = bottomBar.findViewById(R.id.commentButton);
            shareButton = bottomBar.findViewById(R.id.shareButton);
            commentsView = itemView.findViewById(R.id.commentsView);
            rewardContainer = itemView.findViewById(R.id.rewardContainer);
            waveContainer = itemView.findViewById(R.id.waveContainer);
            countdownView = itemView.findViewById(R.id.countdownView);
            waveView = itemView.findViewById(R.id.spreadWaveView);
            timeView = itemView.findViewById(R.id.timeText);
        }
    }


    /**
     * Holds the views of a forwarded-post row: the forwarder's own header, text and counters, plus
     * an embedded block (forwardContainer) that shows the root post.
     */
    public class ForwardDiaryViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout contentLayout;
        public TextView topicView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView identityView;
        public ImageView authorBadge;
        public View reportView;
        public TextView zanTipView;
        public TextView zanCountView;
        public TextView commentCountView;
        public ImageView zanIcon;
        public ImageView commentButton;
        public ImageView forwardIcon;
        public View forwardContainer;
        public SwipeRecyclerView imageRecyclerView;
        public TextView rootTopicView;
        public ImageView rootAvatarView;
        public TextView rootIdentityView;
        public TextView rootNameView;
        public ExpandableTextViewLayout rootContentLayout;
        public TextView statsView;
        public DiaryCommentsView commentsView;

        public ForwardDiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            topicView = itemView.findViewById(R.id.topicText);
            avatarView = itemView.findViewById(R.id.headImg);
            nameView = itemView.findViewById(R.id.nameText);
            identityView = itemView.findViewById(R.id.identityText);
            zanTipView = itemView.findViewById(R.id.zanText);
            authorBadge = itemView.findViewById(R.id.authorBadge);
            View bottomBar = itemView.findViewById(R.id.likeAndCommentLayout);
            reportView = bottomBar.findViewById(R.id.reportView);
            zanCountView = bottomBar.findViewById(R.id.zanCount);
            commentCountView = bottomBar.findViewById(R.id.commentCount);
            zanIcon = bottomBar.findViewById(R.id.zanIcon);
            commentButton = bottomBar.findViewById(R.id.commentButton);
            // The share-button id is mapped to forwardIcon in this layout.
            forwardIcon = bottomBar.findViewById(R.id.shareButton);
            forwardContainer = itemView.findViewById(R.id.forwardContainer);
            // The root-post views reuse the same ids as the outer row, so they are looked up
            // inside forwardContainer to get the embedded copies.
            rootContentLayout = forwardContainer.findViewById(R.id.contentLayout);
            imageRecyclerView = forwardContainer.findViewById(R.id.imgRecyclerView);
            // Same 3-column, 3dp decoration as DiaryViewHolder, added once per holder; here it is
            // on the root post's image grid.
            int dipToPx = DensityUtil.dipToPx(context, 3);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, dipToPx, 1, false);
            imageRecyclerView.addItemDecoration(decoration);
            rootTopicView = forwardContainer.findViewById(R.id.topicText);
            rootAvatarView = forwardContainer.findViewById(R.id.headImg);
            rootNameView = forwardContainer.findViewById(R.id.nameText);
            rootIdentityView = forwardContainer.findViewById(R.id.identityText);
            statsView = forwardContainer.findViewById(R.id.statsText);
            // The forwarder's comment list uses its own id, so it cannot be confused with any view
            // inside forwardContainer.
            commentsView = itemView.findViewById(R.id.forwardCommentsView);
        }
    }
    /**
     * Sizes the advert image to the screen width minus 18dp on each side, keeping a 340:96 aspect
     * ratio.
     */
    public class AdvertViewHolder extends RecyclerView.ViewHolder {
        public ImageView advertImage;
        public AdvertViewHolder(@NonNull View itemView) {
            super(itemView);
            advertImage = itemView.findViewById(R.id.advert_img);
            // Example: a 1080 px wide screen at density 3 gives 18dp = 54 px, so width = 1080 −
            // 108 = 972 px and height = (int)(972 × 96 / 340.0) = 274 px.
            int imageWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dipToPx(context, 18.0f) * 2;
            int imageHeight = (int) (imageWidth * 96 / 340.0f);
            // These are LinearLayout params, so the image's parent in layout_advert_item must be a
            // LinearLayout for them to apply.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            layoutParams.leftMargin = DensityUtil.dipToPx(context, (float) 18.0);
            layoutParams.rightMargin = DensityUtil.dipToPx(context, (float) 18.0);
            advertImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called with the URL of the long-pressed image and the viewer's activity; set through
     * setImageLongClickListener.
     */
    public interface ImageLongClickListener {
        void onLongClick(String imgPath, FragmentActivity activity);
    }

    @Override
    public int getItemViewType(int position) {
        // 区分布局
        DiaryBean diary = diaryList.get(position);

        // The "advert" check comes first, so an advert row is type 2 whatever its createType is.
        if ("advert".equals(diary.getType())) {
            return 2;
        }
        // For non-advert rows, createType is used unchanged as the view type; onCreateViewHolder
        // and onBindViewHolder only handle 0 and 1 here.
        return diary.getCreateType();
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so its size must match what the adapter was last
        // notified about.
        return diaryList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        //获取当前用户id
        SharedPreferences pShared = SharedPreUtil.getInstance().getPreferences();
        // Read once per attach, not per bind; a user change while the list stays attached is not
        // picked up until it is attached again.
        currentUserId = pShared.getLong("pOCXx_uid", -1);
        // Kept for the collapse listeners in onBindViewHolder, which call scrollToPosition on it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The same bean object is captured by every click handler below. The handlers read and
        // write the bean itself, so what they see reflects earlier taps, not only the values
        // present at bind time.
        final DiaryBean diary = diaryList.get(position);
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            DiaryViewHolder diaryViewHolder = (DiaryViewHolder) viewHolder;
            //原创内容
            String topicName = diary.getTopicName();
            // An empty or null topic hides the label; otherwise it is shown as "#name#".
            if (TextUtils.isEmpty(topicName)) {
                diaryViewHolder.topicView.setVisibility(View.GONE);
            } else {
                diaryViewHolder.topicView.setVisibility(View.VISIBLE);
                diaryViewHolder.topicView.setText("#" + topicName + "#");
            }
            diaryViewHolder.topicView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Tapping a topic while already in DiaryTopicActivity does nothing; anywhere
                    // else it opens the topic screen for this diary's topicId.
                    if (context instanceof DiaryTopicActivity) {
                    } else {
                        Intent intent = new Intent(context, DiaryTopicActivity.class);
                        intent.putExtra("topicId", diary.getTopicId());
                        context.startActivity(intent);
                    }
                }
            });
            Glide.with(context).load(diary.getUserAvatarUrl()).into(diaryViewHolder.avatarView);
            diaryViewHolder.avatarView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The same guard as for topics: no navigation from inside
                    // PersonalInfoActivityKotlin, otherwise the author's profile opens.
                    if (context instanceof PersonalInfoActivityKotlin) {
                    } else {
                        Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", diary.getUserId());
                        context.startActivity(intent);
                    }
                }
            });
            String learnTargetName = diary.getUserCurrentLearnTargetName();
            // With a learn target the name becomes "userName（targetName）" with full-width
            // parentheses; without one it is the plain user name.
            if (TextUtils.isEmpty(learnTargetName)) {
                diaryViewHolder.nameView.setText(diary.getUserName());
            } else {
                diaryViewHolder.nameView.setText(diary.getUserName() + "（" + learnTargetName + "）");
            }
            diaryViewHolder.identityView.setText(diary.getIdentityName());
            // The badge shows the author icon on the viewer's own posts and the report icon on
            // everyone else's; the tap is handled by DiaryOptionMenuClickListener with this row's
            // bean, position and holder.
            diaryViewHolder.authorBadge.setImageResource(diary.isAuthor() ? R.mipmap.ic_author_badge : R.mipmap.ic_report);
            diaryViewHolder.authorBadge.setOnClickListener(new DiaryOptionMenuClickListener(this, diary, position, diaryViewHolder));
            String showText = diary.getContent();
            // Passing the shared map and the position lets the layout restore whether this row was
            // expanded before its holder was recycled.
            diaryViewHolder.contentLayout.setContent(showText, expandedStates, position);
            diaryViewHolder.contentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
                @Override
                public void onExpandStateChange(TextView textView, boolean isExpanded) {
                    // Only collapsing scrolls. After a long text folds up the row may sit above
                    // the viewport, so the list jumps back to it; the position is the one captured
                    // at bind time.
                    if (!isExpanded) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
            List<String> imgUrls = diary.getImgUrls();
            if(imgUrls != null && imgUrls.size() > 0) {
                diaryViewHolder.imageRecyclerView.setVisibility(View.VISIBLE);
                // The old adapter from a recycled holder is dropped before the new click listener
                // and adapter are set, so no stale images or clicks from the previous row remain.
                diaryViewHolder.imageRecyclerView.setAdapter(null);
                diaryViewHolder.imageRecyclerView.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        new Diooto(context)
                                .indicatorVisibility(0)
                                .urls(imgUrls.toArray(new String[imgUrls.size()]))
                                .type(DiootoConfig.PHOTO)
                                .immersive(true)
                                .position(position)
                                .views(diaryViewHolder.imageRecyclerView, R.id.imageView)
                                .loadPhotoBeforeShowBigImage((imageView, position1, activity) -> {
                                    // Called by the viewer as each full-size image is prepared, so
                                    // every page in the viewer gets its own long-press handler.
                                    bindImageLongClick(imgUrls, imageView, position1, activity);
                                }).start();
                    }
                    private boolean onImageLongClick(List<String> imgUrls, int position, FragmentActivity activity, View v) {
                        // Forwards the URL at the page index, not at the originally tapped index,
                        // so swiping and then long-pressing reports the image actually shown.
                        if (imageLongClickListener != null) {
                            imageLongClickListener.onLongClick(imgUrls.get(position), activity);
                        }
                        //返回false,将触发onClick，返回true将不触发onClick
                        return false;
                    }
                    // Passes the page's URL to the view's l method, then binds a long-press that
                    // reports the same index.
                    private void bindImageLongClick(List<String> imgUrls, SketchImageView view, int position, FragmentActivity activity) {
                        view.l(imgUrls.get(position));
                        view.setOnLongClickListener(v -> {
                            return onImageLongClick(imgUrls, position, activity, v);
                        });
                    }
                });
                // Three columns with orientation 1 (vertical), not reversed. A new manager and
                // DiaryImgAdapter are created on every bind of a row with images.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3,1, false);
                DiaryImgAdapter diaryImgAdapter = new DiaryImgAdapter(context);
                diaryViewHolder.imageRecyclerView.setHasFixedSize(true);
                diaryViewHolder.imageRecyclerView.setAdapter(diaryImgAdapter);
                diaryViewHolder.imageRecyclerView.setLayoutManager(layoutManager);

                // The data is set after the adapter is attached, and notifyDataSetChanged makes
                // the grid draw the new URLs.
                diaryImgAdapter.setData(imgUrls);
                diaryImgAdapter.notifyDataSetChanged();
            } else {
                // Rows without images hide the grid and clear its listener and adapter, so a
                // recycled holder shows nothing from a previous diary.
                diaryViewHolder.imageRecyclerView.setVisibility(View.GONE);
                diaryViewHolder.imageRecyclerView.setOnItemClickListener(null);
                diaryViewHolder.imageRecyclerView.setAdapter(null);
            }
            // Authors cannot report their own post, so the report entry only appears on other
            // users' diaries.
            if (diary.isAuthor()) {
                diaryViewHolder.reportView.setVisibility(View.GONE);
            } else {
                diaryViewHolder.reportView.setVisibility(View.VISIBLE);
            }
            diaryViewHolder.reportView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {

                    // Opens the report screen with the current user, the fixed type 2 and
                    // complainedObjType 1 codes, and this diary's id.
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("userId", currentUserId);
                    intent.putExtra("type", 2);
                    intent.putExtra("complainedObjType", 1);
                    intent.putExtra("diaryId", diary.getId());
                    context.startActivity(intent);
                }
            });

            //点赞数
            Integer zanCount = diary.getZanCount();
            //评论数
            Integer commentCount = diary.getCommentCount();
            //转发数
            Integer forwardCount = diary.getForwardCount();
            // Null and zero are treated alike: the summary line is hidden and the count text is
            // blank instead of "0".
            if(zanCount != null && zanCount > 0) {
                diaryViewHolder.zanTipView.setVisibility(View.VISIBLE);
                diaryViewHolder.zanTipView.setText("共" + zanCount + "人觉得很赞");
                diaryViewHolder.zanCountView.setText(String.valueOf(zanCount));
            } else {
                diaryViewHolder.zanTipView.setVisibility(View.GONE);
                diaryViewHolder.zanCountView.setText("");
            }
            diaryViewHolder.zanTipView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Opens the list of users who liked this diary, with type 1 and the diary id
                    // as target.
                    Intent intent = new Intent(context, DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diary.getId());
                    context.startActivity(intent);
                }
            });
            // As with likes, a null or zero comment count leaves the counter empty.
            if(commentCount != null && commentCount > 0) {
                diaryViewHolder.commentCountView.setText(String.valueOf(commentCount));
            } else {
                diaryViewHolder.commentCountView.setText("");
            }
            //点赞控件初始化
            boolean isZan = diary.isZan();
            // The icon and count colour are set on every bind, because a recycled holder may still
            // show the previous row's liked state.
            diaryViewHolder.zanIcon.setImageResource(isZan? R.mipmap.ic_praised: R.mipmap.ic_praise);
            //字体颜色
            diaryViewHolder.zanCountView.setTextColor(context.getResources().getColor(isZan ? R.color.purple_200 : R.color.black));
            //点赞点击事件
            diaryViewHolder.zanIcon.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    //点赞个数
                    Integer zanCount = diary.getZanCount() == null ? 0 : diary.getZanCount();
                    boolean isZan = diary.isZan();
                    // Example: liked with count 5 — icon turns to unliked, count becomes 4,
                    // cancelLike is sent, the bean is stored as false/4 and the line reads
                    // "共4人觉得很赞". Starting unliked from 0 gives 1 and a like request.
                    if(isZan) {
                        diaryViewHolder.zanIcon.setImageResource(R.mipmap.ic_praise);
                        diaryViewHolder.zanCountView.setTextColor(context.getResources().getColor(R.color.black));
                        zanCount = zanCount - 1;
                        //调用后台接口，取消点赞
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", currentUserId);
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            // A failed put is only logged, and the body built so far is still
                            // sent.
                            e.printStackTrace();
                        }
                        String s = jsonObject.toString();
                        // The JSON string is wrapped with the "application/json; charset=utf-8"
                        // media type before being handed to cancelLike.
                        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), s);
                        cancelLike(requestBody);
                    } else {
                        diaryViewHolder.zanIcon.setImageResource(R.mipmap.ic_praised);
                        diaryViewHolder.zanCountView.setTextColor(context.getResources().getColor(R.color.purple_200));
                        zanCount = zanCount + 1;
                        //调用后台接口，点赞
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", currentUserId);
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String s = jsonObject.toString();
                        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), s);
                        like(requestBody);
                    }
                    // The bean is updated right after the request is queued, without waiting for
                    // the reply; like and cancelLike only toast on failure, so the toggled state
                    // stays as set here.
                    isZan = !isZan;
                    diary.setZan(isZan);
                    diary.setZanCount(zanCount);
                    //点赞数量为0，不显示，不为0，设置数量
                    if(zanCount > 0) {
                        diaryViewHolder.zanTipView.setVisibility(View.VISIBLE);
                        diaryViewHolder.zanTipView.setText("共" + zanCount + "人觉得很赞");
                        diaryViewHolder.zanCountView.setText(String.valueOf(zanCount));
                    } else {
                        diaryViewHolder.zanTipView.setVisibility(View.GONE);
                        diaryViewHolder.zanCountView.setText("");
                    }
                }
            });
            // Opening the comment input is handled by CommentDialogClickListener with this bean
            // and holder.
            diaryViewHolder.commentButton.setOnClickListener(new CommentDialogClickListener(this,diary, diaryViewHolder));

            List<CommentBean> comments = diary.getCommentList();
            // The preview appears only when the bean carries at least one comment; the total shown
            // next to it comes from the comment count, which can be null.
            boolean commentsNotEmpty = comments != null && comments.size() > 0;
            if(commentsNotEmpty) {
                diaryViewHolder.commentsView.setVisibility(View.VISIBLE);
                diaryViewHolder.commentsView.setCommentBeanList(comments);
                diaryViewHolder.commentsView.setTotalCommentCount(commentCount);
                diaryViewHolder.commentsView.refresh();
            } else {
                diaryViewHolder.commentsView.setVisibility(View.GONE);
            }

            // Attached even when the view is hidden, so a view made visible later by sendComment
            // already has its click handling.
            diaryViewHolder.commentsView.setContentClickListener(new CommentClickListener(this, diaryViewHolder, diary));
            int status = diary.getStatus();
            // Only statuses 2 and 3 show the reward block, the wave and the pulsing avatar. Status
            // 2 sets the countdown text to "计时中", status 3 to "连麦中".
            boolean isRewardState = status == 2 || status == 3;
            //状态为2或3时，显示波纹动画
            if(isRewardState) {
                // All three containers are made visible together and hidden together in the else
                // branch, so a recycled holder never mixes states.
                diaryViewHolder.rewardContainer.setVisibility(View.VISIBLE);
                diaryViewHolder.waveContainer.setVisibility(View.VISIBLE);
                diaryViewHolder.waveView.setVisibility(View.VISIBLE);
                //把边框改为黑色
                diaryViewHolder.avatarView.setBorderColor(Color.BLACK);
                //计时状态
                if(status == 2) {
                    diaryViewHolder.countdownView.setText("计时中");
                } else {
                    diaryViewHolder.countdownView.setText("连麦中");
                }
                //设置波纹半径
                diaryViewHolder.waveView.setInitRadius(DensityUtil.dipToPx(context, 49f) / 2f);
                diaryViewHolder.waveView.setWaveRadius(DensityUtil.dipToPx(context, 58f) / 2f);
                diaryViewHolder.waveView.setDuration(1000);
                diaryViewHolder.waveView.start();
                //设置头像动画
                AnimationUtil.scale(diaryViewHolder.avatarView, 0.9f, 1.0f, 1000);
            } else {
                // Scaling from 1.0 to 1.0 leaves a recycled avatar at full size, and border colour
                // 0 is fully transparent, which removes the black border set for active rows.
                AnimationUtil.scale(diaryViewHolder.avatarView, 1.0f, 1.0f, 1000);
                diaryViewHolder.avatarView.setBorderColor(0);
                diaryViewHolder.waveView.setVisibility(View.GONE);
                diaryViewHolder.rewardContainer.setVisibility(View.GONE);
                diaryViewHolder.waveContainer.setVisibility(View.GONE);
            }
            // Taps on the row outside the views above go to DiaryActionClickListener with this
            // diary.
            diaryViewHolder.itemView.setOnClickListener(new DiaryActionClickListener(this, diary));
            diaryViewHolder.timeView.setText(DateFormatUtil.format(diary.getCreateTime()));
        } else if(itemViewType == 1) {
            // The forwarder's header, text, report entry, likes and comments below repeat the
            // original-post branch with the forward holder's views; the embedded root post follows
            // after them.
            ForwardDiaryViewHolder diaryViewHolder = (ForwardDiaryViewHolder) viewHolder;
            //转发内容
            String topicName = diary.getTopicName();
            if (TextUtils.isEmpty(topicName)) {
                diaryViewHolder.topicView.setVisibility(View.GONE);
            } else {
                diaryViewHolder.topicView.setVisibility(View.VISIBLE);
                diaryViewHolder.topicView.setText("#" + topicName + "#");
            }
            diaryViewHolder.topicView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (context instanceof DiaryTopicActivity) {
                    } else {
                        Intent intent = new Intent(context, DiaryTopicActivity.class);
                        intent.putExtra("topicId", diary.getTopicId());
                        context.startActivity(intent);
                    }
                }
            });
            Glide.with(context).load(diary.getUserAvatarUrl()).into(diaryViewHolder.avatarView);
            diaryViewHolder.avatarView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (context instanceof PersonalInfoActivityKotlin) {
                    } else {
                        Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", diary.getUserId());
                        context.startActivity(intent);
                    }
                }
            });
            String learnTargetName = diary.getUserCurrentLearnTargetName();
            if (TextUtils.isEmpty(learnTargetName)) {
                diaryViewHolder.nameView.setText(diary.getUserName());
            } else {
                diaryViewHolder.nameView.setText(diary.getUserName() + "（" + learnTargetName + "）");
            }
            diaryViewHolder.identityView.setText(diary.getIdentityName());
            diaryViewHolder.authorBadge.setImageResource(diary.isAuthor() ? R.mipmap.ic_author_badge : R.mipmap.ic_report);
            // Forward rows use DiaryOptionClickListener here instead of the original-post menu
            // listener.
            diaryViewHolder.authorBadge.setOnClickListener(new DiaryOptionClickListener(this, diary, position, diaryViewHolder));
            String showText = diary.getContent();
            // Unlike the original-post branch, no collapse listener is set on this outer text.
            diaryViewHolder.contentLayout.setContent(showText, expandedStates, position);

            if (diary.isAuthor()) {
                diaryViewHolder.reportView.setVisibility(View.GONE);
            } else {
                diaryViewHolder.reportView.setVisibility(View.VISIBLE);
            }
            diaryViewHolder.reportView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {

                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("userId", currentUserId);
                    intent.putExtra("type", 2);
                    intent.putExtra("complainedObjType", 1);
                    intent.putExtra("diaryId", diary.getId());
                    context.startActivity(intent);
                }
            });

            //点赞数
            Integer zanCount = diary.getZanCount();
            //评论数
            Integer commentCount = diary.getCommentCount();
            //转发数
            Integer forwardCount = diary.getForwardCount();
            if(zanCount != null && zanCount > 0) {
                diaryViewHolder.zanTipView.setVisibility(View.VISIBLE);
                diaryViewHolder.zanTipView.setText("共" + zanCount + "人觉得很赞");
                diaryViewHolder.zanCountView.setText(String.valueOf(zanCount));
            } else {
                diaryViewHolder.zanTipView.setVisibility(View.GONE);
                diaryViewHolder.zanCountView.setText("");
            }
            diaryViewHolder.zanTipView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    Intent intent = new Intent(context, DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diary.getId());
                    context.startActivity(intent);
                }
            });
            if(commentCount != null && commentCount > 0) {
                diaryViewHolder.commentCountView.setText(String.valueOf(commentCount));
            } else {
                diaryViewHolder.commentCountView.setText("");
            }
            //点赞控件初始化
            boolean isZan = diary.isZan();
            diaryViewHolder.zanIcon.setImageResource(isZan? R.mipmap.ic_praised: R.mipmap.ic_praise);
            //字体颜色
            diaryViewHolder.zanCountView.setTextColor(context.getResources().getColor(isZan ? R.color.purple_200 : R.color.black));
            //点赞点击事件
            diaryViewHolder.zanIcon.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    //点赞个数
                    Integer zanCount = diary.getZanCount() == null ? 0 : diary.getZanCount();
                    // Same toggle as in the original-post branch: the state is read from the bean,
                    // flipped, sent to the server and saved on the bean before any reply arrives.
                    boolean isZan = diary.isZan();
                    if(isZan) {
                        diaryViewHolder.zanIcon.setImageResource(R.mipmap.ic_praise);
                        diaryViewHolder.zanCountView.setTextColor(context.getResources().getColor(R.color.black));
                        zanCount = zanCount - 1;
                        //调用后台接口，取消点赞
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", currentUserId);
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String s = jsonObject.toString();
                        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), s);
                        cancelLike(requestBody);
                    } else {
                        diaryViewHolder.zanIcon.setImageResource(R.mipmap.ic_praised);
                        diaryViewHolder.zanCountView.setTextColor(context.getResources().getColor(R.color.purple_200));
                        zanCount = zanCount + 1;
                        //调用后台接口，点赞
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", currentUserId);
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String s = jsonObject.toString();
                        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), s);
                        like(requestBody);
                    }
                    isZan = !isZan;
                    diary.setZan(isZan);
                    diary.setZanCount(zanCount);
                    //点赞数量为0，不显示，不为0，设置数量
                    if(zanCount > 0) {
                        diaryViewHolder.zanTipView.setVisibility(View.VISIBLE);
                        diaryViewHolder.zanTipView.setText("共" + zanCount + "人觉得很赞");
                        diaryViewHolder.zanCountView.setText(String.valueOf(zanCount));
                    } else {
                        diaryViewHolder.zanTipView.setVisibility(View.GONE);
                        diaryViewHolder.zanCountView.setText("");
                    }
                }
            });
            // Forward rows open their reply input through ReplyDialogClickListener.
            diaryViewHolder.commentButton.setOnClickListener(new ReplyDialogClickListener(this,diary, diaryViewHolder));

            List<CommentBean> comments = diary.getCommentList();
            boolean commentsNotEmpty = comments != null && comments.size() > 0;
            if(commentsNotEmpty) {
                diaryViewHolder.commentsView.setVisibility(View.VISIBLE);
                diaryViewHolder.commentsView.setCommentBeanList(comments);
                diaryViewHolder.commentsView.setTotalCommentCount(commentCount);
                diaryViewHolder.commentsView.refresh();
            } else {
                diaryViewHolder.commentsView.setVisibility(View.GONE);
            }

            // Comment taps in forward rows go to DiaryCommentsListener.
            diaryViewHolder.commentsView.setContentClickListener(new DiaryCommentsListener(this, diaryViewHolder, diary));

            // getRootDiary() is dereferenced without a check, so every forward row (createType 1)
            // must carry a root diary.
            DiaryBean rootDiary = diary.getRootDiary();
            // Tapping anywhere in the embedded block hands the root diary, not the forwarding one,
            // to OpenDetailClickListener.
            diaryViewHolder.forwardContainer.setOnClickListener(new OpenDetailClickListener(this, rootDiary));
            String rootTopicName = rootDiary.getTopicName();
            if (TextUtils.isEmpty(rootTopicName)) {
                diaryViewHolder.rootTopicView.setVisibility(View.GONE);
            } else {
                diaryViewHolder.rootTopicView.setVisibility(View.VISIBLE);
                diaryViewHolder.rootTopicView.setText("#" + rootTopicName + "#");
            }
            diaryViewHolder.rootTopicView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Uses the root post's topicId, with the same no-op when already inside
                    // DiaryTopicActivity.
                    if (context instanceof DiaryTopicActivity) {
                    } else {
                        Intent intent = new Intent(context, DiaryTopicActivity.class);
                        intent.putExtra("topicId", rootDiary.getTopicId());
                        context.startActivity(intent);
                    }
                }
            });
            Glide.with(context).load(rootDiary.getUserAvatarUrl()).into(diaryViewHolder.rootAvatarView);
            diaryViewHolder.rootAvatarView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Unlike the other avatar handlers, this one has no check for
                    // PersonalInfoActivityKotlin and always opens the root author's profile.
                    Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", rootDiary.getUserId());
                    context.startActivity(intent);
                }
            });
            String rootLearnTargetName = rootDiary.getUserCurrentLearnTargetName();
            if (TextUtils.isEmpty(rootLearnTargetName)) {
                diaryViewHolder.rootNameView.setText(rootDiary.getUserName());
            } else {
                diaryViewHolder.rootNameView.setText(rootDiary.getUserName() + "（" + rootLearnTargetName + "）");
            }
            diaryViewHolder.rootIdentityView.setText(rootDiary.getIdentityName());
            String rootShowText = rootDiary.getContent();
            // The root text uses setText rather than setContent, so its expanded state is not kept
            // in expandedStates and is not restored when the holder is reused.
            diaryViewHolder.rootContentLayout.setText(rootShowText);
            //设置收起展开监听
            diaryViewHolder.rootContentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
                @Override
                public void onExpandStateChange(TextView textView, boolean isExpanded) {
                    //如果收起了，拖动到所在位置
                    if(!isExpanded) {
                        // Scrolls to the forward row itself, since the root post is part of that
                        // row.
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
            // The image grid of a forward row shows the root post's images; the forwarder's own
            // images are not displayed.
            List<String> imgUrls = rootDiary.getImgUrls();

            if(imgUrls != null && imgUrls.size() > 0) {
                diaryViewHolder.imageRecyclerView.setVisibility(View.VISIBLE);
                diaryViewHolder.imageRecyclerView.setAdapter(null);
                diaryViewHolder.imageRecyclerView.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        new Diooto(context)
                                .indicatorVisibility(0)
                                .urls(imgUrls.toArray(new String[imgUrls.size()]))
                                .type(DiootoConfig.PHOTO)
                                .immersive(true)
                                .position(position)
                                .views(diaryViewHolder.imageRecyclerView, R.id.imageView)
                                .loadPhotoBeforeShowBigImage((imageView, position1, activity) -> {
                                    bindImageLongClick(imgUrls, imageView, position1, activity);
                                })
                                .start();
                    }
                    private boolean onImageLongClick(List<String> imgUrls, int position, FragmentActivity activity, View v) {
                        if (imageLongClickListener != null) {
                            imageLongClickListener.onLongClick(imgUrls.get(position), activity);
                        }
                        //返回false,将触发onClick，返回true将不触发onClick
                        return false;
                    }
                    private void bindImageLongClick(List<String> imgUrls, SketchImageView view, int position, FragmentActivity activity) {
                        view.l(imgUrls.get(position));
                        view.setOnLongClickListener(v -> {
                            return onImageLongClick(imgUrls, position, activity, v);
                        });
                    }
                });
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3,1, false);
                DiaryImgAdapter diaryImgAdapter = new DiaryImgAdapter(context);
                diaryViewHolder.imageRecyclerView.setHasFixedSize(true);
                diaryViewHolder.imageRecyclerView.setAdapter(diaryImgAdapter);
                diaryViewHolder.imageRecyclerView.setLayoutManager(layoutManager);

                diaryImgAdapter.setData(imgUrls);
                diaryImgAdapter.notifyDataSetChanged();
            } else {
                // Clearing the listener and adapter keeps a reused holder from showing another
                // diary's images.
                diaryViewHolder.imageRecyclerView.setVisibility(View.GONE);
                diaryViewHolder.imageRecyclerView.setOnItemClickListener(null);
                diaryViewHolder.imageRecyclerView.setAdapter(null);
            }

            Integer rootZanCount = rootDiary.getZanCount();
            Integer rootCommentCount = rootDiary.getCommentCount();
            Integer rootForwardCount = rootDiary.getForwardCount();
            // Each non-zero count adds a phrase ending in "，", and the trailing one is removed
            // below. Example: likes 3, comments 0, forwards 2 gives "共3人觉得很赞，2次转发，", then
            // "共3人觉得很赞，2次转发".
            StringBuilder stringBuilder = new StringBuilder();
            if(rootZanCount != null && rootZanCount > 0) {
                stringBuilder.append("共" + rootZanCount + "人觉得很赞，");
            }
            if(rootCommentCount != null && rootCommentCount > 0) {
                stringBuilder.append(rootCommentCount + "条回复，");
            }
            if(rootForwardCount != null && rootForwardCount > 0) {
                stringBuilder.append(rootForwardCount + "次转发，");
            }
            String statsStr = stringBuilder.toString();
            // When all three counts are null or zero, the builder is empty and the stats line is
            // hidden.
            if(TextUtils.isEmpty(statsStr)) {
                diaryViewHolder.statsView.setVisibility(View.GONE);
            } else {
                //去掉最后一个，
                statsStr = stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length()).toString();
                diaryViewHolder.statsView.setVisibility(View.VISIBLE);
                diaryViewHolder.statsView.setText(statsStr);
            }
        } else if(itemViewType == 2) {
            AdvertViewHolder advertViewHolder = (AdvertViewHolder) viewHolder;
            // The advert image is loaded with options built from an i_2 and a z_2 created with
            // 10dp in pixels; nothing else in an advert row is bound and no click is attached
            // here.
            z_2 transform = new z_2(DensityUtil.dipToPx(context, 10.0f));
            x1.h_2 requestOptions = new x1.h_2().k0(new i_2(), transform);
            Glide.with(context).load(diary.getAdvertImage()).apply(requestOptions).into(advertViewHolder.advertImage);
        }
    }


    /**
     * 根据传递过来的item类型来自定义,区分不同的itemView
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 通过响应的类型来加载响应的布局资源
        LayoutInflater inflater = LayoutInflater.from(context);
        // Stays null for any view type other than 0, 1 or 2, so getItemViewType must only return
        // those values.
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == 0) {//原创
            View view = inflater.inflate(R.layout.layout_diary_item, parent, false);
            viewHolder = new DiaryViewHolder(view);
        } else if(viewType == 1) {//转发
            View view = inflater.inflate(R.layout.layout_forward_diary_item, parent, false);
            viewHolder = new ForwardDiaryViewHolder(view);
        } else if(viewType == 2) {//广告
            View view = inflater.inflate(R.layout.layout_advert_item, parent, false);
            viewHolder = new AdvertViewHolder(view);
        }
        return viewHolder;
    }


    /**
     * Deletes a comment by id. It counts as a success only when a body arrives with code 0; a
     * missing body (for example an HTTP error) or any other code shows "删除失败！". On success it asks
     * refreshListener, when set, to reload instead of editing the list here.
     */
    public final void deleteComment(int commentId) {
        ApiClient.getRetrofit().create(CommentService.class).deleteComment(commentId).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse commentBean = response.body();
                if(commentBean == null || commentBean.getCode() != 0) {
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
                    if(refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }
        });
    }


    /**
     * Fetches the user's relation to the viewer and then opens showFollowPopup at rootView. The
     * popup appears only after the reply arrives, and only when isFriend is 0, 1 or 2.
     */
    public final void loadUserInfo(View rootView, long userId) {
        ApiClient.getRetrofit().create(UserApi.class).getUserInfo(userId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if(personalInfoResponse == null || personalInfoResponse.getCode() != 0) {
                    Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
                } else {
                    PersonalInfo personalInfo = personalInfoResponse.getData();
                    // isFriend 0 means no learn relation: any non-zero isFans counts as followed.
                    // Example: isFriend 0, isFans 1 gives a popup showing "取消关注" with the invite
                    // and share entries visible.
                    if(personalInfo.getIsFriend() == 0) {
                        if(personalInfo.getIsFans() == 0) {
                            showFollowPopup(rootView, false, userId, false, personalInfo.getIsFriend());
                        } else {
                            showFollowPopup(rootView, true, userId, false, personalInfo.getIsFriend());
                        }
                    } else if(personalInfo.getIsFriend() == 1 || personalInfo.getIsFriend() == 2) {
                        if(personalInfo.getIsFans() == 1) {
                            showFollowPopup(rootView, true, userId, true, personalInfo.getIsFriend());
                        } else {
                            showFollowPopup(rootView, false, userId, true, personalInfo.getIsFriend());
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a follow request and reports the outcome by toast only; no row or popup state is
     * changed here.
     */
    public final void follow(long currentUserId, long userId) {
        ApiClient.getRetrofit().create(FriendApi.class).follow(currentUserId, userId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                // A null body or any non-zero code is a failure.
                if (liveResponse == null || liveResponse.getCode() != 0) {
                    Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();

                }
            }
        });
    }


    /**
     * The mirror of follow: only the endpoint and the toast texts differ.
     */
    public final void cancelFollow(long currentUserId, long userId) {
        ApiClient.getRetrofit().create(FriendApi.class).cancelFollow(currentUserId, userId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if (liveResponse == null || liveResponse.getCode() != 0) {
                    Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Sends a learn-partner request with an empty third argument and the fixed code 3 from the
     * caller's id to userId.
     */
    public final void addLearnPartner(long currentUserId, long userId) {
        ApiClient.getRetrofit().create(FriendApi.class).addFriend(currentUserId, userId, "", 3).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(context, "添加学伴失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The body is cast to r2.h_2 and read by key. Success requires "code" to print as
                // "0.0", which is how a zero stored as a double prints, so a code held as the
                // integer 0 would not match. Any other code shows the server's "message" text.
                r2.h_2 jsonMap = (r2.h_2) response.body();
                if (jsonMap != null) {
                    if ((jsonMap.get("code").toString()).equals("0.0"))
                        Toast.makeText(MainApplication.getInstance(), "添加学伴邀请发送成功", Toast.LENGTH_LONG).show();
                    else Toast.makeText(MainApplication.getInstance(), jsonMap.get("message").toString(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "添加学伴失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * 点赞
     */
    public final void like(g0_2 requestBody) {
        // Fire-and-forget: success is silent, and a failure only shows "点赞失败" without touching the
        // bean or the row, which were already updated by the caller.
        ApiClient.getRetrofit().create(CommentService.class).like(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse commentBean = response.body();
                if(commentBean == null || commentBean.getCode() != 0) {
                    Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same pattern as like: a silent success, and failure gives a toast only, with no state rolled
     * back.
     */
    public final void cancelLike(g0_2 requestBody) {
        ApiClient.getRetrofit().create(CommentService.class).cancelLike(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse commentBean = response.body();
                if(commentBean == null || commentBean.getCode() != 0) {
                    Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns off the reload after deleteComment.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    /**
     * Implemented by the screen that owns the list; called after a confirmed comment delete so it
     * can reload the data.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public void setLearnListener(LearnDiaryAdapter.DiaryClickListener learnListener) {
        this.learnListener = learnListener;
    }

    public void setMessageSocket(LiveMessageSocket messageSocket) {
        this.messageSocket = messageSocket;
    }

    /**
     * Posts a comment and on code 0 updates the given comments view, the diary bean and the row's
     * counter in place, without a full refresh. The dialog is only dismissed on success, so failed
     * input stays editable.
     */
    public final void sendComment(g0_2 requestBody, DiaryCommentsView diaryCommentsView, DiaryBean diary, DiaryListCommentDialog dialog,TextView commentCountView) {
        ApiClient.getRetrofit().create(CommentService.class).sendComment(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse sendCommentResponse = response.body();
                // No body (a network-level success with an HTTP error) is treated the same as
                // onFailure.
                if(sendCommentResponse == null) {
                    Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                } else if(sendCommentResponse.getCode() == 0) {
                    //关闭窗口
                    dialog.dismissAllowingStateLoss();
                    //更新界面
                    CommentBean commentBean = sendCommentResponse.getData();
                    // The dialog closes on code 0 even when no comment data comes back; the views
                    // are then left unchanged.
                    if(commentBean != null) {
                        //显示的评论列表
                        List<CommentBean> commentBeanList = diary.getCommentList();
                        if(commentBeanList == null) {
                            commentBeanList = new ArrayList<>();
                        }
                        // The new comment goes first in the list, so it appears at the top of the
                        // preview.
                        commentBeanList.add(0, commentBean);
                        // A null count is taken as 0. Example: 4 becomes 5, the preview total
                        // shows 5 and the counter reads "5".
                        diary.setCommentCount((diary.getCommentCount() == null ? 0 : diary.getCommentCount()) + 1);
                        diaryCommentsView.setCommentBeanList(commentBeanList);
                        diaryCommentsView.setTotalCommentCount(diary.getCommentCount());
                        diaryCommentsView.refresh();
                        diaryCommentsView.setVisibility(View.VISIBLE);
                        int commentCount = diary.getCommentCount();
                        commentCountView.setText(String.valueOf(commentCount));
                    }
                } else if(sendCommentResponse.getCode() == 13002) {
                    Toast.makeText(context, sendCommentResponse.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

}
