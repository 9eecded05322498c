package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share platforms that the reader's com.bridefen.share.ShareClient talks to, at
 * http://share.example/<type>/...: authorize issues a token and redirects to the client's callback
 * address with it; update checks the token and keeps the posted text and picture; user_timeline
 * lists what the token's account has posted.
 */
final class Share {
	static final String HOST = "share.example";
	private final SecureRandom rnd = new SecureRandom();
	/** Issued tokens: token to platform type. */
	private final Map<String, Integer> tokens = new HashMap<>();
	/** Posts per token, newest last. */
	private final Map<String, JsonArray> posts = new HashMap<>();

	static void register(ApiServer srv) {
		Share s = new Share();
		for (int t = 1; t <= 7; t++) {
			int type = t;
			srv.route(HOST + "/" + type + "/authorize", r -> s.authorize(type, r));
			srv.route(HOST + "/" + type + "/update", r -> s.update(srv.store, type, r));
			srv.route(HOST + "/" + type + "/user_timeline", r -> s.account(type, r) == null ? refused() : s.posts.get(r.p("access_token")));
		}
	}

	private Object authorize(int type, Req r) {
		if (!r.has("redirect_uri")) return new ApiServer.Raw(400, "text/plain", "redirect_uri missing".getBytes(StandardCharsets.UTF_8));
		String token = new BigInteger(130, rnd).toString(32);
		tokens.put(token, type);
		posts.put(token, new JsonArray());
		return new ApiServer.Raw(302, "text/plain", new byte[0]).header("Location", r.p("redirect_uri") + "#access_token=" + token);
	}

	private Object update(Store st, int type, Req r) throws Exception {
		JsonArray mine = account(type, r);
		if (mine == null) return refused();
		JsonObject post = Services.o("id", mine.size() + 1, "text", r.p("status"), "created_at", Store.now());
		if (r.file("pic") != null) post.addProperty("pic", st.saveUpload(r.file("pic")));
		mine.add(post);
		return post;
	}

	/** The posts of the request's token when it was issued for this platform, else null. */
	private JsonArray account(int type, Req r) {
		Integer issued = tokens.get(r.p("access_token"));
		return issued != null && issued == type ? posts.get(r.p("access_token")) : null;
	}

	private static ApiServer.Raw refused() {
		return new ApiServer.Raw(401, "application/json;charset=UTF-8", "{\"error\":\"invalid_access_token\"}".getBytes(StandardCharsets.UTF_8));
	}
}
