/*
 * Runs the sign-in screen and the chain of network calls that follows a successful sign-in. The id
 * and password typed in, or read back from the local database, go into a JSON payload that is
 * passed through shinc.sencrypt and posted to rb_login.php. onlogin decodes the reply and fills
 * Xidstory_main's static fields and many tables in the local SQLite database "xid_menu". It then
 * starts a strictly ordered series of requests, each launched from the previous success callback:
 * Get_Key*, then Get_Time, then ELogin, then role-specific syncs. The series ends in vcheck, which
 * may first run the getpsdata chain and then either offers an update or finishes with RESULT_OK.
 */
package com.elvilor.kg_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields here are static, so credentials, version strings, permission flags and popcnt
 * outlive this activity instance for as long as the process lives. The back button and the cancel
 * buttons kill the process, which is the only shown way they are reset.
 */
public class loginActivity extends Activity {

	EditText idedit;
	EditText passedit;
	Button loginbutton;
	LinearLayout imgline;
	/**
	 * One Toast is kept and reused, so a new message replaces the text of the one on screen
	 * instead of queuing behind it.
	 */
	static Toast t;
	TextView maintext1;
	TextView maintext2;
	kisa shinc;
	/**
	 * g_idstr and g_passstr are assigned just before each login post. onlogin and getpsdata read
	 * them later, from the response callbacks, to persist and resend the credentials, so they must
	 * be set before the request goes out.
	 */
	static String g_idstr="";
	static String g_passstr="";
	/**
	 * Filled in by vcheck from PackageInfo. newversion builds the store page address from it, so
	 * it stays empty until vcheck has run at least once.
	 */
	static String packname = "";
	/**
	 * Android version reported by the server. It is compared with oldversion through
	 * Double.parseDouble, so it must parse as a decimal such as "1.5". Null or empty is replaced
	 * by "1.0" before every comparison.
	 */
	static String newversion1 = "";
	static String oldversion = "";
	Handler handler3;
	/**
	 * pchk lets CALLDialog open only once. It is set to 1 on the first denied permission and
	 * returned to 0 only when the user taps the settings button. pchk1 to pchk5 are only ever
	 * reset to 0 in the shown code.
	 */
	static int pchk = 0;
	static int pchk1 = 0;
	static int pchk2 = 0;
	static int pchk3 = 0;
	static int pchk4 = 0;
	static int pchk5 = 0;
	static AlertDialog ad;
	/**
	 * Set to 1 by pri while privacy consent is still missing. onResume skips automatic sign-in
	 * while it is 1, and the consent button sets it back to 0.
	 */
	int priv = 0;
	/**
	 * getpsdata compares this with "prelogin" to decide whether a PsOk flag that is not "1" should
	 * end the activity without further calls.
	 */
	static String gmode="";
	/**
	 * Latch for newversion. Once it is set to "1", the update dialog is never offered again in
	 * this process.
	 */
	static String popcnt="0";
	// 블루투스 어댑터
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Created lazily by onCreateDialog the first time showDialog(DEFAULT_PROGRESS_BAR) runs. Every
	 * dismissal first checks for null and isShowing, because callbacks can arrive when no dialog
	 * was ever shown.
	 */
	ProgressDialog dlgProgress;
	final int DEFAULT_PROGRESS_BAR = 1;
	/**
	 * If the shared Toast already exists, only its text is changed and it is shown again. Rapid
	 * calls therefore show only the latest message.
	 */
	public void toastshow(String msg){
		if(t==null)
    		t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
    	else
    		t.setText(msg);
    	t.show();
		
	}
	/**
	 * Common failure path for network and parse errors: it closes the progress spinner if one is
	 * visible and shows the generic failure message all_message1.
	 */
	private void loginerror() {
		if (dlgProgress != null && dlgProgress.isShowing()) {
			dlgProgress.dismiss();
			removeDialog(DEFAULT_PROGRESS_BAR);
		}
		toastshow(getText(R.string.all_message1).toString());
	}
	/**
	 * Builds the screen, limits the input fields, wires the click handlers, stores a usable MAC id
	 * in xid_log3 and reads the autooff option. Automatic sign-in is not started here; that
	 * happens in onResume, which runs after this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rn_login);
        // On API 29 and newer, the root view is padded by the system bar insets so the content
        // does not sit under the status or navigation bars.
        if (Build.VERSION.SDK_INT >= 29) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
		// View lookups are wrapped so that a layout mismatch shows the exception message as a
		// toast. A null view would still fail later, when the listeners are attached.
		try {
			loginbutton = (Button) findViewById(R.id.loginbuttonb);
			idedit = (EditText) findViewById(R.id.idedit);
			passedit = (EditText) findViewById(R.id.passedit);
			imgline = (LinearLayout) findViewById(R.id.main);
			maintext2 = (TextView) findViewById(R.id.maintext2);
			maintext1 = (TextView) findViewById(R.id.maintext1);
			maintext1.setText(Html.fromHtml("<u>Q&A 바로가기</u>"));
			CookieSyncManager.createInstance(this);
		} catch (Exception e) {
			toastshow(e.getMessage());
		}
		// shinc must exist before any request or reply handler runs, since every payload in this
		// class goes through its sencrypt or sdecrypt.
		shinc = new kisa();
		// oldversion is read here so the "receive" field of the login payload carries the
		// installed versionName. If the package lookup fails, it keeps its previous static value.
		try {
			PackageInfo info = getApplicationContext()
					.getPackageManager().getPackageInfo(
							getApplicationContext().getPackageName(), 0);
			oldversion = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		// 글쓰기에 글자수 제한(20자)을 주는 부분
		idedit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(20) });
		// The password field gets the same 20-character LengthFilter as the id field above.
		passedit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(20) });

		// Second guard behind the LengthFilter. If more than 20 characters still arrive, it warns,
		// keeps the first 20 and moves the cursor to the end. The setText call fires onTextChanged
		// again, but the length is then exactly 20, so it does not loop.
		idedit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (s.length() > 20) {
					toastshow(getText(R.string.all_message17).toString());
					idedit.setText(idedit.getText().toString().substring(0, 20));
					int newLength = idedit.getText().toString().length();
					idedit.setSelection(newLength);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same 20-character guard as for the id, but with the password message all_message18.
		passedit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (s.length() > 20) {
					toastshow(getText(R.string.all_message18).toString());
					passedit.setText(passedit.getText().toString().substring(0, 20));
					int newLength = passedit.getText().toString().length();
					passedit.setSelection(newLength);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 화면 터치 시 키패드 내림
		imgline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window token is shared by both fields, so using passedit's token hides the
				// keyboard whichever field has focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passedit.getWindowToken(), 0);
			}
		});

		maintext2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The label must contain a colon. The text between the first and second colon is
				// dialed, so "Tel:1234" dials "1234".
				String[] mtext2 = maintext2.getText().toString().split(":");
				intent.setData(Uri.parse("tel:" + mtext2[1]));
				startActivity(intent);
			}
		});

		// Tapping the underlined Q&A text opens a fixed help page in the browser through
		// ACTION_VIEW.
		maintext1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://qna.vendor.example/index.html?scCode=10001"));
				startActivity(pintent);

			}
		});
		
		// Manual sign-in. get_internet returns true when there is no connection, so the negation
		// lets the flow continue only when connected. The checks run in order: id of at least 3
		// characters, non-empty password, then at most 20 characters for each field, and each
		// failure shows its own message.
		loginbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!get_internet()) {
					if (idedit.getText().length() < 3) {
						toastshow(getText(R.string.all_message19).toString());
					} else {
						if (passedit.getText().length() < 1) {
							toastshow(getText(R.string.all_message20).toString());
						} else {
							if (idedit.getText().length() > 20) {
								toastshow(getText(R.string.all_message17).toString());
							} else {
								if (passedit.getText().length() > 20) {
									toastshow(getText(R.string.all_message18).toString());
								} else {
									try {
										// Loads the stored MAC id and name from the first row of
										// xid_log3 into Xidstory_main before deciding whether
										// sign-in is allowed. A database error is only logged, and
										// the static values already held are used.
										SQLiteDatabase menudb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
										menudb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
										Cursor cursor = menudb.rawQuery("select * from xid_log3", null);
										cursor.moveToFirst();
										if (cursor.getCount() != 0) {
											Xidstory_main.mac_id = cursor.getString(1);
											Xidstory_main.mac_name = cursor.getString(2);
										}
										cursor.close();
										menudb.close();
									} catch (Exception e) {
										Log.e("error2",e.getMessage());
									}
									// Sign-in is refused when no MAC id is known at all, or when
									// it is "-1" or "0".
									if (Xidstory_main.mac_id == null || Xidstory_main.mac_id.equals("-1") || Xidstory_main.mac_id.equals("0")) {
										toastshow(getText(R.string.all_message16).toString());
									} else {

										if (Xidstory_main.mac_name == null)
											Xidstory_main.mac_name = "Android";
										// Spaces and double quotes are removed from the id, for
										// example ' ab"c ' becomes abc. The password is sent as
										// typed here, unlike the automatic path and prelogin,
										// which strip it too.
										String id = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
										// The base URL depends on the id through
										// Xidstory_main.MainURL, so different ids can reach
										// different servers.
										String loginurl = Xidstory_main.MainURL(getApplicationContext(), id) + "rb_login.php";
										String pas = passedit.getText().toString();
										String devicid = Xidstory_main.did;

										g_idstr = id;
										g_passstr = pas;
										// Xidstory_main.did must already be set, or sign-in stops
										// with all_message21. g_idstr and g_passstr have already
										// been assigned at this point.
										if (devicid == null) {
											toastshow(getText(R.string.all_message21).toString());
										} else {
											// The values "02:00:00:00:00:00", "Android" and "" all
											// collapse to mac_id "Android", and the id is used as
											// mac_name.
											if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")){
												Xidstory_main.mac_id = "Android";
												Xidstory_main.mac_name = id;
											}

											// The password is URL-encoded inside the JSON before
											// the whole object is passed through sencrypt. When
											// xidshinname is "devaccount", an empty device_id and
											// device_gubun "pc" are sent instead of this device's
											// values.
											String encrytext = "";
											JSONObject jso1 = new JSONObject();
											try {
												jso1.put("duser_id", id);
												jso1.put("duser_pw", URLEncoder.encode(pas, "UTF-8"));
												if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("devaccount")) {
													jso1.put("device_id", "");
													jso1.put("device_gubun", "pc");
												} else {
													jso1.put("device_id", devicid);
													jso1.put("device_gubun", "Android");
												}
												jso1.put("mac_id", Xidstory_main.mac_id);
												// "receive" joins the installed version, device
												// model and OS release with dashes, for example
												// "2.1-Pixel 7-14".
												jso1.put("receive", oldversion + "-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE);
												
												String macname;
												if (Xidstory_main.mac_name != null) {
													macname = URLEncoder.encode(Xidstory_main.mac_name,"UTF-8");
												}else{
													macname = "";
												}
												// The 40-character cap applies to the URL-encoded
												// name. A Hangul syllable encodes to nine
												// characters, such as %EA%B0%80, so at most four
												// whole syllables fit.
												if (macname.length() > 40) {
													jso1.put("mac_name",macname.substring(0, 40));
												} else {
													jso1.put("mac_name", macname);
												}

											} catch (JSONException e) {
												Log.e("error3",e.getMessage());
											} catch (UnsupportedEncodingException e) {
												Log.e("error4",e.getMessage());
											}
											// If sencrypt throws, encrytext stays "" and the
											// request is still posted with an empty key.
											try {
												encrytext = shinc.sencrypt(jso1.toString());
											} catch (UnsupportedEncodingException e) {
												Log.e("error5",e.getMessage());
											}

											// Sign-in details are written to the app log through
											// writedata before the request, tagged "login".
											Xidstory_main.writedata("login", "loginclick");
											Xidstory_main.writedata("login","device_id" + devicid);
											Xidstory_main.writedata("login","mac_name" + Xidstory_main.mac_name);
											Xidstory_main.writedata("login","mac_id" + Xidstory_main.mac_id);
											// The encrypted payload travels as a single form field
											// named "key".
											RequestParams rp = new RequestParams();
											rp.put("key", encrytext);
											
											// A new PersistentCookieStore replaces the shared
											// Xidstory_main.myCookieStoremain. The Get_Key methods
											// reuse it and onlogin copies its cookies into
											// XidPreference, so the session cookie set by
											// rb_login.php must land in this store.
											AsyncHttpClient client = new AsyncHttpClient();
									        //쿠키값을 가져와서...
									        Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
									        client.setCookieStore(Xidstory_main.myCookieStoremain);

									        // The 25-second timeout applies to this client only.
									        // The spinner is shown before posting so that both
									        // callbacks have a dialog to dismiss.
									        client.setTimeout(25000);
									        showDialog(DEFAULT_PROGRESS_BAR);
											// A reply of any content goes to onlogin, tagged
											// "loginbtnclick". Transport errors and non-2xx
											// statuses go to loginerror.
											client.post(loginurl, rp,
													new AsyncHttpResponseHandler() {
														@Override
														public void onSuccess(int statusCode,
																Header[] headers,
																byte[] response) {
															Log.e("login1", "login1");															
															onlogin(new String(response),"loginbtnclick");
														}

														@Override
														public void onFailure(int statusCode,
																Header[] headers,
																byte[] errorResponse,
																Throwable e) {
															loginerror();
														}
													});
										}
									}
								}
							}

						}
					}
				}
			}
		});
		
		// If the static MAC id has at least four colons and is not the placeholder value, it is
		// saved as the only row of xid_log3. For example, "AA:BB:CC:DD:EE:FF" has five colons and
		// is saved, while "Android" has none and is not.
		if (Xidstory_main.mac_id != null) {
			int splitc = 0;
			// Counts the colons one character at a time.
			for (int s = 0; s < Xidstory_main.mac_id.length(); s++) {
				if (Xidstory_main.mac_id.substring(s, s + 1).equals(":")) {
					splitc++;
				}
			}
			try {
				if (splitc >= 4 && !Xidstory_main.mac_id.equals("02:00:00:00:00:00")) {
					SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
					// Dropping and recreating the table before inserting keeps exactly one row,
					// which is the row every reader takes from the cursor's first position.
					menudb.execSQL("drop table if exists xid_log3");
					menudb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
					menudb.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[] { Xidstory_main.mac_id, Xidstory_main.mac_name });
					menudb.close();
				}
			} catch (Exception e) {
				Log.e("error9",e.getMessage());
			}
		}

		// moptions holds the autooff option. On first run it seeds okey "autooff" with "1".
		// Otherwise the ovalue of the first row goes into Xidstory_main.autooff, whatever its key.
		SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		menudb.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
		Cursor cursor = menudb.rawQuery("select * from moptions", null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			menudb.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
		}else{
			Xidstory_main.autooff = cursor.getString(1);
		}
		cursor.close();
		menudb.close();
	
	}

	/**
	 * Handles the rb_login.php reply for all three entry points; the mode argument is not read. An
	 * empty decrypted string shows the failure toast and then makes new JSONObject throw, which
	 * ends in loginerror. NoUser and NoIdPass close the spinner. Ok and PsOk rebuild the local
	 * tables and start the key chain. Any other xmsg matches no branch and the method returns with
	 * nothing more done.
	 */
	public void onlogin(String decrytext, String mode) {
        String decrstr = "";
        if (decrytext != null) {
            try {
                decrstr = shinc.sdecrypt(new String(decrytext));
            } catch (UnsupportedEncodingException e1) {
                Log.e("error6",e1.getMessage());
            }
        }
        // The toast is shown, but the code goes on. Parsing "" throws JSONException, so the outer
        // catch also calls loginerror.
        if (decrstr.equals("")) {
            toastshow(getText(R.string.all_message1).toString());
        }
        Log.e("login", decrstr);
		JSONObject xjs;
		try {
			xjs = new JSONObject(decrstr);
			String msgstr = xjs.getJSONObject("xidedu").getString("xmsg");

			// An unknown id and a wrong password both show the same message all_message22.
			if (msgstr.toString().equals("NoUser")) {//요기 아이디 틀림
				toastshow(getText(R.string.all_message22).toString());
				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
					removeDialog(DEFAULT_PROGRESS_BAR);
				}
			} else {
				if (msgstr.toString().equals("NoIdPass")) {//요기 비밀번호 틀림
					toastshow(getText(R.string.all_message22).toString());
					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(DEFAULT_PROGRESS_BAR);
					}
				}
			}
			// Both success codes share the table rebuild below. They differ only in where the user
			// details and version come from.
			if (msgstr.toString().equals("Ok") || msgstr.toString().equals("PsOk")) {
		        String user_nm = "";
		        String deptnm = "";
		        // PsOk forces studentgubun to 0 and psokchk to "1". The version defaults to "1.0"
		        // unless rollbooksang.android_version is present. There is no xuser object, so
		        // user_nm and deptnm stay empty.
		        if (msgstr.toString().equals("PsOk")) {
		        	Xidstory_main.studentgubun=0;
		        	Xidstory_main.psokchk = "1";
		        	newversion1="1.0";
		        	if(xjs.has("rollbooksang")) {
	        		JSONObject xuser = xjs.getJSONObject("rollbooksang");
	        		if (xuser.has("android_version")) {
	        			newversion1 = xuser.getString("android_version");
	        		}
		        	}
				} else {
					// For Ok, CLSF1_NM decides the class: "직원" (staff) gives 0, "교수" (professor)
					// gives 2, and anything else gives 1. Any missing key throws and ends in
					// loginerror.
					Xidstory_main.psokchk = "0";
					JSONObject xuser = xjs.getJSONObject("xuser");
					user_nm = xuser.getString("USER_NM");
					String class_nm = xuser.getString("CLSF1_NM");
					deptnm = xuser.getString("DEPT_NM");
					newversion1=xuser.getString("android_version");

					if (class_nm.equals("직원")) {
						Xidstory_main.studentgubun = 0;
					} else {
						if (class_nm.equals("교수")) {
							Xidstory_main.studentgubun = 2;
						} else {
							Xidstory_main.studentgubun = 1;
						}
					}


					// The server's MAC id is adopted, and saved as the single row of xid_log3,
					// only when the local one is a placeholder and the server's is not.
					JSONObject xmac_id = xuser.getJSONObject("device_Info");
					String tmpmac = xmac_id.getString("mac_id");
					if ((Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals(""))){
						if (!tmpmac.equals("02:00:00:00:00:00") && !tmpmac.equals("Android")){
							Xidstory_main.mac_id = tmpmac;
							SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
							menudb.execSQL("drop table if exists xid_log3");
							menudb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
							menudb.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[] { Xidstory_main.mac_id, Xidstory_main.mac_name });
							menudb.close();
						}
					}

					// muser_num_info is dropped and refilled with one row for this user each time.
					// muser_num_list is only created and is left untouched.
					String user_m_num = xmac_id.getString("muser_num");
					SQLiteDatabase menudb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					menudb.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
					menudb.execSQL("drop table if exists muser_num_info;");
					menudb.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
					String usernuminfo = "insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
					Log.e("numstr",usernuminfo);
					menudb.execSQL(usernuminfo, new Object[] { g_idstr, user_m_num, Integer.toString(Xidstory_main.studentgubun) });
					menudb.close();
				}
				
				
				// Tables that are dropped first are refilled from scratch on every sign-in. Tables
				// that are only created if missing keep their rows across sign-ins.
				SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
				menudb.execSQL("drop table if exists early_bojik_user");
				menudb.execSQL("drop table if exists early_pro_user");
				menudb.execSQL("drop table if exists semester_info");
				menudb.execSQL("create table if not exists early_bojik_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,ebu_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code TEXT,sugang_department_name TEXT,dept_user_cnt TEXT,dept_pre_chulmi_cnt TEXT,dept_chulmi_cnt TEXT,work_time TEXT);");
				menudb.execSQL("create table if not exists early_pro_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,epu_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_up_code TEXT,sugang_department_up_name TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_jik TEXT,sugang_phone TEXT,sugang_email TEXT,jido_user_cnt TEXT,jido_pre_chulmi_cnt TEXT,jido_chulmi_cnt TEXT,work_time TEXT);");
				menudb.execSQL("create table if not exists semester_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_classification TEXT,sugang_start_day TEXT,sugang_end_day TEXT);");
				
				
				menudb.execSQL("drop table if exists xid_log2");
				menudb.execSQL("drop table if exists xid_mgroup");
				menudb.execSQL("drop table if exists xid_sosok");
				menudb.execSQL("drop table if exists roll_book_subject");
				menudb.execSQL("drop table if exists roll_book_user2");
				menudb.execSQL("drop table if exists sresearch");

