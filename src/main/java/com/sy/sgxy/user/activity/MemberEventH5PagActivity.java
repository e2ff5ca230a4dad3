/*
 * Shows the web page whose address arrives in the "url" intent extra, inside the
 * activity_content_web layout. A close button finishes the activity through onCloseClick.
 */
package com.sy.sgxy.user.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;

import y2.a_2;

public final class MemberEventH5PagActivity extends BaseActivity {

	@Override
	public void initViewsAndEvents() {
		// 返回按钮
		ImageView backBtn = findViewById(R.id.btn_close);
		backBtn.setOnClickListener(view -> onCloseClick(MemberEventH5PagActivity.this, view));

		// Web视图
		WebView webView = findViewById(R.id.webview);

		// 获取 Intent 中传递的数据
		String pageUrl = getIntent().getStringExtra("url");
		// A missing "url" extra closes the screen at once. Otherwise LOAD_NO_CACHE makes the
		// WebView load from the network rather than from its cache.
		if (pageUrl == null) {
			finish();
		} else {
			// 配置 WebView 不使用缓存
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.loadUrl(pageUrl);
		}
	}

	@Override
	public int getContentViewLayoutID() {
		return R.layout.activity_content_web;
	}

	@Override
	public void setStatusBar() {
		a_2.g(this, getResources().getColor(R.color.white), 0);
		a_2.i(this);
	}

	@Override
	public void destroyViewAndThing() {

	}

	public static final void onCloseClick(MemberEventH5PagActivity activity, View it) {
		// 关闭当前界面
		activity.finish();
	}

}
