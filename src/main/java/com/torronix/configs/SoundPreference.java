/*
 * Edits the ring, notification and media volumes of MxConfigActivity.currentConfig in a dialog
 * with three seek bars. Each bar is scaled to its stream's maximum and applies its value to the
 * device stream as it moves. When a bar is released, RingtoneTestThread plays the Ringtone stored
 * as that bar's tag for about two seconds. Confirming copies all three positions into the config
 * and sets dirty. Closing the dialog either way stops any preview still playing.
 */
package com.torronix.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.preference.DialogPreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torronix.R;
import com.torronix.activity.MxConfigActivity;
import com.torronix.util.SettingsDescriber;

public class SoundPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	private SeekBar ringSeekBar;
	private SeekBar notifySeekBar;
	private SeekBar mediaSeekBar;

	private TextView ringLabel;
	private TextView notifyLabel;
	private TextView mediaLabel;
	private AudioManager audioManager;
	private Ringtone ringRingtone;
	private Ringtone notifyRingtone;
	private Ringtone alarmRingtone;

	public SoundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		final Context context = getContext();
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// The default ringtone, notification and alarm sounds are looked up each time the dialog
		// is built. A null result is kept as is and simply gets no stream type.
		ringRingtone = RingtoneManager.getRingtone(context,
				Settings.System.DEFAULT_RINGTONE_URI);
		if (ringRingtone != null) {
			ringRingtone.setStreamType(AudioManager.STREAM_RING);
		}
		notifyRingtone = RingtoneManager.getRingtone(context,
				Settings.System.DEFAULT_NOTIFICATION_URI);
		if (notifyRingtone != null) {
			notifyRingtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
		}
		alarmRingtone = RingtoneManager.getRingtone(context,
				Settings.System.DEFAULT_ALARM_ALERT_URI);
		if (alarmRingtone != null) {
			// The alarm sound plays on the music stream, matching the media bar it is attached to
			// below.
			alarmRingtone.setStreamType(AudioManager.STREAM_MUSIC);
		}

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.sound_set, null, false);

		ringLabel = (TextView) view.findViewById(R.id.sound_ring_label);
		ringLabel.setText("来电音量");
		ringLabel.setPadding(15, 5, 15, 5);
		ringLabel.setTextSize(18);
		ringSeekBar = (SeekBar) view.findViewById(R.id.sound_ring);
		ringSeekBar.setPadding(15, 5, 15, 5);
		final int MAX_RING = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		// Progress runs from 0 to the stream maximum, so stored volumes are in stream steps, not
		// percent. With a ring maximum of 7, a stored 5 puts the thumb at 5 of 7, and larger
		// values clamp to 7.
		ringSeekBar.setMax(MAX_RING);
		ringSeekBar.setProgress(MxConfigActivity.currentConfig.ringVolume);
		ringSeekBar.setTag(ringRingtone);
		// The listener is attached after setProgress, so filling in the stored value does not
		// change the device volume.
		ringSeekBar.setOnSeekBarChangeListener(this);

		notifyLabel = (TextView) view.findViewById(R.id.sound_notify_label);
		notifyLabel.setText("通知音量");
		notifyLabel.setPadding(15, 5, 15, 5);
		notifyLabel.setTextSize(18);
		notifySeekBar = (SeekBar) view.findViewById(R.id.sound_notify);
		notifySeekBar.setPadding(15, 5, 15, 5);
		final int MAX_NOTIFY = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		notifySeekBar.setMax(MAX_NOTIFY);
		notifySeekBar.setProgress(MxConfigActivity.currentConfig.notifyVolume);
		notifySeekBar.setTag(notifyRingtone);
		notifySeekBar.setOnSeekBarChangeListener(this);

		mediaLabel = (TextView) view.findViewById(R.id.sound_media_label);
		mediaLabel.setText("媒体音量");
		mediaLabel.setPadding(15, 5, 15, 5);
		mediaLabel.setTextSize(18);
		mediaSeekBar = (SeekBar) view.findViewById(R.id.sound_media);
		mediaSeekBar.setPadding(15, 5, 15, 5);
		final int MAX_MEDIA = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mediaSeekBar.setMax(MAX_MEDIA);
		mediaSeekBar.setProgress(MxConfigActivity.currentConfig.mediaVolume);
		mediaSeekBar.setTag(alarmRingtone);
		mediaSeekBar.setOnSeekBarChangeListener(this);

		builder.setView(view);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected void onBindView(View view) {
		super.setSummary(SettingsDescriber
				.describeVolumes(MxConfigActivity.currentConfig));
		super.onBindView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			int ringVolume = ringSeekBar.getProgress();
			int notifyVolume = notifySeekBar.getProgress();
			int mediaVolume = mediaSeekBar.getProgress();
			MxConfigActivity.currentConfig.ringVolume = ringVolume;
			MxConfigActivity.currentConfig.notifyVolume = notifyVolume;
			MxConfigActivity.currentConfig.mediaVolume = mediaVolume;
			MxConfigActivity.dirty = true;
			super.setSummary(SettingsDescriber
					.describeVolumes(MxConfigActivity.currentConfig));
		}
		// Any preview still sounding is stopped, whether the dialog was confirmed or cancelled.
		if (ringRingtone != null && ringRingtone.isPlaying()) {
			ringRingtone.stop();
		}
		if (alarmRingtone != null && alarmRingtone.isPlaying()) {
			alarmRingtone.stop();
		}
		if (notifyRingtone != null && notifyRingtone.isPlaying()) {
			notifyRingtone.stop();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == ringSeekBar) {
			// The stream volume is set at once with no flags, so no system volume UI appears. This
			// change to the device stays even if the dialog is later cancelled.
			audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
		}
		if (seekBar == mediaSeekBar) {
			audioManager
					.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
		if (seekBar == notifySeekBar) {
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
					progress, 0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Each release starts a new thread. The thread does not restart a sound that is already
		// playing.
		RingtoneTestThread t = new RingtoneTestThread();
		t.seekBar = seekBar;
		t.start();
	}
}
