/*
 * Builds one check box per course from the local xid_menu database. On send it gathers the ticked
 * course codes and the trimmed texts, encrypts them as one JSON en_key through kisa, and posts it
 * with the shared session cookie store. The send button is disabled during the request and enabled
 * again on either outcome. The reply's base.xmsg decides between a success toast and finish, a
 * plain toast, or opening the login screen. The views sit in static fields set by onCreate and
 * read by sendnotice and its callback.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a notice (subject, contents) to the members of the courses ticked (roll_book_subject, my courses) and
 * sends it to the push server (en_m_send_push_info); hgrouptab1new lists it when this screen closes.
 */
public class HNoticeWrite extends Activity {
	/**
	 * One Toast is shared by every instance, so a quick second message replaces the first instead
	 * of queueing.
	 */
	static Toast t;
	kisa shinc;
	static LinearLayout toline;
	static EditText subjectedit, contentedit;
	static Button sendbutton;
	static ImageButton backbutton;

	public void toastshow(String message) {
		// The first call creates the Toast with the application context; later calls only swap its
		// text.
		if (t == null) t = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		else t.setText(message);
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hnoticewrite);
		// From API 29 the root view is padded by the system bar insets.
		if (Build.VERSION.SDK_INT >= 29) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		shinc = new kisa();
		toline = (LinearLayout) findViewById(R.id.toline);
		subjectedit = (EditText) findViewById(R.id.subjectedit);
		contentedit = (EditText) findViewById(R.id.contentedit);
		sendbutton = (Button) findViewById(R.id.sendbutton);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// one check box per course of mine (sdcode; tag = the code of its first weekly session)
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Grouping by sdcode gives one row per course even when it has several scode rows.
		// min(scode) picks the representative code that is later sent.
		Cursor c = db.rawQuery("select min(scode), sname from roll_book_subject where sgubun='rollbook' group by sdcode order by sname", null);
		while (c.moveToNext()) {
			CheckBox cb = new CheckBox(this);
			cb.setText(c.getString(1) + " (" + c.getString(0) + ")");
			// The tag carries the code that sendnotice collects.
			cb.setTag(c.getString(0));
			toline.addView(cb);
		}
		c.close();
		db.close();
		sendbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendnotice();
			}
		});
	}

	public void sendnotice() {
		JSONArray codes = new JSONArray();
		// The cast relies on toline holding only the check boxes added in onCreate.
		for (int i = 0; i < toline.getChildCount(); i++) {
			CheckBox cb = (CheckBox) toline.getChildAt(i);
			if (cb.isChecked()) codes.put(cb.getTag());
		}
		String subject = subjectedit.getText().toString().trim();
		String contents = contentedit.getText().toString().trim();
		// The subject may be empty. No ticked course, or an empty body, stops here before any
		// request.
		if (codes.length() == 0 || contents.equals("")) {
			toastshow(getText(R.string.notice_empty).toString());
			return;
		}
		// the lists carry one text (push_contents): the subject is its first line
		String enparam = "";
		try {
			JSONObject params = new JSONObject();
			params.put("sugang_code_list", codes);
			// Subject "Exam" with contents "Room 3" gives "Exam\nRoom 3"; an empty subject sends
			// the contents alone.
			params.put("push_contents", subject.equals("") ? contents : subject + "\n" + contents);
			// If this throws, enparam stays "" and the post below still goes out with it.
			enparam = shinc.sencrypt(params.toString());
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams param = new RequestParams();
		param.put("en_key", enparam);
		// Blocks a second send until this request answers.
		sendbutton.setEnabled(false);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(getResources().getString(R.string.psurl) + "en_m_send_push_info", param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				sendbutton.setEnabled(true);
				String xmsg = "";
				try {
					// Any decrypt or parse failure leaves xmsg as "", which falls through to the
					// generic error toast.
					xmsg = new JSONObject(shinc.sdecrypt(new String(response))).getJSONObject("base").getString("xmsg");
				} catch (Exception e) {
					Log.e("shin", String.valueOf(e.getMessage()));
				}
				if (xmsg.equals("Ok")) {
					toastshow(getText(R.string.notice_sent).toString());
					finish();
				} else if (xmsg.equals("NoUser")) {
					toastshow(getText(R.string.notice_noone).toString());
				} else if (xmsg.equals("NoLogin")) {
					// Opens the login screen at most once per 10 s. Because logouttime is a shared
					// static on Xidstory_main, the limit spans all screens.
					if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
						Xidstory_main.logouttime = System.currentTimeMillis();
						Intent intent = new Intent(getBaseContext(), loginActivity.class);
						// loginActivity receives mode "prelogin".
						intent.putExtra("mode", "prelogin");
						startActivity(intent);
					}
				} else {
					toastshow(getText(R.string.all_message1).toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				sendbutton.setEnabled(true);
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
