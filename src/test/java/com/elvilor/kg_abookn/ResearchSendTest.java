/*
 * Tests the sender's side of surveys as the professor: composing in Reflux_Research_New with a
 * deadline, recipients and a form, the refusal for each missing part, the sent list with its
 * response counts, the results with the members behind an answer, and deletion. Recipients and
 * forms are picked in child activities started for a result. forResult builds the child from the
 * recorded request and keeps it in req, and giveBack hands the finished child's result to the
 * parent, so each giveBack must follow its own forResult. sentList reopens the survey host on its
 * first page after clearing the static list fields, and rowOf finds a subject there once the
 * server's list is shown.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Surveys, the sender's side: compose and send, the sent list, the results and their members. */
public class ResearchSendTest extends AppTestBase {
	/**
	 * The last for-result request; giveBack reuses its intent, so a second forResult before
	 * giveBack would deliver the wrong request.
	 */
	private ShadowActivity.IntentForResult req;
	private Reflux_Research_Tabnew host;

	private <T extends Activity> T forResult(Activity from, Class<T> cls) {
		req = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), req.intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, req.intent).setup().get();
	}

	private void giveBack(Activity from, Activity child) {
		// The child must have finished itself, for example through its ok button, before its
		// result code and intent are handed back.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String shown(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void pickDeadline(Activity f) {
		f.findViewById(R.id.timebtn).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date dialog takes a zero-based month, so 11 is December and the screen shows
		// 2029-12-30. The time dialog appears only after the date is confirmed and the looper has
		// idled.
		d.updateDate(2029, 11, 30);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(18, 30);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void pickStudents(Activity f) {
		f.findViewById(R.id.membtn).performClick();
		sresearchsearch s = forResult(f, sresearchsearch.class);
		((EditText) s.findViewById(R.id.searchedit)).setText("2023");
		s.findViewById(R.id.searchbtn).performClick();
		ListView l = s.findViewById(R.id.mlist);
		idleUntil(() -> l.getAdapter().getCount() == 2);
		l.setItemChecked(0, true);
		l.setItemChecked(1, true);
		s.findViewById(R.id.okbtn).performClick();
		giveBack(f, s);
	}

	private JSONObject sent(String num) throws Exception {
		synchronized (server) {
			JSONArray a = server.data.getJSONArray("research_sent");
			for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("researchnum").equals(num)) return a.getJSONObject(i);
			return null;
		}
	}

	/** The sent list of the survey host (first page). */
	private ListView sentList() {
		// These fields are static, so they are cleared to make the wait below see only the page
		// built by this host.
		Reflux_Research_Sub1new.mylistview = null;
		Reflux_Research_Sub1new.m_adapter = null;
		host = openFromMenu(R.string.menu_research, Reflux_Research_Tabnew.class);
		assertEquals(0, host.pager.getCurrentItem());
		idleUntil(() -> Reflux_Research_Sub1new.mylistview != null);
		return Reflux_Research_Sub1new.mylistview;
	}

	@Test
	public void professorSendsAFormToTwoStudentsAndSeesItSent() throws Exception {
		login("10010001", "pass1234");
		Reflux_Research_New f = openFromMenu(R.string.menu_research_new, Reflux_Research_New.class);
		pickDeadline(f);
		assertEquals("2029-12-30 18:30", shown(f.getWindow().getDecorView(), R.id.datetext));
		pickStudents(f);
		// With two recipients, the line shows the first name and "외 1명".
		assertEquals("김민준 - 외 1명", shown(f.getWindow().getDecorView(), R.id.memtext));
		f.findViewById(R.id.researchbtn).performClick();
		sResearchList rl = forResult(f, sResearchList.class);
		ListView forms = rl.findViewById(R.id.mlist);
		idleUntil(() -> forms.getAdapter().getCount() == 2);
		forms.performItemClick(null, 0, 0);
		giveBack(f, rl);
		// bquestionnum becomes "1,2" once the form picked in sResearchList has been applied.
		idleUntil(() -> Reflux_Research_New.bquestionnum.equals("1,2"));
		assertEquals("수업 만족도 조사", shown(f.getWindow().getDecorView(), R.id.contenttext));
		// The home button sends. On success the screen finishes and the server holds survey 101
		// with a deadline of "2029123018", the date plus the hour only, and two user ids.
		f.findViewById(R.id.homebutton).performClick();
		idleUntil(f::isFinishing);
		JSONObject s = sent("101");
		assertEquals("2029123018", s.getString("deadline"));
		assertEquals(2, s.getJSONArray("user_ids").length());

		ListView l = sentList();
		int sentNow = rowOf(l, "수업 만족도 조사"), seeded = rowOf(l, "과제 분량 조사");
		// The count column holds the number of responses: 0 for the survey just sent, 1 for the
		// seeded one.
		assertEquals("0명", shown(l.getAdapter().getView(sentNow, null, l), R.id.date1));
		assertEquals("1명", shown(l.getAdapter().getView(seeded, null, l), R.id.date1));
	}

	/** the row of the sent list showing subject, once the list from the server is shown; -1 if none */
	private static int rowOf(ListView l, String subject) {
		// The page is loaded once the list shows either m_adapter, for surveys, or m_adapterno,
		// for an empty list. The loop scans only while m_adapter is shown, so an empty list gives
		// -1 at once.
		idleUntil(() -> Reflux_Research_Sub1new.m_adapter != null && l.getAdapter() == Reflux_Research_Sub1new.m_adapter
				|| Reflux_Research_Sub1new.m_adapterno != null && l.getAdapter() == Reflux_Research_Sub1new.m_adapterno);
		for (int i = 0; l.getAdapter() == Reflux_Research_Sub1new.m_adapter && i < l.getAdapter().getCount(); i++)
			if (shown(l.getAdapter().getView(i, null, l), R.id.contentmtext).equals(subject)) return i;
		return -1;
	}

	@Test
	public void resultsCountTheAnswersAndListTheirMembers() {
		login("10010001", "pass1234");
		ListView l = sentList();
		l.performItemClick(null, rowOf(l, "과제 분량 조사"), 0);
		Reflux_Research_Viewsang v = next(host, Reflux_Research_Viewsang.class);
		// The seeded survey counts two recipients and one respondent, with one vote on the second
		// option of question 1 and none on the first.
		idleUntil(() -> shown(v.getWindow().getDecorView(), R.id.smstext).contains("응답인원 : 1명"));
		assertEquals("총인원 : 2명   응답인원 : 1명", shown(v.getWindow().getDecorView(), R.id.smstext));
		ListView ql = v.findViewById(R.id.mlist);
		View q = ql.getAdapter().getView(0, null, ql);
		assertEquals("적당함", shown(q, R.id.idtext2));
		assertEquals("1 명", shown(q, R.id.secheck2));
		assertEquals("0 명", shown(q, R.id.secheck1));
		// exl2 opens the members behind the second option, and there is exactly one of them.
		q.findViewById(R.id.exl2).performClick();
		Reflux_Research_Member m = next(v, Reflux_Research_Member.class);
		ListView ml = m.findViewById(R.id.mlist);
		idleUntil(() -> ml.getAdapter().getCount() == 1);
		assertTrue(ml.getAdapter().getItem(0).toString().startsWith("이서연 (20231002)"));
	}

	@Test
	public void sendingWithoutDeadlineRecipientsOrFormSendsNothing() throws Exception {
		login("10010001", "pass1234");
		Reflux_Research_New f = openFromMenu(R.string.menu_research_new, Reflux_Research_New.class);
		f.findViewById(R.id.homebutton).performClick();
		// The missing parts are reported one at a time in a fixed order: deadline (chmsg_str33),
		// then recipients (chmsg_str34), then form (chmsg_str35). Filling each one moves the
		// refusal on to the next.
		assertEquals(text(R.string.chmsg_str33), lastToast());
		pickDeadline(f);
		f.findViewById(R.id.homebutton).performClick();
		assertEquals(text(R.string.chmsg_str34), lastToast());
		pickStudents(f);
		f.findViewById(R.id.homebutton).performClick();
		assertEquals(text(R.string.chmsg_str35), lastToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!f.isFinishing());
		synchronized (server) {
			// Only the one seeded sent survey remains, so no send reached the server.
			assertEquals(1, server.data.getJSONArray("research_sent").length());
		}
	}

	@Test
	public void deletingFromTheSentListRemovesItOnTheServer() throws Exception {
		synchronized (server) {
			// A copy of survey 102 is added under 101 only when no 101 exists yet, so the sent
			// list holds both subjects either way.
			if (sent("101") == null)
				server.data.getJSONArray("research_sent").put(new JSONObject(sent("102").toString()).put("researchnum", "101"));
		}
		login("10010001", "pass1234");
		ListView l = sentList();
		l.getOnItemLongClickListener().onItemLongClick(l, null, rowOf(l, "수업 만족도 조사"), 0);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After confirming, the list drops to one row and the server no longer has survey 101.
		idleUntil(() -> l.getAdapter().getCount() == 1);
		assertEquals(null, sent("101"));
		assertEquals(-1, rowOf(l, "수업 만족도 조사"));
	}
}
