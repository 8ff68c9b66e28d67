/*
 * Builds the shop window from a CocoStudio layout and its texture atlas, then shows it with the
 * first tab selected and the player's current score filled in. The constructor's order matters:
 * init looks up the actors, addListener attaches handlers to them, and showShop selects a tab, so
 * each step needs the one before it. The three tab buttons share one click path through
 * showButton. Closing detaches the group and releases the layout and atlas.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;

/**
 * 商城
 */
public class Shop extends Group implements Disposable {

	public static void initShop(GameMain game) {

	}
	public static void initShopChangeLang(GameMain game) {

	}
	/**
	 * 纹理图集
	 */
	TextureAtlas atlas;

	/**
	 * 游戏主类
	 */
	GameMain game;

	/**
	 * 编辑器
	 */
	CocoStudioUIEditor editor;

	ImageButton			btn_close;
	MyScrollPane		scr_list;

	Label lab_nickname;
	Label txt_nickname;
	Label lab_score;
	Label txt_score;
	Label lab_cansaiquan;
	Label txt_cansaiquan;
	Label lab_zuanshi;
	Label txt_zuanshi;

	ArrayList<String> types = new ArrayList<>();
	ArrayList<MyTextButton> buttons = new ArrayList<>();
	ArrayList<Image> diList = new ArrayList<Image>();

	Group shop;

	public Shop(GameMain game){
		this.game = game;
		// The atlas belongs to this window and is released in dispose.
		atlas = new TextureAtlas(Gdx.files.internal("data/comWindow/shop/pack"));
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/shop/Shop.json"), null,null,null,null, true);
		addActor(editor.createGroup());

		init();
		addListener();
        showShop();
	}

	private void init() {
		btn_close = (ImageButton)editor.findActor("btn_close");
		buttons.add((MyTextButton)editor.findActor("btn_score"));
		buttons.add((MyTextButton)editor.findActor("btn_props"));
		buttons.add((MyTextButton)editor.findActor("btn_luxury"));
		scr_list = (MyScrollPane) editor.findActor("scr_list");
		txt_score = (Label)editor.findActor("txt_score");
		txt_score.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
		((Label)editor.findActor("txt_shop")).setText(Constent.__("shop"));
	}

	private void addListener() {
		btn_close.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Removal comes before dispose, so the group leaves the stage before its layout
				// and atlas are released; this instance should not be shown again afterwards.
				Shop.this.remove();
				Shop.this.dispose();
				super.clicked(event, x, y);
			}
		});
		for(int i = 0;i<buttons.size();i++){
			// Every tab is hidden here, yet showButton still sets each tab's checked and touchable
			// state.
			buttons.get(i).setVisible(false);
			buttons.get(i).addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					// getListenerActor is the button this listener was added to, so each tab
					// selects itself.
					showButton((MyTextButton) event.getListenerActor());
					super.clicked(event, x, y);
				}
			});
		}
	}

	/**
	 * 显示窗口
	 */
	public void show(){
		Constent.showGroup((Group)editor.findActor("grp_shop"));
	}

	/**
	 * 顶部按钮切换
	 */
	private void showButton(MyTextButton button){
		// All tabs are reset first, then the chosen one is checked and made untouchable, so
		// clicking the active tab again does nothing.
		for(int i = 0;i<buttons.size();i++){
			buttons.get(i).setChecked(false);
			buttons.get(i).setTouchable(Touchable.enabled);
		}
		button.setChecked(true);
		button.setTouchable(Touchable.disabled);
	}

	/**
	 * 显示商城
	 */
	public void showShop(){
		show();
		// Relies on init having filled the list; the first entry is the score tab.
		showButton(buttons.get(0));
		initText();
	}

	public void initText(){
		// Reads the score from the shared player info on each call, so calling it again refreshes
		// the label after the score changes.
		txt_score.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
	}

	/**初始化完成*/
	boolean isInit = false;

	@Override
	public void act(float delta) {

		// The flag makes initData run on the first frame the group acts and never again.
		if(!isInit){
			isInit = true;
			initData();
		}

		super.act(delta);
	}

	public void initData(){

	}

	@Override
	public void dispose() {
		editor.dispose();
		atlas.dispose();
	}
}
