/*
 * Shows a mobile ID card for the signed-in user: name, affiliation, ID number, profile photo, a
 * Code 39 barcode and a QR code that changes every second. The user fields are copied from
 * `Xidstory_main` statics in `onCreate`. `onResume` fills in the labels and calls `getcardkey`,
 * which posts encrypted credentials to the server. On an "Ok" reply it stores the card key, draws
 * the barcode and starts the main-thread handler loop. Each tick of that loop redraws the QR from
 * the key plus the current time and schedules the next tick. `onPause` removes the pending message
 * to stop the loop.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class studentcard extends Activity {

    /**
     * Shared by every instance; its mode is set to CORRECT before each download.
     */
    private static final ImageDownloader imageDownloader = new ImageDownloader();
    public static PersistentCookieStore myCookieStoremain;  /**쿠키스토어 선언**/
    public static PersistentCookieStore tempCookieStoremain; /**쿠키스토어 선언**/
    public static PersistentCookieStore pscookiestore;  /**쿠키매니저 선언**/
    Button backbutton;
    static String wcfnum;
    ImageView id_title;
    ImageView logobar;
    static int scgubun;
    TextView gtext;
    TextView maintext;
    ImageView proimage1, proimage2;
    /**
     * Filled from `Xidstory_main` in `onCreate`; while `scid` is empty, `onResume` skips the
     * labels and the card key request.
     */
    static String scid = "", scname = "", scsosok = "", xidd = "";
    /**
     * Stays empty until a successful card key reply; the QR handler reads it on every tick.
     */
    static String cardkey = "";
    TextView snumtext1, sosoktext1;
    kisa shinc;
    Handler realtimehandler;
    TextView datetext;
    ImageView pv, pv1;
    TextView usertext;
    TextView so1text;
    TextView netext;
    TextView tttext;

    /**
     * One toast is kept and its text replaced, so repeated messages update the toast on screen
     * instead of queuing new ones.
     */
    static Toast t = null;

    public void toastshow(String msg) {
        if (t == null) {
            t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else t.setText(msg);
        t.show();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studentcard2);

        // `android.graphics.Insets` and `toPlatformInsets` exist only from API 29, so on older
        // devices no system bar padding is applied.
        if(Build.VERSION.SDK_INT >= 29 ) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            });
        }

        usertext = findViewById(R.id.nametext);
        so1text = findViewById(R.id.sosoktext);
        netext = findViewById(R.id.snumtext);
        maintext = findViewById(R.id.maintext);
        datetext = findViewById(R.id.maintext2);
        pv = findViewById(R.id.profileimage);
        id_title = findViewById(R.id.comimage);
        sosoktext1 = findViewById(R.id.sosoktext1);
        snumtext1 = findViewById(R.id.snumtext1);
        logobar = findViewById(R.id.logobar);
        // Tapping the photo starts both the downloader and Picasso on the same URL into `pv`
        // again.
        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String furl = getResources().getString(R.string.imageurl) + Xidstory_main.xidid;
                Log.e("url", furl);
                imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
                imageDownloader.download(furl, pv);
                Picasso.with(studentcard.this)
                        .load(furl) // as String
                        .into(pv);
            }
        });
        pv1 = findViewById(R.id.qrimage);
        shinc = new kisa();

        // These are copied once here; later changes to `Xidstory_main` are not seen until the
        // activity is recreated.
        scid = Xidstory_main.xidid;
        scname = Xidstory_main.xidname;
        scsosok = Xidstory_main.xiddeptnm;
        scgubun = Xidstory_main.studentgubun;

        // 1초마다 "카드키:현재시각" QR 코드를 다시 그림
        realtimehandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the main looper, so touching `pv1` here is allowed without posting.
                QRCodeWriter writer = new QRCodeWriter();
                long systemTime = System.currentTimeMillis();
                Date time = new Date(systemTime);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                String setText = formatter.format(time);
                // The payload is the key, a colon and 14 digits of local time to the second; with
                // key K it reads K:yyyyMMddHHmmss, so the code changes every second.
                String mergea = cardkey + ":" + setText;
                try {
                    // Reinterpreting the UTF-8 bytes as ISO-8859-1 turns each byte into one char,
                    // so the writer's default Latin-1 byte mode carries the original UTF-8 bytes.
                    BitMatrix bitMatrix = writer.encode(new String(mergea.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 300, 300);
                    int width = bitMatrix.getWidth();         // 비트맵 이미지의 가로 크기
                    int height = bitMatrix.getHeight();       // 비트맵 이미지의 세로 크기
                    int[] pixels = new int[width * height]; // width * height 만큼 1차원  배열을 선언한 후

                    for (int y = 0; y < height; y++) {
                        int offset = y * width;
                        for (int x = 0; x < width; x++) { // 2중 for를 통해 만들고자 하는 비트맵의 픽셀을 컨트롤
                            // Row-major index: in a 300-wide matrix, module (x=5, y=2) lands at
                            // 2*300+5 = 605.
                            pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                            // 비트 메트릭스의 값이 true 이면 검은색, false 이면 흰색
                        }
                    }

                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // 알파 8 비트, Red 8 비트, Green 8 비트, Blue 8비트의 ARGB_8888 방식의 색감을 사용할 것이며 미리 생성한 비트맵의 크기로 새로운 비트맵을 만듦

                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    // 1차원 픽셀 배열을 비트맵 이미지로 그림

                    bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
                    // 생성한 비트맵 이미지를 300x300 크기로 변경
                    pv1.setImageBitmap(bitmap);
                } catch (UnsupportedEncodingException | WriterException exception) {
                }
                // Clearing pending messages before rescheduling keeps a single tick chain, even
                // when several sends have queued one, such as repeated successful replies.
                realtimehandler.removeMessages(0);
                realtimehandler.sendEmptyMessageDelayed(0, 1000);
            }
        };


        // Starts the first request here; it returns at once with a toast when no network is
        // connected.
        getcardkey();
    }

    @Override
    protected void onDestroy() {
        Log.e("aa", "service end");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the QR loop while the activity is hidden; it restarts only when a later
        // `getcardkey` reply succeeds.
        realtimehandler.removeMessages(0);
    }

    public void getcardkey() {
        // `get_internet` returns true when offline, so no request is sent and `cardkey` keeps its
        // last value.
        if (get_internet()) {
            return;
        }
        String xdd = Xidstory_main.MainURL(getApplicationContext(), "");
        String url2 = xdd + "e_p_new/kgu_cardkey";
        RequestParams params = new RequestParams();
        JSONObject jdata = new JSONObject();
        try {
            // The ID and password go into a JSON object, whose string is encrypted with `shinc`
            // and sent as the single "key" form field.
            jdata.put("duser_id", Xidstory_main.xidid);
            jdata.put("duser_pw", Xidstory_main.xidpass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If encryption throws, the empty string is sent as the key.
        String test = "";
        try {
            test = shinc.sencrypt(jdata.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", test);
        AsyncHttpClient clientm = new AsyncHttpClient();
        // 25000 ms, applied to the client's timeouts.
        clientm.setTimeout(25000);
        clientm.post(url2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = "";
                // With a null body, `result` stays "" and `new JSONObject("")` throws, which is
                // logged below.
                if (bytes != null) {
                    try {
                        result = shinc.sdecrypt(new String(bytes));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("aa", result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jetmp = json.getJSONObject("xidedu");
                    // Only an "Ok" message under "xidedu" goes on; any other value leaves the
                    // barcode and QR images unchanged.
                    if (jetmp.getString("xmsg").toString().equals("Ok")) {
                        JSONObject eta2 = json.getJSONObject("result");
                        String carkey = eta2.getString("CARDKEY");
                        QRCodeWriter writer = new QRCodeWriter();
                        // Stored before the loop is started, so the first tick one second later
                        // already encodes the new key.
                        cardkey = carkey;
                        // Each successful reply queues one more tick; `handleMessage` clears
                        // duplicates when it reschedules.
                        realtimehandler.sendEmptyMessageDelayed(0, 1000);
                        Code39Writer writer2 = new Code39Writer();
                        try {
                            // The barcode holds the bare key without a time stamp, so unlike the
                            // QR it stays fixed until the next reply.
                            BitMatrix bitMatrix2 = writer2.encode(new String(carkey.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.CODE_39, 900, 200);

                            int width2 = bitMatrix2.getWidth();         // 비트맵 이미지의 가로 크기
                            int height2 = bitMatrix2.getHeight();       // 비트맵 이미지의 세로 크기
                            int[] pixels2 = new int[width2 * height2]; // width * height 만큼 1차원  배열을 선언한 후

                            for (int t = 0; t < height2; t++) {
                                int offset2 = t * width2;
                                for (int r = 0; r < width2; r++) { // 2중 for를 통해 만들고자 하는 비트맵의 픽셀을 컨트롤
                                    pixels2[offset2 + r] = bitMatrix2.get(r, t) ? 0xFF000000 : 0xFFFFFFFF;
                                    // 비트 메트릭스의 값이 true 이면 검은색, false 이면 흰색
                                }
                            }

                            Bitmap bitmap2 = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
                            // 알파 8 비트, Red 8 비트, Green 8 비트, Blue 8비트의 ARGB_8888 방식의 색감을 사용할 것이며 미리 생성한 비트맵의 크기로 새로운 비트맵을 만듦

                            bitmap2.setPixels(pixels2, 0, width2, 0, 0, width2, height2);
                            // 1차원 픽셀 배열을 비트맵 이미지로 그림

                            bitmap2 = Bitmap.createScaledBitmap(bitmap2, 900, 200, true);
                            // 생성한 비트맵 이미지를 900x200 크기로 변경
                            logobar.setImageBitmap(bitmap2);
                        } catch (UnsupportedEncodingException | WriterException error) {
                            Log.e("test", error.getMessage());

                        }
                    }
                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        long systemTime = System.currentTimeMillis();
        Date time = new Date(systemTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
        String setText = formatter.format(time);
        // Only the date is shown; it is set again on each resume, so it is not updated while the
        // screen stays open.
        datetext.setText(setText);
        String furl = getResources().getString(R.string.imageurl) + Xidstory_main.xidid;
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(furl, pv);
        Picasso.with(studentcard.this)
                .load(furl) // as String
                .into(pv);

        // Labels and the card key request depend on a non-empty ID from `Xidstory_main`.
        if (!scid.equals("")) {
            Log.e("aa", "service start");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.id_title);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.id_title2);
            // `scgubun` 1 picks the first title image and student labels; 2 picks the second image
            // with faculty labels; any other value gets staff labels.
            if (scgubun == 1) {
                id_title.setImageBitmap(bitmap);
                maintext.setText("위 사람은 경기대학교 학생임을 증명합니다.");
                sosoktext1.setText("학과");
                snumtext1.setText("학번");
            } else {
                id_title.setImageBitmap(bitmap2);
                if (scgubun == 2) {
                    maintext.setText("위 사람은 경기대학교 교원임을 증명합니다.");
                    sosoktext1.setText("학과");
                    snumtext1.setText("교번");
                } else {
                    maintext.setText("위 사람은 경기대학교 직원임을 증명합니다.");
                    sosoktext1.setText("소속");
                    snumtext1.setText("사번");
                }
            }
            String name = scname;
            String sosok = scsosok;
            String studentnum = scid;
            usertext.setText(name);
            so1text.setText(sosok);
            netext.setText(studentnum);
            // This runs on every resume, so the card key is fetched again and the QR loop stopped
            // in `onPause` restarts.
            getcardkey();
        }
    }

    public void sublistshow() {
        // Draws a static QR of the ID alone, without key or time, then fills the same three text
        // views as `onResume`.
        QRCodeWriter writer = new QRCodeWriter();
        String test2 = scid;
        try {
            BitMatrix bitMatrix = writer.encode(new String(test2.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 300, 300);
            int width = bitMatrix.getWidth();         // 비트맵 이미지의 가로 크기
            int height = bitMatrix.getHeight();       // 비트맵 이미지의 세로 크기
            int[] pixels = new int[width * height]; // width * height 만큼 1차원  배열을 선언한 후

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) { // 2중 for를 통해 만들고자 하는 비트맵의 픽셀을 컨트롤
                    pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                    // 비트 메트릭스의 값이 true 이면 검은색, false 이면 흰색
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 알파 8 비트, Red 8 비트, Green 8 비트, Blue 8비트의 ARGB_8888 방식의 색감을 사용할 것이며 미리 생성한 비트맵의 크기로 새로운 비트맵을 만듦

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // 1차원 픽셀 배열을 비트맵 이미지로 그림


            bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
            // 생성한 비트맵 이미지를 300x300 크기로 변경
            pv1.setImageBitmap(bitmap);
        } catch (UnsupportedEncodingException | WriterException error) {
            Log.e("test", error.getMessage());

        }
        String name = scname;
        String sosok = scsosok;
        String studentnum = scid;
        usertext.setText(name);
        so1text.setText(sosok);
        netext.setText(studentnum);
    }

    // 모바일(0), 와이파이(1) 모두 연결되지 않았으면 안내 후 true
    public boolean get_internet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no mobile network info, only Wi-Fi is checked; if Wi-Fi info is null too, the
            // exception is caught and the method returns false.
            if (cm.getNetworkInfo(0) == null || cm.getNetworkInfo(0).getState() == null) {
                if (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)
                    return false;
                else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else if (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED)
                return false;
            else if (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)
                return false;
            else {
                toastshow(getText(R.string.chmsg_str4).toString());
                return true;
            }
        } catch (Exception e) {

        }
        // Reached only after a caught exception, so errors count as online and the request still
        // goes out.
        return false;
    }

}
