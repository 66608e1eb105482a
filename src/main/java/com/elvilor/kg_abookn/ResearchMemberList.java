/*
 * Sets up a ListView whose ArrayAdapter is backed directly by m_orders, then, when extras are
 * present, posts one encrypted request for the members. On a reply with status "200", the handler
 * replaces the contents of m_orders and notifies the adapter, so the rows change in place. Every
 * failure path shows the same generic message.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
 * The members who chose one answer of a sent survey (extras researchnum, questionnum, answernum), from the
 * server (aresearchmember). Opened from the result screens; Reflux_Research_Member is the same screen.
 */
public class ResearchMemberList extends Activity {

	static Toast t;
	ListView mylistview;
	/**
	 * This is the adapter's own backing list, so it has to be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<String> m_orders = new ArrayList<String>();
	ArrayAdapter<String> m_adapter;
	kisa shinc = new kisa();

	public void toastshow(String msg) {
		if (t == null) t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		else t.setText(msg);
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.researchmemberlist);
		mylistview = (ListView) findViewById(R.id.mlist);
		m_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_orders);
		mylistview.setAdapter(m_adapter);
		((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		// Without extras no request is made and the list stays empty.
		if (extras != null)
			recvmember(extras.getString("researchnum"), extras.getString("questionnum"), extras.getString("answernum"));
	}

	/** aresearchmember: {"xidps":{"user_id","researchnum","questionnum","answernum"}} -> resultList of user_id, user_name, department */
	public void recvmember(String researchnum, String questionnum, String answernum) {
		String param = "";
		try {
			// If encryption throws, the exception is only logged and an empty param is still
			// posted.
			param = shinc.sencrypt(new JSONObject().put("xidps", new JSONObject().put("user_id", Xidstory_main.xidid).put("researchnum", researchnum)
					.put("questionnum", questionnum).put("answernum", answernum)).toString());
		} catch (Exception e) {
			Log.e("error13", "" + e.getMessage());
		}
		RequestParams params = new RequestParams();
		params.put("param", param);
		// This client sets no cookie store, timeout or user agent.
		new AsyncHttpClient().post(getResources().getString(R.string.psurl) + "aresearchmember", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					JSONObject json = new JSONObject(shinc.sdecryptutf(new String(response))).getJSONObject("xidps");
					// Any status other than "200" returns silently and leaves whatever rows were
					// already shown.
					if (!json.getString("status").equals("200")) return;
					JSONArray arr = json.getJSONArray("resultList");
					// Cleared only after the status check passes, so a bad reply never empties the
					// list.
					m_orders.clear();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.getJSONObject(i);
						// Each row reads as user_name, then user_id in parentheses, then
						// department.
						m_orders.add(o.getString("user_name") + " (" + o.getString("user_id") + ") " + o.getString("department"));
					}
					m_adapter.notifyDataSetChanged();
				} catch (Exception e) {
					toastshow(getText(R.string.all_message1).toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
