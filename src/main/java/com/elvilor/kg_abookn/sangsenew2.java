/*
 * Builds one text line per attendance record of a course and shows them in a list. onCreate reads
 * gubun to pick the source. "indi_profess" reads local imsi_user_stu rows through listshow. Any
 * other value calls request, which posts to classhk for "week" and to student_log_all otherwise. A
 * request reply is decrypted and NoLogin is throttled through the shared logouttime. On "Ok",
 * m_orders is rebuilt, with kindtext turning each kind code into a status label. student_log_all
 * rows pass through logrows, which filters them by course code and sorts the slots.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One course's attendance, one line per session with its status. gubun "indi_profess": the own
 * rows of imsi_user_stu the list screen has just filled from student_log_all; "indi" (a student's
 * own record): the same rows fetched here from student_log_all; "week" (sangse): every student of
 * session roomno, from classhk.
 */
public class sangsenew2 extends Activity {

	static Toast t;
	kisa shinc;
	String gubun, roomno, classname;
	/**
	 * Course codes this screen covers; when the caller passes only classid, it becomes a
	 * one-element array.
	 */
	String[] sclass;
	ListView mylistview;
	ArrayList<String> m_orders = new ArrayList<String>();

	public void toastshow(String msg) {
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_list);
		shinc = new kisa();
		Bundle b = getIntent().getExtras();
		gubun = b.getString("gubun");
		roomno = b.getString("roomno");
		classname = b.getString("classname");
		sclass = b.getStringArray("sclass");
		if (sclass == null)
			sclass = new String[] { b.getString("classid") };
		((TextView) findViewById(R.id.maintext)).setText(classname);
		((TextView) findViewById(R.id.subtext)).setText(gubun.equals("week") ? b.getString("sangtext") : b.getString("uname"));
		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setAdapter(new ArrayAdapter<String>(this, R.layout.csubitem, m_orders));
		if (gubun.equals("indi_profess")) {
			listshow();
		} else {
			request(gubun.equals("week") ? "classhk" : "student_log_all");
		}
	}

	/** The status label of an attendance kind (as timetable_t_fragment shows it). */
	public String kindtext(String k) {
		// Checks run top to bottom and the last line catches the rest, so "2", "5", "12" or any
		// unlisted code all get the sub3_string17 label. "92" gets that label with a suffix.
		if (k.equals("NONE"))
			return getText(R.string.sub3_string21).toString();
		if (k.equals("0") || k.equals("1") || k.equals("11") || k.equals("21"))
			return getText(R.string.sub3_string19).toString();
		if (k.equals("3") || k.equals("13") || k.equals("23"))
			return getText(R.string.sub3_string18).toString();
		if (k.equals("4") || k.equals("14") || k.equals("24"))
			return getText(R.string.sub3_string22).toString();
		if (k.equals("92"))
			return getText(R.string.sub3_string17).toString() + "(공결)";
		return getText(R.string.sub3_string17).toString();
	}

	/** "indi_profess": the rows of imsi_user_stu of this course. */
	public void listshow() {
		m_orders.clear();
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		// LinkedHashSet drops repeated codes but keeps their order, so a course listed twice in
		// sclass is not read twice.
		for (String code : new java.util.LinkedHashSet<String>(Arrays.asList(sclass))) {
			// Rows are appended code by code, each code's rows in this sort order.
			Cursor c = db.rawQuery("select sugang_student_name,sugang_attend_kind from imsi_user_stu where scode=? order by sugang_order,sugang_week_info_num", new String[] { code });
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
				m_orders.add(c.getString(0) + "  " + kindtext(c.getString(1)));
			c.close();
		}
		db.close();
		((ArrayAdapter<?>) mylistview.getAdapter()).notifyDataSetChanged();
	}

	public void request(final String path) {
		RequestParams params = new RequestParams();
		try {
			JSONObject jso = new JSONObject();
			// Only classhk takes a parameter, the session number as drno; student_log_all gets an
			// empty object.
			if (path.equals("classhk"))
				jso.put("drno", roomno);
			params.put("key", shinc.sencrypt(jso.toString()));
		} catch (UnsupportedEncodingException | JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(Xidstory_main.MainURL(getApplicationContext(), "") + path, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultinfo = "";
				try {
					// A decryption failure leaves resultinfo empty, so the JSON parse below throws
					// and the error toast shows.
					resultinfo = shinc.sdecrypt(new String(responseBody));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject jObject = new JSONObject(resultinfo);
					String xmsg = jObject.getJSONObject("xidedu").getString("xmsg");
					if (xmsg.equals("NoLogin")) {
						if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					// NoLogin and any other message leave the list unchanged.
					if (xmsg.equals("Ok")) {
						m_orders.clear();
						if (path.equals("classhk")) {
							JSONArray a = jObject.getJSONArray("rollbookweek");
							for (int i = 0; i < a.length(); i++) {
								JSONObject o = a.getJSONObject(i);
								m_orders.add(o.getString("sugang_student_name") + " (" + o.getString("sugang_student_id") + ")  "
										+ kindtext(o.getString("sugang_attend_kind")));
							}
						} else {
							logrows(jObject.getJSONArray("rollbook"));
						}
						((ArrayAdapter<?>) mylistview.getAdapter()).notifyDataSetChanged();
					}
				} catch (JSONException e) {
					toastshow(getText(R.string.all_message1).toString());
					Log.e("sangsenew2", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}

	/** "indi": the sessions of this course in a student_log_all reply, labelled as imsi_user_stu. */
	void logrows(JSONArray a) throws JSONException {
		// Rows whose sugang_code is not one of sclass are skipped.
		List<String> codes = Arrays.asList(sclass);
		java.util.TreeMap<String, String> rows = new java.util.TreeMap<String, String>();   // in imsi_user_stu's order: week, then session
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (!codes.contains(o.getString("sugang_code")))
				continue;
			for (int j = 1; j < 18; j++) {
				// A modify date other than "00000000" replaces the date with its last four
				// characters. "12345678" gives "5678", which then shows as "56" and "78".
				String d = o.getString("sugang_order_" + j + "_date"), m = o.getString("sugang_order_" + j + "_modify_date");
				if (d.equals("0000"))
					continue;
				if (!m.equals("00000000"))
					d = m.substring(m.length() - 4);
				// The key is the two-digit slot number followed by sugang_order, so slot 3 with
				// order "2" is "032". The padding keeps slot 10 from sorting before slot 3. An
				// equal key from another code overwrites the earlier line.
				rows.put((j < 10 ? "0" : "") + j + o.getString("sugang_order_" + j), j + getText(R.string.sangse_string1).toString() + " ( " + d.substring(0, 2) + getText(R.string.nwrite_string4)
						+ " " + d.substring(2, 4) + getText(R.string.nwrite_string5) + " )  " + kindtext(o.getString("sugang_order_" + j + "_kind")));
			}
		}
		// TreeMap yields its values in ascending key order.
		m_orders.addAll(rows.values());
	}
}
