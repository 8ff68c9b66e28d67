package org.cocostudio.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;

/** Small replacement for the CocoStudio slider, not the real library: a horizontal Slider, 0..100, step 1. */
public class MySlider extends Slider {
	public MySlider(SliderStyle style) {
		super(0, 100, 1, false, style);
	}
}
