/*
 * Runs the calendar, grade and link screens through the real activities. texts, cell and page
 * search the view tree of the pager page that is showing. The tests cover the academic calendar
 * pager down to one day's events, and a personal entry added through timetable_sc that then
 * appears on timetable_DaySangse. They also cover the wish list by term, grade totals with the
 * grade calculator, and the menu buttons that open web pages.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CalendarTest extends AppTestBase {

	/** texts of the TextViews under v, in layout order */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Buttons and EditTexts extend TextView, so their texts are collected too, in depth-first
		// order.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** a day cell of a month page: its first TextView reads day and it lists title */
	static View cell(View v, String day, String title) {
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// A match is a group of exactly two children whose first reads the day and whose
			// second contains the title.
			if (g.getChildCount() == 2 && g.getChildAt(0) instanceof TextView && ((TextView) g.getChildAt(0)).getText().toString().equals(day)
					&& ((TextView) g.getChildAt(1)).getText().toString().contains(title)) return g;
			// Searches depth-first and returns the first match, or null when none is found.
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = cell(g.getChildAt(i), day, title);
				if (c != null) return c;
			}
		}
		return null;
	}

	static View page(ViewPager pager) {
		// Asks the adapter for the item at the current position and returns its view. The view can
		// still be null, which the wish-list test allows for.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	@Test
	public void academicCalendarShowsSeededEventAndItsDay() {
		login("20231001", "pass1234");
		timetable_hschedule h = openFromMenu(R.string.menu_hschedule, timetable_hschedule.class);
		// Waits until the six seeded academic events are stored.
		idleUntil(() -> rows("select * from hscheduledb").size() == 6);
		ViewPager pager = h.findViewById(R.id.pager);
		Calendar now = Calendar.getInstance();
		// Treats page 500 as the current month. For example, from March 2026 (MONTH 2) this is
		// 0*12+11-2 = 9, giving page 509 for December 2026.
		int months = (2026 - now.get(Calendar.YEAR)) * 12 + 11 - now.get(Calendar.MONTH);   // to December 2026
		pager.setCurrentItem(500 + months, false);
		// The page draws its cells after its data loads, so the test waits for the 15th to show
		// the event.
		idleUntil(() -> cell(page(pager), "15", "기말고사") != null);
		assertTrue(texts(page(pager)).contains("2026.12"));
		cell(page(pager), "15", "기말고사").performClick();
		Activity day = next(h, timetable_DaySangse2.class);
		ListView list = day.findViewById(R.id.mlist);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2026.12.15", ((TextView) day.findViewById(R.id.title)).getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("기말고사", ((TextView) row.findViewById(R.id.idtext)).getText().toString());
		// The row shows the event's whole span, not just the day that was tapped.
		assertEquals("2026.12.15 ~ 2026.12.21", ((TextView) row.findViewById(R.id.daytext)).getText().toString());
		// the next-month button moves the pager one page
		page(pager).findViewById(R.id.fbtn).performClick();
		// The button changes the pager's page, so 501+months is the month after December, 2027.01.
		idleUntil(() -> pager.getCurrentItem() == 501 + months);
		assertTrue(texts(page(pager)).contains("2027.01"));
	}

	@Test
	public void personalEntryShowsOnItsDay() {
		// as timetable_main's schedule button starts it
		Intent start = new Intent(Intent.ACTION_MAIN).setClassName("com.elvilor.kg_abookn", timetable_DaySangse.class.getName()).putExtra("gdate", "20261217");
		ActivityController<timetable_DaySangse> dc = Robolectric.buildActivity(timetable_DaySangse.class, start).setup();
		ListView list = dc.get().findViewById(R.id.mlist);
		// The app data is fresh, so the day starts with no entries.
		assertEquals(0, list.getAdapter().getCount());
		dc.get().findViewById(R.id.scbtn).performClick();
		Intent i = shadowOf(dc.get()).getNextStartedActivityForResult().intent;
		assertEquals("20261217", i.getStringExtra("startdate"));
		timetable_sc sc = Robolectric.buildActivity(timetable_sc.class, i).setup().get();
		((EditText) sc.findViewById(R.id.subjectedit)).setText("스터디 모임");
		((EditText) sc.findViewById(R.id.contentsedit)).setText("도서관 3층 & 회의실");
		((EditText) sc.findViewById(R.id.stimeedit)).setText("1900");
		((EditText) sc.findViewById(R.id.etimeedit)).setText("25");
		sc.findViewById(R.id.okbtn).performClick();
		assertEquals(text(R.string.sc_check), lastToast());   // a time the day screen can't read is refused
		((EditText) sc.findViewById(R.id.etimeedit)).setText("2100");
		sc.findViewById(R.id.okbtn).performClick();
		assertTrue(sc.isFinishing());
		// The stored contents are the URL-encoded text, with spaces as + and & as %26.
		assertEquals("%EB%8F%84%EC%84%9C%EA%B4%80+3%EC%B8%B5+%26+%ED%9A%8C%EC%9D%98%EC%8B%A4", rows("select schedule_contents from scheduledb").get(0)[0]);
		// Pausing and resuming is what makes the day screen read the new row; the test expects the
		// list to show it after resume.
		dc.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("스터디 모임", ((TextView) row.findViewById(R.id.idtext)).getText().toString());
		// The row joins the day with start_time and end_time as HH:mm.
		assertEquals("2026.12.17 19:00 ~ 21:00", ((TextView) row.findViewById(R.id.daytext)).getText().toString());
		// back hands the day to the caller
		dc.get().onBackPressed();
		// Back returns the day with gubun "schedule" to whoever started the screen.
		assertEquals("schedule", shadowOf(dc.get()).getResultIntent().getStringExtra("gubun"));
		assertEquals("20261217", shadowOf(dc.get()).getResultIntent().getStringExtra("sdate"));
	}

	@Test
	public void wishListShowsSeededCourses() {
		login("20231001", "pass1234");
		timetable_somang s = openFromMenu(R.string.menu_somang, timetable_somang.class);
		ViewPager pager = s.findViewById(R.id.pager);
		// The page appears only after the server's reply, so the test waits for the adapter, the
		// page's view and a known course title.
		idleUntil(() -> pager.getAdapter() != null && page(pager) != null && texts(page(pager)).contains("데이터베이스"));
		List<String> t = texts(page(pager));
		assertTrue(t.contains("컴퓨터네트워크"));
		assertTrue(t.contains("소프트웨어공학"));
		Spinner sp = s.findViewById(R.id.list0);
		// The first term in the spinner is the one selected at start.
		assertEquals("2027학년도 1학기", sp.getSelectedItem());
		assertEquals("2026학년도 겨울계절학기", sp.getItemAtPosition(1));
		sp.setSelection(1);
		// Choosing the second term reloads the page with that term's courses.
		idleUntil(() -> texts(page(pager)).contains("캡스톤디자인"));
		// After both terms are shown, somang holds a single row.
		assertEquals(1, rows("select * from somang").size());
	}

	@Test
	public void gradesShowSeededTermsAndTheCalculatorAverages() {
		login("20231001", "pass1234");
		timetable_gpa g = openFromMenu(R.string.menu_gpa, timetable_gpa.class);
		TextView mt2 = g.findViewById(R.id.mt2);
		// mt2 stays empty until the grades arrive from the server.
		idleUntil(() -> !mt2.getText().toString().equals(""));
		// 66.5 points over 20 graded credits (P left out); 18 credits earned (F left out)
		assertEquals("3.33", mt2.getText().toString());
		assertEquals("18", ((TextView) g.findViewById(R.id.mt22)).getText().toString());
		ExpandableListView list = g.findViewById(R.id.mlist);
		List<String> t = new ArrayList<>();   // every row, as the list draws it when scrolled
		// getView is called for every position, so rows that are off screen are read too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) t.addAll(texts(list.getAdapter().getView(i, null, list)));
		assertTrue(t.contains("2025학년도 1학기"));
		assertTrue(t.contains("2025학년도 2학기"));
		assertTrue(t.contains("2026학년도 1학기"));
		assertTrue(t.contains("확률통계"));
		assertTrue(t.contains("F"));
		assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.t2)).getText().toString());  // nothing entered: 0, not NaN
		// calculator: A+ 3 credits, then a second row with B 2 credits
		enter(list, 1, 1, "3");
		// The tb1 button in the row after the first calculator row adds a second calculator row.
		list.getChildAt(2).findViewById(R.id.tb1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		enter(list, 2, 4, "2");
		// The result matches A+ as 4.5 and B as 3.0: (4.5*3 + 3.0*2)/5 = 19.5/5 = 3.9, over 5
		// credits.
		assertEquals("3.9", ((TextView) list.getChildAt(0).findViewById(R.id.t2)).getText().toString());
		assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.t4)).getText().toString());
		// Each calculator row is kept in time_gpa_temp.
		assertEquals(2, rows("select * from time_gpa_temp").size());
	}

	/** picks a grade and types credits in the calculator row at list position pos */
	static void enter(ExpandableListView list, int pos, int grade, String credits) {
		View row = list.getChildAt(pos);
		((Spinner) row.findViewById(R.id.te2)).setSelection(grade);
		shadowOf(Looper.getMainLooper()).idle();
		// Fetches the row again because choosing a grade can make the list redraw its child views.
		row = list.getChildAt(pos);
		EditText te3 = row.findViewById(R.id.te3);
		te3.setText(credits);
		// The credits are read when the field loses focus, so the test calls the focus listener
		// directly with hasFocus false.
		te3.getOnFocusChangeListener().onFocusChange(te3, false);   // leaving the field
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuButtonsOpenTheirPagesInAnotherApp() {
		login("20231002", "pass1234");
		timetable_hmenu m = openFromMenu(R.string.menu_hmenu, timetable_hmenu.class);
		m.findViewById(R.id.hm1button).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		// Each button hands its address to another app through ACTION_VIEW instead of showing the
		// page itself.
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getDataString().startsWith("https://www.university.example/"));
		m.findViewById(R.id.hm2button).performClick();
		i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getDataString().startsWith("https://dorm.university.example:446/"));
	}
}
