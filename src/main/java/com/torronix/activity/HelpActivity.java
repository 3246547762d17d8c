/*
 * Shows the help page by loading the bundled asset web/index.htm into the ImageWebView from
 * help_page, and reports resume and pause to MobclickAgent.
 */
package com.torronix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torronix.R;
import com.torronix.util.ImageWebView;

public class HelpActivity extends Activity {
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_page);

		// 加载网页
		ImageWebView webView = (ImageWebView) findViewById(R.id.webView1);

		webView.loadUrl("file:///android_asset/web/index.htm");
		Log.i("HelpActivity", "webLoad");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}
}
