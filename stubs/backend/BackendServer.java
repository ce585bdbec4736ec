package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's servers (the client, guild, IM, SNS, build and account services that
 * ServiceFactory names, and the code's fixed address 100.84.74.65:9020): a plain HTTP server on
 * 127.0.0.1 at a free port, whose answers are computed from a store that keeps what is posted
 * (seeded from stubs/backend/seed.json and stubs/backend/seed/*.json).
 *
 * <h3>Starting</h3>
 * {@code BackendServer server = BackendServer.start();} binds the port, loads the seed, registers
 * every part's routes and sets the system property {@code brivovia.backend.url}
 * (ServiceFactory.BACKEND_PROPERTY) to {@link #baseUrl()}, so every service URL of the app points
 * here. {@link #stop()} stops it and clears the setting.
 *
 * <h3>Route API (one file per part)</h3>
 * Each part writes {@code stubs/backend/routes/XxxRoutes.java}, class {@code backend.routes.XxxRoutes}
 * (Xxx = Account, Framework, Game, Forum, Im, Guild, Sns, Floating, Uilib, Octopus, Util, Widgets,
 * Network) with {@code public static void register(backend.BackendServer server)}; start() calls it
 * by reflection when the class exists. In it:
 * <ul>
 * <li>{@code server.service("guild.member.mng.deprivePosition", call -> ...)} answers the API call
 * of that service name: the path {@code /api/<name>} and the same call inside a combined request
 * (path {@code /combine}, whose "data" is an array of {"id","service","data","page"}; the answer's
 * data holds each call's answer under its id).</li>
 * <li>{@code server.route("/client/getCaptchaImage", call -> ...)} answers one exact path (any
 * method), e.g. the account services ({@code /<service>}) or pages.</li>
 * </ul>
 * A handler gets a {@link Call} (path, query, headers, body; for the app's JSON bodies
 * {@code call.data()}, {@code call.client()}, {@code call.page()}) and returns the answer:
 * {@link #ok(Object)}, {@link #ok(Object, JSONObject)} (a list page, see {@link #page}),
 * {@link #error(int, String)} for the app's API format
 * {"id","state":{"code":2000000,"msg"},"data","page"} (2000000 = success), {@link #account(int,
 * String, Object)} for the account format (code 1 = success), or {@link #raw(String, byte[])}.
 * A handler that throws answers HTTP 500; a path nobody answers gets HTTP 404 (the app's
 * connection-error path) and is logged.
 *
 * The service names are those of the request paths ({@code /api/NAME}, set by RequestFactory,
 * GroupRequestBuilder and the requests themselves) and, inside {@code /combine}, those of
 * CombineRequestFactory.CombineRequestType.
 *
 * <h3>Store</h3>
 * {@code server.store()} keeps named collections of JSON records: add/find/findAll/update/remove.
 * Handlers read and write it; tests read it to see what the app posted.
 */
public final class BackendServer {

	/** Computes the answer to one call. */
	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	/** An answer that is not JSON (an image, a page). */
	public static final class Raw {
		public final String contentType;
		public final byte[] body;

		Raw(String contentType, byte[] body) {
			this.contentType = contentType;
			this.body = body;
		}
	}

	/** One call the app made. */
	public static final class Call {
		public final String method;
		public final String path;
		public final Map<String, String> query;
		public final Map<String, String> headers;
		public final byte[] bytes;
		/** The service name of a call inside a combined request, or of an /api/ path. */
		public final String service;
		private final JSONObject sub;

		Call(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] bytes,
				String service, JSONObject sub) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.headers = headers;
			this.bytes = bytes;
			this.service = service;
			this.sub = sub;
		}

		public String text() {
			return new String(bytes, StandardCharsets.UTF_8);
		}

		/** The body as a JSON object (an empty one when the body is empty or no JSON). */
		public JSONObject json() {
			try {
				return bytes.length == 0 ? new JSONObject() : new JSONObject(text());
			} catch (JSONException e) {
				return new JSONObject();
			}
		}

		/** What the request sends ("data"): a JSONObject (empty when absent). */
		public JSONObject data() {
			JSONObject data = (sub != null ? sub : json()).optJSONObject("data");
			return data != null ? data : new JSONObject();
		}

		/** "data" when the request sends a list. */
		public JSONArray dataArray() {
			JSONArray data = (sub != null ? sub : json()).optJSONArray("data");
			return data != null ? data : new JSONArray();
		}

		/** The app and device description ("client"). */
		public JSONObject client() {
			JSONObject client = json().optJSONObject("client");
			return client != null ? client : new JSONObject();
		}

		/** The page asked for: {"page", "size", "order"}; null when the request asks for none. */
		public JSONObject page() {
			return (sub != null ? sub : json()).optJSONObject("page");
		}

		/** The signed-in user's id as the client reports it (0 when signed out). */
		public long ucid() {
			return client().optLong("ucid");
		}
	}

	public static final long SUCCESS = 2000000;
	private static final String[] PARTS = {"Network", "Framework", "Account", "Util", "Widgets", "Uilib", "Game",
			"Forum", "Im", "Guild", "Sns", "Floating", "Octopus"};

	private final HttpServer http;
	private final ExecutorService executor;
	private final Store store = new Store();
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final Map<String, Handler> services = new LinkedHashMap<>();
	private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "backend");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(executor);
		http.createContext("/", this::answer);
	}

	/** Starts a server with the seed and every part's routes, and points the app at it. */
	public static BackendServer start() {
		try {
			BackendServer server = new BackendServer();
			server.store.seed();
			for (String part : PARTS) {
				try {
					Class<?> routes = Class.forName("backend.routes." + part + "Routes");
					routes.getMethod("register", BackendServer.class).invoke(null, server);
				} catch (ClassNotFoundException e) {
					// that part answers nothing yet
				}
			}
			server.http.start();
			System.setProperty(unnamed.ServiceFactory.BACKEND_PROPERTY, server.baseUrl());
			return server;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	public void stop() {
		if (baseUrl().equals(System.getProperty(unnamed.ServiceFactory.BACKEND_PROPERTY))) {
			System.clearProperty(unnamed.ServiceFactory.BACKEND_PROPERTY);
		}
		http.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	/** Every call received so far, oldest first (the calls inside a combined request too). */
	public List<Call> calls() {
		synchronized (calls) {
			return new ArrayList<>(calls);
		}
	}

	/** Answers the API service of that name (path /api/NAME, and inside /combine). */
	public synchronized void service(String name, Handler handler) {
		services.put(name, handler);
	}

	/** Answers one exact path. */
	public synchronized void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	// ---- answers

	public static JSONObject ok(Object data) {
		return answer(SUCCESS, "ok", data, null);
	}

	public static JSONObject ok(Object data, JSONObject page) {
		return answer(SUCCESS, "ok", data, page);
	}

	public static JSONObject error(int code, String msg) {
		return answer(code, msg, null, null);
	}

	/** An answer in the account services' format: code 1 is success. */
	public static JSONObject account(int code, String msg, Object data) {
		return answer(code, msg, data, null);
	}

	public static Raw raw(String contentType, byte[] body) {
		return new Raw(contentType, body);
	}

	private static JSONObject answer(long code, String msg, Object data, JSONObject page) {
		try {
			JSONObject state = new JSONObject();
			state.put("code", code);
			state.put("msg", msg);
			JSONObject answer = new JSONObject();
			answer.put("id", System.currentTimeMillis());
			answer.put("state", state);
			answer.put("data", data == null ? JSONObject.NULL : data);
			if (page != null) {
				answer.put("page", page);
			}
			return answer;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The page of {@code records} that the call asks for, as an answer:
	 * data {"list": [...]} and page {"currPage", "pageSize", "totalPage", "total", "nextPage"}
	 * (nextPage is -1 on the last page, as the app's PageInfo and its pages read it).
	 */
	public static JSONObject page(Call call, List<JSONObject> records) {
		JSONObject asked = call.page();
		int size = asked != null && asked.optInt("size") > 0 ? asked.optInt("size") : 20;
		int current = asked != null && asked.optInt("page") > 0 ? asked.optInt("page") : 1;
		int total = records.size();
		int totalPages = Math.max(1, (total + size - 1) / size);
		JSONArray list = new JSONArray();
		for (int i = (current - 1) * size; i < Math.min(total, current * size); i++) {
			list.put(records.get(i));
		}
		try {
			JSONObject data = new JSONObject();
			data.put("list", list);
			JSONObject page = new JSONObject();
			page.put("currPage", current);
			page.put("pageSize", size);
			page.put("totalPage", totalPages);
			page.put("total", total);
			page.put("nextPage", current < totalPages ? current + 1 : -1);
			return ok(data, page);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP

	private void answer(HttpExchange exchange) throws IOException {
		Object result;
		int status = 200;
		try {
			byte[] bytes = read(exchange);
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			Map<String, String> headers = new LinkedHashMap<>();
			for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
			}
			result = dispatch(new Call(exchange.getRequestMethod(), path, query, headers, bytes, null, null));
			if (result == null) {
				status = 404;
				System.err.println("backend: no route for " + path);
				result = error(404, "no route for " + path);
			}
		} catch (Exception e) {
			status = 500;
			e.printStackTrace();
			result = error(500, String.valueOf(e));
		}
		byte[] out;
		String type;
		if (result instanceof Raw) {
			out = ((Raw) result).body;
			type = ((Raw) result).contentType;
		} else {
			out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// the server closes a connection whose request asked it to: say so, or the client keeps it for the next request
		if ("close".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Connection"))) {
			exchange.getResponseHeaders().set("Connection", "close");
		}
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private Object dispatch(Call call) throws Exception {
		if (call.path.startsWith("/api/")) {
			call = new Call(call.method, call.path, call.query, call.headers, call.bytes,
					call.path.substring("/api/".length()), null);
		}
		calls.add(call);
		Handler handler;
		synchronized (this) {
			handler = routes.get(call.path);
		}
		if (handler != null) {
			return handler.handle(call);
		}
		if ("/combine".equals(call.path)) {
			return combine(call);
		}
		if (call.service != null) {
			synchronized (this) {
				handler = services.get(call.service);
			}
			if (handler != null) {
				return handler.handle(call);
			}
		}
		return null;
	}

	/** Answers each call of a combined request under its id; a call nobody answers gets code 404. */
	private JSONObject combine(Call call) throws Exception {
		JSONObject answers = new JSONObject();
		JSONArray subs = call.dataArray();
		for (int i = 0; i < subs.length(); i++) {
			JSONObject sub = subs.optJSONObject(i);
			if (sub == null) {
				continue;
			}
			String name = sub.optString("service");
			Handler handler;
			synchronized (this) {
				handler = services.get(name);
			}
			Call subCall = new Call(call.method, call.path, call.query, call.headers, call.bytes, name, sub);
			calls.add(subCall);
			Object result;
			if (handler == null) {
				System.err.println("backend: no service " + name);
				result = error(404, "no service " + name);
			} else {
				result = handler.handle(subCall);
			}
			answers.put(sub.optString("id", String.valueOf(i)), result);
		}
		return ok(answers);
	}

	private static byte[] read(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new LinkedHashMap<>();
		if (raw == null) {
			return query;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				query.put(key, value);
			} catch (IOException e) {
				// a malformed pair is left out
			}
		}
		return query;
	}
}
