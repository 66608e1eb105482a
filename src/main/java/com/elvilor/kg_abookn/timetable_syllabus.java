/*
 * Fetches and shows the week-by-week plan for one course. onCreate stores the course code from the
 * intent and calls get_lecture_plan. That method checks connectivity with get_internet, builds a
 * JSON request from shared Xidstory_main fields and parts of the code, passes it through
 * kisa.sencrypt and posts it. The response handler runs it back through sdecrypt and parses it. It
 * sends the user to login on "NoLogin", and on "Ok" rebuilds m_orders as PlanFeed rows bound to
 * the list by FeedAdapter.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the week-by-week lecture plan for one course, whose code arrives in the "sugang_code"
 * intent extra. The code is static, so it persists across instances of this
 * screen.
 */
public class timetable_syllabus extends Activity implements View.OnTouchListener{
	FeedAdapter m_adapter;	
	ListView mylistview;
	ArrayList<PlanFeed> m_orders;
	LinearLayout titlebar;
	Button backbutton;
	/**
	 * One Toast is shared by every instance and created on first use from the application context.
	 */
	static Toast t;
	static String sugang_code="";
	
	kisa shinc;
	
	/**
	 * Reuses the single Toast and only swaps its text, so quick repeated messages replace each
	 * other instead of queuing.
	 */
	public void toastshow(String msg)
	{
		if(t==null)
		{
			t=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		else
			t.setText(msg);
		
		t.show();
	}
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.timetable_syllabus);
		// From API 29 the root view is padded by the system-bar insets so the layout is not drawn
		// under the status or navigation bars.
		if (Build.VERSION.SDK_INT >= 29) {
		 ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
		     Insets statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
		     v.setPadding(statusBar.left, statusBar.top, statusBar.right, statusBar.bottom);
		     return insets;
		 });
		}
		mylistview= (ListView)findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
		
		m_orders=new ArrayList<PlanFeed>();
		titlebar=(LinearLayout)findViewById(R.id.titlebar);
	 	
		backbutton=(Button)findViewById(R.id.backbutton);
		shinc=new kisa();
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	 
		 
		// With no extras at all, nothing is requested and the list stays empty.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			sugang_code = extras.getString("sugang_code");
			
			get_lecture_plan();
		}
		
	}
	@Override
	public void onResume() {
		 
		super.onResume();
	}
	

	 
	public void get_lecture_plan()
	{
		// Returns without a request when the shared Xidstory_main.psokchk flag is "1".
		if(Xidstory_main.psokchk.equals("1"))
			return;
		
		// get_internet returns true when no connection was found, so this exits before any request
		// is made offline.
		if(get_internet())
			return;
		
		String url_str = Xidstory_main.MainURL(getApplicationContext(),"")+"e_p_new/lecture_plan";
		String jsonData="";
		 
		JSONObject jo = new JSONObject();
		try {
			
			jo.put("SUGANG_YEAR",Xidstory_main.hyear);
			jo.put("SUGANG_SEMESTER",Xidstory_main.sugang_semester);
			
			// The code must split into at least four '-' separated parts: for "a-b-c-d",
			// SUGANG_JOJIK is "c" and SUGANG_SUB_CODE is "d". With fewer parts or a null code, the
			// exception is swallowed below and these two keys are left out of the request.
			String[] sugang_code1=sugang_code.split("-");
			jo.put("SUGANG_SUB_CODE",sugang_code1[3]);
			jo.put("SUGANG_JOJIK",sugang_code1[2]);
		
			
		}catch(Exception e) {}
		
		// If sencrypt throws, jsonData stays "" and the post still goes out with an empty "key".
		try {
			jsonData = shinc.sencrypt(jo.toString());
		} catch (UnsupportedEncodingException e) {
			 
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("key", jsonData);
		AsyncHttpClient client = new AsyncHttpClient();
		
		// Taking the cookie store from Xidstory_main sends the same session cookies as the rest of
		// the app. The timeout is 25000 ms.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);

		client.post(url_str, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] order, Throwable arg3) {
				toastshow(getText(R.string.all_message2).toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] order) {
				
				
				// result stays "" when the body is null or sdecrypt throws.
				String result="";
				if(order!=null)
				{
					String tmpstr="";
					
					try {
						tmpstr=new String(order);
						result=shinc.sdecrypt(tmpstr);
					} catch (UnsupportedEncodingException e) {
			 
						e.printStackTrace();
					 }
					 
				}
				
				// After this toast, parsing still runs: new JSONObject("") throws a JSONException,
				// which is logged below.
				if(result.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
					
				}
				Log.e("down", result);
				try {
				    JSONObject jb = new JSONObject(result);
					String status=jb.getJSONObject("xidedu").getString("xmsg");
					// The login screen opens at most once per 10000 ms, using the shared
					// logouttime. If it was set 4000 ms ago, a second "NoLogin" is ignored.
					if(status.toString().equals("NoLogin"))
					{
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
						{
							Xidstory_main.logouttime=System.currentTimeMillis();
							Intent login_intent=new Intent(getApplicationContext(),loginActivity.class);
		               		login_intent.putExtra("mode","prelogin");
		                    startActivity(login_intent);
						}
						
					}
					if(status.toString().equals("Ok"))
					{
						
						
						// A fresh list replaces m_orders, so rows from an earlier response are
						// never mixed in.
						m_orders=new ArrayList<PlanFeed>();
						if(m_orders!=null)
							m_orders.clear();
						
						// Every row must have all ten fields. getString throws on a missing one,
						// which ends the loop, and no adapter is set for that response.
						JSONArray result1 = jb.getJSONObject("result").getJSONArray("lecture_plan");
						int len=result1.length();
						for (int i=0;i<len;i++) {
							
							String SUGANG_SEMESTER=result1.getJSONObject(i).getString("SUGANG_SEMESTER");
							String RELATED_DATA=result1.getJSONObject(i).getString("RELATED_DATA");
							String GANGEUI_WEEK=result1.getJSONObject(i).getString("GANGEUI_WEEK");
							String SUGANG_YEAR=result1.getJSONObject(i).getString("SUGANG_YEAR");
							String PROFESSOR_ID=result1.getJSONObject(i).getString("PROFESSOR_ID");
							String METHOD=result1.getJSONObject(i).getString("METHOD");
							String CONTENT=result1.getJSONObject(i).getString("CONTENT");
							String HOMEWORK=result1.getJSONObject(i).getString("HOMEWORK");
							String SUGANG_JOJIK=result1.getJSONObject(i).getString("SUGANG_JOJIK");
							String SUGANG_SUB_CODE=result1.getJSONObject(i).getString("SUGANG_SUB_CODE");
							Log.e("Content", CONTENT);							
							PlanFeed o=new PlanFeed(SUGANG_SEMESTER,RELATED_DATA,GANGEUI_WEEK,SUGANG_YEAR,PROFESSOR_ID,METHOD,CONTENT,HOMEWORK,SUGANG_JOJIK,SUGANG_SUB_CODE);
							m_orders.add(o);
							
							
						}
						// A new adapter is built on each successful response, so the list shows
						// exactly the rows parsed this time.
						m_adapter = new FeedAdapter(getApplicationContext(), R.layout.timetable_syllabus_item, m_orders); 
						mylistview.setDividerHeight(0);
						mylistview.setAdapter(m_adapter);
						m_adapter.notifyDataSetChanged();
						
					}
					
				} 
				catch (JSONException e) { 
					
					Log.e("shin", e.getMessage());
				}

				
				
			}
			 

	 });
	}
	



	/**
	 * Keeps its own reference to the list it was built with and reads rows from it by position.
	 */
	private class FeedAdapter extends ArrayAdapter<PlanFeed> {

		private ArrayList<PlanFeed> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<PlanFeed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Inflates a row layout only when there is no recycled view to reuse.
			if (v==null) {
				
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				v = vi.inflate(R.layout.timetable_syllabus_item, null);
			}



			PlanFeed order = items.get(position);


			if (order != null) {

				TextView jutext = (TextView)v.findViewById(R.id.jutext);
				TextView netext = (TextView)v.findViewById(R.id.netext);
				
				// Each row shows the week value followed by a fixed label, with the CONTENT text
				// beneath it.
				if(jutext!=null){
						
						jutext.setText(order.getGANGEUI_WEEK()+" 주차");
						netext.setText(order.getCONTENT());
						
                }
				
		
			}

			return v;


		}
	}
	
	/**
	 * Holds the ten string fields of one plan row as received. In this file the adapter reads only
	 * GANGEUI_WEEK and CONTENT.
	 */
	class PlanFeed{
		private String SUGANG_SEMESTER;
		private String RELATED_DATA;
		private String GANGEUI_WEEK;
		private String SUGANG_YEAR;
		private String PROFESSOR_ID;
		private String METHOD;
		private String CONTENT;
		private String HOMEWORK;
		private String SUGANG_JOJIK;
		private String SUGANG_SUB_CODE;
		
		public PlanFeed(String SUGANG_SEMESTER,String RELATED_DATA,String GANGEUI_WEEK,String SUGANG_YEAR,String PROFESSOR_ID,String METHOD,String CONTENT,String HOMEWORK,String SUGANG_JOJIK,String SUGANG_SUB_CODE){
			this.SUGANG_SEMESTER=SUGANG_SEMESTER;
			this.RELATED_DATA=RELATED_DATA;
			this.GANGEUI_WEEK=GANGEUI_WEEK;
			this.SUGANG_YEAR=SUGANG_YEAR;
			this.PROFESSOR_ID=PROFESSOR_ID;
			this.METHOD=METHOD;
			this.CONTENT=CONTENT;
			this.HOMEWORK=HOMEWORK;
			this.SUGANG_JOJIK=SUGANG_JOJIK;
			this.SUGANG_SUB_CODE=SUGANG_SUB_CODE;
			
		}
		public String getSUGANG_SEMESTER(){
			return SUGANG_SEMESTER;
		}
		public String getRELATED_DATA(){
			return RELATED_DATA;
		}
		public String getGANGEUI_WEEK(){
			return GANGEUI_WEEK;
		}
		public String getSUGANG_YEAR(){
			return SUGANG_YEAR;
		}
		public String getPROFESSOR_ID(){
			return PROFESSOR_ID;
		}
		public String getMETHOD(){
			return METHOD;
		}
		public String getCONTENT(){
			return CONTENT;
		}
		public String getHOMEWORK(){
			return HOMEWORK;
		}
		public String getSUGANG_JOJIK(){
			return SUGANG_JOJIK;
		}
		public String getSUGANG_SUB_CODE(){
			return SUGANG_SUB_CODE;
		}
		
		public void setSUGANG_SEMESTER(String SUGANG_SEMESTER){
			this.SUGANG_SEMESTER=SUGANG_SEMESTER;
		}
		public void setRELATED_DATA(String RELATED_DATA){
			this.RELATED_DATA=RELATED_DATA;
		}
		public void setGANGEUI_WEEK(String GANGEUI_WEEK){
			this.GANGEUI_WEEK=GANGEUI_WEEK;
		}
		public void setSUGANG_YEAR(String SUGANG_YEAR){
			this.SUGANG_YEAR=SUGANG_YEAR;
		}
		public void setPROFESSOR_ID(String PROFESSOR_ID){
			this.PROFESSOR_ID=PROFESSOR_ID;
		}
		public void setMETHOD(String METHOD){
			this.METHOD=METHOD;
		}
		public void setCONTENT(String CONTENT){
			this.CONTENT=CONTENT;
		}
		public void setHOMEWORK(String HOMEWORK){
			this.HOMEWORK=HOMEWORK;
		}
		public void setSUGANG_JOJIK(String SUGANG_JOJIK){
			this.SUGANG_JOJIK=SUGANG_JOJIK;
		}
		
		public void setSUGANG_SUB_CODE(String SUGANG_SUB_CODE){
			this.SUGANG_SUB_CODE=SUGANG_SUB_CODE;
		}
		
		
	}
	
	/**
	 * Returns false when the mobile or Wi-Fi network reports CONNECTED. Otherwise it shows
	 * chmsg_str4 and returns true.
	 */
	public boolean get_internet()
	{
		boolean result=true;
		try
    	{
    		ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    		// The mobile branch is used only when mobile NetworkInfo and its state exist. It then
    		// also accepts a connected Wi-Fi network.
    		if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null&&cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
    		{
    			if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED||cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
    	        {
    	            
    				result=false;
    	        }
    	        else
    	        {
    	            toastshow(getText(R.string.chmsg_str4).toString());
    	        }
    		}else if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
    		{
	            result=false;			
    		}
	        else
	        {
	            toastshow(getText(R.string.chmsg_str4).toString());
	        }
    		
    		
    	}
    	catch(Exception e)
    	{
    		// treat a failed connectivity check as online
    		result=false;
    	}
		return result;
	}
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	    {
	    }
	  };
	 
	
	/**
	 * Dialog id for the spinner that onCreateDialog builds below.
	 */
	final int DEFAULT_PROGRESS_BAR=1;
	ProgressDialog dlgProgress;

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch(id)
		{
		// Id 1 builds a cancelable, indeterminate spinner with the all_message3 text. Every other
		// id goes to the platform default.
		case DEFAULT_PROGRESS_BAR:
			dlgProgress= new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;
		}
		return super.onCreateDialog(id);
	}
	/**
	 * Returning false leaves the touch event unconsumed, so normal view handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 
		return false;
	}
	
 
}
