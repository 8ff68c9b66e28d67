// Stand-in for the game server's hall, not the real one: cash (501) and heads-up (503) rooms with their
// seats and players, the room lists, joining a table, the player's numbers, the online count,
// broadcasts and logout.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Game.User;
import stubserver.StubServer.Session;

public class Hall {

	/** One table: blinds, buy-in range, nine seats and everyone at the table (seated or watching). */
	public static class Room {
		public final int id, type, level, minBuy, maxBuy, maxPlayer;
		/** The big blind and the ante; a race's rise by level. */
		public int bb, ante;
		/** The most gold a player may own to join (0: no limit). */
		public final int maxScore;
		public final User[] seats = new User[9];
		public final int[] chips = new int[9];
		public final List<User> users = new ArrayList<User>();

		Room(int id, int type, int level, int maxPlayer) {
			this.id = id;
			this.type = type;
			this.level = level;
			this.maxPlayer = maxPlayer;
			bb = BB[level - 1];
			minBuy = 20 * bb;
			maxBuy = 200 * bb;
			maxScore = MAX_SCORE[level - 1];
		}

		public int seatOf(User u) {
			for (int i = 0; i < seats.length; i++)
				if (seats[i] == u)
					return i;
			return -1;
		}

		public int seated() {
			int n = 0;
			for (User u : seats)
				n += u == null ? 0 : 1;
			return n;
		}

		/** The player's id at this table, as the client forms its own. */
		public String playerId(User u) {
			return u.id + "-" + id;
		}
	}

	/** id, type, level, seats, bots seated at the start. */
	static final int[][] ROOMS = { { 101, 501, 1, 9, 0 }, { 102, 501, 1, 9, 3 }, { 103, 501, 1, 6, 6 }, { 104, 501, 1, 9, 5 },
			{ 201, 501, 2, 9, 2 }, { 202, 501, 2, 6, 0 }, { 301, 501, 3, 9, 4 }, { 151, 503, 1, 2, 0 }, { 152, 503, 1, 2, 1 },
			{ 153, 503, 1, 2, 2 }, { 251, 503, 2, 2, 1 }, { 351, 503, 3, 2, 0 } };
	/** Big blind and the most gold a player may own, by level 1-3. */
	static final int[] BB = { 20, 200, 2000 }, MAX_SCORE = { 100000, 1000000, 0 };

	final Game game;
	public final Map<Integer, Room> rooms = new TreeMap<Integer, Room>();

	Hall(Game game) {
		this.game = game;
		int bots = 0;
		for (int[] r : ROOMS) {
			Room room = new Room(r[0], r[1], r[2], r[3]);
			rooms.put(room.id, room);
			for (int i = 0; i < r[4]; i++) {
				User bot = new User();
				bot.id = Integer.toString(9001 + bots);
				bot.name = bot.nickName = "Bot" + ++bots;
				bot.platform = "android";
				room.seats[i] = bot;
				room.chips[i] = room.maxBuy / 2;
				room.users.add(bot);
			}
		}
	}

	void message(Session s, JSONArray c) {
		User u = s.user;
		switch (c.getInt(0)) {
		case 1:
			join(u, rooms.get(c.getInt(2)));
			break;
		case 19:
			send(u, 19, u.score, u.diamond);
			send(u, 27, online());
			break;
		case 29:
			u.session = null;
			s.user = null;
			broadcast(27, online());
			break;
		case 37: {
			JSONArray list = new JSONArray();
			for (Room r : rooms.values())
				if (r.type == c.getInt(1) && r.level == c.getInt(2))
					list.put(new JSONObject().put("id", r.id).put("bb", r.bb / 2 + "/" + r.bb).put("buyIn", r.minBuy + "-" + r.maxBuy)
							.put("player", r.seated()).put("maxPlayer", r.maxPlayer));
			send(u, 37, list, c.getInt(1) == 501 ? "Normal" : "HU");
			break;
		}
		}
	}

	/** Answers [1,0] without the gold the room asks, [1,2] with too much, else the table (4: still seated). */
	public void join(User u, Room r) {
		int seat = r.seatOf(u);
		if (seat < 0 && u.score < r.minBuy) {
			send(u, 1, 0);
			return;
		}
		if (seat < 0 && r.maxScore > 0 && u.score > r.maxScore) {
			send(u, 1, 2);
			return;
		}
		if (!r.users.contains(u))
			r.users.add(u);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < r.seats.length; i++) {
			User p = r.seats[i];
			if (p != null)
				rows.put(new JSONArray().put(r.playerId(p)).put("").put(p.nickName).put(p.avatar).put(p.mood).put(r.chips[i]).put(i)
						.put(p.level).put("dq").put("").put(p.diamond).put(p.sex).put(stats(p)).put(p.name).put(p.platform));
		}
		JSONObject room = new JSONObject().put("t", r.type).put("mc", r.maxPlayer).put("nb", r.minBuy).put("ab", r.maxBuy)
				.put("b", r.bb).put("r", r.id).put("d", seat < 0 ? r.minBuy : r.chips[seat]).put("tt", r.type == 501 ? "Normal" : "HU");
		send(u, 1, seat < 0 ? 1 : 4, seat, rows, room, stats(u));
		Table.joined(game, u, r);
		broadcast(5, "sysmsg2", u.nickName, r.id);
	}

	/** A player's table statistics, as the tables keep them. */
	JSONObject stats(User u) {
		return Table.stats(u);
	}

	/** Tells every logged-in player the room's seated count. */
	public void count(Room r) {
		broadcast(49, new JSONArray().put(new JSONObject().put("id", r.id).put("player", r.seated())));
	}

	int online() {
		int n = 0;
		for (User u : game.users.values())
			n += u.session == null ? 0 : 1;
		return n;
	}

	/** Sends to every logged-in player, e.g. a system message [5,key,args...]. */
	public void broadcast(Object... values) {
		for (User u : game.users.values())
			send(u, values);
	}

	/** Sends to the player if connected (bots never are). */
	static void send(User u, Object... values) {
		if (u.session != null)
			Game.send(u.session, values);
	}
}
