/*
 * Drives a drop-down room menu with four buttons found in a CocoStudio layout: leave the table,
 * stand up, open settings and open help. The constructor finds the group, wires the buttons in
 * init and then sets localized labels, so changeLanText relies on init having filled the button
 * fields. The button handlers play the click sound, close the menu through hide and call back into
 * StartScreen, using the static StartScreen.nowRoomId as the room. show and hide also set the
 * screen's setting-check flag, true only while the menu is open.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.model.OneRoomData;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyTextButton;

public class Exit {
	CocoStudioUIEditor editor;
	StartScreen screen;
	Group group;
	MyTextButton exit;
	MyTextButton shezhi;
	MyTextButton help;
	public MyTextButton up;
	public Exit (CocoStudioUIEditor editor,String name,final StartScreen screen){
		this.editor =editor;
		this.screen = screen;
		group = (Group)editor.findActor(name);
		init();
		 changeLanText();
	}
	public Group getGroup(){
		return group;
	}
	private void init(){
		exit=(MyTextButton)editor.findActor("btn_dating");
		// Each label is narrowed to the right two thirds of its button: a button 90 wide gets a
		// 60-wide label starting at x 30, leaving the left third clear.
		exit.getLabel().setWidth(exit.getWidth()*2/3);
		exit.getLabel().setX(exit.getWidth()/3);
		up=(MyTextButton)editor.findActor("btn_zhanqi");
		up.getLabel().setWidth(up.getWidth()*2/3);
		up.getLabel().setX(up.getWidth()/3);
		shezhi=(MyTextButton)editor.findActor("btn_shezhi");
		shezhi.getLabel().setWidth(shezhi.getWidth()*2/3);
		shezhi.getLabel().setX(shezhi.getWidth()/3);
		help=(MyTextButton)editor.findActor("btn_bangzhu");
		help.getLabel().setWidth(help.getWidth()*2/3);
		help.getLabel().setX(help.getWidth()/3);
		exit.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// While the screen reports play in progress, the leave request waits for
				// confirmation in a tip and is hidden and emitted only from queding; otherwise it
				// is sent at once.
				if(screen.isPlaynow()){
					screen.showTip(Constent.__("tables")+":"+StartScreen.nowRoomId+","+Constent.__("noReadyExit"), new TipEvent() {
						@Override
						public void queding() {
							hide();
							screen.GAME.emit("[30,\"" + StartScreen.nowRoomId + "\"]");
						}
					}, null, true, false);
				}else{
					hide();
					screen.GAME.emit("[30,\"" + StartScreen.nowRoomId + "\"]");
				}
				super.clicked(event, x, y);
			}
		});
		up.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				hide();
				// Room type 502 only gets a hint and sends nothing; other rooms first run the room
				// control's huilai and then emit the "[3,roomId]" message. hide has already run in
				// both branches.
				if(screen.findRoomScreenForId(StartScreen.nowRoomId).oneRoomData.getRoomType()==502){
					screen.showTishi(Constent.__("tishi4"));
				}else{
					screen.findRoomScreenForId(StartScreen.nowRoomId).control.huilai();
					screen.GAME.emit("[3,\"" + StartScreen.nowRoomId + "\"]");
				}
				super.clicked(event, x, y);
			}
		});
		shezhi.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				screen.showGameSet();
				hide();
				super.clicked(event, x, y);
			}
		});
		help.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The help page is room type minus 500, so 501 gives 1 and 502 gives 2, except a
				// 502 room whose first type is "MTT", which gets 4.
				OneRoomData data = screen.findRoomScreenForId(StartScreen.nowRoomId).oneRoomData;
				int type = data.getRoomType();
				if(type==502){
					if(data.getFirstType().equals("MTT")){
						type = 4;
					}else{
						type = type-500;
					}
				}else{
					type = type-500;
				}
				screen.showHelp(type);
				hide();
				super.clicked(event, x, y);
			}
		});
		// A pivot at the top centre and a Y scale of 0 collapse the menu onto its top edge, so
		// show unfolds it downward.
		getGroup().setOrigin(getGroup().getWidth()/2, getGroup().getHeight());
		getGroup().addAction(Actions.scaleTo(1, 0));
	}
	
	public void changeLanText() {
		exit.getLabel().setText(Constent.__("leave"));
		up.getLabel().setText(Constent.__("standUp"));
		
		shezhi.getLabel().setText(Constent.__("setting"));
		help.getLabel().setText(Constent.__("help"));
	}
	public void show(){
		screen.setSettingCheck(true);
		getGroup().setVisible(true);
		// The unfold duration comes from ActionsValues under the key exitgroup, with 0.2 s as the
		// default.
		getGroup().addAction(Actions.scaleTo(1, 1,ActionsValues.__("exitgroup", ActionsValues.scaleToTime, 0.2f)));
	}
	public void hide(){
		screen.setSettingCheck(false);
		getGroup().setVisible(false);
		// The scale is reset at once rather than animated, so the next show replays the unfold
		// from zero.
		getGroup().addAction(Actions.scaleTo(1, 0));
	}
}
