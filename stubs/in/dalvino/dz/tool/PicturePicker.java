// Stand-in for the device's picture picker, not the real one: asks for a picture file's path in a
// text dialog and hands its bytes on as the platform does on its return, then resumes the game.
package in.dalvino.dz.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.constent.Constent;

public class PicturePicker {

	public static void pick(final GameMain game) {
		game.pause();
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String path) {
				// a picker hands on pictures only
				try {
					byte[] bytes = Gdx.files.absolute(path.trim()).readBytes();
					new Pixmap(bytes, 0, bytes.length).dispose();
					Constent.avatarBytes = bytes;
					Constent.newAvatar = true;
				} catch (RuntimeException e) {
				}
				game.resume();
			}

			@Override
			public void canceled() {
				game.resume();
			}
		}, Constent.__("exchangTX"), "", "");
	}
}
