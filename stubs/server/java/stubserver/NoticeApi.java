package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Push notices (ps server): data.notices rows {push_info_num, from, i_stamp, contents, to [unread recipients],
 * read [recipients who read it]}. Replies are encrypted, base.xmsg; NoLogin without a ps session.
 */
final class NoticeApi {
	static void register(StubServer s) {
		s.on("en_m_my_sended_push_info", NoticeApi::sent);
		s.on("en_m_delete_my_sended_push", NoticeApi::delete);
		s.on("en_m_my_push_info", NoticeApi::received);
		s.on("en_m_read_push_info", NoticeApi::read);
		s.on("en_m_read_push_info_multi", NoticeApi::read);
		s.on("en_m_send_push_info", NoticeApi::send);
	}

	static JSONArray notices(Req r) throws JSONException {
		if (!r.server.data.has("notices")) r.server.data.put("notices", new JSONArray());
		return r.server.data.getJSONArray("notices");
	}

	static JSONObject list(Req r, JSONArray rows) throws JSONException {
		return Req.base("Ok").put("result", new JSONObject().put("push_Info_List", rows));
	}

	// my sent notices, newest first; push_count = all recipients
	static Object sent(Req r) throws JSONException {
		String id = r.userId();
		if (id == null) return r.enc(r.noLogin());
		JSONArray all = notices(r), out = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject n = all.getJSONObject(i);
			if (!id.equals(n.getString("from"))) continue;
			int cnt = n.getJSONArray("to").length() + n.getJSONArray("read").length();
			out.put(new JSONObject().put("i_stamp", n.getString("i_stamp")).put("sms_count", "0").put("push_count", Integer.toString(cnt))
					.put("push_info_num", n.getString("push_info_num")).put("push_contents", n.getString("contents")));
		}
		return r.enc(list(r, out).toString());
	}

	// en_key = enc({longValue}): the sender's notice is removed (recipients who have not fetched it won't get it)
	static Object delete(Req r) throws JSONException {
		String id = r.userId();
		if (id == null) return r.enc(r.noLogin());
		String num = r.decParam("en_key").optString("longValue");
		JSONArray all = notices(r);
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (num.equals(n.getString("push_info_num")) && id.equals(n.getString("from"))) {
				all.remove(i);
				return r.enc(Req.base("Ok").toString());
			}
		}
		return r.enc(Req.base("NoData").toString());
	}

	// notices not yet read by me, oldest first (the app lists newest inserted first)
	static Object received(Req r) throws JSONException {
		String id = r.userId();
		if (id == null) return r.enc(r.noLogin());
		JSONArray all = notices(r), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (!LoginApi.has(n.getJSONArray("to"), id)) continue;
			JSONObject u = r.server.user(n.getString("from"));
			out.put(new JSONObject().put("push_info_num", n.getString("push_info_num")).put("sugang_student_name", u == null ? "" : u.getString("name"))
					.put("i_stamp", n.getString("i_stamp")).put("push_contents", n.getString("contents")).put("sugang_student_id", n.getString("from"))
					.put("send_phone_num", "").put("reply", "0"));
		}
		return r.enc(list(r, out).toString());
	}

	// en_key = enc({longValue} or {bigintList}, "strValue ", "strValue2 "): Ok when one was unread,
	// alpha AlreadyExists when they were read already, else NoData
	static Object read(Req r) throws JSONException {
		String id = r.userId();
		if (id == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("en_key");
		JSONArray nums = k.has("bigintList") ? k.getJSONArray("bigintList") : new JSONArray().put(k.optString("longValue"));
		JSONArray all = notices(r);
		boolean marked = false, already = false;
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (!LoginApi.has(nums, n.getString("push_info_num"))) continue;
			JSONArray to = n.getJSONArray("to");
			for (int j = 0; j < to.length(); j++)
				if (id.equals(to.getString(j))) {
					to.remove(j);
					n.getJSONArray("read").put(id);
					marked = true;
					break;
				}
			already |= LoginApi.has(n.getJSONArray("read"), id);
		}
		JSONObject res = Req.base(marked ? "Ok" : already ? "Fail" : "NoData");
		res.getJSONObject("base").put("alpha", !marked && already ? "AlreadyExists" : "");
		return r.enc(res.toString());
	}

	// HNoticeWrite: en_key = enc({sugang_code_list, push_contents}) -> to the other members of those courses of mine
	static Object send(Req r) throws JSONException {
		String id = r.userId();
		if (id == null) return r.enc(r.noLogin());
		JSONObject k = r.decParam("en_key");
		JSONArray codes = k.optJSONArray("sugang_code_list"), cs = r.server.data.getJSONArray("courses"), to = new JSONArray();
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			JSONArray members = new JSONArray(c.getJSONArray("students").toString()).put(c.getString("professor"));
			if (!TimetableApi.has(r.server, codes, c) || !LoginApi.has(members, id)) continue;
			for (int j = 0; j < members.length(); j++)
				if (!id.equals(members.getString(j)) && !LoginApi.has(to, members.getString(j))) to.put(members.getString(j));
		}
		if (to.length() == 0 || k.optString("push_contents").equals("")) return r.enc(Req.base("NoUser").toString());
		int seq = r.server.data.optInt("notice_seq", 0) + 1;
		r.server.data.put("notice_seq", seq);
		notices(r).put(new JSONObject().put("push_info_num", Integer.toString(seq)).put("from", id)
				.put("i_stamp", new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US).format(new Date()).replace('\u202f', ' '))
				.put("contents", k.getString("push_contents")).put("to", to).put("read", new JSONArray()));
		return r.enc(Req.base("Ok").toString());
	}
}
