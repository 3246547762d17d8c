/*
 * A WebView created from XML that sets itself up to show pages and images. It turns on file access
 * and JavaScript, stops saving passwords and form data, and clears the cache and history. It also
 * fills its parent and uses an InnerWebViewClient, so link loads stay in this view.
 */
package com.torronix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 图片显示的静态Webview
 */
public class ImageWebView extends WebView {
	public ImageWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		WebSettings webSettings = getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// 禁止记住密码
		webSettings.setSavePassword(false);
		// 禁止保存数据
		webSettings.setSaveFormData(false);
		// 禁止缩放
		webSettings.setSupportZoom(false);
		// 提高渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 清除缓存
		clearCache(true);

		clearHistory();
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(true);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The cache mode is set after clearCache, so later loads fill the cache and reuse it
		// before going to the network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setWebViewClient(new InnerWebViewClient());
	}
}
