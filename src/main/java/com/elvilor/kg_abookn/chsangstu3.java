/*
 * Redraws the check-in QR code once a second, but only while the screen is in the foreground.
 * onCreate fills the title and time from the extras and keeps the session id. It then builds a
 * main-thread handler. Each message builds a new QR bitmap from the '@'-joined fields and queues
 * the next message one second later. onResume starts this loop and onPause cancels the pending
 * message, so it runs only between them.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The student's QR check-in (policy 103): shows kisa.sencrypt("yyyyMMddHHmmss@<student id>@<session id>@<device
 * id>"), the form chsangpronew2 decodes (it reads the time and the id), redrawn every second while the screen is
 * showing, so the professor's scan always meets a fresh time.
 */
public class chsangstu3 extends Activity {
	ImageButton backbutton;
	TextView titletext, timetext;
	ImageView qrimage;
	Handler realtimehandler;
	kisa shinc = new kisa();
	/**
	 * Stays empty when the activity starts without extras, so the third field of the code is then
	 * empty.
	 */
	String rno = "";
	String qrtext = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chsangstu3);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		titletext = (TextView) findViewById(R.id.titletext);
		timetext = (TextView) findViewById(R.id.timetext);
		qrimage = (ImageView) findViewById(R.id.qrimage);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			titletext.setText(extras.getString("classname"));
			timetext.setText(extras.getString("timet"));
			// sclass[0] is "<course code>-<session id>"
			String s = extras.getStringArray("sclass")[0];
			// Keeps what follows the last '-': "ABC-01-77" gives "77". A string with no '-' has
			// lastIndexOf -1, so the whole string is kept.
			rno = s.substring(s.lastIndexOf('-') + 1);
		}
		realtimehandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date(System.currentTimeMillis()));
				try {
					qrtext = shinc.sencrypt(now + "@" + Xidstory_main.xidid + "@" + rno + "@" + Xidstory_main.did);
					// If encryption or encoding throws, the previous bitmap stays on screen and
					// the next tick is still queued below.
					qrimage.setImageBitmap(new BarcodeEncoder().encodeBitmap(qrtext, BarcodeFormat.QR_CODE, 600, 600));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing what is queued first folds an extra message, such as the one onResume
				// sends while a tick is pending, back into a single loop.
				realtimehandler.removeMessages(0);
				realtimehandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		realtimehandler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		// Cancels the queued tick so nothing redraws in the background; onResume sends a new
		// message at once.
		realtimehandler.removeMessages(0);
		super.onPause();
	}
}
