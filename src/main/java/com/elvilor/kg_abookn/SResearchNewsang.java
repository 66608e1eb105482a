/*
 * Lets a user schedule a survey for chosen recipients and send it to a server. A date dialog
 * chained to a time dialog builds a deadline string. A member picker and a survey picker return
 * their choices through onActivityResult, and a survey pick triggers research_sang_get, which
 * fetches the survey's questions, caches them in three SQLite tables and shows them through
 * FeedAdapter. The send button checks that a deadline, recipients, a survey and its question
 * numbers are all set, posts them encrypted by kisa, and closes the screen once the decrypted
 * reply carries status "200". Choices live in static fields shared by the callbacks, and onResume
 * reloads the login identity into Xidstory_main before any request reads it.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SResearchNewsang extends Activity {

	/**
	 * The static view references are reassigned in every onCreate, so they point at the views of
	 * the most recently created instance of this screen.
	 */
	static Button backbutton, homebutton;
	static TextView smstext, pushtext,nocontent,contenttext,contenttime,nowritetime;
	static Button timebtn,membtn,researchbtn;
	static TextView datetext,memtext,notitle;


    /**
     * Carries the picked date into the time step, because the time callback formats the same
     * Calendar after adding the hour. Both dialogs open on its current values: the current moment
     * at first, and the last pick after that.
     */
    Calendar calDateTime = Calendar.getInstance();
    /**
     * These fields are static, so they keep their values across instances of this screen for the
     * life of the process. onCreate clears the values that the send step uses.
     */
    static String bdatestr,btimestr,datestr;
    /**
     * These six values are what the send step reads: bdeadline from the two pickers, buser_ids
     * from the member picker, bresearchnum from the survey picker and bquestionnum from
     * research_sang_get. An empty string means not chosen yet, and the send handler tests each one
     * for that.
     */
    static String bdate="",btime="",bdeadline="",buser_ids="",bresearchnum="",bquestionnum="";
    /**
     * Stays as laid out until a survey pick returns, at which point onActivityResult makes it
     * visible.
     */
    static LinearLayout researchline;
	/**
	 * Keep the arrays returned by the member picker. They stay null until a pick returns, and a
	 * result with a null intent sets them back to null.
	 */
	String rsuserids[] =null;
	String rsusernames[] =null;
	String rstelnos[] =null;
	String rsgbnnos[] =null;

    /**
     * Stores the picked day in calDateTime and derives three strings from it: bdate in yyyyMMdd
     * form for the deadline, bdatestr for display, and datestr, the same digits padded by hand. It
     * then opens the time dialog.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override

        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {

            calDateTime.set(Calendar.YEAR, year);

            calDateTime.set(Calendar.MONTH, monthOfYear);

            calDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);



            long currentDateTime = calDateTime.getTimeInMillis();

            // yyyyMMdd always yields eight digits, which form the first part of bdeadline once the
            // hour is appended.
            bdate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(currentDateTime);



            String ysstr=Integer.toString(year);

            // DatePicker months are 0-based, so the value is incremented before it is shown or
            // padded; month index 2 becomes 3.
            monthOfYear++;

            String msstr=Integer.toString(monthOfYear);

            String dsstr=Integer.toString(dayOfMonth);

            // The display form is not padded: month 3, day 7 gives the year followed by -3-7.
            String s2=ysstr+"-"+msstr+"-"+dsstr;

            datestr=Integer.toString(year);

            // Padding each part to two digits gives the year followed by 0307 for the same pick,
            // the same layout bdate has.
            if (monthOfYear < 10) {

                datestr+="0"+Integer.toString(monthOfYear);

            }else {

                datestr+=Integer.toString(monthOfYear);

            }

           if (dayOfMonth < 10) {

                datestr+="0"+Integer.toString(dayOfMonth);

            }else {

                datestr+=Integer.toString(dayOfMonth);

            }

            bdatestr=s2;

            // Clearing the deadline means a new date never pairs with an older hour, so the send
            // check fails until a time is picked as well.
            bdeadline="";

			datetext.setText(bdatestr);

            // Opened from inside the date callback so date and time are chosen in one flow. If
            // this dialog is cancelled, bdeadline stays empty.
            new TimePickerDialog(SResearchNewsang.this, timeSetListener,

                    calDateTime.get(Calendar.HOUR_OF_DAY),

                    calDateTime.get(Calendar.MINUTE), false).show();

        }



    };

    /**
     * Completes the deadline. btime is the two-digit hour from calDateTime, so bdeadline is bdate
     * plus two digits (ten in all) and minutes are not part of it. A pick of 9:05 gives btime 09
     * and bdeadline bdate followed by 09.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {



        @Override

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            calDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);

            calDateTime.set(Calendar.MINUTE, minute);



            long currentDateTime = calDateTime.getTimeInMillis();

            btime = new SimpleDateFormat("HH", Locale.KOREA).format(currentDateTime);

            bdeadline=bdate+btime;


            // The display text is not padded: 9:05 shows as 9:5.
            String tsstr=Integer.toString(hourOfDay)+":"+Integer.toString(minute);

            if (hourOfDay < 10) {

                timestr="0"+Integer.toString(hourOfDay);

            }else {

                timestr=Integer.toString(hourOfDay);

            }

            btimestr=tsstr;

            // bdatestr is always set before this runs, because this dialog is opened only from
            // onDateSet.
            datetext.setText(bdatestr+" "+btimestr);

        }

    };


	/**
	 * Question rows behind the list. research_sang_get replaces this list on each successful
	 * fetch.
	 */
	static ArrayList<ResearchQFeed> m_orders;
	static ArrayList<hgrouptab1new.Feed> m_ordersno;

	/**
	 * Built by research_sang_get from m_orders and attached to mylistview there.
	 */
	static FeedAdapter m_adapter;
	static NoFeedAdapter m_adapterno;

	static ListView mylistview;

	static Toast t;



	
	/**
	 * Reuses one static Toast, so repeated messages replace the text on screen instead of queueing
	 * more toasts. It is built with the application context.
	 */
	public void toastshow(String msg) 
	{
	    if(t == null)
	    	t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	    else
	    	t.setText(msg);
	    t.show();
	}



    static String timestr,wtime;
	static String notice_content,subject,gl_name,researchnum;
	/**
	 * Encrypts request bodies and decrypts replies. It is created at the end of onCreate, before
	 * any click can reach the handlers that use it.
	 */
	kisa shinc;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sresearchnewsang);
		// With these empty, a fresh screen fails the send checks until every choice is made again.
		bdate="";btime="";bdeadline="";buser_ids="";bresearchnum="";bquestionnum="";
		// Insets.toPlatformInsets needs API 29, hence the version check. The root view is padded
		// by the system bar insets so the content is not drawn under the status and navigation
		// bars.
		if (Build.VERSION.SDK_INT >= 29) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
            return insets;
            });
        }
		backbutton = (Button) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);
		smstext = (TextView) findViewById(R.id.smstext);
		pushtext = (TextView) findViewById(R.id.pushtext);
		nocontent = (TextView) findViewById(R.id.contenttext);

		contenttext= (TextView) findViewById(R.id.contenttext);
		contenttime= (TextView) findViewById(R.id.contenttime);
		timebtn= (Button) findViewById(R.id.timebtn);
		membtn= (Button) findViewById(R.id.membtn);
		researchbtn= (Button) findViewById(R.id.researchbtn);
		datetext= (TextView) findViewById(R.id.datetext);
		memtext= (TextView) findViewById(R.id.memtext);


		researchline= (LinearLayout) findViewById(R.id.researchline);


		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);

		// Starts the chained date-then-time selection. Picking a time without a date is not
		// possible from this screen.
		timebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                new DatePickerDialog(SResearchNewsang.this, dateSetListener,
                        calDateTime.get(Calendar.YEAR),
                        calDateTime.get(Calendar.MONTH),
                        calDateTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		// Request code 0 marks a member pick in onActivityResult.
		membtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), sresearchsearch.class);
				startActivityForResult(intent, 0);
			}
		});

		// Request code 1 marks a survey pick, and onActivityResult treats every code other than 0
		// the same way.
		researchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), sResearchList.class);
				startActivityForResult(intent, 1);
			}
		});

		// Acts as the send action. The checks run in a fixed order and stop at the first missing
		// value, each with its own message: deadline, then recipients, then survey and questions.
		homebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {



				if(bdeadline.equals("")){
					toastshow(getText(R.string.chmsg_str33).toString());
					return;
				}
				if(buser_ids.equals("")){
					toastshow(getText(R.string.chmsg_str34).toString());
					return;
				}
				// bquestionnum is set only by a successful research_sang_get, so a survey whose
				// fetch failed still blocks sending.
				if(bresearchnum.equals("")||bquestionnum.equals("")){
					toastshow(getText(R.string.chmsg_str35).toString());
					return;
				}


				// get_internet returns true when no network is connected and has already shown its
				// message, so true means stop here.
				if(get_internet()) return;
				String apts=getResources().getString(R.string.researchurl)+"aresearchsend";

				// The sender id is the static login field that onResume loads from SQLite.
				String xids=Xidstory_main.xidid;

				String param="";
				// The fields go in an inner object wrapped under the key xidps, the same envelope
				// research_sang_get sends and that the reply is read from.
				JSONObject jObject1=new JSONObject();
				JSONObject jObject2=new JSONObject();

				try {
					jObject1.put("user_id",xids);
					jObject1.put("deadline", bdeadline);
					jObject1.put("user_ids",buser_ids );
					jObject1.put("researchnum",bresearchnum );
					jObject1.put("questionnum",bquestionnum );
					// Anonymity is always sent as 0 from this screen.
					jObject1.put("anonymity","0" );
					jObject2.put("xidps", jObject1);

				} catch (JSONException e1) {

					Log.e("error12",e1.getMessage());
				}

				// Logs the target URL and the request body before it is encrypted.
				Log.e("URL",apts);
				Log.e("보낸값",jObject2.toString());
				try {

					// The whole JSON text is encrypted and posted as one form field named param.
					// If encryption throws, param stays empty and the empty string is posted.
					param=shinc.sencrypt(jObject2.toString());

				} catch (UnsupportedEncodingException e) {

					Log.e("error13",e.getMessage());

				}



				RequestParams p = new RequestParams();
				p.put("param", param);



				AsyncHttpClient client = new AsyncHttpClient(); 

				client.post(apts, p, new AsyncHttpResponseHandler(){

					// A failed request shows the generic message and closes the screen.
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
						// called when response HTTP status is "4XX" (eg. 401, 403, 404)

						toastshow(getText(R.string.all_message1).toString());
						finish();
					}

					@Override
					public void onFinish() {
						Log.e("shin","FINISH");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// called when response HTTP status is "200 OK"

						String param="";

						// A null body leaves param empty.
						if (responseBody != null) {

							try {

								// The body bytes are turned into a String with the platform
								// default charset before shinc decrypts them.
								param=shinc.sdecryptutf(new String(responseBody));

							} catch (UnsupportedEncodingException e) {

								Log.e("error13",e.getMessage());

							}
						}
						// An empty result shows the message but does not return, so the parse
						// below throws and the exception is only logged.
						if(param.equals("")){

							toastshow(getText(R.string.all_message1).toString());

						}

						Log.e("ps",param);
						// The reply is expected as an object holding xidps, which holds status. A
						// missing key throws JSONException, which is logged and leaves the screen
						// open.
						try {

							JSONObject jObject2=new JSONObject(param);

							JSONObject jObject3=jObject2.getJSONObject("xidps");

							String status="";
							status =jObject3.getString("status").toString();

							// This is the status inside the decrypted body, not the HTTP code. Any
							// value other than "200" leaves the screen open and shows a message.
							if(status.equals("200")){
								finish();
							}else{
								toastshow(getText(R.string.all_message1).toString());
							}



						} catch (JSONException e) {

							Log.e("shin",e.getMessage());
						}

					}
				});


			}
		});


		// Assigned after the listeners are registered; this works because the handlers use it only
		// when a click happens later.
		shinc= new kisa();

		backbutton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});


	}


	/**
	 * Only RESULT_OK is handled, so a cancelled picker leaves the earlier choices in place.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK) {

			if(requestCode==0){
				String suser_id[]=null;
				String suser_name[]=null;
				String tel_no[]=null;
				String gubun[]=null;
				if(intent!=null) {
					// suser_id must hold at least one id and suser_name at least one name, because
					// index 0 of each is read without a length check.
					suser_id = intent.getExtras().getStringArray("suser_id");
					suser_name = intent.getExtras().getStringArray("suser_name");
					tel_no = intent.getExtras().getStringArray("tel_no");
					gubun = intent.getExtras().getStringArray("gubun");
					// Joins the ids with commas in picker order: a, b and c become a,b,c.
					buser_ids=suser_id[0];
					for (int i=1;i<suser_id.length;i++){
						buser_ids=buser_ids+","+suser_id[i];
					}

					String mems="";
					// The label is the first name alone for one pick. For three picks it is the
					// first name followed by " - 외 2" and the sub3_string14 text.
					if(suser_id.length==1){
						mems=suser_name[0];
					}else{
						mems=suser_name[0]+" - 외 "+Integer.toString(suser_id.length-1)+getText(R.string.sub3_string14).toString();
					}
					if(mems!=null) memtext.setText(mems);
				}else{
					toastshow(getText(R.string.all_message11).toString());
				}

				// With a null intent these become null and replace any earlier pick, while
				// buser_ids keeps its last value.
				rsuserids=suser_id;
				rsusernames=suser_name;
				rstelnos=tel_no;
				rsgbnnos=gubun;

			}else{
				// A survey pick shows the survey area and fetches its questions at once.
				if(intent!=null) {
					researchline.setVisibility(View.VISIBLE);
					bresearchnum = intent.getExtras().getString("research_num");
					research_sang_get(bresearchnum);
				}

			}

		}
	}

	/**
	 * Runs before the user can press any button, so the login id that both requests send is in
	 * place by then. Only the first row of xid_log2 is read.
	 */
	@Override
	public void onResume(){

		PersistentCookieStore myCookieStoremain= Xidstory_main.myCookieStoremain;
		String dbname="xid_menu";
		String table_name="xid_log2";
		SQLiteDatabase xidchk=openOrCreateDatabase(dbname,Activity.MODE_PRIVATE,null);
		String query ="";
		query+="select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from "+table_name;



		Cursor c = xidchk.rawQuery(query, null);
		// moveToFirst is called before the count check. With zero rows it returns false, nothing
		// is read, and the Xidstory_main fields keep what they held.
		c.moveToFirst();
		if(c.getCount()>0){

			Xidstory_main.xidid=c.getString(0);
			Xidstory_main.xidpass=c.getString(1);
			Xidstory_main.xidname=c.getString(2);
			// The xid_reid column feeds Xidstory_main.did.
			Xidstory_main.did=c.getString(3);
		}
		c.close();
		xidchk.close();
		super.onResume(); }

	/**
	 * Fetches one survey by number, rebuilds the local cache of the survey, its questions and
	 * answers from the reply, and fills the question list. It also sets bquestionnum, which the
	 * send step requires.
	 */
	public void research_sang_get(String researchnum1){



		// Same meaning as in the send handler: true means offline, so nothing is requested.
		if(get_internet()) return;
		String apts=getResources().getString(R.string.researchurl)+"aresearchview";

		String xids=Xidstory_main.xidid;
		String password=Xidstory_main.xidpass;
		String did=Xidstory_main.did;

		String param="";
		JSONObject jObject1=new JSONObject();
		JSONObject jObject2=new JSONObject();

		try {
			// The request carries only the user id and the survey number, inside the same xidps
			// envelope as the send request.
			jObject1.put("user_id",xids);
			jObject1.put("researchnum", researchnum1);
			jObject2.put("xidps", jObject1);

		} catch (JSONException e1) {

			Log.e("error12",e1.getMessage());
		}

		Log.e("URL",apts);
		Log.e("보낸값",jObject2.toString());
		try {

			param=shinc.sencrypt(jObject2.toString());

		} catch (UnsupportedEncodingException e) {

			Log.e("error13",e.getMessage());

		}



		RequestParams p = new RequestParams();
		p.put("param", param);



		AsyncHttpClient client = new AsyncHttpClient();

		client.post(apts, p, new AsyncHttpResponseHandler(){

			// A failed fetch shows the generic message and closes the whole screen, not only the
			// survey area.
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
				// called when response HTTP status is "4XX" (eg. 401, 403, 404)

				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish() {
				Log.e("shin","FINISH");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// called when response HTTP status is "200 OK"

				String param="";

				if (responseBody != null) {

					try {

						param=shinc.sdecryptutf(new String(responseBody));

					} catch (UnsupportedEncodingException e) {

						Log.e("error13",e.getMessage());

					}
				}
				// As in the send handler, an empty result shows the message and the parse below
				// then fails into the logged JSONException.
				if(param.equals("")){

					toastshow(getText(R.string.all_message1).toString());

				}

				Log.e("ps",param);
				try {
					JSONObject jObject2=new JSONObject(param);
					JSONObject jObject3=jObject2.getJSONObject("xidps");

					String status="";
					status =jObject3.getString("status").toString();

					// Only status 200 touches the cache and the list. Any other status changes
					// nothing on screen.
					if(status.equals("200")){

							String dbname="xid_menu";
							SQLiteDatabase menudb=openOrCreateDatabase(dbname, Activity.MODE_PRIVATE,null);
							try {
							// The three tables are dropped and recreated on every successful
							// fetch, so the cache holds only the latest reply. The
							// select-before-insert checks below therefore skip only rows repeated
							// within that one reply.
							menudb.execSQL("drop table if exists psresearchrea");
							menudb.execSQL("drop table if exists psresearchqua");
							menudb.execSQL("drop table if exists psresearchana");
							menudb.execSQL("CREATE TABLE if not exists psresearchrea(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
							menudb.execSQL("CREATE TABLE if not exists psresearchqua(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)");
							menudb.execSQL("CREATE TABLE if not exists psresearchana(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)");

							JSONArray item2=jObject3.getJSONArray("resultList");
						int cnt=item2.length();
							for(int i=0;i<cnt;i++){


								// With several results, the labels end up showing the last
								// result's subject and date.
								contenttext.setText(item2.getJSONObject(i).getString("subject").toString());
								contenttime.setText(item2.getJSONObject(i).getString("regdate").toString());
								// Reply values are bound as query arguments rather than placed in
								// the SQL text.
								Cursor c1 = menudb.rawQuery("select * from psresearchrea where researchnum=?", new String[]{item2.getJSONObject(i).getString("researchnum")});
								c1.moveToFirst();
								if (c1.getCount()==0) {


									String query1=null;
									Object[] args1=null;
									try {
										args1=new Object[]{item2.getJSONObject(i).getString("researchnum"), item2.getJSONObject(i).getString("regdate"), item2.getJSONObject(i).getString("subject"), item2.getJSONObject(i).getString("user_id")};
										// Columns the reply does not supply are stored as empty
										// strings, and response_users as '0'.
										query1="insert into psresearchrea(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values('','',?,?,?,?,'','','','0')";
									} catch (Exception e) { Log.e("error14",e.getMessage()); }
									Log.e("111",query1);
										menudb.execSQL(query1, args1);
								}
								c1.close();




								JSONArray item3=item2.getJSONObject(i).getJSONArray("questionlist");
								int cnt1=item3.length();

								// The question list is recreated for each result, so after the
								// loop it holds only the last result's questions.
								m_orders = new ArrayList<ResearchQFeed>(1);
								if (m_orders != null) { m_orders.clear();}
								// Question numbers are joined with commas in reply order, so 11,
								// 12 and 13 give 11,12,13. Index 0 is read before the loop, so an
								// empty questionlist throws JSONException: the finally closes the
								// database, and the adapter is not replaced.
								bquestionnum =item3.getJSONObject(0).getString("questionnum").toString();
								for(int j=0;j<cnt1;j++){
									if(j!=0)bquestionnum =bquestionnum +","+item3.getJSONObject(j).getString("questionnum").toString();
									// Questions are keyed by survey and question number, and
									// answers by survey, question and answer number.
									Cursor c2 = menudb.rawQuery("select * from psresearchqua where researchnum=? and questionnum=?", new String[]{item3.getJSONObject(j).getString("researchnum"), item3.getJSONObject(j).getString("questionnum")});
									c2.moveToFirst();
									if (c2.getCount()==0) {


										String query2=null;
										Object[] args2=null;

										try {
											args2=new Object[]{item3.getJSONObject(j).getString("researchnum"), item3.getJSONObject(j).getString("questionnum"), item3.getJSONObject(j).getString("question"), item3.getJSONObject(j).getString("etc"), item3.getJSONObject(j).getString("etc_question")};
											query2="insert into psresearchqua(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
										} catch (Exception e) { Log.e("error14",e.getMessage()); }
										menudb.execSQL(query2, args2);
										Log.e("222",query2);
									}
									c2.close();



									// Each question's options become ResearchAFeed entries in
									// reply order, which is the order the adapter shows them in.
									JSONArray item4=item3.getJSONObject(j).getJSONArray("answerlist");
									int cnt3=item4.length();

									ArrayList<ResearchAFeed> answernew=new ArrayList<ResearchAFeed>(1);
									for(int k=0;k<cnt3;k++){

										Cursor c3 = menudb.rawQuery("select * from psresearchana where researchnum=? and questionnum=? and answernum=?", new String[]{item4.getJSONObject(k).getString("researchnum"), item4.getJSONObject(k).getString("questionnum"), item4.getJSONObject(k).getString("answernum")});
										c3.moveToFirst();
										if (c3.getCount()==0) {

											String query3=null;
											Object[] args3=null;
											try {
												args3=new Object[]{item4.getJSONObject(k).getString("researchnum"), item4.getJSONObject(k).getString("questionnum"), item4.getJSONObject(k).getString("answernum"), item4.getJSONObject(k).getString("answer"), item4.getJSONObject(k).getString("image")};
												query3="insert into psresearchana(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,'')";
											} catch (Exception e) { Log.e("error14",e.getMessage()); }
											menudb.execSQL(query3, args3);
											Log.e("333",query3);
										}
										c3.close();


										// The in-memory answer is added whether or not its row was
										// inserted, and its result count is "0", while the stored
										// row holds ''.
										answernew.add(new ResearchAFeed( item4.getJSONObject(k).getString("researchnum"), item4.getJSONObject(k).getString("questionnum"), item4.getJSONObject(k).getString("answernum"), item4.getJSONObject(k).getString("answer"), item4.getJSONObject(k).getString("image"),"0"));
									}
									m_orders.add(new ResearchQFeed( item3.getJSONObject(j).getString("researchnum"), item3.getJSONObject(j).getString("questionnum"), item3.getJSONObject(j).getString("question"), item3.getJSONObject(j).getString("etc"), item3.getJSONObject(j).getString("etc_question"),answernew));




								}


							}
						} finally {
						// Closes the database whether the loops finish or a JSON error cuts them
						// short.
						menudb.close();
						}
						// The adapter is built only after the database is closed, from the
						// m_orders of the last result, and it uses the application context.
						m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);
							mylistview.setDividerHeight(1);
							mylistview.setAdapter(m_adapter);
							m_adapter.notifyDataSetChanged();

					}




				} catch (JSONException e) {

					Log.e("shin",e.getMessage());
				}

			}
		});



	}




	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			FeedAdapter adapter = m_adapter;
		}
	};

	/**
	 * One question with its answer options. chkanswer is the 1-based index of the selected option,
	 * and 0 means none, which is what the constructor sets.
	 */
	class ResearchQFeed {

		private String researchnum;
		private String questionnum;
		private String question;
		private String etc;
		private String etc_question;
		private ArrayList<ResearchAFeed> answer;
		private int chkanswer;


		public ResearchQFeed(String researchnum,String questionnum,String question,String etc,String etc_question,ArrayList<ResearchAFeed> answer) {
			this.researchnum = researchnum;
			this.questionnum = questionnum;
			this.question = question;
			this.etc = etc;
			this.etc_question = etc_question;
			this.answer = answer;

			this.chkanswer = 0;

		}
		public String getresearchnum(){
			return this.researchnum;
		}
		public String getquestionnum(){
			return this.questionnum;
		}
		public String getquestion(){
			return this.question;
		}
		public String getetc(){
			return this.etc;
		}
		public String getetc_question(){
			return this.etc_question;
		}
		public ArrayList<ResearchAFeed> getanswer(){
			return this.answer;
		}
		public int getchkanswer(){
			return this.chkanswer;
		}



		public void setresearchnum(String researchnum){
			this.researchnum =researchnum ;
		}
		public void setquestionnum(String questionnum){
			this.questionnum =questionnum ;
		}
		public void setquestion(String question){
			this.question =question ;
		}
		public void setetc(String etc){
			this.etc =etc ;
		}
		public void setetc_question(String etc_question){
			this.etc_question =etc_question;
		}
		public void setnanswer(ArrayList<ResearchAFeed> answer){
			this.answer =answer;
		}
		public void setchkanswer(int chkanswer){
			this.chkanswer =chkanswer;
		}

	}

	/**
	 * One answer option of a question, with every value kept as the string the reply gave.
	 */
	class ResearchAFeed {

		private String researchnum;
		private String questionnum;
		private String answernum;
		private String answer;
		private String image;
		private String result_count;




		public ResearchAFeed(String researchnum,String questionnum,String answernum,String answer,String image,String result_count) {
			this.researchnum = researchnum;
			this.questionnum = questionnum;
			this.answernum = answernum;
			this.answer = answer;
			this.image = image;
			this.result_count = result_count;

		}
		public String getresearchnum(){
			return this.researchnum;
		}
		public String getquestionnum(){
			return this.questionnum;
		}
		public String getanswernum(){
			return this.answernum;
		}
		public String getaanswer(){
			return this.answer;
		}
		public String getimage(){
			return this.image;
		}
		public String getresult_count(){
			return this.result_count;
		}



		public void setresearchnum(String researchnum){
			this.researchnum =researchnum ;
		}
		public void setquestionnum(String questionnum){
			this.questionnum =questionnum ;
		}
		public void setanswernum(String answernum){
			this.answernum =answernum;
		}
		public void setaanswer(String answer){
			this.answer =answer;
		}
		public void setimage(String image){
			this.image =image;
		}
		public void setresult_count(String result_count){
			this.result_count =result_count;
		}

	}
	/**
	 * Binds each question to the researchview3 row, which has eleven fixed option slots exl1 to
	 * exl11, with text views, check boxes and separator rows sai002 to sai011 between them.
	 */
	private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {

		private ArrayList<ResearchQFeed> items;

		
		public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		


		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			TextView idText1,idText2,idText3,idText4,idText5,idText6,idText7,idText8,idText9,idText10,idText11;
			CheckBox c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11;
			LinearLayout l1,l2,l3,l4,l5,l6,l7,l8,l9,l10,l11,sl2,sl3,sl4,sl5,sl6,sl7,sl8,sl9,sl10,sl11;
			// Rows are recycled, so the colour and visibility of every slot is reset below before
			// this item's own state is applied.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);




				v = vi.inflate(R.layout.researchview3, null);
				



			}
			// A null item leaves the view exactly as it was recycled or inflated.
			final ResearchQFeed o = items.get(position);

			if (o != null) {

				TextView tbtitle = (TextView) v.findViewById(R.id.question);
				tbtitle.setText(o.getquestion());
				 EditText et=(EditText) v.findViewById(R.id.exe11);
				l1=(LinearLayout) v.findViewById(R.id.exl1);
				l2=(LinearLayout) v.findViewById(R.id.exl2);
				l3=(LinearLayout) v.findViewById(R.id.exl3);
				l4=(LinearLayout) v.findViewById(R.id.exl4);
				l5=(LinearLayout) v.findViewById(R.id.exl5);
				l6=(LinearLayout) v.findViewById(R.id.exl6);
				l7=(LinearLayout) v.findViewById(R.id.exl7);
				l8=(LinearLayout) v.findViewById(R.id.exl8);
				l9=(LinearLayout) v.findViewById(R.id.exl9);
				l10=(LinearLayout) v.findViewById(R.id.exl10);
				l11=(LinearLayout) v.findViewById(R.id.exl11);

				sl2=(LinearLayout) v.findViewById(R.id.sai002);
				sl3=(LinearLayout) v.findViewById(R.id.sai003);
				sl4=(LinearLayout) v.findViewById(R.id.sai004);
				sl5=(LinearLayout) v.findViewById(R.id.sai005);
				sl6=(LinearLayout) v.findViewById(R.id.sai006);
				sl7=(LinearLayout) v.findViewById(R.id.sai007);
				sl8=(LinearLayout) v.findViewById(R.id.sai008);
				sl9=(LinearLayout) v.findViewById(R.id.sai009);
				sl10=(LinearLayout) v.findViewById(R.id.sai010);
				sl11=(LinearLayout) v.findViewById(R.id.sai011);

				c1=(CheckBox) v.findViewById(R.id.secheck1);
				c2=(CheckBox) v.findViewById(R.id.secheck2);
				c3=(CheckBox) v.findViewById(R.id.secheck3);
				c4=(CheckBox) v.findViewById(R.id.secheck4);
				c5=(CheckBox) v.findViewById(R.id.secheck5);
				c6=(CheckBox) v.findViewById(R.id.secheck6);
				c7=(CheckBox) v.findViewById(R.id.secheck7);
				c8=(CheckBox) v.findViewById(R.id.secheck8);
				c9=(CheckBox) v.findViewById(R.id.secheck9);
				c10=(CheckBox) v.findViewById(R.id.secheck10);
				c11=(CheckBox) v.findViewById(R.id.secheck11);

				idText1=(TextView) v.findViewById(R.id.idtext1);
				idText2=(TextView) v.findViewById(R.id.idtext2);
				idText3=(TextView) v.findViewById(R.id.idtext3);
				idText4=(TextView) v.findViewById(R.id.idtext4);
				idText5=(TextView) v.findViewById(R.id.idtext5);
				idText6=(TextView) v.findViewById(R.id.idtext6);
				idText7=(TextView) v.findViewById(R.id.idtext7);
				idText8=(TextView) v.findViewById(R.id.idtext8);
				idText9=(TextView) v.findViewById(R.id.idtext9);
				idText10=(TextView) v.findViewById(R.id.idtext10);
				idText11=(TextView) v.findViewById(R.id.idtext11);

				// Default state first: black text on a light grey background for all eleven slots.
				idText1.setTextColor(Color.parseColor("#000000"));
				idText2.setTextColor(Color.parseColor("#000000"));
				idText3.setTextColor(Color.parseColor("#000000"));
				idText4.setTextColor(Color.parseColor("#000000"));
				idText5.setTextColor(Color.parseColor("#000000"));
				idText6.setTextColor(Color.parseColor("#000000"));
				idText7.setTextColor(Color.parseColor("#000000"));
				idText8.setTextColor(Color.parseColor("#000000"));
				idText9.setTextColor(Color.parseColor("#000000"));
				idText10.setTextColor(Color.parseColor("#000000"));
				idText11.setTextColor(Color.parseColor("#000000"));

				l1.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l2.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l3.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l4.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l5.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l6.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l7.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l8.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l9.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l10.setBackgroundColor(Color.parseColor("#F3F4F6"));
				l11.setBackgroundColor(Color.parseColor("#F3F4F6"));

				// A chkanswer from 1 to 11 turns that slot blue, makes its text white and checks
				// its box. Any other value, including the constructor's 0, matches no case.
				switch (o.getchkanswer()){
					case 1:
						l1.setBackgroundColor(Color.parseColor("#1DAADD"));
						c1.setChecked(true);
						idText1.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 2:
						l2.setBackgroundColor(Color.parseColor("#1DAADD"));
						c2.setChecked(true);
						idText2.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 3:
						l3.setBackgroundColor(Color.parseColor("#1DAADD"));
						c3.setChecked(true);
						idText3.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 4:
						l4.setBackgroundColor(Color.parseColor("#1DAADD"));
						c4.setChecked(true);
						idText4.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 5:
						l5.setBackgroundColor(Color.parseColor("#1DAADD"));
						c5.setChecked(true);
						idText5.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 6:
						l6.setBackgroundColor(Color.parseColor("#1DAADD"));
						c6.setChecked(true);
						idText6.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 7:
						l7.setBackgroundColor(Color.parseColor("#1DAADD"));
						c7.setChecked(true);
						idText7.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 8:
						l8.setBackgroundColor(Color.parseColor("#1DAADD"));
						c8.setChecked(true);
						idText8.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 9:
						l9.setBackgroundColor(Color.parseColor("#1DAADD"));
						c9.setChecked(true);
						idText9.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 10:
						l10.setBackgroundColor(Color.parseColor("#1DAADD"));
						c10.setChecked(true);
						idText10.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 11:
						l11.setBackgroundColor(Color.parseColor("#1DAADD"));
						c11.setChecked(true);
						idText11.setTextColor(Color.parseColor("#ffffff"));
						break;

				}



				// Every option row and separator is hidden, and the answer count then decides
				// which to show again.
				l1.setVisibility(View.GONE);
				l2.setVisibility(View.GONE);
				l3.setVisibility(View.GONE);
				l4.setVisibility(View.GONE);
				l5.setVisibility(View.GONE);
				l6.setVisibility(View.GONE);
				l7.setVisibility(View.GONE);
				l8.setVisibility(View.GONE);
				l9.setVisibility(View.GONE);
				l10.setVisibility(View.GONE);
				l11.setVisibility(View.GONE);

				sl2.setVisibility(View.GONE);
				sl3.setVisibility(View.GONE);
				sl4.setVisibility(View.GONE);
				sl5.setVisibility(View.GONE);
				sl6.setVisibility(View.GONE);
				sl7.setVisibility(View.GONE);
				sl8.setVisibility(View.GONE);
				sl9.setVisibility(View.GONE);
				sl10.setVisibility(View.GONE);
				sl11.setVisibility(View.GONE);



				ArrayList<ResearchAFeed> answercnt=o.getanswer();
				Log.e("count",Integer.toString(answercnt.size()));
				// N answers from 1 to 10 show slots 1 to N with their texts, plus the separators
				// sl2 to slN between shown slots; a count of 4 shows exl1 to exl4 and sai002 to
				// sai004. A count of 0 or above 10 matches no case and leaves every slot hidden.
				switch (answercnt.size()){
					case 1:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						break;
					case 2:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());

						sl2.setVisibility(View.VISIBLE);
						break;
					case 3:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());

						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						break;
					case 4:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());
						l4.setVisibility(View.VISIBLE);
						idText4.setText(answercnt.get(3).getaanswer());

						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						sl4.setVisibility(View.VISIBLE);

						break;
					case 5:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());
						l4.setVisibility(View.VISIBLE);
						idText4.setText(answercnt.get(3).getaanswer());
						l5.setVisibility(View.VISIBLE);
						idText5.setText(answercnt.get(4).getaanswer());


						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						sl4.setVisibility(View.VISIBLE);
						sl5.setVisibility(View.VISIBLE);
						break;
					case 6:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());
						l4.setVisibility(View.VISIBLE);
						idText4.setText(answercnt.get(3).getaanswer());
						l5.setVisibility(View.VISIBLE);
						idText5.setText(answercnt.get(4).getaanswer());
						l6.setVisibility(View.VISIBLE);
						idText6.setText(answercnt.get(5).getaanswer());


						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						sl4.setVisibility(View.VISIBLE);
						sl5.setVisibility(View.VISIBLE);
						sl6.setVisibility(View.VISIBLE);
						break;
					case 7:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());
						l4.setVisibility(View.VISIBLE);
						idText4.setText(answercnt.get(3).getaanswer());
						l5.setVisibility(View.VISIBLE);
						idText5.setText(answercnt.get(4).getaanswer());
						l6.setVisibility(View.VISIBLE);
						idText6.setText(answercnt.get(5).getaanswer());
						l7.setVisibility(View.VISIBLE);
						idText7.setText(answercnt.get(6).getaanswer());


						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						sl4.setVisibility(View.VISIBLE);
						sl5.setVisibility(View.VISIBLE);
						sl6.setVisibility(View.VISIBLE);
						sl7.setVisibility(View.VISIBLE);
						break;
					case 8:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());
						l4.setVisibility(View.VISIBLE);
						idText4.setText(answercnt.get(3).getaanswer());
						l5.setVisibility(View.VISIBLE);
						idText5.setText(answercnt.get(4).getaanswer());
						l6.setVisibility(View.VISIBLE);
						idText6.setText(answercnt.get(5).getaanswer());
						l7.setVisibility(View.VISIBLE);
						idText7.setText(answercnt.get(6).getaanswer());
						l8.setVisibility(View.VISIBLE);
						idText8.setText(answercnt.get(7).getaanswer());


						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						sl4.setVisibility(View.VISIBLE);
						sl5.setVisibility(View.VISIBLE);
						sl6.setVisibility(View.VISIBLE);
						sl7.setVisibility(View.VISIBLE);
						sl8.setVisibility(View.VISIBLE);
						break;
					case 9:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());
						l4.setVisibility(View.VISIBLE);
						idText4.setText(answercnt.get(3).getaanswer());
						l5.setVisibility(View.VISIBLE);
						idText5.setText(answercnt.get(4).getaanswer());
						l6.setVisibility(View.VISIBLE);
						idText6.setText(answercnt.get(5).getaanswer());
						l7.setVisibility(View.VISIBLE);
						idText7.setText(answercnt.get(6).getaanswer());
						l8.setVisibility(View.VISIBLE);
						idText8.setText(answercnt.get(7).getaanswer());
						l9.setVisibility(View.VISIBLE);
						idText9.setText(answercnt.get(8).getaanswer());


						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						sl4.setVisibility(View.VISIBLE);
						sl5.setVisibility(View.VISIBLE);
						sl6.setVisibility(View.VISIBLE);
						sl7.setVisibility(View.VISIBLE);
						sl8.setVisibility(View.VISIBLE);
						sl9.setVisibility(View.VISIBLE);
						break;
					case 10:
						l1.setVisibility(View.VISIBLE);
						idText1.setText(answercnt.get(0).getaanswer());
						l2.setVisibility(View.VISIBLE);
						idText2.setText(answercnt.get(1).getaanswer());
						l3.setVisibility(View.VISIBLE);
						idText3.setText(answercnt.get(2).getaanswer());
						l4.setVisibility(View.VISIBLE);
						idText4.setText(answercnt.get(3).getaanswer());
						l5.setVisibility(View.VISIBLE);
						idText5.setText(answercnt.get(4).getaanswer());
						l6.setVisibility(View.VISIBLE);
						idText6.setText(answercnt.get(5).getaanswer());
						l7.setVisibility(View.VISIBLE);
						idText7.setText(answercnt.get(6).getaanswer());
						l8.setVisibility(View.VISIBLE);
						idText8.setText(answercnt.get(7).getaanswer());
						l9.setVisibility(View.VISIBLE);
						idText9.setText(answercnt.get(8).getaanswer());
						l10.setVisibility(View.VISIBLE);
						idText10.setText(answercnt.get(9).getaanswer());

						sl2.setVisibility(View.VISIBLE);
						sl3.setVisibility(View.VISIBLE);
						sl4.setVisibility(View.VISIBLE);
						sl5.setVisibility(View.VISIBLE);
						sl6.setVisibility(View.VISIBLE);
						sl7.setVisibility(View.VISIBLE);
						sl8.setVisibility(View.VISIBLE);
						sl9.setVisibility(View.VISIBLE);
						sl10.setVisibility(View.VISIBLE);
						break;
				}

				Log.e("chkanswer",Integer.toString(o.getchkanswer()));

			}
			return v;
		}

	}


	/**
	 * Returns the nofeeditem layout for each position without binding any item data to it.
	 */
	private class NoFeedAdapter extends ArrayAdapter<hgrouptab1new.Feed> {

		private ArrayList<hgrouptab1new.Feed> items;

		public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<hgrouptab1new.Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.nofeeditem, null);
			}

			return v;
		}

	}

	/**
	 * Returns true when no connection was found, after showing the chmsg_str4 message, and false
	 * when mobile or Wi-Fi is connected. Callers therefore stop on true.
	 */
	public boolean get_internet() {
		boolean result=false;

		try {

			ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);

			// When a mobile network entry with a state exists, either mobile or Wi-Fi being
			// connected counts. Otherwise only Wi-Fi is checked.
			if(cm.getNetworkInfo(cm.TYPE_MOBILE)!=null&&cm.getNetworkInfo(cm.TYPE_MOBILE).getState()!=null){

				if (cm.getNetworkInfo(cm.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
						|| cm.getNetworkInfo(cm.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

					result = false;

				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					result = true;
				}

			}else{
				if (cm.getNetworkInfo(cm.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

					result = false;

				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					result = true;
				}

			}



		} catch (Exception e) {


			// Any exception yields false, so the caller goes ahead with its request.
			result = false;


		}



		return result;

	}

}
