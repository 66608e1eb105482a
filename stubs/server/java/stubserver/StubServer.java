package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the university servers (main, ch, ps, research, roll, roll2, roll3, image) on one port. A request
 * to /prefix/path runs the endpoint registered for path (else the one for prefix + "/*"). Answers come from
 * data (seed: data.json) and change it. Handlers run one at a time, synchronized on this.
 */
public class StubServer {
	public final JSONObject data;
	public final int port;
	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	/** "COOKIENAME=sid" -> user id */
	final Map<String, String> sessions = new HashMap<>();

	private StubServer(int port, JSONObject data) throws IOException {
		this.data = data;
		this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.port = http.getAddress().getPort();
		http.createContext("/", this::handle);
	}

	public static StubServer start(int port) throws Exception {
		StubServer s = new StubServer(port, load());
		// Endpoint groups, one line each.
		LoginApi.register(s);
		// attendance lists
		AttendanceApi.register(s);
		// attendance check
		CheckApi.register(s);
		// timetable
		TimetableApi.register(s);
		// calendars, wish list, grades, menu
		CalendarApi.register(s);
		// timetable sharing
		FriendsApi.register(s);
		// surveys
		ResearchApi.register(s);
		// notices
		NoticeApi.register(s);
		// dashboards
		DashboardApi.register(s);
		// student card
		CardApi.register(s);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server on http://127.0.0.1:" + s.port + "/");
	}

	public void stop() {
		http.stop(0);
	}

	/** path after the prefix segment, e.g. "e_c_new/find_friend"; "image/*" catches all of a prefix. */
	public void on(String path, Endpoint e) {
		endpoints.put(path, e);
	}

	/** users[id], or null. */
	public JSONObject user(String id) {
		return id == null ? null : data.optJSONObject("users").optJSONObject(id);
	}

	private static JSONObject load() throws Exception {
		try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
			byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(new File("stubs/server/data.json").toPath());
			return new JSONObject(new String(b, StandardCharsets.UTF_8));
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		Req r = null;
		try {
			String[] seg = ex.getRequestURI().getPath().split("/", 3);
			String prefix = seg.length > 1 ? seg[1] : "";
			String path = seg.length > 2 ? seg[2].replaceAll("^/+", "") : "";
			r = new Req(this, ex, prefix, path);
			Endpoint e = endpoints.get(path);
			if (e == null) e = endpoints.get(prefix + "/*");
			Object res = null;
			if (e != null) {
				synchronized (this) {
					res = e.handle(r);
				}
			}
			if (res == null) {
				status = 404;
				out = new byte[0];
			} else {
				out = res instanceof byte[] ? (byte[]) res : res.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception err) {
			err.printStackTrace();
			status = 500;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", r != null ? r.replyType : "text/plain");
		if (r != null) for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
