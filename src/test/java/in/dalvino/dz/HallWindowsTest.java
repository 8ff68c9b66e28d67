/*
 * Drives one running game through the hall's pop-up windows as a guest and checks both what the
 * windows show and what the stub server's user record holds afterwards. The tests run in their
 * declared order and share state. The guest's score grows from award to award (10050, 10080,
 * 10280). The second player added in test 4 is expected again in test 10, and settings changed in
 * one test carry into the next. GameDriver's click and waitUntil pace each step, while the helpers
 * button, touch and text read or poke the stage directly on the render thread.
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

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.tool.Util;
import stubserver.Game.User;
import stubserver.Windows;

/** The hall's windows (awards, tasks, ranking, settings, shop, help), as a guest. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HallWindowsTest {

	/**
	 * Shared by every test and set once in enterTheHall.
	 */
	static GameMain game;
	/**
	 * The stub server's record of the guest, so tests can read its score and time zone from the
	 * server side rather than from the game's labels.
	 */
	static User me;

	@BeforeAll
	static void enterTheHall() throws Exception {
		// as a guest: no account remembered by an earlier test class of the same build
		new File(System.getProperty("user.home"), ".prefs/user").delete();
		game = GameDriver.start();
		GameDriver.waitForLoginButtons();
		click("btn_vistor");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		// Looked up only once the hall shows, so the login has already given selfInfo the user
		// name to look up.
		me = GameDriver.server.game.users.get(Constent.selfInfo.getUserName());
	}

	@Test
	@Order(1)
	void theDailyLoginAwardPopsUpInTheHallAndIsClaimed() throws Exception {
		// The award window opens by itself on entering the hall, so the test waits for its login
		// tab and claim button rather than opening it.
		waitUntil("the login award tab", () -> shown("grp_choujiang") && shown("btn_loginlingqu"));
		// Claimed means the button is hidden and today's slot reads the translated "geted" text.
		click("btn_loginlingqu");
		waitUntil("today's award marked", () -> !shown("btn_loginlingqu")
				&& ((Label) find("txt_loginTime0")).getText().toString().equals(Constent.__("geted")));
		// Checked on the server's record first; the hall label refreshes later, so it gets its own
		// wait.
		assertEquals(10050, me.score);
		// The label is compared with Util.getStringForScore's output for 10050, so the check does
		// not depend on how scores are formatted.
		waitUntil("the hall's score refreshed", () -> ((Label) find("txt_score")).getText().toString().equals(Util.getStringForScore(10050)));
		click("btn_close");
	}

	@Test
	@Order(2)
	void theOnlineAwardIsClaimedWhenItsCountdownEnds() throws Exception {
		click("btn_huodong");
		// Before its countdown ends the claim button is hidden, which is what this wait checks.
		waitUntil("the online award tab", () -> shown("grp_online") && !shown("btn_lingqu"));
		// the first one is due after a minute online: both clocks are moved on by it
		Windows.of(me).onlineDue = System.currentTimeMillis();
		// Setting.onlineTime is the game's own clock and is set on the render thread, where the
		// game reads it.
		onRender(() -> Setting.onlineTime = 0);
		click("btn_lingqu");
		// After the claim the first dot is checked and the clock restarts at 300 for the next
		// award.
		waitUntil("the first online award marked", () -> ((CheckBox) find("cb_dot0")).isChecked() && Setting.onlineTime == 300);
		// 10050 + 30 = 10080: the first online award counted once.
		assertEquals(10080, me.score);
		click("btn_close");
	}

	@Test
	@Order(3)
	void aFinishedTaskIsGrantedOnceEvenWhenItsButtonIsClickedTwice() throws Exception {
		// Five progress events for task 1001 are pushed into the game as server messages, which
		// makes the task claimable.
		for (int i = 0; i < 5; i++)
			game.emit("[512,\"1001\"]");
		click("btn_renwu");
		waitUntil("the task's claim button", () -> find("scr_task") != null && button("1001") != null && button("1001").isVisible());
		// Both touches go in one render-thread call, so the first claim's answer cannot hide the
		// button between them and the second touch still lands on a visible button.
		onRender(() -> {
			touch(button("1001"));
			touch(button("1001"));
			return null;
		});
		// The refused second claim is seen as the "geted" text anywhere on the stage.
		waitUntil("the second claim refused", () -> text(Constent.__("geted")));
		// 10080 + 200 = 10280: the task's reward is granted only once.
		assertEquals(10280, me.score);
		assertFalse(onRender(() -> button("1001").isVisible()));
		click("btn_close");
	}

	@Test
	@Order(4)
	void theScoreRankingListsTheBestPlayersAndOwnRank() throws Exception {
		// A second user with 50000 ranks above the guest, so the list must show that user and the
		// guest's own rank as "2".
		GameDriver.server.game.newUser("richplayer", "x", "android").score = 50000;
		click("btn_paihang");
		waitUntil("the ranking", () -> text("richplayer") && ((Label) find("txt_ranking")).getText().toString().equals("2"));
		click("btn_close");
	}

	@Test
	@Order(5)
	void settingsKeepTableSwitchingAndSendTheTimeZone() throws Exception {
		// Compared with its starting value, so the test holds whichever way the switch was set
		// before.
		boolean switching = Setting.qiezhuoEnabled;
		click("btn_shezhi");
		click("cb_qiezhuo");
		// kept under the name it is read from at the next start
		assertEquals(!switching, Setting.settingsPre.getBoolean("qiezhuoEnabled", switching));
		// The expected zone is one step to the right. For example, timezone 8 gives 9 and "UTC+9",
		// and timezone -2 gives -1 and "UTC-1", where the minus sign comes from the number itself.
		int zone = Setting.timezone + 1;
		click("btn_right");
		click("btn_close");
		// Closing with a changed zone asks about it, and confirming is what sends the zone to the
		// server.
		click("btn_queding");
		waitUntil("the time zone at the server", () -> me.timezone.equals("UTC" + (zone >= 0 ? "+" : "") + zone));
	}

	@Test
	@Order(6)
	void theShopShowsTheScoreAndLetsGoOfItsTexturesOnClose() throws Exception {
		// Counted on the render thread before the shop opens; the same count after closing shows
		// the shop released the textures it loaded.
		int textures = onRender(() -> Texture.getNumManagedTextures());
		click("btn_shangcheng");
		// The shop is reached through game.shop rather than by name on the stage, and its score
		// label must match the server's current score.
		waitUntil("the shop", () -> game.shop != null && game.shop.getStage() != null && ((Label) game.shop.findActor("txt_score"))
				.getText().toString().equals(Util.getStringForScore(me.score)));
		click("btn_close");
		assertEquals(textures, onRender(() -> Texture.getNumManagedTextures()));
	}

	@Test
	@Order(7)
	void helpShowsItsThreeTabs() throws Exception {
		click("btn_bangzhu");
		// Each pair is a tab button and the bundle key its help text should show.
		for (String[] tab : new String[][] { { "btn_help", "a0" }, { "btn_version", "a1" }, { "btn_about", "a2" } }) {
			// Only an unchecked tab is clicked, because one tab may already be checked when help
			// opens.
			if (!onRender(() -> ((ImageButton) find(tab[0])).isChecked()))
				click(tab[0]);
			waitUntil(tab[1], () -> ((Label) find("txt_help")).getText().toString().equals(Constent.__(tab[1])));
		}
		click("btn_close");
		// The help label leaving the stage shows the window was removed, not just hidden.
		waitUntil("help closed", () -> find("txt_help") == null);
	}

	@Test
	@Order(8)
	void aPromptsButtonsRunOnlyItsOwnCallbacks() throws Exception {
		String lang = Translator.currLang;
		// The image picked is 3 under "de" and 2 otherwise; all the test needs is for the language
		// question to come up.
		int zone = Setting.timezone, other = lang.equals("de") ? 3 : 2;
		click("btn_shezhi");
		// a zone picked and refused on the way back from the sound tab goes back
		click("btn_right");
		click("btn_soundset");
		click("btn_gameset");
		// Switching tabs with an unconfirmed zone raises the zone question, and cancelling it puts
		// the zone back.
		waitUntil("the zone question", () -> shown("txt_tip") && text(Constent.__("ischangetimezone")));
		click("btn_quxiao");
		// picked again, it stays picked when the language question is cancelled: closing asks about it
		click("btn_right");
		click("img_lan" + other);
		waitUntil("the language question", () -> shown("txt_tip") && text(Constent.__("whetherChangeLanguage")));
		click("btn_quxiao");
		click("btn_close");
		waitUntil("the zone question", () -> shown("txt_tip") && text(Constent.__("ischangetimezone")));
		click("btn_quxiao");
		// Every refusal leaves the zone as it was.
		assertEquals(zone, Setting.timezone);
		// a notice without callbacks, as a race's refund, after a cancelled language question
		click("btn_shezhi");
		click("img_lan" + other);
		waitUntil("the language question", () -> shown("txt_tip") && text(Constent.__("whetherChangeLanguage")));
		click("btn_quxiao");
		// A tip with null callbacks. Its OK button must close it without running the cancelled
		// language question's confirm, so the language is unchanged at the end.
		onRender(() -> {
			((GameScreen<?>) game.getScreen()).showTip("refunded", null, null, false, false);
			return null;
		});
		waitUntil("the notice", () -> shown("txt_tip") && text("refunded"));
		click("btn_queding");
		waitUntil("the notice closed", () -> !shown("txt_tip"));
		assertEquals(lang, Translator.currLang);
		click("btn_close");
	}

	@Test
	@Order(9)
	void theMusicSliderDraggedToZeroKeepsTheSoundsOffForTheNextStart() throws Exception {
		click("btn_shezhi");
		click("btn_soundset");
		waitUntil("the sound tab", () -> shown("sli_music"));
		// Presses the slider's middle, drags to 20 pixels left of its start and releases, all in
		// one render-thread call, so the slider reaches its minimum.
		onRender(() -> {
			Actor slider = find("sli_music");
			Vector2 from = stage().stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(slider.getWidth() / 2, slider.getHeight() / 2)));
			Vector2 to = stage().stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(-20, slider.getHeight() / 2)));
			stage().touchDown((int) from.x, (int) from.y, 0, 0);
			stage().touchDragged((int) to.x, (int) to.y, 0);
			stage().touchUp((int) to.x, (int) to.y, 0, 0);
			return null;
		});
		// The default is true here, so only a saved false passes.
		assertFalse(Setting.settingsPre.getBoolean("musicEnabled", true));
		click("cb_music");
		// The default is false here, so only a saved true passes.
		assertTrue(Setting.settingsPre.getBoolean("musicEnabled", false));
		click("btn_close");
	}

	@Test
	@Order(10)
	void theRankingEndsItsWaitingWhenItsListFailsIsNoListOrIsEmpty() throws Exception {
		String url = ComInterFace.comIntefaceUrl;
		// Nothing listens on port 1, so the list request fails, and the ranking must still end its
		// waiting view with an empty rank.
		ComInterFace.comIntefaceUrl = "http://127.0.0.1:1/";
		openRanking("");
		click("btn_close");
		ComInterFace.comIntefaceUrl = url;
		// Windows.rankingAnswer sets the stub's reply: "" is no list, "[]" is an empty list and
		// null is the normal list.
		Windows.rankingAnswer = "";
		openRanking("");
		// the tab asks again when it is shown again
		Windows.rankingAnswer = null;
		// Switching to another tab and back makes the ranking ask again, now with the normal
		// answer.
		click("btn_dengji");
		click("btn_caifu");
		waitUntil("the list", () -> ((Label) find("txt_ranking")).getText().toString().equals("2") && text("richplayer"));
		click("btn_close");
		Windows.rankingAnswer = "[]";
		// With an empty list the own rank reads ">0".
		openRanking(">0");
		click("btn_close");
		// Reset, so the stub answers normally for whatever runs next.
		Windows.rankingAnswer = null;
	}

	/** Opens the ranking and waits for its answer to end the waiting view, with the rank shown. */
	static void openRanking(String rank) throws Exception {
		click("btn_paihang");
		waitUntil("the ranking", () -> shown("txt_ranking"));
		// its list asked for and answered
		Thread.sleep(1000);
		// An empty rank is what the failing and no-list cases expect.
		waitUntil("the waiting view gone", () -> !shown("group_waiting") && ((Label) find("txt_ranking")).getText().toString().equals(rank));
	}

	/** The claim button of the task's row. */
	static ImageButton button(String task) {
		// The row is named after the task id. While the list lacks it, the loop runs over an empty
		// array and null is returned.
		Group row = ((Group) find("scr_task")).findActor(task);
		for (Actor a : row == null ? new Actor[0] : row.getChildren().toArray())
			if (a instanceof ImageButton)
				return (ImageButton) a;
		return null;
	}

	/** Touches the actor's middle through the stage; on the render thread. */
	static void touch(Actor actor) {
		// Stage.touchDown takes screen coordinates, so the middle is turned from actor to stage to
		// screen coordinates, and the stage maps it back.
		Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage().touchDown((int) at.x, (int) at.y, 0, 0);
		stage().touchUp((int) at.x, (int) at.y, 0, 0);
	}

	/** Whether a label on the stage shows the text. */
	static boolean text(String text) {
		return text(stage().getRoot(), text);
	}

	/**
	 * Recurses into nested groups so labels inside tables and scroll panes are found; && binds
	 * tighter than ||, so each side tests one kind of actor.
	 */
	static boolean text(Group group, String text) {
		for (Actor a : group.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text) || a instanceof Group && text((Group) a, text))
				return true;
		return false;
	}
}
