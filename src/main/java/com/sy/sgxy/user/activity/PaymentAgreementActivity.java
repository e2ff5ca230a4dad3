/*
 * Shows the payment agreement page from a fixed URL in a WebView, with JavaScript and DOM storage
 * enabled. The custom client loads any navigation requested inside the page into the same WebView.
 */
package com.sy.sgxy.user.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;

public class PaymentAgreementActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void initViewsAndEvents() {
        webView = findViewById(R.id.user_protocol_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                view.loadUrl(url);
                // Returning true after loadUrl marks the navigation as handled here, so links stay
                // in this WebView instead of being passed to another app.
                return true;

            }
        };
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("https://cdn.learning-app.example/docs/pay_protocol.html");

    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_payment_protocol_layout;
    }
}
