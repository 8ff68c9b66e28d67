/*
 * Wraps a CocoStudio layout group, looking up four labels by name in the constructor and exposing
 * them through getters so other code can set their text.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.cocostudio.ui.CocoStudioUIEditor;

public class DaoJiShi extends CocosGroup {
	Label upTime;
	Label id;
	Label nextMang;
	Label nowRank;

	/**
	 * Each findActor result is cast to Label, so the layout must hold labels under these names.
	 */
	public DaoJiShi(CocoStudioUIEditor editor, String name, OneRoomScreen screen) {
		super(editor, name, screen);
		upTime = (Label) editor.findActor("txt_uptime");
		id = (Label) editor.findActor("txt_id");
		nextMang = (Label) editor.findActor("txt_nextmang");
		nowRank = (Label) editor.findActor("txt_nowrank");
	}

	public Label getUpTime() {
		return upTime;
	}

	public Label getId() {
		return id;
	}

	public Label getNextMang() {
		return nextMang;
	}

	public Label getNowRank() {
		return nowRank;
	}
}
