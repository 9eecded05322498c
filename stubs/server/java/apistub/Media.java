package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static apistub.Store.num;
import static apistub.Store.str;

/** The files the app loads: images, music, pages, the QR code and the .dmm journal packages, all made from the state. */
final class Media {
	private Media() {}

	static void register(ApiServer srv) {
		Store st = srv.store;
		srv.route("/files/", r -> serveFile(st, r));
		srv.route("/static/htm/pact.html", r -> html("用户协议", st.db.get("pact").getAsString()));
		srv.route("/static/template/pact.html", r -> html("服务条款", st.db.get("pact").getAsString()));
		srv.route("/openapi/share/product", r -> {
			JsonObject p = st.need("products", "productid", r.need("productid"), "作品");
			return html(str(p, "title"), str(p, "desc") + "<p><img src=\"" + str(st.productView(p), "coverimageurl") + "\">");
		});
		// The reader's trade page (string trade_url): no order is ever made here, so it always shows unpaid.
		srv.route("/openapi/trade", r -> html("订单", "<p>作品 " + esc(r.param("pkgid")) + " 尚未购买（未支付）。</p><p>status=unpaid</p>"));
		srv.route("/openapi/h5services/productqrcode", r -> {
			JsonObject p = st.find("products", "productid", r.intParam("productid", -1));
			if (p == null) return notFound(r);
			String url = num(p, "producttype") == 1 ? str(st.productView(p), "h5url")
					: "http://client.share-host.example/openapi/share/product?productid=" + str(p, "productid") + "&type=" + str(p, "type");
			// No Content-Disposition: FileLoader would rename the saved file.
			return new ApiServer.Raw(200, "image/png", qr(url, 300));
		});
	}

	static Object serveFile(Store st, Req r) throws IOException {
		String path = r.path.substring("/files/".length());
		int slash = path.indexOf('/');
		if (slash < 0) return notFound(r);
		String kind = path.substring(0, slash), name = path.substring(slash + 1);
		switch (kind) {
			case "img":
				if (!name.endsWith(".png")) return notFound(r);
				return new ApiServer.Raw(200, "image/png", png(name.substring(0, name.length() - 4), r.intParam("w", 240), r.intParam("h", 160)));
			case "music": {
				JsonObject m = st.find("musics", "id", name.replace(".wav", ""));
				return m == null ? notFound(r) : ranged(r, wav(num(m, "seconds")), "audio/wav");
			}
			case "up": {
				Path f = st.uploadDir.resolve(name).normalize();
				if (!f.startsWith(st.uploadDir) || !Files.isRegularFile(f)) return notFound(r);
				String type = Files.probeContentType(f);
				return ranged(r, Files.readAllBytes(f), type == null ? "application/octet-stream" : type);
			}
			case "app": {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				try (ZipOutputStream z = new ZipOutputStream(b)) {
					z.putNextEntry(new ZipEntry("version.txt"));
					z.write(st.db.getAsJsonObject("version").toString().getBytes(StandardCharsets.UTF_8));
				}
				return new ApiServer.Raw(200, "application/vnd.android.package-archive", b.toByteArray());
			}
			case "h5": {
				JsonObject p = st.find("products", "productid", name.replace(".html", ""));
				return p == null || !p.has("content") ? notFound(r) : h5Page(str(p, "title"), p.get("content"));
			}
			case "h5t": {
				JsonObject t = st.find("templates", "id", name.replace(".html", ""));
				if (t == null) t = st.find("singletemplates", "id", name.replace(".html", ""));
				if (t == null) return notFound(r);
				if (t.has("content")) return h5Page(str(t, "title"), t.get("content"));
				com.google.gson.JsonArray form = new com.google.gson.JsonArray();
				form.add(t.get("page"));
				return h5Page(str(t, "title"), Services.obj("form", form));
			}
			case "page": {
				String id = name.replace(".html", "");
				if (id.startsWith("digest-")) {
					JsonObject d = st.find("digests", "id", id.substring(7));
					return d == null ? notFound(r) : html(str(d, "title"), "<p>" + str(d, "sourcename") + " " + str(d, "publishtime") + "</p><p>" + str(d, "content") + "</p>");
				}
				if (id.startsWith("contest-")) {
					JsonObject c = st.find("contests", "contestid", id.substring(8));
					return c == null ? notFound(r) : html(str(c, "title"), "<p>" + str(c, "desc") + "</p><p>" + str(c, "ruledescription") + "</p>");
				}
				if (id.startsWith("news-")) {
					JsonObject x = st.find("vcnews", "id", id.substring(5));
					return x == null ? notFound(r) : html(str(x, "name"), "<p>" + str(x, "author") + " " + str(x, "time") + "</p><p>" + str(x, "content") + "</p>");
				}
				if (id.startsWith("channel-")) {
					JsonObject c = st.find("vcchannels", "code", id.substring(8));
					if (c == null) return notFound(r);
					StringBuilder b = new StringBuilder();
					for (JsonObject x : st.where("vcnews", x -> id.substring(8).equals(str(x, "channel")))) b.append("<p>").append(esc(str(x, "name"))).append("</p>");
					return html(str(c, "name"), b.toString());
				}
				if (id.equals("contestad")) {
					JsonObject ad = st.db.getAsJsonObject("contestad");
					return html(str(ad, "name"), str(ad, "text"));
				}
				if (id.startsWith("version-")) {
					JsonObject v = st.db.getAsJsonObject("version");
					return html("版本 " + str(v, "appversion"), str(v, "description"));
				}
				return notFound(r);
			}
			default:
				return notFound(r);
		}
	}

