package in.dalvino.dz;

import static in.dalvino.dz.GameDriver.click;
import static in.dalvino.dz.GameDriver.find;
import static in.dalvino.dz.GameDriver.onRender;
import static in.dalvino.dz.GameDriver.shown;
import static in.dalvino.dz.GameDriver.stage;
import static in.dalvino.dz.GameDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONObject;

import in.dalvino.dz.actor.room.OneRoomScreen;
import in.dalvino.dz.actor.room.PlayerZone;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.screen.LoginScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.Util;
import stubserver.Game;
import stubserver.Game.User;
import stubserver.Hall.Room;
import stubserver.Table;

/** At the table, as a guest at heads-up table 152 against its bot. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TableJobsTest {

	static GameMain game;
	static Game server;
	static User me;
	static Room room;
	static Table table;

	@BeforeAll
	static void sitDownAtTable152() throws Exception {
		game = GameDriver.start();
		server = GameDriver.server.game;
		GameDriver.enterHallAsGuest();
		// The server's user record is looked up by the name the client received at login.
		me = server.users.get(Constent.selfInfo.getUserName());
		room = server.hall.rooms.get(152);
		table = Table.of(server, room);
		// A fixed seed makes the table's Random give the same draws on every run.
		table.random = new Random(7);
		tab("btn_pinpai");
		join("152");
	}

	@Test
	@Order(1)
	void aBuyInWithTooFewChipsShowsNotEnoughGold() throws Exception {
		// One chip under the room's minimum, so the dialog's first label shows that amount; a
		// minBuy of 100 would show "99".
		me.score = room.minBuy - 1;
		clickSeat(4);
		waitUntil("the buy-in dialog with the chips", () -> shown("grp_buyin") && text("txt_buyin1").equals(room.minBuy - 1 + ""));
		click("btn_buyin");
		waitUntil("the gold tip", () -> !shown("grp_buyin") && shown("txt_tip") && text("txt_tip").equals(Constent.__("NotEnoughGold")));
		// The server has not seated the guest; seatOf gives -1 for a user without a seat.
		assertEquals(-1, room.seatOf(me));
		// Confirming the tip leads to the shop, which must be closed before the next test.
		click("btn_queding");
		waitUntil("the shop", () -> game.shop != null && game.shop.getStage() != null);
		clickIn(game.shop, "btn_close");
		waitUntil("the shop closed", () -> game.shop.getStage() == null);
		// Restores the score that the next test expects the buy-in dialog to show as "10000".
		me.score = 10000;
	}

	@Test
	@Order(2)
	void aWholeHandIsPlayedByClicksToTheShowdown() throws Exception {
		clickSeat(4);
		waitUntil("the buy-in dialog with the chips", () -> shown("grp_buyin") && text("txt_buyin1").equals("10000"));
		click("btn_buyin+");
		click("btn_buyin+");
		assertEquals("800", onRender(() -> text("txt_buyin6")));
		click("cb_buyin");
		click("btn_buyin");
		// 10000 minus the 800 brought to the table leaves 9200 on the server, with the guest
		// seated at 4 on both sides.
		waitUntil("seated with 800", () -> room.seatOf(me) == 4 && screen().oneRoomData.getMyself().getTrueSeat() == 4 && me.score == 9200);
		waitUntil("the hand", () -> table.hand != null);
		// Kept so later waits can tell when the table has moved on to another hand.
		Table.Hand hand = table.hand;
		// the bot is dealer and small blind: it calls, then the big blind may check or raise
		waitUntil("my turn", () -> shown("btn_see") && shown("btn_raise"));
		// the hand type before any board card marks both hole cards
		me.session.send(new JSONArray().put(21).put(0).put(hand.seat(me).cards).put(152).toString());
		// Both hole-card highlights must be lit while the client still has no community cards.
		waitUntil("both hole cards marked before the flop", () -> zone(me).getLight0().isVisible() && zone(me).getLight1().isVisible()
				&& screen().oneRoomData.getComCard() == null);
		// a tap on the slider's track shows the amount it sets
		float tapped = onRender(() -> {
			touch(find("sli_raise"), 0.75f);
			return ((Slider) find("sli_raise")).getValue();
		});
		assertTrue(tapped > 2 * room.bb);
		// The label shows the slider's value, cut to a long, in Util.shortNum's short form behind
		// a dollar sign.
		assertEquals("$" + Util.shortNum((long) tapped, true), onRender(() -> text("txt_now")));
		click("btn_2b");
		click("btn_jia");
		// The amount is read after both presets and before the raise, so the chip label on the
		// table can be compared with it.
		String raise = onRender(() -> text("txt_now"));
		click("btn_raise");
		waitUntil("my raise on the table", () -> ("$" + zone(me).getChip().getText()).equals(raise));
		// For the flop, turn and river (3, 4, 5 cards), waits until that street's history header
		// is shown on the guest's turn, then checks.
		for (int cards = 3; cards <= 5; cards++) {
			// A copy the lambda can capture, since the loop variable changes.
			int street = cards;
			waitUntil("my turn with " + street + " cards out", () -> shown("btn_see") && after(hand, street, ""));
			click("btn_see");
		}
		// The hand is over once the server has started another one and the client's stack equals
		// the server's chips at seat 4.
		waitUntil("the result", () -> table.hand != hand && screen().oneRoomData.getMyself().getNowScore() == room.chips[4]);
		// Each board card is shown as an actor named by its card string.
		for (String card : hand.board)
			assertTrue(onRender(() -> screen().findActor(card) != null));
		assertTrue(onRender(() -> history().contains("*** RIVER ***" + new JSONArray(hand.board))));
	}

	@Test
	@Order(3)
	void callThenTheCheckFoldBoxChecksThenFoldThenAllIn() throws Exception {
		// botTime is raised here and lowered to 800 again before the fold.
		Table.botTime = 3000;
		// btn_call without btn_see means there is a bet to match.
		waitUntil("my call as small blind", () -> shown("btn_call") && !shown("btn_see"));
		Table.Hand hand = table.hand;
		click("btn_call");
		waitUntil("the pre-select boxes during the bot's option", () -> shown("cb_qors"));
		click("cb_qors");
		// each frame: whether the buttons show on my turn on the flop, where the box acts for me
		boolean[] buttons = new boolean[2];
		// Reposts itself every frame until buttons[1] is set. Meanwhile it ORs into buttons[0]
		// whether btn_see showed on the guest's turn with three community cards, which would mean
		// the box did not act.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				buttons[0] |= screen().oneRoomData.isSelf() && screen().oneRoomData.getComCard() != null
						&& screen().oneRoomData.getComCard().length() == 3 && shown("btn_see");
				if (!buttons[1])
					Gdx.app.postRunnable(this);
			}
		});
		String nick = Constent.selfInfo.getNickName();
		try {
			waitUntil("my check by the box on the flop", () -> after(hand, 3, nick + ":" + Constent.__("check")));
		} finally {
			// Set in finally so the reposting loop stops even when the wait fails.
			buttons[1] = true;
		}
		// Read on the render thread so the value the loop wrote in its last frame is seen.
		assertFalse(onRender(() -> buttons[0]), "the buttons stayed after the box's check");
		waitUntil("my turn at the turn", () -> shown("btn_qi") && screen().oneRoomData.isSelf() && after(hand, 4, ""));
		Table.botTime = 800;
		click("btn_qi");
		// The fold must end the hand and appear after the TURN header, not in an earlier street.
		waitUntil("my fold", () -> table.hand != hand && after(hand, 4, nick + ":" + Constent.__("fold")));
		waitUntil("my turn as big blind", () -> table.hand != null && table.hand != hand && shown("btn_see") && screen().oneRoomData.isSelf());
		Table.Hand allIn = table.hand;
		// Each btn_jia raises the amount until the raise button's label reads the localized all-in
		// text.
		while (!onRender(() -> ((MyTextButton) find("btn_raise")).getLabel().getText().toString().equals(Constent.__("allin"))))
			click("btn_jia");
		click("btn_raise");
		// The all-in hand ends with five board cards while the guest still holds chips at seat 4
		// that match the client's stack.
		waitUntil("the showdown and chips again", () -> table.hand != allIn && allIn.board.size() == 5 && room.chips[4] > 0
				&& screen().oneRoomData.getMyself().getNowScore() == room.chips[4]);
	}

	@Test
	@Order(4)
	void aPlayerOutOfTimeIsMarkedAwayAndComesBackWithTheBackButton() throws Exception {
		// A two-second turn with no action lets the guest's time run out; the usual turn time is
		// set back once the away state shows.
		Table.turnTime = 2000;
		waitUntil("away", () -> shown("btn_back") && StartScreen.buttonMap.get("152").isLeave());
		Table.turnTime = 24000;
		// The server, not only the client, holds the guest as away.
		assertTrue(table.away.contains(me));
		click("btn_back");
		waitUntil("back", () -> !table.away.contains(me) && !shown("btn_back") && !StartScreen.buttonMap.get("152").isLeave());
	}

	@Test
	@Order(5)
	void theOddsPanelTheHistoryAndTheBotsProfile() throws Exception {
		waitUntil("my turn before the flop", () -> table.hand != null && table.hand.board.isEmpty() && screen().oneRoomData.isSelf()
				&& (shown("btn_see") || shown("btn_call")));
		// Checks or calls before the flop, depending on which button is shown.
		click(onRender(() -> shown("btn_see")) ? "btn_see" : "btn_call");
		waitUntil("my turn after the flop", () -> table.hand != null && table.hand.board.size() == 3 && screen().oneRoomData.isSelf()
				&& shown("btn_qi") && shown("grp_gl"));
		// Finds the server's best hand from the hole cards plus the flop. The odds panel's type
		// label must start with Constent.suit's text for that type, followed by "(".
		Table.Best best = Table.best(hand(table.hand.seat(me)));
		// Captured before folding, while table.hand is still this hand.
		String flop = "*** FLOP ***" + new JSONArray(table.hand.board);
		click("grp_gl");
		waitUntil("the hand type and odds", () -> shown("grp_gameinfo") && text("txt_glinfo5").startsWith(Constent.suit[best.type] + "(")
				&& text("txt_glinfo4").equals(Constent.__("flop")) && !text("txt_glinfo7").isEmpty());
		clickIn(find("grp_gameinfo"), "btn_close");
		click("btn_qi");
		// The first click opens the longer history; the second closes it again.
		click("grp_history");
		waitUntil("the longer history", () -> shown("grp_hismore") && history().contains(flop));
		click("grp_history");
		// The bot's user sits at seat index 0 of the room.
		PlayerZone bot = zone(room.seats[0]);
		onRender(() -> {
			touch(bot, 0.5f);
			return null;
		});
		// The profile's hand count must match the bot's user and be above zero after the hands
		// played so far.
		waitUntil("the bot's profile", () -> shown("grp_info") && text("txt_nickname").equals("Bot21")
				&& text("txt_dapaishu").equals(bot.getUser().getCount() + "") && bot.getUser().getCount() > 0);
		clickIn(find("grp_info"), "btn_close");
	}

	@Test
	@Order(6)
	void threeMoreTablesAreJoinedAndSwitchedUpToTheLimitOfFour() throws Exception {
		// Tables 151 and 153 are listed under the btn_pinpai tab, reached after btn_changgui;
		// table 101 is joined from btn_changgui.
		for (String id : new String[] { "151", "153", "101" }) {
			click("btn_new");
			tab("btn_changgui");
			if (!id.equals("101"))
				tab("btn_pinpai");
			join(id);
		}
		// Four open tables hide the new-table button.
		waitUntil("four tabs and no new table button", () -> StartScreen.roomScreenMap.size() == 4 && !shown("btn_new"));
		// Clicking table 152's tab switches back; x 0 with no actions means its slide-in has
		// finished.
		clickIn(StartScreen.buttonMap.get("152"), "img_nocheck");
		waitUntil("table 152 again", () -> StartScreen.nowRoomId.equals("152") && screen().getX() == 0 && !screen().hasActions());
	}

	@Test
	@Order(7)
	void standUpThenLeaveEveryTableBackToTheHall() throws Exception {
		int chips = room.chips[4];
		int score = me.score;
		click("cb_shezhi");
		click("btn_zhanqi");
		waitUntil("standing", () -> room.seatOf(me) == -1 && screen().oneRoomData.getMyself().getTrueSeat() == -1);
		// Standing returns the table chips to the score; 9000 plus 1000 chips would give 10000.
		assertEquals(score + chips, me.score);
		// Each leave through the settings menu closes one table, so four rounds empty the map and
		// end in the hall.
		for (int n = 4; n > 0; n--) {
			int left = n - 1;
			click("cb_shezhi");
			click("btn_dating");
			waitUntil("a table less", () -> StartScreen.roomScreenMap.size() == left);
		}
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen && !room.users.contains(me));
	}

	@Test
	@Order(8)
	void whoStillSitsAtATableIsBroughtBackToItAfterLoggingInAgain() throws Exception {
		waitUntil("the login award", () -> shown("btn_loginlingqu"));
		click("btn_close");
		// sitting down without the table open, as a dropped client may have left it
		game.emit("[2,4,400,\"152\"]");
		waitUntil("dealt in", () -> table.hand != null && table.hand.seat(me) != null);
		// Kept so the first hole card shown after logging in again can be compared with the
		// server's.
		Table.Seat mine = table.hand.seat(me);
		onRender(() -> {
			((HallScreen) game.getScreen()).logout();
			return null;
		});
		// A null server session shows that the server has seen the logout.
		waitUntil("the login buttons", () -> game.getScreen() instanceof LoginScreen && me.session == null && find("group_btn") != null
				&& find("group_btn").getX() < Constent.WIDTH && !find("group_btn").hasActions());
		// an avatar from this login on
		me.avatar = upload(Files.readAllBytes(Paths.get("src/main/resources/data/Loading/logo.png")));
		click("btn_vistor");
		// The client must flag the reconnect, show seat 4 and name its first card actor after the
		// server's first hole card.
		waitUntil("back at the table with my cards", () -> game.getScreen() instanceof StartScreen && screen() != null
				&& screen().oneRoomData.getChongLian() && screen().oneRoomData.getMyself().getTrueSeat() == 4
				&& zone(me) != null && mine.cards.get(0).equals(zone(me).getCard0().getName()));
	}

	@Test
	@Order(9)
	void whoSitsAgainInTheSameSeatGetsTheAvatarAgain() throws Exception {
		// The texture behind the guest's avatar image, or null while there is no zone or no image.
		Callable<Texture> avatar = () -> zone(me) == null || zone(me).getUser().getAvatarImg() == null ? null
				: ((TextureRegionDrawable) zone(me).getUser().getAvatarImg().getDrawable()).getRegion().getTexture();
		waitUntil("my avatar", () -> avatar.call() != null);
		Texture first = onRender(avatar);
		click("cb_shezhi");
		click("btn_zhanqi");
		waitUntil("standing", () -> room.seatOf(me) == -1 && screen().oneRoomData.getMyself().getTrueSeat() == -1);
		clickSeat(4);
		waitUntil("the buy-in dialog with the chips", () -> shown("grp_buyin") && text("txt_buyin1").equals(me.score + ""));
		click("btn_buyin");
		// A disposed libGDX texture has its GL handle set to 0, so the first texture must have
		// been freed when the new one replaced it.
		waitUntil("my avatar again, the first one freed", () -> avatar.call() != null && avatar.call() != first
				&& first.getTextureObjectHandle() == 0);
	}

	/** Puts the picture in the stand-in server's avatar store, as the profile's upload does; returns its address. */
	static String upload(byte[] picture) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + GameDriver.server.port() + "/api/uploadAvatar").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("username", me.name);
		c.setRequestProperty("pwd", me.pwd);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		try (OutputStream out = c.getOutputStream()) {
			// The boundary lines are ASCII, so ISO-8859-1 writes them one byte per character.
			out.write("--b\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.write(picture);
			out.write("\r\n--b--\r\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("url");
		}
	}

	/** Whether the history shows the line after the hand's street (3, 4, 5 cards), or the street when line is empty; on the render thread. */
	static boolean after(Table.Hand h, int cards, String line) {
		List<String> board;
		// The board is copied under the server's lock, so it is not read while the server is
		// adding cards.
		synchronized (server) {
			board = new ArrayList<String>(h.board);
		}
		// The street has not been dealt yet.
		if (board.size() < cards)
			return false;
		List<String> lines = history();
		// The header is the street marker followed by the JSON of the first cards board cards.
		// With cards 4 and five cards dealt, it looks for "*** TURN ***" plus the first four.
		int i = lines.indexOf((cards == 3 ? "*** FLOP ***" : cards == 4 ? "*** TURN ***" : "*** RIVER ***") + new JSONArray(board.subList(0, cards)));
		// The line is searched only below the header, so the same text from an earlier street does
		// not count.
		return i >= 0 && (line.isEmpty() || lines.subList(i + 1, lines.size()).contains(line));
	}

	/**
	 * The hole cards followed by the current hand's board, the input that Table.best takes.
	 */
	static List<String> hand(Table.Seat p) {
		List<String> cards = new ArrayList<String>(p.cards);
		cards.addAll(table.hand.board);
		return cards;
	}

	static OneRoomScreen screen() {
		// Null when no table screen is stored under the current room id.
		return StartScreen.roomScreenMap.get(StartScreen.nowRoomId);
	}

	/** The seat zone of the player at the current table. */
	static PlayerZone zone(User u) {
		// Every child of grp_users is cast to PlayerZone. Zones are matched by the id that
		// room.playerId gives for the user, and the method returns null when no zone shows that
		// user.
		for (Actor a : ((Group) screen().findActor("grp_users")).getChildren()) {
			PlayerZone z = (PlayerZone) a;
			if (z.getUser() != null && z.getUser().getId().equals(room.playerId(u)))
				return z;
		}
		return null;
	}

	static void clickSeat(int seat) throws Exception {
		// Waits for isReadCmd before touching, then uses the seat number as the child index in
		// grp_users.
		waitUntil("seat " + seat, () -> screen().oneRoomData.isReadCmd());
		onRender(() -> {
			touch(((Group) screen().findActor("grp_users")).getChildren().get(seat), 0.5f);
			return null;
		});
	}

	/** Touches the named actor in the group, once it is still. */
	static void clickIn(Group group, String name) throws Exception {
		// Waits for the actor to exist and finish its actions, so a sliding dialog is touched
		// where it has come to rest.
		waitUntil(name, () -> group.findActor(name) != null && !group.findActor(name).hasActions());
		onRender(() -> {
			touch(group.findActor(name), 0.5f);
			return null;
		});
	}

	/** The history lines; on the render thread. */
	static List<String> history() {
		List<String> lines = new ArrayList<String>();
		// The labels inside the history pane's content group, in child order.
		for (Actor a : ((Group) ((ScrollPane) screen().findActor("sl_history")).getActor()).getChildren())
			lines.add(((Label) a).getText().toString());
		return lines;
	}

	static String text(String name) {
		Label l = find(name);
		// Null when find gives null for that name.
		return l == null ? null : l.getText().toString();
	}

	/** Clicks the room's row and waits for its table. */
	static void join(String id) throws Exception {
		clickRow(id);
		// The join counts only once the table screen for that id is current, has stopped moving
		// and shows no waiting view.
		waitUntil("table " + id, () -> game.getScreen() instanceof StartScreen && StartScreen.nowRoomId.equals(id) && screen() != null
				&& !screen().hasActions() && !shown("group_waiting"));
	}

	/** A room list tab, once the list is not waiting for the server. */
	static void tab(String name) throws Exception {
		waitUntil("the room list", () -> !shown("group_waiting"));
		click(name);
	}

	static void clickRow(String id) throws Exception {
		// The row is the group holding a Label whose text is the id, and it is skipped while it is
		// still moving.
		Callable<Group> row = () -> {
			for (Actor a : ((Group) ((ScrollPane) find("sl_rooms")).getActor()).getChildren())
				for (Actor l : ((Group) a).getChildren())
					if (l instanceof Label && ((Label) l).getText().toString().equals(id) && !a.hasActions())
						return (Group) a;
			return null;
		};
		// checked and touched in one render-thread call, so a list refresh's waiting view cannot come between
		waitUntil("row " + id, () -> {
			if (row.call() == null || shown("group_waiting"))
				return false;
			touch(row.call(), 0.5f);
			return true;
		});
	}

	static void touch(Actor actor, float atWidth) {
		// The point is atWidth of the actor's width at half its height, so 0.75 on a 200-wide
		// slider gives x 150. It is mapped from actor to stage to screen coordinates, where the
		// stage expects the touch.
		Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * atWidth, actor.getHeight() / 2)));
		// A touch down and up at the same point with pointer 0 and button 0 acts as a click.
		stage().touchDown((int) at.x, (int) at.y, 0, 0);
		stage().touchUp((int) at.x, (int) at.y, 0, 0);
	}
}
