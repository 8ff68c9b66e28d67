// Stand-in for the game server's tournaments, not the real one: sit-and-go (SNG) and multi-table (MTT) races with
// their lists, details, registration and withdrawal, a table each played by Table's plain logic with bots filling
// the seats, rising blinds, breaks, and a rank and prize for every player at the end.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Game.User;
import stubserver.Hall.Room;
import stubserver.StubServer.Session;

public class Race {

	/** Big blind by level; from the second level on each player also pays an ante of a tenth of it. */
	static final int[] BLINDS = { 20, 30, 50, 100, 200, 400, 800, 1600, 3200, 6400 };
	/** Seconds from the start to the first hand, ms between bot registrations, seconds of play before the break
	 * and of the break, hands away after which a player is put out. */
	public static int startIn = 10, botEvery = 3000, breakAt = 3300, breakFor = 300, awayHands = 3;
	static final Map<Game, Map<Integer, Race>> all = new HashMap<Game, Map<Integer, Race>>();
	static int bots;

	final Game game;
	/** seats: an SNG's players, -1 for an MTT; buy + fee is the entry, chips the starting stack. */
	public final int id, seats, buy, fee, chips;
	/** "SNG" or "MTT", as the client's type keys. */
	public final String kind, title;
	final int[] prizes;
	/** Seconds a blind level lasts. */
	public int speed;
	/** MTT: when it starts, and how long after a run the next one does (ms). */
	public long startAt, delay;
	/** Everyone in the race (persons and, once it fills, bots) and the finishing ranks of those out. */
	public final List<User> entrants = new ArrayList<User>();
	public final Map<User, Integer> ranks = new HashMap<User, Integer>();
	/** Those with the details window open. */
	public final Set<User> watchers = new HashSet<User>();
	/** Hands in a row each player was away. */
	final Map<User, Integer> away = new HashMap<User, Integer>();
	/** The race's table while it runs. */
	public Room room;
	public int level;
	int run, nextBreak;
	long botAt, dealAt, levelAt, breakEnd;
	public boolean dealt, onBreak;

	Race(Game game, int id, String kind, String title, int seats, int buy, int fee, int chips, int speed, int... prizes) {
		this.game = game;
		this.id = id;
		this.kind = kind;
		this.title = title;
		this.seats = seats;
		this.buy = buy;
		this.fee = fee;
		this.chips = chips;
		this.speed = speed;
		this.prizes = prizes;
	}

