/*
 * Receives the native dialog's reply, strips it with Util.StringFilter and sets the result on the
 * TextField; cancelling leaves the field unchanged.
 */
package in.dalvino.dz.tool;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class InputTextListener implements Input.TextInputListener {
	
	final InputClickListener owner;
	private final TextField tf;
	
	InputTextListener(InputClickListener o,TextField t) {
		owner=o;
		tf=t;
	}
	public void input (String text) {
		 tf.setText(Util.StringFilter(text));
	}
	 
	public void canceled () {
		
	}
}
