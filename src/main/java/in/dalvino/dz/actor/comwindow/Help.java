/*
 * Shows a help window whose scroll pane text depends on the type passed in and on which of three
 * tabs is selected. The constructor loads the layout, then init picks the visible tabs and first
 * text, changeLanText labels the tabs, and addListener wires the tab and close clicks. Every tab
 * switch goes through showButton, which updates the check and touch states, and changeText, which
 * sets the label into the pane.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;

public class Help extends Group implements Disposable {
//0是帮助
//1是正常教程
//2是SNG教程
//3是HU教程
//4是MTT教程
	int type;
	GameMain game;
	CocoStudioUIEditor editor;
	ImageButton btn_close;
	MyTextButton btn_help, btn_version, btn_about;
	MyScrollPane scrollPane;
	Label txt_help;
	boolean isShow = true;

	public Help(GameMain game,int type) {
		this.game = game;
		this.type=type;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/help/Help.json"), null, null, null,
				null, true);
		addActor(editor.createGroup());
		init();
		changeLanText();
		addListener();
	}

	private void init() {
		btn_close = (ImageButton) editor.findActor("btn_close");
		btn_help = (MyTextButton) editor.findActor("btn_help");
		btn_version = (MyTextButton) editor.findActor("btn_version");
		btn_about = (MyTextButton) editor.findActor("btn_about");
		scrollPane = (MyScrollPane) editor.findActor("scr_help");
		txt_help = (Label) editor.findActor("txt_help");
		txt_help.setAlignment(Align.left);
		txt_help.setWrap(true);
		System.out.println("type:"+type);
		// Any non-zero type hides the help and about tabs, leaving only btn_version. Types 4, 2
		// and 3 get their own text, and every other non-zero type, 1 included, falls back to a3.
		if(type!=0){
			System.err.println("11111111");
			btn_help.setVisible(false);
			btn_about.setVisible(false);
			showButton(btn_version);
			if(type==4){
				changeText(Constent.__("a5"));
			}else if(type==2){
				changeText(Constent.__("a4"));
			}else if(type==3){
				changeText(Constent.__("a6"));
			}else{
			changeText(Constent.__("a3"));
			}
		}else{
			// Type 0 keeps all three tabs visible and opens on the help tab.
			changeText(Constent.__("a0"));
			showButton(btn_help);
		}
	}

	public void changeLanText() {
		(btn_help).getLabel().setText(Constent.__("help"));
		(btn_about).getLabel().setText(Constent.__("about"));
		// The btn_version label follows the same type choice as init, so the lone tab names the
		// shown text.
		if(type!=0){
			if(type==4){
				(btn_version).getLabel().setText(Constent.__("MTT"));
			}else if(type==2){
				(btn_version).getLabel().setText(Constent.__("SNG"));
			}else if(type==3){
				(btn_version).getLabel().setText(Constent.__("HU"));
			}else{
				btn_version.getLabel().setText(Constent.__("Normal"));
			}
		}else{
			(btn_version).getLabel().setText(Constent.__("questions"));
		}
	}

	private void addListener() {
		btn_help.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showButton(btn_help);
				changeText(Constent.__("a0"));
				super.clicked(event, x, y);
			}
		});
		btn_version.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showButton(btn_version);
				// In a non-zero type window btn_version is selected and disabled from the start,
				// with no other visible tab to re-enable it, so this handler cannot replace the
				// type text.
				changeText(Constent.__("a1"));
				super.clicked(event, x, y);
			}
		});
		btn_about.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
 
				showButton(btn_about);
				changeText(Constent.__("a2"));
				super.clicked(event, x, y);
			}
		});
		btn_close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				remove();
				dispose();
		    	// The handler is notified only after the window has been removed and its layout
		    	// disposed.
		    	game.androidToIos.gameTipsHandler.sendEmptyMessage(44);
				super.clicked(event, x, y);
			}
		});
	}

	private void changeText(String text) {
		txt_help.setText(text);
		scrollPane.setWidget(txt_help);
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_help"));
	}

	/**
	 * Clears and enables all three tabs first, so the chosen one ends up as the only checked and
	 * untouchable tab.
	 */
	private void showButton(MyTextButton button) {
		btn_version.setChecked(false);
		btn_about.setChecked(false);
		btn_help.setChecked(false);
		btn_version.setTouchable(Touchable.enabled);
		btn_about.setTouchable(Touchable.enabled);
		btn_help.setTouchable(Touchable.enabled);
		button.setChecked(true);
		button.setTouchable(Touchable.disabled);
	}

	@Override
	public void dispose() {
		editor.dispose();
	}
}
