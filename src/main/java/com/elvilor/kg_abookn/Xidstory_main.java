package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * The launcher and main menu, and the holder of the static state every screen reads. On start it
 * restores the saved login and opens loginActivity ("auto" when a login is saved); after the login
 * it shows one button per row of MENU.
 */
public class Xidstory_main extends Activity {

	// main-server base URL (MainURL); the other servers are string resources
	public static String mainurl = "http://127.0.0.1:8089/main/";

	// the logged-in user (xidpass is URL-encoded)
	static String xidid = "";
	static String xidpass = "";
	static String xidname = "";
	static String xiddeptnm = "";
	static String did;
	static int studentgubun;   // 0 staff, 1 student, 2 professor
	static String mac_id = "";
	static String mac_name;
	static String xidshinname = "";
	static String sitename = "KGU";
	static String useragentstr = "Mozilla/5.0 (Linux; Android) kg_abookn";
	// sessions of the main, push ("ps") and chserver servers
	static PersistentCookieStore myCookieStoremain;
	static PersistentCookieStore tempCookieStoremain;
	static PersistentCookieStore pscookiestore;
	static PersistentCookieStore earlycookiestore;
	static String psokchk = "0";
	static String psokchk2 = "";
	static String pssu = "0";
	static String researchsu = "0";
	static String loginKey = "";
	static String l_time = "";
	static String hyear = "";
	static String sugang_semester = "";
	static String hsemester = "";
	static String msugang_year = "";
	static String msugang_semester = "";
	static String autooff = "1";
	static String pop_message = "0";
	static String organization_name = "", organization_code = "", org_gubun = "", org_status = "", org_grade = "", org_class = "";
	static ArrayList<EditRuleClass> m_edit;
	static ArrayList<EditTimeClass> m_time;
	static int totclass;
	static int Lecchk;
	static int groupmodi;
	static long logouttime;

	/** One main-menu button: label, screen, optional "gubun" extra, user kinds (studentgubun digits, null = all). */
	static class Row {
		final int label; final Class<?> target; final String gubun; final String kinds;
		Row(int label, Class<?> target, String gubun, String kinds) {
			this.label = label; this.target = target; this.gubun = gubun; this.kinds = kinds;
		}
	}

	// the main menu, one line per top-level screen
	static final Row[] MENU = {
		new Row(R.string.menu_anne, anne.class, null, null),
		// attendance lists
		new Row(R.string.attend_menu1, classtab.class, "1", null),
		new Row(R.string.attend_menu2, classtab.class, "2", null),
		new Row(R.string.attend_menu3, classtab.class, "3", null),
		new Row(R.string.attend_menu11, classtab.class, "11", "02"),
		new Row(R.string.chmsg_str49, classtab.class, "5", "1"),
		// timetable
		new Row(R.string.menu_timetable3, timetable3.class, null, null),
		new Row(R.string.menu_timetable_main, timetable_main.class, null, null),
		// calendars, wish list, grades, menu
		new Row(R.string.menu_hschedule, timetable_hschedule.class, null, null),
		new Row(R.string.menu_somang, timetable_somang.class, null, "1"),
		new Row(R.string.menu_gpa, timetable_gpa.class, null, "1"),
		new Row(R.string.menu_hmenu, timetable_hmenu.class, null, null),
		// timetable sharing
		new Row(R.string.menu_timetable_share, timetable_share.class, null, "1"),
		// surveys, sender
		new Row(R.string.menu_research, Reflux_Research_Tabnew.class, null, null),
		new Row(R.string.menu_research_new, Reflux_Research_New.class, null, "02"),
		// surveys, respondent
		new Row(R.string.menu_lecture_research, Reflux_Lecture_List.class, null, "1"),
		// notices
		new Row(R.string.menu_notice, hgrouptabnew.class, null, null),
		// dashboards
		new Row(R.string.menu_bojik, Bojikmain.class, null, "2"),
		new Row(R.string.menu_jido, Jidomain.class, null, "2"),
		new Row(R.string.menu_pro, promain.class, null, "2"),
		// student card
		new Row(R.string.studentcard, studentcard.class, null, null),
	};

