/*
 * Opens the web page named by the "url" intent extra in a WebView, under a header titled by the
 * "title" extra. Links starting with a weixin scheme or the http weixin pay prefix go to whatever
 * app handles them through an ACTION_VIEW intent. Every other link is reloaded in the same WebView
 * with a Referer header added.
 */
package com.sy.westudy.activities;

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

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.util.HashMap;
import java.util.Map;

import com.jaeger.library.StatusBarUtil;

public class AddSaltAdActivity extends BaseActivity {

    public final void init(){
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        CustomBaseHeader header = findViewById(R.id.header);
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

        WebView wv = findViewById(R.id.webview);
        wv.setWebChromeClient(new WebChromeClient());

        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abandon the load on any certificate error rather
                // than go on.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("weixin://wap/pay?")
                        ||url.startsWith("weixin://")
                        ||url.startsWith("http://weixin/wap/pay")){
                    // If no app is registered for the scheme, ActivityNotFoundException is thrown;
                    // it is turned into a long toast on the application context instead of a
                    // crash.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainApplication.getInstance(),"您还没有安装微信！",Toast.LENGTH_LONG).show();
                    }
                }

                else{
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://pay.example");
                    // Loading the URL here, instead of returning false, is how the Referer header
                    // gets attached to each link the page follows.
                    view.loadUrl(url,extraHeaders);
                }
                // Returning true in both branches tells the WebView the URL was handled, so the
                // WebView never loads it on its own.
                return true;

            }
        });

        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The first page loads without the extra header. Only links followed later pass through
        // shouldOverrideUrlLoading and get the header.
        wv.loadUrl(url);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_add_salt;
    }

    @Override
    public void initViewsAndEvents() {
        init();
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
