// Stand-in for the game server's own-profile answers, not the real one: avatar, nickname, sex and
// password changes (505-508), the tournament record (getSaiJi) and the avatar pictures it takes and serves.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import stubserver.Game.User;
import stubserver.StubServer.Session;

public class Profile {

	final Game game;
	/** Finished races by user name, as getSaiJi lists them. */
	final Map<String, JSONArray> records = new HashMap<String, JSONArray>();
	/** Uploaded pictures by file name. */
	final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

	Profile(Game game) {
		this.game = game;
	}

	/** Adds a race to the user's record: type is the bundle key (SNG, MTT), ranking below 0 reads "out". */
	public synchronized void record(String userName, String type, Object raceId, int playerCount, int ranking, boolean taoTai) {
		records.computeIfAbsent(userName, k -> new JSONArray()).put(new JSONObject().put("type", type).put("raceId", raceId)
				.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("playerCount", playerCount)
				.put("ranking", ranking).put("taoTai", taoTai));
	}

	/** getSaiJi?userName=name */
	synchronized String saiJi(String query) {
		String name = query == null ? "" : query.substring(query.indexOf('=') + 1);
		return records.getOrDefault(name, new JSONArray()).toString();
	}

	/** 505-508 of a logged-in user; called under the game's lock. */
	void message(Session s, JSONArray c) {
		User u = s.user;
		if (u == null)
			return;
		String value = c.getString(1);
		boolean ok = true;
		switch (c.getInt(0)) {
		case 505:
			u.avatar = value;
			return;
		case 506:
			// once only, while it still is the user name, and not another user's
			for (User o : game.users.values())
				ok &= !o.nickName.equals(value);
			ok &= u.nickName.equals(u.name) && !value.isEmpty();
			if (ok)
				u.nickName = value;
			break;
		case 507:
			ok = value.equals("man") || value.equals("woman");
			if (ok)
				u.sex = value;
			break;
		case 508:
			u.pwd = value;
			break;
		}
		Game.send(s, c.getInt(0), new JSONObject().put("status", ok ? 1 : 0));
	}

	/** getAvatarURL: a POST takes the multipart picture of the user in the headers, a GET serves a picture back. */
	void avatar(HttpExchange ex) throws IOException {
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		if (ex.getRequestMethod().equals("GET")) {
			String path = ex.getRequestURI().getPath();
			byte[] picture = pictures.get(path.substring(path.lastIndexOf('/') + 1));
			reply(ex, picture == null ? 404 : 200, picture == null ? new byte[0] : picture);
			return;
		}
		User u;
		synchronized (game) {
			u = game.users.get(ex.getRequestHeaders().getFirst("username"));
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type"), text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
		int start = text.indexOf("\r\n\r\n") + 4, end = text.indexOf(boundary, start);
		JSONObject answer = new JSONObject().put("status", 0);
		if (u != null && u.pwd.equals(ex.getRequestHeaders().getFirst("pwd")) && start > 3 && end > start) {
			String file = u.id + "-" + System.currentTimeMillis() + ".png";
			pictures.put(file, Arrays.copyOfRange(body, start, end));
			answer.put("status", 1).put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getHttpContext().getPath() + "/" + file);
		}
		reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int code, byte[] b) throws IOException {
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
