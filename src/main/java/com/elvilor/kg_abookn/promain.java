/*
 * Shows a screen where a user picks a course and one of three attendance categories, then opens a
 * student list for that choice. Picking a course through the search screen sets hncode, and
 * onActivityResult then calls getstudentlist. That method reads the course's codes from the local
 * xid_menu database and posts them to the server. It stores each returned student's attendance row
 * in Student_ProList, tagged green, yellow or red by absence rate. The bar chart then shows the
 * count and percentage per tag. The checkboxes and their text labels keep gbcode on the selected
 * category, and buttond passes gbcode and hjcode on to pro_student_list.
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class promain extends Activity implements View.OnTouchListener {
    static TextView jetext1,jetext2,jetext3,maintext1,maintext2,maintext3,maintext4;
    /**
     * These fields are static, so they are shared by every instance of this screen; hjcode stays
     * "0" in the shown code and is passed to pro_student_list unchanged.
     */
    static String hjcode="0",classname,classid;
    kisa shinc;
    static CheckBox chkbox1,chkbox2,chkbox3;
    /**
     * gbcode holds the chosen category as "1", "2" or "3"; hncode holds the course code returned
     * by the search screen, and "0" means no course has been picked yet, which keeps the checkbox
     * handlers from enabling buttond.
     */
    static String gbcode="0",hncode="0",sgubun="";
    static Button buttonb,buttond;
    /**
     * A single Toast is kept so that toastshow can replace the text of a showing message instead
     * of queueing a new one.
     */
    static Toast t;
    static int listpos,reloadchk,editchk;
    /**
     * This id is passed to showDialog and matched in onCreateDialog to build the spinner.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    ProgressDialog dlgProgress;
    static String[] sclasslist;
    static ImageButton backbutton;

    /**
     * On the first call the Toast is created with the message; later calls reuse it and only swap
     * the text, so fast repeats show the latest message at once.
     */
    public void toastshow(String message){
        if(t==null)
            t = Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT);
        else
            t.setText(message);
        t.show();
    }
    static String h3code="";
    private BarChart barChart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promain);
        // Insets.toPlatformInsets needs API 29, so the root view is padded by the system bar
        // insets only on Q and later; older devices keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        backbutton = findViewById(R.id.backbutton);
        chkbox1=findViewById(R.id.secheck1);
        chkbox2=findViewById(R.id.secheck2);
        chkbox3=findViewById(R.id.secheck3);
        buttonb=findViewById(R.id.buttonb);
        buttond=findViewById(R.id.buttond);
        // The list button stays disabled until a course is chosen, either in onActivityResult or
        // after a successful fetch.
        buttond.setEnabled(false);
        jetext1=findViewById(R.id.jetext1);
        jetext2=findViewById(R.id.jetext2);
        jetext3=findViewById(R.id.jetext3);
        barChart = findViewById(R.id.chart);
        // The first category starts checked with gbcode "1" to match, so the screen always has a
        // category before the user touches anything.
        chkbox1.setChecked(true);
        gbcode="1";
        hncode="0";
        hjcode="0";
        shinc=new kisa();
        // The checkboxes act as a radio group: checking one clears the other two and sets gbcode.
        // Unchecking the current box leaves gbcode as it was. buttond is enabled only when hncode
        // is no longer "0".
        chkbox1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(chkbox1.isChecked()){
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode="1";
                    if(gbcode.equals("0")||hncode.equals("0")){

                    }
                    else
                        buttond.setEnabled(true);
                }
            }
        });
        // Tapping the text label flips its checkbox by hand. setChecked does not fire the box's
        // OnClickListener, so the same exclusive-selection steps are repeated here.
        jetext1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(chkbox1.isChecked())
                    chkbox1.setChecked(false);
                else
                    chkbox1.setChecked(true);
                if(chkbox1.isChecked()){
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode="1";
                    if(gbcode.equals("0")||hncode.equals("0")){

                    }
                    else
                        buttond.setEnabled(true);
                }
            }
        });
        // Same toggle-and-exclude steps as the first label, but for the second box and gbcode "2".
        jetext2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(chkbox2.isChecked())
                    chkbox2.setChecked(false);
                else
                    chkbox2.setChecked(true);
                if(chkbox2.isChecked()){
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode="2";
                    if(gbcode.equals("0")||hncode.equals("0")){

                    }
                    else
                        buttond.setEnabled(true);
                }
            }
        });


        // Same steps for the third label, setting gbcode "3".
        jetext3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(chkbox3.isChecked())
                    chkbox3.setChecked(false);
                else
                    chkbox3.setChecked(true);
                if(chkbox3.isChecked()){
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    gbcode="3";
                    if(gbcode.equals("0")||hncode.equals("0")){

                    }
                    else
                        buttond.setEnabled(true);
                }
            }
        });

        // Click handler of the second box; it mirrors the first box's handler with gbcode "2".
        chkbox2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(chkbox2.isChecked()){
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);
                    gbcode="2";
                    if(gbcode.equals("0")||hncode.equals("0")){

                    }
                    else
                        buttond.setEnabled(true);
                }
            }
        });
        // Click handler of the third box, with gbcode "3".
        chkbox3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(chkbox3.isChecked()){
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    gbcode="3";
                    if(gbcode.equals("0")||hncode.equals("0")){

                    }
                    else
                        buttond.setEnabled(true);
                }
            }
        });
        // Opens the search screen with gubun "b". The chosen course comes back through
        // onActivityResult, which is the only shown place that sets hncode.
        buttonb.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent i = new Intent(getApplicationContext(), prosearch.class);
                i.putExtra("gubun", "b");
                startActivityForResult(i, 0);

            }
        });
        buttond.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {

                // pro_student_list receives hjcode and gbcode plus a title string that matches the
                // category: "1", "2" and "3" each get their own title. Any other gbcode value
                // sends no title.
                Intent intent = new Intent(getApplicationContext(),pro_student_list.class);
                intent.putExtra("hjcode", hjcode);
                intent.putExtra("gbcode", gbcode);
                if(gbcode.equals("1"))
                    intent.putExtra("title","교수 > 소속학생");
                else if(gbcode.equals("2"))
                    intent.putExtra("title","교수 > 지도강화대상학생");
                else if(gbcode.equals("3"))
                    intent.putExtra("title","교수 > 특별지도대상학생");
                startActivity(intent);
            }
        });

        maintext1=findViewById(R.id.maintext1);
        maintext2=findViewById(R.id.maintext2);
        maintext3=findViewById(R.id.maintext3);
        maintext4=findViewById(R.id.maintext4);

        reloadchk=0;
        listpos=0;
        editchk=1;
        backbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Before any data arrives, the chart is drawn with three zero-height bars at x = 1, 2 and
        // 3 and zero-valued labels, so the layout has a chart right away.
        BarData mBarData = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        ArrayList<BarEntry> entries2 = new ArrayList<>();
        entries.add(new BarEntry(1, 0));
        entries1.add(new BarEntry(2, 0));
        entries2.add(new BarEntry(3, 0));

        BarDataSet bardataset = new BarDataSet(entries, "기본 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");
        BarDataSet bardataset1 = new BarDataSet(entries1, "지도강화 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");
        BarDataSet bardataset2 = new BarDataSet(entries2, "특별지도 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)");
        bardataset.setColor(Color.parseColor("#1EC600"));
        bardataset1.setColor(Color.parseColor("#FFDA3E"));
        bardataset2.setColor(Color.parseColor("#DB0000"));
        bardataset.setDrawIcons(false);
        bardataset1.setDrawIcons(false);
        bardataset2.setDrawIcons(false);
        mBarData.addDataSet(bardataset);
        mBarData.addDataSet(bardataset1);
        mBarData.addDataSet(bardataset2);


        barChart.setData(mBarData);
        barChart.getXAxis().setDrawAxisLine(false);
        barChart.getXAxis().setDrawLabels(true);
        barChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
        barChart.getDescription().setEnabled(false);
        barChart.invalidate();
        barChart.setTouchEnabled(false);

        final XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // IndexAxisValueFormatter looks labels up by x index, and the bars sit at 1, 2 and 3, so
        // index 0 holds an empty string to keep each label under its bar.
        String[] xaxislabel = {"","기본 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)","지도강화 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)","특별지도 "+Integer.toString(0)+"% ("+Integer.toString(0)+"명)"};
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xaxislabel));
        barChart.getLegend().setEnabled(false);
        barChart.setExtraBottomOffset(2);

        // Student_ProList is dropped and recreated each time the screen is created, so rows from
        // an earlier session never show up before a new fetch.
        SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
                null);
        db.execSQL("drop table if exists Student_ProList");
        db.execSQL("create table if not exists Student_ProList(" +
                "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sugang_student_name TEXT," +
                "sugang_department_name TEXT," +
                "sugang_student_id TEXT," +
                "attend TEXT," +
                "hak TEXT," +
                "sugang_department_code TEXT," +
                "late TEXT," +
                "gong TEXT," +
                "none TEXT," +
                "absent TEXT," +
                "t_count TEXT," +
                "early TEXT," +
                "sugang_gubun TEXT," +
                "app TEXT," +
                "sinho TEXT," +
                "sinhostr TEXT" +
                ");");
        db.close();

    }

    //학생 리스트 출석내역 가져오기
    public void getstudentlist(){
        // getstudentlist resets Student_ProList again, so the table holds only the rows from the
        // latest fetch. It then gathers the course codes for hncode and posts them, and the
        // response handler refills the table and the chart.
        SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
                null);

        //Student_ProList 테이블 drop
        db.execSQL("drop table if exists Student_ProList");
        db.execSQL("create table if not exists Student_ProList(" +
                "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sugang_student_name TEXT," +
                "sugang_department_name TEXT," +
                "sugang_student_id TEXT," +
                "attend TEXT," +
                "hak TEXT," +
                "sugang_department_code TEXT," +
                "late TEXT," +
                "gong TEXT," +
                "none TEXT," +
                "absent TEXT," +
                "t_count TEXT," +
                "early TEXT," +
                "sugang_gubun TEXT," +
                "app TEXT," +
                "sinho TEXT," +
                "sinhostr TEXT" +
                ");");

        JSONArray courseList = new JSONArray();

        //hncode 에 해당하는 과목코드를 for문을 이용하여 jsonarray로 만들기
        Cursor cursor = db.rawQuery("select scode from roll_book_subject where sgubun='rollbook' and sdcode=?", new String[]{String.valueOf(hncode)});
        // The cursor is moved to the first row before the count check. The loop reads scode and
        // then advances, so each matching row adds one code to courseList. If no row matches,
        // courseList stays empty and is still sent.
        cursor.moveToFirst();
        cursor.moveToFirst();
        if(cursor.getCount() > 0) {
            for(int i = 0; i < cursor.getCount(); i++) {
                courseList.put(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        // The request goes to the value returned by Xidstory_main.MainURL with the
        // e_d_new/simple_chulseokbu_kind path added after it.
        Context context =  getApplicationContext();
        String enkey="";
        String url = Xidstory_main.MainURL(context,"")+"e_d_new/simple_chulseokbu_kind";

        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params=new RequestParams();

        //서버로보낼 json
        JSONObject json = new JSONObject();
        try {
            // The server expects the course codes under the key dridList, for example
            // {"dridList":["A1","B2"]} for two matching rows.
            json.put("dridList", courseList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("보낸값", json.toString());

        try {
            // The JSON text is passed through shinc.sencrypt and sent as the single form field
            // key. If that call throws, enkey stays empty and an empty key is posted.
            enkey = shinc.sencrypt(json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the post starts, so onCreateDialog has already set
        // dlgProgress by the time either callback calls dismiss on it.
        showDialog(DEFAULT_PROGRESS_BAR);
        params.put("key", enkey);

        // The request uses the cookie store held by Xidstory_main, so it carries whatever cookies
        // are stored there, and it waits up to 25 seconds before failing.
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.post(url,params,new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] headers, byte[] arg2,
                                  Throwable arg3) {
                // On a network or HTTP failure, the user gets a generic message and the spinner is
                // closed. removeDialog drops the cached dialog so the next showDialog builds a
                // fresh one.
                toastshow(getText(R.string.all_message2).toString());
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
            }

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                String html="";
                // The body is passed to shinc.sdecrypt only when it is present; a null body or a
                // failed call leaves html empty.
                if(arg2!=null){
                    try {
                        html=shinc.sdecrypt(new String(arg2));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // An empty html shows a message, and parsing still goes on: new JSONObject("")
                // throws, so control reaches the catch block below.
                if(html.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("aa",html);
                SQLiteDatabase db = null;
                try {
                    JSONObject jsonobj=new JSONObject(html);
                    // Rows are written and the chart redrawn only when xidedu.xmsg is exactly
                    // "Ok". Any other value skips all updates, but the spinner is still closed
                    // after the try.
                    if(jsonobj.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")){
                        JSONArray jsonattend=jsonobj.getJSONArray("result");
                        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        Log.e("cccount",Integer.toString(jsonattend.length()));
                        // These count students per tag: tbstudent for green, hjstudent for yellow
                        // and gbstudent for red. They feed the bar heights and the percentages.
                        int gbstudent=0,hjstudent=0,tbstudent=0;
                        if(jsonattend.length()!=0){
                            for(int i=0;i<jsonattend.length();i++){
                                String chtstr="",chkcode="0";
                                // T_COUNT and ABSENT arrive as strings and are parsed as floats. A
                                // value that is not numeric throws NumberFormatException, which
                                // the JSONException catch below does not handle.
                                float tcount=Float.parseFloat(jsonattend.getJSONObject(i).getString("T_COUNT"));
                                float abcount=Float.parseFloat(jsonattend.getJSONObject(i).getString("ABSENT"));
                                chkcode="0";
                                // 결석 비율 25% 초과: 특별지도, 20% 이상: 지도강화
                                boolean te50=false,ab20=false;
                                // Worked example with T_COUNT 20: ABSENT 6 gives 0.30, which is
                                // over 0.25, so te50 is set and chkcode is "9". ABSENT 5 gives
                                // exactly 0.25, which is not over 0.25 but is at least 0.2, so
                                // ab20 is set and chkcode is "2". ABSENT 3 gives 0.15, so chkcode
                                // is "0". ABSENT 0 skips the ratio and keeps "0".
                                if(abcount!=0){
                                    if((float)(abcount/tcount)>0.25f){
                                        te50=true;
                                        chkcode="9";
                                    }else if((float)(abcount/tcount)>=0.2f){
                                        ab20=true;
                                        chkcode="2";
                                    }else
                                        chkcode="0";
                                }
                                // At most one of ab20 and te50 can be true. Neither gives green
                                // and one basic count; ab20 alone gives yellow. The first branch
                                // sets green whenever te50 is set, so the red check after it has
                                // to come last to override that.
                                if(ab20==false&&te50==false){
                                    tbstudent++;
                                }
                                if(ab20==true&&te50==false){
                                    chtstr="yellow";
                                    hjstudent++;
                                }else
                                    chtstr="green";
                                if(ab20==false&&te50==true){
                                    chtstr="red";
                                    gbstudent++;
                                }
                                // The text stored in sinhostr has two tab-separated lines, one per
                                // flag. Each line ends with a ◎ marker only when its flag (ab20
                                // first, te50 second) is set.
                                String content="";
                                content+="출석 저조 과목 보유 여부\t";
                                if(ab20==false)
                                    content+="\n";
                                else
                                    content+="◎\n";
                                content+="출석 미달 과목 보유 여부\t";
                                if(te50==false)
                                    content+="\n";
                                else
                                    content+="◎\n";

                                // Sixteen placeholders match sixteen columns in order. The server
                                // fields fill the first twelve, then come the computed chkcode
                                // into sugang_gubun, the fixed "Android" into app, the colour into
                                // sinho and the flag text into sinhostr.
                                db.execSQL("insert into Student_ProList(" +
                                        "sugang_student_name," +
                                        "sugang_department_name," +
                                        "sugang_student_id," +
                                        "attend," +
                                        "hak," +
                                        "sugang_department_code," +
                                        "late," +
                                        "gong," +
                                        "none," +
                                        "absent," +
                                        "t_count," +
                                        "early," +
                                        "sugang_gubun," +
                                        "app," +
                                        "sinho," +
                                        "sinhostr"+
                                        ") " +
                                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                        new Object[]{
                                        jsonattend.getJSONObject(i).getString("SUGANG_STUDENT_NAME"),
                                        jsonattend.getJSONObject(i).getString("SUGANG_DEPARTMENT_NAME"),
                                        jsonattend.getJSONObject(i).getString("SUGANG_STUDENT_ID"),
                                        jsonattend.getJSONObject(i).getString("ATTEND"),
                                        jsonattend.getJSONObject(i).getString("HAK"),
                                        jsonattend.getJSONObject(i).getString("SUGANG_DEPARTMENT_CODE"),
                                        jsonattend.getJSONObject(i).getString("LATE"),
                                        jsonattend.getJSONObject(i).getString("GONG"),
                                        jsonattend.getJSONObject(i).getString("NONE"),
                                        jsonattend.getJSONObject(i).getString("ABSENT"),
                                        jsonattend.getJSONObject(i).getString("T_COUNT"),
                                        jsonattend.getJSONObject(i).getString("EARLY"),
                                        chkcode,
                                        "Android",
                                        chtstr,
                                        content});
                            }
                        }
                        BarData mBarData = new BarData();
                        ArrayList<BarEntry> entries = new ArrayList<>();
                        ArrayList<BarEntry> entries1 = new ArrayList<>();
                        ArrayList<BarEntry> entries2 = new ArrayList<>();
                        entries.add(new BarEntry(1, tbstudent));
                        entries1.add(new BarEntry(2, hjstudent));
                        entries2.add(new BarEntry(3, gbstudent));
                        // Percentages use integer division and are truncated. For example, 7, 2
                        // and 1 students give 70, 20 and 10, while 1, 1 and 1 give 33 each,
                        // summing to 99. An empty result makes totalstudent 0, and every rate is
                        // then 0 rather than a division by zero.
                        int totalstudent=tbstudent+hjstudent+gbstudent;
                        int tbstudentrate=totalstudent==0?0:(tbstudent*100)/totalstudent;
                        int hjstudentrate=totalstudent==0?0:(hjstudent*100)/totalstudent;
                        int gbstudentrate=totalstudent==0?0:(gbstudent*100)/totalstudent;
                        BarDataSet bardataset = new BarDataSet(entries, "기본 "+Integer.toString(tbstudentrate)+"% ("+Integer.toString(tbstudent)+"명)");
                        BarDataSet bardataset1 = new BarDataSet(entries1, "지도강화 "+Integer.toString(hjstudentrate)+"% ("+Integer.toString(hjstudent)+"명)");
                        BarDataSet bardataset2 = new BarDataSet(entries2, "특별지도 "+Integer.toString(gbstudentrate)+"% ("+Integer.toString(gbstudent)+"명)");
                        bardataset.setColor(Color.parseColor("#1EC600"));
                        bardataset1.setColor(Color.parseColor("#FFDA3E"));
                        bardataset2.setColor(Color.parseColor("#DB0000"));
                        // Each bar's value is shown as a whole number followed by 명. For example,
                        // a height of 7.0 is drawn as 7명.
                        bardataset.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value) {
                                Log.e("value",Float.toString(value));
                                return String.valueOf((int)value)+"명";
                            }
                        });
                        bardataset1.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value) {
                                Log.e("value",Float.toString(value));
                                return String.valueOf((int)value)+"명";
                            }
                        });
                        bardataset2.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value) {
                                Log.e("value",Float.toString(value));
                                return String.valueOf((int)value)+"명";
                            }
                        });
                        bardataset.setValueTextSize(15f);
                        bardataset1.setValueTextSize(15f);
                        bardataset2.setValueTextSize(15f);
                        mBarData.addDataSet(bardataset);
                        mBarData.addDataSet(bardataset1);
                        mBarData.addDataSet(bardataset2);

                        // The chart gets new data and is invalidated to redraw. Touch stays off,
                        // so users cannot zoom or highlight bars.
                        barChart.setData(mBarData);
                        barChart.getXAxis().setDrawAxisLine(false);
                        // This turns axis labels off, but xAxis below is the same axis object and
                        // turns them back on. The later call decides what is drawn.
                        barChart.getXAxis().setDrawLabels(false);
                        barChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        barChart.getDescription().setEnabled(false);
                        barChart.invalidate();
                        barChart.setTouchEnabled(false);

                        // The bars rise from zero over 1000 milliseconds each time fresh data is
                        // applied.
                        barChart.animateY(1000);
                        final XAxis xAxis = barChart.getXAxis();
                        xAxis.setDrawLabels(true);
                        xAxis.setDrawAxisLine(true);
                        xAxis.setTextSize(12f);
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis.setDrawGridLines(false);
                        // The labels are rebuilt with the real counts and rates; as at startup,
                        // index 0 is empty so indices 1 to 3 line up with the bars.
                        String[] xaxislabel = {"","기본 "+Integer.toString(tbstudentrate)+"% ("+Integer.toString(tbstudent)+"명)","지도강화 "+Integer.toString(hjstudentrate)+"% ("+Integer.toString(hjstudent)+"명)","특별지도 "+Integer.toString(gbstudentrate)+"% ("+Integer.toString(gbstudent)+"명)"};
                        xAxis.setValueFormatter(new IndexAxisValueFormatter(xaxislabel));
                        barChart.getLegend().setEnabled(false);
                        // The list button is enabled once results are stored. The database is
                        // closed here only on this "Ok" path; the catch block closes it if parsing
                        // fails after it was opened.
                        buttond.setEnabled(true);
                        db.close();
                    }
                } catch (JSONException je) {
                    // A JSON failure, including the empty-html case, is only logged. Any rows
                    // already inserted before the failure stay in Student_ProList.
                    Log.e("shin",je.getMessage());
                    if(db!=null&&db.isOpen())
                        db.close();
                }
                // The spinner closes after both the "Ok" path and the JSON failure path, so it
                // does not stay on screen after a bad response.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
            }

        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, not requestCode, so any screen started for a result that
        // returns RESULT_OK with data is handled as a course pick. A null Intent is ignored.
        switch(resultCode){
            case Activity.RESULT_OK:
                if(data==null)
                    break;
                //받아온 데이터 구분
                hncode = data.getExtras().getString("code");
                // The search screen is expected to return both code and name extras. The name
                // becomes the button caption with leading spaces and a dark text colour, and the
                // code is already stored in hncode.
                String name= data.getExtras().getString("name");
                buttonb.setText("  "+name);
                buttonb.setTextColor(Color.parseColor("#212121"));
                buttond.setEnabled(true);
                // Choosing a course enables the list button and starts a fresh fetch for that
                // course at once.
                getstudentlist();
                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only when no cached dialog exists for the id. It stores the new
        // dialog in dlgProgress, which the HTTP callbacks later dismiss.
        switch(id){
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The spinner can be cancelled with back. The request keeps running, and its
                // callback still calls dismiss on the stored dialog.
                dlgProgress.setCancelable(true);
                return dlgProgress;
            default:
                return super.onCreateDialog(id);
        }
    }


    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning false means the touch is not consumed, so the view's normal touch handling
        // still runs.
        return false;
    }
}
