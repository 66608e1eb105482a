package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Surveys (ps and research prefixes). data: research_forms (a sender's forms: questions, answers),
 * research_sent (a form sent to user_ids with a deadline), research_responses (one per respondent: answers
 * questionnum -> answernum or text); lecture_research (a course's learner-needs survey) with lecture_responses.
 * The a* calls carry param = enc({"xidps":{...}}) and answer
 * enc({"xidps":{"status":"200",...}}).
 */
final class ResearchApi {
	static void register(StubServer s) {
		s.on("aresearchlist", ResearchApi::formList);
		s.on("aresearchusersearch", ResearchApi::userSearch);
		s.on("aresearchview", r -> result(r, false));
		s.on("aresearchresult", r -> result(r, true));
		s.on("aresearchsend", ResearchApi::send);
		s.on("aresearchsendlist", ResearchApi::sendList);
		s.on("aresearchsendlistdel", ResearchApi::sendDel);
		s.on("aresearchmember", ResearchApi::members);
		s.on("en_m_my_wait_research", ResearchApi::waitList);
		s.on("en_m_my_lecture_research", ResearchApi::lectureList);
		s.on("en_m_value_response", ResearchApi::valueResponse);
	}

	static JSONObject xidps(Req r) throws JSONException {
		return r.decParam("param").optJSONObject("xidps") == null ? new JSONObject() : r.decParam("param").getJSONObject("xidps");
	}

	static String ok(Req r, JSONArray list) throws JSONException {
		JSONObject x = new JSONObject().put("status", "200");
		if (list != null) x.put("resultList", list);
		return r.enc(new JSONObject().put("xidps", x).toString());
	}

	static JSONArray arr(Req r, String key) throws JSONException {
		if (!r.server.data.has(key)) r.server.data.put(key, new JSONArray());
		return r.server.data.getJSONArray(key);
	}

	/** the row of data[key] whose researchnum is num, or null */
	static JSONObject find(Req r, String key, String num) throws JSONException {
		JSONArray a = arr(r, key);
		for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("researchnum").equals(num)) return a.getJSONObject(i);
		return null;
	}

	static String name(Req r, String id) {
		JSONObject u = r.server.user(id);
		return u == null ? id : u.optString("name");
	}

	/** responses to survey num */
	static JSONArray responses(Req r, String num) throws JSONException {
		JSONArray out = new JSONArray(), a = arr(r, "research_responses");
		for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("researchnum").equals(num)) out.put(a.getJSONObject(i));
		return out;
	}

	// sResearchList: the forms of user_id
	static Object formList(Req r) throws JSONException {
		String me = xidps(r).optString("user_id");
		JSONArray out = new JSONArray(), a = arr(r, "research_forms");
		for (int i = 0; i < a.length(); i++) {
			JSONObject f = a.getJSONObject(i);
			if (f.getString("user_id").equals(me))
				out.put(new JSONObject().put("researchnum", f.getString("researchnum")).put("subject", f.getString("subject")).put("regdate", f.getString("regdate")));
		}
		return ok(r, out);
	}

	// sresearchsearch: users whose name or id contains search ("" = all)
	static Object userSearch(Req r) throws JSONException {
		String q = xidps(r).optString("search");
		JSONObject us = r.server.data.getJSONObject("users");
		JSONArray out = new JSONArray(), ids = us.names();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject u = us.getJSONObject(ids.getString(i));
			if (u.getString("id").contains(q) || u.getString("name").contains(q))
				out.put(new JSONObject().put("user_id", u.getString("id")).put("user_name", u.getString("name"))
						.put("tel_no", u.optString("tel")).put("gubun", LoginApi.kindName(u)));
		}
		return ok(r, out);
	}

	// aresearchview (a form) and aresearchresult (with the counts of its sending)
	static Object result(Req r, boolean counts) throws JSONException {
		String num = xidps(r).optString("researchnum");
		JSONObject f = find(r, "research_forms", num);
		if (f == null) return r.enc(new JSONObject().put("xidps", new JSONObject().put("status", "404")).toString());
		JSONObject sent = find(r, "research_sent", num);
		JSONArray resp = responses(r, num);
		JSONObject sem = r.server.data.getJSONObject("semester");
		JSONObject e = new JSONObject().put("researchnum", num).put("regdate", f.getString("regdate")).put("subject", f.getString("subject"))
				.put("user_id", f.getString("user_id"));
		if (counts)
			e.put("all_users", String.valueOf(sent == null ? 0 : sent.getJSONArray("user_ids").length())).put("response_count", String.valueOf(resp.length()))
					.put("sugang_year", sem.getString("sugang_year")).put("sugang_semester", sem.getString("sugang_semester"))
					.put("state", "1").put("deadline", sent == null ? "" : sent.getString("deadline"));
		JSONArray qs = f.getJSONArray("questions"), ql = new JSONArray();
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			String qn = q.getString("questionnum");
			JSONArray as = q.getJSONArray("answers"), al = new JSONArray();
			for (int k = 0; k < as.length(); k++) {
				String an = String.valueOf(k + 1);
				JSONObject a = new JSONObject().put("researchnum", num).put("questionnum", qn).put("answernum", an).put("answer", as.getString(k)).put("image", "");
				if (counts) {
					int c = 0;
					for (int j = 0; j < resp.length(); j++) if (an.equals(resp.getJSONObject(j).getJSONObject("answers").optString(qn))) c++;
					a.put("result_count", String.valueOf(c));
				}
				al.put(a);
			}
			ql.put(new JSONObject().put("researchnum", num).put("questionnum", qn).put("question", q.getString("question")).put("etc", "")
					.put("etc_question", as.length() == 0 ? "1" : "0").put("answerlist", al));
		}
		return ok(r, new JSONArray().put(e.put("questionlist", ql)));
	}

	// Reflux_Research_New: send form researchnum to user_ids ("a,b") until deadline (yyyyMMddHH); a new sending replaces an earlier one
	static Object send(Req r) throws JSONException {
		JSONObject x = xidps(r);
		String num = x.optString("researchnum");
		JSONObject f = find(r, "research_forms", num);
		if (f == null || x.optString("user_ids").equals("") || x.optString("deadline").length() != 10)
			return r.enc(new JSONObject().put("xidps", new JSONObject().put("status", "400")).toString());
		JSONObject old = find(r, "research_sent", num);
		JSONArray a = arr(r, "research_sent");
		if (old != null) for (int i = 0; i < a.length(); i++) if (a.get(i) == old) a.remove(i);
		Date now = new Date();
		a.put(new JSONObject().put("researchnum", num).put("user_id", x.optString("user_id")).put("user_ids", new JSONArray(x.getString("user_ids").split(",")))
				.put("deadline", x.getString("deadline")).put("anonymity", x.optString("anonymity", "0"))
				.put("start_date", new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).format(now))
				.put("regdate", new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(now)));
		return ok(r, null);
	}

	// Reflux_Research_Sub1new: the surveys user_id sent
	static Object sendList(Req r) throws JSONException {
		String me = xidps(r).optString("user_id");
		JSONObject sem = r.server.data.getJSONObject("semester");
		JSONArray out = new JSONArray(), a = arr(r, "research_sent");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			if (!s.getString("user_id").equals(me)) continue;
			JSONObject f = find(r, "research_forms", s.getString("researchnum"));
			JSONArray qs = f.getJSONArray("questions");
			StringBuilder qn = new StringBuilder();
			for (int k = 0; k < qs.length(); k++) qn.append(k > 0 ? "," : "").append(qs.getJSONObject(k).getString("questionnum"));
			out.put(new JSONObject().put("researchnum", s.getString("researchnum")).put("sugang_year", sem.getString("sugang_year"))
					.put("sugang_semester", sem.getString("sugang_semester")).put("user_id", me).put("subject", f.getString("subject"))
					.put("anonymity", s.getString("anonymity")).put("state", "1").put("kind", "1")
					.put("all_users", String.valueOf(s.getJSONArray("user_ids").length())).put("regdate", s.getString("regdate"))
					.put("deadline", s.getString("deadline")).put("questionlist", qn.toString()).put("responseresearch", "")
					.put("response_count", String.valueOf(responses(r, s.getString("researchnum")).length())));
		}
		return ok(r, out);
	}

	// delete a sending of user_id (with its responses)
	static Object sendDel(Req r) throws JSONException {
		JSONObject x = xidps(r);
		String num = x.optString("researchnum");
		JSONArray a = arr(r, "research_sent"), rs = arr(r, "research_responses");
		for (int i = a.length() - 1; i >= 0; i--)
			if (a.getJSONObject(i).getString("researchnum").equals(num) && a.getJSONObject(i).getString("user_id").equals(x.optString("user_id"))) {
				a.remove(i);
				for (int j = rs.length() - 1; j >= 0; j--) if (rs.getJSONObject(j).getString("researchnum").equals(num)) rs.remove(j);
			}
		return ok(r, null);
	}

	// ResearchMemberList: who chose answernum of questionnum
	static Object members(Req r) throws JSONException {
		JSONObject x = xidps(r);
		JSONArray resp = responses(r, x.optString("researchnum")), out = new JSONArray();
		for (int i = 0; i < resp.length(); i++) {
			JSONObject p = resp.getJSONObject(i);
			if (!x.optString("answernum").equals(p.getJSONObject("answers").optString(x.optString("questionnum")))) continue;
			JSONObject u = r.server.user(p.getString("user_id"));
			out.put(new JSONObject().put("user_id", p.getString("user_id")).put("user_name", name(r, p.getString("user_id")))
					.put("department", u == null ? "" : u.optString("department")));
		}
		return ok(r, out);
	}

	/** did user me answer survey num (rows of data[key]) */
	static boolean answered(Req r, String key, String num, String me) throws JSONException {
		JSONArray a = arr(r, key);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("researchnum").equals(num) && a.getJSONObject(i).getString("user_id").equals(me)) return true;
		return false;
	}

	// Reflux_Research_Sub2new (session): the sent surveys that wait for the user, status "1" until answered
	static Object waitList(Req r) throws JSONException {
		String me = r.userId();
		if (me == null) return r.enc(r.noLogin());
		JSONArray out = new JSONArray(), a = arr(r, "research_sent");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			if (!LoginApi.has(s.getJSONArray("user_ids"), me)) continue;
			String num = s.getString("researchnum");
			JSONObject f = find(r, "research_forms", num);
			JSONArray qs = f.getJSONArray("questions"), ql = new JSONArray();
			for (int k = 0; k < qs.length(); k++) {
				JSONObject q = qs.getJSONObject(k);
				JSONArray as = q.getJSONArray("answers"), el = new JSONArray();
				for (int j = 0; j < as.length(); j++)
					el.put(new JSONObject().put("ex_num", String.valueOf(j + 1)).put("example", as.getString(j)).put("ex_memo", "")
							.put("question_num", q.getString("questionnum")).put("is_stop", ""));
				ql.put(new JSONObject().put("question_num", q.getString("questionnum")).put("question", q.getString("question")).put("q_memo", "")
						.put("check_min", "1").put("check_max", as.length() == 0 ? "0" : "1").put("is_response", "1").put("etc_str", "null")
						.put("spare", q.getString("questionnum")).put("exampleList", el));
			}
			String subject;
			try {
				subject = URLEncoder.encode(f.getString("subject"), StandardCharsets.UTF_8.name());
			} catch (java.io.UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			out.put(new JSONObject().put("research_num", num).put("sugang_student_id", s.getString("user_id")).put("sugang_student_name", name(r, s.getString("user_id")))
					.put("subject", subject).put("memo", "").put("memo_end", "").put("kind1", "1").put("kind2", "1")
					.put("status", answered(r, "research_responses", num, me) ? "2" : "1").put("policy_num", "0").put("anonymity", s.getString("anonymity"))
					.put("write_day", s.getString("regdate")).put("modi_day", s.getString("regdate"))
					.put("count_all", String.valueOf(s.getJSONArray("user_ids").length())).put("count_response", String.valueOf(responses(r, num).length()))
					.put("start_date", s.getString("start_date")).put("end_date", s.getString("deadline") + "59").put("etc", "")
					.put("paperList_Table", "").put("policy_Info", "")
					.put("paperList", new JSONArray().put(new JSONObject().put("research_num", num).put("research_type", "1").put("q_list", ql))));
		}
		return r.enc(Req.base("Ok").put("result", new JSONObject().put("paperAllList", out)).toString());
	}

	// Reflux_Lecture_List (session): the course surveys of the student's courses, state "1" once answered
	static Object lectureList(Req r) throws JSONException {
		String me = r.userId();
		if (me == null) return r.enc(r.noLogin());
		JSONArray out = new JSONArray(), a = arr(r, "lecture_research"), cs = r.server.data.getJSONArray("courses");
		for (int i = 0; i < a.length(); i++) {
			JSONObject l = a.getJSONObject(i);
			for (int c = 0; c < cs.length(); c++) {
				JSONObject co = cs.getJSONObject(c);
				if (!co.getString("code").equals(l.getString("course")) || !LoginApi.has(co.optJSONArray("students"), me)) continue;
				JSONArray qs = l.getJSONArray("questions"), ql = new JSONArray();
				for (int k = 0; k < qs.length(); k++) {
					JSONObject q = qs.getJSONObject(k);
					JSONArray as = q.getJSONArray("examples"), el = new JSONArray();
					for (int j = 0; j < as.length(); j++) el.put(new JSONObject().put("ex_num", String.valueOf(j + 1)).put("example", as.getString(j)).put("ex_memo", ""));
					ql.put(new JSONObject().put("question_num", q.getString("question_num")).put("question", q.getString("question")).put("q_memo", q.getString("q_memo"))
							.put("check_min", as.length() == 0 ? "0" : "1").put("check_max", as.length() == 0 ? "0" : "1").put("exampleList", el));
				}
				out.put(new JSONObject().put("research_num", l.getString("researchnum")).put("research_type", "2")
						.put("sugang_sub_code", co.getString("code").split("-")[0]).put("sugang_sub_name", co.getString("name"))
						.put("sugang_class", co.getString("class")).put("state", answered(r, "lecture_responses", l.getString("researchnum"), me) ? "1" : "0")
						.put("q_list", ql));
			}
		}
		return r.enc(Req.base("Ok").put("result", new JSONObject().put("attendListAll", out)).toString());
	}

	// Reflux_Lecture_Sub, ResearchView2, Reflux_Research_View (session): en_key = the answers of one survey
	static Object valueResponse(Req r) throws JSONException {
		String me = r.userId();
		if (me == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("en_key");
		String num = k.optString("research_num");
		String key = find(r, "research_sent", num) != null ? "research_responses" : find(r, "lecture_research", num) != null ? "lecture_responses" : null;
		if (key == null) return r.enc(Req.base("NoResearch").toString());
		JSONObject answers = new JSONObject();
		JSONArray list = k.getJSONArray("responseList");
		for (int i = 0; i < list.length(); i++) {
			JSONObject q = list.getJSONObject(i);
			String v = q.getJSONArray("responseOne").getString(0);
			if (q.getString("is_num").equals("0")) try {
				v = Req.urlDecode(v);
			} catch (IllegalArgumentException e) {
				// sent raw (ResearchView2)
			}
			answers.put(q.getString("question_num"), v);
		}
		JSONArray a = arr(r, key);
		for (int i = a.length() - 1; i >= 0; i--)
			if (a.getJSONObject(i).getString("researchnum").equals(num) && a.getJSONObject(i).getString("user_id").equals(me)) a.remove(i);
		a.put(new JSONObject().put("researchnum", num).put("user_id", me).put("answers", answers));
		return r.enc(Req.base("Ok").toString());
	}
}
