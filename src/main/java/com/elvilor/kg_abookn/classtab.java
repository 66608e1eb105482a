/*
 * Shows a tab screen whose tabs host other activities, picked from the "gubun" intent extra and
 * Xidstory_main.studentgubun. When studentgubun is 1 and gubun is "5", one tab runs classgp.
 * Otherwise two tabs run classsubtoday and classsub. The home button flips Xidstory_main.totclass
 * between 0 and 1, stores the matching 'ttime' or 'ptime' value in the xidoption table of the
 * xid_menu database, and broadcasts a "change" intent. onResume reads that stored value back to
 * restore totclass and the button drawable, and onTabChanged repaints the tab backgrounds after
 * each switch.
 */
package com.elvilor.kg_abookn;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.PersistentCookieStore;

public class classtab extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * gubun is static and is set only when the launching intent carries extras, so otherwise it
	 * keeps the value from an earlier launch.
	 */
	static String gubun, glnum;
	static TabHost tabHost;
	static TabWidget tabs;
	kisa shinc;
	static ImageButton backbutton;
	static Button homebutton;
	static TextView maintext;
	/**
	 * One Toast is shared so that repeated messages replace its text instead of queuing separate
	 * toasts.
	 */
	static Toast t;

	/**
	 * The toast is created once with the application context; later calls only swap its text
	 * before showing it again.
	 */
	public void toastshow(String msg) {
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rn_classmain);

		// On API 29 and above the root view is padded by the system bar insets so content sits
		// clear of the status and navigation bars; the insets are returned unconsumed so child
		// views still receive them.
		if (Build.VERSION.SDK_INT >= 29) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (view, windowInsets) -> {
				Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
				return windowInsets;
			});
		}

		homebutton = (Button) findViewById(R.id.homebutton);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		maintext = (TextView) findViewById(R.id.maintext);

		homebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// totclass 0 switches to 1 and stores 'ttime'; any other value switches to 0 and
				// stores 'ptime'. In both branches the table is created if missing, and the 'time'
				// row is updated when one exists or inserted otherwise, so this code never adds a
				// second 'time' row.
				if (Xidstory_main.totclass == 0) {
					SQLiteDatabase mdb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

					mdb.execSQL("create table if not exists xidoption(" + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "optname TEXT," + "optvalue TEXT," + "gita TEXT);");
					Cursor Cloption = mdb.rawQuery("select * from xidoption where optname='time'", null);
					Cloption.moveToFirst();
					if (Cloption.getCount() > 0) {
						mdb.execSQL("update xidoption set optvalue='ttime' where optname='time';");
					} else {
						mdb.execSQL("insert into xidoption(optname,optvalue) values('time','ttime');");
					}
					Cloption.close();
					mdb.close();

					Xidstory_main.totclass = 1;
					homebutton.setBackgroundResource(R.drawable.csub2);
					// setPackage limits the broadcast to receivers inside this app that listen on
					// the classsub action; the "change" extra is what they receive.
					Intent mintent = new Intent("com.elvilor.kg_abookn.classsub");
					mintent.putExtra("gubun", "change");
					mintent.setPackage(getPackageName());
					sendBroadcast(mintent);

				} else {
					SQLiteDatabase mdb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

					mdb.execSQL("create table if not exists xidoption(" + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "optname TEXT," + "optvalue TEXT," + "gita TEXT);");
					Cursor Cloption = mdb.rawQuery("select * from xidoption where optname='time'", null);
					Cloption.moveToFirst();
					if (Cloption.getCount() > 0) {
						mdb.execSQL("update xidoption set optvalue='ptime' where optname='time';");
					} else {
						mdb.execSQL("insert into xidoption(optname,optvalue) values('time','ptime');");
					}
					Cloption.close();
					mdb.close();

					Xidstory_main.totclass = 0;
					homebutton.setBackgroundResource(R.drawable.csub1);

					Intent mintent = new Intent("com.elvilor.kg_abookn.classsub");
					mintent.putExtra("gubun", "change");
					mintent.setPackage(getPackageName());
					sendBroadcast(mintent);
				}
			}
		});

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		Bundle b = getIntent().getExtras();
		if (b != null) {
			gubun = b.getString("gubun");
		}

		// Student view for gubun "5": a single tab with a blank caption hosts classgp.
		if (Xidstory_main.studentgubun == 1 && gubun.equals("5")) {
			Intent in1 = new Intent(getApplicationContext(), classgp.class);
			in1.putExtra("gubun", gubun);

			shinc = new kisa();
			tabHost = getTabHost();
			tabHost.setOnTabChangedListener(this);
			tabs = new TabWidget(getApplicationContext());
			tabs.setId(android.R.id.tabs);

			LayoutInflater inflater = getLayoutInflater();
			View customView = inflater.inflate(R.layout.atab, null);

			// SET TEXT
			TextView tv1 = (TextView) customView.findViewById(R.id.TVCaption);
			tv1.setText("");
			tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(customView).setContent(in1));

			// Every tab is first painted with the unselected right drawable, and the first tab is
			// then given the left style; with one tab the loop touches only child 0.
			for (int uw = 0; uw < tabHost.getTabWidget().getChildCount(); uw++) {
				tabHost.getTabWidget().getChildAt(uw).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);

			}
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
			// only one tab is added here, so a second child may not exist
			if (tabHost.getTabWidget().getChildCount() > 1) {
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);
			}

			// The selected first tab gets the highlighted left drawable.
			tabHost.getTabWidget().setCurrentTab(0);
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left);
			tabHost.setCurrentTab(0);

			homebutton.setVisibility(View.GONE);

		} else {
			// Two-tab view: Tab01 runs classsubtoday and Tab02 runs classsub, and both receive the
			// same gubun.
			Intent in1 = new Intent(getApplicationContext(), classsubtoday.class);
			in1.putExtra("gubun", gubun);
			Intent in2 = new Intent(getApplicationContext(), classsub.class);
			in2.putExtra("gubun", gubun);

			shinc = new kisa();
			tabHost = getTabHost();
			tabHost.setOnTabChangedListener(this);
			tabs = new TabWidget(getApplicationContext());
			tabs.setId(android.R.id.tabs);

			LayoutInflater inflater = getLayoutInflater();
			View customView = inflater.inflate(R.layout.atab, null);

			// SET TEXT
			TextView tv1 = (TextView) customView.findViewById(R.id.TVCaption);
			// The first caption is chmsg_str47 unless gubun is "11" or the user is a student
			// (studentgubun 1), in which case it is cleared.
			tv1.setText(getText(R.string.chmsg_str47).toString());

			if (gubun.equals("11")) {
				tv1.setText("");

			}
			if (Xidstory_main.studentgubun == 1) {
				tv1.setText("");
			}

			tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(customView).setContent(in1));

			LayoutInflater inflater2 = getLayoutInflater();
			View customView2 = inflater2.inflate(R.layout.atab, null);

			// SET TEXT
			TextView tv2 = (TextView) customView2.findViewById(R.id.TVCaption);

			// The second caption is blank only for a student whose gubun is "1".
			if (Xidstory_main.studentgubun == 1 && gubun.equals("1")) {
				tv2.setText("");
			} else {
				tv2.setText(getText(R.string.chmsg_str48).toString());
			}

			tabHost.addTab(tabHost.newTabSpec("Tab02").setIndicator(customView2).setContent(in2));


			for (int uw = 0; uw < tabHost.getTabWidget().getChildCount(); uw++) {
				tabHost.getTabWidget().getChildAt(uw).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);

			}

			tabHost.getTabWidget().setCurrentTab(0);
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left);
			// Tab 0 is selected first, then tab 1 whenever gubun is not "1". For example, gubun
			// "3" opens on Tab02 and gubun "1" stays on Tab01. Switching to tab 1 fires
			// onTabChanged, which repaints the backgrounds.
			tabHost.setCurrentTab(0);
			if (!gubun.equals("1")) {
			tabHost.setCurrentTab(1);
			}

			// Visibility is set from studentgubun here, but the GONE call that follows hides the
			// button in both cases.
			if (Xidstory_main.studentgubun != 1) {
				homebutton.setVisibility(View.VISIBLE);
			} else {
				homebutton.setVisibility(View.GONE);
			}

			// Student with gubun "1" disables Tab02; gubun "11" or any student disables Tab01. A
			// student with gubun "1" therefore has both tab headers disabled while Tab01 is shown.
			if (Xidstory_main.studentgubun == 1 && gubun.equals("1")) {
				tabHost.getTabWidget().getChildAt(1).setEnabled(false);
			}
			homebutton.setVisibility(View.GONE);
			if (gubun.equals("11")) {
				tabHost.getTabWidget().getChildAt(0).setEnabled(false);
			}
			if (Xidstory_main.studentgubun == 1) {
				tabHost.getTabWidget().getChildAt(0).setEnabled(false);
			}
		}


	}

	@Override
	public void onTabChanged(String arg0) {
		// All tabs are reset to the unselected right drawable. Then current 0 highlights child 0,
		// while current 1 sets child 0 to left-off and highlights child 1. In the single-tab
		// layout only index 0 occurs.
		for (int uw = 0; uw < tabHost.getTabWidget().getChildCount(); uw++) {
			tabHost.getTabWidget().getChildAt(uw).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);

		}
		if (tabHost.getCurrentTab() == 0) {
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left);
		} else if (tabHost.getCurrentTab() == 1) {
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rn_cc_sellect_right);
		}

		// Same visibility rule as onCreate; the GONE call after it hides the button either way.
		if (Xidstory_main.studentgubun != 1) {
			homebutton.setVisibility(View.VISIBLE);
		} else {

			homebutton.setVisibility(View.GONE);
		}

		homebutton.setVisibility(View.GONE);
	}

	public void onResume() {
		super.onResume();

		PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;
		// The title is picked with the same studentgubun and gubun tests that chose the tab layout
		// in onCreate.
		if (Xidstory_main.studentgubun == 1 && gubun.equals("5")) {
			maintext.setText(getText(R.string.chmsg_str49).toString());

		} else if (Xidstory_main.studentgubun == 1) {
			maintext.setText(getText(R.string.chword_str2).toString());
		} else {
			maintext.setText(getText(R.string.chword_str3).toString());
		}

		// The first row of xid_log2 is copied into the Xidstory_main login statics; if the table
		// is empty, those statics keep their earlier values.
		SQLiteDatabase dbb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor cc = dbb.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		cc.moveToFirst();
		if (cc.getCount() > 0) {
			Xidstory_main.xidid = cc.getString(0);
			Xidstory_main.xidpass = cc.getString(1);
			Xidstory_main.xidname = cc.getString(2);
			Xidstory_main.did = cc.getString(3);
		}
		cc.close();

		dbb.execSQL("create table if not exists xidoption(" + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "optname TEXT," + "optvalue TEXT," + "gita TEXT);");
		Cursor Cloptiona = dbb.rawQuery("select * from xidoption where optname='time'", null);
		Cloptiona.moveToFirst();

		// 'ptime' is the default when no 'time' row exists, and it is inserted so later reads find
		// it. Column 2 is optvalue in the table layout created above (sun, optname, optvalue,
		// gita). Any stored value other than 'ptime', such as 'ttime', gives totclass 1 and the
		// csub2 drawable.
		String tt = "ptime";
		if (Cloptiona.getCount() > 0) {
			tt = Cloptiona.getString(2);
		} else {
			dbb.execSQL("insert into xidoption(optname,optvalue) values('time','" + tt + "');");
		}
		Cloptiona.close();
		dbb.close();
		if (tt.equals("ptime")) {
			Xidstory_main.totclass = 0;
			homebutton.setBackgroundResource(R.drawable.csub1);
		} else {
			Xidstory_main.totclass = 1;
			homebutton.setBackgroundResource(R.drawable.csub2);
		}

		dbb.close();
	}

}
