/*
 * Each call starts its own thread and POSTs the form text with 10 s connect and read limits. It
 * then calls the callback exactly once on that thread, not on the render thread.
 */
package in.dalvino.dz.tool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a form on a worker thread and hands the reply text (null on failure) to the callback.
 */
public class HttpRequest {

	public static void sendPost(final String url, final String param, final HttpRevMsg callback) {
		new Thread() {
			public void run() {
				String reply = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(param.getBytes(StandardCharsets.UTF_8));
					out.close();
					// An error status makes getInputStream throw, so reply stays null.
					reply = Util.inStream2String(conn.getInputStream());
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed outside the try, so a failure still reports null.
				callback.revMsg(reply);
			}
		}.start();
	}
}
