/*
 * Rebuilds the home screen widget. It sets the background from the stored style, fills up to four
 * icon slots with the first switchable scenes, and wires each slot and the edit button to
 * activities through PendingIntents. The RemoteViews are pushed to every instance of the widget
 * component and also returned.
 */
package com.torronix.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.torronix.CRBTApplication;
import com.torronix.R;
import com.torronix.activity.MainTabActivity;
import com.torronix.activity.RunLoadConfigActivity;
import com.torronix.config.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WidgetUpdater {
	private static ComponentName widgetName        = new ComponentName(
																"com.torronix",
																"com.torronix.CRBTWidget");

	public static int[]          iconResources     = Constants.disabledIcons;

	/**
	 * Index 0 is the clickable image button and also the slot's map key. Index 1 is the container
	 * that is shown or hidden.
	 */
	private static Integer[]     slotOne           = { R.id.btnWidget1,
			R.id.widget_Left                      };
	private static Integer[]     slotTwo           = { R.id.btnWidget2,
			R.id.widget_middle1                   };
	private static Integer[]     slotThree         = { R.id.btnWidget3,
			R.id.widget_middle2                   };
	private static Integer[]     slotFour          = { R.id.btnWidget4,
			R.id.widget_right                     };

	public static RemoteViews refreshWidget(final Context context,
			final AppWidgetManager appWidgetManager) {
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		// The style stored by CRBTTheme: 0 商务风格 opaque, 1 透明风格 transparent.
		int styleId = context.getSharedPreferences("theme", 0).getInt("styleId", 0);
		// Any style value other than 1 is treated as opaque.
		rv.setInt(R.id.widget_layout, "setBackgroundColor", styleId == 1 ? Color.TRANSPARENT
				: context.getResources().getColor(R.color.widget_background));
		HashMap<Integer, Scene> slotScenes = new HashMap<Integer, Scene>();
		Map<Integer, Integer[]> slots = new HashMap<Integer, Integer[]>();
		slots.put(slotOne[0], slotOne);
		slots.put(slotTwo[0], slotTwo);
		slots.put(slotThree[0], slotThree);
		slots.put(slotFour[0], slotFour);

		// Every container starts hidden, and only slots given a scene are shown again, so two
		// scenes leave slots three and four hidden.
		rv.setViewVisibility(slotOne[1], View.GONE);
		rv.setViewVisibility(slotTwo[1], View.GONE);
		rv.setViewVisibility(slotThree[1], View.GONE);
		rv.setViewVisibility(slotFour[1], View.GONE);

		// Only the first four scenes are used, and any more are not shown.
		ArrayList<Scene> configs = CRBTApplication.loadSwitchableScenes(context);
		if (configs.size() > 0) {
			slotScenes.put(slotOne[0], configs.get(0));
		}
		if (configs.size() > 1) {
			slotScenes.put(slotTwo[0], configs.get(1));
		}
		if (configs.size() > 2) {
			slotScenes.put(slotThree[0], configs.get(2));
		}
		if (configs.size() > 3) {
			slotScenes.put(slotFour[0], configs.get(3));
		}

		for (Iterator<Map.Entry<Integer, Scene>> iter = slotScenes.entrySet()
				.iterator(); iter.hasNext();) {
			Map.Entry<Integer, Scene> entry = iter.next();
			Integer slotId = entry.getKey();
			Scene scene = entry.getValue();
			Integer[] slot = slots.get(slotId);
			rv.setViewVisibility(slot[1], View.VISIBLE);
			// isDefault picks icon over iconB. Only that branch writes the shared info text, so
			// the last such scene in HashMap iteration order wins.
			if (scene.isDefault) {
				rv.setImageViewResource(slot[0], scene.icon);
				rv.setTextViewText(R.id.info, scene.text);
			} else {
				rv.setImageViewResource(slot[0], scene.iconB);
			}
			Intent intent = new Intent(context, RunLoadConfigActivity.class);
			// The scene id is sent as the intent data, for example "3". Because the data differs,
			// each slot gets its own PendingIntent even though all use request code 0.
			intent.setData(Uri.parse("" + scene.sceneId));
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			rv.setOnClickPendingIntent(slotId, pendingIntent);

		}

		// The edit button opens MainTabActivity on the edit tab, passing the tab string id and
		// radio button id as extras.
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.putExtra("currentTab", R.string.main_tab_edit);
		intent.putExtra("radioId", R.id.tab_radio_button_edit);
		intent.setAction("edit_action");

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		rv.setOnClickPendingIntent(R.id.btnEditContent, pendingIntent);
		// Updates by component name, built from the hard-coded package and class above.
		appWidgetManager.updateAppWidget(widgetName, rv);
		return rv;
	}
}
