// Stand-in for the poker client's game server, not the real one: socket.io 0.9 over xhr-polling
// and the plain HTTP interface (under /api/) on 127.0.0.1; the game itself is in Game.
// Run: java stubserver.StubServer [port], port 9007 by default.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	static final int HEARTBEAT = 25, POLL = 20, CLOSE = 60;

	/** One socket.io client: its frames wait in out until its next poll. */
	public static class Session {
		final String id = UUID.randomUUID().toString().replace("-", "");
		/** http://host:port as the client addressed the server. */
		public final String base;
		public Game.User user;
		final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<String>();
		volatile long seen = System.currentTimeMillis();

		Session(String base) {
			this.base = base;
		}

		/** Sends text as a message frame. */
		public void send(String text) {
			out.add("3:::" + text);
		}
	}

	public final Game game = new Game();
	final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	final HttpServer http;
	final ExecutorService pool = Executors.newCachedThreadPool();
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9007);
		System.out.println("Stand-in game server on http://127.0.0.1:" + s.port());
	}

	/** Port 0 takes a free one, see port(). */
	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(pool);
		http.createContext("/socket.io/1/", this::socketIo);
		http.createContext("/api/", this::api);
		http.createContext("/api/uploadAvatar", game.profile::avatar);
		http.start();
		timer.scheduleAtFixedRate(this::heartbeat, HEARTBEAT, HEARTBEAT, TimeUnit.SECONDS);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		timer.shutdownNow();
		pool.shutdownNow();
	}

	private void socketIo(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		if (path.length == 3) {
			Session s = new Session("http://" + ex.getRequestHeaders().getFirst("Host"));
			sessions.put(s.id, s);
			s.out.add("1::");
			game.connect(s);
			// The handshake offers xhr-polling as the only transport, where a socket.io 0.9 server
			// usually also lists websocket and other polling transports; the heartbeat timeout is
			// given the same value as the close timeout.
			reply(ex, 200, s.id + ":" + CLOSE + ":" + CLOSE + ":xhr-polling");
			return;
		}
		Session s = path.length == 5 && path[3].equals("xhr-polling") ? sessions.get(path[4]) : null;
		if (s == null) {
			reply(ex, 404, "");
			return;
		}
		s.seen = System.currentTimeMillis();
		if (ex.getRequestMethod().equals("POST")) {
			for (String f : frames(body(ex))) {
				try {
					// Only message frames (3) and disconnect frames (0) do anything here; event
					// (5), JSON (4) and ack (6) frames are dropped, whereas a socket.io 0.9 server
					// delivers them to the application.
					if (f.startsWith("3:"))
						game.message(s, f.split(":", 4)[3]);
					else if (f.startsWith("0:"))
						close(s);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			reply(ex, 200, "1");
			return;
		}
		List<String> out = new ArrayList<String>();
		try {
			String first = s.out.poll(POLL, TimeUnit.SECONDS);
			out.add(first == null ? "8::" : first);
		} catch (InterruptedException e) {
			return;
		}
		s.out.drainTo(out);
		StringBuilder b = new StringBuilder();
		for (String f : out)
			b.append(out.size() == 1 ? f : "\ufffd" + f.length() + "\ufffd" + f);
		reply(ex, 200, b.toString());
	}

	/** The plain HTTP interface: comIntefaceUrl is http://host:port/api/. */
	private void api(HttpExchange ex) throws IOException {
		String answer = game.http(ex.getRequestURI().getPath().substring(5), ex.getRequestURI().getRawQuery(), body(ex));
		reply(ex, answer == null ? 404 : 200, answer == null ? "" : answer);
	}

	private void heartbeat() {
		for (Session s : sessions.values()) {
			if (System.currentTimeMillis() - s.seen > CLOSE * 1000)
				close(s);
			else
				s.out.add("2::");
		}
	}

	private void close(Session s) {
		if (sessions.remove(s.id) != null) {
			s.out.add("0::");
			game.disconnect(s);
		}
	}

	static List<String> frames(String body) {
		List<String> frames = new ArrayList<String>();
		if (!body.startsWith("\ufffd"))
			frames.add(body);
		for (int i = 0; i < body.length() && body.charAt(i) == '\ufffd';) {
			int j = body.indexOf('\ufffd', i + 1);
			int end = j + 1 + Integer.parseInt(body.substring(i + 1, j));
			frames.add(body.substring(j + 1, end));
			i = end;
		}
		return frames;
	}

	private static String body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
