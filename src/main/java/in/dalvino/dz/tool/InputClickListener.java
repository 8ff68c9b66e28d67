/*
 * On each click, opens the native text-input dialog with the stored title and default text. The
 * reply goes to an InputTextListener bound to the same TextField, which filters the text and
 * writes it back.
 */
package in.dalvino.dz.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InputClickListener extends ClickListener {
	private final String defaultText;
	private final String defaultTitleText;
	private final TextField tf;
	
	InputClickListener(String defaultTitleText,String defaultText,TextField tf){
		this.defaultTitleText=defaultTitleText;
		this.defaultText=defaultText;
		this.tf=tf;
	}
	public void clicked (InputEvent event, float x, float y) {
		Gdx.input.getTextInput(new InputTextListener(this,tf), defaultTitleText, defaultText, "");
		super.clicked(event, x, y);
	}
}
