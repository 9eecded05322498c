package apistub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request: its path, its parameters (query, url-encoded or multipart body) and uploaded files. */
final class Req {
	/** An uploaded multipart file part. */
	static final class Upload {
		final String field, fileName;
		final byte[] data;
		Upload(String field, String fileName, byte[] data) { this.field = field; this.fileName = fileName; this.data = data; }
	}

	final HttpExchange ex;
	final String method, path;
	final Map<String, List<String>> params = new LinkedHashMap<>();
	final List<Upload> files = new ArrayList<>();

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		this.method = ex.getRequestMethod();
		// The app's JVM talks through a proxy, so the request target is absolute: only the path counts.
		String p = ex.getRequestURI().getPath();
		this.path = p == null || p.isEmpty() ? "/" : p;
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) parseMultipart(body, ct);
		else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		return out.toByteArray();
	}

	private void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(byte[] body, String ct) {
		int bi = ct.indexOf("boundary=");
		if (bi < 0) return;
		String b = ct.substring(bi + 9).split(";")[0].trim();
		if (b.startsWith("\"")) b = b.substring(1, b.length() - 1);
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (name != null) {
				if (fileName != null) files.add(new Upload(name, fileName, data));
				else add(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) continue;
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(key + "=")) {
					String v = part.substring(key.length() + 1);
					return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** First value of a parameter, or null. */
	String param(String k) { List<String> l = params.get(k); return l == null || l.isEmpty() ? null : l.get(0); }

	/** All values of a parameter (a name can be sent more than once). */
	List<String> all(String k) { List<String> l = params.get(k); return l == null ? new ArrayList<>() : l; }

	boolean has(String k) { String v = param(k); return v != null && !v.trim().isEmpty(); }

	int intParam(String k, int def) {
		String v = param(k);
		if (v == null || v.trim().isEmpty()) return def;
		try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new ApiError(ApiError.BAD_PARAM, "参数错误: " + k); }
	}

	/** A parameter that must be present and numeric. */
	int need(String k) {
		if (!has(k)) throw new ApiError(ApiError.BAD_PARAM, "缺少参数: " + k);
		return intParam(k, 0);
	}

	String header(String k) { return ex.getRequestHeaders().getFirst(k); }

	Upload file(String field) {
		for (Upload u : files) if (u.field.equals(field)) return u;
		return null;
	}
}
