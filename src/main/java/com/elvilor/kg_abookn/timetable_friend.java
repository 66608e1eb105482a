/*
 * Shows another user's timetable, named by the sharer_id and sharer_name intent extras, as a
 * week-by-week ViewPager. When those extras are present, onCreate calls timetable_share. That
 * method posts an encrypted JSON holding the sharer and follower ids. On an "Ok" reply it rebuilds
 * the newtimetablef table in the xid_menu database from the returned time_table array. Only once
 * that table is committed does it attach the PagerAdapter and jump to page 500, so week fragments
 * are requested after the rows exist. A broadcast receiver registered in onCreate and removed in
 * onDestroy steps the pager one week back or forward.
 */
package com.elvilor.kg_abookn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timetable_friend extends FragmentActivity{

	private Context _context;
	TextView maintext;
	static Button backbutton;
	LinearLayout centermainline2,centermainline3;

	//공용변수
	static ViewPager pager;                   //pager
	static Calendar cc = Calendar.getInstance();
	static int startchk = 0;
	kisa shinc;

	/**
	 * tno holds the page last selected in the pager; 500 is the page PagerAdapter maps to the
	 * current week.
	 */
	int tno=500,sno = 500,bno=500;

	/**
	 * Replaced by a new adapter in onCreate; the pager receives it only after a successful share
	 * reply.
	 */
	FragmentStatePagerAdapter adapter_t = new PagerAdapter(getSupportFragmentManager());

	/**
	 * Static, so these values outlive the activity instance; onCreate overwrites the sharer fields
	 * from the extras when they are present.
	 */
	static String sharer_id = "", sharer_name="",chkcellstr ="";

	static String mode = "timetable";
	public static PersistentCookieStore TimeCookieStore;
	static ListView mylistview;

	/**
	 * Reuses a single Toast, so a quick second message replaces the shown text instead of queueing
	 * another toast.
	 */
	public void toastshow(String msg) {

		if (t == null) {
			t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.show();

	}

	Toast t = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.timetable_friend);

		// toPlatformInsets yields android.graphics.Insets, which needs API 29, so the root view is
		// padded by the system bars only from Q onward.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}

		//각종 초기화
		backbutton = (Button) findViewById(R.id.backbutton);
		maintext = (TextView) findViewById(R.id.maintext);
		centermainline2 = (LinearLayout) findViewById(R.id.centermainline2);
		centermainline3 = (LinearLayout) findViewById(R.id.centermainline3);
		mylistview = (ListView) findViewById(R.id.mlist);

		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shinc = new kisa();
		startchk = 0;
		adapter_t = new PagerAdapter
				(getSupportFragmentManager());
		bno = 500;


		cc = Calendar.getInstance();
		pager = (ViewPager) findViewById(R.id.pager);
		// Only page selection is tracked; the scroll callbacks are left empty.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				tno = arg0;
				Log.e("tno",Integer.toString(tno));

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// These statics keep values from any earlier instance, so they are reset to the timetable
		// view with the pager visible.
		mode = "timetable";
		pager.setVisibility(View.VISIBLE);
		centermainline3.setVisibility(View.GONE);


		// The three-argument registerReceiver exists from O, and RECEIVER_NOT_EXPORTED keeps other
		// apps from delivering this action.
		IntentFilter filter = new IntentFilter("com.xidsys.timetable.friend");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			registerReceiver(XidCallReceiver, filter, RECEIVER_NOT_EXPORTED);
		}

		// Without extras no request is sent and the pager never gets an adapter, so it stays
		// empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sharer_name = extras.getString("sharer_name");
			sharer_id = extras.getString("sharer_id");

			maintext.setText(sharer_name+"의 시간표");
			timetable_share();
		}

	}





	//	----------------------------------------------------------------



	// 이전/다음 주로 페이지 이동
	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// "back" moves one page (one week) earlier and "forw" one page later, animated;
			// ViewPager clamps the index to 0..999, and any other value does nothing.
			String cmd		= intent.getExtras().getString("gubun");
			if(cmd.equals("back")){
				pager.setCurrentItem(pager.getCurrentItem()-1,true);
			}
			else if (cmd.equals("forw")){
				pager.setCurrentItem(pager.getCurrentItem()+1,true);
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Matches the SDK check used at registration, so the receiver is only unregistered when it
		// was registered.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			unregisterReceiver(XidCallReceiver);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;




	}

	@Override
	public void onResume() {

		super.onResume();
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Maps each page to a week relative to today; position 500 is this week, and each step adds or
	 * removes 7 days.
	 */
	class PagerAdapter extends FragmentStatePagerAdapter {
		private int pageCount;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// 500번째 페이지가 이번 주, 한 페이지당 7일
			Calendar c = Calendar.getInstance();
			// Worked example: position 498 gives 7*(498-500) = -14, so the page's date is two
			// weeks before today; position 501 gives +7 days.
			c.add(Calendar.DATE, 7*(position-500));
			// Builds a zero-padded yyyyMMdd string; MONTH is 0-based, hence the +1.
			String date =  String.format("%04d", c.get(Calendar.YEAR))
					+ String.format("%02d", c.get(Calendar.MONTH)+1)
					+ String.format("%02d", c.get(Calendar.DAY_OF_MONTH))
					;

			return timetable_t_fragment2.newInstance(date);
		}


		@Override
		public int getCount() {
			// 총개수를 알려줌
			return 1000;
		}

	}

	public void timetable_share() {

		// When psokchk is "1" the method returns before any request is made.
		if (Xidstory_main.psokchk.equals("1")) {
			return;
		}

		String link = "";
		link = Xidstory_main.MainURL(getApplicationContext(), "") + "e_c_new/" + "timetable_sharerid";

		String enurl = "";
		// Failures from put are swallowed, so the payload can lack a key rather than abort the
		// call.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sharer_id",sharer_id);
			jsonObject.put("follower_id",Xidstory_main.xidid);
		}
		catch (Exception e2) {
		}

		// If encryption throws, enurl stays "" and that empty key is still posted.
		try {
			enurl = shinc.sencrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.put("key", enurl);

		AsyncHttpClient client = new AsyncHttpClient();

		// Uses the main cookie store so the session cookies set at login go with this request; the
		// timeout is 25 seconds.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(link, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int Statuscode, Header[] headers, byte[] responseData) {
				String dec_res = "";

				// A null body leaves dec_res as "", which shows the toast below; the JSONObject
				// parse then throws and is caught at the end.
				if(responseData !=null){

					try {
						dec_res = shinc.sdecrypt(new String(responseData));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}

				if (dec_res.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("down", dec_res);

				String myxmsg = "";

				try {

					JSONObject jObject = new JSONObject(dec_res);
					JSONObject jData = jObject.getJSONObject("xidedu");
					myxmsg = jData.getString("xmsg");

					// The login screen opens at most once per 10 seconds through the shared
					// logouttime: two NoLogin replies 4 s apart open it once.
					if (myxmsg.toString().equals("NoLogin")) {
						if (System.currentTimeMillis() - Xidstory_main.logouttime > 10 * 1000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent i = new Intent(getApplicationContext(), loginActivity.class);
							i.putExtra("mode","prelogin");
							startActivity(i);
						}
					}


					if (myxmsg.toString().equals("Ok")) {

						//여기에 성공시 이벤트 작성
						JSONObject jdata1 = jObject.getJSONObject("result");
						JSONArray jarray1 = jdata1.getJSONArray("time_table");
						int jmax = jarray1.length();

						SQLiteDatabase tSqlDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE,null);
						// Dropping before creating makes each successful reply fully replace the
						// previously stored shared timetable.
						tSqlDB.execSQL("drop table if exists newtimetablef");
						tSqlDB.execSQL("create table if not exists " + "newtimetablef" +
								"(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
								"sugang_code TEXT," +
								"sugang_name TEXT," +
								"professor_id TEXT," +
								"professor_name TEXT," +
								"class_room TEXT," +
								"sugang_week_info_num TEXT," +
								"sugang_string_time TEXT," +
								"sugang_starttime TEXT," +
								"sugang_endtime TEXT," +
								"sugang_order_date TEXT," +
								"day TEXT," +
								"sugang_order TEXT,"+
								"modi TEXT);");
						// All inserts commit together; if a getString throws partway,
						// setTransactionSuccessful is skipped and endTransaction rolls them back,
						// leaving the freshly created table empty.
						tSqlDB.beginTransaction();
						try { // a reply lacking a key still ends the transaction and closes the database
						for (int i=0;i<jmax;i++) {
							// Orders 1 to 19 are probed for each course, and an order produces a
							// row only when its _date key exists.
							for (int order=1;order<20;order++) {
								if (jarray1.getJSONObject(i).has("sugang_order_"+Integer.toString(order)+"_date")) {
									String sugang_starttime = jarray1.getJSONObject(i).getString("sugang_starttime");
									String sugang_endtime = jarray1.getJSONObject(i).getString("sugang_endtime");
									String class_room = jarray1.getJSONObject(i).getString("class_room");

									String sugang_order = jarray1.getJSONObject(i).getString("sugang_order_"+Integer.toString(order));
									String sugang_order_date = jarray1.getJSONObject(i).getString("sugang_order_"+Integer.toString(order)+"_date");

									String sugang_order_modify_date = jarray1.getJSONObject(i).getString("sugang_order_"+Integer.toString(order)+"_modify_date");
									String sugang_order_modify_stime = jarray1.getJSONObject(i).getString("sugang_order_"+Integer.toString(order)+"_modify_stime");
									String sugang_order_modify_etime = jarray1.getJSONObject(i).getString("sugang_order_"+Integer.toString(order)+"_modify_etime");
									String sugang_order_modify_room = jarray1.getJSONObject(i).getString("sugang_order_"+Integer.toString(order)+"_modify_room");

									String gubun_modi = "0";
									// "00000000" means the session was not moved, so its regular
									// date is kept and modi stays "0". Any other value sets modi
									// to "1" and keeps only characters 4..8 (the MMdd part of a
									// yyyyMMdd value).
									if (!sugang_order_modify_date.equals("00000000")) {
										gubun_modi = "1";
										if (sugang_order_modify_date.length()>4) {
											sugang_order_modify_date = sugang_order_modify_date.substring(4,8);
										}
									}
									else {
										sugang_order_modify_date = sugang_order_date;
									}
									// A "0000" override time falls back to the course's regular
									// start or end time.
									if (sugang_order_modify_stime.equals("0000")) {
										sugang_order_modify_stime = sugang_starttime;
									}
									if (sugang_order_modify_etime.equals("0000")) {
										sugang_order_modify_etime = sugang_endtime;
									}
									// A JSON null read with getString arrives as the text "null",
									// so only a real room string overrides class_room.
									if  (!(sugang_order_modify_room==null) && !sugang_order_modify_room.equals("null")) {
										class_room = sugang_order_modify_room;
									}

									// A date of "0000" or "null" marks an empty slot, and no row
									// is written for it.
									if (sugang_order_modify_date.equals("0000") || sugang_order_modify_date.equals("null")) {
										// 비어있는 시간
									} else {
										// The day column stores the course's index i, the
										// sugang_order column stores the order number, and
										// sugang_week_info_num receives the sugang_order_N value.
										String insert_query = "insert into newtimetablef(sugang_code,sugang_name,professor_id,professor_name,class_room,sugang_week_info_num,sugang_string_time,sugang_starttime,sugang_endtime,sugang_order_date,day,sugang_order,modi ) values(?,?,?,?,?,?,?,?,?,?,?,?,?);";
										tSqlDB.execSQL(insert_query, new Object[] {
												jarray1.getJSONObject(i).getString("sugang_code"),
												jarray1.getJSONObject(i).getString("sugang_name"),
												jarray1.getJSONObject(i).getString("professor_id"),
												jarray1.getJSONObject(i).getString("professor_name"),
												class_room,
												sugang_order,
												jarray1.getJSONObject(i).getString("sugang_string_time"),
												sugang_order_modify_stime,
												sugang_order_modify_etime,
												sugang_order_modify_date,
												Integer.toString(i),
												Integer.toString(order),
												gubun_modi });
										Log.e("TTTTT",insert_query);
									}
								}
							}

						}
						tSqlDB.setTransactionSuccessful();
						} finally {
						tSqlDB.endTransaction();
						tSqlDB.close();
						}

						// Page 500 is this week, and the jump is not animated.
						pager.setAdapter(adapter_t);
						pager.setCurrentItem(500,false);

					}

				}catch (JSONException e) { Log.e("shin",e.getMessage());}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// Called for connection failures and non-2xx responses; only a toast is shown.
				toastshow(getText(R.string.all_message2).toString());
			}
		});
	}

}
