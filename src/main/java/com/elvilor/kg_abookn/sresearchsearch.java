/*
 * Lets the user look people up on the server by a search word, tick several of them in a
 * multiple-choice list, and hand the ticked ones back to the calling screen. search posts an
 * encrypted JSON request and, on a "200" status, refills the list in place. The OK button then
 * reads the checked positions against that same list. The result Intent carries four String arrays
 * of equal length, where index i of each array belongs to the same person, so callers must read
 * them together.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
 * Recipient picker of Reflux_Research_New / SResearchNewsang: searches users by name or id on the server
 * (aresearchusersearch), several are ticked, okbtn returns RESULT_OK with the parallel String arrays
 * suser_id, suser_name, tel_no, gubun.
 */
public class sresearchsearch extends Activity {

	/**
	 * Static and shared by every instance, so a new message replaces the text of the toast already
	 * showing instead of queuing a second one.
	 */
	static Toast t;
	EditText searchedit;
	ListView mylistview;
	/**
	 * Backing list of the adapter; search clears and refills this same object, so list positions
	 * match the ListView's checked positions.
	 */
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
		setContentView(R.layout.sresearchsearch);
		searchedit = (EditText) findViewById(R.id.searchedit);
		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// simple_list_item_multiple_choice draws each Feed through its toString, with a checkbox
		// beside it.
		m_adapter = new ArrayAdapter<Feed>(this, android.R.layout.simple_list_item_multiple_choice, m_orders);
		mylistview.setAdapter(m_adapter);

		((Button) findViewById(R.id.searchbtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is sent as it is; an empty word still sends a request.
				search(searchedit.getText().toString().trim());
			}
		});
		((Button) findViewById(R.id.okbtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Feed> sel = new ArrayList<Feed>();
				// Positions never touched read false, so walking 0 to size-1 collects exactly the
				// ticked rows, in list order.
				SparseBooleanArray ck = mylistview.getCheckedItemPositions();
				for (int i = 0; i < m_orders.size(); i++)
					if (ck.get(i)) sel.add(m_orders.get(i));
				// With nothing ticked the screen shows a toast and stays open, with no result set.
				if (sel.size() == 0) {
					toastshow(getText(R.string.all_message11).toString());
					return;
				}
				// The arrays run in parallel: with rows 0 and 2 ticked, ids is {row0.user_id,
				// row2.user_id}, and names, tels and gbns follow the same order.
				String[] ids = new String[sel.size()], names = new String[sel.size()], tels = new String[sel.size()], gbns = new String[sel.size()];
				for (int i = 0; i < sel.size(); i++) {
					ids[i] = sel.get(i).user_id;
					names[i] = sel.get(i).user_name;
					tels[i] = sel.get(i).tel_no;
					gbns[i] = sel.get(i).gubun;
				}
				Intent intent = new Intent();
				intent.putExtra("suser_id", ids);
				intent.putExtra("suser_name", names);
				intent.putExtra("tel_no", tels);
				intent.putExtra("gubun", gbns);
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
	}

	/** aresearchusersearch: {"xidps":{"user_id","search"}} -> resultList of user_id, user_name, tel_no, gubun */
	public void search(String word) {
		String param = "";
		try {
			// Builds {"xidps":{"user_id":<logged-in id>,"search":word}}, encrypts it with kisa and
			// sends it below as the form field param.
			param = shinc.sencrypt(new JSONObject().put("xidps", new JSONObject().put("user_id", Xidstory_main.xidid).put("search", word)).toString());
		} catch (Exception e) {
			Log.e("error13", "" + e.getMessage());
		}
		RequestParams params = new RequestParams();
		params.put("param", param);
		// The endpoint name is appended to the psurl string resource.
		new AsyncHttpClient().post(getResources().getString(R.string.psurl) + "aresearchusersearch", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					// The reply is decrypted as UTF-8 text and read under the same xidps wrapper
					// as the request.
					JSONObject json = new JSONObject(shinc.sdecryptutf(new String(response))).getJSONObject("xidps");
					// Any status other than "200" leaves the previous results and ticks as they
					// were, with no message.
					if (!json.getString("status").equals("200")) return;
					JSONArray arr = json.getJSONArray("resultList");
					// Clearing the choices before the rows change stops old checked positions from
					// landing on different people.
					mylistview.clearChoices();
					m_orders.clear();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.getJSONObject(i);
						// A row that lacks any of the four keys throws JSONException and ends in
						// the generic error toast below.
						m_orders.add(new Feed(o.getString("user_id"), o.getString("user_name"), o.getString("tel_no"), o.getString("gubun")));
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

	/**
	 * One search hit; toString gives the row text: name, id in parentheses, then gubun.
	 */
	class Feed {
		String user_id, user_name, tel_no, gubun;

		Feed(String id, String name, String tel, String gbn) {
			user_id = id;
			user_name = name;
			tel_no = tel;
			gubun = gbn;
		}

		@Override
		public String toString() {
			return user_name + " (" + user_id + ") " + gubun;
		}
	}
}
