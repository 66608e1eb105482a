package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

	// key = enc({dridList: [session codes]}); reply enc({xidedu, result: [one row per student of each listed course,
	// with its course_attendance counts, zeros if none]})
	static Object attendance(Req r) throws JSONException {
		JSONArray drid = r.decParam("key").optJSONArray("dridList");
		JSONArray courses = r.server.data.getJSONArray("courses"), att = r.server.data.getJSONArray("course_attendance"), out = new JSONArray();
		for (int i = 0; i < courses.length(); i++) {
			JSONObject c = courses.getJSONObject(i);
			if (drid == null || !TimetableApi.has(r.server, drid, c)) continue;
			JSONArray sts = c.getJSONArray("students");
			for (int j = 0; j < sts.length(); j++) {
				JSONObject u = r.server.user(sts.getString(j)), a = new JSONObject();
				for (int k = 0; k < att.length(); k++)
					if (att.getJSONObject(k).getString("course").equals(c.getString("code")) && att.getJSONObject(k).getString("student").equals(u.getString("id"))) a = att.getJSONObject(k);
				out.put(new JSONObject().put("SUGANG_STUDENT_NAME", u.getString("name")).put("SUGANG_STUDENT_ID", u.getString("id"))
						.put("SUGANG_DEPARTMENT_NAME", u.optString("department")).put("SUGANG_DEPARTMENT_CODE", u.optString("department_code"))
						.put("HAK", u.optString("grade")).put("ATTEND", a.optString("attend", "0")).put("LATE", a.optString("late", "0"))
						.put("EARLY", a.optString("early", "0")).put("ABSENT", a.optString("absent", "0")).put("GONG", a.optString("gong", "0"))
						.put("NONE", a.optString("none", "0")).put("T_COUNT", a.optString("t_count", "0")));
			}
		}
		return r.enc(Req.xidedu("Ok").put("result", out).toString());
	}
}
