/*
 * Rebuilds the edit screen's expandable list whenever a message arrives, and ignores the message's
 * content. It sets a freshly loaded ExpandableConfigAdapter, expands every group and shows a short
 * toast.
 */
package com.torronix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class EditRefreshHandler extends Handler {

	private EditMainActivity activity;

	EditRefreshHandler(EditMainActivity activity) {
		this.activity = activity;
	}

	final public void handleMessage(Message msg) {
		ExpandableConfigAdapter ad = new ExpandableConfigAdapter(this.activity);
		this.activity.listView.setAdapter(ad);
		this.activity.listView.invalidate();

		int count = ad.getGroupCount();
		for (int i = 0; i < count; i++) {
			this.activity.listView.expandGroup(i);
		}
		Toast.makeText(this.activity, "操作成功", Toast.LENGTH_SHORT).show();
	}
}
