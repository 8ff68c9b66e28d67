/*
 * Starts the game through GameDriver and waits for the login screen. It then waits until the
 * button group sits within the screen width with no actions running and LoginScreen holds two
 * server URLs.
 */
package in.dalvino.dz;

import static in.dalvino.dz.GameDriver.find;
import static in.dalvino.dz.GameDriver.waitUntil;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Group;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.LoginScreen;

class StartTest {

	@Test
	void startReachesTheLoginScreenWithItsButtonsOnceTheServerListArrived() throws Exception {
		GameMain game = GameDriver.start();
		waitUntil("the login screen", () -> game.getScreen() instanceof LoginScreen);
		waitUntil("the login buttons", () -> {
			Group buttons = find("group_btn");
			return buttons.getX() < Constent.WIDTH && !buttons.hasActions() && LoginScreen.urlMaps.size() == 2;
		});
	}
}