				// xidoption and xid_push are only created if missing, so their settings survive a
				// new sign-in.
				menudb.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
				menudb.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
				menudb.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
				menudb.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
				// iam is dropped and recreated, so after the insert below it holds exactly one row
				// for this user.
				menudb.execSQL("drop table if exists iam");
				menudb.execSQL("CREATE TABLE if not exists iam (" + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "id TEXT," + "name TEXT," + "device_id TEXT,"+"device_gubun TEXT)");
				menudb.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
				menudb.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
				menudb.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
				
				menudb.execSQL("CREATE TABLE if not exists hnoticedbs1 (" + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "subject TEXT,"
						+ "g_num TEXT," + "gl_num TEXT,"
						+ "gl_name TEXT,"+ "deadline TEXT,"+ "notice_num TEXT,"+ "notice_contents TEXT,"
						+ "read_state TEXT,"+ "userid TEXT,"+ "wuid TEXT,"+ "wutel TEXT)");
                menudb.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");

				menudb.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
				
				menudb.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");
                menudb.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT)");

	            // Copies every cookie the sign-in left in the shared store into XidPreference, one
	            // call per cookie with name, value, domain and path.
	            XidPreference pref = new XidPreference(getApplicationContext());
		        for(int i=0;i<Xidstory_main.myCookieStoremain.getCookies().size();i++){
			        pref.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(i).getName(),
	            		Xidstory_main.myCookieStoremain.getCookies().get(i).getValue(),
	            		Xidstory_main.myCookieStoremain.getCookies().get(i).getDomain(),
	            		Xidstory_main.myCookieStoremain.getCookies().get(i).getPath());	
			        Log.e("name",Xidstory_main.myCookieStoremain.getCookies().get(i).getName());
		        }

		        // Stores the main session values, with the password URL-encoded the same way as in
		        // xid_log2.
		        pref.put_main_value(g_idstr,URLEncoder.encode(g_passstr, "UTF-8"),user_nm,Xidstory_main.did,Integer.toString(Xidstory_main.studentgubun),deptnm,Xidstory_main.mac_id,Xidstory_main.mac_name);

		        // When a different user signs in than the one held in Xidstory_main.xidid, the
		        // notice table is emptied so their notices are not shown. This must run before
		        // xidid is overwritten below.
		        if(!Xidstory_main.xidid.equals("") && !Xidstory_main.xidid.equals(g_idstr)) {
					menudb.execSQL("drop table if exists hnoticedbs1");
					menudb.execSQL("CREATE TABLE if not exists hnoticedbs1 (" + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "subject TEXT,"
							+ "g_num TEXT," + "gl_num TEXT,"
							+ "gl_name TEXT," + "deadline TEXT," + "notice_num TEXT," + "notice_contents TEXT,"
							+ "read_state TEXT," + "userid TEXT," + "wuid TEXT," + "wutel TEXT)");
				}

		        // The session statics are updated only after the comparison above, so that
		        // comparison sees the previous user.
		        Xidstory_main.xidid = g_idstr;
		        Xidstory_main.xidname = user_nm;
		        Log.e("chk2",user_nm);
		        Xidstory_main.xidpass = URLEncoder.encode(g_passstr, "UTF-8");
		        Xidstory_main.xiddeptnm = deptnm;
		        Log.e("so1",Xidstory_main.xiddeptnm);
		       Xidstory_main.groupmodi = 1;

				// Adds the "server" column to hnoticedbs1 when its stored CREATE statement lacks
				// that word. The LIKE test matches the text anywhere in the statement.
				Cursor cursor = menudb.rawQuery("SELECT sql FROM sqlite_master WHERE name='hnoticedbs1' AND sql LIKE '%server%'",null);
				cursor.moveToFirst();
				if(cursor.getCount()==0) {
					menudb.execSQL("ALTER TABLE hnoticedbs1 ADD COLUMN server TEXT;");
				}
				cursor.close();

				menudb.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");

		        // xid_log2 was dropped above, so this insert leaves a single row. onResume reads
		        // it to refill the fields for the next automatic sign-in.
		        menudb.execSQL("insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,?,?);",
						new Object[] { g_idstr, URLEncoder.encode(g_passstr, "UTF-8"), user_nm,
								Xidstory_main.did, "Android", Integer.toString(Xidstory_main.studentgubun) });
		        menudb.execSQL("insert into iam(id ,name,device_id,device_gubun) values(?,?,?,?);",
						new Object[] { g_idstr, user_nm, Xidstory_main.did, "Android" });
		        // The three push settings are seeded with "1" only when xid_push is empty, so user
		        // changes are kept.
		        Cursor cursor1 = menudb.rawQuery("select * from xid_push", null);// method 순서값 가져오기
				cursor1.moveToFirst();
				if (cursor1.getCount() == 0) {
					menudb.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
					menudb.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
					menudb.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
				}

				// The finally block closes cursor1 and the database even when parsing throws. The
				// JSONException still reaches the outer catch and loginerror.
				try {
				// Only for non-staff users (studentgubun other than 0) are the year, semester and
				// edit windows read from rollbooksang.
				JSONObject rollbooksang = xjs.getJSONObject("rollbooksang");
				if (rollbooksang != null && Xidstory_main.studentgubun != 0) {
					Xidstory_main.hyear = rollbooksang.getString("sugang_year");
					String semester = rollbooksang.getString("sugang_semester");
					String semesterNum = rollbooksang.getString("sugang_semester_num");
					Xidstory_main.sugang_semester = semester;
					// 학기번호의 5~6번째 자리로 학기를 구분
					if (semesterNum.length() > 5) {
						semester = semesterNum.substring(4, 6);
					}
					// A semester number longer than five characters is reduced to its 5th and 6th
					// characters, so "202410" gives "10", which maps to hsemester "1". "15" and
					// "25" map to the Korean summer and winter session labels. Any other value
					// leaves hsemester unchanged.
					if (semester != null) {
						if (semester.equals("1") || semester.equals("10")) {
							Xidstory_main.hsemester = "1";
						} else if (semester.equals("15")) {
							Xidstory_main.hsemester = "여름계절";
						} else if (semester.equals("2") || semester.equals("20")) {
							Xidstory_main.hsemester = "2";
						} else if (semester.equals("25")) {
							Xidstory_main.hsemester = "겨울계절";
						}
					} else {
						Xidstory_main.hsemester = "1";
					}

					// m_edit is rebuilt on every sign-in. Each date is cut to its first eight
					// characters, so "20240301090000" becomes "20240301".
					JSONArray editList = rollbooksang.getJSONArray("currentModifyDateDBList");
					int editCount = editList.length();
					Xidstory_main.m_edit = new ArrayList<>(1);
					for (int i = 0; i < editCount; i++) {
						String editSemesterNum = editList.getJSONObject(i).getString("sugang_semester_num");
						String modifyNum = editList.getJSONObject(i).getString("current_modify_date_num");
						String modifyStart = editList.getJSONObject(i).getString("modify_start_date");
						String modifyEnd = editList.getJSONObject(i).getString("modify_end_date");
						String modifySugangStart = editList.getJSONObject(i).getString("modify_sugang_start_date");
						String modifySugangEnd = editList.getJSONObject(i).getString("modify_sugang_end_date");
						// 날짜는 yyyyMMdd 8자리만 사용
						if (modifyStart.length() > 8) {
							modifyStart = modifyStart.substring(0, 8);
						}
						if (modifyEnd.length() > 8) {
							modifyEnd = modifyEnd.substring(0, 8);
						}
						if (modifySugangStart.length() > 8) {
							modifySugangStart = modifySugangStart.substring(0, 8);
						}
						if (modifySugangEnd.length() > 8) {
							modifySugangEnd = modifySugangEnd.substring(0, 8);
						}
						// Only entries for the current semester number are kept. Each is added to
						// m_edit and written to roll_book_edit as an insert or an update, keyed by
						// semester and modify number, so repeated sign-ins do not duplicate rows.
						if (semesterNum.equals(editSemesterNum)) {
							EditRuleClass erc = new EditRuleClass(editSemesterNum, modifyNum, modifyStart, modifyEnd, modifySugangStart, modifySugangEnd);
							Xidstory_main.m_edit.add(erc);
							Cursor cursor2 = menudb.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?",
									new String[] { editSemesterNum, modifyNum });
							cursor2.moveToFirst();
							if (cursor2.getCount() == 0) {
								menudb.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(?,?,?,?,?,?);",
										new Object[] { editSemesterNum, modifyNum, modifyStart, modifyEnd, modifySugangStart, modifySugangEnd });
							} else {
								menudb.execSQL("update roll_book_edit set modify_start_date=? ,modify_end_date=? ,modify_sugang_start_date=? ,modify_sugang_end_date=? where sugang_semester_num=? and current_modify_date_num=? ",
										new Object[] { modifyStart, modifyEnd, modifySugangStart, modifySugangEnd, editSemesterNum, modifyNum });
							}
							cursor2.close();
						}
					}
				}

				// Every rollbook entry becomes a roll_book_subject row with sgubun "rollbook". The
				// table was dropped earlier in this method, so the list matches the server each
				// time.
				if (Xidstory_main.studentgubun != 0) {
					JSONArray rollbook = xjs.getJSONArray("rollbook");
					int rollCount = rollbook.length();
					for (int i = 0; i < rollCount; i++) {
						// 과목코드에서 마지막 '-' 뒤(분반)를 뺀 코드
						String dcode = rollbook.getJSONObject(i).getString("sugang_code");
						String[] codes = dcode.split("-");
						if (codes.length > 0) {
							dcode = codes[0];
							for (int k = 1; k < codes.length - 1; k++) {
								dcode = dcode + "-" + codes[k];
							}
						}
						// is_complete is optional and is stored as "" when the server leaves it
						// out.
						String isComplete = rollbook.getJSONObject(i).has("is_complete")
								? rollbook.getJSONObject(i).getString("is_complete") : "";
						String sqlstr = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
						menudb.execSQL(sqlstr, new Object[] {
								rollbook.getJSONObject(i).getString("sugang_info_num"),
								rollbook.getJSONObject(i).getString("sugang_code"),
								rollbook.getJSONObject(i).getString("sugang_name"),
								rollbook.getJSONObject(i).getString("professor_id"),
								rollbook.getJSONObject(i).getString("professor_name"),
								rollbook.getJSONObject(i).getString("class_room"),
								rollbook.getJSONObject(i).getString("sugang_week"),
								rollbook.getJSONObject(i).getString("sugang_starttime"),
								rollbook.getJSONObject(i).getString("sugang_endtime"),
								rollbook.getJSONObject(i).getString("sugang_startdate"),
								rollbook.getJSONObject(i).getString("sugang_enddate"),
								rollbook.getJSONObject(i).getString("sugang_class"),
								"rollbook", dcode, isComplete });
						Log.e("FFFFFF", sqlstr);
					}
				}

				} finally {
				cursor1.close();
				menudb.close();
				}
				String tmpid =Xidstory_main.sitename.toLowerCase();
				Xidstory_main.xidid.equals(tmpid+"prof");

				// Chooses the key endpoint by class: staff (0) call Get_Key2, class 1 calls
				// Get_Key3, and any other value calls Get_Key.
				if(Xidstory_main.studentgubun ==0){
					Get_Key2();
				}else{
					if(Xidstory_main.studentgubun ==1){
						Get_Key3();
					}else{
						Get_Key();
					}
				}
			}

		} catch (JSONException e1) {
			// Malformed JSON, a missing key or an empty reply all end here and close the spinner.
			loginerror();
			Log.e("dev",e1.getMessage());
		} catch (UnsupportedEncodingException e1) {
			Log.e("error8",e1.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    if (resultCode == 0 && Build.VERSION.SDK_INT >= 31) {
	        ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT);
	    }
	  }
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	
	/**
	 * Instead of returning to a previous screen, the task goes to the background, the activity
	 * finishes and the process is killed, so all static fields start fresh on the next launch.
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);						// task를 백그라운드로 이동
		finish();									// app 종료 시키기
		android.os.Process.killProcess(android.os.Process.myPid());	// 메모리 에서 삭제
	}

	/**
	 * Asks for location first. Only when fine location is already granted does it go on to
	 * background location on API 29 and newer, and to the three Bluetooth permissions on API 31
	 * and newer. All requests use code 99. Below API 29, a device without Bluetooth LE shows a
	 * toast and closes the screen.
	 */
	private void checkPermission() {
		// 위치, 블루투스 권한 요청
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_DENIED) {
			Log.e("check1","권한없음");
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
					99);
		} else if (Build.VERSION.SDK_INT >= 29) {
			if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 99);
			}
			if (Build.VERSION.SDK_INT >= 31) {
				if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
					// 권한이 거부된 경우 사용자에게 권한을 요청하는 대화상자 표시
					requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN}, 99);
				}
				if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
					// 권한이 거부된 경우 사용자에게 권한을 요청하는 대화상자 표시
					requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 99);
				}
				if (checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_DENIED) {
					// 권한이 거부된 경우 사용자에게 권한을 요청하는 대화상자 표시
					requestPermissions(new String[]{Manifest.permission.BLUETOOTH_ADVERTISE}, 99);
				}

			}
		} else {
			if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				toastshow("비콘지원안함");
				finish();
			}
		}
	}

	/**
	 * Reacts to request codes 95 through 99 and looks only at the first grant result. A grant
	 * clears pchk1 to pchk5. A denial opens CALLDialog, but only while pchk is 0, so several
	 * denials in a row raise a single dialog.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode>=95 && requestCode <= 99) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.e("check",Integer.toString(requestCode)+"권한허용");
				pchk1 = 0;
				pchk2 = 0;
				pchk3 = 0;
				pchk4 = 0;
				pchk5 = 0;
			} else {
				// Permission request was denied.
				Log.e("check",Integer.toString(requestCode)+"권한거부");
				if (pchk == 0) {
					pchk = 1;
					CALLDialog(requestCode);
				}
			}
		}
	}

	/**
	 * Codes 95 and 96 get the location-always message, and any other code gets the nearby-devices
	 * message. "권한설정" opens this app's system settings page and clears all the pchk flags. "취소"
	 * sends the task back and kills the process.
	 */
	public void CALLDialog(int acount){
		PackageInfo info=null;
		try {
			info = getApplicationContext()
				.getPackageManager().getPackageInfo(
						getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {}
		String packagename="";
		if(info!=null)
			packagename = info.packageName;

		AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("앱 권한");
		if(acount==95 || acount==96) {
			builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + this.getText(R.string.app_name).toString() + "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요");
		}else{
			builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + this.getText(R.string.app_name).toString() + "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요");
		}
		final String finalPackagename = packagename;
		builder.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				i1.setData(Uri.parse("package:" + finalPackagename));
				startActivity(i1);
				pchk = 0;
				pchk1 = 0;
				pchk2 = 0;
				pchk3 = 0;
				pchk4 = 0;
				pchk5 = 0;
				dialog.cancel();
			}
		});

		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				moveTaskToBack(true);						// task를 백그라운드로 이동
				finish();									// app 종료 시키기
				android.os.Process.killProcess(android.os.Process.myPid());	// 메모리 에서 삭제
			}
		});

		ad = builder.create();
		ad.show();
	}

	/**
	 * Refills the fields from xid_log2. When there are several rows, the last one wins, and the
	 * stored password is URL-decoded back to plain text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Settings.System.getString(getContentResolver(),Settings.System.BLUETOOTH_DISCOVERABILITY_TIMEOUT);
		SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		menudb.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
		Cursor cursor = menudb.rawQuery("select * from xid_log2", null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			idedit.setText(cursor.getString(1));
			passedit.setText(URLDecoder.decode(cursor.getString(2)));
			cursor.moveToNext();
		}
		
		cursor.close();
		menudb.close();
		// pri may hide the inputs and set priv to 1, and then no automatic sign-in is tried on
		// this resume.
		if(priv!=1)
			pri();

		if(priv==1){
			Log.e("dev","priv");
		}else {

	        String idl = idedit.getText().toString();
	        String passl = passedit.getText().toString();

	        // Automatic sign-in needs both fields filled and an intent extra "mode". "prelogin"
	        // goes to prelogin(), and "auto" repeats the button flow below with no length checks.
	        if (!idl.equals("") && !passl.equals("")) {
	            Bundle b = getIntent().getExtras();
	            if (b != null) {
	                String tname = b.getString("mode");
					if (tname.equals("prelogin")) {
						prelogin();
					} else {
						if (tname.equals("auto")) {
							// Unlike the button path, both the id and the password are stripped of
							// spaces and double quotes before being sent.
							if(!get_internet()) {
								showDialog(DEFAULT_PROGRESS_BAR);
								String id = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"","");
								String loginurl = Xidstory_main.MainURL(getApplicationContext(), id) + "rb_login.php";
								String pass = passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");

								String devicid = Xidstory_main.did;
								if (devicid == null) {
									toastshow(getText(R.string.all_message21).toString());
								} else {

									g_idstr = id;
									g_passstr = pass;

									// The MAC id is read back from xid_log3 as in the button path.
									// If nothing is stored and the static mac_id is null, the
									// equals check below cannot run.
									try {
										menudb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
										menudb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
										Cursor cursor1 = menudb.rawQuery("select * from xid_log3", null);
										cursor1.moveToFirst();
										if (cursor1.getCount() != 0) {
											Xidstory_main.mac_id = cursor1.getString(1);
											Xidstory_main.mac_name = cursor1.getString(2);
											Log.e("Xidstory_main.mac_id",Xidstory_main.mac_id);
										}
										cursor1.close();
										menudb.close();
									} catch (Exception e) {
										Log.e("error10",e.getMessage());
									}

									Log.e("Xidstory_main.mac_id",Xidstory_main.mac_id);
									// The placeholder MAC values are handled as in the button
									// path: mac_id becomes "Android" and the id becomes mac_name.
									if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
										Xidstory_main.mac_name = id;
										Xidstory_main.mac_id = "Android";
									}

									String encrytext = "";
									JSONObject jso1 = new JSONObject();
									try {
										jso1.put("duser_id", id);
										jso1.put("duser_pw", URLEncoder.encode(pass, "UTF-8"));
										if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("devaccount")) {
											jso1.put("device_id", "");
											jso1.put("device_gubun", "pc");
										} else {
											jso1.put("device_id", devicid);
											jso1.put("device_gubun", "Android");
										}
										jso1.put("mac_id", Xidstory_main.mac_id);
										jso1.put("receive", oldversion + "-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE);
										String macname;
										if (Xidstory_main.mac_name != null) {
											macname = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
										} else {
											macname = "";
										}
										if (macname.length() > 40) {
											jso1.put("mac_name", macname.substring(0, 40));
										} else {
											jso1.put("mac_name", macname);
										}

									} catch (JSONException e) {
										Log.e("error11",e.getMessage());
									} catch (UnsupportedEncodingException e) {
										Log.e("error12",e.getMessage());
									}

									try {
										encrytext = shinc.sencrypt(jso1.toString());
									} catch (UnsupportedEncodingException e) {
										Log.e("error13",e.getMessage());
									}

									Xidstory_main.writedata("login", "resume gnu");
									Xidstory_main.writedata("login", "device_id" + devicid);
									Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
									Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);
									RequestParams rp = new RequestParams();
									rp.put("key", encrytext);

									Xidstory_main.writedata(getClass().getSimpleName(), "resume");
									AsyncHttpClient client = new AsyncHttpClient();

									//쿠키값을 가져와서...
									Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
									client.setCookieStore(Xidstory_main.myCookieStoremain);
									// This client sets no timeout, so the library default applies.
									// On failure the spinner is closed and the toast shown, but
									// the activity stays open.
									client.post(loginurl, rp,
											new AsyncHttpResponseHandler() {
												@Override
												public void onFailure(int statusCode,
																	  Header[] headers,
																	  byte[] errorResponse,
																	  Throwable e) {
													if (dlgProgress != null && dlgProgress.isShowing()) {
														dlgProgress.dismiss();
														removeDialog(DEFAULT_PROGRESS_BAR);
													}
													toastshow(getText(R.string.all_message1).toString());
												}

												@Override
												public void onSuccess(int statusCode,
																	  Header[] headers,
																	  byte[] response) {
													Log.e("login2", "login2");
													onlogin(new String(response), "loginresume");
												}
											});
								}
							} else {
								super.onResume();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Opens SignActivity when the sign table has no rows. The table is created if needed, so the
	 * first call on a fresh database always opens it.
	 */
	public void sign(){
		SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		menudb.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");
		Cursor cursor = menudb.rawQuery("select * from sign", null);
		int sgubun =0;
			if(cursor.getCount()==0){
				sgubun =1;
			}
		cursor.close();
		menudb.close();

		if(sgubun ==1){
			Intent signact = new Intent(getApplicationContext(), SignActivity.class);
			startActivity(signact);
		}
	}
	/**
	 * When the privacy table is empty, it hides the input fields and the button, sets priv to 1
	 * and asks for consent. Accepting stores an "ok" row, shows the controls again and clears
	 * priv. Declining only finishes the activity.
	 */
	public void pri(){
		int go =0;
		SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		menudb.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
		Cursor cursor = menudb.rawQuery("select * from privacy", null);
		if(cursor.getCount()==0){
			priv=1;
			idedit.setVisibility(View.GONE);
			passedit.setVisibility(View.GONE);
			loginbutton.setVisibility(View.GONE);
			go =1;
		}else{
			priv=0;
		}
		cursor.close();
		menudb.close();
		if(go==1) {
			String txt = getText(R.string.pstring).toString();
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getText(R.string.login_string4).toString())
					.setMessage(txt)
					.setIcon(R.drawable.icon)
					.setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							idedit.setVisibility(View.VISIBLE);
							passedit.setVisibility(View.VISIBLE);
							loginbutton.setVisibility(View.VISIBLE);
							SQLiteDatabase menudb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
							menudb.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
							menudb.execSQL("insert into privacy(privacy) values(\"ok\")");
							menudb.close();
							priv = 0;
						}
					})
					.setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	/**
	 * Second sign-in, against the psurl server, reached from vcheck when PushSms is "Y". It uses
	 * its own cookie store, pscookiestore, which the later getpsdata calls reuse. A reply of "Ok"
	 * sets psokchk2 to "1" and continues to getpsdata2. Any other reply sets it to "2" and either
	 * shows a no-user message or goes to the version check.
	 */
	public void getpsdata(){
		String URL = getResources().getString(R.string.psurl) + "en_login";
		JSONObject json = new JSONObject();
		
		try {
				// For one fixed id, fixed credential values are sent in place of the typed ones.
				// Every other id sends its own value and the URL-encoded password.
				json.put("strValue",g_idstr.equals("kguprof")?"10000001":g_idstr);
				json.put("strValue2",g_idstr.equals("kguprof")?"PASSWORD_PLACEHOLDER":URLEncoder.encode(g_passstr,"UTF-8"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		String encrytext = "";
		try {
			encrytext = shinc.sencrypt(json.toString());
		} catch (UnsupportedEncodingException e4) {
			e4.printStackTrace();
		}

		RequestParams rp = new RequestParams();
		rp.put("en_key", encrytext);
		
		AsyncHttpClient client = new AsyncHttpClient();
		Xidstory_main.pscookiestore = new PersistentCookieStore(getApplicationContext());
        client.setCookieStore(Xidstory_main.pscookiestore);

        client.post(URL, rp, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish() {
				Log.e("dev5","FINISH");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String decrstr = "";
	      		if(response!=null){
					try {
						decrstr = shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	      		}
	      		if(decrstr.equals("")){
	      			toastshow(getText(R.string.all_message1).toString());
	      		}

				Log.e("ps", decrstr);


				try {
					JSONObject rjson = new JSONObject(decrstr);
					rjson = rjson.getJSONObject("base");
					String t = rjson.getString("xmsg").toString();
					if (t.equals("Ok")) {
						Xidstory_main.psokchk2 = "1";
						// On the prelogin path, a user whose psokchk is not "1" ends here without
						// fetching the profile.
						if(gmode.equals("prelogin")){
							if(!Xidstory_main.psokchk.equals("1")){
								finish();
							}else{
								getpsdata2();
							}
						}else{
							getpsdata2();
						}
					} else {
						// A PsOk user the psurl server does not know stays on this screen with a
						// message. Any other user goes through the version check, which either
						// offers an update or finishes.
						Xidstory_main.psokchk2 = "2";
						if (Xidstory_main.psokchk.equals("1")) {
							if (dlgProgress != null && dlgProgress.isShowing()) {
								dlgProgress.dismiss();
								removeDialog(DEFAULT_PROGRESS_BAR);
							}
							toastshow("사용자 정보가 없습니다");
						}else{
							if (dlgProgress != null && dlgProgress.isShowing()) {
								dlgProgress.dismiss();
								removeDialog(DEFAULT_PROGRESS_BAR);
							}

							if (newversion1 == null || newversion1.equals("")) {
								newversion1 = "1.0";
							}

							// The versions are compared as decimals, not part by part: "1.9" is
							// 1.9 and "1.10" is 1.1, so 1.9 against 1.10 offers no update.
							if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
								newversion(packname);
							} else {
								finish();
							}
						}
					}
				} catch (JSONException e) {
					Log.e("devps",e.getMessage());
				}
			}
		});
	}
	
	
	/**
	 * Reads the profile with the session cookie from getpsdata and no request body. Of the five
	 * organization levels, a level is used when it is not "NONE" and the next one is. The checks
	 * run from the top level down, and depth5 wins whenever it is set.
	 */
	public void getpsdata2(){
		String URL = getResources().getString(R.string.psurl) + "en_m_my_user_info";
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e("보낸값(ps2)", "ps2 start");
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(URL, null, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish() {
				
				Log.e("dev6","FINISH");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				Log.e("보낸값(ps2)", "ps2 end");
				String decrstr = "";
	      		if(response!=null){
					try {
						decrstr = shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	      		}
	      		if(decrstr.equals("")){
	      			toastshow(getText(R.string.all_message1).toString());
	      		}
				Log.e("ps2", decrstr);

				try {
					JSONObject rjson = new JSONObject(decrstr);
					rjson = rjson.getJSONObject("base");
					String t = rjson.getString("xmsg").toString();

					if (t.equals("Ok")) {
						JSONObject jres = new JSONObject(decrstr);
						jres = jres.getJSONObject("result");
						jres = jres.getJSONObject("user_info");
						String user_nm = jres.getString("sugang_student_name");
						String deptnm = jres.getString("org_gubun");
						String organization_base_name = jres.getString("organization_base_name");
						String organization_t_name = jres.getString("organization_t_name");
						String organization_m_name = jres.getString("organization_m_name");
						String organization_name = jres.getString("organization_name");
						String organization_depth5_name = jres.getString("organization_depth5_name");

						// For example, with base "A", t "B" and every level below "NONE", only the
						// second test holds, so xiddeptnm becomes "B" and the code comes from
						// organization_t_code.
						if(!organization_base_name.equals("NONE") && organization_t_name.equals("NONE") ) {
							Xidstory_main.xiddeptnm = organization_base_name;
							Xidstory_main.organization_name = organization_base_name;
							Xidstory_main.organization_code = jres.getString("organization_base_code");
							Xidstory_main.org_gubun = jres.getString("org_gubun");
							Xidstory_main.org_status = jres.getString("org_status");
							Xidstory_main.org_grade = jres.getString("org_grade");
							Xidstory_main.org_class = jres.getString("org_class");
						}

						if(!organization_t_name.equals("NONE") && organization_m_name.equals("NONE")) {
							Xidstory_main.xiddeptnm = organization_t_name;
							Xidstory_main.organization_name = organization_t_name;
							Xidstory_main.organization_code = jres.getString("organization_t_code");
							Xidstory_main.org_gubun = jres.getString("org_gubun");
							Xidstory_main.org_status = jres.getString("org_status");
							Xidstory_main.org_grade = jres.getString("org_grade");
							Xidstory_main.org_class = jres.getString("org_class");
						}

						if(!organization_m_name.equals("NONE") && organization_name.equals("NONE")) {
							Xidstory_main.xiddeptnm = organization_m_name;
							Xidstory_main.organization_name = organization_m_name;
							Xidstory_main.organization_code = jres.getString("organization_m_code");
							Xidstory_main.org_gubun = jres.getString("org_gubun");
							Xidstory_main.org_status = jres.getString("org_status");
							Xidstory_main.org_grade = jres.getString("org_grade");
							Xidstory_main.org_class = jres.getString("org_class");
						}

						if(!organization_name.equals("NONE") && organization_depth5_name.equals("NONE")) {
							Xidstory_main.xiddeptnm = organization_name;
							Xidstory_main.organization_name = organization_name;
							Xidstory_main.organization_code = jres.getString("organization_code");
							Xidstory_main.org_gubun = jres.getString("org_gubun");
							Xidstory_main.org_status = jres.getString("org_status");
							Xidstory_main.org_grade = jres.getString("org_grade");
							Xidstory_main.org_class = jres.getString("org_class");
						}

						if(!organization_depth5_name.equals("NONE")) {
							Xidstory_main.xiddeptnm = organization_depth5_name;
							Xidstory_main.organization_name = organization_depth5_name;
							Xidstory_main.organization_code = jres.getString("organization_depth5_code");
							Xidstory_main.org_gubun = jres.getString("org_gubun");
							Xidstory_main.org_status = jres.getString("org_status");
							Xidstory_main.org_grade = jres.getString("org_grade");
							Xidstory_main.org_class = jres.getString("org_class");
						}

						// Only users who came in through PsOk are reclassified from org_gubun.
						// Listed staff kinds give 0, listed faculty titles give 2, and any other
						// value gives 1.
						if (Xidstory_main.psokchk.equals("1")) {
							if (!deptnm.equals("직원") && !deptnm.equals("조교") && !deptnm.equals("연구원") && !deptnm.equals("기술직") && !deptnm.equals("계약조교") && !deptnm.equals("일반직")
									&& !deptnm.equals("무급조교") && !deptnm.equals("별정직") && !deptnm.equals("계약직")) {
								if (deptnm.equals("교수") || deptnm.equals("교원") || deptnm.equals("전임교수") || deptnm.equals("시간강사") || deptnm.equals("강사") || deptnm.equals("초빙교원") || deptnm.equals("외국인전임교원") || deptnm.equals("객원교원")
										|| deptnm.equals("겸임교원")
										|| deptnm.equals("산학협력중점교원(채용형)") || deptnm.equals("정년교원") || deptnm.equals("강의중점교원") || deptnm.equals("예우교수") || deptnm.equals("조교수") || deptnm.equals("특임교수")
										|| deptnm.equals("부교수") || deptnm.equals("초빙교수") || deptnm.equals("명예교수") || deptnm.equals("연구교수") || deptnm.equals("전담교수") || deptnm.equals("총장") || deptnm.equals("석좌교수") || deptnm.equals("겸임교수")) {
									Xidstory_main.studentgubun = 2;
								} else {
									Xidstory_main.studentgubun = 1;
								}
							}else{
								Xidstory_main.studentgubun = 0;
							}
						}
						Xidstory_main.xidname = user_nm;
                        Xidstory_main.groupmodi = 1; 
    					Log.e("name",Xidstory_main.xidname);
    					String sqlstr="";
    					SQLiteDatabase menudb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
    					// xid_log2 is recreated with a single row that carries the new class and
    					// jwaseok "0", so the next onResume and onlogin see this row.
    					sqlstr ="insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok) values(?,?,?,?,?,?,?);";
    					menudb.execSQL("drop table if exists xid_log2");
    					menudb.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");

    					Log.e("sql",sqlstr);
    					menudb.execSQL(sqlstr, new Object[] { Xidstory_main.xidid, Xidstory_main.xidpass, user_nm,
    							Xidstory_main.did, "Android", Integer.toString(Xidstory_main.studentgubun), "0" }); 
                     
    					menudb.close();
    					Log.e("namesss",Xidstory_main.xidname);
    					// The push count is fetched next. Reaching this line requires the "Ok"
    					// reply above.
    					getpsdata3();
					}else{
						// A non-"Ok" profile reply skips the push and device steps and goes
						// straight to the version check.
						if(dlgProgress != null && dlgProgress.isShowing()) {
		            		dlgProgress.dismiss();
		            		removeDialog(DEFAULT_PROGRESS_BAR);
		            	}
						if (newversion1 == null || newversion1.equals(""))
							newversion1 = "1.0";
						if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
							newversion(packname);
						} else {
							finish();
						}
					}
				} catch (JSONException e) {
	               Log.e("dev7",e.getMessage());
				}
			}
		});
	}

	/**
	 * Stores how many entries push_info_numList has, as a decimal string, in Xidstory_main.pssu,
	 * then registers the device through getpsdata4.
	 */
	public void getpsdata3(){
		String URL = getResources().getString(R.string.psurl) + "en_m_my_push_info_num";
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e("보낸값(ps3)", "ps3 start");
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(URL, null, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
                finish();
			}

			@Override
			public void onFinish() {
				
				Log.e("dev8","FINISH");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// 결과.
				String decrstr = "";
                if(response!=null){
					try {
						decrstr = shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                }
				Log.e("aa", decrstr);
				try {
					JSONObject pjs = new JSONObject(decrstr);
					JSONObject rjson = pjs.getJSONObject("base");
					String t = rjson.getString("xmsg").toString();
					if (t.equals("Ok")) {
						JSONObject jres = pjs.getJSONObject("result");
						JSONArray pushList = jres.getJSONArray("push_info_numList");
						Xidstory_main.pssu = Integer.toString(pushList.length());
						getpsdata4();
					}else{
						if (dlgProgress != null && dlgProgress.isShowing()) {
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
						}
						if (newversion1 == null || newversion1.equals(""))
							newversion1 = "1.0";
						if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
							newversion(packname);
						} else {
							finish();
						}
					}
				} catch (JSONException e) {
					Log.e("dev9",e.getMessage());
				}
			}
		});
	}


