/*
 * Shows an advisor screen that fetches the advisor's assigned students, stores them in a local
 * SQLite table and draws a bar chart of how many fall into three guidance groups. onCreate wires
 * the views, recreates the po_student_for_jido table empty, draws a zeroed chart and calls
 * Get_Time. Get_Time's success handler stores a time value in Xidstory_main.l_time and only then
 * calls Get_Jido_List, whose encrypted request carries that value. Get_Jido_List's success handler
 * decrypts the student array, classifies and inserts each row in one transaction, and redraws the
 * chart with counts and percentages. The three group choices set gbcode, a grade picked through
 * Jidosearch sets hncode, and buttond opens the student list for the chosen group.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.github.mikephil.charting.components.Legend;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jidomain extends Activity implements View.OnTouchListener {
    /**
     * Reuses one static Toast for every message, so a second call while a toast is still up swaps
     * its text instead of queueing another popup. The first call creates it with the application
     * context, so it does not hold on to this activity.
     */
    public void toastshow(String message) {
        if(toast == null) {
            // 토스트가 생성되지 않았다면 ( 초기 상태로 간주 )
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        }else {
            //토스트가 생성되어 있다면 이미 한번 사용한 토스트임으로 현재 화면에 떠 있는 상태로 간주함.
            // -- 토스트 텍스트를 변경하고 다시 보여줌.
            toast.setText(message);
        }
        toast.show();
    } static Toast toast;

    /**
     * Static view and code fields live at class level, not per instance; onCreate reassigns the
     * views each time the screen is built.
     */
    static int elogincnt;
    ProgressDialog dlgProgress;
    final int DEFAULT_PROGRESS_BAR = 1;
    // 상단 이미지버튼
    static ImageButton backbutton;

    // 하단 버튼
    static Button buttonb,buttonc,buttond;

    static CheckBox chkbox1,chkbox2,chkbox3;

    static TextView jetext1,jetext2,jetext3;

    static String bgubun="",sgubun="",burl="",bparam="";
    /**
     * gbcode holds the chosen group as "1", "2" or "3", and "0" means none. hncode holds the grade
     * text picked in onActivityResult, and "0" means not yet picked. buttond is enabled only when
     * neither is "0".
     */
    static String gbcode = "0",h3code = "",hjcode = "0",hncode = "0";

    // 암호화 모듈
    kisa shinc;

    private BarChart barChart;
    static String[] sclasslist;

    // 기타 정의
    static String classid,classname;
    static TextView maintext1,maintext2,maintext3,maintext4;
    static int reloadchk,listpos,editchk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.jidomain);
        // The platform Insets class that toPlatformInsets returns exists only from API 29, so the
        // padding listener is installed only on Q and later. It pads the root view by the system
        // bar sizes so content is not drawn under the status or navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        backbutton = findViewById(R.id.backbutton);   // 백버튼
        chkbox1 = findViewById(R.id.secheck1);
        chkbox2 = findViewById(R.id.secheck2);
        chkbox3 = findViewById(R.id.secheck3);
        buttonb =findViewById(R.id.buttonb);
        buttonc =findViewById(R.id.buttonc);
        buttond =findViewById(R.id.buttond);
        // The search button stays disabled until both a group and a grade are known. A successful
        // list load at the end of Get_Jido_List also enables it.
        buttond.setEnabled(false);              // 검색버튼 비활성화

        jetext1 = findViewById(R.id.jetext1);
        jetext2 = findViewById(R.id.jetext2);
        jetext3 = findViewById(R.id.jetext3);

        barChart = (com.github.mikephil.charting.charts.BarChart)findViewById(R.id.chart);
        // The screen opens with the first group already chosen (gbcode "1"). hncode is still "0",
        // so the search stays off until a grade is picked.
        chkbox1.setChecked(true);
        gbcode = "1";hncode = "0";hjcode = "0";


        shinc = new kisa();
        chkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three checkboxes act as a single choice: checking one clears the other two
                // and sets gbcode. Unchecking a box leaves gbcode at its previous value.
                if(chkbox1.isChecked() == true){
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "1";
                    // gbcode was set one line above, so in practice only hncode decides whether
                    // the search button is turned on here.
                    if(gbcode.equals("0") == false && hncode.equals("0") == false)
                        buttond.setEnabled(true);
                }
            }
        });
        jetext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label flips its checkbox by hand, then applies the same
                // single-choice logic as the checkbox's own listener.
                if(chkbox1.isChecked() == true) chkbox1.setChecked(false);
                else chkbox1.setChecked(true);
                if(chkbox1.isChecked() == true){
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "1";
                    if(gbcode.equals("0") == false && hncode.equals("0") == false)
                        buttond.setEnabled(true);
                }
            }
        });
        jetext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle-then-select logic as jetext1, for the second group (gbcode "2").
                if(chkbox2.isChecked() == true) chkbox2.setChecked(false);
                else chkbox2.setChecked(true);
                if(chkbox2.isChecked() == true){
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "2";
                    if(gbcode.equals("0") == false && hncode.equals("0") == false)
                        buttond.setEnabled(true);
                }
            }
        });

        jetext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle-then-select logic for the third group (gbcode "3").
                if(chkbox3.isChecked() == true) chkbox3.setChecked(false);
                else chkbox3.setChecked(true);
                if(chkbox3.isChecked() == true){
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    gbcode = "3";
                    if(gbcode.equals("0") == false && hncode.equals("0") == false)
                        buttond.setEnabled(true);
                }
            }
        });

        chkbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chkbox2.isChecked() == true){
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode = "2";
                    if(gbcode.equals("0") == false && hncode.equals("0") == false)
                        buttond.setEnabled(true);
                }
            }
        });

        chkbox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chkbox3.isChecked() == true){
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    gbcode = "3";
                    if(gbcode.equals("0") == false && hncode.equals("0") == false)
                        buttond.setEnabled(true);
                }
            }
        });
        // Request code 0. The pick comes back through onActivityResult, which checks only
        // resultCode and data, not the request code.
        buttonb.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Jidosearch.class);
                intent.putExtra("gubun", "b");
                startActivityForResult(intent, 0);
            }
        });
        buttonc.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        buttond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected group in gbcode and an empty hjcode. The title extra is
                // picked from gbcode, so each of the three groups gets its own header text. A
                // gbcode of "0" would send no title.
                Intent intent = new Intent(getApplicationContext(), bojik_student_list.class);
                intent.putExtra("hjcode", "");
                intent.putExtra("gbcode",gbcode );

                if(gbcode.equals("1")) intent.putExtra("title","지도교수 > 소속학생");
                else if(gbcode.equals("2")) intent.putExtra("title","지도교수 > 지도강화대상학생");
                else if(gbcode.equals("3")) intent.putExtra("title","지도교수 > 특별지도대상학생");
                startActivity(intent);
            }

        });




        maintext1 = findViewById(R.id.maintext1);
        maintext2 = findViewById(R.id.maintext2);
        maintext3 = findViewById(R.id.maintext3);
        maintext4 = findViewById(R.id.maintext4);

        reloadchk = 0;  listpos = 0;    editchk = 1;

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Dropping and recreating the table each time the screen is created makes the student list
        // start empty. It stays empty until Get_Jido_List's success handler refills it, so stale
        // rows from an earlier visit never show.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        // 기존테이블 삭제
        db.execSQL("drop table if exists po_student_for_jido");

        // 지도학생 테이블 생성
        db.execSQL("create table if not exists po_student_for_jido(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_up_code TEXT,sugang_department_up_name TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_dn TEXT,sugang_grade TEXT,sugang_class TEXT,sugang_status TEXT,sugang_status_category TEXT,sugang_status_reason TEXT,sugang_chg_date TEXT,sugang_birth TEXT,sugang_phone TEXT,sugang_email TEXT,sugang_sax TEXT,sugang_nation TEXT,sugang_jido_id TEXT,academic_warning TEXT,under_grade TEXT,disable_yn TEXT,foreigner_yn TEXT,early_employment_yn TEXT,sport_talent_yn TEXT,pre_chulmi_yn TEXT,chulmi_yn TEXT,sugang_cnt TEXT,pre_chulmi_cnt TEXT,chulmi_cnt TEXT,sinho TEXT,sinhostr TEXT,push_cnt TEXT);");
        db.close();


        // Placeholder chart before the server answers: one zero-height bar per group at x = 1, 2
        // and 3, each in its own data set so each can have its own color.
        BarData barData = new BarData();

        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();
        ArrayList<BarEntry> barEntries3 = new ArrayList<>();
        // 초기값 0 넣기
        barEntries1.add(new BarEntry(1, 0));
        barEntries2.add(new BarEntry(2, 0));
        barEntries3.add(new BarEntry(3, 0));

        BarDataSet barDataSet1 = new BarDataSet(barEntries1, "기본 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");
        BarDataSet barDataSet2 = new BarDataSet(barEntries2, "지도강화 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");
        BarDataSet barDataSet3 = new BarDataSet(barEntries3, "특별지도 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");


        barDataSet1.setColor(Color.parseColor("#1EC600"));
        barDataSet2.setColor(Color.parseColor("#FFDA3E"));
        barDataSet3.setColor(Color.parseColor("#DB0000"));

        barData.addDataSet(barDataSet1);
        barData.addDataSet(barDataSet2);
        barData.addDataSet(barDataSet3);

        barChart.setData(barData);
        // These two calls are overridden below: the xAxis block turns the axis line and labels
        // back on, so the chart ends up with labels drawn at the bottom.
        barChart.getXAxis().setDrawAxisLine(false); //X축 선긋기
        barChart.getXAxis().setDrawLabels(false);
        barChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
        barChart.getDescription().setEnabled(false);// Description 없애기
        barChart.invalidate();
        // Touch is turned off so the chart cannot be zoomed or dragged.
        barChart.setTouchEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false); //X축 그리드 선 긋기

        // Index 0 is blank because the bars sit at x = 1, 2 and 3, and IndexAxisValueFormatter
        // maps x directly to an array index. For example, x = 2 shows labels[2], the second
        // group's label.
        String[] labels = {"", "기본 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)", "지도강화 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)", "특별지도 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)"};


        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        Legend legend = barChart.getLegend();
        // The legend would repeat the data set labels that the x-axis already shows, so it is
        // turned off.
        legend.setEnabled(false);

        // Adds a little room under the chart so the bottom axis labels are not clipped.
        barChart.setExtraBottomOffset(2f);



        // Starts the chain of server calls. Get_Jido_List is called only from Get_Time's success
        // handler, after l_time has been set.
        Get_Time();

    }

    /**
     * Builds an encrypted request for the advisor's student list from local tables and shared
     * values in Xidstory_main, then posts it. The response handler does all the storing and
     * drawing.
     */
    public void Get_Jido_List(){
        SQLiteDatabase db;

        String nmsugang_year = "";
        String nmsugang_semester = "";
        String nmsugang_student_id = "";

        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        // Only the first row of early_pro_user is used. If the table is empty, the year, semester
        // and id fall back to empty strings, and those empty values are sent.
        Cursor cursor1 = db.rawQuery("select sugang_year,sugang_semester,sugang_student_id from early_pro_user",null);
        cursor1.moveToFirst();
        if(cursor1.getCount() > 0){
            nmsugang_year = cursor1.getString(0);
            nmsugang_semester = cursor1.getString(1);
            nmsugang_student_id = cursor1.getString(2);
        }else{
            nmsugang_year = "";
            nmsugang_semester = "";
            nmsugang_student_id = "";
        }
        cursor1.close();


        String msugang_year="",msugang_semester="",msugang_semester_nm="";

        // Year and semester come from statics in Xidstory_main rather than from early_pro_user,
        // and they are used both for the lookup below and in the request body.
        msugang_year = Xidstory_main.msugang_year;
        msugang_semester = Xidstory_main.msugang_semester;

        // Turns the year and semester into the semester number the server expects. If no row
        // matches, msugang_semester_nm stays "" and is sent as is.
        Cursor cursor = db.rawQuery("select sugang_semester_num from semester_info where sugang_year=? and sugang_semester=?",
                new String[]{String.valueOf(msugang_year), String.valueOf(msugang_semester)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0){
            msugang_semester_nm = cursor.getString(0);
        }
        cursor.close();

        db.close();


        String cmd = "po_student_for_jido";
        final String sserver = getResources().getString(R.string.chserver)+cmd;
        JSONObject jsonObject_junsim = new JSONObject();
        JSONObject jsonObject_junsim_body = new JSONObject();
        try {

            jsonObject_junsim_body.put("sugang_year", msugang_year);
            jsonObject_junsim_body.put("sugang_semester", msugang_semester);
            //교수지도용 교수지도회원
            if(nmsugang_student_id.equals("kguprof")==true){
                //임시로학번 넣기-학번에 따라 값이 다름
                jsonObject_junsim_body.put("sugang_student_id", "20990001");
                //임시로 일자로 넣기-학번에 따라 값이 다름
                jsonObject_junsim_body.put("sugang_semester_num", "202520");
            }else{
                jsonObject_junsim_body.put("sugang_student_id", nmsugang_student_id);
                jsonObject_junsim_body.put("sugang_semester_num",msugang_semester_nm);
            }

            jsonObject_junsim.put("name", Xidstory_main.sitename);
            jsonObject_junsim.put("call_num","10");
            jsonObject_junsim.put("call_time", Xidstory_main.l_time);

            // Only the inner body is encrypted. name, call_num and call_time travel in plain JSON
            // beside app_data. If anything here throws, the catch only logs it, and the request is
            // still sent with whatever keys were already put.
            jsonObject_junsim.put("app_data",shinc.sencrypt(jsonObject_junsim_body.toString()));


        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("Content-Type", "application/json;charset=UTF-8");

        // 전달할 데이터를 HTTP Body에 추가하기 위한 ByteArrayEntity 객체
        ByteArrayEntity entity3 = null;
        try {
            // UTF-8 is always supported in Java, so this catch does not run in practice, and
            // entity3 holds the JSON bytes.
            entity3 = new ByteArrayEntity(jsonObject_junsim.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("jso",jsonObject_junsim.toString());

        // Shares the cookie store held in Xidstory_main, so the session cookies from the login are
        // sent with this call.
        httpClient.setCookieStore(Xidstory_main.earlycookiestore);
        // 25000 ms, so a slow server has up to 25 seconds before the call gives up.
        httpClient.setTimeout(25000);
        // The handler is created on the main thread, and the library delivers callbacks back on
        // that thread's looper. That is why the chart, the button and the toast are updated
        // directly inside onSuccess.
        httpClient.post(getApplicationContext(),sserver,entity3,"application/json", new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String outstring = "";

                if(responseBody != null){
                    // new String(bytes) uses the platform default charset, which on Android is
                    // UTF-8.
                    outstring = new String(responseBody);
                }else{
                    outstring = "";
                }

                // An empty body shows the generic message. Parsing "" on the next lines then
                // throws, and the outer catch only logs it.
                if(outstring.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }


                Log.e("aa",outstring);
                try {
                    JSONObject jsonObjectreserve = new JSONObject(outstring);
                    String scode = jsonObjectreserve.getString("code");


                    // "Ok" means app_res holds the encrypted student array, and "NoLogin" sends
                    // the user to login. Any other code is ignored.
                    if(scode.toString().equals("Ok") == true) {
                        // Decrypts app_res with the same kisa instance used to encrypt the
                        // request, then parses the text as a JSON array with one object per
                        // student.
                        final JSONArray po_student_for_jido = new JSONArray(shinc.sdecrypt(jsonObjectreserve.getString("app_res")));
                        Log.e("po_student_for_jido.length()=",Integer.toString(po_student_for_jido.length()));


                        SQLiteDatabase db = null;
                        try {

                            // DB다루기
                            db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                            //////////////////////////////////////////////////////////////////////////////////////

                            if(po_student_for_jido.length()>0){
                                // Per-group counters for the chart: kibon for the basic group,
                                // jidogang for the reinforced-guidance group, dukbyul for the
                                // special-guidance group.
                                int kibon=0;
                                int jidogang=0;
                                int dukbyul=0;

                                // All inserts run in one transaction, so they are committed
                                // together. If an exception stops the loop, the catch below ends
                                // the transaction without marking it successful, and none of the
                                // rows are kept.
                                db.beginTransaction();
                                for(int jj = 0 ; jj < po_student_for_jido.length() ; jj++) {

                                    String ssinho;

                                    int safter=0;

                                    // safter adds six 0/1 style flags, so it ranges 0–6. For
                                    // example, academic_warning=1 and under_grade=1 give safter=2.
                                    // A non-numeric flag throws here and stops the loop at that
                                    // student. Rows already inserted are rolled back, and the
                                    // chart is not redrawn.
                                    safter=Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("academic_warning"))
                                            +Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("disable_yn"))
                                            +Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("early_employment_yn"))
                                            +Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("foreigner_yn"))
                                            +Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("sport_talent_yn"))
                                            +Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("under_grade"));

                                    int sbefore=0;
                                    // sbefore and sok are the two attendance flags (pre_chulmi_yn,
                                    // chulmi_yn), read as integers so they can be compared with 0.
                                    sbefore=Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("pre_chulmi_yn"));
                                    int sok=0;
                                    sok=Integer.parseInt(po_student_for_jido.getJSONObject(jj).getString("chulmi_yn"));

                                    // With 0/1 flags each student lands in exactly one group. For
                                    // example, all zero gives kibon and green. safter=2 with both
                                    // attendance flags 0 gives jidogang and yellow. safter=0,
                                    // sbefore=1, sok=0 is first set green, then yellow by the
                                    // second test, so jidogang. safter=1, sbefore=1 gives green
                                    // then red, so dukbyul. Any sok>0 gives red and dukbyul,
                                    // because && binds tighter than || in the last test.
                                    if (safter==0&&sbefore==0&&sok==0){
                                        kibon++;
                                    }
                                    if (safter>0&&sbefore==0&&sok==0){
                                        ssinho="yellow";
                                        jidogang++;
                                    }else{
                                        ssinho="green";
                                    }
                                    if (safter==0&&sbefore>0&&sok==0){
                                        ssinho="yellow";
                                        jidogang++;
                                    }
                                    if (safter>0&&sbefore>0||sok>0){
                                        ssinho="red";
                                        dukbyul++;
                                    }

                                    // Builds a six-line checklist for the detail view. Each line
                                    // is a label followed by "◎" when that flag is not "0", or
                                    // nothing when it is "0". It lists four of the six safter
                                    // flags plus the two attendance flags.
                                    String sinhostr = "";

                                    sinhostr += "직전학기 학사경고자 여부\t";
                                    if(po_student_for_jido.getJSONObject(jj).getString("academic_warning").equals("0")){
                                        sinhostr += "\n";
                                    }else{
                                        sinhostr += "◎\n";
                                    }
                                    sinhostr += "직전학기 성적저조자 여부\t";
                                    if(po_student_for_jido.getJSONObject(jj).getString("under_grade").equals("0")){
                                        sinhostr += "\n";
                                    }else{
                                        sinhostr += "◎\n";
                                    }
                                    sinhostr += "외국인 학생\t            ";
                                    if(po_student_for_jido.getJSONObject(jj).getString("foreigner_yn").equals("0")){
                                        sinhostr += "\n";
                                    }else{
                                        sinhostr += "◎\n";
                                    }
                                    sinhostr += "체육특기생 여부\t        ";
                                    if(po_student_for_jido.getJSONObject(jj).getString("sport_talent_yn").equals("0")){
                                        sinhostr += "\n";
                                    }else{
                                        sinhostr += "◎\n";
                                    }
                                    sinhostr += "출석 저조 과목 보유 여부\t";
                                    if(po_student_for_jido.getJSONObject(jj).getString("pre_chulmi_yn").equals("0")){
                                        sinhostr += "\n";
                                    }else{
                                        sinhostr += "◎\n";
                                    }
                                    sinhostr += "출석 미달 과목 보유 여부\t";
                                    if(po_student_for_jido.getJSONObject(jj).getString("chulmi_yn").equals("0")){
                                        sinhostr += "\n";
                                    }else{
                                        sinhostr += "◎\n";
                                    }



                                    // 35 bind arguments, in the same order as the 35 column names;
                                    // the auto-increment sun column is left out. Binding the
                                    // values means names or reasons with quotes need no escaping.
                                    // A missing key makes getString throw, which stops the loop
                                    // and is handled by the catch below.
                                    db.execSQL("insert into po_student_for_jido(sugang_year,sugang_semester,sugang_student_id,sugang_student_name,sugang_department_up_code,sugang_department_up_name,sugang_department_code,sugang_department_name,sugang_dn,sugang_grade,sugang_class,sugang_status,sugang_status_category,sugang_status_reason,sugang_chg_date,sugang_birth,sugang_phone,sugang_email,sugang_sax,sugang_nation,sugang_jido_id,academic_warning,under_grade,disable_yn,foreigner_yn,early_employment_yn,sport_talent_yn,pre_chulmi_yn,chulmi_yn,sugang_cnt,pre_chulmi_cnt,chulmi_cnt,sinho,sinhostr,push_cnt) values(" +
                                            "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" + ");",
                                            new Object[]{
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_year"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_semester"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_student_id"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_student_name"),

                                            po_student_for_jido.getJSONObject(jj).getString("sugang_department_up_code"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_department_up_name"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_department_code"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_department_name"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_dn"),

                                            po_student_for_jido.getJSONObject(jj).getString("sugang_grade"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_class"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_status"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_status_category"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_status_reason"),

                                            po_student_for_jido.getJSONObject(jj).getString("sugang_chg_date"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_birth"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_phone"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_email"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_sax"),

                                            po_student_for_jido.getJSONObject(jj).getString("sugang_nation"),
                                            po_student_for_jido.getJSONObject(jj).getString("sugang_jido_id"),
                                            po_student_for_jido.getJSONObject(jj).getString("academic_warning"),
                                            po_student_for_jido.getJSONObject(jj).getString("under_grade"),
                                            po_student_for_jido.getJSONObject(jj).getString("disable_yn"),

                                            po_student_for_jido.getJSONObject(jj).getString("foreigner_yn"),
                                            po_student_for_jido.getJSONObject(jj).getString("early_employment_yn"),
                                            po_student_for_jido.getJSONObject(jj).getString("sport_talent_yn"),
                                            po_student_for_jido.getJSONObject(jj).getString("pre_chulmi_yn"),
                                            po_student_for_jido.getJSONObject(jj).getString("chulmi_yn"),

                                            po_student_for_jido.getJSONObject(jj).getString("sugang_cnt"),
                                            po_student_for_jido.getJSONObject(jj).getString("pre_chulmi_cnt"),
                                            po_student_for_jido.getJSONObject(jj).getString("chulmi_cnt"),
                                            ssinho,
                                            sinhostr,
                                            po_student_for_jido.getJSONObject(jj).getString("push_cnt")});






                                }
                                // The commit has to come before endTransaction for the rows to be
                                // kept. The database is closed here, before drawing, since nothing
                                // else reads it in this handler.
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                db.close();
                                Log.e("po_student_for_jido.length(11)=", Integer.toString(po_student_for_jido.length()));

                                BarData barData = new BarData();

                                ArrayList<BarEntry> barEntries1 = new ArrayList<>();
                                ArrayList<BarEntry> barEntries2 = new ArrayList<>();
                                ArrayList<BarEntry> barEntries3 = new ArrayList<>();
                                // The bars keep the same x positions (1, 2 and 3) as the
                                // placeholder chart, so the blank-first label array still lines up
                                // with them.
                                barEntries1.add(new BarEntry(1, kibon));
                                barEntries2.add(new BarEntry(2, jidogang));
                                barEntries3.add(new BarEntry(3, dukbyul));

                                // This branch runs only when the array is not empty, and with 0/1
                                // flags every student is counted once, so total equals the array
                                // length. Integer division rounds each share down: with 1, 1 and 1
                                // students each group shows 33%, and the three add up to 99.
                                int total = kibon+jidogang+dukbyul;
                                int n_kibon =kibon*100/total;
                                int n_jidogang = jidogang*100/total;
                                int n_dukpyul = dukbyul*100/total;
                                BarDataSet barDataSet1 = new BarDataSet(barEntries1, "기본 "+Integer.toString(n_kibon)+"% ("+Integer.toString(kibon)+"명)");
                                BarDataSet barDataSet2 = new BarDataSet(barEntries2, "지도강화 "+Integer.toString(n_jidogang)+"% ("+Integer.toString(jidogang)+"명)");
                                BarDataSet barDataSet3 = new BarDataSet(barEntries3, "특별지도 "+Integer.toString(n_dukpyul)+"% ("+Integer.toString(dukbyul)+"명)");

                                barDataSet1.setColor(Color.parseColor("#1EC600"));
                                barDataSet2.setColor(Color.parseColor("#FFDA3E"));
                                barDataSet3.setColor(Color.parseColor("#DB0000"));

                                // The bar value labels are drawn as whole student counts with "명",
                                // for example 12.0 shows as "12명", instead of the library's
                                // default decimal text.
                                barDataSet1.setValueFormatter(new ValueFormatter() {
                                    @Override
                                    public String getFormattedValue(float value) {
                                        return String.valueOf((int) value) + "명";
                                    }
                                });
                                barDataSet2.setValueFormatter(new ValueFormatter() {
                                    @Override
                                    public String getFormattedValue(float value) {
                                        return String.valueOf((int) value) + "명";
                                    }
                                });
                                barDataSet3.setValueFormatter(new ValueFormatter() {
                                    @Override
                                    public String getFormattedValue(float value) {
                                        return String.valueOf((int) value) + "명";
                                    }
                                });

                                // 숫자 텍스트 크기 조정
                                float valueTextSize = 15f; // 원하는 크기로 조정
                                barDataSet1.setValueTextSize(valueTextSize);
                                barDataSet2.setValueTextSize(valueTextSize);
                                barDataSet3.setValueTextSize(valueTextSize);


                                barData.addDataSet(barDataSet1);
                                barData.addDataSet(barDataSet2);
                                barData.addDataSet(barDataSet3);

                                // The same chart settings as onCreate are applied again on top of
                                // the new data. animateY grows the bars upward over 1000 ms.
                                barChart.setData(barData);
                                barChart.getXAxis().setDrawAxisLine(false); //X축 선긋기
                                barChart.getXAxis().setDrawLabels(false);
                                barChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                barChart.getDescription().setEnabled(false);// Description 없애기
                                barChart.invalidate();
                                barChart.setTouchEnabled(false);
                                barChart.animateY(1000);

                                XAxis xAxis = barChart.getXAxis();
                                xAxis.setDrawLabels(true);
                                xAxis.setDrawAxisLine(true);
                                xAxis.setTextSize(12);
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                                xAxis.setDrawGridLines(false); //X축 그리드 선 긋기

                                // Same layout as the placeholder labels, now with the real
                                // percentages and counts. Index 0 stays blank for the same
                                // x-to-index reason.
                                String[] labels = {"", "기본 "+Integer.toString(n_kibon)+"% ("+Integer.toString(kibon)+"명)", "지도강화 "+Integer.toString(n_jidogang)+"% ("+Integer.toString(jidogang)+"명)", "특별지도 "+Integer.toString(n_dukpyul)+"% ("+Integer.toString(dukbyul)+"명)"};


                                xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

                                Legend legend = barChart.getLegend();
                                legend.setEnabled(false);

                                // Once the list has loaded, the search is enabled without checking
                                // hncode, unlike the group listeners.
                                buttond.setEnabled(true);

                            }else{
                                // An empty list leaves the chart at its zero placeholder and the
                                // table empty. Here the database is only closed, because no
                                // transaction was started.
                                db.close();
                                Log.e("po_student_for_jido.length(11)=", Integer.toString(po_student_for_jido.length()));
                            }

                            //////////////////////////////////////////////////////////////////////////////////////


                        } catch (Exception ex) {
                            // The transaction is ended without being marked successful, so SQLite
                            // rolls back the rows inserted so far before the database is closed.
                            // The user then sees the generic failure message.
                            if (db != null && db.isOpen()) {
                                if (db.inTransaction()) db.endTransaction();
                                db.close();
                            }
                            toastshow(getText(R.string.all_message1).toString());
                            Log.e("error", ex.getMessage().toString());
                        }


                    } else if(scode.toString().equals("NoLogin") == true) {

                        // 로그인화면 실행(복귀가능, 로그인 성공시 복귀 가능한 방식으로)
                        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                        // "prelogin" mode is passed to loginActivity, and this screen stays on the
                        // back stack under it.
                        intent.putExtra("mode", "prelogin");
                        startActivity(intent);

                    }
                }catch (Exception ex){
                    Log.e("error",ex.getMessage().toString());
                }
            }
            @Override
            public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
            }
        });

    }
    /**
     * Asks the server for a time value (pa_s_time) with an unencrypted body and no cookie store.
     * Only a response with code "Ok" stores l_time in Xidstory_main and goes on to load the
     * student list. Any other code, bad JSON or a failed request stops the chain, and the chart
     * stays at zero.
     */
    public void Get_Time(){
        String cmd = "pa_s_time";
        final String sserver = getResources().getString(R.string.chserver)+cmd;
        JSONObject jsonObject = new JSONObject();


        try {

            jsonObject.put("name", Xidstory_main.sitename);
            jsonObject.put("call_num","1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpClient httpClient = new AsyncHttpClient();

        httpClient.addHeader("Content-Type", "application/json;charset=UTF-8");

        // 전달할 데이터를 HTTP Body에 추가하기 위한 ByteArrayEntity 객체
        ByteArrayEntity entity3 = null;
        try {
            entity3 = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpClient.setTimeout(25000);

        httpClient.post(getApplicationContext(),sserver,entity3,"application/json", new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String outstring = "";

                if(responseBody != null){
                    outstring = new String(responseBody);
                }else{
                    outstring = "";
                }

                // An empty reply shows the generic message. The JSON parse that follows then
                // throws, and the empty catch below swallows it.
                if(outstring.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }


                Log.e("aa",outstring);
                try {
                    JSONObject jsonObjectreserve = new JSONObject(outstring);
                    String scode = jsonObjectreserve.getString("code");
                    if(scode.toString().equals("Ok") == true) {
                        // 서버 호출용 시간값 저장 후 지도학생 목록 요청
                        Xidstory_main.l_time = jsonObjectreserve.getString("l_time");
                        Get_Jido_List();

                    }
                }catch (JSONException e){

                }
            }

            @Override
            public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
            }

        }
        );

    }


    @Override
    public void onResume() {

        super.onResume();


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // DEFAULT_PROGRESS_BAR is 1. Only that id builds the spinner dialog, and any other id
            // goes to the framework's default. setCancelable(true) lets the back key close it.
            case DEFAULT_PROGRESS_BAR:                                // Progress창 활성화
                dlgProgress = new ProgressDialog(this);                // dlgProgress 객체 생성
                dlgProgress.setMessage(getText(R.string.all_message3).toString()); // Progress 메세지 설정
                dlgProgress.setIndeterminate(true);                    // 수치로 나타내지 않을 것인지 설정
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);    // spinner 형태로 설정
                dlgProgress.setCancelable(true);                    // back키 버튼을 사용할 것인지 설정
                return dlgProgress;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {



        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
    // buttonb's pick from Jidosearch (num "1", code = sun of bojikhklist_new) comes back here, as
    // in Bojikmain: the grade is shown on buttonb and kept in hncode.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the button text and hncode unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // Looks up the chosen row by the "code" extra. If no row matches, moveToFirst is false
            // and nothing is changed.
            Cursor cursor = db.rawQuery("select U_GRD from bojikhklist_new where sun=?", new String[]{data.getStringExtra("code")});
            if (cursor.moveToFirst()) {
                buttonb.setText("  " + cursor.getString(0));
                hncode = cursor.getString(0);
            }
            cursor.close();
            db.close();
            // The search button is enabled only when both a group and a grade are set. A grade
            // value of "0" from the table would keep it disabled.
            if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
        }
    }
}
