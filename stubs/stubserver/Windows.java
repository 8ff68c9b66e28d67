// Stand-in for the game server's hall windows, not the real one: the daily login award, the online
// award, the daily tasks and the rankings, answered from each user's state.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Game.User;
import stubserver.StubServer.Session;

public class Windows {

	/** Task id, reward, count, as the bundle texts 1001-1011 give them. */
	static final int[][] TASKS = { { 1001, 200, 5 }, { 1002, 300, 3 }, { 1003, 500, 2 }, { 1004, 1000, 5 }, { 1005, 400, 1 },
			{ 1006, 1500, 20 }, { 1007, 800, 1 }, { 1008, 3000, 50 }, { 1009, 300, 10 }, { 1010, 600, 30 }, { 1011, 1200, 60 } };
	/** Online award waits in minutes and amounts; login award amounts by day: the client's constants. */
	static final int[] ONLINE_WAIT = { 1, 5, 15, 45 }, ONLINE_AWARD = { 30, 50, 80, 100 }, LOGIN_AWARD = { 50, 80, 100, 120 };
	static final Map<User, Windows> states = new HashMap<User, Windows>();
	/** When set, what the ranking pages answer instead of the ranking. */
	public static String rankingAnswer;

	final User user;
	/** The online award counts from the session's first use here (the hall's first request). */
	Session session;
	int onlineCount;
	public long onlineDue;
	LocalDate loginDay, taskDay;
	int loginDays;
	final Map<String, Integer> progress = new HashMap<String, Integer>();
	final Set<String> taken = new HashSet<String>();

	Windows(User user) {
		this.user = user;
	}

	public static Windows of(User u) {
		Windows w = states.computeIfAbsent(u, Windows::new);
		if (w.session != u.session) {
			w.session = u.session;
			w.onlineCount = 0;
			w.onlineDue = System.currentTimeMillis() + ONLINE_WAIT[0] * 60000L;
		}
		return w;
	}

	static void message(Session s, JSONArray c) {
		if (s.user == null)
			return;
		Windows w = of(s.user);
		switch (c.getInt(0)) {
		case 4:
			w.online(s);
			break;
		case 512:
			w.tasks();
			if (task(c.getString(1)) != null)
				w.progress.merge(c.getString(1), 1, Integer::sum);
			break;
		case 513:
			Game.send(s, 513, c.getString(1), w.claim(c.getString(1)));
			break;
		case 514:
			Game.send(s, 514, w.tasks().toString());
			break;
		}
	}

	/** Answers [4,award,next wait in s]; [4,0,wait] while not due or when all are taken. */
	void online(Session s) {
		long now = System.currentTimeMillis();
		// the client counts whole seconds from its hall's first frame, so it may be a second early
		if (onlineCount >= ONLINE_AWARD.length || now + 1000 < onlineDue) {
			Game.send(s, 4, 0, Math.max(0, (onlineDue - now) / 1000));
			return;
		}
		int award = ONLINE_AWARD[onlineCount++];
		user.score += award;
		// after the last one nothing more is due this session
		int wait = onlineCount < ONLINE_WAIT.length ? ONLINE_WAIT[onlineCount] * 60 : 24 * 3600;
		onlineDue = now + wait * 1000L;
		Game.send(s, 4, award, wait);
	}

	/** Today's tasks as [{code,isGetMoney,current,total}]. */
	JSONArray tasks() {
		if (!LocalDate.now().equals(taskDay)) {
			taskDay = LocalDate.now();
			progress.clear();
			taken.clear();
		}
		JSONArray list = new JSONArray();
		for (int[] t : TASKS) {
			String code = Integer.toString(t[0]);
			list.put(new JSONObject().put("code", code).put("isGetMoney", taken.contains(code))
					.put("current", progress.getOrDefault(code, 0)).put("total", t[2]));
		}
		return list;
	}

	/** 0 not finished, 1 granted, 2 already taken. */
	int claim(String code) {
		tasks();
		int[] t = task(code);
		if (taken.contains(code))
			return 2;
		if (t == null || progress.getOrDefault(code, 0) < t[2])
			return 0;
		taken.add(code);
		user.score += t[1];
		return 1;
	}

	static int[] task(String code) {
		for (int[] t : TASKS)
			if (Integer.toString(t[0]).equals(code))
				return t;
		return null;
	}

	/** The HTTP interface paths of the windows; the login award ones need the user's name and pwd. */
	static String http(Game game, String name, String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&"))
			form.put(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
		synchronized (game) {
			if (name.endsWith("Ranking") && rankingAnswer != null)
				return rankingAnswer;
			if (name.endsWith("Ranking"))
				return ranking(game, name.equals("getScoreRanking"), Integer.parseInt(form.getOrDefault("page", "1")),
						Integer.parseInt(form.getOrDefault("size", "50")));
			User u = game.users.get(form.get("userName"));
			if (u == null || !u.pwd.equals(form.get("pwd")))
				return null;
			Windows w = of(u);
			LocalDate today = LocalDate.now();
			if (today.equals(w.loginDay))
				return new JSONArray().put(0).put(w.loginDays).toString();
			int day = today.minusDays(1).equals(w.loginDay) ? Math.min(w.loginDays + 1, LOGIN_AWARD.length) : 1;
			if (name.equals("getLoginAward")) {
				w.loginDay = today;
				w.loginDays = day;
				u.score += LOGIN_AWARD[day - 1];
			}
			return new JSONArray().put(1).put(day).toString();
		}
	}

	/** [players, {userName,userScore,level}...] of the page, best first. */
	static String ranking(Game game, boolean byScore, int page, int size) {
		List<User> users = new ArrayList<User>(game.users.values());
		Comparator<User> score = Comparator.comparingInt(u -> -u.score);
		users.sort(byScore ? score : Comparator.<User>comparingInt(u -> -u.level).thenComparing(score));
		JSONArray list = new JSONArray().put(users.size());
		for (User u : users.subList(Math.min(users.size(), (page - 1) * size), Math.min(users.size(), page * size)))
			list.put(new JSONObject().put("userName", u.name).put("userScore", u.score).put("level", Integer.toString(u.level)));
		return list.toString();
	}
}
