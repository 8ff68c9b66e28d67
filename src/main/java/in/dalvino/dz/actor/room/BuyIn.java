/*
 * Buy-in dialog built from a CocoStudio layout. A 0-to-100 slider, plus and minus buttons choose a
 * stake between the room's minimum and maximum buy, and the buy button emits it through the room
 * screen. showBuyIn first emits a query for the table and puts the placeholder "getscore..." in
 * txt_buyin1. Buying is refused while that placeholder remains, so other code must replace that
 * text before a buy goes out. The constructor runs init before changeLanText because changeLanText
 * uses the buyin and cancel buttons that init looks up.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MySlider;
import org.cocostudio.ui.common.MyTextButton;

public class BuyIn implements Disposable{
	CocoStudioUIEditor editor;
	OneRoomScreen screen;
	Group group;
	ImageButton jia;
	ImageButton jian;
	ImageButton close;	

	CheckBox autoBuyIn;

	MyTextButton buyin;
	MyTextButton cancel;

	Label minBuyIn;
	Label MaxBuyIn;
	Label buyScore;

	MySlider slider;
	
	public Group getGroup() {
		return group;
	}
	
	public BuyIn(OneRoomScreen screen) {
		this.screen=screen;
		editor = new CocoStudioUIEditor(
				Gdx.files.internal("data/Room/grp_buyin/grp_buyin.json"), null,
				null, null,Constent.roomScreenAtlasList);
		editor.createGroup();
		group = (Group) editor.findActor("grp_buyin");
		init();
		changeLanText();
	}

	private void init() {
		jia=(ImageButton) editor.findActor("btn_buyin+");
		jian=(ImageButton) editor.findActor("btn_buyin-");
		close=(ImageButton) editor.findActor("btn_close");
		minBuyIn=((Label) editor.findActor("txt_buyin3"));
		MaxBuyIn=((Label) editor.findActor("txt_buyin4"));
		buyScore=((Label) editor.findActor("txt_buyin6"));

		autoBuyIn=(CheckBox) editor.findActor("cb_buyin");
		
		slider=(MySlider) editor.findActor("sli_buyin");
		slider.setStepSize(1f);
		slider.addListener(new ClickListener(){
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Treats the slider value as a percentage of the maximum buy, raises the result to
				// the minimum and truncates it to int. With max 2000 and min 200, a value of 5
				// gives 100 and so shows 200, while 50 shows 1000.
				float value=slider.getValue()/100;
				buyScore.setText(((int)(value*screen.oneRoomData.getMaxBuy()<screen.oneRoomData.getMinBuy()?screen.oneRoomData.getMinBuy():value*screen.oneRoomData.getMaxBuy()))+"");
				super.touchDragged(event, x, y, pointer);
			}
		});
		
		jia.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Steps by 10 and stops at 100; the minus button below does the same down to 0,
				// and both then recompute the stake as the drag handler does.
				slider.setValue(slider.getValue()<=90?(slider.getValue()+10):100);
				float value=slider.getValue()/100;
				buyScore.setText(((int)(value*screen.oneRoomData.getMaxBuy()<screen.oneRoomData.getMinBuy()?screen.oneRoomData.getMinBuy():value*screen.oneRoomData.getMaxBuy()))+"");
				super.clicked(event, x, y);
			}
		});

		jian.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				slider.setValue(slider.getValue()>=10?(slider.getValue()-10):0);
				float value=slider.getValue()/100;
				buyScore.setText(((int)(value*screen.oneRoomData.getMaxBuy()<screen.oneRoomData.getMinBuy()?screen.oneRoomData.getMinBuy():value*screen.oneRoomData.getMaxBuy()))+"");
				super.clicked(event, x, y);
			}
		});
		
		autoBuyIn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				super.clicked(event, x, y);
				screen.oneRoomData.setAutoBuyIn(autoBuyIn.isChecked());
			}
		});
		
		buyin=(MyTextButton) editor.findActor("btn_buyin");
		buyin.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// When current chips are below the minimum, the dialog closes and a tip offers the
				// mall on confirm; nothing is emitted.
				if(screen.oneRoomData.getGetNowScore()<screen.oneRoomData.getMinBuy()){
					getGroup().remove();
					screen.screen.showTip(Constent.__("NotEnoughGold"), new TipEvent() {
						@Override
						public void queding() {
							screen.screen.GAME.showMall();
						}
					}, null, true, false);
					return ;
				}
					
				// Emits [2, seat, stake, "table"] only once the score label no longer holds the
				// placeholder; otherwise the click does nothing and the dialog stays open. The
				// waiting notice appears only when the room data's readCmd flag is false.
				if(!getNowScore().getText().toString().equals(Constent.__("getscore")+"...")){
					group.remove();
					screen.emit("[2,"+screen.getPos()+","+Integer.parseInt(buyScore.getText().toString())+",\""+screen.oneRoomData.getZuoziNum()+"\"]");
					if(!screen.oneRoomData.isReadCmd())
						screen.screen.showTishi(Constent.__("pleasewaitbuyin"));
				}
				super.clicked(event, x, y);
			}
		});
		
		cancel=(MyTextButton) editor.findActor("btn_buyincancel");
		cancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				group.remove();
				super.clicked(event, x, y);
			}
		});
		
		close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				group.remove();
				super.clicked(event, x, y);
			}
		});
		
	}

	public void changeLanText() {
		((Label)editor.findActor("txt_buyin0")).setText(Constent.__("ownscore"));
		((Label)editor.findActor("txt_buyin7")).setText(Constent.__("autobuyin"));
		((Label)editor.findActor("txt_buyin2")).setText(Constent.__("lowest"));
		((Label)editor.findActor("txt_buyin5")).setText(Constent.__("highest"));		
		((Label)editor.findActor("txt_buyin8")).setText(Constent.__("nowcheck"));
		
		buyin.getLabel().setText(Constent.__("buyin"));
		cancel.getLabel().setText(Constent.__("cancel"));
		
		
		((Label)editor.findActor("txt_buyin1")).setText(Constent.__("getscore")+"...");
	}
	
	/**
	 * Resets every field each time the dialog opens: placeholder score, limits from room data, the
	 * saved auto-buy flag, the stake at the minimum and the slider at 0, which matches that
	 * minimum.
	 */
	public void showBuyIn() {
		screen.emit("[42,\""+screen.oneRoomData.getZuoziNum()+"\"]");
		screen.screen.blurAddWindow(group);
		show();
		((Label)editor.findActor("txt_buyin1")).setText(Constent.__("getscore")+"...");
		
		minBuyIn.setText(screen.oneRoomData.getMinBuy()+"");
		MaxBuyIn.setText(screen.oneRoomData.getMaxBuy()+"");
		autoBuyIn.setChecked(screen.oneRoomData.isAutoBuyIn());
		buyScore.setText(screen.oneRoomData.getMinBuy()+"");
		slider.setValue(0f);
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_buy"));
	}

	public Label getBuyScore() {
		return buyScore;
	}

	public Label getMinBuyIn() {
		return minBuyIn;
	}

	public Label getMaxBuyIn() {
		return MaxBuyIn;
	}
	
	/**
	 * Looks the label up by name on each call; it is the same label that holds the placeholder
	 * text.
	 */
	public Label getNowScore() {
		return (Label) editor.findActor("txt_buyin1");
	}

	@Override
	public void dispose() {
		editor.dispose();
	}
}
