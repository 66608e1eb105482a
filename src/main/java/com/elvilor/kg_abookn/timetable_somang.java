/*
 * Shows the user's planned courses as a week-by-week timetable, with one screen per chosen term.
 * onCreate calls getmy_somang1, which posts the user id to the server and fills the spinner with
 * the year and term pairs it returns. Choosing a spinner entry calls getmy_somang2 for that pair.
 * Its reply rebuilds the local SQLite table somang in database xid_menu, and then the ViewPager is
 * given a PagerAdapter whose pages are timetable_t_1 fragments keyed by a yyyyMMdd date. Both
 * requests share Xidstory_main's cookie store and logout timer, and neither is sent while
 * Xidstory_main.psokchk equals "1".
 */
package com.elvilor.kg_abookn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several views and s_orders are static, so they outlive this instance until onDestroy clears
 * them.
 */
public class timetable_somang extends FragmentActivity {
	static Button backbutton;
	static ViewPager pager;
	Spinner list0;

	LinearLayout centermainline2,centermainline3;
	static ListView mylistview;
	TextView maintext;
	/**
	 * Year and term pairs from the last soMang1List reply, in the same order as the spinner
	 * entries, so a spinner position indexes this list directly.
	 */
	static ArrayList<SomangFeed> s_orders;
	public static PersistentCookieStore TimeCookieStore;

