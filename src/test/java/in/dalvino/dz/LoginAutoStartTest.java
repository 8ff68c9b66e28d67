package in.dalvino.dz;

import static in.dalvino.dz.GameDriver.*;

import org.junit.jupiter.api.Test;

import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.tool.MD5;

/** A start after a run that saved the account with remember password and auto-login on. */
class LoginAutoStartTest {

	@Test
	void savedAccountWithAutoLoginLogsInByItselfAtStart() throws Exception {
		// The lowercase MD5, the same form the stub server keeps as a user's password.
		String pwd = MD5.md5("abc123").toLowerCase();
		preferences("settings", "isAutoLogin", "true", "isRemPwd", "true");
		preferences("user", "username", "player2", "pwd", pwd);
		start();
		server.game.newUser("player2", pwd, "android");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
	}
}
