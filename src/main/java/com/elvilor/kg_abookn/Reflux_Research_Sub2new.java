/*
 * Shows the surveys that are currently open for the signed-in user and keeps a local SQLite copy
 * of them in the "xid_menu" database. On each resume the fragment loads the saved login into
 * Xidstory_main statics and draws the cached list at once. It then posts to the server, decrypts
 * the reply with shinc, and rebuilds the paperAllList, q_list_r and exampleList_r tables in one
 * transaction before redrawing. Static fields hold the list, its adapters and the scroll position;
 * onCreateView must run before onResume because listshow and the click listener use them.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Research_Sub2new extends Fragment{
	
	/**
	 * Created in onCreateView and used in the network callback to decrypt the response body before
	 * JSON parsing.
	 */
	kisa shinc;
	
	/**
	 * Rows for the surveys whose period includes the current time; listshow refills this list in
	 * place and FeedAdapter shares it.
	 */
	static ArrayList<Feed> m_orders;
	/**
	 * Stays null while the placeholder list is shown, which is how the click listener tells that
	 * there is no real row to open.
	 */
	static FeedAdapter m_adapter;
	static NoFeedAdapter m_adapterno;
	static ArrayList<Feed> m_ordersno;
	static String lastpos;
	static String hpos;
	static String dpos;
	/**
	 * One shared Toast, so a new message replaces the text of the one on screen instead of
	 * queueing behind it.
	 */
	static Toast t;
	static ListView mylistview;
	/**
	 * Index of the first visible row, saved on click and restored by listshow through setSelection
	 * so the list does not jump back to the top.
	 */
	static int gpos;
	
	
	/**
	 * Creates the Toast on first use and afterwards only changes its text. It needs an attached
	 * activity for the first call.
	 */
	public void toastshow(String s)
	{
			if(t == null)
				t = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
			else
				t.setText(s);
			
			t.setGravity(Gravity.CENTER, 0, 100);
			t.show();	
	}
	
	/**
	 * Returns a new fragment with no arguments set; all setup happens in onCreateView.
	 */
	static public Fragment newInstance(Context context) {
		Reflux_Research_Sub2new f = new Reflux_Research_Sub2new();
	    
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup scontainer, Bundle savedInstanceState) {
		
		
		// Inflates the shared list layout without a parent. The fragment machinery attaches the
		// returned view to its container.
		ViewGroup rootView = (ViewGroup)inflater.inflate(
    		      R.layout.reflux_research_sub1new, null);
		
        // Resets the static state, because statics outlive the previous instance of this fragment.
        lastpos="0";
    	hpos="0";
    	dpos="0";
        
        mylistview=(ListView) rootView.findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
        // A fresh list is made here. listshow clears it and fills it again on every call.
        m_orders = new ArrayList<Feed>(1);
        shinc=new kisa();
        gpos=0;
        
    	return rootView;
	}
	
	/**
	 * Runs listshow before the request so the cached surveys appear before the server answers; the
	 * callback calls listshow again after the tables are rebuilt.
	 */
	@Override
	public void onResume() {
		
		SQLiteDatabase db;
		db=this.getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
		Cursor results= db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		// Only the first row of xid_log2 is read. When the table is empty, the Xidstory_main login
		// fields keep their previous values.
		results.moveToFirst();
		
		if(results.getCount()>0)
		{
			Xidstory_main.xidid=results.getString(0);
			Xidstory_main.xidpass=results.getString(1);
			Xidstory_main.xidname=results.getString(2);
			Xidstory_main.did=results.getString(3);
		}
		
		results.close();
		db.close();
		listshow();
		getresearchcnt();
		super.onResume();
	}
	
	/**
	 * Posts with no body, using the shared cookie store and user agent. A 25-second timeout is
	 * set. On an "Ok" reply it replaces the three survey tables and redraws the list. Failures are
	 * ignored silently.
	 */
	public void getresearchcnt()
	{	
		String surl="";
		surl=getResources().getString(R.string.psurl)+"en_m_my_wait_research";
		
		AsyncHttpClient client = new AsyncHttpClient();

		client.setCookieStore(Xidstory_main.pscookiestore);
		client.setTimeout(25000);
		
		Log.e("surl",surl);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(surl,null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// The reply can arrive after the fragment is detached. Without this check, getText
				// and openOrCreateDatabase would have no activity to use.
				if(getActivity()==null)
				{
					return;
				}
				
				String str="";
				// called when response HTTP status is "200 OK"
				if (responseBody != null) {
					try {
						str=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				
				// An empty or undecodable body shows a toast. It still falls through to
				// JSONObject(""), which throws, and the outer catch only logs the error.
				if(str.equals(""))
				{
					toastshow("7 - "+getText(R.string.all_message1).toString());
				}
				
				Log.e("aa",str);
				try {
					JSONObject obj=new JSONObject(str);
					String xmsg=obj.getJSONObject("base").getString("xmsg").toString();
					
					if(xmsg.equals("Ok"))
					{
						// The drops, creates and inserts share one transaction. If a JSONException
						// escapes the loop, endTransaction rolls everything back, including the
						// drops, so the old cached tables survive and listshow is not reached.
						SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
						db.beginTransaction();
						try {
						db.execSQL("drop table if exists paperAllList");
						db.execSQL("drop table if exists q_list_r");
						db.execSQL("drop table if exists exampleList_r");
						
				    	String paperAllListtable="create table if not exists paperAllList" +
				    	        "("+
				    			"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
				    			"research_num TEXT,"+
				    			"sugang_student_id TEXT,"+
								"sugang_student_name TEXT,"+
								"subject TEXT,"+
								"memo TEXT,"+
								"memo_end TEXT,"+
								"kind1 TEXT,"+
								"kind2 TEXT,"+
								"status TEXT,"+
								"policy_num TEXT,"+
								"anonymity TEXT,"+
								"write_day TEXT,"+
								"modi_day TEXT,"+
								"count_all TEXT,"+
								"count_response TEXT,"+
								"start_date TEXT,"+
								"end_date TEXT,"+
								"etc TEXT,"+
				    			"paperList_Table TEXT,"+
				    			"policy_Info TEXT"+
				    	        ");";				    	
				    	db.execSQL(paperAllListtable);
				    	
						String q_list_r ="create table if not exists q_list_r" +
				                "("+
								"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
								"mresearch_num TEXT,"+
								"research_type TEXT,"+
								"question_num TEXT,"+
								"question TEXT,"+
								"q_memo TEXT,"+
								"check_min TEXT,"+
								"check_max TEXT,"+
								"is_response TEXT,"+
								"etc_str TEXT,"+
								"spare TEXT,"+
								"qtime TEXT,"+
								"qtime_nm TEXT"+
								");";
				    	db.execSQL(q_list_r);
						
						String exampleList_r ="create table if not exists exampleList_r" +
				                "("+
								"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
								"mresearch_num TEXT,"+
								"mquestion_num TEXT,"+	
								"ex_num TEXT,"+			
								"example TEXT,"+			
								"ex_memo TEXT,"+
								"question_num TEXT,"+
								"is_stop TEXT,"+
								"gubun TEXT"+				
								");";
				    	db.execSQL(exampleList_r);

				    	JSONArray paperAllList=obj.getJSONObject("result").getJSONArray("paperAllList");
						
						
				    	// Counts every entry in the reply, including duplicates that the loop
				    	// below skips.
				    	Xidstory_main.researchsu=Integer.toString(paperAllList.length());
				    	
				    	for(int i=0;i<paperAllList.length();i++){
				    		// The table was just dropped, so this only finds rows inserted earlier
				    		// in this same loop. A research_num that appears twice in the reply is
				    		// stored once, taking the first entry.
				    		Cursor chdb= db.rawQuery("select count(*) from paperAllList where research_num=?", new String[]{paperAllList.getJSONObject(i).getString("research_num")});
				    		chdb.moveToFirst();
				    		// count(*) always returns one row, so the value itself decides: "0"
				    		// means the survey has not been stored yet.
				    		boolean notstored=chdb.getCount()<=0 || (chdb.getString(0).equals("")||chdb.getString(0).equals("0"));
				    		chdb.close();
				    		
				    		// insert only surveys that are not stored yet
				    		if(notstored)
				    		{
			    				// Double quotes in the subject and memo texts become backticks.
			    				// The JSON values are bound as parameters, so no other escaping is
			    				// done.
			    				db.execSQL("insert into paperAllList(research_num,sugang_student_id,sugang_student_name,subject,memo,memo_end,kind1,kind2,status,policy_num,anonymity,write_day,modi_day,count_all,count_response,start_date,end_date,etc,paperList_Table,policy_Info) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
				    						paperAllList.getJSONObject(i).getString("research_num"),
				    						paperAllList.getJSONObject(i).getString("sugang_student_id"),
				    						paperAllList.getJSONObject(i).getString("sugang_student_name"),
				    						paperAllList.getJSONObject(i).getString("subject").replaceAll("\"","`"),
				    						paperAllList.getJSONObject(i).getString("memo").replaceAll("\"","`"),
				    						paperAllList.getJSONObject(i).getString("memo_end").replaceAll("\"","`"),
				    						paperAllList.getJSONObject(i).getString("kind1"),
				    						paperAllList.getJSONObject(i).getString("kind2"),
				    						paperAllList.getJSONObject(i).getString("status"),
				    						paperAllList.getJSONObject(i).getString("policy_num"),
				    						paperAllList.getJSONObject(i).getString("anonymity"),
				    						paperAllList.getJSONObject(i).getString("write_day"),
				    						paperAllList.getJSONObject(i).getString("modi_day"),
				    						paperAllList.getJSONObject(i).getString("count_all"),
				    						paperAllList.getJSONObject(i).getString("count_response"),
				    						paperAllList.getJSONObject(i).getString("start_date"),
				    						paperAllList.getJSONObject(i).getString("end_date"),
				    						paperAllList.getJSONObject(i).getString("etc"),
				    						paperAllList.getJSONObject(i).getString("paperList_Table"),
				    						paperAllList.getJSONObject(i).getString("policy_Info")});	
				    			
				    			
				    				
				    				// Each survey holds paperList entries, each holding q_list
				    				// questions. Question rows take research_num from the
				    				// paperList entry, not from the outer survey.
				    				JSONArray paperList=paperAllList.getJSONObject(i).getJSONArray("paperList");
				    				for(int j=0;j<paperList.length();j++){
				    					JSONArray q_list=paperList.getJSONObject(j).getJSONArray("q_list");
				    					
				    					for(int k=0;k<q_list.length();k++){
				    						// qtime and qtime_nm are not filled, so they stay null
				    						// for every question row.
				    						db.execSQL("insert into q_list_r(mresearch_num,research_type,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare) values(?,?,?,?,?,?,?,?,?,?);", new Object[]{
				    								paperList.getJSONObject(j).getString("research_num"),
				    								paperList.getJSONObject(j).getString("research_type"),
				    								q_list.getJSONObject(k).getString("question_num"),
				    								q_list.getJSONObject(k).getString("question"),
				    								q_list.getJSONObject(k).getString("q_memo").replaceAll("\"","`"),
				    								q_list.getJSONObject(k).getString("check_min"),
				    								q_list.getJSONObject(k).getString("check_max"),
				    								q_list.getJSONObject(k).getString("is_response"),
				    								q_list.getJSONObject(k).getString("etc_str"),
				    								q_list.getJSONObject(k).getString("spare")});	

				    						// A JSONException here loses only the answer rows of
				    						// this question. The question row above is already
				    						// inserted, and the loop continues with the next
				    						// question.
				    						try{
					    						if(q_list.getJSONObject(k).getString("check_max").equals("0"))
					    						{
							    					// A question with check_max "0" gets one placeholder
							    					// answer row: ex_num "1", empty text, gubun "0".
							    					// Real choices are written with gubun "1".
							    					db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun) values(?,?,?,?,?,?,?,?);", new Object[]{
							    							paperList.getJSONObject(j).getString("research_num"),
							    							q_list.getJSONObject(k).getString("question_num"),
							    							"1",
							    							"",
							    							"",
							    							q_list.getJSONObject(k).getString("spare"),
							    							"",
				    										"0"});	
					    						}
					    						else
					    						{
							    					// In org.json, getJSONArray throws when the key is
							    					// missing rather than returning null, so a missing
							    					// list goes to the catch below.
							    					JSONArray exampleList=q_list.getJSONObject(k).getJSONArray("exampleList");
							    					if(!(exampleList==null))
							    					{
							    						String max_ex_num="0";
							    						for(int l=0;l<exampleList.length();l++){
								    						db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun) values(?,?,?,?,?,?,?,?);", new Object[]{
								    								paperList.getJSONObject(j).getString("research_num"),
								    								q_list.getJSONObject(k).getString("question_num"),
								    								exampleList.getJSONObject(l).getString("ex_num"),
								    								exampleList.getJSONObject(l).getString("example"),
								    								exampleList.getJSONObject(l).getString("ex_memo").replaceAll("\"","`"),
								    								exampleList.getJSONObject(l).getString("question_num"),
								    								exampleList.getJSONObject(l).getString("is_stop"),
								    										"1"});	
								    						
							    							// Keeps the ex_num of the last choice written, for
							    							// numbering the extra answer.
							    							max_ex_num=exampleList.getJSONObject(l).getString("ex_num");
								    					}
							    						
							    						// free-text "etc" answer is added after the last example
							    						if(!(q_list.getJSONObject(k).getString("etc_str").equals("null")))
							    						{
							    							max_ex_num=Integer.toString(Integer.parseInt(max_ex_num)+1);
								    						db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun) values(?,?,?,?,?,?,?,?);", new Object[]{
								    								paperList.getJSONObject(j).getString("research_num"),
								    								q_list.getJSONObject(k).getString("question_num"),
								    								max_ex_num,
								    								q_list.getJSONObject(k).getString("etc_str"),
								    								"",
								    								q_list.getJSONObject(k).getString("spare"),
								    								"",
				    										"0"});	
							    						}							    						
							    					}
					    						}
				    						}catch(JSONException e1){
				    							e1.printStackTrace();
				    						}
				    					}
				    				}
				    		}
				    		
				    	}
						// Marks the work for commit only after every survey is processed. The
						// finally block closes the database whether it commits or not.
						db.setTransactionSuccessful();
						} finally {
						db.endTransaction();
						
						db.close();
						}
				    	listshow();

					}
					
				} catch (JSONException e) {
					Log.e("shin",e.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
			}
		});		
	}
	
	
	/**
	 * Rebuilds the list from paperAllList. It keeps only rows open at the current minute and
	 * installs either the real adapter or a one-row placeholder adapter.
	 */
	public void listshow() {
		
    	// Creates a smaller paperAllList only when none exists. The query below reads only columns
    	// found in both this schema and the one getresearchcnt creates.
    	SQLiteDatabase db=this.getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
    	// on the first visit getresearchcnt has not made the table yet
    	db.execSQL("create table if not exists paperAllList(research_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,subject TEXT,status TEXT,start_date TEXT,end_date TEXT,kind1 TEXT,write_day TEXT)");
        
        if(m_orders != null)
        {
           m_orders.clear();
        }
        
    	long mNow = System.currentTimeMillis();
    	Date mReDate = new Date(mNow);
    	// Produces a 12-digit yyyyMMddHHmm number. start_date and end_date must use the same form
    	// for the numeric comparison below to hold, and a non-numeric value throws
    	// NumberFormatException.
    	SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmm",Locale.KOREA);
		String datestr = mFormat.format(mReDate);
    	
    	Cursor results= db.rawQuery("select research_num,sugang_student_id,sugang_student_name,subject,status,start_date,end_date,kind1,write_day from paperAllList order by research_num desc", null);
        results.moveToFirst();
    	
    	for(int i = 0;i < results.getCount();i++) {
    		String start_str=results.getString(5);
    		String end_str=results.getString(6);
    		Feed temp=null;
    		
    		// only surveys whose period includes the current time
    		if(Long.parseLong(start_str)<=Long.parseLong(datestr)&&Long.parseLong(end_str)>=Long.parseLong(datestr)){
	    		
	    		try {
					// Subjects are stored URL-encoded and decoded here, so "+" becomes a space. If
					// decoding throws, temp stays null, a null row is added, and FeedAdapter draws
					// it without filling its fields.
					temp = new Feed(results.getString(0),results.getString(1),results.getString(2),URLDecoder.decode(results.getString(3),"UTF-8"),results.getString(4),results.getString(5),results.getString(6),results.getString(7),results.getString(8));
				
					Log.e("kind",results.getString(4));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    		
	    		lastpos=results.getString(1);
	            m_orders.add(temp);
	    		
    		}
    		
	        results.moveToNext();
    	}
    	
   	// The placeholder is chosen only when the table has no rows at all. If rows exist but none is
   	// open now, FeedAdapter shows an empty list instead.
   	if(results.getCount()==0){
   		
   			m_adapter = null;
   			m_ordersno = new ArrayList<Feed>(1);
            m_ordersno.clear();
            // A dummy row so the placeholder adapter has one item to draw; NoFeedAdapter never
            // reads its values.
            Feed temp=new Feed("1","1","1","1","1","1","1","1","1");
            m_ordersno.add(temp);
            m_adapterno = new NoFeedAdapter(this.getActivity().getBaseContext(), R.layout.nofeeditem, m_ordersno);
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapterno);
            m_adapterno.notifyDataSetChanged();
   		
    	}
    	else
    	{
    		m_adapter = new FeedAdapter(this.getActivity().getBaseContext(), R.layout.reflux_research_sub2_feed, m_orders);
    		mylistview.setDividerHeight(0);
    		mylistview.setAdapter(m_adapter);
    		m_adapter.notifyDataSetChanged();    		
    	}
    	
        results.close();
        db.close();
        // Restores the scroll position saved by the last click; it is 0 after onCreateView.
        mylistview.setSelection(gpos);
	}
	
	/**
	 * Returns true, after showing a toast, when neither mobile data nor Wi-Fi is connected. It
	 * returns false when either is connected, and also when any exception occurs, for example when
	 * no Wi-Fi info is available.
	 */
	public boolean get_internet()
	{
		// 네트워크 접속을 관리하기 위한 ConnectivityManager 추출
		try{
			ConnectivityManager manager = (ConnectivityManager)this.getActivity().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo can return null for a type the device lacks, which is why the mobile
			// check is guarded and the else branch checks Wi-Fi only.
			NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(networkInfo!=null)
			{
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return false;
				} else if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
			}
			else
			{
				if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}				
			}
		} catch (Exception e) {
	      return false;
	    }
	}
	
	/**
	 * Holds one survey row in the column order of listshow's query. Dates stay as yyyyMMddHHmm
	 * strings and status "1" means not yet answered.
	 */
	class Feed{
		private String researchnum;
        private String user_id;
        private String user_name;
        private String subject;
        private String status;
        private String start_date;
        private String end_date;
        private String kind;
        private String regdate;
        
        public Feed(String arg1,String arg2, String arg3,String arg4, String arg5,String arg6, String arg7,String arg8, String arg9){ 
        	researchnum=arg1;
            user_id=arg2;
            user_name=arg3;
            subject=arg4;
            status=arg5;
            start_date=arg6;
            end_date=arg7;
            kind=arg8;
            regdate=arg9;
        }

        public String getresearchnum(){ return researchnum; } 
        public String getuser_id(){ return user_id; }
        public String getuser_name(){ return user_name; }
        public String getsubject(){ return subject; }
        public String getstatus(){ return status; }
        public String getstart_date(){ return start_date; }
        public String getend_date(){ return end_date; }
        public String getkind(){ return kind; }
        public String getregdate(){ return regdate; }
        
        public void setresearchnum(String arg){ researchnum=arg; }
        public void setuser_id(String arg){ user_id=arg; }
        public void setuser_name(String arg){ user_name=arg; }
        public void setsubject(String arg){ subject=arg; }
        public void setstatus(String arg){ status=arg; }
        public void setstart_date(String arg){ start_date=arg; }
        public void setend_date(String arg){ end_date=arg; }
        public void setkind(String arg){ kind=arg; }
        public void setregdate(String arg){ regdate=arg; }
        
    }
	
    private class FeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        /**
         * Reuses convertView when the list passes one back and only inflates a new row otherwise.
         * Each field is checked for null, so a layout that lacks a view is tolerated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                	LayoutInflater vi =
						(LayoutInflater)getActivity().getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                	v = vi.inflate(R.layout.reflux_research_sub2_feed, null);
                }
                Feed o = items.get(position);
                if (o != null) {
                        TextView date = (TextView) v.findViewById(R.id.date1);
                        TextView idtext = (TextView) v.findViewById(R.id.idtext);
                        TextView categorytext2 = (TextView) v.findViewById(R.id.contentmtext);
                        TextView r1 = (TextView) v.findViewById(R.id.datetext);
                        
                        if(idtext!=null){
                        	String str,str2;
                        	str=o.getstart_date();
                        	str2=o.getend_date();
                        	idtext.setText(getText(R.string.news_string4).toString()+": "+o.getuser_name());
                        	// Turns two yyyyMMddHHmm strings into "(yyyy-MM-dd ~ yyyy-MM-dd)" from
                        	// their first eight characters. A date shorter than eight characters
                        	// throws StringIndexOutOfBoundsException.
                        	r1.setText("("+str.substring(0,4)+"-"+str.subSequence(4,6)+"-"+str.substring(6,8)+" ~ "+str2.substring(0,4)+"-"+str2.subSequence(4,6)+"-"+ str2.substring(6,8)+")");
                        }
                        
                        if(categorytext2!=null){
                        	categorytext2.setText(o.getsubject());
                        }

                        if(date!=null){
                        	// Any status other than "1" is drawn in red as answered. Only "1" is
                        	// drawn in grey as not answered, the same test the click listener
                        	// uses.
                        	if(!o.getstatus().equals("1"))
                        	{
                        		date.setTextColor(Color.parseColor("#ff0000"));
                        		date.setText("응답\n완료");
                        	}
                        	else
                        	{
                        		date.setTextColor(Color.parseColor("#99A3B0"));
                        		date.setText("미응답");                        		
                        	}
                        }
                }
                return v;
        }
    }
    
    private class NoFeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        /**
         * Ignores the item and always returns the placeholder layout.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
            	LayoutInflater vi =
					(LayoutInflater)getActivity().getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	v = vi.inflate(R.layout.nofeeditem, null);
            }
            
            return v;
    }
    }

	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				
				// No click handling while the list does not show a FeedAdapter.
				if(m_adapter==null)
				{
					return;
				}
				
				// remember the scroll position for the next listshow()
				gpos=mylistview.getFirstVisiblePosition();
				
				// Position indexes the live m_orders list, which is the list the adapter was built
				// on.
				Feed o = m_adapter.getItem(position);
	    		
				// Answered surveys are not opened again. A toast tells the user the survey was
				// already answered.
				if(!o.getstatus().equals("1"))
				{
		    		toastshow("이미 응답한 설문입니다.");
		    		return;
				}
			
	    		Intent i;
	    		// The survey id is the only data passed, so the next screen must read the rest
	    		// from the local tables written above.
	    		i = new Intent(getActivity().getBaseContext(), Reflux_Research_View.class);
	    		
	    		i.putExtra("researchnum", o.getresearchnum());
	    		startActivity(i);
			}
		  } ;

		/**
		 * Returns false, so no touch event is consumed here.
		 */
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return false;
		}
}
