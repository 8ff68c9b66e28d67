/*
 * Carries a what code and a payload to Handler.handleMessage.
 */
package in.dalvino.dz.tool;

public class Message {
	protected int what;
	protected Object obj;
}
