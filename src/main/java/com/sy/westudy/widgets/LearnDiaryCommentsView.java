/*
 * Builds a vertical list of comment rows for a learning-diary entry. The caller stores the list
 * with setCommentBeanList, sets a listener with setContentClickListener, then calls showComments.
 * showComments clears the old children, adds one TextView per comment through addCommentViews and
 * createCommentView, then appends a one-pixel divider. Each row is spanned text: a clickable
 * replier name, an optional author badge image and, for replies to a reply, the word " 回复 " with
 * the replied user's clickable name, then a full-width colon and clickable content. Both kinds of
 * click first send users who are not logged in to the login page.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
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

import androidx.annotation.Nullable;

import app.util.DensityUtil;
import app.util.TokenUtil;

import com.sy.sgxy.R;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import java.util.List;
import java.util.Objects;

public class LearnDiaryCommentsView extends LinearLayout {
    public Context context;
    /**
     * showComments overwrites this with comments.size(), so a value set through
     * setTotalCommentCount lasts only until showComments runs with a non-empty list.
     */
    public int totalCommentCount;
    /**
     * Must be set before showComments; createCommentView reads rows from this field by index.
     */
    public List<CommentBean> comments;
    /**
     * Called without a null check when a logged-in user taps comment content, so it must be set
     * before rows can be tapped.
     */
    public ContentClickListener contentClickListener;

    public LearnDiaryCommentsView(Context context) {
        this(context, null);
    }

    public LearnDiaryCommentsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearnDiaryCommentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Vertical orientation stacks each comment row and the divider below the previous one.
        setOrientation(VERTICAL);
    }

    /**
     * index must lie in 0..comments.size()-1. Type 1 shows only the replier's name; any other type
     * value also adds the replied user. For example, a type-2 comment with replier A, replied user
     * B and content "hi" renders as "A 回复 B：hi".
     */
    public final View createCommentView(int index) {
        CommentBean comment = comments.get(index);
        int type = comment.getType();
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.diary_comment_num));

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (type == 1) { //直接回复别人
            // Passing true makes a click on this name open the profile for getUserId().
            ssb.append(createUserNameSpan(comment.getReplyUserName(), comment, true));
            if(comment.isAuthor()){
                Drawable drawable = getResources().getDrawable(R.mipmap.author_flag);
                drawable.setBounds(0, 0, DensityUtil.dip2px(context,30), DensityUtil.dip2px(context,15));//必须设置图片大小，否则不显示
                CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                SpannableString spanString = new SpannableString(" 随便 ");
                // The image span covers indices 1 to length-1 of the four-character string, so the
                // outer spaces stay as gaps around the badge and the middle characters are drawn
                // as the image.
                spanString.setSpan(imageSpan, 1, spanString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spanString);
            }

        } else { // 回复别人回复的
            ssb.append(createUserNameSpan(comment.getReplyUserName(), comment, true));
            if(comment.isAuthor()){
                Drawable drawable = getResources().getDrawable(R.mipmap.author_flag);
                drawable.setBounds(0, 0, DensityUtil.dip2px(context,30), DensityUtil.dip2px(context,15));//必须设置图片大小，否则不显示
                CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                SpannableString spanString = new SpannableString(" 随便 ");
                spanString.setSpan(imageSpan, 1, spanString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spanString);
            }
            // Passing false makes a click on this name open the profile for getReplyedUserId()
            // instead.
            ssb.append(" 回复 ").append(createUserNameSpan(comment.getReplyedUserName(), comment, false));
        }
        ssb.append("：");
        SpannableString spannableString =createContentSpan(comment.getReplyContent(), comment);
        ssb.append(spannableString);
        textView.setText(ssb);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    /**
     * Clearing first lets showComments be called again without duplicating rows. With a null or
     * empty list the view is left empty, with no divider.
     */
    public void showComments() {
        removeAllViews();
        if (comments != null && comments.size() > 0) {
            // One LayoutParams object is shared by every row, giving each a 5dp top margin that
            // spaces consecutive comments.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            DensityUtil.dip2px(context, 8);
            int padding = DensityUtil.dip2px(context, 5);
            // 两条之间
            layoutParams.setMargins(0, padding, 0, 0);
            totalCommentCount = comments.size();
            addCommentViews(comments, layoutParams);

            // The divider is one pixel high and white, with the same 5dp top margin as the rows.
            View topline = new View(context);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
            params.setMargins(0,padding,0,0);
            topline.setLayoutParams(params);
            topline.setBackgroundColor(Color.WHITE);
            // LayoutParams.MATCH_PARENT is -1, and addView treats index -1 as "append at the end",
            // so the divider goes below all rows.
            addView(topline,LayoutParams.MATCH_PARENT,params);

            TextView seeAllTextView = new TextView(context);
            seeAllTextView.setTextSize(12);
            seeAllTextView.setTextColor(getResources().getColor(R.color.base_blue));
            seeAllTextView.getPaint().setFakeBoldText(true);
        }
    }

    //输入用户名 ...（用户名回复了 userName）：
    public SpannableString createUserNameSpan(String inputName, final CommentBean commentBean, final boolean isAuthor) {
        // A null or empty name yields an empty span, so the row still shows any badge, the colon
        // and the content.
        if (TextUtils.isEmpty(inputName)) {
            return new SpannableString("");
        }
        SpannableString nameSpan = new SpannableString(inputName);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Login is checked on every click, not when the row is built, so a user who logs
                // in later can use the same rows.
                if (!TokenUtil.isLoggedIn()) {
                    Intent intent = new Intent(LearnDiaryCommentsView.this.context, LoginSelectionPage.class);
                    LearnDiaryCommentsView.this.context.startActivity(intent);
                    return;
                }

                // isAuthor is the caller's flag for which name was tapped, not comment.isAuthor().
                // It picks which id is put in the "userId" extra.
                if(isAuthor){
                    Intent userMessageIntent = new Intent(context, PersonalInfoActivityKotlin.class);
                    userMessageIntent.putExtra("userId", commentBean.getUserId());
                    context.startActivity(userMessageIntent);
                }else{
                    Intent userMessageIntent = new Intent(context, PersonalInfoActivityKotlin.class);
                    userMessageIntent.putExtra("userId", commentBean.getReplyedUserId());
                    context.startActivity(userMessageIntent);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first so the default link color and underline set by ClickableSpan
                // are then replaced by the brand color, bold and no underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_diary_click));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }

        };
        // The span covers the whole name, so any character of it is tappable.
        nameSpan.setSpan(clickableSpan, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSpan;
    }

    //：内容...
    public SpannableString createContentSpan(String inputName, final CommentBean commentBean) {
        SpannableString nameSpan = new SpannableString(inputName);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!TokenUtil.isLoggedIn()) {
                    Intent intent = new Intent(LearnDiaryCommentsView.this.context, LoginSelectionPage.class);
                    LearnDiaryCommentsView.this.context.startActivity(intent);
                    return;
                }

                // Hands the tapped comment back to the host. The view does not act on content taps
                // itself.
                contentClickListener.onContentClick(commentBean);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Content is drawn in the same color as the TextView's plain text, so it reads as
                // normal text while still being tappable.
                ds.setColor(getResources().getColor(R.color.diary_comment_num));
                ds.setUnderlineText(false);
            }

        };
        nameSpan.setSpan(clickableSpan, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSpan;
    }

    /**
     * Rows come from the comments field by index, while the loop length comes from the argument,
     * so the two must be the same list, as in showComments. Inserting at index i keeps the rows in
     * list order.
     */
    public final void addCommentViews(List<CommentBean> comments, LayoutParams layoutParams) {
        for (int i = 0; i < comments.size(); i++) {
            View view = createCommentView(i);
            Objects.requireNonNull(view, "listview item layout is null, please check getView()...");
            addView(view, i, layoutParams);
        }
    }

    /**
     * Only stores the reference; no rows are built until showComments is called.
     */
    public void setCommentBeanList(List<CommentBean> comments) {
        this.comments = comments;
    }

    public void setContentClickListener(ContentClickListener contentClickListener){
        this.contentClickListener = contentClickListener;
    }

    public interface ContentClickListener{
        void onContentClick(CommentBean commentBean);
    }
}
