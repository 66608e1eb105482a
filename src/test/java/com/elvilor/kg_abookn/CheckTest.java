/*
 * These Robolectric tests cover attendance checking against the shared fake server. A professor
 * session broadcasts a beacon and scans encrypted QR codes. A student checks in either by
 * receiving that beacon or by showing a QR that renews itself. The tests also exercise the static
 * rules that turn clock times into a status code and a status code into the value sent. Each test
 * reads the server's attend_checks data through kind(session, student) and polls the UI with
 * idleUntil until the expected text or value appears.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class CheckTest extends AppTestBase {
	@Before
	public void noChecks() {
		// Before each test, attend_checks is dropped from the server data, so no test sees checks
		// recorded by another; the assertFalse on has("attend_checks") below relies on this.
		radio();
		synchronized (server) {
			server.data.remove("attend_checks");
		}
	}

	static String counts(chsangpronew2 p) {
		// Reads the professor screen's tally label, which the tests compare as a whole string.
		return ((TextView) p.findViewById(R.id.sutext)).getText().toString();
	}

	@Test
	public void professorScansAStudentQrAndSeesTheCount() throws Exception {
		chsangpronew2 p = professorCheck("50001");
		// the beacon: session 50001 → "00050001" → major 5, minor 1
		ShadowBluetoothLeAdvertiser adv = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());
		// Compares under manufacturer-specific key 0x004C, the same company id that beacon() below
		// writes as the little-endian bytes 0x4C, 0.
		assertArrayEquals(XidNAdvertise.beacon(chsangstu2.UUID, 5, 1), adv.getLastAdvertisingData().getManufacturerSpecificData().get(0x004C));
		// Before any scan, both enrolled students count as absent.
		idleUntil(() -> counts(p).equals("출석:0명  지각:0명  결석:2명"));

		p.findViewById(R.id.tebtn3).performClick(); // rear camera
		// A QR stamped with the current time and encrypted the way a student QR is, carrying
		// student 20231001 and session 50001.
		scan(p, new kisa().sencrypt(stamp(System.currentTimeMillis()) + "@20231001@50001@x"));
		idleUntil(() -> kind("50001", "20231001").equals("2"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// One student has moved from absent to present: 0/0/2 becomes 1/0/1.
		idleUntil(() -> counts(p).equals("출석:1명  지각:0명  결석:1명"));

		p.findViewById(R.id.pbutton).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void expiredOrForeignQrIsRefused() throws Exception {
		chsangpronew2 p = professorCheck("50001");
		// A stamp 600000 ms (ten minutes) old must be refused as expired.
		scan(p, new kisa().sencrypt(stamp(System.currentTimeMillis() - 600000) + "@20231001@50001@x"));
		assertEquals("유효기간이 지난 QR입니다.", lastToast());
		// This text is plain, not encrypted, so it is rejected as not being an attendance QR.
		scan(p, "20231001:" + stamp(System.currentTimeMillis())); // the student card's QR
		assertEquals("출석체크용 QR이 아닙니다.", lastToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After three seconds of looper time, neither refused scan has written a record.
		assertEquals("NONE", kind("50001", "20231001"));
	}

	@Test
	public void qrStampedJustBeforeTheHourIsFresh() throws Exception {
		chsangpronew2 p = professorCheck("50001");
		// Waits out the last five seconds of a minute, so the minute used for the time zone below
		// cannot roll over before the scan.
		if (System.currentTimeMillis() / 1000 % 60 >= 55) Thread.sleep(6000); // keep the scan inside one minute
		long now = System.currentTimeMillis();
		TimeZone old = TimeZone.getDefault();
		// Example: at 10:37:20 UTC the zone becomes GMT-00:37, so local time reads 10:00:20; the
		// stamp below is 10:36:59 UTC, which reads 09:59:59 locally, one second before the local
		// hour.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT-00:%02d", now / 60000 % 60))); // its clock reads hh:00:ss
		try {
			scan(p, new kisa().sencrypt(stamp(now / 60000 * 60000 - 1000) + "@20231001@50001@x")); // (hh-1):59:59
		} finally {
			// The default zone is restored even if the scan throws, since it is JVM-wide and later
			// tests read it.
			TimeZone.setDefault(old);
		}
		assertNotEquals("유효기간이 지난 QR입니다.", lastToast());
		idleUntil(() -> kind("50001", "20231001").equals("2"));
	}

	/** an iBeacon advertisement as the radio reports it */
	static ScanResult beacon(int major, int minor) {
		byte[] b = XidNAdvertise.beacon(chsangstu2.UUID, major, minor);
		// The flags structure (2, 1, 6) comes first, then a structure of length 26: one type byte
		// (0xFF), two company-id bytes and 23 payload bytes. This fills the 30-byte buffer
		// exactly.
		byte[] rec = ByteBuffer.allocate(30).put(new byte[] { 2, 1, 6, 26, (byte) 0xFF, 0x4C, 0 }).put(b).array();
		// Uses a fixed device address and an RSSI of -60.
		return new ScanResult(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), ScanRecord.parseFromBytes(rec), -60, 0);
	}

	@Test
	public void studentChecksInWhenTheClassroomBeaconIsInRange() throws Exception {
		login("20231002", "pass1234");
		int n = now();
		// The class started two minutes ago and ends in an hour, so the beacon check falls in the
		// on-time window and is expected to record kind 2.
		String st = hhmm(n - 2), et = hhmm(n + 60);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), chsangstu2.class).putExtra("gubun", "1")
				.putExtra("sclass", new String[] { "2026-2-01-12345-0-0-1-50001" })
				.putExtra("stime", new String[] { st.substring(0, 2) + ":" + st.substring(2) + " ~ " + et.substring(0, 2) + ":" + et.substring(2) })
				.putExtra("timet", "3차시").putExtra("policy", "11").putExtra("detail", D).putExtra("classid", "2026-2-01-12345-0-0-1-50001")
				.putExtra("classname", "자료구조");
		chsangstu2 s = Robolectric.buildActivity(chsangstu2.class, i).setup().get();
		TextView state = s.findViewById(R.id.statetext);
		assertEquals(text(R.string.check_searching), state.getText().toString());
		// Takes the callback the activity registered with the shadow scanner, so results can be
		// injected by hand.
		ScanCallback cb = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();

		// Same major, different minor: the state text and the server must both stay unchanged.
		cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beacon(5, 2)); // another session's beacon: out of range of this one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(text(R.string.check_searching), state.getText().toString());
		assertFalse(server.data.has("attend_checks"));

		cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beacon(5, 1));
		idleUntil(() -> state.getText().toString().equals(text(R.string.check_done_present)));
		assertEquals("2", kind("50001", "20231002"));
	}

	@Test
	public void studentQrIsRecordedByTheProfessorsScan() throws Exception {
		login("20231001", "pass1234");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), chsangstu3.class).putExtra("gubun", "1")
				.putExtra("sclass", new String[] { "2026-2-01-12345-0-0-1-50001" }).putExtra("stime", new String[] { "09:00 ~ 10:30" })
				.putExtra("timet", "3차시").putExtra("policy", "103").putExtra("detail", D).putExtra("classid", "2026-2-01-12345-0-0-1-50001")
				.putExtra("classname", "자료구조");
		chsangstu3 q = Robolectric.buildActivity(chsangstu3.class, i).setup().get();
		String shown = q.qrtext;
		// The decrypted payload is a 14-digit stamp, the student id, the session, then any
		// trailing field, all separated by @.
		assertTrue(new kisa().sdecrypt(shown).matches("\\d{14}@20231001@50001@.*"));
		// Both the wall clock, which the stamp comes from, and the main looper advance, so the
		// renewed QR can differ from the first.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(shown, q.qrtext); // renewed

		// Clears the student's static state before the professor's session is opened in the same
		// test.
		resetStatics();
		chsangpronew2 p = professorCheck("50001");
		scan(p, q.qrtext);
		idleUntil(() -> kind("50001", "20231001").equals("2"));
	}

	@Test
	public void statusRuleOnTimeLateAbsent() {
		// Times are minutes since midnight, turned into hhmm strings by hhmm().
		int n = 600; // 10:00
		assertEquals(1, Xidstory_main.Sugang_Time_Chk(n, hhmm(n - 5), hhmm(n + 60), D)); // on time
		assertEquals(2, Xidstory_main.Sugang_Time_Chk(n, hhmm(n - 20), hhmm(n + 60), D)); // late
		assertEquals(3, Xidstory_main.Sugang_Time_Chk(n, hhmm(n - 40), hhmm(n + 60), D)); // too late: absent
		assertEquals(4, Xidstory_main.Sugang_Time_Chk(n, hhmm(n + 5), hhmm(n + 60), D)); // before the start
		// A start 30 minutes away is too far ahead, so the result is 0 rather than 4.
		assertEquals(0, Xidstory_main.Sugang_Time_Chk(n, hhmm(n + 30), hhmm(n + 60), D)); // not open yet
		String two = "10,10,30,0,0,10,10,0,0,0,1,0";
		assertEquals(13, Xidstory_main.Sugang_Time_Chk(n, hhmm(n - 50), hhmm(n + 5), two)); // second check, during class
		assertEquals(10, Xidstory_main.Sugang_Time_Chk(n, hhmm(n - 60), hhmm(n - 5), two)); // second check after the end
		// what chsangpronew2 sends for them: present, late, absent; two-phase first check "5", then promoted
		assertEquals("2", chsangstu2.newstatus("NONE", 1, 0));
		assertEquals("3", chsangstu2.newstatus("NONE", 2, 0));
		assertEquals("1", chsangstu2.newstatus("NONE", 3, 0));
		assertEquals("5", chsangstu2.newstatus("NONE", 1, 1));
		assertEquals("2", chsangstu2.newstatus("5", 10, 1));
		// null means a check of kind 11 does not change an existing status of 2, so nothing is
		// sent.
		assertEquals(null, chsangstu2.newstatus("2", 11, 1));
	}
}
