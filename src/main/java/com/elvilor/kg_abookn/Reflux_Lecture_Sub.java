/*
 * Shows one course's survey and sends the answers to a server. onCreate copies the intent extras
 * into static fields and calls ResearchGet, which reads the questions and their options from the
 * local SQLite database "xid_menu" into the static list m_orders. FeedAdapter draws one row per
 * question, with up to ten single-choice options and an extra eleventh row for questions that have
 * no options. Checkbox listeners and MyWatcher write the user's choice or typed text back into
 * that question's ResearchQFeed. The send button first checks that every question has an answer.
 * ResearchSend then builds a JSON body, passes it through shinc.sencrypt and posts it; on an "Ok"
 * reply it marks the course's attendListAll row with state '1' and closes the screen.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 조사 리플렉션 상세화면
public class Reflux_Lecture_Sub extends Activity {
	/**
	 * Static view references are reassigned in each onCreate, so they always point at the most
	 * recently created instance of this screen; sendbtn is also re-enabled from the network
	 * callbacks in ResearchSend.
	 */
	static Button      backbutton, homebutton,searchbtn,sendbtn,memberbtn;
	static ListView mylistview;

	/**
	 * Header labels that show the subject name and the p2 and p3 extras passed in by the caller.
	 */
	static TextView   contenttext,contenttime,gubuntext,maintext;  // 과목명 수강코드 분반

	static String lecture_list_num="",response_usernum="";

	/**
	 * Adapter built by ResearchGet over the same list object as m_orders, so changes made to a
	 * feed show up when its row is redrawn.
	 */
	static FeedAdapter m_adapter;
	/**
	 * Holds one ResearchQFeed per question, in question_num order. It is read by the send check,
	 * by ResearchSend and by FeedAdapter, and it stays null until ResearchGet runs.
	 */
	static ArrayList<ResearchQFeed>m_orders=null;
	/**
	 * Sized by ResearchGet to the number of questions, with each slot set to an empty string.
	 */
	static String[] juans=null; 
	/**
	 * Survey key from the "researchnum" extra; ResearchGet uses it to select rows from q_list and
	 * exampleList.
	 */
	static String researchnum="";
	static String sugang_year="";
	static String sugang_semester="";	
	/**
	 * From extra "p2". Together with sugang_class it selects the attendListAll row that is read
	 * before sending and updated after an "Ok" reply.
	 */
	static String sugang_sub_code="";
	static String sugang_sub_name="";
	/**
	 * From extra "p3"; the second half of the attendListAll key.
	 */
	static String sugang_class="";
	/**
	 * Created in onCreate and used only in ResearchSend, to encode the request body and decode the
	 * reply.
	 */
	kisa shinc;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_lecture_sub);
		// On API 29 and later the root view is padded by the system-bar insets, so content is not
		// drawn under the status or navigation bars.
		if(Build.VERSION.SDK_INT >= 29){
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, windowInsets) -> {
				Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(insets.left,insets.top,insets.right,insets.bottom);
				return windowInsets;
			});
		}
		backbutton   = (Button)    		findViewById(R.id.backbutton);
		homebutton   = (Button)    		findViewById(R.id.homebutton);
		mylistview   = (ListView)      	findViewById(R.id.mlist);  

		sendbtn   = (Button)      	findViewById(R.id.sendbtn);
		maintext   = (TextView)      	findViewById(R.id.maintext);

		contenttext    = (TextView)		findViewById(R.id.contenttext);
		contenttime    = (TextView)		findViewById(R.id.contenttime);              
		gubuntext    = (TextView)		findViewById(R.id.gubuntext);
		
		// The title text is fixed here rather than taken from the extras.
		maintext.setText("학습자요구조사 상세");
		
		// Back only closes the screen; answers already picked are held only in m_orders and are
		// not saved anywhere.
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Before any network work, checks that every question is answered, counts the gaps in
		// chksu, and either sends or shows a warning.
		sendbtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Number of unanswered questions; it can grow by at most one per question, because
				// the two conditions below exclude each other.
				int chksu=0;
				for(int i=0;i<m_orders.size();i++){
					ResearchQFeed o = m_orders.get(i);
					Log.e("chkanswer",Integer.toString(o.getchkanswer()));
					Log.e("etc_question",o.getetc_question());
					Log.e("juanswer",o.getjuanswer());
					// A choice question (etc_question not "1") counts as unanswered while
					// chkanswer is still 0, its initial value.
					if(o.getchkanswer()==0 && !o.getetc_question().equals("1")){
						chksu++;
					}
					// A free-text question (etc_question "1") counts as unanswered when its text
					// is null or empty. Example: q1 choice 2, q2 choice 0, q3 text "" gives chksu
					// = 2 and the warning toast.
					if(o.getetc_question().equals("1") && (o.getjuanswer()==null || o.getjuanswer().equals(""))){
						chksu++;
					}
				}
				Log.e("chksu",Integer.toString(chksu));
				
				// The button is turned off before sending so a second tap cannot start another
				// post. ResearchSend turns it back on when there is no connection or when the
				// reply cannot be parsed.
				if(chksu==0){
					sendbtn.setEnabled(false);
					ResearchSend();
				}else{
					toastshow(getText(R.string.chmsg_str32).toString());
				}
			}
		});

		// shinc must exist before ResearchSend runs, because ResearchSend calls it for both the
		// request and the reply.
		shinc=new kisa();
						
		Bundle b1 = getIntent().getExtras();
		// Without extras no fields are set and ResearchGet is not called, so the list stays empty.
		if(b1 != null){  // 과목명 수강코드 분반
			researchnum=b1.getString("researchnum");
			// p2 is both the course key and the text shown after the course-code label; p1 is only
			// displayed.
			sugang_sub_code=b1.getString("p2");
			sugang_class=b1.getString("p3");
			contenttext.setText("과목명: "+b1.getString("p1"));
			contenttime.setText("수강코드: "+b1.getString("p2"));
			gubuntext.setText("분반: "+b1.getString("p3"));
			
			// Called last, after researchnum is set, because its queries are bound to that value.
			ResearchGet();
		}		
	}
	
	/**
	 * One Toast is kept and reused, so a new message replaces the text on screen instead of
	 * queuing another popup.
	 */
	Toast t=null;
	/**
	 * Creates the Toast on the first call and only changes its text after that. It is centred with
	 * a 100-pixel y offset and shown each time.
	 */
	public void toastshow(String texts){
		if(t==null){
			t=Toast.makeText(this,texts ,Toast.LENGTH_SHORT);
		}else{
			t.setText(texts);
		}
		t.setGravity(Gravity.CENTER,0,100);
		t.show();
	}

	/**
	 * Per-question model: the question text from q_list, its option list from exampleList, and the
	 * user's current answer. chkanswer holds a choice question's answer and juanswer a free-text
	 * one.
	 */
	class ResearchQFeed{
		private String  researchnum;
		private String  questionnum;
		private String  question;
		private String  etc;
		private String 	etc_question; // 보기가 없는 주관식 문항이면 1
		/**
		 * Options for this question in ex_num order; an empty list means the question is free
		 * text.
		 */
		private ArrayList<ResearchAFeed> answer;       
		private int      chk_min;  // 객관식일경우 최소선택수
		private int      chk_max; // 객관식일경우 최대선택수
		/**
		 * 0 means nothing has been picked; 1 to 11 are set by secheck1 to secheck11.
		 */
		private int 	 chkanswer; // 선택된  임시로 객관식 답변			
		/**
		 * Updated on every keystroke by MyWatcher through the EditText tag, and read directly by
		 * FeedAdapter and ResearchSend.
		 */
		private String  juanswer; // 주관식 답변
		/**
		 * Guide line shown above the question; FeedAdapter hides it when it is "" or the text
		 * "null".
		 */
		private String 	gutext;

		/**
		 * Argument order: survey, question number, question text, etc, free-text flag, options,
		 * min, max, guide text. The answer fields always start empty.
		 */
		public ResearchQFeed(String pr,String pfn,String qu,String pet,String ptq,ArrayList<ResearchAFeed> answer,int pmin,int pmax,String pgu){
			this.researchnum=pr;
			this.questionnum=pfn;
			this.question=qu;
			this.etc=pet;
			this.etc_question=ptq;
			this.answer=answer;
			this.chk_min=pmin;  
			this.chk_max=pmax;
			// Starts at 0 so the send check treats a new choice question as unanswered.
			this.chkanswer=0;
			// Starts as "" rather than null, so calling equals on it and URL-encoding it do not
			// throw before the user types.
			this.juanswer="";
			this.gutext=pgu;
		}

		public String getresearchnum(){
			return researchnum;
		}
		public String getquestionnum(){
			return questionnum;
		}
		public String getquestion(){
			return question;
		}
		public String getetc(){
			return etc;
		}
		public String getetc_question(){
			return etc_question;
		}
		public ArrayList<ResearchAFeed> getanswer(){
			return answer;
		}
		public int getchk_min(){
			return chk_min;
		}
		public int getchk_max(){
			return chk_max;
		}
		public int getchkanswer() {
			return chkanswer;
		}
		public String getjuanswer(){
			return juanswer;
		}
		
		public String getgutext(){
			return gutext;
		}
		
		public void setresearchnum(String argv){
			researchnum=argv;
		}
		public void setquestionnum(String argv){
			questionnum=argv;
		}
		public void setquestion(String argv){
			question=argv;
		}
		public void setetc(String argv){
			etc=argv;
		}
		public void setetc_question(String argv)
		{
			etc_question=argv;
		}
		public void setnanswer(ArrayList<ResearchAFeed> argv){
			answer =argv;
		}
		public void setchk_min(int argv){
			chk_min=argv;
		}
		public void setchk_max(int argv){
			chk_max=argv;
		}
		public void setchkanswer(int argv) {
			chkanswer=argv;
		}		
		public void setjuanswer(String argv){
			juanswer=argv;
		}
		public void setgutext(String argv){
			gutext=argv;
		}
	}
	
	/**
	 * One option row from exampleList. The adapter reads only getaanswer, which becomes the label
	 * of the matching idtext view.
	 */
	class ResearchAFeed{
		private String  researchnum;
		private String  questionnum;   
		private String  qcountnnum;
		private String  answernum;
		private String  answer;       
		private String  antapex;   
		private String  result_count;    

		/**
		 * Takes seven exampleList columns in order; ResearchGet passes column 2 as both
		 * questionnum and qcountnnum.
		 */
		public ResearchAFeed(String pr,String pfn,String pqcn,String panwn,String pans,String pantapx,String pcount){
			this.researchnum=pr;
			this.questionnum=pfn;
			this.qcountnnum=pqcn;
			this.answernum=panwn;
			this.answer=pans;
			this.antapex=pantapx;
			this.result_count=pcount;
		}

		public String getresearchnum(){
			return researchnum;
		}
		public String getquestionnum(){
			return questionnum;
		}
		public String getqcountnnum(){
			return qcountnnum;
		}
		public String getanswernum(){
			return answernum;
		}
		public String getaanswer(){
			return answer;
		}
		public String getantapex(){
			return antapex;
		}
		public String getresult_count(){
			return result_count;
		}		

		public void setresearchnum(String argv){
			researchnum=argv;
		}
		public void setquestionnum(String argv){
			questionnum=argv;
		}
		public void setqcountnnum(String argv){
			qcountnnum=argv;
		}
		public void setanswernum(String argv){
			answernum=argv;
		}
		public void setaanswer(String argv){
			answer =argv;
		}
		public void setantapex(String argv){
			antapex=argv;
		}
		public void setresult_count(String argv){
			result_count=argv;
		}
		
	}

	/**
	 * Nothing runs on resume, so rows are not reloaded; the answers held in m_orders stay as they
	 * were.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Builds and posts the answers. It reads course fields from attendListAll, turns m_orders into
	 * responseList, encrypts the JSON and posts it as en_key. The reply handlers then either
	 * finish the screen or turn sendbtn back on.
	 */
	public void ResearchSend(){
		// get_internet returns true when it finds no connection, after showing its own toast; the
		// button is re-enabled so the user can try again.
		if(get_internet()==true){
			sendbtn.setEnabled(true);
			return;
		}		
		JSONObject jmain;
		JSONArray jrid;
		JSONObject jrn;

		// Opened and closed within this method, so no database handle stays open while the request
		// is in flight.
		SQLiteDatabase rdb2= openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);

		// Bound parameters carry the subject code and class, so quotes in those values cannot
		// break the SQL.
		String s27="select research_num,research_type,sugang_sub_code,sugang_sub_name,sugang_class from " +
		"attendListAll where sugang_sub_code=? and sugang_class=?";
		Cursor           cr   = rdb2.rawQuery(s27, new String[]{String.valueOf(sugang_sub_code), String.valueOf(sugang_class)});
		// Only the first matching row is used; any further rows with the same code and class are
		// ignored.
		cr.moveToFirst();
		String research_num="";						
		String research_type="";
		String sugang_code="";
		String sugang_name="";
		String sugang_mclass="";
		String sugang_memo="";
		String sugang_student_id="";

		// With no matching row, every course field, including the memo and student id, is sent as
		// an empty string.
		if(cr.getCount()>0){
			research_num=cr.getString(0);						
			research_type=cr.getString(1);
			sugang_code=cr.getString(2);
			sugang_name=cr.getString(3);
			sugang_mclass=cr.getString(4);
			// The memo is always the fixed text "NONE", and the student id is copied from
			// Xidstory_main.xidid.
			sugang_memo="NONE";
			sugang_student_id=Xidstory_main.xidid;	
		}

		// The cursor is closed before the database, and both are closed before the async call is
		// made.
		cr.close();
		rdb2.close();

		String jmainstr="";
		try {      		
			// One entry per question, in the same order as m_orders.
			jrid	       = new JSONArray();

			// The loop does not skip any question; the earlier send check has already made sure
			// each one has an answer.
			for(int i=0;i<m_orders.size();i++){				
				ResearchQFeed o = m_orders.get(i);  
				// Free-text question: the typed text is wrapped in a one-element array.
				if(o.getetc_question().equals("1")){
					JSONArray jbaned= new JSONArray();
					
					String encjuan="";				
					// URL-encoded as UTF-8 before the whole body is encrypted; for example "a b"
					// becomes "a+b". This call is what raises the UnsupportedEncodingException
					// caught below.
					encjuan = URLEncoder.encode(o.getjuanswer(), "UTF-8");
					
					jbaned.put(encjuan);

					jrn=new JSONObject();
					jrn.put("question_num", o.getquestionnum());
					// is_num "0" marks a text answer and "1" a numbered choice, so the receiver
					// can tell how to read responseOne.
					jrn.put("is_num", "0");
					jrn.put("responseOne", jbaned);
					jrid.put(jrn);
				}else{
					JSONArray jbaned= new JSONArray();
					// Choice question: the 1-based option number is sent as a string; for example
					// chkanswer 3 becomes ["3"].
					jbaned.put(Integer.toString(o.getchkanswer()));

					jrn=new JSONObject();
					jrn.put("question_num", o.getquestionnum());
					jrn.put("is_num", "1");
					jrn.put("responseOne", jbaned);
					jrid.put(jrn);    				
				}
			}  

			// Top-level body: seven course fields plus responseList, all keyed by the names the
			// server receives.
			jmain = new JSONObject();
			jmain.put("research_num", research_num);
			jmain.put("research_type", research_type);
			jmain.put("sugang_code", sugang_code);
			jmain.put("sugang_name", sugang_name);
			jmain.put("sugang_class", sugang_mclass);
			jmain.put("sugang_memo", sugang_memo);
			jmain.put("sugang_student_id", sugang_student_id);
			jmain.put("responseList", jrid);

			// Logs the full plain JSON, answers included, before it is encrypted.
			Log.e("jmain",jmain.toString());

			try {
				// If building the JSON or encrypting it throws, the exception is printed, jmainstr
				// stays "", and the post still goes out with that value.
				jmainstr=shinc.sencrypt(jmain.toString());			    
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} catch (JSONException je) {
			je.printStackTrace();
		}  catch(UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		
		// The endpoint is the base URL from the psurl string resource with "en_m_value_response"
		// appended.
		String eurl=getResources().getString(R.string.psurl)+"en_m_value_response";
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams(); 							
		params.put("en_key", jmainstr);
		
		// Reuses the shared cookie store from Xidstory_main, so the post carries the session
		// cookies set elsewhere in the app.
		client.setCookieStore(Xidstory_main.pscookiestore);
		// 25000 ms, which is 25 seconds, before the request is reported as a failure.
		client.setTimeout(25000);
	 	Log.e("surl",eurl);
		// The post runs asynchronously and the method returns at once; all results arrive in the
		// handler below.
		client.post(eurl,params, new AsyncHttpResponseHandler() {
			// Transport errors and non-success statuses land here. Xidstory_main.Lecchk is set to
			// 1, an error toast is shown, and the screen closes with sendbtn still disabled.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				Log.e("lecturecnterr","error");
				Xidstory_main.Lecchk=1;
				toastshow(getText(R.string.all_message2).toString());
				finish();
			}

			// The reply body is decrypted, and its base.xmsg field decides between a saved result
			// and a server error.
			@Override  
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				Log.e("lecturecnt2","2");
				String hj="";
				// A null body leaves hj as "", the same as an empty decrypt result, which is
				// handled by the check below.
				if(responseBody != null){
					try {
						hj=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// For an empty reply the toast is shown, and parsing "" then throws. That
				// JSONException is logged, and the screen stays open with sendbtn on again.
				if(hj.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				try {
					Log.e("받은값zzzzz:",hj);
					// A body that is not JSON or has no "base" object throws here and goes to the
					// catch, which keeps the screen open.
					JSONObject jo = new JSONObject(hj);
					JSONObject jb = jo.getJSONObject("base");
					String xmsg = jb.getString("xmsg").toString();
					// Only the exact text "Ok" counts as saved; any other xmsg goes to the error
					// branch.
					if(xmsg.equals("Ok")){						
						SQLiteDatabase wdb2= openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
						// Marks the course's attendListAll row with state '1', using the same code
						// and class keys as the query above.
						wdb2.execSQL("update attendListAll set state='1' where sugang_sub_code=? "+
			             		"and sugang_class=?;", new Object[]{String.valueOf(sugang_sub_code), String.valueOf(sugang_class)});	
						wdb2.close();
						toastshow("저장되었습니다.");
						finish();
					}else{
						// The server answered but did not save: Lecchk is set to 1, the user is
						// told to retry later, and the screen closes.
						Xidstory_main.Lecchk=1;
						toastshow("저장중에 오류가 발생하였습니다. 잠시후에 다시 시도해 주시기 바랍니다.");
						finish();
					}
				} catch (JSONException e) {
					// A parse failure re-enables sendbtn, so the same answers can be sent again
					// without reloading.
					Log.e("shin",e.getMessage());                     				
					sendbtn.setEnabled(true);
				}                   
			}
		});		
	}	

	/**
	 * Loads the questions for researchnum and their options, builds m_orders, and attaches a new
	 * adapter. It runs on the main thread and replaces any earlier list.
	 */
	public void ResearchGet(){
		SQLiteDatabase rdb2= openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
		// A new list is created on each call, so the adapter below never shares rows with an
		// earlier load.
		m_orders = new ArrayList<ResearchQFeed>(1);
		m_orders.clear();

        // CAST sorts question_num as a number, so "10" comes after "9" rather than after "1".
        String s2="select * from q_list where mresearch_num=? " +
		" order by CAST(question_num as INTEGER) ";
		Cursor           cr2   = rdb2.rawQuery(s2, new String[]{String.valueOf(researchnum)});
		cr2.moveToFirst();
		// Sized from the query, so it is a zero-length array when the survey has no questions.
		juans=new String[cr2.getCount()];
		if(cr2.getCount()> 0)
		{
			// The question cursor moves forward once at the end of each pass, so pass k reads row
			// k.
			for(int k=0;k<cr2.getCount();k++){ // 질문 갯수만큼 돌려야함
				ArrayList<ResearchAFeed> exlist=new ArrayList<ResearchAFeed>(1);
				juans[k]="";				
				// Options for the current question, selected by cr2 column 2 and sorted as numbers
				// by ex_num.
				String s22="select * from exampleList where mresearch_num=? "+
				 " and  mquestion_num=? order by  CAST(ex_num as INTEGER) ";
				Cursor           cr22   = rdb2.rawQuery(s22, new String[]{String.valueOf(researchnum), String.valueOf(cr2.getString(2))});
				cr22.moveToFirst();
				if(cr22.getCount()>0){ // 객관식 예제가 있으면		
					for(int j=0;j<cr22.getCount();j++){
						// Maps exampleList columns 1 to 6 into the option; column 2 fills two
						// fields and column 4 becomes the shown label.
						exlist.add(new ResearchAFeed(cr22.getString(1),cr22.getString(2),cr22.getString(2),cr22.getString(3),
						cr22.getString(4),cr22.getString(5),cr22.getString(6)));
						cr22.moveToNext();						
					}
				}
				cr22.close();
				String gubun="";
				Log.e("chk",cr2.getString(5)+":"+cr2.getString(6));				
				// A question with no options is marked "1", which makes it a free-text question
				// for validation, sending and the eleventh row.
				if(exlist.size()==0) gubun="1";
				else                 gubun="0";
				
				// Columns 5 and 6 are parsed with Integer.parseInt, which throws
				// NumberFormatException on non-numeric text; column 6 also fills etc.
				ResearchQFeed qfeed 
				=new ResearchQFeed(cr2.getString(1),cr2.getString(2),cr2.getString(3),cr2.getString(6),
									gubun,exlist,Integer.parseInt(cr2.getString(5)),Integer.parseInt(cr2.getString(6)),cr2.getString(4));
				
				m_orders.add(qfeed );
				cr2.moveToNext();
			}
		}
		cr2.close();

		rdb2.close(); 

		// Wraps the same m_orders object, so the adapter and the send code read the same feeds.
		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview,m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Draws each ResearchQFeed into a reflux_lecture_sub_feed row: question text, guide line, up
	 * to eleven option rows and a text box.
	 */
	private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {
		private ArrayList<ResearchQFeed> items;

		public FeedAdapter(Context context, int textViewResourceId,ArrayList<ResearchQFeed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		/**
		 * Recycled rows keep the listeners from their last binding, so each call resets every
		 * option's state and then attaches new listeners that capture the current o.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			ResearchQFeed o = items.get(position);
			// Only a new view gets a MyWatcher. A recycled view keeps its existing watcher, which
			// follows whatever feed is stored in the EditText tag.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  			v = vi.inflate(R.layout.reflux_lecture_sub_feed, null);
	  					  			
	  			EditText editbox = (EditText) v.findViewById(R.id.exe11);
	  			MyWatcher myWather = new MyWatcher(editbox);
	  			editbox.addTextChangedListener(myWather);
	  	 	} 		
			
			// The per-row work below runs only when the list holds a feed at this position.
			if (o != null) {				 
	  	 		TextView tv=(TextView) v.findViewById(R.id.question);
				String qnum=o.getquestionnum()+". "+o.getquestion();     							  
				tv.setText(qnum);			
				
				// The tag is set before setText because setText fires onTextChanged. Setting it
				// first stores the text into this row's feed instead of the feed the recycled view
				// last showed.
				EditText editbox = (EditText) v.findViewById(R.id.exe11);
				editbox.setTag(o);
				editbox.setText(o.juanswer);		    		    
				
				LinearLayout guline      = (LinearLayout) v.findViewById(R.id.guline);				
				TextView gutext = (TextView) v.findViewById(R.id.gutext);
				// Built before the empty check; it is shown only when the guide text is neither ""
				// nor "null".
				String gu="▣"+"  "+o.getgutext();
				if(o.getgutext().equals("")||o.getgutext().equals("null")){
					gutext.setText("");		    					
					guline.setVisibility(View.GONE);
				}
				else{
					gutext.setText(gu);
					guline.setVisibility(View.VISIBLE);
				} 
	  				  				    
			    // Containers for option rows 1 to 11. Rows 1 to 10 show exampleList options, and
			    // row 11 is used only for free-text questions.
			    LinearLayout exl1     = (LinearLayout) v.findViewById(R.id.exl1);
			    LinearLayout exl2     = (LinearLayout) v.findViewById(R.id.exl2);
			    LinearLayout exl3     = (LinearLayout) v.findViewById(R.id.exl3);
			    LinearLayout exl4     = (LinearLayout) v.findViewById(R.id.exl4);
			    LinearLayout exl5     = (LinearLayout) v.findViewById(R.id.exl5);
			    LinearLayout exl6     = (LinearLayout) v.findViewById(R.id.exl6);
			    LinearLayout exl7     = (LinearLayout) v.findViewById(R.id.exl7);
			    LinearLayout exl8     = (LinearLayout) v.findViewById(R.id.exl8);
			    LinearLayout exl9     = (LinearLayout) v.findViewById(R.id.exl9);
			    LinearLayout exl10     = (LinearLayout) v.findViewById(R.id.exl10);
			    LinearLayout exl11     = (LinearLayout) v.findViewById(R.id.exl11);
			    
			    // Separators between option rows; sai00n is shown only when row n is visible, so n
			    // options show n-1 separators.
			    LinearLayout sai002  = (LinearLayout) v.findViewById(R.id.sai002);
			    LinearLayout sai003  = (LinearLayout) v.findViewById(R.id.sai003);
			    LinearLayout sai004  = (LinearLayout) v.findViewById(R.id.sai004);
			    LinearLayout sai005  = (LinearLayout) v.findViewById(R.id.sai005);
			    LinearLayout sai006  = (LinearLayout) v.findViewById(R.id.sai006);
			    LinearLayout sai007  = (LinearLayout) v.findViewById(R.id.sai007);
			    LinearLayout sai008  = (LinearLayout) v.findViewById(R.id.sai008);
			    LinearLayout sai009  = (LinearLayout) v.findViewById(R.id.sai009);
			    LinearLayout sai010  = (LinearLayout) v.findViewById(R.id.sai010);
			    LinearLayout sai011  = (LinearLayout) v.findViewById(R.id.sai011);

			    // Declared final so the anonymous listeners below can reach every box to clear the
			    // others.
			    final CheckBox secheck1   = (CheckBox) v.findViewById(R.id.secheck1);
			    final CheckBox secheck2   = (CheckBox) v.findViewById(R.id.secheck2);
			    final CheckBox secheck3   = (CheckBox) v.findViewById(R.id.secheck3);
			    final CheckBox secheck4   = (CheckBox) v.findViewById(R.id.secheck4);
			    final CheckBox secheck5   = (CheckBox) v.findViewById(R.id.secheck5);
			    final CheckBox secheck6   = (CheckBox) v.findViewById(R.id.secheck6);
			    final CheckBox secheck7   = (CheckBox) v.findViewById(R.id.secheck7);
			    final CheckBox secheck8   = (CheckBox) v.findViewById(R.id.secheck8);
			    final CheckBox secheck9   = (CheckBox) v.findViewById(R.id.secheck9);
			    final CheckBox secheck10   = (CheckBox) v.findViewById(R.id.secheck10);
			    final CheckBox secheck11   = (CheckBox) v.findViewById(R.id.secheck11);

			    final TextView idtext1   = (TextView) v.findViewById(R.id.idtext1);
			    final TextView idtext2   = (TextView) v.findViewById(R.id.idtext2);
			    final TextView idtext3   = (TextView) v.findViewById(R.id.idtext3);
			    final TextView idtext4   = (TextView) v.findViewById(R.id.idtext4);
			    final TextView idtext5   = (TextView) v.findViewById(R.id.idtext5);
			    final TextView idtext6   = (TextView) v.findViewById(R.id.idtext6);
			    final TextView idtext7   = (TextView) v.findViewById(R.id.idtext7);
			    final TextView idtext8   = (TextView) v.findViewById(R.id.idtext8);
			    final TextView idtext9   = (TextView) v.findViewById(R.id.idtext9);
			    final TextView idtext10  = (TextView) v.findViewById(R.id.idtext10);
			    final TextView idtext11  = (TextView) v.findViewById(R.id.idtext11);
			    
			    // Every row starts with black text on the grey background; the chosen option is
			    // highlighted again further down.
			    idtext1.setTextColor(Color.parseColor("#000000")); // 기본적으로 전부다 글자색상 검은색
				idtext2.setTextColor(Color.parseColor("#000000"));
				idtext3.setTextColor(Color.parseColor("#000000"));
				idtext4.setTextColor(Color.parseColor("#000000"));
				idtext5.setTextColor(Color.parseColor("#000000"));
				idtext6.setTextColor(Color.parseColor("#000000"));
				idtext7.setTextColor(Color.parseColor("#000000"));
				idtext8.setTextColor(Color.parseColor("#000000"));
				idtext9.setTextColor(Color.parseColor("#000000"));
				idtext10.setTextColor(Color.parseColor("#000000"));
				idtext11.setTextColor(Color.parseColor("#000000"));
				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));	
				// Unchecking fires whatever listener a recycled view still holds, but those
				// listeners act only when isChecked is true, so an old feed is not changed.
				secheck1.setChecked(false);
				secheck2.setChecked(false);
				secheck3.setChecked(false);
				secheck4.setChecked(false);
				secheck5.setChecked(false);
				secheck6.setChecked(false);
				secheck7.setChecked(false);
				secheck8.setChecked(false);
				secheck9.setChecked(false);
				secheck10.setChecked(false);
				secheck11.setChecked(false);  
				
				// All option rows and separators are hidden first, and the switch on the option
				// count then shows only what this question needs.
				exl1.setVisibility(View.GONE);
			    exl2.setVisibility(View.GONE);
			    exl3.setVisibility(View.GONE);
			    exl4.setVisibility(View.GONE);
			    exl5.setVisibility(View.GONE);
			    exl6.setVisibility(View.GONE);
			    exl7.setVisibility(View.GONE);
			    exl8.setVisibility(View.GONE);
			    exl9.setVisibility(View.GONE);
			    exl10.setVisibility(View.GONE);
			    exl11.setVisibility(View.GONE);
			    
			    sai002.setVisibility(View.GONE);
			    sai003.setVisibility(View.GONE);
			    sai004.setVisibility(View.GONE);
			    sai005.setVisibility(View.GONE);
			    sai006.setVisibility(View.GONE);
			    sai007.setVisibility(View.GONE);
			    sai008.setVisibility(View.GONE);
			    sai009.setVisibility(View.GONE);
			    sai010.setVisibility(View.GONE);
			    sai011.setVisibility(View.GONE);
			    
			    // 라디오 버튼 눌렀을 때
			    secheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	// Each of the eleven listeners follows the same pattern. When its box is
		        	// turned on, it clears the other ten, stores its number in o, and colours its
		        	// own row blue with white text. Turning a box off does nothing, so chkanswer
		        	// keeps the last pick.
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck1){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				// Setting chkanswer here is what the send check and ResearchSend
		        				// read later; unchecking the other boxes above does not reset it.
		        				o.setchkanswer(1);		        				
		        				// Only this row gets the blue background; the other ten go back to
		        				// the default grey so one highlight shows at a time.
		        				exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#ffffff"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));
		    					idtext9.setTextColor(Color.parseColor("#000000"));
		    					idtext10.setTextColor(Color.parseColor("#000000"));
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});
			    
			    // Same as secheck1's listener, but for option 2.
			    secheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() ==R.id.secheck2){
		        			if(isChecked){
		        				secheck1.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(2);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#ffffff"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));
		    					idtext9.setTextColor(Color.parseColor("#000000"));
		    					idtext10.setTextColor(Color.parseColor("#000000"));
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});
			    
			    // Same pattern for option 3; the order in which the other boxes are cleared
			    // differs but has no effect.
			    secheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck3){
		        			if(isChecked){		        				
		        				secheck2.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(3);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#ffffff"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});
			    
			    secheck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck4){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(4);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#ffffff"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});

			    secheck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck5){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(5);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#ffffff"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});
			    
			    secheck6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck6){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(6);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#ffffff"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});
			    
			    secheck7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck7){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(7);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#ffffff"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});
			    
			    secheck8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck8){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(8);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#ffffff"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			}
		        		}
		        	}
		    	});
			    
			    // Same pattern for option 9.
			    secheck9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck9){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(9);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#ffffff"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			} 
		        		}
		        	}
		    	});
			    
			    secheck10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck10){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck1.setChecked(false);
		        				secheck11.setChecked(false);
		        				o.setchkanswer(10);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#ffffff"));	
		    					idtext11.setTextColor(Color.parseColor("#000000"));
		        			} 
		        		}
		        	}
		    	});
			    
			    // Option 11 is the extra row shown for free-text questions; ticking it stores 11
			    // in chkanswer, which the send check does not require for those questions.
			    secheck11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        	@Override
		        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
		        		if (buttonView.getId() == R.id.secheck11){
		        			if(isChecked){
		        				secheck2.setChecked(false);
		        				secheck3.setChecked(false);
		        				secheck4.setChecked(false);
		        				secheck5.setChecked(false);
		        				secheck6.setChecked(false);
		        				secheck7.setChecked(false);
		        				secheck8.setChecked(false);
		        				secheck9.setChecked(false);
		        				secheck10.setChecked(false);
		        				secheck1.setChecked(false);
		        				o.setchkanswer(11);
		        				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
		        				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
		    					exl11.setBackgroundColor(Color.parseColor("#1DAADD"));
		    					
		        				idtext1.setTextColor(Color.parseColor("#000000"));
		        				idtext2.setTextColor(Color.parseColor("#000000"));
		    					idtext3.setTextColor(Color.parseColor("#000000"));
		    					idtext4.setTextColor(Color.parseColor("#000000"));
		    					idtext5.setTextColor(Color.parseColor("#000000"));
		    					idtext6.setTextColor(Color.parseColor("#000000"));	
		    					idtext7.setTextColor(Color.parseColor("#000000"));
		    					idtext8.setTextColor(Color.parseColor("#000000"));	
		    					idtext9.setTextColor(Color.parseColor("#000000"));	
		    					idtext10.setTextColor(Color.parseColor("#000000"));	
		    					idtext11.setTextColor(Color.parseColor("#ffffff"));
		        			}
		        		}
		        	}
		    	});			    
			    
				// The options loaded for this question; their order sets which idtext label each
				// one fills.
				ArrayList<ResearchAFeed> ex=o.getanswer();
				// Shows the first n option rows and labels them for n from 1 to 10. Any other
				// count, including 0, matches no case and leaves all ten rows hidden.
				switch(ex.size()){
					case 1:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());							
					break;
					
					case 2:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						// With two options only the separator between rows 1 and 2 is shown; each
						// larger case adds one more separator.
						sai002.setVisibility(View.VISIBLE);
					break;
					
					case 3:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());							
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
					break;
					
					case 4:

						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(ex.get(3).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
					break;
					
					case 5:
						
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(ex.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(ex.get(4).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
					break;
					
					case 6:
						
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(ex.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(ex.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(ex.get(5).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
					break;
					
					case 7:
						
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(ex.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(ex.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(ex.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(ex.get(6).getaanswer());
						
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);							
					break;
					
					case 8:
						
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());							
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(ex.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(ex.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(ex.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(ex.get(6).getaanswer());
						exl8.setVisibility(View.VISIBLE);
						idtext8.setText(ex.get(7).getaanswer());
						
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);							
						sai008.setVisibility(View.VISIBLE);
					break;
					
					case 9:
						
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());							
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(ex.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(ex.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(ex.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(ex.get(6).getaanswer());
						exl8.setVisibility(View.VISIBLE);
						idtext8.setText(ex.get(7).getaanswer());
						exl9.setVisibility(View.VISIBLE);
						idtext9.setText(ex.get(8).getaanswer());
						
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);							
						sai008.setVisibility(View.VISIBLE);
						sai009.setVisibility(View.VISIBLE);
					break;
					
					case 10:
						
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(ex.get(0).getaanswer());							
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(ex.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(ex.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(ex.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(ex.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(ex.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(ex.get(6).getaanswer());
						exl8.setVisibility(View.VISIBLE);
						idtext8.setText(ex.get(7).getaanswer());
						exl9.setVisibility(View.VISIBLE);
						idtext9.setText(ex.get(8).getaanswer());
						exl10.setVisibility(View.VISIBLE);
						idtext10.setText(ex.get(9).getaanswer());
						
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);							
						sai008.setVisibility(View.VISIBLE);
						sai009.setVisibility(View.VISIBLE);
						sai010.setVisibility(View.VISIBLE);	
					break;
				}			    
	  			// Row 11 appears only for free-text questions, that is, when ResearchGet found no
	  			// options.
	  			if(o.getetc_question().equals("1")) exl11.setVisibility(View.VISIBLE);
	  			else                                exl11.setVisibility(View.GONE);
	  			
	  			// Restores the saved pick when a row is redrawn, for example after scrolling; 0
	  			// matches no case, so nothing is highlighted.
	  			switch(o.getchkanswer()){	  				
		    		case 1:
		    			exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			// setChecked(true) fires the new listener, which writes the same value
		    			// back into o and clears the other boxes, so the state does not change.
		    			secheck1.setChecked(true);
						idtext1.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 2:
		    			exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck2.setChecked(true);
						idtext2.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 3:
		    			exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck3.setChecked(true);
						idtext3.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 4:
		    			exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck4.setChecked(true);
						idtext4.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 5:
		    			exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck5.setChecked(true);
						idtext5.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 6:
		    			exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck6.setChecked(true);
						idtext6.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 7:
		    			exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck7.setChecked(true);
						idtext7.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 8:
		    			exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck8.setChecked(true);
						idtext8.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 9:
		    			exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck9.setChecked(true);
						idtext9.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		case 10:
		    			exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck10.setChecked(true);
						idtext10.setTextColor(Color.parseColor("#ffffff"));
		    		break;
		    		
		    		// Case 11 turns the eleventh row blue for a free-text question whose extra box
		    		// was ticked.
		    		case 11:
		    			exl11.setBackgroundColor(Color.parseColor("#1DAADD"));
		    			secheck11.setChecked(true);
						idtext11.setTextColor(Color.parseColor("#ffffff"));
		    		break;
	  			}
			}
			// The same view is returned whether it was inflated or recycled; the list may reuse it
			// for another position later.
			return v;
		}
	}
	
	/**
	 * Copies the text typed in a row's EditText into the ResearchQFeed stored in that EditText's
	 * tag. One watcher is attached per inflated view and follows the tag when the view is reused.
	 */
	private class MyWatcher implements TextWatcher{//글자변화 이벤트 클래스
	   private EditText edit;
	   private ResearchQFeed item;
	   
	   /**
	    * Keeps only the EditText; the feed is looked up from its tag on each change, not fixed
	    * here.
	    */
	   public MyWatcher(EditText edit) {
	    this.edit = edit;     
	   }
	 
	   /**
	    * Left empty; all work happens in onTextChanged.
	    */
	   @Override
	   public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		   
	   }
	 
	   /**
	    * Runs on every edit, including the setText call in getView, and stores the full current
	    * text.
	    */
	   @Override
	   public void onTextChanged(CharSequence s, int start, int before,int count) {
	    Log.d("TAG", "onTextChanged: " + s);

	    // A null tag means the view has not been bound yet, so the text is not stored anywhere.
	    item = (ResearchQFeed) edit.getTag();
	    if(item != null){
	     // The new text is stored before the length check, so text over the limit is still kept
	     // and sent.
	     item.juanswer = s.toString();//<-- note that the s.toString... the s itself changes

	     // length() counts UTF-16 characters, so typing the 201st character shows the toast, and
	     // so does each further change.
	     if (s.toString().length()>200){
	      toastshow("답은 200Byte이상 입력할수 없습니다.");
	      return;
	     }
	    }
	   }
	 
	   /**
	    * Left empty; storing the text in onTextChanged is enough.
	    */
	   @Override
	   public void afterTextChanged(Editable s) {
		   
	   }
	}

	// 인터넷 연결 체크
	public boolean get_internet(){
		// 폰의 인터넷 연결 확인
		try{
			// Returns false when a connection is found and true, after a toast, when none is
			// found. ResearchSend stops on true.
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// Checks that mobile network info and its state exist before reading them; devices
			// with no mobile radio go to the Wi-Fi-only branch.
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null &&  cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null){
				// A CONNECTED state on either mobile or Wi-Fi is enough for the method to report a
				// connection.
				if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED ||
						cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
					// false tells ResearchSend to go ahead with the post.
					return false;
				}else{
					// Shows the same message string as the send-failure handler before returning
					// true.
					toastshow(getText(R.string.all_message2).toString());
					return true;
				}
			}else{
				// Only Wi-Fi is checked here, because the mobile info or its state was missing.
				if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
					return false;
				}else{
					toastshow(getText(R.string.all_message2).toString());
					return true;
				}
			}
		}catch(Exception e){
			// Any exception while checking is treated as connected, so the post is still tried and
			// its own handlers report the result.
			return false;
		}
	}
}