/**
 * Sends the device kind and device id to the psurl server. Whatever xmsg comes back, the same
 * version check follows. onFinish also closes the spinner, so it is closed even when onSuccess
 * throws before reaching its own dismiss.
 */
public void getpsdata4(){
	String URL = getResources().getString(R.string.psurl) + "en_m_modify_my_device";
	JSONObject json = new JSONObject();
	
	try {
		json.put("device_gubun","Android");
		json.put("device_id",Xidstory_main.did);
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
	Log.e("보낸값(ps4)", json.toString());
	
	String encrytext = "";
	try {
		encrytext = shinc.sencrypt(json.toString());
	} catch (UnsupportedEncodingException e4) {
		e4.printStackTrace();
	}
	
	RequestParams rp = new RequestParams();
	rp.put("en_key", encrytext);	

	AsyncHttpClient client = new AsyncHttpClient();
    client.setCookieStore(Xidstory_main.pscookiestore);
    client.post(URL, rp, new AsyncHttpResponseHandler()
	{
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			toastshow(getText(R.string.all_message1).toString());
			finish();
		}

		@Override
		public void onFinish() {
			Log.e("dev10","FINISH");
			if(dlgProgress != null && dlgProgress.isShowing()) {
	    		dlgProgress.dismiss();
	    		removeDialog(DEFAULT_PROGRESS_BAR);
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			// 결과.
			String decrstr = "";
			if(response!=null){
				try {
					decrstr = shinc.sdecrypt(new String(response));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}

	  		if(decrstr.equals("")){
	  			toastshow(getText(R.string.all_message1).toString());
	  		}
	  		
			Log.e("ps4", decrstr);
			try {
				if(dlgProgress != null && dlgProgress.isShowing()) {
		    		dlgProgress.dismiss();
		    		removeDialog(DEFAULT_PROGRESS_BAR);
				}							
				JSONObject rjson = new JSONObject(decrstr);

				rjson = rjson.getJSONObject("base");
				String t=rjson.getString("xmsg").toString();
				if(t.equals("Ok")){
					Log.e("version",newversion1);
					if (newversion1==null || newversion1.equals(""))
						newversion1 = "1.0";
					if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
						newversion(packname);
					} else {
						finish();
					}
				}else{
					if (newversion1==null || newversion1.equals(""))
						newversion1 = "1.0";
					if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
						newversion(packname);
					} else {
						finish();
					}
				}
			} catch (JSONException e) {
				Log.e("dev11",e.getMessage());
			}
		}
	});
}

	/**
	 * Sign-in with the stored values, started from onResume when mode is "prelogin". When the MAC
	 * id is a placeholder on API 31 and newer without BLUETOOTH_CONNECT, it returns quietly with
	 * no request and no message. A transport failure finishes the activity instead of staying on
	 * screen.
	 */
	public void prelogin() {
		String id = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"","");
		String loginurl = Xidstory_main.MainURL(getApplicationContext(), id) + "rb_login.php";
		String pass = passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
		String devicid = Xidstory_main.did;

		try {
			SQLiteDatabase menudb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			menudb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
			Cursor cursor = menudb.rawQuery("select * from xid_log3", null);
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				Xidstory_main.mac_id = cursor.getString(1);
				Xidstory_main.mac_name = cursor.getString(2);
			}
			cursor.close();
			menudb.close();
		} catch (Exception e) {
			Log.e("error28",e.getMessage());
		}

		String devicegubun = "Android";
		if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
			if (Build.VERSION.SDK_INT >= 31) {
				if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			// The device's Bluetooth adapter is renamed to the login id, which matches the
			// mac_name sent below.
			BluetoothAdapter.getDefaultAdapter().setName(id);
			Xidstory_main.mac_name = id;
			Xidstory_main.mac_id = "Android";
		}

		g_idstr = id;
		g_passstr = pass;

		String encrytext = "";
		JSONObject jso1 = new JSONObject();

		// For "devaccount", the local devicid is cleared only for the log lines below. The JSON
		// branch further down sends the same empty id and "pc" on its own.
		if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("devaccount")) {
			devicid ="";
			devicegubun = "pc";
		}

		try {
			jso1.put("duser_id", id);
			jso1.put("duser_pw", URLEncoder.encode(pass, "UTF-8"));

			if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("devaccount")) {
				jso1.put("device_id", "");
				jso1.put("device_gubun", "pc");
			} else {
				jso1.put("device_id", devicid);
				jso1.put("device_gubun", devicegubun);
			}
			jso1.put("mac_id", Xidstory_main.mac_id);
			String macname;
			if (Xidstory_main.mac_name != null) {
				macname = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
			} else {
				macname = "";
			}
			// The name is cut to 40 characters after URL-encoding, as in the other sign-in paths.
			if (macname.length() > 40) {
				jso1.put("mac_name", macname.substring(0, 40));
			} else {
				jso1.put("mac_name", macname);
			}
			jso1.put("receive", oldversion + "-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE);

		} catch (JSONException e) {
			Log.e("error29",e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Log.e("error30",e.getMessage());
		}
		try {
			encrytext = shinc.sencrypt(jso1.toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("error31",e.getMessage());
		}

		Xidstory_main.writedata("login", "prelogin");
		Xidstory_main.writedata("login", "device_id" + devicid);
		Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
		Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);

		RequestParams rp = new RequestParams();
		rp.put("key", encrytext);

		AsyncHttpClient client = new AsyncHttpClient();
		// The shared main cookie store is replaced here as well, so the Get_Key call that follows
		// carries this sign-in's session.
		Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
		client.setCookieStore(Xidstory_main.myCookieStoremain);


			client.post(loginurl, rp,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							// 결과
							Log.e("login3","login3");
							onlogin(new String(response), "loginpre");
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable error) {
							toastshow(getText(R.string.all_message1).toString());
							finish();
						}
					});
	}
	/**
	 * Key request for classes other than 0 and 1. It has no body, relies on the session cookie,
	 * and the reply is parsed as plain JSON. On "Ok", loginKey is saved and Get_Time follows. Any
	 * other xmsg skips the rest of the chain and goes to vcheck.
	 */
	public void Get_Key() {
	    String getkeryurl =  getResources().getString(R.string.rollserverurl2)  + "i_d_new/get_adboard_info";

	    AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
	    client.post(getkeryurl, null, new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
	        	Log.e("aa",decrstr);
	        	try {
					JSONObject jdata = new JSONObject(decrstr);
					jdata = jdata.getJSONObject("xidedu");
					String msgstr = jdata.getString("xmsg").toString();
					if(msgstr.equals("Ok")){
						jdata = new JSONObject(decrstr);
						jdata = jdata.getJSONObject("result");
						if(jdata!=null){
							Xidstory_main.loginKey = jdata.getString("loginKey");
							Get_Time();
						}else{
							Log.e("없음","키없읎");
						}
					}else{	
						vcheck();
					}
				} catch (JSONException e) {
					loginerror();
				}
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}
	
	/**
	 * Key request for staff. It sends the session id and the stored encoded password, which is
	 * URL-encoded a second time, inside an encrypted "key" field. The reply is read as plain JSON.
	 */
	public void Get_Key2() {

		JSONObject jso1 = new JSONObject();
		try {
			jso1.put("duser_id", Xidstory_main.xidid);
			jso1.put("duser_pw", URLEncoder.encode(Xidstory_main.xidpass, "UTF-8"));
		} catch (JSONException e) {
			Log.e("error3",e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Log.e("error4",e.getMessage());
		}
		String encrytext = "";
	    try {
	    	encrytext = shinc.sencrypt(jso1.toString());
	    } catch (UnsupportedEncodingException e1) {
        }
		RequestParams rp = new RequestParams();
		rp.put("key", encrytext);
		String getkeryurl =  getResources().getString(R.string.rollserverurl2)  + "i_p_new/get_adboard_info";
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.setCookieStore(Xidstory_main.myCookieStoremain);
	    client.setTimeout(25000);
	    client.post(getkeryurl, rp, new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
	        	Log.e("aa2",decrstr);
	        	try {
					JSONObject jdata = new JSONObject(decrstr);
					jdata = jdata.getJSONObject("xidedu");					
					String msgstr = jdata.getString("xmsg").toString();
					if(msgstr.equals("Ok")){
						jdata = new JSONObject(decrstr);
						jdata = jdata.getJSONObject("result");
						if(jdata!=null){
							Xidstory_main.loginKey = jdata.getString("loginKey");
							Get_Time();
						}
					}else{
						vcheck();
					}
				} catch (JSONException e) {
					loginerror();
				}
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}	


	/**
	 * Key request for class 1. Unlike the other two, its reply goes through sdecrypt before
	 * parsing, so a plain-JSON reply would turn into a parse failure and loginerror.
	 */
	public void Get_Key3() {

		JSONObject jso1 = new JSONObject();
		try {
			jso1.put("duser_id", Xidstory_main.xidid);
			jso1.put("duser_pw", URLEncoder.encode(Xidstory_main.xidpass, "UTF-8"));
		} catch (JSONException e) {
			Log.e("error3",e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Log.e("error4",e.getMessage());
		}
		String encrytext = "";
		try {
			encrytext = shinc.sencrypt(jso1.toString());
		} catch (UnsupportedEncodingException e1) {

		}
		RequestParams rp = new RequestParams();
		rp.put("key", encrytext);
		String getkeryurl =  getResources().getString(R.string.rollserverurl2)  + "e_c_new/get_adboard_info";
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(getkeryurl, rp, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response)
			{
				String decrstr = "";
				if(response!=null){
                    try {
                        decrstr = shinc.sdecrypt(new String(response));
                    }  catch (UnsupportedEncodingException e) {
                        Log.e("error6",e.getMessage());
                    }
				}
				if(decrstr.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("aa2222222",decrstr);
				try {
					JSONObject jdata = new JSONObject(decrstr);
					jdata = jdata.getJSONObject("xidedu");
					String msgstr = jdata.getString("xmsg").toString();
					if(msgstr.equals("Ok")){
						jdata = new JSONObject(decrstr);
						jdata = jdata.getJSONObject("result");
						if(jdata!=null){
							Xidstory_main.loginKey = jdata.getString("loginKey");
							Get_Time();
						}
					}else{
						vcheck();
					}
				} catch (JSONException e) {
					loginerror();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
				loginerror();
			}
		});
	}

	/**
	 * Posts a raw JSON body with name and call_num "1" to pa_s_time. The returned l_time becomes
	 * the call_time of every later chserver call, so this must complete before ELogin.
	 */
	public void Get_Time() {

		String getkeryurl =  getResources().getString(R.string.chserver)  + "pa_s_time";

		JSONObject jso1 = new JSONObject();
	    try {
	    	jso1.put("name", Xidstory_main.sitename);
	    	jso1.put("call_num","1");
	    } catch (JSONException e1) {
			e1.printStackTrace();
		}
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.addHeader("Content-Type", "application/json;charset=UTF-8");
	    ByteArrayEntity entity = null;
	    try {
			entity = new ByteArrayEntity(jso1.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    client.setTimeout(25000);
	    client.post(getApplicationContext(), getkeryurl, entity, "application/json", new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
                Log.e("aa",decrstr);
                try {
					JSONObject jdata = new JSONObject(decrstr);
					String msgstr = jdata.getString("code").toString();
					if(msgstr.equals("Ok")){
						Xidstory_main.l_time = jdata.getString("l_time");
						ELogin();
					}else{
						vcheck();
					}
				} catch (JSONException e) {
					loginerror();
				}
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}
	/**
	 * Opens a session on the chserver with loginKey. A new earlycookiestore is created here and
	 * carried by every later chserver call. The decrypted role chooses the next step: "PROFFESOR",
	 * spelled exactly this way, sets class 2 and fetches semester info, "STUDENT" fetches
	 * messages, and anything else calls vcheck. A code other than "Ok" does nothing further.
	 */
	public void ELogin() {

		String getkeryurl =  getResources().getString(R.string.chserver)  + "pa_enter";

		JSONObject jso1 = new JSONObject();
	    try {
	    	jso1.put("name", Xidstory_main.sitename);
	    	jso1.put("call_num","2");
	    	jso1.put("call_time",Xidstory_main.l_time);
	    	jso1.put("app_data",Xidstory_main.loginKey);
	    	
	    } catch (JSONException e1) {
			e1.printStackTrace();
		}
	    AsyncHttpClient client = new AsyncHttpClient();
	    Xidstory_main.earlycookiestore = new PersistentCookieStore(getApplicationContext());
        client.setCookieStore(Xidstory_main.earlycookiestore);
	    client.addHeader("Content-Type", "application/json;charset=UTF-8");
	    ByteArrayEntity entity = null;
	    try {
			entity = new ByteArrayEntity(jso1.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    client.setCookieStore(Xidstory_main.earlycookiestore);
	    client.setTimeout(25000);
	    client.post(getApplicationContext(), getkeryurl, entity, "application/json", new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
                Log.e("aa",decrstr);
                try {
					JSONObject jdata = new JSONObject(decrstr);
					String msgstr = jdata.getString("code").toString();
					if(msgstr.equals("Ok")){
						decrstr = jdata.getString("app_res");
						decrstr = new JSONObject(shinc.sdecrypt(decrstr)).getString("role");
						if(decrstr.equals("PROFFESOR")){
							Xidstory_main.studentgubun=2;							
							Get_Semesterinfo();
						}else{
							if(decrstr.equals("STUDENT")){
								Get_Push();
							}else{
								vcheck();
							}
						}
					}
				} catch (Exception e) {
					loginerror();
				}
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}
	
	/**
	 * Adds early-warning messages for the stored year and semester. A row is inserted only when no
	 * row with the same eps_num exists, so repeated sign-ins add nothing twice. Subject and
	 * contents are stored URL-encoded, and read_state starts at "0". vcheck runs whether or not
	 * the code was "Ok".
	 */
	public void Get_Push() {
		String getkeryurl =  getResources().getString(R.string.chserver)  + "luo_my_sync_5";
		JSONObject jso1 = new JSONObject();
		JSONObject jso2 = new JSONObject();
	    try {
	    	
	    	jso2.put("sugang_year",Xidstory_main.hyear);
	    	jso2.put("sugang_semester",Xidstory_main.sugang_semester);
	    	jso1.put("name", Xidstory_main.sitename);
	    	jso1.put("call_num","1");
	    	jso1.put("call_time",Xidstory_main.l_time);
	    	jso1.put("app_data",shinc.sencrypt(jso2.toString()));
	    } catch (Exception e1) {
			e1.printStackTrace();
		}
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.addHeader("Content-Type", "application/json;charset=UTF-8");
	    ByteArrayEntity entity = null;
	    try {
			entity = new ByteArrayEntity(jso1.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    Log.e("jso",jso1.toString());
	    client.setCookieStore(Xidstory_main.earlycookiestore);
	    client.setTimeout(25000);
	    client.post(getApplicationContext(), getkeryurl, entity, "application/json", new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
                Log.e("getpush",decrstr);
                try {
					JSONObject jdata = new JSONObject(decrstr);
					String msgstr = jdata.getString("code").toString();
					if(msgstr.equals("Ok")){
						decrstr = jdata.getString("app_res");
						Log.e("getpush2",Integer.toString(decrstr.length()));
						JSONArray earlymessage = new JSONArray(shinc.sdecrypt(decrstr));
						SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
						menudb.execSQL("CREATE TABLE if not exists early_message (sun INTEGER PRIMARY KEY AUTOINCREMENT," + "eps_num TEXT," + "sugang_year TEXT,"  + "sugang_semester TEXT,"  + "sugang_student_id TEXT,"  + "sugang_student_name TEXT,"   + "send_phone_num TEXT,"  + "send_method TEXT,"  + "send_date TEXT,"  + "subject TEXT,"  + "push_contents TEXT,"  + "push_target_id TEXT,"  + "push_target_nm TEXT,"  + "push_count TEXT,"  + "read_state TEXT)");
						if(earlymessage.length()>0){
							for(int i=0;i<earlymessage.length();i++){	
								try {
									Cursor earlycursor = menudb.rawQuery("select * from early_message where eps_num=?", new String[] { earlymessage.getJSONObject(i).getString("eps_num") });
									earlycursor.moveToFirst();
									int enum1 = earlycursor.getCount();
									earlycursor.close();
									if(enum1 == 0){
										menudb.execSQL("insert into early_message(eps_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,send_phone_num,send_method,send_date,subject,push_contents,push_target_id,push_target_nm,push_count,read_state) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
												new Object[] {
												earlymessage.getJSONObject(i).getString("eps_num"),
												earlymessage.getJSONObject(i).getString("sugang_year"),
												earlymessage.getJSONObject(i).getString("sugang_semester"),
												earlymessage.getJSONObject(i).getString("sugang_student_id"),
												earlymessage.getJSONObject(i).getString("sugang_student_name"),
												earlymessage.getJSONObject(i).getString("send_phone_num"),
												earlymessage.getJSONObject(i).getString("send_method"),
												earlymessage.getJSONObject(i).getString("send_date"),
												URLEncoder.encode(earlymessage.getJSONObject(i).getString("subject"),"UTF-8"),
												URLEncoder.encode(earlymessage.getJSONObject(i).getString("push_contents"),"UTF-8"),
												earlymessage.getJSONObject(i).getString("push_target_id"),
												earlymessage.getJSONObject(i).getString("push_target_nm"),
												earlymessage.getJSONObject(i).getString("push_count"),
												"0" });	
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}
						menudb.close();
					}
					vcheck();	
				} catch (Exception e) {
					loginerror();
				}
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}


	/**
	 * Appends every semester row to semester_info and then calls Get_Myinfo. The table is dropped
	 * in onlogin, so a new sign-in does not stack copies. A code other than "Ok" ends the chain
	 * without vcheck.
	 */
	public void Get_Semesterinfo() {

		String getkeryurl =  getResources().getString(R.string.chserver)  + "luo_semester_info";

		JSONObject jso1 = new JSONObject();
	    try {
	    	jso1.put("name", Xidstory_main.sitename);
	    	jso1.put("call_num","1");
	    	jso1.put("call_time",Xidstory_main.l_time);
	    	jso1.put("app_data","");
	    } catch (Exception e1) {
			e1.printStackTrace();
		}
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.addHeader("Content-Type", "application/json;charset=UTF-8");
	    ByteArrayEntity entity = null;
	    try {
			entity = new ByteArrayEntity(jso1.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    Log.e("jso",jso1.toString());
	    client.setCookieStore(Xidstory_main.earlycookiestore);
	    client.setTimeout(25000);
	    client.post(getApplicationContext(), getkeryurl, entity, "application/json", new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
                Log.e("aa",decrstr);
                try {
					JSONObject jdata = new JSONObject(decrstr);
					String msgstr = jdata.getString("code").toString();
					if(msgstr.equals("Ok")){
						decrstr = jdata.getString("app_res");
						JSONArray semesterinfo = new JSONArray(shinc.sdecrypt(decrstr));
						SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
						if(semesterinfo.length()>0){
							for(int i=0;i<semesterinfo.length();i++){
								menudb.execSQL("insert into semester_info(sugang_semester_num,sugang_year,sugang_semester,sugang_classification,sugang_start_day,sugang_end_day) values(?,?,?,?,?,?);",
										new Object[] {
										semesterinfo.getJSONObject(i).getString("sugang_semester_num"),
										semesterinfo.getJSONObject(i).getString("sugang_year"),
										semesterinfo.getJSONObject(i).getString("sugang_semester"),
										semesterinfo.getJSONObject(i).getString("sugang_classification"),
										semesterinfo.getJSONObject(i).getString("sugang_start_day"),
										semesterinfo.getJSONObject(i).getString("sugang_end_day") });
							}
						}
						menudb.close();
						Get_Myinfo();
					}
				} catch (Exception e) {
					loginerror();
				}
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}

	/**
	 * Loads this professor's guidance and department summaries. Every xid_log2 row is marked class
	 * "2". Department rows whose dept_user_cnt is "0" are skipped.
	 */
	public void Get_Myinfo() {

		String getkeryurl =  getResources().getString(R.string.chserver)  + "po_my_info";

		JSONObject jso1 = new JSONObject();
		JSONObject jso2 = new JSONObject();
	    try {
	    	// For one fixed id, a fixed student id is sent instead. Every other id sends
	    	// Xidstory_main.xidid.
	    	jso2.put("sugang_student_id", Xidstory_main.xidid.equals("kguprof")?"10000001":Xidstory_main.xidid);
	    	jso1.put("name", Xidstory_main.sitename);
	    	jso1.put("call_num","10");
	    	jso1.put("call_time",Xidstory_main.l_time);
	    	jso1.put("app_data",shinc.sencrypt(jso2.toString()));
	    } catch (Exception e1) {
			e1.printStackTrace();
		}
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.addHeader("Content-Type", "application/json;charset=UTF-8");
	    ByteArrayEntity entity = null;
	    try {
			entity = new ByteArrayEntity(jso1.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    Log.e("jso",jso1.toString());
	    client.setCookieStore(Xidstory_main.earlycookiestore);
	    client.setTimeout(25000);
	    client.post(getApplicationContext(), getkeryurl, entity, "application/json", new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
                Log.e("aa",decrstr);
                try {
					JSONObject jdata = new JSONObject(decrstr);
					String msgstr = jdata.getString("code").toString();
					if(msgstr.equals("Ok")){
						decrstr = jdata.getString("app_res");
						Log.e("app_res",Integer.toString(decrstr.length()));
						JSONObject myinfo = new JSONObject(shinc.sdecrypt(decrstr));
						
						JSONArray earlyprouser = myinfo.getJSONArray("early_pro_user");
						JSONArray earlybojikuser = myinfo.getJSONArray("early_bojik_user");
						//1. early_pro_user를 가져와서 등록해 주고
						SQLiteDatabase menudb = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
						menudb.execSQL("update xid_log2 set xid_sgubun='2'");
						
						if(earlyprouser.length()>0){
							for(int i=0;i<earlyprouser.length();i++){
								String sqlstring="insert into early_pro_user(epu_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,sugang_department_up_code,sugang_department_up_name,sugang_department_code,sugang_department_name,sugang_jik,sugang_phone,sugang_email,jido_user_cnt,jido_pre_chulmi_cnt,jido_chulmi_cnt,work_time) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
								menudb.execSQL(sqlstring, new Object[] {
										earlyprouser.getJSONObject(i).getString("epu_num"),
										earlyprouser.getJSONObject(i).getString("sugang_year"),
										earlyprouser.getJSONObject(i).getString("sugang_semester"),
										earlyprouser.getJSONObject(i).getString("sugang_student_id"),
										earlyprouser.getJSONObject(i).getString("sugang_student_name"),
										earlyprouser.getJSONObject(i).getString("sugang_department_up_code"),
										earlyprouser.getJSONObject(i).getString("sugang_department_up_name"),
										earlyprouser.getJSONObject(i).getString("sugang_department_code"),
										earlyprouser.getJSONObject(i).getString("sugang_department_name"),
										earlyprouser.getJSONObject(i).getString("sugang_jik"),
										earlyprouser.getJSONObject(i).getString("sugang_phone"),
										earlyprouser.getJSONObject(i).getString("sugang_email"),
										earlyprouser.getJSONObject(i).getString("jido_user_cnt"),
										earlyprouser.getJSONObject(i).getString("jido_pre_chulmi_cnt"),
										earlyprouser.getJSONObject(i).getString("jido_chulmi_cnt"),
										earlyprouser.getJSONObject(i).getString("work_time") });
								Log.e("sqlstr0",sqlstring);
							}
						}
						//2. 보직자일 경우 early_bojik_user를 등록해 주고
						if(earlybojikuser.length()>0){
							for(int i=0;i<earlybojikuser.length();i++){	
								if(!earlybojikuser.getJSONObject(i).getString("dept_user_cnt").equals("0")){
									String sqlstring="insert into early_bojik_user(ebu_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,sugang_department_code,sugang_department_name,dept_user_cnt,dept_pre_chulmi_cnt,dept_chulmi_cnt,work_time) values(?,?,?,?,?,?,?,?,?,?,?);";
									menudb.execSQL(sqlstring, new Object[] {
											earlybojikuser.getJSONObject(i).getString("ebu_num"),
											earlybojikuser.getJSONObject(i).getString("sugang_year"),
											earlybojikuser.getJSONObject(i).getString("sugang_semester"),
											earlybojikuser.getJSONObject(i).getString("sugang_student_id"),
											earlybojikuser.getJSONObject(i).getString("sugang_student_name"),
											earlybojikuser.getJSONObject(i).getString("sugang_department_code"),
											earlybojikuser.getJSONObject(i).getString("sugang_department_name"),
											earlybojikuser.getJSONObject(i).getString("dept_user_cnt"),
											earlybojikuser.getJSONObject(i).getString("dept_pre_chulmi_cnt"),
											earlybojikuser.getJSONObject(i).getString("dept_chulmi_cnt"),
											earlybojikuser.getJSONObject(i).getString("work_time") });	
									Log.e("sqlstr1",sqlstring);
								}									
							}
						}
						// 년도와 학기
						Cursor getsysnc = menudb.rawQuery("select sugang_year,sugang_semester from early_pro_user order by CAST(epu_num as INTEGER) desc", null);
						// The year and semester come from the highest epu_num. The CAST makes "10"
						// sort above "9". Any early_bojik_user rows then override these values
						// with their highest ebu_num.
						getsysnc.moveToFirst();
						if(getsysnc.getCount()>0){
							Xidstory_main.msugang_year = getsysnc.getString(0);
							Xidstory_main.msugang_semester = getsysnc.getString(1);
						}
						getsysnc.close();	
						Log.e("suyear1",Xidstory_main.msugang_year);
						Log.e("semester",Xidstory_main.msugang_semester);
						
						getsysnc = menudb.rawQuery("select sugang_year,sugang_semester from early_bojik_user order by CAST(ebu_num as INTEGER) desc", null);
						getsysnc.moveToFirst();
						if(getsysnc.getCount()>0){
							Xidstory_main.msugang_year = getsysnc.getString(0);
							Xidstory_main.msugang_semester = getsysnc.getString(1);
						}	
						getsysnc.close();	
						
						Log.e("suyear2",Xidstory_main.msugang_year);
						Log.e("semester",Xidstory_main.msugang_semester);
						menudb.close();
						// The focus-period option is checked only when at least one guidance row
						// came back. Otherwise the chain jumps straight to vcheck.
						if(earlyprouser.length()>0){
							Get_Option_List();
						}else{
							vcheck();
						}
					}
				} catch (Exception e) {
					loginerror();
					Log.e("error",e.getMessage().toString());
					}                
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}

	/**
	 * Reads the "focusPeriod" option. pop_message is reset to "0" and becomes "1" only when isUse
	 * is "true" and today falls within the stated dates, both ends included. vcheck follows in
	 * either case.
	 */
	public void Get_Option_List() {

		String getkeryurl =  getResources().getString(R.string.chserver)  + "po_option_list";

		JSONObject jso1 = new JSONObject();
		JSONObject jso2 = new JSONObject();
	    try {
	    	jso2.put("option_id", "focusPeriod");
	    	jso1.put("name", Xidstory_main.sitename);
	    	jso1.put("call_num","10");
	    	jso1.put("call_time",Xidstory_main.l_time);
	    	jso1.put("app_data",shinc.sencrypt(jso2.toString()));
	    } catch (Exception e1) {
			e1.printStackTrace();
		}
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.addHeader("Content-Type", "application/json;charset=UTF-8");
	    ByteArrayEntity entity = null;
	    try {
			entity = new ByteArrayEntity(jso1.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    Log.e("jso",jso1.toString());
	    client.setCookieStore(Xidstory_main.earlycookiestore);
	    client.setTimeout(25000);
	    client.post(getApplicationContext(), getkeryurl, entity, "application/json", new AsyncHttpResponseHandler()
	    {
            @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] response)
	        {
	        	String decrstr = "";
	        	if(response!=null){
					decrstr = new String(response);
				}
	        	if(decrstr.equals("")){
	        		toastshow(getText(R.string.all_message1).toString());
	        	}
                Log.e("aa",decrstr);
                try {
					JSONObject jdata = new JSONObject(decrstr);
					String msgstr = jdata.getString("code").toString();
					if(msgstr.equals("Ok")){
						decrstr = jdata.getString("app_res");
						decrstr = new JSONObject(shinc.sdecrypt(decrstr)).getString("option_content");
						jdata = new JSONObject(decrstr);
						String isuse = jdata.getString("isUse");
						Xidstory_main.pop_message="0";
						if(isuse.equals("true")){
							String sdate = jdata.getString("startDate");
							String edate = jdata.getString("endDate");
							final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
							long now = System.currentTimeMillis();
							Date date = new Date(now);
							String nowdate = sdf.format(date);
							// The dates are compared as yyyyMMdd integers. With a start of
							// 20240301, an end of 20240315 and a today of 20240310, both tests
							// hold and pop_message becomes "1".
							if(Integer.parseInt(sdate)<=Integer.parseInt(nowdate) && Integer.parseInt(edate)>=Integer.parseInt(nowdate)){
								Xidstory_main.pop_message="1";
							}
						}
						vcheck();
					}
				} catch (Exception e) {
					loginerror();
				}
            }          
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {	
            	loginerror();
            }
	    });
	}
		
	/**
	 * Final step of every chain. When the PushSms resource is "Y", the psurl chain runs and makes
	 * the version decision itself. Otherwise a newer server version opens newversion, and an
	 * up-to-date app returns RESULT_OK with extra gubun "login" to the caller and finishes.
	 */
	public void vcheck(){

		PackageInfo info = null;
		try {
			info = getApplicationContext()
					.getPackageManager().getPackageInfo(
							getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (info != null) {

			oldversion = info.versionName;
			packname = info.packageName;

            if(getText(R.string.PushSms).equals("Y")){
    		getpsdata();
	          }else{
	        	  oldversion = info.versionName;
	        	  packname = info.packageName;
	        	  if (newversion1==null || newversion1.equals(""))
						newversion1 = "1.0";
	        	  if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
		        		newversion(packname);
	        	  } else {
	        		  Intent chk = getIntent();
						chk.putExtra("gubun","login");								
						setResult(RESULT_OK,chk);
						finish();
	        	  }
	          }

		}
	}

	/**
	 * Builds the spinner for DEFAULT_PROGRESS_BAR. It can be cancelled, so the user may close it
	 * with back while the requests keep running, and their callbacks still check isShowing first.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DEFAULT_PROGRESS_BAR:
		dlgProgress = new ProgressDialog(this);
		dlgProgress.setMessage(getText(R.string.all_message3).toString());
		dlgProgress.setIndeterminate(true);
		dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dlgProgress.setCancelable(true);
		return dlgProgress;
			default:
				return super.onCreateDialog(id);
		}
	}

	/**
	 * Returns true when offline, after showing chmsg_str4, and false when connected. Callers
	 * therefore test !get_internet(). Any exception, such as a missing Wi-Fi entry, also gives
	 * false, so the sign-in goes ahead.
	 */
	public boolean get_internet() {

		try {
			ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
			boolean mobile;
			// When a mobile network entry exists, mobile or Wi-Fi may be connected. For example,
			// Wi-Fi connected with mobile disconnected makes mobile true, so the method returns
			// false.
			if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null){
				mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
						|| manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
				if(!mobile) {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
			}else{
				// On devices with no mobile network entry, only Wi-Fi is checked.
				mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
				if(!mobile){
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
			}
		} catch (Exception e) {

		}

		return false;

	}
	
	/**
	 * Offers the update at most once per process. popcnt is set to "1" before the isFinishing
	 * check, so a call made while the activity is finishing uses up the one chance without showing
	 * anything. The positive button opens the store page for packname, and the negative button
	 * kills the process.
	 */
	public void newversion(final String packname) {
		if(!popcnt.equals("0"))
			return;
		popcnt = "1";
		String txt = getText(R.string.all_message23).toString();

		if(!isFinishing()) {
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getText(R.string.login_string1).toString())
					.setMessage(txt)
					.setIcon(R.drawable.icon)
					.setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname));
							startActivity(intent1);
						}
					})
					.setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							moveTaskToBack(true);
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).show();
		}
	}
}
