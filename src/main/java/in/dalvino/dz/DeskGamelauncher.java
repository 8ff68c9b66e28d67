/*
 * Opens the game in a fixed-size desktop window through the LWJGL backend, running GameMain around
 * a fresh QhGame.
 */
package in.dalvino.dz;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import in.dalvino.dz.constent.Constent;

public class DeskGamelauncher {

	private static int width = Constent.WIDTH;
	private static int higth = Constent.HEIGTH;
	
	private final static boolean isBig = false;
	
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		// Both sides are divided by 1.4 and truncated, so a design width of 1400 gives a
		// 1000-pixel window.
		cfg.width = (int) (width / 1.4);
		cfg.height = (int) (higth / 1.4);
		cfg.fullscreen = false;
		cfg.resizable = false;
		new LwjglApplication(new GameMain(new QhGame()), cfg);
	}
}
