/*
 * A vertical LinearLayout that shows CommentBean items as one rich-text line each: the commenter's
 * name, an optional author badge, an optional " 回复 " with the replied-to name, then "：" and the
 * content. renderComments rebuilds every child from comments, shows at most four while collapsed,
 * and adds a divider and a view-all button when totalCommentCount exceeds four. Name taps open
 * PersonalInfoActivityKotlin and content taps go to a listener, but only while TokenUtil reports a
 * login; otherwise LoginSelectionPage opens. Call the list, total and mode setters before
 * renderComments.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import listener.OnViewClickListener;
import app.util.DensityUtil;
import app.util.TokenUtil;

import java.util.List;

/**
 * 学习日记中评论回复部分
 */

public class DiaryCommentsView extends LinearLayout {
    /**
     * Starts true. The view-all button sets it to false and rerenders; only the static
     * setCollapsed can set it back.
     */
    public boolean collapsed = true;
    /**
     * Kept so click handlers can start the login and profile activities.
     */
    public Context context;
    /**
     * Independent of comments.size(). With 3 comments loaded and a total of 10, all 3 lines show
     * plus the button "查看全部10条评论".
     */
    public int totalCommentCount;
    public List<CommentBean> comments;
    public CommentsCallback contentClickListener;
    //标志是否来自评论详情页
    public boolean fromCommentDetail;


    /**
     * onViewAll fires before the list expands. onCommentClick gets the tapped comment's bean only
     * when no CommentContentClickListener is set.
     */
    public interface CommentsCallback {
        void onViewAll();
        void onCommentClick(CommentBean commentBean);
    }

