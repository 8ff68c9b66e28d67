/*
 * Starts its own game, enters the hall as a guest and waits for the four listed tables. It then
 * presses quick start, expects the table screen for room 103, and checks that the server has this
 * user in that room.
 */
package in.dalvino.dz;

import static in.dalvino.dz.GameDriver.click;
import static in.dalvino.dz.GameDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.StartScreen;

/** Quick start, which leaves the hall for a table (so in a game of its own). */
class HallJobsQuickStartTest {

	@Test
	void quickStartJoinsTheListedTableWithTheFewestFreeSeats() throws Exception {
		GameMain game = GameDriver.start();
		// HallJobsTest's helpers read its static game, so it is set before they run.
		HallJobsTest.game = game;
		HallJobsTest.enter();
		HallJobsTest.waitRows("101 0/9", "102 3/9", "103 6/6", "104 5/9");
		click("btn_kuaisukaishi");
		waitUntil("table 103", () -> game.getScreen() instanceof StartScreen && HallJobsTest.text("txt_roomtype").equals(Constent.__("Normal") + "(103)"));
		assertTrue(GameDriver.server.game.hall.rooms.get(103).users.contains(GameDriver.server.game.users.get(Constent.selfInfo.getUserName())));
	}
}
