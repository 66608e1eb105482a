package com.elvilor.kg_abookn;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's beacon check-in (policy above 10, not 103), started from today's lecture row. It scans for the
 * classroom beacon chsangpronew2 advertises (its UUID; major/minor from the session as chsangpronew2 derives
 * them). When that beacon is heard, it looks up the student's record for the session (nos/absentstudentcheck),
 * decides the status by chsangpronew2's rule (Xidstory_main.Sugang_Time_Chk) and writes it (sendmchk2).
 */
public class chsangstu2 extends Activity {
	static final String UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
	ImageButton backbutton;
	TextView titletext, timetext, statetext;
	BluetoothAdapter mBtAdapter;
	BluetoothLeScanner scanner;
	kisa shinc = new kisa();
	String classname = "", timet = "", detail = "0,0,0,0,0,0,0,0,0,0,0,0", rno = "";
	String starttime = "9999", endtime = "0000";
	ArrayList<String> grnoList = new ArrayList<String>();
	int twochk = 0, major, minor;
	boolean found = false;
	static Toast t = null;

	public void toastshow(String ss) {
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT);
		} else {
			t.setText(ss);
		}
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chsangstu2);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		titletext = (TextView) findViewById(R.id.titletext);
		timetext = (TextView) findViewById(R.id.timetext);
		statetext = (TextView) findViewById(R.id.statetext);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			classname = extras.getString("classname", "");
			timet = extras.getString("timet", "");
			if (extras.getString("detail") != null && extras.getString("detail").split(",").length >= 12)
				detail = extras.getString("detail");
			// sclass holds "<course code>-<session id>" per session of the row, stime "HH:MM ~ HH:MM" of each
			for (String s : extras.getStringArray("sclass"))
				grnoList.add(s.substring(s.lastIndexOf('-') + 1));
			for (String s : extras.getStringArray("stime")) {
				String[] se = s.replace(":", "").split("~");
				if (se[0].trim().compareTo(starttime) < 0)
					starttime = se[0].trim();
				if (se[1].trim().compareTo(endtime) > 0)
					endtime = se[1].trim();
			}
		}
		rno = grnoList.get(0);
		String[] d = detail.split(",");
		twochk = d[10].equals("1") ? 1 : 0;
		int[] mm = majorminor(rno, d);
		major = mm[0];
		minor = mm[1];
		titletext.setText(classname);
		timetext.setText(timet);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter == null) {
			toastshow(getText(R.string.all_message16).toString());
			finish();
			return;
		}
		String[] perms = Build.VERSION.SDK_INT >= 31
				? new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}
				: new String[]{"android.permission.ACCESS_FINE_LOCATION"};
		for (String p : perms) {
			if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(perms, 1);
				return;
			}
		}
		startscan();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length == 0) {
			finish();
			return;
		}
		for (int g : grantResults) {
			if (g != PackageManager.PERMISSION_GRANTED) {
				finish();
				return;
			}
		}
		startscan();
	}

	/** The beacon major/minor of session rno as chsangpronew2 sets them: detail fields 3 and 4, or rno's 8 digits split 4/4. */
	static int[] majorminor(String rno, String[] d) {
		if (d[3].equals("0") && d[4].equals("0")) {
			String s = "00000000" + rno;
			s = s.substring(s.length() - 8);
			return new int[]{Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 8))};
		}
		return new int[]{Integer.parseInt(d[3]), Integer.parseInt(d[4])};
	}

	public void startscan() {
		if (!mBtAdapter.isEnabled() || mBtAdapter.getBluetoothLeScanner() == null) {
			toastshow(getText(R.string.check_bt_off).toString());
			finish();
			return;
		}
		scanner = mBtAdapter.getBluetoothLeScanner();
		scanner.startScan(scancallback);
		statetext.setText(R.string.check_searching);
	}

	ScanCallback scancallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			byte[] m = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(XidNAdvertise.APPLE);
			// in range: the classroom beacon of this session is heard (payload up to the tx power byte)
			if (found || m == null || m.length < 22
					|| !Arrays.equals(Arrays.copyOf(m, 22), Arrays.copyOf(XidNAdvertise.beacon(UUID, major, minor), 22)))
				return;
			found = true;
			scanner.stopScan(scancallback);
			statetext.setText(R.string.check_sending);
			getchchk(Xidstory_main.xidid, rno);
		}
	};

	@Override
	protected void onDestroy() {
		if (scanner != null && !found)
			scanner.stopScan(scancallback);
		super.onDestroy();
	}

	/**
	 * chsangpronew2's status rule: null sends nothing. cur is the stored status, cucut the time window. Final
	 * statuses (present, late, absent kinds 2x/3x/4x) are kept unless twochk is 0; "5"/"35" (first check of a
	 * two-phase session) are promoted to "2"/"3" in the second-check windows (10 to 14).
	 */
	static String newstatus(String cur, int cucut, int twochk) {
		int result = ",2,12,22,92,3,13,23,4,14,24,".contains("," + cur + ",") ? 2 : (cur.equals("5") || cur.equals("35")) ? 1 : 0;
		int g = cucut % 10;
		if (cucut == 0)
			return null;
		if (cucut != 10 && twochk == 0)
			return g == 2 ? "3" : g == 3 ? "1" : "2";
		if (cucut != 10 && result == 0)
			return g == 1 ? "5" : g == 2 ? "35" : "1";
		if (cucut >= 10 && result == 1)
			return cur.equals("5") ? "2" : "3";
		return null;
	}

	/** The student's record for the session, then the status the rule gives for now. */
	public void getchchk(String studentid, String instidx) {
		JSONObject myjob = new JSONObject();
		try {
			myjob.put("duser_id", studentid);
			myjob.put("drno", instidx);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post("nos/absentstudentcheck", myjob, new Reply() {
			@Override
			void ok(JSONObject jobj) throws JSONException {
				JSONObject jobj1 = jobj.getJSONObject("rollbooksang");
				String curstatus = jobj1.getString("sugang_attend_kind");
				int cucut = Xidstory_main.Sugang_Time_Chk("", starttime, endtime, detail);
				String status = newstatus(curstatus, cucut, twochk);
				if (status == null) {
					statetext.setText(cucut == 0 ? R.string.check_not_time : R.string.check_already);
				} else {
					sendchk(jobj1.getString("sugang_student_id"), status);
				}
			}
		});
	}

	/** Writes the status for every session of the row; shows the result. */
	public void sendchk(String rid, final String dstatus) {
		JSONObject myjob = new JSONObject();
		try {
			myjob.put("drnoList", new JSONArray(grnoList));
			myjob.put("drid", rid);
			myjob.put("dstatus", dstatus);
			myjob.put("dsayu", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post("sendmchk2", myjob, new Reply() {
			@Override
			void ok(JSONObject jobj) {
				statetext.setText(dstatus.equals("1") ? R.string.check_done_absent
						: dstatus.equals("3") || dstatus.equals("35") ? R.string.check_done_late : R.string.check_done_present);
			}
		});
	}

	abstract class Reply {
		abstract void ok(JSONObject jobj) throws JSONException;
	}

	/** POSTs key=sencrypt(json) to the main server; "Ok" replies go to reply, NoLogin to the login screen. */
	void post(String path, JSONObject myjob, final Reply reply) {
		RequestParams params = new RequestParams();
		try {
			params.put("key", shinc.sencrypt(myjob.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(Xidstory_main.MainURL(getApplicationContext(), "") + path, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String stemp = "";
				try {
					if (responseBody != null)
						stemp = shinc.sdecrypt(new String(responseBody));
					JSONObject jobj = new JSONObject(stemp);
					String xmsg = jobj.getJSONObject("xidedu").getString("xmsg");
					if (xmsg.equals("NoLogin")) {
						if ((System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent iint = new Intent(getApplicationContext(), loginActivity.class);
							iint.putExtra("mode", "prelogin");
							startActivity(iint);
						}
					} else if (xmsg.equals("Ok")) {
						reply.ok(jobj);
					} else {
						statetext.setText(R.string.check_no_record);
					}
				} catch (Exception e) {
					Log.e("attend", String.valueOf(e.getMessage()));
					toastshow(getText(R.string.all_message1).toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
