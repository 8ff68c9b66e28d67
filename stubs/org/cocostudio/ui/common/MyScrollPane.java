package org.cocostudio.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/** Small replacement for the CocoStudio scroll view, not the real library: a ScrollPane with an empty style. */
public class MyScrollPane extends ScrollPane {
	public MyScrollPane(Actor widget) {
		super(widget, new ScrollPaneStyle());
	}
}
