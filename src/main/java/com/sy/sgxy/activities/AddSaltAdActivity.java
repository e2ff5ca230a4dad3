/*
 * Shows a web page given by the url and title extras of the launching intent, in a WebView under a
 * header whose left button closes the screen. Navigation is intercepted: WeChat payment links are
 * handed to an external app through ACTION_VIEW, and every other URL is loaded again in the same
 * WebView with a fixed Referer header.
 */
package com.sy.sgxy.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.widgets.CustomBaseHeader;

import java.util.HashMap;
import java.util.Map;

import y2.a_2;

public class AddSaltAdActivity extends BaseActivity {
    public final void init() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        CustomBaseHeader header = findViewById(R.id.header_view);
        header.setHeaderTitle(title);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        WebView webView = findViewById(R.id.wv);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书错误时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link in the weixin scheme, or in the http pay form, goes to the system;
                // returning true stops the WebView from trying to load it itself.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin://") || url.startsWith("http://weixin/wap/pay")) {
                    //处理微信支付跳转
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(url));
                        startActivity(intent1);
                    } catch (ActivityNotFoundException e) {
                        Toast toast = Toast.makeText(MainApplication.getInstance(), "您还没有安装微信！", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    return true;
                } else {
                    // Other links are loaded by hand so the Referer header goes with the request,
                    // and returning true stops a second load without it. Only navigations after
                    // the first page carry this header; the initial loadUrl at the end of init
                    // sends none.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "https://minih5.shop.example");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
        });
        WebSettings webSetings = webView.getSettings();
        // JavaScript, DOM storage and script-opened windows are enabled so the loaded page's
        // scripts and payment flows can run; all of this is configured before the first loadUrl.
        webSetings.setJavaScriptEnabled(true);//启用js脚本
        webSetings.setDomStorageEnabled(true);
        webSetings.setDefaultTextEncodingName("UTF-8");
        webSetings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(url);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_add_salt_ad;
    }

    @Override
    public void initViewsAndEvents() {
        init();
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
