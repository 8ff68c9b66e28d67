/*
 * Enters the hall as a guest and runs tournaments from the SNG and MTT tabs against the stub
 * server's races. The tests set the races' timing values (Race.startIn, breakAt, breakFor,
 * awayHands, speed and Table.turnTime) so that starts, blinds, breaks and timeouts happen within a
 * test. The tests run in declared order and share the guest's score, registrations and table. Test
 * 5 seats the guest at race 22, test 6 plays that table to its result, and test 7 relies on
 * awayHands being 3 again. Helpers read labels and rows on the render thread. Changes to a race
 * from the test go through a lock on the server object.
 */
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

import org.cocostudio.ui.common.MyTextButton;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.actor.room.OneRoomScreen;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.screen.StartScreen;
import stubserver.Game;
import stubserver.Game.User;
import stubserver.Race;
import stubserver.Table;

/** Tournaments from the hall's SNG and MTT tabs, as a guest. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RaceJobsTest {

	static GameMain game;
	static Game server;
	static User me;

	@BeforeAll
	static void enterTheHall() throws Exception {
		game = GameDriver.start();
		server = GameDriver.server.game;
		GameDriver.waitForLoginButtons();
		click("btn_vistor");
		waitUntil("the login award", () -> game.getScreen() instanceof HallScreen && shown("btn_loginlingqu"));
		// claimed, so that it does not show again on each way back to the hall
		click("btn_loginlingqu");
		waitUntil("the award claimed", () -> !shown("btn_loginlingqu"));
		click("btn_close");
		me = server.users.get(Constent.selfInfo.getUserName());
		// Race.botEvery is set once for every test in the class.
		Race.botEvery = 100;
	}

	@Test
	@Order(1)
	void theSngTabListsTheRacesAndARowShowsItsDetailsTabs() throws Exception {
		click("btn_sng");
		clickRow("21");
		// Race 21's details must read "SNG 6", a fee of "200+20" and "0/6" registered.
		waitUntil("the details", () -> shown("grp_jjjoin") && text("txt_baodiying").equals("SNG 6") && text("txt_cansaijine_0").equals("200+20")
				&& text("txt_baomingnums").equals("0/6") && !shown("group_waiting"));
		// Opening the details adds the guest to the race's watchers, and closing them removes it
		// again.
		assertTrue(race(21).watchers.contains(me));
		click("btn_saishijiegou");
		waitUntil("the blind levels", () -> shown("grp_saishijiegou") && text("txt_meizhuowanjiashu_0").equals("6"));
		click("btn_xuanshouxinxi");
		waitUntil("the players", () -> shown("grp_xuanshouxinxi") && !shown("grp_bisaixinxi"));
		click("btn_close");
		waitUntil("closed", () -> find("grp_jjjoin") == null && !race(21).watchers.contains(me));
	}

	@Test
	@Order(2)
	void registeringWithTooLittleGoldShowsNotEnoughGold() throws Exception {
		// The MTT costs 550 (10000 - 9450 in the next test), so 549 is one short and must leave
		// the score untouched.
		me.score = 549;
		click("btn_mtt");
		clickRow("31");
		waitUntil("the details", () -> shown("grp_jjjoin") && text("txt_baodiying").equals("MTT 500") && !shown("group_waiting"));
		click("btn_baoming1");
		waitUntil("the gold tip", () -> shown("grp_tip") && text("txt_tip").equals(Constent.__("NotEnoughGold")));
		click("btn_quxiao");
		assertFalse(race(31).entrants.contains(me));
		assertEquals(549, me.score);
		// Reset so the next test's payment is seen as 10000 - 550 = 9450.
		me.score = 10000;
	}

	@Test
	@Order(3)
	void registerFollowTheCountThenWithdrawWithTheRefund() throws Exception {
		click("btn_baoming1");
		waitUntil("registered", () -> shown("img_yingzhang") && text("btn_baoming1").equals(Constent.__("cancel")) && text("txt_2").equals("1")
				&& text("txt_baomingnums").equals("1"));
		assertEquals(9450, me.score);
		User bob = server.newUser("bob", "pwd", "android");
		// Bob is registered straight on the server, under its lock; the open window and the row
		// must follow to a count of 2.
		synchronized (server) {
			race(31).register(bob);
		}
		// An MTT without a cap shows its count over the bundle's "Unlimited" text.
		waitUntil("the new count", () -> rowShows("31", "2/" + Constent.__("Unlimited")) && text("txt_baomingnums").equals("2"));
		click("btn_baoming1");
		waitUntil("the question", () -> shown("grp_tip") && text("txt_tip").equals(Constent.__("canBaoMing")));
		click("btn_queding");
		// The tip fills {0} with the refund of 500, and the guest's score is back to 10000.
		waitUntil("the refund", () -> shown("grp_tip") && text("txt_tip").equals(Constent.__("eixtjjtishi").replace("{0}", "500"))
				&& text("btn_baoming1").equals(Constent.__("register")) && !shown("txt_2"));
		assertEquals(10000, me.score);
		click("btn_queding");
		click("btn_close");
	}

	@Test
	@Order(4)
	void aRunningRaceIsWatchedFromItsDetails() throws Exception {
		// Raised for this test and set back to 3 at its end, which the last test relies on.
		Race.awayHands = 100;
		User ann = server.newUser("ann", "pwd", "android");
		synchronized (server) {
			race(23).register(ann);
		}
		// Registering ann makes the server start race 23, seen as the race getting a room.
		waitUntil("the race started", () -> race(23).room != null);
		click("btn_sng");
		clickRow("23");
		click("btn_xuanshouxinxi");
		click("btn_guankan");
		waitUntil("watching its table", () -> game.getScreen() instanceof StartScreen && table() != null && table().oneRoomData.getPangGuan()
				&& race(23).room.users.contains(me) && text("txt_bisaixinxi").equals("0/9"));
		leaveTheTable();
		assertFalse(race(23).room.users.contains(me));
		Race.awayHands = 3;
	}

	@Test
	@Order(5)
	void atTheTableTheCountdownBlindsBreakRankAndTheRaceWindow() throws Exception {
		Race.startIn = 8;
		Race.breakAt = 3;
		Race.breakFor = 3;
		race(22).speed = 2;
		click("btn_sng");
		clickRow("22");
		click("btn_baoming1");
		waitUntil("the countdown", () -> game.getScreen() instanceof StartScreen && table() != null && shown("img_tishi")
				&& text("txt_tishi").matches(Constent.__("tishi1").replace("{}", "[1-7]")));
		waitUntil("the race info and rank", () -> shown("grp_daojishi") && text("txt_id").equals("#22") && text("txt_bisaixinxi").equals("1/2"));
		waitUntil("the first blind step", () -> race(22).level == 1);
		race(22).speed = 600;
		// The second blind level is 15/30 with an ante of 3, which antePaid later looks for in the
		// history.
		waitUntil("the next blinds and ante", () -> text("txt_blinds").equals(Constent.__("blinds") + ":15/30") && text("txt_ante").equals(Constent.__("ante") + ":3"));
		waitUntil("the break", () -> text("txt_foam").equals(Constent.__("isfoamtime")));
		waitUntil("after the break", () -> text("txt_foam").isEmpty());
		// Clicking the race info at the table opens the same details window as in the hall.
		click("grp_bisaixinxi");
		waitUntil("the race window", () -> shown("grp_jjjoin") && shown("grp_start") && text("txt_baodiying").equals("SNG 2"));
		click("btn_close");
		waitUntil("closed", () -> find("grp_jjjoin") == null);
	}

	@Test
	@Order(6)
	void antesThenAllInToTheResultThenAgainOpensTheRoomList() throws Exception {
		int score = me.score;
		// Until a result shows: while the level-2 ante is not yet in the history, the guest only
		// checks or calls; once it is there, it goes all-in.
		while (!onRender(() -> shown("grp_win") || shown("grp_lose"))) {
			waitUntil("my turn or the result", () -> shown("btn_raise") || shown("grp_win") || shown("grp_lose"));
			if (onRender(() -> shown("btn_raise") && !antePaid())) {
				click(onRender(() -> shown("btn_see")) ? "btn_see" : "btn_call");
				waitUntil("the call or check played", () -> !shown("btn_raise"));
			} else if (onRender(() -> shown("btn_raise"))) {
				// Raises step by step until the raise button reads the bundle's "allin" text.
				while (!text("btn_raise").equals(Constent.__("allin")))
					click("btn_jia");
				click("btn_raise");
				waitUntil("the hand played", () -> !shown("btn_raise"));
			}
		}
		// The result must come after an ante of the second level was paid.
		assertTrue(onRender(RaceJobsTest::antePaid));
		boolean won = onRender(() -> shown("grp_win"));
		assertEquals(won ? "1" : "2", text(won ? "txt_winmingci" : "txt_losemingci"));
		// A win ranks first with a prize of 2000; a loss ranks second and leaves the score
		// unchanged.
		assertEquals(score + (won ? 2000 : 0), me.score);
		if (won)
			assertEquals("2000", text("txt_jiangli"));
		click(won ? "btn_winagain" : "btn_loseagain");
		waitUntil("the room list", () -> shown("btn_addroom"));
		click("btn_close");
		waitUntil("the room list closed", () -> find("btn_addroom") == null);
		leaveTheTable();
	}

	@Test
	@Order(7)
	void awayThreeHandsPutsThePlayerOutOfTheRace() throws Exception {
		click("btn_sng");
		clickRow("22");
		click("btn_baoming1");
		waitUntil("at the table", () -> game.getScreen() instanceof StartScreen && table() != null);
		// A 300 ms turn time makes the guest miss its turns, and with awayHands at 3 it is put out
		// of race 22 and sent back to the hall.
		Table.turnTime = 300;
		waitUntil("back in the hall", () -> game.getScreen() instanceof HallScreen && race(22).room == null && row("101") != null);
		Table.turnTime = 24000;
	}

	/** Whether the table's history shows an ante of the second level paid; on the render thread. */
	static boolean antePaid() {
		// Looks for a history line ending in the bundle's "bet" and "ante" texts followed by 3.
		return labels((Group) ((ScrollPane) find("sl_history")).getActor()).stream().anyMatch(l -> l.endsWith(Constent.__("bet") + Constent.__("ante") + "3"));
	}

	static Race race(int id) {
		return Race.races(server).get(id);
	}

	static OneRoomScreen table() {
		// The room screen of the room the game is in now.
		return StartScreen.roomScreenMap.get(StartScreen.nowRoomId);
	}

	static void leaveTheTable() throws Exception {
		click("cb_shezhi");
		click("btn_dating");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen && row("101") != null && !shown("group_waiting"));
	}

	/** Whether the list row of the id shows the text; on the render thread. */
	static boolean rowShows(String id, String text) {
		return row(id) != null && labels(row(id)).contains(text);
	}

	static List<String> labels(Group g) {
		List<String> all = new ArrayList<String>();
		for (Actor a : g.getChildren())
			if (a instanceof Label)
				all.add(((Label) a).getText().toString());
			else if (a instanceof Group)
				all.addAll(labels((Group) a));
		return all;
	}

	static String text(String name) {
		Actor a = find(name);
		// Any other actor, including none found, gives an empty string.
		return a instanceof Label ? ((Label) a).getText().toString() : a instanceof MyTextButton ? ((MyTextButton) a).getLabel().getText().toString() : "";
	}

	/** The still list row of the id, or null; on the render thread. */
	static Group row(String id) {
		for (Actor a : ((Group) ((ScrollPane) find("sl_rooms")).getActor()).getChildren())
			if (labels((Group) a).contains(id) && !a.hasActions())
				return (Group) a;
		return null;
	}

	static void clickRow(String id) throws Exception {
		// checked and touched in one render-thread call, so a list refresh's waiting view cannot come between
		waitUntil("row " + id, () -> {
			Actor a = row(id);
			// A row behind the waiting view is not touched; the wait tries again.
			if (a == null || shown("group_waiting"))
				return false;
			Vector2 at = stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
			stage().touchDown((int) at.x, (int) at.y, 0, 0);
			stage().touchUp((int) at.x, (int) at.y, 0, 0);
			return true;
		});
	}
}
