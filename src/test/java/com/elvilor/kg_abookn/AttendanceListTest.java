package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Tab.class, RealTabHost.Group.class, RealTabHost.Local.class })
public class AttendanceListTest extends AppTestBase {

	/** course i of data.json; with today, its first weekly slot meets today and no other does. */
	private static JSONObject course(int i, boolean today) throws Exception {
		synchronized (server) {
			JSONObject c = server.data.getJSONArray("courses").getJSONObject(i);
			int d = LocalDate.now().getDayOfWeek().getValue();
			for (int j = 0; today && j < c.getJSONArray("sessions").length(); j++)   // slot 0 today, the others not
				c.getJSONArray("sessions").getJSONObject(j).put("weekday", Integer.toString(j == 0 ? d : (d + 2) % 7 + 1));
			return c;
		}
	}

	private static ListView list(android.app.Activity a, int rows) {
		ListView l = a.findViewById(R.id.mlist);
		idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows);
		return l;
	}

	private static String row(ListView l, int i) {
		android.view.View v = l.getAdapter().getView(i, null, l);
		TextView t = v.findViewById(R.id.nametext);
		return (t != null ? t : (TextView) v).getText().toString();
	}

	@Test
	public void studentSeesTodaysLecturesAndOpensTheCheckByPolicy() throws Exception {
		course(0, true).put("policy", "1");   // 자료구조: no electronic check
		course(1, true);                       // 운영체제: policy 103
		login("20231001", "pass1234");
		classtab tab = openFromMenu(R.string.attend_menu1, classtab.class);
		classsubtoday today = (classsubtoday) tab.getCurrentActivity();
		ListView l = list(today, 2);
		assertEquals(2, rows("select * from roll_book_subject_stu").size());
		int os = row(l, 0).startsWith("운영체제") ? 0 : 1;
		assertTrue(row(l, os).contains("9차시"));
		ImageView icon = l.getAdapter().getView(1 - os, null, l).findViewById(R.id.maincopy_image);
		assertEquals(R.drawable.check_round_error, shadowOf(icon.getDrawable()).getCreatedFromResId());

		shadowOf(today).clearNextStartedActivities();
		l.performItemClick(null, 1 - os, 0);   // policy 1: nothing opens
		assertNull(shadowOf(today).getNextStartedActivity());
		l.performItemClick(null, os, 0);
		Intent i = shadowOf(today).getNextStartedActivity();
		assertEquals(chsangstu3.class.getName(), i.getComponent().getClassName());
		assertEquals("103", i.getStringExtra("policy"));
		String id = course(1, false).getJSONArray("sessions").getJSONObject(0).getString("week_info_num") + "09";
		assertEquals("12346-01-" + id, i.getStringExtra("classid"));
	}

	@Test
	public void studentOpensOwnRecordOfACourse() throws Exception {
		login("20231001", "pass1234");
		classtab tab = openFromMenu(R.string.attend_menu3, classtab.class);
		ListView l = list(tab.getCurrentActivity(), 2);
		int ds = row(l, 0).startsWith("자료구조") ? 0 : 1;
		l.performItemClick(null, ds, 0);
		sangsenew2 s = next(tab.getCurrentActivity(), sangsenew2.class);
		ListView r = list(s, 34);   // two weekly meetings, 17 weeks
		assertEquals("indi", s.gubun);
		String all = "";
		for (int i = 0; i < 34; i++) all += row(r, i) + "\n";
		assertTrue(all, all.contains("1차시") && all.contains("출석(공결)") && all.contains("결석") && all.contains("미출"));
	}
}
