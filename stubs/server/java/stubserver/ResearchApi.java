package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Surveys (ps and research prefixes). data: research_forms (a sender's forms: questions, answers),
 * research_sent (a form sent to user_ids with a deadline), research_responses (one per respondent: answers
 * questionnum -> answernum or text). The a* calls carry param = enc({"xidps":{...}}) and answer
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
}
