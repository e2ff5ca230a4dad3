package com.sy.westudy.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;

import f9.n_2;

import l3.a_2;

import org.jetbrains.annotations.NotNull;

import w8.m_2;

public final class MemberEventH5PagActivity extends BaseActivity {
    public WebView webView;

    public static final class UrlLoadingClient extends WebViewClient {
        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(@NotNull WebView view, @NotNull WebResourceRequest request) {
            m_2.f(view, "view");
            m_2.f(request, "request");
            String pathString = request.getUrl().toString();
            m_2.e(pathString, "request.url.toString()");
            Log.d("MemberEventH5Pag", "shouldOverrideUrlLoading: " + pathString);
            if (n_2.x(pathString, "https://www.xiaohongshu.com", false, 2, null)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(pathString));
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            view.loadUrl(pathString);
            return true;
        }
    }

    public static final void onBackClick(MemberEventH5PagActivity memberEventH5PagActivity, View view) {
        m_2.f(memberEventH5PagActivity, "this$0");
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
        m_2.e(viewFindViewById, "findViewById<WebView>(R.id.webView)");
        this.webView = (WebView) viewFindViewById;
        String stringExtra = getIntent().getStringExtra("url");
        if (stringExtra == null) {
            finish();
            return;
        }
        WebView webView = this.webView;
        if (webView == null) {
            m_2.v("webView");
            webView = null;
        }
        webView.getSettings().setCacheMode(2);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            m_2.v("webView");
            webView2 = null;
        }
        webView2.getSettings().setJavaScriptEnabled(true);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            m_2.v("webView");
            webView3 = null;
        }
        webView3.setWebViewClient(new UrlLoadingClient());
        WebView webView4 = this.webView;
        if (webView4 == null) {
            m_2.v("webView");
            webView4 = null;
        }
        webView4.loadUrl(stringExtra);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        WebView webView = this.webView;
        if (webView != null) {
            if (webView == null) {
                m_2.v("webView");
                webView = null;
            }
            if (webView.canGoBack()) {
                WebView webView2 = this.webView;
                if (webView2 == null) {
                    m_2.v("webView");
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
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }
}
