/*
 * Edits the label text and icon of MxConfigActivity.currentConfig in a dialog with a text field
 * and an icon grid backed by LabelIconAdapter. The row shows the current text as its summary and
 * the current icon in its custom layout. Picking a grid cell updates the config's icon pair at
 * once. The text is written, dirty is set and the row is refreshed only when the dialog is
 * confirmed.
 */
package com.torronix.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torronix.R;
import com.torronix.activity.MxConfigActivity;
import com.torronix.util.Constants;
import com.torronix.util.WidgetUpdater;

public class LabelPreference extends DialogPreference implements
		AdapterView.OnItemClickListener {
	/**
	 * Package-private so LabelIconAdapter can read it; its length sets how many cells the grid
	 * shows.
	 */
	int[] icons = WidgetUpdater.iconResources;
	private EditText editText;
	private GridView gridView;
	private ImageView iconView;
	private ImageButton iconButton;

	public LabelPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutResource(R.layout.entry_item);
	}

	@Override
	protected void onBindView(View view) {
		super.setSummary(MxConfigActivity.currentConfig.text);
		iconView = (ImageView) view.findViewById(R.id.icon_img);
		// A row layout without the icon view is tolerated; the image is then just not set.
		if (iconView != null) {
			iconView.setImageResource(MxConfigActivity.currentConfig.icon);
		}
		super.onBindView(view);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		Context context = getContext();

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(R.layout.label_editor, null, false);

		editText = (EditText) view.findViewById(R.id.labelName);
		editText.setText(MxConfigActivity.currentConfig.text);
		editText.setSingleLine();
		editText.setPadding(5, 2, 15, 2);

		iconButton = (ImageButton) view.findViewById(R.id.iconSelected);
		iconButton.setImageResource(MxConfigActivity.currentConfig.icon);
		gridView = (GridView) view.findViewById(R.id.iconsGrid);
		BaseAdapter adapter = new LabelIconAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		builder.setView(view);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			MxConfigActivity.currentConfig.text = String.valueOf(editText
					.getText());
			MxConfigActivity.dirty = true;
			iconView.setImageResource(MxConfigActivity.currentConfig.icon);
			super.setSummary(MxConfigActivity.currentConfig.text);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The clicked position indexes Constants.disabledIcons and enabledIcons rather than icons,
		// so both need at least as many entries as the grid. The disabled icon becomes icon and is
		// previewed, and the enabled one becomes iconB. Both go straight into the config and stay
		// there even if the dialog is cancelled.
		int iconRes = Constants.disabledIcons[position];
		MxConfigActivity.currentConfig.icon = iconRes;
		MxConfigActivity.currentConfig.iconB = Constants.enabledIcons[position];
		iconButton.setImageResource(iconRes);
	}
}
