/*
 * Screen for sending a survey. The user picks a deadline through chained date and time dialogs,
 * picks recipients on one child screen and a survey on another, then presses the send button to
 * post them. Each pick is stored in a static string field (bdeadline, buser_ids, bresearchnum,
 * bquestionnum); onCreate empties these fields and the send handler checks them. Choosing a survey
 * calls research_sang_get, which fetches its questions, rewrites three local SQLite tables, fills
 * bquestionnum and shows the questions through FeedAdapter. Both server calls wrap their JSON
 * under an xidps key, pass it through shinc, post it as the param field and read xidps.status from
 * the reply.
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

/**
 * Most fields are static, so every instance of this screen shares them and they outlive it. The
 * picker listeners and the network callbacks write to these shared views and strings, not to
 * per-instance state.
 */
public class Reflux_Research_New extends Activity {

    /**
     * A single Toast reused by toastshow, so a new message replaces the text of the one already on
     * screen instead of queueing another toast.
     */
    static Toast t;
    static LinearLayout researchline;
    static String researchnum;
    static TextView smstext, pushtext, nocontent, contenttext, contenttime, datetext, memtext;
    static Button timebtn, membtn, researchbtn;
    static Button homebutton, backbutton;
    static ListView mylistview;
    /**
     * Shared by both server calls: sencrypt builds the param value of each request and sdecryptutf
     * turns each reply body into the JSON text that is then parsed.
     */
    kisa shinc;
    /**
     * Shared by both picker listeners. It starts at the current time and keeps the last pick, so
     * reopening the date dialog starts from the earlier choice, not from today.
     */
    Calendar calDateTime = Calendar.getInstance();
    /**
     * Runs when the date dialog is confirmed. It stores the day in calDateTime, builds three date
     * strings, shows one of them and then opens the time dialog, whose listener completes
     * bdeadline.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calDateTime.set(Calendar.YEAR, year);
            calDateTime.set(Calendar.MONTH, monthOfYear);
            calDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // bdate is the compact yyyyMMdd form that later becomes the first eight characters of
            // bdeadline. It is formatted from calDateTime after the three set calls, so it
            // reflects the day just picked.
            bdate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(calDateTime.getTimeInMillis());

            // bdatestr is only for display and is not padded. monthOfYear is zero-based, so
            // monthOfYear 2 with dayOfMonth 5 gives a string ending in -3-5.
            bdatestr = Integer.toString(year) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(dayOfMonth);

            // datestr is the zero-padded counterpart, built by hand. With the same monthOfYear 2
            // and dayOfMonth 5, the branches below append 03 and then 05, so it ends in 0305 like
            // bdate.
            datestr = Integer.toString(year);

            if ((monthOfYear + 1) < 10) {
                datestr = datestr + "0" + Integer.toString(monthOfYear + 1);
            } else {
                datestr = datestr + Integer.toString(monthOfYear + 1);
            }
            if (dayOfMonth < 10) {
                datestr = datestr + "0" + Integer.toString(dayOfMonth);
            } else {
                datestr = datestr + Integer.toString(dayOfMonth);
            }

            // Shows the date alone until a time is chosen. The time listener then rewrites the
            // label with both parts.
            datetext.setText(bdatestr);

            // Opening the time dialog straight away is the only path that sets bdeadline. If that
            // dialog is dismissed without a choice, bdate is updated but bdeadline keeps its
            // earlier value, which is empty on a freshly created screen, so the send handler still
            // refuses.
            new TimePickerDialog(Reflux_Research_New.this, timeSetListener,
                    calDateTime.get(Calendar.HOUR_OF_DAY),
                    calDateTime.get(Calendar.MINUTE), false).show();
        }
    };

    /**
     * Completes the deadline after the date dialog. It relies on bdate and bdatestr having been
     * set by dateSetListener just before it opened this dialog.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            calDateTime.set(Calendar.HOUR_OF_DAY, hour);
            calDateTime.set(Calendar.MINUTE, minute);

            // Only the hour enters the deadline. At 14:30, btime is 14, so bdeadline is the
            // eight-digit bdate followed by 14, ten characters in all; the minute does not appear
            // in it.
            btime = new SimpleDateFormat("HH", Locale.KOREA).format(calDateTime.getTimeInMillis());

            bdeadline = bdate + btime;

            // Display text without padding, so hour 9 and minute 5 read as 9:5.
            btimestr = Integer.toString(hour) + ":" + Integer.toString(minute);

            // timestr holds the zero-padded hour, so 9 becomes 09 and 14 stays 14. It is kept
            // apart from btime, which comes from the formatter instead.
            if (hour < 10) {
                timestr = "0" + Integer.toString(hour);
            } else {
                timestr = Integer.toString(hour);
            }

            // bdatestr was set by the date listener, so the label shows the unpadded date and time
            // together, for example a date ending in -3-5 followed by 9:5.
            datetext.setText(bdatestr + " " + btimestr);
        }
    };

    /**
     * Copies of the arrays last returned by the recipient picker, set at the end of the
     * request-code-0 branch of onActivityResult.
     */
    String[] rsuserids = null;
    String[] rsusernames = null;
    String[] rstelnos = null;
    String[] rsgbnnos = null;
    static TextView notitle;
    static String notice_content;
    static String subject;
    static String datestr;
    static String wtime;
    static String timestr;
    static Button okbutton;
    static TextView nowritetime;
    /**
     * Static, so onCreate empties them: picks of an earlier visit must not be sent again.
     */
    static String bdate = "", btime = "", bdatestr, btimestr, bdeadline = "", buser_ids = "", bresearchnum = "", bquestionnum = "";
    static NoFeedAdapter m_adapterno;
    static FeedAdapter m_adapter;
    static String gl_name;
    /**
     * Question list behind FeedAdapter. research_sang_get replaces it with a new list each time a
     * fetch succeeds.
     */
    static ArrayList<ResearchQFeed> m_orders = null;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            FeedAdapter adapter = m_adapter;
        }
    };

    /**
     * Creates the shared toast with the application context on first use and afterwards only swaps
     * its text. Repeated calls therefore show one toast with the newest message.
     */
    public void toastshow(String mag) {

        if (t == null) {
            t = Toast.makeText(getApplicationContext(), mag, Toast.LENGTH_SHORT);
        } else {
            t.setText(mag);
        }
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reflux_research_new);
        bdate = btime = bdeadline = buser_ids = bresearchnum = bquestionnum = "";

        // android.graphics.Insets and toPlatformInsets exist only from API 29. The system-bar
        // padding is therefore applied only on those versions; older devices keep the layout's own
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        // The views go into static fields, so the picker listeners and the callbacks of
        // research_sang_get reach the views of whichever instance ran onCreate last.
        backbutton = (Button) findViewById(R.id.backbutton);
        homebutton = (Button) findViewById(R.id.homebutton);
        smstext = (TextView) findViewById(R.id.smstext);
        pushtext = (TextView) findViewById(R.id.pushtext);
        nocontent = (TextView) findViewById(R.id.contenttext);
        contenttext = (TextView) findViewById(R.id.contenttext);
        contenttime = (TextView) findViewById(R.id.contenttime);
        timebtn = (Button) findViewById(R.id.timebtn);
        membtn = (Button) findViewById(R.id.membtn);
        researchbtn = (Button) findViewById(R.id.researchbtn);
        datetext = (TextView) findViewById(R.id.datetext);
        memtext = (TextView) findViewById(R.id.memtext);
        researchline = (LinearLayout) findViewById(R.id.researchline);

        mylistview = (ListView) findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);

        // The deadline is chosen in two steps. This opens the date dialog at calDateTime's current
        // value, and its listener then opens the time dialog.
        timebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(Reflux_Research_New.this, dateSetListener,
                        calDateTime.get(Calendar.YEAR),
                        calDateTime.get(Calendar.MONTH),
                        calDateTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Request code 0 marks the recipient picker. For this code, onActivityResult reads the
        // suser_id, suser_name, tel_no and gubun string arrays.
        membtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent m = new Intent(getApplicationContext(), sresearchsearch.class);

                startActivityForResult(m, 0);
            }
        });

        // Request code 1 marks the survey picker. onActivityResult handles it in its default
        // branch, which reads a single research_num string.
        researchbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent m = new Intent(getApplicationContext(), sResearchList.class);
                startActivityForResult(m, 1);
            }
        });

        // Send handler. It checks the picks in a fixed order and shows one message for the first
        // one missing. It stops if get_internet reports no connection, and only then builds and
        // posts the request.
        homebutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // bdeadline is filled only when the time dialog completes, so having picked a date
                // alone still fails here with chmsg_str33.
                if (bdeadline.equals("")) {
                    toastshow(getText(R.string.chmsg_str33).toString());
                    return;
                }

                // buser_ids is set only by a recipient pick that returned data, so a cancelled or
                // empty pick keeps this check failing.
                if (buser_ids.equals("")) {
                    toastshow(getText(R.string.chmsg_str34).toString());
                    return;
                }

                // bquestionnum is set only by a successful research_sang_get and is emptied
                // whenever another survey is picked. This check therefore also refuses sending
                // while the fetch for the current survey has not succeeded.
                if (bresearchnum.equals("") || bquestionnum.equals("")) {
                    toastshow(getText(R.string.chmsg_str35).toString());
                    return;
                }

                // get_internet returns true when no connection is found, after it has already
                // shown its own message, so no second toast is needed here.
                if (get_internet()) return;

                String url = getResources().getString(R.string.psurl) + "aresearchsend";

                String xidid = Xidstory_main.xidid;

                // The payload is nested: the inner object carries the picks and the outer one puts
                // them under xidps, the same key the reply handler reads back.
                JSONObject jsonObj = new JSONObject();
                JSONObject jsonObj2 = new JSONObject();

                try {
                    jsonObj.put("user_id", xidid);
                    jsonObj.put("deadline", bdeadline);
                    jsonObj.put("user_ids", buser_ids);
                    jsonObj.put("researchnum", bresearchnum);
                    jsonObj.put("questionnum", bquestionnum);
                    // anonymity is always sent as the string 0 from this screen; there is no
                    // control that changes it.
                    jsonObj.put("anonymity", "0");

                    jsonObj2.put("xidps", jsonObj);

                } catch (JSONException e) {

                    Log.e("error12", e.getMessage());
                }

                Log.e("URL", url);
                Log.e("보낸값", jsonObj2.toString());

                // If sencrypt throws, inputStr stays empty and the post still goes out with an
                // empty param field.
                String inputStr = "";
                try {

                    inputStr = shinc.sencrypt(jsonObj2.toString());

                } catch (UnsupportedEncodingException e) {
                    Log.e("error13", e.getMessage());
                }

                RequestParams params = new RequestParams();
                params.put("param", inputStr);
                AsyncHttpClient client = new AsyncHttpClient();
                // client.post returns at once and the callbacks below run later, after onClick has
                // returned. For that reason they act only on activity methods and fields.
                client.post(url, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFinish() {

                        Log.e("shin", "FINISH");
                    }

                    // 성공했을 경우 이 메소드가 호출된다. statusCode 는 http
                    // 응답코드, Header 는 응답 헤더 정보, response 는 받은 응답 본문내용이다.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {

                        // str2 stays empty when the body is null or sdecryptutf throws. An empty
                        // string then makes new JSONObject throw below, and that exception is only
                        // logged, after the generic message has been shown.
                        String str2 = "";
                        // 응답 데이터를 선언한 문자열로 변환 해준다.
                        if (response != null)
                            try {
                                str2 = shinc.sdecryptutf(new String(response));
                            } catch (UnsupportedEncodingException e) {
                                Log.e("error13",
                                        e.getMessage());
                            }
                        if (str2.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }

                        Log.e("ps", str2);

                        try {

                            JSONObject json = new JSONObject(str2);
                            JSONObject json2 = json.getJSONObject("xidps");

                            // Only status 200 closes the screen. Any other status leaves it open
                            // with the picks intact and shows nothing more.
                            if (json2.getString("status").toString().equals("200")) {

                                finish();
                            }

                        } catch (JSONException e) {
                            Log.e("shin", e.getMessage());
                        }

                    }

                    // 데이터가 모두 날라 갔거나 실패했거나
                    // 에러가 발생한 경우 호출 된다.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {

                        // A transport failure shows the generic message and closes the screen, so
                        // the picks made here are lost.
                        toastshow(getText(R.string.all_message1).toString());
                        finish();
                    }
                });


            }
        });

        // Assigned after the listeners are registered. They read shinc only when clicked or when
        // research_sang_get runs, and both can happen only after onCreate has returned.
        shinc = new kisa();

        backbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String[] userids = null;
        String[] usernames = null;
        String[] telnos = null;
        String[] gbnnos = null;


        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0:


                        // The four recipient arrays are parallel and indexed alike. userids must
                        // hold at least one entry, because index 0 is read before the loop.
                        if (data != null) {

                            userids = data.getExtras().getStringArray("suser_id");
                            usernames = data.getExtras().getStringArray("suser_name");
                            telnos = data.getExtras().getStringArray("tel_no");
                            gbnnos = data.getExtras().getStringArray("gubun");

                            // Joins the ids with commas and no spaces. Ids a, b and c become
                            // a,b,c, which is the user_ids value later sent by the send handler.
                            buser_ids = userids[0];

                            for (int i = 1; i < userids.length; i++) {
                                buser_ids = buser_ids + "," + userids[i];
                            }

                            String username;
                            // The label is the first name alone for one pick. With more picks it
                            // is the first name, the literal suffix, the count of the others and
                            // sub3_string14, so three picks show a count of 2.
                            if (userids.length == 1) {
                                username = usernames[0];
                            } else {
                                username = usernames[0] + " - 외 " + Integer.toString(userids.length - 1) + getText(R.string.sub3_string14).toString();
                            }

                            // If usernames[0] is null, the label keeps whatever it showed before.
                            if (username != null) {
                                memtext.setText(username);
                            }

                        } else {
                            // A RESULT_OK without data keeps the previous buser_ids and only shows
                            // all_message11.
                            toastshow(getText(R.string.all_message11).toString());
                        }

                        // These copies are made even when data is null. In that case they are set
                        // to null while buser_ids keeps its earlier value.
                        rsuserids = userids;
                        rsusernames = usernames;
                        rstelnos = telnos;
                        rsgbnnos = gbnnos;

                        break;

                    default:
                        if (data != null) {

                            // A survey pick shows the section that holds the question list, drops
                            // any earlier question numbers and fetches the new survey.
                            // bquestionnum stays empty until that fetch succeeds.
                            researchline.setVisibility(View.VISIBLE);
                            bresearchnum = data.getExtras().getString("research_num");
                            bquestionnum = "";

                            research_sang_get(bresearchnum);
                        }
                        break;

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;

        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        Cursor cursor10 = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor10.moveToFirst();

        // Only the first row is read. With no rows, the Xidstory_main values are left as they
        // were.
        if (cursor10.getCount() > 0) {

            Xidstory_main.xidid = cursor10.getString(0);
            Xidstory_main.xidpass = cursor10.getString(1);
            Xidstory_main.xidname = cursor10.getString(2);
            Xidstory_main.did = cursor10.getString(3);
        }

        cursor10.close();
        db.close();


        super.onResume();

    }

    /**
     * Fetches one survey by number. On status 200 it mirrors the survey into three local tables,
     * collects its question numbers into bquestionnum and shows its questions in mylistview. It
     * returns at once when get_internet reports no connection, leaving bquestionnum empty so
     * sending stays blocked.
     */
    public void research_sang_get(String research_num) {

        if (get_internet()) return;

        String url = getResources().getString(R.string.psurl) + "aresearchview";

        String xidid = Xidstory_main.xidid;
        String xidpass = Xidstory_main.xidpass;
        String did = Xidstory_main.did;

        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();

        try {
            // The request carries only the user id and the survey number under xidps. The password
            // and device values read above are not put into it.
            jsonObj.put("user_id", xidid);
            jsonObj.put("researchnum", research_num);

            jsonObj2.put("xidps", jsonObj);

        } catch (JSONException e) {


            Log.e("error12", e.getMessage());
        }

        Log.e("URL", url);
        Log.e("보낸값", jsonObj2.toString());


        String inputStr = "";
        try {

            inputStr = shinc.sencrypt(jsonObj2.toString());

        } catch (UnsupportedEncodingException e) {
            Log.e("error13", e.getMessage());
        }

        RequestParams params = new RequestParams();
        params.put("param", inputStr);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                Log.e("shin", "FINISH");
            }

            // 성공했을 경우 이 메소드가 호출된다. statusCode 는 http
            // 응답코드, Header 는 응답 헤더 정보, response 는 받은 응답 본문내용이다.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {

                String str2 = "";
                // 응답 데이터를 선언한 문자열로 변환 해준다.
                if (response != null)
                    try {
                        str2 = shinc.sdecryptutf(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error13",
                                e.getMessage());
                    }
                // An empty reply shows the generic message. The JSON parse below then throws, the
                // exception is only logged, and the list is left as it was.
                if (str2.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("ps", str2);

                SQLiteDatabase db = null;
                try {
                    JSONObject json = new JSONObject(str2);
                    JSONObject obj = json.getJSONObject("xidps");

                    if (obj.getString("status").toString().equals("200")) {

                        // Each successful fetch discards the earlier local copy. The three tables
                        // are dropped and recreated before any insert, so rows never carry over
                        // from an earlier survey.
                        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                        db.execSQL("drop table if exists psresearchrea");
                        db.execSQL("drop table if exists psresearchqua");
                        db.execSQL("drop table if exists psresearchana");


                        db.execSQL("CREATE TABLE if not exists psresearchrea(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
                        db.execSQL("CREATE TABLE if not exists psresearchqua(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)");
                        db.execSQL("CREATE TABLE if not exists psresearchana(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)");


                        // resultList holds survey entries. Each entry has a questionlist, and each
                        // question carries an answerlist; the nested loops below walk those three
                        // levels.
                        JSONArray jsonArray = obj.getJSONArray("resultList");

                        int jsoncount = jsonArray.length();

                        for (int i = 0; i < jsoncount; i++) {

                            // Each entry overwrites the title and time labels, so when there are
                            // several entries the last one is shown.
                            contenttext.setText(jsonArray.getJSONObject(i).getString("subject"));
                            contenttime.setText(jsonArray.getJSONObject(i).getString("regdate"));

                            // The tables were just recreated, so these existence checks only skip
                            // rows repeated within this same reply.
                            Cursor cursor1 = db.rawQuery("select * from psresearchrea where researchnum=?", new String[]{jsonArray.getJSONObject(i).getString("researchnum")});

                            cursor1.moveToFirst();

                            if (cursor1.getCount() == 0) {
                                // Columns the reply does not supply are stored as empty strings,
                                // and response_users starts at the string 0.
                                String insqry = "insert into psresearchrea(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values('','',?,?,?,?,'','','','0')";
                                Object[] insargs = null;
                                try {
                                    insargs = new Object[]{jsonArray.getJSONObject(i).getString("researchnum"), jsonArray.getJSONObject(i).getString("regdate"),
                                            jsonArray.getJSONObject(i).getString("subject"), jsonArray.getJSONObject(i).getString("user_id")};

                                } catch (Exception e1) {
                                    Log.e("error14", e1.getMessage());
                                }

                                Log.e("111", insqry);
                                db.execSQL(insqry, insargs);
                            }

                            cursor1.close();

                            JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("questionlist");

                            int jsoncount2 = jsonArray2.length();

                            // m_orders is created anew for each resultList entry, so the list
                            // handed to the adapter holds the questions of the last entry.
                            m_orders = new ArrayList<ResearchQFeed>(1);
                            if (m_orders != null)
                                m_orders.clear();

                            // Question numbers are joined with commas in list order, so 1, 2 and 3
                            // give 1,2,3. An empty questionlist makes getJSONObject(0) throw,
                            // which skips the rest of the loop and leaves the adapter unset.
                            bquestionnum = jsonArray2.getJSONObject(0).getString("questionnum");

                            for (int i2 = 0; i2 < jsoncount2; i2++) {

                                if (i2 != 0) bquestionnum = bquestionnum + "," + jsonArray2.getJSONObject(i2).getString("questionnum");

                                // The lookup key is the researchnum and questionnum that each
                                // question carries, not the entry's researchnum.
                                Cursor cursor2 = db.rawQuery("select * from psresearchqua where researchnum=? and questionnum=?", new String[]{jsonArray2.getJSONObject(i2).getString("researchnum"), jsonArray2.getJSONObject(i2).getString("questionnum")});

                                cursor2.moveToFirst();

                                if (cursor2.getCount() == 0) {
                                    String insqry2 = "insert into psresearchqua(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
                                    Object[] insargs2 = null;
                                    try {
                                        insargs2 = new Object[]{jsonArray2.getJSONObject(i2).getString("researchnum"), jsonArray2.getJSONObject(i2).getString("questionnum"),
                                                jsonArray2.getJSONObject(i2).getString("question"), jsonArray2.getJSONObject(i2).getString("etc"), jsonArray2.getJSONObject(i2).getString("etc_question")};

                                    } catch (Exception e1) {
                                        Log.e("error14", e1.getMessage());
                                    }
                                    db.execSQL(insqry2, insargs2);
                                    Log.e("222", insqry2);
                                }
                                cursor2.close();

                                JSONArray jsonArray3 = jsonArray2.getJSONObject(i2).getJSONArray("answerlist");

                                int jsoncount3 = jsonArray3.length();

                                // The answers of one question are gathered here in server order
                                // and attached to that question's ResearchQFeed after the inner
                                // loop ends.
                                ArrayList<ResearchAFeed> order2 = new ArrayList<ResearchAFeed>(1);

                                for (int i3 = 0; i3 < jsoncount3; i3++) {

                                    // Answers are keyed by researchnum, questionnum and answernum
                                    // together, so the same answernum may repeat across questions.
                                    Cursor cursor3 = db.rawQuery("select * from psresearchana where researchnum=? and questionnum=? and answernum=?", new String[]{jsonArray3.getJSONObject(i3).getString("researchnum"), jsonArray3.getJSONObject(i3).getString("questionnum"), jsonArray3.getJSONObject(i3).getString("answernum")});

                                    cursor3.moveToFirst();

                                    if (cursor3.getCount() == 0) {
                                        // result_count is stored empty in the table, while the
                                        // in-memory ResearchAFeed built below gets the string 0.
                                        String insqry3 = "insert into psresearchana(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,'')";
                                        Object[] insargs3 = null;
                                        try {
                                            insargs3 = new Object[]{jsonArray3.getJSONObject(i3).getString("researchnum"), jsonArray3.getJSONObject(i3).getString("questionnum"), jsonArray3.getJSONObject(i3).getString("answernum"),
                                                    jsonArray3.getJSONObject(i3).getString("answer"), jsonArray3.getJSONObject(i3).getString("image")};

                                        } catch (Exception e1) {
                                            Log.e("error14", e1.getMessage());
                                        }
                                        db.execSQL(insqry3, insargs3);
                                        Log.e("333", insqry3);
                                    }
                                    cursor3.close();

                                    // Each answer keeps its server position in order2. FeedAdapter
                                    // uses that position to place the answer in row 1, 2 and so
                                    // on.
                                    ResearchAFeed feedtemp = new ResearchAFeed(jsonArray3.getJSONObject(i3).getString("researchnum"), jsonArray3.getJSONObject(i3).getString("questionnum"), jsonArray3.getJSONObject(i3).getString("answernum"), jsonArray3.getJSONObject(i3).getString("answer"), jsonArray3.getJSONObject(i3).getString("image"), "0");

                                    order2.add(feedtemp);

                                }

                                // The question object is built even when its answer rows already
                                // existed in the table, so the list always mirrors the reply and
                                // not the database.
                                ResearchQFeed feed = new ResearchQFeed(jsonArray2.getJSONObject(i2).getString("researchnum"), jsonArray2.getJSONObject(i2).getString("questionnum"), jsonArray2.getJSONObject(i2).getString("question"), jsonArray2.getJSONObject(i2).getString("etc"), jsonArray2.getJSONObject(i2).getString("etc_question"), order2);

                                m_orders.add(feed);
                            }
                        }

                        // The database is closed before the adapter is built. The finally block
                        // closes it only if an exception left it open.
                        db.close();

                        // A new adapter over the new m_orders replaces the old one. The layout id
                        // passed here is not used for rows, because FeedAdapter.getView inflates
                        // researchview3 itself.
                        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);

                        mylistview.setDividerHeight(1);

                        mylistview.setAdapter(m_adapter);

                        m_adapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                } finally {
                    // Runs on every path, so a JSON error after openOrCreateDatabase does not
                    // leave the database open.
                    if (db != null && db.isOpen()) db.close();
                }


            }

            // 데이터가 모두 날라 갔거나 실패했거나
            // 에러가 발생한 경우 호출 된다.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {

                // A failed fetch closes the whole screen, not only the survey section.
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }
        });


    }

    /**
     * Returns true when there is no connection and shows chmsg_str4 in that case; returns false
     * otherwise. If the device reports no mobile network, only Wi-Fi is checked. Any exception
     * while querying returns false, so callers go ahead with the request.
     */
    public boolean get_internet() {
        try {
            // 인터넷 연결 여부 확인
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo returns null for a network type the device does not support, hence
            // the null check before the mobile state is read.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
                // Mobile Network State Check
                NetworkInfo.State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                // Wi-Fi Network State Check
                NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

                // The device counts as offline only when neither network is connected; mobile
                // connected with Wi-Fi off still passes.
                if ((wifi != NetworkInfo.State.CONNECTED) && (mobile != NetworkInfo.State.CONNECTED)) {
                    // Network Disable
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }

            } else {
                // Wi-Fi Network State Check
                NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

                if (wifi != NetworkInfo.State.CONNECTED) {
                    // network Disable
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * One survey question with its answers. chkanswer is the 1-based index of the highlighted
     * answer, 0 for none, and FeedAdapter reads it. The constructor always starts it at 0, so only
     * setchkanswer can mark an answer.
     */
    class ResearchQFeed {
        private String researchnum, questionnum, question, etc, etc_question;
        private ArrayList<ResearchAFeed> answer;

        private int chkanswer;

        public ResearchQFeed(String researchnum, String questionnum, String question, String etc, String etc_question, ArrayList<ResearchAFeed> answer) {
            this.researchnum = researchnum;
            this.questionnum = questionnum;
            this.question = question;
            this.etc = etc;
            this.etc_question = etc_question;
            this.answer = answer;

            this.chkanswer = 0;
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

        public ArrayList<ResearchAFeed> getanswer() {
            return answer;
        }

        public int getchkanswer() {
            return chkanswer;
        }

        public void setresearchnum(String researchnum) {
            this.researchnum = researchnum;
        }

        public void setquestionnum(String questionnum) {
            this.questionnum = questionnum;
        }

        public void setquestion(String question) {
            this.question = question;
        }

        public void setetc(String etc) {
            this.etc = etc;
        }

        public void setetc_question(String etc_question) {
            this.etc_question = etc_question;
        }

        public void setnanswer(ArrayList<ResearchAFeed> answer) {
            this.answer = answer;
        }

        public void setchkanswer(int chkanswer) {
            this.chkanswer = chkanswer;
        }
    }

    /**
     * One answer option of a question, keyed by researchnum, questionnum and answernum.
     * FeedAdapter reads only its answer text through getaanswer.
     */
    class ResearchAFeed {
        private String researchnum, questionnum, answernum, answer, image, result_count;


        public ResearchAFeed(String researchnum, String questionnum, String answernum, String answer, String image, String result_count) {
            this.researchnum = researchnum;
            this.questionnum = questionnum;
            this.answernum = answernum;
            this.answer = answer;
            this.image = image;
            this.result_count = result_count;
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

        public String getaanswer() {
            return answer;
        }

        public String getimage() {
            return image;
        }

        public String getresult_count() {
            return result_count;
        }

        public void setresearchnum(String researchnum) {
            this.researchnum = researchnum;
        }

        public void setquestionnum(String questionnum) {
            this.questionnum = questionnum;
        }

        public void setanswernum(String answernum) {
            this.answernum = answernum;
        }

        public void setaanswer(String answer) {
            this.answer = answer;
        }

        public void setimage(String image) {
            this.image = image;
        }

        public void setresult_count(String result_count) {
            this.result_count = result_count;
        }
    }

    /**
     * Draws each question as a set of answer rows with dividers between them, and highlights the
     * row given by the question's chkanswer.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {

        private ArrayList<ResearchQFeed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the state of the question it showed before. That is why every
            // colour and visibility below is reset before it is set again.
            View v = convertView;
            final ResearchQFeed feed = (ResearchQFeed) items.get(position);

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated without a parent, so the root's layout parameters from the XML are not
                // applied; the list gives the row its default ones.
                v = vi.inflate(R.layout.researchview3, null);
            }


            if (feed != null) {
                // Rows exl1 to exl11 pair by number with checkboxes secheck1 to secheck11 and
                // labels idtext1 to idtext11. sai002 to sai011 are the ten dividers that can sit
                // between rows.
                TextView subj = (TextView) v.findViewById(R.id.question);
                subj.setText(feed.getquestion());

                EditText etcq1 = (EditText) v.findViewById(R.id.exe11);

                LinearLayout il1 = (LinearLayout) v.findViewById(R.id.exl1);
                LinearLayout il2 = (LinearLayout) v.findViewById(R.id.exl2);
                LinearLayout il3 = (LinearLayout) v.findViewById(R.id.exl3);
                LinearLayout il4 = (LinearLayout) v.findViewById(R.id.exl4);
                LinearLayout il5 = (LinearLayout) v.findViewById(R.id.exl5);
                LinearLayout il6 = (LinearLayout) v.findViewById(R.id.exl6);
                LinearLayout il7 = (LinearLayout) v.findViewById(R.id.exl7);
                LinearLayout il8 = (LinearLayout) v.findViewById(R.id.exl8);
                LinearLayout il9 = (LinearLayout) v.findViewById(R.id.exl9);
                LinearLayout il10 = (LinearLayout) v.findViewById(R.id.exl10);
                LinearLayout il11 = (LinearLayout) v.findViewById(R.id.exl11);

                LinearLayout il12 = (LinearLayout) v.findViewById(R.id.sai002);
                LinearLayout il13 = (LinearLayout) v.findViewById(R.id.sai003);
                LinearLayout il14 = (LinearLayout) v.findViewById(R.id.sai004);
                LinearLayout il15 = (LinearLayout) v.findViewById(R.id.sai005);
                LinearLayout il16 = (LinearLayout) v.findViewById(R.id.sai006);
                LinearLayout il17 = (LinearLayout) v.findViewById(R.id.sai007);
                LinearLayout il18 = (LinearLayout) v.findViewById(R.id.sai008);
                LinearLayout il19 = (LinearLayout) v.findViewById(R.id.sai009);
                LinearLayout il20 = (LinearLayout) v.findViewById(R.id.sai010);
                LinearLayout il21 = (LinearLayout) v.findViewById(R.id.sai011);

                CheckBox cb1 = (CheckBox) v.findViewById(R.id.secheck1);
                CheckBox cb2 = (CheckBox) v.findViewById(R.id.secheck2);
                CheckBox cb3 = (CheckBox) v.findViewById(R.id.secheck3);
                CheckBox cb4 = (CheckBox) v.findViewById(R.id.secheck4);
                CheckBox cb5 = (CheckBox) v.findViewById(R.id.secheck5);
                CheckBox cb6 = (CheckBox) v.findViewById(R.id.secheck6);
                CheckBox cb7 = (CheckBox) v.findViewById(R.id.secheck7);
                CheckBox cb8 = (CheckBox) v.findViewById(R.id.secheck8);
                CheckBox cb9 = (CheckBox) v.findViewById(R.id.secheck9);
                CheckBox cb10 = (CheckBox) v.findViewById(R.id.secheck10);
                CheckBox cb11 = (CheckBox) v.findViewById(R.id.secheck11);

                TextView id1 = (TextView) v.findViewById(R.id.idtext1);
                TextView id2 = (TextView) v.findViewById(R.id.idtext2);
                TextView id3 = (TextView) v.findViewById(R.id.idtext3);
                TextView id4 = (TextView) v.findViewById(R.id.idtext4);
                TextView id5 = (TextView) v.findViewById(R.id.idtext5);
                TextView id6 = (TextView) v.findViewById(R.id.idtext6);
                TextView id7 = (TextView) v.findViewById(R.id.idtext7);
                TextView id8 = (TextView) v.findViewById(R.id.idtext8);
                TextView id9 = (TextView) v.findViewById(R.id.idtext9);
                TextView id10 = (TextView) v.findViewById(R.id.idtext10);
                TextView id11 = (TextView) v.findViewById(R.id.idtext11);


                // All labels and rows go back to black on grey first, so only the chosen answer
                // keeps the blue highlight.
                id1.setTextColor(Color.parseColor("#000000"));
                id2.setTextColor(Color.parseColor("#000000"));
                id3.setTextColor(Color.parseColor("#000000"));
                id4.setTextColor(Color.parseColor("#000000"));
                id5.setTextColor(Color.parseColor("#000000"));
                id6.setTextColor(Color.parseColor("#000000"));
                id7.setTextColor(Color.parseColor("#000000"));
                id8.setTextColor(Color.parseColor("#000000"));
                id9.setTextColor(Color.parseColor("#000000"));
                id10.setTextColor(Color.parseColor("#000000"));
                id11.setTextColor(Color.parseColor("#000000"));

                il1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                il11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                // chkanswer picks one row to tick and colour. A value of 0, or any value above 11,
                // highlights nothing.
                switch (feed.getchkanswer()) {
                    case 1:
                        cb1.setChecked(true);
                        il1.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id1.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 2:
                        cb2.setChecked(true);
                        il2.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id2.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 3:
                        cb3.setChecked(true);
                        il3.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id3.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 4:
                        cb4.setChecked(true);
                        il4.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id4.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 5:
                        cb5.setChecked(true);
                        il5.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id5.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 6:
                        cb6.setChecked(true);
                        il6.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id6.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 7:
                        cb7.setChecked(true);
                        il7.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id7.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 8:
                        cb8.setChecked(true);
                        il8.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id8.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 9:
                        cb9.setChecked(true);
                        il9.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id9.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 10:
                        cb10.setChecked(true);
                        il10.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id10.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 11:
                        cb11.setChecked(true);
                        il11.setBackgroundColor(Color.parseColor("#1DAADD"));
                        id11.setTextColor(Color.parseColor("#ffffff"));
                        break;

                }

                // Everything is hidden first, then the switch below shows only as many rows and
                // dividers as there are answers.
                il1.setVisibility(View.GONE);
                il2.setVisibility(View.GONE);
                il3.setVisibility(View.GONE);
                il4.setVisibility(View.GONE);
                il5.setVisibility(View.GONE);
                il6.setVisibility(View.GONE);
                il7.setVisibility(View.GONE);
                il8.setVisibility(View.GONE);
                il9.setVisibility(View.GONE);
                il10.setVisibility(View.GONE);
                il11.setVisibility(View.GONE);

                il12.setVisibility(View.GONE);
                il13.setVisibility(View.GONE);
                il14.setVisibility(View.GONE);
                il15.setVisibility(View.GONE);
                il16.setVisibility(View.GONE);
                il17.setVisibility(View.GONE);
                il18.setVisibility(View.GONE);
                il19.setVisibility(View.GONE);
                il20.setVisibility(View.GONE);
                il21.setVisibility(View.GONE);

                // Whatever answer rows are left hidden still keep their text from an earlier
                // binding, but they are not visible.
                ArrayList<ResearchAFeed> order2 = feed.getanswer();

                Log.e("count", Integer.toString(order2.size()));

                // n answers show rows 1 to n and the first n - 1 dividers, so 3 answers show exl1
                // to exl3 with sai002 and sai003. A count of 0 or above 10 matches no case and
                // leaves the question with no visible rows, and exl11 and sai011 are never shown
                // by this switch.
                switch (order2.size()) {


                    case 1:

                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        break;

                    case 2:

                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il12.setVisibility(View.VISIBLE);

                        break;

                    case 3:

                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);

                        break;

                    case 4:

                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il4.setVisibility(View.VISIBLE);
                        id4.setText(order2.get(3).getaanswer());

                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);
                        il14.setVisibility(View.VISIBLE);

                        break;

                    case 5:

                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il4.setVisibility(View.VISIBLE);
                        id4.setText(order2.get(3).getaanswer());

                        il5.setVisibility(View.VISIBLE);
                        id5.setText(order2.get(4).getaanswer());

                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);
                        il14.setVisibility(View.VISIBLE);
                        il15.setVisibility(View.VISIBLE);

                        break;

                    case 6:

                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il4.setVisibility(View.VISIBLE);
                        id4.setText(order2.get(3).getaanswer());

                        il5.setVisibility(View.VISIBLE);
                        id5.setText(order2.get(4).getaanswer());

                        il6.setVisibility(View.VISIBLE);
                        id6.setText(order2.get(5).getaanswer());

                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);
                        il14.setVisibility(View.VISIBLE);
                        il15.setVisibility(View.VISIBLE);
                        il16.setVisibility(View.VISIBLE);

                        break;

                    case 7:

                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il4.setVisibility(View.VISIBLE);
                        id4.setText(order2.get(3).getaanswer());

                        il5.setVisibility(View.VISIBLE);
                        id5.setText(order2.get(4).getaanswer());

                        il6.setVisibility(View.VISIBLE);
                        id6.setText(order2.get(5).getaanswer());

                        il7.setVisibility(View.VISIBLE);
                        id7.setText(order2.get(6).getaanswer());

                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);
                        il14.setVisibility(View.VISIBLE);
                        il15.setVisibility(View.VISIBLE);
                        il16.setVisibility(View.VISIBLE);
                        il17.setVisibility(View.VISIBLE);

                        break;

                    case 8:
                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il4.setVisibility(View.VISIBLE);
                        id4.setText(order2.get(3).getaanswer());

                        il5.setVisibility(View.VISIBLE);
                        id5.setText(order2.get(4).getaanswer());

                        il6.setVisibility(View.VISIBLE);
                        id6.setText(order2.get(5).getaanswer());

                        il7.setVisibility(View.VISIBLE);
                        id7.setText(order2.get(6).getaanswer());

                        il8.setVisibility(View.VISIBLE);
                        id8.setText(order2.get(7).getaanswer());

                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);
                        il14.setVisibility(View.VISIBLE);
                        il15.setVisibility(View.VISIBLE);
                        il16.setVisibility(View.VISIBLE);
                        il17.setVisibility(View.VISIBLE);
                        il18.setVisibility(View.VISIBLE);

                        break;

                    case 9:
                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il4.setVisibility(View.VISIBLE);
                        id4.setText(order2.get(3).getaanswer());

                        il5.setVisibility(View.VISIBLE);
                        id5.setText(order2.get(4).getaanswer());

                        il6.setVisibility(View.VISIBLE);
                        id6.setText(order2.get(5).getaanswer());

                        il7.setVisibility(View.VISIBLE);
                        id7.setText(order2.get(6).getaanswer());

                        il8.setVisibility(View.VISIBLE);
                        id8.setText(order2.get(7).getaanswer());

                        il9.setVisibility(View.VISIBLE);
                        id9.setText(order2.get(8).getaanswer());


                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);
                        il14.setVisibility(View.VISIBLE);
                        il15.setVisibility(View.VISIBLE);
                        il16.setVisibility(View.VISIBLE);
                        il17.setVisibility(View.VISIBLE);
                        il18.setVisibility(View.VISIBLE);
                        il19.setVisibility(View.VISIBLE);

                        break;

                    case 10:
                        il1.setVisibility(View.VISIBLE);
                        id1.setText(order2.get(0).getaanswer());

                        il2.setVisibility(View.VISIBLE);
                        id2.setText(order2.get(1).getaanswer());

                        il3.setVisibility(View.VISIBLE);
                        id3.setText(order2.get(2).getaanswer());

                        il4.setVisibility(View.VISIBLE);
                        id4.setText(order2.get(3).getaanswer());

                        il5.setVisibility(View.VISIBLE);
                        id5.setText(order2.get(4).getaanswer());

                        il6.setVisibility(View.VISIBLE);
                        id6.setText(order2.get(5).getaanswer());

                        il7.setVisibility(View.VISIBLE);
                        id7.setText(order2.get(6).getaanswer());

                        il8.setVisibility(View.VISIBLE);
                        id8.setText(order2.get(7).getaanswer());

                        il9.setVisibility(View.VISIBLE);
                        id9.setText(order2.get(8).getaanswer());

                        il10.setVisibility(View.VISIBLE);
                        id10.setText(order2.get(9).getaanswer());

                        il12.setVisibility(View.VISIBLE);
                        il13.setVisibility(View.VISIBLE);
                        il14.setVisibility(View.VISIBLE);
                        il15.setVisibility(View.VISIBLE);
                        il16.setVisibility(View.VISIBLE);
                        il17.setVisibility(View.VISIBLE);
                        il18.setVisibility(View.VISIBLE);
                        il19.setVisibility(View.VISIBLE);
                        il20.setVisibility(View.VISIBLE);
                        break;
                }

                Log.e("chkanswer", Integer.toString(feed.getchkanswer()));

            }

            return v;
        }

    }

    /**
     * Shows the nofeeditem layout for each item without binding any data to it. The items list is
     * kept but never read.
     */
    private class NoFeedAdapter extends ArrayAdapter<hgrouptab1new.Feed> {

        private ArrayList<hgrouptab1new.Feed> items;

        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<hgrouptab1new.Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.nofeeditem, null);
            }

            return v;
        }
    }


}
