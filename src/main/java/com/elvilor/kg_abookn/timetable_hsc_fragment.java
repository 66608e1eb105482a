/*
 * Draws one month of the academic calendar as a weekday header and a six-week grid. Each day cell
 * lists the titles of hscheduledb rows whose start-end range covers that day. The host pager
 * creates the fragment through newInstance with a yyyyMMdd date, and mdate survives recreation
 * through the saved state. month_refresh builds the grid in code and needs tcontext from onAttach.
 * The previous and next buttons send an in-app broadcast for the host to turn pages, and a day tap
 * opens that day's detail screen.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One month page of the academic calendar in timetable_hschedule's pager. It draws the month's
 * 6x7 day grid with the titles of the hscheduledb rows touching each day; a tap on a day opens
 * timetable_DaySangse2 for it, and the previous/next buttons ask the host to move one month.
 */
public class timetable_hsc_fragment extends Fragment {
	/**
	 * Bundle key for mdate, so a recreated fragment shows the same month.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private String mdate = "20230101";	// yyyyMMdd; only year and month are used
	/**
	 * Set in onAttach; month_refresh does nothing while it is null.
	 */
	public Context tcontext = null;
	/**
	 * Header labels in grid column order; column 0 is the Sunday column, since weeks start on
	 * Sunday.
	 */
	static int[] TITLES = { R.string.timetable_string7, R.string.timetable_string1, R.string.timetable_string2,
			R.string.timetable_string3, R.string.timetable_string4, R.string.timetable_string5, R.string.timetable_string6 };
	LinearLayout monthline;

	public static Fragment newInstance(String date) {
		timetable_hsc_fragment fragment = new timetable_hsc_fragment();
		// Set directly on the field rather than through arguments; onCreate restores it from saved
		// state after recreation.
		fragment.mdate = date;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
			mdate = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mdate);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		tcontext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.timetable_hsc_fragment, null);
		((TextView) rootView.findViewById(R.id.datetext)).setText(mdate.substring(0, 4) + "." + mdate.substring(4, 6));
		monthline = (LinearLayout) rootView.findViewById(R.id.monthline);
		Button bbtn = (Button) rootView.findViewById(R.id.bbtn);
		Button fbtn = (Button) rootView.findViewById(R.id.fbtn);
		bbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send("back");
			}
		});
		fbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send("forw");
			}
		});
		month_refresh();
		return rootView;
	}

	/** Asks timetable_hschedule to move one month ("back" or "forw"). */
	void send(String gubun) {
		Intent intent = new Intent();
		intent.setAction("com.xidsys.timetable.hschedule");
		intent.putExtra("gubun", gubun);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intent);
	}

	static String ymd(Calendar c) {
		// Calendar months are 0-based, hence the +1: 15 March 2024 gives "20240315".
		return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/** Draws the weekday row and 6 weeks from the Sunday on or before the 1st of the month. */
	public void month_refresh() {
		if (tcontext == null) return;
		monthline.removeAllViews();
		Calendar first = Calendar.getInstance();
		// clear() zeroes the time fields, so the date arithmetic works on whole days.
		first.clear();
		first.set(Integer.parseInt(mdate.substring(0, 4)), Integer.parseInt(mdate.substring(4, 6)) - 1, 1);
		Calendar d = (Calendar) first.clone();
		// Steps back to the Sunday on or before the 1st. DAY_OF_WEEK is 1 for Sunday, so a 1st
		// that falls on Wednesday (4) moves back 3 days.
		d.add(Calendar.DATE, 1 - d.get(Calendar.DAY_OF_WEEK));
		Calendar last = (Calendar) d.clone();
		// 42 cells: last is d plus 41 days, the final cell of the sixth week.
		last.add(Calendar.DATE, 41);
		String today = ymd(Calendar.getInstance());

		// the rows that touch the 42 days shown: schedule_num, start, end, subject
		ArrayList<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase db = tcontext.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE if not exists hscheduledb (sun INTEGER PRIMARY KEY AUTOINCREMENT,g_num TEXT,gl_num TEXT,schedule_num TEXT,schedule_start TEXT,schedule_end TEXT,schedule_subject TEXT,schedule_contents TEXT,schedule_alarm TEXT,schedule_whether TEXT,modify_date TEXT,gubun TEXT,start_time TEXT,end_time TEXT)");
		Cursor cur = db.rawQuery("select schedule_start,schedule_end,schedule_subject from hscheduledb where schedule_start<=? and schedule_end>=? order by schedule_start",
				new String[] { ymd(last), ymd(d) });
		while (cur.moveToNext()) {
			rows.add(new String[] { cur.getString(0), cur.getString(1), cur.getString(2) });
		}
		cur.close();
		db.close();

		LinearLayout head = new LinearLayout(tcontext);
		for (int k = 0; k < 7; k++) {
			TextView t = new TextView(tcontext);
			t.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			t.setGravity(Gravity.CENTER);
			t.setText(tcontext.getText(TITLES[k]));
			head.addView(t);
		}
		monthline.addView(head);

		int month = first.get(Calendar.MONTH);
		for (int w = 0; w < 6; w++) {
			LinearLayout week = new LinearLayout(tcontext);
			week.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			for (int k = 0; k < 7; k++) {
				final String day = ymd(d);
				LinearLayout cell = new LinearLayout(tcontext);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				cell.setBackgroundResource(day.equals(today) ? R.drawable.bg_day1 : R.drawable.bg_day);
				TextView num = new TextView(tcontext);
				num.setText(Integer.toString(d.get(Calendar.DATE)));
				// Days of neighbouring months are light gray, the Sunday column red, and the rest
				// black.
				num.setTextColor(d.get(Calendar.MONTH) != month ? Color.LTGRAY : k == 0 ? Color.RED : Color.BLACK);
				cell.addView(num);
				StringBuilder titles = new StringBuilder();
				for (String[] r : rows) {
					// The range is inclusive: a row from 20240310 to 20240312 appears in all three
					// cells.
					if (r[0].compareTo(day) <= 0 && r[1].compareTo(day) >= 0)
						titles.append(titles.length() > 0 ? "\n" : "").append(r[2]);
				}
				TextView sub = new TextView(tcontext);
				sub.setTextSize(9f);
				sub.setText(titles);
				cell.addView(sub);
				cell.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(tcontext, timetable_DaySangse2.class);
						i.putExtra("gdate", day);
						startActivityForResult(i, 0);
					}
				});
				week.addView(cell);
				// d advances one day per cell and carries across month ends.
				d.add(Calendar.DATE, 1);
			}
			monthline.addView(week);
		}
	}
}
