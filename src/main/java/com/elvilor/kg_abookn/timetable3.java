/*
 * Shows this week's timetable in two ways: a list of entries grouped by weekday, and a grid of
 * colored blocks in six day columns. On the first window focus it posts to a URL built by
 * Xidstory_main and passes the response body through shinc.sdecrypt. It then parses the JSON and,
 * for Monday through Saturday, matches each course session's date against this week's MMdd date.
 * Each match is written to the SQLite table newtimetable and added to m_orders for the list.
 * timetable_refresh then reads the grouped rows back and adds spacer and block views to the
 * columns, scaled to col1's height, and 500 ms later bthandler draws container into a bitmap and
 * writes it as a JPEG. onCreate must bind every view and create bthandler before the focus
 * callback starts the load, because the load uses both.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timetable3 extends Activity  implements View.OnTouchListener{
	/**
	 * Day columns for days 1 to 6 of the grid; addsay and addtime map their day index to these, so
	 * col1 is the day whose date comes from getCurWeek(1).
	 */
	LinearLayout col1,col2,col3,col4,col5,col6;
	
	/**
	 * text001 to text016 are the hour labels for 08:00 to 23:00, and text101 to text111 are period
	 * labels with their start times; all are filled once in onCreate.
	 */
	TextView text001,text002,text003,text004,text005,text006,text007,text008,text009,text010,
	text011,text012,text013,text014,text015,text016,
	text101,text102,text103,text104,text105,text106,text107,text108,text109,text110,text111;
	 /**
	  * Used only in onSuccess, to turn the raw response body into the JSON text that gets parsed.
	  */
	 kisa shinc;
	/**
	 * Header cells for the six day columns, each showing a day name over the date as MM/dd.
	 */
	TextView text1011,text1012,text1013,text1014,text1015,text1056;
	LinearLayout centermainline,mainlinear,yline,centermainline2,centermainline3;
	/**
	 * These are static, so their values outlive a single activity instance; viewstyle in
	 * particular keeps the last toggled mode for the next time this screen opens.
	 */
	static Button backbutton,homebutton;
	static ListView mylistview;
	static String viewstyle="list";
	
	static FeedAdapter m_adapter;
	/**
	 * Replaced with a new list on every parsed response and handed to a new FeedAdapter, so the
	 * list shows only the latest load.
	 */
	static ArrayList<Feed> m_orders;
	/**
	 * One Toast is kept and reused, so each new message replaces the text of the visible toast
	 * instead of queueing another.
	 */
	Toast t = null;
	public void  toastshow(String toaststr) {
		if (t == null) {
			t = Toast.makeText(this, toaststr,  Toast.LENGTH_SHORT);
		} else {
			t.setText(toaststr);
		}
		t.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetableview3);
		// From API 29 up, the root view is padded by the system bar insets so the timetable is not
		// drawn under the status or navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		
		centermainline=(LinearLayout) this.findViewById(R.id.centermainline);
		mainlinear=this.findViewById(R.id.mainlinear);
		yline=this.findViewById(R.id.yline);
		
		
		col1=this.findViewById(R.id.col1);
		col2=this.findViewById(R.id.col2);
		col3=this.findViewById(R.id.col3);
		col4=this.findViewById(R.id.col4);
		col5=this.findViewById(R.id.col5);
		col6=this.findViewById(R.id.col6);
		
		  backbutton= (Button) this.findViewById(R.id.backbutton);
		  homebutton= (Button) this.findViewById(R.id.homebutton);
		  
		  scr1=this.findViewById(R.id.scr1);
		  
		  mylistview=(ListView) this.findViewById(R.id.mlist);
		  
			// container and centermainline3 refer to the same view; container is the view
			// bthandler captures to an image.
			container=findViewById(R.id.centermainline3);

		  
		  centermainline2=(LinearLayout)this.findViewById(R.id.centermainline2);
			centermainline3=(LinearLayout)this.findViewById(R.id.centermainline3);
			

		  text1011=this.findViewById(R.id.text1011);
		  text1012=this.findViewById(R.id.text1022);
		  text1013=this.findViewById(R.id.text1033);
		  text1014=this.findViewById(R.id.text1044);
		  text1015=this.findViewById(R.id.text1055);
		  text1056=this.findViewById(R.id.text1056);
		  
		  // getCurWeek returns four characters MMdd; the two substrings turn them into MM/dd under
		  // the day name, and each call computes the date again.
		  text1011.setText(getText(R.string.sub3_string1).toString()+"\n"+getCurWeek(1).substring(0,2)+"/"+getCurWeek(1).substring(2,4));
		  text1012.setText(getText(R.string.sub3_string2).toString()+"\n"+getCurWeek(2).substring(0,2)+"/"+getCurWeek(2).substring(2,4));
		  text1013.setText(getText(R.string.sub3_string3).toString()+"\n"+getCurWeek(3).substring(0,2)+"/"+getCurWeek(3).substring(2,4));
		  text1014.setText(getText(R.string.sub3_string4).toString()+"\n"+getCurWeek(4).substring(0,2)+"/"+getCurWeek(4).substring(2,4));
		  text1015.setText(getText(R.string.sub3_string5).toString()+"\n"+getCurWeek(5).substring(0,2)+"/"+getCurWeek(5).substring(2,4));
		  text1056.setText(getText(R.string.sub3_string6).toString()+"\n"+getCurWeek(6).substring(0,2)+"/"+getCurWeek(6).substring(2,4));
		  
		  text001=this.findViewById(R.id.text001);
		  text002=this.findViewById(R.id.text002);
		  text003=this.findViewById(R.id.text003);
		  text004=this.findViewById(R.id.text004);
		  text005=this.findViewById(R.id.text005);
		  text006=this.findViewById(R.id.text006);
		  text007=this.findViewById(R.id.text007);
		  text008=this.findViewById(R.id.text008);
		  text009=this.findViewById(R.id.text009);
		  text010=this.findViewById(R.id.text010);
		  text011=this.findViewById(R.id.text011);
		  text012=this.findViewById(R.id.text012);
		  text013=this.findViewById(R.id.text013);
		  text014=this.findViewById(R.id.text014);
		  text015=this.findViewById(R.id.text015);
		  text016=this.findViewById(R.id.text016);
		  text101=this.findViewById(R.id.text101);
		  text102=this.findViewById(R.id.text102);
		  text103=this.findViewById(R.id.text103);
		  text104=this.findViewById(R.id.text104);
		  text105=this.findViewById(R.id.text105);
		  text106=this.findViewById(R.id.text106);
		  text107=this.findViewById(R.id.text107);
		  text108=this.findViewById(R.id.text108);
		  text109=this.findViewById(R.id.text109);
		  text110=this.findViewById(R.id.text110);
		  text111=this.findViewById(R.id.text111);
		  
		  // Sixteen hour rows from 08:00 to 23:00 match the grid's vertical range, which
		  // timetable_refresh measures as 80 to 240 in tenth-of-an-hour units.
		  text001.setText("0"+getText(R.string.chmsg_str62).toString()+"\n08:00");
		  text002.setText("1"+getText(R.string.chmsg_str62).toString()+"\n09:00");
		  text003.setText("2"+getText(R.string.chmsg_str62).toString()+"\n10:00");
		  text004.setText("3"+getText(R.string.chmsg_str62).toString()+"\n11:00");
		  text005.setText("4"+getText(R.string.chmsg_str62).toString()+"\n12:00");
		  text006.setText("5"+getText(R.string.chmsg_str62).toString()+"\n13:00");
		  text007.setText("6"+getText(R.string.chmsg_str62).toString()+"\n14:00");
		  text008.setText("7"+getText(R.string.chmsg_str62).toString()+"\n15:00");
		  text009.setText("8"+getText(R.string.chmsg_str62).toString()+"\n16:00");
		  text010.setText("9"+getText(R.string.chmsg_str62).toString()+"\n17:00");
		  text011.setText("10"+getText(R.string.chmsg_str62).toString()+"\n18:00");
		  text012.setText("11"+getText(R.string.chmsg_str62).toString()+"\n19:00");
		  text013.setText("12"+getText(R.string.chmsg_str62).toString()+"\n20:00");
		  text014.setText("13"+getText(R.string.chmsg_str62).toString()+"\n21:00");
		  text015.setText("14"+getText(R.string.chmsg_str62).toString()+"\n22:00");
		  text016.setText("15"+getText(R.string.chmsg_str62).toString()+"\n23:00");
		  
		  text101.setText("Z"+"\uad50\uc2dc"+"\n08:10");
		  text102.setText("A"+"\uad50\uc2dc"+"\n09:30");
		  text103.setText("B"+"\uad50\uc2dc"+"\n11:00");
		  text104.setText("12:30"+"\n");
		  text105.setText("C"+"\uad50\uc2dc"+"\n13:30");
		  text106.setText("D"+"\uad50\uc2dc"+"\n15:00");
		  text107.setText("E"+"\uad50\uc2dc"+"\n16:30");
		  text108.setText("F"+"\uad50\uc2dc"+"\n18:00");
		  text109.setText("G"+"\uad50\uc2dc"+"\n19:30");
		  text110.setText("H"+"\uad50\uc2dc"+"\n21:00");
		  text111.setText("I"+"\uad50\uc2dc"+"\n22:30");
		  
		  // Created on the UI thread, so the delayed message from timetable_refresh runs there and
		  // can read view sizes. It clears any other pending message, draws container into an
		  // RGB_565 bitmap of its measured size, and writes it as a JPEG at quality 100 to
		  // xidtimetable.jpeg in the external storage root.
		  bthandler=new Handler() {
			  @Override

				public void handleMessage(Message msg) {
					bthandler.removeMessages(0);
					Bitmap captBitmap = null;
					container.setDrawingCacheEnabled(true);
					container.buildDrawingCache(true);

					// The measured width and height must already be set, which is why this runs
					// 500 ms after timetable_refresh has added the column views.
					captBitmap = Bitmap.createBitmap(container.getMeasuredWidth(),
							container.getMeasuredHeight(), Bitmap.Config.RGB_565);

					Canvas con = new Canvas(captBitmap);

					container.draw(con);

					
					try {
						
						FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory()
								.toString() + "/xidtimetable.jpeg");
						Log.e("fos", "fosss");
						if (captBitmap != null) {
							Log.e("fos", "capt");
						} else {
							Log.e("fos", "captnull");
						}
						// A FileNotFoundException, for example when the storage path cannot be
						// opened, is only printed, and no image is written.
						captBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException ex) {
						ex.printStackTrace();
					}
					
				}
		  };

			
		
		backbutton.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	  finish();
	    		
	    	}
		});
		// Flips viewstyle and shows one of the two panels. In grid mode centermainline2 is
		// visible; switching back to list shows centermainline3. The button text always names the
		// other mode.
		homebutton.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  if(viewstyle.equals("grid")){
		    		  viewstyle="list";
		    		  homebutton.setText(getText(R.string.chmsg_str64).toString());
		    		  centermainline2.setVisibility(View.GONE);
		    		  centermainline3.setVisibility(View.VISIBLE);
		    	  }else{
		    		  viewstyle="grid";
		    		  homebutton.setText(getText(R.string.chmsg_str65).toString());
		    		  centermainline2.setVisibility(View.VISIBLE);
		    		  centermainline3.setVisibility(View.GONE);
		    	  }
		  		
		    	}
			});
		
		// startchk is reset here so that the next focus change after this creation triggers one
		// load.
		shinc=new kisa();
		startchk=0;
	}
	/**
	 * Gate for onWindowFocusChanged: 0 means the timetable still has to be loaded; it is set to 1
	 * after the first load request.
	 */
	static int startchk;
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			if(startchk==0){
				Log.e("col1",Integer.toString(col1.getHeight()));
				final LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(mainlinear.getHeight()*1.6));

				listshowtimetable();
				
				startchk=1;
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
		PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;
	}
	
	private LinearLayout container;
	 Handler bthandler;
	 static ScrollView  scr1;
	/**
	 * Returns false, so touch events are left to the view's normal handling.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		return false;
	}
	/**
	 * One row of the list. tname is the course name with its class number, tstime and tetime are
	 * HHmm strings, and tweek is the localized day name. tchk is "1" for the first entry of a day
	 * and "2" for later entries that day; the adapter also handles "0", which shows only the day
	 * name.
	 */
	class Feed {
        private String tname;
        private String tstime;
        private String tetime;
        private String troom;
        private String tpname;
        private String tweek;
        private String tchk;
        public Feed(String trname,String trstime,String tretime,String trroom,String trpname,String trweek,String trchk) {
            tname = trname;
            tstime = trstime;
            tetime = tretime;
            troom = trroom;
            tpname = trpname;
            tweek = trweek;
            tchk = trchk;
        }
        public String gettname() {
            return tname;
        }
        public String gettstime() {
            return tstime;
        }
        public String gettetime() {
            return tetime;
        }
        public String gettroom() {
            return troom;
        }
        public String gettpname() {
            return tpname;
        }
        public String getweek() {
            return tweek;
        }
        public String getchk() {
            return tchk;
        }
        public void settname(String trname) {
            tname = trname;
        }
        public void settstime(String trstime) {
        	tstime = trstime;
        }
        public void settetime(String tretime) {
        	tetime = tretime;
        }
        public void settroom(String trroom) {
        	troom = trroom;
        }
        public void settpname(String trpname) {
        	tpname = trpname;
        }
        public void setweek(String trweek) {
        	tweek = trweek;
        }
        public void setchk(String trchk) {
        	tchk = trchk;
        }
    }

		/**
		 * Cycles from 1 to 15 across addtime calls and picks both the room text color and the
		 * block drawable. Being static, it continues from where it stopped on later refreshes.
		 */
		static int imgsun=0;
	/**
	 * Requests the timetable and fills both the database table and the list. It returns without a
	 * request when Xidstory_main.psokchk is "1" or when get_internet returns true, which happens
	 * when no network is connected. Professors (studentgubun 2) use the timetable_for_professor
	 * endpoint instead of timetable.
	 */
	public void  listshowtimetable(){

		if(Xidstory_main.psokchk.equals("1")){
			return ;
		}
		
		
		    
	    if(get_internet()){
			return ;
		}
		
		String tokenstr="";
		
	    
		  String myurl =Xidstory_main.MainURL(getApplicationContext(),tokenstr)+"timetable";
		  if(Xidstory_main.studentgubun==2){
			  myurl =Xidstory_main.MainURL(getApplicationContext(),tokenstr)+"timetable_for_professor";
		  }
		  
		AsyncHttpClient client1 = new AsyncHttpClient();
		
		// Shares the main screen's cookie store, so the session from login is sent with this
		// request; the timeout is 25 seconds.
		client1.setCookieStore(Xidstory_main.myCookieStoremain);
		client1.setTimeout(25000);
		client1.post(myurl, null,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						
						toastshow(getText(R.string.all_message2).toString());
						finish();
					}
					@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String	jsonrs = "";	
					// A null body or an encoding failure leaves jsonrs empty. After the toast, new
					// JSONObject("") throws a JSONException, which the catch below only logs, so
					// nothing is drawn.
					if (responseBody != null) { try { jsonrs = shinc.sdecrypt(new String(responseBody)); } catch(UnsupportedEncodingException e1) { e1.printStackTrace(); jsonrs = ""; } }
					if(jsonrs.equals("")){
						
						toastshow(getText(R.string.all_message1).toString());
					}
					Log.e("timetable",jsonrs);
					try {
						
						JSONObject json2 = new JSONObject(jsonrs);
						// The response is expected as an object holding "xidedu" with an "xmsg"
						// string; on "Ok", the top level also holds the "rollbook" array of
						// courses.
						JSONObject json3 = json2.getJSONObject("xidedu");
						
						String xmsg=json3.getString("xmsg");
						m_orders = new ArrayList<Feed>(1);
						if (m_orders != null) { m_orders.clear(); }
						if(xmsg.toString().equals("NoLogin")){
							
										// On "NoLogin" the login screen opens in prelogin mode at
										// most once per 10 seconds. The throttle uses
										// Xidstory_main.logouttime, which is shared with other
										// screens, and the list below is then set to an empty
										// m_orders.
										if((System.currentTimeMillis()-Xidstory_main.logouttime)>10000){
										Xidstory_main.logouttime=System.currentTimeMillis();
									
									Intent intent;
									intent = new Intent(getApplicationContext(),loginActivity.class);
									intent.putExtra("mode","prelogin");
									startActivity(intent);
										}
									 
							
						}
						
						if(xmsg.toString().equals("Ok")){
							JSONArray rcd=  json2.getJSONArray("rollbook");
							
							int rcdlength=rcd.length();
							
							// The table is dropped and created again on each "Ok" response, so it
							// holds only this response's sessions. The column set must stay
							// identical to the create statement in timetable_refresh.
							SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
							db.execSQL("drop table if exists newtimetable");
							String createDatabseSQLString = "create table if not exists newtimetable(";
							createDatabseSQLString=createDatabseSQLString+"sun INTEGER PRIMARY KEY AUTOINCREMENT,";
							createDatabseSQLString=createDatabseSQLString+"sugang_code TEXT,";
							createDatabseSQLString=createDatabseSQLString+"sugang_name TEXT,";
							createDatabseSQLString=createDatabseSQLString+"professor_name TEXT,";
							createDatabseSQLString=createDatabseSQLString+"class_room TEXT,";
							createDatabseSQLString=createDatabseSQLString+"sugang_string_time TEXT,";
							createDatabseSQLString=createDatabseSQLString+"sugang_starttime TEXT,";
							createDatabseSQLString=createDatabseSQLString+"sugang_endtime TEXT,";
							createDatabseSQLString=createDatabseSQLString+"sugang_sub_code TEXT,";
							createDatabseSQLString=createDatabseSQLString+"day TEXT);";
							db.execSQL(createDatabseSQLString);
							
							// Day index i runs from 1 to 6. It selects the localized day name and,
							// through getCurWeek(i), that day's date this week; the same index is
							// stored in the day column.
							for(int i=1;i<7;i++){
								String week="";
								if(i==1){
									week=getText(R.string.timetable_string1).toString();
								}
								if(i==2){
									week=getText(R.string.timetable_string2).toString();
								}
								if(i==3){
									week=getText(R.string.timetable_string3).toString();
								}
								if(i==4){
									week=getText(R.string.timetable_string4).toString();
								}
								if(i==5){
									week=getText(R.string.timetable_string5).toString();
								}
								if(i==6){
									week=getText(R.string.timetable_string6).toString();
								}
								if(i==7){
									week=getText(R.string.timetable_string7).toString();
								}
								// These reset for each day. chkweek marks whether the day already
								// has an entry, and sang_sub_code, sub_code_plus and beforeendtime
								// group consecutive sessions into blocks.
								String chkweek="";
								String sang_sub_code="";
								int sub_code_plus=0;
								int beforeendtime=0;
								// For each course j, sessions k from 1 to 19 are checked; a
								// session exists only if its sugang_order_k_date key is present.
								for(int j=0;j<rcdlength;j++){
									for(int k=1;k<20;k++){
											if(rcd.getJSONObject(j).has("sugang_order_"+Integer.toString(k)+"_date")){
											String starttime= rcd.getJSONObject(j).getString("sugang_starttime");
									  		String endtime= rcd.getJSONObject(j).getString("sugang_endtime");
									  		String room= rcd.getJSONObject(j).getString("class_room");
											String mdate= rcd.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_date");
											String mdate2=rcd.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_date");
											String mstime= rcd.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_stime");
											String metime= rcd.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_etime");
											String mroom= rcd.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_room");
											
											// A modify date other than "00000000" is taken as
											// yyyyMMdd, and its MMdd part replaces the session
											// date. Times of "0000" fall back to the course's
											// default start and end, and a null or "null" room
											// falls back to the course room.
											if(!mdate2.equals("00000000")){
												mdate=mdate2.substring(4, 8);
											}
  
											if(mstime.equals("0000")){
												mstime=starttime;
									        }
											if(metime.equals("0000")){
												metime=endtime;
											}
											
											if(mroom==null || mroom.equals("null")){
												mroom=room;
											}
											
											// Only sessions dated on this week's day i are kept,
											// so a course can produce several rows on one day or
											// none at all.
											if(mdate.equals(getCurWeek(i))){
												  String chk="0";
												  if(week.equals(chkweek)){
													  chk="2";
												  }else{
													  chk="1";
													  chkweek=week;
												  }
												  
												  // The code is split on '-'. For "A-B-C-D", classno
												  // becomes "C" and s_code becomes "A-B-C", because
												  // the last part is dropped. For a code without '-',
												  // such as "X", the loop does not run, and both
												  // classno and s_code stay "X".
												  String s_code= rcd.getJSONObject(j).getString("sugang_code");
												  String[] s_code_str=s_code.split("-");
												  String classno=s_code;
												  if(s_code_str.length>=4){
													  classno=s_code_str[2];
												  }
												  if(s_code_str.length!=0){
													  s_code=s_code_str[0];
													  for (int s_i=1;s_i<s_code_str.length-1;s_i++){
														  s_code=s_code+"-"+s_code_str[s_i];
													  }
												  }
												  int starttime2=0;
												  int endtime2=0;
												  
												  // An HHmm value becomes minutes since midnight:
												  // "0930" gives 9*60+30 = 570. The end time is parsed
												  // as four digits in every case.
												  if(metime.length()>3){
													  starttime2=Integer.parseInt(mstime.substring(0, 2)) * 60;
													  starttime2=starttime2+Integer.parseInt(mstime.substring(2, 4));
												  }
												  endtime2 = Integer.parseInt(metime.substring(0, 2)) * 60;
												  endtime2=endtime2+Integer.parseInt(metime.substring(2, 4));
												  // 같은 과목이라도 앞 수업이 끝난 뒤 20분 넘게 떨어져 있으면 다른 묶음으로 나눈다
												  if(!sang_sub_code.equals(s_code)){
														// A different base code from the previous kept
														// session on this day starts a new block number.
														sub_code_plus++;
														sang_sub_code=s_code;
													}else{
														// Same course: the gap is this start minus the
														// previous end. An end at 10:50 (650) and a start at
														// 11:00 (660) give 10 and stay in one block; a start
														// at 11:30 (690) gives 40 and opens a new block.
														// Because of Math.abs, an overlap of more than 20
														// minutes also splits.
														int overtime=starttime2-beforeendtime;
														Log.e("int",Integer.toString(overtime));
														if(Math.abs(overtime)>20){
															sub_code_plus++;
														}
													}
												  // The block counter is appended, for example "A-B-C"
												  // + "2" gives "A-B-C2". timetable_refresh groups
												  // rows by this value to merge sessions into one
												  // block. The counter only grows within a day, so the
												  // same course can get different suffixes on
												  // different days.
												  s_code=s_code+Integer.toString(sub_code_plus);
												  
												String sql="insert into newtimetable(";
												sql=sql+"sugang_code,";
												sql=sql+"sugang_name,";
												sql=sql+"professor_name,";
												sql=sql+"class_room,";
												sql=sql+"sugang_string_time,";
												sql=sql+"sugang_starttime,";
												sql=sql+"sugang_endtime,";
												sql=sql+"sugang_sub_code,";
												sql=sql+"day ";
												sql=sql+") values(?,?,?,?,?,?,?,?,?);";
												Log.e("sql",sql);
												// Values are bound through the ? placeholders.
												// sugang_code is stored unsplit, the times are the
												// effective HHmm values after any modification, and
												// day is i as a string.
												db.execSQL(sql,new Object[]{
														rcd.getJSONObject(j).getString("sugang_code"),
														rcd.getJSONObject(j).getString("sugang_name"),
														rcd.getJSONObject(j).getString("professor_name"),
														mroom,
														rcd.getJSONObject(j).getString("sugang_string_time"),
														mstime,
														metime,
														s_code,
														Integer.toString(i)});
												// List title: course name, then classno followed by
												// the main_string1 text inside parentheses.
												Feed feed= new Feed(rcd.getJSONObject(j).getString("sugang_name")+"("+classno+getText(R.string.main_string1)+")",mstime,metime,mroom,rcd.getJSONObject(j).getString("professor_name"),week,chk);
											                m_orders.add(feed);
												// Updated only for kept sessions, so the next gap is
												// measured from the last session drawn on this day.
												beforeendtime=endtime2;
											}
									    }
								}
							}
							}
							// The database is closed before timetable_refresh opens it again to
							// read.
							db.close();
							timetable_refresh();
							
						}
						
						
						// Runs for every parsed response, including "NoLogin" and other messages,
						// in which case the list becomes empty.
						if (m_orders != null) {
		            		
			            	m_adapter = new  FeedAdapter(getApplicationContext(),R.layout.sub2item, m_orders);
			            	mylistview.setDividerHeight(1);
			                mylistview.setAdapter(m_adapter);
			                m_adapter.notifyDataSetChanged();
		            	}
							
					} catch (JSONException e) {
						// Missing keys or malformed JSON are only logged. Whatever was already in
						// the table or the views stays, and timetable_refresh is not called.
						Log.e("shin", e.getMessage());
					}
					
				}});
		
	}
	
 public static String getCurWeek(int weeknum) // 이번 주 해당 요일의 월일(MMdd)을 반환
{  
 // formatter uses the default locale; the output is always month and day as two digits each.
 SimpleDateFormat formatter = new SimpleDateFormat("MMdd"); 
  Calendar tempCal = Calendar.getInstance();  
  
  // weeknum 1 to 7 maps Monday to Sunday; any other value leaves the calendar on today and returns
  // today's MMdd.
  switch(weeknum){
  case 1:
	  tempCal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
      break;
  case 2:
	  tempCal.set(Calendar.DAY_OF_WEEK,Calendar.TUESDAY);
	     break;
  case 3:
	  tempCal.set(Calendar.DAY_OF_WEEK,Calendar.WEDNESDAY);
	     break;
  case 4:
	  tempCal.set(Calendar.DAY_OF_WEEK,Calendar.THURSDAY);
	     break;
  case 5:
	  tempCal.set(Calendar.DAY_OF_WEEK,Calendar.FRIDAY);
	     break;
  case 6:
	  tempCal.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);
	     break;
  case 7:
	  tempCal.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
	     break;
  }
     
  String dateString = formatter.format(tempCal.getTime());
  return dateString;
} 
 /**
  * Rebuilds the grid from newtimetable. For each day it adds a spacer from the previous block's
  * end to the next block's start, then the block itself, and finally a spacer down to 24:00. The
  * create-if-not-exists statement lets the queries run even if no table exists yet.
  */
 public void timetable_refresh(){
	 SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
	 // yachk records the earliest block start over all days. It starts at 240, which is 24:00 in
	 // tenth-hour units.
	 int yachk=240;
	 String createDatabseSQLString = "create table if not exists newtimetable(";
			createDatabseSQLString=createDatabseSQLString+"sun INTEGER PRIMARY KEY AUTOINCREMENT,";
			createDatabseSQLString=createDatabseSQLString+"sugang_code TEXT,";
			createDatabseSQLString=createDatabseSQLString+"sugang_name TEXT,";
			createDatabseSQLString=createDatabseSQLString+"professor_name TEXT,";
			createDatabseSQLString=createDatabseSQLString+"class_room TEXT,";
			createDatabseSQLString=createDatabseSQLString+"sugang_string_time TEXT,";
			createDatabseSQLString=createDatabseSQLString+"sugang_starttime TEXT,";
			createDatabseSQLString=createDatabseSQLString+"sugang_endtime TEXT,";
			createDatabseSQLString=createDatabseSQLString+"sugang_sub_code TEXT,";
			createDatabseSQLString=createDatabseSQLString+"day TEXT);";
			db.execSQL(createDatabseSQLString);
	for(int i=1;i<7;i++){
		// One row per block sub code for day i, ordered by start time. Text ordering works here
		// because the times are zero-padded HHmm.
		String sql="select sugang_sub_code from newtimetable where day='"+Integer.toString(i)+"' group by sugang_sub_code  order by sugang_starttime";
		Cursor cursor;
		cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		Log.e("1cnt",Integer.toString(cursor.getCount()));
		// 80 is 08:00 in tenth-hour units, the top of each column.
		int beforetime=80;
		for(int j=0;j<cursor.getCount();j++){
			
			
			// For one block, min(start) and max(end) merge every session sharing the sub code into
			// a single span.
			sql="select sugang_code,sugang_name,professor_name,class_room,min(sugang_starttime),max(sugang_endtime),sugang_sub_code from newtimetable where sugang_sub_code=? and day=? group by sugang_sub_code";
			Cursor cursor2;
			cursor2 = db.rawQuery(sql, new String[]{cursor.getString(0),Integer.toString(i)});
			cursor2.moveToFirst();
			if(cursor2.getCount()!=0)
			{
				Log.e("sugang_sub_code",cursor2.getString(6));
				// 시각을 1시간 = 10칸 단위로 환산
				float cnt=0;
				int cnt2=0;
				int cnt3=0;
				int cnt5=0;
				// Minutes are truncated to tens and scaled by 1.67. For 09:30 the value is 90 +
				// (int)(3*1.67) = 95, and for 10:45 it is 100 + (int)(4*1.67) = 106, so that block
				// is 11 units tall.
				cnt=(float)(Integer.parseInt(cursor2.getString(4).substring(0, 2))*10);
				cnt2=Integer.parseInt(cursor2.getString(4).substring(2, 4));
				cnt3=cnt2/10;
				cnt=cnt+(int)((float)cnt3*1.67);

				cnt3=Integer.parseInt(cursor2.getString(5).substring(0, 2))*10;
				cnt2=Integer.parseInt(cursor2.getString(5).substring(2, 4));
				cnt5=cnt2/10;
				cnt3=cnt3+(int)((float)cnt5*1.67);

				if(yachk>=(int)cnt){
					yachk=(int)cnt;
				}
				// A block is drawn only if it starts at or after the previous block's end; a block
				// that starts earlier than that is not drawn.
				if(beforetime<=(int)cnt){
				
					addsay(i,(int)cnt-beforetime);
					
					// Dialog text shown when the block is tapped: course name, HH:mm~HH:mm span,
					// professor and room, one per line.
					String sang_all=getText(R.string.sub3_string10).toString()+" : "+cursor2.getString(1)+"\n";
					sang_all=sang_all+getText(R.string.sub3_string11).toString()+" : "+cursor2.getString(4).substring(0,2)+":"+cursor2.getString(4).substring(2,4)+"~"
					+cursor2.getString(5).substring(0,2)+":"+cursor2.getString(5).substring(2,4)+"\n";
					sang_all=sang_all+getText(R.string.chmsg_str63).toString()+" : "+cursor2.getString(2)+"\n";
					sang_all=sang_all+getText(R.string.sub3_string12).toString()+" : "+cursor2.getString(3);
					
					addtime(i,cnt3-(int)cnt,cursor2.getString(1),cursor2.getString(3),sang_all);
					beforetime=(int)cnt3;
					
				}
				
			}
			cursor2.close();
			cursor.moveToNext();

		}
		
		cursor.close();
		// Fills the rest of the column down to 240 (24:00); if the last block ends exactly there,
		// the count is 0 and addsay adds nothing.
		addsay(i,240-beforetime);
		
	}
	db.close();
	Log.e("yachk",Integer.toString(yachk));
	// 150 is 15:00. When every day starts after that, the scroll view jumps to the bottom so the
	// blocks are in sight.
	if(yachk>150){
		scr1.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
	// The capture is delayed by 500 ms so that the views added above have been laid out before
	// container is drawn.
	bthandler.sendEmptyMessageDelayed(0, 500);
}

 /**
  * Divides by densityDpi/160, the number of pixels per dp; at 480 dpi, 300 px gives 100 dp.
  */
 public static float convertPixelsToDp(float px, Context context){
     Resources resources = context.getResources();
     DisplayMetrics metrics = resources.getDisplayMetrics();
     float dp = px / (metrics.densityDpi / 160f);
     return dp;
 }
 /**
  * Adds a blank spacer of cnt tenth-hour units to the column for day say. The 160 units from 80 to
  * 240 span col1's full height, so a 1600 px column with cnt 15 gives 150 px. col1's height is
  * used for every column. A cnt of 0, or a day outside 1 to 6, adds nothing.
  */
 public void addsay(int say,int cnt){
	 	Log.e("addsay",Integer.toString(say)+":"+Integer.toString(cnt));
	 LinearLayout  selectcol=col1;
		switch(say){
		case 1:
			selectcol=col1;
		   break;
		case 2:
			selectcol=col2;
		   break;
		case 3:
			selectcol=col3;
		   break;
		case 4:
			selectcol=col4;
		   break;
		case 5:
			selectcol=col5;
		   break;
		case 6:
			selectcol=col6;
		   break;
		}
		int heightcnt=col1.getHeight();
		float myresult= (float)heightcnt/160.0F*(float)cnt;
		heightcnt=(int)myresult; 
		Log.e("height",Integer.toString(col1.getHeight()));
		Log.e("cnt",Integer.toString(heightcnt));
		if(say<=6 &&say>=1){
		LinearLayout.LayoutParams params3 =
			    new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, heightcnt);
			
			    LinearLayout line2 = new LinearLayout(this);
			    
			    line2.setOrientation(LinearLayout.VERTICAL);
			    line2.setLayoutParams(params3);
			    line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time0));
			   if(cnt!=0){
				   selectcol.addView(line2);
			   }
			   
	 	}
 }
 public void addtime(int say,int cnt,String subject, String room,final String tsang){

		// Advances the color index before use and wraps 16 back to 1, so the values stay between 1
		// and 15.
		if(++imgsun>15){
			imgsun=1;
		}
		
		Log.e("addtime",Integer.toString(say)+":"+Integer.toString(cnt)+":"+subject+":"+room);
		
		// Same scaling as addsay: a 1600 px column and a block of 11 units give 110 px.
		int heightcnt=col1.getHeight();
		
		float myresult= (float)heightcnt/160.0F*(float)cnt;
		heightcnt=(int)myresult;
		Log.e("cnt",Integer.toString(heightcnt));
		LinearLayout  selectcol=col1;
		switch(say){
		case 1:
			selectcol=col1;
		   break;
		case 2:
			selectcol=col2;
		   break;
		case 3:
			selectcol=col3;
		   break;
		case 4:
			selectcol=col4;
		   break;
		case 5:
			selectcol=col5;
		   break;
		case 6:
			selectcol=col6;
		   break;
		}
		if(say<=6 &&say>=1){
		
			// Both texts have weight 1 and share the block's height. The subject sits at the
			// bottom of the upper half and the room at the top of the lower half, so they meet in
			// the middle.
			LinearLayout.LayoutParams params = 
				    new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT,1);
						
			TextView timetext = new TextView(this);
			timetext.setLayoutParams(params);
			timetext.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			timetext.setText(subject);
			timetext.setTextColor(Color.parseColor("#000000"));
			timetext.setTextSize(11);
			timetext.setTypeface(null, Typeface.BOLD);
			// Tapping the subject opens a dialog with the block details in tsang; its button has
			// an empty handler, so it only closes the dialog.
			timetext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String oktext=getText(R.string.all_message23).toString();
					AlertDialog.Builder myAlertBuilder = new AlertDialog.Builder(timetable3.this,AlertDialog.THEME_HOLO_LIGHT);
		            myAlertBuilder.setTitle(getText(R.string.main_menu6).toString());
		            myAlertBuilder.setMessage(tsang);
		            myAlertBuilder.setIcon(R.drawable.icon);
			       myAlertBuilder.setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() { 
			        	public void onClick(DialogInterface dialog, int which) {
			        	} });
			       myAlertBuilder.show();
				}
			});
			LinearLayout.LayoutParams params2 = 
				    new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT,1);
			    TextView roomtext = new TextView(this);
			    roomtext.setLayoutParams(params2);
			    roomtext.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
			    roomtext.setText(room);
			    // The room color and the block drawable below are both chosen by imgsun, so each
			    // block's text color pairs with its background.
			    switch(imgsun){
			    case 1:
			    	roomtext.setTextColor(Color.parseColor("#9B2D2A"));
					   break;
			    case 2:
			    	 roomtext.setTextColor(Color.parseColor("#498113"));
					     break;
			    case 3:
			    	roomtext.setTextColor(Color.parseColor("#2D4D91"));
				        break;
			    case 4:
			    	roomtext.setTextColor(Color.parseColor("#A15329"));
				        break;
			    case 5:
			    	roomtext.setTextColor(Color.parseColor("#3D853D"));
				      break;
			    case 6:
			    	roomtext.setTextColor(Color.parseColor("#5046A4"));
				      break;
			    case 7:
			    	roomtext.setTextColor(Color.parseColor("#C0943A"));
				        break;
			    case 8:
			    	roomtext.setTextColor(Color.parseColor("#1C7958"));
				      break;
			    case 9:
			    	roomtext.setTextColor(Color.parseColor("#583881"));
				      break;
			    case 10:
			    	roomtext.setTextColor(Color.parseColor("#B8A334"));
				        break;
			    case 11:
			    	roomtext.setTextColor(Color.parseColor("#2B939D"));
				      break;
			    case 12:
			    	roomtext.setTextColor(Color.parseColor("#8F469A"));
				     break;
			    case 13:
			    	roomtext.setTextColor(Color.parseColor("#839F2B"));
				      break;
			    case 14:
			    	roomtext.setTextColor(Color.parseColor("#2B658B"));
				      break;
			    case 15:
			    	roomtext.setTextColor(Color.parseColor("#6F6F6F"));
				     break;
			    default:
			    	break;
			    }
			    
			    roomtext.setTextSize(10);
			    roomtext.setSingleLine(true);
			    // Tapping the room text shows the same dialog as tapping the subject.
			    roomtext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String oktext=getText(R.string.all_message23).toString();
						AlertDialog.Builder myAlertBuilder = new AlertDialog.Builder(timetable3.this,AlertDialog.THEME_HOLO_LIGHT);
			            myAlertBuilder.setTitle(getText(R.string.main_menu6).toString());
			            myAlertBuilder.setMessage(tsang);
			            myAlertBuilder.setIcon(R.drawable.icon);
				       myAlertBuilder.setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() { 
				        	public void onClick(DialogInterface dialog, int which) {
				        	} });
				       myAlertBuilder.show();
					}
				});
			    LinearLayout.LayoutParams params3 =
				    new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, heightcnt);
				
				    LinearLayout line2 = new LinearLayout(this);
				    
				    line2.setOrientation(LinearLayout.VERTICAL);
				    line2.setLayoutParams(params3);
				    switch(imgsun){
				    case 1:
				    	 line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time1));
						   break;
				    case 2:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time2));
						     break;
				    case 3:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time3));
					        break;
				    case 4:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time4));
					        break;
				    case 5:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time5));
					      break;
				    case 6:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time6));
					      break;
				    case 7:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time7));
					        break;
				    case 8:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time8));
					      break;
				    case 9:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time9));
					      break;
				    case 10:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time10));
					        break;
				    case 11:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time11));
					      break;
				    case 12:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time12));
					     break;
				    case 13:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time13));
					      break;
				    case 14:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time14));
					      break;
				    case 15:
				    	line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time15));
					     break;
				    default:
				    	break;
				    }
				    
				    line2.addView(timetext);
				    line2.addView(roomtext);
				    // The block is appended after any spacer already in the column, so order
				    // depends on addsay and addtime being called top to bottom.
				    selectcol.addView(line2);
			   
	 	}
}
 /**
  * List adapter over m_orders. It reuses convertView and inflates timetableitem2 only when no view
  * is given, so every field it sets must be set on each call.
  */
 private class FeedAdapter extends ArrayAdapter<Feed> {
    	private ArrayList<Feed> items;
        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
        	super(context, textViewResourceId, items);
        	this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	 
        	Feed feed = items.get(position);
        	if (v == null) {
        		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		v = vi.inflate(R.layout.timetableitem2, null);
        		
        	}
        	LinearLayout  subline=(LinearLayout)v.findViewById(R.id.subline);
        if (feed != null) {
        	// With chk "0" only the day label is set, and the time, room, title and professor
        	// fields are not touched.
        	if(feed.getchk().equals("0")){
					TextView title = (TextView) v.findViewById(R.id.wd);
					if (title != null) {
						title.setText(feed.getweek());
					}
        	}else{
                TextView chk = (TextView) v.findViewById(R.id.timetext);
                TextView set = (TextView) v.findViewById(R.id.roomtext);
                TextView title = (TextView) v.findViewById(R.id.subtext);
                TextView author = (TextView) v.findViewById(R.id.protext);
                TextView wd = (TextView) v.findViewById(R.id.wd);
                if (wd != null) {
                	// The first entry of a day shows the day name. Days 1, 3 and 5 get one
                	// background and the other days another, so adjacent days alternate.
                	if(feed.getchk().equals("1")){
                		wd.setText(feed.getweek());
                		if(feed.getweek().equals(getText(R.string.timetable_string1).toString())
                				||feed.getweek().equals(getText(R.string.timetable_string3).toString())
                				||feed.getweek().equals(getText(R.string.timetable_string5).toString())){
    						subline.setBackgroundResource(R.drawable.ttb_month_bg1);
    					}else{
    						subline.setBackgroundResource(R.drawable.ttb_month_bg2);
    					}
                		}else{
                			// Later entries on the same day blank the day label and use the "_0"
                			// variant of that day's background.
                			wd.setText("");
                			if(feed.getweek().equals(getText(R.string.timetable_string1).toString())
                    				||feed.getweek().equals(getText(R.string.timetable_string3).toString())
                    				||feed.getweek().equals(getText(R.string.timetable_string5).toString())){
        						subline.setBackgroundResource(R.drawable.ttb_month_bg1_0);
        					}else{
        						subline.setBackgroundResource(R.drawable.ttb_month_bg2_0);
        					}
                		}
                	}
                if (chk != null) {
                	// Both stored HHmm times are shown in 12-hour form through timechange.
                	chk.setText(timechange(feed.gettstime())+" - "+timechange(feed.gettetime()));
                }
                if (set != null) {
                    set.setText(feed.gettroom());
                }
                if (title != null) {
                    title.setText(feed.gettname());
                }
                if (author != null) {
                	author.setText(feed.gettpname());
                }
        	}
            
        }
         
        return v;
        }
    }
