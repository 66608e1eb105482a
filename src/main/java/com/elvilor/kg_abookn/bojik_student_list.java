/*
 * Reads gbcode, title and hjcode from the intent, turns gbcode into a sinho colour and queries the
 * local student table once in onCreate. The rows become Feed objects held in m_orders, and
 * FeedAdapter draws each one into dash_student_item. The query, the row building and the closing
 * of the cursor and database all happen synchronously before the adapter is attached.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;

/**
 * The students of one bucket of Bojikmain / Jidomain, from po_student_for_jido as they just stored it:
 * gbcode "1" green (기본), "2" yellow (지도강화), "3" red (특별지도); hjcode, when not empty, is the
 * department code they keep to. Shows title, and per student name, id, department, grade and the checklist.
 */
public class bojik_student_list extends Activity {
	/**
	 * These static fields hold the views of the most recently created instance.
	 */
	static ImageButton backbutton;
	static TextView titletext;
	static ListView listview;
	ArrayList<Feed> m_orders;
	FeedAdapter m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dash_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		titletext = (TextView) findViewById(R.id.titletext);
		listview = (ListView) findViewById(R.id.list);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String gbcode = getIntent().getStringExtra("gbcode");
		titletext.setText(getIntent().getStringExtra("title"));
		// A null gbcode, or any value other than "2" or "3", falls back to "green"; for example,
		// "3" gives "red".
		String sinho = "3".equals(gbcode) ? "red" : "2".equals(gbcode) ? "yellow" : "green";

		m_orders = new ArrayList<Feed>();
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor cursor = students(db, sinho);
		while (cursor.moveToNext()) {
			// The name line is "name  id"; the info line is department, two spaces, grade, the
			// dash_grade string and then more(); sinhostr is read as the cursor's last column.
			m_orders.add(new Feed(cursor.getString(0) + "  " + cursor.getString(1),
					cursor.getString(2) + "  " + cursor.getString(3) + getText(R.string.dash_grade) + more(cursor),
					cursor.getString(cursor.getColumnCount() - 1)));
		}
		// The cursor is closed before its database is closed.
		cursor.close();
		db.close();
		m_adapter = new FeedAdapter(this, R.layout.dash_student_item, m_orders);
		listview.setAdapter(m_adapter);
	}

	/** The bucket's students: name, id, department, grade, ..., sinhostr last. */
	Cursor students(SQLiteDatabase db, String sinho) {
		String hjcode = getIntent().getStringExtra("hjcode");
		// A null extra is treated as empty, which turns off the department filter in the query.
		if (hjcode == null) hjcode = "";
		// hjcode is bound twice: an empty value makes the first test true so every department
		// matches, and otherwise only rows with exactly that department code match; rows are
		// sorted by student id as text.
		return db.rawQuery("select sugang_student_name,sugang_student_id,sugang_department_name,sugang_grade,sinhostr from po_student_for_jido where sinho=? and (?='' or sugang_department_code=?) order by sugang_student_id",
				new String[]{sinho, hjcode, hjcode});
	}

	/** What a row shows after the grade. */
	String more(Cursor cursor) {
		// Returns an empty string, so the info line ends with the grade label.
		return "";
	}

	/**
	 * Fixed once it is built; the adapter only reads it through the getters.
	 */
	class Feed {
		private String name;
		private String info;
		private String sinhostr;

		public Feed(String name, String info, String sinhostr) {
			this.name = name;
			this.info = info;
			this.sinhostr = sinhostr;
		}

		public String getname() {
			return name;
		}

		public String getinfo() {
			return info;
		}

		public String getsinhostr() {
			return sinhostr;
		}
	}

	private class FeedAdapter extends ArrayAdapter<Feed> {
		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			// This is the same list that is handed to the superclass, so its positions match
			// getCount.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A layout is inflated only when there is no recycled row; a reused row has all three
			// texts overwritten, so nothing from its earlier student remains.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.dash_student_item, null);
			}
			Feed o = items.get(position);
			((TextView) v.findViewById(R.id.nametext)).setText(o.getname());
			((TextView) v.findViewById(R.id.infotext)).setText(o.getinfo());
			((TextView) v.findViewById(R.id.sinhotext)).setText(o.getsinhostr());
			return v;
		}
	}
}
