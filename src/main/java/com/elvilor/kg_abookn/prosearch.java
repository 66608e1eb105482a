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
 * Picks one of the professor's courses for promain: the roll_book_subject rows of the roll book grouped by
 * sdcode (the course code without its section), returned as code = sdcode and name = the course name.
 */
public class prosearch extends Activity {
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

		m_orders = new ArrayList<Feed>();
		titletext.setText(R.string.dash_pick_course);
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("select sdcode,sname from roll_book_subject where sgubun='rollbook' group by sdcode order by sname", null);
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
				Intent it = new Intent();
				it.putExtra("code", m_orders.get(position).getcode());
				it.putExtra("name", m_orders.get(position).getname());
				setResult(RESULT_OK, it);
				finish();
			}
		});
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

	private class FeedAdapter extends ArrayAdapter<Feed> {
		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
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
