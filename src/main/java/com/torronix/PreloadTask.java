/*
 * Runs CRBTApplication.loadAllScenes on a background thread. Then, back on the UI thread in
 * onPostExecute, it starts MainTabActivity and finishes the given activity, so the main screen
 * opens only once loading has returned.
 */
package com.torronix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.torronix.activity.MainTabActivity;

/**
 * 启动预加载：在后台打开情景数据库（首次使用时创建并写入初始数据），完成后进入主界面。
 */
public class PreloadTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Context context;

	public PreloadTask(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		CRBTApplication.loadAllScenes(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.startActivity(new Intent(context, MainTabActivity.class));
		activity.finish();
	}
}
