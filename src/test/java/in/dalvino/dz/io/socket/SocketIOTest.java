/*
 * Runs the SocketIO client against one StubServer, started before all tests and stopped after
 * them. Each test connects with an Events queue that records callbacks as strings in arrival
 * order. On connect, the server's first message is the server list, which the other connecting
 * tests discard with one next().
 */
package in.dalvino.dz.io.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubserver.StubServer;

/** The client as GameMain uses it, against the stand-in game server. */
class SocketIOTest {

	static StubServer server;
	static String url;

	/** Records the callbacks GameMain uses, in order. */
	static class Events extends LinkedBlockingQueue<String> implements IOCallback {
		public void onConnect() { add("connect"); }
		public void onMessage(String data, IOAcknowledge ack) { add(data); }
		public void onError(SocketIOException e) { add("error"); }
		public void onDisconnect() { add("disconnect"); }
		public void onMessage(JSONObject json, IOAcknowledge ack) {}
		public void on(String event, IOAcknowledge ack, Object... args) {}

		String next() throws InterruptedException {
			// Gives null after five seconds, so a missing event fails an assertion instead of
			// hanging.
			return poll(5, TimeUnit.SECONDS);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		server = new StubServer(0);
		url = "http://127.0.0.1:" + server.port();
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	static SocketIO connect(Events events) throws Exception {
		SocketIO io = new SocketIO(url);
		io.connect(events);
		assertEquals("connect", events.next());
		return io;
	}

	@Test
	void serverListArrivesAfterConnect() throws Exception {
		Events events = new Events();
		SocketIO io = connect(events);
		JSONArray list = new JSONArray(events.next());
		assertEquals(511, list.getInt(0));
		// The second element is itself a JSON array string, and each entry points the server and
		// its /api/ base back at the stub.
		JSONObject entry = new JSONArray(list.getString(1)).getJSONObject(0);
		assertEquals(url, entry.getString("SERVER"));
		assertEquals(url + "/api/", entry.getString("comIntefaceUrl"));
		io.disconnect();
	}

	@Test
	void loginAnswersWithUser() throws Exception {
		String pwd = "5ebe2294ecd0e0f08eab7690d2a6ee69", login = "[0,\"player1\",\"" + pwd + "\",\"holdem\",{}]";
		Events first = new Events(), second = new Events();
		// Two connections are opened so the first can send its earlier message while the second
		// tries a wrong and then the right password.
		SocketIO io = connect(first), other = connect(second);
		first.next();
		second.next();
		io.send("[20,\"player1\",\"" + pwd + "\",\"holdem\",{\"lan\":\"en\"}]");
		assertEquals("player1", new JSONArray(first.next()).getJSONObject(2).getString("name"));
		// A password that differs only in its first character gets [0,0], and the right one gets
		// [0,2].
		other.send(login.replace(pwd, "0" + pwd.substring(1)));
		assertEquals("[0,0]", second.next());
		other.send(login);
		assertEquals("[0,2]", second.next());
		io.send(login);
		JSONArray answer = new JSONArray(first.next());
		// After its earlier message, the first connection gets status 1 with a user carrying the
		// same password.
		assertEquals(1, answer.getInt(1));
		assertEquals(pwd, answer.getJSONObject(2).getString("pwd"));
		io.disconnect();
		other.disconnect();
	}

	@Test
	void disconnectCallsOnDisconnectOnce() throws Exception {
		Events events = new Events();
		SocketIO io = connect(events);
		events.next();
		io.disconnect();
		// The second disconnect must not raise a second callback, which the 500 ms poll below
		// checks.
		io.disconnect();
		assertEquals("disconnect", events.next());
		assertNull(events.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	void closedPortCallsOnError() throws Exception {
		int port;
		// Closing the socket frees the port, so nothing listens there and connect must report
		// through onError.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Events events = new Events();
		new SocketIO("http://127.0.0.1:" + port).connect(events);
		assertEquals("error", events.next());
	}
}
