/*
 * Builds the in-room betting panel from a CocoStudio layout: init looks up the buttons, check
 * boxes, raise slider and labels by name, changeLanText fills their localized texts, and
 * addListener wires the clicks and ends with the controls hidden. Each action button sends a
 * JSON-array string through screen.emit, made of a numeric code and the seat from getZuoziNum,
 * then hides the panel. showButton chooses call or check for the turn and hands off to allUp.
 * allUp sets the slider range from the previous player's score and the big blind, shows the
 * permitted buttons and fires any pre-ticked auto action. liuZuo and huilai toggle canUp, which
 * gates every buttonUP.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.Shangjia;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MySlider;
import org.cocostudio.ui.common.MyTextButton;

public class Control extends CocosGroup {
	Group controlGroup; // 下注组
	Group raiseGroup; // 加注组
	MyTextButton btnSee; // 看牌
	MyTextButton btnRaise; // 加注
	MyTextButton btnCall; // 跟注
	MyTextButton btnQi; // 弃牌
	MyTextButton btnBack;
	CheckBox CbQorS;// 自动弃牌或看牌
	CheckBox CbAutobet; // 自动跟注
	Label autobet;
	Label qors;
	ImageButton btnAdd;
	ImageButton btnMin;
	MyTextButton btn2b;
	MyTextButton btn3b;
	MyTextButton btn12d;
	MyTextButton btn1d;
	Label tfNow;
	MySlider slider;
	/**
	 * Cleared by liuZuo and set by huilai; while false, neither buttonUP nor allUp makes any
	 * control visible.
	 */
	boolean canUp = true;
	boolean haveUp = false;
	/**
	 * These say which of call, check, raise and fold allUp may show; showButton resets them each
	 * turn and makes call and check exclusive.
	 */
	boolean boolcall = true;
	boolean boolcheck = true;
	boolean boolchipsAdd = true;
	boolean booldiscard = true;
	Image img_anniubg;

	/**
	 * init must run first, since changeLanText and addListener dereference the actors it looks up.
	 */
	public Control(CocoStudioUIEditor editor, String name, OneRoomScreen screen) {
		super(editor, name, screen);
		init();
		changeLanText();
		addListener();
	}

	private void init() {
		controlGroup = (Group) editor.findActor("grp_con");
		btnSee = (MyTextButton) editor.findActor("btn_see");
		btnRaise = (MyTextButton) editor.findActor("btn_raise");
		// The raise and call labels wrap because their text later gets a second line with the
		// amount, as in the raise-to text plus a newline.
		btnRaise.getLabel().setWrap(true);
		btnCall = (MyTextButton) editor.findActor("btn_call");
		btnCall.getLabel().setWrap(true);
		btnQi = (MyTextButton) editor.findActor("btn_qi");
		btnBack = (MyTextButton) editor.findActor("btn_back");
		CbQorS = (CheckBox) editor.findActor("cb_qors");
		CbAutobet = (CheckBox) editor.findActor("cb_autobet");
		autobet = (Label) editor.findActor("txt_autobet");
		qors = (Label) editor.findActor("txt_qors");
		raiseGroup = (Group) editor.findActor("grp_raise");
		btnAdd = (ImageButton) editor.findActor("btn_jia");
		btnMin = (ImageButton) editor.findActor("btn_jian");
		slider = (MySlider) editor.findActor("sli_raise");
		tfNow = (Label) editor.findActor("txt_now");
		btn2b = (MyTextButton) editor.findActor("btn_2b");
		btn3b = (MyTextButton) editor.findActor("btn_3b");
		btn12d = (MyTextButton) editor.findActor("btn_1/2d");
		btn1d = (MyTextButton) editor.findActor("btn_1d");
		img_anniubg = (Image) editor.findActor("img_anniubg");
	}

	/**
	 * Rewrites every label from Constent.__ keys; when called again it puts the raise and preset
	 * labels back to their plain texts, overwriting any all-in or amount text.
	 */
	public void changeLanText() {
		btnSee.getLabel().setText(Constent.__("check"));
		btnRaise.getLabel().setText(Constent.__("raise"));
		btnCall.getLabel().setText(Constent.__("call"));
		btnQi.getLabel().setText(Constent.__("fold"));
		btnBack.getLabel().setText(Constent.__("back"));
		autobet.setText(Constent.__("autocall"));
		autobet.setWrap(true);
		qors.setText(Constent.__("foldorcheck"));
		qors.setWrap(true);
		btn2b.getLabel().setText(Constent.__("2blinds"));
		btn3b.getLabel().setText(Constent.__("3blinds"));
		btn12d.getLabel().setText("1/2"+Constent.__("pot"));
		btn1d.getLabel().setText(Constent.__("pot"));
	}

	private void addListener() {

		btnSee.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The seat is sent as a quoted string, so seat 3 gives [8,"3"].
				screen.emit("[8,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		btnRaise.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The label text doubles as state: setRange, allUp and allIn write the localized
				// all-in text here, and a match sends code 23 with no amount instead of code 6
				// with the slider value from getVal.
				if (btnRaise.getLabel().getText().toString().equals(Constent.__("allin"))) {
					screen.emit("[23,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				} else {
					screen.emit("[6," + getVal() + ",\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				}
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		btnCall.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				screen.emit("[34,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		btnQi.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				screen.emit("[7,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		btnBack.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				screen.emit("[41,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		btnAdd.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Steps by the step size chosen in setRange; change() then refreshes the labels
				// and shows all-in once the value reaches the maximum.
				slider.setValue(slider.getValue() + slider.getStepSize());
				change();
				super.clicked(event, x, y);
			}
		});
		btnMin.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				slider.setValue(slider.getValue() - slider.getStepSize());
				change();
				super.clicked(event, x, y);
			}
		});
		// Dragging and a plain tap on the track both refresh the labels.
		slider.addListener(new ClickListener() {
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				change();
				super.touchDragged(event, x, y, pointer);
			}

			public void clicked(InputEvent event, float x, float y) {
				change();
				super.clicked(event, x, y);
			}
		});
		btn2b.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Presets only move the slider and relabel; nothing is sent until the raise button
				// is clicked. A preset that setButton relabeled all-in jumps straight to the
				// maximum.
				if (btn2b.getLabel().getText().toString().equals(Constent.__("allin"))) {
					allInBet();
				} else {
					twoBigBliends();
				}
				super.clicked(event, x, y);
			}
		});
		btn3b.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if (btn3b.getLabel().getText().toString().equals(Constent.__("allin"))) {
					allInBet();
				} else {
					threeBigBliends();
				}
				super.clicked(event, x, y);
			}
		});
		btn12d.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if (btn12d.getLabel().getText().toString().equals(Constent.__("allin"))) {
					allInBet();
				} else {
					halfPot();
				}
				super.clicked(event, x, y);
			}
		});
		btn1d.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if (btn1d.getLabel().getText().toString().equals(Constent.__("allin"))) {
					allInBet();
				} else {
					onePot();
				}
				super.clicked(event, x, y);
			}
		});
		// Starting state: the back button and every action control stay hidden until showButton or
		// allDown runs.
		btnBack.setVisible(false);
		allButtonDown();
	}

	/**
	 * Restores enabled state, full alpha and default text first, because the same buttons are
	 * reused every turn. With big blind 100 and range 300 to 1000: 2blinds (200) is below the
	 * minimum, so it is disabled and dimmed; 3blinds (300) stays usable; a pot of 2400 exceeds
	 * 1000, so the pot button reads all-in.
	 */
	private void setButton(MyTextButton btn, String defaultText, int score) {
		btn.setTouchable(Touchable.enabled);
		btn.addAction(Actions.alpha(1));
		btn.getLabel().setText(defaultText);
		if (score < slider.getMinValue()) {
			btn.setTouchable(Touchable.disabled);
			btn.addAction(Actions.alpha(0.5f));
		} else if (score > slider.getMaxValue()) {
			btn.getLabel().setText(Constent.__("allin"));
		}
	}

	/**
	 * Runs from setRange after the slider range is set, since setButton compares each amount
	 * against it; pot amounts come from getAllBet, halved with integer division.
	 */
	private void reloadCheck() {
		// 两倍大盲
		setButton(btn2b, Constent.__("2blinds"), screen.oneRoomData.getBigBlinds() * 2);
		// 三倍大盲
		setButton(btn3b, Constent.__("3blinds"), screen.oneRoomData.getBigBlinds() * 3);
		// 二分之一彩池
		setButton(btn12d, "1/2" + Constent.__("pot"), screen.oneRoomData.getAllBet() / 2);
		// 一倍彩池
		setButton(btn1d, Constent.__("pot"), screen.oneRoomData.getAllBet());
	}

	private void setText(String s) {
		tfNow.setText(s);
	}

	private void refJiaZhu() {
		setRaiseText(Constent.__("raise"));
	}

	private void zidongDown() {
		// 自动跟注
		buttonDOWN(CbAutobet, false);
		// 看弃牌
		buttonDOWN(CbQorS, false);
	}

	/**
	 * When min reaches max (for example min 500, max 500), the range collapses to one value and
	 * every label reads all-in. Otherwise the slider starts at the minimum.
	 */
	private void setRange(int minN, int maxN) {
		System.out.println("min:" + minN + "max:" + maxN);
		if (minN >= maxN) {
			slider.setRange(minN, minN);
			slider.setValue(slider.getMaxValue());
			setText(Constent.__("allin"));
			reloadCheck();
			allIn();
			changedJiaZhu(Constent.__("allin"));
		} else {
			slider.setStepSize(1);
			slider.setRange(minN, maxN);
			slider.setValue(slider.getMinValue());
			String s = maxN + "";
			// The step is the leading digit of max times a tenth of its place value: max 3500
			// gives 3*1000/10 = 300, max 47 gives 4, and max 10 to 19 gives 1.
			if (maxN < 10) {
				slider.setStepSize(1);
			} else {
				// 步长取最大值最高位数字的十分之一量级
				slider.setStepSize((int) (Integer.parseInt(s.substring(0, 1)) * Math.pow(10, s.length() - 1) / 10));
			}
			changedJiaZhu(Constent.__("raiseto") + "\n" + Util.shortNum((long) slider.getValue(), true));
			setText("$" + Util.shortNum((long) slider.getValue(), true));
			reloadCheck();
			change();
		}

	}

	/**
	 * The minimum raise is the previous player's score plus one big blind, or just the big blind
	 * when there is no previous player; the maximum is getNowScore. Previous 400, blind 100 and
	 * 1000 in hand give a range of 500 to 1000. The method ends by clearing and hiding both auto
	 * boxes, so a tick lasts for one turn.
	 */
	public void allUp(Shangjia shangjia) {
		if (canUp) {
			System.out.println("显示加注group");
			raiseGroup.setVisible(true);
			haveUp = true;
		}
		if (shangjia != null) {
			System.out.println("上家score:" + shangjia.getScore());
			setRange(shangjia.getScore() + screen.oneRoomData.getBigBlinds(),
					screen.oneRoomData.getMyself().getNowScore());
		} else {
			setRange(screen.oneRoomData.getBigBlinds(), screen.oneRoomData.getMyself().getNowScore());
		}

		// The raise panel and the history group take turns: this hides history, and
		// removeRaiseGroup shows it again.
		if (screen.history != null) {
			screen.history.getGroup().setVisible(false);
		}
		boolean auto = false;
		if (boolcall) {
			System.out.println("显示跟注按钮");
			genzhuUp();
			// The auto boxes are read before autoButtonInti clears them at the end, so a choice
			// made earlier fires once here; with both ticked the call is sent.
			if (CbAutobet.isChecked()) {
				screen.emit("[34,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				auto = true;
			} else if (CbQorS.isChecked()) {
				screen.emit("[7,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				auto = true;
			}
		}
		if (boolcheck) {
			System.out.println("显示看牌按钮");
			kanpaiUP();
			if (CbQorS.isChecked()) {
				screen.emit("[8,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
				auto = true;
			}

		}
		if (boolchipsAdd) {
			System.out.println("显示加注按钮");
			jiazhuUp();
			refJiaZhu();
			// Mirrors setRange's all-in test: with 500 in hand, previous 400 and blind 100, 500 <=
			// 500, so the button reads all-in; otherwise it shows the minimum raise.
			if (shangjia != null) {
				if (screen.oneRoomData.getMyself().getNowScore() <= shangjia.getScore()
						+ screen.oneRoomData.getBigBlinds()) {
					setRaiseText(Constent.__("allin"));
				} else {
					setRaiseText(
							Constent.__("raiseto") + "\n" + Util.shortNum(shangjia.getScore() + screen.oneRoomData.getBigBlinds(), true));
				}
			} else {
				if (screen.oneRoomData.getMyself().getNowScore() <= screen.oneRoomData.getBigBlinds()) {
					setRaiseText(Constent.__("allin"));
				} else {
					setRaiseText(Constent.__("raiseto") + "\n" + Util.shortNum(screen.oneRoomData.getBigBlinds(), true));
				}
			}

		}
		if (booldiscard) {
			System.out.println("显示弃牌按钮");
			qipaiUP();
		}
		autoButtonInti();
		zidongDown();
		// An action sent by a box hides the buttons, as a click does.
		if (auto) {
			allButtonDown();
		}
	}

	private void changedJiaZhu(String s) {
		setRaiseText(s);
		if (canUp && btnBack.isVisible()==false) {
			screen.oneRoomData.isSelf();
		}
	}

	private void jiazhuUp() {

		if (canUp && btnBack.isVisible()==false) {
			screen.oneRoomData.isSelf();
		}
		buttonUP(btnRaise, false);
	}

	private void jiazhuDOWN() {
		buttonDOWN(btnRaise, false);
	}

	private void genzhuUp() {
		buttonUP(btnCall, false);
	}

	private void genzhuDOWN() {
		buttonDOWN(btnCall, false);
	}

	private void qipaiUP() {
		buttonUP(btnQi, false);
	}

	private void qipanDOWN() {
		buttonDOWN(btnQi, false);
	}

	private void kanpaiUP() {
		buttonUP(btnSee, false);
	}

	private void kanpanDOWN() {
		buttonDOWN(btnSee, false);
	}

	private void zidongDOWN() {
		// 自动跟注
		buttonDOWN(CbAutobet, false);
		// 看弃牌
		buttonDOWN(CbQorS, false);
	}

	private void zidongUP() {
		// 自动跟注
		buttonUP(CbAutobet, false);
		// 看弃牌
		buttonUP(CbQorS, false);
	}

	/**
	 * Sets canUp back to true, then rebuilds the panel if isSelf is true; otherwise allDown offers
	 * only the auto boxes.
	 */
	public void huilai() {
		btnBack.setVisible(false);
		canUp = true;
		if (screen.oneRoomData.isSelf()) {
			showButton();
		} else {
			allDown();
		}
	}

	/**
	 * With canUp false, later showButton or allDown calls still update labels and the slider but
	 * make no control visible, leaving only the back button, whose click sends code 41.
	 */
	public void liuZuo() {
		btnBack.setVisible(true);
		canUp = false;
		CbAutobet.setVisible(false);
		CbQorS.setVisible(false);
		btnQi.setVisible(false);
		btnRaise.setVisible(false);
		btnCall.setVisible(false);
		btnSee.setVisible(false);
		raiseGroup.setVisible(false);
	}

	/**
	 * Unlike allButtonDown, this keeps the auto boxes up (through buttonUP), so a choice can be
	 * ticked in advance for allUp to act on.
	 */
	public void allDown() {
		genzhuDOWN();
		jiazhuDOWN();
		qipanDOWN();
		kanpanDOWN();
		removeRaiseGroup();
		zidongUP();
	}

	/**
	 * && binds tighter than ||, so call replaces check either when the previous score exceeds
	 * getBenScore or whenever the player is the small blind, even with no previous player.
	 */
	public void showButton() {

		System.out.println("显示按钮");
		boolcall = true;
		boolcheck = true;
		boolchipsAdd = true;
		booldiscard = true;
		if (screen.oneRoomData.getShangjia() != null
				&& screen.oneRoomData.getShangjia().getScore() > screen.oneRoomData.getMyself().getBenScore()
				|| screen.oneRoomData.getMyself().isSmallBlinds()) {
			boolcheck = false;
			boolcall = true;
		} else {
			boolcall = false;
			boolcheck = true;
		}
		if (screen.oneRoomData.getShangjia() != null) {
			changedGenZhu(Constent.__("callto") + "\n" + Util.shortNum(screen.oneRoomData.getShangjia().getScore(), true));
		}
		allUp(screen.oneRoomData.getShangjia());
	}

	/**
	 * Hides every control, the auto boxes included; it runs after each sent action, so nothing can
	 * be pressed again until the next showButton.
	 */
	public void allButtonDown() {
		genzhuDOWN();
		jiazhuDOWN();
		qipanDOWN();
		kanpanDOWN();
		zidongDOWN();
		removeRaiseGroup();
	}

	public void autoButtonInti() {
		CbAutobet.setChecked(false);
		CbQorS.setChecked(false);
	}

	/**
	 * Shows the actor only while canUp holds, the game has started, the player has a seat
	 * (getTrueSeat not -1) and isJion is true; otherwise it does nothing.
	 */
	private void buttonUP(final Actor actor, boolean isDelay) {

		if (canUp) {
			if (screen.oneRoomData.isGameStart() == true && screen.oneRoomData.getMyself().getTrueSeat() != -1
					&& screen.oneRoomData.getMyself().isJion()) {
				haveUp = true;
				actor.setVisible(true);
			}
		}
	}

	private void buttonDOWN(Actor actor, boolean isDelay) {
		actor.setVisible(false);
	}

	private void removeRaiseGroup() {
		raiseGroup.setVisible(false);
		if (screen.history != null) {
			screen.history.getGroup().setVisible(true);
		}

	}

	public void setRaiseText(String s) {
		btnRaise.getLabel().setText(s);
	}

	public void changedGenZhu(String s) {
		btnCall.getLabel().setText(s);

	}

	public void showRaise() {
		btnRaise.setVisible(true);
	}

	/**
	 * Changes only the labels; callers set the slider value. The raise label's all-in text is what
	 * later makes a raise click send code 23.
	 */
	private void allIn() {
		setText(Constent.__("allin"));
		changedJiaZhu(Constent.__("allin"));
	}

	private void jiazhu() {
		setText("$" + Util.shortNum((int) slider.getValue(), true));
		changedJiaZhu(Constent.__("raiseto") + "\n" + Util.shortNum((long) slider.getValue(), true));
	}

	private void twoBigBliends() {
		// With blind 100 and 150 in hand, the maximum is at or below 200, so the slider goes to
		// the maximum and reads all-in.
		if (slider.getMaxValue() <= screen.oneRoomData.getBigBlinds() * 2) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue(screen.oneRoomData.getBigBlinds() * 2);
			jiazhu();
		}
	}

	private void threeBigBliends() {
		if (slider.getMaxValue() <= screen.oneRoomData.getBigBlinds() * 3) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue(screen.oneRoomData.getBigBlinds() * 3);
			jiazhu();
		}
	}

	private void halfPot() {
		if (screen.oneRoomData.getAllBet() / 2 <= slider.getMinValue()) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue((screen.oneRoomData.getAllBet() / 2));
			jiazhu();
		}
	}

	private void onePot() {
		if (screen.oneRoomData.getAllBet() <= slider.getMinValue()) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue(screen.oneRoomData.getAllBet());
			jiazhu();
		}
	}

	private void allInBet() {
		slider.setValue(slider.getMaxValue());
		allIn();
	}

	/**
	 * Shows all-in exactly when the truncated value equals the truncated maximum; any lower value
	 * shows the raise-to amount.
	 */
	private void change() {
		if ((int) slider.getValue() == (int) slider.getMaxValue()) {
			allIn();
		} else {
			jiazhu();
		}
	}

	public void showBg(boolean isShow) {
		img_anniubg.setVisible(isShow);
	}

	/**
	 * Truncates the slider value; this is the amount the raise button sends with code 6.
	 */
	public int getVal() {
		return (int) slider.getValue();
	}

}
