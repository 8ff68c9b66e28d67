package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import in.dalvino.dz.constent.Constent;

import org.cocostudio.ui.CocoStudioUIEditor;

/**
 * 一个奖励
 */
class oneAward {
	CheckBox box;
	Label time;
	Label award;
	Image get;
	int[] awards;
	int i;

	/**
	 * The index i selects both the actor name suffix and the entry in awards, so awards needs
	 * more than i elements.
	 */
	public oneAward(CocoStudioUIEditor editor, int i, int[] awards, String type) {
		this.i = i;
		this.awards = awards;
		box = (CheckBox) editor.findActor("cb_" + type + i);
		time = (Label) editor.findActor("txt_"+type+"Time" + i);
		award = (Label) editor.findActor("txt_"+type+"Award" + i);
		award.setText(awards[i]+  Constent.__("gold"));
		get = (Image) editor.findActor("img_"+type+"get" + i);
	}

	/**
	 * The checkbox and the "got" image always change together.
	 */
	public void setGet(boolean value) {
		box.setChecked(value);
		get.setVisible(value);
	}
	/**
	 * The amount is read again from the stored array so it can be shown with the new language's
	 * gold word.
	 */
	public void changeText(){
		award.setText(awards[i]+  Constent.__("gold"));
	}
}
