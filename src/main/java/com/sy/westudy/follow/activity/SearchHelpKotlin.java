/*
 * Builds a help screen whose two step-description texts get key phrases styled and whose header
 * back button closes the screen. setContentView ignores the layout id it is given, inflates the
 * view binding, stores it in binding and then applies a white status bar. initViewsAndEvents reads
 * binding, so it must run after setContentView. For each step text it copies the TextView's
 * current text into a SpannableString, runs highlight for every phrase, and sets the styled copy
 * back on the view.
 */
package com.sy.westudy.follow.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivitySearchHelpBinding;
import com.sy.westudy.widgets.CustomBaseHeader;

import kotlin.text.StringsKt;

import com.jaeger.library.StatusBarUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * desc:搜索好友帮助
 */
public final class SearchHelpKotlin extends BaseActivity {
   /**
    * Set only in setContentView; every read below throws UninitializedPropertyAccessException
    * while it is still null.
    */
   public ActivitySearchHelpBinding binding;

   public final void highlight(SpannableString text, String target, int color) {
      // The search ignores case and finds only the first match, so a phrase that appears twice is
      // styled once. A phrase of length 3 found at index 10 gets spans from 10 to 13.
      int start = StringsKt.indexOf(text, target, 0, true);
      int end = target.length() + start;
      // indexOf returns -1 when the phrase is absent; end is then meaningless and the text is left
      // unchanged.
      if (start >= 0) {
         // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge does not join the span.
         text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
   }

   // Falls back to black when bit 4 of the mask is set.
   public static void highlightDefault(SearchHelpKotlin activity, SpannableString text, String target, int color, int mask, Object unused) {
      // Every call in this class passes mask 4, so 4 & 4 is nonzero and the passed color 0 is
      // replaced by black.
      if ((mask & 4) != 0) {
         color = Color.BLACK;
      }
      activity.highlight(text, target, color);
   }

   /**
    * Returns 0 as the layout id; the view comes from the binding inflated in setContentView, which
    * ignores its argument.
    */
   @Override
   public int getContentViewLayoutID() {
      return 0;
   }

   @Override
   public void setContentView(int layoutResID) {
      ActivitySearchHelpBinding inflate = ActivitySearchHelpBinding.inflate(this.getLayoutInflater());
      Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
      this.binding = inflate;
      // The throw helper raises an exception, so the null assignment after it is never reached.
      if (inflate == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         inflate = null;
      }
      super.setContentView(inflate.getRoot());
      this.setStatusBar();
   }

   @Override
   public void setStatusBar() {
      // Colors the status bar white, then setLightMode switches it to dark icons so they stay
      // visible on white.
      StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
      StatusBarUtil.setLightMode(this);
   }

   @Override
   public void initViewsAndEvents() {
      ActivitySearchHelpBinding current = this.binding;
      ActivitySearchHelpBinding loaded = null;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         current = null;
      }

      CharSequence s = current.tvStep1Details.getText();
      SpannableString step1Text = new SpannableString(s);
      // Step 1 phrases are bolded in black; a phrase missing from the layout text is skipped
      // without error.
      SearchHelpKotlin.highlightDefault(this, step1Text, "[我的]", 0, 4, null);
      highlightDefault(this, step1Text, "邀请码旁的复制按钮", 0, 4, null);
      highlightDefault(this, step1Text, "直接点击邀请码", 0, 4, null);
      highlightDefault(this, step1Text, "长按选中ID后选择“复制”", 0, 4, null);
      current = this.binding;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         current = null;
      }

      current.tvStep1Details.setText(step1Text);
      current = this.binding;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         current = null;
      }

      s = current.tvStep3Details.getText();
      SpannableString step3Text = new SpannableString(s);
      highlightDefault(this, step3Text, "加号⊕", 0, 4, null);
      highlightDefault(this, step3Text, "“添加道友”", 0, 4, null);
      // Only this step 3 phrase uses the base_blue resource color instead of black, and it is
      // still bolded.
      int color = ContextCompat.getColor(this, R.color.base_blue);
      highlight(step3Text, "使用ID查询道友", color);
      current = this.binding;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         current = null;
      }

      current.tvStep3Details.setText(step3Text);
      // Unlike the earlier guards, this one copies the checked binding into loaded, which is used
      // for the header listener.
      current = this.binding;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      } else {
         loaded = current;
      }

      loaded.headerChangeName.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
         @Override
         public void leftClick() {
            // The back arrow closes the screen; the right header button does nothing.
            SearchHelpKotlin.this.finish();
         }

         @Override
         public void rightClick() {
         }
      });
   }

   @Override
   public void destroyViewAndThing() {
   }

}