	static ApiServer.Raw notFound(Req r) { return new ApiServer.Raw(404, "text/plain", ("no such file: " + r.path).getBytes(StandardCharsets.UTF_8)); }

	static ApiServer.Raw html(String title, String body) {
		String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
		return new ApiServer.Raw(200, "text/html;charset=UTF-8", h.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

	/** An H5 work shown as a page: each form page with its background, texts and images. */
	static ApiServer.Raw h5Page(String title, JsonElement h5) {
		StringBuilder b = new StringBuilder();
		JsonObject o = h5.getAsJsonObject();
		if (o.has("form")) for (JsonElement pe : o.getAsJsonArray("form")) {
			JsonObject pg = pe.getAsJsonObject();
			b.append("<section style=\"background:").append(esc(str(pg, "bgcolor"))).append("\">");
			JsonObject el = pg.has("elementData") ? pg.getAsJsonObject("elementData") : new JsonObject();
			if (el.has("imgData")) for (JsonElement i : el.getAsJsonArray("imgData")) b.append("<img src=\"").append(esc(str(i.getAsJsonObject(), "src"))).append("\">");
			if (el.has("textData")) for (JsonElement t : el.getAsJsonArray("textData")) b.append("<p>").append(esc(str(t.getAsJsonObject(), "con"))).append("</p>");
			b.append("</section>");
		}
		return html(title, b.toString());
	}

	/** Answers a Range: bytes=N- request with 206 and the rest; otherwise 200 with all. */
	static ApiServer.Raw ranged(Req r, byte[] data, String type) {
		String range = r.header("Range");
		if (range != null && range.startsWith("bytes=")) {
			String from = range.substring(6).split("-")[0].trim();
			long start = from.isEmpty() ? 0 : Long.parseLong(from);
			if (start > 0 && start < data.length) {
				return new ApiServer.Raw(206, type, java.util.Arrays.copyOfRange(data, (int) start, data.length))
						.header("Accept-Ranges", "bytes").header("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
			}
		}
		return new ApiServer.Raw(200, type, data).header("Accept-Ranges", "bytes");
	}

	// ---- generated media ----

	/** A small PNG whose colours and shapes come from the name, so each url shows its own picture. */
	static byte[] png(String name, int w, int h) throws IOException {
		w = Math.max(8, Math.min(w, 1280));
		h = Math.max(8, Math.min(h, 1280));
		int hash = name.hashCode();
		Color bg = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f), fg = Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.6f, 0.55f);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, w, h);
		g.setColor(fg);
		int d = Math.min(w, h) / 2;
		g.fillOval(((hash >>> 16) & 0xff) * (w - d) / 255, ((hash >>> 24) & 0xff) * (h - d) / 255, d, d);
		g.fillRect(0, h - h / 8, w, h / 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static final int RATE = 8000;

	static long wavSize(int seconds) { return 44L + (long) RATE * Math.max(1, seconds); }

	/** A mono 8-bit WAV of a soft tone, as long as the music item says. */
	static byte[] wav(int seconds) {
		int len = RATE * Math.max(1, seconds);
		byte[] b = new byte[44 + len];
		java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		h.put("RIFF".getBytes()).putInt(36 + len).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(len);
		for (int i = 0; i < len; i++) b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / RATE));
		return b;
	}

