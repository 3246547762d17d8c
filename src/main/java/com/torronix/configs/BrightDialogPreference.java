/*
 * Lets the user pick a brightness percentage for the shared MxConfigActivity.currentConfig through
 * a dialog holding one SeekBar. The row summary shows the stored value and the dialog starts from
 * it. Only a confirmed close writes the bar's position back and sets MxConfigActivity.dirty.
 */
package com.torronix.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.torronix.activity.MxConfigActivity;

public class BrightDialogPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar;

	public BrightDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.setSummary(MxConfigActivity.currentConfig.brightness + "%");
		super.onBindView(view);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		final Context context = getContext();

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(layoutParams);

		seekBar = new SeekBar(context);
		// SeekBar's default maximum of 100 makes progress a percentage: a stored brightness of 75
		// starts the thumb three quarters along and later shows as "75%". Values outside 0 to 100
		// are clamped by the bar.
		seekBar.setProgress(MxConfigActivity.currentConfig.brightness);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setPadding(15, 5, 15, 5);
		linearLayout.addView(seekBar);

		builder.setView(linearLayout);
		super.onPrepareDialogBuilder(builder);
	}

	/**
	 * Progress is read only when the dialog closes, so these listener callbacks do nothing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			MxConfigActivity.currentConfig.brightness = seekBar.getProgress();
			MxConfigActivity.dirty = true;
			super.setSummary(MxConfigActivity.currentConfig.brightness + "%");
		}
	}
}
