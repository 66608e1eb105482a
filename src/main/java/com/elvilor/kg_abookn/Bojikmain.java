/*
 * Fetches a server list of students, stores each one in a local SQLite table with a green, yellow
 * or red class, and draws a three-bar chart of how many fall in each class. onCreate wires the
 * widgets, recreates an empty po_student_for_jido table, draws an all-zero chart and calls
 * Get_Time. Only a successful Get_Time reply stores Xidstory_main.l_time and then calls
 * Get_Jido_List, whose request sends that time, so the two network calls always run in that order.
 * Filter buttons open Jidosearch, and onActivityResult stores the picked codes in static fields;
 * once a department is known, listshow redraws the chart from the stored rows of that department.
 * The last button opens bojik_student_list with the chosen group and department codes.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity whose state lives mostly in static fields, so selected codes and widget
 * references belong to the class rather than the instance and keep their values until onCreate or
 * a result handler assigns them again.
 */
public class Bojikmain extends Activity implements View.OnTouchListener{
    /**
     * Spinner dialog built by onCreateDialog when it is asked for the id DEFAULT_PROGRESS_BAR.
     */
    ProgressDialog dlgProgress;
    /**
     * Dialog id that onCreateDialog matches in its switch.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    static String sgubun = "";
    /**
     * Group selection set to "1", "2" or "3" by the checkboxes and their labels; onCreate starts
     * it at "1". It is one of the three codes that must all differ from "0" before buttond is
     * enabled.
     */
    static String gbcode = "0";
    /**
     * Department code taken from a Jidosearch result with num "3"; stays "0" until one is picked,
     * which keeps buttond disabled in the checkbox handlers.
     */
    static String hkcode = "0";
    /**
     * U_GRD value read from bojikhklist_new for a result with num "1"; "0" until then, which also
     * blocks the enable check.
     */
    static String hncode = "0";
    /**
     * U_STATUS_C value read for a result with num "2"; it is not part of the enable check.
     */
    static String hjcode = "0";
    /**
     * Department code found in early_bojik_user for a result with num "3". Empty means no
     * department is chosen; it is sent to bojik_student_list under the key "hjcode" and passed to
     * listshow.
     */
    static String scode = "";
    /**
     * Set to the same department code as scode whenever a matching row is found.
     */
    static String h3code = "";
    static int reloadchk = 0;
    static ImageButton backbutton;
    static String bgubun = "";
    static Button buttona,buttonb,buttonc,buttond;
    static CheckBox chkbox1,chkbox2,chkbox3;
    static TextView jetext1,jetext2,jetext3;
    static int listpos = 0;
    static TextView maintext1;
    static TextView maintext2;
    static TextView maintext3;
    static TextView maintext4;
    static int editchk;
    static String classname;
    static String classid;
    static String []sclasslist;
    /**
     * Created in onCreate; Get_Jido_List puts the string returned by its sencrypt into app_data
     * and passes the reply's app_res through its sdecrypt before parsing.
     */
    kisa shinc;
    static int elogincnt = 0;
    static String burl = "";
    static String bparam = "";
    /**
     * Chart that onCreate fills with zero bars and that Get_Jido_List and listshow replace with
     * real counts.
     */
    private BarChart barChart;
    /**
     * One Toast shared by all calls, so a new message replaces the text of the one on screen
     * instead of queueing behind it.
     */
    static Toast t;
    /**
     * Shows tstr as a short toast, creating the shared Toast on first use and reusing it
     * afterwards.
     */
    public void toastshow(String tstr){
        if(t==null){
            t = Toast.makeText(getApplicationContext(), tstr,Toast.LENGTH_SHORT);
        }else{
            t.setText(tstr);
        }
        t.show();
    }

