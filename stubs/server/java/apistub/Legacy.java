package apistub;

import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static apistub.Services.obj;
import static apistub.Store.num;
import static apistub.Store.str;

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

	private static String xmlAttr(String k, Object v) { return v == null ? "" : " " + k + "=\"" + Media.esc(String.valueOf(v)) + "\""; }

	private static String userXml(JsonObject u) {
		// A pre-registered guest has no account name: the app logs in by name only when one is stored.
		return "<user" + xmlAttr("uid", str(u, "uid")) + xmlAttr("name", "guest".equals(str(u, "status")) ? null : str(u, "name")) + xmlAttr("status", str(u, "status")) + xmlAttr("email", str(u, "email")) + xmlAttr("currency", num(u, "currency")) + "/>";
	}

	private static JsonObject newUser(Store st, String name, String password, String email, String status) {
		JsonObject u = obj("uid", String.valueOf(st.nextId("vcusers", "uid", 5000)), "name", name, "password", password, "email", email, "status", status, "currency", 0);
		if (name == null) u.addProperty("name", "guest" + str(u, "uid"));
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
		String action = r.param("action");
		String uid = r.has("uid") ? r.param("uid") : r.header("x-bridefen-uid");
		switch (action) {
			case "preregister":
				return xml(userXml(newUser(st, null, null, null, "guest")));
			case "register": {
				String name = r.param("username");
				if (name == null || name.isEmpty() || !r.has("password")) throw new Refusal(410, "username and password needed");
				if (st.find("vcusers", "name", name) != null) throw new Refusal(413, "user exists");
				return xml(userXml(newUser(st, name, r.param("password"), r.param("email"), "member")));
			}
			case "login":
			case "switchID": {
				String name = r.param("username");
				if (name == null || name.isEmpty()) {
					if ("switchID".equals(action)) throw new Refusal(410, "username needed");
					JsonObject g = uid == null ? null : st.find("vcusers", "uid", uid);
					return xml(userXml(g != null ? g : newUser(st, null, null, null, "guest")));
				}
				JsonObject u = st.find("vcusers", "name", name);
				if (u == null) throw new Refusal(410, "no such user");
				if (!String.valueOf(r.param("password")).equalsIgnoreCase(str(u, "password"))) throw new Refusal(411, "wrong password");
				return xml(userXml(u));
			}
			case "channels": {
				String code = r.param("code");
				boolean cover = "true".equals(r.param("cover"));
				List<JsonObject> top = st.where("vcchannels", c -> code == null || code.isEmpty() ? !c.has("parent") : code.equals(str(c, "parent")));
				if (top.isEmpty() && code != null && st.find("vcchannels", "code", code) == null) throw new Refusal(404, "no such channel");
				// ChannelList(body, 2) takes the channels at depth 2, right under the root.
				StringBuilder b = new StringBuilder();
				for (JsonObject c : top) channelXml(st, c, cover, b);
				return xml(b.toString());
			}
			case "newsList":
			case "newsSearch": {
				String code = r.param("code"), kw = r.param("keyword");
				List<JsonObject> l = st.where("vcnews", x -> (code == null || code.isEmpty() || inChannel(st, str(x, "channel"), code))
						&& (kw == null || str(x, "name").contains(kw) || String.valueOf(str(x, "description")).contains(kw)));
				l.sort(Store.byStr("time").reversed());
				int start = r.intParam("start", 0), size = r.intParam("size", 10);
				boolean pic = "true".equals(r.param("picture"));
				StringBuilder b = new StringBuilder("<newslist" + xmlAttr("total", l.size()) + ">");
				for (int i = Math.max(0, start); i < l.size() && i < start + size; i++) {
					JsonObject x = l.get(i);
					b.append("<news").append(xmlAttr("id", num(x, "id"))).append(xmlAttr("name", str(x, "name"))).append(xmlAttr("author", str(x, "author")))
							.append(xmlAttr("description", str(x, "description"))).append(xmlAttr("time", str(x, "time"))).append(xmlAttr("channels", str(x, "channel")))
							.append(xmlAttr("url", Store.BASE + "/files/page/news-" + num(x, "id") + ".html")).append(">");
					if (pic) b.append("<picture").append(xmlAttr("url", base(r) + "?action=picture&name=news-" + num(x, "id"))).append("/>");
					b.append("</news>");
				}
				return xml(b.append("</newslist>").toString());
			}
			case "newsComments": {
				String id = String.valueOf(r.need("id"));
				if (st.find("vcnews", "id", id) == null) throw new Refusal(404, "no such news");
				List<JsonObject> l = st.where("comments", c -> "news".equals(str(c, "kind")) && id.equals(str(c, "cid")));
				int start = r.intParam("start", 0), size = r.intParam("size", 20);
				StringBuilder b = new StringBuilder("<comments" + xmlAttr("total", l.size()) + ">");
				for (int i = l.size() - 1 - Math.max(0, start), k = 0; i >= 0 && k < size; i--, k++) {
					JsonObject c = l.get(i);
					JsonObject u = st.find("vcusers", "uid", str(c, "userid"));
					b.append("<comment").append(xmlAttr("name", u == null ? "游客" : str(u, "name"))).append(xmlAttr("time", str(c, "createtime"))).append(">")
							.append(Media.esc(str(c, "content"))).append("</comment>");
				}
				return xml(b.append("</comments>").toString());
			}
			case "submitNewsComment": {
				String id = String.valueOf(r.need("id"));
				if (st.find("vcnews", "id", id) == null) throw new Refusal(404, "no such news");
				String content = r.param("content");
				if (content == null || content.trim().isEmpty()) throw new Refusal(405, "empty comment");
				st.list("comments").add(obj("commentid", st.nextId("comments", "commentid", 0), "kind", "news", "cid", id, "userid", uid,
						"parentid", r.param("cid"), "content", content, "createtime", Store.now()));
				return xml("<result" + xmlAttr("code", 0) + "/>");
			}
			case "adFileList": {
				StringBuilder b = new StringBuilder("<screen" + xmlAttr("name", r.param("screen")) + ">");
				for (int i = 1; i <= 3; i++) b.append("<file").append(xmlAttr("url", base(r) + "?action=picture&name=ad-" + r.param("screen") + "-" + i)).append("/>");
				return xml(b.append("</screen>").toString());
			}
			case "picture":
				return new ApiServer.Raw(200, "image/png", Media.png(String.valueOf(r.param("name")), 320, 200));
			default:
				throw new Refusal(404, "unknown action " + action);
		}
	}

	private static boolean inChannel(Store st, String channel, String code) {
		for (JsonObject c = st.find("vcchannels", "code", channel); c != null; c = st.find("vcchannels", "code", str(c, "parent")))
			if (code.equals(str(c, "code"))) return true;
		return false;
	}

	private static void channelXml(Store st, JsonObject c, boolean cover, StringBuilder b) {
		b.append("<channel").append(xmlAttr("code", str(c, "code"))).append(xmlAttr("name", str(c, "name"))).append(xmlAttr("type", str(c, "type")))
				.append(xmlAttr("parent", str(c, "parent"))).append(xmlAttr("fee", num(c, "fee")));
		if (cover) b.append(xmlAttr("cover", Store.img("channel-" + str(c, "code"))));
		b.append(xmlAttr("url", Store.BASE + "/files/page/channel-" + str(c, "code") + ".html")).append(">");
		for (JsonObject k : new ArrayList<>(st.where("vcchannels", x -> str(c, "code").equals(str(x, "parent"))))) channelXml(st, k, cover, b);
		b.append("</channel>");
	}
}
