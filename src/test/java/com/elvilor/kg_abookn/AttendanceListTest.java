/*
 * Runs the attendance screens against the stub server, logged in as a student, a professor or a
 * staff member through the real login screens. Each test opens a menu entry, waits for a list to
 * reach an expected row count, and then checks row texts, database rows or the intent a tap
 * starts. course changes the stub's data beforehand so that a chosen course meets today or on
 * another day. list and row read the adapters the way a ListView draws them.
 */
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

/**
 * Registers the RealTabHost shadow classes, because every test here goes through the classtab tab
 * screens.
 */
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Tab.class, RealTabHost.Group.class, RealTabHost.Local.class })
public class AttendanceListTest extends AppTestBase {

	/** course i of data.json; with today true its first weekly slot meets today, else none does (unless null). */
	private static JSONObject course(int i, Boolean today) throws Exception {
		// Locks on server, as kind does, because the stub reads data on its own threads while the
		// test edits it.
		synchronized (server) {
			JSONObject c = server.data.getJSONArray("courses").getJSONObject(i);
			// Uses the ISO day of the week, Monday 1 to Sunday 7.
			int d = LocalDate.now().getDayOfWeek().getValue();
			for (int j = 0; today != null && j < c.getJSONArray("sessions").length(); j++)
				c.getJSONArray("sessions").getJSONObject(j).put("weekday", Integer.toString(j == 0 && today ? d : (d + 2) % 7 + 1));
			return c;
		}
	}

