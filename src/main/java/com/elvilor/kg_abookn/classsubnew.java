/*
 * Shows the user's weekly classes as a list built from the local SQLite database "xid_menu", with
 * one row per class or one row per group of classes that share a section code. onResume first
 * copies the stored login into Xidstory_main statics. When gubun is "11" it then downloads the
 * student's roll book, rewrites roll_book_subject_stu and imsi_user_stu, and lists those.
 * Otherwise it lists roll_book_subject, and for studentgubun 2 it also starts a download that
 * fills classtime2, classtime3 and moption4. Both list builders fill the static m_orders, install
 * a FeedAdapter, and post a delayed message so the handler scrolls to the first row for today.
 * Tapping a row opens an activity chosen by gubun and studentgubun.
 */
package com.elvilor.kg_abookn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import androidx.fragment.app.Fragment;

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

public class classsubnew extends Fragment {

	/**
	 * Static, so the Handler, both list builders and the click path all reach the same view; it is
	 * reassigned each time onCreateView inflates the layout.
	 */
	static ListView mylistview;

	/**
	 * One list row: a single class or a group of classes that share a section code. The list
	 * builders fill every field once through the constructor, and the adapter and click listener
	 * only read them.
	 */
	class Feed{
		private String classid;
		private String classname;
		/**
		 * Localised weekday label taken from the sub3_string resources; it stays empty when sweek
		 * is not "1" to "7".
		 */
		private String wday;
		/**
		 * Display text in the form "(HH:MM ~ HH:MM)"; for a group it runs from the first row's
		 * start time to the last row's end time.
		 */
		private String stime;
		private String sclass;
		/**
		 * "1" marks a single-row entry and "2" a grouped one; the adapter also checks for "3",
		 * which neither builder produces.
		 */
		private String gubun;
		/**
		 * The builders pass the same array here and as clist, so both getters return the same
		 * class codes.
		 */
		private String [] classids;
		/**
		 * Background parity index; only the ungrouped branch of listshow sets it above zero, and
		 * every other path passes 0.
		 */
		private int count;
		/**
		 * Raw sweek value, compared by the adapter with today's weekday number to choose the
		 * highlight.
		 */
		private String windex;
		private String [] clist;
		/**
		 * Per-class "HH:MM ~ HH:MM" ranges, kept index-aligned with clist.
		 */
		private String [] tlist;
		public Feed(String classid,String classname,String wday,String stime,String sclass,String gubun,String [] classids,int count,String windex,String[] clist,String[] tlist){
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
		}
		public String getclassid(){
			return this.classid;
		}
		public String getclassname(){
			return this.classname;
		}
		public String getwday(){
			return this.wday;
		}	
		public String getstime(){
			return this.stime;
		}
		public String getsclass(){
			return this.sclass;
		}
		public String getgubun(){
			return this.gubun;
		}
		public String[] getclassids(){
			return this.classids;
		}
		public int getcount(){
			return this.count;
		}
		public String getwindex(){
			return this.windex;
		}
		public String [] getclist(){
			return this.clist;
		}
		public String [] gettlist(){
			return this.tlist;
		}
		public void setclassid(String classid){
			this.classid=classid;
		}
		public void setclassname(String classname){
			this.classname=classname;
		}
		public void setwday(String wday){
			this.wday=wday;
		}
		public void setstime(String stime){
			this.stime=stime;
		}
		public void setsclass(String sclass){
			this.sclass=sclass;
		}
		public void setgubun(String gubun){
			this.gubun=gubun;
		}
		public void setclassids(String [] classids){
			this.classids=classids;
		}
		public void setcount(int count){
			this.count=count;
		}
		public void setwindex(String windex){
			this.windex=windex;
		}
		public void setclist(String [] clist){
			this.clist=clist;
		}
		public void settlist(String[] tlist){
			this.tlist=tlist;
		}
	}
	static Button backbutton;
	/**
	 * Replaced on every rebuild; the click listener returns early while it is still null.
	 */
	static FeedAdapter m_adapter;
	/**
	 * Rebuilt from scratch by listshow and listshow_stu; the current adapter keeps a reference to
	 * this same list.
	 */
	static ArrayList<Feed> m_orders;
	/**
	 * A single shared Toast, so a new message replaces the text of the last one instead of queuing
	 * another.
	 */
	static Toast t;
	/**
	 * Copied from classtabnew.gubun in onCreateView and again in onResume; it picks both the data
	 * source and the activity a tap opens.
	 */
	static String gubun;
	/**
	 * Reallocated for every row while a list is built, so each Feed keeps its own array and this
	 * static ends up holding only the last row's.
	 */
	static String [] sclasslist;
	/**
	 * Filled by getclasstime2 with every scode of roll_book_subject, in cursor order.
	 */
	static String [] clist;
	/**
	 * Index of the first row whose weekday matches today, or -1 when no row matches; the handler
	 * reads it about 50 ms after the adapter is set.
	 */
	static int ppos;
	static String []stimelist;
	kisa shinc;
	/**
	 * Shared by the list builders and the student_log_all callback, which each open and close it;
	 * getclasstime2 uses its own local handles instead.
	 */
	SQLiteDatabase db;

