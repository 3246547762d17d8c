/*
 * Takes the ringtone the user picked and stores its URI string in the static currentConfig. It
 * then shows that ringtone's title as the preference summary and raises the static dirty flag.
 */
package com.torronix.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.torronix.configs.RingtoneListener;

final class RingtoneSelectListener implements RingtoneListener {
    private MxConfigActivity activity;

    RingtoneSelectListener(MxConfigActivity act) {
        this.activity = act;
    }

    @Override
    public final void onRingtoneSelected(Uri ringtoneUri) {
        MxConfigActivity act = this.activity;
        Ringtone sel = RingtoneManager.getRingtone(act, ringtoneUri);
        String uriString = ringtoneUri.toString();
        if (uriString != null || !"".equals(uriString)) {
            MxConfigActivity.currentConfig.ringtone = uriString;
            this.activity.ringtonePref.setSummary(sel.getTitle(act));
            // dirty is static on MxConfigActivity, so it is shared by every instance and marks the
            // scene as changed.
            MxConfigActivity.dirty = true;
        }
    }
}
