package in.dalvino.dz.tool;

/**
 * Placeholder whose methods all do nothing, so messages sent through it are dropped.
 */
public class Handler {
	public void handleMessage(Message msg){};
	public void sendMessage(Message message){};
	public void sendEmptyMessage(int what){};
	public void post(Runnable runnable){};
}
