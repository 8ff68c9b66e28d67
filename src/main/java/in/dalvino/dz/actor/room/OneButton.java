/*
 * A scene2d Group for one table tile, built from its own CocoStudio layout whose root group is
 * added as a child. The constructor stores id and type, loads the layout and calls init, which
 * binds the part images and label, starts the tip pulse, shows the id and applies the current
 * background style. The show and hide methods switch these parts between states such as empty or
 * occupied seat, cards shown, tip, leave and out, and act runs a per-second countdown into the id
 * label while time is above zero. Tapping the empty-seat image asks the start screen to open the
 * room for this id.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;

public class OneButton extends Group implements Disposable{
	CocoStudioUIEditor editor;
	private String id;// 桌位id
	private String type;// 快速、高手
	private Image noCheck;// 没坐人背景
	private Image check;// 坐人背景
	private Label tfId;// 桌号
	
	private Image card0;// 牌1
	private Image card1;// 牌2
	private Image tip;// 提示
	private Image leave;// 离开
	private Image out;// 淘汰
	private Image now;
	
	/**
	 * Seconds left in the countdown shown in tfId; 0 stops act from counting.
	 */
	private int time = 0;
	/**
	 * Seconds accumulated since the last countdown tick.
	 */
	float stateTime;
	GameMain GAME ;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Image getNoCheck() {
		return noCheck;
	}
	public void setNoCheck(Image noCheck) {
		this.noCheck = noCheck;
	}
	public Image getCheck() {
		return check;
	}
	public void setCheck(Image check) {
		this.check = check;
	}
	public Label getTfId() {
		return tfId;
	}
	public void setTfId(Label tfId) {
		this.tfId = tfId;
	}
	public Image getCard0() {
		return card0;
	}
	public void setCard0(Image card0) {
		this.card0 = card0;
	}
	public Image getCard1() {
		return card1;
	}
	public void setCard1(Image card1) {
		this.card1 = card1;
	}
	public Image getTip() {
		return tip;
	}
	public void setTip(Image tip) {
		this.tip = tip;
		// Forever pulse: fade to the tip alpha (0 by default) over the tip time (0.5 s by
		// default), then back to opaque over 1 s.
		tip.addAction(Actions.forever(
				Actions.sequence(
						Actions.alpha(ActionsValues.__("tip", ActionsValues.alpha, 0), ActionsValues.__("tip", ActionsValues.alphaTime, 0.5f)),
						Actions.alpha(1, 1))));
	}
	public Image getLeave() {
		return leave;
	}
	public void setLeave(Image leave) {
		this.leave = leave;
	}
	public Image getOut() {
		return out;
	}
	public void setOut(Image out) {
		this.out = out;
	}
	public Image getNow() {
		return now;
	}
	public void setNow(Image now) {
		this.now = now;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public OneButton(String id,String type,GameMain GAME){
		setId(id);
		this.type = type;
		// The localized SNG name is replaced by the literal "SNG", so the stored type is the same
		// whatever the language.
		if(type.equals(Constent.__("SNG"))){
			this.type = "SNG";
		}
		this.GAME = GAME;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Room/OneButton/OneButton.json"), 
									null, null, null, 
									Constent.roomScreenAtlasList);
		Group group = editor.createGroup();
		setSize(group.getWidth(), group.getHeight());
		addActor(group);
		init();
	}
	private void init(){
		setNoCheck((Image)editor.findActor("img_nocheck"));
		setCheck((Image)editor.findActor("img_check"));
		setTfId((Label)editor.findActor("txt_id"));
		setCard0((Image)editor.findActor("img_card0"));
		setCard1((Image)editor.findActor("img_card1"));
		setLeave((Image)editor.findActor("img_leave"));
		setTip((Image)editor.findActor("img_tip"));
		setOut((Image)editor.findActor("img_out"));
		setNow((Image)editor.findActor("img_now"));
		showId();
		// The empty-seat image is made touchable so its click listener receives taps; the handler
		// does nothing for type "MTT " and skips showRoom while GAME.startScreen is null.
		noCheck.setTouchable(Touchable.enabled);
		noCheck.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!type.equals("MTT ")){
					Util.playClickSound();
					System.out.println("显示房间："+id);
					if(GAME.startScreen!=null){
						GAME.startScreen.showRoom(id);
					}
				}
				super.clicked(event, x, y);
			}
		});
		changeStyle();
	}
	public void changeText(){
		if(!type.equals("MTT ")){
			tfId.setText(type+id);
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// One tick per full second: when stateTime reaches 1 it is reset to 0, dropping any
		// fraction past the second, time drops by one and the label is redrawn; at 0 the label
		// keeps its last text.
		if(time > 0){
			stateTime += delta;
			if(stateTime >= 1f){
				stateTime = 0f;
				time --;
				showTime();
			}
		}
	}
	private void showTime(){
		// Formats type plus mm:ss with zero padding: 125 gives m 2, s 5 and "type 02:05"; 45 takes
		// the else branch as "type 00:45".
		int m = time / 60;
		if(m > 0){
			int s = time % 60;
			tfId.setText(type + " " +
					(m >= 10 ? m : ("0" + m)) + ":" +
					(s >= 10 ? s : ("0" + s)));
		}else{
			int s = time;
			tfId.setText(type + " " + "00:" + 
					(s >= 10 ? s : ("0" + s)));
		}
	}
	public void changeStyle() {
		// Entries 1 and 2 of the style list picked by Setting.bgstyle become the occupied and
		// empty seat backgrounds; call again after that setting changes.
		check.setDrawable(new TextureRegionDrawable(Constent.stylesMap
				.get(Constent.styles[0][Setting.bgstyle]).get(1)));
		noCheck.setDrawable(new TextureRegionDrawable(Constent.stylesMap
				.get(Constent.styles[0][Setting.bgstyle]).get(2)));
	}
	public void hideDesk(){
		noCheck.setVisible(true);
		check.setVisible(false);
		now.setVisible(false);
	}
	public void showDesk(){
		noCheck.setVisible(false);
		check.setVisible(true);
		now.setVisible(true);
	}
	public void showId(){
		tfId.setText(type + id);
		tfId.setVisible(true);
		card0.setVisible(false);
		card1.setVisible(false);
		tip.setVisible(false);
	}
	public void hideId(){
		tfId.setVisible(false);
	}
	public boolean isShowTip(){
		return tip.isVisible();
	}
	/**
	 * showTip hides out, showOut hides tip and leave, showLeave hides tip and out; the hide
	 * methods touch only their own image.
	 */
	public void showTip(){
		tip.setVisible(true);
		out.setVisible(false);
	}
	public void hideTip(){
		tip.setVisible(false);
	}
	public void showOut(){
		out.setVisible(true);
		tip.setVisible(false);
		leave.setVisible(false);
	}
	public void hideOut(){
		out.setVisible(false);
	}
	public boolean isLeave(){
		return leave.isVisible();
	}
	public void showLeave(){
		leave.setVisible(true);
		tip.setVisible(false);
		out.setVisible(false);
	}
	public void hideLeave(){
		leave.setVisible(false);
	}
	public void hideCard(){
		card0.setVisible(false);
		card1.setVisible(false);
		tfId.setText(type + id);
		tfId.setVisible(true);
	}
	public void showCard(JSONArray cards){
		// Only entries 0 and 1 of the array are used; a missing entry becomes an empty string from
		// optString, passed as is to setMinDrawable.
		this.showCardForString(cards.optString(0), cards.optString(1));
	}
	private void showCardForString(String cardString0,String cardString1){
		Constent.setMinDrawable(card0, cardString0);
		card0.setVisible(true);
		Constent.setMinDrawable(card1, cardString1);
		card1.setVisible(true);
		// The cards take the place of the id label; hideCard and showId restore it.
		hideId();
	}
	@Override
	public void dispose() {
		// Only the editor is disposed; this Group stays attached until its parent removes it.
		editor.dispose();
	}
}
