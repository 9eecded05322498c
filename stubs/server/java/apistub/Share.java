package apistub;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Stand-in for the share platforms that the reader's com.bridefen.share.ShareClient talks to, at
 * http://share.example/<type>/...: authorize issues a token and redirects to the client's callback
 * address with it; update checks the token and keeps the posted text and picture (the store's
 * "shareposts").
 */
final class Share {
	static final String HOST = "share.example";
	private static final SecureRandom RND = new SecureRandom();

	static void register(ApiServer srv) {
		for (int t = 1; t <= 7; t++) {
			int type = t;
			srv.route(HOST + "/" + type + "/authorize", r -> authorize(srv.store, type, r));
			srv.route(HOST + "/" + type + "/update", r -> update(srv.store, type, r));
		}
	}

	private static Object authorize(Store st, int type, Req r) {
		if (!r.has("redirect_uri")) return new ApiServer.Raw(400, "text/plain", "redirect_uri missing".getBytes(StandardCharsets.UTF_8));
		String token = new BigInteger(130, RND).toString(32);
		st.list("sharetokens").add(Services.obj("token", token, "type", type));
		return new ApiServer.Raw(302, "text/plain", new byte[0]).header("Location", r.param("redirect_uri") + "#access_token=" + token);
	}

	/** Keeps the post when the request's token was issued for this platform. */
	private static Object update(Store st, int type, Req r) throws Exception {
		if (st.where("sharetokens", t -> Store.num(t, "type") == type && Store.str(t, "token").equals(r.param("access_token"))).isEmpty())
			return new ApiServer.Raw(401, "application/json;charset=UTF-8", "{\"error\":\"invalid_access_token\"}".getBytes(StandardCharsets.UTF_8));
		JsonObject post = Services.obj("type", type, "token", r.param("access_token"), "text", r.param("status"), "created_at", Store.now());
		if (r.file("pic") != null) post.addProperty("pic", st.saveUpload(r.file("pic")));
		st.list("shareposts").add(post);
		return post;
	}
}
