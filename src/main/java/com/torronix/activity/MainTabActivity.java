/*
 * Hosts the three main screens as tabs of a TabHost and switches them from a RadioGroup instead of
 * the tab indicators. Tabs are tagged with their label strings, so the radio listener and the
 * startup code switch tabs by tag. The swipe methods switch by index through tabButtonIds, which
 * lists the radio buttons in the order the tabs are added. The swipe listener sits in a static
 * field so the child tab activities can attach it. A back press opens an exit confirmation instead
 * of closing.
 */
package com.torronix.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.torronix.R;
import com.torronix.util.ExitConfirmDialog;
import com.torronix.util.SettingsDescriber;
import com.torronix.util.TabSwipeListener;

/**
 * 程序主界面
 */
public class MainTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	private TabHost tabHost;
	/**
	 * Static so the child tab activities can set it on their own views; each run of onCreate
	 * replaces it.
	 */
	public static TabSwipeListener touchListener;

	private RadioGroup tabRadioGroup;

	private Intent editIntent;
	private Intent indexIntent;
	private Intent moreIntent;

	/**
	 * Radio button ids in tab order; entry i must match tab i for selectNextTab and
	 * selectPreviousTab.
	 */
	private int[] tabButtonIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tab_layout);

		new SettingsDescriber(this).showFirstRunDialogs();

		this.tabHost = getTabHost();
		touchListener = new TabSwipeListener(this);

		this.tabHost.setOnTouchListener(touchListener);

		this.tabRadioGroup = (RadioGroup) findViewById(R.id.main_tab_rbg_gruop);
		this.tabRadioGroup.setOnCheckedChangeListener(this);

		this.tabButtonIds = new int[] { R.id.tab_radio_button_index,
				R.id.tab_radio_button_edit, R.id.tab_radio_button_more };

		this.indexIntent = new Intent(this, IndexMainActivity.class);
		this.editIntent = new Intent(this, EditMainActivity.class);
		this.moreIntent = new Intent(this, MoreMainActivity.class);

		TabHost.TabSpec indexTab = createTabSpec(getString(R.string.main_tab_index),
				R.drawable.tab_index, indexIntent);
		tabHost.addTab(indexTab);

		TabHost.TabSpec editTab = createTabSpec(getString(R.string.main_tab_edit),
				R.drawable.tab_edit, editIntent);
		tabHost.addTab(editTab);

		TabHost.TabSpec moreTab = createTabSpec(getString(R.string.main_tab_more),
				R.drawable.tab_more, moreIntent);
		tabHost.addTab(moreTab);

		// The extra holds a string resource id, not a tab index; without it the index tab is
		// assumed.
		int currentTabId = this.getIntent().getIntExtra("currentTab",
				R.string.main_tab_index);
		Log.i("currentTab", getString(currentTabId));

		// The button defaults to the one in the radioId extra. The edit_action intent action, or a
		// currentTab equal to the edit label, switches both the button and the TabHost to the edit
		// tab; otherwise the TabHost stays on its first tab.
		RadioButton tabButton = (RadioButton) findViewById(this.getIntent()
				.getIntExtra("radioId", R.id.tab_radio_button_index));
		if ("edit_action".equals(this.getIntent().getAction())) {
			tabButton = (RadioButton) findViewById(R.id.tab_radio_button_edit);
			this.tabHost.setCurrentTabByTag(getString(R.string.main_tab_edit));
		} else if (currentTabId == R.string.main_tab_edit) {
			tabButton = (RadioButton) findViewById(R.id.tab_radio_button_edit);
			this.tabHost.setCurrentTabByTag(getString(currentTabId));
		}

		// If this changes the button's state, onCheckedChanged runs and selects the matching tab
		// by tag.
		tabButton.setChecked(true);
		tabButton.setEnabled(true);
	}

	// 创建tab
	private TabHost.TabSpec createTabSpec(String label, int iconId, Intent content) {
		Resources res = getResources();
		Drawable drawable = res.getDrawable(iconId);
		// The label serves as both the tab tag and the indicator text, which is why tabs are later
		// found with getString of the label resource.
		return tabHost.newTabSpec(label).setIndicator(label, drawable).setContent(
				content);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the dialog; repeats and other keys go to the default
		// handler, and false is returned either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
			dialog.show();
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_radio_button_index:
			this.tabHost.setCurrentTabByTag(getString(R.string.main_tab_index));
			break;
		case R.id.tab_radio_button_edit:
			this.tabHost.setCurrentTabByTag(getString(R.string.main_tab_edit));
			break;
		case R.id.tab_radio_button_more:
			this.tabHost.setCurrentTabByTag(getString(R.string.main_tab_more));
			break;
		default:
			break;
		}
	}

	public final void selectNextTab() {
		int currentTab = tabHost.getCurrentTab();
		Log.i("nextTab", currentTab + "");
		// Wraps around: on the last tab (index 2) currentTab becomes -1, so tab 0 is selected
		// next.
		if (currentTab >= (this.tabButtonIds.length - 1)) {
			currentTab = -1;
		}
		int tabId = this.tabButtonIds[currentTab + 1];
		RadioButton tabButton = (RadioButton) findViewById(tabId);

		tabButton.setChecked(true);
		tabButton.setEnabled(true);
		this.tabHost.setCurrentTab(currentTab + 1);
	}

	public final void selectPreviousTab() {
		int currentTab = tabHost.getCurrentTab();
		Log.i("upTab", currentTab + "");
		// Wraps the other way: on tab 0 currentTab becomes 3, so tab 2 is selected.
		if (currentTab <= 0) {
			currentTab = this.tabButtonIds.length;
		}

		int tabId = this.tabButtonIds[currentTab - 1];
		RadioButton tabButton = (RadioButton) findViewById(tabId);

		tabButton.setChecked(true);
		tabButton.setEnabled(true);
		this.tabHost.setCurrentTab(currentTab - 1);
	}
}
