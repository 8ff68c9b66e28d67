/*
 * Runs its tests in the declared order against one game and server started once, each test
 * building on the state the last one left. Bob, added in the second test, fills a seat in the
 * third; scores raised for a check are put back to 10000; logout and the server restart both end
 * by logging in again. Server data is changed directly, mostly while holding the server game's
 * monitor, and widgets are read by name on the render thread through waitUntil.
 */
package in.dalvino.dz;

import static in.dalvino.dz.GameDriver.click;
import static in.dalvino.dz.GameDriver.find;
import static in.dalvino.dz.GameDriver.onRender;
import static in.dalvino.dz.GameDriver.shown;
import static in.dalvino.dz.GameDriver.stage;
import static in.dalvino.dz.GameDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.LoginScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.Util;
import stubserver.Game.User;
import stubserver.Hall;
import stubserver.StubServer;

/** The hall's dashboard, broadcasts, room lists, joining a table and logout, as a guest. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HallJobsTest {

	static GameMain game;
	static Hall hall;
	static User me;

	@BeforeAll
	static void enterTheHall() throws Exception {
		game = GameDriver.start();
		hall = GameDriver.server.game.hall;
		enter();
		// Looked up after login, when selfInfo holds the guest's user name.
		me = GameDriver.server.game.users.get(Constent.selfInfo.getUserName());
	}

	/** Guest login; the daily award pops up on arrival and is closed. */
	static void enter() throws Exception {
		GameDriver.enterHallAsGuest();
	}

	@Test
	@Order(1)
	void theDashboardShowsThePlayersNumbersAndTheOnlineCount() throws Exception {
		waitUntil("name, level and online count", () -> text("txt_name").equals(Util.shortName(me.nickName)) && text("txt_level").equals("Lv:1")
				&& text("txt_oneline").equals("1"));
		synchronized (GameDriver.server.game) {
			me.score = 23456;
			me.diamond = 7;
		}
		onRender(() -> {
			// Showing the hall again makes it show the changed score and diamonds.
			game.setScreen(game.hallScreen);
			return null;
		});
		waitUntil("the new score", () -> text("txt_score").equals(Util.getStringForScore(23456)) && Constent.selfInfo.getDiamond() == 7
				&& !shown("group_waiting"));
		// Put back for the later tests, whose gold checks assume 10000.
		me.score = 10000;
	}

	@Test
	@Order(2)
	void aBroadcastScrollsInAndTheTickerTogglesTheHistory() throws Exception {
		User bob = GameDriver.server.game.newUser("bob", "pwd", "android");
		synchronized (GameDriver.server.game) {
			// The join makes the server broadcast the message checked below.
			hall.join(bob, hall.rooms.get(102));
		}
		String msg = "bob joined table 102";
		// The ticker has two labels, and the message may be on either one.
		waitUntil("the ticker", () -> text("txt_guangbo0").equals(msg) || text("txt_guangbo1").equals(msg));
		click("grp_guanggao");
		waitUntil("the history", () -> shown("grp_guangbo") && showsText(find("scr_guangbo"), msg));
		click("grp_guanggao");
		waitUntil("the history hidden", () -> !shown("grp_guangbo"));
	}

	@Test
	@Order(3)
	void roomListsSortFilterSearchAndFollowTheCounts() throws Exception {
		waitRows("101 0/9", "102 3/9", "103 6/6", "104 5/9");
		touchPlayersColumn();
		// Sorted by players, descending: 6, 5, 3, 0.
		waitRows("103 6/6", "104 5/9", "102 3/9", "101 0/9");
		// the waiting view shown while a list is rebuilt takes the touches
		click("cb_yincangkongren");
		// Hiding empty tables drops 101 (0/9), and the list is back in id order.
		waitRows("102 3/9", "103 6/6", "104 5/9");
		click("cb_yincangmanren");
		// Hiding full tables then drops 103 (6/6).
		waitRows("102 3/9", "104 5/9");
		// Answered through GameDriver's proxied getTextInput.
		GameDriver.typed = "104";
		click("lab_sousuo");
		click("lab_sousuo");
		waitRows("104 5/9");
		click("img_shuaxin");
		// Refresh drops the search but keeps both filters.
		waitRows("102 3/9", "104 5/9");
		synchronized (GameDriver.server.game) {
			Hall.Room room = hall.rooms.get(102);
			// Seating bob in the last seat and calling count pushes 102's new count, 4/9.
			room.seats[8] = GameDriver.server.game.users.get("bob");
			hall.count(room);
		}
		waitRows("102 4/9", "104 5/9");
		click("btn_pinpai");
		waitRows("152 1/2");
		click("cb_daezhuo");
		waitRows("251 1/2");
	}

	@Test
	@Order(4)
	void joiningWithTooLittleOrTooMuchGoldIsRefused() throws Exception {
		click("btn_changgui");
		waitRows("102 4/9", "104 5/9");
		click("cb_haokezhuo");
		// A guest's 10000 gold is too little for table 301.
		clickRow("301");
		waitUntil("the gold tip", () -> text("txt_tip").equals(Constent.__("NotEnoughGold")));
		click("btn_queding");
		// Confirming the gold tip opens the shop.
		waitUntil("the shop", () -> shown("txt_shop"));
		click("btn_close");
		// 200000 gold is too much for table 102 under this filter.
		me.score = 200000;
		click("cb_xiaoezhuo");
		clickRow("102");
		waitUntil("the too much gold hint", () -> showsText(stage().getRoot(), Constent.__("moreGold")));
		// Neither refused join reached the server's rooms.
		assertTrue(!hall.rooms.get(301).users.contains(me) && !hall.rooms.get(102).users.contains(me));
		me.score = 10000;
	}

	@Test
	@Order(5)
	void logoutReturnsToTheLoginScreenAndReachesTheServer() throws Exception {
		click("img_touxiang");
		click("btn_qiehuanzhanghao");
		click("btn_queding");
		// A null session shows that the server handled the logout.
		waitUntil("the login screen and the server told", () -> game.getScreen() instanceof LoginScreen && me.session == null);
		enter();
	}

	@Test
	@Order(6)
	void aRoomRowJoinsItsTableWhichShowsTheRoom() throws Exception {
		clickRow("102");
		// The table shows the room type with its id and the seated bot's name.
		waitUntil("the table", () -> game.getScreen() instanceof StartScreen && find("txt_roomtype") != null
				&& text("txt_roomtype").equals(Constent.__("Normal") + "(102)") && showsText(stage().getRoot(), "Bot1"));
		assertTrue(hall.rooms.get(102).users.contains(me));
	}

	@Test
	@Order(7)
	void withTheServerGoneTheRetryLeavesTheTableForTheLoginScreen() throws Exception {
		// The new server takes the same port, so the game's configured URL reaches it.
		int port = GameDriver.server.port();
		GameDriver.server.stop();
		waitUntil("the connectErr dialog", () -> shown("btn_queding") && text("txt_tip").equals(Constent.get("connectErr")));
		// Started before confirming, so the login that follows finds a server.
		GameDriver.server = new StubServer(port);
		click("btn_queding");
		enter();
	}

	static String text(String name) {
		Label label = find(name);
		// A missing label reads as empty, so waits keep polling instead of throwing.
		return label == null ? "" : label.getText().toString();
	}

	static boolean showsText(Actor actor, String text) {
		// Searches depth-first, and only a whole-text match counts.
		if (actor instanceof Label && ((Label) actor).getText().toString().equals(text))
			return true;
		if (actor instanceof Group)
			for (Actor a : ((Group) actor).getChildren())
				if (showsText(a, text))
					return true;
		return false;
	}

	/** The room rows, top first. */
	static List<Group> rowGroups() {
		List<Group> rows = new ArrayList<Group>();
		for (Actor a : ((Group) ((ScrollPane) find("sl_rooms")).getActor()).getChildren())
			rows.add((Group) a);
		// Stage y grows upward, so sorting by descending y puts the top row first.
		rows.sort((a, b) -> Float.compare(b.getY(), a.getY()));
		return rows;
	}

	/** A row as "id players", e.g. "102 3/9". */
	static String row(Group r) {
		// The players label is the last child of the row's first plain Group, and the id is the
		// row's first Label.
		Actor players = r.getChildren().select(a -> a.getClass() == Group.class).iterator().next();
		return ((Label) r.getChildren().select(a -> a instanceof Label).iterator().next()).getText() + " "
				+ ((Label) ((Group) players).getChildren().peek()).getText();
	}

	static void waitRows(String... rows) throws Exception {
		waitUntil(String.join(", ", rows), () -> {
			List<String> now = new ArrayList<String>();
			for (Group r : rowGroups())
				now.add(row(r));
			// Also waits for the waiting view to go, so that a later click is not taken by it.
			return now.equals(List.of(rows)) && !shown("group_waiting");
		});
	}

	static void clickRow(String id) throws Exception {
		// checked and touched in one render-thread call, so a list refresh's waiting view cannot come between
		waitUntil("row " + id, () -> {
			// Rows that are still moving are skipped, so the touch lands where the row rests.
			Group row = rowGroups().stream().filter(r -> row(r).startsWith(id + " ") && !r.hasActions()).findFirst().orElse(null);
			if (row == null || shown("group_waiting"))
				return false;
			touch(row, 0.5f);
			return true;
		});
	}

	/** The header's last of four columns. */
	static void touchPlayersColumn() throws Exception {
		onRender(() -> {
			// 0.875 is the middle of the last of four equal columns: (3 + 0.5) / 4.
			touch(find("grp_sorts"), 0.875f);
			return null;
		});
	}

	static void touch(Actor actor, float atWidth) {
		// Converts the local point to stage and then to screen coordinates, since Stage.touchDown
		// takes screen coordinates.
		Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * atWidth, actor.getHeight() / 2)));
		stage().touchDown((int) at.x, (int) at.y, 0, 0);
		stage().touchUp((int) at.x, (int) at.y, 0, 0);
	}
}
