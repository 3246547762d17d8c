/*
 * Lists whitelisted callers and edits them through one reusable dialog. Tapping a row or the add
 * menu item sets selectedCall, and the dialog's Save and Delete buttons write it through
 * CRBTApplication. The screen then finishes and restarts itself so the list is reloaded from the
 * database.
 */
package com.torronix;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.torronix.config.CallNumber;

import java.util.ArrayList;

public class CRBTWhiteList extends ListActivity implements
		DialogInterface.OnClickListener {

	/**
	 * Whitelist rows in the same order as listItems, so when there are any, a list position
	 * indexes both.
	 */
	private ArrayList contacts;

	private ArrayList listItems = new ArrayList();

	/**
	 * The entry the dialog acts on: an existing row after a tap, or a new unsaved CallNumber after
	 * the add item or a tap on the placeholder.
	 */
	private CallNumber selectedCall;

	/**
	 * Inflated once and reused, so its text fields keep whatever was last typed or filled in.
	 */
	private View dialogView;

	private AlertDialog dialog;

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		contacts = CRBTApplication.loadAllCallNumbers(this);// 查数据库。
		for (int i = 0; i < contacts.size(); i++) {
			selectedCall = (CallNumber) contacts.get(i);
			StringBuffer contact = new StringBuffer().append("名称:").append(
					selectedCall.callName).append("\n号码:").append(
					selectedCall.callNumber);
			listItems.add(contact.toString());
		}
		// The placeholder row keeps the list from being blank. Tapping it opens a new entry,
		// because onListItemClick checks contacts, not the list.
		if (contacts.size() <= 0) {
			listItems.add("还没有加任何人");
		}
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_checked, listItems);
		getListView().setAdapter(adapter);
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.add_whitelist_item, null);
	}

	public void onListItemClick(ListView parent, View view, int position, long id) {
		if (contacts.size() > 0) {
			selectedCall = (CallNumber) contacts.get(position);
			EditText edit_name = (EditText) dialogView
					.findViewById(R.id.callName);
			EditText edit_call = (EditText) dialogView
					.findViewById(R.id.callNumber);

			edit_name.setText(selectedCall.callName);
			edit_call.setText(selectedCall.callNumber);
		} else {
			selectedCall = new CallNumber();
		}
		buildDialog().show();

	}

	private AlertDialog buildDialog() {
		// The dialog is built once. The Delete button is added only when a saved entry is
		// selected, because a new entry has no row to remove.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).setView(dialogView).create();
			dialog.setButton("保存", this);
			dialog.setButton3("取消", this);
		}
		if (selectedCall.callId > 0) {
			dialog.setButton2("删除", this);
		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.string.menu_add, 0, getString(R.string.menu_add));
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.string.menu_add:
			selectedCall = new CallNumber();
			buildDialog().show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// mobclick 监测
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// mobclick 监测
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// BUTTON1 is Save, set with setButton, and BUTTON2 is Delete, set with setButton2. Cancel,
		// set with setButton3, has no case and only closes the dialog.
		case DialogInterface.BUTTON1:
			EditText edit_name = (EditText) dialogView
					.findViewById(R.id.callName);
			EditText edit_call = (EditText) dialogView
					.findViewById(R.id.callNumber);
			selectedCall.callName = edit_name.getText() + "";
			selectedCall.callNumber = edit_call.getText() + "";// 修改本地的，再save入庫。
			CRBTApplication.saveCallNumber(this, selectedCall);
			Toast.makeText(this, " 设置成功 ", Toast.LENGTH_SHORT).show();
			// Finishing and restarting rebuilds contacts and listItems from the database, so the
			// list shows the change.
			this.finish();
			startActivity(new Intent(this, CRBTWhiteList.class));
			break;
		case DialogInterface.BUTTON2:
			CRBTApplication.deleteCallNumber(this, selectedCall);
			this.finish();
			startActivity(new Intent(this, CRBTWhiteList.class));
			break;
		}
	}
}
