package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Timetable sharing (timetable_share, timetable_share_request, timetable_follower, timetable_friend).
 * data.timetable_shares holds one row per request {sharer_id, follower_id, approval_status (0 waiting,
 * 1 approved, 2 rejected, 3 blocked), memo, update_at}; data.sugang_user_info the searchable students of
 * the semester. All calls: key = enc(JSON), reply enc, NoLogin without a session.
 */
final class FriendsApi {
	static void register(StubServer s) {
		s.on("e_c_new/my_ask", r -> list(r, "follower_id", "my_ask"));
		s.on("e_c_new/my_approved", r -> list(r, "sharer_id", "my_approved"));
		s.on("e_c_new/find_friend", FriendsApi::find);
		s.on("e_c_new/ask_consent", FriendsApi::ask);
		s.on("e_c_new/cancel_ask", FriendsApi::cancel);
		s.on("e_c_new/edit_approval_status", FriendsApi::edit);
		s.on("e_c_new/timetable_sharerid", FriendsApi::timetable);
	}

	static JSONArray shares(Req r) throws JSONException {
		return r.server.data.getJSONArray("timetable_shares");
	}

	/** index of the (sharer, follower) row, or -1 */
	static int find(Req r, String sharer, String follower) throws JSONException {
		JSONArray a = shares(r);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("sharer_id").equals(sharer) && a.getJSONObject(i).getString("follower_id").equals(follower)) return i;
		return -1;
	}

	static String ok(Req r, String key, Object val) throws JSONException {
		JSONObject o = Req.xidedu("Ok");
		if (key != null) o.put("result", new JSONObject().put(key, val));
		return r.enc(o.toString());
	}

	static String name(Req r, String id) {
		JSONObject u = r.server.user(id);
		return u == null ? "" : u.optString("name");
	}

	// my_ask {follower_id} / my_approved {sharer_id}: that user's rows, with both names
	static Object list(Req r, String by, String key) throws JSONException {
		if (r.userId() == null) return r.enc(r.noLogin());
		String id = r.decParam("key").optString(by);
		JSONArray out = new JSONArray(), a = shares(r);
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			if (!s.getString(by).equals(id)) continue;
			out.put(new JSONObject(s.toString()).put("sharer_name", name(r, s.getString("sharer_id")))
					.put("follower_name", name(r, s.getString("follower_id"))));
		}
		return ok(r, key, out);
	}

	// {sugang_student_id} (part of the id) or {sugang_student_name} (part of the name), other than the caller;
	// like SQL LIKE '%text%', empty text (the search the screen runs on opening) lists every student
	static Object find(Req r) throws JSONException {
		if (r.userId() == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		boolean byId = k.has("sugang_student_id");
		String q = k.optString(byId ? "sugang_student_id" : "sugang_student_name").trim();
		JSONArray out = new JSONArray(), a = r.server.data.getJSONArray("sugang_user_info");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			String id = s.getString("sugang_student_id");
			if (id.equals(r.userId()) || !(byId ? id : name(r, id)).contains(q)) continue;
			out.put(new JSONObject(s.toString()).put("sugang_student_name", name(r, id)));
		}
		return ok(r, "find_friend", out);
	}

	// {sugang_user_info_num}: the session user asks that student; a new request waits ("0")
	static Object ask(Req r) throws JSONException {
		String me = r.userId();
		if (me == null) return r.enc(r.noLogin());
		String num = r.decParam("key").optString("sugang_user_info_num");
		JSONArray a = r.server.data.getJSONArray("sugang_user_info");
		for (int i = 0; i < a.length(); i++) {
			String sharer = a.getJSONObject(i).getString("sugang_student_id");
			if (!a.getJSONObject(i).getString("sugang_user_info_num").equals(num) || sharer.equals(me)) continue;
			if (find(r, sharer, me) < 0)
				shares(r).put(new JSONObject().put("sharer_id", sharer).put("follower_id", me).put("approval_status", "0")
						.put("memo", "").put("update_at", now()));
			return ok(r, null, null);
		}
		return r.enc(Req.xidedu("NoData").toString());
	}

	// {sharer_id, follower_id}: the follower withdraws the request
	static Object cancel(Req r) throws JSONException {
		if (r.userId() == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		int i = find(r, k.optString("sharer_id"), k.optString("follower_id"));
		if (i < 0 || !k.optString("follower_id").equals(r.userId())) return r.enc(Req.xidedu("NoData").toString());
		shares(r).remove(i);
		return ok(r, null, null);
	}

	// {sharer_id, follower_id, approval_status}: the sharer approves "1" / rejects "2", the follower blocks "3"
	static Object edit(Req r) throws JSONException {
		String me = r.userId();
		if (me == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		String sharer = k.optString("sharer_id"), follower = k.optString("follower_id"), st = k.optString("approval_status");
		int i = find(r, sharer, follower);
		if (i < 0 || !(st.equals("3") ? me.equals(follower) : (st.equals("1") || st.equals("2")) && me.equals(sharer)))
			return r.enc(Req.xidedu("NoData").toString());
		shares(r).getJSONObject(i).put("approval_status", st).put("update_at", now());
		return ok(r, null, null);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * {sharer_id, follower_id}: the sharer's sessions, one row each, if the sharer approved ("1") that
	 * follower; else "NoShare". Orders are the semester's weeks (AttendanceApi.meetings), dates MMdd.
	 */
	static Object timetable(Req r) throws JSONException {
		if (r.userId() == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		String sharer = k.optString("sharer_id");
		int i0 = find(r, sharer, k.optString("follower_id"));
		if (i0 < 0 || !shares(r).getJSONObject(i0).getString("approval_status").equals("1"))
			return r.enc(Req.xidedu("NoShare").toString());
		JSONArray out = new JSONArray(), cs = r.server.data.getJSONArray("courses");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i), o = null;
			if (!LoginApi.has(c.optJSONArray("students"), sharer) && !c.getString("professor").equals(sharer)) continue;
			for (AttendanceApi.Meeting m : AttendanceApi.meetings(r.server, c)) {
				JSONObject s = m.slot;
				if (m.order == 1) out.put(o = new JSONObject().put("sugang_code", m.code).put("sugang_name", c.getString("name"))
						.put("professor_id", c.getString("professor")).put("professor_name", name(r, c.getString("professor")))
						.put("class_room", c.getString("room")).put("sugang_string_time", s.getString("start") + "-" + s.getString("end"))
						.put("sugang_starttime", s.getString("start")).put("sugang_endtime", s.getString("end")));
				String p = "sugang_order_" + m.order;
				o.put(p, m.id).put(p + "_date", m.plan.substring(4)).put(p + "_modify_date", m.moved == null ? "00000000" : m.date)
						.put(p + "_modify_stime", m.moved == null ? "0000" : m.start).put(p + "_modify_etime", m.moved == null ? "0000" : m.end)
						.put(p + "_modify_room", JSONObject.NULL);
			}
		}
		return ok(r, "time_table", out);
	}
}
