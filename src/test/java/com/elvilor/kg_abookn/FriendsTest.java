package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Timetable sharing between the two seeded students: 김민준 (20231001) asks, 이서연 (20231002) answers. */
public class FriendsTest extends AppTestBase {

	/** The server lives for the whole class: each test starts with no share requests. */
	@Before
	public void noShares() throws Exception {
		synchronized (server) {
			server.data.put("timetable_shares", new JSONArray());
		}
	}

	/** Logs in as id on a phone of its own (no saved login) and opens the sharing hub from the main menu. */
	private timetable_share hub(String id) {
		resetStatics();
		RuntimeEnvironment.getApplication().getSharedPreferences("com.elvilor.kg_abookn", 0).edit().clear().commit();
		login(id, "pass1234");
		timetable_share s = openFromMenu(R.string.menu_timetable_share, timetable_share.class);
		idleUntil(() -> list(s, R.id.mlist).getAdapter() != null);
		return s;
	}

	private static ListView list(Activity a, int id) {
		return a.findViewById(id);
	}

	/** Row pos of the list as its adapter draws it. */
	private static View row(ListView l, int pos) {
		return l.getAdapter().getView(pos, null, l);
	}

	private static int count(ListView l) {
		Adapter a = l.getAdapter();
		return a == null ? -1 : a.getCount();
	}

	/** All texts under v, one per line. */
	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Taps the search button with text in the search field; waits for the new result list. */
	private static ListView search(timetable_share_request r, String text) {
		ListView res = list(r, R.id.mlist);
		Adapter before = res.getAdapter();
		((EditText) r.findViewById(R.id.searchedit)).setText(text);
		r.findViewById(R.id.homebutton).performClick();
		idleUntil(() -> res.getAdapter() != before);
		return res;
	}

	private static timetable_share_request requests(timetable_share s) {
		s.findViewById(R.id.homebutton).performClick();
		timetable_share_request r = next(s, timetable_share_request.class);
		idleUntil(() -> list(r, R.id.mlist).getAdapter() != null);   // my requests, then the search of the empty field
		return r;
	}

	private static timetable_follower followers(timetable_share s) {
		s.findViewById(R.id.homebutton1).performClick();
		timetable_follower f = next(s, timetable_follower.class);
		idleUntil(() -> list(f, R.id.mlist1).getAdapter() != null);
		return f;
	}

	/** B's follower screen: taps approve (sharebtn1) or reject (sharebtn2) on the waiting 김민준 and waits for the reload. */
	private timetable_follower answer(int button) {
		timetable_follower f = followers(hub("20231002"));
		ListView waiting = list(f, R.id.mlist1);
		assertEquals(1, count(waiting));
		View r = row(waiting, 0);
		assertEquals("김민준  20231001", ((TextView) r.findViewById(R.id.nametext)).getText().toString());
		Adapter before = waiting.getAdapter();
		r.findViewById(button).performClick();
		idleUntil(() -> waiting.getAdapter() != before);
		return f;
	}

	@Test
	public void askApproveAndSeeTheFriendsWeek() {
		// A finds B by name and asks: the request waits
		timetable_share_request req = requests(hub("20231001"));
		ListView found = search(req, "이서연");
		assertEquals(1, count(found));
		View r = row(found, 0);
		assertEquals("이서연  20231002", ((TextView) r.findViewById(R.id.nametext)).getText().toString());
		ListView mine = list(req, R.id.mlist1);
		r.findViewById(R.id.sharebtn).performClick();
		idleUntil(() -> count(mine) == 1 && count(list(req, R.id.mlist)) == 0);
		assertEquals("상태:대기", ((TextView) row(mine, 0).findViewById(R.id.statustext)).getText().toString());

		// B approves: 김민준 moves to the shared list
		timetable_follower f = answer(R.id.sharebtn1);
		assertEquals(1, count(list(f, R.id.mlist)));
		assertEquals(0, count(list(f, R.id.mlist1)));

		// A opens B's timetable: this week's classes of B on their days
		timetable_share s = hub("20231001");
		ListView shared = list(s, R.id.mlist);
		assertEquals(1, count(shared));
		assertEquals("이서연의 시간표", ((TextView) row(shared, 0).findViewById(R.id.nametext)).getText().toString());
		shared.performItemClick(row(shared, 0), 0, 0);
		timetable_friend tf = next(s, timetable_friend.class);
		ViewPager pager = tf.findViewById(R.id.pager);
		idleUntil(() -> pager.getAdapter() != null && page(pager) != null && page(pager).getView() != null);
		assertEquals("이서연의 시간표", ((TextView) tf.findViewById(R.id.maintext)).getText().toString());
		View week = page(pager).getView();
		assertTrue(texts(week.findViewById(R.id.datetext)).contains("주차)"));
		assertTrue(texts(week.findViewById(R.id.col1)).contains("자료구조"));
		assertTrue(texts(week.findViewById(R.id.col3)).contains("자료구조"));
		assertTrue(texts(week.findViewById(R.id.col5)).contains("알고리즘"));
		assertEquals("", texts(week.findViewById(R.id.col2)) + texts(week.findViewById(R.id.col4)));   // not A's 운영체제
		// the next-week button moves the pager one week on
		week.findViewById(R.id.fbtn).performClick();
		idleUntil(() -> pager.getCurrentItem() == 501);

		// A long press on the hub stops the share ("3"): the row goes
		shared.getOnItemLongClickListener().onItemLongClick(shared, row(shared, 0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> count(shared) == 0);
	}

	private static Fragment page(ViewPager p) {
		return (Fragment) p.getAdapter().instantiateItem(p, p.getCurrentItem());
	}

	@Test
	public void rejectedRequestShowsNoTimetable() throws Exception {
		synchronized (server) {
			server.data.getJSONArray("timetable_shares").put(new JSONObject().put("sharer_id", "20231002")
					.put("follower_id", "20231001").put("approval_status", "0").put("memo", "").put("update_at", "2026-12-01 10:00:00"));
		}
		timetable_follower f = answer(R.id.sharebtn2);
		assertEquals(0, count(list(f, R.id.mlist)));   // rejected: still among those who asked, not shared
		assertEquals(1, count(list(f, R.id.mlist1)));
		// A: nothing shared, the request reads rejected
		timetable_share s = hub("20231001");
		assertEquals(0, count(list(s, R.id.mlist)));
		timetable_share_request req = requests(s);
		assertEquals("상태:거절", ((TextView) row(list(req, R.id.mlist1), 0).findViewById(R.id.statustext)).getText().toString());
		// and B's timetable, asked for directly, is not handed out
		Intent i = new Intent(s, timetable_friend.class).putExtra("sharer_id", "20231002").putExtra("sharer_name", "이서연");
		timetable_friend tf = Robolectric.buildActivity(timetable_friend.class, i).setup().get();
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) idleUntil(() -> true);
		assertNull(((ViewPager) tf.findViewById(R.id.pager)).getAdapter());
		assertTrue(rows("select name from sqlite_master where name='newtimetablef'").isEmpty());
	}

	@Test
	public void nameMatchingNobodyShowsAnEmptyList() {
		timetable_share_request req = requests(hub("20231001"));
		ListView found = search(req, "홍길동");
		assertEquals(0, count(found));
		assertEquals("검색결과가 없습니다.", lastToast());
		assertFalse(search(req, "20231002").getAdapter().isEmpty());   // an id finds the student
	}
}
