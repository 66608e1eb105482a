/*
 * Robolectric tests of the two timetable screens against the stub server. The single-week grid
 * (timetable3) is checked for block placement and height, its session list, the list/grid toggle
 * and the redirect to login when the session is gone. The week pager (timetable_main) is checked
 * for week headers, attendance labels, paging, its buttons, recreation, memos, the syllabus and
 * the professor view. Each test logs in first, and the pager tests rewrite every course's
 * start_date under the server lock before the screen opens.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class TimetableTest extends AppTestBase {

	/** The block of col (1 = Monday) whose name text is name, or null; blocks are name/room views, spacers are empty. */
	static LinearLayout block(View root, int col, String name) {
		// Every child of the column is cast to LinearLayout, so spacers must be empty
		// LinearLayouts too; the first block with a direct TextView child matching name wins.
		LinearLayout c = root.findViewById(col);
		for (int i = 0; i < c.getChildCount(); i++) {
			LinearLayout b = (LinearLayout) c.getChildAt(i);
			for (int j = 0; j < b.getChildCount(); j++)
				if (b.getChildAt(j) instanceof TextView && ((TextView) b.getChildAt(j)).getText().toString().equals(name)) return b;
		}
		return null;
	}

	/** timetable3: height of child i of col in tenths of an hour (the column is 160 of them, 08:00-24:00). */
	static int units(timetable3 t, int col, int i) {
		LinearLayout c = t.findViewById(col);
		// Integer division truncates: a 150 px child in a 1600 px column gives 150 * 160 / 1600 =
		// 15, i.e. 1.5 hours.
		return c.getChildAt(i).getLayoutParams().height * 160 / c.getHeight();
	}

	timetable3 week3(String id) {
		login(id, "pass1234");
		timetable3 t = openFromMenu(R.string.menu_timetable3, timetable3.class);
		t.onWindowFocusChanged(true);   // the load waits for the window's focus
		// Polls until the first column has been filled, which is the sign that the week's data has
		// arrived and been laid out.
		idleUntil(() -> ((LinearLayout) t.findViewById(R.id.col1)).getChildCount() > 0);
		return t;
	}

	@Test
	public void studentSeesThisWeekOnTheDaysAndHours() {
		timetable3 t = week3("20231001");
		// Monday and Wednesday 자료구조 09:00-10:30, Tuesday 운영체제 13:00-14:30, nothing on Friday
		for (int col : new int[] { R.id.col1, R.id.col3 }) {
			// Child 0 is the spacer from 08:00, so the class block must be child 1 of the column.
			assertEquals(block(t.findViewById(android.R.id.content), col, "자료구조"), ((LinearLayout) t.findViewById(col)).getChildAt(1));
			// A 09:00 start leaves a 1 hour spacer, 10 tenths; the 09:00-10:30 block is 15.
			assertEquals(10, units(t, col, 0));
			assertEquals(15, units(t, col, 1));
		}
		assertNotNull(block(t.findViewById(android.R.id.content), R.id.col2, "운영체제"));
		// The 13:00 start leaves 5 hours above it, 50 tenths.
		assertEquals(50, units(t, R.id.col2, 0));
		// Friday's column holds a single child and no class block.
		assertEquals(1, ((LinearLayout) t.findViewById(R.id.col5)).getChildCount());
		// the list: four sessions, the first titled with its class
		assertEquals(4, timetable3.mylistview.getAdapter().getCount());
		View row = timetable3.mylistview.getAdapter().getView(0, null, timetable3.mylistview);
		assertEquals("자료구조(01분반)", ((TextView) row.findViewById(R.id.subtext)).getText().toString());
		assertEquals("AM 09:00 - AM 10:30", ((TextView) row.findViewById(R.id.timetext)).getText().toString());
		// list / grid toggle
		t.findViewById(R.id.homebutton).performClick();
		assertEquals(View.VISIBLE, t.findViewById(R.id.centermainline2).getVisibility());
		assertEquals(View.GONE, t.findViewById(R.id.centermainline3).getVisibility());
		// A second click switches back, so the toggle alternates rather than only opening the
		// list.
		t.findViewById(R.id.homebutton).performClick();
		assertEquals(View.VISIBLE, t.findViewById(R.id.centermainline3).getVisibility());
	}

	@Test
	public void professorSeesTheClassesTaughtAndTheirDetails() {
		timetable3 t = week3("10010001");
		// 알고리즘 Friday 10:00-12:00 (by the professor endpoint)
		assertEquals(20, units(t, R.id.col5, 0));
		assertEquals(20, units(t, R.id.col5, 1));
		assertEquals(5, timetable3.mylistview.getAdapter().getCount());
		block(t.findViewById(android.R.id.content), R.id.col5, "알고리즘").getChildAt(0).performClick();
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertEquals("과목 : 알고리즘\n시간 : 10:00~12:00\n교수 : 박정훈\n강의실 : 공학관 205", msg);
	}

	@Test
	public void expiredSessionOpensTheLoginScreen() {
		login("20231001", "pass1234");
		// Dropping the cookies makes the next request carry no login, which the app must answer by
		// opening the login screen.
		Xidstory_main.myCookieStoremain.clear();
		timetable3 t = openFromMenu(R.string.menu_timetable3, timetable3.class);
		t.onWindowFocusChanged(true);
		// The loop keeps polling until a start of loginActivity with mode "prelogin" shows up.
		idleUntil(() -> {
			Intent i = shadowOf(t).getNextStartedActivity();   // the most recent start
			return i != null && i.getComponent().getClassName().equals(loginActivity.class.getName()) && "prelogin".equals(i.getStringExtra("mode"));
		});
	}

	// ---- the week pager (timetable_main) ----

	/** Courses started three weeks before this week's Monday; then opens the pager as id. This week is week 9 whatever the start (the server's rule). */
	timetable_main weeks(String id) throws Exception {
		return weeks(id, 3);
	}

	timetable_main weeks(String id, int weeksAgo) throws Exception {
		// Calendar is set to the Monday of the current week and then moved back weeksAgo whole
		// weeks, e.g. 3 gives the Monday 21 days earlier.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.add(Calendar.DATE, -7 * weeksAgo);
		// Synchronizing on server keeps this edit from interleaving with any other code that locks
		// the same object.
		synchronized (server) {
			JSONArray cs = server.data.getJSONArray("courses");
			for (int i = 0; i < cs.length(); i++) cs.getJSONObject(i).put("start_date", new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
		}
		login(id, "pass1234");
		timetable_main m = openFromMenu(R.string.menu_timetable_main, timetable_main.class);
		// Waits until the pager has an adapter and the current page's fragment has built its view.
		idleUntil(() -> m.pager.getAdapter() != null && fragment(m).getView() != null);
		return m;
	}

	static timetable_t_fragment fragment(timetable_main m) {
		// Asks the adapter for the fragment at the pager's current position, so it follows paging.
		return (timetable_t_fragment) m.adapter_t.instantiateItem(m.pager, m.pager.getCurrentItem());
	}

	static String header(timetable_main m) {
		return ((TextView) fragment(m).getView().findViewById(R.id.datetext)).getText().toString();
	}

	/** The text of a block's status cell (students), "" without one. */
	static String status(LinearLayout block) {
		LinearLayout row = (LinearLayout) block.getChildAt(3);
		// Child 3 of a block is the status row; with fewer than two children there is no status
		// cell and the result is "".
		return row.getChildCount() < 2 ? "" : ((TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(0)).getText().toString();
	}

	@Test
	public void weekPagerShowsTheWeeksWithAttendanceAndMoves() throws Exception {
		// 김민준's attendance in the four weekly slots (student_log_all, by the codes timetable answers too): weeks 6-8
		// attended, 9 (this week) late, 10 not yet, 11 "5" (a code the page has no label for: week 11 is built when week 10 shows)
		synchronized (server) {
			JSONObject checks = server.data.getJSONObject("attend_checks");
			// Slots 1..4 and weeks 6..11: meeting ids are the slot's week_info_num plus the week
			// as two digits, e.g. s = 1, k = 6 gives "5000106".
			for (int s = 1; s <= 4; s++)
				for (int k = 6; k <= 11; k++) {
					String id = "5000" + s + String.format("%02d", k);
					if (!checks.has(id)) checks.put(id, new JSONObject());
					// k < 9 gives "2", k = 9 gives "3", k = 10 gives "NONE" and k = 11 gives "5".
					checks.getJSONObject(id).put("20231001", k < 9 ? "2" : k == 9 ? "3" : k == 10 ? "NONE" : "5");
				}
		}
		timetable_main m = weeks("20231001");
		// Position 500 is this week; the forward and back buttons move to 501 and 499.
		assertEquals(500, m.pager.getCurrentItem());
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		String mon = new SimpleDateFormat("MM/dd").format(c.getTime());
		// The header must start with this Monday as MM/dd and end with the week number.
		assertTrue(header(m), header(m).startsWith(mon + " ~ ") && header(m).endsWith("(9주차)"));
		View page = fragment(m).getView();
		// Kept so the attendance log screen below can be compared with the label the week page
		// shows.
		String thisWeek = status(block(page, R.id.col1, "자료구조"));
		// Code "3" in week 9 must be labelled 지각.
		assertEquals("지각", thisWeek);
		assertEquals("지각", status(block(page, R.id.col4, "운영체제")));
		assertEquals(View.GONE, page.findViewById(R.id.col6).getVisibility());   // no Saturday classes

		page.findViewById(R.id.fbtn).performClick();
		idleUntil(() -> m.pager.getCurrentItem() == 501 && fragment(m).getView() != null);
		assertTrue(header(m).endsWith("(10주차)"));
		// Week 10's "NONE" must be labelled 미출.
		assertEquals("미출", status(block(fragment(m).getView(), R.id.col3, "자료구조")));

		fragment(m).getView().findViewById(R.id.bbtn).performClick();
		idleUntil(() -> m.pager.getCurrentItem() == 500);
		// Two back clicks are needed: the first returns to 500, the second reaches 499 (week 8,
		// code "2", labelled 출석).
		fragment(m).getView().findViewById(R.id.bbtn).performClick();
		idleUntil(() -> m.pager.getCurrentItem() == 499 && fragment(m).getView() != null);
		assertTrue(header(m).endsWith("(8주차)"));
		assertEquals("출석", status(block(fragment(m).getView(), R.id.col1, "자료구조")));

		// the join: this Monday's 자료구조 block shows what student_log_all gives the meeting of that date (sangsenew2 lists it)
		Intent i = new Intent().putExtra("gubun", "indi").putExtra("classid", "2026-2-01-12345-0-0-1").putExtra("classname", "자료구조");
		ListView log = Robolectric.buildActivity(sangsenew2.class, i).setup().get().findViewById(R.id.mlist);
		// 16 rows, one per meeting of the slot's 16-week semester.
		idleUntil(() -> log.getAdapter().getCount() == 16);
		String day = new SimpleDateFormat("( MM월 dd일 )").format(c.getTime()), row = "";
		// Picks the row whose text holds this Monday's date; if none matches, row stays "" and the
		// assertion below fails.
		for (int r = 0; r < 16; r++) if (log.getAdapter().getItem(r).toString().contains(day)) row = log.getAdapter().getItem(r).toString();
		assertEquals("9차시 " + day + "  " + thisWeek, row);
	}

	@Test
	public void buttonsOpenTheCalendarsScreens() throws Exception {
		timetable_main m = weeks("20231001");
		// Buttons and screens are paired by index; both arrays must stay the same length and
		// order.
		int[] buttons = { R.id.planbtn, R.id.scbtn, R.id.hmenubtn, R.id.timebtn, R.id.homebutton2 };
		Class<?>[] screens = { timetable_hschedule.class, timetable_DaySangse.class, timetable_hmenu.class, timetable_somang.class, timetable_gpa.class };
		for (int i = 0; i < buttons.length; i++) {
			m.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(m).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only scbtn (index 1) must also pass the pager's sdate as the "gdate" extra.
			if (i == 1) assertEquals(timetable_main.sdate, next.getStringExtra("gdate"));
		}
	}

	@Test
	public void weeksDoNotFollowTheCourseStart() throws Exception {
		// A start 20 weeks back must not shift the week number, since the server places this week
		// in week 9 whatever the start date.
		timetable_main m = weeks("20231002", 20);   // started 20 weeks ago: this week is still week 9 of the semester
		assertTrue(header(m), header(m).endsWith("(9주차)"));
		assertNotNull(block(fragment(m).getView(), R.id.col5, "알고리즘"));
	}

	@Test
	public void pagesKeepTheirWeekWhenTheScreenIsRecreated() throws Exception {
		weeks("20231001");
		// A second timetable_main is built directly so that the controller can recreate it.
		ActivityController<timetable_main> c = Robolectric.buildActivity(timetable_main.class).setup();
		idleUntil(() -> c.get().pager.getAdapter() != null && fragment(c.get()).getView() != null);
		String week = header(c.get());
		c.recreate();   // e.g. a rotation: the pager restores its pages from their saved state
		idleUntil(() -> c.get().pager.getAdapter() != null && fragment(c.get()).getView() != null);
		// After recreation the current page must still show the same week header.
		assertEquals(week, header(c.get()));
		assertTrue(week, week.endsWith("(9주차)"));
	}

	@Test
	public void memoShowsItsMarkerAndTextAndCanBeDeleted() throws Exception {
		timetable_main m = weeks("20231002");
		timetable_t_fragment f = fragment(m);
		// Child 1 of the block (the name) opens the popup whose memotext shows the memo.
		block(f.getView(), R.id.col1, "자료구조").getChildAt(1).performClick();
		TextView memotext = f.popupView.findViewById(R.id.memotext);
		assertEquals("메모가 없습니다.", memotext.getText().toString());

		f.popupView.findViewById(R.id.memobutton).performClick();
		timetable_memo memo = next(m, timetable_memo.class);
		((EditText) memo.findViewById(R.id.memoedit)).setText("과제 제출");
		memo.findViewById(R.id.savebutton).performClick();
		// The popup's memo text updates after the memo screen saves, so the test polls for it.
		idleUntil(() -> memotext.getText().toString().equals("과제 제출"));
		assertTrue(memo.isFinishing());
		f.popupView.findViewById(R.id.okbtn).performClick();
		LinearLayout marker = (LinearLayout) ((LinearLayout) block(f.getView(), R.id.col1, "자료구조").getChildAt(0)).getChildAt(1);
		// A red marker appears in the block's first row once the memo exists.
		assertEquals(0xFFF44D4D, ((ColorDrawable) marker.getBackground()).getColor());
		// only that class's occurrence: Wednesday's 자료구조 has none
		LinearLayout wed = (LinearLayout) ((LinearLayout) block(f.getView(), R.id.col3, "자료구조").getChildAt(0)).getChildAt(1);
		// Colour 0 means the Wednesday marker stays transparent: the memo belongs to one dated
		// occurrence only.
		assertEquals(0, ((ColorDrawable) wed.getBackground()).getColor());

		// opened again it shows the memo; delete clears it
		block(f.getView(), R.id.col1, "자료구조").getChildAt(1).performClick();
		f.popupView.findViewById(R.id.memobutton).performClick();
		memo = next(m, timetable_memo.class);
		assertEquals("과제 제출", ((EditText) memo.findViewById(R.id.memoedit)).getText().toString());
		memo.findViewById(R.id.delbutton).performClick();
		// popupView is looked up again because reopening the popup may have replaced it.
		TextView memotext2 = f.popupView.findViewById(R.id.memotext);
		idleUntil(() -> memotext2.getText().toString().equals("메모가 없습니다."));
		// Deleting must also remove the stored row, not just clear the text.
		assertEquals(0, rows("select * from timetable_memos").size());
	}

	@Test
	public void syllabusListsThePlanOfTheTappedCourse() throws Exception {
		timetable_main m = weeks("20231001");
		timetable_t_fragment f = fragment(m);
		block(f.getView(), R.id.col2, "운영체제").getChildAt(2).performClick();   // the room opens the same popup
		f.popupView.findViewById(R.id.sybutton).performClick();
		timetable_syllabus s = next(m, timetable_syllabus.class);
		idleUntil(() -> s.mylistview.getAdapter() != null);
		// Three syllabus rows; row 1 is week 2.
		assertEquals(3, s.mylistview.getAdapter().getCount());
		View row = s.mylistview.getAdapter().getView(1, null, s.mylistview);
		assertEquals("2 주차", ((TextView) row.findViewById(R.id.jutext)).getText().toString());
		assertEquals("프로세스와 스레드", ((TextView) row.findViewById(R.id.netext)).getText().toString());
	}

	@Test
	public void professorsPagesShowTheirClassesWithoutStatusOrSyllabus() throws Exception {
		timetable_main m = weeks("10010001");
		timetable_t_fragment f = fragment(m);
		LinearLayout b = block(f.getView(), R.id.col5, "알고리즘");
		// Professors' blocks carry no status cell.
		assertEquals("", status(b));
		b.getChildAt(1).performClick();
		assertEquals(View.GONE, f.popupView.findViewById(R.id.sybutton).getVisibility());
		assertTrue(((TextView) f.popupView.findViewById(R.id.stext1)).getText().toString().contains("교수 : 박정훈"));
		// The table must stay empty for a professor's pages.
		assertEquals(0, rows("select * from timetable_ch").size());   // students only
	}
}