/**
 * Turns an HHmm string into 12-hour text. "0930" gives "AM 09:30", "1230" gives "PM 12:30", "1405"
 * gives "PM 02:05" and "2215" gives "PM 10:15". Hours below 12 keep their two digits, so "0000"
 * gives "AM 00:00". The input needs at least four characters.
 */
public String timechange(String fdata){
	String txt=fdata.substring(0,2)+":"+fdata.substring(2,4);
	if(Integer.parseInt(fdata.substring(0,2))<12){
		txt="AM "+fdata.substring(0,2)+":"+fdata.substring(2,4);
	}else{
		
		if(Integer.parseInt(fdata.substring(0,2))==12){
			txt="PM 12:"+fdata.substring(2,4);
		}else{
			if(Integer.parseInt(fdata.substring(0,2))-12<10){
				txt="PM 0"+Integer.toString(Integer.parseInt(fdata.substring(0,2))-12)+":"+fdata.substring(2,4);
			}else{
				txt="PM "+Integer.toString(Integer.parseInt(fdata.substring(0,2))-12)+":"+fdata.substring(2,4);
			}
		}
		
	}
	return txt;
}
/**
 * Returns true only when neither mobile nor Wi-Fi is connected, and it shows a message in that
 * case. When there is no mobile network info, only Wi-Fi is checked. Any exception gives false, so
 * listshowtimetable goes ahead with the request.
 */
public boolean get_internet(){
	boolean wifi=false;
	ConnectivityManager manager;
	try{
	 manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
	 
	 if((manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null )&& (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)){
		 
		 if((manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
				 (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)){	
			 wifi=false;
}else{
	wifi=true;
	toastshow(getText(R.string.chmsg_str4).toString());
}
	 }else{
		 if( manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){	
			 wifi=false;
}else{
	wifi=true;
	toastshow(getText(R.string.chmsg_str4).toString());

}
	 }
}catch(Exception e)
{
	wifi=false;
}
	return wifi;
}
}