	static final int LOGIN = 1;
	boolean loginopen = false;
	LinearLayout menuline;
	TextView nametext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rn_main);
		if (Build.VERSION.SDK_INT >= 29) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		menuline = (LinearLayout) findViewById(R.id.menuline);
		nametext = (TextView) findViewById(R.id.nametext);

		new XidPreference(getApplicationContext()).get_main_value();
		if (did == null || did.equals("")) {
			did = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			if (did == null)
				did = UUID.randomUUID().toString();
		}
		if (savedInstanceState == null) {
			Intent login = new Intent(this, loginActivity.class);
			if (!xidid.equals(""))
				login.putExtra("mode", "auto");
			loginopen = true;
			startActivityForResult(login, LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN) {
			loginopen = false;
			if (xidid.equals(""))
				finish();   // no login (privacy agreement refused)
			else
				menushow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loginopen && !xidid.equals(""))
			menushow();
	}

	public void menushow() {
		nametext.setText(xidname + " " + xiddeptnm);
		menuline.removeAllViews();
		for (final Row r : MENU) {
			if (r.kinds != null && r.kinds.indexOf(Integer.toString(studentgubun)) < 0)
				continue;
			Button b = new Button(this);
			b.setText(r.label);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), r.target);
					if (r.gubun != null)
						i.putExtra("gubun", r.gubun);
					startActivity(i);
				}
			});
			menuline.addView(b);
		}
	}

	/** Main-server base URL, ending in "/"; the user id is not used to choose it. */
	public static String MainURL(Context context, String id) {
		return mainurl;
	}

	/** The server's rdate as yyyyMMdd: digits only, first eight ("2024-03-04 09:00" gives "20240304"). */
	public static String maindatechk(String rdate) {
		if (rdate == null)
			return "";
		String d = rdate.replaceAll("[^0-9]", "");
		return d.length() > 8 ? d.substring(0, 8) : d;
	}

	/**
	 * Which attendance window the current time is in for a session from starttime to endtime
	 * ("HHmm"). detail is the session's 12 comma-separated values; minutes are read from field 0
	 * (check opens before the start), 1 (on time after the start), 2 (late after the start),
	 * 5 (second check opens before the end) and 6 (second check stays open after the end); field 10
	 * "1" means a two-phase session. Returns 0 outside every window, 1 on time, 2 late, 3 absent
	 * (until the end), 4 early (before the start); in the second-check window of a two-phase session
	 * 10 is added (10 alone after the end). The first argument (a date) is not used.
	 */
	public static int Sugang_Time_Chk(String rdate, String starttime, String endtime, String detail) {
		Calendar c = Calendar.getInstance();
		return Sugang_Time_Chk(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), starttime, endtime, detail);
	}

	/** The same at now minutes after midnight. */
	static int Sugang_Time_Chk(int now, String starttime, String endtime, String detail) {
		String[] d = (detail == null ? "" : detail).split(",");
		int s = minutes(starttime), e = minutes(endtime);
		int first = 0;
		if (now >= s - field(d, 0) && now < s)
			first = 4;
		else if (now >= s && now <= s + field(d, 1))
			first = 1;
		else if (now > s + field(d, 1) && now <= s + field(d, 2))
			first = 2;
		else if (now >= s && now <= e)
			first = 3;
		boolean second = d.length > 10 && d[10].equals("1") && now >= e - field(d, 5) && now <= e + field(d, 6);
		return second ? 10 + first : first;
	}

	static int minutes(String hhmm) {
		try {
			return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
		} catch (Exception ex) {
			return -100000;
		}
	}

	static int field(String[] d, int i) {
		try {
			return Integer.parseInt(d[i].trim());
		} catch (Exception ex) {
			return 0;
		}
	}

	/** Debug log of the login steps. */
	public static void writedata(String tag, String msg) {
		Log.i("xid_" + tag, msg == null ? "null" : msg);
	}
}
