/*
 * Runs the attendance-taking screen for one class, where student QR codes are checked against the
 * current class time and the resulting status is posted to the server. onCreate reads the class
 * from the intent extras and picks, from the local SQLite tables, the session with the earliest
 * start. It shows the class name and time span, starts advertising through XidNAdvertise, and
 * polls chkhk every 6 seconds to refresh the attendance tally. The three tab buttons switch
 * between an animation mode ("close") and the front or back camera scanner, and gubun keeps
 * capture.onPause/onResume paired across those switches. Each scan goes readBarcode → checksave →
 * getchchk → sendchk, using shared static state (rno, starttime, endtime, detail, twochk,
 * grnoList).
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chsangpronew2 extends Activity {
    ImageButton backbutton;
    Button scanbutton;
    TextView sutext,sutext1,sutext2;
    Button pbutton;
    Button tebtn1,tebtn2,tebtn3;
    Handler anihandler;
    Handler handler;
    Handler handlern;
    static ImageView aniimage;
    /**
     * Camera id requested from the scanner: tebtn2 sets 1, tebtn3 sets 0, and scanbutton flips
     * between the two.
     */
    static int camerano=1;
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    SQLiteDatabase db;
    /**
     * Session numbers from the "rnolist" extra; onCreate picks rno from them, and sendchk sends
     * every one of them with each status.
     */
    static ArrayList<String> grnoList= new ArrayList<String>();
    kisa shinc;

    /**
     * Raw text of the most recent scan, stored before it is checked.
     */
    public String sbcode="";
    static String classid,classname,detail,policy;
    static String timet="";
    /**
     * Screen mode: "close" while the animation shows and capture is paused, "front" or "back"
     * while the scanner is visible; the tab handlers and onResume read it so capture is only
     * resumed after a matching pause.
     */
    static String gubun="";
    /**
     * 1 when field 10 of the comma-separated detail is "1"; it switches getchchk to the two-step
     * path that first writes status "5" or "35" and later promotes them.
     */
    static int twochk=0;
    /**
     * HHmm strings; they stay "0000" until onCreate finds the earliest start and latest end among
     * the sessions in grnoList.
     */
    static String starttime="0000";
    static String endtime="0000";
    static String spid="";
    /**
     * Session number whose start time is earliest; it is used for the advertised numbers, the
     * chkhk poll and each getchchk request.
     */
    static String rno="";
    static String[] sclasslist=null;
    static String chkswin="";
    /**
     * Frame index 0..3 of the animation loop in anihandler.
     */
    static int anicount=0;
    XidNAdvertise xidad;
    private BluetoothAdapter mBtAdapter;
    /**
     * Student id of the last accepted scan; checksave ignores the same id again until handlern
     * clears it 2 seconds later, which stops the continuous decoder from re-sending one QR many
     * times.
     */
    public String bstuid="";
    /**
     * One shared Toast is reused, so a new message replaces the text on screen instead of queueing
     * behind the previous toast.
     */
    static Toast t=null;
    public void toastshow(String ss){
        if(t==null){
            t=Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT);
        }else{
            t.setText(ss);
        }
        t.show();
    }
    /**
     * Status images decoded once in onCreate; checksave shows check_round_no while a scan is being
     * processed.
     */
    Bitmap check_round_no = null;
    Bitmap check_round_suc = null;
    Bitmap check_round_error = null;
    Bitmap beaconimg = null;


    /**
     * Order matters here: the handlers and views are set up before the Bluetooth checks, because
     * those checks can end onCreate early. The intent-driven setup and the default "close" mode
     * come last.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chsangpronew2);

        // On API 29 and above, the system bar insets are applied as padding on the root view so
        // content is not drawn under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View mainView = findViewById(R.id.main);

            ViewCompat.setOnApplyWindowInsetsListener(mainView, (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();

                view.setPadding(
                        systemBars.left,
                        systemBars.top,
                        systemBars.right,
                        systemBars.bottom
                );

                return insets;
            });
        }

        check_round_no=BitmapFactory.decodeResource(getResources(), R.drawable.check_round_no);
        check_round_suc=BitmapFactory.decodeResource(getResources(), R.drawable.check_round_suc);
        check_round_error=BitmapFactory.decodeResource(getResources(), R.drawable.check_round_error);



        // Self-reposting animation: each message draws frame anicount, advances it and posts again
        // after 400 ms, until removeMessages(0) stops it. The frames run 1,2,3,2, so the loop
        // ping-pongs; e.g. at anicount 3 it shows beaconimg2, moves to 4 and wraps to 0.
        anihandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bitmap pp = null;
                switch (anicount) {
                    case 0: pp = BitmapFactory.decodeResource(getResources(),R.drawable.beaconimg1); break;
                    case 1: pp = BitmapFactory.decodeResource(getResources(),R.drawable.beaconimg2); break;
                    case 2: pp = BitmapFactory.decodeResource(getResources(),R.drawable.beaconimg3); break;
                    case 3: pp = BitmapFactory.decodeResource(getResources(),R.drawable.beaconimg2); break;
                }
                anicount++;
                if(anicount>3){anicount=0;}
                aniimage.setImageBitmap(pp);
                anihandler.sendEmptyMessageDelayed(0, 400);
            }
        };

        backbutton=(ImageButton)findViewById(R.id.backbutton);
        tebtn1=(Button)findViewById(R.id.tebtn1);
        tebtn2=(Button)findViewById(R.id.tebtn2);
        tebtn3=(Button)findViewById(R.id.tebtn3);
        // Switches to "close" mode. capture.onPause is called only when leaving a scanner mode, so
        // it is not paused twice. Pending frames are removed before the 50 ms restart so only one
        // animation loop runs.
        tebtn1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                tebtn1.setTextColor(Color.parseColor("#bcbcbc"));
                tebtn2.setTextColor(Color.parseColor("#219bca"));
                tebtn3.setTextColor(Color.parseColor("#219bca"));
                if(!gubun.equals("close")) {
                    capture.onPause();
                }
                gubun="close";
                beaconimg= BitmapFactory.decodeResource(getResources(), R.drawable.beaconimg);
                aniimage.setVisibility(View.VISIBLE);
                aniimage.setImageBitmap(beaconimg);
                barcodeScannerView.setVisibility(View.GONE);
                anihandler.removeMessages(0);
                anihandler.sendEmptyMessageDelayed(0, 50);
            }
        });
        // Switches to the camera with id 1. capture is resumed only when coming from "close",
        // where it was paused. The id is changed between pause and resume so the camera reopens
        // with the new setting, and the animation loop is stopped.
        tebtn2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                tebtn1.setTextColor(Color.parseColor("#219bca"));
                tebtn2.setTextColor(Color.parseColor("#bcbcbc"));
                tebtn3.setTextColor(Color.parseColor("#219bca"));
                if(gubun.equals("close")) {
                    capture.onResume();
                }
                barcodeScannerView.setVisibility(View.VISIBLE);
                gubun="front";
                camerano=1;
                barcodeScannerView.pause();
                barcodeScannerView.getBarcodeView().getCameraSettings().setRequestedCameraId(camerano);
                barcodeScannerView.resume();
                anihandler.removeMessages(0);
            }
        });
        // Same steps as tebtn2, but with camera id 0 and mode "back".
        tebtn3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                tebtn1.setTextColor(Color.parseColor("#219bca"));
                tebtn2.setTextColor(Color.parseColor("#219bca"));
                tebtn3.setTextColor(Color.parseColor("#bcbcbc"));
                if(gubun.equals("close")) {
                    capture.onResume();
                }
                barcodeScannerView.setVisibility(View.VISIBLE);
                gubun="back";
                camerano=0;
                barcodeScannerView.pause();
                barcodeScannerView.getBarcodeView().getCameraSettings().setRequestedCameraId(camerano);
                barcodeScannerView.resume();
                anihandler.removeMessages(0);
            }
        });
        sutext=(TextView)findViewById(R.id.sutext);
        sutext1=(TextView)findViewById(R.id.sutext1);
        sutext2=(TextView)findViewById(R.id.sutext2);
        pbutton=(Button)findViewById(R.id.pbutton);
        // Fires 2 seconds after checksave accepts a scan. It hides the status image, shows the
        // scanner again and clears bstuid, so the same student can be scanned once more.
        handlern = new Handler(Looper.getMainLooper()) {  //타이머가 timeout 되면 호출됨.

            @Override
            public void handleMessage(Message msg) {
                handlern.removeMessages(0);
                aniimage.setVisibility(View.GONE);
                barcodeScannerView.setVisibility(View.VISIBLE);
                bstuid="";
            };
        };
        aniimage=(ImageView)findViewById(R.id.aniimage);
        scanbutton=(Button)findViewById(R.id.scanbutton);
        // Flips the requested camera between ids 1 and 0 and reopens the scanner with it, without
        // changing gubun or the tab colours.
        scanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(camerano==1){
                    camerano=0;
                }else{
                    camerano=1;
                }
                barcodeScannerView.pause();
                barcodeScannerView.getBarcodeView().getCameraSettings().setRequestedCameraId(camerano);
                barcodeScannerView.resume();
            }
        });
        shinc=new kisa();

        // QR READER
        CameraSettings ssss=new CameraSettings();
        // The scanner starts on camera id 1, matching camerano's initial value.
        ssss.setRequestedCameraId(1);
        barcodeScannerView = findViewById(R.id.dbvBarcode);
        barcodeScannerView.setStatusText("QR을 사각형안에 비춰주세요");
        barcodeScannerView.getBarcodeView().setCameraSettings(ssss);
        // The CaptureManager takes its scan options from the launching intent and saved state;
        // capture.decode starts the scan it manages.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        // Continuous decoding delivers every decoded frame, so the same QR can arrive many times a
        // second; checksave's bstuid check and the 2 second hold deal with that.
        barcodeScannerView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                readBarcode(result.toString());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Stops advertising before finishing; backbutton just finishes and leaves that to
        // onDestroy.
        pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (xidad != null) xidad.stopAdvertise();
                finish();
            }
        });
        // Attendance-tally poll: it calls chkhk(rno), clears any pending message and reposts
        // itself, so exactly one poll stays queued every 6 seconds until onDestroy removes it.
        handler = new Handler(Looper.getMainLooper()) {  //타이머가 timeout 되면 호출됨.
            @Override
            public void handleMessage(Message msg) {
                chkhk(rno);
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 6000);
            };
        };
        // With no Bluetooth adapter, the screen shows a message and closes.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBtAdapter == null) {
            toastshow(getText(R.string.all_message16).toString());
            finish();
            return;
        }
        // If Bluetooth is off, it is switched on. On API 31 and above without BLUETOOTH_CONNECT
        // granted, onCreate returns here, so the extras are not read, nothing is advertised, no
        // poll starts and the default mode setup at the end is skipped.
        if (!mBtAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(
                    getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mBtAdapter.enable();
        }
        xidad=new XidNAdvertise();
        Bundle extras = getIntent().getExtras();  //인테트 값 읽어와서 해당 리스트 정보 보내주기
        // Without extras, only the default "close" mode setup below runs.
        if (extras != null) {
            classid=extras.getString("classid");
            classname=extras.getString("classname");
            timet=extras.getString("timet");
            sclasslist = new String[1];
            sclasslist[0]=classid;
            sclasslist=extras.getStringArray("sclass");
            policy=extras.getString("policy");
            detail=extras.getString("detail");
            grnoList=extras.getStringArrayList("rnolist");
            // The first sclass entry is split on "-"; its last part is kept in chkswin, e.g.
            // "A-B-C" gives chkswin "C".
            String[]  str = sclasslist[0].split("-");
            String temcode=str[0];
            String str1=str[str.length-1];
            for(int i=1;i<str.length-1;i++){
                temcode+="-"+str[i];
            }
            chkswin=str1;
            // detail is comma-separated and must have at least 11 fields: field 10 sets twochk,
            // and fields 3 and 4 give the advertised numbers below.
            String[]  strtime = detail.split(",");
            if(strtime[10].equals("1")){
                twochk=1;
            }else{
                twochk=0;
            }
            // The table is created if missing so the spid query below does not fail on a fresh
            // install.
            db=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,null);
            db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sno TEXT," +
                    "scode TEXT," +
                    "sname TEXT," +
                    "spid TEXT," +
                    "spname TEXT," +
                    "sclassroom TEXT," +
                    "sweek TEXT," +
                    "sstarttime TEXT," +
                    "sendtime TEXT," +
                    "sstartdate TEXT," +
                    "senddate TEXT," +
                    "sclass TEXT," +
                    "sgubun TEXT," +
                    "sdcode TEXT," +
                    "sedit TEXT" +
                    ");");

            // spid keeps its previous value when no roll_book_subject row matches classid.
            Cursor curp = db.rawQuery("select spid from roll_book_subject where scode= ?", new String[]{String.valueOf(classid)});
            curp.moveToFirst();
            int getCount = curp.getCount();
            if(getCount>0){
                spid=curp.getString(0);
            }
            curp.close();

            // "10000" is above any HHmm and "0" below any, so the first session found replaces
            // both. E.g. sessions 0900–1000 and 1030–1130 give starttime 0900, endtime 1130 and
            // rno of the first. The strict comparison keeps the earlier list entry on a tie, and
            // sessions missing from classtime2 are skipped.
            String stimes="10000";
            String etimes="0";
            for(int i=0;i<grnoList.size();i++) {

                Cursor rnocur = db.rawQuery("select rstime,retime from classtime2 where sugang_week_info_num= ?", new String[]{String.valueOf(grnoList.get(i))});
                rnocur.moveToFirst();
                getCount = rnocur.getCount();
                if(getCount==0){
                    rnocur.close();
                    continue;
                }
                if (Integer.parseInt(stimes) > Integer.parseInt(rnocur.getString(0))) {
                    stimes = rnocur.getString(0);
                    rno=grnoList.get(i);
                }
                if (Integer.parseInt(etimes) < Integer.parseInt(rnocur.getString(1))) {
                    etimes = rnocur.getString(1);
                }
                rnocur.close();
            }

            db.close();


            starttime = stimes;
            endtime = etimes;

            sutext1.setText(classname);
            // Formats HHmm pairs for display, e.g. "0900" and "1130" become "09:00~11:30".
            String se1=starttime.substring(0,2)+":"+starttime.substring(2,4)+"~"+endtime.substring(0,2)+":"+endtime.substring(2,4);
            sutext2.setText(se1);


            // Any earlier advertising is stopped before starting again with this class's numbers.
            xidad.stopAdvertise();
            int temint1;
            int temint2;
            // When fields 3 and 4 of detail are both "0", the two numbers come from rno: it is
            // left-padded with zeros to 8 digits and cut into two 4-digit halves, e.g. rno
            // "123456" → "00123456" → 12 and 3456. For an rno longer than 8 digits, only its first
            // 8 are used.
            if (strtime[3].equals("0") && strtime[4].equals("0")) {
                String temtemp = "";
                int temlen = rno.length();
                for (int i = temlen; i < 8; i++) {
                    temtemp += "0";
                }
                temtemp += rno;
                temint1 = Integer.parseInt(temtemp.substring(0, 4));
                temint2 = Integer.parseInt(temtemp.substring(4, 8));
            } else {
                temint1 = Integer.parseInt(strtime[3]);
                temint2 = Integer.parseInt(strtime[4]);
            }
            xidad.startAdvertise(getApplicationContext(),"E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", temint1, temint2);
            // One poll right away, then every 6 seconds through handler.
            chkhk(rno);
            handler.sendEmptyMessageDelayed(0, 6000);
        }
        // Default state: the "close" tab is marked, the scanner is hidden and the animation
        // starts, so scanning waits for a camera tab to be chosen.
        tebtn1.setTextColor(Color.parseColor("#bcbcbc"));
        tebtn2.setTextColor(Color.parseColor("#219bca"));
        tebtn3.setTextColor(Color.parseColor("#219bca"));
        gubun="close";
        barcodeScannerView.setVisibility(View.GONE);
        beaconimg= BitmapFactory.decodeResource(getResources(), R.drawable.beaconimg);
        aniimage.setImageBitmap(beaconimg);
        aniimage.setVisibility(View.VISIBLE);
        anihandler.sendEmptyMessageDelayed(0, 50);
    }
    /**
     * Entry point for every decoded QR; the text is kept in sbcode and checked by checksave.
     */
    public void readBarcode(String barcode) {
        this.sbcode=barcode;
        checksave(barcode);
    }
    /**
     * Accepts a QR only when its decoded text has exactly four "@"-separated parts: part 0 is a
     * yyyyMMddHHmmss time and part 1 the student id. A failed decode leaves chkdt empty, and the
     * split then yields one part, so it is rejected the same way.
     */
    public void checksave(String shin1){
        String chkdt="";
        try {
            chkdt=shinc.sdecrypt(shin1);  //qrcode 앞에 현재시간이 나오게됨
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String[] str = chkdt.split("@");
        if(str.length!=4){
            toastshow("출석체크용 QR이 아닙니다.");
            return;
        }
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        String current_time_s=format.format(mReDate);
        // The QR timestamp and the current time are both read as yyyyMMddHHmmss times, so the gap
        // is in seconds, also across an hour or day boundary. A QR up to one minute old or ahead
        // passes. A timestamp that is no such time is not an attendance QR.
        double cdble;
        try {
            cdble=(format.parse(str[0]).getTime()-format.parse(current_time_s).getTime())/1000.0;
        } catch (ParseException e) {
            toastshow("출석체크용 QR이 아닙니다.");
            return;
        }
        // abs makes the window symmetric, e.g. 45 seconds old or 45 seconds ahead both pass, but
        // 61 seconds does not.
        double temdouble=Math.abs(cdble);
        if(temdouble>60.00){
            toastshow("유효기간이 지난 QR입니다.");
            return;
        }
        //그렇지 않다면 서버전송
        String cusean=str[1];
        // A repeat of the student just accepted is dropped silently while the 2 second hold is
        // active.
        if(bstuid.equals(cusean)){
            return;
        }
        bstuid=cusean;
        // Shows the pending image in place of the scanner; handlern restores the scanner after 2
        // seconds, whatever the server answers.
        barcodeScannerView.setVisibility(View.GONE);
        aniimage.setImageBitmap(check_round_no);
        aniimage.setVisibility(View.VISIBLE);
        handlern.sendEmptyMessageDelayed(0, 2000);
        getchchk(cusean,rno);
    }
    /**
     * Asks the server for the student's current status in session instidx, then chooses a new
     * status from that status, the current time window and twochk, and posts it through sendchk.
     * The request is one "key" parameter holding the JSON passed through shinc.sencrypt.
     */
    public void getchchk(String studentid,String instidx) {
        Context context = getApplicationContext();
        String url = Xidstory_main.MainURL(context,"");
        url += "nos/absentstudentcheck";
        RequestParams params = new RequestParams();
        JSONObject myjob = new JSONObject();
        try {
            myjob.put("duser_id",studentid);
            myjob.put("drno",instidx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String thesan="";
        try {
            thesan=shinc.sencrypt(myjob.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", thesan);

        AsyncHttpClient client = new AsyncHttpClient();
        // The cookie store from Xidstory_main carries the logged-in session, so the server sees
        // the same login as the rest of the app.
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        //세션정보가 있는경우 아래 scookie 값을 가져와서 넣어줌.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String stemp="";
                if(responseBody != null) {
                    try {
                        stemp=shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty reply shows a message; parsing "" then throws, and the JSONException
                // below is logged, so nothing is sent.
                if(stemp.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {
                    JSONObject jobj = new JSONObject(stemp);
                    JSONObject xidedu = jobj.getJSONObject("xidedu");
                    String xmsg = xidedu.getString("xmsg").toString();

                    if(xmsg.equals("Ok")){
                        JSONObject jobj1 = jobj.getJSONObject("rollbooksang");
                        String curstatus = jobj1.getString("sugang_attend_kind");
                        String saveid = jobj1.getString("sugang_student_id");

                        // cucut is the time-window code from Xidstory_main.Sugang_Time_Chk for
                        // this class's start, end and detail. The branches below handle 0, 10,
                        // 1/11, 2/12, 3/13 and 4/14; any other value sends nothing.
                        int cucut=Xidstory_main.Sugang_Time_Chk("",starttime,endtime,detail);

                        boolean c1 = curstatus.equals("NONE") || curstatus.equals("0") || curstatus.equals("1") || curstatus.equals("11") || curstatus.equals("21");
                        boolean c2 = curstatus.equals("2") || curstatus.equals("12") || curstatus.equals("22") || curstatus.equals("92");
                        boolean c3 = curstatus.equals("3") || curstatus.equals("13") || curstatus.equals("23");
                        boolean c4 = curstatus.equals("4") || curstatus.equals("14") || curstatus.equals("24");
                        boolean c5 = curstatus.equals("5") || curstatus.equals("35");

                        // 2 when the status is in the c2, c3 or c4 groups, 1 for "5" or "35", and
                        // 0 for NONE, 0, 1, 11, 21 or any unlisted value.
                        int chk_book_result=0;

                        if(c2||c3||c4){
                            chk_book_result=2;
                        }else if(c5){
                            chk_book_result=1;
                        }

                        if(cucut==0){
                            return;
                        } else if(cucut==10){
                            if (chk_book_result==1) {
                                if(curstatus.equals("5")) {
                                    sendchk(saveid,"2");
                                }else if(curstatus.equals("35")){
                                    sendchk(saveid,"3");
                                }
                            }
                        }else if(cucut==1||cucut==11){
                            // Without two-step mode, "2" is sent whatever the current status. With
                            // it, a student with result 0 gets "5", "5"/"35" are promoted only in
                            // window 11, and result 2 is left unchanged. E.g. twochk 1, cucut 11,
                            // status "5" → sendchk("2").
                            if(twochk==0){
                                sendchk(saveid,"2");
                            }else{
                                if(chk_book_result==0){
                                    sendchk(saveid,"5");
                                }else if(chk_book_result==1){
                                    if(cucut==11){
                                        if(curstatus.equals("5")){
                                            sendchk(saveid,"2");
                                        }else if(curstatus.equals("35")){
                                            sendchk(saveid,"3");
                                        }
                                    }
                                }
                            }
                        }else if(cucut==2||cucut==12){
                            // Same pattern as windows 1/11, with "3" as the direct status and "35"
                            // as the first step.
                            if(twochk==0){
                                sendchk(saveid,"3");
                            }else{
                                if(chk_book_result==0){
                                    sendchk(saveid,"35");
                                }else if(chk_book_result==1){
                                    if(cucut==12){
                                        if(curstatus.equals("5")){
                                            sendchk(saveid,"2");
                                        }else if(curstatus.equals("35")){
                                            sendchk(saveid,"3");
                                        }
                                    }
                                }
                            }
                        }else if(cucut==3||cucut==13){
                            // Here both modes send "1" for result 0; only the promotion of
                            // "5"/"35" in window 13 differs.
                            if(twochk==0){
                                sendchk(saveid,"1");
                            }else{
                                if(chk_book_result==0){
                                    sendchk(saveid,"1");
                                }else if(chk_book_result==1){
                                    if(cucut==13){
                                        if(curstatus.equals("5")){
                                            sendchk(saveid,"2");
                                        }else if(curstatus.equals("35")){
                                            sendchk(saveid,"3");
                                        }
                                    }
                                }
                            }
                        }else if(cucut==4||cucut==14){
                            // Without two-step mode "2" is sent, but with it a student with result
                            // 0 gets "1"; "5"/"35" are promoted only in window 14.
                            if(twochk==0){
                                sendchk(saveid,"2");
                            }else {
                                if (chk_book_result == 0) {
                                    sendchk(saveid, "1");
                                } else if (chk_book_result == 1) {
                                    if (cucut == 14) {
                                        if (curstatus.equals("5")) {
                                            sendchk(saveid, "2");
                                        } else if (curstatus.equals("35")) {
                                            sendchk(saveid, "3");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("attend", e.getMessage());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }
    /**
     * Posts the new status dstatus for student rid to every session in grnoList, with dsayu fixed
     * at "0". grnoList must hold at least one entry, since get(0) is read first.
     */
    public void sendchk(String rid,String dstatus) {
        JSONArray jar=new JSONArray();
        jar.put(grnoList.get(0));
        for(int i=1;i<grnoList.size();i++){
            jar.put(grnoList.get(i));
        }
        Context context = getApplicationContext();
        String url = Xidstory_main.MainURL(context,"");
        url += "sendmchk2";
        RequestParams params = new RequestParams();
        JSONObject myjob = new JSONObject();
        try {
            myjob.put("drnoList",jar);
            myjob.put("drid",rid);
            myjob.put("dstatus",dstatus);
            myjob.put("dsayu","0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String thesan="";
        try {
            thesan=shinc.sencrypt(myjob.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", thesan);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String stemp="";
                if(responseBody != null) {
                    try {
                        stemp=shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if(stemp.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {
                    JSONObject jobj = new JSONObject(stemp);
                    JSONObject xidedu = jobj.getJSONObject("xidedu");
                    String xmsg = xidedu.getString("xmsg").toString();
                    // On "NoLogin" the login screen opens in "prelogin" mode, at most once per 10
                    // seconds through the shared Xidstory_main.logouttime. With 6 second polls, a
                    // NoLogin at 0 s opens it, the one at 6 s is skipped, and the one at 12 s
                    // opens it again.
                    if(xmsg.equals("NoLogin")){
                        //세션 정보가 사라진경우 아래내용임.

                        if((System.currentTimeMillis()-Xidstory_main.logouttime)>10000) {
                            Xidstory_main.logouttime=System.currentTimeMillis();
                            Intent iint=new Intent(getApplicationContext(), loginActivity.class);
                            iint.putExtra("mode","prelogin");
                            startActivity(iint);
                        }
                    }
                    if(xmsg.equals("Ok")){
                    }
                } catch (JSONException e) {
                    Log.e("attend", e.getMessage());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }
    /**
     * The capture is paused whenever the screen leaves the foreground, in any mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }
    @Override
    protected void onDestroy() {
        // All three handler loops are stopped first so no delayed message touches views after the
        // activity is gone, then advertising and the capture are ended; sub12.editchk is set to 1
        // for code outside this screen.
        handler.removeMessages(0);
        anihandler.removeMessages(0);
        handlern.removeMessages(0);
        if (xidad != null) {
            xidad.stopAdvertise();
        }
        capture.onDestroy();
        sub12.editchk=1;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In "close" mode the capture stays paused, matching the pause made when that tab was
        // chosen.
        if (!gubun.equals("close")) capture.onResume();
    }
    /**
     * Fetches the week's attendance rows for session instidx and shows the tally in sutext.
     * handler calls it every 6 seconds, so the counts follow statuses written by sendchk.
     */
    public void chkhk(String instidx) {
        Context context = getApplicationContext();
        String url = Xidstory_main.MainURL(context, "");
        url += "classhk";
        RequestParams params = new RequestParams();
        JSONObject myjob = new JSONObject();
        try {
            myjob.put("drno", instidx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String thesan = "";
        try {
            thesan = shinc.sencrypt(myjob.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", thesan);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        //세션정보가 있는경우 아래 scookie 값을 가져와서 넣어줌.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String stemp = "";
                if (responseBody != null) {
                    try {
                        stemp = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (stemp.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {
                    JSONObject jobj = new JSONObject(stemp);
                    JSONObject xidedu = jobj.getJSONObject("xidedu");
                    String xmsg = xidedu.getString("xmsg").toString();
                    if (xmsg.equals("NoLogin")) {
                        //세션 정보가 사라진경우 아래내용임.
                        if ((System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            Intent iint = new Intent(getApplicationContext(), loginActivity.class);
                            iint.putExtra("mode", "prelogin");
                            startActivity(iint);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        try {
                            JSONArray rollbookweek = jobj.getJSONArray("rollbookweek");
                            int temcount = rollbookweek.length();
                            int chk_book_one_i = 0;
                            int chk_book_two_i = 0;
                            int chk_book_three_i = 0;
                            for(int i=0;i<temcount;i++){
                                JSONObject ccuobj = rollbookweek.getJSONObject(i);
                                String curstatus = ccuobj.getString("sugang_attend_kind");

                                // "2", "12", "22", "92" and "5" count under 출석, and "3", "13",
                                // "23" and "35" under 지각. Every other value, including NONE,
                                // counts under 결석; e.g. ["2","35","NONE"] shows 1, 1 and 1.
                                if (curstatus.equals("2") || curstatus.equals("12") || curstatus.equals("22") || curstatus.equals("92") || curstatus.equals("5")) {
                                    chk_book_one_i++;
                                }else if (curstatus.equals("3") || curstatus.equals("13") || curstatus.equals("23") || curstatus.equals("35")) {
                                    chk_book_two_i++;
                                }else {
                                    chk_book_three_i++;
                                }
                            }
                            sutext.setText("출석:"+Integer.toString(chk_book_one_i)+"명"+"  지각:"+Integer.toString(chk_book_two_i)+"명"+"  결석:"+Integer.toString(chk_book_three_i)+"명");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    Log.e("error", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }
}