	/** A real QR code (zxing core) of the text, as PNG. */
	static byte[] qr(String text, int size) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- .dmm journal packages ----

	static final int PAGE_W = 768, PAGE_H = 1024;

	/**
	 * The files of a journal, by name: content.opf (metadata, layout, manifest, spine), one page XML per page
	 * (caption, text and figure elements whose attributes are the model properties, as
	 * com.bridefen.android.reader.parser.OpfParser reads them), each page's background, figure and thumbnail images. No encryption.xml. The same files make the .dmm zip and
	 * answer the online reader's onlinedmmresource calls.
	 */
	static Map<String, byte[]> dmmEntries(Store st, JsonObject p) throws IOException {
		Map<String, byte[]> m = new LinkedHashMap<>();
		String id = str(p, "productid");
		JsonObject u = st.user(str(p, "userid"));
		StringBuilder manifest = new StringBuilder(), spine = new StringBuilder();
		int i = 0;
		for (JsonElement pe : p.getAsJsonArray("pages")) {
			i++;
			JsonObject pg = pe.getAsJsonObject();
			String pid = "page" + i, bg = "bg" + i + ".png", thumb = "thumb" + i + ".png", fig = "fig" + i + ".png";
			manifest.append("<item id=\"").append(pid).append("\" href=\"").append(pid).append(".xml\" media-type=\"application/x-bridefen\" title=\"")
					.append(esc(str(pg, "title"))).append("\" thumbnail=\"").append(thumb).append("\"").append(i == 1 ? " firstpage=\"true\"" : "").append(" type=\"page\"")
					// a page with "more" text gets a sub-page: a second screen of the same page, reached from its body text
					.append(pg.has("more") ? "><item id=\"" + pid + "-2\" href=\"" + pid + "-2.xml\" media-type=\"application/x-bridefen\" title=\""
							+ esc(str(pg, "title")) + "\" type=\"page\"/></item>\n" : "/>\n");
			if (pg.has("more")) {
				m.put(pid + "-2.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page id=\"" + pid + "-2\" width=\"" + PAGE_W + "\" height=\"" + PAGE_H + "\">\n"
						+ "<text left=\"60\" top=\"300\" width=\"648\" height=\"200\" color=\"#333333\" fontsize=\"28\">" + esc(str(pg, "more")) + "</text>\n"
						+ "</page>\n").getBytes(StandardCharsets.UTF_8));
			}
			spine.append("<itemref idref=\"").append(pid).append("\"/>\n");
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page id=\"" + pid + "\" width=\"" + PAGE_W + "\" height=\"" + PAGE_H + "\">\n"
					+ "<caption caption=\"" + bg + "\" offsetx=\"0\" offsety=\"0\" width=\"" + PAGE_W + "\" height=\"" + PAGE_H + "\"/>\n"
					+ "<text left=\"60\" top=\"80\" width=\"648\" height=\"100\" color=\"#222222\" fontsize=\"40\">" + esc(str(pg, "title")) + "</text>\n"
					// the figure is an ad placement: its info path is the ad id the reader reports display times for
					+ "<figure source=\"" + fig + "\" left=\"60\" top=\"220\" width=\"648\" height=\"400\" title=\"" + esc(str(pg, "title")) + "\">"
					+ "<info path=\"ad-" + id + "-" + i + "\"/></figure>\n"
					+ "<text left=\"60\" top=\"660\" width=\"648\" height=\"300\" color=\"#333333\" fontsize=\"28\">" + esc(str(pg, "text")) + "</text>\n"
					// the figure links to the next page (the last one back to the first), the title to the notes page
					+ "<hotspot left=\"60\" top=\"220\" width=\"648\" height=\"400\" target=\"page" + (i % p.getAsJsonArray("pages").size() + 1) + "\"/>\n"
					+ (p.has("notes") ? "<hotspot left=\"60\" top=\"80\" width=\"648\" height=\"100\" target=\"notes\"/>\n" : "")
					+ (pg.has("more") ? "<hotspot left=\"60\" top=\"660\" width=\"648\" height=\"300\" target=\"" + pid + "-2\"/>\n" : "")
					+ (i > 1 ? "" : actions(id, str(p, "title")))
					+ "<toc title=\"首页\" href=\"first:\" depth=\"688\" index=\"20\" firstpage=\"60\" lastpage=\"40\"/>\n"
					+ "</page>\n";
			m.put(pid + ".xml", xml.getBytes(StandardCharsets.UTF_8));
			m.put(bg, png("dmm-" + id + "-bg-" + i, PAGE_W / 4, PAGE_H / 4));
			m.put(fig, png("dmm-" + id + "-fig-" + i, 324, 200));
			m.put(thumb, png("dmm-" + id + "-page-" + i, 96, 128));
		}
		// a journal with notes gets a hidden page (not in the spine), opened over the page by the title's hotspot
		if (p.has("notes")) {
		manifest.append("<item id=\"notes\" href=\"notes.xml\" media-type=\"Application/x-BrideFen-Hidden\" title=\"编者按\" type=\"page\"/>\n");
		m.put("notes.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page id=\"notes\" width=\"" + PAGE_W + "\" height=\"" + PAGE_H + "\">\n"
				+ "<text left=\"60\" top=\"300\" width=\"648\" height=\"200\" color=\"#222222\" fontsize=\"32\">" + esc(str(p, "notes")) + "</text>\n"
				+ "</page>\n").getBytes(StandardCharsets.UTF_8));
		}
		String opf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package version=\"2.0\" unique-identifier=\"bookid\">\n<metadata>\n"
				+ "<identifier id=\"bookid\">" + id + "</identifier>\n<title>" + esc(str(p, "title")) + "</title>\n<creator>"
				+ esc(u == null ? "" : str(st.userView(u), "nickname")) + "</creator>\n<language>zh-CN</language>\n</metadata>\n"
				+ "<layout width=\"" + PAGE_W + "\" height=\"" + PAGE_H + "\" orientation=\"vertical\" version=\"1.0\" dpi=\"160\"/>\n"
				+ "<manifest>\n" + manifest + "</manifest>\n<spine>\n" + spine + "</spine>\n</package>\n";
		Map<String, byte[]> all = new LinkedHashMap<>();
		all.put("content.opf", opf.getBytes(StandardCharsets.UTF_8));
		all.putAll(m);
		return all;
	}

	/** The first page's row of action buttons (the app's href schemes: share, tel, sms, trade, order, photo). */
	private static String actions(String id, String title) {
		String[] hrefs = { "share:?way=1&imageType=4&content=" + title, "tel:4008001234", "sms:4008001234?body=" + title,
				"trade:http://client.reader.example/openapi/trade", "order:" + id + "?title=" + title, "photo:bg1.png" };
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < hrefs.length; k++) {
			b.append("<toc title=\"").append(esc(title)).append("\" href=\"").append(esc(hrefs[k])).append("\" depth=\"")
					.append(60 + k * 100).append("\" index=\"980\" firstpage=\"80\" lastpage=\"40\"/>\n");
		}
		return b.toString();
	}

	/** The .dmm package: a zip with content.opf and the page files at its root. */
	static byte[] dmmZip(Store st, JsonObject p) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			for (Map.Entry<String, byte[]> e : dmmEntries(st, p).entrySet()) {
				z.putNextEntry(new ZipEntry(e.getKey()));
				z.write(e.getValue());
				z.closeEntry();
			}
		}
		return b.toByteArray();
	}
}
