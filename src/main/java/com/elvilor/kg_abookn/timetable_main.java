/*
 * Loads the user's timetable from the server into local tables, then shows it as a pager of week
 * pages centred on the current week. timetable_load calls the timetable endpoint, or its professor
 * variant when studentgubun is 2, and rewrites newtimetable3 in one transaction. For students
 * (studentgubun 1) it then chains student_log_all to rewrite timetable_ch. Only after that does
 * pagerset attach the adapter, so pages read filled tables. Pages ask for the previous or next
 * week through a broadcast handled by XidCallReceiver, registered in onCreate and unregistered in
 * onDestroy.
 */
package com.elvilor.kg_abookn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own timetable week by week: a ViewPager of timetable_t_fragment pages (page 500 = this
 * week), as timetable_friend shows a sharer's. It fills the tables the pages read: newtimetable3 from
 * the own-timetable reply (timetable, or timetable_for_professor) and, for students, timetable_ch
 * (attendance code per week) from student_log_all. The pages' back/forw buttons broadcast
 * com.xidsys.timetable.main.
 */
public class timetable_main extends FragmentActivity {

	TextView maintext;
	Button backbutton, homebutton, homebutton2, refreshbtn, hmenubtn, timebtn, planbtn, scbtn;
	LinearLayout centermainline3;
	ViewPager pager;
	kisa shinc;
	FragmentStatePagerAdapter adapter_t;
	/**
	 * One Toast per activity, so repeated messages replace its text.
	 */
	Toast t = null;

	public void toastshow(String msg) {
		if (t == null) {
			t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_main);

		backbutton = (Button) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);
		homebutton2 = (Button) findViewById(R.id.homebutton2);
		refreshbtn = (Button) findViewById(R.id.refreshbtn);
		hmenubtn = (Button) findViewById(R.id.hmenubtn);
		timebtn = (Button) findViewById(R.id.timebtn);
		planbtn = (Button) findViewById(R.id.planbtn);
		scbtn = (Button) findViewById(R.id.scbtn);
		maintext = (TextView) findViewById(R.id.maintext);
		centermainline3 = (LinearLayout) findViewById(R.id.centermainline3);
		pager = (ViewPager) findViewById(R.id.pager);

