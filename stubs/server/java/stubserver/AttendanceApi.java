package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Attendance lists: student_log_all, classtime2, today_week_attend_detail, e_d_new/hubokang_current (classhk, the
 * statuses of one meeting, is CheckApi's).
 * The weeks, one rule for every endpoint (this class's, TimetableApi's and FriendsApi's, all through meetings()):
 * the semester is WEEKS = 16 weeks, week 1 starting 8 weeks before this week, so today is always in week 9
 * (whatever the date; courses' start_date/end_date are only shown, not used). A week runs Sunday to Saturday as
 * the app's week pages count it (Calendar's Sunday-first week): weekday "7" is the Sunday before its Monday.
 * 16 weeks fit every reader: timetable_ch has ch1..ch16, the attendance lists read sugang_order_1..17 (17 answers
 * "0000": no meeting), the timetables up to 19. Each weekly slot of a course (courses[].sessions[]) meets once a
 * week; the meeting of week k has the number slot week_info_num + k as two digits ("50001" week 3 = "5000103") and
 * sugang_order k, on the slot's weekday of week k. data.hubokang[] moves a meeting
 * ({sugang_week_info_num, date yyyyMMdd, start, end}); data.attend_checks[meeting number][student id] = status
 * code ("2" present, "3" late, "1" absent, ...; none = "NONE"), as CheckApi keeps them.
 */
final class AttendanceApi {
	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final int WEEKS = 16, TODAY = 9;   // the semester's weeks; today's week

	static void register(StubServer s) {
		s.on("student_log_all", AttendanceApi::logAll);
		s.on("classtime2", AttendanceApi::classtime2);
		s.on("today_week_attend_detail", AttendanceApi::today);
		s.on("e_d_new/hubokang_current", AttendanceApi::hubokang);
	}

	/** One meeting of a course. */
	static final class Meeting {
		JSONObject course, slot, moved;
		String code, id, plan, date, start, end;   // code: TimetableApi.code of the slot; plan: the date by the rule, date: after a move
		int order;
	}

	/** The WEEKS meetings of each slot of a course, slot by slot, moves applied. */
	static List<Meeting> meetings(StubServer s, JSONObject c) throws JSONException {
		List<Meeting> out = new ArrayList<>();
		LocalDate monday = LocalDate.now().plusDays(1).with(DayOfWeek.MONDAY);   // of this week (on a Sunday: tomorrow)
		JSONArray slots = c.getJSONArray("sessions"), moves = s.data.optJSONArray("hubokang");
		for (int i = 0; i < slots.length(); i++)
			for (int k = 1; k <= WEEKS; k++) {
				Meeting m = new Meeting();
				m.course = c;
				m.slot = slots.getJSONObject(i);
				m.code = TimetableApi.code(s, c, i + 1);
				m.order = k;
				m.id = m.slot.getString("week_info_num") + (k < 10 ? "0" : "") + k;
				m.date = m.plan = monday.plusWeeks(k - TODAY).plusDays(Integer.parseInt(m.slot.getString("weekday")) % 7 - 1).format(YMD);
				m.start = m.slot.getString("start");
				m.end = m.slot.getString("end");
				for (int j = 0; moves != null && j < moves.length(); j++)
					if (moves.getJSONObject(j).getString("sugang_week_info_num").equals(m.id)) {
						m.moved = moves.getJSONObject(j);
						m.date = m.moved.getString("date");
						m.start = m.moved.getString("start");
						m.end = m.moved.getString("end");
					}
				out.add(m);
			}
		return out;
	}

	/** The courses of the user's lists: those a student takes, those a professor or staff member teaches (or, with own, takes). */
	static List<JSONObject> courses(StubServer s, String id, boolean own) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray cs = s.data.getJSONArray("courses");
		own |= s.user(id) != null && s.user(id).optString("kind").equals("student");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			if (own ? LoginApi.has(c.optJSONArray("students"), id) : id.equals(c.getString("professor"))) out.add(c);
		}
		return out;
	}

	static String kind(StubServer s, String meeting, String student) {
		JSONObject a = s.data.optJSONObject("attend_checks");
		a = a == null ? null : a.optJSONObject(meeting);
		return a == null ? "NONE" : a.optString(student, "NONE");
	}

	static JSONObject courseRow(StubServer s, JSONObject c, String code) throws JSONException {
		JSONObject p = s.user(c.getString("professor"));
		return new JSONObject().put("sugang_info_num", c.getString("info_num")).put("sugang_code", code)
				.put("sugang_name", c.getString("name")).put("professor_id", c.getString("professor"))
				.put("professor_name", p == null ? "" : p.getString("name")).put("sugang_class", c.getString("class"));
	}

	// key = enc({}); the user's own log, of the courses he takes; reply enc: rollbook[] one row per weekly slot with sugang_order_1..17 (+ _date MMDD, _modify_date, _kind, _memo);
	// the readers take all 17: those past WEEKS have _date "0000" (no meeting)
	static Object logAll(Req r) throws JSONException {
		String uid = r.userId();
		if (uid == null) return r.enc(r.noLogin());
		JSONArray book = new JSONArray();
		for (JSONObject c : courses(r.server, uid, true)) {
			List<Meeting> ms = meetings(r.server, c);
			for (int i = 0; i < ms.size(); i += WEEKS) {
				JSONObject slot = ms.get(i).slot;
				JSONObject row = courseRow(r.server, c, ms.get(i).code).put("class_room", c.getString("room")).put("sugang_week", slot.getString("weekday"))
						.put("sugang_starttime", slot.getString("start")).put("sugang_endtime", slot.getString("end"))
						.put("sugang_startdate", c.getString("start_date")).put("sugang_enddate", c.getString("end_date"));
				for (Meeting m : ms.subList(i, i + WEEKS)) {
					String o = "sugang_order_" + m.order;
					row.put(o, m.id).put(o + "_date", m.plan.substring(4)).put(o + "_modify_date", m.moved == null ? "00000000" : m.date)
							.put(o + "_kind", kind(r.server, m.id, uid)).put(o + "_memo", "");
				}
				for (int k = WEEKS + 1; k <= 17; k++)
					row.put("sugang_order_" + k, "").put("sugang_order_" + k + "_date", "0000").put("sugang_order_" + k + "_modify_date", "00000000")
							.put("sugang_order_" + k + "_kind", "NONE").put("sugang_order_" + k + "_memo", "");
				book.put(row);
			}
		}
		return r.enc(Req.xidedu("Ok").put("rollbook", book).toString());
	}

	// key = enc({dclass: "code1,code2"}); reply enc: rollbooksang{code: [the meetings of that weekly slot]} with a key for every code asked
	static Object classtime2(Req r) throws JSONException {
		if (r.userId() == null) return r.enc(r.noLogin());
		JSONObject sang = new JSONObject();
		JSONArray cs = r.server.data.getJSONArray("courses");
		for (String code : r.decParam("key").optString("dclass").split(",")) {
			if (code.equals("")) continue;
			JSONArray list = new JSONArray();
			for (int i = 0; i < cs.length(); i++) {
				for (Meeting m : meetings(r.server, cs.getJSONObject(i)))
					if (m.code.equals(code)) list.put(new JSONObject().put("sugang_week_info_num", m.id).put("rdate", m.date).put("rstime", m.start).put("retime", m.end)
							.put("sugang_order", Integer.toString(m.order)).put("week_attend_policy", m.course.getString("policy"))
							.put("week_attend_detail", m.course.getString("detail")).put("is_interlock", "1"));
			}
			sang.put(code, list);
		}
		return r.enc(Req.xidedu("Ok").put("rollbooksang", sang).toString());
	}

	// key = enc({}); reply enc: rollbook[] today's meetings of the user's courses, rollbookuser[] the professors' devices
	static Object today(Req r) throws JSONException {
		String uid = r.userId();
		if (uid == null) return r.enc(r.noLogin());
		String today = LocalDate.now().format(YMD);
		JSONArray book = new JSONArray(), users = new JSONArray();
		for (JSONObject c : courses(r.server, uid, false)) {
			for (Meeting m : meetings(r.server, c)) {
				if (!m.date.equals(today)) continue;
				book.put(courseRow(r.server, c, m.code).put("week_attend_policy", c.getString("policy")).put("week_attend_detail", c.getString("detail"))
						.put("sugang_date", today.substring(4)).put("sugang_starttime", m.slot.getString("start"))
						.put("sugang_endtime", m.slot.getString("end")).put("sugang_modified_starttime", m.moved == null ? "0000" : m.start)
						.put("sugang_modified_endtime", m.moved == null ? "0000" : m.end).put("sugang_week_info_num", m.id)
						.put("sugang_order", Integer.toString(m.order)));
			}
			JSONObject p = r.server.user(c.getString("professor"));
			JSONArray devices = new JSONArray();
			if (p != null && p.has("device_id"))
				devices.put(new JSONObject().put("muser_id", p.getString("id")).put("device_gubun", p.optString("device_gubun"))
						.put("device_id", p.optString("device_id")).put("mac_id", p.optString("mac_id")).put("mac_name", p.optString("mac_name")));
			users.put(new JSONObject().put("sugang_info_num", c.getString("info_num")).put("deviceInfoList", devices));
		}
		return r.enc(Req.xidedu("Ok").put("rollbook", book).put("rollbookuser", users).toString());
	}

	// no params; reply enc: result[] the moved meetings of the user's courses
	static Object hubokang(Req r) throws JSONException {
		String uid = r.userId();
		if (uid == null) return r.enc(r.noLogin());
		JSONArray out = new JSONArray();
		for (JSONObject c : courses(r.server, uid, false))
			for (Meeting m : meetings(r.server, c))
				if (m.moved != null)
					out.put(new JSONObject().put("sugang_week_info_num", m.id).put("sugang_modified_year", m.date.substring(0, 4))
							.put("sugang_modified_date", m.date.substring(4)).put("sugang_modified_starttime", m.start)
							.put("sugang_modified_endtime", m.end));
		return r.enc(Req.xidedu("Ok").put("result", out).toString());
	}
}
