package org.cocostudio.ui.common;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** Small replacement for the CocoStudio text button, not the real library: an ImageButton with a centered Label. */
public class MyTextButton extends ImageButton {
	private final Label label;

	public MyTextButton(ImageButtonStyle style, Label label) {
		super(style);
		this.label = label;
		label.setAlignment(Align.center);
		label.setTouchable(Touchable.disabled);
		addActor(label);
	}

	public Label getLabel() {
		return label;
	}
}
