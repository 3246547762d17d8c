/*
 * One row of cbr_call_number: its id, call name, call number and the scene it belongs to. The
 * Cursor constructor fills each field by column name.
 */
package com.torronix.config;

import android.database.Cursor;

public final class CallNumber {

	/*
	 * 号码变换，对应cbr_call_number表
	 */
	public int callId;
	public String callName;
	public String callNumber;
	/**
	 * Holds the id of a cbr_scene row.
	 */
	public int sceneId;

	public CallNumber() {

	}

	public CallNumber(Cursor cursor) {
		this.callId = cursor.getInt(cursor.getColumnIndex("id"));
		this.callName = cursor.getString(cursor.getColumnIndex("call_name"));
		this.callNumber = cursor
				.getString(cursor.getColumnIndex("call_number"));
		this.sceneId = cursor.getInt(cursor.getColumnIndex("sc_id"));

	}

}
