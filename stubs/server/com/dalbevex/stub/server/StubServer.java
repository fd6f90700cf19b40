// Stands in for the company API server that the app reaches through OpenApi/ApiUrl (and for the
// file server of its pictures): a small HTTP server on loopback, answering only the actions the
// app calls, each computed from the in-memory Store seeded from stubs/server/data.json.
// Roots: "/" is what xfbroker.server points at (Home/GetXfAppInfo); a company's roots are
// "/c/<id>/" (AppCommonUrl), "/c/<id>/xf/" (AppUrl), "/c/<id>/upload/" (UploadUrl), and "/files/"
// is the download root (stubs/server/files). Each area of the app adds its actions in one class of its own,
// whose register(StubServer) the constructor calls (StartActions for the start and main screens).
package com.dalbevex.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
	/** the system property ApiUrl reads for its server roots */
	public static final String SERVER_PROPERTY = "xfbroker.server";
	public static final String SESSION_COOKIE = "SySession";

	public interface Action {
		Reply handle(Req req, StubServer server) throws Exception;
	}

	private static StubServer gInstance;

	private final HttpServer http;
	private final Store store;
	private final Map<String, Action> actions = new ConcurrentHashMap<String, Action>();
	private final Map<String, Boolean> needLogin = new ConcurrentHashMap<String, Boolean>();
	/** session key -> BrokerId of the broker logged in there */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> logins = new ConcurrentHashMap<String, Integer>();
	/** files stored by actions (uploads, generated contracts), served under the download root */
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	public StubServer(Store store, int port) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
		StartActions.register(this);
		AccountActions.register(this);
		ProjectActions.register(this);
		AttendanceActions.register(this);
		RecommendActions.register(this);
		TradeActions.register(this);
		ListingActions.register(this);
		BroadcastActions.register(this);
		CustomerActions.register(this);
		// last: the work groups (Home/GetWorkGroupList) are ChatActions', with their search and roles
		ChatActions.register(this);
		BackgroundActions.register(this);
	}

	/**
	 * The server of this JVM, started on a free loopback port on first use, with the app's server
	 * setting pointed at it.
	 */
	public static synchronized StubServer ensureStarted() throws IOException {
		if (gInstance == null) {
			gInstance = new StubServer(Store.load(System.getProperty("xfbroker.data")), 0);
			gInstance.http.start();
			System.setProperty(SERVER_PROPERTY, gInstance.url());
		}
		return gInstance;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(Store.load(args.length > 1 ? args[1] : null),
				args.length > 0 ? Integer.parseInt(args[0]) : 0);
		s.http.start();
		System.out.println("stub server at " + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public Store store() {
		return store;
	}

	/** Stores a file that the download root then serves, e.g. "photos/<id>.jpg". */
	public void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	/** Registers an action under its path, e.g. "Account/Login". */
	public void on(String path, boolean loginRequired, Action action) {
		actions.put(path.toLowerCase(), action);
		needLogin.put(path.toLowerCase(), loginRequired);
	}

	/** The broker logged in on the request's session, or null. */
	public JsonObject broker(Req req) {
		String id = sessions.get(req.session);
		return id == null ? null : store.find("Brokers", "BrokerId", id);
	}

	public boolean isOnline(String brokerId) {
		return sessions.containsValue(brokerId);
	}

	/** Starts a session for the broker; returns the session key to set as cookie. */
	String startSession(Req req, JsonObject broker) {
		String key = req.session;
		if (key.length() == 0) {
			key = UUID.randomUUID().toString().replace("-", "");
			pendingCookie.set(key);
		}
		sessions.put(key, broker.get("BrokerId").getAsString());
		String account = broker.get("Account").getAsString();
		logins.merge(account, 1, Integer::sum);
		return key;
	}

	void endSession(Req req) {
		sessions.remove(req.session);
	}

	/** Drops every session, as a server restart does: the next call of a logged-in action gets 2. */
	public void expireSessions() {
		sessions.clear();
	}

	/** How many times the account has logged in on this server. */
	public int loginCount(String account) {
		Integer n = logins.get(account);
		return n == null ? 0 : n;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
			if (path.startsWith("files/")) {
				serveFile(ex, path.substring(6));
				return;
			}
			String company = null;
			if (path.startsWith("c/") && path.indexOf('/', 2) > 0) {
				company = path.substring(2, path.indexOf('/', 2));
				path = path.substring(path.indexOf('/', 2) + 1);
			}
			for (String root : new String[] { "xf/", "upload/" }) {
				if (path.startsWith(root)) {
					path = path.substring(root.length());
				}
			}
			String key = path.replaceAll("/+$", "").toLowerCase();
			Action action = actions.get(key);
			if (action == null) {
				send(ex, 404, "text/plain", ("no action " + path).getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			Req req = new Req(path, ex);
			req.company = company;
			Reply reply;
			if (needLogin.get(key) && broker(req) == null) {
				reply = new Reply(2, "登录已失效，请重新登录", null);
			} else {
				synchronized (store) {
					reply = action.handle(req, this);
				}
			}
			// a session opened by this request (Account/Login without a cookie) goes out as cookie
			String cookie = pendingCookie.get();
			String id = sessions.get(cookie != null ? cookie : req.session);
			JsonObject b = id == null ? null : store.find("Brokers", "BrokerId", id);
			boolean tongJi = b != null && b.has("BussinessTongJi") && b.get("BussinessTongJi").getAsBoolean();
			if (reply.raw != null) {
				send(ex, 200, reply.rawType, reply.raw, null);
				return;
			}
			byte[] body = reply.toJson(store, tongJi).toString().getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "application/json; charset=utf-8", body,
					cookie == null ? null : SESSION_COOKIE + "=" + cookie + "; path=/; HttpOnly");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		} finally {
			pendingCookie.remove();
		}
	}

	/** set by Account/Login on the handling thread when it opened a new session */
	final ThreadLocal<String> pendingCookie = new ThreadLocal<String>();

	private void serveFile(HttpExchange ex, String name) throws IOException {
		Path p = Paths.get("stubs/server/files", name);
		if (files.containsKey(name)) {
			send(ex, 200, "application/octet-stream", files.get(name), null);
		} else if (!name.contains("..") && Files.isRegularFile(p)) {
			send(ex, 200, "application/octet-stream", Files.readAllBytes(p), null);
		} else {
			send(ex, 404, "text/plain", new byte[0], null);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body, String cookie) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		if (cookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", cookie);
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}
}
