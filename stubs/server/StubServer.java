package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement of the app's server (none can be had): a small HTTP server on 127.0.0.1 with its
 * state in memory (ServerState). The app reaches it as its HTTP proxy (http.proxyHost/Port), so it
 * sees absolute URIs and Host headers unchanged:
 * - api.courier.example/courier/&lt;method&gt;: the courier client's requests (CourierEndpoints);
 * - api.courier.example/admin/audit: the operator's review of a courier (courierId, passed "1"/"0", reason);
 * - img.*.example/&lt;path&gt;: pictures uploaded to it (ServerState.IMAGES);
 * - everything else (api.courier.example/customer/..., place search, tracking, the terms page):
 *   server.CustomerEndpoints.handle(Request), whose reply is handled as below.
 * A request's parameters come from the query string and a form-encoded body; an upload's body is
 * the raw file. A reply Map or List is sent as JSON, a String as text, byte[] as is, null as 404.
 */
public final class StubServer {

	/** One request as the endpoints see it. */
	public static final class Request {
		public final String httpMethod, host, path;
		public final Map<String, String> params;
		public final byte[] body;

		Request(String httpMethod, String host, String path, Map<String, String> params, byte[] body) {
			this.httpMethod = httpMethod;
			this.host = host;
			this.path = path;
			this.params = params;
			this.body = body;
		}

		/** A parameter, or null. */
		public String p(String name) {
			return params.get(name);
		}
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static HttpServer server;

	private StubServer() {
	}

	/** Starts the server on the port (0 = a free one); returns the port. */
	public static HttpServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		return s;
	}

	/** Starts the server once on a free loopback port and makes it the JVM's HTTP proxy; returns the port. */
	public static synchronized int startInProcess() {
		if (server == null) {
			try {
				server = start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("stub server on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
	}

	private static void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
			}
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> params = new HashMap<String, String>();
			parseForm(uri.getRawQuery(), params);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, "UTF-8"), params);
			}
			Request r = new Request(ex.getRequestMethod(), host, uri.getPath(), params, body);
			Object reply;
			if (host.startsWith("img.")) {
				synchronized (ServerState.class) {
					reply = ServerState.IMAGES.get(r.path);
				}
				type = r.path.endsWith(".png") || r.path.endsWith(".PNG") ? "image/png" : "image/jpeg";
			} else if (host.equals("api.courier.example") && r.path.startsWith("/courier/")) {
				reply = CourierEndpoints.handle(r.path.substring("/courier/".length()), r);
			} else if (host.equals("api.courier.example") && r.path.equals("/admin/audit")) {
				ServerState.Courier c = ServerState.courier(r.p("courierId"));
				if (c != null) {
					ServerState.audit(c, "1".equals(r.p("passed")), r.p("reason"));
				}
				reply = c == null ? null : ServerState.courierJson(c);
			} else {
				reply = CustomerEndpoints.handle(r);
			}
			if (reply == null) {
				status = 404;
				out = new byte[0];
			} else if (reply instanceof byte[]) {
				out = (byte[]) reply;
			} else if (reply instanceof Map || reply instanceof List) {
				out = GSON.toJson(reply).getBytes("UTF-8");
			} else {
				String text = reply.toString();
				if (!text.startsWith("{") && !text.startsWith("[")) {
					type = text.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
				}
				out = text.getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes("UTF-8");
			type = "text/plain; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			params.put(k, v);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
