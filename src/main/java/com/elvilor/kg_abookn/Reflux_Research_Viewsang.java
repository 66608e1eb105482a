/*
 * Shows the results of one survey. onResume copies the stored login into the static fields of
 * Xidstory_main, reads the researchnum extra and calls recvnotice, which posts a JSON request
 * through shinc and AsyncHttpClient. On a reply with status "200", the handler fills the header
 * texts from the first result entry. It then rebuilds three SQLite cache tables in the xid_menu
 * database and copies the survey, its questions and their answers into them. The same loop builds
 * ResearchQFeed objects, each holding its ResearchAFeed list, into the static m_orders list.
 * FeedAdapter shows that list as one row per question, with up to ten tappable answer lines and
 * their counts. get_internet gates the request: it returns true when no connection is found, and
 * recvnotice then returns without sending.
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

/**
 * The views, the toast, the adapter and the question list are held in static fields, so every
 * instance of this activity shares them. Each onCreate overwrites the view fields, and each
 * successful reply overwrites the adapter and the list.
 */
public class Reflux_Research_Viewsang extends Activity {
    static String gl_name;
    static String notice_content;
    static String subject;
    static String wtime;
    static Button backbutton, okbutton;
    /**
     * onCreate binds only nocontent, contenttime, smstext and pushtext. onSuccess writes the
     * subject into nocontent, the date into contenttime and the two head counts into smstext.
     */
    static TextView notitle,contenttime,nowritetime,nocontent,smstext,pushtext;

    /**
     * Kept static so that one toast object serves every instance of the activity for as long as
     * the process lives.
     */
    static  Toast t;
    /**
     * The survey key taken from the launching intent's extras, stored by onResume before each
     * request. The parameter of recvnotice has the same name and shadows this field inside that
     * method.
     */
    static String researchnum;
    /**
     * Shows a short toast and reuses the shared one. The first call creates it from the
     * application context, and later calls swap its text and show it again, so quick successive
     * messages replace each other rather than queue up.
     */
    public void toastshow(String message)
    {
        if (t==null)
            t = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        else
            t.setText(message);
        t.show();
    }

