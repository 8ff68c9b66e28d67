/*
 * Keeps a scrollable log of recent text lines, up to 30 entries, and a click anywhere on the group
 * toggles the hisMore panel. addHistory shows the newest line in txt_history, creates one
 * BitmapFont and one Label per line, and lays all labels out in a group that becomes the scroll
 * pane's widget. sysFonts and sysLabels are kept in step index by index, so the oldest font and
 * label are dropped together; dispose frees the fonts still held.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;
import java.util.Vector;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;

public class History extends CocosGroup implements Disposable {
	Group hisMore;
	Image more;
	Label txt_history;
	MyScrollPane myScrollPane;
	/**
	 * Index i here is the font used by the label at index i in sysLabels.
	 */
	ArrayList<BitmapFont> sysFonts = new ArrayList<BitmapFont>();
	Vector<Label> sysLabels = new Vector<Label>();
	Group grp_guangbotexts;
	public History(CocoStudioUIEditor editor,String name){
		super(editor,name);
		hisMore = (Group)editor.findActor("grp_hismore");
		myScrollPane = (MyScrollPane)editor.findActor("sl_history");
		more = (Image)editor.findActor("img_more");
		txt_history = (Label)editor.findActor("txt_history");
		getGroup().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				hisMore.setVisible(!hisMore.isVisible());
				super.clicked(event, x, y);
			}
		});
	}
	public void addHistory(String text){
		txt_history.setText(text);
		BitmapFont font = Constent.getFontByString(text, 18);
		// At 30 entries the oldest font is disposed and its label detached before the new one is
		// added, so at most 30 remain.
		if(sysFonts.size() >= 30){
			if(sysFonts.get(0) != null){
				sysFonts.get(0).dispose();
			}
			sysFonts.remove(0);
			sysLabels.get(0).remove();
			sysLabels.removeElementAt(0);
		}
		sysFonts.add(font);
		Label.LabelStyle style = new Label.LabelStyle(font,
				new Color(1f, 0.9843137f, 0.49019608f, 1f));
		Label lab = new Label(text, style);
		lab.setWidth(myScrollPane.getWidth());
		lab.setWrap(true);
		lab.setX(0f);
		lab.setAlignment(Align.right);
		sysLabels.add(lab);
		if(grp_guangbotexts==null)
			grp_guangbotexts=new Group();
		grp_guangbotexts.addActor(lab);
		grp_guangbotexts.setHeight(grp_guangbotexts.getHeight() + lab.getMinHeight() + 5);
		// Stacks from newest to oldest: the newest label sits at 1.5 times its own min height,
		// each older one above its newer neighbour by that neighbour's min height plus 5. With min
		// heights of 20, y values are 30, 55, 80.
		for(int m = sysLabels.size() - 1; m >= 0 ; m --){
			if(m == sysLabels.size() - 1){
				sysLabels.get(m).setY(sysLabels.get(m).getMinHeight() / 2 + sysLabels.get(m).getMinHeight());
			}else{
				sysLabels.get(m).setY(sysLabels.get(m + 1).getY() + sysLabels.get(m + 1).getMinHeight() + 5);
			}
		}
		myScrollPane.setWidget(grp_guangbotexts);
		// Scrolls fully to the end of the list unless the pane is being panned, so a user drag is
		// not interrupted.
		if(!myScrollPane.isPanning()){
			myScrollPane.setScrollPercentY(1);
		}
	}
	@Override
	public void dispose(){
        for(BitmapFont font : sysFonts){
        	font.dispose();
        	font = null;
        }
        sysFonts.clear();
	}
}
