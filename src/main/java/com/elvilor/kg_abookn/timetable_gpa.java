/*
 * Shows a student's grade history as an expandable list and lets them run a what-if GPA
 * calculation. get_my_gpa posts the user id to the server, rewrites the local time_gpa and
 * time_gpay tables from the reply, then rebuilds the static y_orders list. Group 0 is the editable
 * '학점계산' group, filled from time_gpa_temp and ending in a '더 입력하기' placeholder row; one read-only
 * group follows for each stored year and semester. MyExpandableListAdapter renders straight from
 * y_orders, and each edit in group 0 goes through savefeed, which rewrites time_gpa_temp and
 * recomputes that group's GPA and credit total. The adapter, list view and header text views are
 * static fields set in onCreate, and get_my_gpa's success path relies on them already being set.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timetable_gpa extends Activity implements View.OnTouchListener
{
    /**
     * Per-group expanded flag, 1 expanded and 0 collapsed, written by the listeners in
     * setListEvent and only when the array is non-null.
     */
    private int[] groupStatus;

	/**
	 * Dialog id that onCreateDialog turns into the spinner progress dialog.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	ProgressDialog dlgProgress;

	/**
	 * Static, so it is shared by every instance; the row click handlers call notifyDataSetChanged
	 * on it after changing y_orders.
	 */
	static MyExpandableListAdapter m_adapter;
	/**
	 * Reads groups and children straight from static y_orders on every call and keeps no copy, so
	 * changes to y_orders or to a group's KLIST appear after notifyDataSetChanged. The position
	 * parameters are named the other way round: in every method the first int is the group index
	 * into y_orders and the second indexes that group's KLIST.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		Context ctx;

		public MyExpandableListAdapter(Context ictx) {
			ctx = ictx;
		}

		public Object getChild(int childPosition, int groupPosition) {
			return y_orders.get(childPosition).getKLIST().get(groupPosition);
		}

		public long getChildId(int childPosition, int groupPosition) {
			return groupPosition;
		}

		/**
		 * The count includes group 0's trailing placeholder row, so that group always has at least
		 * one child.
		 */
		public int getChildrenCount(int childPosition) {
			return y_orders.get(childPosition).getKLIST().size();
		}

		public Object getGroup(int childPosition) {
			return y_orders.get(childPosition);
		}

		public int getGroupCount() {
			return y_orders.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Inflates a new view only when there is none to recycle, the same pattern getGroupView
		 * and getChildView use inline.
		 */
		public View getConvertView(View view, int layout) {
			LayoutInflater inflator;
			View vi;

			if (view == null) {
				inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflator.inflate(layout, null);
				return vi;
			} else {
				return view;
			}
		}

		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null){
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.timetable_gpa_header, null);
			}
			TextView nameText = (TextView)convertView.findViewById(R.id.nametext);
			TextView t2 = (TextView)convertView.findViewById(R.id.t2);
			TextView t4 = (TextView)convertView.findViewById(R.id.t4);

			TextView jetext = (TextView)convertView.findViewById(R.id.jetext);

			// Recycled header views keep their earlier visibility, so jetext is set explicitly
			// both ways: shown on the calculator header at position 0 and hidden on every other
			// group.
			if(groupPosition==0)
			{
				jetext.setVisibility(View.VISIBLE);
			}
			else
			{
				jetext.setVisibility(View.GONE);
			}

			GpaYFeed feeds = y_orders.get(groupPosition);
			// t2 and t4 are written only when nameText exists, so the layout is expected to carry
			// all three views together.
			if( nameText != null ) {
				nameText.setText(feeds.getVIEW_STRING());
				t2.setText(feeds.getJM_GPA());
				t4.setText(feeds.getJM_CREDIT());
			}
			return convertView;
		}

        /**
         * Binds one course row. Rows in the '학점계산' group get the name field te1, the grade spinner
         * te2 and the credit field te3; rows in other groups get three read-only text views.
         * Listeners are attached again on each bind, so they capture the GpaFeed currently shown
         * even when the row view is recycled.
         */
        public View getChildView(int childPosition, int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View vi = convertView;
            if (vi == null) {
                vi = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timetable_gpa_item, null);
            }

			// dlist is the group's live list, not a copy, so the tb1 handler adding to it changes
			// the group directly.
			ArrayList<GpaFeed> dlist = (ArrayList<GpaFeed>) y_orders.get(childPosition).getKLIST();
			final GpaFeed childFeed = (GpaFeed) dlist.get(groupPosition);
			final EditText te1 = (EditText) vi.findViewById(R.id.te1);
			final Spinner te2 = (Spinner) vi.findViewById(R.id.te2);
			final EditText te3 = (EditText) vi.findViewById(R.id.te3);

			// Name and credit edits are committed only when the field loses focus. savefeed then
			// recomputes from group 0 whatever index is passed.
			te1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus == false) {

						childFeed.setSUGANG_NAME(te1.getText().toString());
						savefeed(childPosition);
					}
				}
			});
			te3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus == false) {
						childFeed.setSUGANG_POINT(te3.getText().toString());
						savefeed(childPosition);
					}
				}
			});

            TextView nameText = (TextView) vi.findViewById(R.id.tt1);
			TextView scoreText = (TextView) vi.findViewById(R.id.tt2);
			TextView pointText = (TextView) vi.findViewById(R.id.tt3);
			Button tb1 = (Button) vi.findViewById(R.id.tb1);
			Button tb2 = (Button) vi.findViewById(R.id.tb2);

            if (nameText != null) {

				// The group title alone decides editability, so changing the '학점계산' label given in
				// get_my_gpa would turn group 0 read-only.
				if(y_orders.get(childPosition).getVIEW_STRING().equals("학점계산") )
				{
					// The spinner index is the stored score code: 0 blank, 1 A+ through 8 D, 9 F,
					// 10 P, 11 N. savefeed maps codes 1 to 8 onto 4.5 down to 1 and lets 0, 10 and
					// 11 count nothing, so this order must stay in step with savefeed.
					String[] items = new String[]{" ","A+","A","B+","B","C+","C","D+","D","F","P","N"};
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(timetable_gpa.this, R.layout.list_item, items);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					te2.setAdapter(adapter);

					te2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// The index is stored as a string code and the totals are recalculated
							// at once.
							childFeed.setSUGANG_SCORE(Integer.toString(position));
							Log.e("item", "SELECTED"+Integer.toString(position));
							savefeed(childPosition);
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});

					te1.setVisibility(View.VISIBLE);
					te2.setVisibility(View.VISIBLE);
					te3.setVisibility(View.VISIBLE);

					nameText.setVisibility(View.GONE);
					scoreText.setVisibility(View.GONE);
					pointText.setVisibility(View.GONE);
					tb1.setVisibility(View.GONE);
					tb2.setVisibility(View.GONE);

					te1.setText(childFeed.getSUGANG_NAME());

					// The '더 입력하기' row is the placeholder kept last in group 0. It shows the add
					// and load buttons instead of the name field, and clears the spinner and
					// credit text a recycled view may still hold.
					if(childFeed.getSUGANG_NAME().equals("더 입력하기") ) {
						tb1.setVisibility(View.VISIBLE);
						tb2.setVisibility(View.VISIBLE);
						te1.setVisibility(View.GONE);
						te2.setSelection(0);
						te3.setText("");
						te3.setHint("");
					}
					else
					{
						Log.e("score",childFeed.getSUGANG_SCORE());
						tb1.setVisibility(View.GONE);
						tb2.setVisibility(View.GONE);
						te1.setVisibility(View.VISIBLE);
						// Only a numeric code moves the spinner; anything else leaves the current
						// selection.
						if (TextUtils.isDigitsOnly(childFeed.getSUGANG_SCORE())) {
							te2.setSelection(Integer.parseInt(childFeed.getSUGANG_SCORE()));
						}
						te3.setText(childFeed.getSUGANG_POINT());
					}
				}
				else
				{

					// Other groups show the server's values as plain text, including the raw
					// SUGANG_SCORE rather than a spinner label.
					te1.setVisibility(View.GONE);
					te2.setVisibility(View.GONE);
					te3.setVisibility(View.GONE);

					nameText.setVisibility(View.VISIBLE);
					scoreText.setVisibility(View.VISIBLE);
					pointText.setVisibility(View.VISIBLE);
					tb1.setVisibility(View.GONE);
					tb2.setVisibility(View.GONE);
					nameText.setText(childFeed.getSUGANG_NAME());
					scoreText.setText(childFeed.getSUGANG_SCORE());
					pointText.setText(childFeed.getSUGANG_POINT());
				}

				// Turns the placeholder itself into a blank editable row by clearing its name,
				// then appends a new placeholder so one stays last. For example, [course A,
				// placeholder] becomes [course A, blank row, placeholder].
				tb1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						childFeed.setSUGANG_NAME("");
						childFeed.setSUGANG_HAKSU_CD("");
						GpaFeed feed = new GpaFeed((Xidstory_main.hsemester), "0", "0", Xidstory_main.hyear, Xidstory_main.xidid, Xidstory_main.xidname, "더 입력하기", "더 입력하기");
						dlist.add(feed);

						savefeed(childPosition);
						m_adapter.notifyDataSetChanged();
					}
				});
				tb2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The user must confirm before the group's current rows are replaced.
						AlertDialog.Builder builder = new AlertDialog.Builder(timetable_gpa.this, android.R.style.Theme_Material_Light_Dialog_Alert);
						builder.setTitle("수강과목 불러오기");
						builder.setCancelable(false);
						builder.setMessage("수강과목 불러오기 시 기존 입력된 정보는 삭제됩니다. "
								+ "\n"+"불러오시겠습니까?");
						builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// On confirmation, builds one row per distinct sname in
								// roll_book_subject. Each gets score and credit "0", so it counts
								// toward nothing until graded, and the placeholder is appended
								// after them.
								SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
								String sql_s = "select sname from roll_book_subject group by sname";

								Cursor sunsung = mydb.rawQuery(sql_s, null);
								sunsung.moveToFirst();
								m_orders = new ArrayList<GpaFeed>(1);
								if (m_orders != null) {
									m_orders.clear();
								}
								for (int i = 0; i < sunsung.getCount(); i++) {
									GpaFeed feed = new GpaFeed((Xidstory_main.hsemester), "0", "0", Xidstory_main.hyear, Xidstory_main.xidid, Xidstory_main.xidname, sunsung.getString(0), "");
									m_orders.add(feed);
									sunsung.moveToNext();
								}

								sunsung.close();
								mydb.close();

								GpaFeed feed = new GpaFeed((Xidstory_main.hsemester), "0", "0", Xidstory_main.hyear, Xidstory_main.xidid, Xidstory_main.xidname, "더 입력하기", "더 입력하기");
								m_orders.add(feed);
								// This replaces the group's list rather than adding to it, so
								// earlier calculator rows are discarded, as the dialog warns.
								y_orders.get(childPosition).setKLIST(m_orders);
								m_adapter.notifyDataSetChanged();
								// Saving at once writes the loaded subjects to time_gpa_temp,
								// where the next get_my_gpa reads them back.
								savefeed(0);

								dialog.cancel();
							}
						});
						builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						// 다이얼로그 생성
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				});
            }
            return vi;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        public boolean hasStableIds() {
            return true;
        }
    }

	/**
	 * Recomputes the GPA and earned credits of group 0 and mirrors its rows into time_gpa_temp.
	 * The table is dropped and recreated first, so it holds exactly the current rows in list
	 * order. The placeholder row is never stored, and the parameter is not read.
	 */
	public void savefeed(int grop) {

		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		String dsql= "";
		dsql = "drop table if exists time_gpa_temp";
		mydb.execSQL(dsql);
		dsql = "create table if not exists time_gpa_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_NAME TEXT,SUGANG_SCORE TEXT,SUGANG_POINT TEXT);";
		mydb.execSQL(dsql);

		ArrayList<GpaFeed> dlist = (ArrayList<GpaFeed>) y_orders.get(0).getKLIST();

		// pitdPlus sums grade weight times credits, tot sums the credits that divide it, and mtot
		// sums the credits shown as earned.
		double pitdPlus = 0;
		double tot = 0;
		double mtot = 0;

		for (int i = 0; i < dlist.size(); i++) {
			GpaFeed ss = dlist.get(i);

			if( !ss.getSUGANG_NAME().equals("더 입력하기")) {
				double pitd = 0;
				double plu = 0;

				String SUGANG_POINT = ss.getSUGANG_POINT();
				String SUGANG_SCORE = ss.getSUGANG_SCORE();
				// Codes 1 to 8 each set a weight. An empty or "0" credit counts as 0, and any
				// other credit is parsed as a whole number. Code 9 keeps weight 0 but still reads
				// its credits, and codes 0, 10 and 11 match no branch and add nothing.
				if (SUGANG_SCORE.equals("1")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 4.5;
				}
				if (SUGANG_SCORE.equals("2")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 4;
				}
				if (SUGANG_SCORE.equals("3")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 3.5;
				}
				if (SUGANG_SCORE.equals("4")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 3;
				}
				if (SUGANG_SCORE.equals("5")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 2.5;
				}
				if (SUGANG_SCORE.equals("6")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 2;
				}
				if (SUGANG_SCORE.equals("7")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 1.5;
				}
				if (SUGANG_SCORE.equals("8")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
					pitd = 1;
				}
				if (SUGANG_SCORE.equals("9")) {
					if (SUGANG_POINT.equals("") || SUGANG_POINT.equals("0")) {
						plu = 0;
					} else {
						plu = Integer.parseInt(SUGANG_POINT);
					}
				}

				// Example: A+ (code 1) for 3 credits plus F (code 9) for 2 gives tot 5, pitdPlus
				// 13.5, mtot 3, so the GPA shown is 2.7 with 3 credits.
				tot = tot + plu;
				pitdPlus = pitdPlus + (pitd * plu);
				// F grades count toward the GPA divisor but not toward earned credits
				if (!SUGANG_SCORE.equals("9")) {
					mtot = mtot + plu;
				}

				Log.e("ptot", Double.toString(pitdPlus));
				Log.e("tot", Double.toString(mtot));

				String sql = "insert into time_gpa_temp(SUGANG_NAME,SUGANG_SCORE,SUGANG_POINT) values(?,?,?);";
				mydb.execSQL(sql, new Object[]{ss.getSUGANG_NAME(), ss.getSUGANG_SCORE(), ss.getSUGANG_POINT()});
				Log.e("sql", sql);
			}
		}
		mydb.close();

		// "#.##" keeps at most two decimals and drops trailing zeros, so 10/3 prints 3.33 and 4.0
		// prints 4; "#" prints the credit sum as a whole number.
		DecimalFormat fMt = new DecimalFormat("#.##");
		DecimalFormat fMt1 = new DecimalFormat("#");
		String gpa = tot == 0 ? "0" : fMt.format((double)pitdPlus/tot);	// no graded credits yet: 0, not NaN
		String mcred = fMt1.format(mtot);

		// Notifying only when a total changes stops a save that alters nothing from rebinding
		// every visible row.
		if(!y_orders.get(0).getJM_GPA().equals(gpa) || !y_orders.get(0).getJM_CREDIT().equals(mcred)) {
			y_orders.get(0).setJM_GPA(gpa);
			y_orders.get(0).setJM_CREDIT(mcred);
			m_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * y_orders holds the groups; m_orders is a scratch list reassigned while each group is built.
	 */
	static ArrayList<GpaYFeed> y_orders;
	static ArrayList<GpaFeed> m_orders;
	static TextView mt2;
	static TextView mt22;
	static LinearLayout titlebar;
	static ExpandableListView mylistview;
	static String sugang_code = "";

	static Button backbutton;
	static Toast t;
	/**
	 * Reuses one static Toast and only swaps its text, so quick successive messages replace each
	 * other instead of queuing.
	 */
	public void toastshow(String ss){
		if(t==null) {
			t = Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT);
		}
		else
		{
			t.setText(ss);
		}
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_gpa);

		// toPlatformInsets yields android.graphics.Insets, which needs API 29, hence the version
		// check; the root view is padded by the system bar sizes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}

		mt2 = (TextView)findViewById(R.id.mt2);
		mt22 = (TextView)findViewById(R.id.mt22);
		mylistview = (ExpandableListView)findViewById(R.id.mlist);
		y_orders = new ArrayList<GpaYFeed>(1);

		m_orders = new ArrayList<GpaFeed>(1);
		titlebar = (LinearLayout)findViewById(R.id.titlebar);
		backbutton = (Button)findViewById(R.id.backbutton);
		shinc = new kisa();

		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Created here but attached to the list only in get_my_gpa's success path, once y_orders
		// has been filled.
		m_adapter = new MyExpandableListAdapter(this);
		get_my_gpa();
	}
	kisa shinc ;

	public void onResume() {
		super.onResume();
	}

	/**
	 * Fetches the grade data, stores it in the local database and rebuilds the list. Nothing is
	 * shown until a reply with xmsg "Ok" arrives.
	 */
	public void get_my_gpa() {
        // Skipped when Xidstory_main.psokchk is "1". get_internet returns true when offline, after
        // showing its own toast.
        if(Xidstory_main.psokchk.equals("1")) return;
		if(get_internet()){ return; }

		String urls = Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/my_gpa";
		JSONObject jsonobj = new JSONObject();
		String encode = "";
		// The body is the JSON {"duser_id": id} passed through shinc.sencrypt and sent as form
		// field "key"; the reply goes back through sdecrypt.
		try { jsonobj.put("duser_id", Xidstory_main.xidid); } catch (Exception e) { }
		try { encode = shinc.sencrypt(jsonobj.toString()); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

		RequestParams params = new RequestParams();
		params.put("key", encode);

		AsyncHttpClient client = new AsyncHttpClient();

		// Uses the shared cookie store so the session cookies held in Xidstory_main go with the
		// request; the request gives up after 25 seconds.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);

		// The handler is created on the UI thread, so its callbacks run there and may update views
		// directly.
		client.post(urls, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				toastshow(getText(R.string.all_message2).toString());
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String down = "";
				if (responseBody != null) {
					try { down = shinc.sdecrypt(new String(responseBody)); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
				}

				// An empty reply shows a toast, after which parsing it throws a JSONException that
				// the catch below only logs, so nothing is rebuilt.
				if( down.equals("") ) { toastshow(getText(R.string.all_message1).toString()); }

				Log.e("down", down);
				try {
					JSONObject siteObject = new JSONObject(down);
					String xmsg = siteObject.getJSONObject("xidedu").getString("xmsg");
					// "NoLogin" opens the login screen at most once per 10 seconds, measured
					// against Xidstory_main.logouttime.
					if ((xmsg.toString().equals("NoLogin"))
							&&
							(System.currentTimeMillis() - Xidstory_main.logouttime > 10 * 1000)
							) {
						Xidstory_main.logouttime = System.currentTimeMillis();
						Intent intent = new Intent(getApplicationContext(), loginActivity.class);
						intent.putExtra("mode","prelogin");
						startActivity(intent);
					}

	if(xmsg.toString().equals("Ok"))
	{
		SQLiteDatabase mydb;
		mydb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// time_gpa and time_gpay are dropped and refilled from each reply, but time_gpa_temp is
		// only created if missing, so the calculator's rows survive reloads.
		mydb.execSQL("drop table if exists time_gpa");
		String sql = "create table if not exists time_gpa(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_SEMESTER TEXT,SUGANG_SCORE TEXT,SUGANG_POINT TEXT,SUGANG_YEAR TEXT,SUGANG_STUDENT_ID TEXT,SUGANG_STUDENT_NAME TEXT,SUGANG_NAME TEXT,SUGANG_HAKSU_CD TEXT);";
		mydb.execSQL(sql);

		mydb.execSQL("drop table if exists time_gpay");
		String sql2 = "create table if not exists time_gpay(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_YEAR TEXT,SUGANG_SEMESTER TEXT,JM_GPA TEXT,JM_CREDIT TEXT,SUGANG_STUDENT_GRADE TEXT);";
		mydb.execSQL(sql2);

		sql2 = "create table if not exists time_gpa_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_NAME TEXT,SUGANG_SCORE TEXT,SUGANG_POINT TEXT);";
		mydb.execSQL(sql2);

		JSONObject son = siteObject.getJSONObject("result");

		// my_gpa1 holds per-course rows for time_gpa, my_gpa2 per-semester totals for time_gpay,
		// and the first my_gpa3 entry fills the overall header. Every field is read with
		// getString, so a missing key throws and stops the rebuild.
		JSONArray jsonArray = son.getJSONArray("my_gpa1");
		JSONArray jsonArray1 = son.getJSONArray("my_gpa2");
		JSONArray jsonArray2 = son.getJSONArray("my_gpa3");
		if( jsonArray2.length() > 0 ) {
			mt2.setText(jsonArray2.getJSONObject(0).getString("JM_GPA"));
			mt22.setText(jsonArray2.getJSONObject(0).getString("JM_CREDIT"));
		}
		for (int i = 0; i < jsonArray1.length(); i++) {
			sql2 = "insert into time_gpay(SUGANG_YEAR,SUGANG_SEMESTER,JM_GPA,JM_CREDIT,SUGANG_STUDENT_GRADE) values(?,?,?,?,?);";
			mydb.execSQL(sql2, new Object[]{
					jsonArray1.getJSONObject(i).getString("SUGANG_YEAR"),
					jsonArray1.getJSONObject(i).getString("SUGANG_SEMESTER"),
					jsonArray1.getJSONObject(i).getString("JM_GPA"),
					jsonArray1.getJSONObject(i).getString("JM_CREDIT"),
					jsonArray1.getJSONObject(i).getString("SUGANG_STUDENT_GRADE")});
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			sql2 = "insert into time_gpa(SUGANG_SEMESTER,SUGANG_SCORE,SUGANG_POINT,SUGANG_YEAR,SUGANG_STUDENT_ID,SUGANG_STUDENT_NAME,SUGANG_NAME,SUGANG_HAKSU_CD) values(?,?,?,?,?,?,?,?);";
			mydb.execSQL(sql2, new Object[]{
					jsonArray.getJSONObject(i).getString("SUGANG_SEMESTER"),
					jsonArray.getJSONObject(i).getString("SUGANG_SCORE"),
					jsonArray.getJSONObject(i).getString("SUGANG_POINT"),
					jsonArray.getJSONObject(i).getString("SUGANG_YEAR"),
					jsonArray.getJSONObject(i).getString("SUGANG_STUDENT_ID"),
					jsonArray.getJSONObject(i).getString("SUGANG_STUDENT_NAME"),
					jsonArray.getJSONObject(i).getString("SUGANG_NAME"),
					jsonArray.getJSONObject(i).getString("SUGANG_HAKSU_CD")});
		}

		y_orders = new ArrayList<GpaYFeed>(1);
		if (y_orders != null) {
			y_orders.clear();
		}

		m_orders = new ArrayList<GpaFeed>(1);
		if (m_orders != null) {
			m_orders.clear();
		}

		// Group 0 is rebuilt from time_gpa_temp columns 1 name, 2 score and 3 credit, with the
		// name also passed as HAKSU_CD. An empty table yields one blank row, so the calculator
		// always has an editable line.
		Cursor sunsung2 = mydb.rawQuery("select * from time_gpa_temp",null);
		sunsung2.moveToFirst();
		if(sunsung2.getCount()>0) {
			for (int is2 = 0; is2 < sunsung2.getCount(); is2++) {
                 GpaFeed feed3 = new GpaFeed((Xidstory_main.hsemester), sunsung2.getString(2), sunsung2.getString(3), Xidstory_main.hyear, Xidstory_main.xidid, Xidstory_main.xidname, sunsung2.getString(1), sunsung2.getString(1));
                 m_orders.add(feed3);
                 sunsung2.moveToNext();
            }
        }
        else
        {
            GpaFeed feed3 = new GpaFeed((Xidstory_main.hsemester), "0", "0", Xidstory_main.hyear, Xidstory_main.xidid, Xidstory_main.xidname, "", "");
            m_orders.add(feed3);
        }
        sunsung2.close();

        // The placeholder always goes last in group 0.
        GpaFeed feed3 = new GpaFeed((Xidstory_main.hsemester),"0","0",Xidstory_main.hyear,Xidstory_main.xidid,Xidstory_main.xidname,"더 입력하기","더 입력하기");
        m_orders.add(feed3);

        // The title '학점계산' is what getChildView checks; GPA and credit show "0" until savefeed
        // first runs.
        GpaYFeed feedy2 = new GpaYFeed((Xidstory_main.hyear),(Xidstory_main.hsemester),"0","0","0","학점계산",m_orders);
        y_orders.add(feedy2);

						 			 // The columns are TEXT and hold strings, so the order is
						 			 // textual: semester "15" sorts before "2".
						 			 Cursor sunsung = mydb.rawQuery("select * from time_gpay order by SUGANG_YEAR,SUGANG_SEMESTER",null);
        sunsung.moveToFirst();

        for(int is=0;is<sunsung.getCount();is++) {
        	// A fresh list for each group; reusing one list would make every group share and show
        	// the same rows.
        	m_orders = new ArrayList<GpaFeed>(1);
        	if (m_orders != null) {
        		m_orders.clear();
        	}

			// Rows match on the year and semester from time_gpay columns 1 and 2. time_gpa's
			// column order (sun, semester, score, point, year, id, name, course, code) matches
			// GpaFeed's constructor from index 1, so the table and the constructor must change
			// together.
			Cursor sunsung3 = mydb.rawQuery("select * from time_gpa where  SUGANG_YEAR=? AND SUGANG_SEMESTER=?",new String[]{sunsung.getString(1), sunsung.getString(2)});
			sunsung3.moveToFirst();

			for(int is2=0;is2<sunsung3.getCount();is2++) {
				GpaFeed feed2 = new GpaFeed(sunsung3.getString(1),sunsung3.getString(2),sunsung3.getString(3),sunsung3.getString(4),sunsung3.getString(5),sunsung3.getString(6),sunsung3.getString(7),sunsung3.getString(8));
				m_orders.add(feed2);
				sunsung3.moveToNext();
			}

			sunsung3.close();

			String s1 ="";

			// Semester codes "1" or "10" show as 1, "15" as summer, "2" or "20" as 2, "25" as
			// winter, and any other code as it is; code "20" yields "<year>학년도 2학기".
			if(sunsung.getString(2).equals("1") || sunsung.getString(2).equals("10")){
				s1 ="1";
			}
			else if(sunsung.getString(2).equals("15")){
				s1 ="여름계절";
			}
			else if(sunsung.getString(2).equals("2") || sunsung.getString(2).equals("20")){
				s1 ="2";
			}
			else if(sunsung.getString(2).equals("25")){
				s1 ="겨울계절";
			}
			else {
				s1 = sunsung.getString(2);
			}
			String sview = sunsung.getString(1) + "학년도 "+s1+"학기";

			// Read before the add, so gpos is the index the new group receives.
			gpos = y_orders.size();
			// time_gpay columns 1 to 5 give year, semester, GPA, credit and grade.
			GpaYFeed feedy = new GpaYFeed(sunsung.getString(1),sunsung.getString(2),sunsung.getString(3),sunsung.getString(4),sunsung.getString(5),sview,m_orders);

			y_orders.add(feedy);
			sunsung.moveToNext();
        }

sunsung.close();
mydb.close();

setListEvent();
mylistview.setDividerHeight(0);
mylistview.setAdapter(m_adapter);
m_adapter.notifyDataSetChanged();
// Every group is expanded once the adapter is attached.
for (int i = 0; i < y_orders.size(); i++) {
	mylistview.expandGroup(i);
}
	}

				} catch (JSONException e) {  Log.e("shin", e.getMessage()); }
			}
		});
	}

	/**
	 * Keeps groupStatus in step with the user's expand and collapse actions.
	 */
	private void setListEvent(){
		mylistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
			@Override
			public void onGroupExpand(int groupPosition) {
				if(groupStatus!=null){
					groupStatus[groupPosition] = 1;
				}
			}
		});
		mylistview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
			@Override
			public void onGroupCollapse(int groupPosition) {
				if(groupStatus!=null){
					groupStatus[groupPosition] = 0;
				}
			}
		});
	}
	static int gpos;
	/**
	 * One list group: year, semester, totals, header label and its course rows. KLIST is held by
	 * reference, so changes made through getKLIST show in the adapter directly.
	 */
	class GpaYFeed {
		private String SUGANG_YEAR;
		private String SUGANG_SEMESTER;
		private String JM_GPA;
		private String JM_CREDIT;
		private String SUGANG_STUDENT_GRADE;
		private String VIEW_STRING;
		ArrayList<GpaFeed> KLIST;

		public GpaYFeed(String ssi1, String ssi2, String ssi3, String ssi4, String ssi5, String ssi6, ArrayList<GpaFeed> ssi7) {
			SUGANG_YEAR = ssi1;
			SUGANG_SEMESTER = ssi2;
			JM_GPA = ssi3;
			JM_CREDIT = ssi4;
			SUGANG_STUDENT_GRADE = ssi5;
			VIEW_STRING = ssi6;
			KLIST = ssi7;
		}
		public String getSUGANG_YEAR() { return SUGANG_YEAR; }
		public String getSUGANG_SEMESTER() { return SUGANG_SEMESTER; }
		public String getJM_GPA() { return JM_GPA; }
		public String getJM_CREDIT() { return JM_CREDIT; }
		public String getSUGANG_STUDENT_GRADE() { return SUGANG_STUDENT_GRADE; }
		public String getVIEW_STRING() { return VIEW_STRING; }
		public ArrayList<GpaFeed> getKLIST() {
			return KLIST;
		}

		public void setSUGANG_YEAR(String S){
			SUGANG_YEAR=S;
		}
		public void setSUGANG_SEMESTER(String S){
			SUGANG_SEMESTER=S;
		}
		public void setJM_GPA(String S){
			JM_GPA=S;
		}
		public void setJM_CREDIT(String S){
			JM_CREDIT=S;
		}
		public void setSUGANG_STUDENT_GRADE(String S){
			SUGANG_STUDENT_GRADE=S;
		}
		public void setVIEW_STRING(String S){
			VIEW_STRING=S;
		}
		public void setKLIST(ArrayList<GpaFeed> feed) {
			KLIST = feed;
		}
	}

	/**
	 * One course row with every value as a string. The score is a spinner code in group 0 and
	 * server text in the other groups.
	 */
	class GpaFeed {
		private String SUGANG_SEMESTER;      // 필드 - 학기
		private String SUGANG_SCORE;    // 필드 - 성적코드
		private String SUGANG_POINT;    // 필드 - 학점
		private String SUGANG_YEAR;
		private String SUGANG_STUDENT_ID;
		private String SUGANG_STUDENT_NAME;
		private String SUGANG_NAME;
		private String SUGANG_HAKSU_CD;

		public GpaFeed(String ssi1, String ssi2, String ssi3, String ssi4, String ssi5, String ssi6, String ssi7, String ssi8) {
			SUGANG_SEMESTER = ssi1;
			SUGANG_SCORE = ssi2;
			SUGANG_POINT = ssi3;
			SUGANG_YEAR = ssi4;
			SUGANG_STUDENT_ID = ssi5;
			SUGANG_STUDENT_NAME = ssi6;
			SUGANG_NAME = ssi7;
			SUGANG_HAKSU_CD = ssi8;
		}

		public String getSUGANG_SEMESTER() { return SUGANG_SEMESTER; }
		public String getSUGANG_SCORE() { return SUGANG_SCORE; }
		public String getSUGANG_POINT() { return SUGANG_POINT; }
		public String getSUGANG_YEAR() { return SUGANG_YEAR; }
		public String getSUGANG_STUDENT_ID() { return SUGANG_STUDENT_ID; }
		public String getSUGANG_STUDENT_NAME() { return SUGANG_STUDENT_NAME; }
		public String getSUGANG_NAME() { return SUGANG_NAME; }
		public String getSUGANG_HAKSU_CD() { return SUGANG_HAKSU_CD; }

		public void setSUGANG_SEMESTER(String S){
			SUGANG_SEMESTER=S;
		}
		public void setSUGANG_SCORE(String S){
			SUGANG_SCORE=S;
		}
		public void setSUGANG_POINT(String S){
			SUGANG_POINT=S;
		}
		public void setSUGANG_YEAR(String S){
			SUGANG_YEAR=S;
		}
		public void setSUGANG_STUDENT_ID(String S){
			SUGANG_STUDENT_ID=S;
		}
		public void setSUGANG_STUDENT_NAME(String S){
			SUGANG_STUDENT_NAME=S;
		}
		public void setSUGANG_NAME(String S){
			SUGANG_NAME=S;
		}
		public void setSUGANG_HAKSU_CD(String S){
			SUGANG_HAKSU_CD=S;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Returns true when neither mobile nor Wi-Fi is connected, after showing a toast, and false
	 * when either is connected. Without mobile network info, Wi-Fi alone decides. Any exception
	 * returns false, so the caller goes ahead with the request.
	 */
	public boolean get_internet(){
		try {
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobileState = null;
			// 모바일, wi-fi 네트워크 상태 체크
			if (mobile != null) {
				mobileState = mobile.getState();
			}
			NetworkInfo wf = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mobile == null) || (mobileState == null)) {
			   if(wf.getState() == NetworkInfo.State.CONNECTED){
			   return false;
			   } else {
			   toastshow(getText(R.string.chmsg_str4).toString());
			   return true;
			   }
			}
			if( (mobileState == NetworkInfo.State.CONNECTED) || (wf.getState() == NetworkInfo.State.CONNECTED) ){
				return false;
			} else {
				toastshow(getText(R.string.chmsg_str4).toString());
			   return true;
			}

		} catch (Exception e) { return false; }

	}

	/**
	 * Builds a cancelable, indeterminate spinner dialog for DEFAULT_PROGRESS_BAR and leaves other
	 * ids to the framework.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(timetable_gpa.this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
