/*
 * Shows the win or lose result panel of a tournament room, both built from one CocoStudio layout
 * loaded in the constructor. The four buttons are looked up eagerly because changeLanText needs
 * them, while the rest of each panel is looked up, given listeners and, for the win panel, its
 * background on the first showWin or showLose call. Each show call attaches the panel to the
 * owning room screen's stage, fills it from the room data's getJjResult array and the room info
 * label, and pops the info group open; the buttons detach the panel again. dispose removes the
 * layout's root group and disposes the editor.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.actor.common.StarParticle;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyTextButton;

public class JieGuo implements Disposable {
	Group group;
	CocoStudioUIEditor editor;
	OneRoomScreen screen;
	public JieGuo(OneRoomScreen screen) {
		this.screen = screen;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Room/grp_jjjieguo/grp_jjjieguo.json"),
				null, null, null, null);
		group = editor.createGroup();
		btnAgainWin = (MyTextButton) editor.findActor("btn_winagain");
		btnSureWin = (MyTextButton) editor.findActor("btn_win_ok");
		btnAgainLose = (MyTextButton) editor.findActor("btn_loseagain");
		btnSureLose = (MyTextButton) editor.findActor("btn_lose_ok");
		changeLanText();
	}
	public void changeLanText() {
		btnAgainWin.getLabel().setText(Constent.__("again"));
		btnSureWin.getLabel().setText(Constent.__("standBy"));
		((Label)editor.findActor("txt_wintitle") ).setText(Constent.__("jjwin"));
		((Label)editor.findActor("txt_win") ).setText(Constent.__("comgratulation"));
		((Label)editor.findActor("txt_winrank") ).setText(Constent.__("ranking"));
		((Label)editor.findActor("txt_winperson") ).setText(Constent.__("registers"));
		((Label)editor.findActor("txt_winaward") ).setText(Constent.__("award"));
		
		btnAgainLose.getLabel().setText(Constent.__("again"));
		btnSureLose.getLabel().setText(Constent.__("standBy"));
		((Label)editor.findActor("txt_losetitle") ).setText(Constent.__("jjlose"));
		((Label)editor.findActor("txt_lose") ).setText(Constent.__("loseTournament"));
		((Label)editor.findActor("txt_loserank") ).setText(Constent.__("ranking"));
		((Label)editor.findActor("txt_loseperson") ).setText(Constent.__("registers"));
	}
	// 赢
	Image[] jiangbeis = new Image[3];
	Label txt_winmingci;
	Label txt_winrenshu;
	Label txt_jiangli;
	Label tfRoomInfoWin;
	Group grp_wininfo;
	MyTextButton btnAgainWin;
	MyTextButton btnSureWin;
	Group win;

	// 输
	Group grp_loseinfo;
	Label txt_losemingci;
	Label txt_loserenshu;
	Label tfRoomInfoLose;
	MyTextButton btnAgainLose;
	MyTextButton btnSureLose;
	Group lose;

	public void showWin() {
		// First call only: the null check keeps the listeners and the background image from being
		// added twice when the panel is shown again.
		if (win == null) {
			win = (Group) editor.findActor("grp_win");
			((Group) editor.findActor("grp_winbg")).addActor(new Image(Constent.WinBg));
			for (int i = 0; i < jiangbeis.length; i++) {
				jiangbeis[i] = (Image) editor.findActor("img_jiangbei" + i);
			}
			grp_wininfo = (Group) editor.findActor("grp_wininfo");
			txt_winmingci = (Label) editor.findActor("txt_winmingci");
			txt_winrenshu = (Label) editor.findActor("txt_winrenshu");
			txt_jiangli = (Label) editor.findActor("txt_jiangli");
			tfRoomInfoWin = (Label) editor.findActor("txt_wininfo");
			btnAgainWin.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					// The again button removes the panel and calls addMore on the start screen;
					// the confirm button below instead adds a StarParticle to the stage.
					win.remove();
					screen.screen.addMore();
					super.clicked(event, x, y);
				}
			});
			btnSureWin.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					win.remove();
					screen.screen.getStage().addActor(new StarParticle());
					super.clicked(event, x, y);
				}
			});
		}
		// The info group is collapsed vertically before the panel is shown and scaled back to full
		// size over 0.2 s at the end of this method, giving a pop-in on every call.
		grp_wininfo.addAction(Actions.scaleTo(1, 0));
		// Adding to the stage moves win out of its layout parent; win.remove() in the buttons
		// detaches it so a later call can add it again.
		screen.screen.getStage().addActor(win);
		screen.playSound(Constent.win, ActionsValues.__("winsound", ActionsValues.volume, 0));
		// Entry 1 of the result array is the rank; optInt gives 0 when it is missing or not a
		// number.
		int mingci =  screen.oneRoomData.getJjResult().optInt(1);
		// Only the image at index rank minus 1 is shown: rank 2 shows jiangbeis[1]; a rank of 0 or
		// above 3 hides all three.
		for (int i = 0; i < jiangbeis.length; i++) {
			if (i == mingci - 1) {
				jiangbeis[mingci - 1].setVisible(true);
			} else {
				jiangbeis[i].setVisible(false);
			}
		}
		txt_winmingci.setText(mingci + "");
		// Entry 2 fills the award text and entry 3 the count label; optString yields an empty
		// string for a missing entry.
		txt_jiangli.setText( screen.oneRoomData.getJjResult().optString(2));
		tfRoomInfoWin.setText(screen.roominfo.getText());
		txt_winrenshu.setText( screen.oneRoomData.getJjResult().optString(3));
		grp_wininfo.addAction(Actions.scaleTo(1, 1, 0.2f));
	}

	public void showLose() {
		if (lose == null) {
			lose = (Group) editor.findActor("grp_lose");
			grp_loseinfo = (Group) editor.findActor("grp_loseinfo");
			txt_losemingci = (Label) editor.findActor("txt_losemingci");
			txt_loserenshu = (Label) editor.findActor("txt_loserenshu");
			tfRoomInfoLose = (Label) editor.findActor("txt_loseinfo");
			btnAgainLose.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					lose.remove();
					screen.screen.addMore();
					super.clicked(event, x, y);
				}
			});
			btnSureLose.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					lose.remove();
					super.clicked(event, x, y);
				}
			});
		}
		grp_loseinfo.addAction(Actions.scaleTo(1, 0));
		screen.screen.getStage().addActor(lose);
		// The lose panel reads the same entries 1 and 3 but shows the rank as text only, with no
		// images or sound.
		txt_losemingci.setText( screen.oneRoomData.getJjResult().optString(1));
		tfRoomInfoLose.setText(screen.roominfo.getText());
		txt_loserenshu.setText( screen.oneRoomData.getJjResult().optString(3));
		grp_loseinfo.addAction(Actions.scaleTo(1, 1, 0.2f));
	}
	@Override
	public void dispose() {
		group.remove();
		editor.dispose();
	}
}
