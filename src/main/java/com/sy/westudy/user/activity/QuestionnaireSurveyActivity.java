/*
 * Shows a fixed questionnaire web page in a WebView with JavaScript and DOM storage on. Tapped
 * links open in the same view. The header's left button closes the screen.
 */
package com.sy.westudy.user.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class QuestionnaireSurveyActivity extends BaseActivity {

    @Override
    public void initViewsAndEvents() {
        WebView webView = (WebView) findViewById(R.id.webview);
        //web加载H5页面
        //启用js
        webView.getSettings().setJavaScriptEnabled(true);
        //开启dom缓存
        webView.getSettings().setDomStorageEnabled(true);
        //设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // WebView打开新的链接前回调的方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded here and true is returned, so the page never leaves this
                // WebView for a browser.
                super.shouldOverrideUrlLoading(view, url);
                view.loadUrl(url);
                return true;
            }
        });
        //加载网址
        webView.loadUrl("https://wj.qq.com/s2/SURVEY_ID/");

        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {}
        });
    }

    @Override
    public void setStatusBar() {
        // Unlike the feedback screen, this does not call super.setStatusBar; only the white colour
        // and dark icons are applied.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_questionnaire_survey;
    }
}
