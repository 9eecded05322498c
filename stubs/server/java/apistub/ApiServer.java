package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend. Listens on 127.0.0.1; the app's JVM reaches it through
 * http.proxyHost/http.proxyPort (and the https handler in apistub.proto.https for the one https call),
 * so every request arrives with an absolute URI and is routed on its path (on host and path for the
 * share platforms, apistub.Share).
 */
public final class ApiServer {
	interface Handler { Object handle(Req r) throws Exception; }

	/** A non-JSON answer (files, pages). */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new HashMap<>();
		Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
		Raw header(String k, String v) { headers.put(k, v); return this; }
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final Store store;
	final Map<String, Handler> routes = new HashMap<>();
	/** How long a verify code stays valid (system property api.codeTtlMs, default ten minutes). */
	final long codeTtlMillis = Long.getLong("api.codeTtlMs", 600_000L);
	private final HttpServer http;
	private final ExecutorService pool;

	private ApiServer(int port) throws IOException {
		store = Store.load();
		Services.register(this);
		Media.register(this);
		Legacy.register(this);
		Share.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "apistub"); t.setDaemon(true); return t; });
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts the server on 127.0.0.1:port with fresh state from the seed file. */
	public static ApiServer start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		return new ApiServer(port);
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = start(Integer.getInteger("api.port", 18080));
		System.out.println("API stand-in listening on 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	void route(String path, Handler h) { routes.put(path, h); }

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			Handler h = routes.getOrDefault(ex.getRequestURI().getHost() + r.path, routes.get(r.path)); // host-qualified: the share platforms
			if (h == null && r.path.startsWith("/files/")) h = routes.get("/files/");
			if (h == null && r.has("action")) h = routes.get("?action"); // the legacy vcpaper NetEngine
			Object out;
			if (h == null) out = new Raw(404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
			else {
				try {
					synchronized (store) { out = h.handle(r); }
				} catch (ApiError e) {
					out = envelope(e.code, e.getMessage(), null);
				}
			}
			if (out instanceof Raw) send(ex, (Raw) out);
			else send(ex, new Raw(200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8)));
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, new Raw(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, Raw raw) throws IOException {
		ex.getResponseHeaders().set("Content-Type", raw.type);
		raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(raw.status, head ? -1 : raw.body.length == 0 ? -1 : raw.body.length);
		if (!head && raw.body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(raw.body); }
	}

	/** The envelope the app reads: code, desc and the payload fields beside them. */
	static JsonObject envelope(String code, String desc, JsonObject payload) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("desc", desc);
		if (payload != null) payload.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	static JsonObject ok(JsonObject payload) { return envelope(ApiError.OK, "成功", payload); }

	static JsonObject ok(String desc, JsonObject payload) { return envelope(ApiError.OK, desc, payload); }
}
