/*
 * Runs the login screen's jobs on one running game in declared order, each test starting where the
 * last one left the screen. The jobs are switching servers and reconnecting, the sound box, the
 * language, registering, account login, the remembered account, guest login and other sign-ins.
 * Several checks read saved preferences or the stub server's users to confirm that a choice was
 * kept. The helpers type, register and login drive the fields through GameDriver.typed. message
 * waits for the hint (TiShi) that each refusal shows, then for it to go.
 */
package in.dalvino.dz;

import static in.dalvino.dz.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import in.dalvino.dz.actor.common.TiShi;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.screen.LoginScreen;
import in.dalvino.dz.tool.MD5;

import org.cocostudio.ui.common.MyScrollPane;

import stubserver.SignIn;
import stubserver.StubServer;

/** The login screen's jobs (issue 6), in order on one running game with fresh preferences. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginJobsTest {

	@BeforeAll
	static void startFresh() throws Exception {
		// The login buttons are awaited before any test clicks them.
		start();
		loginButtons();
	}

	@Test
	@Order(1)
	void serverListSwitchesServerAndRetriesWhenDown() throws Exception {
		click("btn_server");
		waitUntil("both servers listed", () -> rows().getChildren().size == 2);
		onRender(() -> {
			// List rows carry no names, so the row whose third label reads "localhost" is named
			// here for click to find.
			for (Actor row : rows().getChildren())
				if (((Label) ((Group) row).getChildren().get(2)).getText().toString().equals("localhost"))
					row.setName("row_localhost");
			return null;
		});
		click("row_localhost");
		click("btn_queding");
		// The other entry is the same stub under localhost, so the game stays connected to it
		// after the switch.
		String other = "http://localhost:" + server.port();
		waitUntil("the other server", () -> other.equals(ComInterFace.SERVER) && text("tf_serverbtn").equals("localhost"));
		loginButtons();
		assertEquals(other, Setting.settingsPre.getString("server"));

		int port = server.port();
		// Stopping the stub makes the game's connection fail and show connectErr. A new stub on
		// the same port lets the OK button's retry succeed, seen as the empty progress text.
		server.stop();
		waitUntil("the connectErr dialog", () -> shown("btn_queding") && text("txt_tip").equals(Constent.get("connectErr")));
		server = new StubServer(port);
		click("btn_queding");
		waitUntil("connected again", () -> text("tf_progress").isEmpty());
		loginButtons();
	}

	@Test
	@Order(2)
	void soundBoxTurnsMusicOffAndOnAndKeepsIt() throws Exception {
		click("cb_sound");
		assertFalse(Setting.settingsPre.getBoolean("soundEnabled"));
		// Turning sound off silences the background music at once, not only in the preferences.
		assertEquals(0f, Constent.bgmusic.getVolume());
		click("cb_sound");
		assertTrue(Setting.settingsPre.getBoolean("soundEnabled"));
		// Turning it back on saves a volume of 0.5.
		assertEquals(0.5f, Setting.settingsPre.getFloat("soundVolume"));
	}

	@Test
	@Order(3)
	void languageImageSwitchesTextsAndKeepsTheChoice() throws Exception {
		// Read before the switch, so the wait can tell the German text apart from the old one.
		String before = onRender(() -> text("txt_dengl"));
		click("btn_yuyan");
		click("img_deyu");
		click("btn_queding");
		waitUntil("German texts", () -> text("txt_dengl").equals(Constent.__("login")) && !text("txt_dengl").equals(before));
		assertEquals("de", Setting.settingsPre.getString("language"));
	}

	@Test
	@Order(4)
	void registerChecksItsFieldsAndOpensTheHall() throws Exception {
		open("btn_qhregister", "grp_register");
		// Each row is a name, password, repeat and expected hint key. Each row passes the checks
		// of the rows before it; for example, "player1", "abc", "abc" passes the name checks and
		// fails on length.
		String[][] checks = { { "", "", "", "inputUsername" }, { "abc", "", "", "usernameLength" }, { "player1", "", "", "enterpassword" },
				{ "player1", "abc123", "", "enterpasswordmore" }, { "player1", "abc", "abc", "passwordLength" },
				{ "player1", "123456", "123456", "cannotOnlyNum" }, { "player1", "abc123", "abc124", "differentPassword" } };
		for (String[] c : checks)
			register(c[0], c[1], c[2], c[3]);
		// A null key means no hint is expected and the registration goes through.
		register("player1", "abc123", "abc123", null);
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		// The server keeps the lowercase MD5 hex of the password.
		assertEquals(MD5.md5("abc123").toLowerCase(), server.game.users.get("player1").pwd);
		logout();
		open("btn_qhregister", "grp_register");
		// After logging out, the same name is refused as already taken.
		register("player1", "abc123", "abc123", "usernameExist");
		click("btn_registerclose");
	}

	@Test
	@Order(5)
	void accountLoginRefusesEmptyFieldsAndWrongPasswordThenKeepsTheAccount() throws Exception {
		open("btn_qhlogin", "grp_login");
		// An empty name is refused before the password is looked at.
		type("tf_loginname", "");
		login("inputUsername");
		type("tf_loginname", "player1");
		type("tf_loginpwd", "");
		login("enterpassword");
		type("tf_loginpwd", "wrong12");
		login("loginError");
		type("tf_loginpwd", "abc123");
		click("btn_login");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		// A successful login keeps the account and its hashed password in androidToIos.userInfo.
		assertEquals("player1", game.androidToIos.userInfo.getString("username"));
		assertEquals(MD5.md5("abc123").toLowerCase(), game.androidToIos.userInfo.getString("pwd"));
	}

	@Test
	@Order(6)
	void rememberedAccountDoesNotLogInByItselfAfterALogout() throws Exception {
		logout();
		open("btn_qhlogin", "grp_login");
		click("cb_autologin");
		// Ticking auto-login is also expected to switch remember password on.
		assertTrue(Setting.settingsPre.getBoolean("isAutoLogin") && Setting.isRemPwd);
		click("btn_login");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		logout();
		// Even with auto-login saved, a logout must leave the game on the login screen two seconds
		// later.
		Thread.sleep(2000);
		assertTrue(game.getScreen() instanceof LoginScreen);
		// The remembered password is shown masked.
		assertEquals("******", onRender(() -> ((TextField) find("tf_loginpwd")).getText()));
	}

	@Test
	@Order(7)
	void guestButtonLogsInWithTheSavedAccountElseAsAGuest() throws Exception {
		click("btn_vistor");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		// With a saved account, the guest button logs in with that account (way 0); after the name
		// is cleared it logs in as a guest (way 4) under "guest" plus the device id.
		assertEquals(0, LoginScreen.loginWay);
		logout();
		open("btn_qhlogin", "grp_login");
		type("tf_loginname", "");
		click("btn_loginclose");
		click("btn_vistor");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		assertEquals(4, LoginScreen.loginWay);
		assertTrue(server.game.users.containsKey("guest" + Constent.deviceId));
	}

	@Test
	@Order(8)
	void qqSignsInThroughTheStandInAndFacebookIsNotSupported() throws Exception {
		logout();
		click("btn_other");
		click("btn_fb");
		// Facebook answers with the "nosupport" hint.
		message("nosupport");
		click("btn_qq");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		assertEquals(1, LoginScreen.loginWay);
		// The server names the new user "token" plus the sign-in token.
		assertTrue(server.game.users.containsKey("token" + SignIn.token(1)));
	}

	static void loginButtons() throws Exception {
		GameDriver.waitForLoginButtons();
	}

	/** Logs out as the hall's switch-account does. */
	static void logout() throws Exception {
		onRender(() -> {
			((HallScreen) game.getScreen()).logout();
			return null;
		});
		loginButtons();
	}

	/** Clicks the button and waits for the panel to slide in. */
	static void open(String button, String panel) throws Exception {
		click(button);
		// A panel with no running actions has finished sliding in.
		waitUntil(panel, () -> !find(panel).hasActions());
	}

	static Group rows() {
		return (Group) ((MyScrollPane) find("scr_server")).getActor();
	}

	static String text(String label) {
		return ((Label) find(label)).getText().toString();
	}

	static void type(String field, String text) throws Exception {
		// GameDriver.typed holds the text that the next clicked field receives.
		typed = text;
		click(field);
	}

	static void register(String name, String pwd, String repeat, String message) throws Exception {
		type("tf_registername", name);
		type("tf_registerpwd", pwd);
		type("tf_registerrepwd", repeat);
		click("btn_register");
		if (message != null)
			message(message);
	}

	static void login(String message) throws Exception {
		click("btn_login");
		message(message);
	}

	/** Waits for the hint with the bundle text of key, then for it to go (it covers the fields). */
	static void message(String key) throws Exception {
		// The hint's last child is its label, compared with the bundle text of the key.
		waitUntil("the hint " + key, () -> tishi() != null && tishi().getChildren().peek() instanceof Label
				&& ((Label) tishi().getChildren().peek()).getText().toString().equals(Constent.__(key)));
		waitUntil("the hint to go", () -> tishi() == null);
	}

	static TiShi tishi() {
		// Only the stage's top-level actors are searched.
		for (Actor a : stage().getActors())
			if (a instanceof TiShi)
				return (TiShi) a;
		return null;
	}
}
