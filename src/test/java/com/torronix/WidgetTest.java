/*
 * Checks the home-screen widget of CRBTWidget: which scene slots show, what their buttons start,
 * and how a style picked in CRBTTheme is stored under styleId in the "theme" preferences and
 * redraws the widget. The ProviderUpdates shadow, installed through @Config, routes updates
 * addressed by provider name to the widgets that createWidget made. Those routed updates are what
 * getViewFor later shows.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torronix.activity.MainTabActivity;
import com.torronix.activity.RunLoadConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

	/** Host fix: Robolectric drops updates sent by provider; hand them to that provider's widgets. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Collects every widget id bound to the provider and passes the same RemoteViews to
			// the id-based overload. A provider with no widgets yields an empty array, so nothing
			// changes.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private static int visibility(View widget, int id) {
		// findViewById gives null for an id absent from the widget, which would throw
		// NullPointerException here.
		return widget.findViewById(id).getVisibility();
	}

	@Test
	public void widgetShowsVisibleScenesAndStartsThem() {
		// Creating the widget runs the provider's update, so the view already shows the default
		// scene's name.
		int id = shadowOf(widgets).createWidget(CRBTWidget.class, R.layout.widget);
		View widget = shadowOf(widgets).getViewFor(id);
		assertEquals("标准", ((TextView) widget.findViewById(R.id.info)).getText().toString());
		// With three visible seeded scenes, the left and second middle slots show and the right
		// slot is gone.
		assertEquals(View.VISIBLE, visibility(widget, R.id.widget_Left));
		assertEquals(View.VISIBLE, visibility(widget, R.id.widget_middle2));
		assertEquals(View.GONE, visibility(widget, R.id.widget_right));

		// The second button starts the apply activity for scene 2, the same intent a tap in the
		// main list sends.
		widget.findViewById(R.id.btnWidget2).performClick();
		Intent apply = shadowOf(app).getNextStartedActivity();
		assertEquals(RunLoadConfigActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("2", apply.getDataString());

		// The edit button opens the tab screen with action "edit_action" rather than applying a
		// scene.
		widget.findViewById(R.id.btnEditContent).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("edit_action", edit.getAction());
	}

	@Test
	public void pickedStyleIsStoredAndRedrawsTheWidget() {
		int id = shadowOf(widgets).createWidget(CRBTWidget.class, R.layout.widget);
		// Style 0, the unpicked default, paints the widget_background color.
		assertEquals(app.getResources().getColor(R.color.widget_background),
				((ColorDrawable) shadowOf(widgets).getViewFor(id).getBackground()).getColor());

		CRBTTheme theme = Robolectric.buildActivity(CRBTTheme.class).setup().get();
		ListView list = theme.getListView();
		assertTrue(list.isItemChecked(0));
		shadowOf(list).performItemClick(1);
		// Idling drains the main looper before the stored styleId and the redrawn background are
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, app.getSharedPreferences("theme", 0).getInt("styleId", 0));
		assertEquals(Color.TRANSPARENT,
				((ColorDrawable) shadowOf(widgets).getViewFor(id).getBackground()).getColor());

		// A fresh CRBTTheme checks the stored style, so the choice persists; pressing back
		// finishes it.
		CRBTTheme again = Robolectric.buildActivity(CRBTTheme.class).setup().get();
		assertTrue(again.getListView().isItemChecked(1));
		pressBack(again);
		assertTrue(again.isFinishing());
	}
}
