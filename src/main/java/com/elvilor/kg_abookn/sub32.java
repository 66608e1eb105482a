/*
 * Lists every session of the given course codes in date and start-time order, and opens the
 * per-session student status screen (sangse in "week" mode) for the one tapped. Session rows come
 * from the shared Xidstory_main.m_time or, when that is empty, straight from classtime2 into a
 * local list that is not stored back. m_orders holds the chosen rows in display order, so a tapped
 * list position indexes it directly.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A professor's attendance record of one course: its sessions (Xidstory_main.m_time, else the
 * classtime2 table) by date; a tap opens the session's students and their status (sangse "week").
 */
public class sub32 extends Activity {

	String classid, classname;
	String[] classids;
	ArrayList<EditTimeClass> m_orders = new ArrayList<EditTimeClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_list);
		Bundle b = getIntent().getExtras();
		classid = b.getString("classid");
		classname = b.getString("classname");
		classids = b.getStringArray("classids");
		if (classids == null)
			classids = new String[] { classid };
		((TextView) findViewById(R.id.maintext)).setText(classname);
		((TextView) findViewById(R.id.subtext)).setText(b.getString("timet"));

		// Only exact sugang_code matches count here; codes with a "-" tail match nothing.
		List<String> codes = Arrays.asList(classids);
		ArrayList<EditTimeClass> all = Xidstory_main.m_time;
		// The list loaded here stays local and is rebuilt from the table on each visit while
		// m_time is empty.
		if (all == null || all.size() == 0) {
			all = new ArrayList<EditTimeClass>();
			SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
			db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
			Cursor c = db.rawQuery("select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
				all.add(new EditTimeClass(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
			c.close();
			db.close();
		}
		java.util.HashSet<String> seen = new java.util.HashSet<String>();   // one entry per session
		// seen keys on sugang_week_info_num alone, so only the first row of each session number is
		// kept, even across different codes.
		for (EditTimeClass e : all)
			if (codes.contains(e.getsugang_code()) && seen.add(e.getsugang_week_info_num()))
				m_orders.add(e);
		// yyyyMMdd plus HHmm strings sort chronologically as text: "202409140900" comes before
		// "202409141030".
		m_orders.sort((x, y) -> (x.getrdate() + x.getrstime()).compareTo(y.getrdate() + y.getrstime()));

		ArrayList<String> labels = new ArrayList<String>();
		for (EditTimeClass e : m_orders)
			labels.add(label(e));
		ListView mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setAdapter(new ArrayAdapter<String>(this, R.layout.csubitem, labels));
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EditTimeClass e = m_orders.get(position);
				Intent intent = new Intent(getApplicationContext(), sangse.class);
				intent.putExtra("gubun", "week");
				intent.putExtra("classid", e.getsugang_code());
				intent.putExtra("classname", classname);
				// sangse receives the session number as roomno, the period as uid and a fixed "1"
				// as uname.
				intent.putExtra("roomno", e.getsugang_week_info_num());
				intent.putExtra("uid", e.getsugang_order());
				intent.putExtra("uname", "1");
				intent.putExtra("sangtext", label(e));
				intent.putExtra("sclass", classids);
				startActivity(intent);
			}
		});
	}

	/** "3차시 ( 09월 14일 09:00 ~ 10:30 )" */
	String label(EditTimeClass e) {
		// Needs rdate in yyyyMMdd and times in HHmm form; month and day come from characters 4-6
		// and 6-8.
		String d = e.getrdate(), s = e.getrstime(), n = e.getretime();
		return e.getsugang_order() + getText(R.string.sangse_string1) + " ( " + d.substring(4, 6) + getText(R.string.nwrite_string4) + " "
				+ d.substring(6, 8) + getText(R.string.nwrite_string5) + " " + s.substring(0, 2) + ":" + s.substring(2, 4) + " ~ "
				+ n.substring(0, 2) + ":" + n.substring(2, 4) + " )";
	}
}
