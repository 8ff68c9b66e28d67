// Stand-in for the game server's tables, not the real one: sitting down, a hand of hold'em dealt from
// a shuffled deck against Hall's bots (they check or call), pots, showdown by a plain ranking of the
// best five cards, away and back, standing up, leaving, and rejoining after a new login.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Game.User;
import stubserver.Hall.Room;
import stubserver.StubServer.Session;

public class Table {

	/** The time a player has to act before being marked away (the client's bar shows 20 s), and a bot's. */
	public static int turnTime = 24000, botTime = 800;
	static final int START_TIME = 1500, NEXT_HAND = 5000;
	/** Hand type (the client's 0-9) to its index among the odds names, -1 for none. */
	static final int[] ODDS = { -1, 1, 2, 3, 6, 8, 9, 10, -1, -1 };
	static final String[] STATS = { "3b", "af", "cb", "f3b", "stl" };
	static final Map<Room, Table> tables = new HashMap<Room, Table>();
	/** Per player: hands, hands won, voluntarily in, raised before the flop, saw the flop, showdowns. */
	static final Map<User, int[]> stats = new HashMap<User, int[]>();
	static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "tables");
		t.setDaemon(true);
		return t;
	});

	/** A player dealt into the hand. */
	public static class Seat {
		public final User u;
		final int seat;
		public final List<String> cards = new ArrayList<String>();
		int bet, total, won;
		boolean folded, allIn, acted, in, raised;
		final JSONArray pots = new JSONArray();

		Seat(User u, int seat) {
			this.u = u;
			this.seat = seat;
		}
	}

	static class Pot {
		int amount;
		final List<Seat> to = new ArrayList<Seat>();
	}

	public static class Hand {
		/** In seat order from the dealer. */
		public final List<Seat> players = new ArrayList<Seat>();
		public final List<String> board = new ArrayList<String>();
		final List<String> deck = new ArrayList<String>();
		int turn, bet, sb, bb;

		public Seat seat(User u) {
			for (Seat p : players)
				if (p.u == u)
					return p;
			return null;
		}

		int left() {
			int n = 0;
			for (Seat p : players)
				n += p.folded ? 0 : 1;
			return n;
		}

		int canAct() {
			int n = 0;
			for (Seat p : players)
				n += p.folded || p.allIn ? 0 : 1;
			return n;
		}

		/** The next player after index from who still has to act this round, or null. */
		Seat next(int from) {
			for (int i = 1; i <= players.size(); i++) {
				Seat p = players.get((from + i) % players.size());
				if (!p.folded && !p.allIn && (!p.acted || p.bet < bet))
					return p;
			}
			return null;
		}

		/** The pots, main first, from everyone's chips in (without this round's bets unless withBets). */
		List<Pot> pots(boolean withBets) {
			List<Pot> pots = new ArrayList<Pot>();
			int done = 0;
			while (true) {
				int level = Integer.MAX_VALUE;
				for (Seat p : players)
					if (!p.folded && in(p, withBets) > done)
						level = Math.min(level, in(p, withBets));
				if (level == Integer.MAX_VALUE)
					break;
				Pot pot = new Pot();
				for (Seat p : players) {
					pot.amount += Math.max(0, Math.min(in(p, withBets), level) - done);
					if (!p.folded && in(p, withBets) >= level)
						pot.to.add(p);
				}
				pots.add(pot);
				done = level;
			}
			for (Seat p : players)
				if (!pots.isEmpty())
					pots.get(pots.size() - 1).amount += Math.max(0, in(p, withBets) - done);
			return pots;
		}

		static int in(Seat p, boolean withBets) {
			return p.total - (withBets ? 0 : p.bet);
		}

		int pot() {
			int n = 0;
			for (Seat p : players)
				n += p.total;
			return n;
		}
	}

	final Game game;
	final Room room;
	public Hand hand;
	public final Set<User> away = new HashSet<User>();
	public Random random = new Random();
	int dealer = -1;
	/** Counts turns and hands, so that a timer set for an earlier one does nothing. */
	int step;

	Table(Game game, Room room) {
		this.game = game;
		this.room = room;
	}

	public static Table of(Game game, Room r) {
		return tables.computeIfAbsent(r, k -> new Table(game, k));
	}

	/** The table commands; the last element is the room id. */
	static void message(Game game, Session s, JSONArray c) {
		Room r = game.hall.rooms.get(c.optInt(c.length() - 1));
		if (s.user == null || r == null)
			return;
		Table t = of(game, r);
		switch (c.getInt(0)) {
		case 42:
			Hall.send(s.user, 42, s.user.score, r.id);
			break;
		case 2:
			t.sit(s.user, c.getInt(1), c.getInt(2));
			break;
		case 3:
			if (t.up(s.user))
				Hall.send(s.user, 3, r.id);
			break;
		case 30:
			t.up(s.user);
			r.users.remove(s.user);
			Hall.send(s.user, 30, r.id, 1, r.id);
			break;
		case 41:
			if (t.away.remove(s.user)) {
				t.all(41, r.playerId(s.user), 0, r.id);
				t.later(START_TIME, t::start);
			}
			break;
		default:
			Seat p = t.hand == null ? null : t.hand.players.get(t.hand.turn);
			if (p != null && p.u == s.user && !p.folded)
				t.play(p, c.getInt(0), c.optInt(1));
		}
	}

	/** After the join reply: the hand in progress (11), and the away mark of a player still seated. */
	public static void joined(Game game, User u, Room r) {
		Table t = of(game, r);
		Hand h = t.hand;
		if (h != null) {
			JSONArray players = new JSONArray();
			for (Seat p : h.players) {
				if (r.seats[p.seat] != p.u)
					continue;
				int i = h.players.indexOf(p);
				JSONObject o = new JSONObject().put("id", r.playerId(p.u)).put("f", p.folded ? 1 : 0).put("b", i == 0 ? 1 : 0)
						.put("p", p.folded ? 0 : 1).put("cl", p.bet).put("x", i == h.sb ? 1 : 0).put("bb", i == h.bb ? 1 : 0)
						.put("c", i == h.turn && !p.folded ? 1 : 0);
				if (p.u == u)
					o.put("hc", p.cards);
				players.put(o);
			}
			Hall.send(u, 11, new JSONObject().put("cs", h.board).put("cc", t.pots(h.pots(false))), players, r.id);
		}
		if (t.away.contains(u))
			Hall.send(u, 41, r.playerId(u), 1, r.id);
	}

	/** After a login: asks the client to rejoin each table the player still sits at (300). */
	public static void loggedIn(Game game, User u) {
		for (Room r : game.hall.rooms.values())
			if (r.seatOf(u) >= 0)
				Hall.send(u, 300, r.type, r.id + "");
	}

	/** Takes the seat with the amount from the player's gold, or tops up an empty stack: [2,seat,amount]; [2,-1,0] refused. */
	void sit(User u, int seat, int amount) {
		int at = room.seatOf(u);
		if (at >= 0 ? room.chips[at] > 0 : seat < 0 || seat > 8 || room.seats[seat] != null || room.seated() >= room.maxPlayer)
			amount = 0;
		if (amount < room.minBuy || amount > room.maxBuy || amount > u.score) {
			Hall.send(u, 2, -1, 0, room.id);
			return;
		}
		if (at < 0) {
			at = seat;
			room.seats[at] = u;
			for (User o : room.users)
				if (o != u)
					Hall.send(o, 15, room.playerId(u), "", u.nickName, u.avatar, u.mood, amount, at, u.level, "dq", "", u.diamond, u.sex,
							stats(u), u.name, u.platform, room.id);
		}
		room.chips[at] = amount;
		u.score -= amount;
		Hall.send(u, 2, at, amount, room.id);
		game.hall.count(room);
		later(START_TIME, this::start);
	}

	/** Frees the player's seat: folds the hand, gives the chips back and tells the others. */
	boolean up(User u) {
		int at = room.seatOf(u);
		if (at < 0)
			return false;
		Seat p = hand == null ? null : hand.seat(u);
		if (p != null && !p.folded)
			fold(p);
		room.seats[at] = null;
		u.score += room.chips[at];
		room.chips[at] = 0;
		away.remove(u);
		for (User o : room.users)
			if (o != u)
				Hall.send(o, 17, room.playerId(u), room.id);
		game.hall.count(room);
		return true;
	}

	/** Deals a hand when two seated players with chips are there (not away), one of them a connected person. */
	void start() {
		List<Integer> ready = new ArrayList<Integer>();
		boolean person = false;
		for (int i = 0; i < 9; i++) {
			User u = room.seats[i];
			if (u != null && room.chips[i] > 0 && (room.type == 502 || !away.contains(u))) {
				ready.add(i);
				person |= u.session != null;
			}
		}
		if (hand != null || ready.size() < 2 || (room.type == 502 ? !Race.deals(game, room) : !person))
			return;
		int d = 0;
		while (d < ready.size() && ready.get(d) <= dealer)
			d++;
		dealer = ready.get(d % ready.size());
		Hand h = hand = new Hand();
		step++;
		for (int i = 0; i < ready.size(); i++) {
			int at = ready.get((d + i) % ready.size());
			h.players.add(new Seat(room.seats[at], at));
		}
		for (int r = 1; r <= 13; r++)
			for (String s : new String[] { "h", "d", "c", "s" })
				h.deck.add(r + s);
		Collections.shuffle(h.deck, random);
		all(9, id(h.players.get(0)), room.id);
		h.sb = h.players.size() == 2 ? 0 : 1;
		h.bb = h.sb + 1;
		if (room.ante > 0)
			for (Seat p : h.players) {
				int n = Math.min(room.ante, room.chips[p.seat]);
				pay(p, n);
				p.bet -= n;
				all(32, id(p), n, room.chips[p.seat], room.id);
			}
		blind(h.players.get(h.sb), room.bb / 2, 16);
		blind(h.players.get(h.bb), room.bb, 10);
		JSONArray ids = new JSONArray();
		for (Seat p : h.players) {
			p.cards.add(h.deck.remove(0));
			p.cards.add(h.deck.remove(0));
			ids.put(id(p));
			stat(p.u)[0]++;
		}
		for (User u : room.users) {
			Seat p = h.seat(u);
			Hall.send(u, 12, ids, p == null ? new JSONArray() : p.cards, room.id);
		}
		cardInfo();
		h.turn = h.bb;
		advance();
	}

	void blind(Seat p, int amount, int code) {
		pay(p, Math.min(amount, room.chips[p.seat]));
		hand.bet = Math.max(hand.bet, p.bet);
		all(code, id(p), p.bet, room.chips[p.seat], code, room.id);
	}

	void pay(Seat p, int n) {
		room.chips[p.seat] -= n;
		p.bet += n;
		p.total += n;
		p.allIn = room.chips[p.seat] == 0;
	}

	/** A check (8), call (34), raise to an amount (6), all-in (23) or fold (7); a check facing a bet calls. */
	void play(Seat p, int code, int to) {
		if (code == 7) {
			fold(p);
			return;
		}
		Hand h = hand;
		int stack = room.chips[p.seat];
		if (code == 8 || code == 34)
			to = h.bet;
		else if (code == 6)
			to = Math.max(to, h.bet + room.bb);
		else
			to = p.bet + stack;
		int add = Math.min(to - p.bet, stack);
		pay(p, add);
		p.acted = true;
		code = p.allIn ? 23 : p.bet > h.bet ? 6 : add > 0 ? 34 : 8;
		if (h.board.isEmpty() && code != 8) {
			p.in = true;
			p.raised |= p.bet > h.bet;
		}
		if (p.bet > h.bet) {
			h.bet = p.bet;
			for (Seat o : h.players)
				o.acted = o == p;
		}
		if (code == 8)
			all(8, id(p), room.id);
		else
			all(code, id(p), add, p.bet, room.chips[p.seat], room.id);
		advance();
	}

	void fold(Seat p) {
		p.folded = true;
		all(7, id(p), room.id);
		if (hand.players.get(hand.turn) == p || hand.left() == 1)
			advance();
	}

	/** Gives the turn to the next player, or ends the round: pots (22), board cards (26), or the result. */
	void advance() {
		Hand h = hand;
		if (h.left() > 1) {
			Seat next = h.next(h.turn);
			if (next != null) {
				turn(next);
				return;
			}
		}
		List<Object> pot = new ArrayList<Object>(List.of(22));
		for (Object o : pots(h.pots(true)))
			pot.add(o);
		pot.add(room.id);
		all(pot.toArray());
		for (Seat p : h.players) {
			p.bet = 0;
			p.acted = false;
		}
		h.bet = 0;
		while (h.left() > 1 && h.board.size() < 5) {
			JSONArray cards = new JSONArray();
			for (int i = h.board.isEmpty() ? 3 : 1; i > 0; i--) {
				cards.put(h.deck.get(0));
				h.board.add(h.deck.remove(0));
			}
			all(26, cards, room.id);
			if (h.board.size() == 3)
				for (Seat p : h.players)
					stat(p.u)[4] += p.folded ? 0 : 1;
			cardInfo();
			if (h.canAct() > 1) {
				turn(h.next(0));
				return;
			}
		}
		finish(h.left() > 1);
	}

	void turn(Seat p) {
		Hand h = hand;
		h.turn = h.players.indexOf(p);
		int at = ++step, call = Math.min(h.bet - p.bet, room.chips[p.seat]);
		Hall.send(p.u, 43, call, call * 100 / (h.pot() + call), room.id);
		all(13, id(p), room.id);
		if (bot(p.u) || away.contains(p.u))
			later(botTime, at, () -> play(p, bot(p.u) ? 34 : call > 0 ? 7 : 8, 0));
		else
			later(turnTime, at, () -> {
				away.add(p.u);
				all(41, id(p), 1, room.id);
				play(p, call > 0 ? 7 : 8, 0);
			});
	}

	/** Shares the pots among the best hands still in (or the last one left) and sends the result (14). */
	void finish(boolean showdown) {
		Hand h = hand;
		List<Pot> pots = h.pots(true);
		for (int i = 0; i < pots.size(); i++) {
			Pot pot = pots.get(i);
			List<Seat> best = new ArrayList<Seat>();
			long top = -1;
			for (Seat p : pot.to) {
				long score = best(hand(p)).score;
				if (score > top)
					best.clear();
				if (score >= top) {
					top = score;
					best.add(p);
				}
			}
			for (Seat p : best) {
				int share = pot.amount / best.size() + (p == best.get(0) ? pot.amount % best.size() : 0);
				room.chips[p.seat] += share;
				p.won += share;
				p.pots.put(new JSONArray().put(i).put(share));
			}
		}
		JSONArray results = new JSONArray();
		for (Seat p : h.players) {
			int[] st = stat(p.u);
			st[1] += p.won > p.total ? 1 : 0;
			st[2] += p.in ? 1 : 0;
			st[3] += p.raised ? 1 : 0;
			st[5] += showdown && !p.folded ? 1 : 0;
			if (room.seats[p.seat] != p.u)
				continue;
			boolean shown = showdown && !p.folded;
			Best b = best(hand(p));
			results.put(new JSONObject().put("id", id(p)).put("t", shown ? b.type : 0).put("s", room.chips[p.seat]).put("w", p.won - p.total)
					.put("c", shown ? b.cards : List.of()).put("p", p.pots).put("cs", shown ? p.cards : List.of()).put("pd", stats(p.u)));
		}
		hand = null;
		step++;
		all(14, results, showdown, room.id);
		Race.handOver(game, room);
		for (Seat p : h.players)
			if (bot(p.u) && room.seats[p.seat] == p.u && room.chips[p.seat] == 0) {
				// a bot that lost its chips sits down again with new ones
				room.chips[p.seat] = room.maxBuy / 2;
				all(17, id(p), room.id);
				all(15, id(p), "", p.u.nickName, p.u.avatar, p.u.mood, room.chips[p.seat], p.seat, p.u.level, "dq", "", p.u.diamond, p.u.sex,
						stats(p.u), p.u.name, p.u.platform, room.id);
			}
		later(NEXT_HAND, this::start);
	}

	/** The hand type with the board out (21) and the odds of a better one on the next board cards (45), to each person still in. */
	void cardInfo() {
		for (Seat p : hand.players)
			if (!p.folded && !bot(p.u)) {
				Best b = best(hand(p));
				if (!hand.board.isEmpty())
					Hall.send(p.u, 21, b.type, b.cards, room.id);
				if (hand.board.size() < 5)
					Hall.send(p.u, 45, odds(p, b.type), room.id);
			}
	}

	/** [[odds name index, %]...], likeliest first, at most four: the chances of each better hand type after the next cards. */
	JSONArray odds(Seat p, int now) {
		List<String> known = hand(p), rest = new ArrayList<String>();
		for (int r = 1; r <= 13; r++)
			for (String s : new String[] { "h", "d", "c", "s" })
				if (!known.contains(r + s))
					rest.add(r + s);
		int n = hand.board.isEmpty() ? 3 : 1, total = 0;
		int[] hits = new int[10];
		for (int a = 0; a < rest.size(); a++)
			for (int b = n > 1 ? a + 1 : rest.size() - 1; b < rest.size(); b++)
				for (int c = n > 2 ? b + 1 : rest.size() - 1; c < rest.size(); c++) {
					List<String> cards = new ArrayList<String>(known);
					cards.add(rest.get(a));
					if (n > 1) {
						cards.add(rest.get(b));
						cards.add(rest.get(c));
					}
					int t = best(cards).type;
					hits[t] += t > now ? 1 : 0;
					total++;
				}
		List<JSONArray> list = new ArrayList<JSONArray>();
		for (int t = 0; t < hits.length; t++)
			if (hits[t] > 0 && ODDS[t] >= 0)
				list.add(new JSONArray().put(ODDS[t]).put(hits[t] * 100 / total));
		list.sort((x, y) -> y.getInt(1) - x.getInt(1));
		return new JSONArray(list.subList(0, Math.min(4, list.size())));
	}

	List<String> hand(Seat p) {
		List<String> cards = new ArrayList<String>(p.cards);
		cards.addAll(hand.board);
		return cards;
	}

	/** A hand's type (the client's 0 high card ... 9 royal flush), its five cards in the client's order and a score. */
	public static class Best {
		public int type;
		long score = -1;
		public List<String> cards;
	}

	/** The best five of the cards, or all of them when fewer. */
	public static Best best(List<String> cards) {
		Best best = new Best();
		for (int m = 0; m < 1 << cards.size(); m++) {
			if (Integer.bitCount(m) != Math.min(5, cards.size()))
				continue;
			List<String> five = new ArrayList<String>();
			for (int i = 0; i < cards.size(); i++)
				if ((m >> i & 1) == 1)
					five.add(cards.get(i));
			Best b = rank(five);
			if (b.score > best.score)
				best = b;
		}
		return best;
	}

	/** Cards grouped by rank, the most of a rank first, then by rank, ace high (low in A-5). */
	static Best rank(List<String> cs) {
		int[] count = new int[15];
		for (String c : cs)
			count[value(c)]++;
		cs.sort((a, b) -> count[value(b)] != count[value(a)] ? count[value(b)] - count[value(a)] : value(b) - value(a));
		boolean five = cs.size() == 5, wheel = five && value(cs.get(0)) == 14 && value(cs.get(1)) == 5;
		if (wheel)
			cs.add(cs.remove(0));
		boolean flush = five, straight = five;
		for (int i = 1; i < cs.size(); i++) {
			flush &= suit(cs.get(i)).equals(suit(cs.get(0)));
			straight &= (value(cs.get(i - 1)) - value(cs.get(i)) + 13) % 13 == 1;
		}
		int c0 = count[value(cs.get(0))], c1 = cs.size() > c0 ? count[value(cs.get(c0))] : 0;
		Best b = new Best();
		b.cards = cs;
		b.type = straight && flush ? (value(cs.get(0)) == 14 ? 9 : 8) : c0 == 4 ? 7 : c0 == 3 && c1 == 2 ? 6 : flush ? 5 : straight ? 4
				: c0 == 3 ? 3 : c0 == 2 && c1 == 2 ? 2 : c0 == 2 ? 1 : 0;
		b.score = b.type;
		for (int i = 0; i < 5; i++)
			b.score = b.score * 16 + (i >= cs.size() ? 0 : straight && wheel && i == 4 ? 1 : value(cs.get(i)));
		return b;
	}

	static int value(String card) {
		int r = Integer.parseInt(card.substring(0, card.length() - 1));
		return r == 1 ? 14 : r;
	}

	static String suit(String card) {
		return card.substring(card.length() - 1);
	}

	/** Hall's bots have no password. */
	static boolean bot(User u) {
		return u.pwd == null;
	}

	static int[] stat(User u) {
		return stats.computeIfAbsent(u, k -> new int[6]);
	}

	/** The player's statistics as the client reads them; those not kept are 0. */
	static JSONObject stats(User u) {
		int[] s = stat(u);
		JSONObject o = new JSONObject().put("count", s[0]).put("winCount", s[1]).put("vpip", s[0] == 0 ? 0 : (double) s[2] / s[0])
				.put("pfr", s[0] == 0 ? 0 : (double) s[3] / s[0]).put("wtsd", s[4] == 0 ? 0 : (double) s[5] / s[4]);
		for (String k : STATS)
			o.put(k, 0);
		return o;
	}

	JSONArray pots(List<Pot> pots) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < pots.size(); i++)
			a.put(new JSONArray().put(i).put(pots.get(i).amount));
		return a;
	}

	String id(Seat p) {
		return room.playerId(p.u);
	}

	/** Sends to everyone at the table. */
	void all(Object... values) {
		for (User u : room.users)
			Hall.send(u, values);
	}

	void later(int ms, Runnable r) {
		later(ms, -1, r);
	}

	/** Runs r under the game's lock after ms, unless at is a step and another one came since. */
	void later(int ms, int at, Runnable r) {
		timer.schedule(() -> {
			synchronized (game) {
				try {
					if (at < 0 || at == step)
						r.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}, ms, TimeUnit.MILLISECONDS);
	}
}