		// the calendars' screens: academic calendar, personal schedule of sdate, cafeteria menu, wish list, grades
		opens(planbtn, timetable_hschedule.class);
		opens(hmenubtn, timetable_hmenu.class);
		opens(timebtn, timetable_somang.class);
		opens(homebutton2, timetable_gpa.class);
		scbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0; onActivityResult takes the chosen day back from the result.
				startActivityForResult(new Intent(getApplicationContext(), timetable_DaySangse.class).putExtra("gdate", sdate), 0);
			}
		});
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh reloads the tables and reattaches the adapter, which puts the pager back
				// on page 500.
				timetable_load();
			}
		});
		centermainline3.setVisibility(View.GONE);
		maintext.setText(getText(R.string.main_menu6));

		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// this week as a list / day grid
		homebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), timetable3.class));
			}
		});

		shinc = new kisa();
		adapter_t = new PagerAdapter(getSupportFragmentManager());
		IntentFilter filter = new IntentFilter("com.xidsys.timetable.main");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Where the flag is passed, the receiver is not exported, so only broadcasts from
			// inside the app reach it.
			registerReceiver(XidCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(XidCallReceiver, filter);
		}
		timetable_load();
	}

	void opens(Button b, final Class<?> screen) {
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), screen));
			}
		});
	}

	// the day the schedule button opens; timetable_DaySangse hands it back ("gubun" "schedule", "sdate")
	static String sdate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with gubun "schedule" updates sdate; other results are ignored.
		if (resultCode == RESULT_OK && data != null && "schedule".equals(data.getStringExtra("gubun")))
			sdate = data.getStringExtra("sdate");
	}

	// the pages' "back" / "forw" move the pager one week
	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cmd = intent.getStringExtra("gubun");
			if ("back".equals(cmd)) {
				// No bound is checked here; ViewPager keeps the index within the adapter's page
				// range.
				pager.setCurrentItem(pager.getCurrentItem() - 1, true);
			} else if ("forw".equals(cmd)) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(XidCallReceiver);
	}

	class PagerAdapter extends FragmentStatePagerAdapter {
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// page 500 is today, each page 7 days; the page date is yyyyMMdd
		@Override
		public Fragment getItem(int position) {
			Calendar c = Calendar.getInstance();
			// Offsets today by whole weeks: position 498 is 14 days ago, and 501 is 7 days ahead.
			c.add(Calendar.DATE, 7 * (position - 500));
			String date = String.format("%04d", c.get(Calendar.YEAR)) + String.format("%02d", c.get(Calendar.MONTH) + 1)
					+ String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
			return timetable_t_fragment.newInstance(date);
		}

		@Override
		public int getCount() {
			// 1000 pages allow about 500 weeks in each direction from page 500.
			return 1000;
		}
	}

	/** The pages read the tables only when they are built, so the adapter comes after the tables. */
	void pagerset() {
		pager.setAdapter(adapter_t);
		// false jumps to the page without animation.
		pager.setCurrentItem(500, false);
	}

	/** Decrypted reply as JSON after the NoLogin check, or null (toast on an empty reply). */
	JSONObject reply(byte[] body) throws JSONException {
		String dec = "";
		if (body != null) {
			try {
				dec = shinc.sdecrypt(new String(body));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// An empty or undecryptable body shows a toast; new JSONObject("") then throws
		// JSONException, which both callers catch.
		if (dec.equals("")) {
			toastshow(getText(R.string.all_message1).toString());
		}
		JSONObject j = new JSONObject(dec);
		String xmsg = j.getJSONObject("xidedu").getString("xmsg");
		// A NoLogin reply opens the login screen in prelogin mode, at most once per 10 seconds
		// across screens, through the shared logouttime.
		if (xmsg.equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.logouttime > 10 * 1000) {
			Xidstory_main.logouttime = System.currentTimeMillis();
			Intent i = new Intent(getApplicationContext(), loginActivity.class);
			i.putExtra("mode", "prelogin");
			startActivity(i);
		}
		// Only xmsg "Ok" returns the object; NoLogin and any other message return null.
		return xmsg.equals("Ok") ? j : null;
	}

	/** The own timetable (rollbook rows with sugang_order_N slots) into newtimetable3, mapped as timetable_friend maps newtimetablef. */
	public void timetable_load() {
		// psokchk "1" skips loading entirely, so no adapter is attached.
		if (Xidstory_main.psokchk.equals("1")) {
			return;
		}
		String link = Xidstory_main.MainURL(getApplicationContext(), "") + (Xidstory_main.studentgubun == 2 ? "timetable_for_professor" : "timetable");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(link, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
				try {
					JSONObject j = reply(responseData);
					if (j == null) return;
					JSONArray rows = j.getJSONArray("rollbook");
					SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					// Dropped and recreated, so each load replaces the previous timetable
					// entirely.
					db.execSQL("drop table if exists newtimetable3");
					db.execSQL("create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,"
							+ "professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,"
							+ "sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT,sugang_order TEXT,modi TEXT);");
					db.beginTransaction();
					try {
						for (int i = 0; i < rows.length(); i++) {
							JSONObject o = rows.getJSONObject(i);
							// Slots 1 to 19 are probed; a slot exists when its sugang_order_N_date
							// key is present.
							for (int order = 1; order < 20; order++) {
								String k = "sugang_order_" + order;
								if (!o.has(k + "_date")) continue;
								String date = o.getString(k + "_modify_date"), stime = o.getString(k + "_modify_stime"),
										etime = o.getString(k + "_modify_etime"), room = o.getString(k + "_modify_room");
								String modi = "0";
								// "00000000" = not moved; a moved date keeps its MMdd
								if (!date.equals("00000000")) {
									modi = "1";
									// A moved date such as "20240315" is cut to its MMdd part,
									// "0315".
									if (date.length() > 4) date = date.substring(4, 8);
								} else {
									date = o.getString(k + "_date");
								}
								// A zero time or a "null" room falls back to the course's regular
								// value.
								if (stime.equals("0000")) stime = o.getString("sugang_starttime");
								if (etime.equals("0000")) etime = o.getString("sugang_endtime");
								if (room.equals("null")) room = o.getString("class_room");
								if (date.equals("0000") || date.equals("null")) continue;   // empty slot
								// day stores the row index i and sugang_order the slot number,
								// both as text.
								db.execSQL("insert into newtimetable3(sugang_code,sugang_name,professor_id,professor_name,class_room,sugang_week_info_num,"
										+ "sugang_string_time,sugang_starttime,sugang_endtime,sugang_order_date,day,sugang_order,modi) values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
										new Object[] { o.getString("sugang_code"), o.getString("sugang_name"), o.getString("professor_id"),
												o.getString("professor_name"), room, o.getString(k), o.getString("sugang_string_time"), stime, etime, date,
												Integer.toString(i), Integer.toString(order), modi });
							}
						}
						// All inserts commit together; an exception skips this call, so
						// endTransaction rolls the inserts back.
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
						db.close();
					}
					// Students wait for the attendance log before the pages are built; other users
					// get the pages at once.
					if (Xidstory_main.studentgubun == 1) {
						student_log_all();
					} else {
						pagerset();
					}
				} catch (JSONException e) {
					Log.e("shin", String.valueOf(e.getMessage()));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message2).toString());
			}
		});
	}

	/**
	 * The student's attendance log (rollbook rows with sugang_order_k_kind, k = 1..17) into timetable_ch:
	 * one row per sugang_code, ch<k> = the kind code of week k (the table holds weeks 1..16). The pages
	 * come either way; without the log they show no status.
	 */
	public void student_log_all() {
		RequestParams params = new RequestParams();
		try {
			// The key is an encrypted empty JSON object.
			params.put("key", shinc.sencrypt(new JSONObject().toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(Xidstory_main.MainURL(getApplicationContext(), "") + "student_log_all", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
				try {
					JSONObject j = reply(responseData);
					if (j != null) {
						JSONArray rows = j.getJSONArray("rollbook");
						SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						try {
							db.execSQL("drop table if exists timetable_ch");
							db.execSQL("create table if not exists timetable_ch(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,"
									+ "ch1 TEXT,ch2 TEXT,ch3 TEXT,ch4 TEXT,ch5 TEXT,ch6 TEXT,ch7 TEXT,ch8 TEXT,ch9 TEXT,ch10 TEXT,"
									+ "ch11 TEXT,ch12 TEXT,ch13 TEXT,ch14 TEXT,ch15 TEXT,ch16 TEXT);");
							for (int i = 0; i < rows.length(); i++) {
								JSONObject o = rows.getJSONObject(i);
								// Index 0 holds the code and indexes 1 to 16 the kind of each
								// week, matching the 17 placeholders.
								Object[] v = new Object[17];
								v[0] = o.getString("sugang_code");
								// A missing kind key throws JSONException, caught below; the pages
								// still come up.
								for (int k = 1; k <= 16; k++) v[k] = o.getString("sugang_order_" + k + "_kind");
								db.execSQL("insert into timetable_ch(sugang_code,ch1,ch2,ch3,ch4,ch5,ch6,ch7,ch8,ch9,ch10,ch11,ch12,ch13,ch14,ch15,ch16)"
										+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", v);
							}
						} finally {
							db.close();
						}
					}
				} catch (JSONException e) {
					Log.e("shin", String.valueOf(e.getMessage()));
				}
				// Outside the try, so the pager is attached after a parse error or a null reply as
				// well.
				pagerset();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// On a network failure the pages still appear, without attendance status.
				pagerset();
			}
		});
	}
}
