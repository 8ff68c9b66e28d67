package in.dalvino.dz.io.socket;

import org.json.JSONObject;

/**
 * Listener for one socket connection: lifecycle, plain text, JSON and named events.
 */
public interface IOCallback {

	/**
	 * on disconnect
	 */
	public void onDisconnect();


	public void onConnect();

	/**
	 * 接收文本格式
	 * @param data
	 * @param ack
	 */
	public void onMessage(String data, IOAcknowledge ack);

	/**
	 * 接收JSON格式
	 * @param json
	 * @param ack
	 */
	public void onMessage(JSONObject json, IOAcknowledge ack);

	/**
	 * 收到自定义事件
	 * @param event
	 * @param ack
	 * @param args
	 */
	public void on(String event, IOAcknowledge ack, Object... args);


	/**
	 * Called with the exception describing a transport or protocol failure.
	 */
	public void onError(SocketIOException socketIOException);
}
