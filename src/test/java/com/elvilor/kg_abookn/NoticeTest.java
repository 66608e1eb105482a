/*
 * Tests the notice screens against the JSON data of the shared test server: a professor writing to
 * a course that a student then reads, a student marking one notice read and then deleting all of
 * them, a professor deleting a sent notice, and a send refused for lack of a course. The helpers
 * reach into server.data under its lock, either to seed a notice (addNotice) or to read a copy
 * back (notice). openNotices drives the main menu to build the hgrouptabnew host. The sent and
 * received pages are then reached through the static list views of hgrouptab1new and
 * hgrouptab2new, and pausing and resuming the host controller is how a test makes the screen fetch
 * its list again.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoticeTest extends AppTestBase {

	/** Taps the notices button of the main menu; the screen's controller (to pause and resume it). */
	private ActivityController<hgrouptabnew> openNotices() {
		// Clicks every menu button whose label matches the notices label, then builds the activity
		// from the intent the main screen recorded. setup runs create through resume, so the pages
		// of the tabs exist when this returns.
		LinearLayout menu = main.get().findViewById(R.id.menuline);
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((Button) menu.getChildAt(i)).getText().toString().equals(text(R.string.menu_notice)))
				menu.getChildAt(i).performClick();
		return Robolectric.buildActivity(hgrouptabnew.class, shadowOf(main.get()).getNextStartedActivity()).setup();
	}

	private static String rowText(ListView lv, int pos, int id) {
		// Asks the adapter for a fresh row with no convertView, so the text read is what the list
		// would show at that position right now.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/** data.notices row of that number, or null */
	private static JSONObject notice(String num) throws Exception {
		// Holds the same lock as addNotice and returns a copy rebuilt from the row's JSON text, so
		// the caller never holds the live row.
		synchronized (server) {
			JSONArray a = server.data.getJSONArray("notices");
			for (int i = 0; i < a.length(); i++)
				if (a.getJSONObject(i).getString("push_info_num").equals(num)) return new JSONObject(a.getJSONObject(i).toString());
			return null;
		}
	}

	private static String addNotice(String from, String to, String contents) throws Exception {
		synchronized (server) {
			// notice_seq holds the last number issued, so the new notice gets seq + 1 (4 gives
			// "5"). The number is stored as a string in push_info_num because notice() compares it
			// as a string; the notice gets one recipient, an empty read list and a fixed
			// timestamp.
			int seq = server.data.getInt("notice_seq") + 1;
			server.data.put("notice_seq", seq);
			server.data.getJSONArray("notices").put(new JSONObject().put("push_info_num", "" + seq).put("from", from)
					.put("i_stamp", "Dec 2, 2026 3:04:05 PM").put("contents", contents).put("to", new JSONArray().put(to)).put("read", new JSONArray()));
			return "" + seq;
		}
	}

	@Test
	public void professorWritesANoticeAndTheStudentReadsIt() throws Exception {
		login("10010001", "pass1234");
		ActivityController<hgrouptabnew> c = openNotices();
		hgrouptabnew h = c.get();
		// lbtn switches the host to the sent page, and the home button on that page opens the
		// writing screen.
		h.findViewById(R.id.lbtn).performClick();
		h.findViewById(R.id.homebutton).performClick();
		HNoticeWrite w = next(h, HNoticeWrite.class);
		LinearLayout to = w.findViewById(R.id.toline);
		assertEquals(3, to.getChildCount());   // 자료구조, 알고리즘, 운영체제
		((CheckBox) to.findViewWithTag("2026-2-01-12346-0-0-1")).setChecked(true);
		((EditText) w.findViewById(R.id.subjectedit)).setText("휴강 안내");
		((EditText) w.findViewById(R.id.contentedit)).setText("목요일 운영체제는 휴강입니다.");
		// The send only goes through when at least one course box is checked, and the writer
		// finishes itself once the send succeeds.
		w.findViewById(R.id.sendbutton).performClick();
		idleUntil(w::isFinishing);
		assertEquals(text(R.string.notice_sent), lastToast());

		c.pause().resume();   // back on the sent page
		ListView sent = hgrouptab1new.mylistview;
		idleUntil(() -> sent.getAdapter() != null && rowText(sent, 0, R.id.contentmtext).endsWith("휴강입니다."));
		assertEquals("휴강 안내\n목요일 운영체제는 휴강입니다.", rowText(sent, 0, R.id.contentmtext));
		// The count column shows the recipient number followed by news_string6, and the id line
		// shows news_string5 and a full date-time stamp.
		assertEquals("1" + text(R.string.news_string6), rowText(sent, 0, R.id.date1));
		assertTrue(rowText(sent, 0, R.id.idtext).matches(text(R.string.news_string5) + ": 20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		String num = String.valueOf(server.data.getInt("notice_seq"));
		// Checking only the course box tagged 2026-2-01-12346-0-0-1 leaves 20231001 as the sole
		// recipient on the server.
		assertEquals("[\"20231001\"]", notice(num).getJSONArray("to").toString());
		sent.performItemClick(sent.getAdapter().getView(0, null, sent), 0, 0);
		hNoticeViewsang vs = next(h, hNoticeViewsang.class);
		assertEquals("받는 사람: 1명", ((TextView) vs.findViewById(R.id.counttext)).getText().toString());

		// the student, on another phone
		for (File f : new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles())
			RuntimeEnvironment.getApplication().getSharedPreferences(f.getName().replace(".xml", ""), 0).edit().clear().commit();
		// The shared preferences files and the local xid_menu database are cleared, so the next
		// login starts like a fresh install instead of restoring the professor's saved login.
		RuntimeEnvironment.getApplication().deleteDatabase("xid_menu");
		resetStatics();
		login("20231001", "pass1234");
		c = openNotices();   // opens on the received page
		ListView recv = hgrouptab2new.mylistview;
		idleUntil(() -> recv.getAdapter() != null && recv.getAdapter().getCount() == 2);   // the seeded one and the new one
		assertTrue(rowText(recv, 0, R.id.idtext).startsWith("박정훈 ( 10010001 )"));
		// pssu follows the number of unread received notices as text: "2" here, "1" after one is
		// read, "0" once none are left.
		assertEquals("2", Xidstory_main.pssu);
		// The local hnoticedbs1 copy of the new notice starts with read_state "0".
		assertEquals("0", rows("select read_state from hnoticedbs1 where notice_num=?", num).get(0)[0]);

		recv.performItemClick(recv.getAdapter().getView(0, null, recv), 0, 0);
		hNoticeView v = next(c.get(), hNoticeView.class);
		assertEquals("휴강 안내\n목요일 운영체제는 휴강입니다.", ((TextView) v.findViewById(R.id.contenttext)).getText().toString());
		// Opening the notice makes the server record one reader. The lambda wraps the checked JSON
		// exception because the wait condition cannot throw it.
		idleUntil(() -> {
			try {
				return notice(num).getJSONArray("read").length() == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// After a resume the list syncs again, pssu drops to "1" and the local row turns to
		// read_state "1".
		c.pause().resume();
		idleUntil(() -> "1".equals(Xidstory_main.pssu));
		assertEquals("1", rows("select read_state from hnoticedbs1 where notice_num=?", num).get(0)[0]);
	}

	@Test
	public void studentMarksOneReadThenDeletesAll() throws Exception {
		// The notice is seeded before the login, so the first sync returns it together with the
		// one already in the data.
		String num = addNotice("10010001", "20231002", "알고리즘 과제 마감 연장");
		login("20231002", "pass1234");
		ActivityController<hgrouptabnew> c = openNotices();
		ListView recv = hgrouptab2new.mylistview;
		idleUntil(() -> recv.getAdapter() != null && recv.getAdapter().getCount() == 2);
		// 선택: check the newest row, then 읽음
		c.get().findViewById(R.id.homebutton).performClick();
		// Idles the main looper so the switch into selection mode reaches the adapter before a row
		// is inflated; the checkbox line is visible only in that mode.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = recv.getAdapter().getView(0, null, recv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.chkline).getVisibility());
		row.findViewById(R.id.secheck1).performClick();
		// Checking a row brings up the edit line, and delbtnr then marks the checked rows as read,
		// locally and on the server.
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.meditline).getVisibility());
		c.get().findViewById(R.id.delbtnr).performClick();
		// Only the checked notice becomes read locally, and the server lists this student as its
		// only reader.
		idleUntil(() -> rows("select * from hnoticedbs1 where read_state='1'").size() == 1);
		assertEquals(num, rows("select notice_num from hnoticedbs1 where read_state='1'").get(0)[0]);
		assertEquals("[\"20231002\"]", notice(num).getJSONArray("read").toString());

		// 전체 선택, then 삭제 (read on the server, deleted here)
		c.get().findViewById(R.id.homebutton1).performClick();
		// The select-all state has to reach the list before delbtn deletes every row.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		c.get().findViewById(R.id.delbtn).performClick();
		idleUntil(() -> rows("select * from hnoticedbs1").isEmpty());
		// Deleting everything still marks the seeded notice "1" as read on the server for this
		// student.
		assertTrue(notice("1").getJSONArray("read").toString().contains("20231002"));
		c.pause().resume();   // the next sync brings nothing back
		// After the resync, the adapter holds a single placeholder row that has no idtext view.
		idleUntil(() -> recv.getAdapter().getCount() == 1 && recv.getAdapter().getView(0, null, recv).findViewById(R.id.idtext) == null);
		recv.performItemClick(null, 0, 0);   // the "no notices" row opens nothing
		assertTrue(recv.getOnItemLongClickListener().onItemLongClick(recv, null, 0, 0));
		assertEquals("0", Xidstory_main.pssu);
	}

	@Test
	public void professorDeletesASentNotice() throws Exception {
		// The seeded notice is the newest sent notice, so once the list has loaded it sits in row
		// 0.
		String num = addNotice("10010001", "20231001", "삭제할 알림");
		login("10010001", "pass1234");
		ActivityController<hgrouptabnew> c = openNotices();
		c.get().findViewById(R.id.lbtn).performClick();
		ListView sent = hgrouptab1new.mylistview;
		idleUntil(() -> sent.getAdapter() != null && rowText(sent, 0, R.id.contentmtext).equals("삭제할 알림"));
		int before = sent.getAdapter().getCount();
		// A long click asks for confirmation with all_message27, and the positive button removes
		// the notice from the list and from the server data.
		sent.getOnItemLongClickListener().onItemLongClick(sent, null, 0, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.all_message27), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> sent.getAdapter().getCount() == before - 1);
		assertNull(notice(num));
		assertFalse(rowText(sent, 0, R.id.contentmtext).equals("삭제할 알림"));
	}

	@Test
	public void writingWithoutACourseSendsNothing() throws Exception {
		login("10010001", "pass1234");
		ActivityController<hgrouptabnew> c = openNotices();
		c.get().findViewById(R.id.lbtn).performClick();
		c.get().findViewById(R.id.homebutton).performClick();
		HNoticeWrite w = next(c.get(), HNoticeWrite.class);
		// notice_seq is read before the send; because it is unchanged afterwards, no notice was
		// created.
		int seq = server.data.getInt("notice_seq");
		((EditText) w.findViewById(R.id.contentedit)).setText("내용");
		w.findViewById(R.id.sendbutton).performClick();
		// A notice with contents but no course is refused at once with the notice_empty toast, and
		// the writer stays open.
		assertEquals(text(R.string.notice_empty), lastToast());
		assertFalse(w.isFinishing());
		assertEquals(seq, server.data.getInt("notice_seq"));
	}
}
