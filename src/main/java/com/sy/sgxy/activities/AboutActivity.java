/*
 * Shows the about screen. BaseActivity inflates the layout, then initViewsAndEvents runs initViews
 * before setClickListeners, because the click setup uses the headerView that initViews assigns.
 * The header's left button closes the screen, and the two text links open the privacy policy and
 * the user agreement through their own listener classes.
 */
package com.sy.sgxy.activities;

import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.sgxy.widgets.CustomBaseHeader;

import y2.a_2;

public class AboutActivity extends BaseActivity {
    public CustomBaseHeader headerView;


    @Override
    public void initViewsAndEvents() {
        initViews();
        setClickListeners();
    }

    public final void setClickListeners() {
        headerView.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        findViewById(R.id.tv_privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
        findViewById(R.id.tv_service_agreement).setOnClickListener(new UserAgreementClickListener(this));
    }

    public final void initViews() {
        //初始化标题
        headerView = findViewById(R.id.about_header);

        TextView tvVersion = findViewById(R.id.tv_version);
        // The version shown is a fixed literal formatted into the version string resource; it is
        // not read from the installed package.
        tvVersion.setText(String.format(getString(R.string.version), "1.0.0"));
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }
}
