/*
 * Redraws the home-screen widget through WidgetUpdater. This happens on the system's update calls
 * and on explicit update broadcasts such as CRBTTheme's. It also reports the widget's lifetime to
 * MobclickAgent.
 */
package com.torronix;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mobclick.android.MobclickAgent;
import com.torronix.util.WidgetUpdater;

/*
 *  此类主要是在 手机rebot后自动加载 以及本地程序在处理完镇到操作后所产生的变化进行通知更新.
 */
public class CRBTWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		MobclickAgent.onResume(context);
		final int N = appWidgetIds.length;
		// refreshWidget takes no widget id, so each pass makes the same call.
		for (int i = 0; i < N; i++) {
			WidgetUpdater.refreshWidget(context, appWidgetManager);
		}
	}

	/*
	 * 手工刷入视图的处理，本地模块的那些的点和按钮点击后都统一使用这个类来刷新，取视图数据。
	 */
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// super.onReceive calls onUpdate only when the intent lists widget ids, so this check
		// still refreshes for broadcasts that carry none.
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
			Log.i("com.torronix.CRBTWidget","更新视图............");
			WidgetUpdater.refreshWidget(context, appWidgetManager);
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		MobclickAgent.onPause(context);
	}

}
