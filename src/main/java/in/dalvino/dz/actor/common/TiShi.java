/*
 * Shows a short toast message on a stretchable background that slides in from above the screen,
 * holds, then detaches itself; tapping it removes it early. showMsg does its work on the render
 * thread and rebuilds the label and font for each message. It does not add the group to a stage,
 * so the caller must. Offsets, target height and timings come from ActionsValues under the "tishi"
 * key, with defaults.
 */
package in.dalvino.dz.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.tool.Util;

/**
 * @des提示控件
 */
public class TiShi extends Group implements Disposable {
	private BitmapFont font;
	private Label.LabelStyle style;
	/**
	 * Owned by this actor and released in dispose.
	 */
	private Texture t = new Texture(Gdx.files.internal("data/comWindow/common/tishiwenben.png"));
	private Image bg;
	private Label label;

	public TiShi() {
		t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Left and right 26 px caps keep their shape when the width stretches; the height is not
		// split.
		NinePatch np = new NinePatch(t, 26, 26,0,0);
		bg = new Image(np);
		addActor(bg);
		// Starts 200 px above the top edge, centred horizontally plus a tunable offset that
		// defaults to 0.
		setPosition(
				Constent.WIDTH / 2 - bg.getWidth() / 2f + ActionsValues.__("tishi", ActionsValues.moveByX, 0f),
				Constent.HEIGTH + 200);
		final Group self = this;

		// 点击删除事件
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				self.remove();
				super.clicked(event, x, y);
			}
		});
	}

	public void showMsg(final String msg) {
		// Posting to the render thread lets showMsg be called from any thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Each message gets a font built for its own text, so the previous one is released
				// first.
				if (font != null){
					font.dispose();
					font = null;
				}
				font = Constent.getFontByString(msg, 25);
				style = new Label.LabelStyle(font, Color.YELLOW);
				if (label != null)
					label.remove();
				label = new Label(msg, style);
				// Background is 100 px wider than the text, e.g. a 300 px label gives a 400 px
				// background with centred text.
				bg.setWidth(label.getWidth() + 100);
				label.setSize(bg.getWidth(), bg.getHeight());
				label.setAlignment(Align.center);
				addActor(label);
				// the last hint's removal must not take this one down
				clearActions();
				setY(Constent.HEIGTH + 200);
				// Slides to its target height (default half the screen) in 0.2 s by default, holds
				// for 2 s by default, then detaches.
				addAction(Actions
						.sequence(
								Actions.moveTo(
										Constent.WIDTH / 2 - bg.getWidth() / 2f
										+ ActionsValues.__("tishi", ActionsValues.moveByX, 0f),
										ActionsValues.__("tishi", ActionsValues.moveToY, Constent.HEIGTH / 2),
										ActionsValues.__("tishi", ActionsValues.moveToTime, 0.2f)),
								Actions.delay(ActionsValues.__("tishi", ActionsValues.delay, 2f)),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										// After detaching, the queued move back above the screen
										// only runs if the group is re-added before showMsg clears
										// it.
										remove();
										addAction(Actions.moveTo(
												Constent.WIDTH / 2 - getBg().getWidth() / 2f
												+ ActionsValues.__("tishi", ActionsValues.moveByX, 0f),
												Constent.HEIGTH + 200));
									}
								})));
			}
		});
	}

	public Image getBg() {
		return bg;
	}

	@Override
	public void dispose() {
		t.dispose();
		if (font != null)
			font.dispose();
	}
}
