/*
 * Shows an academic schedule as a month-by-month ViewPager whose pages read from a local SQLite
 * table. onCreate builds the screen, registers a receiver that pages back and forward, and calls
 * dataset, which makes sure hscheduledb exists and then starts gethschedule. gethschedule posts to
 * the server, decrypts the reply with kisa, and replaces every row of hscheduledb in one
 * transaction. It then rebuilds the pager so each month fragment is recreated and restores the
 * page last selected. A NoLogin reply opens the login screen, and Login re-authenticates with the
 * stored credentials and fetches the schedule again on success.
 */
package com.elvilor.kg_abookn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timetable_hschedule extends FragmentActivity{

	/**
	 * Set by Login to a fresh cookie store each time it runs; static, so it outlives this activity
	 * instance.
	 */
	public static PersistentCookieStore TimeCookieStore ;
	
	int tno = 500;
	/**
	 * Page index last selected in the pager, starting at the middle page 500; gethschedule uses it
	 * to return to the same month after rebuilding the adapter.
	 */
	int sno = 500;	//학사일정
	int bno = 500;
	
	
	LinearLayout centermainline2 ;
	LinearLayout centermainline3 ;
	
	TextView maintext;
	
	/**
	 * The view fields below are static, so each onCreate overwrites them with the views of the
	 * newest instance of this activity.
	 */
	static Button backbutton;
	static Button homebutton;
	static Button homebutton2;
	
	static Button refreshbtn;
	static Button hmenubtn;
	
	static Button timebtn;
	static Button planbtn;
	static Button scbtn;
	
	static ListView mylistview;
	static ListView hmenulist;
	
	static Calendar cc = Calendar.getInstance();
	
	/**
	 * Guard for menuset: 0 lets the layout setup run once, and onCreate resets it to 0 so each new
	 * instance runs it again.
	 */
	static int startchk = 0;
	static String viewstyle = "list";
	static String chkcellstr = "";
	
	static String mode = "timetable"; //timetable, hschedule
	
	static ViewPager pager;
	
    FragmentStatePagerAdapter adapter_s = new PagerAdapter(getSupportFragmentManager());
	
	kisa shinc ;
	
	private Context _context;
	
	/**
	 * Reuses one Toast, so a second message replaces the text of the one on screen instead of
	 * queuing behind it.
	 */
	public void toastshow(String msg){
	   if(t==null)  t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
	   else          t.setText(msg);
	   t.show();
	 }
	
	Toast t = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_main); 
        
        backbutton = (Button)findViewById(R.id.backbutton);
        homebutton = (Button)findViewById(R.id.homebutton);
        homebutton2 = (Button)findViewById(R.id.homebutton2);
        
        refreshbtn = (Button)findViewById(R.id.refreshbtn);
        hmenubtn = (Button)findViewById(R.id.hmenubtn);
        
        maintext = (TextView)findViewById(R.id.maintext);
        
        centermainline2 = (LinearLayout)findViewById(R.id.centermainline2);
        centermainline3 = (LinearLayout)findViewById(R.id.centermainline3);
        
        mylistview = (ListView)findViewById(R.id.mlist);
        
        hmenulist = (ListView)findViewById(R.id.hmenulist);
        
        planbtn = (Button)findViewById(R.id.planbtn);
        scbtn = (Button)findViewById(R.id.scbtn);
        timebtn = (Button)findViewById(R.id.timebtn);
        
        // Every toolbar button except back starts hidden; menuset hides the remaining header
        // views.
        planbtn.setVisibility(View.GONE);
        refreshbtn.setVisibility(View.GONE);
        scbtn.setVisibility(View.GONE);
        timebtn.setVisibility(View.GONE);
		hmenubtn.setVisibility(View.GONE);	
        
        backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        shinc = new kisa();
        
        startchk = 0;
        // Replaces the adapter created by the field initializer with one tied to this activity's
        // fragment manager.
        adapter_s = new PagerAdapter(getSupportFragmentManager());
        bno = 500;
    	cc = Calendar.getInstance();
        
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter_s);
        // Page 500 is the current month, because PagerAdapter offsets the month by position minus
        // 500; this leaves 500 months reachable on each side.
        pager.setCurrentItem(500,false);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			   @Override
			   public void onPageSelected(int position) {
				   // Only the selected page is recorded, so the month can be restored after
				   // gethschedule swaps the adapter.
				   sno = position;
			   }
			   @Override
			   public void onPageScrolled(int arg0, float arg1, int arg2) {
			   }
			   @Override
			   public void onPageScrollStateChanged(int arg0) {
			   }
			  });
        
        IntentFilter XidSendFilter = new IntentFilter("com.xidsys.timetable.hschedule");
		// The receiver is registered only on API 26 and later; on older devices the back and forw
		// broadcasts are not handled. onDestroy unregisters under the same check.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(XidCallReceiver, XidSendFilter, Context.RECEIVER_NOT_EXPORTED);
		}
        
		mode = "hschedule";
		menuset(mode);
		
		dataset();
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, which runs only on API 26+.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) unregisterReceiver(XidCallReceiver);
    }	
	
	public void menuset(String mode){
	     // Runs only while startchk is 0. It sets the title, hides the other header views, shows
	     // the pager, and then sets startchk to 1 so later calls do nothing.
	     if(startchk==0){
	    	maintext.setText("학사 일정");
	         	scbtn.setVisibility(View.GONE);
	        	hmenubtn.setVisibility(View.GONE);	     	
	     	    planbtn.setVisibility(View.GONE);
	     	    refreshbtn.setVisibility(View.GONE);
	     	    timebtn.setVisibility(View.GONE);
	     	    pager.setVisibility(View.VISIBLE);
	     	    centermainline3.setVisibility(View.GONE);
	     	    homebutton.setVisibility(View.GONE);
	     	    homebutton2.setVisibility(View.GONE);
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
	}	

	
	/**
	 * Makes sure hscheduledb exists before any read, using the same schema that gethschedule
	 * recreates, and then starts the server fetch.
	 */
	public void dataset(){
		SQLiteDatabase subDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		subDB.execSQL("CREATE TABLE if not exists hscheduledb (" +
				"sun INTEGER PRIMARY KEY AUTOINCREMENT," +
				"g_num TEXT," +
				"gl_num TEXT," +
				"schedule_num TEXT," +
				"schedule_start TEXT," +
				"schedule_end TEXT," +
				"schedule_subject TEXT," +
				"schedule_contents TEXT," +
				"schedule_alarm TEXT," +
				"schedule_whether TEXT," +
				"modify_date TEXT," +
				"gubun TEXT," +
				"start_time TEXT," +
				"end_time TEXT)");
		subDB.close();
		
		Log.e("111", mode);
		gethschedule();
	}
	
	/**
	 * Logs in again with the first row of xid_log2: column 1 is the user id and column 2 the
	 * password. If the table is empty, both are sent as empty strings.
	 */
	void Login(){
		shinc = new kisa();
		
		String guserid = "";
		String gpasswd = "";
		
		SQLiteDatabase Login_DB = openOrCreateDatabase("xid_menu", MODE_PRIVATE , null);
		Login_DB.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
		Cursor cur2 = Login_DB.rawQuery("select * from xid_log2", null) ;
		cur2.moveToFirst();
		int cur_cnt = cur2.getCount();
		if(cur_cnt>0){
			guserid = cur2.getString(1);
			gpasswd = cur2.getString(2);
		};
		cur2.close();
		Login_DB.close();
		String murl = "";
		murl = Xidstory_main.MainURL(getApplicationContext(),guserid);
		murl += "rb_login.php";
		
		JSONObject json = new JSONObject();
		try {
			json.put("duser_id", guserid);
			json.put("duser_pw",gpasswd);
			// The JSON is encrypted with kisa and sent as the single form field key; an encoding
			// failure leaves key empty.
			json.put("device_gubun","pc");
		} catch (JSONException e) {
		}
		
		String sendkey = "";
		try {
			sendkey = shinc.sencrypt(json.toString());
		}catch (UnsupportedEncodingException e) {
		}
		
		RequestParams obtain = new RequestParams(); 
		obtain.put("key",sendkey);
		
		AsyncHttpClient client = new AsyncHttpClient();
		try {
            // A new persistent cookie store is made on each login and kept in the static
            // TimeCookieStore; gethschedule posts with Xidstory_main's store instead.
            TimeCookieStore = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(TimeCookieStore);
		}
		catch (Exception e) {
			Log.e("shin",e.getMessage());
		}
		
		client.setTimeout(25000);
		client.post(murl, obtain, new AsyncHttpResponseHandler() {
		
		@Override
		 public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			
			String jsonlist = "";
			if(response != null){
				try {
					// The reply is decrypted before parsing. Both Ok and PsOk count as a
					// successful login and trigger a fresh schedule fetch, and any other message
					// or a failed request is ignored.
					jsonlist = shinc.sdecrypt(new String(response));
				} catch (UnsupportedEncodingException e) {
				}
			}
			
			String ctmsg = "Ok";
			if(jsonlist.equals("")){
			}
			else{
				try {
					JSONObject jObject = new JSONObject(jsonlist);
					ctmsg = jObject.getJSONObject("xidedu").getString("xmsg");
					
					if(ctmsg.toString().equals("Ok") || ctmsg.toString().equals("PsOk")) {
						gethschedule();
					}
					
				}
				catch(Exception e){
				}
			}
	    }
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
		}
	});
}

	/**
	 * Posts with no parameters and Xidstory_main's cookie store, so the request depends on that
	 * shared session. The reply is decrypted with kisa and then read from xidedu.xmsg.
	 */
	public void gethschedule() {
		//서버에서 학사일정 가져오기;
		String murl = "";
		murl = Xidstory_main.MainURL(getApplicationContext(),"");
		murl += "e_p_new/kgu_schedule";
		
		AsyncHttpClient client = new AsyncHttpClient();
       client.setCookieStore(Xidstory_main.myCookieStoremain);
       client.setTimeout(25000);
       client.post(murl, null, new AsyncHttpResponseHandler() {
			
			@Override
			 public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				String jsonlist = "";
				if(response != null){
					try {
							jsonlist = shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				// An empty or undecryptable reply shows the error toast. new JSONObject("") then
				// throws, and the catch at the bottom only logs it, so the table and pager are
				// left unchanged.
				if(jsonlist.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}

				Log.e("받은값", jsonlist);
				
				try {
					
					String ctmsg = "Ok";	
					JSONObject jObject = new JSONObject(jsonlist);
					ctmsg = jObject.getJSONObject("xidedu").getString("xmsg");
					
					/* 로그인 강제 풀림 */
					if(ctmsg.toString().equals("NoLogin")) {
						// Xidstory_main.logouttime is shared, so at most one login screen opens
						// per 10 seconds; for example, a second NoLogin reply 4 seconds after the
						// first opens nothing.
						long retime = System.currentTimeMillis();
		            	
		            	long btime = retime - Xidstory_main.logouttime;
		            	if(btime>10000){
		            		Xidstory_main.logouttime = System.currentTimeMillis();
		            		Intent intent=new Intent(getApplicationContext(),loginActivity.class);
		                	intent.putExtra("mode", "prelogin");
		                	startActivity(intent);
		            	}
					}
					/* 로그인 강제 풀림 */
					
					if(ctmsg.toString().equals("Ok")) {
						
	            		SQLiteDatabase subDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
	            		// Dropping the table and inserting the rows in one transaction means a
	            		// reader sees either the old schedule or the whole new one.
	            		subDB.beginTransaction();
	            		try {
	            		subDB.execSQL("drop table if exists hscheduledb");	       		
	            		subDB.execSQL("CREATE TABLE if not exists hscheduledb (" +
	            				"sun INTEGER PRIMARY KEY AUTOINCREMENT," +
	            				"g_num TEXT," +
	            				"gl_num TEXT," +
	            				"schedule_num TEXT," +
	            				"schedule_start TEXT," +
	            				"schedule_end TEXT," +
	            				"schedule_subject TEXT," +
	            				"schedule_contents TEXT," +
	            				"schedule_alarm TEXT," +
	            				"schedule_whether TEXT," +
	            				"modify_date TEXT," +
	            				"gubun TEXT," +
	            				"start_time TEXT," +
	            				"end_time TEXT)");
	            		
	            		JSONArray jsonary = jObject.getJSONObject("result").getJSONArray("kgu_schedule");
	            		
	            		for (int i = 0; i < jsonary.length(); i++) {
	            			String schedule_num = jsonary.getJSONObject(i).getString("SEQ_NO");
		        			String schedule_subject = jsonary.getJSONObject(i).getString("SCHEDULE_TITLE");
		        			// subject and contents both come from SCHEDULE_TITLE, so the two
		        			// columns hold the same text.
		        			String schedule_contents = jsonary.getJSONObject(i).getString("SCHEDULE_TITLE");
		        			String schedule_start = jsonary.getJSONObject(i).getString("START_DATE");
		        			String schedule_end = jsonary.getJSONObject(i).getString("END_DATE");
		        			
		        			// Stored dates use yyyyMMdd, so they compare correctly as strings; the
		        			// start and end times are fixed at 0000 and 2359, making each entry a
		        			// whole-day event.
		        			SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd");
		        			
		        			Date date_data1 = null;
		        			try {
								// Every ".0" substring is removed before parsing, so a seconds
								// value such as "00.0" becomes "00" and fits the US-locale pattern
								// with month name, day, year, 12-hour time and AM/PM marker.
								date_data1 = new SimpleDateFormat("MMM dd, yyyy, h:mm:ss a", Locale.US).parse(schedule_start.replaceAll("[.]0", ""));
		        			} catch (ParseException e) {
								e.printStackTrace();
							}
		        			
		        			Date date_data2 = null;
		        			try {
								date_data2 = new SimpleDateFormat("MMM dd, yyyy, h:mm:ss a", Locale.US).parse(schedule_end.replaceAll("[.]0", ""));
		        			} catch (ParseException e) {
								e.printStackTrace();
							}
		        			
		        			// If either date fails to parse, onSuccess returns here. The finally
		        			// block then ends the transaction without it being marked successful,
		        			// so the drop and earlier inserts roll back and the pager is not
		        			// rebuilt.
		        			if (date_data1 == null || date_data2 == null) return;
		        			// server values are bound as arguments, not concatenated into the SQL
		        			subDB.execSQL("insert into hscheduledb(g_num,gl_num,schedule_num,schedule_start,start_time,schedule_end,end_time,schedule_subject,schedule_contents,schedule_alarm,schedule_whether,modify_date,gubun)values('0','',?,?,'0000',?,'2359',?,?,'0','0','0','')",
		        					new Object[] { schedule_num,
			        	      			 dateFormat2.format(date_data1),
				    		       	      dateFormat2.format(date_data2),
				    		       	      schedule_subject,
				    		       	      schedule_contents });
	            		}
	            		// Only reached when every row was inserted; without this call,
	            		// endTransaction would discard the new rows.
	            		subDB.setTransactionSuccessful();
	            		} finally {
	            			subDB.endTransaction();
	            			subDB.close();
	            		}
	            		// The pages were built before these rows arrived: rebuild them from the new data.
	            		adapter_s = new PagerAdapter(getSupportFragmentManager());
	            		pager.setAdapter(adapter_s);
	            		pager.setCurrentItem(sno, false);
	            	}
				}
				catch(JSONException e){
					Log.e("shin",e.getMessage());
				}
		   }
		
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// A network failure or timeout (25 s) shows the error toast and closes the screen.
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}
	   });
	}
	

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasfocus) {
	}
	
	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the gubun extra: back moves one page to the left, forw one page to the right,
			// both animated, and any other value is ignored.
			String gubun = intent.getExtras().getString("gubun");
			
			if(gubun.equals("back")) {
				pager.setCurrentItem((pager.getCurrentItem()-1), true);
			}
			else if(gubun.equals("forw")) {
				pager.setCurrentItem((pager.getCurrentItem()+1), true);
			}
			
		}
	};
	
	/**
	 * Maps each pager position to a month. getItem adds position minus 500 months to today and
	 * passes the date to timetable_hsc_fragment as yyyyMMdd; for example, position 498 gives the
	 * date two months back. Calendar clamps the day, so on the 31st, position 501 yields the last
	 * day of a shorter next month.
	 */
	class PagerAdapter extends FragmentStatePagerAdapter{
		private int pageCount;
		
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			Calendar d = Calendar.getInstance();
  			d.add(Calendar.MONTH, position-500);
  			return timetable_hsc_fragment.newInstance(String.format("%04d", d.get(Calendar.YEAR)) + 
			   			  				   				   String.format("%02d", d.get(Calendar.MONTH)+1) + 
			   			  				   				   String.format("%02d", d.get(Calendar.DATE)));
		}
		@Override
		public int getCount() {
			// 1000 pages with the current month at 500 give a fixed range of 500 months before and
			// 499 after it.
			return 1000;
		}
	}
}
