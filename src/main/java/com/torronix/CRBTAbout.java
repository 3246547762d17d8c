/*
 * Shows the about screen and hands touches on its layout to ActivitySwipeListener. A button
 * handler opens a prefilled recommendation message, and resume and pause are reported to
 * MobclickAgent.
 */
package com.torronix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobclick.android.MobclickAgent;
import com.torronix.util.ActivitySwipeListener;

public class CRBTAbout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_about);
		findViewById(R.id.about_layout)
				.setOnTouchListener(new ActivitySwipeListener(this));
	}

	public void sendToFriend(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// The sms_body extra fills in the message text, and the mms-sms type makes ACTION_VIEW
		// open the messaging compose screen.
		intent.putExtra("sms_body", getString(R.string.about_model_content));
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);

	}
	
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