	/** The game's races, made with its first look-up; a timer then moves them on. */
	public static Map<Integer, Race> races(Game game) {
		Map<Integer, Race> races = all.get(game);
		if (races != null)
			return races;
		all.put(game, races = new TreeMap<Integer, Race>());
		for (Race r : new Race[] { new Race(game, 21, "SNG", "SNG 6", 6, 200, 20, 1500, 180, 780, 420),
				new Race(game, 22, "SNG", "SNG 2", 2, 1000, 100, 1000, 120, 2000), new Race(game, 23, "SNG", "SNG 9 Free", 9, 0, 0, 1000, 300, 300, 200, 100),
				new Race(game, 31, "MTT", "MTT 500", -1, 500, 50, 3000, 300, 1500, 900, 600), new Race(game, 32, "MTT", "MTT 2 Free", -1, 0, 0, 2000, 600, 500, 300) }) {
			r.delay = r.id == 31 ? 1800000 : 7200000;
			r.startAt = System.currentTimeMillis() + r.delay;
			races.put(r.id, r);
		}
		Map<Integer, Race> list = races;
		Table.timer.scheduleAtFixedRate(() -> {
			synchronized (game) {
				try {
					for (Race r : list.values())
						r.tick();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}, 250, 250, TimeUnit.MILLISECONDS);
		return races;
	}

	/** The running race of a table, or null. */
	static Race of(Game game, Room room) {
		for (Race r : races(game).values())
			if (room != null && r.room == room)
				return r;
		return null;
	}

	/** Lists (37,502,1|2), details (50,id,1|0), register (48,502,id), withdraw (52,id), watch (54,table,id), back to a seat (1,502,table). */
	static void message(Game game, Session s, JSONArray c) {
		User u = s.user;
		if (u == null)
			return;
		Map<Integer, Race> races = races(game);
		int code = c.getInt(0);
		if (code == 37) {
			String kind = c.getInt(2) == 1 ? "SNG" : "MTT";
			JSONArray list = new JSONArray();
			for (Race o : races.values())
				if (o.kind.equals(kind))
					list.put(new JSONObject().put("id", o.id).put("player", o.entrants.size()).put("maxPlayer", o.seats).put("join", o.in(u))
							.put("start", o.room != null).put("buyIn", o.buyIn()).put("title", o.title).put(o.seats > 0 ? "speed" : "time", o.seats > 0 ? o.speed : o.time()));
			Hall.send(u, 37, list, kind);
			return;
		}
		Race r = code == 1 ? of(game, game.hall.rooms.get(c.getInt(2))) : races.get(c.optInt(code == 48 || code == 54 ? 2 : 1));
		if (r == null)
			return;
		switch (code) {
		case 50:
			if (c.getInt(2) == 0)
				r.watchers.remove(u);
			else {
				r.watchers.add(u);
				r.details(u);
			}
			break;
		case 48:
			r.register(u);
			break;
		case 52:
			if (r.room == null && r.entrants.remove(u)) {
				u.score += r.buy + r.fee;
				Hall.send(u, 52, r.id + "");
				r.changed();
			}
			break;
		case 54:
			if (r.room != null && r.room.id == c.getInt(1))
				r.join(u, r.room.seatOf(u) < 0 ? 3 : 4);
			break;
		case 1:
			if (r.room.seatOf(u) >= 0)
				r.join(u, 4);
			break;
		}
	}

	/** Leaving a race table (30): still in the race, but away; false for other tables. */
	static boolean leave(Game game, Session s, JSONArray c) {
		Room room = game.hall.rooms.get(c.optInt(c.length() - 1));
		if (s.user == null || room == null || room.type != 502)
			return false;
		room.users.remove(s.user);
		if (of(game, room) != null && room.seatOf(s.user) >= 0 && Table.of(game, room).away.add(s.user))
			Table.of(game, room).all(41, room.playerId(s.user), 1, room.id);
		Hall.send(s.user, 30, room.id, 1, room.id);
		return true;
	}

	/** Whether the table of a running race deals: not before its countdown ends, nor in a break. */
	static boolean deals(Game game, Room room) {
		Race r = of(game, room);
		return r != null && r.dealt && !r.onBreak;
	}

	/** After each hand at a race table. */
	static void handOver(Game game, Room room) {
		Race r = of(game, room);
		if (r != null)
			r.handOver();
	}

	/** [48,status,502,id]: 0 without the gold, 2 started or full, 1 registered; a player of the race is seated again. */
	public void register(User u) {
		if (room != null && room.seatOf(u) >= 0) {
			join(u, 4);
			return;
		}
		int status = room != null || entrants.size() >= (seats > 0 ? seats : 9) ? 2 : entrants.contains(u) || u.score >= buy + fee ? 1 : 0;
		if (status == 1 && !entrants.contains(u)) {
			u.score -= buy + fee;
			entrants.add(u);
			botAt = System.currentTimeMillis() + botEvery;
			changed();
		}
		Hall.send(u, 48, status, 502, id + "");
	}

	/** Before the start bots register while a person is in, until an SNG fills or an MTT's time comes; then the
	 * countdown, blind levels and breaks. */
	void tick() {
		long now = System.currentTimeMillis();
		if (room == null) {
			boolean person = false;
			for (User u : entrants)
				person |= !Table.bot(u);
			if (seats > 0 && person && now >= botAt && entrants.size() < seats) {
				entrants.add(bot());
				botAt = now + botEvery;
				changed();
			}
			if (seats > 0 ? entrants.size() >= seats : now >= startAt)
				if (person)
					start(now);
				else
					startAt = now + delay;
			return;
		}
		Table t = Table.of(game, room);
		if (!dealt && now >= dealAt) {
			dealt = true;
			levelAt = now;
			t.start();
		}
		if (!dealt)
			return;
		if (now >= levelAt + speed * 1000L && level < BLINDS.length - 1) {
			room.bb = BLINDS[++level];
			room.ante = ante(level);
			levelAt = now;
			t.all(36, room.bb, room.ante, id);
			for (User u : room.users)
				info(u);
			changed();
		}
		if (!onBreak && now - dealAt >= nextBreak * 1000L) {
			onBreak = true;
			breakEnd = now + breakFor * 1000L;
			t.all(56, 1, id);
		} else if (onBreak && now >= breakEnd) {
			onBreak = false;
			nextBreak += 3600;
			t.all(56, 0, id);
			t.start();
		}
	}

	/** Seats everyone (an MTT's table is filled with bots to six) and sends each person connected to the table. */
	void start(long now) {
		while (entrants.size() < (seats > 0 ? seats : 6))
			entrants.add(bot());
		room = new Room(id * 100 + ++run, 502, 1, entrants.size());
		room.bb = BLINDS[level = 0];
		room.ante = ante(0);
		game.hall.rooms.put(room.id, room);
		List<User> order = new ArrayList<User>(entrants);
		Collections.shuffle(order);
		for (int i = 0; i < order.size(); i++) {
			room.seats[i] = order.get(i);
			room.chips[i] = chips;
		}
		dealAt = now + startIn * 1000L;
		dealt = onBreak = false;
		nextBreak = breakAt;
		for (User u : order)
			if (u.session != null)
				join(u, 1);
		changed();
	}

	/** The table to a player: 1 at the start (then the own seat, 2), 3 watching, 4 back at the own seat; then the
	 * countdown (55), race info (39), rank (44) and the hand in progress. */
	void join(User u, int mode) {
		if (!room.users.contains(u))
			room.users.add(u);
		int seat = room.seatOf(u);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < room.seats.length; i++) {
			User p = room.seats[i];
			if (p != null && (p != u || mode != 1))
				rows.put(new JSONArray().put(room.playerId(p)).put("").put(p.nickName).put(p.avatar).put(p.mood).put(room.chips[i]).put(i)
						.put(p.level).put("dq").put("").put(p.diamond).put(p.sex).put(Table.stats(p)).put(p.name).put(p.platform));
		}
		JSONObject o = new JSONObject().put("t", 502).put("mc", room.maxPlayer).put("nb", 0).put("ab", 0).put("a", room.ante).put("b", room.bb)
				.put("r", room.id).put("d", seat < 0 ? 0 : room.chips[seat]).put("si", id).put("fb", BLINDS[0]).put("fa", ante(0)).put("tt", kind)
				.put("s", speed).put("bi", buy);
		Hall.send(u, 1, mode, seat, rows, o, Table.stats(u));
		if (mode == 1)
			Hall.send(u, 2, seat, room.chips[seat], room.id);
		if (!dealt)
			Hall.send(u, 55, (int) Math.max(0, (dealAt - System.currentTimeMillis() + 999) / 1000), id);
		info(u);
		Hall.send(u, 44, id, players(), score(u));
		Table.joined(game, u, room);
	}

	static int ante(int level) {
		return level > 0 ? BLINDS[level] / 10 : 0;
	}

	/** [39,race,next big blind,seconds to it,seconds played,table] */
	void info(User u) {
		Hall.send(u, 39, id, BLINDS[Math.min(level + 1, BLINDS.length - 1)], left(), played(), room.id);
	}

	/** Out: those without chips, and persons away awayHands hands in a row (57 takes them off the table); the race
	 * ends with one player left or no person. */
	void handOver() {
		Table t = Table.of(game, room);
		for (int i = 0; i < room.seats.length; i++) {
			User u = room.seats[i];
			if (u == null)
				continue;
			if (!t.away.contains(u))
				away.remove(u);
			int hands = t.away.contains(u) ? away.merge(u, 1, Integer::sum) : 0;
			if (room.chips[i] == 0 || hands >= awayHands) {
				room.seats[i] = null;
				t.away.remove(u);
				if (room.chips[i] > 0 && room.users.remove(u))
					Hall.send(u, 57, id, 1, room.id);
				room.chips[i] = 0;
				t.all(17, room.playerId(u), room.id);
				placed(u, room.seated() + 1);
			}
		}
		boolean person = false;
		for (User u : room.seats)
			person |= u != null && !Table.bot(u);
		if (room.seated() > 1 && person) {
			for (User u : room.users)
				Hall.send(u, 44, id, players(), score(u));
			changed();
			return;
		}
		List<Integer> left = new ArrayList<Integer>();
		for (int i = 0; i < room.seats.length; i++)
			if (room.seats[i] != null)
				left.add(i);
		left.sort(Comparator.comparingInt(i -> -room.chips[i]));
		for (int i = 0; i < left.size(); i++) {
			User u = room.seats[left.get(i)];
			room.seats[left.get(i)] = null;
			placed(u, i + 1);
		}
		t.away.clear();
		room = null;
		entrants.clear();
		ranks.clear();
		away.clear();
		startAt = System.currentTimeMillis() + delay;
		changed();
	}

	/** The prize of the rank to the player; a person at the table gets the result [35,rank,prize,entrants,table]. */
	void placed(User u, int rank) {
		int prize = rank <= prizes.length ? prizes[rank - 1] : 0;
		ranks.put(u, rank);
		u.score += prize;
		if (Table.bot(u))
			return;
		if (room.users.contains(u))
			Hall.send(u, 35, rank, prize, entrants.size(), room.id);
		game.profile.record(u.name, kind, id, entrants.size(), rank, prize == 0);
	}

	/** The new count to everyone (49) and the details to those who have them open. */
	void changed() {
		game.hall.broadcast(49, new JSONArray().put(new JSONObject().put("id", id).put("player", entrants.size())));
		for (User u : watchers)
			details(u);
	}

	/** [50,id,info,players,score,blinds,time,btnState,joined,started]; btnState 0 not in, 1 registered, 2 seated away
	 * from the table, 3 started without the player, 4 at the table. */
	void details(User u) {
		JSONArray blinds = new JSONArray();
		for (int i = 0; i < BLINDS.length; i++)
			blinds.put(new JSONArray().put(BLINDS[i]).put(ante(i)));
		JSONObject info = new JSONObject().put("title", title).put("awards", new JSONArray().put(new JSONArray()).put(new JSONArray(prizes)))
				.put("blinds", blinds).put("maxPlayer", seats).put("minPlayer", seats > 0 ? seats : 2).put("startTime", time())
				.put("buyIn", buyIn()).put("startChips", chips).put("tableCount", seats > 0 ? seats : 6);
		int time = room != null ? played() : seats > 0 ? 0 : (int) Math.max(0, (startAt - System.currentTimeMillis()) / 1000);
		int state = room == null ? (entrants.contains(u) ? 1 : 0) : room.seatOf(u) < 0 ? 3 : room.users.contains(u) ? 4 : 2;
		Hall.send(u, 50, id, info, players(), score(u),
				new JSONArray().put(id).put(BLINDS[level]).put(ante(level)).put(level + 1).put(left()).put(BLINDS[Math.min(level + 1, BLINDS.length - 1)]), time,
				state, in(u), room != null);
	}

	/** [{name,chips,tableNum,tableId}]: those seated by chips, then those out by rank. */
	JSONArray players() {
		List<User> order = new ArrayList<User>(entrants);
		order.sort(Comparator.comparingInt((User p) -> -stack(p)).thenComparingInt(p -> ranks.getOrDefault(p, 0)));
		JSONArray rows = new JSONArray();
		for (User p : order) {
			boolean seated = room != null && room.seatOf(p) >= 0;
			rows.put(new JSONObject().put("name", p.nickName).put("chips", stack(p)).put("tableNum", seated ? 1 : 0).put("tableId", seated ? room.id + "" : ""));
		}
		return rows;
	}

	/** {max,min,avg,ranking} of the stacks in play; ranking -1 for one not in the race. */
	JSONObject score(User u) {
		int max = 0, min = Integer.MAX_VALUE, sum = 0, n = 0, better = 0;
		for (User p : entrants)
			if (stack(p) > 0) {
				max = Math.max(max, stack(p));
				min = Math.min(min, stack(p));
				sum += stack(p);
				n++;
				better += stack(p) > stack(u) ? 1 : 0;
			}
		return new JSONObject().put("max", max).put("min", n == 0 ? 0 : min).put("avg", n == 0 ? 0 : sum / n)
				.put("ranking", stack(u) > 0 ? better + 1 : ranks.getOrDefault(u, -1));
	}

	int stack(User u) {
		int seat = room == null ? -1 : room.seatOf(u);
		return seat < 0 ? 0 : room.chips[seat];
	}

	boolean in(User u) {
		return entrants.contains(u) && !ranks.containsKey(u);
	}

	String buyIn() {
		return buy == 0 ? "0" : buy + "+" + fee;
	}

	String time() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(startAt));
	}

	int played() {
		return dealt ? (int) ((System.currentTimeMillis() - dealAt) / 1000) : 0;
	}

	/** Seconds to the next blind level. */
	int left() {
		return dealt ? (int) Math.max(0, speed - (System.currentTimeMillis() - levelAt) / 1000) : speed;
	}

	static User bot() {
		User b = new User();
		b.id = Integer.toString(9501 + bots);
		b.name = b.nickName = "Racer" + ++bots;
		b.platform = "android";
		return b;
	}
}
