/*
 * Shows, edits and stores the memo of one class occurrence. onCreate reads the four extras, shows
 * the time span in the header and fills the edit box from any matching row in timetable_memos. The
 * save and delete buttons both go through save. save first removes the rows matching the course
 * and both stamps, then inserts the new text unless it is deleting, so saving again replaces the
 * memo rather than adding a second one. In both cases it broadcasts and closes the screen.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The memo of one class occurrence (extras sdate = the week page's date, sugang_code, starttime and
 * endtime = "MMddHHmm"), kept in timetable_memos. Saving or deleting tells the week page through the
 * broadcast com.xidsys.timetable.memo (gubun "memo" and the same four extras), then closes.
 */
public class timetable_memo extends Activity {

	/**
	 * The course code and the two stamps form the key for both the lookup and the replace; sdate
	 * is only carried back in the broadcast.
	 */
	String sdate, sugang_code, starttime, endtime;
	EditText memoedit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_memo);
		Bundle extras = getIntent().getExtras();
		sdate = extras.getString("sdate");
		sugang_code = extras.getString("sugang_code");
		starttime = extras.getString("starttime");
		endtime = extras.getString("endtime");

		// The header below needs both stamps to be at least eight characters: 03021030 and
		// 03021200 show as 03/02 10:30~12:00.
		memoedit = (EditText) findViewById(R.id.memoedit);
		// "MMddHHmm" shown as MM/dd HH:mm~HH:mm
		((TextView) findViewById(R.id.maintext)).setText(starttime.substring(0, 2) + "/" + starttime.substring(2, 4) + " "
				+ starttime.substring(4, 6) + ":" + starttime.substring(6, 8) + "~" + endtime.substring(4, 6) + ":" + endtime.substring(6, 8));

		// The database is closed straight after this read; save opens its own connection.
		SQLiteDatabase db = memodb();
		// A row counts only if all three keys match, with starttime stored in sdatetime and
		// endtime in edatetime.
		Cursor c = db.rawQuery("select memo from timetable_memos where sugang_code=? and sdatetime=? and edatetime=?",
				new String[] { sugang_code, starttime, endtime });
		// Only the first matching row is shown; with no row the box stays empty.
		if (c.moveToFirst()) {
			memoedit.setText(c.getString(0));
		}
		c.close();
		db.close();

		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.savebutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box still stores a row with an empty memo, because only null skips the
				// insert.
				save(memoedit.getText().toString());
			}
		});
		((Button) findViewById(R.id.delbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing null makes save delete without inserting.
				save(null);
			}
		});
	}

	SQLiteDatabase memodb() {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Created on first use so the select and delete never hit a missing table; memo_num and
		// push are filled only by save.
		db.execSQL("CREATE TABLE if not exists timetable_memos(memo_num TEXT,sugang_code TEXT,memo TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");
		return db;
	}

	/** Replaces the occurrence's memo with memo (null deletes it) and tells the page. */
	void save(String memo) {
		SQLiteDatabase db = memodb();
		// Deleting before inserting is what turns the insert into a replace and lets null act as
		// delete.
		db.execSQL("delete from timetable_memos where sugang_code=? and sdatetime=? and edatetime=?", new Object[] { sugang_code, starttime, endtime });
		if (memo != null) {
			db.execSQL("insert into timetable_memos(memo_num,sugang_code,memo,sdatetime,edatetime,push) values(?,?,?,?,?,?)",
					new Object[] { Long.toString(System.currentTimeMillis()), sugang_code, memo, starttime, endtime, "0" });
		}
		db.close();
		Intent intent = new Intent("com.xidsys.timetable.memo");
		intent.putExtra("gubun", "memo");
		intent.putExtra("sdate", sdate);
		intent.putExtra("sugang_code", sugang_code);
		intent.putExtra("starttime", starttime);
		intent.putExtra("endtime", endtime);
		// Limiting the broadcast to this package means only this app's receivers get it.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
	}
}