	/**
	 * Rebuilds the list from roll_book_subject when the broadcast carries the extra gubun
	 * "change". The intent must have extras, because getExtras() is dereferenced directly.
	 */
	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getExtras().getString("gubun").equals("change")){
				listshow();
			}
		}
	};

	/**
	 * Shows msg centred, 100 px below the middle. The Toast is created on first use with the
	 * current activity, and later calls only change its text.
	 */
	public void toastshow(String msg){
		if(t==null){
			t=Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		}else{
			t.setText(msg);
		}

		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();
	}

	/**
	 * The context argument is not read; each call returns a new, argument-free instance.
	 */
	public static Fragment newInstance(Context context)
	{
		classsubnew f = new classsubnew();
		return f;
	}

	/**
	 * Must run before onResume, because listshow and listshow_stu use mylistview and handler,
	 * which are set only here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root =(ViewGroup)inflater.inflate(R.layout.classsubnew, null);
		mylistview=(ListView)root.findViewById(R.id.mlist);

		mylistview.setOnItemClickListener(itemClickListener);
		shinc=new kisa();
		gubun=classtabnew.gubun;
		// Created on the main thread, so the delayed message scrolls the list there once the
		// adapter has been attached.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				mylistview.setSelection(ppos);
			}

		};
		return root;
	}
	Handler handler;
	/**
	 * Reloads the login and then branches on gubun. Every branch reads the database and rebuilds
	 * the list, so the list is rebuilt on each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		PersistentCookieStore myCookieStore = Xidstory_main.myCookieStoremain;
		gubun=classtabnew.gubun;

		// Only the first row of xid_log2 is copied into the Xidstory_main statics; if the table is
		// empty the previous values stay as they are.
		SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		c.moveToFirst();
		if(c.getCount()>0){
			Xidstory_main.xidid=c.getString(0);
			Xidstory_main.xidpass=c.getString(1);
			Xidstory_main.xidname=c.getString(2);
			Xidstory_main.did=c.getString(3);

			// If xid_sgubun is not a number, studentgubun keeps its earlier value and the stack
			// trace is printed.
			try{
				Xidstory_main.studentgubun=Integer.parseInt(c.getString(5));
			}catch(Exception e){
				e.printStackTrace();
			}
		}	
		c.close();
		db.close();
		
		// "11" fills the list only inside the asynchronous callback. For other values,
		// getclasstime2 posts its request, and listshow builds the list at once from
		// roll_book_subject without waiting for that reply.
		if(gubun.equals("11")){
			student_log_all();
		}else{
			if(Xidstory_main.studentgubun==2){

				getclasstime2();	
			}
			listshow();
		}
	}
	/**
	 * Posts an empty JSON object to "student_log_all" and, on "Ok", replaces the local student
	 * roll-book tables and rebuilds the list. Nothing happens while Xidstory_main.psokchk is "1".
	 */
	public void student_log_all() {

		if(Xidstory_main.psokchk.equals("1")){
			return;
		}

		String urlgodata="";

		urlgodata=Xidstory_main.MainURL(getActivity().getBaseContext(),"");
		urlgodata=urlgodata+"student_log_all";
		RequestParams params=new RequestParams();  
		JSONObject jso = new JSONObject(); 
		String sJson="";

		try {
			// The request body is the JSON text passed through shinc.sencrypt and sent as the form
			// field "key"; if that throws, sJson stays empty.
			sJson=shinc.sencrypt(jso.toString());

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		Log.e("jso",jso.toString());
		params.put("key",sJson);	

		AsyncHttpClient client =new AsyncHttpClient();

		// Shares Xidstory_main's cookie store so the server sees the same session as the app's
		// other requests.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);     
		client.post(urlgodata, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {	
				// The reply can arrive after the fragment is detached; getText and startActivity
				// would need an activity, so the callback stops when there is none.
				if (getActivity() == null) return;

				toastshow(getText(R.string.all_message1).toString());

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (getActivity() == null) return;

				String result="";
				if(responseBody!=null){
					try {
						// The reply body is turned into a String and passed through
						// shinc.sdecrypt; if that fails, result stays empty.
						result=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
				}


				// An empty result shows the error toast and still reaches the parser, whose
				// JSONException is caught and logged at the end.
				if(result.equals("")){

					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("1student_log_all",result);

				try {

					JSONObject root = new JSONObject(result);

					JSONObject latest=root.getJSONObject("xidedu");
					String xmsg=latest.getString("xmsg");	

					if(xmsg.toString().equals("NoLogin")){
						// Xidstory_main.logouttime is shared, so the login screen opens at most
						// once every 10 seconds across all requests that get "NoLogin".
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000){
							Xidstory_main.logouttime=System.currentTimeMillis();
							Intent mintent = new Intent(getActivity().getBaseContext(), loginActivity.class);			
							mintent.putExtra("mode", "prelogin");
							startActivity(mintent);
						}
					}

					if(xmsg.toString().equals("Ok")){	

						JSONArray mactiones = root.getJSONArray("rollbook");									
						int size = mactiones.length();	

						// Both tables are dropped and recreated, so each "Ok" reply fully replaces
						// the earlier student data instead of adding to it.
						db = getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
						db.execSQL("drop table if exists roll_book_subject_stu");
						db.execSQL("drop table if exists imsi_user_stu");						

						db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT," +
								"sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT," +
								"policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");

						db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT," +
								"sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT," +
								"sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT," +
								"sugang_grade TEXT,sugang_order TEXT,timetext TEXT,datetext TEXT);");						

						for (int i = 0; i < size; i++)
						{
							// scode becomes the sdcode column, the key listshow_stu groups on. For
							// example, "A-B-C-D-E-F-G" (7 parts) gives "A-B-C-D-E-F", and any
							// count other than 7 or 8 keeps the code unchanged.
							String dclass=mactiones.getJSONObject(i).getString("sugang_code");
							String [] daclass = dclass.split("-");

							String scode="";
							Log.e("count",Integer.toString(daclass.length));
							// codes with 7 or 8 segments drop their last segment
							if(daclass.length==7){
								scode=daclass[0]+"-"+daclass[1]+"-"+daclass[2]+"-"+daclass[3]+"-"+daclass[4]+"-"+daclass[5];
							}else if(daclass.length==8){
								scode=daclass[0]+"-"+daclass[1]+"-"+daclass[2]+"-"+daclass[3]+"-"+daclass[4]+"-"+daclass[5]+"-"+daclass[6];
							}else{
								scode=dclass;
							}


							// sgubun is fixed to 'rollbook' so these rows pass the filter used by
							// listshow_stu.
							String sql="insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom " +
									",sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(" +
									"?,?,?,?,?,?,?,?,?,?,?,?,'rollbook',?);";
							db.execSQL(sql, new Object[]{
									mactiones.getJSONObject(i).getString("sugang_info_num"),
									mactiones.getJSONObject(i).getString("sugang_code"),
									mactiones.getJSONObject(i).getString("sugang_name"),
									mactiones.getJSONObject(i).getString("professor_id"),
									mactiones.getJSONObject(i).getString("professor_name"),
									mactiones.getJSONObject(i).getString("class_room"),
									mactiones.getJSONObject(i).getString("sugang_week"),
									mactiones.getJSONObject(i).getString("sugang_starttime"),
									mactiones.getJSONObject(i).getString("sugang_endtime"),
									mactiones.getJSONObject(i).getString("sugang_startdate"),
									mactiones.getJSONObject(i).getString("sugang_enddate"),
									mactiones.getJSONObject(i).getString("sugang_class"),
									scode});
							Log.e("sql",sql);

							// Reads sessions 1 to 17, each from the JSON keys sugang_order_<j>,
							// _date, _modify_date, _kind and _memo.
							for(int j=1;j<18;j++){
								String time="";
								String datetime="";
								String dateorder =mactiones.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_date");

								datetime=mactiones.getJSONObject(i).getString("sugang_order_"+
										Integer.toString(j)+"_modify_date");

								// "00000000" means no modified date. The label then uses _date,
								// with chars 0–1 plus nwrite_string4 and chars 2–3 plus
								// nwrite_string5, so "1234" becomes "12"+s4+" 34"+s5 inside
								// "j"+sangse_string1+" ( … )".
								if(datetime.equals("00000000")){
									if(dateorder!=null&&dateorder.length()>3){
										dateorder=dateorder.substring(0,2)+getText(R.string.nwrite_string4).toString()+" "
												+dateorder.substring(2,4)+getText(R.string.nwrite_string5).toString();
									}
									time=Integer.toString(j)
											+getText(R.string.sangse_string1).toString()+" ( "+dateorder+" )";
									datetime=dateorder;
								}else{

									// An 8-character modified date keeps chars 4–5 and 6–7; for
									// example "12345678" becomes "56"+s4+" 78"+s5. The 4-character
									// check that follows handles values that arrive already
									// shortened.
									if(datetime!=null&&datetime.length()==8){
										datetime=datetime.substring(4,6)+getText(R.string.nwrite_string4).toString()+" "
												+datetime.substring(6,8)+getText(R.string.nwrite_string5).toString();
									}
									if(datetime!=null&&datetime.length()==4){
										datetime=datetime.substring(0,2)+getText(R.string.nwrite_string4).toString()+" "
												+datetime.substring(2,4)+getText(R.string.nwrite_string5).toString();
									}
									time=Integer.toString(j)
											+getText(R.string.sangse_string1).toString()+" ( "+datetime+" )";
								}
								// Pads the session number to two digits ("1" becomes "01"), so
								// comparing sugang_order as text orders 01 to 17 numerically.
								String index=Integer.toString(j);
								if(index!=null&&index.length()==1){
									index="0"+index;
								}
								// Sessions whose _date is "0000" get no row in imsi_user_stu.
								if(!mactiones.getJSONObject(i).getString("sugang_order_"+
										Integer.toString(j)+"_date").equals("0000")){
									String ssql="insert into imsi_user_stu(scode," +
											"sugang_week_info_num," +
											"sugang_student_id," +
											"sugang_student_name," +
											"sugang_attend_kind," +
											"sugang_attend_memo," +
											"sugang_department_name," +
											"sugang_grade," +
											"sugang_order," +
											"timetext,datetext) values(" +
											"?,?,?,?,?,?,'','',?,'',?);";
									// Single quotes in the memo are replaced with backticks before
									// the value is bound; the bound values fill placeholders,
									// while department, grade and timetext are written as empty
									// literals.
									db.execSQL(ssql, new Object[]{
											mactiones.getJSONObject(i).getString("sugang_code"),
											mactiones.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)),
											Xidstory_main.xidid,
											time,
											mactiones.getJSONObject(i).getString("sugang_order_"+
													Integer.toString(j)+"_kind"),
											mactiones.getJSONObject(i).getString("sugang_order_"+
													Integer.toString(j)+"_memo").replaceAll("'","`"),
											index,
											datetime});
									Log.e("sqlaaa1",ssql);
								}
							}
						}
						// Closed before listshow_stu, which opens its own handle through the same
						// db field.
						db.close();
						listshow_stu();	
					}
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}

			}	
		});
		Log.e("mmm","0");
	}
	/**
	 * Builds one Feed per sdcode group of roll_book_subject_stu. A group with one row becomes
	 * gubun "1"; a larger group becomes gubun "2", with every scode and time range in its arrays.
	 * ppos is set to the first group whose first row falls on today.
	 */
	public void listshow_stu(){
		m_orders=new ArrayList<Feed>(1);	
		m_orders.clear();
		Log.e("mmm","1");

		Calendar cal = Calendar.getInstance();
		// Calendar numbers Sunday 1 to Saturday 7, so after subtracting 1 Sunday is 0 and Monday
		// is 1; the result is compared with sweek as a number.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
		db =getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);	

		// Gives one result row per distinct sdcode; its count column is not read, because the
		// second query fetches the group's rows itself.
		Cursor rest  = db.rawQuery("select sdcode,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
		rest.moveToFirst();
		Log.e("mmm","2");
		String getsdcode=""; 
		int p=-1;
		for(int i=0;i<rest.getCount();i++){

			// Gets the group's rows sorted by weekday and start time, so row 0 supplies the
			// displayed weekday and start time.
			Cursor rest2  = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject_stu where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{rest.getString(0)});
			rest2.moveToFirst();
			Log.e("menu",rest2.getString(0));
			if(rest2.getCount()==1){
				String week =rest2.getString(2);
				String retime=rest2.getString(4);

				// Times are stored as HHMM text of at least four characters, for example "0930"
				// becomes "09:30"; a shorter value would make substring throw.
				String retime_text=retime.substring(0,2)+":"+retime.substring(2,4);
				String stime =rest2.getString(3);	
				String stime_text=stime.substring(0,2)+":"+stime.substring(2,4);	
				// p records a group index, not a row index, which matches the list position
				// because each group adds exactly one Feed.
				if(Integer.parseInt(week)==dayOfWeek&&p==-1){
					p=i;
				}

				String wday="";
				if(week.equals("1")){
					wday=getText(R.string.sub3_string1).toString();
				}

				if(week.equals("2")){
					wday=getText(R.string.sub3_string2).toString();
				}
				if(week.equals("3")){
					wday=getText(R.string.sub3_string3).toString();
				}
				if(week.equals("4")){
					wday=getText(R.string.sub3_string4).toString();
				}
				if(week.equals("5")){
					wday=getText(R.string.sub3_string5).toString();
				}
				if(week.equals("6")){
					wday=getText(R.string.sub3_string6).toString();
				}
				if(week.equals("7")){
					wday=getText(R.string.sub3_string7).toString();
				}
				sclasslist=new String[1];
				stimelist=new String[1];
				sclasslist[0]=rest2.getString(0);
				stimelist[0]=stime_text+" ~ "+retime_text;
				Feed mylistitem ;
				if(!getsdcode.equals(rest2.getString(0))){
					getsdcode=rest2.getString(0);
				}

				mylistitem = new Feed(rest2.getString(0),rest2.getString(1),wday,"("+stime_text+" ~ "+retime_text+")",rest2.getString(5),"1",sclasslist,0,week,sclasslist,stimelist);
				m_orders.add(mylistitem);
			}else{
				String scode =rest2.getString(0);	
				String spname =rest2.getString(1);	
				String week =rest2.getString(2);	
				String stime =rest2.getString(3);
				String etime =rest2.getString(4);

				String stime_text=stime.substring(0,2)+":"+stime.substring(2,4);	
				String etime_text=etime.substring(0,2)+":"+etime.substring(2,4);
				String sclass =rest2.getString(5);	

				if(Integer.parseInt(week)==dayOfWeek&&p==-1){
					p=i;
				}

				String wday="";
				if(week.equals("1")){
					wday=getText(R.string.sub3_string1).toString();
				}

				if(week.equals("2")){
					wday=getText(R.string.sub3_string2).toString();
				}
				if(week.equals("3")){
					wday=getText(R.string.sub3_string3).toString();
				}
				if(week.equals("4")){
					wday=getText(R.string.sub3_string4).toString();
				}
				if(week.equals("5")){
					wday=getText(R.string.sub3_string5).toString();
				}
				if(week.equals("6")){
					wday=getText(R.string.sub3_string6).toString();
				}
				if(week.equals("7")){
					wday=getText(R.string.sub3_string7).toString();
				}
				// Both arrays have one slot per row in the group, filled in cursor order; the loop
				// advances rest2 itself.
				sclasslist=new String[rest2.getCount()];
				stimelist=new String[rest2.getCount()];
				// the summary keeps the first start time and ends with the last row's end time
				for(int k=0;k<rest2.getCount();k++){
					etime=rest2.getString(4);
					etime_text=etime.substring(0,2)+":"+etime.substring(2,4);

					String rowstime =rest2.getString(3);
					String rowstime_text=rowstime.substring(0,2)+":"+rowstime.substring(2,4);
					String rowetime=rest2.getString(4);
					String rowetime_text=rowetime.substring(0,2)+":"+rowetime.substring(2,4);
					sclasslist[k]=rest2.getString(0);
					stimelist[k]=rowstime_text+" ~ "+rowetime_text;
					rest2.moveToNext();

				}

				Feed mylistitem ;
				if(!getsdcode.equals(scode)){
					getsdcode=scode;
				}

				mylistitem = new Feed(scode,spname,wday,"("+stime_text+" ~ "+etime_text+")",sclass,"2",sclasslist,0,week,sclasslist,stimelist);
				m_orders.add(mylistitem);
			}

			rest2.close();
			rest.moveToNext();
		}	
		rest.close();
		db.close();		
		// The layout id passed here is only handed to ArrayAdapter; getView inflates
		// csubitemdetail for each row.
		m_adapter=new FeedAdapter(getActivity().getBaseContext(),R.layout.csubitem,m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
		ppos=p;
		// The scroll is delayed 50 ms so the ListView has the new adapter before setSelection
		// runs.
		handler.sendEmptyMessageDelayed(0, 50);
	}

	/**
	 * Posts every roll_book_subject scode to "classtime2" and stores the reply in classtime2,
	 * classtime3, moption4 and Xidstory_main.m_time. It does nothing while psokchk is "1" or while
	 * m_time already holds entries, so a filled m_time acts as a cache.
	 */
	public void getclasstime2() {

		if(Xidstory_main.psokchk.equals("1")){
			return;
		}

		if(Xidstory_main.m_time!=null&&Xidstory_main.m_time.size()!=0){
			Log.e("classtiem","있어서취소");
			return;
		}

		String urlgodata="";

		urlgodata=Xidstory_main.MainURL(getActivity().getBaseContext(),"");
		urlgodata=urlgodata+"classtime2";
		RequestParams params=new RequestParams();  
		JSONObject jso = new JSONObject(); 
		String sJson="";
		String dclass="";

		try {

			SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
			Cursor c = db.rawQuery("select scode from roll_book_subject", null);
			c.moveToFirst();

			// Joins the codes with commas, for example rows A, B, C give "A,B,C", and also keeps
			// them in the static clist. With no rows, dclass stays empty and clist keeps its
			// previous array.
			if(c.getCount()>0){
				dclass=c.getString(0);
				clist=new String [c.getCount()];
				for(int m=0;m<c.getCount();m++){
					if(m==0){
						dclass=c.getString(0);
					}else{
						dclass=dclass+","+c.getString(0);
					}

					clist[m]=c.getString(0);
					c.moveToNext();
				}

			}
			c.close();
			db.close();


			jso.put("dclass", dclass);


		} catch (JSONException e) {

			e.printStackTrace();
		}

		try {
			sJson=shinc.sencrypt(jso.toString());

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		Log.e("jso",jso.toString());
		params.put("key",sJson);	


		AsyncHttpClient client =new AsyncHttpClient();

		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);     
		client.post(urlgodata, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {	
				if (getActivity() == null) return;

				toastshow(getText(R.string.all_message1).toString());

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (getActivity() == null) return;

				String result="";
				if(responseBody!=null){
					try {
						result=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
				}


				if(result.equals("")){

					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("classtime2",result);

				try {

					JSONObject root = new JSONObject(result);

					JSONObject latest=root.getJSONObject("xidedu");
					String xmsg=latest.getString("xmsg");	

					if(xmsg.toString().equals("NoLogin")){
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000){
							Xidstory_main.logouttime=System.currentTimeMillis();
							Intent mintent = new Intent(getActivity().getBaseContext(), loginActivity.class);			
							mintent.putExtra("mode", "prelogin");
							startActivity(mintent);
						}
					}

					if(xmsg.toString().equals("Ok")){										
						// m_time is replaced before the tables are rebuilt, so a parse failure
						// later leaves it holding only the entries added before the failure.
						Xidstory_main.m_time=new ArrayList<EditTimeClass>(1);
						JSONObject mactiones = root.getJSONObject("rollbooksang");									


						SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
						// Both tables are dropped and recreated outside the transaction, so they
						// stay empty if the transaction below does not commit.
						db.execSQL("drop table if exists classtime2");
						db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT," +
								"sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");										

						db.execSQL("drop table if exists classtime3");
						db.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT," +
								"sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT," +
								"week_attend_policy TEXT,week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);");

						// All inserts and updates share one transaction. If a JSON lookup throws,
						// for example when rollbooksang has no array for some scode,
						// setTransactionSuccessful is skipped and the finally block rolls the
						// writes back.
						db.beginTransaction();
						Cursor c2 = db.rawQuery("select scode,sdcode from roll_book_subject",null);
						try{
						c2.moveToFirst();
						for(int k=0;k<c2.getCount();k++){

							// rollbooksang holds one array per class code, keyed by the scode of
							// each roll_book_subject row.
							JSONArray alist = mactiones.getJSONArray(c2.getString(0));									
							for(int i = 0; i < alist.length(); i++)
							{
								String sugang_week_info_num=alist.getJSONObject(i).getString("sugang_week_info_num");
								String rdate=Xidstory_main.maindatechk(alist.getJSONObject(i).getString("rdate"));
								String rstime=alist.getJSONObject(i).getString("rstime");
								String retime=alist.getJSONObject(i).getString("retime");
								String sugang_order=alist.getJSONObject(i).getString("sugang_order");
								String week_attend_policy =alist.getJSONObject(i).getString("week_attend_policy");
								String week_attend_detail =alist.getJSONObject(i).getString("week_attend_detail");
								String is_interlock =alist.getJSONObject(i).getString("is_interlock");
								String sql ="";
								// Entries with is_interlock "0" or "1" are written to classtime3;
								// only "1" entries also go into m_time, classtime2 and moption4.
								if(is_interlock.equals("0")||is_interlock.equals("1")){

									if(week_attend_detail==null){
										week_attend_detail="0,0,0,0,0,0,0,0,0,0,0,0";
									}
									if(week_attend_detail!=null){
										String [] daa = week_attend_detail.split(",");
										// A detail string with fewer than twelve comma-separated
										// values is replaced by twelve zeros, for example "1,2,3"
										// becomes "0,0,…,0"; this guarantees the twelve-way split
										// below has enough parts.
										if(daa.length<12){
											week_attend_detail="0,0,0,0,0,0,0,0,0,0,0,0";
										}
									}
									sql="insert into classtime3(sugang_code,sugang_week_info_num," +
											"rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail," +
											"is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);";

									db.execSQL(sql, new Object[]{c2.getString(0),sugang_week_info_num,rdate,rstime,retime,
											sugang_order,week_attend_policy,week_attend_detail,is_interlock,c2.getString(1)});									
								}

								if(is_interlock.equals("1")){
									if(week_attend_detail==null){
										week_attend_detail="0,0,0,0,0,0,0,0,0,0,0,0";
									}	
									if(week_attend_detail!=null){
										String [] daa = week_attend_detail.split(",");
										if(daa.length<12){
											week_attend_detail="0,0,0,0,0,0,0,0,0,0,0,0";
										}
									}

									EditTimeClass mtime = new EditTimeClass(c2.getString(0),sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail);
									Xidstory_main.m_time.add(mtime);

									// An upsert keyed by sugang_week_info_num: a new key inserts a
									// row, and a repeated key updates times, policy and detail but
									// keeps the first sugang_code and sugang_order.
									Cursor c = db.rawQuery("select * from classtime2 where sugang_week_info_num=?", new String[]{sugang_week_info_num});
									c.moveToFirst();
									if(c.getCount()==0){								

										String sql2 ="insert into classtime2(sugang_code,sugang_week_info_num," +
												"rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);";
										db.execSQL(sql2, new Object[]{c2.getString(0),sugang_week_info_num,rdate,rstime,retime,
												sugang_order,week_attend_policy,week_attend_detail});


									}else{
										db.execSQL("update classtime2 set rdate=?,rstime=?,retime=?" +
												",week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?",
												new Object[]{rdate,rstime,retime,week_attend_policy,week_attend_detail,sugang_week_info_num});
									}
									c.close();	

									// the twelve detail values go to moption4 under the class code
									String [] dszz=week_attend_detail.split(",");
									String i1=dszz[0];
									String i2=dszz[1];
									String i3=dszz[2];
									String i4=dszz[3];
									String i5=dszz[4];
									String i6=dszz[5];
									String i7=dszz[6];
									String i8=dszz[7];
									String i9=dszz[8];
									String i10=dszz[9];
									String i11=dszz[10];
									String i12=dszz[11];

									// Keyed by class code, so when a class has several interlocked
									// entries the last one processed sets all twelve values. The
									// moption4 table must already exist, because it is not created
									// here.
									Cursor c4 = db.rawQuery("select * from moption4 where okey=?", new String[]{c2.getString(0)});
									c4.moveToFirst();
									if(c4.getCount()==0){
										db.execSQL("insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) " +
												"values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
												new Object[]{c2.getString(0),i1,i2,i3,i4,i5,i6,i7,i8,i9,i10,i11,i12});

									}else{
										db.execSQL("update  moption4 set ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,ovalue7=?,ovalue8=?," +
												"ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=? where okey=?;",
												new Object[]{i1,i2,i3,i4,i5,i6,i7,i8,i9,i10,i11,i12,c2.getString(0)});											

									}
									c4.close();
								}
							}
							c2.moveToNext();
						}
						db.setTransactionSuccessful();
						}finally{
						c2.close();
						db.endTransaction();
						db.close();
						}
					}

				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}		

			}	
		});
	}
	/**
	 * Builds the list from roll_book_subject. When Xidstory_main.totclass is 0 and gubun is "1",
	 * it makes one Feed per row; otherwise it makes one Feed per sdcode group, like listshow_stu.
	 */
	public void listshow(){

		m_orders=new ArrayList<Feed>(1);	
		m_orders.clear();	

		Calendar cal = Calendar.getInstance();
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
		int p=-1;

		if(Xidstory_main.totclass==0&&gubun.equals("1")){
			db =getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);	
			Cursor c  = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime", null);
			c.moveToFirst();

			int total=0;
			String dcode ="";

			for(int i=0;i<c.getCount();i++){

				String week =c.getString(2);
				String retime=c.getString(4);

				String retime_text=retime.substring(0,2)+":"+retime.substring(2,4);
				String stime =c.getString(3);	
				String stime_text=stime.substring(0,2)+":"+stime.substring(2,4);	
				if(Integer.parseInt(week)==dayOfWeek&&p==-1){
					p=i;
				}

				String wday="";
				if(week.equals("1")){
					wday=getText(R.string.sub3_string1).toString();
				}

				if(week.equals("2")){
					wday=getText(R.string.sub3_string2).toString();
				}
				if(week.equals("3")){
					wday=getText(R.string.sub3_string3).toString();
				}
				if(week.equals("4")){
					wday=getText(R.string.sub3_string4).toString();
				}
				if(week.equals("5")){
					wday=getText(R.string.sub3_string5).toString();
				}
				if(week.equals("6")){
					wday=getText(R.string.sub3_string6).toString();
				}
				if(week.equals("7")){
					wday=getText(R.string.sub3_string7).toString();
				}
				sclasslist=new String[1];
				stimelist=new String[1];
				sclasslist[0]=c.getString(0);
				stimelist[0]=stime_text+" ~ "+retime_text;

				// count changes of sdcode so neighbouring groups alternate backgrounds
				if(!dcode.equals(c.getString(6))){
					dcode=c.getString(6);
					total++;
				}


				// Here p is a row index, because every cursor row adds one Feed.
				Feed mylistitem = new Feed(c.getString(0),c.getString(1),wday,"("+stime_text+" ~ "+retime_text+")",c.getString(5),"1",sclasslist,total,week,sclasslist,stimelist);

				Log.e("sweek",c.getString(1)+":"+week);
				m_orders.add(mylistitem);
				c.moveToNext();

			}
			c.close();


			db.close();
		}else{
			db =getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);	
			// Same grouping as listshow_stu, but over roll_book_subject; sdcode groups each become
			// one row, ordered as this query returns them.
			Cursor rest  = db.rawQuery("select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
			rest.moveToFirst();

			String getsdcode=""; 
			for(int i=0;i<rest.getCount();i++){

				Cursor rest2  = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{rest.getString(0)});
				rest2.moveToFirst();
				if(rest2.getCount()==1){
					String week =rest2.getString(2);
					String retime=rest2.getString(4);

					String retime_text=retime.substring(0,2)+":"+retime.substring(2,4);
					String stime =rest2.getString(3);	
					String stime_text=stime.substring(0,2)+":"+stime.substring(2,4);	
					if(Integer.parseInt(week)==dayOfWeek&&p==-1){
						p=i;
					}

					String wday="";
					if(week.equals("1")){
						wday=getText(R.string.sub3_string1).toString();
					}

					if(week.equals("2")){
						wday=getText(R.string.sub3_string2).toString();
					}
					if(week.equals("3")){
						wday=getText(R.string.sub3_string3).toString();
					}
					if(week.equals("4")){
						wday=getText(R.string.sub3_string4).toString();
					}
					if(week.equals("5")){
						wday=getText(R.string.sub3_string5).toString();
					}
					if(week.equals("6")){
						wday=getText(R.string.sub3_string6).toString();
					}
					if(week.equals("7")){
						wday=getText(R.string.sub3_string7).toString();
					}
					sclasslist=new String[1];
					stimelist=new String[1];
					sclasslist[0]=rest2.getString(0);
					stimelist[0]=stime_text+" ~ "+retime_text;
					Feed mylistitem ;
					if(!getsdcode.equals(rest2.getString(0))){
						getsdcode=rest2.getString(0);
					}

					mylistitem = new Feed(rest2.getString(0),rest2.getString(1),wday,"("+stime_text+" ~ "+retime_text+")",rest2.getString(5),"1",sclasslist,0,week,sclasslist,stimelist);	

					Log.e("sweek",rest2.getString(1)+":"+week);
					m_orders.add(mylistitem);
				}else{
					String scode =rest2.getString(0);	
					String spname =rest2.getString(1);	
					String week =rest2.getString(2);	
					String stime =rest2.getString(3);
					String etime =rest2.getString(4);

					String stime_text=stime.substring(0,2)+":"+stime.substring(2,4);	
					String etime_text=etime.substring(0,2)+":"+etime.substring(2,4);
					String sclass =rest2.getString(5);	

					if(Integer.parseInt(week)==dayOfWeek&&p==-1){
						p=i;
					}

					String wday="";
					if(week.equals("1")){
						wday=getText(R.string.sub3_string1).toString();
					}

					if(week.equals("2")){
						wday=getText(R.string.sub3_string2).toString();
					}
					if(week.equals("3")){
						wday=getText(R.string.sub3_string3).toString();
					}
					if(week.equals("4")){
						wday=getText(R.string.sub3_string4).toString();
					}
					if(week.equals("5")){
						wday=getText(R.string.sub3_string5).toString();
					}
					if(week.equals("6")){
						wday=getText(R.string.sub3_string6).toString();
					}
					if(week.equals("7")){
						wday=getText(R.string.sub3_string7).toString();
					}
					sclasslist=new String[rest2.getCount()];
					stimelist=new String[rest2.getCount()];
					// the summary keeps the first start time and ends with the last row's end time
					for(int k=0;k<rest2.getCount();k++){
						etime=rest2.getString(4);
						etime_text=etime.substring(0,2)+":"+etime.substring(2,4);

						String rowstime =rest2.getString(3);
						String rowstime_text=rowstime.substring(0,2)+":"+rowstime.substring(2,4);
						String rowetime=rest2.getString(4);
						String rowetime_text=rowetime.substring(0,2)+":"+rowetime.substring(2,4);
						sclasslist[k]=rest2.getString(0);
						stimelist[k]=rowstime_text+" ~ "+rowetime_text;
						rest2.moveToNext();

					}

					Feed mylistitem ;
					if(!getsdcode.equals(scode)){
						getsdcode=scode;
					}


					mylistitem = new Feed(scode,spname,wday,"("+stime_text+" ~ "+etime_text+")",sclass,"2",sclasslist,0,week,sclasslist,stimelist);


					m_orders.add(mylistitem);
				}

				rest2.close();
				rest.moveToNext();
			}	
			rest.close();
			db.close();		
		}


		// Attaching a new adapter resets the list; ppos then restores the scroll to today's first
		// entry.
		m_adapter=new FeedAdapter(getActivity().getBaseContext(),R.layout.csubitem,m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
		ppos=p;
		handler.sendEmptyMessageDelayed(0, 50);
	}


	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}


	/**
	 * Opens a detail activity for the tapped row. A studentgubun other than 0 or 2 takes the first
	 * set of targets, and 0 or 2 takes the second. Unmatched gubun values start nothing.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {

			if(m_adapter==null){
				return;
			}
			Intent mainintent;
			Feed o = (Feed) m_adapter.getItem(index);
			if(Xidstory_main.studentgubun!=0&&Xidstory_main.studentgubun!=2){
				if(gubun.equals("1")){
					mainintent = new Intent(getActivity().getBaseContext(), chsangstu2.class);
					mainintent.putExtra("gubun", gubun);
					mainintent.putExtra("sclass", o.getclist());
					mainintent.putExtra("stime", o.gettlist());	
					mainintent.putExtra("timet", o.getstime());		
				}else if(gubun.equals("2")){
					mainintent = new Intent(getActivity().getBaseContext(), sub22.class);
					mainintent.putExtra("gubun", gubun);
				}else if(gubun.equals("3")){
					mainintent = new Intent(getActivity().getBaseContext(), sangsenew2.class);
					mainintent.putExtra("gubun", "indi");
					mainintent.putExtra("roomno", "0");
					mainintent.putExtra("uid", Xidstory_main.xidid);
					mainintent.putExtra("uname", Xidstory_main.xidname);
					mainintent.putExtra("sclass", o.getclist());
					mainintent.putExtra("stime", o.gettlist());	

				}else{
					mainintent=null;
				}
			}else{

				if(gubun.equals("1")){
					mainintent = new Intent(getActivity().getBaseContext(), sub12.class);
					mainintent.putExtra("gubun", gubun);
					mainintent.putExtra("cgubun", o.getgubun());
					mainintent.putExtra("classids", o.getclassids());
					mainintent.putExtra("timet", o.getstime());	
					// classids always has at least one element, because every group comes from a
					// non-empty count(*) result.
					Log.e("roomno11", o.getclassids()[0]);

				}else if(gubun.equals("2")){
					mainintent = new Intent(getActivity().getBaseContext(), sub22.class);
					mainintent.putExtra("gubun", gubun);
					mainintent.putExtra("cgubun", o.getgubun());
					mainintent.putExtra("classids", o.getclassids());			
					mainintent.putExtra("timet", o.getstime());	
				}else if(gubun.equals("3")){
					mainintent = new Intent(getActivity().getBaseContext(), sub32.class);
					mainintent.putExtra("gubun", gubun);
					mainintent.putExtra("cgubun", o.getgubun());
					mainintent.putExtra("classids", o.getclassids());
					mainintent.putExtra("timet", o.getstime());	
					Log.e("clasu",Integer.toString(o.getclassids().length));
				}else if(gubun.equals("11")){
					mainintent = new Intent(getActivity().getBaseContext(), sangsenew2.class);				
					mainintent.putExtra("gubun", "indi_profess");
					mainintent.putExtra("roomno", "0");
					mainintent.putExtra("uid", Xidstory_main.xidid);
					mainintent.putExtra("uname", Xidstory_main.xidname);
					mainintent.putExtra("sclass", o.getclist());
					mainintent.putExtra("stime", o.gettlist());	

				}else{
					mainintent=null;
				}
			}

			if(mainintent==null){
				return;
			}
			// Every activity started from here also receives the row's first class code and its
			// class name.
			mainintent.putExtra("classid", o.getclassid());
			mainintent.putExtra("classname", o.getclassname());

			startActivity(mainintent);
		}
	};

	/**
	 * Renders Feed rows into csubitemdetail views, reading the same ArrayList the fragment filled.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;


		public FeedAdapter(Context context, int textViewResourceId,ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items=items;

		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;


			// Recycled row views are reused, so every view property set below is set again on each
			// call, overwriting values from the row it showed before.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.csubitemdetail, null);

			}

			Feed o = items.get(position);
			if (o != null) {

				TextView nametv=(TextView)v.findViewById(R.id.nametext);
				TextView jutv=(TextView)v.findViewById(R.id.jutext);	
				LinearLayout mline=(LinearLayout)v.findViewById(R.id.mainline);


				// The name is followed by " (" + sclass + main_string1 + ")" and a newline with
				// the time text; the grey span starts at index 1, so only the leading space keeps
				// the default colour.
				if(nametv!=null){
					nametv.setText(o.getclassname());

					String classroom="";
					String []ddd= o.getclassid().split("-");
					if(ddd.length==6){
						classroom=ddd[3];
					}
					classroom=" ("+o.getsclass()+getText(R.string.main_string1).toString()+")"+"\n"+o.getstime();

					final SpannableStringBuilder sp = new SpannableStringBuilder(classroom); 
					sp.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, classroom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					nametv.append(sp);


					// gubun "3" replaces the whole text with the time string alone.
					if(o.getgubun().equals("3")){
						nametv.setText(o.getstime());	
					}

				}

				if(mline!=null){
					// Even counts, including the 0 used by grouped lists, get classon, and odd
					// counts get classon3.
					if(o.getcount()%2==0){
						mline.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon));						
					}else{
						mline.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon3));	
					}

				}

				if(jutv!=null){
					jutv.setText(o.getwday());	
				}	
				LinearLayout mline1=(LinearLayout)v.findViewById(R.id.line0);
				LinearLayout mline2=(LinearLayout)v.findViewById(R.id.line1);
				LinearLayout mline3=(LinearLayout)v.findViewById(R.id.line2);


				// Rows whose windex equals today's Sunday-0 weekday number get a light cyan
				// background on all three lines, and others get white; line0 and line2 are assumed
				// present whenever line1 is.
				if(mline2!=null){

					Calendar cal = Calendar.getInstance();
					int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;	
					if(o.getwindex().equals(Integer.toString(dayOfWeek))){
						mline1.setBackgroundColor(Color.parseColor("#E6FFFF"));
						mline2.setBackgroundColor(Color.parseColor("#E6FFFF"));						
						mline3.setBackgroundColor(Color.parseColor("#E6FFFF"));							
					}else{
						mline1.setBackgroundColor(Color.parseColor("#FFFFFF"));
						mline2.setBackgroundColor(Color.parseColor("#FFFFFF"));						
						mline3.setBackgroundColor(Color.parseColor("#FFFFFF"));							
					}

				}
			}
			return v;
		}

	}

}
