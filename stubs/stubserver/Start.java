package stubserver;

import in.dalvino.dz.DeskGamelauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Development start, not part of the game: starts the stand-in game server on 127.0.0.1 (port from
 * the first argument, default 9007), points the game's "settings" preference `server` at it, then
 * starts the game as DeskGamelauncher does.
 */
public class Start {

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9007);
		pointSettingsAt("http://127.0.0.1:" + server.port());
		DeskGamelauncher.main(args);
	}

	/**
	 * Writes the key into the preferences file that the LWJGL backend reads (~/.prefs/settings).
	 */
	public static void pointSettingsAt(String url) throws IOException {
		File file = new File(System.getProperty("user.home"), ".prefs/settings");
		Properties settings = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.loadFromXML(in);
			}
		}
		settings.setProperty("server", url);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			settings.storeToXML(out, null);
		}
	}
}
