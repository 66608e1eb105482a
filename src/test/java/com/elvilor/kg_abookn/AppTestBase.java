package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Shared by the app's tests: the server replacement (fresh per test class), the login through the real screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;
	protected ActivityController<Xidstory_main> main;
	protected ShadowActivity.IntentForResult loginRequest;
	protected ActivityController<loginActivity> login;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(8089);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A new process: the static state back to its start values (app data is fresh per test anyway). */
	@Before
	public void resetStatics() {
		Xidstory_main.xidid = Xidstory_main.xidpass = Xidstory_main.xidname = Xidstory_main.xiddeptnm = "";
		Xidstory_main.did = null;
		Xidstory_main.mac_id = "";
		Xidstory_main.mac_name = null;
		Xidstory_main.studentgubun = 0;
		Xidstory_main.psokchk = "0";
		Xidstory_main.myCookieStoremain = Xidstory_main.pscookiestore = Xidstory_main.earlycookiestore = null;
		Xidstory_main.m_edit = null;
		Xidstory_main.m_time = null;
		Xidstory_main.logouttime = 0;
		loginActivity.t = null;
		loginActivity.popcnt = "0";
	}

	/** Runs the main looper until cond holds (server replies arrive on other threads); fails after 10 s. */
	protected static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	/** Starts the app (Xidstory_main) and opens the login screen it asks for, agreeing to the privacy dialog. */
	protected loginActivity startApp() {
		main = Robolectric.buildActivity(Xidstory_main.class).setup();
		loginRequest = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(loginActivity.class.getName(), loginRequest.intent.getComponent().getClassName());
		login = Robolectric.buildActivity(loginActivity.class, loginRequest.intent).setup();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) {
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return login.get();
	}

	/** Types id and password on the login screen and taps the login button. */
	protected void submit(String id, String pass) {
		((EditText) login.get().findViewById(R.id.idedit)).setText(id);
		((EditText) login.get().findViewById(R.id.passedit)).setText(pass);
		login.get().findViewById(R.id.loginbuttonb).performClick();
	}

	/** Waits until the login screen closes and hands its result to Xidstory_main (which shows the menu). */
	protected Xidstory_main finishLogin() {
		idleUntil(() -> login.get().isFinishing());
		ShadowActivity sl = shadowOf(login.get());
		shadowOf(main.get()).receiveResult(loginRequest.intent, sl.getResultCode(), sl.getResultIntent());
		return main.get();
	}

	/** Starts the app and logs in by hand; returns the main menu screen. */
	protected Xidstory_main login(String id, String pass) {
		startApp();
		submit(id, pass);
		return finishLogin();
	}

	/** Taps the main-menu button labelled labelRes and builds the screen it starts (must be cls). */
	protected <T extends Activity> T openFromMenu(int labelRes, Class<T> cls) {
		LinearLayout menu = main.get().findViewById(R.id.menuline);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View b = menu.getChildAt(i);
			if (((Button) b).getText().toString().equals(text(labelRes))) {
				b.performClick();
				return next(main.get(), cls);
			}
		}
		fail("no menu button " + text(labelRes));
		return null;
	}

	/** Builds (create, start, resume) the Activity that from started last, which must be cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Rows of a query on the app's database xid_menu, each as strings. */
	protected static List<String[]> rows(String sql, String... args) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		List<String[]> out = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				String[] r = new String[c.getColumnCount()];
				for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
				out.add(r);
			}
		} finally {
			db.close();
		}
		return out;
	}

	/** minutes since midnight */
	static int now() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	static String hhmm(int m) {
		m = Math.max(0, Math.min(1439, m));
		return String.format(Locale.ROOT, "%02d%02d", m / 60, m % 60);
	}

	static String stamp(long ms) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date(ms));
	}

	/** the status the server holds for student id in session rno */
	static String kind(String rno, String id) {
		synchronized (server) {
			JSONObject c = server.data.optJSONObject("attend_checks");
			return c == null || c.optJSONObject(rno) == null ? "NONE" : c.optJSONObject(rno).optString(id, "NONE");
		}
	}

	/** what the camera's decoder hands the scanner view */
	static void scan(chsangpronew2 p, String text) {
		DecoratedBarcodeView v = p.findViewById(R.id.dbvBarcode);
		BarcodeCallback cb = ReflectionHelpers.getField(v.getBarcodeView(), "callback");
		cb.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
	}

	// attendance detail: open 10 min before, on time 10 min, late until 30 min; beacon from the session id; one-phase
	static final String D = "10,10,30,0,0,10,10,0,0,0,0,0";

	/** today's session as the professor's list (classsubtoday.getclasstime2) keeps it: a classtime2 row and m_time */
	static void session(String code, String rno, String st, String et) {
		String today = stamp(System.currentTimeMillis()).substring(0, 8);
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		db.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);",
				new Object[] { code, rno, today, st, et, "3", "11", D });
		db.close();
		if (Xidstory_main.m_time == null) Xidstory_main.m_time = new ArrayList<EditTimeClass>();
		Xidstory_main.m_time.add(new EditTimeClass(code, rno, today, st, et, "3", "11", D));
	}

	/** the host's radio: Bluetooth allowed and on, no check screen's timer left from an earlier test */
	static void radio() {
		chsangpronew2.t = null;
		sub12.t = null;
		chsangstu2.t = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT",
				"android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/** professor: today's lecture row (classsubtoday's extras), session rno now → sub12 → tap the period → chsangpronew2 */
	protected chsangpronew2 professorCheck(String rno) {
		radio();
		login("10010001", "pass1234");
		session("2026-2-01-12345-0-0-1", rno, hhmm(now() - 2), hhmm(now() + 60));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), sub12.class).putExtra("gubun", "1").putExtra("cgubun", "1")
				.putExtra("classids", new String[] { "2026-2-01-12345-0-0-1" }).putExtra("timet", "3차시").putExtra("classid", "2026-2-01-12345-0-0-1")
				.putExtra("classname", "자료구조");
		sub12 s = Robolectric.buildActivity(sub12.class, i).setup().get();
		shadowOf((ListView) s.findViewById(R.id.mylistview)).performItemClick(0);
		return next(s, chsangpronew2.class);
	}
}
