/*
 * Builds a two-tab panel from a CocoStudio layout: one tab shows round statistics and odds, the
 * other lists hand types. Code outside the panel fills it through the label and image getters,
 * showComCard and showGail, and clears it with initGl, which also removes the panel from its
 * parent. Closing only removes the panel, and the editor is released only when dispose() is
 * called.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;

public class GameInfo  extends Group implements Disposable {
	private CocoStudioUIEditor editor;
	private MyTextButton btn_glinfo;
	private MyTextButton btn_help;
	private ImageButton btn_close;
	private Group grp_glinfo;
	private Group grp_help;
	
	private Label turn;//轮次
	private Label type;
	private Label pl1;
	private Label gen;//当前盈亏
	private Label di;//底牌盈亏
	private Image hand0;
	private Image hand1;
	/**
	 * Holds the five community-card images, img_glinfo2 to img_glinfo6, in table order;
	 * showComCard fills them from index 0.
	 */
	private ArrayList<Image> comcards=new ArrayList<Image>();
	
	public GameInfo() {
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/gameinfo/GameInfo.json"), null, null, null,null, true);
		addActor(editor.createGroup());
		init();
		changeLanText();
		addListener();
		showGlInfo(true);
	}	
	private void init(){
		grp_glinfo = (Group) editor.findActor("grp_glinfo");
		grp_help= (Group) editor.findActor("grp_help");
		btn_glinfo=(MyTextButton) editor.findActor("btn_glinfo");
		btn_help=(MyTextButton) editor.findActor("btn_help");
		btn_close=(ImageButton) editor.findActor("btn_close");
		type=(Label) editor.findActor("txt_glinfo5");
		turn=(Label) editor.findActor("txt_glinfo4");
		pl1=(Label) editor.findActor("txt_glinfo16");
		gen=(Label) editor.findActor("txt_glinfo17");
		di=(Label) editor.findActor("txt_glinfo18");
		hand0=(Image) editor.findActor("img_glinfo0");
		hand1=(Image) editor.findActor("img_glinfo1");
		for(int i=2;i<7;i++){
			comcards.add((Image) editor.findActor("img_glinfo"+i));
		}

	}

	public void changeLanText() {
		btn_glinfo.getLabel().setText( Constent.__("rateinfo"));
		btn_help.getLabel().setText(Constent.__("typehelp"));
		((Label)editor.findActor("txt_glinfo0")).setText(Constent.__("nowturn"));
		((Label)editor.findActor("txt_glinfo1")).setText(Constent.__("cardStyle"));
		((Label)editor.findActor("txt_glinfo2")).setText(Constent.__("selfcards"));
		((Label)editor.findActor("txt_glinfo3")).setText(Constent.__("comcards"));
		((Label)editor.findActor("txt_glinfo6")).setText(Constent.__("cardsrate"));
		((Label)editor.findActor("txt_glinfo15")).setText(Constent.__("poolodds"));
		btn_glinfo.getLabel().setText( Constent.__("rateinfo"));
		btn_help.getLabel().setText(Constent.__("typehelp"));
		// Fills the help rows in reverse order, so txt_help0 gets suit[9] and txt_help9 gets
		// suit[0]; Constent.suit must have at least ten entries.
		for(int i=0;i<10;i++){
			((Label)editor.findActor("txt_help"+i)).setText(Constent.suit[9-i]);
		}	
	}

	private void addListener() {
		btn_glinfo.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showGlInfo(true);
				super.clicked(event, x, y);
			}

		});
		btn_help.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showGlInfo(false);
				super.clicked(event, x, y);
			}

		});
		btn_close.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The panel is removed without disposing the editor, so the same instance can be
				// added and shown again.
				GameInfo.this.remove();
				super.clicked(event, x, y);
			}

		});
	}

	public void show() {
		Constent.showGroup(((Group) this.editor.findActor("grp_gameinfo")));
	}
	private void showGlInfo(boolean isShow){
		btn_glinfo.setChecked(isShow);
		btn_help.setChecked(!isShow);
		grp_glinfo.setVisible(isShow);
		grp_help.setVisible(!isShow);
		btn_glinfo.setTouchable(isShow?Touchable.disabled:Touchable.enabled);
		btn_help.setTouchable(isShow?Touchable.enabled:Touchable.disabled);
	}
	
	//公共牌生成
	public void showComCard(JSONArray array){
		// Caps the count at five to match comcards; cards already visible stay shown until initGl
		// hides them.
		int size=array.length()>5?5:array.length();
		for(int i=0;i<size;i++){
			comcards.get(i).setVisible(true);
			Constent.setDrawable(comcards.get(i), array.optString(i));
		}
	}
	
	public void hideGaiLv(){
		// Clears the four odds rows: row i uses label 7+i for the name and 11+i for the
		// percentage, the same labels that showGail writes.
		for(int i=0;i<4;i++){
			((Label)editor.findActor("txt_glinfo"+(7+i))).setText("");
			((Label)editor.findActor("txt_glinfo"+(11+i))).setText("");
		}
	}
	
	
/**
 * Resets every statistic, the odds and all card images, and also detaches the panel, so it must be
 * added back before it is seen again.
 */
public void initGl(){
	remove();
	type.setText("");
	pl1.setText("");
	gen.setText("");
	di.setText("");
	turn.setText("");
	hand0.setVisible(false);
	hand1.setVisible(false);
	hideGaiLv();
	for(int i=0;i<comcards.size();i++){
		comcards.get(i).setVisible(false);
	}
}

public void showGail(JSONArray array){
	// Each element is a pair [key, percent]: the key indexes Constent.gailvs and the percent gets
	// a "%" suffix. Row 2 of [[3,40],...] writes gailvs[3] to txt_glinfo9 and "40%" to
	// txt_glinfo13, and rows after the fourth are ignored.
	int nums=array.length()>4?4:array.length();
	for(int i=0;i<nums;i++){
		((Label)editor.findActor("txt_glinfo"+(7+i))).setText(Constent.gailvs[array.optJSONArray(i).optInt(0)]);
		((Label)editor.findActor("txt_glinfo"+(11+i))).setText(array.optJSONArray(i).optInt(1)+"%");
	}
	
}
	/**
	 * Any value other than 0 returns the second hand card.
	 */
	public Image getHandCard(int i) {
		return i == 0 ? hand0 : hand1;
	}
	public Label getDi() {
		return di;
	}
	
	public Label getTurn() {
		return turn;
	}
	
	public Label getType() {
		return type;
	}	
	public Label getPl1() {
		return pl1;
	}
	public Label getGen() {
		return gen;
	}
	@Override
	public void dispose() {
		editor.dispose();	
	}

}
