/*
 * Adds a personal schedule entry for a given day. onCreate shows startdate as yyyy.MM.dd, prefills
 * the end date with the same day and wires the buttons. The OK button calls save, which checks the
 * fields, URL-encodes the contents, inserts one scheduledb row, sets RESULT_OK and closes. On
 * invalid input it shows a toast instead and leaves the screen open.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds one personal schedule entry starting on the "startdate" extra (yyyyMMdd) to scheduledb,
 * in the column order timetable_DaySangse reads, with the contents URL-encoded as it decodes them.
 */
public class timetable_sc extends Activity {
	String startdate;
	EditText subjectedit, contentsedit, stimeedit, enddateedit, etimeedit;
	/**
	 * A single Toast is reused so that repeated refusals replace the shown text instead of
	 * queueing up more toasts.
	 */
	Toast t = null;

	public void toastshow(String msg) {
		if (t == null) t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else t.setText(msg);
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_sc);
		// startdate needs at least eight characters for the title, e.g. 20261217 shows as
		// 2026.12.17.
		startdate = getIntent().getStringExtra("startdate");
		((TextView) findViewById(R.id.title)).setText(startdate.substring(0, 4) + "." + startdate.substring(4, 6) + "." + startdate.substring(6, 8));
		subjectedit = (EditText) findViewById(R.id.subjectedit);
		contentsedit = (EditText) findViewById(R.id.contentsedit);
		stimeedit = (EditText) findViewById(R.id.stimeedit);
		enddateedit = (EditText) findViewById(R.id.enddateedit);
		etimeedit = (EditText) findViewById(R.id.etimeedit);
		// By default the entry ends on the day it starts.
		enddateedit.setText(startdate);
		((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.okbtn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	/** Stores the entry; the reader needs yyyyMMdd dates and HHmm times, so others are refused. */
	void save() {
		// Only the subject is trimmed, so a time such as "1900 " with a trailing space fails the
		// patterns below.
		String subject = subjectedit.getText().toString().trim();
		String stime = stimeedit.getText().toString();
		String etime = etimeedit.getText().toString();
		String enddate = enddateedit.getText().toString();
		// The time pattern accepts 0000 through 2359, so "25" or "2400" are refused. Because the
		// dates and times have fixed widths, the 12-digit strings compare in time order:
		// 202612171900 against 202612172100 passes, but an end of 1800 on the same day is refused.
		// An equal start and end is allowed.
		if (subject.equals("") || !stime.matches("([01][0-9]|2[0-3])[0-5][0-9]") || !etime.matches("([01][0-9]|2[0-3])[0-5][0-9]")
				|| !enddate.matches("[0-9]{8}") || (startdate + stime).compareTo(enddate + etime) > 0) {
			toastshow(getText(R.string.sc_check).toString());
			return;
		}
		String contents;
		try {
			// URLEncoder turns spaces into + and & into %26, which is the form the day screen
			// decodes.
			contents = URLEncoder.encode(contentsedit.getText().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback is not reached in practice.
			contents = "";
		}
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// sun numbers the rows itself, so the insert leaves it out.
		db.execSQL("CREATE TABLE if not exists scheduledb (sun INTEGER PRIMARY KEY AUTOINCREMENT,g_num TEXT,gl_num TEXT,schedule_num TEXT,schedule_start TEXT,schedule_end TEXT,schedule_subject TEXT,schedule_contents TEXT,schedule_alarm TEXT,schedule_whether TEXT,modify_date TEXT,gubun TEXT,start_time TEXT,end_time TEXT)");
		// The entry fields are fixed: g_num and schedule_num are '0', alarm and whether are '0',
		// and gl_num and gubun are empty. modify_date is the local time as yyyyMMddHHmmss.
		db.execSQL("insert into scheduledb(g_num,gl_num,schedule_num,schedule_start,schedule_end,schedule_subject,schedule_contents,schedule_alarm,schedule_whether,modify_date,gubun,start_time,end_time) values('0','','0',?,?,?,?,'0','0',?,'',?,?)",
				new Object[] { startdate, enddate, subject, contents, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), stime, etime });
		db.close();
		// RESULT_OK tells the caller that started this screen for a result that an entry was
		// added.
		setResult(RESULT_OK);
		finish();
	}
}
