package stubserver;

import com.elvilor.kg_abookn.kisa;
import com.sun.net.httpserver.HttpExchange;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One request as an endpoint sees it. */
public class Req {
	public final StubServer server;
	public final String prefix, path, method;
	/** form fields (x-www-form-urlencoded body and query string) */
	public final Map<String, String> form = new HashMap<>();
	public final Map<String, String> cookies = new HashMap<>();
	public final String body;
	/** body parsed as a JSON object, or null */
	public final JSONObject json;
	String replyType = "text/html; charset=UTF-8";
	final List<String> setCookies = new ArrayList<>();
	private static final kisa KISA = new kisa();

	Req(StubServer server, HttpExchange ex, String prefix, String path) throws IOException {
		this.server = server;
		this.prefix = prefix;
		this.path = path;
		this.method = ex.getRequestMethod();
		body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		parseForm(ex.getRequestURI().getRawQuery());
		if (ct.contains("x-www-form-urlencoded")) parseForm(body);
		JSONObject j = null;
		if (body.trim().startsWith("{")) {
			try {
				j = new JSONObject(body);
			} catch (Exception e) {
				// not JSON after all
			}
		}
		json = j;
		List<String> ch = ex.getRequestHeaders().get("Cookie");
		if (ch != null) for (String h : ch) for (String c : h.split(";")) {
			int i = c.indexOf('=');
			if (i > 0) cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
		}
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) return;
		for (String p : s.split("&")) {
			int i = p.indexOf('=');
			if (i < 0) form.put(urlDecode(p), "");
			else form.put(urlDecode(p.substring(0, i)), urlDecode(p.substring(i + 1)));
		}
	}

	public static String urlDecode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** form field, or null */
	public String param(String name) {
		return form.get(name);
	}

	public String enc(String plain) {
		try {
			return KISA.sencrypt(plain);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** "" when it does not decrypt */
	public String dec(String cipher) {
		try {
			return cipher == null ? "" : KISA.sdecrypt(cipher);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** dec(cipher) as a JSON object; empty object when it is missing or not JSON */
	public JSONObject decJson(String cipher) {
		try {
			return new JSONObject(dec(cipher));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** the encrypted JSON form field (key, en_key, param, ...) */
	public JSONObject decParam(String name) {
		return decJson(param(name));
	}

	/** Session cookie of this prefix's server: main, roll, roll2, roll3, image share MAINSID, ps/research PSSID, ch CHSID. */
	public String cookieName() {
		return prefix.equals("ch") ? "CHSID" : prefix.equals("ps") || prefix.equals("research") ? "PSSID" : "MAINSID";
	}

	/** id of this server's session user, or null */
	public String userId() {
		String sid = cookies.get(cookieName());
		return sid == null ? null : server.sessions.get(cookieName() + "=" + sid);
	}

	/** users[userId()], or null */
	public JSONObject user() {
		return server.user(userId());
	}

	/** Starts a session of this server kind for the user (Set-Cookie). */
	public void login(String userId) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		server.sessions.put(cookieName() + "=" + sid, userId);
		setCookies.add(cookieName() + "=" + sid + "; Path=/");
	}

	/** Reply content type (default text/html; charset=UTF-8), e.g. "image/png" with a byte[] reply. */
	public void type(String contentType) {
		replyType = contentType;
	}

	/** The plain "NoLogin" reply of this server kind: code (ch), base.xmsg (ps, research), xidedu.xmsg (others). */
	public String noLogin() throws JSONException {
		if (prefix.equals("ch")) return code("NoLogin").toString();
		return (cookieName().equals("PSSID") ? base("NoLogin") : xidedu("NoLogin")).toString();
	}

	public static JSONObject xidedu(String xmsg) throws JSONException {
		return new JSONObject().put("xidedu", new JSONObject().put("xmsg", xmsg));
	}

	public static JSONObject base(String xmsg) throws JSONException {
		return new JSONObject().put("base", new JSONObject().put("xmsg", xmsg));
	}

	public static JSONObject code(String code) throws JSONException {
		return new JSONObject().put("code", code);
	}
}
