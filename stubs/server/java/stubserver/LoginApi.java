/*
 * Handles the login calls against the seed users in server.data. Passwords are compared after
 * URL-decoding, and a match calls r.login to bind the session. Replies are JSON envelopes: some
 * are encrypted whole, and the chserver calls put an encrypted app_res inside a plain Ok code.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Login endpoints of loginActivity: rb_login.php, get_adboard_info, chserver pa_ / luo_ / po_ calls, ps en_ calls. */
final class LoginApi {
	static void register(StubServer s) {
		s.on("rb_login.php", LoginApi::rbLogin);
		s.on("i_d_new/get_adboard_info", r -> adboard(r, false));
		s.on("i_p_new/get_adboard_info", r -> adboard(r, false));
		s.on("e_c_new/get_adboard_info", r -> adboard(r, true));
		s.on("pa_s_time", r -> Req.code("Ok").put("l_time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date())).toString());
		s.on("pa_enter", LoginApi::enter);
		s.on("luo_my_sync_5", LoginApi::earlyMessages);
		s.on("luo_semester_info", r -> chOk(r, r.server.data.getJSONArray("semesters")));
		s.on("po_my_info", LoginApi::myInfo);
		s.on("po_option_list", LoginApi::option);
		s.on("en_login", LoginApi::psLogin);
		s.on("en_m_my_user_info", LoginApi::psUserInfo);
		s.on("en_m_my_push_info_num", LoginApi::pushNum);
		s.on("en_m_modify_my_device", LoginApi::psDevice);
	}

	/** CLSF1_NM / org_gubun of a user kind */
	static String kindName(JSONObject u) {
		String k = u.optString("kind");
		return k.equals("student") ? "학생" : k.equals("professor") ? "교수" : "직원";
	}

	static boolean has(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++) if (v.equals(a.optString(i))) return true;
		return false;
	}

	/** the user if pw, URL-decoded `times` times, is the password */
	static JSONObject check(Req r, String id, String pw, int times) {
		JSONObject u = r.server.user(id);
		for (int i = 0; i < times; i++) pw = Req.urlDecode(pw);
		return u != null && u.optString("password").equals(pw) ? u : null;
	}

	// key = enc({duser_id, duser_pw (URL-encoded), device_id, device_gubun, mac_id, receive, mac_name}); reply enc
	static Object rbLogin(Req r) throws JSONException {
		JSONObject k = r.decParam("key");
		JSONObject u = r.server.user(k.optString("duser_id"));
		if (u == null) return r.enc(Req.xidedu("NoUser").toString());
		if (check(r, u.getString("id"), k.optString("duser_pw"), 1) == null) return r.enc(Req.xidedu("NoIdPass").toString());
		String id = u.getString("id");
		r.login(id);
		for (String f : new String[] { "device_id", "device_gubun", "mac_name" }) u.put(f, k.optString(f));
		String mac = k.optString("mac_id"); // a real MAC is remembered and handed back to devices that lack one
		if (!mac.equals("") && !mac.equals("Android") && !mac.equals("02:00:00:00:00:00")) u.put("mac_id", mac);
		JSONObject d = r.server.data;
		String ver = d.getString("android_version");
		JSONObject xuser = new JSONObject().put("USER_NM", u.getString("name")).put("CLSF1_NM", kindName(u))
				.put("DEPT_NM", u.getString("department")).put("android_version", ver)
				.put("device_Info", new JSONObject().put("mac_id", u.optString("mac_id", mac)).put("muser_num", u.optString("muser_num", "1")));
		JSONObject sang = new JSONObject(d.getJSONObject("semester").toString()).put("android_version", ver);
		JSONArray book = new JSONArray();
		for (JSONObject c : AttendanceApi.courses(r.server, id, false)) {
			JSONObject p = r.server.user(c.getString("professor"));
			JSONArray ss = c.getJSONArray("sessions");
			for (int j = 0; j < ss.length(); j++) {
				JSONObject s = ss.getJSONObject(j);
				book.put(new JSONObject().put("sugang_info_num", c.getString("info_num")).put("sugang_code", TimetableApi.code(r.server, c, j + 1))
						.put("sugang_name", c.getString("name")).put("professor_id", c.getString("professor"))
						.put("professor_name", p == null ? "" : p.getString("name")).put("class_room", c.getString("room"))
						.put("sugang_week", s.getString("weekday")).put("sugang_starttime", s.getString("start"))
						.put("sugang_endtime", s.getString("end")).put("sugang_startdate", c.getString("start_date"))
						.put("sugang_enddate", c.getString("end_date")).put("sugang_class", c.getString("class")));
			}
		}
		return r.enc(Req.xidedu("Ok").put("xuser", xuser).put("rollbooksang", sang).put("rollbook", book).toString());
	}

	// i_d_new: no params (session); i_p_new / e_c_new: key = enc({duser_id, duser_pw URL-encoded twice}).
	// loginKey = enc(user id); pa_enter takes it back as app_data.
	static Object adboard(Req r, boolean encrypted) throws JSONException {
		String id = r.userId();
		if (id == null) {
			JSONObject k = r.decParam("key");
			JSONObject u = check(r, k.optString("duser_id"), k.optString("duser_pw"), 2);
			if (u != null) id = u.getString("id");
		}
		String s = (id == null ? Req.xidedu("NoLogin") : Req.xidedu("Ok").put("result", new JSONObject().put("loginKey", r.enc(id)))).toString();
		return encrypted ? r.enc(s) : s;
	}

	static String chOk(Req r, Object res) throws JSONException {
		return Req.code("Ok").put("app_res", r.enc(res.toString())).toString();
	}

	// {"name","call_num":"2","call_time","app_data": loginKey} -> session CHSID, app_res enc({"role"})
	static Object enter(Req r) throws JSONException {
		JSONObject u = r.server.user(r.dec(r.json == null ? null : r.json.optString("app_data")));
		if (u == null) return r.noLogin();
		r.login(u.getString("id"));
		String k = u.getString("kind");
		return chOk(r, new JSONObject().put("role", k.equals("professor") ? "PROFFESOR" : k.equals("student") ? "STUDENT" : "STAFF"));
	}

	// app_data = enc({sugang_year, sugang_semester}); app_res = enc([early message rows of the session user])
	static Object earlyMessages(Req r) throws JSONException {
		String id = r.userId();
		JSONObject q = r.decJson(r.json == null ? null : r.json.optString("app_data"));
		JSONArray all = r.server.data.getJSONArray("early_messages"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (m.getString("sugang_student_id").equals(id) && m.getString("sugang_year").equals(q.optString("sugang_year"))
					&& m.getString("sugang_semester").equals(q.optString("sugang_semester"))) out.put(m);
		}
		return chOk(r, out);
	}

	static JSONArray rowsOf(Req r, String key, String id) throws JSONException {
		JSONArray all = r.server.data.getJSONArray(key), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("sugang_student_id").equals(id)) out.put(all.get(i));
		return out;
	}

