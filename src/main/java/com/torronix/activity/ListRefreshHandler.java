/*
 * Ignores the message contents and reloads every scene on each message. It then rebinds the edit
 * list with a fresh ConfigListAdapter and shows a short toast.
 */
package com.torronix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torronix.CRBTApplication;

final class ListRefreshHandler extends Handler {
    private EditListActivity activity;

    ListRefreshHandler(EditListActivity act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.sceneList = CRBTApplication.loadAllScenes(this.activity);
        this.activity.listView.setAdapter(
                new ConfigListAdapter(this.activity, this.activity.sceneList));
        this.activity.listView.invalidate();
        Toast.makeText(this.activity, "操作成功", Toast.LENGTH_SHORT).show();
    }
}
