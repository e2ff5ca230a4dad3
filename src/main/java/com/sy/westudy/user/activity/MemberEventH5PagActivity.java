/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, inside a WebView
 * with caching off and JavaScript on. initViewsAndEvents wires the back button, reads the extra,
 * configures the view and loads the page, and it closes the screen at once when the extra is
 * missing. Every navigation inside the page passes through UrlLoadingClient, which hands links on
 * one fixed host to another app and loads all other links in the same view. The system back action
 * first walks the WebView's history and only closes the activity when there is no earlier page.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;

import kotlin.text.StringsKt;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MemberEventH5PagActivity extends BaseActivity {
    /**
     * Assigned in initViewsAndEvents; onBackPressed treats a null value as "no history" and falls
     * through to closing the screen.
     */
    public WebView webView;

    /**
     * Intercepts every link the page follows. Every branch returns true, so the WebView never
     * loads a request on its own and this class decides each time.
     */
    public static final class UrlLoadingClient extends WebViewClient {
        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(@NotNull WebView view, @NotNull WebResourceRequest request) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(request, "request");
            String pathString = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(pathString, "request.url.toString()");
            Log.d("MemberEventH5Pag", "shouldOverrideUrlLoading: " + pathString);
            // Case-sensitive prefix match (ignoreCase is false). A URL on this host is sent out as
            // an ACTION_VIEW intent so that another installed app opens it instead of this view.
            if (StringsKt.startsWith(pathString, "https://www.xiaohongshu.com", false)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(pathString));
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            // Every other URL is loaded into the same WebView, so it joins the back history that
            // onBackPressed walks.
            view.loadUrl(pathString);
            return true;
        }
    }

    /**
     * Target of the back button listener. The activity is passed in explicitly because the method
     * is static.
     */
    public static final void onBackClick(MemberEventH5PagActivity memberEventH5PagActivity, View view) {
        Intrinsics.checkNotNullParameter(memberEventH5PagActivity, "this$0");
        memberEventH5PagActivity.finish();
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void destroyViewAndThing() {
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public int getContentViewLayoutID() {
        return R.layout.layout_member_event_h5;
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void initViewsAndEvents() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MemberEventH5PagActivity.onBackClick(MemberEventH5PagActivity.this, view);
            }
        });
        View viewFindViewById = findViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById<WebView>(R.id.webView)");
        this.webView = (WebView) viewFindViewById;
        String url = getIntent().getStringExtra("url");
        // Without a url extra there is nothing to show, so the activity closes before it touches
        // the WebView settings.
        if (url == null) {
            finish();
            return;
        }
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView = null;
        }
        // LOAD_NO_CACHE sends every load to the network, so reopening the screen never shows a
        // stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView2 = null;
        }
        webView2.getSettings().setJavaScriptEnabled(true);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView3 = null;
        }
        // The client is set before loadUrl so that link clicks on the first page already go
        // through UrlLoadingClient.
        webView3.setWebViewClient(new UrlLoadingClient());
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView4 = null;
        }
        webView4.loadUrl(url);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        WebView webView = this.webView;
        if (webView != null) {
            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                webView = null;
            }
            // canGoBack becomes true after a navigation inside the view. For example, after
            // opening the event page and then one link, the first back press returns to the event
            // page and the second one closes the activity.
            if (webView.canGoBack()) {
                WebView webView2 = this.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    webView2 = null;
                }
                webView2.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
