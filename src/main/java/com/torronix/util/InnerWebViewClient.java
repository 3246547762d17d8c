/*
 * Keeps link navigation inside the WebView by loading each requested URL in it and reporting the
 * request as handled.
 */
package com.torronix.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内嵌的WebViewClient
 */
final class InnerWebViewClient extends WebViewClient {
	

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
