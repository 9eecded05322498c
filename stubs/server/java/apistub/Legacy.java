package apistub;

import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static apistub.Services.o;
import static apistub.Store.n;
import static apistub.Store.s;

/**
 * The legacy vcpaper NetEngine calls: base url (string resource http_prefix, any path) plus ?action=...,
 * answered in the XML that com.bridefen.android.models (User, ChannelList, NewsList, CommentList, AdScreen)
 * parse. Refusals are HTTP statuses, as NetResultToast reads them (410 no such user, 411 wrong password,
 * 413 user exists, 404 no content).
 */
final class Legacy {
	private Legacy() {}

	static void register(ApiServer srv) {
		Store st = srv.store;
		srv.route("?action", r -> handle(st, r));
	}

	static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;
		Refusal(int status, String msg) { super(msg); this.status = status; }
	}

	static Object handle(Store st, Req r) throws Exception {
		try {
			return answer(st, r);
		} catch (Refusal e) {
			return new ApiServer.Raw(e.status, "text/plain;charset=UTF-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static ApiServer.Raw xml(String body) {
		return new ApiServer.Raw(200, "text/xml;charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + body + "</response>").getBytes(StandardCharsets.UTF_8));
	}

	private static String a(String k, Object v) { return v == null ? "" : " " + k + "=\"" + Media.esc(String.valueOf(v)) + "\""; }

	private static String userXml(JsonObject u) {
		// A pre-registered guest has no account name: the app logs in by name only when one is stored.
		return "<user" + a("uid", s(u, "uid")) + a("name", "guest".equals(s(u, "status")) ? null : s(u, "name")) + a("status", s(u, "status")) + a("email", s(u, "email")) + a("currency", n(u, "currency")) + "/>";
	}

	private static JsonObject newUser(Store st, String name, String password, String email, String status) {
		JsonObject u = o("uid", String.valueOf(st.nextId("vcusers", "uid", 5000)), "name", name, "password", password, "email", email, "status", status, "currency", 0);
		if (name == null) u.addProperty("name", "guest" + s(u, "uid"));
		st.list("vcusers").add(u);
		return u;
	}

	/** The base the app called (scheme, host, path), for urls that it sends back to the same base. */
	private static String base(Req r) {
		URI u = r.ex.getRequestURI();
		String host = u.getHost() != null ? u.getScheme() + "://" + u.getAuthority() : "http://" + r.header("Host");
		return host + r.path;
	}

	private static Object answer(Store st, Req r) throws Exception {
		String action = r.p("action");
		String uid = r.has("uid") ? r.p("uid") : r.header("x-bridefen-uid");
		switch (action) {
			case "preregister":
				return xml(userXml(newUser(st, null, null, null, "guest")));
			case "register": {
				String name = r.p("username");
				if (name == null || name.isEmpty() || !r.has("password")) throw new Refusal(410, "username and password needed");
				if (st.find("vcusers", "name", name) != null) throw new Refusal(413, "user exists");
				return xml(userXml(newUser(st, name, r.p("password"), r.p("email"), "member")));
			}
			case "login":
			case "switchID": {
				String name = r.p("username");
				if (name == null || name.isEmpty()) {
					if ("switchID".equals(action)) throw new Refusal(410, "username needed");
					JsonObject g = uid == null ? null : st.find("vcusers", "uid", uid);
					return xml(userXml(g != null ? g : newUser(st, null, null, null, "guest")));
				}
				JsonObject u = st.find("vcusers", "name", name);
				if (u == null) throw new Refusal(410, "no such user");
				if (!String.valueOf(r.p("password")).equalsIgnoreCase(s(u, "password"))) throw new Refusal(411, "wrong password");
				return xml(userXml(u));
			}
			case "channels": {
				String code = r.p("code");
				boolean cover = "true".equals(r.p("cover"));
				List<JsonObject> top = st.where("vcchannels", c -> code == null || code.isEmpty() ? !c.has("parent") : code.equals(s(c, "parent")));
				if (top.isEmpty() && code != null && st.find("vcchannels", "code", code) == null) throw new Refusal(404, "no such channel");
				// ChannelList(body, 2) takes the channels at depth 2, right under the root.
				StringBuilder b = new StringBuilder();
				for (JsonObject c : top) channelXml(st, c, cover, b);
				return xml(b.toString());
			}
			case "newsList":
			case "newsSearch": {
				String code = r.p("code"), kw = r.p("keyword");
				List<JsonObject> l = st.where("vcnews", x -> (code == null || code.isEmpty() || inChannel(st, s(x, "channel"), code))
						&& (kw == null || s(x, "name").contains(kw) || String.valueOf(s(x, "description")).contains(kw)));
				l.sort(Store.byStr("time").reversed());
				int start = r.i("start", 0), size = r.i("size", 10);
				boolean pic = "true".equals(r.p("picture"));
				StringBuilder b = new StringBuilder("<newslist" + a("total", l.size()) + ">");
				for (int i = Math.max(0, start); i < l.size() && i < start + size; i++) {
					JsonObject x = l.get(i);
					b.append("<news").append(a("id", n(x, "id"))).append(a("name", s(x, "name"))).append(a("author", s(x, "author")))
							.append(a("description", s(x, "description"))).append(a("time", s(x, "time"))).append(a("channels", s(x, "channel")))
							.append(a("url", Store.BASE + "/files/page/news-" + n(x, "id") + ".html")).append(">");
					if (pic) b.append("<picture").append(a("url", base(r) + "?action=picture&name=news-" + n(x, "id"))).append("/>");
					b.append("</news>");
				}
				return xml(b.append("</newslist>").toString());
			}
			case "newsComments": {
				String id = String.valueOf(r.need("id"));
				if (st.find("vcnews", "id", id) == null) throw new Refusal(404, "no such news");
				List<JsonObject> l = st.where("comments", c -> "news".equals(s(c, "kind")) && id.equals(s(c, "cid")));
				int start = r.i("start", 0), size = r.i("size", 20);
				StringBuilder b = new StringBuilder("<comments" + a("total", l.size()) + ">");
				for (int i = l.size() - 1 - Math.max(0, start), k = 0; i >= 0 && k < size; i--, k++) {
					JsonObject c = l.get(i);
					JsonObject u = st.find("vcusers", "uid", s(c, "userid"));
					b.append("<comment").append(a("name", u == null ? "游客" : s(u, "name"))).append(a("time", s(c, "createtime"))).append(">")
							.append(Media.esc(s(c, "content"))).append("</comment>");
				}
				return xml(b.append("</comments>").toString());
			}
			case "submitNewsComment": {
				String id = String.valueOf(r.need("id"));
				if (st.find("vcnews", "id", id) == null) throw new Refusal(404, "no such news");
				String content = r.p("content");
				if (content == null || content.trim().isEmpty()) throw new Refusal(405, "empty comment");
				st.list("comments").add(o("commentid", st.nextId("comments", "commentid", 0), "kind", "news", "cid", id, "userid", uid,
						"parentid", r.p("cid"), "content", content, "createtime", Store.now()));
				return xml("<result" + a("code", 0) + "/>");
			}
			case "adFileList": {
				StringBuilder b = new StringBuilder("<screen" + a("name", r.p("screen")) + ">");
				for (int i = 1; i <= 3; i++) b.append("<file").append(a("url", base(r) + "?action=picture&name=ad-" + r.p("screen") + "-" + i)).append("/>");
				return xml(b.append("</screen>").toString());
			}
			case "picture":
				return new ApiServer.Raw(200, "image/png", Media.png(String.valueOf(r.p("name")), 320, 200));
			default:
				throw new Refusal(404, "unknown action " + action);
		}
	}

	private static boolean inChannel(Store st, String channel, String code) {
		for (JsonObject c = st.find("vcchannels", "code", channel); c != null; c = st.find("vcchannels", "code", s(c, "parent")))
			if (code.equals(s(c, "code"))) return true;
		return false;
	}

	private static void channelXml(Store st, JsonObject c, boolean cover, StringBuilder b) {
		b.append("<channel").append(a("code", s(c, "code"))).append(a("name", s(c, "name"))).append(a("type", s(c, "type")))
				.append(a("parent", s(c, "parent"))).append(a("fee", n(c, "fee")));
		if (cover) b.append(a("cover", Store.img("channel-" + s(c, "code"))));
		b.append(a("url", Store.BASE + "/files/page/channel-" + s(c, "code") + ".html")).append(">");
		for (JsonObject k : new ArrayList<>(st.where("vcchannels", x -> s(c, "code").equals(s(x, "parent"))))) channelXml(st, k, cover, b);
		b.append("</channel>");
	}
}