	// app_data = enc({sugang_student_id}); app_res = enc({early_pro_user:[..], early_bojik_user:[..]})
	static Object myInfo(Req r) throws JSONException {
		String id = r.decJson(r.json == null ? null : r.json.optString("app_data")).optString("sugang_student_id");
		return chOk(r, new JSONObject().put("early_pro_user", rowsOf(r, "early_pro_user", id)).put("early_bojik_user", rowsOf(r, "early_bojik_user", id)));
	}

	// app_data = enc({option_id}); app_res = enc({option_content: "<JSON text>"})
	static Object option(Req r) throws JSONException {
		String id = r.decJson(r.json == null ? null : r.json.optString("app_data")).optString("option_id");
		JSONObject o = r.server.data.getJSONObject("options").optJSONObject(id);
		return chOk(r, new JSONObject().put("option_content", o == null ? "{\"isUse\":\"false\"}" : o.toString()));
	}

	// en_key = enc({strValue: id, strValue2: URL-encoded pw}) -> session PSSID; reply enc({base})
	static Object psLogin(Req r) throws JSONException {
		JSONObject k = r.decParam("en_key");
		JSONObject u = r.server.user(k.optString("strValue"));
		if (u == null) return r.enc(Req.base("NoUser").toString());
		if (check(r, u.getString("id"), k.optString("strValue2"), 1) == null) return r.enc(Req.base("NoIdPass").toString());
		r.login(u.getString("id"));
		return r.enc(Req.base("Ok").toString());
	}

	// Levels base (university) > t (college) > m (department); the deepest non-"NONE" one is the user's unit.
	static Object psUserInfo(Req r) throws JSONException {
		JSONObject u = r.user();
		if (u == null) return r.enc(r.noLogin());
		JSONObject i = new JSONObject().put("sugang_student_name", u.getString("name")).put("org_gubun", kindName(u))
				.put("organization_base_name", r.server.data.getString("university")).put("organization_base_code", "0")
				.put("organization_t_name", u.getString("college")).put("organization_t_code", u.optString("college_code"))
				.put("organization_m_name", u.getString("department")).put("organization_m_code", u.optString("department_code"))
				.put("organization_name", "NONE").put("organization_code", "NONE")
				.put("organization_depth5_name", "NONE").put("organization_depth5_code", "NONE")
				.put("org_status", u.optString("status")).put("org_grade", u.optString("grade")).put("org_class", u.optString("class"));
		return r.enc(Req.base("Ok").put("result", new JSONObject().put("user_info", i)).toString());
	}

	// push_info_numList: the data.notices rows whose "to" holds the user (only the count is used)
	static Object pushNum(Req r) throws JSONException {
		String id = r.userId();
		if (id == null) return r.enc(r.noLogin());
		JSONArray all = r.server.data.optJSONArray("notices"), out = new JSONArray();
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (has(n.optJSONArray("to"), id)) out.put(new JSONObject().put("push_info_num", n.optString("push_info_num")));
		}
		return r.enc(Req.base("Ok").put("result", new JSONObject().put("push_info_numList", out)).toString());
	}

	// en_key = enc({device_gubun, device_id}) -> stored on the user
	static Object psDevice(Req r) throws JSONException {
		JSONObject u = r.user();
		if (u == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("en_key");
		u.put("device_gubun", k.optString("device_gubun")).put("device_id", k.optString("device_id"));
		return r.enc(Req.base("Ok").toString());
	}
}
