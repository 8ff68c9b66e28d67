package in.dalvino.dz;

import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.screen.LoginScreen;
import stubserver.Start;
import stubserver.StubServer;

/**
 * Starts the game as DeskGamelauncher does, against the stand-in server on a free port, and drives
 * it through its own widgets: found by their layout names on the current screen's stage and
 * clicked through the stage.
 */
public class GameDriver {

	public static StubServer server;
	public static GameMain game;
	/** What the next text input dialog answers. */
	public static String typed = "";

	static {
		// Each test JVM keeps its preferences in a fresh home of its own.
		try {
			// Runs before any test starts the game, so the game reads its preferences from here.
			System.setProperty("user.home", java.nio.file.Files.createTempDirectory("dz-home").toString());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static GameMain start() throws Exception {
		// Port 0 picks a free port.
		server = new StubServer(0);
		// Must come before main(), which reads the settings.
		Start.pointSettingsAt("http://127.0.0.1:" + server.port());
		DeskGamelauncher.main(new String[0]);
		final Input input = Gdx.input;
		// Every call goes through to the real input except getTextInput, which answers typed at
		// once and shows no dialog.
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getTextInput")) {
						((Input.TextInputListener) args[0]).input(typed);
						return null;
					}
					return method.invoke(input, args);
				});
		waitUntil("the game to start", () -> Gdx.app.getApplicationListener() != null);
		game = (GameMain) Gdx.app.getApplicationListener();
		return game;
	}

	/** Runs the call on the render thread and waits for its result. */
	public static <T> T onRender(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				// Throwables are caught, so a failing call fails the test and not the render
				// thread.
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// Throws after 20 s if the render thread never runs it.
		return result.get(20, TimeUnit.SECONDS);
	}

	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end) {
			// Until the game exists, the condition runs on this thread. After that it runs on the
			// render thread. Polls every 100 ms for 40 s.
			if (Gdx.app != null && Boolean.TRUE.equals(Gdx.app.getApplicationListener() == null ? condition.call() : onRender(condition))) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}

	public static Stage stage() {
		return ((GameScreen<?>) game.getScreen()).getStage();
	}

	/** The named actor on the current screen, or null; call on the render thread. */
	@SuppressWarnings("unchecked")
	public static <A extends Actor> A find(String name) {
		return (A) stage().getRoot().findActor(name);
	}

	/** Whether the named actor is on the stage and shown, with all its parents. */
	public static boolean shown(String name) {
		Actor actor = find(name);
		// Not shown when it is off the stage or it or any parent is hidden.
		if (actor == null || actor.getStage() == null) {
			return false;
		}
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) {
				return false;
			}
		}
		return true;
	}

	/** Touches the middle of the named actor through the stage, as a player's click does. */
	public static void click(String name) throws Exception {
		// Waits for its actions to end, so a sliding widget is touched where it stops.
		waitUntil(name + " to be shown", () -> shown(name) && !find(name).hasActions());
		onRender(() -> {
			Actor actor = find(name);
			Vector2 at = stage().stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			stage().touchDown((int) at.x, (int) at.y, 0, 0);
			stage().touchUp((int) at.x, (int) at.y, 0, 0);
			return null;
		});
	}

	/** Before start(): writes a preference store as a previous run left it (~/.prefs/name of the fresh home). */
	public static void preferences(String name, String... keysAndValues) throws java.io.IOException {
		java.util.Properties p = new java.util.Properties();
		// Keys and values alternate. An odd count throws.
		for (int i = 0; i < keysAndValues.length; i += 2)
			p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		java.io.File file = new java.io.File(System.getProperty("user.home"), ".prefs/" + name);
		file.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			// The XML property format the desktop preferences are read from.
			p.storeToXML(out, null);
		}
	}

	/** Waits for the login screen's buttons to stand still on screen. */
	public static void waitForLoginButtons() throws Exception {
		// An x below the width means the buttons have slid onto the screen.
		waitUntil("the login buttons", () -> game.getScreen() instanceof LoginScreen && find("group_btn").getX() < Constent.WIDTH
				&& !find("group_btn").hasActions());
	}

	/** Guest login from the login screen; the daily award that pops up on arrival is closed. */
	public static void enterHallAsGuest() throws Exception {
		waitForLoginButtons();
		click("btn_vistor");
		waitUntil("the login award", () -> game.getScreen() instanceof HallScreen && shown("btn_loginlingqu"));
		click("btn_close");
	}
}
