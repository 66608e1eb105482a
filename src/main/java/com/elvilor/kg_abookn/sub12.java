/*
 * Lists today's attendance periods for the course codes in classids and starts the attendance
 * check screen, chsangpronew2, for the period the user taps. listshow takes session rows from the
 * shared Xidstory_main.m_time, first filling it from the classtime2 table when it is null or
 * empty. It keeps today's rows whose code matches classids and merges rows of the same
 * sugang_order into one Feed. A tap stores that Feed in selected and asks for the Bluetooth
 * permissions on API 31 and up; startcheck then passes it on. The static editchk flag makes
 * onResume rebuild the list.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The professor's (or staff member's) step from a gubun "1" lecture row to the attendance check: lists today's
 * sessions of the row's course codes (Xidstory_main.m_time, else table classtime2), one row per period, and
 * starts chsangpronew2 for the tapped one. chsangpronew2 sets editchk when it closes; the list is then re-read.
 */
public class sub12 extends Activity {
	/**
	 * Static so another screen can raise it to 1; onResume resets it to 0 and reloads the list
	 * once.
	 */
	static int editchk = 0;
	/**
	 * Runtime Bluetooth permissions of API 31 and up, requested together under request code 1.
	 */
	static final String[] BTPERMS = {"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"};
	ImageButton backbutton;
	TextView titletext, timetext;
	ListView mylistview;
	ArrayList<Feed> m_orders;
	ArrayAdapter<Feed> m_adapter;
	/**
	 * The tapped period, kept across the permission dialog so onRequestPermissionsResult can start
	 * the check with it.
	 */
	Feed selected;
	String classid = "", classname = "", timet = "";
	/**
	 * Empty by default, so without a classids extra no session matches and the list stays empty.
	 */
	String[] classids = new String[0];
	static Toast t = null;

	public void toastshow(String ss) {
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT);
		} else {
			t.setText(ss);
		}
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub12);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			classid = extras.getString("classid", "");
			classname = extras.getString("classname", "");
			timet = extras.getString("timet", "");
			// Only a non-null array replaces the empty default.
			if (extras.getStringArray("classids") != null)
				classids = extras.getStringArray("classids");
		}
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		titletext = (TextView) findViewById(R.id.titletext);
		timetext = (TextView) findViewById(R.id.timetext);
		mylistview = (ListView) findViewById(R.id.mylistview);
		titletext.setText(classname);
		timetext.setText(timet);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selected = m_adapter.getItem(position);
				// chsangpronew2 needs Bluetooth (connect, advertise) on API 31+: ask first, start it either way
				if (Build.VERSION.SDK_INT >= 31 && (checkSelfPermission(BTPERMS[0]) != PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(BTPERMS[1]) != PackageManager.PERMISSION_GRANTED)) {
					requestPermissions(BTPERMS, 1);
				} else {
					startcheck();
				}
			}
		});
		listshow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a raised flag reloads, so coming back from other screens keeps the current list.
		if (editchk == 1) {
			editchk = 0;
			listshow();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The check starts whatever the user answered; grantResults is not read.
		if (selected != null)
			startcheck();
	}

	/** chsangpronew2 with the extras it reads; rnolist = the period's session ids (each has a classtime2 row). */
	public void startcheck() {
		Intent intent = new Intent(getApplicationContext(), chsangpronew2.class);
		intent.putExtra("classid", classid);
		intent.putExtra("classname", classname);
		// timet here is the period's label from Feed.toString, not the timet this screen received.
		intent.putExtra("timet", selected.toString());
		intent.putExtra("sclass", classids);
		intent.putExtra("policy", selected.policy);
		intent.putExtra("detail", selected.detail);
		intent.putStringArrayListExtra("rnolist", selected.rnolist);
		startActivity(intent);
	}

	/** Today's sessions whose code is one of classids (a staff row's codes carry "-<session id>"), by period. */
	public void listshow() {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// m_time is shared across the app: when it is empty it is filled here from classtime2, and
		// later screens reuse it. The create statement makes sure the table exists before the
		// select runs.
		if (Xidstory_main.m_time == null || Xidstory_main.m_time.size() == 0) {
			Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);
			db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
			Cursor cj = db.rawQuery("select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
			while (cj.moveToNext()) {
				Xidstory_main.m_time.add(new EditTimeClass(cj.getString(0), cj.getString(1), cj.getString(2), cj.getString(3),
						cj.getString(4), cj.getString(5), cj.getString(6), cj.getString(7)));
			}
			cj.close();
		}
		db.close();
		// rdate is compared as yyyyMMdd text, so today is formatted the same way.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date(System.currentTimeMillis()));
		m_orders = new ArrayList<Feed>(1);
		for (EditTimeClass etc : Xidstory_main.m_time) {
			if (!etc.getrdate().equals(today))
				continue;
			boolean mine = false;
			// A code matches either the bare sugang_code or sugang_code-sugang_week_info_num. For
			// example, "ABC01-37" matches only session 37 of ABC01, while "ABC01" matches all its
			// sessions.
			for (String code : classids)
				if (code.equals(etc.getsugang_code()) || code.equals(etc.getsugang_code() + "-" + etc.getsugang_week_info_num()))
					mine = true;
			if (!mine)
				continue;
			Feed f = null;
			// Rows with the same sugang_order join one Feed, so two sessions of period 3 today
			// appear as a single list row.
			for (Feed o : m_orders)
				if (o.order.equals(etc.getsugang_order()))
					f = o;
			if (f == null) {
				f = new Feed(etc.getsugang_order(), etc.getrstime(), etc.getretime(), etc.getweek_attend_policy(), etc.getweek_attend_detail());
				m_orders.add(f);
			}
			// Times are HHmm text compared as ints: for rows 0900-1050 and 1000-1150 in one
			// period, stime ends as 0900 and etime as 1150.
			if (Integer.parseInt(etc.getrstime()) < Integer.parseInt(f.stime))
				f.stime = etc.getrstime();
			if (Integer.parseInt(etc.getretime()) > Integer.parseInt(f.etime))
				f.etime = etc.getretime();
			// Each merged row adds its session number, which chsangpronew2 receives as rnolist.
			f.rnolist.add(etc.getsugang_week_info_num());
		}
		// A new adapter each time, because m_orders is a new list on every call.
		m_adapter = new ArrayAdapter<Feed>(this, android.R.layout.simple_list_item_1, m_orders);
		mylistview.setAdapter(m_adapter);
		if (m_orders.size() == 0)
			toastshow(getText(R.string.check_none_today).toString());
	}

	/** One period of today: its sessions (rnolist), the earliest start and latest end (HHmm), policy, detail. */
	class Feed {
		String order, stime, etime, policy, detail;
		ArrayList<String> rnolist = new ArrayList<String>();

		Feed(String order, String stime, String etime, String policy, String detail) {
			this.order = order;
			this.stime = stime;
			this.etime = etime;
			this.policy = policy;
			this.detail = detail;
		}

		@Override
		public String toString() {
			// Needs stime and etime of at least four characters in HHmm form; "0900" shows as
			// 09:00.
			return order + getText(R.string.sangse_string1) + " (" + stime.substring(0, 2) + ":" + stime.substring(2, 4) + " ~ "
					+ etime.substring(0, 2) + ":" + etime.substring(2, 4) + ")";
		}
	}
}
