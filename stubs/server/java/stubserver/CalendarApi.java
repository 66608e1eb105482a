/*
 * Answers the academic calendar, wish-list and grade calls from the seed JSON in server.data. Each
 * of the four calls without a session user gets the encrypted no-login reply, and each result is
 * wrapped in an encrypted Ok envelope.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Academic calendar (e_p_new/kgu_schedule), wish list (kgu_somang1/2) and grades (my_gpa); replies encrypted. */
final class CalendarApi {
	static void register(StubServer s) {
		s.on("e_p_new/kgu_schedule", CalendarApi::schedule);
		s.on("e_c_new/kgu_somang1", CalendarApi::somang1);
		s.on("e_c_new/kgu_somang2", CalendarApi::somang2);
		s.on("e_c_new/my_gpa", CalendarApi::gpa);
	}

	static String ok(Req r, JSONObject result) throws JSONException {
		return r.enc(Req.xidedu("Ok").put("result", result).toString());
	}

	/** yyyyMMdd as the app parses it: "Sep 1, 2026, 12:00:00 AM" */
	static String usDate(String ymd) throws Exception {
		return new SimpleDateFormat("MMM d, yyyy, h:mm:ss a", Locale.US).format(new SimpleDateFormat("yyyyMMdd").parse(ymd));
	}

	// no params, session; academic_schedule rows {SEQ_NO, SCHEDULE_TITLE, START_DATE, END_DATE (yyyyMMdd)}
	static Object schedule(Req r) throws Exception {
		if (r.user() == null) return r.enc(r.noLogin());
		JSONArray all = r.server.data.getJSONArray("academic_schedule"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			out.put(new JSONObject().put("SEQ_NO", e.getString("SEQ_NO")).put("SCHEDULE_TITLE", e.getString("SCHEDULE_TITLE"))
					.put("START_DATE", usDate(e.getString("START_DATE"))).put("END_DATE", usDate(e.getString("END_DATE"))));
		}
		return ok(r, new JSONObject().put("kgu_schedule", out));
	}

	/** somang[student id]: [{sugang_year, sugang_semester, courses}] */
	static JSONArray somang(Req r, String id) throws JSONException {
		JSONArray a = r.server.data.getJSONObject("somang").optJSONArray(id);
		return a == null ? new JSONArray() : a;
	}

	// key = enc({duser_id}) -> soMang1List [{sugang_year, sugang_semester}]
	static Object somang1(Req r) throws JSONException {
		if (r.user() == null) return r.enc(r.noLogin());
		JSONArray terms = somang(r, r.decParam("key").optString("duser_id")), out = new JSONArray();
		for (int i = 0; i < terms.length(); i++) {
			JSONObject t = terms.getJSONObject(i);
			out.put(new JSONObject().put("sugang_year", t.getString("sugang_year")).put("sugang_semester", t.getString("sugang_semester")));
		}
		return ok(r, new JSONObject().put("soMang1List", out));
	}

	// key = enc({sugang_year, sugang_semester, sugang_student_id}) -> soMang2List, one row per course
	static Object somang2(Req r) throws JSONException {
		if (r.user() == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("key");
		JSONArray terms = somang(r, k.optString("sugang_student_id")), out = new JSONArray();
		for (int i = 0; i < terms.length(); i++) {
			JSONObject t = terms.getJSONObject(i);
			if (!t.getString("sugang_year").equals(k.optString("sugang_year")) || !t.getString("sugang_semester").equals(k.optString("sugang_semester"))) continue;
			JSONArray cs = t.getJSONArray("courses");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.getJSONObject(j);
				JSONObject p = r.server.user(c.getString("professor"));
				out.put(new JSONObject().put("sugang_sub_code", c.getString("code")).put("sugang_sub_name", c.getString("name"))
						.put("professor_id", c.getString("professor")).put("professor_name", p == null ? "" : p.getString("name"))
						.put("sugang_starttime", c.getString("start")).put("sugang_endtime", c.getString("end")).put("sugang_week", c.getString("week")));
			}
		}
		return ok(r, new JSONObject().put("soMang2List", out));
	}

	static final String GRADES = "A+,A,B+,B,C+,C,D+,D,F";

	/** grade points of a letter; -1 for P/N (not in the average) */
	static double points(String g) {
		int i = java.util.Arrays.asList(GRADES.split(",")).indexOf(g);
		return i < 0 ? -1 : i == 8 ? 0 : 4.5 - 0.5 * i;
	}

	/** {JM_GPA, JM_CREDIT} of courses: average over graded credits, credits earned (all but F) */
	static JSONObject sum(JSONArray cs) throws JSONException {
		double p = 0, graded = 0, earned = 0;
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			double cr = Double.parseDouble(c.getString("point")), g = points(c.getString("score"));
			if (g >= 0) { p += g * cr; graded += cr; }
			if (!c.getString("score").equals("F")) earned += cr;
		}
		return new JSONObject().put("JM_GPA", String.format(Locale.US, "%.2f", graded == 0 ? 0 : p / graded)).put("JM_CREDIT", String.valueOf((int) earned));
	}

	// key = enc({duser_id}) -> my_gpa1 (courses), my_gpa2 (terms), my_gpa3 [overall]; grades[id]: [{year, semester, grade, courses}]
	static Object gpa(Req r) throws JSONException {
		if (r.user() == null) return r.enc(r.noLogin());
		String id = r.decParam("key").optString("duser_id");
		JSONObject su = r.server.user(id);
		JSONArray terms = r.server.data.getJSONObject("grades").optJSONArray(id);
		JSONArray g1 = new JSONArray(), g2 = new JSONArray(), all = new JSONArray();
		for (int i = 0; terms != null && i < terms.length(); i++) {
			JSONObject t = terms.getJSONObject(i);
			JSONArray cs = t.getJSONArray("courses");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.getJSONObject(j);
				all.put(c);
				g1.put(new JSONObject().put("SUGANG_SEMESTER", t.getString("semester")).put("SUGANG_SCORE", c.getString("score"))
						.put("SUGANG_POINT", c.getString("point")).put("SUGANG_YEAR", t.getString("year")).put("SUGANG_STUDENT_ID", id)
						.put("SUGANG_STUDENT_NAME", su == null ? "" : su.getString("name")).put("SUGANG_NAME", c.getString("name"))
						.put("SUGANG_HAKSU_CD", c.getString("code")));
			}
			g2.put(sum(cs).put("SUGANG_YEAR", t.getString("year")).put("SUGANG_SEMESTER", t.getString("semester")).put("SUGANG_STUDENT_GRADE", t.getString("grade")));
		}
		return ok(r, new JSONObject().put("my_gpa1", g1).put("my_gpa2", g2).put("my_gpa3", new JSONArray().put(sum(all))));
	}
}
