package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attendance check endpoints (chsangpronew2, chsangstu2): statuses live in data.attend_checks
 * {session id (drno): {student id: sugang_attend_kind}}; a student without an entry is "NONE".
 * A session id belongs to the course whose sessions[].week_info_num it equals or starts with.
 */
final class CheckApi {
	static void register(StubServer s) {
		s.on("nos/absentstudentcheck", CheckApi::studentCheck);
		s.on("sendmchk2", CheckApi::send);
		s.on("classhk", CheckApi::counts);
	}

	static JSONObject course(StubServer s, String drno) throws JSONException {
		JSONArray cs = s.data.getJSONArray("courses");
		for (int i = 0; i < cs.length(); i++) {
			JSONArray ss = cs.getJSONObject(i).getJSONArray("sessions");
			for (int j = 0; j < ss.length(); j++)
				if (drno.startsWith(ss.getJSONObject(j).getString("week_info_num"))) return cs.getJSONObject(i);
		}
		return null;
	}

	static JSONObject checks(StubServer s, String drno) throws JSONException {
		if (!s.data.has("attend_checks")) s.data.put("attend_checks", new JSONObject());
		JSONObject all = s.data.getJSONObject("attend_checks");
		if (!all.has(drno)) all.put(drno, new JSONObject());
		return all.getJSONObject(drno);
	}

	// key = enc({duser_id, drno}); reply enc {xidedu, rollbooksang{sugang_attend_kind, sugang_student_id}}, NoData if not in the course
	static Object studentCheck(Req r) throws JSONException {
		if (r.user() == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		String id = k.optString("duser_id"), drno = k.optString("drno");
		JSONObject c = course(r.server, drno), u = r.server.user(id);
		if (c == null ? u == null || !u.optString("kind").equals("student") : !LoginApi.has(c.getJSONArray("students"), id))
			return r.enc(Req.xidedu("NoData").toString());
		return r.enc(Req.xidedu("Ok").put("rollbooksang", new JSONObject()
				.put("sugang_attend_kind", checks(r.server, drno).optString(id, "NONE")).put("sugang_student_id", id)).toString());
	}

	// key = enc({drnoList, drid, dstatus, dsayu}): the status of student drid in every listed session
	static Object send(Req r) throws JSONException {
		if (r.user() == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		JSONArray l = k.optJSONArray("drnoList");
		for (int i = 0; l != null && i < l.length(); i++) checks(r.server, l.getString(i)).put(k.optString("drid"), k.optString("dstatus"));
		return r.enc(Req.xidedu("Ok").toString());
	}

	// key = enc({drno}); reply enc rollbookweek[{sugang_student_id, sugang_attend_kind, sugang_student_name (sangsenew2)}] of the course's students
	static Object counts(Req r) throws JSONException {
		if (r.user() == null) return r.enc(r.noLogin());
		String drno = r.decParam("key").optString("drno");
		JSONObject c = course(r.server, drno), ch = checks(r.server, drno);
		JSONArray ids = c != null ? c.getJSONArray("students") : ch.names() == null ? new JSONArray() : ch.names();
		JSONArray week = new JSONArray();
		for (int i = 0; i < ids.length(); i++)
			week.put(new JSONObject().put("sugang_student_id", ids.getString(i)).put("sugang_attend_kind", ch.optString(ids.getString(i), "NONE"))
					.put("sugang_student_name", r.server.user(ids.getString(i)) == null ? "" : r.server.user(ids.getString(i)).getString("name")));
		return r.enc(Req.xidedu("Ok").put("rollbookweek", week).toString());
	}
}