    public DiaryCommentsView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DiaryCommentsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DiaryCommentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Vertical, so the comment lines, the divider and the button stack from top to bottom.
        setOrientation(VERTICAL);
    }

    public static Context getViewContext(DiaryCommentsView view) {
        return view.context;
    }

    public static CommentsCallback getContentClickListener(DiaryCommentsView view) {
        return view.contentClickListener;
    }

    /**
     * Returns the value it stored and does not rerender.
     */
    public static boolean setCollapsed(DiaryCommentsView view, boolean collapsed) {
        view.collapsed = collapsed;
        return collapsed;
    }

    /**
     * position indexes the field comments, not the list passed to addCommentViews. Because that
     * list is either comments itself or its subList(0,4), which starts at 0, the two agree.
     */
    public final View createCommentView(int position) {
        CommentBean commentBean = comments.get(position);
        int commentType = commentBean.getType();
        TextView textView = new MyTextView(context);
        textView.setTextSize(14);
        // The base color applies to the separators " 回复 " and "：", which carry no span; names and
        // content set their own colors.
        textView.setTextColor(getResources().getColor(R.color.diary_comment_num));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // In detail mode only types 2 and 3 get a name part, and any other type shows just "：" and
        // the content. Outside detail mode, type 1 is a plain comment and every other type is
        // shown as a reply.
        if(fromCommentDetail) {
            //评论详情页
            if(commentType == 2) {
                //评论详情父评论
                //不是回复其他人，只是单纯评论
                ssb.append(createUserSpan(commentBean.getReplyUserName(),commentBean,true));
                if(commentBean.isAuthor()) {
                    Drawable drawable=getResources().getDrawable(R.mipmap.author_flag);
                    // The badge is 30 by 15 dp, converted to pixels for the current screen
                    // density.
                    drawable.setBounds(0,0, DensityUtil.dpToPx(context,30),DensityUtil.dpToPx(context,15));
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    // 用作者标志图片替换首尾空格之间的文字
                    SpannableString appendStr = new SpannableString(" 随便 ");
                    // The span covers indices 1 to length - 1, so the image takes the place of the
                    // inner text while the two spaces pad it from the name and what follows.
                    appendStr.setSpan(span, 1, appendStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //将作者标志添加到ssb中
                    ssb.append(appendStr);
                }

            } else if(commentType == 3) {
                //评论详情子评论
                //回复评论人名称
                ssb.append(createUserSpan(commentBean.getReplyUserName(),commentBean,true));
                if(commentBean.isAuthor()) {
                    Drawable drawable=getResources().getDrawable(R.mipmap.author_flag);
                    drawable.setBounds(0,0, DensityUtil.dpToPx(context,30),DensityUtil.dpToPx(context,15));
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    // 用作者标志图片替换首尾空格之间的文字
                    SpannableString appendStr = new SpannableString(" 随便 ");
                    appendStr.setSpan(span, 1, appendStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //将作者标志添加到ssb中
                    ssb.append(appendStr);
                }
                ssb.append(" 回复 ");
                //被回复评论人名称
                ssb.append(createUserSpan(commentBean.getReplyedUserName(),commentBean,false));
            }
        }else {
            //学习日记页评论显示
            if(commentType == 1) {
                //不是回复其他人，只是单纯评论
                ssb.append(createUserSpan(commentBean.getReplyUserName(),commentBean,true));
                if(commentBean.isAuthor()) {
                    Drawable drawable=getResources().getDrawable(R.mipmap.author_flag);
                    drawable.setBounds(0,0, DensityUtil.dpToPx(context,30),DensityUtil.dpToPx(context,15));
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    // 用作者标志图片替换首尾空格之间的文字
                    SpannableString appendStr = new SpannableString(" 随便 ");
                    appendStr.setSpan(span, 1, appendStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //将作者标志添加到ssb中
                    ssb.append(appendStr);
                }

            }else {
                //回复其他人
                //回复人名称
                ssb.append(createUserSpan(commentBean.getReplyUserName(),commentBean,true));
                if(commentBean.isAuthor()) {
                    Drawable drawable=getResources().getDrawable(R.mipmap.author_flag);
                    drawable.setBounds(0,0,DensityUtil.dpToPx(context,30),DensityUtil.dpToPx(context,15));
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    // 用作者标志图片替换首尾空格之间的文字
                    SpannableString appendStr = new SpannableString(" 随便 ");
                    appendStr.setSpan(span, 1, appendStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(appendStr);
                }
                ssb.append(" 回复 ");
                //被回复人名称
                ssb.append(createUserSpan(commentBean.getReplyedUserName(),commentBean,false));
            }
        }


        ssb.append("：");
        //评论信息
        ssb.append(createContentSpan(commentBean.getReplyContent(),commentBean));
        textView.setText(ssb);
        //让spannableStringBuilder中的clickablespan能够设置监听器,不设置无效
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return textView;

    }

    public void renderComments() {
        // Every child is removed first, so calling this again, as the button does, never
        // duplicates lines.
        removeAllViews();

        // With a null or empty list nothing is shown at all, not even the button, whatever
        // totalCommentCount is.
        if(comments == null || comments.size() <= 0) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dpToPx(context,10);
        // Each line gets 10 dp side margins and 6 dp above it, the first line included.
        int marginTop = DensityUtil.dpToPx(context,6);
        //设置评论布局写到左右不贴边
        params.setMargins(margin,marginTop,margin,0);
        if(comments.size() > 4 && collapsed) {
            // 大于4条评论并且收起时
            addCommentViews(comments.subList(0,4),params);
        } else {
            //收起时<=4条评论，小于4条评论，或者扩展时
            addCommentViews(comments, params);
        }
        if(totalCommentCount > 4 && collapsed) {
            //如果评论总数大于4并且是收起状态时，在评论最下面添加横线和查看更多按钮
            View line = new View(context);
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lineParams.setMargins(0, marginTop, 0, 0);
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(Color.WHITE);
            // Index -1 appends at the end, after the comment lines.
            addView(line, -1, lineParams);

            TextView moreBtn = new TextView(context);
            moreBtn.setTextSize(12);
            moreBtn.setTextColor(getResources().getColor(R.color.base_blue));
            // The paint fakes the bold, which works with any typeface.
            moreBtn.getPaint().setFakeBoldText(true);
            //设置监听
            moreBtn.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    //登录状态判断
                    if(TokenUtil.isLoggedIn()) {
                        if (contentClickListener != null) {
                            contentClickListener.onViewAll();
                        }
                        // Expands before rerendering, so the next pass adds every loaded comment
                        // and omits the button. No more items are fetched; only what is already in
                        // comments is shown.
                        collapsed = false;
                        renderComments();
                    } else {
                        Intent startLogin = new Intent(context, LoginSelectionPage.class);
                        context.startActivity(startLogin);
                    }
                }
            });
            //根据fromCommentDetail区分详情页和学习日记页面
            if(fromCommentDetail) {
                // Detail mode counts replies and the diary page counts comments. Both show
                // totalCommentCount, not the number loaded.
                moreBtn.setText("查看全部" + totalCommentCount + "条回复");
            }else {
                moreBtn.setText("查看全部" + totalCommentCount + "条评论");
            }


            // Reuses the comment lines' params, so the button gets the same side margins and top
            // spacing.
            addView(moreBtn, -1, params);
        }
    }

    /**
     * isAuthorSide decides which id a tap opens: the commenter's getUserId or the replied-to
     * getReplyedUserId. A null or empty name returns an empty span with no click.
     */
    public SpannableString createUserSpan(String userName, final CommentBean commentBean, final boolean isAuthorSide) {
        if(TextUtils.isEmpty(userName)) {
            //userName为空
            return new SpannableString("");
        }
        final SpannableString userSpan = new SpannableString(userName);
        ClickableSpan userSpanClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //判断登录状态
                if(TokenUtil.isLoggedIn()) {
                    //判断userId和replyedUserId
                    if(isAuthorSide) {
                        //评论人名称点击
                        //创造一个意图，用于跳转到个人信息
                        Intent userPage = new Intent(context, PersonalInfoActivityKotlin.class);
                        //将评论人id传入个人信息页面
                        userPage.putExtra("userId", commentBean.getUserId());
                        context.startActivity(userPage);

                    }else
                    {
                        //被评论人名称点击
                        //创造一个意图，用于跳转到个人信息
                        Intent userPage = new Intent(context, PersonalInfoActivityKotlin.class);
                        //将被回复人id传入个人信息页面
                        userPage.putExtra("userId", commentBean.getReplyedUserId());
                        context.startActivity(userPage);
                    }

                }else
                {
                    Intent startLogin = new Intent(context, LoginSelectionPage.class);
                    context.startActivity(startLogin);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first to keep the default link paint, then the color and underline
                // are overridden.
                super.updateDrawState(ds);
                //设置颜色
                ds.setColor(getResources().getColor(R.color.base_blue));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // The span covers the whole name. It only responds because createCommentView sets
        // LinkMovementMethod on the TextView.
        userSpan.setSpan(userSpanClick,0,userSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userSpan;
    }

    /**
     * content is wrapped as it is. The span carries the comment's id as a string, which a receiver
     * can match with getParentCommentData.
     */
    public SpannableString createContentSpan(String content, final CommentBean commentBean) {
        SpannableString contentSpan = new SpannableString(content);
        ClickableSpan contentSpanClick = new MyClickableSpan(String.valueOf(commentBean.getId())) {
            @Override
            public void onClick(View widget) {
                if(TokenUtil.isLoggedIn()) {
                    if (commentContentClickListener != null) {
                        // The cast holds because createCommentView builds every line as a
                        // MyTextView.
                        commentContentClickListener.onCommentContentClick((MyTextView) widget, this);
                    } else {
                        contentClickListener.onCommentClick(commentBean);
                    }
                } else {
                    Intent startLogin = new Intent(context, LoginSelectionPage.class);
                    context.startActivity(startLogin);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.diary_comment_num));
                ds.setUnderlineText(false);
            }
        };
        contentSpan.setSpan(contentSpanClick,0,contentSpan.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return contentSpan;
    }

    /**
     * Adding at index i keeps the lines in list order at the top, ahead of the divider and button
     * added later.
     */
    public final void addCommentViews(List<CommentBean> comments, LinearLayout.LayoutParams params) {
        for (int i=0; i < comments.size(); i++) {
            View itemView = createCommentView(i);
            if (itemView == null)
                throw new NullPointerException("listview item layout is null, please check getView()...");
            addView(itemView, i, params);
        }
    }

    public void setCommentBeanList(List<CommentBean> commentBeans) {
        this.comments = commentBeans;
    }

    public void setContentClickListener(CommentsCallback callback) {
        this.contentClickListener = callback;
    }

    /**
     * Receives a tap on a comment's content with the line's view and the tapped span, whose
     * subCommentId is the comment's id. When set, it is used instead of CommentsCallback.
     */
    public interface CommentContentClickListener {
        void onCommentContentClick(@NonNull MyTextView tv, @NonNull MyClickableSpan clickableSpan);
    }

    /**
     * Null unless set through the overload of setContentClickListener that takes this type; the
     * two overloads fill separate fields.
     */
    public CommentContentClickListener commentContentClickListener;

    public void setContentClickListener(CommentContentClickListener listener) {
        this.commentContentClickListener = listener;
    }

    /**
     * Same as renderComments: rebuilds the lines from the current list and total.
     */
    public void refreshComments() {
        renderComments();
    }

    /**
     * The comment of the list whose id is subCommentId, or null.
     */
    public static CommentBean getParentCommentData(List<CommentBean> comments, String subCommentId) {
        // Ids are compared as strings, so a numeric id 42 matches "42".
        if (comments == null || subCommentId == null) {
            return null;
        }
        for (CommentBean comment : comments) {
            // The first match in list order is returned.
            if (subCommentId.equals(String.valueOf(comment.getId()))) {
                return comment;
            }
        }
        return null;
    }

    /**
     * The reply with id subCommentId inside parent's thread. A CommentBean carries no nested
     * replies (replies are separate entries of the diary's flat list), so this is always null
     * and the tapped comment itself is the one replied to.
     */
    public static CommentBean getSubCommentData(CommentBean parent, String subCommentId) {
        return null;
    }

    public void setFromCommentDetail(boolean fromCommentDetail) {
        this.fromCommentDetail = fromCommentDetail;
    }

    /**
     * Only renderComments reads it, so set it before rendering for the button and its count to
     * appear.
     */
    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }
}
