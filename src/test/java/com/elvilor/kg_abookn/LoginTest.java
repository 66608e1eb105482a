/*
 * Runs the login flow end to end against the test server held by AppTestBase, covering a student,
 * a professor, a saved login, a wrong password, a too-short id and an account of type 0. Each
 * successful case logs in and then checks three things: the menu screen through assertMenu, the
 * static session fields of Xidstory_main, and the rows written to the local tables read through
 * rows. The failing cases check that the login screen stays open and that nothing was stored.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

	/**
	 * Passes only when the name label begins with the given name, the menu line holds at least one
	 * button and the menu activity is still running; startsWith lets the label carry more text
	 * after the name.
	 */
	private static void assertMenu(Xidstory_main m, String name) {
		assertTrue(((TextView) m.findViewById(R.id.nametext)).getText().toString().startsWith(name));
		assertTrue(((LinearLayout) m.findViewById(R.id.menuline)).getChildCount() > 0);
		assertFalse(m.isFinishing());
	}

	@Test
	public void studentLogsInAndReachesTheMenu() {
		Xidstory_main m = login("20231001", "pass1234");
		assertMenu(m, "김민준");
		assertEquals("20231001", Xidstory_main.xidid);
		assertEquals(1, Xidstory_main.studentgubun);
		assertEquals("컴퓨터공학과", Xidstory_main.xiddeptnm);
		assertEquals("2", Xidstory_main.hsemester);
		assertEquals(1, Xidstory_main.m_edit.size());
		// A student login writes exactly one xid_log2 row, and its third column holds the account
		// type as text, "1" here, matching studentgubun.
		List<String[]> log = rows("select xid_id, xid_name, xid_sgubun from xid_log2");
		assertEquals(1, log.size());
		assertEquals("김민준", log.get(0)[1]);
		assertEquals("1", log.get(0)[2]);
		// 자료구조 and 운영체제, two sessions each
		assertEquals(4, rows("select * from roll_book_subject where sgubun='rollbook'").size());
		// The session row's sdcode is its scode without the trailing session suffix:
		// "2026-2-01-12345-0-0-1" gives "2026-2-01-12345-0-0".
		assertEquals("2026-2-01-12345-0-0", rows("select sdcode from roll_book_subject where scode='2026-2-01-12345-0-0-1'").get(0)[0]);
		assertEquals(1, rows("select * from roll_book_edit where sugang_semester_num='202620'").size());
		List<String[]> early = rows("select subject, read_state from early_message");
		// The subject is compared in the stored URL-encoded form, and a freshly synced message
		// starts with read_state "0".
		assertEquals("%EC%B6%9C%EC%84%9D+%EA%B2%BD%EA%B3%A0", early.get(0)[0]);
		assertEquals("0", early.get(0)[1]);
	}

	@Test
	public void professorLogsInAndReachesTheMenu() {
		Xidstory_main m = login("10010001", "pass1234");
		assertMenu(m, "박정훈");
		assertEquals(2, Xidstory_main.studentgubun);
		assertEquals("2026", Xidstory_main.msugang_year);
		assertEquals("1", Xidstory_main.pop_message);
		assertEquals("2", rows("select xid_sgubun from xid_log2").get(0)[0]);
		// The professor's sync stores five roll_book_subject rows and two semester_info rows,
		// against the student's four rollbook sessions above.
		assertEquals(5, rows("select * from roll_book_subject").size());
		assertEquals(2, rows("select * from semester_info").size());
		assertEquals(1, rows("select * from early_pro_user where sugang_jik='지도교수'").size());
		assertEquals(1, rows("select * from early_bojik_user").size());
	}

	@Test
	public void savedLoginLogsInAgainByItself() {
		login("20231002", "pass1234");
		resetStatics();   // the next start of the app
		startApp();
		// Because the first login was saved, the next start sends the login request by itself with
		// mode "auto" and does not wait for a submit; finishLogin completes that request.
		assertEquals("auto", loginRequest.intent.getStringExtra("mode"));
		Xidstory_main m = finishLogin();
		assertMenu(m, "이서연");
		assertEquals("20231002", Xidstory_main.xidid);
		// Two logins of the same account still leave a single xid_log2 row.
		assertEquals(1, rows("select * from xid_log2").size());
	}

	@Test
	public void wrongPasswordShowsItsMessageAndStays() {
		loginActivity a = startApp();
		submit("20231001", "wrong99");
		// The refusal comes back from the server, so the test has to wait for the toast;
		// afterwards xidid is still the empty string and nothing is logged.
		idleUntil(() -> text(R.string.all_message22).equals(lastToast()));
		assertFalse(a.isFinishing());
		assertEquals("", Xidstory_main.xidid);
		assertEquals(0, rows("select * from xid_log2").size());
	}

	@Test
	public void shortIdIsRefusedBeforeAnyRequest() {
		loginActivity a = startApp();
		submit("ab", "pass1234");
		// A two-character id is refused on the spot, so the toast is already there without idling.
		assertEquals(text(R.string.all_message19), lastToast());
		// the login request would have made the session store and shown the progress dialog
		assertNull(Xidstory_main.myCookieStoremain);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(a.isFinishing());
	}

	@Test
	public void appInfoFromTheMenuOpensTheAppSettings() {
		login("90010001", "pass1234");
		// Account 90010001 logs in with studentgubun 0 and still gets a menu that holds the anne
		// entry.
		assertEquals(0, Xidstory_main.studentgubun);
		anne a = openFromMenu(R.string.menu_anne, anne.class);
		a.findViewById(R.id.backbutton).performClick();
		// On anne, the back button opens the system's application details settings for this
		// package through a "package:" data URI, and the home button finishes the screen.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:com.elvilor.kg_abookn", i.getDataString());
		a.findViewById(R.id.homebutton).performClick();
		assertTrue(a.isFinishing());
	}
}
