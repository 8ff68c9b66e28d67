// Stand-in for the poker client's game server, not the real one: its users and the answers to the
// client's commands, in the layouts the client's handlers read (see StubServer for the transport).
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Session;

public class Game {

	public static class User {
		public String id, name, pwd, nickName, platform, sex = "man", mood = "", lan = "", timezone = "", avatar = "";
		public int score = 10000, level = 1, diamond = 0;
		public Session session;

		JSONObject json() {
			return new JSONObject().put("id", id).put("gameId", id).put("name", name).put("pwd", pwd).put("nickName", nickName)
					.put("score", score).put("level", level).put("diamond", diamond).put("sex", sex).put("mood", mood)
					.put("avatar", avatar).put("locate", "dq").put("platform", platform);
		}
	}

	/** By user name. */
	public final Map<String, User> users = new HashMap<String, User>();
	int nextId = 1001;
	public final Profile profile = new Profile(this);
	public final Hall hall = new Hall(this);

	/** Lists this server under both its loopback names, so the client can switch between them. */
	synchronized void connect(Session s) {
		JSONArray list = new JSONArray();
		for (String host : new String[] { "127.0.0.1", "localhost" }) {
			String base = "http://" + host + s.base.substring(s.base.lastIndexOf(':')), api = base + "/api/";
			list.put(new JSONObject().put("SERVER", base).put("name", host).put("connect", list.length()).put("comIntefaceUrl", api)
					.put("getAvatarURL", api + "uploadAvatar").put("avatarURL", api).put("propertiesUrl", api).put("tiemoURL", api));
		}
		send(s, 511, list.toString());
	}

	synchronized void disconnect(Session s) {
		if (s.user != null && s.user.session == s)
			s.user.session = null;
	}

	synchronized void message(Session s, String text) {
		JSONArray c = new JSONArray(text);
		JSONObject info = c.optJSONObject(c.length() - 1, new JSONObject());
		switch (c.getInt(0)) {
		case 0: {
			User u = users.get(c.getString(1));
			if (u == null || !u.pwd.equals(c.getString(2)))
				send(s, 0, 0);
			else
				logIn(s, 0, u, info);
			break;
		}
		case 20:
			if (users.containsKey(c.getString(1)))
				send(s, 20, 2);
			else if (c.getString(1).isEmpty() || c.getString(2).isEmpty())
				send(s, 20, 3);
			else
				logIn(s, 20, newUser(c.getString(1), c.getString(2), info.optString("platform")), info);
			break;
		case 25:
		case 62: {
			// guest by device id, token login by token; a token login is answered as a login (0)
			int code = c.getInt(0) == 25 ? 25 : 0;
			String name = (code == 25 ? "guest" : "token") + c.getString(1);
			if (c.getString(1).isEmpty())
				send(s, code, 0);
			else
				logIn(s, code, users.containsKey(name) ? users.get(name) : newUser(name, UUID.randomUUID().toString().replace("-", ""), info.optString("platform")), info);
			break;
		}
		case 510:
			if (s.user == null) {
				send(s, 510, 0);
				break;
			}
			s.user.lan = info.optString("lan", s.user.lan);
			s.user.timezone = info.optString("timezone", s.user.timezone);
			send(s, 510, 1);
			break;
		case 505:
		case 506:
		case 507:
		case 508:
			profile.message(s, c);
			break;
		case 4:
		case 512:
		case 513:
		case 514:
			Windows.message(s, c);
			break;
		case 1:
			if (c.getInt(1) == 502)
				Race.message(this, s, c);
			else
				hall.message(s, c);
			break;
		case 19:
		case 29:
			hall.message(s, c);
			break;
		case 37:
			if (c.getInt(1) != 502)
				hall.message(s, c);
			else
				Race.message(this, s, c);
			break;
		case 48:
		case 50:
		case 52:
		case 54:
			Race.message(this, s, c);
			break;
		case 30:
			if (!Race.leave(this, s, c))
				Table.message(this, s, c);
			break;
		case 2:
		case 3:
		case 6:
		case 7:
		case 8:
		case 23:
		case 34:
		case 41:
		case 42:
			Table.message(this, s, c);
			break;
		}
	}

	/** The plain HTTP interface: answers comIntefaceUrl + name, or null for none. */
	String http(String name, String query, String body) {
		if (name.equals("getSaiJi"))
			return profile.saiJi(query);
		if (name.matches("getLoginAwardTime|getLoginAward|getScoreRanking|getLevelRanking"))
			return Windows.http(this, name, body);
		return null;
	}

	public synchronized User newUser(String name, String pwd, String platform) {
		User u = new User();
		u.id = Integer.toString(nextId++);
		u.name = name;
		u.pwd = pwd;
		u.nickName = name;
		u.platform = platform;
		users.put(name, u);
		return u;
	}

	/** Answers [code,1,user], or [code,2] when the user is logged in on another connection. */
	void logIn(Session s, int code, User u, JSONObject info) {
		if (u.session != null && u.session != s) {
			send(s, code, 2);
			return;
		}
		if (s.user != null)
			s.user.session = null;
		s.user = u;
		u.session = s;
		u.lan = info.optString("lan");
		u.timezone = info.optString("timezone");
		send(s, code, 1, u.json());
		Table.loggedIn(this, u);
	}

	static void send(Session s, Object... values) {
		s.send(new JSONArray(values).toString());
	}
}
