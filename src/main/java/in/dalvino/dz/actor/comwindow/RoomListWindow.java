/*
 * Shows a room-list window for the start screen, with everything built 0.1 s after construction
 * inside a timer task. That task loads the layout, finds its actors, labels and wires them, adds
 * the window to the screen's stage, shows it, and creates a RoomList stored on screen.roomList
 * inside the list group. dispose tears that list down, removes the window and frees the layout.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.actor.hall.RoomList;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.Task;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyTextButton;

public class RoomListWindow extends Group implements Disposable {
	CocoStudioUIEditor editor;
	ImageButton btn_close;
	MyTextButton btn_addnew;
	Label score;
	Group grp_room;
	StartScreen screen;
	/**
	 * Lets the anonymous timer task refer to this window. dispose clears it.
	 */
	RoomListWindow self = this;

	/**
	 * Until the timer task runs, editor and the actor fields are null, so show, setScore or
	 * dispose called before then would fail.
	 */
	public RoomListWindow(StartScreen screen) {
		this.screen = screen;
		screen.showWaiting();
		// build the window after a short delay
		GameScreen.timer.addTask(new Task(0.1f) {
			@Override
			public void doTask() {
				editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/roomlist/RoomList.json"),
						null, null, null,
						null, true);
				self.addActor(editor.createGroup());
				init();
				changeLanText();
				addListener();
				screen.getStage().addActor(self);
				show();
				addList();
				super.doTask();
			}
		});
	}

	private void init() {
		btn_close = (ImageButton) editor.findActor("btn_close");
		btn_addnew = (MyTextButton) editor.findActor("btn_addroom");
		// The add-room tab is the only tab, so it stays checked and untouchable.
		btn_addnew.setChecked(true);
		btn_addnew.setTouchable(Touchable.disabled);
		score = (Label) editor.findActor("txt_score");
		grp_room = (Group) editor.findActor("grp_list");
	}

	public void changeLanText() {
		(btn_addnew).getLabel().setText(Constent.__("newdesk"));
	}

	private void addListener() {
		btn_close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Closing relies on dispose, which also removes the window from the stage.
				dispose();
				super.clicked(event, x, y);
			}
		});
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_roomlist"));
	}

	public void setScore(int value) {
		score.setText(Util.getStringForScore(value));
	}

	public void addList() {
		screen.roomList = new RoomList(screen.GAME);
		screen.roomList.setY(0);
		grp_room.addActor(screen.roomList);
		screen.roomList.flush();
	}

	@Override
	public void dispose() {
		// The null check lets dispose run when no list exists. Clearing screen.roomList keeps the
		// screen from holding a disposed list.
		if (screen.roomList != null) {
			screen.roomList.remove();
			screen.roomList.dispose();
			screen.roomList = null;
		}
		remove();
		editor.dispose();
		self = null;
	}
}
