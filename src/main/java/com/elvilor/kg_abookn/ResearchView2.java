/*
 * Shows one questionnaire (identified by the researchnum extra) as a ListView built from the local
 * SQLite database "xid_menu", and sends the answers to a server. ResearchGet reads the q_list and
 * exampleList rows into m_orders, one ResearchQFeed per question with its ResearchAFeed choices.
 * FeedAdapter binds each question to a row of checkboxes or a text box, and its listeners and
 * MyWatcher write the chosen number or typed text back into the same ResearchQFeed objects. The
 * send button counts unanswered questions in m_orders and then calls ResearchSend, which builds a
 * JSON body, passes it through shinc.sencrypt and posts it. On an "Ok" reply it marks the course
 * row in attendListAll with state '1' and closes the screen. Most views and the course keys are
 * static fields, so every onCreate overwrites what an earlier instance left there.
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResearchView2 extends Activity {
    /**
     * A single Toast is kept and reused, so messages shown in quick succession replace the visible
     * text instead of stacking up as separate toasts.
     */
    Toast t=null;
    /**
     * Creates the Toast on the first call and only swaps its text on later calls. Every message
     * from this screen goes through here, including calls from MyWatcher and from the HTTP
     * callbacks.
     */
    public void toastshow(String arg){
        if (t==null)
            t=Toast.makeText(this,arg,Toast.LENGTH_SHORT);
        else
            t.setText(arg);
        // Gravity is applied on every call, so the toast stays centred with a 100px vertical
        // offset whether or not it was just created.
        t.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 100);
        t.show();
    }
    /**
     * Static view references are reassigned by every onCreate. Listeners and callbacks that read
     * them use whichever instance ran onCreate last.
     */
    static Button backbutton, homebutton;
    static Button sendbtn;
    static Button searchbtn,memberbtn;
    static TextView maintext,contenttext,contenttime,gubuntext;
    /**
     * One entry per q_list row, in question_num order. The send check, ResearchSend and
     * FeedAdapter all read this same list, and only ResearchGet assigns it.
     */
    static ArrayList<ResearchQFeed> m_orders;
    static FeedAdapter m_adapter;//사용할 커스텀 아답터 선언
    static ListView mylistview;//사용할 리스트뷰 선언
    /**
     * Sized to the question count by ResearchGet, with every slot set to an empty string.
     */
    static String[] juans;
    /**
     * Within this class only sugang_sub_code and sugang_class get values (the p2 and p3 extras).
     * They key the attendListAll lookup in ResearchSend and the state update after a successful
     * post.
     */
    static String lecture_list_num="",sugang_year="",sugang_semester="",sugang_sub_code="",sugang_sub_name="",sugang_class="";
    /**
     * Set from the "researchnum" extra and used as mresearch_num when ResearchGet queries q_list
     * and exampleList.
     */
    static String researchnum="";
    static String response_usernum="";

    /**
     * Created in onCreate before any send can happen. ResearchSend passes the request JSON through
     * its sencrypt and the reply body through its sdecrypt.
     */
    kisa shinc;
    /**
     * Binds the views, wires the back and send buttons, and loads the questionnaire only when the
     * launching intent carries extras.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.researchviewmain);
        // android.graphics.Insets and toPlatformInsets need API 29, so older devices skip the
        // inset padding and keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= 29) {
            // Pads the root view by the system bar insets so the header and list are not drawn
            // under the status or navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        // These assignments overwrite the static fields, so the send callbacks always reach the
        // views of the current instance.
        backbutton=(Button)findViewById(R.id.backbutton);
        homebutton=(Button)findViewById(R.id.homebutton);
        mylistview=(ListView) findViewById(R.id.mlist);
        sendbtn=(Button)findViewById(R.id.sendbtn);maintext=(TextView)findViewById(R.id.maintext);
        contenttext=(TextView)findViewById(R.id.contenttext);
        contenttime=(TextView)findViewById(R.id.contenttime);
        gubuntext=(TextView)findViewById(R.id.gubuntext);
        // The header title is fixed text rather than a string resource.
        maintext.setText("학습자요구조사 상세");
        backbutton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes the screen without saving. Answers exist only in m_orders, so leaving
                // discards them.
                finish();
            }
        });

        // Before sending, checks that every question has an answer. ck_chk counts the questions
        // that still lack one.
        sendbtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int ck_chk=0;

                // Walks all of m_orders, so a question scrolled off screen is still checked using
                // the values its listeners stored earlier.
                for(int a=0;a<m_orders.size();a++){
                    ResearchQFeed m_item=(ResearchQFeed)m_orders.get(a);
                    Log.e("chkanswer",Integer.toString(m_item.getchkanswer()));
                    Log.e("etc_question",m_item.getetc_question());
                    Log.e("juanswer",m_item.getjuanswer());
                    // A choice question (etc_question not "1") counts as unanswered while
                    // chkanswer is still 0, its value from the constructor. Checkbox listeners set
                    // it to 1 through 11.
                    if(m_item.getchkanswer()==0 && m_item.getetc_question().equals("1")==false){
                        ck_chk=ck_chk+1;
                    }
                    // A text question counts as unanswered when juanswer is null or empty.
                    // Example: q1 has chkanswer 2, q2 is a choice question with chkanswer 0, and
                    // q3 is a text question with juanswer "". Then ck_chk is 2 and the warning
                    // toast appears.
                    if(m_item.getetc_question().equals("1")){
                        if(m_item.getjuanswer()==null || m_item.getjuanswer().equals("")){
                            ck_chk=ck_chk+1;
                        }
                    }
                }
                Log.e("chksu",Integer.toString(ck_chk));
                // Only a count of exactly zero lets the answers go to ResearchSend.
                if(ck_chk==0){
                    // The button is disabled before the request so a second tap cannot post again.
                    // The offline branch of ResearchSend, a failed post and a non-Ok reply turn it
                    // back on.
                    sendbtn.setEnabled(false);
                    ResearchSend();
                }else{
                    // Any missing answer shows the chmsg_str32 message. The button stays enabled,
                    // so the user can fill the gap and tap again.
                    toastshow(getText(R.string.chmsg_str32).toString());
                }
            }
        });

        // shinc must exist before ResearchSend runs, because both the request and the reply pass
        // through it.
        shinc=new kisa();
        // The extras carry researchnum plus p1 (shown as the course name), p2 (course code) and p3
        // (class). p2 and p3 also become the static keys for attendListAll.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            researchnum= extras.getString("researchnum");
            sugang_sub_code= extras.getString("p2");
            sugang_class= extras.getString("p3");
            contenttext.setText("과목명: "+extras.getString("p1"));
            contenttime.setText("수강코드: "+extras.getString("p2"));
            gubuntext.setText("분반: "+extras.getString("p3"));
            // Called only when extras exist. Without them m_orders keeps whatever value it already
            // had, and the send button still reads it.
            ResearchGet();
        }
    }

    /**
     * Adds nothing beyond the base behavior. The list is not reloaded on resume, so answers
     * entered so far survive a pause.
     */
    public void onResume(){
        super.onResume();
    }


    /**
     * get_internet returns true when no connection was found. In that case the method only turns
     * the send button back on; get_internet has already shown the toast. Otherwise it builds and
     * posts the answers.
     */
    public void ResearchSend(){
        if(get_internet()==true){
            sendbtn.setEnabled(true);
        }else{
            // These locals shadow the static fields of the same names. If attendListAll has no
            // matching row they all stay "", and the request carries empty research and course
            // fields.
            String researchnum="";
            String research_type="";
            String sugang_sub_code="";
            String sugang_sub_name="";
            String sugang_class="";
            String sugang_memo="";
            String sugang_student_id="";

            // Opens the same "xid_menu" database that ResearchGet reads, and closes it again
            // before the network call starts.
            SQLiteDatabase db = openOrCreateDatabase(//디비생성
                    "xid_menu",
                    Context.MODE_PRIVATE,
                    null);
            Cursor rs;
            // Looks up the row for the current course code and class. When several rows match,
            // only the first one after moveToFirst is used.
            rs = db.rawQuery("select research_num,research_type,sugang_sub_code,sugang_sub_name,sugang_class from attendListAll where sugang_sub_code=? and sugang_class=?",
                    new String[]{String.valueOf(ResearchView2.sugang_sub_code), String.valueOf(ResearchView2.sugang_class)});
            rs.moveToFirst();
            if(rs.getCount()>0){
                researchnum=rs.getString(0);
                research_type=rs.getString(1);
                sugang_sub_code=rs.getString(2);
                sugang_sub_name=rs.getString(3);
                sugang_class=rs.getString(4);
                // Memo is always sent as "NONE". The student id comes from Xidstory_main.xidid,
                // and both are set only when a row was found.
                sugang_memo="NONE";
                sugang_student_id=Xidstory_main.xidid;
            }
            rs.close();
            db.close();

            // Stays "" if JSON building or the encoding step throws. The post is still sent, with
            // an empty en_key.
            String jmain_str="";
            JSONArray responseList =null;
            try {
                responseList = new JSONArray();
                // Each question becomes one object whose responseOne array holds a single string.
                // Text questions use is_num "0" and send the typed text. Choice questions use
                // is_num "1" and send the chosen number. Example: chkanswer 3 on question "4"
                // gives {"question_num":"4","is_num":"1","responseOne":["3"]}.
                for(int a=0;a<m_orders.size();a++){
                    ResearchQFeed m_item=(ResearchQFeed)m_orders.get(a);
                    // The text-or-choice decision uses the same etc_question flag as the send
                    // check, so each question is sent in the form that was validated.
                    if(m_item.getetc_question().equals("1")){
                        JSONArray response_arr =new JSONArray();
                        response_arr.put(m_item.getjuanswer());
                        JSONObject responseOne =new JSONObject();
                        responseOne.put("question_num",m_item.getquestionnum());
                        responseOne.put("is_num","0");
                        responseOne.put("responseOne",response_arr);
                        responseList.put(responseOne);
                    }else{
                        JSONArray response_arr =new JSONArray();
                        response_arr.put(Integer.toString(m_item.getchkanswer()));
                        JSONObject responseOne =new JSONObject();
                        responseOne.put("question_num",m_item.getquestionnum());
                        responseOne.put("is_num","1");
                        responseOne.put("responseOne",response_arr);
                        responseList.put(responseOne);
                    }
                }
                // The top-level object holds the research and course fields from attendListAll
                // plus responseList. Its whole string form is what goes through sencrypt.
                JSONObject jmain =new JSONObject();
                jmain.put("research_num",researchnum);
                jmain.put("research_type",research_type);
                jmain.put("sugang_code",sugang_sub_code);
                jmain.put("sugang_name",sugang_sub_name);
                jmain.put("sugang_class",sugang_class);
                jmain.put("sugang_memo",sugang_memo);
                jmain.put("sugang_student_id",sugang_student_id);
                jmain.put("responseList",responseList);
                Log.e("jmain",jmain.toString());
                try {
                    // The string returned by sencrypt becomes the single en_key request parameter.
                    jmain_str = shinc.sencrypt(jmain.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Endpoint is the psurl string resource with "en_m_value_response" appended.
            String surl= this.getResources().getString(R.string.psurl)+"en_m_value_response";
            AsyncHttpClient mclient = new AsyncHttpClient();
            RequestParams params;
            params = new RequestParams();
            params.put("en_key",jmain_str);
            // Reuses the cookie store held by Xidstory_main, so this post carries the same cookies
            // as the app's other requests.
            mclient.setCookieStore(Xidstory_main.pscookiestore);
            // Allows 25000 ms before the request fails and onFailure runs.
            mclient.setTimeout(25000);
            Log.e("surl",surl);
            // The handler is created on the UI thread, so the loopj library delivers these
            // callbacks there and they can touch views and the Toast directly.
            mclient.post(surl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.e("lecturecnt2","2");
                    // The response starts empty. A null body, or an encoding error inside
                    // sdecrypt, leaves it that way.
                    String response=new String();
                    if (responseBody != null) {
                        try {
                            response=shinc.sdecrypt(new String(responseBody));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty reply shows all_message1. Execution then continues, and new
                    // JSONObject("") throws a JSONException that the catch below only logs.
                    if(response.equals("")){
                        toastshow(getText(R.string.all_message1).toString());
                    }
                    try {
                        Log.e("받은값zzzzz:",response);
                        JSONObject jobject=new JSONObject(response);
                        // The reply must look like {"base":{"xmsg":...}}. A missing key throws
                        // JSONException, which is logged with no toast.
                        JSONObject jobject2=jobject.getJSONObject("base");
                        String xcode=jobject2.getString("xmsg").toString();
                        // Only the exact text "Ok" counts as success. Any other xmsg re-enables
                        // the button so the user can retry.
                        if(xcode.equals("Ok")){
                            SQLiteDatabase db= ResearchView2.this.openOrCreateDatabase(
                                    "xid_menu",
                                    android.content.Context.MODE_PRIVATE,
                                    null);
                            // Sets state to '1' on the attendListAll rows for this course and
                            // class, using the static keys that came from the intent.
                            db.execSQL("update attendListAll set state='1' where sugang_sub_code=? and sugang_class=?;",
                                    new Object[]{String.valueOf(ResearchView2.sugang_sub_code), String.valueOf(ResearchView2.sugang_class)});
                            db.close();
                            toastshow("저장되었습니다.");
                            // Closes the screen right after showing the toast. The toast is queued
                            // with the system, so it still appears after the activity finishes.
                            finish();
                        }else{
                            sendbtn.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        Log.e("shin",e.getMessage());
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    Log.e("lecturecnterr","error");
                    sendbtn.setEnabled(true);
                    toastshow(getText(R.string.all_message2).toString());
                }
            });

        }
    }



    /**
     * Rebuilds m_orders from q_list for the current researchnum, attaches each question's choices
     * from exampleList, and then installs a new FeedAdapter on the list.
     */
    public void ResearchGet(){
        SQLiteDatabase db = openOrCreateDatabase(//디비생성
                "xid_menu",
                Context.MODE_PRIVATE,
                null);
        // A fresh list on every call means the new adapter never shares objects with an earlier
        // load.
        m_orders = new ArrayList<ResearchQFeed>(1);
        m_orders.clear();
        Cursor rs;
        String mstr="";
        // The CAST sorts question numbers as integers, so "10" comes after "9" instead of after
        // "1" as text ordering would place it.
        mstr="select * from q_list where mresearch_num=? "+
                " order by CAST(question_num as INTEGER) ";
        rs = db.rawQuery(mstr,new String[]{String.valueOf(ResearchView2.researchnum)});
        rs.moveToFirst();
        // Sized before the loop, so it always matches the number of q_list rows found.
        juans=new String[rs.getCount()];
        if(rs.getCount()>0){
            // Advances the outer cursor once per pass with moveToNext at the end. Columns are read
            // by position: 1 research number, 2 question number, 3 question text, 4 the gutext
            // value, and 5 and 6 the two integer values.
            for(int a=0;a<rs.getCount();a++){
                ArrayList<ResearchAFeed> n_orders =new ArrayList<ResearchAFeed>(1);
                juans[a]="";

                Cursor a_rs;
                String mstr1="";
                // Choices are matched on both research and question number, with numeric ordering
                // on ex_num for the same reason as the question query.
                mstr1="select * from exampleList where mresearch_num=? "+
                        " and  mquestion_num=? "+
                        "order by  CAST(ex_num as INTEGER) ";
                // Column 2 of the question row is the question number that links it to
                // exampleList.mquestion_num.
                a_rs = db.rawQuery(mstr1,new String[]{String.valueOf(ResearchView2.researchnum), String.valueOf(rs.getString(2))});
                a_rs.moveToFirst();
                if(a_rs.getCount()>0){
                    for(int b=0;b<a_rs.getCount();b++){
                        // Columns 1 to 6 map to the ResearchAFeed fields, with column 2 passed as
                        // both questionnum and qcountnnum. Column 4 becomes the answer text that
                        // the adapter displays.
                        n_orders.add(new ResearchAFeed(a_rs.getString(1),a_rs.getString(2),a_rs.getString(2),a_rs.getString(3),a_rs.getString(4),a_rs.getString(5),a_rs.getString(6)));
                        a_rs.moveToNext();
                    }
                }
                // Each inner cursor is closed inside the loop, so at most two cursors are open at
                // once.
                a_rs.close();
                String etc_question="0";
                Log.e("chk",rs.getString(5)+":"+rs.getString(6));
                // A question with no exampleList rows is treated as a free-text question. This
                // flag decides both the send check and the JSON form used for it.
                if(n_orders.size()==0){
                    etc_question="1";
                }

                // Columns 5 and 6 must hold integer text, because Integer.parseInt throws
                // NumberFormatException on anything else and onCreate would fail. Column 6 also
                // fills the etc field.
                m_orders.add(new ResearchQFeed(rs.getString(1),
                        rs.getString(2),
                        rs.getString(3),
                        rs.getString(6),
                        etc_question,
                        n_orders,
                        Integer.parseInt(rs.getString(5)),
                        Integer.parseInt(rs.getString(6)),rs.getString(4)));
                rs.moveToNext();
            }
        }
        // The database is closed before the adapter is built. The list holds plain objects, not
        // cursors.
        rs.close();
        db.close();

        //어탭터 연결

        //어탭터 생성
        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);

        //리스트뷰 디바이더 넓이 지정(1)
        mylistview.setDividerHeight(1);
        //리스트뷰의 어댑터를 지정해준다.
        mylistview.setAdapter(m_adapter);
        // setAdapter already triggers a layout pass. This call repeats the data-changed notice for
        // the same list.
        m_adapter.notifyDataSetChanged();//어탭터 갱신
    }




    /**
     * Returns true when neither mobile nor Wi-Fi reports CONNECTED, and shows all_message2 in that
     * case. If a mobile NetworkInfo with a state exists, either network being connected is enough;
     * otherwise only Wi-Fi is checked.
     */
    public boolean get_internet(){
        boolean net_err=false;
        // Any exception, such as a null Wi-Fi NetworkInfo, is swallowed and the method returns
        // false, so the caller proceeds as if online.
        try{
            ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            // 2G 3G 를 체크
            if( cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&  cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null ){
                // Example: mobile disconnected but Wi-Fi connected takes this empty branch,
                // net_err stays false, and the send goes ahead.
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {

                }else{
                    net_err=true;
                    toastshow(getText(R.string.all_message2).toString());
                }
            }
            // wifi 를 체크
            else{
                // Reached when the device reports no mobile network info. Wi-Fi alone then decides
                // the result.
                if( cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){

                }else{
                    net_err=true;
                    toastshow(getText(R.string.all_message2).toString());
                }
            }
        }catch(Exception err){
        }
        return net_err;
    }
    /**
     * One question, together with the answer state the adapter writes into it. The send check and
     * ResearchSend read that state.
     */
    class ResearchQFeed{
        private String researchnum;
        private String questionnum;
        private String question;
        private String etc;
        /**
         * "1" marks a question with no choices, answered with text. "0" marks a choice question.
         * ResearchGet sets it from the choice count.
         */
        private String etc_question;
        private ArrayList<ResearchAFeed>  answer;
        private int chk_min;
        private int chk_max;
        /**
         * 0 means nothing chosen. A checkbox listener stores its number, 1 through 11, when that
         * box becomes checked.
         */
        private int chkanswer;
        /**
         * Filled by MyWatcher from the row's EditText as the user types.
         */
        private String juanswer;
        /**
         * Shown under the question in the guline block unless it is "" or the text "null".
         */
        private String gutext;

        /**
         * Answer state is not a parameter; every question starts out unanswered.
         */
        public ResearchQFeed(String researchnum,String questionnum,String question,String etc,String etc_question, ArrayList<ResearchAFeed> answer,int chk_min,int chk_max,String gutext){
            this.researchnum=researchnum;
            this.questionnum=questionnum;
            this.question=question;
            this.etc=etc;
            this.etc_question=etc_question;
            this.answer=answer;
            this.chk_min=chk_min;
            this.chk_max=chk_max;
            this.gutext=gutext;
            // Both defaults count as unanswered in the send check: 0 for choice questions and ""
            // for text questions.
            this.chkanswer=0;
            this.juanswer="";
        }

        public String getresearchnum() { return researchnum; }
        public String getquestionnum() { return questionnum; }
        public String getquestion() { return question; }
        public String getetc() { return etc; }
        public String getetc_question() { return etc_question; }
        public ArrayList<ResearchAFeed> getanswer() { return answer; }
        public int getchk_min() { return chk_min; }
        public int getchk_max() { return chk_max; }
        public int getchkanswer() { return chkanswer; }
        public String getjuanswer() { return juanswer; }
        public String getgutext() { return gutext; }

        public void setresearchnum(String researchnum) { this.researchnum = researchnum; }
        public void setquestionnum(String questionnum) { this.questionnum = questionnum; }
        public void setquestion(String question) { this.question = question; }
        public void setetc(String etc) { this.etc = etc; }
        public void setetc_question(String etc_question) { this.etc_question = etc_question; }
        public void setnanswer(ArrayList<ResearchAFeed> answer) { this.answer = answer; }
        public void setchk_min(int chk_min) { this.chk_min = chk_min; }
        public void setchk_max(int chk_max) { this.chk_max = chk_max; }
        public void setchkanswer(int chkanswer) { this.chkanswer = chkanswer; }
        public void setjuanswer(String juanswer) { this.juanswer= juanswer; }
        public void setgutext(String gutext) { this.gutext= gutext; }
    }
    /**
     * One choice row from exampleList. The adapter reads only the answer text, through getaanswer.
     */
    class ResearchAFeed{
        private String researchnum;
        private String questionnum;
        private String qcountnnum;
        private String answernum;
        private String answer;
        private String antapex;
        private String result_count;

        /**
         * Arguments are stored as given. ResearchGet passes the same column for questionnum and
         * qcountnnum.
         */
        public ResearchAFeed(String researchnum,String questionnum,String qcountnnum,String answernum,String answer,String antapex,String result_count){
            this.researchnum=researchnum;
            this.questionnum=questionnum;
            this.qcountnnum=qcountnnum;
            this.answernum=answernum;
            this.answer=answer;
            this.antapex=antapex;
            this.result_count=result_count;
        }

        public String getresearchnum(){ return researchnum; }
        public String getquestionnum(){ return questionnum; }
        public String getqcountnnum(){ return qcountnnum; }
        public String getanswernum(){ return answernum; }
        public String getaanswer(){ return answer; }
        public String getantapex(){ return antapex; }
        public String getresult_count(){ return result_count; }


        public void setresearchnum(String researchnum){ this.researchnum = researchnum; }
        public void setquestionnum(String questionnum){ this.questionnum = questionnum; }
        public void setqcountnnum(String qcountnnum){ this.qcountnnum = qcountnnum; }
        public void setanswernum(String answernum){ this.answernum = answernum; }
        public void setaanswer(String answer){ this.answer = answer; }
        public void setantapex(String antapex){ this.antapex = antapex; }
        public void setresult_count(String result_count){ this.result_count= result_count; }

    }

    /**
     * Renders each ResearchQFeed with up to ten choice rows (exl1 to exl10), an eleventh row
     * (exl11), and an EditText. Its listeners write the user's input back into the item.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {
        private ArrayList<ResearchQFeed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> objects) {
            super(context, textViewResourceId, objects);
            // items is the same list object as m_orders, so changes made through listeners are
            // what the send check and ResearchSend read.
            this.items = objects;
        }

        /**
         * Binds one question to a row view that ListView may recycle. Every row widget is reset
         * before this item's values are applied, so nothing from the question shown earlier
         * carries over.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ResearchQFeed m_item = items.get(position);
            // The TextWatcher is attached only when the view is first inflated. It finds its
            // target item through the EditText's tag, which each binding updates.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.researchview3, null);
                EditText tvDesc = (EditText) v.findViewById(R.id.exe11);
                tvDesc.addTextChangedListener(new MyWatcher(tvDesc));
            }
            if (m_item != null) {
                TextView top_text=(TextView)v.findViewById(R.id.question);
                top_text.setText(m_item.getquestionnum()+". "+m_item.getquestion());
                EditText tvDesc = (EditText) v.findViewById(R.id.exe11);
                // The tag must be set before setText. setText fires MyWatcher, which writes into
                // the tagged item; with the old tag still in place, this question's text would be
                // copied into the previously shown question.
                tvDesc.setTag(m_item);
                tvDesc.setText(m_item.juanswer);
                LinearLayout quline= v.findViewById(R.id.guline);
                TextView gutest=(TextView)v.findViewById(R.id.gutext);
                // SQL NULL text read through the cursor arrives here as either "" or the literal
                // "null", depending on the source row. Both cases hide the guidance block.
                if (m_item.getgutext().equals("") ||m_item.getgutext().equals("null") ) {
                    gutest.setText("");
                    quline.setVisibility(View.GONE);
                }else{
                    gutest.setText("▣  "+m_item.getgutext());
                    quline.setVisibility(View.VISIBLE);
                }

                // Each of the eleven choice slots has a row container (exl), a checkbox (secheck)
                // and a label (idtext). sai002 to sai011 are the separators placed before slots 2
                // to 11.
                LinearLayout exl1=(LinearLayout)v.findViewById(R.id.exl1);
                LinearLayout exl2=(LinearLayout)v.findViewById(R.id.exl2);
                LinearLayout exl3=(LinearLayout)v.findViewById(R.id.exl3);
                LinearLayout exl4=(LinearLayout)v.findViewById(R.id.exl4);
                LinearLayout exl5=(LinearLayout)v.findViewById(R.id.exl5);
                LinearLayout exl6=(LinearLayout)v.findViewById(R.id.exl6);
                LinearLayout exl7=(LinearLayout)v.findViewById(R.id.exl7);
                LinearLayout exl8=(LinearLayout)v.findViewById(R.id.exl8);
                LinearLayout exl9=(LinearLayout)v.findViewById(R.id.exl9);
                LinearLayout exl10=(LinearLayout)v.findViewById(R.id.exl10);
                LinearLayout exl11=(LinearLayout)v.findViewById(R.id.exl11);

                LinearLayout sai002=(LinearLayout)v.findViewById(R.id.sai002);
                LinearLayout sai003=(LinearLayout)v.findViewById(R.id.sai003);
                LinearLayout sai004=(LinearLayout)v.findViewById(R.id.sai004);
                LinearLayout sai005=(LinearLayout)v.findViewById(R.id.sai005);
                LinearLayout sai006=(LinearLayout)v.findViewById(R.id.sai006);
                LinearLayout sai007=(LinearLayout)v.findViewById(R.id.sai007);
                LinearLayout sai008=(LinearLayout)v.findViewById(R.id.sai008);
                LinearLayout sai009=(LinearLayout)v.findViewById(R.id.sai009);
                LinearLayout sai010=(LinearLayout)v.findViewById(R.id.sai010);
                LinearLayout sai011=(LinearLayout)v.findViewById(R.id.sai011);

                CheckBox secheck1=(CheckBox)v.findViewById(R.id.secheck1);
                CheckBox secheck2=(CheckBox)v.findViewById(R.id.secheck2);
                CheckBox secheck3=(CheckBox)v.findViewById(R.id.secheck3);
                CheckBox secheck4=(CheckBox)v.findViewById(R.id.secheck4);
                CheckBox secheck5=(CheckBox)v.findViewById(R.id.secheck5);
                CheckBox secheck6=(CheckBox)v.findViewById(R.id.secheck6);
                CheckBox secheck7=(CheckBox)v.findViewById(R.id.secheck7);
                CheckBox secheck8=(CheckBox)v.findViewById(R.id.secheck8);
                CheckBox secheck9=(CheckBox)v.findViewById(R.id.secheck9);
                CheckBox secheck10=(CheckBox)v.findViewById(R.id.secheck10);
                CheckBox secheck11=(CheckBox)v.findViewById(R.id.secheck11);

                TextView idtext1=(TextView)v.findViewById(R.id.idtext1);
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

                // Resets all labels to the unselected text color. A recycled view may still show
                // the previous question's highlight.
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
                idtext11.setTextColor(Color.parseColor("#000000"));
                // All row backgrounds return to the unselected color, for the same recycling
                // reason.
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

                // Unchecking happens while the previous binding's listeners are still attached.
                // Those listeners act only when isChecked is true, so this cannot change any
                // item's chkanswer.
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

                // Every slot starts hidden. The switch on the choice count below reveals only as
                // many as the question has.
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

                // Separators start hidden too and are revealed together with their slots.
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

                // Makes the eleven checkboxes act as a single choice. Checking box 1 unchecks the
                // others, stores 1 in this item's chkanswer and highlights row 1. Unchecking the
                // other boxes fires their listeners with false, which do nothing. Unchecking box 1
                // itself leaves chkanswer at 1.
                secheck1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The id check is redundant with the box the listener is attached to. The
                        // isChecked test is what keeps uncheck events from changing the answer.
                        if (buttonView.getId() == R.id.secheck1 && isChecked) {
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
                            // The value written is the slot number, and ResearchSend sends it for
                            // choice questions. Example: ticking the first choice sends ["1"].
                            m_item.setchkanswer(1);
                            // Recolors every row, not only the new one, so the previously
                            // highlighted row is cleared without knowing which one it was.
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
                });
                // Slot 2 version of the same single-choice handler: clears the other ten boxes,
                // stores 2, and highlights row 2.
                secheck2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck2 && isChecked) {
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
                            // Stores 2, the number the server receives for this question if no
                            // other box is checked afterwards.
                            m_item.setchkanswer(2);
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
                });
                // Slot 3 handler with the same pattern. It captures the m_item and views of this
                // binding and is replaced the next time the view is bound.
                secheck3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck3 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Stores 3. Example: choices "Yes, No, Maybe" with the third one
                            // ticked produce ["3"] in responseOne.
                            m_item.setchkanswer(3);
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
                });
                // Slot 4 handler: unchecks the other boxes, records 4 and highlights row 4.
                secheck4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck4 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Records 4 as this question's answer.
                            m_item.setchkanswer(4);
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
                });
                // Slot 5 handler, identical apart from the slot number.
                secheck5.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck5 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Records 5. The send check then treats this choice question as
                            // answered, because chkanswer is no longer 0.
                            m_item.setchkanswer(5);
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
                });
                // Slot 6 handler following the same single-choice rule.
                secheck6.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck6 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Records 6 on the item that was bound when this listener was
                            // installed.
                            m_item.setchkanswer(6);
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
                });
                // Slot 7 handler with the same behavior.
                secheck7.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck7 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Records 7 as the chosen slot.
                            m_item.setchkanswer(7);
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
                });
                // Slot 8 handler with the same behavior.
                secheck8.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck8 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Records 8 as the chosen slot.
                            m_item.setchkanswer(8);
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
                });
                // Slot 9 handler with the same behavior.
                secheck9.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck9 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Records 9 as the chosen slot.
                            m_item.setchkanswer(9);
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
                });
                // Slot 10 handler, the last slot the choice-count switch can make visible.
                secheck10.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck10 && isChecked) {
                            secheck1.setChecked(false);
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck11.setChecked(false);
                            // Records 10 as the chosen slot.
                            m_item.setchkanswer(10);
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
                });
                // Slot 11 handler. Its row, exl11, is shown only for text questions, per the check
                // after the choice switch.
                secheck11.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getId() == R.id.secheck11 && isChecked) {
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
                            // Records 11 as the chosen slot.
                            m_item.setchkanswer(11);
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
                });
                // Reveals one row per choice and fills its label from the choice text. Example: 3
                // choices make exl1 to exl3 visible with separators sai002 and sai003. A count of
                // 0, as for a text question, or more than 10 matches no case and leaves every
                // choice row hidden.
                ArrayList<ResearchAFeed> answers=m_item.getanswer();
                int max_chk=answers.size();
                switch(max_chk){
                    case 1:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        break;
                    case 2:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(answers.get(3).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(answers.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(answers.get(4).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(answers.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(answers.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(answers.get(5).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(answers.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(answers.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(answers.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(answers.get(6).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(answers.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(answers.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(answers.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(answers.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(answers.get(7).getaanswer());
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
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(answers.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(answers.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(answers.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(answers.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(answers.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(answers.get(8).getaanswer());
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
                        idtext1.setText(answers.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(answers.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(answers.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(answers.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(answers.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(answers.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(answers.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(answers.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(answers.get(8).getaanswer());
                        exl10.setVisibility(View.VISIBLE);
                        idtext10.setText(answers.get(9).getaanswer());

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
                // Row 11 is shown only for questions that have no choices.
                if(m_item.getetc_question().equals("1")){
                    exl11.setVisibility(View.VISIBLE);
                }else{
                    exl11.setVisibility(View.GONE);
                }
                // Restores the saved choice after the reset above. setChecked(true) fires the
                // listener just installed, which reapplies the highlight and stores the same
                // number again.
                switch(m_item.getchkanswer()){
                    case 1:
                        exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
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
                }

            }

            // Returned with every listener bound to this position's item. A later getView call for
            // another position replaces them.
            return v;
        }
    }
    /**
     * Copies typed text into whichever ResearchQFeed is currently the EditText's tag, so answers
     * survive the row scrolling away.
     */
    private class MyWatcher implements TextWatcher {
        private ResearchQFeed item;
        private EditText edit;

        /**
         * Only the EditText is kept. The item is read from its tag on every change, never fixed at
         * construction.
         */
        public MyWatcher(EditText edit) {
            this.edit = edit;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG", "onTextChanged: "+s);
            // The tag is read on every change because a recycled row points at a different
            // question after each getView.
            item = (ResearchQFeed) edit.getTag();
            // No tag means the row has not been bound yet, so the text is not stored anywhere.
            if(item != null){
                item.setjuanswer(s.toString());
                // Counts characters of the whole text. Example: at 201 characters the warning
                // toast appears, but the text has already been stored on the item and will be
                // sent.
                if (s.toString().length()>200){
                    toastshow("답은 200Byte이상 입력할수 없습니다.");
                }
            }
        }

        /**
         * Nothing happens before a change; all work is done in onTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * The final text is already stored by onTextChanged, so nothing is left to do here.
         */
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
