/*
 * Reads the survey title and its questions from the local xid_menu database while onCreate runs,
 * and builds one ResearchQFeed per question into m_orders in numeric question order. The send
 * button walks that same list to check that every question is answered, and ResearchSend then
 * turns the list into the encrypted JSON body. m_orders is the only link between the form and the
 * payload, so the form's order is the order the answers are sent in. The button stays disabled
 * while the request runs and is enabled again after a failure or any reply other than Ok.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers one waiting survey (extra researchnum) from the tables Reflux_Research_Sub2new fills
 * (paperAllList, q_list_r, exampleList_r), as Reflux_Lecture_Sub answers a course survey: one choice per
 * question, or free text where check_max is "0". Every question must be answered; the answers go to
 * en_m_value_response, and on "Ok" the survey is marked answered (status '2') and the screen closes.
 */
public class Reflux_Research_View extends Activity {

	/**
	 * Shared by every instance so that a new message replaces the text of the toast already
	 * showing instead of queueing a second one.
	 */
	static Toast t;
	/**
	 * research_type ends up holding the value from the last question row read, and stays empty
	 * when the survey has no questions.
	 */
	String researchnum, research_type = "";
	Button sendbtn;
	kisa shinc = new kisa();
	ArrayList<ResearchQFeed> m_orders = new ArrayList<ResearchQFeed>();

	public void toastshow(String msg) {
		if (t == null) t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		else t.setText(msg);
		t.show();
	}

	/** One question: a RadioGroup of its options, or an EditText for free text. */
	class ResearchQFeed {
		/**
		 * Exactly one of choice and text is non-null, and ResearchGet decides which from
		 * check_max.
		 */
		String question_num;
		RadioGroup choice;
		EditText text;

		ResearchQFeed(String num, RadioGroup g, EditText e) {
			question_num = num;
			choice = g;
			text = e;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_research_view);
		researchnum = getIntent().getStringExtra("researchnum");
		sendbtn = (Button) findViewById(R.id.sendbtn);
		((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ResearchQFeed q : m_orders)
					if (q.text != null ? q.text.getText().toString().trim().equals("") : q.choice.getCheckedRadioButtonId() == -1) {
						toastshow(getText(R.string.chmsg_str32).toString());
						return;
					}
				// Disabled before the request so that a second tap cannot post the answers twice;
				// ResearchSend enables it again on failure.
				sendbtn.setEnabled(false);
				ResearchSend();
			}
		});
		// Runs synchronously on the UI thread, so the form is fully built before any tap on the
		// button can reach the check above.
		ResearchGet();
	}

	public void ResearchGet() {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// The subject is stored URL-encoded and is decoded as UTF-8; if decoding fails, the
		// exception is only logged and the text view keeps its layout text.
		Cursor c = db.rawQuery("select subject from paperAllList where research_num=?", new String[]{researchnum});
		if (c.moveToFirst()) {
			try {
				((TextView) findViewById(R.id.contenttext)).setText(URLDecoder.decode(c.getString(0), "UTF-8"));
			} catch (Exception e) {
				Log.e("shin", "" + e.getMessage());
			}
		}
		c.close();
		LinearLayout qline = (LinearLayout) findViewById(R.id.qline);
		// The CAST makes "10" sort after "9" instead of between "1" and "2" as it would as text.
		Cursor q = db.rawQuery("select question_num, question, q_memo, check_max, research_type from q_list_r where mresearch_num=? order by CAST(question_num as INTEGER)", new String[]{researchnum});
		while (q.moveToNext()) {
			research_type = q.getString(q.getColumnIndex("research_type"));
			TextView tv = new TextView(this);
			tv.setText(q.getString(q.getColumnIndex("question_num")) + ". " + q.getString(q.getColumnIndex("question")));
			qline.addView(tv);
			// A check_max of "0" marks a free-text question, which gets an EditText and no option
			// lookup.
			if (q.getString(q.getColumnIndex("check_max")).equals("0")) {
				EditText e = new EditText(this);
				qline.addView(e);
				m_orders.add(new ResearchQFeed(q.getString(q.getColumnIndex("question_num")), null, e));
				continue;
			}
			RadioGroup g = new RadioGroup(this);
			// Loads this question's options, sorted numerically by ex_num in the same way as the
			// questions.
			Cursor ex = db.rawQuery("select example from exampleList_r where mresearch_num=? and mquestion_num=? order by CAST(ex_num as INTEGER)",
					new String[]{researchnum, q.getString(q.getColumnIndex("question_num"))});
			// the id of each option is its 1-based position, the value that is sent
			for (int i = 1; ex.moveToNext(); i++) {
				RadioButton rb = new RadioButton(this);
				rb.setId(i);
				rb.setText(ex.getString(0));
				g.addView(rb);
			}
			ex.close();
			qline.addView(g);
			m_orders.add(new ResearchQFeed(q.getString(q.getColumnIndex("question_num")), g, null));
		}
		q.close();
		db.close();
	}

	/** en_m_value_response, the payload of Reflux_Lecture_Sub without the course fields. */
	public void ResearchSend() {
		// If building the JSON or encrypting it throws, the exception is only logged and the
		// request still goes out with an empty en_key.
		String en_key = "";
		try {
			JSONArray list = new JSONArray();
			for (ResearchQFeed q : m_orders)
				list.put(new JSONObject().put("question_num", q.question_num).put("is_num", q.text != null ? "0" : "1").put("responseOne",
						new JSONArray().put(q.text != null ? URLEncoder.encode(q.text.getText().toString(), "UTF-8") : Integer.toString(q.choice.getCheckedRadioButtonId()))));
			// sugang_memo is "NONE" while the other course fields are empty strings; the student
			// id comes from the static login state.
			JSONObject jmain = new JSONObject().put("research_num", researchnum).put("research_type", research_type).put("sugang_code", "")
					.put("sugang_name", "").put("sugang_class", "").put("sugang_memo", "NONE").put("sugang_student_id", Xidstory_main.xidid)
					.put("responseList", list);
			en_key = shinc.sencrypt(jmain.toString());
		} catch (Exception e) {
			Log.e("error13", "" + e.getMessage());
		}
		RequestParams params = new RequestParams();
		params.put("en_key", en_key);
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses the shared pscookiestore session and allows 25 seconds before the request fails.
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.setTimeout(25000);
		client.post(getResources().getString(R.string.psurl) + "en_m_value_response", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The reply is decrypted and base.xmsg must be exactly "Ok"; any other value
					// or any parse error falls through to the error toast below.
					if (new JSONObject(shinc.sdecrypt(new String(responseBody))).getJSONObject("base").getString("xmsg").equals("Ok")) {
						SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						// The local row is updated before finish(), so the change is already
						// stored when the previous screen resumes.
						db.execSQL("update paperAllList set status='2' where research_num=?", new Object[]{researchnum});
						db.close();
						toastshow("저장되었습니다.");
						finish();
						return;
					}
				} catch (Exception e) {
					Log.e("shin", "" + e.getMessage());
				}
				// Reached on a reply other than Ok or on an exception, and the button is enabled
				// again so the user can retry.
				toastshow(getText(R.string.all_message1).toString());
				sendbtn.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network errors and non-2xx responses end up here.
				toastshow(getText(R.string.all_message2).toString());
				sendbtn.setEnabled(true);
			}
		});
	}
}
