package in.dalvino.dz.io.socket;

/**
 * The server could not be reached, the transport failed or the server sent an error frame.
 */
public class SocketIOException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * cause is null when the error comes from a frame rather than I/O.
	 */
	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
