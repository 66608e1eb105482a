/*
 * Shows the results of one survey: its title, creation date, head counts, and each question with
 * how many people picked each answer. Each time the screen resumes, onResume copies the stored
 * login row into Xidstory_main and then calls recvnotice. recvnotice encrypts a request holding
 * the user id and the survey number taken from the launching Intent, and posts it. On a status
 * "200" reply it fills the header views, rebuilds three local SQLite tables from the reply, and
 * builds ResearchQFeed items that each carry a list of ResearchAFeed items. FeedAdapter renders
 * one row per question and shows up to ten answer rows. Tapping an answer row opens
 * ResearchMemberList for that answer.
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

/*
 * 설문 답변 결과 
 */
public class SResearchViewsang extends Activity {
	/**
	 * UI fields here are static, so they are shared by every instance of this activity. They are
	 * re-bound on each onCreate, so they always point at the views of the instance created most
	 * recently.
	 */
	static Button backbutton;
	static Button okbutton;
	/**
	 * A single Toast kept across calls. toastshow reuses it, so a new message replaces the one on
	 * screen instead of queueing behind it.
	 */
	static Toast t;
	//-------------------------------
	static ListView mylistview;
	static NoFeedAdapter m_adapterno;
	/**
	 * Adapter for the question list. It is replaced with a new FeedAdapter on each successful
	 * reply, not updated in place.
	 */
	static FeedAdapter m_adapter;
	/**
	 * Question items passed to FeedAdapter. They are rebuilt from scratch in onSuccess before the
	 * adapter is created.
	 */
	static ArrayList<ResearchQFeed> m_orders;
	static ArrayList<hgrouptab1new.Feed> m_ordersno;
	static TextView notitle;
	/**
	 * Receives the "총인원 : N명   응답인원 : M명" line, built from the first resultList entry.
	 */
	static TextView smstext;
	static TextView pushtext;
	/**
	 * Bound to R.id.contenttext in onCreate, and given the survey subject from the reply.
	 */
	static TextView nocontent;
	static TextView contenttime;
	static TextView nowritetime;
	static String notice_content;
	static String wtime;
	static String subject;
	/**
	 * Survey number read from the launching Intent's "researchnum" extra in onResume. It is also
	 * passed to recvnotice as an argument of the same name.
	 */
	static String researchnum;
	/**
	 * shinc 서비스 암복호화 처리를 위한 클래스 선언
	 */
	kisa shinc;
	//-----
	static String gl_name;
	
	/**
	 * Creates the Toast on the first call, with the application context. Later calls only swap its
	 * text, and every call shows it. Example: two calls in quick succession leave only the second
	 * message visible.
	 */
	public void toastshow(String message) {
		 if(t==null) {
			 t=Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT);
		 }
		 else {
				t.setText(message);
		 }
		 t.show();
	}

	/**
	 * Inflates the layout and binds the views. It does not load any data; recvnotice is called
	 * from onResume, which runs after onCreate and again on every return to this screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sresearchnewsang);

		// Window insets are applied only on Android 10 and above, because Insets.toPlatformInsets
		// returns android.graphics.Insets, which exists only from that level. Older devices keep
		// the layout's own padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
						Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
						// Pads the root by the system bar sizes so content is not drawn under the
						// status or navigation bars. Returning the insets unconsumed lets child
						// views see them too.
						v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
						return insets;
					});
		}
		// These lookups must follow setContentView; otherwise findViewById returns null and the
		// later setText calls in onSuccess would fail.
		backbutton = (Button)findViewById(R.id.backbutton);
		smstext   = (TextView)findViewById(R.id.smstext);
		pushtext  = (TextView)findViewById(R.id.pushtext);
		nocontent = (TextView)findViewById(R.id.contenttext);
		contenttime = (TextView)findViewById(R.id.contenttime);
		mylistview = (ListView)findViewById(R.id.mlist);
		// The listener does nothing. Answer taps are handled by per-row listeners set inside
		// FeedAdapter.getView.
		mylistview.setOnItemClickListener(this.itemClickListener);
		
		/**
		* shinc 선언
		*/
		shinc=new kisa();
		//-----------------------
	
		backbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen and returns to whatever launched it. No result is set.
				finish();
			}
		});

	}//--------------------------------
	
//----------------------------------------------------------------------
	  @Override
	  public void onResume() {
		    //onCreate와는 달리 계속해서 호출된다.
			PersistentCookieStore myCookieStoremain =Xidstory_main.myCookieStoremain;
			// Re-reads the saved login from the xid_menu database each time, so
			// Xidstory_main.xidid is set before recvnotice builds its request. xid_log2 must
			// already exist; rawQuery on a missing table throws.
			SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			// Only the first row is used. Columns 0–3 are copied into Xidstory_main, and the fifth
			// selected column, xid_gubun, is not read.
			Cursor cur =  db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
			cur.moveToFirst();
			// An empty xid_log2 leaves the Xidstory_main fields unchanged. The request then
			// carries whatever user id was already held there.
			if(cur.getCount()>0) {
				   Xidstory_main.xidid=cur.getString(0);
				   Xidstory_main.xidpass=cur.getString(1);
				   Xidstory_main.xidname=cur.getString(2);
				   Xidstory_main.did=cur.getString(3);
			}
			// The cursor and database are closed before the network call. onSuccess opens the same
			// database again on its own.
			cur.close();
			db.close();
			//-----------
			Bundle bun = getIntent().getExtras();
	        // Without extras, nothing is requested, and the list keeps whatever adapter was last
	        // set.
	        if (bun!=null) {
	        	researchnum=bun.getString("researchnum");
	        	// Runs on every resume, so coming back from ResearchMemberList fetches and
	        	// rebuilds the whole result again.
	        	recvnotice(researchnum);
	        } 
		    // Calls the superclass only after the data work has started. recvnotice returns right
		    // after posting, so this is not delayed by the network.
		    super.onResume();
		   }	
