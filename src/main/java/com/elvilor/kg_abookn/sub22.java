/*
 * Shows read-only details of the courses behind the given codes, taken from the local
 * roll_book_subject table. It first maps each code to its course (sdcode), accepting an exact
 * scode or a scode followed by "-" and a tail. Then, for each distinct course, it lists the
 * section, professor and room, one line per weekly meeting, and finally the date range.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One course's details as the app holds them in roll_book_subject: section, professor, room, each
 * weekly meeting and the period, for the course of each weekly session code. classid may carry a "-<session number>"
 * tail (today list).
 */
public class sub22 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_list);
		Bundle b = getIntent().getExtras();
		// A classids array takes precedence; otherwise the single classid extra is used.
		String[] classids = b.getStringArray("classids");
		if (classids == null)
			classids = new String[] { b.getString("classid") };
		((TextView) findViewById(R.id.maintext)).setText(b.getString("classname"));

		ArrayList<String> m_orders = new ArrayList<String>();
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		// The LinkedHashSet drops a course reached through several codes while keeping the order
		// in which courses were first found.
		java.util.LinkedHashSet<String> courses = new java.util.LinkedHashSet<String>();   // the courses (sdcode) of the codes
		for (String id : classids) {
			// The second test reads id LIKE scode||'-%': id "C01-12" matches a row whose scode is
			// "C01".
			Cursor k = db.rawQuery("select sdcode from roll_book_subject where sgubun='rollbook' and (scode=? or ? like scode||'-%')", new String[] { id, id });
			while (k.moveToNext())
				courses.add(k.getString(0));
			k.close();
		}
		for (String id : courses) {
			Cursor c = db.rawQuery("select sclass,spname,sclassroom,sweek,sstarttime,sendtime,sstartdate,senddate from roll_book_subject"
					+ " where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[] { id });
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				// The header lines come from the first row only; rows are sorted by sweek then
				// sstarttime, so meeting lines follow weekday number and start time.
				if (c.isFirst()) {
					m_orders.add(c.getString(0) + getText(R.string.main_string1));
					m_orders.add(getText(R.string.chmsg_str63) + " : " + c.getString(1));
					m_orders.add(getText(R.string.sub3_string12) + " : " + c.getString(2));
				}
				int w = Integer.parseInt(c.getString(3));
				String s = c.getString(4), e = c.getString(5);
				m_orders.add(getText(R.string.sub3_string11) + " : " + weekname(w) + " " + s.substring(0, 2) + ":" + s.substring(2, 4) + " ~ " + e.substring(0, 2) + ":" + e.substring(2, 4));
				// The date range line is taken from the last row of the course.
				if (c.isLast())
					m_orders.add(c.getString(6) + " ~ " + c.getString(7));
			}
			c.close();
		}
		db.close();
		((ListView) findViewById(R.id.mlist)).setAdapter(new ArrayAdapter<String>(this, R.layout.csubitem, m_orders));
	}

	String weekname(int w) {
		int[] names = { R.string.sub3_string1, R.string.sub3_string2, R.string.sub3_string3, R.string.sub3_string4,
				R.string.sub3_string5, R.string.sub3_string6, R.string.sub3_string7 };
		// w outside 1..7 gives an empty name instead of an index error; w = 3 reads sub3_string3.
		return w >= 1 && w <= 7 ? getText(names[w - 1]).toString() : "";
	}
}
