/*
 * These Robolectric tests cover three dashboards: the department head's (Bojikmain), the adviser's
 * (Jidomain) and the professor's course view (promain). Each draws a three-bar chart of students
 * sorted into buckets. Each axis label reads as name, percent and count. Filter buttons open
 * picker activities for a result, and pick() drives one end to end and delivers its result back. A
 * ticked bucket box plus buttond opens that bucket's student list. Some tests change the shared
 * server data under its lock and restore it in finally, so later tests start from the seeded
 * state.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DashboardTest extends AppTestBase {

	/** The heights of the chart's three bars (기본, 지도강화, 특별지도). */
	private static int[] bars(Activity a) {
		BarChart c = a.findViewById(R.id.chart);
		int[] n = new int[3];
		// Reads the Y of entry 0 in each of the three data sets and truncates it to int.
		for (int i = 0; i < 3; i++) n[i] = (int) c.getData().getDataSets().get(i).getEntryForIndex(0).getY();
		return n;
	}

	/** The x-axis label under bar x (1..3). */
	private static String label(Activity a, int x) {
		// Asks the chart's own x-axis formatter, so the label text is checked exactly as the chart
		// draws it.
		return ((BarChart) a.findViewById(R.id.chart)).getXAxis().getValueFormatter().getFormattedValue(x);
	}

	/** What each row of a list shows in view id. */
	private static List<String> shown(Activity a, int id) {
		ListView lv = a.findViewById(R.id.list);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return out;
	}

	/** Opens the picker from started for a result, checks its choices, taps choice and hands the result back. */
	private static void pick(Activity from, Class<? extends Activity> cls, List<String> choices, String choice) {
		// Takes the last activity started for a result, which is the picker the button just
		// opened.
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), r.intent.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(cls, r.intent).setup().get();
		assertEquals(choices, shown(p, R.id.nametext));
		ListView lv = p.findViewById(R.id.list);
		int i = choices.indexOf(choice);
		// Uses the choice's index as both position and id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		assertTrue(p.isFinishing());
		// Hands the picker's result code and intent back, so the caller's result handling updates
		// its button and chart.
		shadowOf(from).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** Ticks bucket box (R.id.secheck1..3), taps the list button and builds the list it opens. */
	private static <T extends Activity> T openBucket(Activity a, int box, Class<T> cls) {
		a.findViewById(box).performClick();
		a.findViewById(R.id.buttond).performClick();
		return next(a, cls);
	}

	private Bojikmain bojik() {
		login("10010001", "pass1234");
		Bojikmain b = openFromMenu(R.string.menu_bojik, Bojikmain.class);
		// buttond turns enabled once loading has finished; the tests read the chart only after
		// that.
		idleUntil(() -> b.findViewById(R.id.buttond).isEnabled());
		return b;
	}

	@Test
	public void departmentHeadSeesHisDepartmentsBucketsAndTheirStudents() {
		Bojikmain b = bojik();
		// 컴퓨터공학과: 정하늘 green; 김민준 (출석 저조), 한도윤 (외국인) yellow; 이서연 (출석 미달) red
		assertArrayEquals(new int[]{1, 2, 1}, bars(b));
		// 2 of the 4 students gives 50%.
		assertEquals("지도강화 50% (2명)", label(b, 2));
		// The local table holds all four students of the department, across every bucket.
		assertEquals(4, rows("select * from po_student_for_jido").size());
		bojik_student_list l = openBucket(b, R.id.secheck2, bojik_student_list.class);
		assertEquals("보직자 > 지도강화대상학생", ((TextView) l.findViewById(R.id.titletext)).getText().toString());
		assertEquals(Arrays.asList("김민준  20231001", "한도윤  20241004"), shown(l, R.id.nametext));
		assertEquals(Arrays.asList("컴퓨터공학과  3학년", "컴퓨터공학과  1학년"), shown(l, R.id.infotext));
		assertTrue(shown(l, R.id.sinhotext).get(1).contains("외국인 학생\t            ◎"));
	}

	@Test
	public void aPickedDepartmentRedrawsItsCountsAndKeepsItsList() throws Exception {
		JSONArray heads = server.data.getJSONArray("early_bojik_user");
		synchronized (server) {
			// Copies the first head row through its JSON text and gives the copy a second number
			// and a second department. This head then has two departments, and the unfiltered
			// counts double.
			heads.put(new JSONObject(heads.getJSONObject(0).toString()).put("ebu_num", "2")
					.put("sugang_department_code", "EEE").put("sugang_department_name", "전자공학과"));
		}
		try {
			Bojikmain b = bojik();
			assertArrayEquals(new int[]{2, 2, 2}, bars(b));
			// a status pick before any department keeps the counts of all
			b.findViewById(R.id.buttonc).performClick();
			pick(b, Jidosearch.class, Arrays.asList("재학", "휴학"), "휴학");
			assertEquals("  휴학", ((Button) b.findViewById(R.id.buttonc)).getText().toString());
			assertArrayEquals(new int[]{2, 2, 2}, bars(b));
			b.findViewById(R.id.buttona).performClick();
			pick(b, Jidosearch.class, Arrays.asList("컴퓨터공학과", "전자공학과"), "전자공학과");
			assertEquals("  전자공학과", ((Button) b.findViewById(R.id.buttona)).getText().toString());
			// Electronics alone has one student in the first bucket and one in the third, so the
			// third label reads 1 of 2 = 50%.
			assertArrayEquals(new int[]{1, 0, 1}, bars(b));
			assertEquals("특별지도 50% (1명)", label(b, 3));
			bojik_student_list l = openBucket(b, R.id.secheck3, bojik_student_list.class);
			assertEquals(Arrays.asList("윤서준  20231006"), shown(l, R.id.nametext));
		} finally {
			synchronized (server) {
				// Removes the added row again, because the server data outlives this test.
				heads.remove(1);
			}
		}
	}

	@Test
	public void anEmptyDepartmentShowsZeroBars() throws Exception {
		JSONArray seed = server.data.getJSONArray("early_students");
		synchronized (server) {
			// An empty student array leaves every bucket empty.
			server.data.put("early_students", new JSONArray());
		}
		try {
			Bojikmain b = bojik();
			assertArrayEquals(new int[]{0, 0, 0}, bars(b));
			// A zero total still gives 0% rather than failing.
			assertEquals("기본 0% (0명)", label(b, 1));
		} finally {
			synchronized (server) {
				// Puts the original array back under the same lock.
				server.data.put("early_students", seed);
			}
		}
	}

	@Test
	public void adviserSeesHisStudentsBuckets() {
		login("10010001", "pass1234");
		Jidomain j = openFromMenu(R.string.menu_jido, Jidomain.class);
		idleUntil(() -> j.findViewById(R.id.buttond).isEnabled());
		// his three advisees: 정하늘 green, 김민준 yellow, 이서연 red
		assertArrayEquals(new int[]{1, 1, 1}, bars(j));
		// 1 of 3 students shows as 33%.
		assertEquals("기본 33% (1명)", label(j, 1));
		j.findViewById(R.id.buttonb).performClick();
		pick(j, Jidosearch.class, Arrays.asList("2", "3", "4"), "4");
		assertEquals("  4", ((Button) j.findViewById(R.id.buttonb)).getText().toString());
		bojik_student_list l = openBucket(j, R.id.secheck3, bojik_student_list.class);
		assertEquals("지도교수 > 특별지도대상학생", ((TextView) l.findViewById(R.id.titletext)).getText().toString());
		assertEquals(Arrays.asList("이서연  20231002"), shown(l, R.id.nametext));
		assertTrue(shown(l, R.id.sinhotext).get(0).contains("출석 미달 과목 보유 여부\t◎"));
	}

	@Test
	public void adviserWithoutChserverSessionIsSentToTheLogin() {
		login("10010001", "pass1234");
		// Clearing the cookie store drops the session the adviser screen needs, so it must send
		// the user back to login.
		Xidstory_main.earlycookiestore.clear();
		Jidomain j = openFromMenu(R.string.menu_jido, Jidomain.class);
		while (shadowOf(j).getNextStartedActivity() != null) ;   // the login screen the app started with
		// Waits for the new start that the adviser screen issues once its session check fails.
		idleUntil(() -> shadowOf(j).peekNextStartedActivity() != null);
		Intent i = shadowOf(j).getNextStartedActivity();
		assertEquals(loginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("prelogin", i.getStringExtra("mode"));
		// No data was loaded, so all three bars stay at zero.
		assertArrayEquals(new int[]{0, 0, 0}, bars(j));
	}

	private promain course(String name) {
		promain p = openFromMenu(R.string.menu_pro, promain.class);
		p.findViewById(R.id.buttonb).performClick();
		pick(p, prosearch.class, Arrays.asList("알고리즘", "운영체제", "자료구조"), name);
		assertEquals("  " + name, ((Button) p.findViewById(R.id.buttonb)).getText().toString());
		// Waits until the progress dialog shown while the course loads has been dismissed.
		idleUntil(() -> p.dlgProgress != null && !p.dlgProgress.isShowing());
		return p;
	}

	@Test
	public void professorSeesACoursesAbsenceBucketsFromTheRecordedChecks() throws Exception {
		chsangpronew2 c = professorCheck("5000105");   // 자료구조, Monday of week 5
		scan(c, new kisa().sencrypt(stamp(System.currentTimeMillis()) + "@20231002@5000105@x"));
		idleUntil(() -> kind("5000105", "20231002").equals("2"));
		promain p = course("자료구조");
		// the meetings held so far: weeks 1-8 and this week's Monday and Wednesday if past
		LocalDate today = LocalDate.now(), mon = today.plusDays(1).with(DayOfWeek.MONDAY);
		// Example: on a Tuesday, mon is this week's Monday, which is not after today (+1), while
		// Wednesday is (+0), so held = 17. On a Sunday, plusDays(1) lands on Monday, which is
		// after today, so held = 16.
		int held = 16 + (mon.isAfter(today) ? 0 : 1) + (mon.plusDays(2).isAfter(today) ? 0 : 1);
		// 김민준 1 absence green; 이서연 4 absences (at most 25%, at least 20%) yellow
		assertArrayEquals(new int[]{1, 1, 0}, bars(p));
		assertEquals("지도강화 50% (1명)", label(p, 2));
		pro_student_list l = openBucket(p, R.id.secheck2, pro_student_list.class);
		assertEquals("교수 > 지도강화대상학생", ((TextView) l.findViewById(R.id.titletext)).getText().toString());
		assertEquals(Arrays.asList("이서연  20231002"), shown(l, R.id.nametext));
		// The untreated count is the total minus the 3+1+1+4+0 = 9 recorded marks; with held = 17
		// it reads 8.
		assertEquals("컴퓨터공학과  2학년\n출석 3 · 지각 1 · 조퇴 1 · 결석 4 · 공결 0 · 미처리 " + (held - 9) + " / 전체 " + held,
				shown(l, R.id.infotext).get(0));
	}

	@Test
	public void anEmptyCourseShowsZeroBars() throws Exception {
		// Takes the course at index 2 to be the one picked below as 알고리즘.
		JSONObject algo = server.data.getJSONArray("courses").getJSONObject(2);
		JSONArray students = algo.getJSONArray("students");
		synchronized (server) {
			algo.put("students", new JSONArray());
		}
		try {
			login("10010001", "pass1234");
			promain p = course("알고리즘");
			assertArrayEquals(new int[]{0, 0, 0}, bars(p));
			assertEquals("특별지도 0% (0명)", label(p, 3));
			// An empty course still finishes loading and enables the list button.
			assertTrue(p.findViewById(R.id.buttond).isEnabled());
			// No student rows were stored locally for an empty course.
			assertEquals(0, rows("select * from Student_ProList").size());
		} finally {
			synchronized (server) {
				algo.put("students", students);
			}
		}
	}
}
