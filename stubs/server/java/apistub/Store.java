package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The server's state: the collections of the seed data file (stubs/server/data/seed.json), changed by
 * the calls. Entities are kept as JSON objects; the views add what is derived (urls, names, counts).
 */
final class Store {
	/** Host used in the urls the server hands out; the app reaches it through its proxy setting. */
	static final String BASE = "http://api.service.example";

	final JsonObject db;
	final Path uploadDir;

	Store(JsonObject seed) throws IOException {
		this.db = seed;
		this.uploadDir = Files.createTempDirectory("apistub-uploads");
		uploadDir.toFile().deleteOnExit();
		// The contests' dates are written as of the seed's "today" and move on by the days since, so
		// that they agree with each contest's stage on the day the server starts.
		long days = LocalDate.now().toEpochDay() - LocalDate.parse(str(seed, "today")).toEpochDay();
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		for (JsonObject c : where("contests", x -> true))
			for (String k : new ArrayList<>(c.keySet())) if (k.endsWith("time")) c.addProperty(k, LocalDateTime.parse(str(c, k), f).plusDays(days).format(f));
	}

	/** Loads the seed file: system property api.data, else stubs/server/data/seed.json from the working dir or above the classes. */
	static Store load() throws IOException {
		String prop = System.getProperty("api.data");
		List<File> tries = new ArrayList<>();
		if (prop != null) tries.add(new File(prop));
		tries.add(new File("stubs/server/data/seed.json"));
		try {
			File f = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (int i = 0; i < 5 && f != null; i++, f = f.getParentFile()) tries.add(new File(f, "stubs/server/data/seed.json"));
		} catch (Exception ignored) {
		}
		for (File f : tries) {
			if (f.isFile()) return new Store(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
		}
		throw new IOException("seed data not found, tried " + tries);
	}

	// ---- plain access ----

	JsonArray list(String name) {
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int num(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || e.isJsonNull()) return 0;
		try { return e.getAsInt(); } catch (NumberFormatException ex) { return 0; }
	}

	static boolean bool(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	static void inc(JsonObject o, String k, int d) { o.addProperty(k, num(o, k) + d); }

	List<JsonObject> where(String coll, Predicate<JsonObject> p) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : list(coll)) if (p.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
		return r;
	}

	JsonObject find(String coll, String key, Object value) {
		if (value == null) return null;
		String v = String.valueOf(value);
		for (JsonElement e : list(coll)) if (v.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
		return null;
	}

	JsonObject need(String coll, String key, Object value, String what) {
		JsonObject o = find(coll, key, value);
		if (o == null) throw new ApiError(ApiError.NOT_FOUND, what + "不存在");
		return o;
	}

	boolean remove(String coll, Predicate<JsonObject> p) {
		JsonArray a = list(coll);
		boolean any = false;
		for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) { a.remove(i); any = true; }
		return any;
	}

	int nextId(String coll, String key, int floor) {
		int max = floor;
		for (JsonElement e : list(coll)) max = Math.max(max, num(e.getAsJsonObject(), key));
		return max + 1;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static String img(String name) { return BASE + "/files/img/" + name + ".png"; }

	/** One page of a list: {listName:[...], total} with total the full item count. */
	static JsonObject page(List<JsonObject> items, int pageno, int shownum, String listName) {
		if (shownum <= 0) shownum = 10;
		if (pageno <= 0) pageno = 1;
		JsonArray a = new JsonArray();
		for (int i = (pageno - 1) * shownum; i < items.size() && i < pageno * shownum; i++) a.add(items.get(i));
		JsonObject o = new JsonObject();
		o.add(listName, a);
		o.addProperty("total", items.size());
		return o;
	}

	static JsonArray arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	static Comparator<JsonObject> byNum(String k) { return Comparator.comparingInt(o -> num(o, k)); }

	static Comparator<JsonObject> byStr(String k) { return Comparator.comparing(o -> String.valueOf(str(o, k))); }

	// ---- views (what the app's Gson models read) ----

	JsonObject user(String userid) { return find("users", "userid", userid); }

	JsonObject userView(JsonObject u) {
		JsonObject v = u.deepCopy();
		for (String k : new String[]{"password", "token", "phone", "ttype", "tid", "subscriptions"}) v.remove(k);
		if (!v.has("usericonurl")) v.addProperty("usericonurl", img("user-" + str(u, "userid")));
		if (!v.has("nickname")) v.addProperty("nickname", str(u, "username"));
		v.addProperty("vccoment", str(u, "vccomment"));
		if (!v.has("type")) v.addProperty("type", 1);
		return v;
	}

	/** The answer of login/register/thirdlogin (UserResponse). */
	JsonObject loginView(JsonObject u) {
		JsonObject v = new JsonObject();
		v.addProperty("userid", str(u, "userid"));
		v.addProperty("username", str(u, "username"));
		v.addProperty("token", str(u, "token"));
		JsonObject pub = userView(u);
		v.addProperty("usericonurl", str(pub, "usericonurl"));
		v.addProperty("nickname", str(pub, "nickname"));
		v.addProperty("type", num(pub, "type"));
		return v;
	}

	JsonObject contestView(JsonObject c) {
		JsonObject v = c.deepCopy();
		v.remove("groups");
		v.remove("recommend");
		String id = str(c, "contestid");
		v.addProperty("posterimageurl", img("contest-poster-" + id));
		v.addProperty("iconurl", img("contest-" + id));
		v.addProperty("contenthtmlurl", BASE + "/files/page/contest-" + id + ".html");
		return v;
	}

	JsonObject productView(JsonObject p) {
		JsonObject v = p.deepCopy();
		v.remove("content");
		v.remove("pages");
		String id = str(p, "productid");
		JsonObject u = user(str(p, "userid"));
		if (u != null) {
			JsonObject pu = userView(u);
			v.addProperty("username", str(pu, "nickname"));
			v.addProperty("usericonurl", str(pu, "usericonurl"));
		}
		if (!v.has("iconurl")) v.addProperty("iconurl", img("product-" + id));
		if (!v.has("coverimageurl")) v.addProperty("coverimageurl", img("cover-" + id));
		if (num(p, "producttype") == 1) v.addProperty("h5url", BASE + "/files/h5/" + id + ".html");
		JsonObject c = find("contests", "contestid", str(p, "contestid"));
		if (c != null) {
			v.addProperty("stage", num(c, "stage"));
			// until the results are out, the rank follows the votes: 1 + the contest's works with more
			if (num(c, "stage") < 6) v.addProperty("rank", 1 + where("products", o -> str(c, "contestid").equals(str(o, "contestid")) && num(o, "votecount") > num(p, "votecount")).size());
			v.addProperty("contestname", str(c, "title"));
			for (JsonElement g : c.has("groups") ? c.getAsJsonArray("groups") : new JsonArray())
				if (String.valueOf(str(g.getAsJsonObject(), "groupid")).equals(str(p, "groupid"))) v.addProperty("groupname", str(g.getAsJsonObject(), "name"));
		}
		JsonObject a = find("awardcategories", "awardcategoryid", str(p, "awardcategoryid"));
		if (a != null && num(p, "rank") > 0) v.addProperty("awardname", str(a, "name"));
		v.addProperty("iswinning", a != null && num(p, "rank") > 0);
		JsonObject ps = find("personshowcategories", "personshowcategoryid", str(p, "personshowcategoryid"));
		if (ps != null) v.addProperty("personshowcategoryname", str(ps, "name"));
		v.addProperty("commentcount", where("comments", o -> "product".equals(str(o, "kind")) && id.equals(str(o, "cid"))).size());
		v.addProperty("favoritecount", where("favorites", o -> num(o, "type") != 0 && id.equals(str(o, "cid"))).size());
		if (!v.has("productno")) v.addProperty("productno", String.format("NO.%05d", Integer.parseInt(id)));
		return v;
	}

	JsonObject digestView(JsonObject d) {
		JsonObject v = d.deepCopy();
		v.remove("content");
		String id = str(d, "id");
		v.addProperty("iconurl", img("digest-" + id));
		v.addProperty("contenturl", BASE + "/files/page/digest-" + id + ".html");
		v.addProperty("commenttotal", where("comments", o -> "digest".equals(str(o, "kind")) && id.equals(str(o, "cid"))).size());
		return v;
	}

	JsonObject categoryView(JsonObject c, boolean withChildren) {
		JsonObject v = c.deepCopy();
		String id = str(c, "categoryid");
		v.remove("parentid");
		v.remove("recommend");
		v.addProperty("iconurl", img("category-" + id));
		v.addProperty("adimageurl", img("category-ad-" + id));
		if (withChildren) {
			JsonArray kids = new JsonArray();
			for (JsonObject k : where("categories", o -> id.equals(str(o, "parentid")))) kids.add(categoryView(k, false));
			v.add("categorylist", kids);
		}
		return v;
	}

	JsonObject commentView(JsonObject c) {
		JsonObject v = new JsonObject();
		JsonObject u = user(str(c, "userid"));
		JsonObject pu = u == null ? null : userView(u);
		v.addProperty("commentid", num(c, "commentid"));
		v.addProperty("content", str(c, "content"));
		v.addProperty("createtime", str(c, "createtime"));
		v.addProperty("userid", str(c, "userid"));
		v.addProperty("username", pu == null ? "游客" : str(pu, "nickname"));
		v.addProperty("usericonurl", pu == null ? img("user-guest") : str(pu, "usericonurl"));
		return v;
	}

	JsonObject templateView(JsonObject t) {
		JsonObject v = new JsonObject();
		String id = str(t, "id");
		v.addProperty("id", id);
		v.addProperty("title", str(t, "title"));
		v.addProperty("imageurl", img("template-" + id));
		v.addProperty("h5url", BASE + "/files/h5t/" + id + ".html");
		return v;
	}

	static JsonObject imageView(String url) {
		JsonObject v = new JsonObject();
		v.addProperty("url", url);
		v.addProperty("thumbnailurl", url);
		return v;
	}

	JsonObject musicView(JsonObject m) {
		JsonObject v = new JsonObject();
		v.addProperty("id", num(m, "id"));
		v.addProperty("title", str(m, "title"));
		v.addProperty("musicurl", m.has("musicurl") ? str(m, "musicurl") : BASE + "/files/music/" + str(m, "id") + ".wav");
		double bytes = m.has("bytes") ? num(m, "bytes") : Media.wavSize(num(m, "seconds"));
		v.addProperty("size", Math.round(bytes / 1048576.0 * 100) / 100.0);
		return v;
	}

	private int uploads;

	/** Stores an uploaded file and returns its url. */
	String saveUpload(Req.Upload up) throws IOException {
		String name = (++uploads) + "-" + up.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		Files.write(uploadDir.resolve(name), up.data);
		return BASE + "/files/up/" + name;
	}
}