//------------------------------------------------------------------------
	public void recvnotice(String researchnum) {
		// get_internet returns true when no connection is found and shows a toast. In that case no
		// request is made and the screen keeps its current contents.
		if(get_internet()) return;
			//----------------------------------
			String type="aresearchresult";
			String myip=getResources().getString(R.string.researchurl);
			// The endpoint is the researchurl string resource with "aresearchresult" appended.
			// Example: a base ending in "/" gives ".../aresearchresult".
			String url=myip+type;
			String does="";
			// The user id comes from the static Xidstory_main.xidid, which onResume has just
			// refreshed from the local database.
			String xid=Xidstory_main.xidid;
				//Json Object 생성
				JSONObject jsonObject1 = new JSONObject();
				// The request body has the shape {"xidps":{"user_id":...,"researchnum":...}}. The
				// reply is read back under the same "xidps" key.
				JSONObject jsonObject2 = new JSONObject();
				try {
						//-------------------------------------
						jsonObject1.put("user_id",xid);
						jsonObject1.put("researchnum",researchnum);
						//--------------------------------------
						jsonObject2.put("xidps",jsonObject1);
				} catch (JSONException e) {
						// A JSONException here is only logged. The request then goes out with
						// whatever fields were already put.
						Log.e("error12", e.getMessage());
				}
				Log.e("URL", url);
				Log.e("보낸값", jsonObject2.toString());
				try {
						// The whole JSON text is encrypted and sent as one form field. If
						// encryption throws, does stays "" and an empty param is posted.
						does=shinc.sencrypt(jsonObject2.toString()); 
				} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
				} 
				RequestParams rp=new RequestParams();
				// Sent as a form post with the single field "param". The server is expected to
				// decrypt it with the same scheme.
				rp.put("param",does);		    //--------------------------------
			    AsyncHttpClient client = new AsyncHttpClient();
			    // A new client is made per call. The handler is created here on the UI thread, so
			    // the library delivers onSuccess, onFailure and onFinish on that thread, which
			    // makes the view updates in onSuccess possible.
			    client.post(url,rp, new AsyncHttpResponseHandler(){
			    	
			    	@Override
			    	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			    		String result="";
			    		// A null body leaves result as "", which takes the empty-result toast path
			    		// below.
			    		if(responseBody!=null) {
			    			try {
			    				// The body is turned into a String with the platform default
			    				// charset and then decrypted. The decrypted text is expected to be
			    				// the JSON reply.
			    				result=shinc.sdecryptutf(new String(responseBody));
							  } catch (UnsupportedEncodingException e) {
								    Log.e("error13", e.getMessage());
							  }
			    		}
			    		// An empty result shows the generic message but does not return. new
			    		// JSONObject("") then throws, and the outer catch logs it, so nothing else
			    		// changes on screen.
			    		if(result.equals("")) {
			    			 toastshow(getText(R.string.all_message1).toString());
			    		}
			    		Log.e("ps", result);
			                try {
			                	 // Expected reply:
			                	 // {"xidps":{"status":"200","resultList":[{...,"questionlist":[{...,"answerlist":[...]}]}]}}.
			                	 // A missing key at any level throws JSONException into the outer
			                	 // catch.
			                	 JSONObject json=new JSONObject(result);
			                	 JSONObject jsonput=json.getJSONObject("xidps");
			                	 String status=jsonput.getString("status").toString();
			                	 // Status is compared as a string. Any value other than "200"
			                	 // skips all view, table and list updates and leaves the screen as
			                	 // it was.
			                	 if(status.equals("200")) {
			                		 // 성공에 따른 후보작업 
			                		JSONArray list=jsonput.getJSONArray("resultList");
			                		// The header views use only the first survey in resultList. An
			                		// empty list leaves them with their previous text, but the
			                		// tables are still rebuilt.
			                		if(list.length()!=0) {
			                			nocontent.setText(list.getJSONObject(0).getString("subject"));
			                			contenttime.setText("작성일자: "+list.getJSONObject(0).getString("regdate"));
			                			// Example: all_users "30" and response_count "12" give
			                			// "총인원 : 30명   응답인원 : 12명".
			                			smstext.setText("총인원 : "+list.getJSONObject(0).getString("all_users")+"명   응답인원 : "+list.getJSONObject(0).getString("response_count")+"명");
			                		}
		                			//--------
			                		SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
			                		// researchnum 와 ,sugang_year ,sugang_semester  핵심 키워드 
			                		db.execSQL("drop table if exists psresearchre1");
			                		// All three tables are dropped and recreated on each
			                		// successful reply. The local copy therefore holds only this
			                		// reply's data, and the duplicate checks below only catch
			                		// repeats within the same reply.
			                		db.execSQL("drop table if exists psresearchqu1");
			                		db.execSQL("drop table if exists psresearchan1");
			                		// sun is an autoincrement key. The other columns mirror the
			                		// JSON field names, so the insert lists below must name the
			                		// same columns.
			                		db.execSQL("CREATE TABLE if not exists psresearchre1"
			  							+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
			                		db.execSQL("CREATE TABLE if not exists psresearchqu1"
			  							+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)");
			                		db.execSQL("CREATE TABLE if not exists psresearchan1"
			  							+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)");
			                		//------------
		                			JSONArray list1=jsonput.getJSONArray("resultList");
		                			// The outer loop walks every survey in resultList. It reads
		                			// the same array as list, under the name list1.
		                			int count=list1.length();
		                			// m_orders is also reassigned for each survey inside the loop.
		                			// Only the questions of the last survey in resultList reach
		                			// the adapter.
		                			m_orders = new ArrayList<ResearchQFeed>(1);
			                		for(int icount=0;icount<count;icount++) {
			                			// The lookup key is researchnum, sugang_year and
			                			// sugang_semester. Example: two resultList entries with
			                			// the same three values insert only the first.
			                			Cursor cursor1 = db.rawQuery("select * from psresearchre1 where researchnum=? and "
			                					+ "sugang_year=? and sugang_semester=?",
			                					new String[] {list1.getJSONObject(icount).getString("researchnum"),
			                							list1.getJSONObject(icount).getString("sugang_year"),
			                							list1.getJSONObject(icount).getString("sugang_semester")});
			                			cursor1.moveToFirst();
							    		// Insert only when no row with this key exists. The cursor
							    		// is closed whether or not a row was inserted.
							    		if(cursor1.getCount()==0) {
							    			String query=null;
							    			Object[] bindArgs=null;
							    			try {
							    				// bindArgs is set only once every getString
							    				// succeeds. A missing key leaves it null, so the
							    				// insert below is skipped and the parse goes on.
							    				bindArgs=new Object[] {list1.getJSONObject(icount).getString("sugang_year"),
															list1.getJSONObject(icount).getString("sugang_semester"),
															list1.getJSONObject(icount).getString("researchnum"),
															list1.getJSONObject(icount).getString("regdate"),
															list1.getJSONObject(icount).getString("subject"),
															list1.getJSONObject(icount).getString("user_id"),
															list1.getJSONObject(icount).getString("state"),
															list1.getJSONObject(icount).getString("deadline"),
															list1.getJSONObject(icount).getString("all_users")};
							    				// response_users is always stored as the literal
							    				// '0', not as the reply's response_count. The bind
							    				// order matches the column order: year, semester,
							    				// number, date, subject, user, state, deadline,
							    				// all_users.
							    				query= 	"insert into psresearchre1(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) "
								    					+ "values(?,?,?,?,?,?,?,?,?,'0')";
							    			}catch(Exception e) {
							    				Log.e("error14", e.getMessage());
							    			}
											// Guards against the case where reading the JSON
											// fields threw. query is set only in the same try
											// block as bindArgs, so they are null together.
											if(bindArgs!=null) {
												Log.e("111",query);
												db.execSQL(query, bindArgs);
											}
							    		}
							    		cursor1.close();
							    		//---------------------------------------------------
						    			JSONArray list2=list1.getJSONObject(icount).getJSONArray("questionlist");
						    			// count1 is the number of questions in this survey. It
						    			// sets how many ResearchQFeed items this survey adds.
						    			int count1=list2.length();
						    			//------------------------
						 	    		m_orders = new ArrayList<ResearchQFeed>(1);
										// The list was just created, so this check is always true
										// and clear() has nothing to remove.
										if(m_orders != null)
											m_orders.clear();
						    			// Each question is saved to psresearchqu1, keyed by
						    			// researchnum and questionnum. Its answers are then
						    			// collected into a list owned by that question.
						    			for(int icount2=0;icount2<count1;icount2++) {
								    		// The researchnum used here comes from the question
								    		// object itself, not from the enclosing survey.
								    		Cursor cursor2=db.rawQuery("select * from psresearchqu1 where researchnum=? and "
								    				                 + "questionnum=?",
								    				                 new String[] {list2.getJSONObject(icount2).getString("researchnum"),
								    				                		 list2.getJSONObject(icount2).getString("questionnum")});
								    		cursor2.moveToFirst();
								    		// Same skip-if-present rule as the survey insert. A
								    		// repeated researchnum and questionnum pair within one
								    		// reply is inserted once.
								    		if(cursor2.getCount()==0) {
								    			String query=null;
								    			Object[] bindArgs=null;
								    			try {
								    				// The bind order matches the column list:
								    				// researchnum, questionnum, question, etc,
								    				// etc_question.
								    				bindArgs=new Object[] {list2.getJSONObject(icount2).getString("researchnum"),
															list2.getJSONObject(icount2).getString("questionnum"),
															list2.getJSONObject(icount2).getString("question"),
															list2.getJSONObject(icount2).getString("etc"),
															list2.getJSONObject(icount2).getString("etc_question")};
								    				query="insert into psresearchqu1(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
								    			}catch(Exception e) {
								    				Log.e("error14", e.getMessage());
								    			}
								    			if(bindArgs!=null) {
								    				db.execSQL(query, bindArgs);
								    				Log.e("222",query);
								    			}
								    		}
								    		cursor2.close();
											//----------------------------------------------------
							    			JSONArray list3=list2.getJSONObject(icount2).getJSONArray("answerlist");
							    			int count2=list3.length();
							    			// A fresh list is made for each question, so no two
							    			// questions share answer objects.
							    			ArrayList<ResearchAFeed> nanswer = new ArrayList<ResearchAFeed>(1);
							    			for(int icount3=0;icount3<count2;icount3++) {
									    		// Answers are keyed by researchnum, questionnum and
									    		// answernum. Example: answernum "2" appearing twice
									    		// for question "1" is stored once.
									    		Cursor cursor3=db.rawQuery("select * from psresearchan1 where researchnum=? and "
									    				                 + "questionnum=? and answernum=?",
									    				                 new String[] {list3.getJSONObject(icount3).getString("researchnum"),
									    				                		 list3.getJSONObject(icount3).getString("questionnum"),
									    				                		 list3.getJSONObject(icount3).getString("answernum")});
									    		cursor3.moveToFirst();
									    		// Only absent keys are inserted. The ResearchAFeed
									    		// below is still built for every entry, duplicates
									    		// included, so the on-screen list can be longer than
									    		// the table.
									    		if(cursor3.getCount()==0) {
									    			String query=null;
									    			Object[] bindArgs=null;
									    			try {
									    				bindArgs=new Object[] {list3.getJSONObject(icount3).getString("researchnum"),
																list3.getJSONObject(icount3).getString("questionnum"),
																list3.getJSONObject(icount3).getString("answernum"),
																list3.getJSONObject(icount3).getString("answer"),
																list3.getJSONObject(icount3).getString("image"),
																list3.getJSONObject(icount3).getString("result_count")};
									    				query="insert into psresearchan1(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,?)";
									    			}catch(Exception e) {
									    				Log.e("error14", e.getMessage());
									    			}
									    			if(bindArgs!=null) {
									    				db.execSQL(query, bindArgs);
									    				Log.e("333",query);
									    			}
									    		}
									    		cursor3.close();
									    		
												// This runs outside the local try, so a missing
												// answer field here aborts the rest of the parse
												// through the outer catch.
												ResearchAFeed newOne= new ResearchAFeed(list3.getJSONObject(icount3).getString("researchnum"),
								    						list3.getJSONObject(icount3).getString("questionnum"),
								    						list3.getJSONObject(icount3).getString("answernum"),
								    						list3.getJSONObject(icount3).getString("answer"),
								    						list3.getJSONObject(icount3).getString("image"),
								    						list3.getJSONObject(icount3).getString("result_count") );
												// The order of answerlist is kept. FeedAdapter maps
												// index 0 to the first answer row, index 1 to the
												// second, and so on.
												nanswer.add(newOne);
												
												
							    			}//-------------------------
							    			// Each question owns its nanswer list. FeedAdapter
							    			// reads it through getanswer to size and fill the
							    			// answer rows.
							    			ResearchQFeed newQuestion= new ResearchQFeed(list2.getJSONObject(icount2).getString("researchnum"),
							    					     list2.getJSONObject(icount2).getString("questionnum"),
							    					     list2.getJSONObject(icount2).getString("question"),
							    					     list2.getJSONObject(icount2).getString("etc"),
							    					     list2.getJSONObject(icount2).getString("etc_question"),nanswer);

							    			// Questions are added in questionlist order, which
							    			// becomes the row order in the ListView.
							    			m_orders.add(newQuestion);				    			
						    			}//------------------------------------------------------------------------------------
				                	}//for 문1 -------------------------------------------------------------------------------=
		                			// Closed only on the success path. If an exception reaches the
		                			// outer catch, this line and the adapter setup below are
		                			// skipped.
		                			db.close();
		                			// The adapter is given R.layout.researchview, but getView
		                			// inflates R.layout.researchview2 itself.
		                			m_adapter = new FeedAdapter(getApplicationContext(),R.layout.researchview, m_orders);
									// A divider of one pixel between question rows.
									mylistview.setDividerHeight(1);
									mylistview.setAdapter(m_adapter);
									// setAdapter already triggers a layout pass. This call asks
									// the list to redraw from m_orders as well.
									m_adapter.notifyDataSetChanged();
			                	 }// if 문의 끝 
						    } catch (JSONException e) {
						    	// Any JSON error is only logged. Views and tables keep whatever
						    	// state they reached before the exception.
						    	Log.e("shin", e.getMessage());
						    }
						}
						//------------------------
						@Override
						public void onFinish() {
						        // Called after both success and failure. It only logs.
						        Log.e("shin","FINISH");
						}
						//------------
						@Override
						public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
							// Any HTTP or network failure shows the generic message and closes the
							// screen, so the user goes back to the launching screen.
							toastshow(getText(R.string.all_message1).toString());
							// finish() is called from the callback, so this also happens when the
							// activity is already in the background.
							finish();
						}
			   });
	//--------------------------
	}
	////////////////////////////////////////////////////////////////////////////////
	public boolean get_internet() {
		// Returns true when neither mobile nor Wi-Fi is connected, after showing the chmsg_str4
		// toast. It returns false when either is connected. Any exception also yields false, which
		// lets recvnotice go ahead.
		try {
	  		// Uses the per-type getNetworkInfo lookups. A missing Wi-Fi entry makes getState
	  		// throw, and the catch turns that into false.
	  		final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Mobile info is present here. Offline is reported only if mobile and Wi-Fi are both
			// not CONNECTED.
			if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
				// Example: mobile DISCONNECTED and Wi-Fi CONNECTED returns false, so the request
				// proceeds.
				if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
						&& conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
				// At least one of mobile or Wi-Fi is connected.
				return false;
			}
			// 모바일 네트워크 정보가 없으면 와이파이만 확인
			if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				// This branch is for devices with no mobile network info, where only Wi-Fi is
				// checked.
				return false;
			}
			// Wi-Fi is not connected and there is no mobile info, so the request is blocked.
			toastshow(getText(R.string.chmsg_str4).toString());
			return true;
		} catch (Exception e) {
			// Errors count as online, so a failing check never blocks the request.
			return false;
		}
      }
	//---------------------------------------------------
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    	//리스트 뷰의 아이템 선택 시 별도 처리는 없다.
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		}
	};
	//---------------------------------------------------
 	class ResearchQFeed
	{
		
		/**
		 * One survey question: its numbers, the question text, the etc and etc_question strings,
		 * and its answer list. The constructor sets every field, and chkanswer always starts at 0.
		 */
		private String researchnum;
		private String questionnum;
		private String question;
		private String etc;
		private String etc_question;
	    /**
	     * The answer list is held by reference. Changes made to the list passed to the constructor
	     * or to setnanswer show up through getanswer.
	     */
	    private ArrayList<ResearchAFeed> anumberlist;
	    /**
	     * Set to 0 in the constructor and changed only through setchkanswer.
	     */
	    private int chkanswer;
		//------------------------------
		
		public ResearchQFeed(String researchnum1, String questionnum1, String question1,String etc1,String etc_question1,ArrayList<ResearchAFeed> anumberlist1) { 
				// Arguments are stored as given, with no null or format checks. Any of them may be
				// null if a caller passes null.
				researchnum=researchnum1;
				questionnum=questionnum1;
				question=question1;
				etc=etc1;
				etc_question=etc_question1;
				anumberlist=anumberlist1;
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
		 * Returns the stored list itself, not a copy. FeedAdapter reads its size and indexes 0–9.
		 */
		public ArrayList<ResearchAFeed> getanswer() {
			return anumberlist;
		}
		public int getchkanswer() {
			return chkanswer;
		}
		//-----------------------
	
		public void setresearchnum(String researchnum1) {
			researchnum=researchnum1;
		}
		public void setquestionnum(String questionnum1) {
			questionnum=questionnum1;
		}	
		public void setquestion(String question1) {
			question=question1;
		}		
		public void setetc(String etc1) {
			etc=etc1;
		}		
		public void setetc_question(String etc_question1) {
			etc_question=etc_question1;
		}
		public void setnanswer(ArrayList<ResearchAFeed> anumberlist1) {
			anumberlist=anumberlist1;
		}
		/**
		 * Overwrites chkanswer with the given value.
		 */
		public void setchkanswer(int icount) {
			chkanswer=icount;
		}
	}
 	
 	/**
 	 * One answer choice of a question, with its identifying numbers, text, image string and
 	 * result_count. Everything is kept as a String, exactly as taken from the reply.
 	 */
 	class ResearchAFeed
	{
		
		/**
		 * researchnum, questionnum and answernum together identify an answer. They are the extras
		 * FeedAdapter sends to ResearchMemberList.
		 */
		private String researchnum;
		private String questionnum;
		private String answernum;
		private String answer;
		private String image;
		/**
		 * The number of respondents as a string. FeedAdapter shows it with " 명" appended, for
		 * example "5 명".
		 */
		private String result_count;
		//----------------
		public ResearchAFeed(String researchnum1, String questionnum1, String answernum1, String answer1,String image1,String result_count1) {
				researchnum=researchnum1;
				questionnum=questionnum1;
				answernum=answernum1;
				answer=answer1;
				image=image1;
				result_count=result_count1;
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
		 * Returns the answer text. FeedAdapter puts it in the idtextN view.
		 */
		public String getaanswer() {
			return answer;
		}
		public String getimage() {
			return image;
		}
		/**
		 * Returned unparsed, so non-numeric text is shown as it is.
		 */
		public String getresult_count() {
			return result_count;
		}

		//-----------------------
	
		public void setresearchnum(String researchnum1) {
			researchnum=researchnum1;
		}
		public void setquestionnum(String questionnum1) {
			questionnum=questionnum1;
		}	
		public void setanswernum(String answernum1) {
			answernum=answernum1;
		}		
		public void setaanswer(String answer1) {
			answer=answer1;
		}		
		public void setimage(String image1) {
			image=image1;
		}
		public void setresult_count(String result_count1) {
			result_count=result_count1;
		}
	}
	
 	/**
 	 * Adapter that inflates nofeeditem for each position and binds no item data to it.
 	 */
 	private class NoFeedAdapter extends ArrayAdapter<hgrouptab1new.Feed> {
        private ArrayList<hgrouptab1new.Feed> items;
        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<hgrouptab1new.Feed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        //-----------------------------------------
        public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when the list offers one. Only a fresh row is inflated.
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent, so root layout parameters from the XML are not
                    // applied.
                    v = vi.inflate(R.layout.nofeeditem, null);
                }
                return v;
        }//getview
    }
    //=====================================================================	
	//--------------------------배열 어댑터 영역 ------------------------=
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {
        /**
         * The same list instance passed to the constructor. getView reads positions straight from
         * it.
         */
        private ArrayList<ResearchQFeed> items;
        /**
         * items is also handed to ArrayAdapter, so getCount follows this list's size.
         */
        public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        //-----------------------------------------
        
        public View getView(int position, View convertView, ViewGroup parent) {
	            // Views are recycled. Every visibility set below must be reset for each position,
	            // or rows from an earlier question would stay visible.
	            View v = convertView;
	            // A row is inflated only when none is recycled. Its child views are looked up
	            // again on every call, since no holder is kept.
	            if (v == null) {
	            	LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent, so the root layout parameters in researchview2 are
                    // not applied to the row.
                    v = vi.inflate(R.layout.researchview2, null);
            	   }
                // Position comes from the ListView and is within items' size, so get does not go
                // out of range.
                ResearchQFeed o = items.get(position);

               //o가 null이 아니면 해당 값에 대한 설정 
               if (o != null) {
            	   // The question text view and the exe11 edit text are looked up here. Only the
            	   // question text is set, at the end of this method.
            	   TextView question=(TextView)v.findViewById(R.id.question);
            	   EditText etc= (EditText)v.findViewById(R.id.exe11);
            	   // Eleven answer-row containers, exl1 to exl11. Rows 1–10 get click listeners
            	   // and can be made visible; row 11 is only ever hidden.
            	   LinearLayout layanswer1=(LinearLayout)v.findViewById(R.id.exl1);
            	   LinearLayout layanswer2=(LinearLayout)v.findViewById(R.id.exl2);
            	   LinearLayout layanswer3=(LinearLayout)v.findViewById(R.id.exl3);
            	   LinearLayout layanswer4=(LinearLayout)v.findViewById(R.id.exl4);
            	   LinearLayout layanswer5=(LinearLayout)v.findViewById(R.id.exl5);
            	   LinearLayout layanswer6=(LinearLayout)v.findViewById(R.id.exl6);
            	   LinearLayout layanswer7=(LinearLayout)v.findViewById(R.id.exl7);
            	   LinearLayout layanswer8=(LinearLayout)v.findViewById(R.id.exl8);
            	   LinearLayout layanswer9=(LinearLayout)v.findViewById(R.id.exl9);
            	   LinearLayout layanswer10=(LinearLayout)v.findViewById(R.id.exl10);
            	   LinearLayout layanswer11=(LinearLayout)v.findViewById(R.id.exl11);
            	   //---
            	   LinearLayout sai1=(LinearLayout)v.findViewById(R.id.sai001);
            	   // The sai001 to sai011 layouts. Each one is hidden, then shown together with
            	   // its answer row.
            	   LinearLayout sai2=(LinearLayout)v.findViewById(R.id.sai002);
            	   LinearLayout sai3=(LinearLayout)v.findViewById(R.id.sai003);
            	   LinearLayout sai4=(LinearLayout)v.findViewById(R.id.sai004);
            	   LinearLayout sai5=(LinearLayout)v.findViewById(R.id.sai005);
            	   LinearLayout sai6=(LinearLayout)v.findViewById(R.id.sai006);
            	   LinearLayout sai7=(LinearLayout)v.findViewById(R.id.sai007);
            	   LinearLayout sai8=(LinearLayout)v.findViewById(R.id.sai008);
            	   LinearLayout sai9=(LinearLayout)v.findViewById(R.id.sai009);
            	   LinearLayout sai10=(LinearLayout)v.findViewById(R.id.sai010);
            	   LinearLayout sai11=(LinearLayout)v.findViewById(R.id.sai011);
            	   //-----------
            	   TextView secheck1=(TextView)v.findViewById(R.id.secheck1);
            	   // The secheckN views show each answer's result_count with " 명" appended.
            	   TextView secheck2=(TextView)v.findViewById(R.id.secheck2);
            	   TextView secheck3=(TextView)v.findViewById(R.id.secheck3);
            	   TextView secheck4=(TextView)v.findViewById(R.id.secheck4);
            	   TextView secheck5=(TextView)v.findViewById(R.id.secheck5);
            	   TextView secheck6=(TextView)v.findViewById(R.id.secheck6);
            	   TextView secheck7=(TextView)v.findViewById(R.id.secheck7);
            	   TextView secheck8=(TextView)v.findViewById(R.id.secheck8);
            	   TextView secheck9=(TextView)v.findViewById(R.id.secheck9);
            	   TextView secheck10=(TextView)v.findViewById(R.id.secheck10);
            	   TextView secheck11=(TextView)v.findViewById(R.id.secheck11);
            	   //---------	
            	   TextView idtext1=(TextView)v.findViewById(R.id.idtext1);
            	   // The idtextN views show each answer's text, where N is the answer's index plus
            	   // 1.
            	   TextView idtext2=(TextView)v.findViewById(R.id.idtext2);
            	   TextView idtext3=(TextView)v.findViewById(R.id.idtext3);
            	   TextView idtext4=(TextView)v.findViewById(R.id.idtext4);
            	   TextView idtext5=(TextView)v.findViewById(R.id.idtext5);
            	   TextView idtext6=(TextView)v.findViewById(R.id.idtext6);
            	   TextView idtext7=(TextView)v.findViewById(R.id.idtext7);
            	   TextView idtext8=(TextView)v.findViewById(R.id.idtext8);
            	   TextView idtext9=(TextView)v.findViewById(R.id.idtext9);
            	   TextView idtext10=(TextView)v.findViewById(R.id.idtext10);
            	   TextView idtext11=(TextView)v.findViewById(R.id.idtext11);
            	  //------------------- 
            	   sai1.setVisibility(View.GONE);
            	   // All eleven sai layouts are hidden first, so a recycled row never keeps
            	   // layouts that the current question does not use.
            	   sai2.setVisibility(View.GONE);
            	   sai3.setVisibility(View.GONE);
            	   sai4.setVisibility(View.GONE);
            	   sai5.setVisibility(View.GONE);
            	   sai6.setVisibility(View.GONE);
            	   sai7.setVisibility(View.GONE);
            	   sai8.setVisibility(View.GONE);
            	   sai9.setVisibility(View.GONE);
            	   sai10.setVisibility(View.GONE);
            	   sai11.setVisibility(View.GONE);
            	   //--------------------
            	   layanswer1.setVisibility(View.GONE);
            	   // The answer rows are reset to GONE for the same reason. The switch below shows
            	   // only as many as this question has answers.
            	   layanswer2.setVisibility(View.GONE);
            	   layanswer3.setVisibility(View.GONE);
            	   layanswer4.setVisibility(View.GONE);
            	   layanswer5.setVisibility(View.GONE);
            	   layanswer6.setVisibility(View.GONE);
            	   layanswer7.setVisibility(View.GONE);
            	   layanswer8.setVisibility(View.GONE);
            	   layanswer9.setVisibility(View.GONE);
            	   layanswer10.setVisibility(View.GONE);
            	   layanswer11.setVisibility(View.GONE);
            	   //--------------
            	   ArrayList<ResearchAFeed> answers=o.getanswer();
            	   //---------------------
            	   View.OnClickListener View_Click = new View.OnClickListener() {
            		   public void onClick(View v) {
            			   /******************************************************/
            			   Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
            			   // The three extras researchnum, questionnum and answernum identify the
            			   // answer whose respondents ResearchMemberList is asked to show.
            			   otherstory.putExtra("researchnum",answers.get(0).getresearchnum());
            			   otherstory.putExtra("questionnum",answers.get(0).getquestionnum());
            			   otherstory.putExtra("answernum",answers.get(0).getanswernum());
            			   startActivity(otherstory);
            		    }
            		   };//----------------------------------------------------------------------
            		   // Same as above for index 1. It only runs on row 2, which is visible only
            		   // when the question has at least 2 answers.
            		   View.OnClickListener View_Click2 = new View.OnClickListener() {
           					public void onClick(View v) {
               					/******************************************************/
           						Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
               					otherstory.putExtra("researchnum",answers.get(1).getresearchnum());
               					otherstory.putExtra("questionnum",answers.get(1).getquestionnum());
                    			otherstory.putExtra("answernum",answers.get(1).getanswernum());
               					startActivity(otherstory);
                		   }
                   };//----------------------------------------------------------------------
                   View.OnClickListener View_Click3 = new View.OnClickListener() {
                	   public void onClick(View v) {
                   			/******************************************************/
                		   Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
                		   otherstory.putExtra("researchnum",answers.get(2).getresearchnum());
                		   otherstory.putExtra("questionnum",answers.get(2).getquestionnum());
                		   otherstory.putExtra("answernum",answers.get(2).getanswernum());
                		   startActivity(otherstory);
                   }
                    };//----------------------------------------------------------------------
            	  View.OnClickListener View_Click4 = new View.OnClickListener() {
            		  public void onClick(View v) {
                        	/******************************************************/
            			Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
            			otherstory.putExtra("researchnum",answers.get(3).getresearchnum());
            			otherstory.putExtra("questionnum",answers.get(3).getquestionnum());
            			otherstory.putExtra("answernum",answers.get(3).getanswernum());
            			startActivity(otherstory);
            		}
            		};//----------------------------------------------------------------------
                View.OnClickListener View_Click5 = new View.OnClickListener() {
                	                	public void onClick(View v) {
                	/******************************************************/
                		Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
                		otherstory.putExtra("researchnum",answers.get(4).getresearchnum());
                		otherstory.putExtra("questionnum",answers.get(4).getquestionnum());
                		otherstory.putExtra("answernum",answers.get(4).getanswernum());
                		startActivity(otherstory);
                	}
                };//----------------------------------------------------------------------
                View.OnClickListener View_Click6 = new View.OnClickListener() {
                	                	public void onClick(View v) {
                	/******************************************************/
                		Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
                		otherstory.putExtra("researchnum",answers.get(5).getresearchnum());
                		otherstory.putExtra("questionnum",answers.get(5).getquestionnum());
                		otherstory.putExtra("answernum",answers.get(5).getanswernum());
                		startActivity(otherstory);
                	}
                };//----------------------------------------------------------------------

                View.OnClickListener View_Click7 = new View.OnClickListener() {
                	                	public void onClick(View v) {
                	/******************************************************/
                		Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
                		otherstory.putExtra("researchnum",answers.get(6).getresearchnum());
                		otherstory.putExtra("questionnum",answers.get(6).getquestionnum());
                		otherstory.putExtra("answernum",answers.get(6).getanswernum());
                		startActivity(otherstory);
                	}
                };//----------------------------------------------------------------------
                View.OnClickListener View_Click8 = new View.OnClickListener() {
                	                	public void onClick(View v) {
                	/******************************************************/
                		Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
                		otherstory.putExtra("researchnum",answers.get(7).getresearchnum());
                		otherstory.putExtra("questionnum",answers.get(7).getquestionnum());
                		otherstory.putExtra("answernum",answers.get(7).getanswernum());
                		startActivity(otherstory);
                	}
                };//----------------------------------------------------------------------
                View.OnClickListener View_Click9 = new View.OnClickListener() {
                	                	public void onClick(View v) {
                	/******************************************************/
                		Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
                		otherstory.putExtra("researchnum",answers.get(8).getresearchnum());
                		otherstory.putExtra("questionnum",answers.get(8).getquestionnum());
                		otherstory.putExtra("answernum",answers.get(8).getanswernum());
                		startActivity(otherstory);
                	}
                };//----------------------------------------------------------------------
                View.OnClickListener View_Click10 = new View.OnClickListener() {
                	                	public void onClick(View v) {
                	/******************************************************/
                		Intent otherstory=new Intent(getApplicationContext(),ResearchMemberList.class);
                		otherstory.putExtra("researchnum",answers.get(9).getresearchnum());
                		otherstory.putExtra("questionnum",answers.get(9).getquestionnum());
                		otherstory.putExtra("answernum",answers.get(9).getanswernum());
                		startActivity(otherstory);
                	}
                };//----------------------------------------------------------------------
                // Row N gets the listener for index N-1. Example: tapping row 3 sends the numbers
                // of answers.get(2).
                layanswer1.setOnClickListener(View_Click);
                layanswer2.setOnClickListener(View_Click2);
                layanswer3.setOnClickListener(View_Click3);
                layanswer4.setOnClickListener(View_Click4);
                layanswer5.setOnClickListener(View_Click5);
                layanswer6.setOnClickListener(View_Click6);
                layanswer7.setOnClickListener(View_Click7);
                layanswer8.setOnClickListener(View_Click8);
                layanswer9.setOnClickListener(View_Click9);
                // Row 11 gets no listener.
                layanswer10.setOnClickListener(View_Click10);
                
               //---------------------
            	   int count=answers.size();
            	   // The answer count picks the switch case below. A count of 0, or more than 10,
            	   // matches no case, so every answer row stays hidden and only the question text
            	   // is shown.
            	   Log.e("count", Integer.toString(count));
            	   //-------------
            	   switch (count) {
            	   // With one answer, only row 1 and sai001 are shown, with its text and its
            	   // count, for example "5 명".
            	   case 1: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   break;
            	   // Each case k shows rows 1..k and fills idtext1..k and secheck1..k from answers
            	   // 0..k-1. Example: 2 answers with counts "3" and "7" show "3 명" and "7 명".
            	   case 2: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   break;
            	   case 3: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   break;
            	   case 4: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());   
            		   layanswer4.setVisibility(View.VISIBLE);
            		   idtext4.setText(answers.get(3).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   secheck4.setText(answers.get(3).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   sai4.setVisibility(View.VISIBLE);
            		   break;
            	   case 5: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());   
            		   layanswer4.setVisibility(View.VISIBLE);
            		   idtext4.setText(answers.get(3).getaanswer());
            		   layanswer5.setVisibility(View.VISIBLE);
            		   idtext5.setText(answers.get(4).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   secheck4.setText(answers.get(3).getresult_count()+" 명");
            		   secheck5.setText(answers.get(4).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   sai4.setVisibility(View.VISIBLE);
            		   sai5.setVisibility(View.VISIBLE);
            		   break;
            	   case 6: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());   
            		   layanswer4.setVisibility(View.VISIBLE);
            		   idtext4.setText(answers.get(3).getaanswer());
            		   layanswer5.setVisibility(View.VISIBLE);
            		   idtext5.setText(answers.get(4).getaanswer());
            		   layanswer6.setVisibility(View.VISIBLE);
            		   idtext6.setText(answers.get(5).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   secheck4.setText(answers.get(3).getresult_count()+" 명");
            		   secheck5.setText(answers.get(4).getresult_count()+" 명");
            		   secheck6.setText(answers.get(5).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   sai4.setVisibility(View.VISIBLE);
            		   sai5.setVisibility(View.VISIBLE);
            		   sai6.setVisibility(View.VISIBLE);
            		   break;
            	   case 7: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());   
            		   layanswer4.setVisibility(View.VISIBLE);
            		   idtext4.setText(answers.get(3).getaanswer());
            		   layanswer5.setVisibility(View.VISIBLE);
            		   idtext5.setText(answers.get(4).getaanswer());
            		   layanswer6.setVisibility(View.VISIBLE);
            		   idtext6.setText(answers.get(5).getaanswer());
            		   layanswer7.setVisibility(View.VISIBLE);
            		   idtext7.setText(answers.get(6).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   secheck4.setText(answers.get(3).getresult_count()+" 명");
            		   secheck5.setText(answers.get(4).getresult_count()+" 명");
            		   secheck6.setText(answers.get(5).getresult_count()+" 명");
            		   secheck7.setText(answers.get(6).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   sai4.setVisibility(View.VISIBLE);
            		   sai5.setVisibility(View.VISIBLE);
            		   sai6.setVisibility(View.VISIBLE);
            		   sai7.setVisibility(View.VISIBLE);
            		   break;
            	   case 8: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());   
            		   layanswer4.setVisibility(View.VISIBLE);
            		   idtext4.setText(answers.get(3).getaanswer());
            		   layanswer5.setVisibility(View.VISIBLE);
            		   idtext5.setText(answers.get(4).getaanswer());
            		   layanswer6.setVisibility(View.VISIBLE);
            		   idtext6.setText(answers.get(5).getaanswer());
            		   layanswer7.setVisibility(View.VISIBLE);
            		   idtext7.setText(answers.get(6).getaanswer());
            		   layanswer8.setVisibility(View.VISIBLE);
            		   idtext8.setText(answers.get(7).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   secheck4.setText(answers.get(3).getresult_count()+" 명");
            		   secheck5.setText(answers.get(4).getresult_count()+" 명");
            		   secheck6.setText(answers.get(5).getresult_count()+" 명");
            		   secheck7.setText(answers.get(6).getresult_count()+" 명");
            		   secheck8.setText(answers.get(7).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   sai4.setVisibility(View.VISIBLE);
            		   sai5.setVisibility(View.VISIBLE);
            		   sai6.setVisibility(View.VISIBLE);
            		   sai7.setVisibility(View.VISIBLE);
            		   sai8.setVisibility(View.VISIBLE);
            		   break;
            	   case 9: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());   
            		   layanswer4.setVisibility(View.VISIBLE);
            		   idtext4.setText(answers.get(3).getaanswer());
            		   layanswer5.setVisibility(View.VISIBLE);
            		   idtext5.setText(answers.get(4).getaanswer());
            		   layanswer6.setVisibility(View.VISIBLE);
            		   idtext6.setText(answers.get(5).getaanswer());
            		   layanswer7.setVisibility(View.VISIBLE);
            		   idtext7.setText(answers.get(6).getaanswer());
            		   layanswer8.setVisibility(View.VISIBLE);
            		   idtext8.setText(answers.get(7).getaanswer());
            		   layanswer9.setVisibility(View.VISIBLE);
            		   idtext9.setText(answers.get(8).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   secheck4.setText(answers.get(3).getresult_count()+" 명");
            		   secheck5.setText(answers.get(4).getresult_count()+" 명");
            		   secheck6.setText(answers.get(5).getresult_count()+" 명");
            		   secheck7.setText(answers.get(6).getresult_count()+" 명");
            		   secheck8.setText(answers.get(7).getresult_count()+" 명");
            		   secheck9.setText(answers.get(8).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   sai4.setVisibility(View.VISIBLE);
            		   sai5.setVisibility(View.VISIBLE);
            		   sai6.setVisibility(View.VISIBLE);
            		   sai7.setVisibility(View.VISIBLE);
            		   sai8.setVisibility(View.VISIBLE);
            		   sai9.setVisibility(View.VISIBLE);
            		   break;
            	   // Ten is the largest case handled. Row 11 and sai011 are never made visible.
            	   case 10: 
            		   layanswer1.setVisibility(View.VISIBLE);
            		   idtext1.setText(answers.get(0).getaanswer());	   
            		   layanswer2.setVisibility(View.VISIBLE);
            		   idtext2.setText(answers.get(1).getaanswer());	 
            		   layanswer3.setVisibility(View.VISIBLE);
            		   idtext3.setText(answers.get(2).getaanswer());   
            		   layanswer4.setVisibility(View.VISIBLE);
            		   idtext4.setText(answers.get(3).getaanswer());
            		   layanswer5.setVisibility(View.VISIBLE);
            		   idtext5.setText(answers.get(4).getaanswer());
            		   layanswer6.setVisibility(View.VISIBLE);
            		   idtext6.setText(answers.get(5).getaanswer());
            		   layanswer7.setVisibility(View.VISIBLE);
            		   idtext7.setText(answers.get(6).getaanswer());
            		   layanswer8.setVisibility(View.VISIBLE);
            		   idtext8.setText(answers.get(7).getaanswer());
            		   layanswer9.setVisibility(View.VISIBLE);
            		   idtext9.setText(answers.get(8).getaanswer());
            		   layanswer10.setVisibility(View.VISIBLE);
            		   idtext10.setText(answers.get(9).getaanswer());
            		   secheck1.setText(answers.get(0).getresult_count()+" 명");
            		   secheck2.setText(answers.get(1).getresult_count()+" 명");  
            		   secheck3.setText(answers.get(2).getresult_count()+" 명");
            		   secheck4.setText(answers.get(3).getresult_count()+" 명");
            		   secheck5.setText(answers.get(4).getresult_count()+" 명");
            		   secheck6.setText(answers.get(5).getresult_count()+" 명");
            		   secheck7.setText(answers.get(6).getresult_count()+" 명");
            		   secheck8.setText(answers.get(7).getresult_count()+" 명");
            		   secheck9.setText(answers.get(8).getresult_count()+" 명");
            		   secheck10.setText(answers.get(9).getresult_count()+" 명");
            		   sai1.setVisibility(View.VISIBLE);
            		   sai2.setVisibility(View.VISIBLE);
            		   sai3.setVisibility(View.VISIBLE);
            		   sai4.setVisibility(View.VISIBLE);
            		   sai5.setVisibility(View.VISIBLE);
            		   sai6.setVisibility(View.VISIBLE);
            		   sai7.setVisibility(View.VISIBLE);
            		   sai8.setVisibility(View.VISIBLE);
            		   sai9.setVisibility(View.VISIBLE);
            		   sai10.setVisibility(View.VISIBLE);
            		   break;
            	   } 
            	   // Set after the switch, for any non-null item, whatever its answer count.
            	   question.setText(o.getquestion());
                }
                // The row is returned even when the item is null; in that case it keeps whatever
                // content it had from earlier use.
                return v;
        }//getview
    }
}
