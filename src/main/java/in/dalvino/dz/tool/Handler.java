package in.dalvino.dz.tool;

import com.badlogic.gdx.Gdx;

/**
 * Delivers an empty message to handleMessage on the render thread; the other methods do nothing.
 */
public class Handler {
	public void handleMessage(Message msg){};
	public void sendMessage(Message message){};
	public void sendEmptyMessage(final int what){
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = what;
				handleMessage(msg);
			}
		});
	};
	public void post(Runnable runnable){};
}
