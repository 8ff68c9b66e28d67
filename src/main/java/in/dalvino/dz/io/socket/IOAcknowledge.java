package in.dalvino.dz.io.socket;

/**
 * Callback handed to an event so the receiver can reply to that same event; args are passed
 * through as given.
 */
public interface IOAcknowledge {

	/**
	 * This method is invoked when an event is received from a socketio server
	 *
	 * @param args the arguments received from the server
	 */
	public void ack(Object... args);
}
