/*
 * An Android screen that lists a user's weekly classes from the local SQLite database "xid_menu"
 * and opens a detail screen for a tapped row. onResume reloads the stored login fields into static
 * members of Xidstory_main and reads the "gubun" mode from the launch extras. Mode "11" downloads
 * the student's course list, rebuilds roll_book_subject_stu and imsi_user_stu from it, and then
 * calls listshow_stu. Any other mode reads roll_book_subject through listshow, and for
 * studentgubun 2 it first sends a background request that rewrites classtime2, classtime3 and
 * moption4. Both list builders fill the static m_orders with Feed rows, set a FeedAdapter and post
 * a handler message that scrolls to the first row held on today's weekday; a "change" broadcast
 * reruns listshow.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class classsub extends Activity implements View.OnTouchListener {
	/**
	 * Static, so it keeps pointing at the adapter most recently built by listshow or listshow_stu;
	 * the click listener reads rows from it and ignores taps while it is still null.
	 */
	static FeedAdapter m_adapter;
	static ListView mylistview;
	/**
	 * Each list builder replaces this with a new list holding one Feed per displayed row, in
	 * display order, so a row's list position equals its index here.
	 */
	static ArrayList<Feed> m_orders = null;
	static Button backbutton;
	/**
	 * Screen mode from the "gubun" launch extra ("1", "2", "3" or "11"). It is static, so when the
	 * launching intent has no extras the value left by an earlier instance is used, and it must
	 * not be null by the time onResume compares it.
	 */
	static String gubun;
	/**
	 * One shared Toast lets a new message replace the text of the one on screen instead of
	 * queueing another.
	 */
	static Toast t;
	kisa shinc;
	SQLiteDatabase db;
	/**
	 * Row to scroll to after a list is built: the position of the first row whose weekday equals
	 * today, or -1 when no row matches.
	 */
	static int ppos;
	Handler handler;
	/**
	 * Course codes from roll_book_subject, filled by getclasstime2 in table order; it keeps its
	 * old contents when the table is empty.
	 */
	static String[] clist;
	/**
	 * Rebuilt as a new array for every row, so each Feed keeps its own array; a single-section row
	 * gets length 1 and a grouped row gets one entry per section.
	 */
	static String[] sclasslist;
	static String[] stimelist;

	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String mgubun = intent.getStringExtra("gubun");
			// Only the "change" value triggers a reload; other values, or none, are ignored.
			if ("change".equals(mgubun)) {
				listshow();
			}
		}
	};

	/**
	 * Reuses the one Toast, setting new text on it once it exists, so quick successive messages
	 * show as one updating toast.
	 */
	public void toastshow(String str) {
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		} else {
			t.setText(str);
		}
		t.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rn_classsub);

		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);

		// Cipher helper used by both requests: sencrypt wraps the outgoing JSON and sdecrypt
		// unwraps the reply body.
		shinc = new kisa();

		// scrolls the list to the first class of today once it has been filled
		handler = new Handler() {
			public void handleMessage(Message msg) {
				mylistview.setSelection(ppos);
			}
		};

		// The receiver lets other parts of the app ask this screen to rebuild its list by sending
		// this action with gubun "change".
		IntentFilter ifile = new IntentFilter();

		ifile.addAction("com.elvilor.kg_abookn.classsub");

		// The receiver is registered only on API 26 and newer, and with RECEIVER_NOT_EXPORTED, so
		// broadcasts from other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(XidCallReceiver, ifile, Context.RECEIVER_NOT_EXPORTED);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Runs the default back handling and then finishes the activity.
	 */
	public void onBackPressed() {

		super.onBackPressed();
		finish();

	}

	@Override
	public void onResume() {
		super.onResume();
		PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;

		// Reloads the saved login from the first row of xid_log2 on every resume. A failed parse
		// of the sixth column leaves the previous studentgubun value in place.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor cs = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		cs.moveToFirst();
		if (cs.getCount() > 0) {
			Xidstory_main.xidid = cs.getString(0);
			Xidstory_main.xidpass = cs.getString(1);
			Xidstory_main.xidname = cs.getString(2);
			Xidstory_main.did = cs.getString(3);
			try {
				Xidstory_main.studentgubun = Integer.parseInt(cs.getString(5));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cs.close();
		db.close();

		// Only an extras bundle overwrites gubun; without one the static value from the previous
		// run stays.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			gubun = extras.getString("gubun");
		}

		// Mode "11" takes the server path, and its list appears only after the reply arrives.
		// Every other mode builds the list at once from roll_book_subject.
		if (gubun.equals("11")) {
			student_log_all();
		} else {
			// getclasstime2 only starts an asynchronous request, so listshow right after it still
			// shows the table contents as they were before the reply.
			if (Xidstory_main.studentgubun == 2) {
				getclasstime2();
			}
			listshow();
		}

	}

	/**
	 * Asks the server for the signed-in student's course list and, on an "Ok" reply, rebuilds the
	 * two student tables from it and shows them through listshow_stu. Nothing is sent while
	 * Xidstory_main.psokchk is "1".
	 */
	public void student_log_all() {
		if (Xidstory_main.psokchk.equals("1")) {
			return;
		}

		String j_key1 = "";

		String getmainurl = Xidstory_main.MainURL(getApplicationContext(), "");
		String opurl = getmainurl + "student_log_all";

		RequestParams param = new RequestParams();

		// The request body is an empty JSON object; the server identifies the user through the
		// shared cookie store set on the client.
		JSONObject jso = new JSONObject();

		try {
			j_key1 = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		Log.e("jso", jso.toString());
		param.put("key", j_key1);

		AsyncHttpClient client = new AsyncHttpClient();

		client.setCookieStore(Xidstory_main.myCookieStoremain);
		// 25 seconds; a timeout or any other transport failure reaches onFailure, which toasts and
		// closes the screen.
		client.setTimeout(25 * 1000);
		client.post(opurl, param, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// An undecryptable or empty body leaves j_key1 as "", which shows the toast; the
				// JSON parse below then throws, and the catch at the end only logs it, so nothing
				// else changes.
				String j_key1 = "";
				if (responseBody != null) {
					try {
						j_key1 = shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (j_key1.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("1student_log_all", j_key1);
				String gubun;
				JSONObject jList;
				JSONObject jsonObj;
				try {
					if (true) {
						jsonObj = new JSONObject(j_key1);

						jList = jsonObj.getJSONObject("xidedu");

						gubun = jList.getString("xmsg");

						if (gubun.toString().equals("NoLogin")) {

							// Uses the shared Xidstory_main.logouttime to open the login screen at
							// most once per 10 seconds. For example, replies at 0 s and 3 s open
							// it once, and a third reply at 11 s opens it again.
							if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
								Xidstory_main.logouttime = System.currentTimeMillis();

								Intent intent = new Intent(getApplicationContext(), loginActivity.class);
								intent.putExtra("mode", "prelogin");
								startActivity(intent);
							}

						}

						if (gubun.toString().equals("Ok")) {

							JSONArray jList1;

							jList1 = jsonObj.getJSONArray("rollbook");
							int sizec = jList1.length();

							// Both tables are dropped and recreated, so each successful reply
							// replaces all earlier student course rows instead of adding to them.
							db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

							db.execSQL("drop table if exists roll_book_subject_stu");
							db.execSQL("drop table if exists imsi_user_stu");

							db.execSQL(
									"create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
											+ "sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,"
											+ "sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,"
											+ "senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,"
											+ "pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");

							db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
									+ "scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,"
									+ "sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,"
									+ "sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,"
									+ "timetext TEXT,datetext TEXT);");

							/* 학생수강 시작 */

							String classcode, classdate, classtimechage;

							// Each array element is one course. It becomes one row in
							// roll_book_subject_stu and one row in imsi_user_stu for each of the
							// sessions numbered 1 to 17 whose date is not "0000".
							for (int i = 0; i < sizec; i++) {
								JSONObject json = jList1.getJSONObject(i);

								classcode = json.getString("sugang_code");
								String classcode9 = classcode;
								String[] classsplit = classcode.split("-");

								Log.e("count", Integer.toString(classsplit.length));

								// drop the last part of the course code to get the shared class code
								if (classsplit.length == 7) {
									// For example, a seven-part code "A-B-C-D-E-F-G" gives
									// "A-B-C-D-E-F". A code with any count other than 7 or 8 parts
									// keeps its full value as sdcode.
									classcode9 = classsplit[0] + "-" + classsplit[1] + "-" + classsplit[2] + "-"
											+ classsplit[3] + "-" + classsplit[4] + "-" + classsplit[5];
								} else if (classsplit.length == 8) {
									classcode9 = classsplit[0] + "-" + classsplit[1] + "-" + classsplit[2] + "-"
											+ classsplit[3] + "-" + classsplit[4] + "-" + classsplit[5] + "-"
											+ classsplit[6];
								}

								String itemp = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,"
										+ "sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values"
										+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

								// sgubun is fixed to "rollbook" because listshow_stu selects only
								// rows with that value, and classcode9 is stored as sdcode, the
								// key it groups sections by.
								db.execSQL(itemp, new Object[] { json.getString("sugang_info_num"),
										json.getString("sugang_code"),
										json.getString("sugang_name"),
										json.getString("professor_id"),
										json.getString("professor_name"),
										json.getString("class_room"),
										json.getString("sugang_week"),
										json.getString("sugang_starttime"),
										json.getString("sugang_endtime"),
										json.getString("sugang_startdate"),
										json.getString("sugang_enddate"),
										json.getString("sugang_class"), "rollbook", classcode9 });

								Log.e("sql", itemp);
								// Reads the numbered session fields sugang_order_k,
								// sugang_order_k_date, sugang_order_k_modify_date,
								// sugang_order_k_kind and sugang_order_k_memo for k from 1 to 17.
								for (int k = 1; k < 18; k++) {

									classdate = json.getString("sugang_order_" + Integer.toString(k) + "_date");
									classtimechage = json
											.getString("sugang_order_" + Integer.toString(k) + "_modify_date");

									// A modify date of "00000000" makes the session use its
									// regular date; otherwise the modified date is shown.
									if (classtimechage.equals("00000000")) {
										if (classdate != null) {
											// The first four characters are split into two pairs
											// with localized suffixes: "0315" becomes "03" +
											// nwrite_string4 + " 15" + nwrite_string5. A date of
											// three characters or fewer is used as it is.
											if (classdate.length() > 3) {
												classdate = classdate.substring(0, 2) + getText(R.string.nwrite_string4).toString() + " "
														+ classdate.substring(2, 4) + getText(R.string.nwrite_string5).toString();
											}
										}
										// classtimechage keeps the formatted date alone, for the
										// datetext column. classdate becomes the label "k" +
										// sangse_string1 + " ( date )", for example "5" +
										// sangse_string1 + " ( 03… )".
										classtimechage = classdate;
										classdate = Integer.toString(k)
												+ getText(R.string.sangse_string1).toString() + " ( " + classdate
												+ " )";
									} else {
										// An eight-character modified date keeps its last four
										// characters as two pairs: "12345678" becomes "56" +
										// nwrite_string4 + " 78" + nwrite_string5.
										if (classtimechage != null) {
											if (classtimechage.length() == 8) {
												classtimechage = classtimechage.substring(4, 6)
														+ getText(R.string.nwrite_string4).toString() + " "
														+ classtimechage.substring(6, 8)
														+ getText(R.string.nwrite_string5).toString();
											}
										}
										// A four-character modified date is formatted the same way
										// as a regular date. An eight-character one has already
										// been lengthened above, so it does not pass this check
										// again.
										if (classtimechage != null) {
											if (classtimechage.length() == 4) {
												classtimechage = classtimechage.substring(0, 2)
														+ getText(R.string.nwrite_string4).toString() + " "
														+ classtimechage.substring(2, 4)
														+ getText(R.string.nwrite_string5).toString();
											}
										}
										classdate = Integer.toString(k)
												+ getText(R.string.sangse_string1).toString() + " ( " + classtimechage
												+ " )";
									}

									// Zero-pads the session number to two digits, so 3 becomes
									// "03" and 12 stays "12", and the stored sugang_order sorts
									// correctly as text.
									String weekno = Integer.toString(k);

									if (weekno != null) {
										if (weekno.length() == 1) {
											weekno = "0" + weekno;
										}
									}

									// This test uses the raw date field again, not the reformatted
									// classdate, so only sessions whose unformatted date is
									// exactly "0000" are skipped.
									if (!json.getString("sugang_order_" + Integer.toString(k) + "_date")
											.equals("0000")) {
										itemp = "insert into imsi_user_stu(scode,sugang_week_info_num,sugang_student_id,"
												+ "sugang_student_name,sugang_attend_kind,sugang_attend_memo,"
												+ "sugang_department_name,sugang_grade,sugang_order,"
												+ "timetext,datetext) values "
												+ "(?,?,?,?,?,?,?,?,?,?,?);";
										// Column mapping: the session label goes into
										// sugang_student_name, the formatted date into datetext,
										// and the padded number into sugang_order. Apostrophes in
										// the memo are replaced by backticks before storing.
										db.execSQL(itemp, new Object[] { json.getString("sugang_code"),
												json.getString("sugang_order_" + Integer.toString(k)),
												Xidstory_main.xidid,
												classdate,
												json.getString("sugang_order_" + Integer.toString(k) + "_kind"),
												json.getString("sugang_order_" + Integer.toString(k) + "_memo")
														.replaceAll("'", "`"),
												"", "", weekno, "", classtimechage });

										Log.e("sqlaaa1", itemp);

									}

								}

							}
							db.close();
							// Runs only after every course is stored and the database is closed,
							// so the list is built from the complete new tables.
							listshow_stu();
						}
					}

				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}

			}
		});

		Log.e("mmm", "0");

	}

	/**
	 * Builds one list row per sdcode group from roll_book_subject_stu, in the same way as the
	 * grouped branch of listshow, then sets the adapter and schedules the scroll to today's first
	 * row.
	 */
	public void listshow_stu() {
		m_orders = new ArrayList<Feed>(1);
		m_orders.clear();
		Log.e("mmm", "1");
		Calendar c = Calendar.getInstance();
		// Calendar numbers Sunday as 1, so after subtracting 1 Sunday is 0, Monday 1 and Saturday
		// 6. This is compared with the stored sweek parsed as an integer.
		int dayofweek = c.get(Calendar.DAY_OF_WEEK) - 1;

		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// Each result row is one group of sections sharing an sdcode, so loop index i is the
		// Feed's position in m_orders and can be stored directly as the scroll target.
		Cursor cs2 = db.rawQuery(
				"select sdcode,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",
				null);

		cs2.moveToFirst();

		Log.e("mmm", "2");

		String cd = "";
		int firsti = -1;

		for (int i = 0; i < cs2.getCount(); i++) {

			Cursor cs4 = db.rawQuery(
					"select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject_stu where sgubun='rollbook' and sdcode=? order by sweek,sstarttime",
					new String[] { cs2.getString(0) });
			cs4.moveToFirst();

			Log.e("menu", cs4.getString(0));
			// A group with one section becomes a plain row (gubun "1"). A larger group becomes one
			// combined row (gubun "2") that carries every section's code and time.
			if (cs4.getCount() == 1) {

				String wday = cs4.getString(2);
				// sstarttime and sendtime are expected as at least four digits and become "HH:MM":
				// "0930" becomes "09:30". A shorter value makes substring throw.
				String stime = cs4.getString(3).substring(0, 2) + ":" + cs4.getString(3).substring(2, 4);
				String etime = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);

				// Only the first group held today is kept, because firsti stops changing once it
				// is no longer -1.
				if (Integer.parseInt(wday) == dayofweek && firsti == -1) {
					firsti = i;
				}

				String nweek = "";

				if (wday.equals("1"))
					nweek = getText(R.string.sub3_string1).toString();
				if (wday.equals("2"))
					nweek = getText(R.string.sub3_string2).toString();
				if (wday.equals("3"))
					nweek = getText(R.string.sub3_string3).toString();
				if (wday.equals("4"))
					nweek = getText(R.string.sub3_string4).toString();
				if (wday.equals("5"))
					nweek = getText(R.string.sub3_string5).toString();
				if (wday.equals("6"))
					nweek = getText(R.string.sub3_string6).toString();
				if (wday.equals("7"))
					nweek = getText(R.string.sub3_string7).toString();

				sclasslist = new String[1];
				stimelist = new String[1];
				sclasslist[0] = cs4.getString(0);
				stimelist[0] = stime + " ~ " + etime;
				if (!cd.equals(cs4.getString(0))) {
					cd = cs4.getString(0);
				}

				// classids and clist receive the same array, and count is 0, so every row built
				// here uses the even-parity background.
				Feed oItem = new Feed(cs4.getString(0), cs4.getString(1),

						nweek, "(" + stime + " ~ " + etime + ")",
						cs4.getString(5), "1", sclasslist, 0, wday, sclasslist, stimelist);

				m_orders.add(oItem);

			} else {

				String classid = cs4.getString(0);
				String classname = cs4.getString(1);

				String wday = cs4.getString(2);

				String stime = cs4.getString(3).substring(0, 2) + ":" + cs4.getString(3).substring(2, 4);
				String etime = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);
				String sclass = cs4.getString(5);

				if (Integer.parseInt(wday) == dayofweek && firsti == -1) {
					firsti = i;
				}

				String nweek = "";

				if (wday.equals("1"))
					nweek = getText(R.string.sub3_string1).toString();
				if (wday.equals("2"))
					nweek = getText(R.string.sub3_string2).toString();
				if (wday.equals("3"))
					nweek = getText(R.string.sub3_string3).toString();
				if (wday.equals("4"))
					nweek = getText(R.string.sub3_string4).toString();
				if (wday.equals("5"))
					nweek = getText(R.string.sub3_string5).toString();
				if (wday.equals("6"))
					nweek = getText(R.string.sub3_string6).toString();
				if (wday.equals("7"))
					nweek = getText(R.string.sub3_string7).toString();

				// Header values come from the first section row, which holds the earliest sweek
				// and sstarttime. The loop then moves the cursor through all rows of the group.
				sclasslist = new String[cs4.getCount()];
				stimelist = new String[cs4.getCount()];
				for (int kk = 0; kk < cs4.getCount(); kk++) {
					// etime is reassigned on every pass, so after the loop it holds the last
					// section's end. With sections "0900"–"1000" and "1000"–"1100" the row shows
					// "(09:00 ~ 11:00)".
					etime = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);
					String stime1 = cs4.getString(3).substring(0, 2) + ":" + cs4.getString(3).substring(2, 4);
					String etime1 = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);
					sclasslist[kk] = cs4.getString(0);
					stimelist[kk] = stime1 + " ~ " + etime1;
					cs4.moveToNext();
				}

				if (!cd.equals(classid)) {
					cd = classid;
				}

				// Grouped rows get gubun "2". The click handler passes this as "cgubun", and the
				// section arrays as "classids"/"sclass" and "stime".
				Feed oItem = new Feed(classid, classname,

						nweek, "(" + stime + " ~ " + etime + ")", sclass,
						"2", sclasslist, 0, wday, sclasslist, stimelist);

				m_orders.add(oItem);

			}
			cs4.close();
			cs2.moveToNext();

		}

		cs2.close();
		db.close();

		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.csubitem, m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();

		// The handler posts the scroll 50 ms later, so the ListView has a chance to take the new
		// adapter before setSelection runs.
		ppos = firsti;
		handler.sendEmptyMessageDelayed(0, 50);

	}

	/**
	 * Sends all course codes from roll_book_subject to the server and stores the returned per-week
	 * class times and attendance settings in classtime2, classtime3 and moption4. It also rebuilds
	 * the shared Xidstory_main.m_time list.
	 */
	public void getclasstime2() {
		if (Xidstory_main.psokchk.equals("1")) {
			return;
		}

		// Once m_time has entries, later calls send nothing, so the data is fetched again only
		// after that list is cleared or replaced by an empty one.
		if (Xidstory_main.m_time != null && Xidstory_main.m_time.size() != 0) {

			Log.e("classtiem", "있어서취소");
			return;
		}

		String j_key1 = "";

		String getmainurl = Xidstory_main.MainURL(getApplicationContext(), "");
		String opurl = getmainurl + "classtime2";

		RequestParams param = new RequestParams();

		JSONObject jso = new JSONObject();

		try {
			SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			// Joins every course code with commas for the "dclass" field: rows "A", "B", "C" give
			// "A,B,C". An empty table sends "" and leaves clist as it was.
			Cursor cs = db.rawQuery("select scode from roll_book_subject", null);
			cs.moveToFirst();
			String classtext = "";

			if (cs.getCount() > 0) {

				classtext = cs.getString(0);
				clist = new String[cs.getCount()];
				for (int i = 0; i < cs.getCount(); i++) {
					if (i == 0) {
						classtext = cs.getString(0);
					} else {
						classtext = classtext + "," + cs.getString(0);
					}

					clist[i] = cs.getString(0);

					cs.moveToNext();
				}
			}
			cs.close();
			db.close();

			jso.put("dclass", classtext);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			j_key1 = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		Log.e("jso", jso.toString());
		param.put("key", j_key1);

		AsyncHttpClient client = new AsyncHttpClient();

		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25 * 1000);
		client.post(opurl, param, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String j_key1 = "";
				if (responseBody != null) {
					try {
						j_key1 = shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (j_key1.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("classtime2", j_key1);
				String gubun;
				JSONObject jList;
				JSONArray jList1;
				JSONObject jsonObj;
				try {
					if (true) {
						jsonObj = new JSONObject(j_key1);

						jList = jsonObj.getJSONObject("xidedu");

						gubun = jList.getString("xmsg");

						if (gubun.toString().equals("NoLogin")) {

							if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
								Xidstory_main.logouttime = System.currentTimeMillis();
								Intent intent = new Intent(getApplicationContext(), loginActivity.class);
								intent.putExtra("mode", "prelogin");
								startActivity(intent);
							}

						}

						if (gubun.toString().equals("Ok")) {
							// m_time is replaced before the rows are read, so it ends up holding
							// only entries whose is_interlock is "1". A reply with none of them
							// leaves it empty, and the next call requests again.
							Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);

							JSONObject jsonObjs = jsonObj.getJSONObject("rollbooksang");
							SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
							// The drops and creates run before the transaction starts, so a reply
							// that fails later still leaves both tables recreated and empty.
							db.execSQL("drop table if exists classtime2");
							db.execSQL(
									"create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
											+ "sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,"
											+ "rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,"
											+ "week_attend_detail TEXT);");
							db.execSQL("drop table if exists classtime3");
							db.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
									+ "sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,"
									+ "rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,"
									+ "week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);");
							// Every classtime2, classtime3 and moption4 write below is committed
							// together once all courses have been processed. A reply that stops
							// processing rolls them back, and the cursor and database are closed.
							db.beginTransaction();
							Cursor cs3 = db.rawQuery("select scode,sdcode from roll_book_subject", null);
							try {
							cs3.moveToFirst();

							for (int k = 0; k < cs3.getCount(); k++) {
								// The reply object must contain an array for every course code in
								// roll_book_subject. A missing key throws JSONException, which
								// ends the loop and reaches the finally block.
								jList1 = jsonObjs.getJSONArray(cs3.getString(0));

								for (int j = 0; j < jList1.length(); j++) {

									String sweek = jList1.getJSONObject(j).getString("sugang_week_info_num");
									String sdate2 = jList1.getJSONObject(j).getString("rdate");

									sdate2 = Xidstory_main.maindatechk(sdate2);

									String	stime2 = jList1.getJSONObject(j).getString("rstime");

									String		etime2 = jList1.getJSONObject(j).getString("retime");

									String		sorder2 = jList1.getJSONObject(j).getString("sugang_order");

									String		policy = jList1.getJSONObject(j).getString("week_attend_policy");

									String		bigo = jList1.getJSONObject(j).getString("week_attend_detail");

									String		interlock = jList1.getJSONObject(j).getString("is_interlock");

									// An is_interlock of "0" or "1" gets a classtime3 row that
									// also records the course's sdcode. Any other value makes the
									// entry be skipped entirely.
									if (interlock.equals("0") || interlock.equals("1")) {
										if (bigo == null) {
											bigo = "0,0,0,0,0,0,0,0,0,0,0,0";
										}
										if (bigo != null) {
											// String.split drops trailing empty strings, so
											// "1,,,,,,,,,,," counts as one part and is replaced by
											// twelve zeros. Any value with fewer than twelve parts
											// is replaced the same way.
											if (bigo.split(",").length < 12) {
												bigo = "0,0,0,0,0,0,0,0,0,0,0,0";
											}
										}

										db.execSQL("insert into classtime3(sugang_code,sugang_week_info_num,"
												+ "rdate,rstime,retime,sugang_order,week_attend_policy,"
												+ "week_attend_detail,is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);",
												new Object[] { cs3.getString(0), sweek, sdate2, stime2, etime2, sorder2,
														policy, bigo, interlock, cs3.getString(1) });
									}

									// Interlocked entries also update the in-memory m_time list,
									// the classtime2 row for the week and the course's moption4
									// settings.
									if (interlock.equals("1")) {

										if (bigo == null) {
											bigo = "0,0,0,0,0,0,0,0,0,0,0,0";
										}
										if (bigo != null) {
											if (bigo.split(",").length < 12) {
												bigo = "0,0,0,0,0,0,0,0,0,0,0,0";
											}
										}

										EditTimeClass oItem = new EditTimeClass(cs3.getString(0), sweek, sdate2,
												stime2, etime2, sorder2, policy, bigo);
										Xidstory_main.m_time.add(oItem);

										// classtime2 is keyed by sugang_week_info_num alone. A
										// repeated week number updates the date, times, policy and
										// detail, but keeps the course code and order from the
										// first insert.
										Cursor cs5 = db.rawQuery(
												"select * from classtime2 where sugang_week_info_num=?",
												new String[] { sweek });
										cs5.moveToFirst();

										if (cs5.getCount() == 0) {

											db.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,"
													+ "rdate,rstime,retime,sugang_order,week_attend_policy,"
													+ "week_attend_detail) values(?,?,?,?,?,?,?,?);",
													new Object[] { cs3.getString(0), sweek, sdate2, stime2, etime2,
															sorder2, policy, bigo });
										} else {

											db.execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?"
													+ ",week_attend_detail=? where sugang_week_info_num=?",
													new Object[] { sdate2, stime2, etime2, policy, bigo, sweek });

										}
										cs5.close();

										// the twelve attendance policy values stored per course in moption4
										String[] myar = bigo.split(",");
										String b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11;

										// bigo has at least twelve parts at this point, so indexes
										// 0 to 11 are always present. Any parts after the twelfth
										// are ignored.
										b0 = myar[0];
										b1 = myar[1];
										b2 = myar[2];
										b3 = myar[3];
										b4 = myar[4];

										b5 = myar[5];
										b6 = myar[6];
										b7 = myar[7];
										b8 = myar[8];
										b9 = myar[9];

										b10 = myar[10];
										b11 = myar[11];

										Cursor cs4 = db.rawQuery("select * from moption4 where okey=?",
												new String[] { cs3.getString(0) });
										cs4.moveToFirst();

										// An upsert keyed by course code: several interlocked
										// weeks of one course each overwrite the same row, so the
										// last one in the array decides the stored values.
										if (cs4.getCount() == 0) {
											db.execSQL(

													"insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,"
															+ "ovalue8,ovalue9,ovalue10,ovalue11,ovalue12)" + " values"
															+ "(?,?,?,?,?,?,?,?,?,?,?,?,?);",
													new Object[] { cs3.getString(0), b0, b1, b2, b3, b4, b5, b6, b7,
															b8, b9, b10, b11 });
										} else {

											db.execSQL(
													"update  moption4 set ovalue1=?,"
															+ "ovalue2=?," + "ovalue3=?," + "ovalue4=?," + "ovalue5=?,"
															+ "ovalue6=?," + "ovalue7=?," + "ovalue8=?," + "ovalue9=?,"
															+ "ovalue10=?," + "ovalue11=?," + "ovalue12=?"
															+ " where okey=?;",
													new Object[] { b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11,
															cs3.getString(0) });

										}
										cs4.close();
									}
								}
								cs3.moveToNext();
							}
							db.setTransactionSuccessful();
							} finally {
							cs3.close();
							db.endTransaction();
							db.close();
							}
						}
					}

				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}

			}
		});

	}

	/**
	 * Builds the list from roll_book_subject. With mode "1" and Xidstory_main.totclass equal to 0
	 * it shows every section as its own row; otherwise it shows one row per sdcode group, as
	 * listshow_stu does.
	 */
	public void listshow() {

		m_orders = new ArrayList<Feed>(1);
		m_orders.clear();
		Calendar c = Calendar.getInstance();
		int dayofweek = c.get(Calendar.DAY_OF_WEEK) - 1;
		int firsti = -1;
		// Ungrouped mode: rows follow weekday and start-time order, and row index i is both the
		// list position and the scroll target.
		if (Xidstory_main.totclass == 0 && gubun.equals("1")) {
			db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			Cursor cs2 = db.rawQuery(

					"select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",
					null);
			cs2.moveToFirst();

			String cd = "";
			int roomcount = 0;

			// roomcount counts sdcode changes between consecutive rows. Codes X, X, Y, X give
			// counts 1, 1, 2, 3, so the backgrounds are classon3, classon3, classon, classon3.
			for (int i = 0; i < cs2.getCount(); i++) {
				String wday = cs2.getString(2);
				String stime = cs2.getString(3).substring(0, 2) + ":" + cs2.getString(3).substring(2, 4);
				String etime = cs2.getString(4).substring(0, 2) + ":" + cs2.getString(4).substring(2, 4);

				if (Integer.parseInt(wday) == dayofweek && firsti == -1) {
					firsti = i;
				}

				String nweek = "";

				if (wday.equals("1"))
					nweek = getText(R.string.sub3_string1).toString();
				if (wday.equals("2"))
					nweek = getText(R.string.sub3_string2).toString();
				if (wday.equals("3"))
					nweek = getText(R.string.sub3_string3).toString();
				if (wday.equals("4"))
					nweek = getText(R.string.sub3_string4).toString();
				if (wday.equals("5"))
					nweek = getText(R.string.sub3_string5).toString();
				if (wday.equals("6"))
					nweek = getText(R.string.sub3_string6).toString();
				if (wday.equals("7"))
					nweek = getText(R.string.sub3_string7).toString();

				sclasslist = new String[1];
				stimelist = new String[1];
				sclasslist[0] = cs2.getString(0);
				stimelist[0] = stime + " ~ " + etime;
				// a new sdcode starts another group, which alternates the row background
				if (!cd.equals(cs2.getString(6))) {
					cd = cs2.getString(6);
					roomcount++;
				}

				Feed oItem = new Feed(cs2.getString(0), cs2.getString(1),

						nweek, "(" + stime + " ~ " + etime + ")",
						cs2.getString(5), "1", sclasslist, roomcount, wday, sclasslist, stimelist);

				Log.e("sweek", cs2.getString(1) + ":" + wday);
				m_orders.add(oItem);

				cs2.moveToNext();

			}

			cs2.close();
			db.close();

		} else {
			// Grouped mode gives each Feed count 0, so here the background does not alternate.
			db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			Cursor cs2 = db.rawQuery(
					"select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",
					null);
			cs2.moveToFirst();

			String cd = "";

			// Same per-group logic as listshow_stu, but reading roll_book_subject instead of the
			// student table.
			for (int i = 0; i < cs2.getCount(); i++) {

				Cursor cs4 = db.rawQuery(
						"select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' and sdcode=? order by sweek,sstarttime",
						new String[] { cs2.getString(0) });
				cs4.moveToFirst();

				if (cs4.getCount() == 1) {

					String wday = cs4.getString(2);
					String stime = cs4.getString(3).substring(0, 2) + ":" + cs4.getString(3).substring(2, 4);
					String etime = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);

					if (Integer.parseInt(wday) == dayofweek && firsti == -1) {
						firsti = i;
					}

					String nweek = "";

					if (wday.equals("1"))
						nweek = getText(R.string.sub3_string1).toString();
					if (wday.equals("2"))
						nweek = getText(R.string.sub3_string2).toString();
					if (wday.equals("3"))
						nweek = getText(R.string.sub3_string3).toString();
					if (wday.equals("4"))
						nweek = getText(R.string.sub3_string4).toString();
					if (wday.equals("5"))
						nweek = getText(R.string.sub3_string5).toString();
					if (wday.equals("6"))
						nweek = getText(R.string.sub3_string6).toString();
					if (wday.equals("7"))
						nweek = getText(R.string.sub3_string7).toString();

					sclasslist = new String[1];
					stimelist = new String[1];
					sclasslist[0] = cs4.getString(0);
					stimelist[0] = stime + " ~ " + etime;
					if (!cd.equals(cs4.getString(0))) {
						cd = cs4.getString(0);
					}

					Feed oItem = new Feed(cs4.getString(0), cs4.getString(1),

							nweek, "(" + stime + " ~ " + etime + ")",
							cs4.getString(5), "1", sclasslist, 0, wday, sclasslist, stimelist);

					Log.e("sweek", cs4.getString(1) + ":" + wday);

					m_orders.add(oItem);

				} else {

					String classid = cs4.getString(0);
					String classname = cs4.getString(1);

					String wday = cs4.getString(2);

					String stime = cs4.getString(3).substring(0, 2) + ":" + cs4.getString(3).substring(2, 4);
					String etime = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);
					String sclass = cs4.getString(5);

					if (Integer.parseInt(wday) == dayofweek && firsti == -1) {
						firsti = i;
					}
					String nweek = "";

					if (wday.equals("1"))
						nweek = getText(R.string.sub3_string1).toString();
					if (wday.equals("2"))
						nweek = getText(R.string.sub3_string2).toString();
					if (wday.equals("3"))
						nweek = getText(R.string.sub3_string3).toString();
					if (wday.equals("4"))
						nweek = getText(R.string.sub3_string4).toString();
					if (wday.equals("5"))
						nweek = getText(R.string.sub3_string5).toString();
					if (wday.equals("6"))
						nweek = getText(R.string.sub3_string6).toString();
					if (wday.equals("7"))
						nweek = getText(R.string.sub3_string7).toString();

					sclasslist = new String[cs4.getCount()];
					stimelist = new String[cs4.getCount()];
					// As in listshow_stu, etime ends as the last section's end time, so the row
					// spans from the first start to the last end.
					for (int kk = 0; kk < cs4.getCount(); kk++) {
						etime = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);
						String stime1 = cs4.getString(3).substring(0, 2) + ":" + cs4.getString(3).substring(2, 4);
						String etime1 = cs4.getString(4).substring(0, 2) + ":" + cs4.getString(4).substring(2, 4);
						sclasslist[kk] = cs4.getString(0);
						stimelist[kk] = stime1 + " ~ " + etime1;
						cs4.moveToNext();
					}

					if (!cd.equals(classid)) {
						cd = classid;
					}

					Feed oItem = new Feed(classid, classname,

							nweek, "(" + stime + " ~ " + etime + ")", sclass,
							"2", sclasslist, 0, wday, sclasslist, stimelist);

					m_orders.add(oItem);

				}
				cs4.close();
				cs2.moveToNext();
			}

			cs2.close();
			db.close();

		}

		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.csubitem, m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();

		ppos = firsti;
		handler.sendEmptyMessageDelayed(0, 50);

	}

	/**
	 * Chooses the detail screen from two things: whether studentgubun is 0 or 2, and the current
	 * gubun mode. Each target receives the extras it reads, plus the row's classid and classname
	 * added at the end.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			if (m_adapter == null) {
				return;
			}

			Feed it = m_adapter.getItem(position);
			Intent intent = null;

			// A studentgubun other than 0 and 2 uses the first set of targets. Modes "1" and "3"
			// pass the row's section codes and time lists as "sclass" and "stime".
			if (Xidstory_main.studentgubun != 0 && Xidstory_main.studentgubun != 2) {
				if (gubun.equals("1")) {
					intent = new Intent(getApplicationContext(), chsangstu2.class);
					intent.putExtra("gubun", gubun);
					intent.putExtra("sclass", it.getclist());
					intent.putExtra("stime", it.gettlist());
					intent.putExtra("timet", it.getstime());

				} else if (gubun.equals("2")) {
					intent = new Intent(getApplicationContext(), sub22.class);
					intent.putExtra("gubun", gubun);
				} else if (gubun.equals("3")) {
					intent = new Intent(getApplicationContext(), sangsenew2.class);
					intent.putExtra("gubun", "indi");
					intent.putExtra("roomno", "0");
					intent.putExtra("uid", Xidstory_main.xidid);
					intent.putExtra("uname", Xidstory_main.xidname);
					intent.putExtra("sclass", it.getclist());
					intent.putExtra("stime", it.gettlist());
				}
			} else {

				// For studentgubun 0 or 2, modes "1", "2" and "3" pass the row kind as "cgubun"
				// and its section codes as "classids". Mode "11" opens the individual view with
				// "indi_profess".
				if (gubun.equals("1")) {

					intent = new Intent(getApplicationContext(), sub12.class);
					intent.putExtra("gubun", gubun);
					intent.putExtra("cgubun", it.getgubun());
					intent.putExtra("classids", it.getclassids());
					intent.putExtra("timet", it.getstime());

					Log.e("roomno11", it.getclassids()[0]);

				} else if (gubun.equals("2")) {

					intent = new Intent(getApplicationContext(), sub22.class);
					intent.putExtra("gubun", gubun);
					intent.putExtra("cgubun", it.getgubun());
					intent.putExtra("classids", it.getclassids());
					intent.putExtra("timet", it.getstime());

				} else if (gubun.equals("3")) {

					intent = new Intent(getApplicationContext(), sub32.class);
					intent.putExtra("gubun", gubun);
					intent.putExtra("cgubun", it.getgubun());
					intent.putExtra("classids", it.getclassids());
					intent.putExtra("timet", it.getstime());

					Log.e("clasu", Integer.toString(it.getclassids().length));

				} else if (gubun.equals("11")) {

					intent = new Intent(getApplicationContext(), sangsenew2.class);
					intent.putExtra("gubun", "indi_profess");
					intent.putExtra("roomno", "0");
					intent.putExtra("uid", Xidstory_main.xidid);
					intent.putExtra("uname", Xidstory_main.xidname);
					intent.putExtra("sclass", it.getclist());
					intent.putExtra("stime", it.gettlist());
				}

			}

			// A mode with no match, such as "11" in the first set, leaves intent null, and the tap
			// does nothing.
			if (intent == null) {
				return;
			}
			intent.putExtra("classid", it.getclassid());
			intent.putExtra("classname", it.getclassname());

			startActivity(intent);
		}
	};

	/**
	 * One displayed row. wday holds the localized weekday name and windex the raw sweek digit
	 * compared with today. stime is the already parenthesized time range, gubun is "1" for a
	 * single section or "2" for a group, and count drives the background parity.
	 */
	class Feed {
		private String classid, classname, wday, stime, sclass, gubun;
		private String[] classids;
		private int count;
		private String windex;
		private String[] clist;
		private String[] tlist;

		/**
		 * The list builders pass the same array as classids and clist, so changing one array's
		 * contents changes both.
		 */
		public Feed(String classid, String classname, String wday, String stime, String sclass, String gubun,
				String[] classids, int count, String windex, String[] clist, String[] tlist) {
			this.classid = classid;
			this.classname = classname;
			this.wday = wday;
			this.stime = stime;
			this.sclass = sclass;
			this.gubun = gubun;
			this.classids = classids;
			this.count = count;
			this.windex = windex;
			this.clist = clist;
			this.tlist = tlist;

		}

		public String getclassid() {
			return classid;
		}

		public String getclassname() {
			return classname;
		}

		public String getwday() {
			return wday;
		}

		public String getstime() {
			return stime;
		}

		public String getsclass() {
			return sclass;
		}

		public String getgubun() {
			return gubun;
		}

		public String[] getclassids() {
			return classids;
		}

		public int getcount() {
			return count;
		}

		public String getwindex() {
			return windex;
		}

		public String[] getclist() {
			return clist;
		}

		public String[] gettlist() {
			return tlist;
		}

		public void setclassid(String classid) {
			this.classid = classid;
		}

		public void setclassname(String classname) {
			this.classname = classname;
		}

		public void setwday(String wday) {
			this.wday = wday;
		}

		public void setstime(String stime) {
			this.stime = stime;
		}

		public void setsclass(String sclass) {
			this.sclass = sclass;
		}

		public void setgubun(String gubun) {
			this.gubun = gubun;
		}

		public void setclassids(String[] ids) {
			this.classids = ids;
		}

		public void setcount(int count) {
			this.count = count;
		}

		public void setwindex(String windex) {
			this.windex = windex;
		}

		public void setclist(String[] clist) {
			this.clist = clist;
		}

		public void settlist(String[] tlist) {
			this.tlist = tlist;
		}

	}

	/**
	 * Binds Feed rows to the csubitemdetail layout. getView inflates that layout itself, so the
	 * layout id given to the constructor is not used for the rows it draws.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {
		/**
		 * The same list object given to the base adapter, so items.get and the adapter's own count
		 * see the same rows.
		 */
		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			Feed iitem = items.get(position);

			// A recycled view is reused as it is, so every visual property set below must be set
			// on both branches to avoid showing an earlier row's state.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.csubitemdetail, null);
			}

			if (iitem != null) {

				TextView prime = (TextView) v.findViewById(R.id.nametext);
				TextView stext = (TextView) v.findViewById(R.id.jutext);
				LinearLayout lineo = (LinearLayout) v.findViewById(R.id.mainline);

				if (prime != null) {

					prime.setText(iitem.getclassname());
					String cid = iitem.getclassid();
					String[] splite = cid.split("-");
					String temp = null;
					if (splite.length == 6) {
						temp = splite[3];
					}

					// Produces, for example, "Math (3" + main_string1 + ")\n(09:00 ~ 10:00)". The
					// span starts at index 1, so the leading space keeps the default color and the
					// rest of the appended text is grey.
					String sptext = " (" + iitem.getsclass() + getText(R.string.main_string1).toString() + ")" + "\n"
							+ iitem.getstime();

					SpannableStringBuilder sp2 = new SpannableStringBuilder(sptext);

					sp2.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, sptext.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					prime.append(sp2);

					if (iitem.getgubun().equals("3")) {
						prime.setText(iitem.getstime());
					}
				}
				if (lineo != null) {
					// An even count selects classon and an odd count selects classon3; rows from
					// the grouped builders all have count 0.
					if (iitem.getcount() % 2 == 0) {
						lineo.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon));
					} else {
						lineo.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon3));
					}

				}

				if (stext != null) {
					stext.setText(iitem.getwday());
				}

				LinearLayout lines0 = (LinearLayout) v.findViewById(R.id.line0);
				LinearLayout lines1 = (LinearLayout) v.findViewById(R.id.line1);
				LinearLayout lines2 = (LinearLayout) v.findViewById(R.id.line2);
				// Only line1 is checked for null, so the layout must also contain line0 and line2.
				// Both branches set a color because recycled views would otherwise keep the
				// previous row's highlight.
				if (lines1 != null) {
					Calendar c = Calendar.getInstance();
					int dayofweek = c.get(Calendar.DAY_OF_WEEK) - 1;

					// highlight the classes held today
					if (iitem.getwindex().equals(Integer.toString(dayofweek))) {
						lines0.setBackgroundColor(Color.parseColor("#E6FFFF"));
						lines1.setBackgroundColor(Color.parseColor("#E6FFFF"));
						lines2.setBackgroundColor(Color.parseColor("#E6FFFF"));
					} else {
						lines0.setBackgroundColor(Color.parseColor("#FFFFFF"));
						lines1.setBackgroundColor(Color.parseColor("#FFFFFF"));
						lines2.setBackgroundColor(Color.parseColor("#FFFFFF"));
					}
				}

			}
			return v;
		}
	}

	/**
	 * Returns false, so a touch passed here is not consumed and normal handling continues.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

}
