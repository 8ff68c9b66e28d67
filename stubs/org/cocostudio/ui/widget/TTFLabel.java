package org.cocostudio.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Small replacement for the CocoStudio TTF label, not the real library: a Label with a FreeType font. */
public class TTFLabel extends Label {
	public TTFLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
}
