package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

/** Dashboards: the students of a department head's departments and of an adviser, and a course's attendance summary. */
final class DashboardApi {
	static final String[] KEYS = {"sugang_year", "sugang_semester", "sugang_student_id", "sugang_student_name",
			"sugang_department_up_code", "sugang_department_up_name", "sugang_department_code", "sugang_department_name",
			"sugang_dn", "sugang_grade", "sugang_class", "sugang_status", "sugang_status_category", "sugang_status_reason",
			"sugang_chg_date", "sugang_birth", "sugang_phone", "sugang_email", "sugang_sax", "sugang_nation", "sugang_jido_id",
			"academic_warning", "under_grade", "disable_yn", "foreigner_yn", "early_employment_yn", "sport_talent_yn",
			"pre_chulmi_yn", "chulmi_yn", "sugang_cnt", "pre_chulmi_cnt", "chulmi_cnt", "push_cnt"};

	static void register(StubServer s) {
		s.on("po_student_for_bojik", r -> students(r, true));
		s.on("po_student_for_jido", r -> students(r, false));
		s.on("e_d_new/simple_chulseokbu_kind", DashboardApi::attendance);
	}

	// CHSID session; app_data = enc({sugang_year, sugang_semester, sugang_student_id, sugang_semester_num});
	// app_res = enc([early_students of the departments that id heads (early_bojik_user) or that id advises]),
	// every key present: flags and counts "0", other texts "" where the seed has none.
	static Object students(Req r, boolean bojik) throws JSONException {
		if (r.user() == null) return r.noLogin();
		JSONObject q = r.decJson(r.json == null ? null : r.json.optString("app_data"));
		String id = q.optString("sugang_student_id");
		String depts = " ";
		JSONArray heads = LoginApi.rowsOf(r, "early_bojik_user", id);
		for (int i = 0; i < heads.length(); i++) depts += heads.getJSONObject(i).getString("sugang_department_code") + " ";
		JSONArray all = r.server.data.getJSONArray("early_students"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject st = all.getJSONObject(i);
			if (bojik ? !depts.contains(" " + st.getString("sugang_department_code") + " ") : !st.getString("sugang_jido_id").equals(id)) continue;
			JSONObject o = new JSONObject();
			for (int k = 0; k < KEYS.length; k++) o.put(KEYS[k], st.optString(KEYS[k], k >= 21 ? "0" : ""));
			out.put(o.put("sugang_year", q.optString("sugang_year")).put("sugang_semester", q.optString("sugang_semester")));
		}
		return LoginApi.chOk(r, out);
	}

	// key = enc({dridList: [session codes]}); reply enc({xidedu, result: [one row per student of each listed course:
	// the statuses recorded for the course's meetings held up to today (AttendanceApi.kind), counted by kind]})
	static Object attendance(Req r) throws JSONException {
		JSONArray drid = r.decParam("key").optJSONArray("dridList");
		JSONArray courses = r.server.data.getJSONArray("courses"), out = new JSONArray();
		String today = LocalDate.now().format(AttendanceApi.YMD);
		for (int i = 0; i < courses.length(); i++) {
			JSONObject c = courses.getJSONObject(i);
			if (drid == null || !TimetableApi.has(r.server, drid, c)) continue;
			List<AttendanceApi.Meeting> ms = AttendanceApi.meetings(r.server, c);
			JSONArray sts = c.getJSONArray("students");
			for (int j = 0; j < sts.length(); j++) {
				JSONObject u = r.server.user(sts.getString(j));
				int[] n = new int[7];   // attend, late, early, absent, gong, none; t_count
				for (AttendanceApi.Meeting m : ms)
					if (m.date.compareTo(today) <= 0) {
						n[6]++;
						n[kind(AttendanceApi.kind(r.server, m.id, u.getString("id")))]++;
					}
				out.put(new JSONObject().put("SUGANG_STUDENT_NAME", u.getString("name")).put("SUGANG_STUDENT_ID", u.getString("id"))
						.put("SUGANG_DEPARTMENT_NAME", u.optString("department")).put("SUGANG_DEPARTMENT_CODE", u.optString("department_code"))
						.put("HAK", u.optString("grade")).put("ATTEND", "" + n[0]).put("LATE", "" + n[1]).put("EARLY", "" + n[2])
						.put("ABSENT", "" + n[3]).put("GONG", "" + n[4]).put("NONE", "" + n[5]).put("T_COUNT", "" + n[6]));
			}
		}
		return r.enc(Req.xidedu("Ok").put("result", out).toString());
	}

	/** The column of a status code, as the app tells them apart (chsangpronew2, sangsenew2): 0 present, 1 late,
	 *  2 left early, 3 absent (0, 1, 11, 21 and any other), 4 excused (공결, 92), 5 not checked (NONE). */
	static int kind(String k) {
		if (k.equals("NONE")) return 5;
		if (k.equals("92")) return 4;
		k = "," + k + ",";
		return ",2,12,22,5,".contains(k) ? 0 : ",3,13,23,35,".contains(k) ? 1 : ",4,14,24,".contains(k) ? 2 : 3;
	}
}