	private static ListView list(android.app.Activity a, int rows) {
		ListView l = a.findViewById(R.id.mlist);
		// Waits for the exact row count, not just any adapter, because the list fills only after
		// the server replies. idleUntil fails after ten seconds.
		idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows);
		return l;
	}

	private static String row(ListView l, int i) {
		android.view.View v = l.getAdapter().getView(i, null, l);
		TextView t = v.findViewById(R.id.nametext);
		// Some rows have no nametext view and are a single TextView, so the row view itself is
		// read.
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
		// Row order is not fixed, so the course's row is found by its name.
		int os = row(l, 0).startsWith("운영체제") ? 0 : 1;
		assertTrue(row(l, os).contains("9차시"));
		ImageView icon = l.getAdapter().getView(1 - os, null, l).findViewById(R.id.maincopy_image);
		// The row of the course without an electronic check shows the error drawable.
		assertEquals(R.drawable.check_round_error, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Clears the activities started earlier so that the assertNull below checks only this tap.
		shadowOf(today).clearNextStartedActivities();
		l.performItemClick(null, 1 - os, 0);   // policy 1: nothing opens
		assertNull(shadowOf(today).getNextStartedActivity());
		l.performItemClick(null, os, 0);
		Intent i = shadowOf(today).getNextStartedActivity();
		assertEquals(chsangstu3.class.getName(), i.getComponent().getClassName());
		assertEquals("103", i.getStringExtra("policy"));
		// The expected classid is the course code, a dash, then the first slot's week_info_num
		// followed by the period 09 shown in its row.
		String id = course(1, null).getJSONArray("sessions").getJSONObject(0).getString("week_info_num") + "09";
		assertEquals("2026-2-01-12346-0-0-1-" + id, i.getStringExtra("classid"));
	}

	@Test
	public void studentOpensOwnRecordOfACourse() throws Exception {
		login("20231001", "pass1234");
		classtab tab = openFromMenu(R.string.attend_menu3, classtab.class);
		ListView l = list(tab.getCurrentActivity(), 2);
		int ds = row(l, 0).startsWith("자료구조") ? 0 : 1;
		l.performItemClick(null, ds, 0);
		sangsenew2 s = next(tab.getCurrentActivity(), sangsenew2.class);
		ListView r = list(s, 32);   // two weekly meetings, 16 weeks
		assertEquals("indi", s.gubun);
		assertTrue(row(r, 0).startsWith("1차시") && row(r, 1).startsWith("1차시"));   // week 1: Monday, Wednesday
		String all = "";
		for (int i = 0; i < 32; i++) all += row(r, i) + "\n";
		assertTrue(all, all.contains("1차시") && all.contains("출석(공결)") && all.contains("결석") && all.contains("미출"));
	}

	@Test
	public void professorsTodayListGroupsASessionAndFollowsAMove() throws Exception {
		course(0, true);   // 자료구조 meets today, 운영체제 not
		course(1, false);
		// The makeup entry names the session by the slot's week_info_num followed by the period
		// 10.
		String moved = course(2, false).getJSONArray("sessions").getJSONObject(0).getString("week_info_num") + "10";
		synchronized (server) {   // 알고리즘's next meeting moved to today 15:00-16:00
			// The date is today in BASIC_ISO_DATE form (yyyyMMdd), with the new times in HHmm.
			server.data.getJSONArray("hubokang").put(new JSONObject().put("sugang_week_info_num", moved)
					.put("date", LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)).put("start", "1500").put("end", "1600"));
		}
		login("10010001", "pass1234");
		classtab tab = openFromMenu(R.string.attend_menu1, classtab.class);
		ListView l = list(tab.getCurrentActivity(), 2);
		assertEquals(80, rows("select * from classtime2").size());   // 5 weekly slots, 16 weeks
		int ds = row(l, 0).startsWith("자료구조") ? 0 : 1;
		assertTrue(row(l, ds).contains("9차시 (09:00 ~ 10:30)"));   // this week's meeting, as sub12 lists it
		assertTrue(row(l, ds).startsWith("자료구조 (01분반)"));   // part 2 of the 7-part code rb_login answers
		assertTrue(row(l, 1 - ds).startsWith("알고리즘") && row(l, 1 - ds).contains("15:00 ~ 16:00"));
		l.performItemClick(null, ds, 0);
		Intent i = shadowOf(tab.getCurrentActivity()).getNextStartedActivity();
		assertEquals(sub12.class.getName(), i.getComponent().getClassName());
		assertEquals("2026-2-01-12345-0-0-1", i.getStringExtra("classid"));
	}

	@Test
	public void professorOpensASessionRecordOfACourse() throws Exception {
		login("10010001", "pass1234");
		classtab tab = openFromMenu(R.string.attend_menu3, classtab.class);
		classsub all = (classsub) tab.getCurrentActivity();
		ListView l = list(all, 3);
		// Also waits for Xidstory_main.m_time to be filled before tapping a course, not just for
		// the list rows.
		idleUntil(() -> Xidstory_main.m_time != null && Xidstory_main.m_time.size() > 0);
		int ds = row(l, 0).startsWith("자료구조") ? 0 : row(l, 1).startsWith("자료구조") ? 1 : 2;
		l.performItemClick(null, ds, 0);
		sub32 s = next(all, sub32.class);
		ListView sessions = list(s, 32);
		assertTrue(row(sessions, 0).startsWith("1차시"));
		assertTrue(row(sessions, 0).contains("09:00 ~ 10:30"));
		sessions.performItemClick(null, 0, 0);   // week 1, Monday: 5000101
		sangse week = next(s, sangse.class);
		ListView students = list(week, 2);
		assertEquals("김민준 (20231001)  출석", row(students, 0));
		assertEquals("이서연 (20231002)  지각", row(students, 1));
	}

	@Test
	public void professorAndStaffSeeOwnLogOfTheCourseTheyTake() throws Exception {
		login("10010001", "pass1234");
		classtab tab = openFromMenu(R.string.attend_menu11, classtab.class);
		ListView l = list(tab.getCurrentActivity(), 1);   // not the three courses he teaches
		assertTrue(row(l, 0).startsWith("교직원 역량 연수"));

		// Clears the static state between the two logins, just as the runner does before each
		// test.
		resetStatics();
		login("90010001", "pass1234");
		tab = openFromMenu(R.string.attend_menu11, classtab.class);
		classsub all = (classsub) tab.getCurrentActivity();
		l = list(all, 1);
		// The staff member's one course gives 16 rows in imsi_user_stu, one per week.
		assertEquals(16, rows("select * from imsi_user_stu where sugang_student_id='90010001'").size());
		l.performItemClick(null, 0, 0);
		sangsenew2 s = next(all, sangsenew2.class);
		assertEquals("indi_profess", s.gubun);
		ListView r = list(s, 16);
		// A row reads the period, the date as two-digit month and day in parentheses, then the
		// status after two spaces.
		assertTrue(row(r, 0).matches("1차시 \\( \\d\\d월 \\d\\d일 \\)  지각"));
		assertTrue(row(r, 1).endsWith("  출석") && row(r, 2).endsWith("  출석(공결)") && row(r, 3).endsWith("  미출"));
	}

	@Test
	public void studentSeesCourseDetailsAndAttendanceOverview() throws Exception {
		login("20231001", "pass1234");
		classtab tab = openFromMenu(R.string.attend_menu2, classtab.class);
		ListView l = list(tab.getCurrentActivity(), 2);
		l.performItemClick(null, row(l, 0).startsWith("자료구조") ? 0 : 1, 0);
		ListView info = list(next(tab.getCurrentActivity(), sub22.class), 6);
		assertEquals("교수 : 박정훈", row(info, 1));
		assertEquals("시간 : 월요일 09:00 ~ 10:30", row(info, 3));

		// gubun "5": classgp is the only tab
		classtab gp = openFromMenu(R.string.chmsg_str49, classtab.class);
		ListView counts = list(gp.getCurrentActivity(), 2);
		assertEquals("자료구조\n출석 2  지각 0  결석 1", row(counts, 0));
		assertEquals("운영체제\n출석 1  지각 1  결석 0", row(counts, 1));
	}

	@Test
	public void maindatechkKeepsTheFirstEightDigits() {
		// A date written with dashes and time, and one already in yyyyMMdd form, both give the
		// same eight digits.
		assertEquals("20261217", Xidstory_main.maindatechk("2026-12-17 09:00"));
		assertEquals("20261217", Xidstory_main.maindatechk("20261217"));
	}
}
