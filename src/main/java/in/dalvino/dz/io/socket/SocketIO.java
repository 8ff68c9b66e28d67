/*
 * Speaks socket.io 0.9 over HTTP long polling. A handshake on the sender thread starts an
 * XhrTransport, whose polling thread feeds each body to transportData. transportData splits the
 * body into frames, and frame() passes each one to the IOCallback, while outgoing frames collect
 * in outbox for flush to post. The dead flag, read and set under this object's monitor, ends the
 * session once.
 */
package in.dalvino.dz.io.socket;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * socket.io 0.9 client of one server over xhr-polling. Callbacks run on its own threads; after
 * onError or onDisconnect no other callback comes, except the one onDisconnect of disconnect().
 */
public class SocketIO {

	private final String base;
	private IOCallback callback;
	private IOTransport transport;
	private boolean dead, disconnected;
	private final List<String> outbox = new ArrayList<String>();
	/** Runs the handshake, then every POST in order. */
	private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "socket.io");
		t.setDaemon(true);
		return t;
	});

	public SocketIO(String url) throws MalformedURLException {
		URL u = new URL(url);
		base = u.getProtocol() + "://" + u.getAuthority() + "/socket.io/1/";
	}

	public void connect(IOCallback callback) {
		this.callback = callback;
		sender.execute(this::handshake);
	}

	/** Sends text as a message frame. */
	public void send(String text) {
		queue("3:::" + text);
	}

	public synchronized void disconnect() {
		if (!dead) {
			dead = true;
			if (transport != null)
				sender.execute(transport::disconnect);
		}
		sender.shutdown();
		if (!disconnected && callback != null) {
			disconnected = true;
			callback.onDisconnect();
		}
	}

	private void handshake() {
		try {
			HttpURLConnection c = XhrTransport.open(base, 10000);
			// sid:heartbeat timeout:close timeout:transports
			String[] h = XhrTransport.read(c).split(":", -1);
			// Commas on both sides match a whole name: "websocket,xhr-polling" matches,
			// "xhr-polling2" does not. A reply with fewer than four fields throws here and ends as
			// a transport error.
			if (!("," + h[3] + ",").contains(",xhr-polling,"))
				throw new SocketIOException("the server offers no xhr-polling: " + h[3], null);
			// Heartbeat seconds become the poll's read timeout in milliseconds, e.g. 25 gives
			// 25000; an empty field gives 0, which means no limit.
			int timeout = h[1].isEmpty() ? 0 : Integer.parseInt(h[1]) * 1000;
			synchronized (this) {
				// A disconnect() that comes during the handshake GET wins here, so no poll starts.
				if (dead)
					return;
				transport = new XhrTransport(this, base + "xhr-polling/" + h[0], timeout);
				transport.connect();
			}
		} catch (Exception e) {
			transportError(e);
		}
	}

	private synchronized void queue(String frame) {
		if (dead)
			return;
		outbox.add(frame);
		// A flush that finds the outbox already drained by an earlier one does nothing, so frames
		// queued close together go out in one POST.
		sender.execute(this::flush);
	}

	private void flush() {
		String[] frames;
		synchronized (this) {
			if (outbox.isEmpty() || dead)
				return;
			// The POST runs outside the monitor, so frame() on the polling thread is not blocked
			// meanwhile.
			frames = outbox.toArray(new String[0]);
			outbox.clear();
		}
		try {
			transport.sendBulk(frames);
		} catch (Exception e) {
			transportError(e);
		}
	}

	/** A poll's body: one frame, or several each as \ufffd length \ufffd frame. */
	void transportData(String body) {
		if (!body.startsWith("\ufffd")) {
			frame(body);
			return;
		}
		// With D for the delimiter, D3D2::D5D1::/a yields 2:: (i=0, j=2, end=6) and then 1::/a
		// (i=6, j=8, end=14).
		for (int i = 0; i < body.length();) {
			int j = body.indexOf('\ufffd', i + 1);
			int end = j + 1 + Integer.parseInt(body.substring(i + 1, j));
			frame(body.substring(j + 1, end));
			i = end;
		}
	}

	synchronized void transportError(Exception e) {
		if (dead)
			return;
		dead = true;
		if (transport != null)
			transport.invalidate();
		sender.shutdown();
		callback.onError(e instanceof SocketIOException ? (SocketIOException) e : new SocketIOException(base + ": " + e, e));
	}

	/** type:id:endpoint:data */
	private synchronized void frame(String frame) {
		if (dead)
			return;
		// Limit 4 keeps colons inside data; 2:: splits into three fields, so data is empty.
		String[] f = frame.split(":", 4);
		String data = f.length > 3 ? f[3] : "";
		switch (f[0]) {
		case "0":
			// Set first so that disconnect() skips the closing POST and only shuts down the sender
			// and fires onDisconnect.
			dead = true;
			transport.invalidate();
			disconnect();
			break;
		case "1":
			callback.onConnect();
			break;
		case "2":
			queue("2::");
			break;
		case "3":
			callback.onMessage(data, null);
			break;
		case "4":
			callback.onMessage(new JSONObject(data), null);
			break;
		case "5":
			JSONObject event = new JSONObject(data);
			JSONArray args = event.optJSONArray("args");
			callback.on(event.getString("name"), null, args == null ? new Object[0] : args.toList().toArray());
			break;
		case "7":
			transportError(new SocketIOException("error from the server: " + data, null));
			break;
		}
	}
}
