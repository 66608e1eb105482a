/*
 * Shows the student's course surveys. onResume first shows the cached attendListAll rows, then
 * asks the server for the list. On an Ok reply it replaces all three tables in one pass and shows
 * the list again. The screen therefore shows the previous data at once and refreshes when the
 * reply arrives. createtables is shared by both paths so reads work before the first download.
 * Feed.toString supplies the row text for the stock list item layout.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The student's course surveys (learner-needs survey of each course): en_m_my_lecture_research fills the
 * tables attendListAll, q_list and exampleList that Reflux_Lecture_Sub reads; a tap on an unanswered
 * course opens Reflux_Lecture_Sub with researchnum, p1 (name), p2 (code), p3 (class).
 */
public class Reflux_Lecture_List extends Activity {

	/**
	 * Shared by all instances; a new message replaces the one on screen.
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
		setContentView(R.layout.reflux_lecture_list);
		mylistview = (ListView) findViewById(R.id.mlist);
		m_adapter = new ArrayAdapter<Feed>(this, android.R.layout.simple_list_item_1, m_orders);
		mylistview.setAdapter(m_adapter);
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Feed o = m_orders.get(position);
				// State "1" marks an answered survey, which only shows a toast.
				if (o.state.equals("1")) {
					toastshow("이미 응답한 설문입니다.");
					return;
				}
				Intent i = new Intent(getApplicationContext(), Reflux_Lecture_Sub.class);
				i.putExtra("researchnum", o.research_num);
				i.putExtra("p1", o.sugang_sub_name);
				i.putExtra("p2", o.sugang_sub_code);
				i.putExtra("p3", o.sugang_class);
				startActivity(i);
			}
		});
		((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Local rows come first so the list is filled while the request is pending.
		listshow();
		recvlist();
	}

	/**
	 * Uses "if not exists", so it can run before every read and after the drops in recvlist.
	 */
	static void createtables(SQLiteDatabase db) {
		db.execSQL("create table if not exists attendListAll(sun INTEGER PRIMARY KEY AUTOINCREMENT,research_num TEXT,research_type TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,state TEXT)");
		// Reflux_Lecture_Sub reads these two by column index
		db.execSQL("create table if not exists q_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT)");
		db.execSQL("create table if not exists exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT)");
	}

	public void listshow() {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// On a first run this creates the table, so the select below has a table to read.
		createtables(db);
		m_orders.clear();
		Cursor c = db.rawQuery("select research_num,sugang_sub_code,sugang_sub_name,sugang_class,state from attendListAll order by sun", null);
		while (c.moveToNext())
			m_orders.add(new Feed(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
		c.close();
		db.close();
		// m_orders is the adapter's backing list, so the adapter must be told after each refill.
		m_adapter.notifyDataSetChanged();
	}

	/** en_m_my_lecture_research (session of pscookiestore) -> result.attendListAll with each survey's q_list and exampleList */
	public void recvlist() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.setTimeout(25000);
		// No parameters are sent; the session cookie in pscookiestore identifies the student.
		client.post(getResources().getString(R.string.psurl) + "en_m_my_lecture_research", null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject obj = new JSONObject(shinc.sdecrypt(new String(responseBody)));
					// A reply other than Ok leaves the tables and the list as they were.
					if (!obj.getJSONObject("base").getString("xmsg").equals("Ok")) return;
					JSONArray list = obj.getJSONObject("result").getJSONArray("attendListAll");
					SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					// A full replace: surveys missing from the reply disappear from the cache.
					db.execSQL("drop table if exists attendListAll");
					db.execSQL("drop table if exists q_list");
					db.execSQL("drop table if exists exampleList");
					createtables(db);
					for (int i = 0; i < list.length(); i++) {
						JSONObject a = list.getJSONObject(i);
						// research_num is stored with every question and example as mresearch_num,
						// linking them to their survey.
						String rn = a.getString("research_num");
						db.execSQL("insert into attendListAll(research_num,research_type,sugang_sub_code,sugang_sub_name,sugang_class,state) values(?,?,?,?,?,?)",
								new Object[]{rn, a.getString("research_type"), a.getString("sugang_sub_code"), a.getString("sugang_sub_name"), a.getString("sugang_class"), a.getString("state")});
						JSONArray qs = a.getJSONArray("q_list");
						for (int k = 0; k < qs.length(); k++) {
							JSONObject q = qs.getJSONObject(k);
							// Bind arguments let the server's text go in whatever quotes it
							// contains.
							db.execSQL("insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max) values(?,?,?,?,?,?)",
									new Object[]{rn, q.getString("question_num"), q.getString("question"), q.getString("q_memo"), q.getString("check_min"), q.getString("check_max")});
							JSONArray ex = q.getJSONArray("exampleList");
							for (int l = 0; l < ex.length(); l++)
								db.execSQL("insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num) values(?,?,?,?,?,?)",
										new Object[]{rn, q.getString("question_num"), ex.getJSONObject(l).getString("ex_num"), ex.getJSONObject(l).getString("example"),
												ex.getJSONObject(l).getString("ex_memo"), q.getString("question_num")});
						}
					}
					db.close();
					// listshow reopens the database and refills the list from the new rows.
					listshow();
				} catch (Exception e) {
					// A missing key or a failed decrypt ends here with all_message1; a network
					// failure instead shows all_message2.
					Log.e("shin", "" + e.getMessage());
					toastshow(getText(R.string.all_message1).toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				toastshow(getText(R.string.all_message2).toString());
			}
		});
	}

	class Feed {
		String research_num, sugang_sub_code, sugang_sub_name, sugang_class, state;

		Feed(String rn, String code, String name, String cls, String st) {
			research_num = rn;
			sugang_sub_code = code;
			sugang_sub_name = name;
			sugang_class = cls;
			state = st;
		}

		@Override
		public String toString() {
			// Name "Physics", code "P10", class "01" and state "0" give "Physics (P10-01)  미응답".
			return sugang_sub_name + " (" + sugang_sub_code + "-" + sugang_class + ")  " + (state.equals("1") ? "응답 완료" : "미응답");
		}
	}
}
