/*
 * Loads one terms page into the screen's WebView. initViewsAndEvents reads the int "type" extra,
 * wires the back button and prepares the WebView, then loads the URL that pageUrl builds from the
 * type. pageUrl is static and depends only on its argument, so other code can get the same address
 * without an activity. The back listener does nothing inline: it hands itself, the view and a join
 * point to AspectManager, and handleBackClick is the body that finishes the activity.
 */
package com.sy.westudy.activities;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.sgxy.R;

import app.activity.clicks.PrivacyActivityClick;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Web page for the terms links. The "type" extra picks the document: 1 user terms, 2 privacy
 * policy, 3 face information rules / payment help. The documents sit beside the payment
 * agreement page (PaymentAgreementActivity) on the docs host.
 */
public class PrivacyActivity extends BaseActivity {

    public static final String DOCS_BASE_URL = "https://static.example/docs/";

    public WebView webView;

    @Override
    public void initViewsAndEvents() {
        // A missing extra reads as 1, which pageUrl maps to the user terms page.
        int type = getIntent().getIntExtra("type", 1);
        findViewById(R.id.iv_privacy_back).setOnClickListener(new PrivacyBackClickListener(this));
        webView = findViewById(R.id.privacy_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keep navigation inside this WebView.
                view.loadUrl(url);
                // Returning true marks the URL as handled here, and loading it into the same view
                // keeps every followed link on this screen.
                return true;
            }
        });
        webView.loadUrl(pageUrl(type));
    }

    /**
     * Any type other than 2 or 3 falls to the default branch, so 0, 1, 7 and -1 all give the user
     * terms page.
     */
    public static String pageUrl(int type) {
        switch (type) {
            case 2:
                return DOCS_BASE_URL + "privacy_protocol.html";
            case 3:
                return DOCS_BASE_URL + "face_protocol.html";
            default:
                return DOCS_BASE_URL + "user_protocol.html";
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_privacy;
    }

    @Override
    public void destroyViewAndThing() {
    }

    /**
     * Back button of the page: closes it. The click goes through the click aspect like the
     * other woven listeners.
     */
    public static class PrivacyBackClickListener implements View.OnClickListener {
        /**
         * The static block below fills this once; each click pairs it with this listener and the
         * view to make a fresh join point.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;

        public final PrivacyActivity activity;

        public PrivacyBackClickListener(PrivacyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // The array order is listener, view, join point. The advice gets the array wrapped
                // in PrivacyActivityClick, and this method does not finish the page itself.
                AspectManager.aspectOf().aroundClick(new PrivacyActivityClick(new Object[]{this, v, Factory.makeJP(
                        onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(
                        69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Only the listener's activity is used. The view and join point are accepted so the
         * signature lines up with the array built in onClick.
         */
        public static final void handleBackClick(PrivacyBackClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        static {
            Factory factory = new Factory("PrivacyActivity.java", PrivacyBackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.PrivacyActivity$PrivacyBackClickListener", "android.view.View", "v", "", "void"), 0);
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so no check runs and the original throwable propagates. The
            // RuntimeException return type only lets callers write throw rethrow(...).
            throw (T) thrown;
        }
    }
}
