/*
 * Applies the activity's current Scene to the device on a background thread in three stages:
 * ringer mode, vibration and stream volumes; the default ringtone; and WiFi on or off. Before each
 * stage it sleeps one second and posts a String status text through the activity's handler. Each
 * stage has its own try block, so a failure is logged or reported and the next stage still runs.
 * Afterwards it reschedules the activity's alarms, sends a widget update to CRBTWidget and
 * finishes the activity, so a run takes at least three seconds.
 */
package com.torronix.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.torronix.CRBTWidget;
import com.torronix.config.Scene;

final class ProfileApplyThread extends Thread {
    private RunLoadConfigActivity activity;

    ProfileApplyThread(RunLoadConfigActivity act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        // The activity is the Context for every system service, for the ringtone call and for the
        // broadcast.
        Context app = this.activity;
        try {
            sleep(1000L);
            // A new Message with only obj set; the handler receives the text as obj.
            Message msg = new Message();
            msg.obj = "正在设置音频模式...";
            this.activity.handler.sendMessage(msg);
            // The scene is read from the activity again in each stage, so each stage uses whatever
            // the field holds at that moment.
            Scene config = this.activity.config;
            AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            // If vCallVibration is neither 0 nor 1, no branch runs, but the volumes below are
            // still set.
            if (config.vCallVibration == 1 && config.ringVolume > 0) {
                // Example: vCallVibration 1 with ringVolume 5 takes this branch, giving normal
                // ringing with vibration; with ringVolume 0 the last branch picks vibrate-only
                // mode.
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_ON);
            } else if (config.vCallVibration == 0 && config.ringVolume > 0) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_OFF);
            } else if (config.vCallVibration == 0 && config.ringVolume <= 0) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_OFF);
            } else if (config.vCallVibration == 1 && config.ringVolume <= 0) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_ON);
            }
            // Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, config.ringVolume, 0);
            // Media and notification volumes come from the scene whatever ringer mode was chosen
            // above.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, config.mediaVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, config.notifyVolume, 0);
        } catch (Exception e) {
            Log.i(this.activity.logTag, "设置音频模式失败...");
        }
        try {
            sleep(1000L);
            Message msg = new Message();
            msg.obj = "正在设置铃音...";
            this.activity.handler.sendMessage(msg);
            Scene config = this.activity.config;
            // A null or empty ringtone leaves the current default ringtone as it is.
            if (config.ringtone != null && !"".equals(config.ringtone)) {
                RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE,
                        Uri.parse(config.ringtone));
            }
        } catch (Exception e) {
            // Unlike the other stages, a ringtone failure is also shown to the user through the
            // status handler.
            Message msg = new Message();
            msg.obj = " 设置铃声失败...";
            this.activity.handler.sendMessage(msg);
            Log.i(this.activity.logTag, "正在设置铃声失败...");
        }
        try {
            sleep(1000L);
            Message msg = new Message();
            msg.obj = "正在设置WiFi...";
            this.activity.handler.sendMessage(msg);
            Scene config = this.activity.config;
            WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            // Only isWifi equal to 1 turns WiFi on; any other value turns it off.
            if (config.isWifi == 1) {
                wifiManager.reconnect();
                wifiManager.setWifiEnabled(true);
            } else {
                wifiManager.setWifiEnabled(false);
                wifiManager.disconnect();
            }
        } catch (Exception e) {
            Log.i(this.activity.logTag, "正在设置WiFi失败...");
        }
        try {
            // Any failure in the final status message or in setAlarms is swallowed silently, so
            // the widget update and finish still run.
            Message msg = new Message();
            msg.obj = "设置完成";
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
        }
        try {
            this.activity.setAlarms(app);
        } catch (Exception e) {
        }
        // The update action is sent explicitly to the CRBTWidget receiver.
        Intent refresh = new Intent(app, CRBTWidget.class);
        refresh.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        app.sendBroadcast(refresh);
        // finish() is called from this background thread once every stage is done.
        this.activity.finish();
    }
}
