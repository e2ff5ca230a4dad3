/*
 * Shows the payment agreement page in an in-app WebView with JavaScript and DOM storage turned on,
 * and keeps every link the page follows inside the same view.
 */
package com.sy.westudy.user.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;

public class PaymentAgreementActivity extends BaseActivity {

    public WebView webView;
    @Override
    public void initViewsAndEvents() {
        webView = findViewById(R.id.payment_agreement_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Loading the URL itself and returning true stops the system from passing links to another
        // app.
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keep navigation inside this WebView.
                super.shouldOverrideUrlLoading(view, url);
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(client);
        webView.loadUrl("https://static.example/docs/pay_protocol.html");
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_payment_agreement;
    }

    @Override
    public void destroyViewAndThing() {

    }
}
