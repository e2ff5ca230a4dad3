/*
 * Shows the about screen: the header's left button closes it, two entries open the privacy and
 * user-terms pages through listener classes given this activity, and the version line is filled
 * in. initViews must run before bindListeners because bindListeners uses the header that initViews
 * assigns.
 */
package com.sy.westudy.activities;

import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class AboutActivity extends BaseActivity {


    public CustomBaseHeader header;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    public void initViewsAndEvents() {
        initViews();
        bindListeners();
    }

    public final void bindListeners(){
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        findViewById(R.id.teen_privacy).setOnClickListener(new AboutPrivacyClickListener(this));
        findViewById(R.id.user_terms).setOnClickListener(new UserTermsClickListener(this));
    }

    public final void initViews(){
        header = findViewById(R.id.about_header);
        TextView versionText = findViewById(R.id.version);
        // The version is a fixed string, not read from the installed package. It fills the
        // placeholder in the version format resource, so a format such as "v%s" would show
        // "v1.0.2".
        String version = "1.0.2";
        String formatStr = getString(R.string.version);
        versionText.setText(String.format(formatStr,version));
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }
}
