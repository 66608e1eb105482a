/*
 * Lets the signed-in user search other students, send them timetable share requests, and list or
 * cancel the requests already sent, all through encrypted POSTs to e_c_new endpoints. Each of the
 * four network methods first returns early when Xidstory_main.psokchk is "1" or get_internet
 * reports no connection. Otherwise it encrypts a small JSON body with shinc, posts it as the
 * single "key" parameter, decrypts the reply and branches on xidedu.xmsg. onResume calls
 * getmy_ask, whose Ok path rebuilds the request list and then calls getuser, so search results are
 * filtered against the requests just loaded. ask_consent and cancel_ask both end in getmy_ask,
 * which restarts that chain.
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
import android.widget.EditText;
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

public class timetable_share_request extends Activity implements View.OnTouchListener{
	/**
	 * Static, so these adapters and lists are shared by every instance of this screen; getmy_ask
	 * and getuser replace them with new objects on an Ok reply rather than editing them in place.
	 */
	static FeedAdapter m_adapter;
	static FFeedAdapter f_adapter;
	/**
	 * The user's sent requests; getuser reads this to hide students already asked, so it must hold
	 * current data before search results are built.
	 */
	static ArrayList<AskFeed> m_orders;
	/**
	 * Search results that survived that filter, shown in myflistview.
	 */
	static ArrayList<FriendFeed> f_orders;
	/**
	 * One instance encrypts every request body and decrypts every reply for all four network
	 * methods.
	 */
	kisa shinc;
	ListView mylistview;
	ListView myflistview;
	LinearLayout titlebar;
	Button backbutton;
	Button homebutton;
	EditText searchedit;
	ProgressDialog dlgProgress;
	/**
	 * onCreateDialog builds the spinner only for this id and passes any other id to the
	 * superclass.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	Toast t;
	/**
	 * Reuses a single Toast so quick successive messages replace the shown text instead of
	 * queueing one toast after another.
	 */
	public void toastshow(String str) {
		if(t == null) {
			t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		}
		else {
			t.setText(str);
		}
		t.show();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable_share_request);
        // android.graphics.Insets and toPlatformInsets exist only from API 29, so older devices
        // skip the listener and keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //화면 상하단 padding 설정
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // Padding the root view by the system-bar insets keeps content clear of the status
                // and navigation bars; returning the insets unconsumed still lets child views
                // receive them.
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            });
        }
        // mylistview (mlist1) shows the user's requests and myflistview (mlist) shows search
        // results.
        mylistview = (ListView)findViewById(R.id.mlist1);
        myflistview = (ListView)findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
    	searchedit = (EditText)findViewById(R.id.searchedit);
        // Starting with empty lists means a search that completes before getmy_ask does filters
        // nothing out instead of reading a null list.
        m_orders = new ArrayList<>(1);
        f_orders = new ArrayList<>(1);
        titlebar = findViewById(R.id.titlebar);
    	backbutton = (Button) findViewById(R.id.backbutton);
    	homebutton = (Button) findViewById(R.id.homebutton);
        shinc = new kisa();
        backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { finish(); }
        });
        // The home button runs the student search on whatever text is in searchedit.
        homebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { getuser(); }
        });
	}
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			FeedAdapter adapter = (FeedAdapter)m_adapter;
    	}
    };
    @Override
    public void onResume() {
    	// Reloading on every resume refreshes the request list when the user returns from other
    	// screens, and its Ok path then re-runs the search, so the result list is refreshed too.
    	getmy_ask();
        super.onResume();
    }
    /**
     * Decides whether the search text is sent as a student id or a name. Text that overflows int,
     * such as "99999999999", fails parseInt and is sent as a name.
     */
    public static boolean isInteger(String s) {
		try { Integer.parseInt(s); return true; } catch(NumberFormatException ex) { return false; }
	}
    /**
     * Sends a share request for a search result's sugang_user_info_num. On Ok it reloads the
     * request list, and that reload re-runs the search, so the newly asked student drops out of
     * the results.
     */
    public void ask_consent(String num) {
		// Both guards return before any network work; get_internet returns true when offline and
		// has already shown its own toast.
		if(Xidstory_main.psokchk.equals("1"))
		{
			return;
		}
        if(get_internet())
        {
        	return;
        }
		String URL = Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/ask_consent";
    	String mimsi="";
    	JSONObject jjobjsonObject = new JSONObject();
    	try{
    		jjobjsonObject.put("sugang_user_info_num", num);
		}
    	catch(Exception e1){}
		try {
			// If encryption throws, mimsi stays empty and the post below still goes out with an
			// empty key.
			mimsi = shinc.sencrypt(jjobjsonObject.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	RequestParams param = new RequestParams();
    	param.put("key", mimsi);
		AsyncHttpClient client = new AsyncHttpClient();
		// Reusing the main screen's cookie store sends the existing session cookies with this
		// request; the timeout is 25000 ms.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(URL, param, new AsyncHttpResponseHandler() {  
		    @Override  
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) { 
		    	String temptemp="";
		    	if(response!=null){try {
					// The reply bytes become a String in the platform default charset before
					// decryption.
					temptemp = shinc.sdecrypt(new String(response));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
		    	}
		    	// An empty result shows this toast, then makes the JSONObject constructor below
		    	// throw; the catch only logs it, so nothing else happens.
		    	if(temptemp.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("down", temptemp);
		    	try  {
					JSONObject outerObject = new JSONObject(temptemp);
					JSONObject xideduobject=outerObject.getJSONObject("xidedu");
					String temp1=xideduobject.getString("xmsg");
					if(temp1.toString().equals("NoLogin"))
					{
						// NoLogin opens the login screen in prelogin mode at most once per 10000
						// ms across everything sharing Xidstory_main.logouttime. Replies at t=0
						// and t=3000 ms open it once; a third at t=12000 opens it again.
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
						{
	     	        		Xidstory_main.logouttime=System.currentTimeMillis();
	     	        		Intent intent1= new Intent(getApplicationContext(),loginActivity.class);
	     	        		intent1.putExtra("mode", "prelogin");
	     	        		startActivity(intent1);
						}
					}
					if(temp1.toString().equals("Ok"))
					{
						getmy_ask();
					}
		    	}
		    	catch(JSONException e)  {  
		    		Log.e("shin", e.getMessage());
		    	}  
		     } 
		    @Override  
		     public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
		    	toastshow(getText(R.string.all_message2).toString());
		     }
		 });
    }
	/**
	 * Searches students by the text in searchedit and lists those the user has not already asked,
	 * each with a button that calls ask_consent.
	 */
	public void getuser() {
		if(Xidstory_main.psokchk.equals("1"))
		{
			return;
		}
        if(get_internet())
        {
        	return;
        }
		String URL = Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/find_friend";
    	String mimsi="";
    	JSONObject jjobjsonObject = new JSONObject();
    	try{
    		// Example: "20231234" parses as an int and is sent as sugang_student_id; "Kim" or an
    		// empty box is sent as sugang_student_name.
    		if(isInteger(searchedit.getText().toString())) {
    			jjobjsonObject.put("sugang_student_id", searchedit.getText().toString());
    		}
    		else {
    			jjobjsonObject.put("sugang_student_name", searchedit.getText().toString());
    		}
		}
    	catch(Exception e1){}
		try {
			mimsi = shinc.sencrypt(jjobjsonObject.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	RequestParams param = new RequestParams();
    	param.put("key", mimsi);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(URL, param, new AsyncHttpResponseHandler() {  
		    @Override  
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) { 
		    	String temptemp="";
		    	if(response!=null){try {
					temptemp = shinc.sdecrypt(new String(response));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
		    	}
		    	if(temptemp.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("down", temptemp);
		    	try  {
					JSONObject outerObject = new JSONObject(temptemp);
					JSONObject xideduobject=outerObject.getJSONObject("xidedu");
					String temp1=xideduobject.getString("xmsg");
					if(temp1.toString().equals("NoLogin"))
					{
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
						{
	     	        		Xidstory_main.logouttime=System.currentTimeMillis();
	     	        		Intent intent1= new Intent(getApplicationContext(),loginActivity.class);
	     	        		intent1.putExtra("mode", "prelogin");
	     	        		startActivity(intent1);
						}
					}
					if(temp1.toString().equals("Ok"))
					{
						f_orders = new ArrayList<FriendFeed>(1);
						if (f_orders != null) {
							f_orders.clear();
						}
						JSONObject resultobject = outerObject.getJSONObject("result");
						JSONArray ja1 = resultobject.getJSONArray("find_friend");
						int cc = ja1.length();
						// Each result needs all five keys. One missing key throws JSONException,
						// which abandons the loop before the new adapter is set, so the old
						// results stay on screen.
						for(int i=0;i<cc; i++)
						{
			            	String temp_sugang_user_info_num = ja1.getJSONObject(i).getString("sugang_user_info_num");
			            	String temp_sugang_semester_num = ja1.getJSONObject(i).getString("sugang_semester_num");
							String temp_sugang_student_id = ja1.getJSONObject(i).getString("sugang_student_id");
							String temp_sugang_student_name = ja1.getJSONObject(i).getString("sugang_student_name");
							String temp_sugang_default = ja1.getJSONObject(i).getString("sugang_default");
							FriendFeed o = new FriendFeed(temp_sugang_user_info_num,temp_sugang_semester_num
					        		,temp_sugang_student_id,temp_sugang_student_name,temp_sugang_default);
							// skip users already in my request list
							int cc2=0;
							// A result is a match when a request's sharer_id equals its
							// sugang_student_id; cc2 counts matches, and any nonzero count drops
							// the row.
							for(int i2=0;i2<m_orders.size(); i2++){
								if(m_orders.get(i2).getsharer_id().equals(temp_sugang_student_id))
								{
									cc2++;
								}
							}
							if(cc2==0)
							{
								f_orders.add(o);
							}
						}
				   		// The adapter is replaced, not updated, so the static f_adapter points at
				   		// the list just built.
				   		f_adapter = new FFeedAdapter(getApplicationContext(), R.layout.timetable_friend_item, f_orders);
				   		myflistview.setDividerHeight(1);
				   		myflistview.setAdapter(f_adapter);
				   		f_adapter.notifyDataSetChanged();
						// cc counts rows the server returned, not rows shown. If every result was
						// filtered out, the list is empty and no toast appears.
						if(cc==0) {
				    		toastshow("검색결과가 없습니다.");
				    	}
					}
		    	}
		    	catch(JSONException e)  {  
		    		Log.e("shin", e.getMessage());
		    	}  
		     } 
		    @Override  
		     public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
		    	toastshow(getText(R.string.all_message2).toString());
		     }
		 });
	}
	/**
	 * Withdraws the request identified by a row's sharer and follower ids, then reloads the
	 * request list on Ok.
	 */
	public void cancel_ask(String rid,String sid) {
		if(Xidstory_main.psokchk.equals("1"))
		{
			return;
		}
        if(get_internet())
        {
        	return;
        }
		String URL = Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/cancel_ask";
    	String mimsi="";
    	JSONObject jjobjsonObject = new JSONObject();
    	try{
    		jjobjsonObject.put("sharer_id", rid);
    		jjobjsonObject.put("follower_id", sid);
		}
    	catch(Exception e1){}
		try {
			mimsi = shinc.sencrypt(jjobjsonObject.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	RequestParams param = new RequestParams();
    	param.put("key", mimsi);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(URL, param, new AsyncHttpResponseHandler() {  
		    @Override  
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) { 
		    	String temptemp="";
		    	if(response!=null){try {
					temptemp = shinc.sdecrypt(new String(response));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
		    	}
		    	if(temptemp.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("down", temptemp);
		    	try  {
					JSONObject outerObject = new JSONObject(temptemp);
					JSONObject xideduobject=outerObject.getJSONObject("xidedu");
					String temp1=xideduobject.getString("xmsg");
					if(temp1.toString().equals("NoLogin"))
					{
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
						{
	     	        		Xidstory_main.logouttime=System.currentTimeMillis();
	     	        		Intent intent1= new Intent(getApplicationContext(),loginActivity.class);
	     	        		intent1.putExtra("mode", "prelogin");
	     	        		startActivity(intent1);
						}
					}
					if(temp1.toString().equals("Ok"))
					{
						getmy_ask();
					}
		    	}
		    	catch(JSONException e)  {  
		    		Log.e("shin", e.getMessage());
		    	}  
		     } 
		    @Override  
		     public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
		    	toastshow(getText(R.string.all_message2).toString());
		     }
		 });
	}
	/**
	 * Loads the requests sent with Xidstory_main.xidid as follower_id, rebinds mylistview, and
	 * then chains into the search.
	 */
	public void getmy_ask() {
		if(Xidstory_main.psokchk.equals("1"))
		{
			return;
		}
        if(get_internet())
        {
        	return;
        }
		String URL = Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/my_ask";
    	String mimsi="";
    	JSONObject jjobjsonObject = new JSONObject();
    	try{
    		jjobjsonObject.put("follower_id", Xidstory_main.xidid);
		}
    	catch(Exception e1){}
		try {
			mimsi = shinc.sencrypt(jjobjsonObject.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	RequestParams param = new RequestParams();
    	param.put("key", mimsi);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(URL, param, new AsyncHttpResponseHandler() {  
		    @Override  
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) { 
		    	String temptemp="";
		    	if(response!=null){try {
					temptemp = shinc.sdecrypt(new String(response));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
		    	}
		    	if(temptemp.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("down", temptemp);
		    	try  {
					JSONObject outerObject = new JSONObject(temptemp);
					JSONObject xideduobject=outerObject.getJSONObject("xidedu");
					String temp1=xideduobject.getString("xmsg");
					if(temp1.toString().equals("NoLogin"))
					{
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
						{
	     	        		Xidstory_main.logouttime=System.currentTimeMillis();
	     	        		Intent intent1= new Intent(getApplicationContext(),loginActivity.class);
	     	        		intent1.putExtra("mode", "prelogin");
	     	        		startActivity(intent1);
						}
					}
					if(temp1.toString().equals("Ok"))
					{
						// The list is rebuilt from scratch on each Ok reply, so a request removed
						// on the server disappears here as well.
						m_orders = new ArrayList<AskFeed>(1);
						if (m_orders != null) {
							m_orders.clear();
						}
						JSONObject resultobject = outerObject.getJSONObject("result");
						JSONArray ja1 = resultobject.getJSONArray("my_ask");
						int cc = ja1.length();
						// Each entry needs all seven keys. A missing key throws, which leaves the
						// old adapter on screen while m_orders holds only the entries read before
						// the failure.
						for(int i=0;i<cc; i++)
						{
			            	String temp_sharer_id = ja1.getJSONObject(i).getString("sharer_id");
			            	String temp_sharer_name = ja1.getJSONObject(i).getString("sharer_name");
							String temp_follower_id = ja1.getJSONObject(i).getString("follower_id");
							String temp_follower_name = ja1.getJSONObject(i).getString("follower_name");
							String temp_approval_status = ja1.getJSONObject(i).getString("approval_status");
							String temp_memo = ja1.getJSONObject(i).getString("memo");
							String temp_update_at = ja1.getJSONObject(i).getString("update_at");
							AskFeed o = new AskFeed(temp_sharer_id,temp_sharer_name
					        		,temp_follower_id,temp_follower_name,temp_approval_status,temp_memo,temp_update_at);
							m_orders.add(o);
						}
				   		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.timetable_friend_item, m_orders);
				   		mylistview.setDividerHeight(1);
				   		mylistview.setAdapter(m_adapter);
				   		m_adapter.notifyDataSetChanged();
				   		// The search runs only after m_orders is filled, so its filter uses the
				   		// requests just loaded.
				   		getuser();
					}
		    	}
		    	catch(JSONException e)  {  
		    		Log.e("shin", e.getMessage());
		    	}  
		     } 
		    @Override  
		     public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
		    	toastshow(getText(R.string.all_message2).toString());
		     }
		 });
	}
	/**
	 * One search result. The constructor's parameter names do not match the fields, so go by
	 * position: sugang_user_info_num, sugang_semester_num, sugang_student_id, sugang_student_name,
	 * sugang_default.
	 */
	class FriendFeed {
        private String sugang_user_info_num;
        private String sugang_semester_num;
		private String sugang_student_id;
        private String sugang_student_name;
        private String sugang_default;
       
        public FriendFeed(String name,String pic, String mesg, String status,String dates ) {
        	sugang_user_info_num=name;
        	sugang_semester_num=pic;
			sugang_student_id = mesg;
        	sugang_student_name=status;
        	sugang_default=dates;
        }
        public String getsugang_user_info_num() { return sugang_user_info_num; }
        public String getsugang_semester_num() { return sugang_semester_num; }
		public String getsugang_student_id() { return sugang_student_id; }
        public String getsugang_student_name() { return sugang_student_name; }
        public String getsugang_default() { return sugang_default; }
        public void setsugang_user_info_num(String name) { sugang_user_info_num = name; }
        public void setsugang_semester_num(String pic) { sugang_semester_num = pic; }
        public void setsugang_student_id(String mesg) { sugang_student_id = mesg; }
        public void setsugang_student_name(String status) { sugang_student_name = status; }
        public void setsugang_default(String dates) { sugang_default = dates; }
    }
	/**
	 * Binds search results. Each row shows the name and the id separated by two spaces, and its
	 * button calls ask_consent with that row's sugang_user_info_num.
	 */
	private class FFeedAdapter extends ArrayAdapter<FriendFeed> {
        private ArrayList<FriendFeed> items;
        public FFeedAdapter(Context context, int textViewResourceId, ArrayList<FriendFeed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled row view is reused, and a new one is inflated only when none is
                // offered. The listener is set again on every bind, so a reused button acts on the
                // current row's student.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.timetable_friend_item, null);
                }
                final FriendFeed p = items.get(position);
                if (p != null) {
                    TextView tt = (TextView) v.findViewById(R.id.nametext);
        			Button btn = (Button) v.findViewById(R.id.sharebtn);
                    // The text and the button listener are set only when the layout contains
                    // nametext.
                    if (tt != null) {
                        tt.setText(p.getsugang_student_name()+"  "+p.getsugang_student_id());
            			btn.setOnClickListener(new View.OnClickListener() {
            				@Override
            				public void onClick(View arg0) {
            					ask_consent(p.getsugang_user_info_num());
            				}
            			});
                    }
                }
                return v;
        }
	}
	/**
	 * One sent request as returned by my_ask; every field, approval_status included, is kept as
	 * the server's string.
	 */
	class AskFeed {
        private String sharer_id;
		private String sharer_name;
        private String follower_id;
        private String follower_name;
        private String approval_status;
        private String memo;
        private String update_at;
       
        public AskFeed(String sharerId,String sharerName, String followerId, String followerName,String approvalStatus,String memoText, String updateAt) {
        	sharer_id=sharerId;
        	sharer_name=sharerName;
			follower_id = followerId;
        	follower_name=followerName;
        	approval_status=approvalStatus;
        	memo=memoText;
        	update_at=updateAt;
        }
        public String getsharer_id() { return sharer_id; }
        public String getsharer_name() { return sharer_name; }
		public String getfollower_id() { return follower_id; }
        public String getfollower_name() { return follower_name; }
        public String getapproval_status() { return approval_status; }
        public String getmemo() { return memo; }
        public String getupdate_at() { return update_at; }
        public void setsharer_id(String sharerId) { sharer_id = sharerId; }
        public void setsharer_name(String sharerName) { sharer_name = sharerName; }
        public void setfollower_id(String followerId) { follower_id = followerId; }
        public void setfollower_name(String followerName) { follower_name = followerName; }
        public void setapproval_status(String approvalStatus) { approval_status = approvalStatus; }
        public void setmemo(String memoText) { memo = memoText; }
        public void setupdate_at(String updateAt) { update_at = updateAt; }
    }
	/**
	 * Binds the request list using rows from timetable_friend_item2, each showing the sharer's
	 * name, a status label and a cancel button.
	 */
	private class FeedAdapter extends ArrayAdapter<AskFeed> {
        private ArrayList<AskFeed> items;
        public FeedAdapter(Context context, int textViewResourceId, ArrayList<AskFeed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.timetable_friend_item2, null);
                }
                final AskFeed p = items.get(position);
                if (p != null) {
                    TextView tt = (TextView) v.findViewById(R.id.nametext);
        			TextView tt2 = (TextView) v.findViewById(R.id.statustext);
        			Button btn = (Button) v.findViewById(R.id.sharebtn);
                    if (tt != null) {
                        tt.setText(p.getsharer_name());
                        // approval_status "0" to "3" map to the waiting, approved, rejected and
                        // blocked labels. Any other value leaves whatever status text a recycled
                        // row last showed.
                        if(p.getapproval_status().equals("0")) {
                        	tt2.setText("상태:대기");
                        }
                        if(p.getapproval_status().equals("1")) {
                        	tt2.setText("상태:승인");
                        }
                        if(p.getapproval_status().equals("2")) {
                        	tt2.setText("상태:거절");
                        }
                        if(p.getapproval_status().equals("3")) {
                        	tt2.setText("상태:차단");
                        }
                        // cancel_ask receives both the sharer and follower ids of this row's
                        // request.
                        btn.setOnClickListener(new View.OnClickListener() {
            				@Override
            				public void onClick(View arg0) {
            					cancel_ask(p.getsharer_id(),p.getfollower_id());
            				}
            			});
                    }
                }
                return v;
        }
	}
	/**
	 * Returns true when there is no connection, after showing chmsg_str4, so callers treat true as
	 * a signal to stop. Network types 0 and 1 are ConnectivityManager's mobile and Wi-Fi; if
	 * either is CONNECTED, the method returns false.
	 */
	public boolean get_internet(){
		try{
			ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager.getNetworkInfo(0) != null && manager.getNetworkInfo(0).getState() != null) {
				if(manager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || 
						manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}
				else {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
			}
			else {
				// When mobile info or its state is unavailable, only Wi-Fi is checked.
				if(manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}
				else {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
			}
		}
		catch(Exception e){
			return false;
		}
    }
	/**
	 * Builds an indeterminate, cancelable spinner with the all_message3 text for
	 * DEFAULT_PROGRESS_BAR and keeps it in dlgProgress.
	 */
	protected Dialog onCreateDialog(int id) {  
		switch (id) {  
			case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;
			default:  
				return super.onCreateDialog(id);  
		}  
	}
	/**
	 * Returning false leaves every touch for other handlers to consume.
	 */
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
