/*
 * Lists the current user's survey forms from the push server and hands the tapped one back to the
 * caller. onCreate wires the list and back button, then calls recvlist. recvlist posts the
 * encrypted user id and decrypts the reply with sdecryptutf. On status "200" it refills m_orders
 * with Feed entries, which the adapter shows through Feed.toString. A tap ends with RESULT_OK and
 * the research number; the back button sets no result, so the caller gets RESULT_CANCELED.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Survey picker of Reflux_Research_New / SResearchNewsang: the sender's survey forms from the server
 * (aresearchlist); a tap returns RESULT_OK with research_num.
 */
public class sResearchList extends Activity {

	/**
	 * Static, so one Toast serves every instance; it is built from the application context, which
	 * outlives any single activity.
	 */
	static Toast t;
	ListView mylistview;
	ArrayList<Feed> m_orders = new ArrayList<Feed>();
	ArrayAdapter<Feed> m_adapter;
	kisa shinc = new kisa();

	public void toastshow(String msg) {
		if (t == null) t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		else t.setText(msg);
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sresearchlist);
		mylistview = (ListView) findViewById(R.id.mlist);
		m_adapter = new ArrayAdapter<Feed>(this, android.R.layout.simple_list_item_1, m_orders);
		mylistview.setAdapter(m_adapter);
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				// position indexes m_orders directly, which matches the rows because the adapter
				// wraps this same list.
				intent.putExtra("research_num", m_orders.get(position).researchnum);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recvlist();
	}

	/** aresearchlist: {"xidps":{"user_id"}} -> resultList of researchnum, subject, regdate */
	public void recvlist() {
		String param = "";
		try {
			// An encryption failure is only logged, and the empty param is posted anyway.
			param = shinc.sencrypt(new JSONObject().put("xidps", new JSONObject().put("user_id", Xidstory_main.xidid)).toString());
		} catch (Exception e) {
			Log.e("error13", "" + e.getMessage());
		}
		RequestParams params = new RequestParams();
		params.put("param", param);
		new AsyncHttpClient().post(getResources().getString(R.string.psurl) + "aresearchlist", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					JSONObject json = new JSONObject(shinc.sdecryptutf(new String(response))).getJSONObject("xidps");
					// Any other status leaves the list as it was and shows no message.
					if (!json.getString("status").equals("200")) return;
					JSONArray arr = json.getJSONArray("resultList");
					// Cleared only after the status check, so a rejected reply keeps the earlier
					// rows.
					m_orders.clear();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.getJSONObject(i);
						m_orders.add(new Feed(o.getString("researchnum"), o.getString("subject"), o.getString("regdate")));
					}
					m_adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// A parse failure shows the same generic message as a network failure.
					toastshow(getText(R.string.all_message1).toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}

	class Feed {
		String researchnum, subject, regdate;

		Feed(String num, String sub, String reg) {
			researchnum = num;
			subject = sub;
			regdate = reg;
		}

		@Override
		public String toString() {
			// Row text is the subject followed by the registration date in parentheses.
			return subject + " (" + regdate + ")";
		}
	}
}