	static Calendar cc=Calendar.getInstance();
	static int startchk=0;
	/**
	 * tno follows the page the pager last reported as selected; bno is reset to 500 in onCreate,
	 * the same page number that getItem uses as its base.
	 */
	int tno=500,sno=500,bno=500;
	static String viewstyle="list";
	static String chkcellstr="";
	static String mode="timetable";
	private Context _context;
	kisa shinc;
	/**
	 * onCreate replaces this first adapter with a new one built from the same fragment manager,
	 * and getmy_somang2 attaches that one to the pager.
	 */
	FragmentStatePagerAdapter adapter_t = new PagerAdapter(
			getSupportFragmentManager());
	/**
	 * One Toast is reused, so a new message replaces the shown text instead of queueing another
	 * toast behind it.
	 */
	Toast t=null;
	public void toastshow(String msg){
		if(t==null){
			t=Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		else{
			t.setText(msg);
		}
		t.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_somang);

		// android.graphics.Insets and toPlatformInsets need API 29, so the padding listener is
		// only installed from Q upward. It pads the root view by the system bar insets so content
		// stays clear of the status and navigation bars.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}

		backbutton =(Button)findViewById(R.id.backbutton);
		maintext=(TextView)findViewById(R.id.maintext);
		list0= (Spinner) findViewById(R.id.list0);
		centermainline2   = (LinearLayout)findViewById(R.id.centermainline2);
		centermainline3   = (LinearLayout)findViewById(R.id.centermainline3);
		mylistview = (ListView)findViewById(R.id.mlist);
		// Starts empty; getmy_somang1 swaps in a filled list before the spinner gets an adapter,
		// so the selection listener never indexes this empty one.
		s_orders = new ArrayList<SomangFeed>(1);
        backbutton.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				finish();
			}
		});
        shinc=new kisa();

		// startchk is static, so it is reset here on each new instance rather than keeping the
		// value from an earlier screen.
		startchk=0;

		adapter_t = new PagerAdapter(
	 			getSupportFragmentManager());
		bno=500;
		cc=Calendar.getInstance();
		pager = findViewById(R.id.pager);

		// Only onPageSelected does work: it records the selected position in tno and logs it.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tno=position;
                Log.e("tno", Integer.toString(tno));
            }
            public void onPageScrollStateChanged(int arg0) {}
		    @Override
		    public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
		    }
		});

		
		mode="timetable";
		pager.setVisibility(View.VISIBLE);
		centermainline3.setVisibility(View.GONE);

		// Positions match s_orders because the spinner strings are built from that list in order,
		// so each selection sends that entry's year and term code.
		list0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	        public void onItemSelected(AdapterView parent, View view,            
	        int position, long id) {             
	        	getmy_somang2(s_orders.get(position).getsugang_year(),s_orders.get(position).getsugang_semester());
	        	// The first selection can come before the spinner has laid out its child view.
	        	if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setTextSize(18);
	        }
	        public void onNothingSelected(AdapterView parent) {             
	          // Do nothing. 
	        }

	    });

		// Starts the request chain; the pager stays empty until a spinner entry is chosen and
		// getmy_somang2 succeeds.
		getmy_somang1();

	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void getmy_somang1() {
		// When psokchk is "1", no request is made and the spinner stays empty.
		if(Xidstory_main.psokchk.equals("1")){

		}
		else{
			JSONObject json = new JSONObject();
			String urlpart = Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/kgu_somang1";
			try {
				json.put("duser_id", Xidstory_main.xidid);
			} catch (Exception e) {}
			// If sencrypt throws, key stays empty and the request is still posted with it.
			String key="";
			try {
				key=shinc.sencrypt(json.toString());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.put("key",key);

			AsyncHttpClient client = new AsyncHttpClient();
			// The shared cookie store sends the session cookies held by Xidstory_main, and the
			// 25000 ms timeout sends slow replies to onFailure.
			client.setCookieStore(Xidstory_main.myCookieStoremain);
			client.setTimeout(25000);
			client
					.post(urlpart,params, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable e) {
							toastshow(getText(R.string.all_message2).toString());
						}
						@Override
						public void onSuccess(int statusCode,Header[] headerArray ,byte[] response) {
							String s="";

	                        // s stays empty when the body is null or sdecrypt throws; the
	                        // empty-reply toast is then shown, and new JSONObject("") throws, so
	                        // the catch below logs the error and nothing else changes.
	                        if (response != null){
								try {
									s=shinc.sdecrypt((new String(response)));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
	                        }
	                        if(s.equals("")){
                                toastshow(getText(R.string.all_message1).toString());
	                        }
                               Log.e("down", s);
	                        JSONObject jObject11;
				           String xmsg="";
	                
	                        try
	                        {
	                                jObject11 = new JSONObject(s);

				      
									xmsg=jObject11.getJSONObject("xidedu").getString("xmsg");
									if(xmsg.toString().equals("NoLogin")){
										// Xidstory_main.logouttime is shared with getmy_somang2,
										// so a NoLogin reply opens the login screen at most once
										// per 10000 ms. Replies within 10 seconds of the last one
										// are ignored.
										if((System.currentTimeMillis()-Xidstory_main.logouttime)>10000){
											Xidstory_main.logouttime=System.currentTimeMillis();
											Context context=getApplicationContext();
											Intent intent=new Intent(context, loginActivity.class);
											intent.putExtra("mode", "prelogin");
											startActivity(intent);
										}
									}
				                   
				                if(xmsg.toString().equals("Ok")){ 
				                	// The new list replaces the old one before the entries are
				                	// added, so stale pairs from an earlier reply never mix with
				                	// the new ones.
				                	s_orders = new ArrayList<SomangFeed>(1);
									if (s_orders != null) {
										s_orders.clear();
									}
									JSONArray jon_e1;
									jObject11=jObject11.getJSONObject("result");
				
	                                   jon_e1= jObject11.getJSONArray("soMang1List");
	                                   
	                                   
	                                   int num_res21 = jon_e1.length();
				                       String nxid;
				                       String nxid1;
				                       for (int i = 0; i < num_res21; i++) {
				                    	   nxid=jon_e1.getJSONObject(i).getString("sugang_year");
				                    	   nxid1=jon_e1.getJSONObject(i).getString("sugang_semester");
				                    	   
				                    	   SomangFeed so_boardAccount = new SomangFeed(nxid,nxid1);
						                   s_orders.add(so_boardAccount);
				                       }

				                       // With an empty soMang1List, the spinner keeps its old
				                       // adapter and no term request follows.
				                       if(s_orders.size()>0){
									    	String[] myar = new String[s_orders.size()];
									    	String ststr;
									    	String chtmp="";
									    	for (int i = 0; i < s_orders.size(); i++) {
									    		 chtmp=s_orders.get(i).getsugang_semester();
									    		 ststr="";
			    								    // Codes "1"/"10" and "2"/"20" give the term number,
			    								    // while "15" and "25" give season labels. Any other
			    								    // code leaves ststr empty. For example, year "Y"
			    								    // with code "20" becomes the label "Y학년도 2학기".
			    								    if (chtmp.equals("1") || chtmp.equals("10")) {
			    								    	ststr="1";
			    								    }
			    								    else if(chtmp.equals("15")){
			    								    	ststr="여름계절";
			    								    }
			    								    else if(chtmp.equals("2") || chtmp.equals("20")){
			    								    	ststr="2";
			    								    }
			    								    else if(chtmp.equals("25")){
			    								    	ststr="겨울계절";
			    								    }
			    								    
									    		 myar[i] =s_orders.get(i).getsugang_year()+"학년도 "+ststr+"학기";
									    	}

									    	ArrayAdapter<String> mylist = new ArrayAdapter<String>(timetable_somang.this, R.layout.list_item, myar);
									    	mylist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											list0.setAdapter(mylist);
											// Selecting position 0 on the new adapter lets the
											// spinner report that entry through onItemSelected,
											// which loads the first term without any user input.
											list0.setSelection(0);
				                       }
					}
	                        }
	                                catch (JSONException e1) {
	                                Log.e("shin", e1.getMessage());
	                        } // catch
	            } // onSuccess
	    }); // post
		}
	}
	
	/**
	 * Mirrors getmy_somang1 in its request, decryption and NoLogin handling, but shows a progress
	 * dialog and writes the course rows to SQLite instead of filling the spinner.
	 */
	public void getmy_somang2(String sgyear,String sgsemester) {
		if(Xidstory_main.psokchk.equals("1")){

		}
		else{
			JSONObject json = new JSONObject();
			String urlpart = Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/kgu_somang2";
			try {
				json.put("sugang_year", sgyear);
				json.put("sugang_semester", sgsemester);
				json.put("sugang_student_id", Xidstory_main.xidid);
			} catch (Exception e) {}
			String key="";
			try {
				key=shinc.sencrypt(json.toString());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.put("key",key);
			AsyncHttpClient client = new AsyncHttpClient();
			// showDialog(1) leads to onCreateDialog, which stores the dialog in dlgProgress. Both
			// callbacks call hideProgress first, so the dialog closes on success and on failure.
			showDialog(1);
			client.setCookieStore(Xidstory_main.myCookieStoremain);
			client.setTimeout(25000);
			client
					.post(urlpart,params, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable e) {
							hideProgress();
							toastshow(getText(R.string.all_message2).toString());
						}
						@Override
						public void onSuccess(int statusCode,Header[] headerArray ,byte[] response) {
							hideProgress();
							String s="";

	                        if (response != null){
								try {
									s=shinc.sdecrypt((new String(response)));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
	                        }
	                        if(s.equals("")){
                                toastshow(getText(R.string.all_message1).toString());
	                        }
                               Log.e("down", s);
	                        JSONObject jObject11;
				           String xmsg="";
	                
	                        try
	                        {
	                                jObject11 = new JSONObject(s);

				      
									xmsg=jObject11.getJSONObject("xidedu").getString("xmsg");
									if(xmsg.toString().equals("NoLogin")){
										if((System.currentTimeMillis()-Xidstory_main.logouttime)>10000){
											Xidstory_main.logouttime=System.currentTimeMillis();
											Context context=getApplicationContext();
											Intent intent=new Intent(context, loginActivity.class);
											intent.putExtra("mode", "prelogin");
											startActivity(intent);
										}
									}
				                   
				                if(xmsg.toString().equals("Ok")){ 
									JSONArray jon_e1;
									jObject11=jObject11.getJSONObject("result");
				
	                                   jon_e1= jObject11.getJSONArray("soMang2List");
	                                   
	                                   
	                                   int num_res21 = jon_e1.length();
				                       
									   // The table is dropped and recreated on every successful
									   // reply, so it only ever holds the courses of the term
									   // chosen last.
									   SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
				      	    		   db.execSQL("drop table if exists somang");
				      	    		   db.execSQL("create table if not exists somang" +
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
				      	    		   		"sugang_sub_code TEXT);");
				                        // All inserts run in one transaction, so the rows are
				                        // written together in a single commit rather than one
				                        // commit per row.
				                        db.beginTransaction();
				       
				                       for (int i = 0; i < num_res21; i++) {
				                    	   // The column mapping is not one-to-one. sugang_sub_code
				                    	   // fills both sugang_code and sugang_sub_code, and
				                    	   // sugang_starttime fills both sugang_string_time and
				                    	   // sugang_starttime. sugang_week goes to day. class_room
				                    	   // is set to '', and sugang_week_info_num and
				                    	   // sugang_order_date are set to '0'.
				                    	   db.execSQL("insert into somang(sugang_code,sugang_name,professor_id,professor_name,class_room,sugang_week_info_num,sugang_string_time,sugang_starttime,sugang_endtime,sugang_order_date,day,sugang_sub_code" +
				                    	   		" ) values(?,?,?,?,'','0',?,?,?,'0',?,?);",
				                    	   		new Object[]{
				                    	   			jon_e1.getJSONObject(i).getString("sugang_sub_code"),
													jon_e1.getJSONObject(i).getString("sugang_sub_name"),
													jon_e1.getJSONObject(i).getString("professor_id"),
													jon_e1.getJSONObject(i).getString("professor_name"),
													jon_e1.getJSONObject(i).getString("sugang_starttime"),
													jon_e1.getJSONObject(i).getString("sugang_starttime"),
													jon_e1.getJSONObject(i).getString("sugang_endtime"),
													jon_e1.getJSONObject(i).getString("sugang_week"),
													jon_e1.getJSONObject(i).getString("sugang_sub_code")});
				                       }

										db.setTransactionSuccessful();
										db.endTransaction();
										db.close();						                       

								    // onDestroy sets the static pager to null, so a reply that
								    // arrives after the screen closed stops here instead of
								    // touching a view that is gone.
								    if (pager == null) return;
								    pager.setAdapter(adapter_t);
		    		    	   		
		    		    	    	// Asks for position 500, the page getItem treats as the
		    		    	    	// current week, and passes false so the pager switches without
		    		    	    	// a scroll animation.
		    		    	    	pager.setCurrentItem(500,false);

		    		    	  
					}
	                        }
	                                catch (JSONException e1) {
	                                Log.e("shin", e1.getMessage());
	                        } // catch
	            } // onSuccess
	    }); // post
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Statics are cleared only while they still point at this activity's pager. If a newer
		// instance has already replaced them, its references are left intact.
		if (pager == findViewById(R.id.pager)) {
			backbutton = null;
			pager = null;
			mylistview = null;
		}
	}

	// Closes the dialog opened before the request, whatever the reply. removeDialog drops the cached
	// instance, so the next showDialog(1) builds a new one through onCreateDialog.
	private void hideProgress() {
		if (dlgProgress != null && dlgProgress.isShowing()) {
			dlgProgress.dismiss();
			removeDialog(1);
		}
	}
    /**
     * Inflates R.menu.main; returning true tells the framework to show that menu.
     */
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
	 * Equals the id used by showDialog(1) and removeDialog(1), so only that id builds the progress
	 * dialog here. Other ids fall through to the framework.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	protected Dialog onCreateDialog(int id) {
		switch (id) {

			case DEFAULT_PROGRESS_BAR:
				dlgProgress = new ProgressDialog(this);
				dlgProgress.setMessage("잠시만 기다려 주세요...");
				dlgProgress.setIndeterminate(true);
				dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Back can close the dialog before the reply arrives; hideProgress checks
				// isShowing first, so a dialog that is no longer showing is skipped there.
				dlgProgress.setCancelable(true);
				return dlgProgress;
		}

		return super.onCreateDialog(id);
	}
	ProgressDialog dlgProgress;
	 /**
	  * Builds each page's fragment on demand from its position. FragmentStatePagerAdapter keeps
	  * only saved state for pages that are off screen.
	  */
	 class PagerAdapter extends  FragmentStatePagerAdapter {
	    private int pageCount ;

	    public PagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    // Page 500 is the current week; each page step moves the date by one week
	    @Override
	    public Fragment getItem(int position) {
			// Each call starts from the current time, so the dates follow the day the page is
			// built. For example, position 498 moves back 14 days, and 501 moves forward 7 days.
			Calendar currentDate = Calendar.getInstance();
	        currentDate.add(Calendar.DATE,(position-500)*7);
			int year = currentDate.get(Calendar.YEAR);
			int month = currentDate.get(Calendar.MONTH);
			int day = currentDate.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, hence month+1. Zero-padding gives an eight-digit
			// yyyyMMdd string, so month index 0 and day 5 give "01" and "05" in that string.
			String cellstrnow=String.format("%04d",year)+String.format("%02d",(month+1))+String.format("%02d",day);
	        return timetable_t_1.newInstance(cellstrnow);
	    }

		@Override
		public int getCount() {
			return 1;
		}
	}
	//학기 구분용

	class SomangFeed {
		/**
		 * One soMang1List entry, holding the year and the raw term code as received. getmy_somang1
		 * turns the code into a label, and getmy_somang2 sends both values back unchanged.
		 */
		private String sugang_year;
		private String sugang_semester;
		public SomangFeed(String sugang_year,String sugang_semester) {
			this.sugang_year = sugang_year;
			this.sugang_semester=sugang_semester;
		}

		public String getsugang_year() {return sugang_year;}
		public String getsugang_semester() {return sugang_semester;}

		public void setsugang_year(String isugang_year) {sugang_year = isugang_year;}
		public void setsugang_semester(String isugang_semester) {sugang_semester = isugang_semester;}
	}

}
