package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static apistub.ApiServer.ok;
import static apistub.Store.bool;
import static apistub.Store.num;
import static apistub.Store.str;

/** The openapi JSON calls, grouped per service. Every answer is computed from the request and the state. */
final class Services {
	private final ApiServer srv;
	private final Store st;
	private final SecureRandom rnd = new SecureRandom();

	private Services(ApiServer srv) { this.srv = srv; this.st = srv.store; }

	static void register(ApiServer srv) {
		Services s = new Services(srv);
		s.userServices();
		s.contestServices();
		s.productServices();
		s.h5Services();
		s.digestServices();
		s.categoryServices();
		s.systemServices();
		s.dmmServices();
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
			else if (v != null) o.addProperty((String) kv[i], String.valueOf(v));
		}
		return o;
	}

	private void route(String path, ApiServer.Handler h) { srv.route("/openapi/" + path, h); }

	private static int pageno(Req r) { return r.intParam("pageno", r.intParam("Pageno", 1)); }

	private static int shownum(Req r) { return r.intParam("shownum", 10); }

	/** The calling user: header x-bridefen-userid, else the userid parameter. A token, when sent, must be the user's. */
	JsonObject me(Req r, boolean required) {
		String id = r.header("x-bridefen-userid");
		if (id == null || id.trim().isEmpty()) id = r.param("userid");
		JsonObject u = id == null ? null : st.user(id.trim());
		String token = r.header("x-bridefen-token");
		if (u != null && token != null && !token.isEmpty() && str(u, "token") != null && !token.equals(str(u, "token")))
			throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
		if (u == null && required) throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
		return u;
	}

	private String myId(Req r) { JsonObject u = me(r, false); return u == null ? null : str(u, "userid"); }

	private JsonObject newUser(String username) {
		JsonObject u = new JsonObject();
		String id = String.valueOf(st.nextId("users", "userid", 1000));
		u.addProperty("userid", id);
		u.addProperty("username", username == null ? "游客" + id : username);
		u.addProperty("type", 1);
		u.addProperty("invitationcode", "INV" + id);
		u.addProperty("createtime", Store.now());
		st.list("users").add(u);
		return u;
	}

	private void newToken(JsonObject u) { u.addProperty("token", UUID.randomUUID().toString().replace("-", "")); }

	// ---------------------------------------------------------------- userservices

	/** Checks a verify code for a phone: the latest code, not expired; an older or expired code is "expired". */
	private void checkCode(String phone, String code) {
		List<JsonObject> codes = st.where("codes", c -> phone.equals(str(c, "mobile")));
		if (codes.isEmpty()) throw new ApiError(ApiError.CODE_WRONG, "验证码错误，请重新获取");
		JsonObject last = codes.get(codes.size() - 1);
		boolean fresh = System.currentTimeMillis() - last.get("time").getAsLong() <= srv.codeTtlMillis;
		if (code.equals(str(last, "code")) && fresh) {
			st.remove("codes", c -> phone.equals(str(c, "mobile")));
			return;
		}
		if (codes.stream().anyMatch(c -> code.equals(str(c, "code")))) throw new ApiError(ApiError.CODE_EXPIRED, "验证码已经过期");
		throw new ApiError(ApiError.CODE_WRONG, "验证码错误");
	}

	private static String need(Req r, String k) {
		if (!r.has(k)) throw new ApiError(ApiError.BAD_PARAM, "缺少参数: " + k);
		return r.param(k).trim();
	}

	private void userServices() {
		route("userservices/bind", r -> {
			JsonObject u = r.has("userid") ? st.user(r.param("userid").trim()) : null;
			if (u == null) {
				u = newUser(null);
				u.addProperty("anonymous", true);
			}
			if (r.has("extrainfo")) u.addProperty("extrainfo", r.param("extrainfo"));
			return ok(obj("userid", str(u, "userid")));
		});
		route("userservices/verifycode", r -> {
			String mobile = need(r, "mobile");
			if (!mobile.matches("1\\d{10}")) throw new ApiError(ApiError.BAD_PARAM, "手机号码格式不正确");
			int type = r.intParam("type", 1);
			JsonObject owner = st.find("users", "phone", mobile);
			if (type == 1 && owner != null) throw new ApiError(ApiError.PHONE_EXISTS, "手机号码已经存在");
			if (type == 2 && owner == null) throw new ApiError(ApiError.PHONE_UNKNOWN, "该手机号码未注册");
			String code = String.format("%06d", rnd.nextInt(1_000_000));
			st.list("codes").add(obj("mobile", mobile, "code", code, "type", type, "via", r.intParam("verifycodetype", 1), "time", System.currentTimeMillis()));
			JsonObject u = me(r, false);
			if (u == null) { u = newUser(null); u.addProperty("anonymous", true); }
			return ok(obj("userid", str(u, "userid"), "verifycode", code));
		});
		route("userservices/register", r -> {
			String phone = need(r, "phone"), pwd = need(r, "password"), code = need(r, "verifycode");
			if (st.find("users", "phone", phone) != null) throw new ApiError(ApiError.PHONE_EXISTS, "手机号码已经存在");
			checkCode(phone, code);
			JsonObject u = newUser(r.has("username") ? r.param("username") : phone);
			u.addProperty("phone", phone);
			u.addProperty("password", pwd.toLowerCase());
			u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
			String invite = r.param("invitecode");
			if (invite != null && !invite.equals("-1") && !invite.isEmpty()) u.addProperty("invitedby", invite);
			newToken(u);
			return ok("注册成功", st.loginView(u));
		});
		route("userservices/login", r -> {
			String phone = need(r, "phone"), pwd = need(r, "password");
			JsonObject u = st.find("users", "phone", phone);
			if (u == null) throw new ApiError(ApiError.PHONE_UNKNOWN, "该手机号码未注册");
			if (!pwd.equalsIgnoreCase(str(u, "password"))) throw new ApiError(ApiError.PASSWORD_WRONG, "密码错误");
			newToken(u);
			return ok("登录成功", st.loginView(u));
		});
		route("userservices/resetpassword", r -> {
			String phone = need(r, "phone"), code = need(r, "verifycode"), pwd = need(r, "password");
			JsonObject u = st.find("users", "phone", phone);
			if (u == null) throw new ApiError(ApiError.PHONE_UNKNOWN, "该手机号码未注册");
			checkCode(phone, code);
			u.addProperty("password", pwd.toLowerCase());
			return ok("密码已重置", null);
		});
		route("userservices/changepassword", r -> {
			JsonObject u = me(r, true);
			if (!need(r, "oldpassword").equalsIgnoreCase(str(u, "password"))) throw new ApiError(ApiError.PASSWORD_WRONG, "原密码错误");
			u.addProperty("password", need(r, "newpassword").toLowerCase());
			return ok("密码修改成功", null);
		});
		route("userservices/selfinfo", r -> {
			JsonObject u = me(r, true);
			JsonObject v = st.userView(u);
			v.addProperty("phone", str(u, "phone"));
			return ok(obj("user", v));
		});
		route("userservices/updateuserinfo", r -> {
			JsonObject u = me(r, true);
			for (String k : new String[]{"nickname", "birthday", "sex", "note", "selfreport", "contact"})
				if (r.param(k) != null) u.addProperty(k, r.param(k));
			Req.Upload head = r.file("headimage");
			if (head != null) u.addProperty("usericonurl", st.saveUpload(head));
			return ok("修改成功", obj("userid", str(u, "userid")));
		});
		route("userservices/userinfo", r -> ok(obj("user", st.userView(st.need("users", "userid", need(r, "userid"), "用户")))));
		route("userservices/thirdlogin", r -> {
			String ttype = need(r, "ttype"), tid = need(r, "tid");
			List<JsonObject> found = st.where("users", u -> ttype.equals(str(u, "ttype")) && tid.equals(str(u, "tid")));
			JsonObject u = found.isEmpty() ? newUser(ttype + "_" + tid) : found.get(0);
			u.addProperty("ttype", ttype);
			u.addProperty("tid", tid);
			if (r.has("tnickname")) u.addProperty("nickname", r.param("tnickname"));
			if (r.has("tprofileimage")) u.addProperty("usericonurl", r.param("tprofileimage"));
			newToken(u);
			return ok("登录成功", st.loginView(u));
		});
		route("userservices/category/add", r -> ok(obj("result", subscribe(r, true))));
		route("userservices/category/delete", r -> ok(obj("result", subscribe(r, false))));
		route("userservices/category/sort", r -> {
			JsonObject u = me(r, true);
			JsonArray a = new JsonArray();
			for (String id : need(r, "categoryids").split("[,;]")) if (!id.trim().isEmpty()) a.add(id.trim());
			u.add("subscriptions", a);
			return ok(null);
		});
		route("userservices/favorite/status", r -> {
			String uid = myId(r);
			int type = r.need("type");
			String cid = need(r, "cid");
			return ok(obj("favorited", isFav(uid, type, cid) ? 1 : 0));
		});
		route("userservices/favorite/favorites", r -> {
			String uid = me(r, true).get("userid").getAsString();
			int type = r.intParam("type", 0);
			List<JsonObject> favs = st.where("favorites", f -> uid.equals(str(f, "userid")) && (type == 0) == (num(f, "type") == 0));
			List<JsonObject> items = new ArrayList<>();
			for (int i = favs.size() - 1; i >= 0; i--) {
				JsonObject f = favs.get(i);
				JsonObject t = type == 0 ? st.find("digests", "id", str(f, "cid")) : st.find("products", "productid", str(f, "cid"));
				if (t != null) items.add(type == 0 ? st.digestView(t) : st.productView(t));
			}
			return ok(Store.page(items, pageno(r), shownum(r), type == 0 ? "digestlist" : "productlist"));
		});
		route("userservices/favorite/add", r -> {
			String uid = me(r, true).get("userid").getAsString();
			int type = r.need("type");
			String cid = need(r, "cid");
			if (type == 0) st.need("digests", "id", cid, "文章");
			else st.need("products", "productid", cid, "作品");
			if (!isFav(uid, type, cid)) st.list("favorites").add(obj("userid", uid, "type", type, "cid", cid, "createtime", Store.now()));
			return ok("收藏成功", obj("result", 1));
		});
		route("userservices/favorite/delete", r -> {
			String uid = me(r, true).get("userid").getAsString();
			unfav(uid, r.need("type"), need(r, "cid"));
			return ok("已取消收藏", obj("result", 0));
		});
		route("userservices/favorite/batchdelete", r -> {
			String uid = me(r, true).get("userid").getAsString();
			String[] types = need(r, "types").split(";"), cids = need(r, "cids").split(";");
			if (types.length != cids.length) throw new ApiError(ApiError.BAD_PARAM, "参数错误: types/cids");
			for (int i = 0; i < types.length; i++) if (!cids[i].trim().isEmpty()) unfav(uid, Integer.parseInt(types[i].trim()), cids[i].trim());
			return ok("删除成功", obj("result", 0));
		});
		route("userservices/share/report", r -> {
			int type = r.need("type");
			String cid = need(r, "cid");
			st.list("shares").add(obj("userid", myId(r), "type", type, "ttype", r.param("ttype"), "cid", cid, "createtime", Store.now()));
			JsonObject t = type == 0 ? st.find("digests", "id", cid) : st.find("products", "productid", cid);
			if (t != null) Store.inc(t, "sharedcount", 1);
			return ok(null);
		});
		route("userservices/pageview/report", r -> {
			int type = r.need("type");
			String cid = need(r, "cid");
			st.list("pageviews").add(obj("userid", myId(r), "type", type, "cid", cid, "createtime", Store.now()));
			JsonObject t = type == 0 ? st.find("digests", "id", cid) : st.find("contests", "contestid", cid);
			if (t != null) Store.inc(t, "pageviewcount", 1);
			return ok(obj("userid", myId(r)));
		});
	}

	private int subscribe(Req r, boolean add) {
		JsonObject u = me(r, true);
		String cid = String.valueOf(r.need("categoryid"));
		st.need("categories", "categoryid", cid, "频道");
		if (!u.has("subscriptions")) u.add("subscriptions", new JsonArray());
		JsonArray subs = u.getAsJsonArray("subscriptions");
		for (int i = subs.size() - 1; i >= 0; i--) if (cid.equals(subs.get(i).getAsString())) subs.remove(i);
		if (add) subs.add(cid);
		return add ? 1 : 0;
	}

	private boolean isFav(String uid, int type, String cid) {
		return uid != null && !st.where("favorites", f -> uid.equals(str(f, "userid")) && cid.equals(str(f, "cid")) && (type == 0) == (num(f, "type") == 0)).isEmpty();
	}

	private void unfav(String uid, int type, String cid) {
		st.remove("favorites", f -> uid.equals(str(f, "userid")) && cid.equals(str(f, "cid")) && (type == 0) == (num(f, "type") == 0));
	}

	// ---------------------------------------------------------------- contestservices

	private JsonArray views(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
		JsonArray a = new JsonArray();
		for (JsonObject x : l) a.add(f.apply(x));
		return a;
	}

	private JsonArray awardCategories() {
		return views(st.where("awardcategories", a -> true), a -> { JsonObject v = a.deepCopy(); v.addProperty("iconurl", Store.img("award-" + str(a, "awardcategoryid"))); return v; });
	}

	private List<JsonObject> products(java.util.function.Predicate<JsonObject> p, Comparator<JsonObject> order) {
		List<JsonObject> l = st.where("products", p);
		if (order != null) l.sort(order);
		List<JsonObject> v = new ArrayList<>();
		for (JsonObject x : l) v.add(st.productView(x));
		return v;
	}

	private static boolean is(JsonObject o, String k, Object v) { return String.valueOf(v).equals(str(o, k)); }

	private List<JsonObject> designers() {
		List<JsonObject> l = st.where("users", u -> num(u, "type") == 2);
		l.sort(Comparator.comparingInt((JsonObject u) -> -st.where("products", p -> is(p, "userid", str(u, "userid"))).size()));
		return l;
	}

	private static Comparator<JsonObject> newest() { return Store.byStr("createtime").reversed(); }

	private void contestServices() {
		route("contestservices/homepage", r -> {
			JsonObject ad = st.db.getAsJsonObject("contestad").deepCopy();
			ad.addProperty("iconurl", Store.img("contestad"));
			ad.addProperty("htmlurl", Store.BASE + "/files/page/contestad.html");
			List<JsonObject> hot = products(p -> num(p, "type") == 3, Store.byNum("votecount").reversed());
			List<JsonObject> ds = designers();
			return ok(obj("contestad", ad, "awardcategorylist", awardCategories(),
					"recommendcontestlist", views(st.where("contests", c -> bool(c, "recommend")), st::contestView),
					"hotdesignerlist", views(ds.subList(0, Math.min(6, ds.size())), st::userView),
					"productlist", Store.arr(hot.subList(0, Math.min(6, hot.size())))));
		});
		route("contestservices/contesthomepage", r -> ok(obj("awardcateorylist", awardCategories(),
				"contestslist", views(st.where("contests", c -> num(c, "stage") <= 4), st::contestView),
				"recommendcontestlist", views(st.where("contests", c -> bool(c, "recommend")), st::contestView))));
		route("contestservices/contestinfo", r -> ok(obj("contest", st.contestView(st.need("contests", "contestid", r.need("contestid"), "大赛")))));
		route("contestservices/contestproductgroups", r -> {
			JsonObject c = st.need("contests", "contestid", r.need("contestid"), "大赛");
			return ok(obj("grouplist", c.has("groups") ? c.get("groups").deepCopy() : new JsonArray()));
		});
		route("contestservices/designerproducts", r -> {
			String uid = need(r, "userid");
			int type = r.intParam("type", 0);
			return ok(Store.page(products(p -> is(p, "userid", uid) && (type <= 0 || num(p, "type") == type), newest()), pageno(r), shownum(r), "productlist"));
		});
		route("contestservices/finishedcontests", r -> {
			List<JsonObject> l = st.where("contests", c -> num(c, "stage") >= 5);
			l.sort(Store.byStr("publishtime").reversed());
			return ok(Store.page(new ArrayList<>(l.stream().map(st::contestView).toList()), pageno(r), shownum(r), "finishedcontestlist"));
		});
		route("contestservices/journalhomepage", r -> {
			JsonArray rec = new JsonArray(), all = new JsonArray();
			for (JsonObject c : st.where("journalcategories", x -> true)) {
				all.add(obj("categoryid", num(c, "categoryid"), "name", str(c, "name")));
				if (!bool(c, "recommend")) continue;
				List<JsonObject> ps = products(p -> is(p, "journalcategoryid", str(c, "categoryid")), Store.byNum("pageviewcount").reversed());
				rec.add(obj("categoryid", num(c, "categoryid"), "name", str(c, "name"), "style", num(c, "style"), "productlist", Store.arr(ps.subList(0, Math.min(4, ps.size())))));
			}
			return ok(obj("recommendcategorylist", rec, "categorylist", all));
		});
		route("contestservices/myproducts", r -> {
			String uid = str(me(r, true), "userid");
			int type = r.need("type");
			return ok(Store.page(products(p -> is(p, "userid", uid) && (type == 4 ? p.has("templateid") : num(p, "type") == type), newest()), pageno(r), shownum(r), "productlist"));
		});
		route("contestservices/personshowcategories", r -> ok(obj("personshowcategorylist", st.list("personshowcategories").deepCopy())));
		route("contestservices/personshowproducts", r -> {
			String cat = r.param("personshowcategoryid");
			int pt = r.intParam("producttype", 0);
			return ok(Store.page(products(p -> num(p, "type") == 2 && p.has("personshowcategoryid") && (cat == null || cat.isEmpty() || is(p, "personshowcategoryid", cat))
					&& (pt == 0 || num(p, "producttype") == pt), newest()), pageno(r), shownum(r), "productlist"));
		});
		route("contestservices/productstatisticdata", r -> {
			JsonObject p = st.need("products", "productid", r.need("productid"), "作品");
			boolean forms = !st.where("forms", f -> is(f, "productid", str(p, "productid"))).isEmpty();
			return ok(obj("statisticdata", obj("pageviewcount", num(p, "pageviewcount"), "sharedcount", num(p, "sharedcount"), "includeform", forms)));
		});
		route("contestservices/productforms", r -> {
			String pid = String.valueOf(r.need("productid"));
			List<JsonObject> l = st.where("forms", f -> is(f, "productid", pid));
			l.sort(newest());
			return ok(Store.page(new ArrayList<>(l.stream().map(f -> obj("createtime", str(f, "createtime"), "pairlist", f.get("pairlist").deepCopy())).toList()), pageno(r), shownum(r), "formlist"));
		});
		route("contestservices/underwaycontests", r -> {
			List<JsonObject> l = st.where("contests", c -> num(c, "stage") == 3 || num(c, "stage") == 4);
			return ok(Store.page(new ArrayList<>(l.stream().map(st::contestView).toList()), pageno(r), shownum(r), "contestlist"));
		});
		route("contestservices/recommendjournals", r -> {
			// RecommendJournalsByTagExecutor sends the name twice: the category, then the sort key (time|clickrate).
			List<String> vals = r.all("remmandcategoryid");
			String cat = vals.isEmpty() ? "-1" : vals.get(0);
			String sort = vals.size() > 1 ? vals.get(1) : "time";
			Comparator<JsonObject> order = "clickrate".equals(sort) ? Store.byNum("pageviewcount").reversed() : newest();
			return ok(Store.page(products(p -> p.has("journalcategoryid") && (cat.equals("-1") || cat.equals("0") || is(p, "journalcategoryid", cat)), order), pageno(r), shownum(r), "productlist"));
		});
		route("contestservices/designers", r -> {
			int type = r.intParam("type", 0), cat = r.intParam("categoryid", 0);
			List<JsonObject> l = designers();
			if (type == 1 && cat > 0) l.removeIf(u -> num(u, "designercategoryid") != cat);
			return ok(Store.page(new ArrayList<>(l.stream().map(st::userView).toList()), pageno(r), shownum(r), "userlist"));
		});
		route("contestservices/designercategories", r -> ok(obj("designercategorylist", st.list("designercategories").deepCopy())));
		route("contestservices/awardcategories", r -> ok(obj("awardcategorylist", awardCategories())));
	}

	// ---------------------------------------------------------------- productservices

	private JsonObject addComment(Req r, String kind, String cid) {
		String content = need(r, "content");
		JsonObject u = me(r, false);
		JsonObject c = obj("commentid", st.nextId("comments", "commentid", 0), "kind", kind, "cid", cid,
				"userid", u == null ? null : str(u, "userid"), "content", content, "parentid", r.param("commentid"), "createtime", Store.now());
		st.list("comments").add(c);
		return ok("评论成功", null);
	}

	private JsonObject comments(Req r, String kind, String cid) {
		List<JsonObject> l = st.where("comments", c -> kind.equals(str(c, "kind")) && cid.equals(str(c, "cid")));
		List<JsonObject> v = new ArrayList<>();
		for (int i = l.size() - 1; i >= 0; i--) v.add(st.commentView(l.get(i)));
		return ok(Store.page(v, pageno(r), shownum(r), "commentlist"));
	}

	private void productServices() {
		route("productservices/awardproducts", r -> {
			String a = String.valueOf(r.need("awardcategoryid"));
			return ok(Store.page(products(p -> is(p, "awardcategoryid", a) && num(p, "rank") > 0, Store.byNum("rank")), pageno(r), shownum(r), "productlist"));
		});
		route("productservices/comment", r -> {
			JsonObject p = st.need("products", "productid", r.need("productid"), "作品");
			return addComment(r, "product", str(p, "productid"));
		});
		route("productservices/comments", r -> comments(r, "product", String.valueOf(r.need("productid"))));
		route("productservices/productinfo", r -> ok(obj("product", st.productView(st.need("products", "productid", r.need("productid"), "作品")))));
		route("productservices/products", r -> {
			// groupid 0 is the app's "全部" (all groups) entry
			String cid = String.valueOf(r.need("contestid")), gid = r.param("groupid");
			return ok(Store.page(products(p -> num(p, "type") == 3 && is(p, "contestid", cid) && (gid == null || gid.isEmpty() || gid.equals("0") || is(p, "groupid", gid)),
					Store.byNum("votecount").reversed()), pageno(r), shownum(r), "productlist"));
		});
		route("productservices/vote/status", r -> {
			JsonObject p = st.need("products", "productid", r.need("productid"), "作品");
			String uid = myId(r);
			return ok(obj("result", uid != null && st.where("votes", v -> is(v, "userid", uid) && is(v, "productid", str(p, "productid"))).size() > 0 ? 1 : 0));
		});
		route("productservices/vote/submit", r -> {
			JsonObject p = st.need("products", "productid", r.need("productid"), "作品");
			String uid = str(me(r, true), "userid");
			JsonObject c = st.find("contests", "contestid", str(p, "contestid"));
			if (c == null || num(c, "stage") != 4) throw new ApiError(ApiError.NOT_VOTING, "当前不在投票阶段");
			if (!st.where("votes", v -> is(v, "userid", uid) && is(v, "productid", str(p, "productid"))).isEmpty())
				throw new ApiError(ApiError.VOTED, "您已经投过票了");
			st.list("votes").add(obj("userid", uid, "productid", str(p, "productid"), "createtime", Store.now()));
			Store.inc(p, "votecount", 1);
			return ok("投票成功", obj("votecount", num(p, "votecount")));
		});
	}

	// ---------------------------------------------------------------- h5services

	private JsonObject own(Req r, Object productid) {
		JsonObject p = st.need("products", "productid", productid, "作品");
		if (!is(p, "userid", str(me(r, true), "userid"))) throw new ApiError(ApiError.NOT_OWNER, "无权操作该作品");
		return p;
	}

	private JsonObject image(String uid, String url) {
		st.list("userimages").add(obj("userid", uid, "url", url, "createtime", Store.now()));
		return Store.imageView(url);
	}

	private void h5Services() {
		route("h5services/createproduct", r -> {
			String uid = str(me(r, true), "userid");
			JsonObject t = r.has("templateid") ? st.need("templates", "id", r.param("templateid").trim(), "模板") : null;
			int id = st.nextId("products", "productid", 0);
			JsonObject p = obj("productid", id, "type", 1, "producttype", 1, "userid", uid, "status", 0,
					"title", t == null ? "我的作品" : str(t, "title"), "desc", "", "createtime", Store.now(), "templateid", t == null ? null : str(t, "id"),
					"content", t == null ? obj("form", new JsonArray()) : t.get("content").deepCopy());
			st.list("products").add(p);
			return ok(obj("productid", id));
		});
		route("h5services/templates", r -> {
			String kind = r.param("type");
			return ok(Store.page(new ArrayList<>(st.where("templates", t -> kind == null || kind.equals(str(t, "kind"))).stream().map(st::templateView).toList()),
					pageno(r), shownum(r), "templatelist"));
		});
		route("h5services/templatecontent", r -> ok(obj("data", ApiServer.GSON.toJson(st.need("templates", "id", need(r, "templateid"), "模板").get("content")))));
		route("h5services/productcontent", r -> {
			JsonObject p = st.need("products", "productid", r.need("productid"), "作品");
			if (!p.has("content")) throw new ApiError(ApiError.NOT_FOUND, "该作品没有H5内容");
			return ok(obj("data", ApiServer.GSON.toJson(p.get("content"))));
		});
		route("h5services/singlepagetemplatecategoies", r -> ok(obj("categorylist", st.list("singlecategories").deepCopy())));
		route("h5services/singlepagetemplates", r -> {
			String cat = String.valueOf(r.need("categoryid"));
			return ok(Store.page(new ArrayList<>(st.where("singletemplates", t -> is(t, "categoryid", cat)).stream().map(st::templateView).toList()), pageno(r), shownum(r), "templatelist"));
		});
		route("h5services/recommendsinglepagetemplates", r -> ok(obj("templatelist", views(st.where("singletemplates", t -> bool(t, "recommend")), st::templateView))));
		route("h5services/singelpagetemplatecontent", r -> ok(obj("data", ApiServer.GSON.toJson(st.need("singletemplates", "id", need(r, "singelpagetemplateid"), "模板").get("page")))));
		route("h5services/libraryimagecategoies", r -> ok(obj("categorylist", st.list("imagecategories").deepCopy())));
		route("h5services/libraryimages", r -> {
			String cat = String.valueOf(r.need("categoryid"));
			return ok(Store.page(new ArrayList<>(st.where("libraryimages", i -> is(i, "categoryid", cat)).stream().map(i -> Store.imageView(Store.img("lib-" + str(i, "id")))).toList()),
					pageno(r), shownum(r), "imagelist"));
		});
		route("h5services/mineimages", r -> {
			String uid = str(me(r, true), "userid");
			List<JsonObject> l = st.where("userimages", i -> is(i, "userid", uid));
			List<JsonObject> v = new ArrayList<>();
			for (int i = l.size() - 1; i >= 0; i--) v.add(Store.imageView(str(l.get(i), "url")));
			return ok(Store.page(v, pageno(r), shownum(r), "imagelist"));
		});
		route("h5services/musiccategoies", r -> ok(obj("categorylist", st.list("musiccategories").deepCopy())));
		route("h5services/musics", r -> {
			String cat = String.valueOf(r.need("categoryid"));
			String uid = myId(r);
			return ok(Store.page(new ArrayList<>(st.where("musics", m -> is(m, "categoryid", cat) && (!m.has("userid") || is(m, "userid", uid))).stream().map(st::musicView).toList()),
					pageno(r), shownum(r), "musiclist"));
		});
		route("h5services/productoperation", r -> {
			JsonObject p = own(r, r.need("productid"));
			String op = need(r, "op");
			if (op.equals("delete")) {
				st.remove("products", x -> x == p);
				return ok("删除成功", null);
			}
			if (!op.equals("copy")) throw new ApiError(ApiError.BAD_PARAM, "不支持的操作: " + op);
			JsonObject c = p.deepCopy();
			c.addProperty("productid", st.nextId("products", "productid", 0));
			c.addProperty("title", str(p, "title") + "(副本)");
			c.addProperty("status", 0);
			c.addProperty("createtime", Store.now());
			for (String k : new String[]{"pageviewcount", "sharedcount", "votecount"}) c.remove(k);
			st.list("products").add(c);
			return ok("复制成功", obj("productid", num(c, "productid")));
		});
		route("h5services/updateproductinfo", r -> {
			JsonObject p = own(r, r.need("productid"));
			if (r.param("title") != null) p.addProperty("title", r.param("title"));
			if (r.param("desc") != null) p.addProperty("desc", r.param("desc"));
			Req.Upload f = r.file("imagefile");
			if (f != null) {
				String url = st.saveUpload(f);
				p.addProperty("iconurl", url);
				p.addProperty("coverimageurl", url);
			}
			return ok("保存成功", null);
		});
		route("h5services/uploadmusic", r -> {
			String uid = str(me(r, true), "userid");
			Req.Upload f = r.file("musicfile");
			if (f == null) throw new ApiError(ApiError.BAD_PARAM, "缺少参数: musicfile");
			JsonObject m = obj("id", st.nextId("musics", "id", 0), "categoryid", -1, "userid", uid, "title", r.has("musicname") ? r.param("musicname") : f.fileName,
					"musicurl", st.saveUpload(f), "bytes", f.data.length);
			st.list("musics").add(m);
			return ok("上传成功", obj("musicinfo", st.musicView(m)));
		});
		route("h5services/uploadimage", r -> {
			String uid = str(me(r, true), "userid");
			if (r.files.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "缺少参数: image");
			Req.Upload f = r.file("image") != null ? r.file("image") : r.files.get(0);
			return ok("上传成功", obj("imageinfo", image(uid, st.saveUpload(f))));
		});
		route("h5services/uploadimages", r -> {
			String uid = str(me(r, true), "userid");
			if (r.files.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "没有上传图片");
			JsonArray a = new JsonArray();
			for (Req.Upload f : r.files) a.add(image(uid, st.saveUpload(f)));
			return ok("上传成功", obj("imagelist", a, "total", a.size()));
		});
		route("h5services/uploadproductcontent", r -> {
			JsonObject p = own(r, r.need("productid"));
			JsonElement data;
			try { data = JsonParser.parseString(need(r, "data")); } catch (RuntimeException e) { throw new ApiError(ApiError.BAD_PARAM, "作品内容格式错误"); }
			if (!data.isJsonObject()) throw new ApiError(ApiError.BAD_PARAM, "作品内容格式错误");
			p.add("content", data);
			p.addProperty("updatetime", Store.now());
			return ok("保存成功", null);
		});
	}

	// ---------------------------------------------------------------- digestservices

	private JsonObject digest(Req r) { return st.need("digests", "id", need(r, "digestid"), "文章"); }

	private void digestServices() {
		route("digestservices/digests", r -> {
			String cat = String.valueOf(r.need("categoryid"));
			List<JsonObject> l = st.where("digests", d -> is(d, "categoryid", cat));
			l.sort(Store.byStr("publishtime").reversed());
			return ok(Store.page(new ArrayList<>(l.stream().map(st::digestView).toList()), pageno(r), shownum(r), "digestlist"));
		});
		route("digestservices/digestinfo", r -> ok(obj("digest", st.digestView(digest(r)))));
		route("digestservices/comments", r -> comments(r, "digest", str(digest(r), "id")));
		route("digestservices/comment", r -> addComment(r, "digest", str(digest(r), "id")));
		route("digestservices/relateddigests", r -> {
			JsonObject d = digest(r);
			List<JsonObject> l = st.where("digests", x -> x != d && is(x, "categoryid", str(d, "categoryid")));
			return ok(obj("digestlist", views(l.subList(0, Math.min(5, l.size())), st::digestView)));
		});
		route("digestservices/sourceinfo", r -> ok(obj("source", obj("sourcename", str(digest(r), "sourcename")))));
	}

	// ---------------------------------------------------------------- categoryservices

	private void categoryServices() {
		route("categoryservices/categories", r -> {
			String parent = r.param("categoryid");
			boolean top = parent == null || parent.isEmpty();
			JsonArray l = views(st.where("categories", c -> top ? !c.has("parentid") : is(c, "parentid", parent)), c -> st.categoryView(c, true));
			return ok(obj("categorylist", l, "total", l.size()));
		});
		route("categoryservices/categoryinfo", r -> ok(obj("category", st.categoryView(st.need("categories", "categoryid", r.need("categoryid"), "频道"), true))));
		route("categoryservices/recommendcategories", r -> ok(obj(
				"selectedcategorylist", views(st.where("categories", c -> bool(c, "recommend")), c -> st.categoryView(c, false)),
				"selectedremmendcategorylist", views(st.where("categories", c -> bool(c, "banner")), c -> st.categoryView(c, false)))));
	}

	// ---------------------------------------------------------------- systemservices

	private void systemServices() {
		route("systemservices/version", r -> {
			JsonObject v = st.db.getAsJsonObject("version").deepCopy();
			String ver = str(v, "appversion");
			v.addProperty("appdownloadurl", Store.BASE + "/files/app/bridefen-" + ver + ".apk");
			v.addProperty("htmlurl", Store.BASE + "/files/page/version-" + ver + ".html");
			return ok(obj("version", v));
		});
		route("systemservices/feedback", r -> {
			st.list("feedback").add(obj("userid", myId(r), "description", need(r, "description"), "contact", r.param("contact"), "createtime", Store.now()));
			return ok("感谢您的反馈", null);
		});
		route("systemservices/crashlog", r -> {
			Req.Upload f = r.file("crashfile");
			if (f == null) throw new ApiError(ApiError.BAD_PARAM, "缺少参数: crashfile");
			st.list("crashlogs").add(obj("userid", myId(r), "name", r.param("content"), "url", st.saveUpload(f), "size", f.data.length,
					"agent", r.header("x-bridefen-agent"), "createtime", Store.now()));
			return ok("已上报", null);
		});
	}

	// ---------------------------------------------------------------- dmmservices

	private void dmmServices() {
		route("dmmservices/onlinedmm", r -> {
			JsonObject p = st.need("products", "productid", r.need("productid"), "作品");
			if (num(p, "producttype") != 2) throw new ApiError(ApiError.NOT_FOUND, "该作品不是杂志");
			// No securekey: journals carry no encryption.
			return ok(obj("securekey", "", "resourceurlprefix", "http://client.reader.example/openapi/dmmservices"));
		});
		route("dmmservices/onlinedmmresource", r -> {
			JsonObject p = st.find("products", "productid", r.intParam("productid", -1));
			byte[] data = p == null || num(p, "producttype") != 2 ? null : Media.dmmEntries(st, p).get(r.param("name"));
			if (data == null) return new ApiServer.Raw(400, "text/plain", "missing".getBytes());
			String name = r.param("name");
			// xUtils renames the saved file to this name; OnlineDownloader then renames <name>.kxg to <name>.
			return new ApiServer.Raw(200, "application/octet-stream", data)
					.header("Content-Disposition", "attachment; filename=" + name.substring(name.lastIndexOf('/') + 1) + ".kxg");
		});
		route("dmmservices/downloadproduct", r -> {
			// A file download: a refusal is an HTTP status, so xUtils reports it instead of saving it as the package.
			JsonObject p = st.find("products", "productid", r.intParam("productid", -1));
			if (p == null || num(p, "producttype") != 2) return new ApiServer.Raw(404, "text/plain", "no such journal".getBytes());
			return Media.ranged(r, Media.dmmZip(st, p), "application/octet-stream");
		});
	}
}
