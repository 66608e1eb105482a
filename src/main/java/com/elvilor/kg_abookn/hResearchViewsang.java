/*
 * Shows the results of one survey. It takes a researchnum from the launching intent, posts an
 * encrypted request to the research server, and fills a header and a list with each question, its
 * answers and how many people picked each answer. onResume first copies the stored login from the
 * local xid_log2 table into Xidstory_main's static fields, and recvnotice then builds the request
 * from those fields and the researchnum. The success callback decrypts the JSON reply, writes
 * survey, question and answer rows into three freshly recreated SQLite tables, and builds
 * ResearchQFeed objects that each hold a list of ResearchAFeed. FeedAdapter renders each question
 * with up to ten answer rows, and tapping a row opens ResearchMemberList for that answer. Views,
 * adapter and data sit in static fields that onDestroy clears, and the async callback checks one
 * of them before it touches the UI.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.EditText;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hResearchViewsang extends Activity {		

			/**
			 * One Toast is shared by every message from this screen, so a new message replaces the
			 * text of the one on screen instead of queueing behind it.
			 */
			static Toast t;

			static Button okbutton,backbutton;
			/**
			 * Replaced with a new adapter on every successful response and bound to mylistview;
			 * onDestroy sets it back to null.
			 */
			static FeedAdapter m_adapter;
			/**
			 * Question list shown by m_adapter, rebuilt from the server reply in recvnotice's
			 * success callback.
			 */
			static ArrayList<ResearchQFeed> m_orders;	 
			static TextView pushtext,smstext,nocontent,notitle,contenttime,nowritetime;
	    	static String notice_content;
			/**
			 * Encrypts the outgoing request body with sencrypt and decrypts the reply with
			 * sdecryptutf; created in onCreate, so recvnotice must not run before onCreate.
			 */
			kisa shinc;
	    	static String gl_name,subject,wtime;
	    	/**
	    	 * Survey number read from the intent extra "researchnum" on each resume and sent to
	    	 * the server as the request key.
	    	 */
	    	static String researchnum;
	    	static ListView mylistview;
	    	static NoFeedAdapter m_adapterno;
			static ArrayList<hgrouptab1new.Feed> m_ordersno;	
	/**
	 * On the first call a Toast is created with this Activity as its context; later calls only
	 * change its text and show it again. onDestroy clears t, so the next instance of the screen
	 * builds its own.
	 */
	public void toastshow(String arg1){
		   if(t == null)
			   t =	Toast.makeText(this, arg1, Toast.LENGTH_SHORT);
		   else
			   t.setText(arg1);
		   t.show();
	   }
	/**
	 * Only binds views and listeners here; the data fetch happens in onResume so it repeats each
	 * time the screen returns to the front.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.sresearchviewsang);
		// Insets.toPlatformInsets exists only from API 29, hence the version check; below it the
		// root view gets no inset padding. The listener pads the root view by the system bar sizes
		// so content is not drawn under the status or navigation bar.
		if (Build.VERSION.SDK_INT >= 29) {
	        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
	            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
	            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
	            return insets;
	        });
	    }
               
        backbutton=(Button)findViewById(R.id.backbutton);
        smstext=(TextView)findViewById(R.id.smstext);
        pushtext=(TextView)findViewById(R.id.pushtext);
        nocontent=(TextView)findViewById(R.id.contenttext);
        contenttime=(TextView)findViewById(R.id.contenttime);
        // The list that FeedAdapter fills; its being non-null is also the signal the network
        // callback uses to tell that the screen still exists.
        mylistview=(ListView)findViewById(R.id.mlist);													// 초기화       
        mylistview.setOnItemClickListener(this.itemClickListener); 
		shinc=new kisa();
        // Closes the screen; no result is returned to the caller.
        backbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			} 
		});														// 초기화 
    }    
	/**
	 * Runs before every display of the screen, including a return from ResearchMemberList, so the
	 * survey is fetched and the local tables rebuilt each time.
	 */
	@Override
	public void onResume() {
		PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;
		SQLiteDatabase db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
		Cursor dbresultquery=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
		// Only the first row of xid_log2 is used. With an empty table the Xidstory_main fields
		// keep whatever values they already had, and the request goes out with that user_id.
		dbresultquery.moveToFirst(); 
	 	if(dbresultquery.getCount()>0)
	 	{
	 		Xidstory_main.xidid=dbresultquery.getString(0);
	 		Xidstory_main.xidpass=dbresultquery.getString(1);
	 		Xidstory_main.xidname=dbresultquery.getString(2);  
	 		Xidstory_main.did=dbresultquery.getString(3);
	 	}
		dbresultquery.close();
		db.close();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras nothing is fetched and the screen stays with its layout defaults.
		if(bundle != null){
			researchnum=bundle.getString("researchnum");
			recvnotice(researchnum);
		}
	    super.onResume();
	}	

	/**
	 * Clearing the static view and adapter references drops their hold on this Activity; it also
	 * makes mylistview null, which stops a late network callback from updating views that belong
	 * to a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		t=null;
		okbutton=null; backbutton=null;
		m_adapter=null; m_orders=null;
		pushtext=null; smstext=null; nocontent=null; notitle=null; contenttime=null; nowritetime=null;
		mylistview=null;
		m_adapterno=null; m_ordersno=null;
		super.onDestroy();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			 {
				 FeedAdapter temp=m_adapter;	
			 }
	};
	   
	/**
	 * Sends the survey request asynchronously and returns at once; all UI and database work
	 * happens later in the handler's callbacks on the main thread. get_internet returns true when
	 * there is no connection, so in that case nothing is sent and the user has already seen a
	 * toast.
	 */
	public void recvnotice(String arg4){	 
		if(get_internet()){     
	     	   return;
	   	}   
		// The endpoint is the researchurl string resource with "aresearchresult" appended.
		String url=getResources().getString(R.string.researchurl)+"aresearchresult";
		String xid=Xidstory_main.xidid;  
		// The request body is wrapped one level deep, for example
		// {"xidps":{"user_id":"abc","researchnum":"12"}}, and the reply is expected in the same
		// "xidps" wrapper.
		JSONObject jsonparam=new JSONObject();
		JSONObject jsonparam1=new JSONObject(); 
		String name="";
		try 
		{
			jsonparam.put("user_id",xid);
			jsonparam.put("researchnum",arg4);
			jsonparam1.put("xidps",jsonparam);
		}
		catch(JSONException e)
		{
			Log.e("error12",e.getMessage());
		}
		Log.e("URL",url);
		Log.e("보낸값",jsonparam1.toString());
		// If encryption throws, name stays the empty string and the post is still sent with an
		// empty "param" value.
		try {
			name=shinc.sencrypt(jsonparam1.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The whole encrypted JSON travels as the single form field "param".
		RequestParams params1 = new RequestParams();
		params1.put("param", name);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url,params1, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				Log.e("shin", "FINISH");
			}

			// Expects a decrypted reply shaped like {"xidps":{"status":"200","resultList":[...]}}.
			// Any status other than the string "200" falls through without a message, and any JSON
			// error is only logged.
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// onDestroy nulls mylistview, so a reply that arrives after the screen closed is
				// ignored here before anything is decrypted.
				if(mylistview==null) return;
				String responseData="";
				try {
					if(responseBody!=null)
						responseData=shinc.sdecryptutf(new String(responseBody));
				} catch (UnsupportedEncodingException e) {
					Log.e("error13",e.getMessage());
				}
				// An empty reply shows the generic message; the parse below then throws
				// JSONException on the empty string, which the outer catch logs, so no further
				// work is done.
				if(responseData.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("ps", responseData);
				try {
					JSONObject responseJson = new JSONObject(responseData);
					responseJson =responseJson.getJSONObject("xidps");
					String success = responseJson.getString("status").toString();  
					if (success.equals("200")) 
					{
							JSONArray temp2=null;
							int arraylen;
							temp2 = responseJson.getJSONArray("resultList");
							arraylen=temp2.length();
							// The header shows only the first survey entry; with an empty
							// resultList the header views keep their previous text.
							if(arraylen!=0)
							{
								nocontent.setText(temp2.getJSONObject(0).getString("subject"));
								contenttime.setText("작성일자: "+temp2.getJSONObject(0).getString("regdate"));
								// Renders as, for example, "총인원 : 30명   응답인원 : 12명", built from
								// all_users and response_count of the first entry.
								smstext.setText("총인원 : "+temp2.getJSONObject(0).getString("all_users")+"명"+"   "+"응답인원 : "+temp2.getJSONObject(0).getString("response_count")+"명");
							}
	            	//테이블 삭제 후 재생성
					        SQLiteDatabase db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
							// Dropping and recreating the three tables means they hold only the
							// rows of this reply; nothing from an earlier visit survives.
							db.execSQL("drop table if exists psresearchre1");
							db.execSQL("drop table if exists psresearchqu1");
							db.execSQL("drop table if exists psresearchan1");
							String dbName="CREATE TABLE if not exists psresearchre1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)";
							db.execSQL(dbName);
							dbName="CREATE TABLE if not exists psresearchqu1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)";
							db.execSQL(dbName);
							dbName="CREATE TABLE if not exists psresearchan1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)";
							db.execSQL(dbName);
				              JSONArray jArray;
			          	  	  jArray = responseJson.getJSONArray("resultList");
			          	  	  arraylen=jArray.length();
			          		  String query;  
			          		  Object[] queryArgs;
			          		  for(int i=0;i<arraylen;i++)
			          		  {
			          			// Because the table was just emptied, this lookup only finds rows
			          			// inserted earlier in this same loop, so a survey entry repeated
			          			// in resultList with the same researchnum, sugang_year and
			          			// sugang_semester is stored once.
			          			Cursor dbcursortmp=db.rawQuery("select * from psresearchre1 where researchnum=? and sugang_year=? and sugang_semester=?",new String[]{jArray.getJSONObject(i).getString("researchnum"),jArray.getJSONObject(i).getString("sugang_year"),jArray.getJSONObject(i).getString("sugang_semester")});
			          			dbcursortmp.moveToFirst();
			          			if(dbcursortmp.getCount()==0)
			          			{
			          				// Both are reset before each attempt so a failure in building
			          				// the arguments cannot reuse the previous entry's query or
			          				// values.
			          				query=null;
			          				queryArgs=null;
			  						try
			  						{	
			  							queryArgs=new Object[]{
									      		jArray.getJSONObject(i).getString("sugang_year"),
									      		jArray.getJSONObject(i).getString("sugang_semester"),
										      	jArray.getJSONObject(i).getString("researchnum"),
			  									jArray.getJSONObject(i).getString("regdate"),
										      	jArray.getJSONObject(i).getString("subject"),
										      	jArray.getJSONObject(i).getString("user_id"),
										      	jArray.getJSONObject(i).getString("state"),
		          								jArray.getJSONObject(i).getString("deadline"),
										      	jArray.getJSONObject(i).getString("all_users")};
			  							query=
									      		"insert into psresearchre1(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values(?,?,?,?,?,?,?,?,?,'0')";
									 }
									 catch(Exception e)
									 {
										Log.e("error14",e.getMessage()); 
									 }
									// queryArgs holds nine values for the nine placeholders. The
									// tenth column is filled by the constant in the SQL. An entry
									// that lacks a field leaves it null and is not stored.
									if(queryArgs!=null) {
										Log.e("111",query); 	
										db.execSQL(query,queryArgs);
									}
			          			}
			          			dbcursortmp.close();
							//Question 테이블
				          		  JSONArray jArrayq;
				          	  	  // Each survey entry carries its own questionlist; a missing
				          	  	  // questionlist throws JSONException and abandons the rest of the
				          	  	  // reply.
				          	  	  jArrayq = jArray.getJSONObject(i).getJSONArray("questionlist");
				          	  	  int arraylenq=jArrayq.length();
				          		  query=null;
					          	  // A new list is made for every survey entry, so after the outer
					          	  // loop m_orders holds only the questions of the last entry in
					          	  // resultList.
					          	  m_orders=new ArrayList<ResearchQFeed>(1);      
								  if(m_orders !=null)m_orders.clear();
									
								  ArrayList<ResearchAFeed> m_nView = null;
				          		  for(int j=0;j<arraylenq;j++)
				          		  {
				          			// Questions are keyed by researchnum and questionnum; a
				          			// repeated pair inside this reply is inserted once.
				          			Cursor dbcursortmpq=db.rawQuery("select * from psresearchqu1 where researchnum=? and questionnum=?",new String[]{jArrayq.getJSONObject(j).getString("researchnum"),jArrayq.getJSONObject(j).getString("questionnum")});
				          			dbcursortmpq.moveToFirst();
				          			if(dbcursortmpq.getCount()==0)
				          			{
				          				query=null;
				          				queryArgs=null;
				  						try
				  						{
				  							queryArgs=new Object[]{
											      	jArrayq.getJSONObject(j).getString("researchnum"),
								  					jArrayq.getJSONObject(j).getString("questionnum"),
											      	jArrayq.getJSONObject(j).getString("question"),
											      	jArrayq.getJSONObject(j).getString("etc"),
											      	jArrayq.getJSONObject(j).getString("etc_question")};
				  							query=
										      		"insert into psresearchqu1(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
										 }
										 catch(Exception e)
										 {
											Log.e("error14",e.getMessage()); 
										 }
										if(queryArgs!=null) {
											db.execSQL(query,queryArgs);
											Log.e("222",query); 
										}
				          			}
				          			dbcursortmpq.close();
				          			//Answer 테이블				          		  
				          			JSONArray jArraya;
					          	  	jArraya = jArrayq.getJSONObject(j).getJSONArray("answerlist");
					          	  	int arraylena=jArraya.length();
					          	  	// A fresh answer list per question, handed to that question's
					          	  	// ResearchQFeed below, so questions never share answer lists.
					          	  	m_nView= new ArrayList<ResearchAFeed>(1);
					          		for(int k=0;k<arraylena;k++)
					          		{
					          			// Answers are keyed by researchnum, questionnum and
					          			// answernum. A duplicate triple is not inserted again, yet
					          			// the add below still runs for it, so the on-screen list
					          			// can hold an answer twice while the table holds it once.
					          			Cursor dbcursortmpa=db.rawQuery("select * from psresearchan1 where researchnum=? and questionnum=? and answernum=?",new String[]{jArraya.getJSONObject(k).getString("researchnum"),jArraya.getJSONObject(k).getString("questionnum"),jArraya.getJSONObject(k).getString("answernum")});
					          			dbcursortmpa.moveToFirst();
					          			if(dbcursortmpa.getCount()==0)
				          				{
				          					query=null;
				          					queryArgs=null;
				  							try
				  							{
				  								queryArgs=new Object[]{
												      		jArraya.getJSONObject(k).getString("researchnum"),
												      		jArraya.getJSONObject(k).getString("questionnum"),
												      		jArraya.getJSONObject(k).getString("answernum"),
												      		jArraya.getJSONObject(k).getString("answer"),
												      		jArraya.getJSONObject(k).getString("image"),
												      		jArraya.getJSONObject(k).getString("result_count")};
				  								query=
												      		"insert into psresearchan1(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,?)";
											 }
											 catch(Exception e)
											 {
												Log.e("error14",e.getMessage()); 
											 }
								 			if(queryArgs!=null) {
								 				db.execSQL(query,queryArgs);
												Log.e("333",query); 
								 			}
					          			}
				          				dbcursortmpa.close();
				          				// Built from the JSON, not read back from the table, so
				          				// the display reflects the reply even where an insert was
				          				// skipped.
				          				m_nView.add(new ResearchAFeed(jArraya.getJSONObject(k).getString("researchnum"),jArraya.getJSONObject(k).getString("questionnum"),jArraya.getJSONObject(k).getString("answernum"),jArraya.getJSONObject(k).getString("answer"),jArraya.getJSONObject(k).getString("image"),jArraya.getJSONObject(k).getString("result_count")));
				          			}								//Answer반복문종료		
				          		// The question is appended after all its answers are collected;
				          		// with answers ["Yes","No"] it carries a two-item list and
				          		// FeedAdapter shows two rows.
				          		m_orders.add(new ResearchQFeed(jArrayq.getJSONObject(j).getString("researchnum"),jArrayq.getJSONObject(j).getString("questionnum"),jArrayq.getJSONObject(j).getString("question"),jArrayq.getJSONObject(j).getString("etc"),jArrayq.getJSONObject(j).getString("etc_question"),m_nView));
				          		}												//Question반복문종료
			          		}												//부모+Question반복문종료
							db.close();		
							// When resultList is empty the loop never assigns m_orders, so it
							// keeps a list from an earlier reply, or becomes an empty list if
							// there was none.
							if(m_orders==null) m_orders=new ArrayList<ResearchQFeed>(1);
							// A new adapter over m_orders replaces any earlier one each time a
							// successful reply arrives.
							m_adapter = new FeedAdapter(getApplicationContext(),R.layout.researchview, m_orders);
							mylistview.setDividerHeight(1);	
							mylistview.setAdapter(m_adapter);
							m_adapter.notifyDataSetChanged();
					} 
				} catch (JSONException e) { 
					Log.e("shin",e.getMessage()); 
				}
			} 
			// Any HTTP or network failure shows the generic message and closes the screen.
			@Override 
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) { 
					toastshow(getText(R.string.all_message1).toString());			 
					finish();
			}
		});
	}
	// 네트워크(모바일/와이파이) 미연결 시 true
	public boolean get_internet(){
		// Checks the mobile network first: if its info and state exist, the result is true only
		// when neither mobile nor wifi is CONNECTED. Without mobile info, wifi alone decides. Any
		// exception, such as getNetworkInfo returning null for a type the device lacks, yields
		// false, so the request is still attempted.
		try {
			ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
			{
				if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=NetworkInfo.State.CONNECTED && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!=NetworkInfo.State.CONNECTED)
				{
					// The toast is shown here, so callers only need to return on true.
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
				return false;
			}
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
			{
				return false;
			}
			toastshow(getText(R.string.chmsg_str4).toString());
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	/**
	 * One survey question as shown by FeedAdapter, holding the answers that belong to it in the
	 * order the server sent them.
	 */
	class ResearchQFeed
	{
		private String researchnum;
		private String questionnum;
		private String question;
		private String etc;
		private String etc_question;
		private ArrayList<ResearchAFeed> answer;
		private int chkanswer;	//답변 확인용
		
		/**
		 * The answer list is stored by reference, so later changes to it appear in this question;
		 * chkanswer always starts at 0.
		 */
		public ResearchQFeed(String arg_researchnum,String arg_questionnum,String arg_question,String arg_etc,String arg_etc_question,ArrayList<ResearchAFeed> arg_answer){
			this.researchnum=arg_researchnum;
			this.questionnum=arg_questionnum;
			this.question=arg_question;
			this.etc=arg_etc;
			this.etc_question=arg_etc_question;
			this.answer=arg_answer;
			chkanswer=0;
		}
		public String getresearchnum() {
			return researchnum;
		}
		public String getquestionnum() {
			return questionnum;
		}
		public String getquestion() {
			return question;
		}
		public String getetc() {
			return etc;
		}
		public String getetc_question() {
			return etc_question;
		}
		/**
		 * FeedAdapter uses the size of this list to decide how many answer rows to show and
		 * indexes into it in the row click handlers.
		 */
		public ArrayList<ResearchAFeed> getanswer(){
			return answer;
		}
		public int getchkanswer() {	
			return chkanswer;
		}
		public void setresearchnum(String arg_researchnum) {
			this.researchnum=arg_researchnum;
		}
		public void setquestionnum(String arg_questionnum) {
			this.questionnum=arg_questionnum;
		}
		public void setquestion(String arg_question) {
			this.question=arg_question;
		}
		public void setetc(String arg_etc) {
			this.etc=arg_etc;
		}
		public void setetc_question(String arg_etc_question) {
			this.etc_question=arg_etc_question;
		}
		public void setnanswer(ArrayList<ResearchAFeed> arg_answer){
			this.answer=arg_answer;
		}
		public void setchkanswer(int arg_chkanswer) {
			this.chkanswer=arg_chkanswer;
		}
	}

	/**
	 * One answer option of a question together with its result_count, which FeedAdapter shows next
	 * to the answer text.
	 */
	class ResearchAFeed
	{
		private String researchnum;
		private String questionnum;
		private String answernum;
		private String answer;
		private String image;
		private String result_count;
		/**
		 * Takes questionnum before answernum; the recvnotice caller passes them in that same order
		 * from the JSON fields.
		 */
		public ResearchAFeed(String arg_researchnum,String arg_questionnum,String arg_answernum,String arg_answer,String arg_image,String arg_result_count){
			this.researchnum=arg_researchnum;
			this.answernum=arg_answernum;
			this.questionnum=arg_questionnum;
			this.answer=arg_answer;
			this.image=arg_image;
			this.result_count=arg_result_count;
		}
		public String getresearchnum() {
			return researchnum;
		}
		public String getquestionnum() {
			return questionnum;
		}
		public String getanswernum() {
			return answernum;
		}
		/**
		 * Returns the answer text; the extra "a" in the name keeps it apart from nothing else, so
		 * callers must use this exact name.
		 */
		public String getaanswer() {
			return answer;
		}
		public String getimage() {
			return image;
		}
		public String getresult_count() {
			return result_count;
		}
		public void setresearchnum(String arg_researchnum) {
			this.researchnum=arg_researchnum;
		}
		public void setquestionnum(String arg_questionnum) {
			this.questionnum=arg_questionnum;
		}
		public void setanswernum(String arg_answernum) {
			this.answernum=arg_answernum;
		}
		public void setaanswer(String arg_answer) {
			this.answer=arg_answer;
		}
		public void setimage(String arg_image) {
			this.image=arg_image;
		}
		public void setresult_count(String arg_result_count) {
			this.result_count=arg_result_count;
		}
	}

	/**
	 * Renders each ResearchQFeed as one researchview2 row with a question text and eleven fixed
	 * slots of answer views, of which the first ten can be filled.
	 */
	private class FeedAdapter extends ArrayAdapter<ResearchQFeed> { 
		 
	   	private ArrayList<ResearchQFeed> items;  
	    /**
	     * getView below inflates researchview2 itself, so the layout passed here is not what list
	     * rows use.
	     */
	    public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> objects) { 
	    	super(context, textViewResourceId, objects); 
	    	this.items = objects;    
	    } 
	     
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) { 
	    	View v = convertView;
   		
	    	// A recycled row is reused as is; every visibility and listener is set again below, so
	    	// nothing from the row's previous question stays visible.
	    	if (v == null) 
	    	{
   			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE ); 
   			v = vi.inflate(R.layout.researchview2, null); 
        }
        // items is the same list object as m_orders when created from recvnotice, so positions
        // match the question order of the reply.
        ResearchQFeed p = items.get(position); 
        if(p!=null){ 
        	TextView et1_qrement1;
     	    EditText et2_qrement1;
     	    LinearLayout la1;
     	    LinearLayout la2;
     	    
     	    LinearLayout la001;
     	    LinearLayout la002;
     	    LinearLayout la003;
     	    LinearLayout la004;
     	    LinearLayout la005;
     	    LinearLayout la006;
     	    LinearLayout la007;
     	    LinearLayout la008;
     	    LinearLayout la009;
     	    LinearLayout la010;
     	    LinearLayout la011;
     	    TextView tec001;
     	    TextView tec002;
     	    TextView tec003;
     	    TextView tec004;
     	    TextView tec005;
     	    TextView tec006;
     	    TextView tec007;
     	    TextView tec008;
     	    TextView tec009;
     	    TextView tec010;
     	    TextView tec011;
     	    
     	    TextView idt001;
     	    TextView idt002;
     	    TextView idt003;
     	    TextView idt004;
     	    TextView idt005;
     	    TextView idt006;
     	    TextView idt007;
     	    TextView idt008;
     	    TextView idt009;
     	    TextView idt010;
     	    TextView idt011;
     	    	     	    
     	    // The question text is set before any answer slot is touched, so even a question with
     	    // no answers shows its text.
     	    et1_qrement1=(TextView) v.findViewById(R.id.question);
     	    et1_qrement1.setText(p.getquestion());
     	    // The three ids per slot form parallel groups: exl1..exl11 hold the answer text and
     	    // take the clicks, sai001..sai011 hold the counts, and idtext/secheck are the text
     	    // views inside them.
     	    et2_qrement1=(EditText) v.findViewById(R.id.exe11);
     	    la1=(LinearLayout) v.findViewById(R.id.exl1);
     	    la2=(LinearLayout) v.findViewById(R.id.exl2);
     	    LinearLayout la3=(LinearLayout) v.findViewById(R.id.exl3);
     	    LinearLayout la4=(LinearLayout) v.findViewById(R.id.exl4);
     	    LinearLayout la5=(LinearLayout) v.findViewById(R.id.exl5);
     	    LinearLayout la6=(LinearLayout) v.findViewById(R.id.exl6);
     	    LinearLayout la7=(LinearLayout) v.findViewById(R.id.exl7);
     	    LinearLayout la8=(LinearLayout) v.findViewById(R.id.exl8);
     	    LinearLayout la9=(LinearLayout) v.findViewById(R.id.exl9);
     	    LinearLayout la10=(LinearLayout) v.findViewById(R.id.exl10);
     	    LinearLayout la11=(LinearLayout) v.findViewById(R.id.exl11);

     	    la001=(LinearLayout) v.findViewById(R.id.sai001);
     	    la002=(LinearLayout) v.findViewById(R.id.sai002);
     	    la003=(LinearLayout) v.findViewById(R.id.sai003);
     	    la004=(LinearLayout) v.findViewById(R.id.sai004);
     	    la005=(LinearLayout) v.findViewById(R.id.sai005);
     	    la006=(LinearLayout) v.findViewById(R.id.sai006);
     	    la007=(LinearLayout) v.findViewById(R.id.sai007);
     	    la008=(LinearLayout) v.findViewById(R.id.sai008);
     	    la009=(LinearLayout) v.findViewById(R.id.sai009);
     	    la010=(LinearLayout) v.findViewById(R.id.sai010);
     	    la011=(LinearLayout) v.findViewById(R.id.sai011);
     	    tec001=(TextView) v.findViewById(R.id.secheck1);
     	    tec002=(TextView) v.findViewById(R.id.secheck2);
     	    tec003=(TextView) v.findViewById(R.id.secheck3);
     	    tec004=(TextView) v.findViewById(R.id.secheck4);
     	    tec005=(TextView) v.findViewById(R.id.secheck5);
     	    tec006=(TextView) v.findViewById(R.id.secheck6);
     	    tec007=(TextView) v.findViewById(R.id.secheck7);
     	    tec008=(TextView) v.findViewById(R.id.secheck8);
     	    tec009=(TextView) v.findViewById(R.id.secheck9);
     	    tec010=(TextView) v.findViewById(R.id.secheck10);
     	    tec011=(TextView) v.findViewById(R.id.secheck11);

     	    idt001=(TextView) v.findViewById(R.id.idtext1);
     	    idt002=(TextView) v.findViewById(R.id.idtext2);
     	    idt003=(TextView) v.findViewById(R.id.idtext3);
     	    idt004=(TextView) v.findViewById(R.id.idtext4);
     	    idt005=(TextView) v.findViewById(R.id.idtext5);
     	    idt006=(TextView) v.findViewById(R.id.idtext6);
     	    idt007=(TextView) v.findViewById(R.id.idtext7);
     	    idt008=(TextView) v.findViewById(R.id.idtext8);
     	    idt009=(TextView) v.findViewById(R.id.idtext9);
     	    idt010=(TextView) v.findViewById(R.id.idtext10);
     	    idt011=(TextView) v.findViewById(R.id.idtext11);

     	    // Every slot starts hidden; the switch below reveals exactly as many as there are
     	    // answers, which is what clears stale slots in a recycled row.
     	    la001.setVisibility(View.GONE);
     	    la002.setVisibility(View.GONE);
     	    la003.setVisibility(View.GONE);
     	    la004.setVisibility(View.GONE);
     	    la005.setVisibility(View.GONE);
     	    la006.setVisibility(View.GONE);
     	    la007.setVisibility(View.GONE);
     	    la008.setVisibility(View.GONE);
     	    la009.setVisibility(View.GONE);
     	    la010.setVisibility(View.GONE);
     	    la011.setVisibility(View.GONE); 
     	                  
     	    la1.setVisibility(View.GONE);
     	    la2.setVisibility(View.GONE);
     	    la3.setVisibility(View.GONE);
     	    la4.setVisibility(View.GONE);
     	    la5.setVisibility(View.GONE);
     	    la6.setVisibility(View.GONE);
     	    la7.setVisibility(View.GONE);
     	    la8.setVisibility(View.GONE);
     	    la9.setVisibility(View.GONE);
     	    la10.setVisibility(View.GONE);
     	    la11.setVisibility(View.GONE);
     	   // Captured as final so each click handler reads the answers of the question bound now,
     	   // not of whatever question the recycled row showed before.
     	   final ArrayList<ResearchAFeed> answers=p.getanswer();  
   	    	// Handlers are set on every bind, replacing the previous ones. A slot is clickable
   	    	// only while visible, and the switch shows slot n only when there are at least n
   	    	// answers, so answers.get(n-1) is in range whenever a click arrives.
   	    	la1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Passes the three keys of the chosen answer so ResearchMemberList can look up
					// who picked it.
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(0).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(0).getquestionnum());
					intent.putExtra("answernum", answers.get(0).getanswernum());
					
					startActivity(intent);
		      	}
		      }); 
   	    	la2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(1).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(1).getquestionnum());
					intent.putExtra("answernum", answers.get(1).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(2).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(2).getquestionnum());
					intent.putExtra("answernum", answers.get(2).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la4.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(3).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(3).getquestionnum());
					intent.putExtra("answernum", answers.get(3).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la5.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(4).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(4).getquestionnum());
					intent.putExtra("answernum", answers.get(4).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la6.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(5).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(5).getquestionnum());
					intent.putExtra("answernum", answers.get(5).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la7.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(6).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(6).getquestionnum());
					intent.putExtra("answernum", answers.get(6).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la8.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(7).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(7).getquestionnum());
					intent.putExtra("answernum", answers.get(7).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la9.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(8).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(8).getquestionnum());
					intent.putExtra("answernum", answers.get(8).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
   	    	la10.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ResearchMemberList.class);
					intent.putExtra("researchnum", answers.get(9).getresearchnum());		//식별번호
					intent.putExtra("questionnum", answers.get(9).getquestionnum());
					intent.putExtra("answernum", answers.get(9).getanswernum());
					
					startActivity(intent);
		      	}
		      });   
     	    Log.e("count",Integer.toString(answers.size()));
     	   // Shows one slot per answer for counts 1 through 10. A question with zero answers, or
     	   // with more than ten, matches no case and keeps every slot hidden.
     	   switch(answers.size())
     	   {
     	   // For one answer only the first text and count slots appear, e.g. idtext1 "Yes" and
     	   // secheck1 "7 명".
     	   case 1:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
      	      la001.setVisibility(View.VISIBLE);
       		  break;     		  
     	   case 2:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
       		  la001.setVisibility(View.VISIBLE);
       		  la002.setVisibility(View.VISIBLE);
       		  break;     		  
     	   // Three answers show slots 1 to 3; each count is the raw result_count string followed
     	   // by " 명".
     	   case 3:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
       		  break;     		   
     	   case 4:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
    		  la4.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt004.setText(answers.get(3).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		  tec004.setText(answers.get(3).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
     		 la004.setVisibility(View.VISIBLE);
       		  break;     
     	   case 5:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
    		  la4.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt004.setText(answers.get(3).getaanswer());	
    		  la5.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt005.setText(answers.get(4).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		  tec004.setText(answers.get(3).getresult_count()+" 명");
     		  tec005.setText(answers.get(4).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
     		 la004.setVisibility(View.VISIBLE);
     		 la005.setVisibility(View.VISIBLE);
       		  break;   
     	   case 6:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
    		  la4.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt004.setText(answers.get(3).getaanswer());	
    		  la5.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt005.setText(answers.get(4).getaanswer());	
    		  la6.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt006.setText(answers.get(5).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		  tec004.setText(answers.get(3).getresult_count()+" 명");
     		  tec005.setText(answers.get(4).getresult_count()+" 명");
     		  tec006.setText(answers.get(5).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
     		 la004.setVisibility(View.VISIBLE);
     		 la005.setVisibility(View.VISIBLE);
     		 la006.setVisibility(View.VISIBLE);
       		  break;  
     	   case 7:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
    		  la4.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt004.setText(answers.get(3).getaanswer());	
    		  la5.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt005.setText(answers.get(4).getaanswer());	
    		  la6.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt006.setText(answers.get(5).getaanswer());	
    		  la7.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt007.setText(answers.get(6).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		  tec004.setText(answers.get(3).getresult_count()+" 명");
     		  tec005.setText(answers.get(4).getresult_count()+" 명");
     		  tec006.setText(answers.get(5).getresult_count()+" 명");
     		  tec007.setText(answers.get(6).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
     		 la004.setVisibility(View.VISIBLE);
     		 la005.setVisibility(View.VISIBLE);
     		 la006.setVisibility(View.VISIBLE);
     		 la007.setVisibility(View.VISIBLE);
       		  break;  
     	   case 8:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
    		  la4.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt004.setText(answers.get(3).getaanswer());	
    		  la5.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt005.setText(answers.get(4).getaanswer());	
    		  la6.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt006.setText(answers.get(5).getaanswer());	
    		  la7.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt007.setText(answers.get(6).getaanswer());	
    		  la8.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt008.setText(answers.get(7).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		  tec004.setText(answers.get(3).getresult_count()+" 명");
     		  tec005.setText(answers.get(4).getresult_count()+" 명");
     		  tec006.setText(answers.get(5).getresult_count()+" 명");
     		  tec007.setText(answers.get(6).getresult_count()+" 명");
     		  tec008.setText(answers.get(7).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
     		 la004.setVisibility(View.VISIBLE);
     		 la005.setVisibility(View.VISIBLE);
     		 la006.setVisibility(View.VISIBLE);
     		 la007.setVisibility(View.VISIBLE);
     		 la008.setVisibility(View.VISIBLE);
       		  break;  
     	   case 9:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
    		  la4.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt004.setText(answers.get(3).getaanswer());	
    		  la5.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt005.setText(answers.get(4).getaanswer());	
    		  la6.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt006.setText(answers.get(5).getaanswer());	
    		  la7.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt007.setText(answers.get(6).getaanswer());	
    		  la8.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt008.setText(answers.get(7).getaanswer());	
    		  la9.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt009.setText(answers.get(8).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		  tec004.setText(answers.get(3).getresult_count()+" 명");
     		  tec005.setText(answers.get(4).getresult_count()+" 명");
     		  tec006.setText(answers.get(5).getresult_count()+" 명");
     		  tec007.setText(answers.get(6).getresult_count()+" 명");
     		  tec008.setText(answers.get(7).getresult_count()+" 명");
     		  tec009.setText(answers.get(8).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
     		 la004.setVisibility(View.VISIBLE);
     		 la005.setVisibility(View.VISIBLE);
     		 la006.setVisibility(View.VISIBLE);
     		 la007.setVisibility(View.VISIBLE);
     		 la008.setVisibility(View.VISIBLE);
     		 la009.setVisibility(View.VISIBLE);
       		  break;  
     	   // Ten answers fill every slot that has a click handler; slot 11 has views but is never
     	   // shown.
     	   case 10:
     		  la1.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt001.setText(answers.get(0).getaanswer());
     		  la2.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt002.setText(answers.get(1).getaanswer());	
    		  la3.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt003.setText(answers.get(2).getaanswer());	
    		  la4.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt004.setText(answers.get(3).getaanswer());	
    		  la5.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt005.setText(answers.get(4).getaanswer());	
    		  la6.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt006.setText(answers.get(5).getaanswer());	
    		  la7.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt007.setText(answers.get(6).getaanswer());	
    		  la8.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt008.setText(answers.get(7).getaanswer());	
    		  la9.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt009.setText(answers.get(8).getaanswer());	
    		  la10.setVisibility(View.VISIBLE);// 설문정답(객관식)
    		  idt010.setText(answers.get(9).getaanswer());	
     		  tec001.setText(answers.get(0).getresult_count()+" 명");
     		  tec002.setText(answers.get(1).getresult_count()+" 명");
     		  tec003.setText(answers.get(2).getresult_count()+" 명");
     		  tec004.setText(answers.get(3).getresult_count()+" 명");
     		  tec005.setText(answers.get(4).getresult_count()+" 명");
     		  tec006.setText(answers.get(5).getresult_count()+" 명");
     		  tec007.setText(answers.get(6).getresult_count()+" 명");
     		  tec008.setText(answers.get(7).getresult_count()+" 명");
     		  tec009.setText(answers.get(8).getresult_count()+" 명");
     		  tec010.setText(answers.get(9).getresult_count()+" 명");
     		 la001.setVisibility(View.VISIBLE);
     		 la002.setVisibility(View.VISIBLE);
     		 la003.setVisibility(View.VISIBLE);
     		 la004.setVisibility(View.VISIBLE);
     		 la005.setVisibility(View.VISIBLE);
     		 la006.setVisibility(View.VISIBLE);
     		 la007.setVisibility(View.VISIBLE);
     		 la008.setVisibility(View.VISIBLE);
     		 la009.setVisibility(View.VISIBLE);
     		 la010.setVisibility(View.VISIBLE);
       		  break;  
       		  
     	   }  
           }      
        // The row is returned whether or not the item was null; a null item leaves the row as
        // inflated or as last bound.
        return v; 
	   }
     
    }   
    /**
     * Shows the nofeeditem layout for each hgrouptab1new.Feed without binding any data to it.
     */
    private class NoFeedAdapter extends ArrayAdapter<hgrouptab1new.Feed> { 
        
	    /**
	     * Kept only so the adapter's own list is at hand; getView does not read it.
	     */
	    private ArrayList<hgrouptab1new.Feed> items;  
	    public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<hgrouptab1new.Feed> objects) { 
	    	super(context, textViewResourceId, objects); 
	    	this.items = objects; 
	    } 
	    
	    /**
	     * Each row is the nofeeditem layout, inflated once and reused unchanged when recycled.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) { 
	    	View v = convertView; 
	     
	    	if (v == null) { 
	    		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE ); 
	    		v = vi.inflate(R.layout.nofeeditem, null); 
	    	}  	   
	    	return v; 
		}
	 
	}  

}
