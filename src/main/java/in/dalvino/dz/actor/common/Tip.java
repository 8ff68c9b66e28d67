/*
 * Shows a modal prompt built from a CocoStudio layout with a wrapped message, confirm, cancel and
 * close buttons. Every button dismisses the prompt and clears its text. showTip fills in the
 * message and replaces the confirm and cancel listeners so they also call the given callbacks. The
 * cleared text doubles as the "no prompt open" marker that showTip checks before accepting a new
 * message.
 */
package in.dalvino.dz.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyTextButton;

public class Tip extends Group {
	CocoStudioUIEditor tipEditor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/tips/Tip.json"), null,
			null, null, null, true);
	Label tipLab;
	Group tipGroup;
	MyTextButton btn_quxiao;
	MyTextButton btn_queding;
	ImageButton btn_close;
	/**
	 * Layout x of the confirm button, restored whenever cancel is shown next to it.
	 */
	float defaultX;

	public Tip() {
		addActor(tipEditor.createGroup());
		tipLab = (Label) tipEditor.findActor("txt_tip");
		tipLab.setWrap(true);
		tipLab.setText("");
		btn_close = (ImageButton) tipEditor.findActor("btn_close");
		btn_quxiao = (MyTextButton) tipEditor.findActor("btn_quxiao");
		btn_queding = (MyTextButton) tipEditor.findActor("btn_queding");
		defaultX = btn_queding.getX();

		// The close button keeps this listener for good; the confirm and cancel ones are replaced
		// in showTip.
		btn_close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				remove();
				tipLab.setText("");
				super.clicked(event, x, y);
			}
		});
		btn_quxiao.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				remove();
				tipLab.setText("");
				super.clicked(event, x, y);
			}
		});
		btn_queding.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				remove();
				tipLab.setText("");
				super.clicked(event, x, y);
			}
		});
		changeLanText();
	}

	public void show() {
		Constent.showGroup((Group) tipEditor.findActor("grp_tip"));
	}

	public void showTip(final String tishi, final TipEvent quedingEvent, final TipEvent quxiaoEvent,
			boolean isShowCancel, boolean isShowClose) {
		show();
		// Goes on only when the label is empty or shows the exit-game text; otherwise the open
		// prompt and its callbacks stay and nothing else changes. The text is set later on the
		// render thread, so two calls before it runs both pass.
		if ((tipLab.getText().toString().equals(Constent.__("exitGame") ) || tipLab.getText().toString().equals("")))
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					System.err.println("显示提示:" + tishi);
					tipLab.setText(tishi);
				}
			});
		else
			return;
		btn_quxiao.setVisible(isShowCancel);
		btn_close.setVisible(isShowClose);
		// Without cancel, confirm is centred, e.g. screen width 1280 and a 200 px button gives x
		// 540.
		btn_queding.setX(isShowCancel ? defaultX : Constent.WIDTH / 2 - btn_queding.getWidth() / 2f);

		// Removes the earlier prompt's listener too, so the replacement must also remove the prompt
		// and clear the text itself; a null callback leaves only that.
		btn_queding.clearListeners();
		btn_queding.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				remove();
				tipLab.setText("");
				if (quedingEvent != null)
					quedingEvent.queding();
				super.clicked(event, x, y);
			}
		});
		btn_quxiao.clearListeners();
		// Cancel also calls queding(), but on the cancel callback.
		btn_quxiao.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				remove();
				tipLab.setText("");
				if (quxiaoEvent != null)
					quxiaoEvent.queding();
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Re-reads the translated title and button labels; call it after the language changes.
	 */
	public void changeLanText() {
		((Label) tipEditor.findActor("txt_title")).setText(Constent.__("remind"));
		btn_quxiao.getLabel().setText(Constent.__("cancel"));
		btn_queding.getLabel().setText(Constent.__("ok"));
	}

}
