/*
 * Shows one received notice from the intent extras and marks it read in two places. It first
 * updates hnoticedbs1 in the xid_menu database for this notice number and user. It then calls
 * readnotice, which posts an encrypted request to the push server using the push cookie store and
 * only logs the decrypted reply. On API 29 and up the root view is padded by the system bar
 * insets, so content stays clear of the status and navigation bars.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of a received notice, from the extras hgrouptab2new gives (notice_num, subject = sender name, wid =
 * sender id, wtime = the server's i_stamp, notice_content). Opening it marks the notice read in hnoticedbs1 and
 * on the push server (en_m_read_push_info, the request of hgrouptab2new's delbtnr).
 */
public class hNoticeView extends Activity {
	/**
	 * A single Toast reused by toastshow, so a new message replaces the text instead of queuing
	 * another toast.
	 */
	Toast t;
	kisa shinc;
	TextView subjecttext, wtimetext, contenttext;
	ImageButton backbutton;

	public void toastshow(String message) {
		if (t == null) t = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		else t.setText(message);
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hnoticeview);
		if (Build.VERSION.SDK_INT >= 29) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		shinc = new kisa();
		subjecttext = (TextView) findViewById(R.id.subjecttext);
		wtimetext = (TextView) findViewById(R.id.wtimetext);
		contenttext = (TextView) findViewById(R.id.contenttext);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		// getExtras() is used without a null check, so the screen must be opened with extras.
		String notice_num = extras.getString("notice_num");
		// Renders as "<label>: name ( id )".
		subjecttext.setText(getText(R.string.news_string4) + ": " + extras.getString("subject") + " ( " + extras.getString("wid") + " )");
		wtimetext.setText(getText(R.string.news_string5) + ": " + stamp(extras.getString("wtime")));
		contenttext.setText(extras.getString("notice_content"));

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Touches only the current user's row for this notice; with no matching row nothing
		// changes.
		db.execSQL("update hnoticedbs1 set read_state='1' where notice_num=? and userid=?", new Object[]{notice_num, String.valueOf(Xidstory_main.xidid)});
		db.close();
		// Runs after the local update, so the notice is already read on the device even if the
		// server call fails.
		readnotice(notice_num);
	}

	/** The server's "MMM dd, yyyy h:mm:ss a" (US) stamp as yyyy-MM-dd HH:mm:ss, as the list shows it; else as given. */
	static String stamp(String s) {
		try {
			// The parse uses US month names so English abbreviations parse under any device
			// locale. h with a is a 12-hour clock and HH is 24-hour, so "3:07:09 PM" comes out as
			// "15:07:09".
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US).parse(s));
		} catch (ParseException | NullPointerException e) {
			// A stamp that fails to parse, or null, is returned unchanged; a null then shows as
			// "null" in the concatenated text.
			return s;
		}
	}

	public void readnotice(String notice_num) {
		String enparam = "";
		try {
			JSONObject params = new JSONObject();
			params.put("longValue", notice_num);
			params.put("strValue ", "0000000000");
			params.put("strValue2 ", "Android");
			// If building or encrypting fails, en_key is posted as the empty string.
			enparam = shinc.sencrypt(params.toString());
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams param = new RequestParams();
		param.put("en_key", enparam);
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses the push server's cookie store, kept apart from the main server's.
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(getResources().getString(R.string.psurl) + "en_m_read_push_info", param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					// The reply is only logged; nothing on screen depends on it.
					Log.e("ps3", shinc.sdecrypt(new String(response)));
				} catch (Exception e) {
					Log.e("shin", String.valueOf(e.getMessage()));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
