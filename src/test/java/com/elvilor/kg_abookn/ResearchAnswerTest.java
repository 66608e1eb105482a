/*
 * Tests answering surveys as a student: a waiting survey on the second page of the survey host, a
 * course survey from the lecture survey list, and a course survey that is not sent while a
 * question is unanswered. menu taps a main menu button and builds the screen it started, keeping
 * the controller so the test can pause and resume it to fetch again. response reads a stored
 * answer back from server.data. Results are checked in the server JSON, in the lists after a
 * resume, and on the sender's result screen.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Surveys, the respondent's side: waiting surveys and course surveys. */
public class ResearchAnswerTest extends AppTestBase {

	/** Taps the menu button labelled labelRes and builds the screen, keeping its controller. */
	private <T extends Activity> ActivityController<T> menu(int labelRes, Class<T> cls) {
		// Every button whose label matches is clicked. The started class is then checked before
		// building, so a wrong label fails here and not later at a cast.
		LinearLayout m = main.get().findViewById(R.id.menuline);
		for (int i = 0; i < m.getChildCount(); i++)
			if (((Button) m.getChildAt(i)).getText().toString().equals(text(labelRes))) m.getChildAt(i).performClick();
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	private static String shown(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * A survey holds the answers of several users, so a row matches only on both researchnum and
	 * user_id. The live row is returned, or null if there is none.
	 */
	private JSONObject response(String key, String num, String user) throws Exception {
		synchronized (server) {
			JSONArray a = server.data.getJSONArray(key);
			for (int i = 0; i < a.length(); i++)
				if (a.getJSONObject(i).getString("researchnum").equals(num) && a.getJSONObject(i).getString("user_id").equals(user)) return a.getJSONObject(i);
			return null;
		}
	}

	@Test
	public void studentAnswersAWaitingSurveyAndTheSenderCountsIt() throws Exception {
		login("20231001", "pass1234");
		// The adapter field is static and outlives earlier tests, so it is cleared to make the
		// wait below see only the adapter made by this screen.
		Reflux_Research_Sub2new.m_adapter = null;
		ActivityController<Reflux_Research_Tabnew> host = menu(R.string.menu_research, Reflux_Research_Tabnew.class);
		// The host opens on page 1, the waiting surveys.
		assertEquals(1, host.get().pager.getCurrentItem());
		// Waits until the list actually shows the new adapter, not merely until the adapter
		// exists.
		idleUntil(() -> Reflux_Research_Sub2new.m_adapter != null && Reflux_Research_Sub2new.mylistview.getAdapter() == Reflux_Research_Sub2new.m_adapter);
		ListView l = Reflux_Research_Sub2new.mylistview;
		assertEquals(1, l.getAdapter().getCount());
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("과제 분량 조사", shown(row, R.id.contentmtext));
		assertEquals("미응답", shown(row, R.id.date1));
		l.performItemClick(null, 0, 0);
		Reflux_Research_View v = next(host.get(), Reflux_Research_View.class);
		assertEquals("과제 분량 조사", shown(v.getWindow().getDecorView(), R.id.contenttext));
		LinearLayout q = v.findViewById(R.id.qline);
		assertEquals("1. 과제 분량은 어떻습니까?", ((TextView) q.getChildAt(0)).getText().toString());
		((RadioGroup) q.getChildAt(1)).check(3); // 적음
		v.findViewById(R.id.sendbtn).performClick();
		idleUntil(v::isFinishing);
		// The answer stored for question "1" is "3", the same number passed to check.
		assertEquals("3", response("research_responses", "102", "20231001").getJSONObject("answers").getString("1"));

		host.pause().resume();
		// After the resume, the row's status changes from unanswered to done.
		idleUntil(() -> shown(l.getAdapter().getView(0, null, l), R.id.date1).equals("응답\n완료"));

		// Builds the sender's result screen directly for survey 102. Its respondent count of two
		// is this answer plus the one already in the data, and the chosen option shows one person.
		Intent i = new Intent(main.get(), Reflux_Research_Viewsang.class).putExtra("researchnum", "102");
		Reflux_Research_Viewsang res = Robolectric.buildActivity(Reflux_Research_Viewsang.class, i).setup().get();
		idleUntil(() -> shown(res.getWindow().getDecorView(), R.id.smstext).contains("응답인원 : 2명"));
		ListView ql = res.findViewById(R.id.mlist);
		assertEquals("1 명", shown(ql.getAdapter().getView(0, null, ql), R.id.secheck3));
	}

	@Test
	public void studentAnswersACourseSurveyAndTheListMarksItDone() throws Exception {
		login("20231001", "pass1234");
		ActivityController<Reflux_Lecture_List> list = menu(R.string.menu_lecture_research, Reflux_Lecture_List.class);
		ListView l = list.get().findViewById(R.id.mlist);
		idleUntil(() -> l.getAdapter().getCount() == 2);
		// Each list row reads as subject, code and section in parentheses, then the status.
		assertEquals("자료구조 (12345-01)  미응답", l.getAdapter().getItem(0).toString());
		l.performItemClick(null, 0, 0);
		Reflux_Lecture_Sub s = next(list.get(), Reflux_Lecture_Sub.class);
		assertEquals("수강코드: 12345", shown(s.getWindow().getDecorView(), R.id.contenttime));
		ListView ql = s.findViewById(R.id.mlist);
		View q1 = ql.getAdapter().getView(0, null, ql), q2 = ql.getAdapter().getView(1, null, ql);
		assertEquals("▣  하나를 고르세요.", shown(q1, R.id.gutext));
		assertEquals("실습", shown(q1, R.id.idtext2));
		// Picking the second choice of question 1 is stored as "2" and reveals the free-text area
		// of question 2, which is stored as typed.
		q1.findViewById(R.id.secheck2).performClick();
		assertEquals(View.VISIBLE, q2.findViewById(R.id.exl11).getVisibility());
		((EditText) q2.findViewById(R.id.exe11)).setText("예제 많이");
		s.findViewById(R.id.sendbtn).performClick();
		idleUntil(s::isFinishing);
		assertEquals("저장되었습니다.", lastToast());
		JSONObject a = response("lecture_responses", "501", "20231001").getJSONObject("answers");
		assertEquals("2", a.getString("1"));
		assertEquals("예제 많이", a.getString("2"));

		list.pause().resume();
		idleUntil(() -> l.getAdapter().getItem(0).toString().endsWith("응답 완료"));
		l.performItemClick(null, 0, 0);
		// Tapping a survey that is already answered opens nothing and only shows a toast.
		assertEquals("이미 응답한 설문입니다.", lastToast());
	}

	@Test
	public void sendingWithAnUnansweredQuestionSendsNothing() throws Exception {
		login("20231001", "pass1234");
		ActivityController<Reflux_Lecture_List> list = menu(R.string.menu_lecture_research, Reflux_Lecture_List.class);
		ListView l = list.get().findViewById(R.id.mlist);
		idleUntil(() -> l.getAdapter().getCount() == 2);
		// Opens the second course survey, 502, and sends it with nothing answered.
		l.performItemClick(null, 1, 1);
		Reflux_Lecture_Sub s = next(list.get(), Reflux_Lecture_Sub.class);
		s.findViewById(R.id.sendbtn).performClick();
		assertEquals(text(R.string.chmsg_str32), lastToast());
		// The sleep and the idle give any background send time to post back before checking that
		// the screen stays open and no answer was stored.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(s.isFinishing());
		assertEquals(null, response("lecture_responses", "502", "20231001"));
	}
}
