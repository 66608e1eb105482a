/*
 * Fetches the signed-in student's roll book from student_log_all on every resume and lists one
 * line per course with three counters. The request key is an encrypted empty JSON object. The
 * reply is decrypted and must carry xmsg "Ok". Then each row's seventeen session slots are sorted
 * into index 0, 1 or 2 of an int array keyed by course name. A "NoLogin" reply opens the re-login
 * screen at most once per ten seconds app-wide, through the shared Xidstory_main.logouttime.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A student's attendance overview (classtab's only tab for gubun "5", title "출결 현황"): per course
 * the counts of present, late and absent sessions in student_log_all, counted as chsangpronew2
 * counts them; sessions not yet checked ("NONE") are left out.
 */
public class classgp extends Activity {

	kisa shinc;
	/**
	 * Backing list of m_adapter; it is rebuilt in place so the same adapter only needs notifying.
	 */
	ArrayList<String> m_orders = new ArrayList<String>();
	ArrayAdapter<String> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_list);
		shinc = new kisa();
		m_adapter = new ArrayAdapter<String>(this, R.layout.csubitem, m_orders);
		((ListView) findViewById(R.id.mlist)).setAdapter(m_adapter);
	}

	/** Loads the counts; again on return from the re-login that a lapsed session starts. */
	@Override
	protected void onResume() {
		super.onResume();
		RequestParams params = new RequestParams();
		try {
			// If encryption throws, the post still goes out, just without a key parameter.
			params.put("key", shinc.sencrypt(new JSONObject().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(Xidstory_main.MainURL(getApplicationContext(), "") + "student_log_all", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jObject = new JSONObject(shinc.sdecrypt(new String(responseBody)));
					String xmsg = jObject.getJSONObject("xidedu").getString("xmsg");
					if (xmsg.equals("NoLogin")) {
						// The ten-second window stops several screens that see NoLogin together
						// from each opening a login screen; the stamp lives in a static field
						// shared by them.
						if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					// A NoLogin reply also stops here, so the list keeps what it already showed.
					if (!xmsg.equals("Ok"))
						return;
					JSONArray a = jObject.getJSONArray("rollbook");
					// LinkedHashMap keeps courses in first-seen order, and rows sharing a
					// sugang_name add into one entry.
					Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
					for (int i = 0; i < a.length(); i++) {
						JSONObject o = a.getJSONObject(i);
						String name = o.getString("sugang_name");
						if (!counts.containsKey(name))
							counts.put(name, new int[3]);
						// Slots run 1 to 17, and a date of "0000" marks an unused slot. Any kind
						// in neither list, such as "0" or "4", lands in index 2. So kinds "2",
						// "13" and "4" in one course give 1, 1, 1.
						for (int j = 1; j < 18; j++) {
							String k = o.getString("sugang_order_" + j + "_kind");
							if (o.getString("sugang_order_" + j + "_date").equals("0000") || k.equals("NONE"))
								continue;
							if (k.equals("2") || k.equals("12") || k.equals("22") || k.equals("92") || k.equals("5"))
								counts.get(name)[0]++;
							else if (k.equals("3") || k.equals("13") || k.equals("23") || k.equals("35"))
								counts.get(name)[1]++;
							else
								counts.get(name)[2]++;
						}
					}
					// Cleared only after every row parsed, so a JSON error midway leaves the old
					// lines on screen.
					m_orders.clear();
					for (Map.Entry<String, int[]> e : counts.entrySet())
						m_orders.add(e.getKey() + "\n" + getText(R.string.sub3_string17) + " " + e.getValue()[0] + "  "
								+ getText(R.string.sub3_string18) + " " + e.getValue()[1] + "  " + getText(R.string.sub3_string19) + " " + e.getValue()[2]);
					m_adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				android.widget.Toast.makeText(classgp.this, getText(R.string.all_message1), android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
