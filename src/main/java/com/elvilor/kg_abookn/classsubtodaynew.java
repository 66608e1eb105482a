/*
 * Shows class sessions as a list and opens another screen when a row is tapped. onResume copies
 * the logged-in user from the local xid_menu database into Xidstory_main statics. It then starts
 * one of three asynchronous loaders, chosen by the tab selector gubun and by studentgubun:
 * student_log_all, student_today_all or getclasstime2, which may hand off to gethubokang_current.
 * Each loader's success handler rewrites local SQLite tables and calls listshow_stu or listshow.
 * Those group the table rows by sdcode into Feed objects and attach a fresh FeedAdapter. State is
 * shared through statics here and in Xidstory_main, above all the session-time cache m_time, which
 * listshow reads and the loaders refill or adjust.
 */
package com.elvilor.kg_abookn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class classsubtodaynew extends Fragment {

    /**
     * Static, so every instance of this fragment shares the list view, the back button, the list
     * data and the adapter. onCreateView reassigns mylistview on each inflation, and both list
     * builders replace m_orders and m_adapter wholesale.
     */
    static ListView mylistview;
    static Button backbutton;


    static ArrayList<Feed> m_orders;

    static FeedAdapter m_adapter;
    static LinearLayout centermainline;



    /**
     * clist is filled only by getclasstime2, with the scodes of roll_book_subject. sclasslist,
     * sclasslist2 and stimelist get fresh arrays for each feed built, so after a rebuild they
     * point at the last group's arrays, while each Feed keeps its own references.
     */
    static String[] clist, sclasslist,sclasslist2,stimelist;
    /**
     * Tab selector, copied from classtabnew.gubun on every onResume. onResume picks the loader
     * from it, and the click listener and the adapter read it to choose the target screen and the
     * row icon.
     */
    static String gubun;

    // Refreshes the list when a "change" broadcast arrives
    private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other gubun extra is ignored. listshow rebuilds only from the local
            // roll_book_subject table and the in-memory Xidstory_main.m_time, with no request to
            // the server.
            if (intent.getExtras().getString("gubun").equals("change")) {
                listshow();
            }
        }
    };

    /**
     * Picks the screen to open from two switches: Xidstory_main.studentgubun (0 or 2 in the first
     * branch, any other value in the second) and the tab selector gubun. Each branch copies fields
     * of the tapped Feed into intent extras. A gubun with no matching branch does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position,
                                long id) {

            Feed o = null;

            // No loader has finished yet, so there is no list to look up the tapped position in.
            if (m_adapter == null)
                return;

            o = m_adapter.getItem(position);

            if (Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2)
            {

                if (gubun.equals("1")) {


                    // cgubun carries the feed's own kind: "1" for a single-row group, "2" for a
                    // multi-row one. classids and timet carry the group's id array and the label
                    // built by listshow or listshow_stu.
                    Intent intent = new Intent(getActivity().getBaseContext(), sub12.class);
                    intent.putExtra("gubun", gubun);
                    intent.putExtra("cgubun", o.getgubun());
                    intent.putExtra("classids", o.getclassids());
                    intent.putExtra("timet", o.getstime());
                    intent.putExtra("classid", o.getclassid());
                    intent.putExtra("classname", o.getclassname());
                    startActivity(intent);

                } else if (gubun.equals("2")) {

                    Intent intent = new Intent(getActivity().getBaseContext(), sub22.class);
                    intent.putExtra("gubun", gubun);
                    intent.putExtra("cgubun", o.getgubun());
                    intent.putExtra("classids", o.getclassids());
                    intent.putExtra("timet", o.getstime());

                    intent.putExtra("classid", o.getclassid());
                    intent.putExtra("classname", o.getclassname());
                    startActivity(intent);

                } else if (gubun.equals("3")) {
                    Intent intent = new Intent(getActivity().getBaseContext(), sub32.class);
                    intent.putExtra("gubun", gubun);
                    intent.putExtra("cgubun", o.getgubun());
                    intent.putExtra("classids", o.getclassids());
                    intent.putExtra("timet", o.getstime());
                    Log.e("clasu", Integer.toString(o.getclassids().length));
                    intent.putExtra("classid", o.getclassid());
                    intent.putExtra("classname", o.getclassname());
                    startActivity(intent);
                }
                else if (gubun.equals("11")) {

                    // Tab "11" is the one loaded by student_log_all. sclass and stime get clist
                    // and tlist, which for feeds from listshow_stu hold the bare scodes and the
                    // per-row "hh:mm ~ hh:mm" ranges.
                    Intent intent = new Intent(getActivity().getBaseContext(), sangsenew2.class);
                    intent.putExtra("gubun", "indi_profess");
                    intent.putExtra("roomno", "0");
                    intent.putExtra("uid", Xidstory_main.xidid);
                    intent.putExtra("uname", Xidstory_main.xidname);
                    intent.putExtra("sclass", o.getclist());
                    intent.putExtra("stime", o.gettlist());
                    intent.putExtra("classid", o.getclassid());
                    intent.putExtra("classname", o.getclassname());

                    startActivity(intent);

                }
            }
            else
            {
                if (gubun.equals("1")) {

                    // Only feeds whose numeric policy is above 10 open anything. For example, "5"
                    // leaves the tap without effect, "20" opens chsangstu2 and "103" opens
                    // chsangstu3.
                    if(Integer.parseInt(o.getpolicy())>10) {
                        Intent intent = null;
                        if(!o.getpolicy().equals("103"))
                        {
                            intent = new Intent(getActivity().getBaseContext(), chsangstu2.class);
                        }
                        else
                        {
                            intent = new Intent(getActivity().getBaseContext(), chsangstu3.class);
                        }
                        intent.putExtra("gubun", gubun);
                        // Unlike the other branches, sclass here gets classids, whose entries from
                        // listshow_stu are "scode-sno". The other branches send clist, whose
                        // entries are bare scodes.
                        intent.putExtra("sclass", o.getclassids());
                        intent.putExtra("stime", o.gettlist());
                        intent.putExtra("timet", o.getstime());
                        intent.putExtra("policy", o.getpolicy());
                        intent.putExtra("detail", o.getdetail());
                        intent.putExtra("classid", o.getclassid());
                        intent.putExtra("classname", o.getclassname());
                        startActivity(intent);
                    }

                } else if (gubun.equals("2")) {

                    // For this user kind, tab "2" passes only the id and the name, without the
                    // cgubun, classids and timet extras that the first branch sends.
                    Intent intent = new Intent(getActivity().getBaseContext(), sub22.class);
                    intent.putExtra("gubun", gubun);
                    intent.putExtra("classid", o.getclassid());
                    intent.putExtra("classname", o.getclassname());
                    startActivity(intent);

                }else if (gubun.equals("3")) {

                    // Same target as tab "11" in the first branch, but with gubun "indi" instead
                    // of "indi_profess".
                    Intent intent = new Intent(getActivity().getBaseContext(), sangsenew2.class);
                    intent.putExtra("gubun", "indi");
                    intent.putExtra("roomno", "0");
                    intent.putExtra("uid", Xidstory_main.xidid);
                    intent.putExtra("uname", Xidstory_main.xidname);
                    intent.putExtra("sclass", o.getclist());
                    intent.putExtra("stime", o.gettlist());
                    intent.putExtra("classid", o.getclassid());
                    intent.putExtra("classname", o.getclassname());

                    startActivity(intent);
                }

            }


        }

    };
    /**
     * One Toast is kept in a static and reused by toastshow, so a new message replaces the text of
     * the one on screen instead of stacking another toast.
     */
    static Toast t;

    /**
     * The context argument is not used. Each call returns a new fragment with no arguments; all
     * its state comes later from statics and onResume.
     */
    public static Fragment newInstance(Context context) {
        classsubtodaynew f = new classsubtodaynew();
        return f;
    }

    /**
     * Handle shared by the loaders and the list builders. Each method that opens xid_menu into it
     * closes it again before handing over to the next method that reopens it.
     */
    SQLiteDatabase db;

    kisa shinc;

    /**
     * Both list builders post to it 50 ms after the adapter is set, so the redraw of
     * centermainline comes after the new list is attached.
     */
    Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters are not resolved against container.
        // The item click listener is attached here, once per inflation.
        final ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.classsubnew, null);
        mylistview = (ListView)rootView.findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);

        centermainline = (LinearLayout)rootView.findViewById(R.id.centermainlineqq);
        shinc = new kisa();
        // handleMessage ignores the message's what and content. Every message only asks
        // centermainline to redraw, and postInvalidate lets that request come from any thread.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                centermainline.postInvalidate();
            }
        };
        return rootView;
    }

    /**
     * Creates the Toast on first use with the current activity and afterwards only swaps its text.
     * Gravity and offset are set again before each show.
     */
    public void toastshow(String message)
    {
        if(t==null)
            t = Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT);
        else
            t.setText(message);
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;

        // Refreshed on every resume, so a tab change made in classtabnew takes effect the next
        // time this fragment comes to the front. The field is static, so this assignment changes
        // it for every instance.
        this.gubun = classtabnew.gubun;

        // Restores the logged-in identity from the first row of xid_log2 into Xidstory_main
        // statics: columns 0 to 3 go into xidid, xidpass, xidname and did, and column 5 into
        // studentgubun. With no row, the previous values are kept.
        SQLiteDatabase database = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);

        c.moveToFirst();
        if (c.getCount() > 0) {

            Xidstory_main.xidid = c.getString(0);
            Xidstory_main.xidpass = c.getString(1);
            Xidstory_main.xidname = c.getString(2);
            Xidstory_main.did = c.getString(3);


            // A non-numeric xid_sgubun is caught and leaves studentgubun at its previous value.
            // That value then decides the loader below and the click routing.
            try {
                Xidstory_main.studentgubun = Integer.parseInt(c.getString(5));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        c.close();
        database.close();


        // Loader choice: tab "11" uses student_log_all; otherwise studentgubun 2 uses
        // getclasstime2 and any other value uses student_today_all. Each loader only starts an
        // asynchronous request, so the local cache loading below runs before any response arrives.
        if(this.gubun.equals("11"))
        {
            student_log_all();
        }
        else {
            if(Xidstory_main.studentgubun==2)
            {
                getclasstime2();
            }
            else {

                student_today_all();

            }
        }
        SQLiteDatabase db1=getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Reloads the session-time cache from classtime2 only when it is missing or empty. If
        // getclasstime2 ran above with an empty cache, it has already started a server fetch, and
        // that response later replaces whatever is read here. The create statement lets the select
        // run on a database that never had the table.
        if(Xidstory_main.m_time==null || Xidstory_main.m_time.size()==0) {
            Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);
            db1.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sugang_code TEXT," +
                    "sugang_semester_num TEXT," +
                    "sugang_week_info_num TEXT," +
                    "rdate TEXT," +
                    "rstime TEXT," +
                    "retime TEXT," +
                    "sugang_order TEXT," +
                    "week_attend_policy TEXT," +
                    "week_attend_detail TEXT" +
                    ");");
            // sugang_semester_num is not read. Each EditTimeClass gets code, week info number,
            // date, start, end, order, policy and detail, in the same argument order that
            // getclasstime2 uses.
            Cursor mc = db1.rawQuery("select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
            mc.moveToFirst();
            for (int i = 0; i < mc.getCount(); i++) {
                String code=mc.getString(0);
                String info_num=mc.getString(1);
                String rd=mc.getString(2);
                String ss=mc.getString(3);
                String ee=mc.getString(4);
                String order=mc.getString(5);
                String policy=mc.getString(6);
                String detail=mc.getString(7);
                EditTimeClass etc=new EditTimeClass(code,info_num,rd,ss,ee,order,policy,detail);

                Xidstory_main.m_time.add(etc);
                mc.moveToNext();
            }
            mc.close();

        }

        // Same lazy restore for the edit rules in Xidstory_main.m_edit, taken from roll_book_edit.
        // The six text columns map in order to the six EditRuleClass constructor arguments.
        if(Xidstory_main.m_edit==null || Xidstory_main.m_edit.size()==0)
        {
            Xidstory_main.m_edit=new ArrayList<EditRuleClass>(1);
            db1.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sugang_semester_num TEXT," +
                    "current_modify_date_num TEXT," +
                    "modify_start_date TEXT," +
                    "modify_end_date TEXT," +
                    "modify_sugang_start_date TEXT," +
                    "modify_sugang_end_date TEXT" +
                    ");");


            Cursor mc = db1.rawQuery("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit", null);
            mc.moveToFirst();
            for (int i = 0; i < mc.getCount(); i++) {

                String num=mc.getString(0);
                String oorder=mc.getString(1);
                String sd=mc.getString(2);
                String ed=mc.getString(3);
                String ss=mc.getString(4);
                String ee=mc.getString(5);


                EditRuleClass erc=new EditRuleClass(num,oorder,sd,ed,ss,ee);

                Xidstory_main.m_edit.add(erc);
                mc.moveToNext();
            }
            mc.close();
        }

        // db1 served both restores and is closed once here; each cursor was closed after its own
        // loop.
        db1.close();
    }

    /**
     * Fetches today's sessions, rebuilds roll_book_subject_stu from the reply and then calls
     * listshow_stu. When Xidstory_main.psokchk is "1", it returns at once and the list stays as it
     * was.
     */
    public void student_today_all()
    {
        if(Xidstory_main.psokchk.equals("1"))
            return;
        String url = "";
        url = Xidstory_main.MainURL(getActivity().getBaseContext(), "");


        url += "today_week_attend_detail";

        String key = "";
        RequestParams params = new RequestParams();
        // The request body is an empty JSON object passed through shinc.sencrypt and sent as the
        // single "key" form field. If sencrypt throws, key stays empty and the request is still
        // sent.
        JSONObject jso = new JSONObject();
        try {
            key = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Log.e("jso", jso.toString());
        params.put("key", key);


        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);

        // 25000 ms timeout. A timeout reaches onFailure, which shows the all_message1 toast.
        client.setTimeout(25000);

        client.post(url,params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
                // The reply can arrive after the fragment has been detached. getActivity() is then
                // null, and the reply is dropped before any resource or database access.
                if (getActivity() == null) return;


                String jsonString = "";
                if (response != null) {
                    try {
                        jsonString = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


                // A missing body or a failed sdecrypt shows the toast, but parsing still goes on.
                // The JSONObject constructor then throws JSONException, which the catch below only
                // logs, so the list is left unchanged.
                if (jsonString.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }


                Log.e("classtime2",jsonString);


                try {
                    JSONObject jObject = null;

                    jObject = new JSONObject(jsonString);

                    String msg=jObject.getJSONObject("xidedu").getString("xmsg");

                    // A NoLogin reply opens loginActivity in prelogin mode at most once per 10000
                    // ms, measured with the shared Xidstory_main.logouttime. For example, a second
                    // NoLogin 4000 ms after the first opens nothing, while one 12000 ms later
                    // opens the screen again.
                    if(msg.toString().equals("NoLogin"))
                    {
                        if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
                        {
                            Xidstory_main.logouttime=System.currentTimeMillis();

                            Intent intentst=new Intent(getActivity().getBaseContext(),loginActivity.class);
                            intentst.putExtra("mode","prelogin");
                            startActivity(intentst);
                        }
                    }

                    // Only an Ok reply touches the database; any other xmsg leaves the tables and
                    // the list as they were.
                    if(msg.toString().equals("Ok")) {

                        JSONArray aArray = jObject.getJSONArray("rollbook");
                        int count = aArray.length();


                        if (true) {
                            db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                            db.execSQL("drop table if exists roll_book_subject_stu");
                            db.execSQL("drop table if exists imsi_user_stu");
                            // Dropping first matters because student_log_all builds this table
                            // without the pro_ columns; a plain "create if not
                            // exists" would keep whichever column set was made last, and the
                            // insert below names columns that set may lack.
                            db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                            // imsi_user_stu is recreated with policy and detail columns, but this
                            // method inserts nothing into it; only student_log_all fills it.
                            db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");

                            Log.e("shin", jsonString);

                            Calendar myCalendar = Calendar.getInstance();
                            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so cweek is 0 to
                            // 6, with Monday as 1. Every row inserted below gets this value as
                            // sweek, so in listshow_stu every group from this reply counts as
                            // today's and the first one becomes ppos.
                            int cweek = (myCalendar.get(Calendar.DAY_OF_WEEK)) - 1;

                            for (int i = 0; i < count; i++) {

                                String policy=aArray.getJSONObject(i).getString("week_attend_policy");
                                String detail=aArray.getJSONObject(i).getString("week_attend_detail");

                                // Rows whose sugang_date is "0000" are skipped and produce no list
                                // entry.
                                if (!(aArray.getJSONObject(i).getString("sugang_date").equals("0000"))) {

                                    String sstartime = aArray.getJSONObject(i).getString("sugang_starttime");
                                    String sendtime = aArray.getJSONObject(i).getString("sugang_endtime");

                                    // A modified start or end time replaces the scheduled one
                                    // unless it is "0000". Each side is checked on its own, so
                                    // only one of the two may change.
                                    if(!aArray.getJSONObject(i).getString("sugang_modified_starttime").equals("0000"))
                                        sstartime = aArray.getJSONObject(i).getString("sugang_modified_starttime");

                                    if(!aArray.getJSONObject(i).getString("sugang_modified_endtime").equals("0000"))
                                        sendtime = aArray.getJSONObject(i).getString("sugang_modified_endtime");
                                    String sweek = aArray.getJSONObject(i).getString("sugang_week_info_num");
                                    String sorder = aArray.getJSONObject(i).getString("sugang_order");
                                    String csubid = aArray.getJSONObject(i).getString("sugang_code");
                                    // A sugang_code of seven or eight dash-separated parts loses
                                    // its last part; any other count is kept whole. For example,
                                    // "a-b-c-d-e-f-g" becomes "a-b-c-d-e-f".
                                    String[] str = csubid.split("-");

                                    String info_num=aArray.getJSONObject(i).getString("sugang_info_num");


                                    if (str.length == 7) {
                                        csubid = str[0] + "-" + str[1] + "-" + str[2] + "-" + str[3] + "-" + str[4] + "-" + str[5];
                                    } else if (str.length == 8) {
                                        csubid = str[0] + "-" + str[1] + "-" + str[2] + "-" + str[3] + "-" + str[4] + "-" + str[5] + "-" + str[6];
                                    }

                                    // detail is replaced by twelve zero fields when it is null or
                                    // has fewer than twelve comma-separated fields, so sln[11]
                                    // below always exists. For example, "1,2,3" becomes twelve
                                    // zeros and sln[11] is "0".
                                    if(detail==null)
                                    {
                                        detail="0,0,0,0,0,0,0,0,0,0,0,0";
                                    }
                                    if(detail!=null)
                                    {
                                        String da[]=detail.split(",");
                                        if(da.length<12)
                                            detail="0,0,0,0,0,0,0,0,0,0,0,0";
                                    }

                                    String sln[]=detail.split(",");

                                    // Looks up this row's sugang_info_num among the rollbookuser
                                    // entries and takes the first device of the matching entry's
                                    // deviceInfoList. When several entries match, the last match
                                    // wins. With no match or an empty device list, all five pro_
                                    // values stay empty.
                                    JSONArray pArray = jObject.getJSONArray("rollbookuser");
                                    int pcount = pArray.length();

                                    String pro_id="";
                                    String pro_devicegubun="";
                                    String pro_deviceid="";
                                    String pro_macid="";
                                    String pro_macname="";

                                    for(int pi=0;pi<pcount;pi++)
                                    {
                                        if(info_num.equals(pArray.getJSONObject(pi).getString("sugang_info_num")))
                                        {
                                            JSONArray sArray=pArray.getJSONObject(pi).getJSONArray("deviceInfoList");
                                            if(sArray.length()!=0)
                                            {
                                                pro_id=sArray.getJSONObject(0).getString("muser_id");
                                                pro_devicegubun=sArray.getJSONObject(0).getString("device_gubun");
                                                pro_deviceid=sArray.getJSONObject(0).getString("device_id");
                                                pro_macid=sArray.getJSONObject(0).getString("mac_id");
                                                pro_macname=sArray.getJSONObject(0).getString("mac_name");
                                            }

                                        }
                                    }

                                    // Column mapping differs from student_log_all. sno holds the
                                    // week info number, sweek holds today's cweek, and sclassroom
                                    // and both dates are empty. sdcode joins the trimmed code, the
                                    // twelfth detail field and the order with dashes: code
                                    // "a-b-c-d-e-f-g", a detail ending in "0" and order "3" give
                                    // "a-b-c-d-e-f-0-3".
                                    String sql = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) " +
                                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                    db.execSQL(sql, new Object[]{
                                            sweek,
                                            aArray.getJSONObject(i).getString("sugang_code"),
                                            aArray.getJSONObject(i).getString("sugang_name"),
                                            aArray.getJSONObject(i).getString("professor_id"),
                                            aArray.getJSONObject(i).getString("professor_name"),
                                            "",
                                            Integer.toString(cweek),
                                            sstartime,
                                            sendtime,
                                            "",
                                            "",
                                            aArray.getJSONObject(i).getString("sugang_class"),
                                            "rollbook",
                                            csubid + "-" + sln[11] + "-" + sorder,
                                            policy,
                                            detail,
                                            pro_id,
                                            pro_devicegubun,
                                            pro_deviceid,
                                            pro_macid,
                                            pro_macname
                                    });
                                    Log.e("sql", sql);
                                }

                            }

                            db.close();

                            // Runs after db is closed, since listshow_stu reopens the same shared
                            // handle.
                            listshow_stu();
                        }
                    }
                }
                catch (JSONException e)
                {
                    Log.e("shin", e.getMessage());
                }
            }

            // A transport failure or a non-2xx status only shows the toast; the tables and the
            // list keep their previous contents.
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e) {
                if (getActivity() == null) return;

                toastshow(getText(R.string.all_message1).toString());

            }

        });

        Log.e("mmm","0");

    }

    /**
     * Loads the whole log. Every rollbook row goes into roll_book_subject_stu with its real
     * weekday, and each of up to 17 numbered sessions with a real date goes into imsi_user_stu;
     * then listshow_stu rebuilds the list. Like student_today_all, it returns at once when psokchk
     * is "1".
     */
    public void student_log_all() {
        if (Xidstory_main.psokchk.equals("1"))
            return;

        String url = "";
        url = Xidstory_main.MainURL(getActivity().getBaseContext(), "");

        url += "student_log_all";

        String key = "";
        RequestParams params = new RequestParams();
        JSONObject jso = new JSONObject();
        try {
            key = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Log.e("jso", jso.toString());
        params.put("key", key);


        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25000);

        client.post(url,params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
                if (getActivity() == null) return;

                String jsonString = "";
                if (response != null) {
                    try {
                        jsonString = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if (jsonString.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("2student_log_all", jsonString);

                try {
                    JSONObject jObject = null;

                    jObject = new JSONObject(jsonString);

                    String msg=jObject.getJSONObject("xidedu").getString("xmsg");




                    if(msg.toString().equals("NoLogin"))
                    {
                        if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
                        {
                            Xidstory_main.logouttime=System.currentTimeMillis();

                            Intent intentst=new Intent(getActivity().getBaseContext(),loginActivity.class);
                            intentst.putExtra("mode","prelogin");
                            startActivity(intentst);
                        }
                    }

                    if(msg.toString().equals("Ok")) {

                        JSONArray aArray = jObject.getJSONArray("rollbook");
                        int count = aArray.length();


                        if (true) {
                            db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                            db.execSQL("drop table if exists roll_book_subject_stu");
                            db.execSQL("drop table if exists imsi_user_stu");
                            db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT);");
                            db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT);");

                            for (int i = 0; i < count; i++) {

                                String csubid = aArray.getJSONObject(i).getString("sugang_code");

                                String[] str = csubid.split("-");

                                Log.e("count", Integer.toString(str.length));
                                if (str.length == 7) {
                                    csubid = str[0] + "-" + str[1] + "-" + str[2] + "-" + str[3] + "-" + str[4] + "-" + str[5];
                                } else if (str.length == 8) {
                                    csubid = str[0] + "-" + str[1] + "-" + str[2] + "-" + str[3] + "-" + str[4] + "-" + str[5] + "-" + str[6];
                                }

                                // Here sno holds sugang_info_num, sweek holds the real
                                // sugang_week, and sdcode is the trimmed code alone. listshow_stu
                                // therefore groups all rows of one trimmed code together and marks
                                // as today the first group on today's weekday. policy and detail
                                // are left null.
                                String sql = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) " +
                                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                db.execSQL(sql, new Object[]{
                                        aArray.getJSONObject(i).getString("sugang_info_num"),
                                        aArray.getJSONObject(i).getString("sugang_code"),
                                        aArray.getJSONObject(i).getString("sugang_name"),
                                        aArray.getJSONObject(i).getString("professor_id"),
                                        aArray.getJSONObject(i).getString("professor_name"),
                                        aArray.getJSONObject(i).getString("class_room"),
                                        aArray.getJSONObject(i).getString("sugang_week"),
                                        aArray.getJSONObject(i).getString("sugang_starttime"),
                                        aArray.getJSONObject(i).getString("sugang_endtime"),
                                        aArray.getJSONObject(i).getString("sugang_startdate"),
                                        aArray.getJSONObject(i).getString("sugang_enddate"),
                                        aArray.getJSONObject(i).getString("sugang_class"),
                                        "rollbook",
                                        csubid
                                });


                                Log.e("sql", sql);

                                // j runs from 1 to 17. Each pass reads sugang_order_j and its
                                // _date, _modify_date, _kind and _memo fields from the same
                                // rollbook entry.
                                for(int j=1;j<18;j++) {
                                    String time_modified="";
                                    String time_modified_date=aArray.getJSONObject(i).getString("sugang_order_"+ Integer.toString(j)+"_date");
                                    String time_modified_date_modify=aArray.getJSONObject(i).getString("sugang_order_"+ Integer.toString(j)+"_modify_date");

                                    // When the modify date is "00000000", the label uses the
                                    // original date: its first two characters and the next two are
                                    // split by the nwrite_string4 and nwrite_string5 texts. For
                                    // example, "1234" becomes "12", nwrite_string4, " 34",
                                    // nwrite_string5. Values of three characters or fewer are used
                                    // unchanged.
                                    if(time_modified_date_modify.equals("00000000"))
                                    {
                                        if (time_modified_date != null&&time_modified_date.length()>3) {
                                            time_modified_date=time_modified_date.substring(0,2) + getText(R.string.nwrite_string4).toString() + " " + time_modified_date.substring(2,4 ) + getText(R.string.nwrite_string5).toString();
                                        }
                                        time_modified=Integer.toString(j)+getText(R.string.sangse_string1).toString()+" ( "+ time_modified_date+" )";
                                    }
                                    else
                                    {
                                        // Otherwise the modify date is used. An eight-character
                                        // value keeps characters 4 to 7, so "12345678" becomes
                                        // "56", nwrite_string4, " 78", nwrite_string5. A
                                        // four-character value is split like the original date.
                                        if (time_modified_date_modify != null&&time_modified_date_modify.length()==8) {
                                            time_modified_date_modify= time_modified_date_modify.substring(4,6) + getText(R.string.nwrite_string4).toString() + " " + time_modified_date_modify.substring(6,8 ) + getText(R.string.nwrite_string5).toString();
                                        }
                                        if (time_modified_date_modify != null&&time_modified_date_modify.length()==4) {
                                            time_modified_date_modify=time_modified_date_modify.substring(0,2) + getText(R.string.nwrite_string4).toString() + " " + time_modified_date_modify.substring(2,4 ) + getText(R.string.nwrite_string5).toString();
                                        }
                                        // The label is stored as the student name. For j 3 it is
                                        // "3", the sangse_string1 text, then " ( ", the formatted
                                        // date and " )".
                                        time_modified=Integer.toString(j)+getText(R.string.sangse_string1).toString()+" ( "+ time_modified_date_modify+" )";
                                    }
                                    // lj is the two-digit order stored in sugang_order: 7 becomes
                                    // "07", and 12 stays "12".
                                    String lj=Integer.toString(j);

                                    if(lj!=null&&lj.length()==1)
                                        lj="0"+lj;
                                    // Only sessions whose original _date is not "0000" are
                                    // inserted. The test uses the _date field even when the label
                                    // was built from the modify date.
                                    if (!aArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j)+"_date").equals("0000")) {
                                        String sql1 = "insert into imsi_user_stu(scode,sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order) " +
                                                "values(?,?,?,?,?,?,?,?,?);";
                                        // Column mapping: sugang_week_info_num gets the
                                        // sugang_order_j value, sugang_student_id the logged-in
                                        // Xidstory_main.xidid, and sugang_student_name the label.
                                        // Apostrophes in the memo are turned into backticks;
                                        // department and grade are empty.
                                        db.execSQL(sql1, new Object[]{
                                                aArray.getJSONObject(i).getString("sugang_code"),
                                                aArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j)),
                                                Xidstory_main.xidid,
                                                time_modified,
                                                aArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j)+"_kind"),
                                                aArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j)+"_memo").replaceAll("'","`"),
                                                "",
                                                "",
                                                lj
                                        });

                                        Log.e("sql1", sql1);
                                    }
                                }
                            }

                            db.close();

                            listshow_stu();



                        }

                    }



                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }

            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e) {
                if (getActivity() == null) return;

                toastshow(getText(R.string.all_message1).toString());

            }

        });

        Log.e("mmm", "0");
    }

    /**
     * Index of the first feed whose weekday equals today's, or -1 when none does. Both list
     * builders set it after the adapter is attached.
     */
    static int ppos;


    /**
     * Turns roll_book_subject_stu into feeds, one per distinct sdcode, in the order of the grouped
     * query. A group of one row becomes a kind "1" feed. A larger group becomes a kind "2" feed
     * whose arrays hold one entry per row, while name, weekday and start come from its first row.
     */
    public void listshow_stu() {
        // The list is replaced, not cleared in place, so the old adapter keeps its own list until
        // the new adapter is set below.
        m_orders = new ArrayList<Feed>(1);
        m_orders.clear();

        Log.e("mmm", "1");

        Calendar myCalendar = Calendar.getInstance();
        int cweek = (myCalendar.get(Calendar.DAY_OF_WEEK)) - 1;

        db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);


        String spre = "";

        Cursor c = db.rawQuery("select sdcode,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
        c.moveToFirst();

        Log.e("mmm", "2");
        // Only the first group on today's weekday is kept, because the test below also requires
        // todaypos to still be -1.
        int todaypos = -1;
        for (int i = 0; i < c.getCount(); i++) {


            // sno and the policy and detail columns are read too (both table builds have them).
            Cursor rc = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{c.getString(0)});
            rc.moveToFirst();


            Log.e("menu", rc.getString(0));


            // Single-row group. The last dash part of sdcode becomes the session number in the
            // label: the order for rows from student_today_all, or the last part of the trimmed
            // code for rows from student_log_all.
            if (rc.getCount() == 1) {
                String[] str = rc.getString(6).split("-");


                Log.e("sdcode", rc.getString(6));

                String sweek = rc.getString(2);

                String sstart = rc.getString(3);
                // Times are stored as four digits, so "0930" becomes "09:30"; only the first four
                // characters are used.
                sstart = sstart.substring(0, 2) + ":" + sstart.substring(2, 4);

                String send = rc.getString(4);
                send = send.substring(0, 2) + ":" + send.substring(2, 4);

                todaypos = (Integer.parseInt(sweek) == cweek && todaypos == -1) ? i : todaypos;

                // sweek "1" to "7" maps to sub3_string1 to sub3_string7, and any other value gives
                // an empty weekday. A row written by student_today_all on a Sunday carries sweek
                // "0" and so shows no weekday.
                String wday;
                if (sweek.equals("1"))
                    wday = getText(R.string.sub3_string1).toString();
                else
                    wday = "";

                if (sweek.equals("2"))
                    wday = getText(R.string.sub3_string2).toString();
                if (sweek.equals("3"))
                    wday = getText(R.string.sub3_string3).toString();
                if (sweek.equals("4"))
                    wday = getText(R.string.sub3_string4).toString();
                if (sweek.equals("5"))
                    wday = getText(R.string.sub3_string5).toString();
                if (sweek.equals("6"))
                    wday = getText(R.string.sub3_string6).toString();
                if (sweek.equals("7"))
                    wday = getText(R.string.sub3_string7).toString();


                sclasslist = new String[1];
                sclasslist2 = new String[1];

                stimelist = new String[1];
                // classids entries are the scode joined to sno by a dash, while clist entries
                // (sclasslist2) are the bare scode. The click listener sends one or the other,
                // depending on the branch.
                sclasslist[0] = rc.getString(0) + "-" + rc.getString(7);
                sclasslist2[0] = rc.getString(0);
                stimelist[0] = sstart + " ~ " + send;

                if (!spre.equals(rc.getString(0)))
                    spre = rc.getString(0);

                // Argument order: classid, name, weekday, label, class, kind, classids, count,
                // windex, clist, tlist, policy, detail. count is 0 for every feed built in this
                // file, so the adapter always picks the classon background. Example label: an
                // sdcode ending in "-3" with times 0930 and 1045 gives "3", sangse_string1, "
                // (09:30 ~ 10:45)".
                Feed feed = new Feed(rc.getString(0) + "-" + rc.getString(7), rc.getString(1), wday, str[str.length - 1] + getText(R.string.sangse_string1).toString() + " (" + sstart + " ~ " + send + ")", rc.getString(5), "1", sclasslist, 0, sweek, sclasslist2, stimelist,rc.getString(8),rc.getString(9));
                m_orders.add(feed);

            } else {

                // Multi-row group. The weekday, the label's start time, policy and detail all come
                // from the first row.
                String[] str = rc.getString(6).split("-");

                String csub = rc.getString(0);


                String sname = rc.getString(1);
                String sweek = rc.getString(2);

                String sstart = rc.getString(3);
                sstart = sstart.substring(0, 2) + ":" + sstart.substring(2, 4);

                String send = rc.getString(4);
                send = send.substring(0, 2) + ":" + send.substring(2, 4);

                String sclass = rc.getString(5);

                todaypos = (Integer.parseInt(sweek) == cweek && todaypos == -1) ? i : todaypos;


                String wday;
                if (sweek.equals("1"))
                    wday = getText(R.string.sub3_string1).toString();
                else
                    wday = "";

                if (sweek.equals("2"))
                    wday = getText(R.string.sub3_string2).toString();
                if (sweek.equals("3"))
                    wday = getText(R.string.sub3_string3).toString();
                if (sweek.equals("4"))
                    wday = getText(R.string.sub3_string4).toString();
                if (sweek.equals("5"))
                    wday = getText(R.string.sub3_string5).toString();
                if (sweek.equals("6"))
                    wday = getText(R.string.sub3_string6).toString();
                if (sweek.equals("7"))
                    wday = getText(R.string.sub3_string7).toString();

                // Arrays are sized to the group, with one slot per row in sweek, sstarttime order.
                sclasslist = new String[rc.getCount()];
                sclasslist2 = new String[rc.getCount()];

                stimelist = new String[rc.getCount()];
                String qsno=rc.getString(7);

                String spolicy=rc.getString(8);
                String sdetail=rc.getString(9);

                // The cursor still sits on the first row, which was already read above. This loop
                // reads it again, so slot 0 describes the first row.
                for (int j = 0; j < rc.getCount(); j++) {

                    // the feed's end time ends up as the last row's end time
                    send = rc.getString(4);
                    send = send.substring(0, 2) + ":" + send.substring(2, 4);

                    String szstart = rc.getString(3);
                    szstart = szstart.substring(0, 2) + ":" + szstart.substring(2, 4);

                    String zszend = rc.getString(4);
                    zszend = zszend.substring(0, 2) + ":" + zszend.substring(2, 4);


                    sclasslist[j] = rc.getString(0) + "-" + rc.getString(7);
                    sclasslist2[j] = rc.getString(0);
                    stimelist[j] = szstart + " ~ " + zszend;


                    rc.moveToNext();
                }

                if (!spre.equals(csub))
                    spre = csub;


                // classid uses the first row's sno, so a group whose rows differ in sno opens
                // under the first one. The label's range runs from the first row's start to the
                // last row's end.
                Feed feed = new Feed(csub + "-"+qsno, sname, wday, str[str.length - 1] + getText(R.string.sangse_string1).toString() + " (" + sstart + " ~ " + send + ")", sclass, "2", sclasslist, 0, sweek, sclasslist2, stimelist,spolicy,sdetail);
                m_orders.add(feed);
            }
            rc.close();
            c.moveToNext();
        }

        c.close();
        db.close();

        m_adapter = new FeedAdapter(getActivity().getBaseContext(), R.layout.csubitem,
                m_orders);
        mylistview.setDividerHeight(1);

        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();

        ppos = todaypos;
        handler.sendEmptyMessageDelayed(0, 50);

    }

    /**
     * Called after getclasstime2 or gethubokang_current, and from the change broadcast. It first
     * copies today's sessions into roll_book_subject2 by matching roll_book_subject rows with
     * Xidstory_main.m_time entries, then groups roll_book_subject2 by sdcode the way listshow_stu
     * does.
     */
    public void listshow() {

        Log.e("insert", "start");

        // tdate is today's date as yyyyMMdd, and an m_time rdate must be in that form to match it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

        long nownow = System.currentTimeMillis();
        java.util.Date this_date = new java.util.Date(nownow);

        String tdate = simpleDateFormat.format(this_date);

        db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // roll_book_subject2 is rebuilt from scratch on every call, so sessions no longer dated
        // today drop out of the list.
        db.execSQL("drop table if exists roll_book_subject2");
        db.execSQL("create table if not exists roll_book_subject2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT);");

        Cursor re = db.rawQuery("select sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime", null);
        re.moveToFirst();

        // Each subject row is paired with every m_time entry for the same sugang_code dated today.
        // A code with two such entries yields two rows, and a code with none is left out, so a day
        // with no matching entries ends with an empty list.
        for (int i = 0; i < re.getCount(); i++) {
            for (int j = 0; j < Xidstory_main.m_time.size(); j++) {
                EditTimeClass etc = Xidstory_main.m_time.get(j);

                if (etc.getrdate().equals(tdate) && etc.getsugang_code().equals(re.getString(1))) {


                    String sug_order = etc.getsugang_order();
                    String ss = etc.getrstime();
                    String ee = etc.getretime();

                    // sen is the twelfth comma field of week_attend_detail, or empty when there
                    // are fewer than twelve. With order "5" and a last field of "1", sdcode
                    // "a-b-c-d-e-f" becomes "a-b-c-d-e-f-5-1".
                    String det=etc.getweek_attend_detail();

                    String sen="";

                    String dat[]=det.split(",");

                    if(dat.length>=12)
                    {
                        sen=dat[11];
                    }

                    String sql = "insert into roll_book_subject2 (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) " +
                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                    // The new row keeps the subject's columns, but its start and end times come
                    // from the m_time entry, which gethubokang_current may have moved.
                    db.execSQL(sql, new Object[]{
                            re.getString(0),
                            re.getString(1),
                            re.getString(2),
                            re.getString(3),
                            re.getString(4),
                            re.getString(5),
                            re.getString(6),
                            ss,
                            ee,
                            re.getString(9),
                            re.getString(10),
                            re.getString(11),
                            re.getString(12),
                            re.getString(13) + "-" + sug_order + "-" + sen
                    });
                }
            }

            re.moveToNext();
        }

        re.close();

        db.close();


        // Second phase, with the same grouping as listshow_stu. Feeds here carry empty policy and
        // detail, and classids and clist are the same array of bare scodes.
        m_orders = new ArrayList<Feed>(1);
        m_orders.clear();

        Calendar myCalendar = Calendar.getInstance();
        int cweek = (myCalendar.get(Calendar.DAY_OF_WEEK)) - 1;

        db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);


        String spre = "";

        Cursor c = db.rawQuery("select sdcode,count(*) from roll_book_subject2 where sgubun='rollbook' group by sdcode  order by sweek,sstarttime", null);
        c.moveToFirst();
        int todaypos = -1;
        for (int i = 0; i < c.getCount(); i++) {


            // Only the columns listshow needs are read; sno, policy and detail are not part of
            // this table.
            Cursor rc = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject2 where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{c.getString(0)});
            rc.moveToFirst();

            if (rc.getCount() == 1) {
                String[] str = rc.getString(6).split("-");

                String sweek = rc.getString(2);


                String sstart = rc.getString(3);
                sstart = sstart.substring(0, 2) + ":" + sstart.substring(2, 4);

                String send = rc.getString(4);
                send = send.substring(0, 2) + ":" + send.substring(2, 4);


                todaypos = (Integer.parseInt(sweek) == cweek && todaypos == -1) ? i : todaypos;


                // Same weekday mapping as listshow_stu; here sweek comes from the subject row
                // copied out of roll_book_subject.
                String wday;
                if (sweek.equals("1"))
                    wday = getText(R.string.sub3_string1).toString();
                else
                    wday = "";

                if (sweek.equals("2"))
                    wday = getText(R.string.sub3_string2).toString();
                if (sweek.equals("3"))
                    wday = getText(R.string.sub3_string3).toString();
                if (sweek.equals("4"))
                    wday = getText(R.string.sub3_string4).toString();
                if (sweek.equals("5"))
                    wday = getText(R.string.sub3_string5).toString();
                if (sweek.equals("6"))
                    wday = getText(R.string.sub3_string6).toString();
                if (sweek.equals("7"))
                    wday = getText(R.string.sub3_string7).toString();


                sclasslist = new String[1];
                stimelist = new String[1];
                sclasslist[0] = rc.getString(0);
                stimelist[0] = sstart + " ~ " + send;

                if (!spre.equals(rc.getString(0)))
                    spre = rc.getString(0);

                String cl = "0";

                // Uses the meeting number, the sdcode segment before the last, when there is one, otherwise "0".
                if (str.length >= 6)
                    cl = str[str.length - 2];
                // With sdcode "a-b-c-d-e-f-5-1" (eight parts), the number is str[6], "5", which is
                // the m_time order. A code with fewer than six parts shows "0".
                Feed feed = new Feed(rc.getString(0), rc.getString(1), wday, cl + getText(R.string.sangse_string1).toString() + " (" + sstart + " ~ " + send + ")", rc.getString(5), "1", sclasslist, 0, sweek, sclasslist, stimelist,"","");
                m_orders.add(feed);

            } else {
                Log.e("qq", rc.getString(6));
                String[] str = rc.getString(6).split("-");

                String csub = rc.getString(0);

                String sname = rc.getString(1);
                String sweek = rc.getString(2);

                String sstart = rc.getString(3);
                sstart = sstart.substring(0, 2) + ":" + sstart.substring(2, 4);

                String send = rc.getString(4);
                send = send.substring(0, 2) + ":" + send.substring(2, 4);

                String sclass = rc.getString(5);

                todaypos = (Integer.parseInt(sweek) == cweek && todaypos == -1) ? i : todaypos;


                String wday;
                if (sweek.equals("1"))
                    wday = getText(R.string.sub3_string1).toString();
                else
                    wday = "";

                if (sweek.equals("2"))
                    wday = getText(R.string.sub3_string2).toString();
                if (sweek.equals("3"))
                    wday = getText(R.string.sub3_string3).toString();
                if (sweek.equals("4"))
                    wday = getText(R.string.sub3_string4).toString();
                if (sweek.equals("5"))
                    wday = getText(R.string.sub3_string5).toString();
                if (sweek.equals("6"))
                    wday = getText(R.string.sub3_string6).toString();
                if (sweek.equals("7"))
                    wday = getText(R.string.sub3_string7).toString();

                sclasslist = new String[rc.getCount()];
                stimelist = new String[rc.getCount()];

                for (int j = 0; j < rc.getCount(); j++) {

                    // the feed's end time ends up as the last row's end time
                    send = rc.getString(4);
                    send = send.substring(0, 2) + ":" + send.substring(2, 4);

                    String szstart = rc.getString(3);
                    szstart = szstart.substring(0, 2) + ":" + szstart.substring(2, 4);

                    String zszend = rc.getString(4);
                    zszend = zszend.substring(0, 2) + ":" + zszend.substring(2, 4);


                    sclasslist[j] = rc.getString(0);
                    stimelist[j] = szstart + " ~ " + zszend;

                    rc.moveToNext();
                }

                if (!spre.equals(csub))
                    spre = csub;


                // Same number rule as in the single-row case, written inline. The range runs from
                // the first row's start to the last row's end.
                Feed feed = new Feed(csub, sname, wday, (str.length >= 6 ? str[str.length - 2] : "0") + getText(R.string.sangse_string1).toString() + " (" + sstart + " ~ " + send + ")", sclass, "2", sclasslist, 0, sweek, sclasslist, stimelist,"","");
                m_orders.add(feed);
            }
            rc.close();
            c.moveToNext();
        }

        c.close();
        db.close();

        m_adapter = new FeedAdapter(getActivity().getBaseContext(), R.layout.csubitem,
                m_orders);

        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();

        ppos = todaypos;
        handler.sendEmptyMessageDelayed(0, 50);

    }

    /**
     * Applies server-side changes of session date and time to the in-memory m_time entries, then
     * rebuilds the list with listshow. getclasstime2 calls it when m_time is already filled, so
     * only this request runs instead of a full reload.
     */
    public void gethubokang_current() {
        String url = "";
        url = Xidstory_main.MainURL(getActivity().getBaseContext(), "");

        url += "e_d_new/hubokang_current";

        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25000);

        // Posted without parameters; the reply is read through shinc.sdecrypt like the other
        // replies.
        client.post(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {

                String jsonString = "";


                if (response != null) {
                    try {
                        jsonString = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                Log.e("hubokang_current", jsonString);


                try {

                    JSONObject jObject = new JSONObject(jsonString);


                    String check = jObject.getJSONObject("xidedu").getString("xmsg");

                    if (check.toString().equals("Ok")) {
                        JSONArray aArray = jObject.getJSONArray("result");


                        // Every m_time entry with a matching sugang_week_info_num gets rdate set
                        // to year and date joined together, plus the new start and end. The change
                        // is only in memory; the classtime2 table keeps its old values.
                        for (int i = 0; i < aArray.length(); i++) {
                            String sid = aArray.getJSONObject(i).getString("sugang_week_info_num");
                            String ya = aArray.getJSONObject(i).getString("sugang_modified_year");
                            String da = aArray.getJSONObject(i).getString("sugang_modified_date");
                            String st = aArray.getJSONObject(i).getString("sugang_modified_starttime");
                            String et = aArray.getJSONObject(i).getString("sugang_modified_endtime");

                            for (int j = 0; j < Xidstory_main.m_time.size(); j++) {
                                EditTimeClass etc = Xidstory_main.m_time.get(j);
                                if (etc.getsugang_week_info_num().equals(sid)) {
                                    etc.setrdate(ya + da);
                                    etc.setrstime(st);
                                    etc.setretime(et);
                                }
                            }


                        }
                    }

                    // listshow runs for any reply that parses, Ok or not, so the list is rebuilt
                    // from the current m_time; only a parse failure skips it.
                    listshow();

                }

                catch (JSONException e)
                {
                    Log.e("shin", e.getMessage());
                }
            }

            // A failed request changes nothing and shows no message.
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e) {
            }


        });


    }

    /**
     * With an empty m_time, it sends the local scode list to the classtime2 endpoint, rebuilds
     * m_time and the classtime2 table from the reply and calls listshow. Otherwise it only
     * refreshes changed times through gethubokang_current.
     */
    public void getclasstime2() {
        if (Xidstory_main.m_time == null || Xidstory_main.m_time.size() == 0) {


            String url = "";
            url = Xidstory_main.MainURL(getActivity().getBaseContext(), "");


            url += "classtime2";

            RequestParams params = new RequestParams();
            JSONObject jsi = new JSONObject();


            try {
                if (true) {
                    SQLiteDatabase database = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // gg joins every scode of roll_book_subject with commas, so rows X, Y and Z
                    // give "X,Y,Z", and clist keeps the same codes as an array. With no rows, gg
                    // stays empty and clist keeps its previous value.
                    Cursor c = database.rawQuery("select scode from roll_book_subject", null);
                    c.moveToFirst();

                    String gg = "";
                    if (c.getCount() > 0) {

                        gg = c.getString(0);

                        clist = new String[c.getCount()];
                        for (int i = 0; i < c.getCount(); i++) {

                            if (i == 0)
                                gg = c.getString(0);
                            else
                                gg = gg + "," + c.getString(0);

                            clist[i] = c.getString(0);
                            c.moveToNext();

                        }


                    }

                    c.close();
                    database.close();
                    // The scode list is sent as dclass inside the JSON object that goes through
                    // sencrypt.
                    jsi.put("dclass", gg);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }




            String key = "";

            try {
                key = shinc.sencrypt(jsi.toString());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            Log.e("jso", jsi.toString());

            params.put("key", key);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setCookieStore(Xidstory_main.myCookieStoremain);
            client.setTimeout(25000);

            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
                    if (getActivity() == null) return;

                    String jsonString = "";


                    if (response != null) {
                        try {
                            jsonString = shinc.sdecrypt(new String(response));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsonString.equals("")) {
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    Log.e("classtime2", jsonString);


                    try {
                        JSONObject jObject = null;

                        jObject = new JSONObject(jsonString);

                        String msg=jObject.getJSONObject("xidedu").getString("xmsg");

                        if(msg.toString().equals("NoLogin"))
                        {
                            if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
                            {
                                Xidstory_main.logouttime=System.currentTimeMillis();

                                Intent intentst=new Intent(getActivity().getBaseContext(),loginActivity.class);
                                intentst.putExtra("mode","prelogin");
                                startActivity(intentst);
                            }
                        }

                        if(msg.toString().equals("Ok")) {
                            // m_time is replaced by a new list before parsing, so the restore done
                            // in onResume is dropped and only entries from this reply remain.
                            Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);

                            // rollbooksang is an object keyed by scode. Each local scode needs an
                            // array under its key, otherwise getJSONArray throws and the catch
                            // below runs.
                            JSONObject aArray = jObject.getJSONObject("rollbooksang");

                            SQLiteDatabase database = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            database.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "sugang_code TEXT," +
                                    "sugang_semester_num TEXT," +
                                    "sugang_week_info_num TEXT," +
                                    "rdate TEXT," +
                                    "rstime TEXT," +
                                    "retime TEXT," +
                                    "sugang_order TEXT," +
                                    "week_attend_policy TEXT," +
                                    "week_attend_detail TEXT" +
                                    ");");
                            // The classtime2 writes run in one transaction. If a key is missing or
                            // a field fails, setTransactionSuccessful is skipped, endTransaction
                            // rolls all of them back and listshow is not reached, while m_time
                            // keeps the entries added so far.
                            database.beginTransaction();

                            Cursor c = database.rawQuery("select scode from roll_book_subject", null);
                            c.moveToFirst();

                            try {
                            for (int i = 0; i < c.getCount(); i++) {

                                JSONArray jArray = aArray.getJSONArray(c.getString(0));

                                for (int j = 0; j < jArray.length(); j++) {
                                    String sid = jArray.getJSONObject(j).getString("sugang_week_info_num");
                                    String rd = jArray.getJSONObject(j).getString("rdate");
                                    String ss = jArray.getJSONObject(j).getString("rstime");

                                    String ee = jArray.getJSONObject(j).getString("retime");

                                    String order = jArray.getJSONObject(j).getString("sugang_order");

                                    String policy=jArray.getJSONObject(j).getString("week_attend_policy");
                                    String detail=jArray.getJSONObject(j).getString("week_attend_detail");

                                    rd = Xidstory_main.maindatechk(rd);

                                    String check_r = jArray.getJSONObject(j).getString("is_interlock");
                                    // Only entries with is_interlock "1" enter m_time and
                                    // classtime2; the others are ignored.
                                    if (check_r.equals("1")) {
                                        EditTimeClass etc = new EditTimeClass(c.getString(0), sid, rd, ss, ee, order,policy,detail);
                                        Xidstory_main.m_time.add(etc);

                                        // Upsert keyed on sugang_week_info_num. A new number
                                        // inserts a full row; a known one updates date, times,
                                        // policy and detail but keeps its stored code and order.
                                        Cursor rt = database.rawQuery("select * from classtime2 where sugang_week_info_num=?", new String[]{sid});
                                        rt.moveToFirst();
                                        if (rt.getCount() == 0) {
                                            String sql = "insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) " +
                                                    "values(?,?,?,?,?,?,?,?);";
                                            database.execSQL(sql, new Object[]{c.getString(0), sid, rd, ss, ee, order, policy, detail});
                                        } else {
                                            String sql = "update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?";
                                            database.execSQL(sql, new Object[]{rd, ss, ee, policy, detail, sid});
                                        }

                                        rt.close();
                                    }
                                }


                                c.moveToNext();
                            }

                            database.setTransactionSuccessful();
                            } finally {
                            // Runs on success and on exception, so the cursor, the transaction and
                            // the database are closed either way.
                            c.close();
                            database.endTransaction();

                            database.close();
                            }
                            listshow();

                            Log.e("timelist", Integer.toString(Xidstory_main.m_time.size()));
                        }
                    }


                    catch (JSONException e)
                    {
                        Log.e("shin", e.getMessage());
                    }
                }

                @Override
                public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e) {
                    if (getActivity() == null) return;

                    toastshow(getText(R.string.all_message1).toString());

                }
            });

        } else {
            gethubokang_current();
        }


    }

    /**
     * Returns false in every case, so it reports any event as not consumed.
     */
    public boolean onTouch(final View v, final MotionEvent event) {
        return false;
    }

    /**
     * Adapter over the Feed list. items is the same list passed to the superclass, so getView
     * reads the rows the adapter counts.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId,
                           ArrayList<Feed> items) {

            super(context, textViewResourceId, items);

            this.items = items;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when given; otherwise a fresh row is inflated from
            // csubitemdetail.
            View v = convertView;

            Feed msbtb = items.get(position);

            if (v == null) {

                final LayoutInflater vi = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                v = vi.inflate(R.layout.csubitemdetail, null);

            }

            if (msbtb != null) {



                TextView tbean = (TextView) v.findViewById(R.id.nametext);

                TextView jubean = (TextView)v.findViewById(R.id.jutext);

                LinearLayout mainline = (LinearLayout)v.findViewById(R.id.mainline);


                ImageView iview=(ImageView)v.findViewById(R.id.maincopy_image);

                if(iview!=null)
                {
                    // The status icon is set only for studentgubun 1 on tab "1". A policy above 10
                    // shows list_arrow_icon, otherwise check_round_error, matching the click
                    // listener, where only policies above 10 open a screen. Both bitmaps are
                    // decoded on each call.
                    if(Xidstory_main.studentgubun==1)
                    {
                        if(gubun.equals("1")) {

                            Bitmap abit = BitmapFactory.decodeResource(getResources(), R.drawable.list_arrow_icon);
                            Bitmap bbit = BitmapFactory.decodeResource(getResources(), R.drawable.check_round_error);

                            if (Integer.parseInt(msbtb.getpolicy()) > 10) {

                                iview.setImageBitmap(abit);
                            } else {
                                iview.setImageBitmap(bbit);
                            }
                        }
                    }

                }
                if (tbean != null) {

                    // setText followed by append gives: the name, an optional part in brackets, a
                    // newline, then the gray label.
                    tbean.setText(msbtb.getclassname());

                    // A seven-part classid adds " (", its third part, the main_string1 text and
                    // ")" before the label; any other length adds nothing.
                    String[] classtpr = msbtb.getclassid().split("-");
                    String scheckqq = "";
                    if (classtpr.length == 7)
                        scheckqq = " (" + classtpr[2] + getText(R.string.main_string1).toString()+")";

                    String tmpstr = scheckqq + "\n" + msbtb.getstime();

                    SpannableStringBuilder span = new SpannableStringBuilder(tmpstr);
                    // The gray span starts at index 1. With a bracket part, only its leading space
                    // stays uncolored; without one, index 0 is the newline, so the whole label is
                    // gray.
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 1, tmpstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tbean.append(span);

                    // A feed of kind "3" shows only its label, replacing the name set above; the
                    // builders in this file create kinds "1" and "2".
                    if(msbtb.getgubun().equals("3"))
                        tbean.setText(msbtb.getstime());

                    }


                if(mainline!=null)
                {
                    // Backgrounds alternate on the parity of count; even counts, including 0, use
                    // classon.
                    if(msbtb.getcount()%2==0)
                        mainline.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon));
                    else
                        mainline.setBackgroundDrawable(getResources().getDrawable(R.drawable.classon3));
                }

                if (jubean != null)
                    jubean.setText(msbtb.getwday());


            }

            return v;

        }

    }

    /**
     * Holder for one list row; the click listener and the adapter read it through the getters.
     */
    class Feed {

        /**
         * gubun is the feed kind, "1" for a single-row group and "2" for a multi-row group. stime
         * is the full label with session number and time range.
         */
        private String classid, classname, wday, stime, sclass, gubun;
        /**
         * One entry per row of the group. From listshow_stu the entries are "scode-sno"; from
         * listshow they are the bare scode.
         */
        private String[] classids;
        private int count;

        /**
         * windex holds the group's sweek string. clist holds per-row codes, and tlist holds
         * per-row "hh:mm ~ hh:mm" ranges.
         */
        private String windex;
        private String[] clist;
        private String[] tlist;

        /**
         * The first row's values from roll_book_subject_stu; empty strings for feeds from
         * listshow.
         */
        private String policy,detail;

        public String getclassid() {
            return classid;
        }
        public String getclassname() {
            return classname;
        }

        public String getwday(){
            return wday;
        }

        public String getstime(){
            return stime;
        }

        public String getsclass(){
            return sclass;
        }

        public String getgubun(){
            return gubun;
        }

        public String[] getclassids(){
            return classids;
        }

        public int getcount(){
            return count;
        }

        public String getwindex(){
            return windex;
        }

        public String[] getclist(){
            return clist;
        }

        public String[] gettlist()
        {
            return tlist;
        }


        public String getpolicy()
        {
            return policy;
        }

        public String getdetail()
        {
            return detail;
        }



        public void setclassid(String _num) {
            this.classid = _num;
        }

        public void setclassname(String _number){
            this.classname = _number;
        }

        public void setwday(String _days) {
            this.wday = _days;
        }

        public void setstime(String _href) {
            this.stime = _href;
        }

        public void setsclass(String _player) {
            this.sclass = _player;
        }

        public void setgubun(String _class) {
            this.gubun = _class;
        }

        public void setclassids(String[] _class) {
            this.classids = _class;
        }


        public void setcount(int _count){
            this.count = _count;
        }


        public void setwindex(String _windex)
        {
            this.windex = _windex;

        }

        public void setclist(String[] _clist)
        {
            this.clist = _clist;
        }

        public void settlist(String[] _tlist)
        {
            this.tlist = _tlist;
        }


        public void setpolicy(String _policy)
        {
            this.policy = _policy;

        }

        public void setdetail(String _detail)
        {
            this.detail = _detail;

        }

        /**
         * Parameter names do not follow the fields: _num is the class id, _title the name, _days
         * the weekday, _href the label, _player the class and _class the kind. The arrays are
         * stored by reference, not copied.
         */
        public Feed(String _num, String _title, String _days, String _href,String _player, String _class, String[] _classids,int _count,String _windex,String[] _clist,String[] _tlist,String _policy,String _detail) {
            this.classid = _num;
            this.classname = _title;
            this.wday = _days;
            this.stime = _href;
            this.sclass=_player;
            this.gubun=_class;
            this.classids=_classids;
            this.count=_count;
            this.windex=_windex;
            this.clist=_clist;
            this.tlist=_tlist;

            this.policy=_policy;
            this.detail=_detail;
        }

    }

}
