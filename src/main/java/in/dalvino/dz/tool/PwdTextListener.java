/*
 * For any non-empty reply, shows six asterisks in the field and stores the lowercased MD5 of the
 * filtered text in LoginScreen.pwdStr. An empty reply clears both, and cancel changes neither.
 */
package in.dalvino.dz.tool;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import in.dalvino.dz.screen.LoginScreen;

class PwdTextListener implements Input.TextInputListener {
	
	final PwdClickListener owner;
	private final TextField tf;
	
	PwdTextListener(PwdClickListener o,TextField t) { 
		owner=o;
		tf=t;
	}
	public void input (String text) {
		tf.setText(text.equals("") ? "" : "******");
		LoginScreen.pwdStr=text.equals("") ? "" : MD5.md5(Util.StringFilter(text)).toLowerCase();
	}
	 
	public void canceled () {
		
	}
}