    /**
     * Inflates the layout, binds the views and wires the back button. No request is sent here: the
     * data load happens in onResume, which runs after onCreate each time the screen comes to the
     * front.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflux_research_viewsang);

        // The inset listener is installed only on API 29 and above because toPlatformInsets
        // returns the framework Insets type, which exists from that level on. Below it, the root
        // view keeps the padding from its layout.
        if(Build.VERSION.SDK_INT>=29) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main),(v, insets) -> {
                Insets platformInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // Pads the root view by the status and navigation bar sizes so content is not
                // drawn under them. Returning the insets unconsumed lets child views still read
                // them.
                v.setPadding(platformInsets.left, platformInsets.top, platformInsets.right, platformInsets.bottom);
                return insets;
            });
        }

        backbutton=(Button) findViewById(R.id.backbutton);
        smstext=(TextView)findViewById(R.id.smstext);
        pushtext=(TextView)findViewById(R.id.pushtext);
        // The subject text view is R.id.contenttext, held in the field named nocontent.
        nocontent=(TextView)findViewById(R.id.contenttext);
        contenttime=(TextView)findViewById(R.id.contenttime);
        // The list of questions. It has no adapter until the first successful reply sets one.
        mylistview=(ListView)findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);

        // shinc must exist before onResume calls recvnotice, which the activity lifecycle ensures
        // by running onCreate first. Its sencrypt call turns the request text into the sent form,
        // and its sdecryptutf call turns the reply body back into JSON text.
        shinc=new kisa();
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen and returns to the one below it in the back stack.
                finish();
            }
        });
    }


    /**
     * Runs on every return to the foreground, not only on first start. Coming back from
     * Reflux_Research_Member therefore sends the request again and rebuilds the cache tables.
     */
    @Override
    public void onResume() {
        PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;
        // Opens the private xid_menu database, which also holds the cache tables that onSuccess
        // writes. The handle is closed again before the request starts.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);
        // Reads the stored login. Only the first row of xid_log2 is used.
        Cursor recordSet = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
        recordSet.moveToFirst();
        // With an empty xid_log2, the Xidstory_main fields keep whatever values they held before,
        // and the request below goes out with that earlier xidid.
        if (recordSet.getCount() > 0) {
            // Indexes 0 to 3 follow the column order of the select: xidid, xidpass, xidname and
            // did. Reordering the column list means changing these indexes too.
            Xidstory_main.xidid = recordSet.getString(0);
            Xidstory_main.xidpass=recordSet.getString(1);
            Xidstory_main.xidname=recordSet.getString(2);
            Xidstory_main.did = recordSet.getString(3);
        }
        recordSet.close();
        db.close();
        // Without extras no request is made, and the list stays as it was. With extras but no
        // researchnum key, Bundle.getString yields null, and that null is passed on to recvnotice.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            researchnum = extras.getString("researchnum");
            recvnotice(researchnum);
        }
        super.onResume();
    }

    /**
     * Created in onCreate and used by recvnotice and by its response callback.
     */
    kisa shinc;

    /**
     * Sends one survey-result request and returns as soon as the post is queued. All view and
     * database work happens later in onSuccess, or the screen is closed in onFailure.
     */
    public void recvnotice(String researchnum)
    {
        // get_internet returns true when it finds no connection, after showing its own toast, so
        // true here means stop without sending.
        boolean chkint= get_internet();

        if (chkint)
            return;
        // The endpoint is the base address from the psurl string resource with the path
        // aresearchresult appended.
        String url=getResources().getString(R.string.psurl) + "aresearchresult";
        String user_id = Xidstory_main.xidid;
        // The body is nested as {"xidps": {"user_id": ..., "researchnum": ...}}, the same xidps
        // wrapper the reply is read from.
        JSONObject jsonObj=new JSONObject();
        JSONObject jsonobj1=new JSONObject();

        // JSONObject.put with a null value removes the key rather than failing, so a null user id
        // or survey key is left out of the request instead of stopping it.
        try {
            jsonObj.put("user_id", user_id);
            jsonObj.put("researchnum", researchnum);
            jsonobj1.put("xidps", jsonObj);

        } catch (JSONException e) {
            Log.e("error12", e.getMessage());
        }

        Log.e("URL", url);
        Log.e("보낸값", jsonobj1.toString());

        // Stays empty if sencrypt throws. The request is then still sent, with an empty param
        // field.
        String sendData="";
        try {
            sendData=shinc.sencrypt(jsonobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The transformed JSON travels as the single form field named param.
        RequestParams params = new RequestParams();
        params.put("param", sendData);

        // A new client is made on each call. Its callbacks run on the thread that made the call,
        // here the main thread, which is why they can touch views directly.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Any HTTP or connection failure shows the generic message and closes the screen,
                // so the user is not left on an empty result list.
                toastshow(getText(R.string.all_message1).toString());
                // The toast was created from the application context, so it stays visible after
                // finish() closes this activity.
                finish();
            }

            @Override
            public void onFinish() {
                // Runs after either onSuccess or onFailure and only writes a log line.
                Log.e("shin", "FINISH");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Starts empty, so a null body and a failed sdecryptutf both lead to the
                // empty-string check below.
                String strjreg = "";
                if (response != null)
                    try {
                        // new String(response) decodes the bytes with the platform default charset
                        // before sdecryptutf turns them into the reply text.
                        strjreg = shinc.sdecryptutf(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error13", e.getMessage());
                    }

                // The toast does not stop processing. Parsing "" then throws JSONException, which
                // the outer catch logs, so nothing else on the screen changes.
                if (strjreg.equals(""))
                    toastshow(getText(R.string.all_message1).toString());

                Log.e("ps", strjreg);
                try {
                    JSONObject jsonObject = new JSONObject(strjreg);
                    // Every value is read from the xidps wrapper. A missing xidps, status or
                    // resultList key throws JSONException and ends the handler at the outer catch.
                    JSONObject jsonObject1=  jsonObject.getJSONObject("xidps");
                    String st1=  jsonObject1.getString("status").toString();

                    // getString coerces a number to text, so a status sent as the number 200 also
                    // matches "200". Any other status skips every update, with no message.
                    if (st1.equals("200"))
                    {
                        JSONArray jArrayrs=jsonObject1.getJSONArray("resultList");
                        int rlen = jArrayrs.length();
                        // With an empty resultList the header keeps its previous text. The tables
                        // are still dropped and recreated, and the list gets an adapter over an
                        // empty list.
                        if (rlen!=0)
                        {
                            // Only the first element of resultList supplies the header, even when
                            // the reply lists several surveys.
                            nocontent.setText(jArrayrs.getJSONObject(0).getString("subject"));
                            contenttime.setText("작성일자: " + jArrayrs.getJSONObject(0).getString("regdate"));
                            // Shows the total and the responding head counts from all_users and
                            // response_count of that entry, each followed by a fixed unit label.
                            smstext.setText("총인원 : " + jArrayrs.getJSONObject(0).getString("all_users") + "명   " + "응답인원 : " +
                                    jArrayrs.getJSONObject(0).getString("response_count") + "명");
                        }
                        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);

                        // Dropping all three tables first means the cache holds only this reply.
                        // Rows from earlier loads are removed, and the existence checks below can
                        // only find rows inserted earlier in this same loop.
                        db2.execSQL("drop table if exists psresearchre1");
                        db2.execSQL("drop table if exists psresearchqu1");
                        db2.execSQL("drop table if exists psresearchan1");

                        // Every column apart from the autoincrement key sun is TEXT, so counts are
                        // stored as the strings the reply gave. The insert below fills
                        // response_users in psresearchre1 with "0", not with a value from the
                        // reply.
                        db2.execSQL("CREATE TABLE if not exists psresearchre1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
                        db2.execSQL("CREATE TABLE if not exists psresearchqu1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)");
                        db2.execSQL("CREATE TABLE if not exists psresearchan1(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)");

                        JSONArray jArray = jsonObject1.getJSONArray("resultList");
                        // A new list is made for this reply. Whatever list m_orders refers to
                        // after the loop is the one given to the adapter.
                        m_orders = new ArrayList<ResearchQFeed>(1);

                        for(int i=0; i < jArray.length(); i++){

                            // A survey row is keyed by researchnum, sugang_year and
                            // sugang_semester. These three reads sit outside the inner try, so an
                            // entry missing any of them throws to the outer catch.
                            Cursor recordSet3 = db2.rawQuery("select * from psresearchre1 where researchnum=? and sugang_year=? and sugang_semester=?",
                                    new String[]{jArray.getJSONObject(i).getString("researchnum"),
                                            jArray.getJSONObject(i).getString("sugang_year"),
                                            jArray.getJSONObject(i).getString("sugang_semester")});

                            recordSet3.moveToFirst();
                            // Example: two entries with the same researchnum, year and semester.
                            // The first finds a count of 0 and inserts its row; the second finds a
                            // count of 1 and skips the insert, but its questions are still
                            // processed below.
                            if (recordSet3.getCount()==0) {
                                String insql="";
                                Object[] inargs=null;

                                // The field reads are wrapped so that a missing field only logs
                                // error14. inargs then stays null, and the existence check in
                                // front of the insert skips it.
                                try {
                                    String tmpsubject= jArray.getJSONObject(i).getString("subject");
                                    String tmpuser_id = jArray.getJSONObject(i).getString("user_id");
                                    String tmpstate=  jArray.getJSONObject(i).getString("state");
                                    String tmpdeadline =  jArray.getJSONObject(i).getString("deadline");
                                    String tmpall_users= jArray.getJSONObject(i).getString("all_users");

                                    insql = "insert into psresearchre1(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values(?,?,?,?,?,?,?,?,?,?)";
                                    // The values bind by position to the column list in insql, so
                                    // this array must keep that exact order.
                                    inargs = new Object[]{
                                            jArray.getJSONObject(i).getString("sugang_year"),
                                            jArray.getJSONObject(i).getString("sugang_semester"),
                                            jArray.getJSONObject(i).getString("researchnum"),
                                            jArray.getJSONObject(i).getString("regdate"),
                                            tmpsubject,
                                            tmpuser_id,
                                            tmpstate,
                                            tmpdeadline,
                                            tmpall_users,
                                            "0"};

                                } catch (Exception e2) {
                                    Log.e("error14", e2.getMessage());
                                }
                                Log.e("111",insql);
                                // The insert runs after the try block, and only when inargs was
                                // built there: an entry that lacks a field is logged, not stored.
                                if (inargs != null) db2.execSQL(insql, inargs);
                            }

                            // The cursor is closed before the questions are read; only its row
                            // count was needed.
                            recordSet3.close();
                            // questionlist is read outside any inner try, so an entry without it
                            // throws JSONException to the outer catch, and the adapter is not set
                            // for this reply.
                            JSONArray jArray1 = jArray.getJSONObject(i).getJSONArray("questionlist");
                            m_orders = new ArrayList<ResearchQFeed>(1);
                            if (m_orders != null)
                                m_orders.clear();

                            // Each question is keyed by the researchnum and questionnum read from
                            // the question object itself, not from its parent survey entry.
                            for(int j=0; j < jArray1.length(); j++){
                                Cursor recordSet4 = db2.rawQuery("select * from psresearchqu1 where researchnum=? and questionnum=?",
                                        new String[]{jArray1.getJSONObject(j).getString("researchnum"),
                                                jArray1.getJSONObject(j).getString("questionnum")});

                                recordSet4.moveToFirst();
                                if (recordSet4.getCount()==0)
                                {
                                    String insql="";
                                    Object[] inargs=null;
                                    // As with the survey row, a missing question field logs
                                    // error14 and skips only this insert.
                                    try {

                                        insql = "insert into psresearchqu1(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
                                        inargs = new Object[]{
                                                jArray1.getJSONObject(j).getString("researchnum"),
                                                jArray1.getJSONObject(j).getString("questionnum"),
                                                jArray1.getJSONObject(j).getString("question"),
                                                jArray1.getJSONObject(j).getString("etc"),
                                                jArray1.getJSONObject(j).getString("etc_question")};

                                    } catch (Exception e2) {
                                        Log.e("error14", e2.getMessage());
                                    }

                                    if (inargs != null) db2.execSQL(insql, inargs);
                                    Log.e("222",insql);
                                }

                                recordSet4.close();

                                // Every question must carry an answerlist; if it is absent, the
                                // handler ends at the outer catch.
                                JSONArray jArray2 = jArray1.getJSONObject(j).getJSONArray("answerlist");

                                // A fresh answer list for each question, handed to the
                                // ResearchQFeed built below, which keeps a reference to it.
                                ArrayList<ResearchAFeed> answer= new ArrayList<ResearchAFeed>(1);

                                for(int k=0; k < jArray2.length(); k++){
                                    // Answers are keyed by all three of researchnum, questionnum
                                    // and answernum.
                                    Cursor recordSet5 = db2.rawQuery("select * from psresearchan1 where researchnum=? and questionnum=? and answernum=?",
                                            new String[]{jArray2.getJSONObject(k).getString("researchnum"),
                                                    jArray2.getJSONObject(k).getString("questionnum"),
                                                    jArray2.getJSONObject(k).getString("answernum")});

                                    recordSet5.moveToFirst();
                                    if (recordSet5.getCount()==0) {
                                        String insql2="";
                                        Object[] inargs2=null;
                                        // A missing answer field here logs error14 and skips the
                                        // insert. The same getString calls below then run outside
                                        // any inner try and end the handler at the outer catch.
                                        try {

                                        insql2 = "insert into psresearchan1(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,?)";
                                        inargs2 = new Object[]{
                                                jArray2.getJSONObject(k).getString("researchnum"),
                                                jArray2.getJSONObject(k).getString("questionnum"),
                                                jArray2.getJSONObject(k).getString("answernum"),
                                                jArray2.getJSONObject(k).getString("answer"),
                                                jArray2.getJSONObject(k).getString("image"),
                                                jArray2.getJSONObject(k).getString("result_count")};

                                        } catch (Exception e2) {
                                            Log.e("error14", e2.getMessage());
                                        }

                                        if (inargs2 != null) db2.execSQL(insql2, inargs2);
                                        Log.e("333", insql2);
                                    }
                                    recordSet5.close();
                                    // The in-memory answer is built for every element, whether or
                                    // not a row was inserted. An answer that the table skipped as
                                    // a repeat therefore still appears in the list.
                                    String tmpanswer = jArray2.getJSONObject(k).getString("answer");

                                    // The arguments go in the order researchnum, questionnum,
                                    // answernum, answer text, image and result_count, matching the
                                    // ResearchAFeed constructor.
                                    answer.add(new ResearchAFeed(jArray2.getJSONObject(k).getString("researchnum"), jArray2.getJSONObject(k).getString("questionnum"),
                                            jArray2.getJSONObject(k).getString("answernum"), tmpanswer, jArray2.getJSONObject(k).getString("image"),
                                            jArray2.getJSONObject(k).getString("result_count")));

                                }

                                // The question joins m_orders only after all its answers have been
                                // read, and it carries that answer list.
                                ResearchQFeed rqf = new ResearchQFeed(jArray1.getJSONObject(j).getString("researchnum"),
                                        jArray1.getJSONObject(j).getString("questionnum"), jArray1.getJSONObject(j).getString("question"), jArray1.getJSONObject(j).getString("etc"),
                                        jArray1.getJSONObject(j).getString("etc_question"), answer);

                                m_orders.add(rqf);
                            }
                        }
                        // The database is closed before the adapter is set. The rows below read
                        // only the in-memory lists, never the tables.
                        db2.close();

                        // A new FeedAdapter replaces the previous one on each successful reply. It
                        // holds the same m_orders list object, not a copy.
                        m_adapter = new FeedAdapter(getApplicationContext(),    R.layout.researchview, m_orders);
                        // A one-pixel divider between question rows.
                        mylistview.setDividerHeight(1);
                        mylistview.setAdapter(m_adapter);
                        m_adapter.notifyDataSetChanged();

                    }
                }
                catch (JSONException e) {
                    // Catches every JSON error from parsing or from missing keys. Only the log
                    // records it, with no toast, so the screen keeps its previous contents.
                    Log.e("shin", e.getMessage());
                }
            }


        });
    }
    /**
     * Checks connectivity through the NetworkInfo API. It returns false when mobile or Wi-Fi is
     * connected, and true otherwise, after showing the chmsg_str4 toast.
     */
    public boolean get_internet()
    {
        ConnectivityManager connMgr=null;
        boolean bVal=true;
        try
        {
            connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The mobile NetworkInfo is null on devices without a mobile radio, which leads to the
            // Wi-Fi-only branch at the end.
            if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) !=null)
            {
                if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
                {
                    // When the mobile info and its state are both present, either transport being
                    // connected counts. Example: mobile DISCONNECTED and Wi-Fi CONNECTED gives
                    // false, and the request proceeds.
                    if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED || connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED )
                    {
                        bVal=false;
                    }
                    else
                    {
                        toastshow(getText(R.string.chmsg_str4).toString());
                        bVal=true;
                    }

                }
                else
                {
                    // The mobile state was null, so Wi-Fi alone decides here.
                    if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
                    {
                        bVal=false;
                    }
                    else
                    {
                        toastshow(getText(R.string.chmsg_str4).toString());
                        bVal=true;
                    }
                }

            }
            else
            {
                // With no mobile info, Wi-Fi CONNECTED gives false; any other Wi-Fi state shows
                // the toast and gives true.
                if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
                {
                    bVal=false;
                }
                else
                {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    bVal=true;
                }
            }

        }
        catch(Exception e)
        {
            // Any exception, for example from a null Wi-Fi NetworkInfo, yields false. recvnotice
            // then goes ahead and sends the request, and a failed send lands in onFailure.
            bVal=false;
        }
        return bVal;
    }


    /**
     * Static list view shared with the response handler, which attaches the adapter to it.
     */
    static ListView mylistview;
    static NoFeedAdapter m_adapterno;
    /**
     * Adapter over m_orders, replaced on each successful reply.
     */
    static FeedAdapter m_adapter;
    static ArrayList<hgrouptab1new.Feed> m_ordersno;
    /**
     * Question list built by onSuccess and shown by m_adapter. Each element carries its own list
     * of answers.
     */
    static ArrayList<ResearchQFeed> m_orders;

    /**
     * One survey question with its answers, filled from a questionlist element. FeedAdapter reads
     * the text and the answer list, and the list is the same object filled in onSuccess, not a
     * copy.
     */
    class ResearchQFeed {
        private String researchnum;
        private String questionnum;
        private String question;
        private String etc;
        private String etc_question;
        /**
         * Set to 0 by the constructor. In the code here, only setchkanswer changes it.
         */
        private int chkanswer;
        private ArrayList<ResearchAFeed> answer;
        public ResearchQFeed(String researchnum, String questionnum, String question, String etc, String etc_question, ArrayList<ResearchAFeed> answer)
        {
            this.researchnum = researchnum;
            this.questionnum = questionnum;
            this.question = question;
            this.etc = etc;
            this.etc_question = etc_question;
            this.answer=answer;
            this.chkanswer = 0;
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
        public String getetc(){ return etc; }
        public String getetc_question(){
            return etc_question;
        }
        public ArrayList<ResearchAFeed> getanswer() {
            return answer;
        }
        public int getchkanswer(){
            return chkanswer;
        }

        public void setresearchnum(String researchnum) { this.researchnum=researchnum;}
        public void setquestionnum(String questionnum) { this.questionnum=questionnum;}
        public void setquestion(String question) { this.question=question;}
        public void setetc(String etc) {this.etc=etc;}
        public void setetc_question(String etc_question) { this.etc_question=etc_question;}
        public void setnanswer(ArrayList<ResearchAFeed> answer) { this.answer=answer;}
        public void setchkanswer(int chkanswer) {this.chkanswer=chkanswer;}
    }

    /**
     * One answer option with its response count, copied from an answerlist element. Every value
     * stays the string from the reply, so result_count is shown as text without being parsed.
     */
    class ResearchAFeed {
        private String researchnum;
        private String questionnum;
        private String answernum;
        private String answer;
        private String image;
        private String result_count;

        public ResearchAFeed(String researchnum, String questionnum, String answernum, String answer, String image, String result_count){
            this.researchnum = researchnum;
            this.questionnum = questionnum;
            this.answernum = answernum;
            this.answer = answer;
            this.image = image;
            this.result_count = result_count;
        }
        public String getresearchnum() {    return researchnum; }
        public String getquestionnum() {    return questionnum; }
        public String getanswernum() {    return answernum; }
        public String getaanswer() {    return answer; }
        public String getimage() {    return image; }
        public String getresult_count() {    return result_count; }

        public void setresearchnum(String researchnum) { this.researchnum=researchnum;}
        public void setquestionnum(String questionnum) { this.questionnum=questionnum;}
        public void setanswernum(String answernum) { this.answernum=answernum;}
        public void setaanswer(String answer) {this.answer=answer;}
        public void setimage(String image) {this.image=image;}
        public void setresult_count(String result_count) {this.result_count=result_count;}
    }

    /**
     * Shows one question per row from m_orders, drawing its answers into the fixed answer slots of
     * the researchview2 layout. The switch in getView fills at most ten of the eleven slots.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {

        /**
         * The same list object passed to the constructor, read by position in getView.
         */
        private ArrayList<ResearchQFeed> items;

        /**
         * The layout id is only passed to ArrayAdapter. getView inflates researchview2 itself and
         * does not use this id.
         */
        public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        /**
         * Binds the question text, hides every answer slot, attaches click handlers for slots 1 to
         * 10, and then shows and fills as many slots as the question has answers, from one up to
         * ten.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            final ResearchQFeed mn = items.get(position);


            // A recycled row is reused as it is, which is why every slot is reset to GONE below
            // before this question's answers are shown.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.researchview2, null);
            }

            if (mn != null) {
                TextView question = (TextView)v.findViewById(R.id.question);
                question.setText(mn.getquestion());

                EditText exe11=(EditText)v.findViewById(R.id.exe11) ;

                // exl rows are the tappable answer lines and sai rows hold the counts. idtext
                // views show each answer's text and secheck views show its count. Number n in each
                // set belongs to the answer at index n-1.
                LinearLayout exl1 = (LinearLayout) v.findViewById(R.id.exl1);
                LinearLayout exl2 = (LinearLayout) v.findViewById(R.id.exl2);
                LinearLayout exl3 = (LinearLayout) v.findViewById(R.id.exl3);
                LinearLayout exl4 = (LinearLayout) v.findViewById(R.id.exl4);
                LinearLayout exl5 = (LinearLayout) v.findViewById(R.id.exl5);
                LinearLayout exl6 = (LinearLayout) v.findViewById(R.id.exl6);
                LinearLayout exl7 = (LinearLayout) v.findViewById(R.id.exl7);
                LinearLayout exl8 = (LinearLayout) v.findViewById(R.id.exl8);
                LinearLayout exl9 = (LinearLayout) v.findViewById(R.id.exl9);
                LinearLayout exl10 = (LinearLayout) v.findViewById(R.id.exl10);
                LinearLayout exl11 = (LinearLayout) v.findViewById(R.id.exl11);

                LinearLayout sai001 = (LinearLayout) v.findViewById(R.id.sai001);
                LinearLayout sai002 = (LinearLayout) v.findViewById(R.id.sai002);
                LinearLayout sai003 = (LinearLayout) v.findViewById(R.id.sai003);
                LinearLayout sai004 = (LinearLayout) v.findViewById(R.id.sai004);
                LinearLayout sai005 = (LinearLayout) v.findViewById(R.id.sai005);
                LinearLayout sai006 = (LinearLayout) v.findViewById(R.id.sai006);
                LinearLayout sai007 = (LinearLayout) v.findViewById(R.id.sai007);
                LinearLayout sai008 = (LinearLayout) v.findViewById(R.id.sai008);
                LinearLayout sai009 = (LinearLayout) v.findViewById(R.id.sai009);
                LinearLayout sai010 = (LinearLayout) v.findViewById(R.id.sai010);
                LinearLayout sai011 = (LinearLayout) v.findViewById(R.id.sai011);

                TextView secheck1 = (TextView) v.findViewById(R.id.secheck1);
                TextView secheck2 = (TextView) v.findViewById(R.id.secheck2);
                TextView secheck3 = (TextView) v.findViewById(R.id.secheck3);
                TextView secheck4 = (TextView) v.findViewById(R.id.secheck4);
                TextView secheck5 = (TextView) v.findViewById(R.id.secheck5);
                TextView secheck6 = (TextView) v.findViewById(R.id.secheck6);
                TextView secheck7 = (TextView) v.findViewById(R.id.secheck7);
                TextView secheck8 = (TextView) v.findViewById(R.id.secheck8);
                TextView secheck9 = (TextView) v.findViewById(R.id.secheck9);
                TextView secheck10 = (TextView) v.findViewById(R.id.secheck10);
                TextView secheck11 = (TextView) v.findViewById(R.id.secheck11);

                TextView idtext1 = (TextView) v.findViewById(R.id.idtext1);
                TextView idtext2 = (TextView) v.findViewById(R.id.idtext2);
                TextView idtext3 = (TextView) v.findViewById(R.id.idtext3);
                TextView idtext4 = (TextView) v.findViewById(R.id.idtext4);
                TextView idtext5 = (TextView) v.findViewById(R.id.idtext5);
                TextView idtext6 = (TextView) v.findViewById(R.id.idtext6);
                TextView idtext7 = (TextView) v.findViewById(R.id.idtext7);
                TextView idtext8 = (TextView) v.findViewById(R.id.idtext8);
                TextView idtext9 = (TextView) v.findViewById(R.id.idtext9);
                TextView idtext10 = (TextView) v.findViewById(R.id.idtext10);
                TextView idtext11 = (TextView) v.findViewById(R.id.idtext11);

                // Hiding all eleven slots first stops a row recycled from a question with more
                // answers from still showing the extra ones.
                sai001.setVisibility(View.GONE);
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

                // The listeners below capture this list. They are reassigned on every getView
                // call, so a tap on a recycled row acts on the question now bound to it.
                final ArrayList<ResearchAFeed> danswer = mn.getanswer();

                // Each listener opens Reflux_Research_Member with the researchnum, questionnum and
                // answernum of the answer in its slot, and slot n reads index n-1. A listener is
                // set even on a slot that stays hidden. A GONE view receives no taps, so an index
                // past the end of the list is not reached from the screen.
                exl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(0).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(0).getquestionnum());
                        intent.putExtra("answernum", danswer.get(0).getanswernum());
                        startActivity(intent);
                    }
                });
                exl2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(1).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(1).getquestionnum());
                        intent.putExtra("answernum", danswer.get(1).getanswernum());
                        startActivity(intent);
                    }
                });
                exl3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(2).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(2).getquestionnum());
                        intent.putExtra("answernum", danswer.get(2).getanswernum());
                        startActivity(intent);
                    }
                });
                exl4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(3).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(3).getquestionnum());
                        intent.putExtra("answernum", danswer.get(3).getanswernum());
                        startActivity(intent);
                    }
                });
                exl5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(4).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(4).getquestionnum());
                        intent.putExtra("answernum", danswer.get(4).getanswernum());
                        startActivity(intent);
                    }
                });
                exl6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(5).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(5).getquestionnum());
                        intent.putExtra("answernum", danswer.get(5).getanswernum());
                        startActivity(intent);
                    }
                });
                exl7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(6).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(6).getquestionnum());
                        intent.putExtra("answernum", danswer.get(6).getanswernum());
                        startActivity(intent);
                    }
                });
                exl8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(7).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(7).getquestionnum());
                        intent.putExtra("answernum", danswer.get(7).getanswernum());
                        startActivity(intent);
                    }
                });
                exl9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(8).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(8).getquestionnum());
                        intent.putExtra("answernum", danswer.get(8).getanswernum());
                        startActivity(intent);
                    }
                });
                // Slot 10 reads index 9, the last slot given a listener. exl11 gets none and is
                // never made visible here.
                exl10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Reflux_Research_Member.class);
                        intent.putExtra("researchnum", danswer.get(9).getresearchnum());
                        intent.putExtra("questionnum", danswer.get(9).getquestionnum());
                        intent.putExtra("answernum", danswer.get(9).getanswernum());
                        startActivity(intent);
                    }
                });

                Log.e("count", Integer.toString(danswer.size()));

                // The case matches the answer count. Example: three answers make exl1 to exl3 and
                // sai001 to sai003 visible, set idtext1 to idtext3 to the answer texts, and set
                // secheck1 to secheck3 to result_count plus the unit label. A count of 0 or more
                // than 10 matches no case, so every slot stays hidden and the row shows only the
                // question.
                switch (danswer.size())
                {
                    // One answer shows only the first answer line and its count.
                    case 1 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        break;
                    case 2 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        break;
                    case 3 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        break;
                    case 4 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(danswer.get(3).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        secheck4.setText(danswer.get(3).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        break;
                    case 5 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(danswer.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(danswer.get(4).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        secheck4.setText(danswer.get(3).getresult_count()+" 명");
                        secheck5.setText(danswer.get(4).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        break;
                    case 6 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(danswer.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(danswer.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(danswer.get(5).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        secheck4.setText(danswer.get(3).getresult_count()+" 명");
                        secheck5.setText(danswer.get(4).getresult_count()+" 명");
                        secheck6.setText(danswer.get(5).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        break;
                    case 7 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(danswer.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(danswer.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(danswer.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(danswer.get(6).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        secheck4.setText(danswer.get(3).getresult_count()+" 명");
                        secheck5.setText(danswer.get(4).getresult_count()+" 명");
                        secheck6.setText(danswer.get(5).getresult_count()+" 명");
                        secheck7.setText(danswer.get(6).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        break;
                    case 8 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(danswer.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(danswer.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(danswer.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(danswer.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(danswer.get(7).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        secheck4.setText(danswer.get(3).getresult_count()+" 명");
                        secheck5.setText(danswer.get(4).getresult_count()+" 명");
                        secheck6.setText(danswer.get(5).getresult_count()+" 명");
                        secheck7.setText(danswer.get(6).getresult_count()+" 명");
                        secheck8.setText(danswer.get(7).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        break;
                    case 9 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(danswer.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(danswer.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(danswer.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(danswer.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(danswer.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(danswer.get(8).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        secheck4.setText(danswer.get(3).getresult_count()+" 명");
                        secheck5.setText(danswer.get(4).getresult_count()+" 명");
                        secheck6.setText(danswer.get(5).getresult_count()+" 명");
                        secheck7.setText(danswer.get(6).getresult_count()+" 명");
                        secheck8.setText(danswer.get(7).getresult_count()+" 명");
                        secheck9.setText(danswer.get(8).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        sai009.setVisibility(View.VISIBLE);
                        break;
                    // Ten answers fill every slot that has a click listener.
                    case 10 :
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(danswer.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(danswer.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(danswer.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(danswer.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(danswer.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(danswer.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(danswer.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(danswer.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(danswer.get(8).getaanswer());
                        exl10.setVisibility(View.VISIBLE);
                        idtext10.setText(danswer.get(9).getaanswer());
                        secheck1.setText(danswer.get(0).getresult_count()+" 명");
                        secheck2.setText(danswer.get(1).getresult_count()+" 명");
                        secheck3.setText(danswer.get(2).getresult_count()+" 명");
                        secheck4.setText(danswer.get(3).getresult_count()+" 명");
                        secheck5.setText(danswer.get(4).getresult_count()+" 명");
                        secheck6.setText(danswer.get(5).getresult_count()+" 명");
                        secheck7.setText(danswer.get(6).getresult_count()+" 명");
                        secheck8.setText(danswer.get(7).getresult_count()+" 명");
                        secheck9.setText(danswer.get(8).getresult_count()+" 명");
                        secheck10.setText(danswer.get(9).getresult_count()+" 명");
                        sai001.setVisibility(View.VISIBLE);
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
            }

            return v;
        }
    }

    /**
     * Shows hgrouptab1new.Feed items as nofeeditem rows without binding any item data, so every
     * position shows the same layout content.
     */
    private class NoFeedAdapter extends ArrayAdapter<hgrouptab1new.Feed> {

        private ArrayList<hgrouptab1new.Feed> items;

        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<hgrouptab1new.Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.nofeeditem, null);
            }
            return v;
        }
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            FeedAdapter adapter = m_adapter;
        }
    };
}
