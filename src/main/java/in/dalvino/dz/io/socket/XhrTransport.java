/*
 * Carries SocketIO's frames over HTTP. A daemon thread loops GETs on the session URL, hands each
 * 200 body to transportData and reports the first failure to transportError, while send and
 * sendBulk POST on the caller's thread. invalidate sets stopped and breaks the pending poll, so
 * the loop ends without reporting that break.
 */
package in.dalvino.dz.io.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * xhr-polling: a long GET fetches the server's frames, a POST carries the client's.
 */
class XhrTransport implements IOTransport {

	private final SocketIO socket;
	private final String url;
	private final int pollTimeout;
	private volatile boolean stopped;
	/**
	 * Kept so that invalidate can disconnect a poll that is blocked in its read.
	 */
	private volatile HttpURLConnection poll;

	XhrTransport(SocketIO socket, String url, int pollTimeout) {
		this.socket = socket;
		this.url = url;
		this.pollTimeout = pollTimeout;
	}

	@Override
	public void connect() {
		Thread t = new Thread("xhr-polling") {
			@Override
			public void run() {
				while (!stopped) {
					try {
						poll = open(url, pollTimeout);
						String body = read(poll);
						if (!stopped)
							socket.transportData(body);
					} catch (Exception e) {
						if (!stopped)
							socket.transportError(e);
						// Any failure ends polling; a failure caused by invalidate finds stopped
						// set and is not reported.
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void disconnect() {
		invalidate();
		try {
			send("0::");
		} catch (IOException e) {
			// the server is gone already
		}
	}

	@Override
	public void send(String text) throws IOException {
		HttpURLConnection c = open(url, 0);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
		read(c);
	}

	@Override
	public boolean canSendBulk() {
		return true;
	}

	@Override
	public void sendBulk(String[] texts) throws IOException {
		// A single frame goes bare, matching how transportData reads a body without the delimiter.
		if (texts.length == 1) {
			send(texts[0]);
			return;
		}
		StringBuilder b = new StringBuilder();
		for (String text : texts)
			b.append('\ufffd').append(text.length()).append('\ufffd').append(text);
		send(b.toString());
	}

	@Override
	public void invalidate() {
		stopped = true;
		HttpURLConnection c = poll;
		if (c != null)
			c.disconnect();
	}

	@Override
	public String getName() {
		return "xhr-polling";
	}

	/** A request to url with a fresh t parameter; readTimeout 0 waits for ever. */
	static HttpURLConnection open(String url, int readTimeout) throws IOException {
		// The timestamp parameter gives every request a distinct URL.
		HttpURLConnection c = (HttpURLConnection) new URL(url + "?t=" + System.currentTimeMillis()).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(readTimeout);
		return c;
	}

	static String read(HttpURLConnection c) throws IOException {
		// Any status but 200 throws, so the caller's error path runs.
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + c.getResponseCode() + " from " + c.getURL());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
