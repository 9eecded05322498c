package apistub.proto.https;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * https handler for the app's JVM (-Djava.protocol.handler.pkgs=apistub.proto): a url on a reserved
 * ".example" host (the app's one https call, thirdlogin) is reopened as plain http, which then goes
 * through http.proxyHost/http.proxyPort to the API stand-in. Any other https url keeps the JDK's own
 * handler (reachable when java.base exports sun.net.www.protocol.https to this code; else refused).
 */
public class Handler extends URLStreamHandler {
	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		return openConnection(u, null);
	}

	@Override
	protected URLConnection openConnection(URL u, Proxy p) throws IOException {
		String host = u.getHost() == null ? "" : u.getHost().toLowerCase();
		if (host.endsWith(".example")) {
			URL plain = new URL("http", u.getHost(), u.getPort(), u.getFile());
			return p == null ? plain.openConnection() : plain.openConnection(p);
		}
		try {
			URLStreamHandler jdk = (URLStreamHandler) Class.forName("sun.net.www.protocol.https.Handler").getDeclaredConstructor().newInstance();
			URL real = new URL(null, u.toExternalForm(), jdk);
			return p == null ? real.openConnection() : real.openConnection(p);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IOException("https to " + host + " is not served here", e);
		}
	}

	@Override
	protected int getDefaultPort() {
		return 443;
	}
}
