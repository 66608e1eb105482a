package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Timetable endpoints: timetable / timetable_for_professor (timetable3, timetable_main) and e_p_new/lecture_plan. */
final class TimetableApi {
	static final String[] DAYS = { "", "월", "화", "수", "목", "금", "토", "일" };

	static void register(StubServer s) {
		s.on("timetable", r -> timetable(r, false));
		s.on("timetable_for_professor", r -> timetable(r, true));
		s.on("e_p_new/lecture_plan", TimetableApi::lecturePlan);
	}

	/**
	 * The code of weekly session `session` (1, 2, .. in courses[].sessions order) of course c, the one format every
	 * endpoint answers and takes back: year-semester-class-subject-0-0-session, 12345-01's Monday session is
	 * 2026-2-01-12345-0-0-1. The app drops the last part to get the course its sessions share (loginActivity's sdcode;
	 * classsub and classsubtoday do so for 7 parts), shows part 2 as the class (classsubtoday, timetable3), reads part 3
	 * as the subject (lecture_plan's SUGANG_SUB_CODE); parts 4 and 5 are places the seed has no value for.
	 */
	static String code(StubServer s, JSONObject c, int session) throws JSONException {
		JSONObject sem = s.data.getJSONObject("semester");
		return sem.getString("sugang_year") + "-" + sem.getString("sugang_semester") + "-" + c.getString("class") + "-"
				+ c.getString("code").split("-")[0] + "-0-0-" + session;
	}

	/** Whether codes (session codes sent back by the app) hold one of course c's. */
	static boolean has(StubServer s, JSONArray codes, JSONObject c) throws JSONException {
		for (int j = 0; j < c.getJSONArray("sessions").length(); j++) if (LoginApi.has(codes, code(s, c, j + 1))) return true;
		return false;
	}

	/**
	 * POST, session only. rollbook: one row per weekly session of the courses the user takes (or teaches), with the
	 * semester's weeks (AttendanceApi.meetings): sugang_order_N (the meeting's id), _date "MMdd" and, for a moved
	 * meeting, _modify_date yyyyMMdd/_stime/_etime ("00000000"/"0000" unchanged), _modify_room "null".
	 */
	static Object timetable(Req r, boolean professor) throws JSONException {
		String id = r.userId();
		if (id == null) return r.enc(r.noLogin());
		JSONArray book = new JSONArray(), cs = r.server.data.getJSONArray("courses");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			if (!(professor ? id.equals(c.getString("professor")) : LoginApi.has(c.optJSONArray("students"), id))) continue;
			JSONObject p = r.server.user(c.getString("professor")), o = null;
			for (AttendanceApi.Meeting m : AttendanceApi.meetings(r.server, c)) {
				String st = m.slot.getString("start"), et = m.slot.getString("end");
				if (m.order == 1) book.put(o = new JSONObject().put("sugang_code", m.code).put("sugang_name", c.getString("name"))
						.put("professor_id", c.getString("professor")).put("professor_name", p == null ? "" : p.getString("name"))
						.put("class_room", c.getString("room")).put("sugang_starttime", st).put("sugang_endtime", et)
						.put("sugang_string_time", DAYS[Integer.parseInt(m.slot.getString("weekday"))] + " " + st.substring(0, 2) + ":" + st.substring(2) + "~" + et.substring(0, 2) + ":" + et.substring(2)));
				String k = "sugang_order_" + m.order;
				o.put(k, m.id).put(k + "_date", m.plan.substring(4)).put(k + "_modify_date", m.moved == null ? "00000000" : m.date)
						.put(k + "_modify_stime", m.moved == null ? "0000" : m.start).put(k + "_modify_etime", m.moved == null ? "0000" : m.end)
						.put(k + "_modify_room", "null");
			}
		}
		return r.enc(Req.xidedu("Ok").put("rollbook", book).toString());
	}

	/**
	 * key = enc({SUGANG_YEAR, SUGANG_SEMESTER, SUGANG_SUB_CODE, SUGANG_JOJIK (class)}); result.lecture_plan:
	 * one row per week of data.lecture_plans["subject-class"] (the week's content).
	 */
	static Object lecturePlan(Req r) throws JSONException {
		if (r.userId() == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		String code = k.optString("SUGANG_SUB_CODE") + "-" + k.optString("SUGANG_JOJIK");
		JSONArray weeks = r.server.data.getJSONObject("lecture_plans").optJSONArray(code), out = new JSONArray();
		JSONArray cs = r.server.data.getJSONArray("courses");
		String prof = "";
		for (int i = 0; i < cs.length(); i++) if (cs.getJSONObject(i).getString("code").equals(code)) prof = cs.getJSONObject(i).getString("professor");
		for (int i = 0; weeks != null && i < weeks.length(); i++)
			out.put(new JSONObject().put("SUGANG_YEAR", k.optString("SUGANG_YEAR")).put("SUGANG_SEMESTER", k.optString("SUGANG_SEMESTER"))
					.put("SUGANG_SUB_CODE", k.optString("SUGANG_SUB_CODE")).put("SUGANG_JOJIK", k.optString("SUGANG_JOJIK"))
					.put("GANGEUI_WEEK", Integer.toString(i + 1)).put("CONTENT", weeks.getString(i)).put("PROFESSOR_ID", prof)
					.put("METHOD", "강의").put("HOMEWORK", "").put("RELATED_DATA", ""));
		return r.enc(Req.xidedu("Ok").put("result", new JSONObject().put("lecture_plan", out)).toString());
	}
}