    /**
     * Reset to 0 in onCreate.
     */
    static int bojikcount = 0;
    static int bojikmax = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bojikmain);
        // android.graphics.Insets and toPlatformInsets need API 29, so the padding listener is
        // only installed on Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // Pads the root view by the system bar sizes so the layout is not drawn under the
                // status and navigation bars.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        backbutton = (ImageButton)findViewById(R.id.backbutton);
        chkbox1 = (CheckBox) findViewById(R.id.secheck1);
        chkbox2 = (CheckBox) findViewById(R.id.secheck2);
        chkbox3 = (CheckBox) findViewById(R.id.secheck3);
        buttona = (Button) findViewById(R.id.buttona);
        buttonb = (Button) findViewById(R.id.buttonb);
        buttonc = (Button) findViewById(R.id.buttonc);
        buttond = (Button) findViewById(R.id.buttond);
        jetext1 = (TextView) findViewById(R.id.jetext1);
        jetext2 = (TextView) findViewById(R.id.jetext2);
        jetext3 = (TextView) findViewById(R.id.jetext3);

        barChart = (BarChart) findViewById(R.id.chart);
        // buttond starts disabled. gbcode is set to "1" to match the pre-checked chkbox1, while
        // hkcode and hncode stay "0", so the checkbox handlers cannot enable it until both filters
        // are picked.
        buttond.setEnabled(false);
        chkbox1.setChecked(true);
        gbcode = "1";
        hkcode = "0";
        hncode = "0";
        hjcode = "0";
        scode = "";
        shinc = new kisa();


        // By the time the click handler runs, the box has already toggled. Only a box that is now
        // checked clears the other two and sets gbcode, which keeps the three exclusive;
        // unchecking a box leaves gbcode at its old value, so it never returns to "0".
        chkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chkbox1.isChecked()){
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "1";
                    if(!gbcode.equals("0")&&!hkcode.equals("0")&&!hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });
        // Tapping the label does not toggle the box, so the handler flips chkbox1 by hand and then
        // applies the same exclusive-selection logic as the box's own listener.
        jetext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chkbox1.isChecked()){
                    chkbox1.setChecked(false);

                }else{
                    chkbox1.setChecked(true);

                }
                if(chkbox1.isChecked()){
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "1";
                    if(!gbcode.equals("0")&&!hkcode.equals("0")&&!hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });


        // Label for the second group: flips chkbox2 and, if it is now checked, selects gbcode "2".
        jetext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chkbox2.isChecked()){
                    chkbox2.setChecked(false);
                }else{
                    chkbox2.setChecked(true);
                }
                if(chkbox2.isChecked()){
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "2";
                    if(!gbcode.equals("0")&&!hkcode.equals("0")&&!hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }

            }
        });
        // Label for the third group: flips chkbox3 and, if it is now checked, selects gbcode "3".
        jetext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkbox3.isChecked()) {
                    chkbox3.setChecked(false);

                } else {
                    chkbox3.setChecked(true);
                }
                if(chkbox3.isChecked()){
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    gbcode = "3";
                    if(!gbcode.equals("0")&&!hkcode.equals("0")&&!hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });
        // Same exclusive logic as chkbox1, selecting gbcode "2".
        chkbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkbox2.isChecked()) {
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "2";
                    if(!gbcode.equals("0")&&!hkcode.equals("0")&&!hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });
        // Same exclusive logic as chkbox1, selecting gbcode "3".
        chkbox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkbox3.isChecked()) {
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    gbcode = "3";
                    if(!gbcode.equals("0")&&!hkcode.equals("0")&&!hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });
        // Each of buttons a, b and c opens Jidosearch with a different gubun ("a", "b", "c") and
        // request code 0. onActivityResult tells the replies apart by their "num" extra, not by
        // the request code.
        buttona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(),Jidosearch.class);
                it.putExtra("gubun","a");
                startActivityForResult(it,0);
            }
        });
        buttonb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(),Jidosearch.class);
                it.putExtra("gubun","b");
                startActivityForResult(it,0);
            }
        });
        buttonc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(),Jidosearch.class);
                it.putExtra("gubun","c");
                startActivityForResult(it,0);
            }
        });
        // Opens the list screen with scode as "hjcode" and the current gbcode. The title extra is
        // only added for gbcode "1", "2" or "3".
        buttond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent it = new Intent(getApplicationContext(), bojik_student_list.class);
                    it.putExtra("hjcode", scode);
                    it.putExtra("gbcode", gbcode);
                    if(gbcode.equals("1")){
                        it.putExtra("title","보직자 > 소속학생");
                    }else if(gbcode.equals("2")){
                        it.putExtra("title","보직자 > 지도강화대상학생");
                    }else if(gbcode.equals("3")){
                        it.putExtra("title","보직자 > 특별지도대상학생");
                    }
                    startActivity(it);

            }
        });
        maintext1 = (TextView) findViewById(R.id.maintext1);
        maintext2 = (TextView) findViewById(R.id.maintext2);
        maintext3 = (TextView) findViewById(R.id.maintext3);
        maintext4 = (TextView) findViewById(R.id.maintext4);
        reloadchk = 0;
        listpos = 0;
        editchk = 1;
        // Closes this screen and returns to the previous activity.
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bojikcount = 0;
        SQLiteDatabase db;

        // Drops and recreates po_student_for_jido each time the screen is created. Get_Jido_List
        // only inserts rows, so this drop is what keeps the table to the rows of the latest fetch.
        // The column list here must match the insert in Get_Jido_List and the sinho queries in
        // listshow.
        db = openOrCreateDatabase("xid_menu", MODE_PRIVATE , null);
        db.execSQL("drop table if exists po_student_for_jido");
        db.execSQL("create table if not exists po_student_for_jido(" +
                "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sugang_year TEXT," +
                "sugang_semester TEXT," +
                "sugang_student_id TEXT," +
                "sugang_student_name TEXT," +
                "sugang_department_up_code TEXT," +
                "sugang_department_up_name TEXT," +
                "sugang_department_code TEXT," +
                "sugang_department_name TEXT," +
                "sugang_dn TEXT," +
                "sugang_grade TEXT," +
                "sugang_class TEXT," +
                "sugang_status TEXT," +
                "sugang_status_category TEXT," +
                "sugang_status_reason TEXT," +
                "sugang_chg_date TEXT," +
                "sugang_birth TEXT," +
                "sugang_phone TEXT," +
                "sugang_email TEXT," +
                "sugang_sax TEXT," +
                "sugang_nation TEXT," +
                "sugang_jido_id TEXT," +
                "academic_warning TEXT," +
                "under_grade TEXT," +
                "disable_yn TEXT," +
                "foreigner_yn TEXT," +
                "early_employment_yn TEXT," +
                "sport_talent_yn TEXT," +
                "pre_chulmi_yn TEXT," +
                "chulmi_yn TEXT," +
                "sugang_cnt TEXT," +
                "pre_chulmi_cnt TEXT," +
                "chulmi_cnt TEXT," +
                "sinho TEXT," +
                "sinhostr TEXT," +
                "push_cnt TEXT" +
                ");");
        db.close();

        // Placeholder chart with three zero bars at x = 1, 2 and 3, so the chart area is not blank
        // while the requests are pending.
        BarData barData = new BarData();

        List<BarEntry> entries = new ArrayList<>();
        List<BarEntry> entries1 = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();

        entries.add(new BarEntry(1, 0));
        entries1.add(new BarEntry(2, 0));
        entries2.add(new BarEntry(3, 0));

        // These data-set labels are only legend text, and the legend is turned off below; the
        // visible bar names come from the ys array.
        BarDataSet dataSet = new BarDataSet(entries, "기본 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");
        BarDataSet dataSet1 = new BarDataSet(entries1, "지도강화 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");
        BarDataSet dataSet2 = new BarDataSet(entries2, "특별지도 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");


        dataSet.setColor(Color.parseColor("#1EC600"));
        dataSet1.setColor(Color.parseColor("#FFDA3E"));
        dataSet2.setColor(Color.parseColor("#DB0000"));

        barData.addDataSet(dataSet);
        barData.addDataSet(dataSet1);
        barData.addDataSet(dataSet2);

        barChart.setData(barData);


        // barChart.getXAxis() returns the same XAxis object configured below, so the later
        // setDrawLabels(true) and setDrawAxisLine(true) calls override these two.
        barChart.getXAxis().setDrawAxisLine(false); // 선 삭제
        barChart.getXAxis().setDrawLabels( false ); //삭제
        barChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
        barChart.getDescription().setEnabled(false); // set Description 삭제
        barChart.invalidate();
        barChart.setTouchEnabled(false); // 터치 금지

        XAxis xAxis = barChart.getXAxis(); // x축 설정
        xAxis.setDrawLabels( true );
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(12f); // x축 글씨 크기 지정
        // Index 0 is empty because the bars sit at x = 1 to 3; IndexAxisValueFormatter uses the
        // axis value as the array index, so x = 1 shows ys[1], and so on.
        String[] ys = {"", "기본 0% (0명)","지도강화 0% (0명)","특별지도 0% (0명)"}; // x축 이름 지정
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(ys));

        barChart.getLegend().setEnabled(false); // 범례 없애기
        // Adds 2 units of padding under the chart so the bottom axis labels are not clipped.
        barChart.setExtraBottomOffset(2f);



        // Starts the network chain; Get_Jido_List is called only from Get_Time's success handler.
        Get_Time();

    }

    /**
     * Builds and posts the student-list request, then on a good reply classes each student, fills
     * po_student_for_jido and redraws the chart with totals over all returned rows. It needs
     * Xidstory_main.l_time to have been set by Get_Time first.
     */
    public void Get_Jido_List(){
        SQLiteDatabase db;
        String msugang_year = "",msugang_semester="";
        String sugang_student_id = "";
        String sugang_semester_num = "";

        db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        // Takes the student id from column 2 of the first early_bojik_user row. If the table is
        // empty, the id stays the empty string and is sent as is.
        Cursor cursor = db.rawQuery("select sugang_year,sugang_semester,sugang_student_id from early_bojik_user",null);

        int count = 0;
        // moveToFirst positions the cursor on the first row; the getCount check below keeps
        // getString from being called on an empty result.
        cursor.moveToFirst();
        count = cursor.getCount();

        if(count>0) {
            sugang_student_id = cursor.getString(2);
        }
        cursor.close();
        // Year and semester come from the static values in Xidstory_main, not from the
        // early_bojik_user row.
        msugang_year = Xidstory_main.msugang_year;
        msugang_semester = Xidstory_main.msugang_semester;

        // Looks up the semester number for that year and semester; with no matching row it stays
        // empty.
        cursor = db.rawQuery("select sugang_semester_num from semester_info where sugang_year=? and sugang_semester=?",
                new String[]{String.valueOf(msugang_year), String.valueOf(msugang_semester)});
        cursor.moveToFirst();

        if(cursor.getCount()>0){
            sugang_semester_num = cursor.getString(0);
        }

        cursor.close();
        db.close();


        String url = getResources().getString(R.string.chserver)+"po_student_for_bojik";
        JSONObject jsob=new JSONObject();
        JSONObject jsob2 = new JSONObject();
        try{

            jsob2.put("sugang_year",msugang_year);
            jsob2.put("sugang_semester",msugang_semester);
            // the demo account is mapped to a fixed user and semester
            jsob2.put("sugang_student_id",sugang_student_id.equals("demoprof")?"20990001":sugang_student_id);
            jsob2.put("sugang_semester_num",sugang_student_id.equals("demoprof")?"202520":sugang_semester_num);



            // Outer envelope: site name, call number "10", and the server time saved by Get_Time.
            // app_data holds the string shinc.sencrypt returns for the inner JSON.
            jsob.put("name",Xidstory_main.sitename);
            jsob.put("call_num","10");
            jsob.put("call_time", Xidstory_main.l_time);
            jsob.put("app_data",shinc.sencrypt(jsob2.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();

        client.addHeader("Content-Type", "application/json;charset=UTF-8");
        ByteArrayEntity entity = null;
        try {
            // Java guarantees the UTF-8 charset, so this catch is not reached in practice and
            // entity is set.
            entity = new ByteArrayEntity(jsob.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("jso",jsob.toString());
        // Shares Xidstory_main's cookie store so the session cookies go out with this request.
        client.setCookieStore(Xidstory_main.earlycookiestore);
        // Waits up to 25 000 ms for the server.
        client.setTimeout(25000);
        client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                String str = "";
                // Decodes the body with the platform default charset, which is UTF-8 on Android.
                if(responseBody!=null) str = new String(responseBody);
                // An empty body shows the message toast. Parsing "" below then throws, so the
                // handler logs the error and returns through the first catch.
                if(str.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }
                JSONArray ja;
                try {
                    JSONObject jo = new JSONObject(str);
                    String code = jo.getString("code");
                    // Only code "Ok" continues: app_res is passed through shinc.sdecrypt and
                    // parsed as a JSON array. "NoLogin" opens loginActivity in prelogin mode; any
                    // other code returns without touching the table or chart.
                    if (code.toString().equals("Ok")) {
                        String app_res = jo.getString("app_res");
                        Log.e("app_res",Integer.toString(app_res.length()));
                        ja = new JSONArray(shinc.sdecrypt(app_res));
                        Log.e("po_student_for_jido.length()=", Integer.toString(ja.length()));
                    } else {
                        if (code.toString().equals("NoLogin")) {
                            Intent it = new Intent(getApplicationContext(), loginActivity.class);
                            it.putExtra("mode","prelogin");
                            startActivity(it);

                        }
                        return;
                    }
                } catch (Exception e) {
                    String val = e.getMessage();
                    Log.e("error",val.toString());
                    return;
                }
                // A missing key or a non-numeric flag throws inside this block. Rows inserted
                // before the bad one stay in the table, but the chart is not redrawn and buttond
                // is not enabled.
                try {

                    SQLiteDatabase db;
                    db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    // Counters for the green, yellow and red classes, in the same order as the
                    // three bars.
                    int grade_cnt = 0;
                    int warning_cnt = 0;
                    int issue_cnt = 0;
                    if (ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            String sinho = "green";
                            // s1 adds six numeric flags, so it is 0 only when every one of them is
                            // 0; Integer.parseInt throws on any non-integer text.
                            int s1 = Integer.parseInt(ja.getJSONObject(i).getString("academic_warning"))+
                                    Integer.parseInt(ja.getJSONObject(i).getString("disable_yn"))+
                                    Integer.parseInt(ja.getJSONObject(i).getString("early_employment_yn"))+
                                    Integer.parseInt(ja.getJSONObject(i).getString("foreigner_yn"))+
                                    Integer.parseInt(ja.getJSONObject(i).getString("sport_talent_yn"))+
                                    Integer.parseInt(ja.getJSONObject(i).getString("under_grade"));

                            int pre_chulmi_yn = Integer.parseInt(ja.getJSONObject(i).getString("pre_chulmi_yn"));
                            int chulmi_yn = Integer.parseInt(ja.getJSONObject(i).getString("chulmi_yn"));

                            // Green when every flag is 0. Yellow when exactly one of s1 and
                            // pre_chulmi_yn is positive and chulmi_yn is 0. Example: s1 = 1, pre =
                            // 0, chulmi = 0 gives yellow.
                            if(s1==0&&pre_chulmi_yn==0&&chulmi_yn==0){
                                grade_cnt += 1;
                            }


                            if (s1>0&&pre_chulmi_yn==0&&chulmi_yn==0) {
                                sinho = "yellow";
                                issue_cnt += 1;
                            }

                            if (s1==0&&pre_chulmi_yn>0&&chulmi_yn==0) {
                                sinho = "yellow";
                                issue_cnt += 1;
                            }

                            // && binds tighter than ||, so this reads (s1>0 && pre>0) || chulmi>0.
                            // Example: s1 = 0, pre = 0, chulmi = 1 gives red. With non-negative
                            // flags, each row matches exactly one of the three tests, so the three
                            // counts add up to ja.length().
                            if (s1>0&&pre_chulmi_yn>0||chulmi_yn>0) {
                                warning_cnt += 1;
                                sinho = "red";
                            }


                            // Builds a six-line checklist, one label per flag, with "◎" appended
                            // when the flag's string is not "0". disable_yn and
                            // early_employment_yn count toward s1 but get no line here.
                            String push_cnt = "";
                            if (ja.getJSONObject(i).getString("academic_warning").equals("0")) {



                                push_cnt += "직전학기 학사경고자 여부\t"+"\n";

                            } else {
                                push_cnt += "직전학기 학사경고자 여부\t"+"◎"+"\n";
                            }

                            if (ja.getJSONObject(i).getString("under_grade").equals("0")) {
                                push_cnt += "직전학기 성적저조자 여부\t"+"\n";
                            } else {
                                push_cnt += "직전학기 성적저조자 여부\t"+"◎"+"\n";
                            }



                            if (ja.getJSONObject(i).getString("foreigner_yn").equals("0")) {
                                push_cnt += "외국인 학생\t            "+"\n";
                            } else {

                                push_cnt += "외국인 학생\t            "+"◎"+"\n";
                            }

                            if (ja.getJSONObject(i).getString("sport_talent_yn").equals("0")) {
                                push_cnt += "체육특기생 여부\t        "+"\n";
                            } else {
                                push_cnt += "체육특기생 여부\t        "+"◎"+"\n";
                            }

                            if (ja.getJSONObject(i).getString("pre_chulmi_yn").equals("0")) {
                                push_cnt += "출석 저조 과목 보유 여부\t"+"\n";
                            } else {
                                push_cnt += "출석 저조 과목 보유 여부\t"+"◎"+"\n";
                            }

                            if (ja.getJSONObject(i).getString("chulmi_yn").equals("0")) {
                                push_cnt += "출석 미달 과목 보유 여부\t"+"\n";
                            } else {
                                push_cnt += "출석 미달 과목 보유 여부\t"+"◎"+"\n";
                            }

                            // Inserts with 35 bound arguments in column order. The local sinho
                            // goes to sinho, the checklist text goes to the sinhostr column, and
                            // the server's push_cnt value goes to the push_cnt column.
                            db.execSQL("insert into po_student_for_jido(" +
                                    "sugang_year," +
                                    "sugang_semester," +
                                    "sugang_student_id," +
                                    "sugang_student_name," +
                                    "sugang_department_up_code," +
                                    "sugang_department_up_name," +
                                    "sugang_department_code," +
                                    "sugang_department_name," +
                                    "sugang_dn," +
                                    "sugang_grade," +
                                    "sugang_class," +
                                    "sugang_status," +
                                    "sugang_status_category," +
                                    "sugang_status_reason," +
                                    "sugang_chg_date," +
                                    "sugang_birth," +
                                    "sugang_phone," +
                                    "sugang_email," +
                                    "sugang_sax," +
                                    "sugang_nation," +
                                    "sugang_jido_id," +
                                    "academic_warning," +
                                    "under_grade," +
                                    "disable_yn," +
                                    "foreigner_yn," +
                                    "early_employment_yn," +
                                    "sport_talent_yn," +
                                    "pre_chulmi_yn," +
                                    "chulmi_yn," +
                                    "sugang_cnt," +
                                    "pre_chulmi_cnt," +
                                    "chulmi_cnt," +
                                    "sinho," +
                                    "sinhostr," +
                                    "push_cnt" +
                                    ") " +
                                    "values(" +
                                    "?,?,?,?,?,?,?,?,?,?," +
                                    "?,?,?,?,?,?,?,?,?,?," +
                                    "?,?,?,?,?,?,?,?,?,?," +
                                    "?,?,?,?,?" +
                                    ");", new Object[]{
                                    ja.getJSONObject(i).getString("sugang_year"),
                                    ja.getJSONObject(i).getString("sugang_semester"),
                                    ja.getJSONObject(i).getString("sugang_student_id"),
                                    ja.getJSONObject(i).getString("sugang_student_name"),
                                    ja.getJSONObject(i).getString("sugang_department_up_code"),
                                    ja.getJSONObject(i).getString("sugang_department_up_name"),
                                    ja.getJSONObject(i).getString("sugang_department_code"),
                                    ja.getJSONObject(i).getString("sugang_department_name"),
                                    ja.getJSONObject(i).getString("sugang_dn"),
                                    ja.getJSONObject(i).getString("sugang_grade"),
                                    ja.getJSONObject(i).getString("sugang_class"),
                                    ja.getJSONObject(i).getString("sugang_status"),
                                    ja.getJSONObject(i).getString("sugang_status_category"),
                                    ja.getJSONObject(i).getString("sugang_status_reason"),
                                    ja.getJSONObject(i).getString("sugang_chg_date"),
                                    ja.getJSONObject(i).getString("sugang_birth"),
                                    ja.getJSONObject(i).getString("sugang_phone"),
                                    ja.getJSONObject(i).getString("sugang_email"),
                                    ja.getJSONObject(i).getString("sugang_sax"),
                                    ja.getJSONObject(i).getString("sugang_nation"),
                                    ja.getJSONObject(i).getString("sugang_jido_id"),
                                    ja.getJSONObject(i).getString("academic_warning"),
                                    ja.getJSONObject(i).getString("under_grade"),
                                    ja.getJSONObject(i).getString("disable_yn"),
                                    ja.getJSONObject(i).getString("foreigner_yn"),
                                    ja.getJSONObject(i).getString("early_employment_yn"),
                                    ja.getJSONObject(i).getString("sport_talent_yn"),
                                    ja.getJSONObject(i).getString("pre_chulmi_yn"),
                                    ja.getJSONObject(i).getString("chulmi_yn"),
                                    ja.getJSONObject(i).getString("sugang_cnt"),
                                    ja.getJSONObject(i).getString("pre_chulmi_cnt"),
                                    ja.getJSONObject(i).getString("chulmi_cnt"),
                                    sinho,
                                    push_cnt,
                                    ja.getJSONObject(i).getString("push_cnt")
                            });


                        }
                    }

                    db.close();

                    Log.e("po_student_for_jido.length(11)=", Integer.toString(ja.length()));


                    BarData barData = new BarData();

                    List<BarEntry> entries = new ArrayList<>();
                    List<BarEntry> entries1 = new ArrayList<>();
                    List<BarEntry> entries2 = new ArrayList<>();

                    entries.add(new BarEntry(1, grade_cnt));
                    entries1.add(new BarEntry(2, issue_cnt));
                    entries2.add(new BarEntry(3, warning_cnt));

                    // The percentages use integer division, so they truncate. Example: counts 1,
                    // 1, 1 give 33, 33 and 33, a sum of 99. A zero total yields 0 for each and
                    // avoids dividing by zero.
                    int total = grade_cnt+issue_cnt+warning_cnt;
                    final int txtm1 = total==0?0:grade_cnt * 100 / total;
                    final int txtm2 = total==0?0:issue_cnt * 100 / total;
                    final int txtm3 = total==0?0:warning_cnt * 100 / total;


                    Log.e("gsu",Integer.toString(grade_cnt));
                    Log.e("ysu",Integer.toString(issue_cnt));
                    Log.e("rsu",Integer.toString(warning_cnt));

                    BarDataSet dataSet = new BarDataSet(entries, "기본 "+Integer.toString(txtm1)+"% ("+Integer.toString(grade_cnt)+"명)");
                    BarDataSet dataSet1 = new BarDataSet(entries1, "지도강화 "+Integer.toString(txtm2)+"% ("+Integer.toString(issue_cnt)+"명)");
                    BarDataSet dataSet2 = new BarDataSet(entries2, "특별지도 "+Integer.toString(txtm3)+"% ("+Integer.toString(warning_cnt)+"명)");

                    dataSet.setColor(Color.parseColor("#1EC600"));
                    dataSet1.setColor(Color.parseColor("#FFDA3E"));
                    dataSet2.setColor(Color.parseColor("#DB0000"));

                    // Shows each bar's float value as a whole number with the suffix. Example:
                    // 7.0f becomes "7명". The counts are integers, so the cast loses nothing.
                    dataSet.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) { // 막대그래프 값 설정
                            Log.e("value",Float.toString(value));
                            int inValue = (int) value;
                            return String.valueOf(inValue)+"명";
                        }
                    });
                    dataSet1.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) { // 막대그래프 값 설정
                            Log.e("value",Float.toString(value));
                            int inValue = (int) value;
                            return String.valueOf(inValue)+"명";
                        }
                    });
                    dataSet2.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) { // 막대그래프 값 설정
                            Log.e("value",Float.toString(value));
                            int inValue = (int) value;
                            return String.valueOf(inValue)+"명";
                        }
                    });

                    dataSet.setValueTextSize(15f);
                    dataSet1.setValueTextSize(15f);
                    dataSet2.setValueTextSize(15f);

                    barData.addDataSet(dataSet);
                    barData.addDataSet(dataSet1);
                    barData.addDataSet(dataSet2);

                    barChart.setData(barData);


                    barChart.getXAxis().setDrawAxisLine(false); // 선 삭제
                    barChart.getXAxis().setDrawLabels( false ); //삭제
                    barChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    barChart.getDescription().setEnabled(false); // set Description 삭제
                    barChart.invalidate();
                    barChart.setTouchEnabled(false); // 터치 금지
                    // Animates the bars upward over 1000 ms, which also redraws the chart with the
                    // settings applied after invalidate.
                    barChart.animateY(1000);

                    XAxis xAxis = barChart.getXAxis(); // x축 설정
                    xAxis.setDrawLabels( true );
                    xAxis.setDrawAxisLine(true);
                    xAxis.setTextSize(12f); // x축 글씨 크기 지정
                    // Same index layout as in onCreate, now with the real percentages and counts
                    // under bars 1 to 3.
                    String[] ys = {"", "기본 "+Integer.toString(txtm1)+"% ("+Integer.toString(grade_cnt)+"명)","지도강화 "+Integer.toString(txtm2)+"% ("+Integer.toString(issue_cnt)+"명)","특별지도 "+Integer.toString(txtm3)+"% ("+Integer.toString(warning_cnt)+"명)"}; // x축 이름 지정
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(ys));

                    barChart.getLegend().setEnabled(false); // 범례 없애기

                    // Enabled after any successful load, even if hkcode and hncode are still "0".
                    buttond.setEnabled(true);


                } catch (Exception e) {

                    String val = e.getMessage();
                    Log.e("error",val.toString());
                    return;
                }
            }
            // A network error or timeout does nothing: the zero chart stays, no message is shown,
            // and buttond keeps its state.
            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {

            }
        });


    }


    /**
     * Redraws the chart for one department code from rows already stored in po_student_for_jido;
     * it makes no network call, so it shows zeros if the fetch has not filled the table.
     */
    public void listshow(String gb){
        SQLiteDatabase db;
        db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        // select * is used only to count rows; each of the three queries counts one sinho class,
        // with gb bound as a parameter.
        Cursor cursor0 = db.rawQuery("select * from po_student_for_jido where sugang_department_code=? and sinho='green'",
                new String[]{String.valueOf(gb)});

        cursor0.moveToFirst();

        int count0 = cursor0.getCount();
        cursor0.close();
        Cursor cursor1 = db.rawQuery("select * from po_student_for_jido where sugang_department_code=? and sinho='yellow'",
                new String[]{String.valueOf(gb)});

        cursor1.moveToFirst();

        int count1 = cursor1.getCount();
        cursor1.close();
        Cursor cursor2 = db.rawQuery("select * from po_student_for_jido where sugang_department_code=? and sinho='red'",
                new String[]{String.valueOf(gb)});

        cursor2.moveToFirst();

        int count2 = cursor2.getCount();
        cursor2.close();
        db.close();

        BarData barData = new BarData();

        List<BarEntry> entries = new ArrayList<>();
        List<BarEntry> entries1 = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();

        entries.add(new BarEntry(1, count0));
        entries1.add(new BarEntry(2, count1));
        entries2.add(new BarEntry(3, count2));

        // Each percentage is computed only when its own count is non-zero, which also guarantees
        // total > 0. Example: counts 3, 1, 0 give 75, 25 and 0.
        int total = count0+count1+count2;
        int txtm1 = 0;
        int txtm2 = 0;
        int txtm3 = 0;
        if(count0!=0) {
            txtm1 = count0 * 100 / total;
        }

        if(count1!=0) {
            txtm2 = count1 * 100 / total;
        }

        if(count2!=0) {
            txtm3 = count2 * 100 / total;

        }

        Log.e("gsu",Integer.toString(count0));
        Log.e("ysu",Integer.toString(count1));
        Log.e("rsu",Integer.toString(count2));

        BarDataSet dataSet = new BarDataSet(entries, "기본 "+Integer.toString(txtm1)+"% ("+Integer.toString(count0)+"명)");
        BarDataSet dataSet1 = new BarDataSet(entries1, "지도강화 "+Integer.toString(txtm2)+"% ("+Integer.toString(count1)+"명)");
        BarDataSet dataSet2 = new BarDataSet(entries2, "특별지도 "+Integer.toString(txtm3)+"% ("+Integer.toString(count2)+"명)");

        dataSet.setColor(Color.parseColor("#1EC600"));
        dataSet1.setColor(Color.parseColor("#FFDA3E"));
        dataSet2.setColor(Color.parseColor("#DB0000"));

        // Same whole-number formatter as the full-list chart.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) { // 막대그래프 값 설정
                Log.e("value",Float.toString(value));
                int inValue = (int) value;
                return String.valueOf(inValue)+"명";
            }
        });
        dataSet1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) { // 막대그래프 값 설정
                Log.e("value",Float.toString(value));
                int inValue = (int) value;
                return String.valueOf(inValue)+"명";
            }
        });
        dataSet2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) { // 막대그래프 값 설정
                Log.e("value",Float.toString(value));
                int inValue = (int) value;
                return String.valueOf(inValue)+"명";
            }
        });

        dataSet.setValueTextSize(15f);
        dataSet1.setValueTextSize(15f);
        dataSet2.setValueTextSize(15f);

        barData.addDataSet(dataSet);
        barData.addDataSet(dataSet1);
        barData.addDataSet(dataSet2);

        barChart.setData(barData);


        barChart.getXAxis().setDrawAxisLine(false); // 선 삭제
        barChart.getXAxis().setDrawLabels( false ); //삭제
        barChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
        barChart.getDescription().setEnabled(false); // set Description 삭제
        barChart.invalidate();
        barChart.setTouchEnabled(false); // 터치 금지
        barChart.animateY(1000);

        XAxis xAxis = barChart.getXAxis(); // x축 설정
        xAxis.setDrawLabels( true );
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(12f); // x축 글씨 크기 지정
        // Bar names for x = 1 to 3, built from this department's counts.
        String[] ys = {"", "기본 "+Integer.toString(txtm1)+"% ("+Integer.toString(count0)+"명)","지도강화 "+Integer.toString(txtm2)+"% ("+Integer.toString(count1)+"명)","특별지도 "+Integer.toString(txtm3)+"% ("+Integer.toString(count2)+"명)"}; // x축 이름 지정
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(ys));

        barChart.getLegend().setEnabled(false); // 범례 없애기
    }
    /**
     * Posts the site name and call number "1" to pa_s_time. On code "Ok" it saves l_time and then
     * starts Get_Jido_List, so the list request always carries a freshly received time. This
     * request does not set the shared cookie store.
     */
    public void Get_Time() {
        String url = getResources().getString(R.string.chserver)+"pa_s_time";
        JSONObject jsob=new JSONObject();
        try{
            jsob.put("name",Xidstory_main.sitename);
            jsob.put("call_num","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();

        client.addHeader("Content-Type", "application/json;charset=UTF-8");
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jsob.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setTimeout(25000);
        client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                String str = "";
                if(responseBody!=null) str = new String(responseBody);
                // An empty body shows the toast; the JSON parse below then throws, and the
                // exception is dropped without another message.
                if(str.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }
                Log.e("aa",str);
                try {
                    JSONObject jo = new JSONObject(str);
                    String code = jo.getString("code");
                    if (code.toString().equals("Ok")) {
                        // Must be stored before Get_Jido_List runs, because that method sends
                        // Xidstory_main.l_time as call_time.
                        Xidstory_main.l_time = jo.getString("l_time");
                        Get_Jido_List();

                    }
                } catch (JSONException e) {
                }
            }
            // On failure the student list is never requested, so the chart stays at zero.
            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent3) {
        super.onActivityResult(requestCode, resultCode, intent3);

        // Handles only RESULT_OK replies that have an intent; the extras are expected to carry
        // "code" and "num" as strings.
        if(resultCode==Activity.RESULT_OK && intent3!=null) {
                Bundle extras = intent3.getExtras();
                String code = extras.getString("code");
                String num = extras.getString("num");
                // For num "1", code is a sun key into bojikhklist_new. Columns 1 and 2 are both
                // U_GRD, so the button text and hncode get the same value.
                if(num.equals("1")){
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    Cursor cursor = db.rawQuery("select sun,U_GRD,U_GRD from bojikhklist_new where sun=?", new String[]{String.valueOf(code)});
                    cursor.moveToFirst();
                    if(cursor.getCount()>0) {

                        buttonb.setText("  "+cursor.getString(1));
                        hncode = cursor.getString(2);

                    }
                    cursor.close();
                    db.close();
                }else if(num.equals("2")){
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    // For num "2", U_STATUS is shown on buttonc and U_STATUS_C is stored in
                    // hjcode. The text color is set even when no row matches.
                    Cursor cursor = db.rawQuery("select sun,U_STATUS,U_STATUS_C from bojikhklist_new where sun=?", new String[]{String.valueOf(code)});
                    cursor.moveToFirst();
                    if(cursor.getCount()>0) {

                        buttonc.setText("  "+cursor.getString(1));
                        hjcode = cursor.getString(2);

                    }
                    cursor.close();
                    db.close();
                    buttonc.setTextColor(Color.parseColor("#212121"));
                }else if(num.equals("3")){

                    // hkcode takes the returned code before the lookup, so it changes even when no
                    // early_bojik_user row matches; in that case scode keeps its previous value.
                    hkcode = code;
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    Cursor cursor = db.rawQuery("select sun,sugang_department_name,sugang_department_code from early_bojik_user where sugang_department_code=?", new String[]{String.valueOf(hkcode)});
                    cursor.moveToFirst();
                    if(cursor.getCount()>0) {

                        buttona.setText("  "+cursor.getString(1));
                        h3code = cursor.getString(2);
                        scode = cursor.getString(2);

                    }
                    cursor.close();
                    db.close();
                    buttona.setTextColor(Color.parseColor("#212121"));

                }
                // hjcode is not part of this check, so buttond can be enabled without a status
                // pick.
                if(!gbcode.equals("0")&&!hkcode.equals("0")&&!hncode.equals("0")) {
                    buttond.setEnabled(true);
                }
                // Runs after any result once a department is picked (before that the chart keeps
                // the counts of all students).
                if(!scode.equals("")) listshow(scode);

        }

    }
    /**
     * Only calls the parent method; no data is reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    //Progress Bar를 작동시키기 위해서 만든 함수
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds an indeterminate, cancelable spinner for id 1; any other id falls through to the
        // default Activity behavior.
        switch (id) {
            case DEFAULT_PROGRESS_BAR:
                //프로그레스바 만들기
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


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch event unconsumed, so other handlers on the view still
        // receive it.
        return false;
    }
}
