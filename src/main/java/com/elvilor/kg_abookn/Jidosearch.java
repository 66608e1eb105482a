/*
 * Shows a list of choices and returns the tapped one as the Activity result. onCreate reads gubun,
 * defaulting to "b". list() sets the title and returns a cursor of (code, name) rows. The rows are
 * copied into Feed objects before the cursor and database close, so the adapter works only from
 * memory. A tap sets RESULT_OK with result() and finishes.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;

/**
 * Picks one filter value for Bojikmain / Jidomain. gubun "a": a department of early_bojik_user, returned as
 * code = department code, num "3". gubun "b": a grade, "c": a student status; both listed from the distinct
 * values of po_student_for_jido, kept in bojikhklist_new, returned as code = the row's sun, num "1" / "2".
 * prosearch is the same picker on other choices (list, result).
 */
public class Jidosearch extends Activity {
	static ImageButton backbutton;
	static TextView titletext;
	static ListView listview;
	/**
	 * Static, so list() and result() read whatever the most recent onCreate stored.
	 */
	static String gubun = "";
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
		gubun = getIntent().getStringExtra("gubun");
		// A missing extra opens the grade picker.
		if (gubun == null) gubun = "b";
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_orders = new ArrayList<Feed>();
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Must run after titletext is found, because list() sets the title.
		Cursor cursor = list(db);
		while (cursor.moveToNext()) {
			m_orders.add(new Feed(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		db.close();

		m_adapter = new FeedAdapter(this, R.layout.dash_search_item, m_orders);
		listview.setAdapter(m_adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With gubun "c" and the third row tapped, the caller gets code = that row's sun
				// and num "2".
				setResult(RESULT_OK, result(m_orders.get(position)));
				finish();
			}
		});
	}

	/** The choices (code, name), with the title set for them. */
	Cursor list(SQLiteDatabase db) {
		Cursor cursor;
		// Grouping by sugang_department_code gives one row per department code.
		if (gubun.equals("a")) {
			titletext.setText(R.string.dash_pick_dept);
			cursor = db.rawQuery("select sugang_department_code,sugang_department_name from early_bojik_user group by sugang_department_code order by sun", null);
		} else {
			// Dropped and recreated on each open, so AUTOINCREMENT sun starts again at 1 and
			// numbers rows in insertion order. The returned code therefore matches the table as
			// built here.
			db.execSQL("drop table if exists bojikhklist_new");
			db.execSQL("create table if not exists bojikhklist_new(sun INTEGER PRIMARY KEY AUTOINCREMENT,U_GRD TEXT,U_STATUS TEXT,U_STATUS_C TEXT);");
			if (gubun.equals("c")) {
				titletext.setText(R.string.dash_pick_status);
				// One row per status category: the status name is shown, and the category is
				// stored in U_STATUS_C.
				db.execSQL("insert into bojikhklist_new(U_STATUS,U_STATUS_C) select sugang_status,sugang_status_category from po_student_for_jido group by sugang_status_category order by sugang_status_category");
				cursor = db.rawQuery("select sun,U_STATUS from bojikhklist_new order by sun", null);
			} else {
				titletext.setText(R.string.dash_pick_grade);
				// Distinct grades go in ascending order; grades 1, 2 and 3 get sun 1, 2 and 3.
				db.execSQL("insert into bojikhklist_new(U_GRD) select distinct sugang_grade from po_student_for_jido order by sugang_grade");
				cursor = db.rawQuery("select sun,U_GRD from bojikhklist_new order by sun", null);
			}
		}
		return cursor;
	}

	/** What the caller gets back for a choice. */
	Intent result(Feed f) {
		// "a" gives "3", "c" gives "2", and any other value gives "1".
		return new Intent().putExtra("code", f.getcode()).putExtra("num", gubun.equals("a") ? "3" : gubun.equals("c") ? "2" : "1");
	}

	class Feed {
		private String code;
		private String name;

		public Feed(String code, String name) {
			this.code = code;
			this.name = name;
		}

		public String getcode() {
			return code;
		}

		public String getname() {
			return name;
		}
	}

	/**
	 * Its item list is the same m_orders instance that onCreate filled.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {
		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the recycled row view and inflates only when there is none.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.dash_search_item, null);
			}
			Feed o = items.get(position);
			((TextView) v.findViewById(R.id.nametext)).setText(o.getname());
			return v;
		}
	}
}
