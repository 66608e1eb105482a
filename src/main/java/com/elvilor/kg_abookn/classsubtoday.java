/*
 * Shows a list of course entries for the signed-in user, built from SQLite tables in the private
 * "xid_menu" database. onResume loads the stored login into Xidstory_main, reads the "gubun" extra
 * and starts a server fetch: student_log_all for "11", getclasstime2 when studentgubun is 2,
 * otherwise student_today_all. Each fetch posts a "key" made by shinc, checks "xmsg" in the
 * reply's "xidedu" object, rewrites local tables on "Ok", then calls listshow_stu or listshow to
 * group rows by sdcode into Feed items. Static fields carry list, mode and row arrays to the
 * adapter and click listener.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class classsubtoday extends Activity implements View.OnTouchListener{

	/**
	 * Layout that the handler invalidates about 50 ms after each list rebuild.
	 */
	static LinearLayout centermainline;
	/**
	 * Created in onCreate on the main thread, so its messages run there; each one only calls
	 * postInvalidate on centermainline.
	 */
	Handler handler;
	static ListView mylistview;

	/**
	 * Static, so adapter and rows outlive one instance; both list methods replace them with new
	 * objects on every rebuild, and the click listener reads items from m_adapter.
	 */
	static FeedAdapter m_adapter;
	static ArrayList<Feed> m_orders;
	static Toast t;
	kisa shinc;
	SQLiteDatabase db;
	/**
	 * Index of the first Feed whose weekday value equals today's (DAY_OF_WEEK minus 1), or -1 when
	 * none matches; rewritten after each rebuild.
	 */
	static int ppos;
	/**
	 * Screen mode from the "gubun" intent extra; it picks the fetch in onResume, the icon rule in
	 * FeedAdapter and the target screen on click. Being static, it keeps its last value when an
	 * intent arrives without extras.
	 */
	static String gubun;
	static Button backbutton;
	/**
	 * Scratch arrays refilled per group in the list methods; a new array is allocated for every
	 * group, so each Feed keeps its own. clist holds the scodes read in getclasstime2.
	 */
	static String[] clist,sclasslist,stimelist,sclasslist2;
	
	/**
	 * Reuses one static Toast, so a new message replaces the text of the shown one instead of
	 * queuing another.
	 */
	public void toastshow(String msg)
	{
		if(t==null)
		{
			t=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}else{
			t.setText(msg);
		}
		t.show();
	}

	
	/**
	 * Binds views, creates shinc and the handler, and registers the broadcast receiver; data
	 * loading is left to onResume so it repeats each time the screen returns to the foreground.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rn_classsub);

		// Insets become padding only on Android Q and later; earlier versions keep the layout's
		// own padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
		        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
		        return insets;
		    });
		}		

		mylistview = findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
		centermainline = findViewById(R.id.centermainlineqq);
		shinc=new kisa();
		handler = new Handler() {
		    @Override
		    public void handleMessage(Message msg)
		    {
		        centermainline.postInvalidate();
		    }
		};




		 // Listens for this app-defined action; it is registered only on Android O and later, with
		 // RECEIVER_NOT_EXPORTED so broadcasts from other apps are not delivered. On older
		 // versions no receiver is registered here.
		 IntentFilter filter = new IntentFilter();   
		 filter.addAction("com.elvilor.kg_abookn.classsub");
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			 classsubtoday.this.registerReceiver(XidCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		 }
	}

	/**
	 * Rebuilds the list through listshow when the broadcast's "gubun" extra is "change"; other
	 * values or a missing extra are ignored. It runs listshow in any mode, so it also replaces a
	 * list built by listshow_stu.
	 */
	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver(){

	    @Override
	    public void onReceive(Context context, Intent intent) {   
	    	String gugun=intent.getStringExtra("gubun");
	    	if("change".equals(gugun))
	    	{
				listshow();
	    	}
	    	
	    }
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu1);
		return true;
	}
	
	
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;
		// Only the first row of xid_log2 is read. Column 5 (xid_sgubun) is parsed into
		// studentgubun; a non-numeric value is only logged and leaves the earlier studentgubun,
		// which then decides the branch below.
		SQLiteDatabase db =openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		Cursor c=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		c.moveToFirst();
		if(c.getCount()>0)
		{
			Xidstory_main.xidid=c.getString(0);
			Xidstory_main.xidpass=c.getString(1);
			Xidstory_main.xidname=c.getString(2);
			Xidstory_main.did=c.getString(3);
			try{
				Xidstory_main.studentgubun=Integer.parseInt(c.getString(5));	
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		c.close();
		db.close();
		
		Bundle extra = getIntent().getExtras();
		if(extra != null)
		{
			gubun=extra.getString("gubun");
		}
		
		
		
		// Mode "11" fetches the full log; other modes go by studentgubun, 2 through getclasstime2
		// and anything else through student_today_all. These calls only start asynchronous
		// requests, so the cache loading below runs before any reply is handled.
		if(gubun.equals("11"))
		{
			student_log_all();
		}else{
			if(Xidstory_main.studentgubun==2)
			{
				getclasstime2();
			}else{
				student_today_all();
			}
		}
		// Loads classtime2 into Xidstory_main.m_time only when the list is null or empty;
		// create-if-not-exists gives an empty table on first run. getclasstime2 above checks
		// m_time before this block fills it, so when m_time starts empty it takes its full request
		// path even if classtime2 already has rows.
		db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		if(Xidstory_main.m_time==null || Xidstory_main.m_time.size()==0 ){
			Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);
			db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
			Cursor cj=db.rawQuery("select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
			cj.moveToFirst();
			for(int i=0;i<cj.getCount();i++)
			{
				String sugang_code=cj.getString(0);
				String sugang_week_info_num=cj.getString(1);
				String rdate=cj.getString(2);
				String rstime=cj.getString(3);
				String retime=cj.getString(4);
				String order=cj.getString(5);
				String week_attend_policy=cj.getString(6);
				String week_attend_detail=cj.getString(7);
				
				EditTimeClass etc=new EditTimeClass(sugang_code, sugang_week_info_num, rdate, rstime, retime,order,week_attend_policy,week_attend_detail);
				Xidstory_main.m_time.add(etc);
				cj.moveToNext();				
			}
			cj.close();
		}
		// Same pattern for roll_book_edit into Xidstory_main.m_edit; a non-empty list is kept and
		// not reloaded.
		if(Xidstory_main.m_edit==null || Xidstory_main.m_edit.size()==0){
			Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
			db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
			Cursor cj=db.rawQuery("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit", null);
			cj.moveToFirst();
			for(int i=0;i<cj.getCount();i++)
			{
				String sugang_semester_num=cj.getString(0);
				String current_modify_date_num=cj.getString(1);
				String modify_start_date=cj.getString(2);
				String modify_end_date=cj.getString(3);
				String modify_sugang_start_date=cj.getString(4);
				String modify_sugang_end_date=cj.getString(5);
				EditRuleClass erc=new EditRuleClass(sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date);
				Xidstory_main.m_edit.add(erc);
				cj.moveToNext();				
			}
			cj.close();
		}
		db.close();
	}


	/**
	 * Fetches today's sessions and rewrites roll_book_subject_stu and imsi_user_stu. Returns at
	 * once when Xidstory_main.psokchk is "1". The body is an empty JSON object passed through
	 * shinc.sencrypt as the "key" parameter, and the reply goes through shinc.sdecrypt before
	 * parsing. On "Ok" one row per dated session is stored and listshow_stu builds the list; on
	 * HTTP failure a toast is shown and the activity closes.
	 */
	public void student_today_all()
	{
		if(Xidstory_main.psokchk.toString().equals("1"))
		{
			return;
		}
	    
		String url = Xidstory_main.MainURL(getApplicationContext(), "")+"today_week_attend_detail";
		RequestParams params = new RequestParams();
			JSONObject jso=new JSONObject();
			String allkey="";
				
				try {
					allkey =shinc.sencrypt(jso.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.e("jso",jso.toString());
				params.put("key", allkey);
		 
		AsyncHttpClient client = new AsyncHttpClient();     	
	    // Sharing Xidstory_main.myCookieStoremain sends the session cookies held there with this
	    // request.
	    client.setCookieStore(Xidstory_main.myCookieStoremain);
	    client.setTimeout(25000);
	    client.post(url, params, new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	        	String resultinfo = "";
	        	
	        	if (responseBody != null) {
	    			try {
	    				resultinfo=shinc.sdecrypt(new String(responseBody));
	    			} catch (UnsupportedEncodingException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		// An empty result only raises the toast; parsing still runs, throws JSONException
	    		// on the empty string and is logged below, so no table is touched.
	    		if(resultinfo.equals("")){
	    			toastshow(getText(R.string.all_message1).toString());
				}
	            Log.e("classtime2", resultinfo);
	            try {
	            	JSONObject jObject = new JSONObject(resultinfo);
	        		JSONObject rObject = jObject.getJSONObject("xidedu");
	        		if(rObject.getString("xmsg").toString().equals("NoLogin"))
	        		{
						// Opens the login screen at most once per 10000 ms across all requests
						// sharing Xidstory_main.logouttime: a second NoLogin reply 4 s after the
						// first is ignored. Control then reaches the "Ok" check, which this reply
						// fails.
						if(System.currentTimeMillis()- Xidstory_main.logouttime >10000 ){
					        Xidstory_main.logouttime =System.currentTimeMillis();//다음 10초를 기다리기 위한부분
					        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
	        		}
	        		
	        		if(rObject.getString("xmsg").toString().equals("Ok"))
	        		{
	        			JSONArray dataArray=jObject.getJSONArray("rollbook");
						
						int num=dataArray.length();
		    			
						db=openOrCreateDatabase("xid_menu",Activity.MODE_PRIVATE,null);
						// Dropping first gives the table the pro_ columns even when
						// student_log_all last created it without them; create-if-not-exists alone
						// would keep that older schema.
						db.execSQL("drop table if exists roll_book_subject_stu");
						db.execSQL("drop table if exists imsi_user_stu");
		    			db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,"
		    					+ "sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,"
								+ "pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
		    			db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
		    			
		    			Log.e("shin",resultinfo);
		    			 // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so todaynum is 0 to 6
		    			 // and every row stored below gets it as sweek. On a Sunday the value 0
		    			 // matches none of the "1" to "7" labels in listshow_stu, so the day text
		    			 // stays empty.
		    			 Calendar cal = Calendar.getInstance();  
		    		   int dayNum = cal.get(Calendar.DAY_OF_WEEK);  
		    		   int todaynum=dayNum-1;
						
						String policy ="";
						String detail ="";
						for(int i=0;i<num;i++)
						{
							
							// Read before the "0000" check, so they hold the latest entry's values
							// even when that entry is skipped.
							policy = dataArray.getJSONObject(i).getString("week_attend_policy");
							detail = dataArray.getJSONObject(i).getString("week_attend_detail");
							// Entries whose sugang_date is "0000" produce no row.
							if(!dataArray.getJSONObject(i).getString("sugang_date").equals("0000"))
							{
							String sugang_starttime;
							String sugang_endtime ;

									sugang_starttime=dataArray.getJSONObject(i).getString("sugang_starttime");
									sugang_endtime =dataArray.getJSONObject(i).getString("sugang_endtime");							

							// A modified time replaces the base time unless it is "0000": base
							// "0900" with modified "1030" stores "1030".
							String sugang_modified_starttime = dataArray.getJSONObject(i).getString("sugang_modified_starttime");
							if(!sugang_modified_starttime.equals("0000")) sugang_starttime = dataArray.getJSONObject(i).getString("sugang_modified_starttime");
							String sugang_modified_endtime = dataArray.getJSONObject(i).getString("sugang_modified_endtime");
							if(!sugang_modified_endtime.equals("0000")) sugang_endtime = dataArray.getJSONObject(i).getString("sugang_modified_endtime");

							String scode = dataArray.getJSONObject(i).getString("sugang_week_info_num");
							String sugang_order = dataArray.getJSONObject(i).getString("sugang_order");
							String sugang_code = dataArray.getJSONObject(i).getString("sugang_code");

							// Drops the last dash segment of 7- or 8-part codes, so
							// "A-B-C-D-E-F-G" becomes "A-B-C-D-E-F"; codes with any other number
							// of parts pass through unchanged.
							String[] cnum = sugang_code.split("-");

							String ss = dataArray.getJSONObject(i).getString("sugang_info_num");

							if(cnum.length==7){
								sugang_code = cnum[0]+"-"+cnum[1]+"-"+cnum[2]+"-"+cnum[3]+"-"+cnum[4]+"-"+cnum[5];
							}else if(cnum.length==8){
								sugang_code = cnum[0]+"-"+cnum[1]+"-"+cnum[2]+"-"+cnum[3]+"-"+cnum[4]+"-"+cnum[5]+"-"+cnum[6];
							}

							// Guarantees at least 12 comma fields so plst[11] below stays in
							// bounds; a detail of "1,2" is replaced by twelve zeros and plst[11]
							// becomes "0".
							if(detail==null) detail = "0,0,0,0,0,0,0,0,0,0,0,0";
							if(detail!=null)
							{
								String[] dnum = detail.split(",");
								if(dnum.length<12) detail = "0,0,0,0,0,0,0,0,0,0,0,0";
							}

							String[] plst = detail.split(",");

							JSONArray userDataArray=jObject.getJSONArray("rollbookuser");
							int userNum=userDataArray.length();
							String pro_id = "";
							String pro_devicegubun = "";
							String pro_deviceid = "";
							String pro_macid = "";
							String pro_macname = "";

							// take the first device of the matching course
							for(int kk=0;kk<userNum;kk++)
							{
								if(ss.equals(userDataArray.getJSONObject(kk).getString("sugang_info_num"))){
									JSONArray deviceDataArray=userDataArray.getJSONObject(kk).getJSONArray("deviceInfoList");
									int deviceNum = deviceDataArray.length();
									if(deviceNum != 0) {
										pro_id = deviceDataArray.getJSONObject(0).getString("muser_id");
										pro_devicegubun = deviceDataArray.getJSONObject(0).getString("device_gubun");
										pro_deviceid = deviceDataArray.getJSONObject(0).getString("device_id");
										pro_macid = deviceDataArray.getJSONObject(0).getString("mac_id");
										pro_macname = deviceDataArray.getJSONObject(0).getString("mac_name");
									}

								}
							}

							// sno gets sugang_week_info_num, scode the untrimmed sugang_code, and
							// sdcode the trimmed code plus plst[11] and sugang_order:
							// "A-B-C-D-E-F", "3" and "5" give "A-B-C-D-E-F-3-5". listshow_stu
							// groups on this sdcode and shows its last segment. sclassroom,
							// sstartdate and senddate stay empty.
							String sqls="insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
									db.execSQL(sqls, new Object[]{scode,dataArray.getJSONObject(i).getString("sugang_code"),dataArray.getJSONObject(i).getString("sugang_name")
											,dataArray.getJSONObject(i).getString("professor_id"),dataArray.getJSONObject(i).getString("professor_name"),"",Integer.toString(todaynum),sugang_starttime,sugang_endtime,"","",dataArray.getJSONObject(i).getString("sugang_class"),"rollbook",sugang_code+"-"+plst[11]+"-"+sugang_order,policy,detail,pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname});
									Log.e("sql",sqls);
							}

						}
						// Closed before listshow_stu, which opens its own connection.
						db.close();
						listshow_stu();
	        		} 
	                
	            } catch (JSONException e) {
	            	Log.e("shin",e.getMessage());
	            }
	        }
	        // An HTTP failure closes the screen after the toast, so no stale list is left shown.
	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,  Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
	        }
	    });
	    Log.e("mmm","0");
		
	}
	
	/**
	 * Same request envelope as student_today_all, against "student_log_all". On "Ok" it recreates
	 * roll_book_subject_stu with one subject row per entry and imsi_user_stu with one row per
	 * dated session order, then builds the list with listshow_stu. Subject rows keep the reply's
	 * own weekday, classroom and dates, and the trimmed sugang_code alone is the sdcode, so
	 * entries sharing it merge into one Feed.
	 */
	public void student_log_all()
	{
		if(Xidstory_main.psokchk.toString().equals("1"))
		{
			return;
		}
	    
		String url = Xidstory_main.MainURL(getApplicationContext(), "")+"student_log_all";
		RequestParams params = new RequestParams();
			JSONObject jso=new JSONObject();
			String allkey="";
				
				try {
					allkey =shinc.sencrypt(jso.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.e("jso",jso.toString());
				params.put("key", allkey);
		 
		AsyncHttpClient client = new AsyncHttpClient();     	
	    client.setCookieStore(Xidstory_main.myCookieStoremain);
	    client.setTimeout(25000);
	    client.post(url, params, new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	        	String resultinfo = "";
	        	
	        	if (responseBody != null) {
	    			try {
	    				resultinfo=shinc.sdecrypt(new String(responseBody));
	    			} catch (UnsupportedEncodingException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		if(resultinfo.equals("")){
	    			toastshow(getText(R.string.all_message1).toString());
				}
	            Log.e("2student_log_all", resultinfo);
	            try {
	            	JSONObject jObject = new JSONObject(resultinfo);
	        		JSONObject rObject = jObject.getJSONObject("xidedu");
	        		if(rObject.getString("xmsg").toString().equals("NoLogin"))
	        		{
						if(System.currentTimeMillis()- Xidstory_main.logouttime >10000 ){
					        Xidstory_main.logouttime =System.currentTimeMillis();//다음 10초를 기다리기 위한부분
					        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
	        		}
	        		
	        		if(rObject.getString("xmsg").toString().equals("Ok"))
	        		{
	        			JSONArray dataArray=jObject.getJSONArray("rollbook");
						
						int num=dataArray.length();
		    			
						db=openOrCreateDatabase("xid_menu",Activity.MODE_PRIVATE,null);
						db.execSQL("drop table if exists roll_book_subject_stu");
						db.execSQL("drop table if exists imsi_user_stu");
		    			// Created without the pro_ columns; the drop above removes any table that
		    			// had them.
		    			db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT);");
		    			db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT);");
		    			
		    			for(int i=0;i<num;i++)
						{
							String sugang_code=dataArray.getJSONObject(i).getString("sugang_code");
							
							String[] cnum=sugang_code.split("-");
							Log.e("count",Integer.toString(cnum.length));
							
							if(cnum.length==7){
							    sugang_code=cnum[0]+"-"+cnum[1]+"-"+cnum[2]+"-"+cnum[3]+"-"+cnum[4]+"-"+cnum[5];
							}else if(cnum.length==8){
								sugang_code=cnum[0]+"-"+cnum[1]+"-"+cnum[2]+"-"+cnum[3]+"-"+cnum[4]+"-"+cnum[5]+"-"+cnum[6];
							}
							
							String sqls="insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
							// sno is sugang_info_num here, unlike student_today_all, which stores
							// sugang_week_info_num there.
							db.execSQL(sqls, new Object[]{dataArray.getJSONObject(i).getString("sugang_info_num"),dataArray.getJSONObject(i).getString("sugang_code"),dataArray.getJSONObject(i).getString("sugang_name")
									,dataArray.getJSONObject(i).getString("professor_id"),dataArray.getJSONObject(i).getString("professor_name"),dataArray.getJSONObject(i).getString("class_room"),dataArray.getJSONObject(i).getString("sugang_week"),dataArray.getJSONObject(i).getString("sugang_starttime"),dataArray.getJSONObject(i).getString("sugang_endtime"),dataArray.getJSONObject(i).getString("sugang_startdate"),dataArray.getJSONObject(i).getString("sugang_enddate"),dataArray.getJSONObject(i).getString("sugang_class"),"rollbook",sugang_code});
							Log.e("sql",sqls);
								
							// Orders 1 through 17 are read from keys such as
							// "sugang_order_3_date"; a missing key throws JSONException and ends
							// processing for all later entries.
							for(int j=1;j<18;j++)
							{
								String sqls2="";
								String t_sugang_date=dataArray.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_date");
								String t_sugang_modify_date=dataArray.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_modify_date");
								String ss="";
								// "00000000" marks no modification, so the label uses the original
								// date: a value longer than 3 characters is shown as characters
								// 0-2 plus nwrite_string4, a space, then characters 2-4 plus
								// nwrite_string5. The label is the order number, sangse_string1
								// and that date in parentheses.
								if(t_sugang_modify_date.equals("00000000"))
								{
									if(t_sugang_date!=null&&t_sugang_date.length()>3)
									{
										t_sugang_date=t_sugang_date.substring(0,2)+getText(R.string.nwrite_string4).toString()+" "+t_sugang_date.substring(2,4)+getText(R.string.nwrite_string5).toString();
									}
									
									ss=Integer.toString(j)+getText(R.string.sangse_string1).toString()+" ( "+t_sugang_date+" )";
								}else
								{
									// A modified date of 8 characters uses characters 4-6 and 6-8;
									// one of 4 characters uses 0-2 and 2-4; other lengths are
									// shown as they are.
									if(t_sugang_modify_date!=null&&t_sugang_modify_date.length()==8)
									{
										t_sugang_modify_date=t_sugang_modify_date.substring(4,6)+getText(R.string.nwrite_string4).toString()+" "+t_sugang_modify_date.substring(6,8)+getText(R.string.nwrite_string5).toString();
									}
									if(t_sugang_modify_date!=null&&t_sugang_modify_date.length()==4)
									{
										t_sugang_modify_date=t_sugang_modify_date.substring(0,2)+getText(R.string.nwrite_string4).toString()+" "+t_sugang_modify_date.substring(2,4)+getText(R.string.nwrite_string5).toString();
									}
									ss=Integer.toString(j)+getText(R.string.sangse_string1).toString()+" ( "+t_sugang_modify_date+" )";
								}
								// Zero-pads the order to two digits: 7 becomes "07", 12 stays
								// "12".
								String s_num=Integer.toString(j);
								if(s_num!=null&&s_num.length()==1)
								{
									s_num="0"+s_num;
								}
								
								// Sessions whose original date is "0000" get no row even when a
								// modified date exists. The label is stored in
								// sugang_student_name, and apostrophes in the memo become
								// backticks.
								if(!dataArray.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_date").equals("0000"))
								{
									sqls2="insert into imsi_user_stu(scode,sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order) values(?,?,?,?,?,?,?,?,?);";
									db.execSQL(sqls2, new Object[]{dataArray.getJSONObject(i).getString("sugang_code"),dataArray.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)),Xidstory_main.xidid,ss,dataArray.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_kind"),dataArray.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_memo").replaceAll("'", "`"),"","",s_num});
									Log.e("sql1",sqls2);
								}
								
								
							}
							
						}
						db.close();
						listshow_stu();
	        		} 
	                
	            } catch (JSONException e) {
	            	Log.e("shin",e.getMessage());
	            }
	        }
	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,  Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
	        }
	    });
	    Log.e("mmm","0");
		
	}
	
	/**
	 * Builds the Feed list from roll_book_subject_stu. Rows are grouped by sdcode, and for each
	 * group a second query fetches its rows ordered by sweek and sstarttime. A one-row group
	 * becomes a Feed with gubun "1"; a larger group becomes gubun "2" with per-row id and time
	 * arrays. Start and end times need at least four characters, "0930" showing as "09:30", or
	 * substring throws.
	 */
	public void listshow_stu()
	{
		m_orders = new ArrayList<Feed>(1);
		m_orders.clear();
		Log.e("mmm","1");
		int pos=-1;
		Calendar cal = Calendar.getInstance();  
	    int dayNum = cal.get(Calendar.DAY_OF_WEEK);  
	    int todaynum=dayNum-1;
	    db =openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
	    // Each group's count decides between the single-row and multi-row branch below.
	    Cursor c=db.rawQuery("select sdcode,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
	    String ss="";
	    c.moveToFirst();
	    Log.e("mmm","2");
	    for(int i=0;i<c.getCount();i++)
	    {
	    	Cursor c1=db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{c.getString(0)});
	    	c1.moveToFirst();
	    	
	    	String k=c1.getString(0);
	    	Log.e("menu",k);
	    	if(c1.getCount()==1)
	    	{
	    		String[] cnum=c1.getString(6).split("-");
	    		Log.e("sdcode",c1.getString(6));
	    		String day_check1=c1.getString(2);
	    		
	    		String s2=c1.getString(3).substring(0,2)+":"+c1.getString(3).substring(2,4);
	    		String s3=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
				// pos keeps the first group whose weekday equals today; parseInt needs sweek to be
				// numeric.
				if(Integer.parseInt(day_check1)==todaynum&&pos==-1){
					pos=i;
				}
				String tmsg="";
				if(day_check1.equals("1"))
				{
					tmsg=getText(R.string.sub3_string1).toString();
				}
				if(day_check1.equals("2"))
				{
					tmsg=getText(R.string.sub3_string2).toString();
				}
				if(day_check1.equals("3"))
				{
					tmsg=getText(R.string.sub3_string3).toString();
				}
				if(day_check1.equals("4"))
				{
					tmsg=getText(R.string.sub3_string4).toString();
				}
				if(day_check1.equals("5"))
				{
					tmsg=getText(R.string.sub3_string5).toString();
				}
				if(day_check1.equals("6"))
				{
					tmsg=getText(R.string.sub3_string6).toString();
				}
				if(day_check1.equals("7"))
				{
					tmsg=getText(R.string.sub3_string7).toString();
				}
				
				sclasslist=new String[1];
	    		sclasslist2=new String[1];
	    		stimelist=new String[1];
	    		// Ids are scode, "-", sno, the same form as the Feed's classid.
	    		sclasslist[0]=c1.getString(0)+"-"+c1.getString(7);
	    		sclasslist2[0]=c1.getString(0);
	    		stimelist[0]=s2+" ~ "+s3;
				if(!ss.equals(c1.getString(0))){
					ss=c1.getString(0);	    			
				}
				// The fourth field is the last dash segment of sdcode, then sangse_string1 and the
				// time range; for sdcode "A-B-C-D-E-F-3-5" that segment is "5". The count argument
				// is 0 here and in every Feed this file builds, so FeedAdapter gives all rows the
				// classon background.
				Feed feed=new Feed(c1.getString(0)+"-"+c1.getString(7),c1.getString(1),tmsg,cnum[cnum.length-1]+getText(R.string.sangse_string1).toString()+" ("+s2+" ~ "+s3+")",c1.getString(5),"1",sclasslist,0,day_check1,sclasslist2,stimelist,c1.getString(8),c1.getString(9));
				m_orders.add(feed);
	    	}else
	    	{
	    		String[] cnum=c1.getString(6).split("-");
	    		String sc1=c1.getString(0);
	    		String sc2=c1.getString(1);
	    		String day_check1=c1.getString(2);
	    		String s2=c1.getString(3).substring(0,2)+":"+c1.getString(3).substring(2,4);
	    		String s3=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
	    		String sc3=c1.getString(5);
				if(Integer.parseInt(day_check1)==todaynum&&pos==-1){
					pos=i;
				}
				String tmsg="";
				if(day_check1.equals("1"))
				{
					tmsg=getText(R.string.sub3_string1).toString();
				}
				if(day_check1.equals("2"))
				{
					tmsg=getText(R.string.sub3_string2).toString();
				}
				if(day_check1.equals("3"))
				{
					tmsg=getText(R.string.sub3_string3).toString();
				}
				if(day_check1.equals("4"))
				{
					tmsg=getText(R.string.sub3_string4).toString();
				}
				if(day_check1.equals("5"))
				{
					tmsg=getText(R.string.sub3_string5).toString();
				}
				if(day_check1.equals("6"))
				{
					tmsg=getText(R.string.sub3_string6).toString();
				}
				if(day_check1.equals("7"))
				{
					tmsg=getText(R.string.sub3_string7).toString();
				}
				sclasslist=new String[c1.getCount()];
				sclasslist2=new String[c1.getCount()];
		    	stimelist=new String[c1.getCount()];
				// Column 7 is sno, so the classid below is scode, "-", sno as in the single-row
				// branch.
				String sdcode=c1.getString(7);
				String policy=c1.getString(8);
				String detail=c1.getString(9);
				// Walks every row of the group; s3 is reassigned each time and ends as the last
				// row's end time. Rows 0900-1000 and 1000-1100 give the range "09:00 ~ 11:00",
				// while stimelist keeps each row's own range.
				for(int j=0;j<c1.getCount();j++)
				{
					s3=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
					String st1=c1.getString(3).substring(0,2)+":"+c1.getString(3).substring(2,4);
					String st2=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
					sclasslist[j]=c1.getString(0)+"-"+c1.getString(7);
					sclasslist2[j]=c1.getString(0);
					stimelist[j]=st1+" ~ "+st2;
					c1.moveToNext();
				}
				if(!ss.equals(sc1)){
					ss=sc1;   			
				}

				Feed feed=new Feed(sc1+"-"+sdcode,sc2,tmsg,cnum[cnum.length-1]+getText(R.string.sangse_string1).toString()+" ("+s2+" ~ "+s3+")",sc3,"2",sclasslist,0,day_check1,sclasslist2,stimelist,policy,detail);
				m_orders.add(feed);
	    	}
	    	
	    	c1.close();
	    	c.moveToNext();
	    }
	    c.close();
	    db.close();

	   
		// A new adapter is made per rebuild; the handler message 50 ms later invalidates
		// centermainline.
		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.csubitem, m_orders);
		mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
        ppos=pos;
        handler.sendEmptyMessageDelayed(0, 50);
	}
	
	/**
	 * Rebuilds roll_book_subject2 from roll_book_subject matched in memory against
	 * Xidstory_main.m_time, then groups it like listshow_stu. A course row is copied once per
	 * m_time entry whose rdate equals today's yyyyMMdd and whose sugang_code equals the row's
	 * scode, taking that entry's rstime and retime; courses with no such entry are left out. Feeds
	 * here have empty policy and detail and use sclasslist for both id arrays.
	 */
	public void listshow()
	{
		Log.e("insert","start");
		// rdate is compared with this string as plain text, so it must be in the same yyyyMMdd
		// form.
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
	    long currentime = System.currentTimeMillis();
	    String mTime = fm.format(new Date(currentime));
	    
	    db =openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
	    db.execSQL("drop table if exists roll_book_subject2");
	    db.execSQL("create table if not exists roll_book_subject2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT);");
		
		Cursor mcursor;	
		mcursor=db.rawQuery("select sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime", null);
		mcursor.moveToFirst();
		for(int i=0;i<mcursor.getCount();i++)
		{
			for(int j=0;j<Xidstory_main.m_time.size();j++)
			{
				EditTimeClass etc=Xidstory_main.m_time.get(j);
				if(etc.getrdate().equals(mTime))
				{
					if(etc.getsugang_code().equals(mcursor.getString(1)))
					{
						String sugang_order=etc.getsugang_order();
						
						String rs_time=etc.getrstime();
						String re_time=etc.getretime();
						String detail=etc.getweek_attend_detail();
						String[] detailarr=detail.split(",");
						String week_attend_detail="";
						// sdcode gains "-", the order, "-", and field 11 of week_attend_detail:
						// sdcode "X", order "4" and field "2" give "X-4-2". With fewer than 12
						// fields the suffix is empty, giving "X-4-".
						if(detailarr.length>=12) week_attend_detail = detailarr[11];
						String sqls=
								"insert into roll_book_subject2 (sno ,scode ,sname ,spid ,spname ," 
										+ "sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun," 
										+ "sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
						db.execSQL(sqls, new Object[]{mcursor.getString(0), mcursor.getString(1), 
										mcursor.getString(2), mcursor.getString(3), mcursor.getString(4), 
										mcursor.getString(5), mcursor.getString(6), rs_time, re_time, 
										mcursor.getString(9), mcursor.getString(10), mcursor.getString(11), 
										mcursor.getString(12), mcursor.getString(13) + "-" + sugang_order + "-" + week_attend_detail});
					}
				}
			}
			
			mcursor.moveToNext();
		}
		mcursor.close();
		db.close();
		
		m_orders = new ArrayList<Feed>(1);
		m_orders.clear();
	    int pos=-1;
	    Calendar cal = Calendar.getInstance();  
	    int dayNum = cal.get(Calendar.DAY_OF_WEEK);  
	    int todaynum=dayNum-1;
	    db =openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
	    Cursor c=db.rawQuery("select sdcode,count(*) from roll_book_subject2 where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
	    String ss="";
	    c.moveToFirst();
	    for(int i=0;i<c.getCount();i++)
	    {
	    	Cursor c1=db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject2 where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{c.getString(0)});
	    	c1.moveToFirst();
	    	
	    	
	    	if(c1.getCount()==1)
	    	{
	    		String[] cnum=c1.getString(6).split("-");
	    		String day_check1=c1.getString(2);
	    		
	    		String s2=c1.getString(3).substring(0,2)+":"+c1.getString(3).substring(2,4);
	    		String s3=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
				if(Integer.parseInt(day_check1)==todaynum&&pos==-1){
					pos=i;
				}
				String tmsg="";
				if(day_check1.equals("1"))
				{
					tmsg=getText(R.string.sub3_string1).toString();
				}
				if(day_check1.equals("2"))
				{
					tmsg=getText(R.string.sub3_string2).toString();
				}
				if(day_check1.equals("3"))
				{
					tmsg=getText(R.string.sub3_string3).toString();
				}
				if(day_check1.equals("4"))
				{
					tmsg=getText(R.string.sub3_string4).toString();
				}
				if(day_check1.equals("5"))
				{
					tmsg=getText(R.string.sub3_string5).toString();
				}
				if(day_check1.equals("6"))
				{
					tmsg=getText(R.string.sub3_string6).toString();
				}
				if(day_check1.equals("7"))
				{
					tmsg=getText(R.string.sub3_string7).toString();
				}
				
	    		sclasslist=new String[1];
	    		stimelist=new String[1];
	    		sclasslist[0]=c1.getString(0);
	    		stimelist[0]=s2+" ~ "+s3;
				if(!ss.equals(c1.getString(0))){
					ss=c1.getString(0);
				}
				String re_cnum5 ="0";
				// Takes the second-to-last segment, the order appended above, when sdcode has at
				// least 6 segments, else "0". split drops trailing empty strings, so "X-4-"
				// becomes ["X","4"] and shows "0".
				if(cnum.length>=6) re_cnum5 = cnum[cnum.length-2];
				Feed feed=new Feed(c1.getString(0),c1.getString(1),tmsg,re_cnum5+getText(R.string.sangse_string1).toString()+" ("+s2+" ~ "+s3+")",c1.getString(5),"1",sclasslist,0,day_check1,sclasslist,stimelist,"","");
				m_orders.add(feed);
	    	}else
	    	{
	    		Log.e("qq",c1.getString(6));
	    		String[] cnum=c1.getString(6).split("-");
	    		String sc1=c1.getString(0);
	    		String sc2=c1.getString(1);
	    		String day_check1=c1.getString(2);
	    		String s2=c1.getString(3).substring(0,2)+":"+c1.getString(3).substring(2,4);
	    		String s3=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
	    		String sc3=c1.getString(5);
				if(Integer.parseInt(day_check1)==todaynum&&pos==-1){
					pos=i;
				}
				String tmsg="";
				if(day_check1.equals("1"))
				{
					tmsg=getText(R.string.sub3_string1).toString();
				}
				if(day_check1.equals("2"))
				{
					tmsg=getText(R.string.sub3_string2).toString();
				}
				if(day_check1.equals("3"))
				{
					tmsg=getText(R.string.sub3_string3).toString();
				}
				if(day_check1.equals("4"))
				{
					tmsg=getText(R.string.sub3_string4).toString();
				}
				if(day_check1.equals("5"))
				{
					tmsg=getText(R.string.sub3_string5).toString();
				}
				if(day_check1.equals("6"))
				{
					tmsg=getText(R.string.sub3_string6).toString();
				}
				if(day_check1.equals("7"))
				{
					tmsg=getText(R.string.sub3_string7).toString();
				}
				
				sclasslist=new String[c1.getCount()];
		    	stimelist=new String[c1.getCount()];
				for(int j=0;j<c1.getCount();j++)
				{
					s3=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
					String st1=c1.getString(3).substring(0,2)+":"+c1.getString(3).substring(2,4);
					String st2=c1.getString(4).substring(0,2)+":"+c1.getString(4).substring(2,4);
					sclasslist[j]=c1.getString(0);
					stimelist[j]=st1+" ~ "+st2;
					c1.moveToNext();
				}
				if(!ss.equals(sc1)){
					ss=sc1;
				}

				// Same segment rule as the single-row branch.
				Feed feed=new Feed(sc1,sc2,tmsg,(cnum.length>=6?cnum[cnum.length-2]:"0")+getText(R.string.sangse_string1).toString()+" ("+s2+" ~ "+s3+")",sc3,"2",sclasslist,0,day_check1,sclasslist,stimelist,"","");
				m_orders.add(feed);
	    	}
	    	
	    	c1.close();
	    	c.moveToNext();
	    }
	    c.close();
	    db.close();

	 
		
        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.csubitem, m_orders);
        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
        
        ppos=pos;
        handler.sendEmptyMessageDelayed(0, 50);
	}

	/**
	 * Refreshes cached m_time times; the request has no body. For each result entry, every m_time
	 * item with the same sugang_week_info_num gets rdate (year and date concatenated), rstime and
	 * retime replaced in memory only, leaving classtime2 unchanged. listshow then runs whenever
	 * the reply parses, whatever xmsg is; an HTTP failure is ignored.
	 */
	public void gethubokang_current()
	{
	    
		String url = Xidstory_main.MainURL(getApplicationContext(), "")+"e_d_new/hubokang_current";
		
		AsyncHttpClient client = new AsyncHttpClient();     	
		
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String s = "";
				if (responseBody != null) {
		    			try {
		    				s=shinc.sdecrypt(new String(responseBody));
		    			} catch (UnsupportedEncodingException e) {
		    				e.printStackTrace();
		    			}
				}
	            Log.e("hubokang_current", s);
	            try {
					JSONObject jObject = new JSONObject(s);
		        	JSONObject rObject = jObject.getJSONObject("xidedu");
		        	String xmsg=rObject.getString("xmsg").toString();
		        	if(xmsg.equals("Ok"))
		        	{
		        		JSONArray dataArray=jObject.getJSONArray("result");
		        		for(int i=0;i<dataArray.length();i++)
		        		{
		        			String sender=dataArray.getJSONObject(i).getString("sugang_week_info_num");
		        			String date=dataArray.getJSONObject(i).getString("sugang_modified_year")+dataArray.getJSONObject(i).getString("sugang_modified_date");
		        			String st=dataArray.getJSONObject(i).getString("sugang_modified_starttime");
		        			String et=dataArray.getJSONObject(i).getString("sugang_modified_endtime");	
		        			
		        			for(int j=0;j<Xidstory_main.m_time.size();j++)
							{
								EditTimeClass etc=Xidstory_main.m_time.get(j);
								if(etc.getsugang_week_info_num().equals(sender)) 
								{
									
									etc.setrdate(date);
									etc.setrstime(st);
									etc.setretime(et);
								}
							}
		        		}
		        	}
		        	listshow();
	            } catch (JSONException e) {
	            	Log.e("shin",e.getMessage());
	            }
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,  Throwable error) {
			}
		});
	}
	
	/**
	 * When m_time already has entries, only gethubokang_current runs. Otherwise it sends every
	 * scode in roll_book_subject as a comma list, "C1,C2,C3" for three rows, and on "Ok" rebuilds
	 * m_time and classtime2 from the reply before calling listshow. An empty roll_book_subject
	 * sends an empty dclass and leaves clist unchanged.
	 */
	public void getclasstime2()
	{
		if(Xidstory_main.m_time == null || Xidstory_main.m_time.size() == 0){
			
		}else
		{
			
			gethubokang_current();
			return;
		}
		
		String url = Xidstory_main.MainURL(getApplicationContext(), "")+"classtime2";
		RequestParams params = new RequestParams();
			JSONObject jso=new JSONObject();
			String allkey="";
			SQLiteDatabase db = openOrCreateDatabase("xid_menu",Activity.MODE_PRIVATE, null);
			Cursor cc=db.rawQuery("select scode from roll_book_subject", null);
			cc.moveToFirst();
			String dclass="";
			if(cc.getCount()>0)
			{
				dclass=cc.getString(0);
				clist=new String[cc.getCount()];
				for(int i=0;i<cc.getCount();i++)
				{
					if(i==0)
					{
						dclass=cc.getString(0);
					}else
					{
						dclass=dclass+","+cc.getString(0);
					}
					clist[i]=cc.getString(0);
					cc.moveToNext();
				}				
			}
			cc.close();
			db.close();
			try {
				jso.put("dclass",dclass);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
				try {
					allkey =shinc.sencrypt(jso.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.e("jso",jso.toString());
				params.put("key", allkey);
		 
		AsyncHttpClient client = new AsyncHttpClient();     	
	    client.setCookieStore(Xidstory_main.myCookieStoremain);
	    client.setTimeout(25000);
	    client.post(url, params, new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	        	String resultinfo = "";
	        	
	        	if (responseBody != null) {
	    			try {
	    				resultinfo=shinc.sdecrypt(new String(responseBody));
	    			} catch (UnsupportedEncodingException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		if(resultinfo.equals("")){
	    			toastshow(getText(R.string.all_message1).toString());
	    		}
	            Log.e("classtime2", resultinfo);
	            try {
	            	JSONObject jObject = new JSONObject(resultinfo);
	        		JSONObject rObject = jObject.getJSONObject("xidedu");
	        		String xmsg=rObject.getString("xmsg").toString();
	        		if(xmsg.toString().equals("NoLogin"))
	        		{
						if(System.currentTimeMillis()- Xidstory_main.logouttime >10000 ){
					        Xidstory_main.logouttime =System.currentTimeMillis();//다음 10초를 기다리기 위한부분
					        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
	        		}
	        		if(xmsg.toString().equals("Ok"))
	        		{
	        			// m_time is reset on each "Ok" reply and refilled only with sessions whose
	        			// is_interlock is "1".
	        			Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);
	        			JSONObject dataobject=jObject.getJSONObject("rollbooksang");
	        			
						SQLiteDatabase  con =openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE,null);
	    				con.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
	    				// All classtime2 writes share one transaction. If rollbooksang lacks a key
	    				// for some scode, getJSONArray throws; the finally block ends the
	    				// transaction without setTransactionSuccessful, so every write rolls back,
	    				// listshow is skipped, and m_time keeps only entries added before the
	    				// throw.
	    				con.beginTransaction();
	    				// Rereads scode in the same table order as the request, so each code
	    				// should have a matching array in rollbooksang.
	    				Cursor cc=con.rawQuery("select scode from roll_book_subject", null);
	    				try {
	    				cc.moveToFirst();
	    				
	    				for(int i=0;i<cc.getCount();i++)
	    				{
	    					String c=cc.getString(0);
	    					JSONArray dataArray=dataobject.getJSONArray(c);
	    					for(int k=0;k<dataArray.length();k++)
							{
								String sender=dataArray.getJSONObject(k).getString("sugang_week_info_num");
								// rdate goes through Xidstory_main.maindatechk before use;
								// listshow later compares the stored value with today's yyyyMMdd.
								String date=Xidstory_main.maindatechk(dataArray.getJSONObject(k).getString("rdate"));
								String st=dataArray.getJSONObject(k).getString("rstime");
								String et=dataArray.getJSONObject(k).getString("retime");
								String text=dataArray.getJSONObject(k).getString("sugang_order");
								String policy=dataArray.getJSONObject(k).getString("week_attend_policy");
								String detail=dataArray.getJSONObject(k).getString("week_attend_detail");
								
								if(dataArray.getJSONObject(k).getString("is_interlock").equals("1"))
								{
									EditTimeClass etc=new EditTimeClass(cc.getString(0),sender,date,st,et,text,policy,detail);
									Xidstory_main.m_time.add(etc);
									
									// Upsert keyed on sugang_week_info_num; an update replaces
									// date, times, policy and detail but keeps the stored
									// sugang_code and sugang_order.
									Cursor cj=con.rawQuery("select * from classtime2 where sugang_week_info_num=?", new String[]{sender});
									cj.moveToFirst();
									if(cj.getCount()==0)
									{
										con.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);", new Object[]{cc.getString(0),sender,date,st,et,text,policy,detail});								
									}else
									{
										con.execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?", new Object[]{date,st,et,policy,detail,sender});
									}
									cj.close();
								}
							}
	    					cc.moveToNext();
	    				}
	    				con.setTransactionSuccessful();
	    				} finally {
	    				cc.close();
	    				con.endTransaction();
	    				con.close();
	    				}
	    				listshow();
	        			Log.e("timelist",Integer.toString(Xidstory_main.m_time.size()));
	        		}
	                
	            } catch (JSONException e) {
	            	Log.e("shin",e.getMessage());
	            }
	        }
	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,  Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
	        }
	    });
	}
	
	/**
	 * Binds Feed items to rows; the layout id given to the constructor only goes to ArrayAdapter,
	 * while getView inflates csubitemdetail itself when no view is recycled.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> 
	{
		private ArrayList<Feed> items;
		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
	        super(context, textViewResourceId, items);
	        this.items = items;
	    }
		 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;
	        Feed o=items.get(position);
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.csubitemdetail, null);
	            }
	        
	        if (o != null) {
	            TextView tt = (TextView)v.findViewById(R.id.nametext);
	            TextView bt = (TextView)v.findViewById(R.id.jutext);
	            LinearLayout ml=(LinearLayout)v.findViewById(R.id.mainline);
	            ImageView copy_image = v.findViewById(R.id.maincopy_image);
	            if(copy_image != null) {
					// The icon is set only for studentgubun 1 in mode "1": policy above 10 gets
					// list_arrow_icon, anything else check_round_error, the same threshold the
					// click listener uses to open a screen. policy must parse as an integer here.
					if(Xidstory_main.studentgubun == 1 && gubun.equals("1")) {
						Bitmap main_copy = null;
						Bitmap main_copy_disable = null;
						main_copy = BitmapFactory.decodeResource(getResources(), R.drawable.list_arrow_icon);
						main_copy_disable = BitmapFactory.decodeResource(getResources(), R.drawable.check_round_error);
						
						if(Integer.parseInt(o.getpolicy()) > 10) {
							copy_image.setImageBitmap(main_copy);
						} else {
							copy_image.setImageBitmap(main_copy_disable);
						}
					}
	            }
	            
	            if (tt != null) {
	                tt.setText(o.getclassname());
	                String part="";
	                String[] pnum=o.getclassid().split("-");
	                // A classid with 7 dash parts adds " (", its third part, main_string1 and ")"
	                // after the name.
	                if(pnum.length==7) part=" ("+pnum[2]+getText(R.string.main_string1).toString()+")";
	                String ts="\n"+o.getstime();
	                SpannableStringBuilder ss = new SpannableStringBuilder(part+ts);
	        		// The span starts at index 1, skipping the leading space of part, or the
	        		// newline when part is empty, and runs to the end, so only the appended text
	        		// turns grey and the name set above keeps its color.
	        		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")),1, part.length()+ts.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tt.append(ss);
	                
	                // A Feed with gubun "3" shows only stime; every Feed built in this file uses
	                // "1" or "2".
	                if(o.getgubun().equals("3"))
	                {
	                	tt.setText(o.getstime());
	                }
	            }
	            if(ml!=null)
	            {
	            	// Even counts get classon, odd ones classon3.
	            	if(o.getcount()%2==0)
	            	{
	            		ml.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon));
	            	}else
	            	{
	            		ml.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon3));
	            	}
	            }
	            
	            if (bt != null) {
	                bt.setText(o.getwday());
	            }
	        }
	        return v;
	    }
	}
		
	/**
	 * Opens a follow-up screen for the tapped Feed. For studentgubun 0 or 2, modes "1", "2" and
	 * "3" open sub12, sub22 and sub32 with the same extras, and "11" opens sangsenew2 with
	 * "indi_profess". For any other studentgubun, mode "1" opens a screen only when policy exceeds
	 * 10, "2" opens sub22 with fewer extras, and "3" opens sangsenew2 with "indi". Any other mode
	 * does nothing.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Ignores taps that arrive before the first list build.
            if (m_adapter == null) {
                return;
            }
            Feed item = m_adapter.getItem(position);
            if(Xidstory_main.studentgubun==0||Xidstory_main.studentgubun==2)
    		{
    			if(gubun.equals("1"))
    			{
    				Intent intent = new Intent(getApplicationContext(), sub12.class);
    				intent.putExtra("gubun", gubun);
    				intent.putExtra("cgubun", item.getgubun());
    				intent.putExtra("classids", item.getclassids());
    				intent.putExtra("timet",item.getstime());
    				intent.putExtra("classid", item.getclassid());
    				intent.putExtra("classname", item.getclassname());
    				startActivity(intent);
    			}else if(gubun.equals("2"))
    			{
    				Intent intent = new Intent(getApplicationContext(), sub22.class);
    				intent.putExtra("gubun", gubun);
    				intent.putExtra("cgubun", item.getgubun());
    				intent.putExtra("classids", item.getclassids());
    				intent.putExtra("timet",item.getstime());
    				intent.putExtra("classid", item.getclassid());
    				intent.putExtra("classname", item.getclassname());
    				startActivity(intent);
    			}else if(gubun.equals("3"))
    			{
    				Intent intent = new Intent(getApplicationContext(), sub32.class);
    				intent.putExtra("gubun", gubun);
    				intent.putExtra("cgubun", item.getgubun());
    				intent.putExtra("classids", item.getclassids());
    				intent.putExtra("timet",item.getstime());
    				Log.e("clasu",Integer.toString(item.getclassids().length));
    				intent.putExtra("classid", item.getclassid());
    				intent.putExtra("classname", item.getclassname());
    				startActivity(intent);
    			}else if(gubun.equals("11"))
    			{
    				Intent intent = new Intent(getApplicationContext(), sangsenew2.class);
    				intent.putExtra("gubun", "indi_profess");
    				intent.putExtra("roomno", "0");
    				intent.putExtra("uid", Xidstory_main.xidid);
    				intent.putExtra("uname", Xidstory_main.xidname);
    				intent.putExtra("sclass", item.getclist());
    				intent.putExtra("stime",item.gettlist());
    				intent.putExtra("classid", item.getclassid());
    				intent.putExtra("classname", item.getclassname());
    				startActivity(intent);
    			}
    		}else
    		{
    			if(gubun.equals("1"))
    			{
					// policy must parse as an integer; values of 10 or less open nothing.
					if(Integer.parseInt(item.getpolicy()) > 10){
						Intent intent = null;
						// Policy "103" opens chsangstu3; any other policy above 10 opens
						// chsangstu2.
						if(item.getpolicy().equals("103")){
							intent = new Intent(getApplicationContext(), chsangstu3.class);
						}else{
							intent = new Intent(getApplicationContext(), chsangstu2.class);
						}
						intent.putExtra("gubun", gubun);
						intent.putExtra("sclass", item.getclassids());
						intent.putExtra("stime",item.gettlist());
						intent.putExtra("timet",item.getstime());
						intent.putExtra("policy", item.getpolicy());
						intent.putExtra("detail", item.getdetail());
						intent.putExtra("classid", item.getclassid());
						intent.putExtra("classname", item.getclassname());
						startActivity(intent);
					}
    			}else if(gubun.equals("2"))
    			{
    				Intent intent = new Intent(getApplicationContext(), sub22.class);
    				intent.putExtra("gubun", gubun);
    				intent.putExtra("classid", item.getclassid());
    				intent.putExtra("classname", item.getclassname());
    				startActivity(intent);
    			}else if(gubun.equals("3"))
    			{
    				Intent intent = new Intent(getApplicationContext(), sangsenew2.class);
    				intent.putExtra("gubun", "indi");
    				intent.putExtra("roomno", "0");
    				intent.putExtra("uid", Xidstory_main.xidid);
    				intent.putExtra("uname", Xidstory_main.xidname);
    				intent.putExtra("sclass", item.getclist());
    				intent.putExtra("stime",item.gettlist());
    				intent.putExtra("classid", item.getclassid());
    				intent.putExtra("classname", item.getclassname());
    				startActivity(intent);
    			}
    		}
        }
	};
	
	/**
	 * One list row. gubun is "1" for a single-row group and "2" for a multi-row one, windex is the
	 * weekday digit, classids and clist hold per-row ids and tlist the per-row time ranges. In
	 * Feeds from listshow, classids and clist are the same array and policy and detail are empty.
	 */
	class Feed {
		private String classid;
		private String classname;
		private String wday;
		private String stime;
		private String sclass;
		private String gubun;
		private String[] classids;
		/**
		 * Picks the row background by parity in FeedAdapter; 0 for every Feed built here.
		 */
		private int count;
		private String windex;
		private String[] clist,tlist;
		private String policy;
		private String detail;
		
		public Feed(String classid,String classname,String wday,String stime,String sclass,String gubun,String[] classids,int count,String windex,String[] clist,String[] tlist, String policy, String detail)
		{
			this.classid=classid;
			this.classname=classname;
			this.wday=wday;
			this.stime=stime;
			this.sclass=sclass;
			this.gubun=gubun;
			this.classids=classids;
			this.count=count;
			this.windex=windex;
			this.clist=clist;
			this.tlist=tlist;
			this.policy=policy;
			this.detail=detail;
		}
		
		public String getclassid()
		{
			return classid;
		}
		public String getclassname()
		{
			return classname;
		}
		public String getwday()
		{
			return wday;
		}
		public String getstime()
		{
			return stime;
		}
		public String getsclass()
		{
			return sclass;
		}
		public String getgubun()
		{
			return gubun;
		}
		public String[] getclassids()
		{
			return classids;
		}
		public int getcount()
		{
			return count;
		}
		public String getwindex()
		{
			return windex;
		}
		public String[] getclist()
		{
			return clist;
		}
		public String[] gettlist()
		{
			return tlist;
		}
		
		public String getpolicy()
		{
			return policy;
		}
		public String getdetail()
		{
			return detail;
		}
		
		public void setclassid(String classid)
		{
			 this.classid=classid;
		}
		public void setclassname(String classname)
		{
			 this.classname=classname;
		}
		public void setwday(String wday)
		{
			this.wday=wday;
		}
		public void setstime(String stime)
		{
			 this.stime=stime;
		}
		public void setsclass(String sclass)
		{
			 this.sclass=sclass;
		}
		public void setgubun(String gubun)
		{
			 this.gubun=gubun;
		}
		public void setclassids(String[] classids)
		{
			 this.classids=classids;
		}
		public void setcount(int count)
		{
			 this.count=count;
		}
		public void setwindex(String windex)
		{
			 this.windex=windex;
		}
		public void setclist(String[] clist)
		{
			this.clist=clist;
		}
		public void settlist(String[] tlist)
		{
		    this.tlist=tlist;
		}
		public void setpolicy(String policy)
		{
		    this.policy=policy;
		}
		public void setdetail(String detail)
		{
		    this.detail=detail;
		}
	}


	/**
	 * Returns false so a touch is not consumed and normal view handling continues.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
