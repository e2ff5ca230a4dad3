/*
 * Shows a web page inside a WebView with a header bar. The URL and an optional header title come
 * from intent extras. The title defaults to "积分规则" and the back button finishes the activity. If
 * the URL extra is missing, the activity closes before any WebView settings are applied.
 */
package com.sy.westudy.user.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;

import com.jaeger.library.StatusBarUtil;

public final class PointsPromotionsH5PagActivity extends BaseActivity {

    /**
     * Static so that the lambda in initViewsAndEvents can route the back button here; it simply
     * finishes the activity.
     */
    public static final void onBackClick(PointsPromotionsH5PagActivity activity, View it) {
        activity.finish();
    }

    @Override
    public void initViewsAndEvents() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(view -> {
            PointsPromotionsH5PagActivity.onBackClick(this, view);
        });

        TextView header_title = (TextView) findViewById(R.id.header_title);

        // Default title, replaced further down when the intent carries a non-empty headerTitle.
        header_title.setText("积分规则");

        LinearLayout h5 = (LinearLayout) findViewById(R.id.h5);

        WebView webView = (WebView) findViewById(R.id.webView);

        webView.setBackgroundColor(Color.TRANSPARENT);
        // 获取Intent中的URL
        String url = getIntent().getStringExtra("url");
        String mHeaderTitle = getIntent().getStringExtra("headerTitle");
        h5.setBackgroundResource(R.mipmap.web_view_background);
        //标题
        boolean isEmptyMHeaderTitle = mHeaderTitle != null && mHeaderTitle.length() > 0;
        if (isEmptyMHeaderTitle) {
            header_title.setText(mHeaderTitle);
        }
        // Only null ends the activity; an empty string still reaches loadUrl.
        if (url == null) {
            // 如果URL为null，可以显示一个错误信息或者进行适当的处理，例如关闭Activity
            finish(); // 这里简单地关闭了Activity
            return;
        }
        // 初始化WebView

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置布局算法为窄列
        webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置WebView支持宽视图port
        webView.getSettings().setUseWideViewPort(true);
        // 设置WebView加载页面采用概览模式
        webView.getSettings().setLoadWithOverviewMode(true);
        // 加载URL
        webView.loadUrl(url);
    }

    @Override
    public void setStatusBar() {
        // Transparent status bar over the layout, with dark icons for the light background.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layout_member_event_h5;
    }

    @Override
    public void destroyViewAndThing() {
    }
}
