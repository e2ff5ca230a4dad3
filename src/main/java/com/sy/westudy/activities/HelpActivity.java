/*
 * Shows the help screen through a view binding: the feedback entry opens ProblemFeedbackActivity
 * and the header's left button closes the screen. getContentViewLayoutID returns 0 because
 * setContentView never uses the id it receives.
 */
package com.sy.westudy.activities;

import android.content.Intent;

import com.sy.sgxy.R;
import com.sy.westudy.databinding.ActivityHelpBinding;
import com.sy.westudy.user.activity.ProblemFeedbackActivity;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public final class HelpActivity extends BaseActivity {
    public ActivityHelpBinding binding;

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        binding.feedback.setOnClickListener(view -> {
            startActivity(new Intent(this, ProblemFeedbackActivity.class));
        });
        binding.header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }


    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // The inflated binding root becomes the content view and the field keeps the binding,
        // which initViewsAndEvents needs set before it reads its views.
        binding = ActivityHelpBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
    }
}
