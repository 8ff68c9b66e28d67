/*
 * Builds a popup with two tabs, one for timed online rewards and one for consecutive-login
 * rewards, from a CocoStudio layout, and keeps both tabs in step with shared settings. Online
 * progress comes from Setting.onlineCount and Setting.onlineTime, which act() reads every frame to
 * draw the countdown and show the claim button. Login progress lives in the static fields index
 * and canGet, which setIsHaveGet() turns into per-slot states and getAward() updates from the
 * server reply. The constructor must run init() before the other setup calls, because they use the
 * actors that init() looks up.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.common.StarParticle;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.tool.HttpRequest;
import in.dalvino.dz.tool.HttpRevMsg;
import in.dalvino.dz.tool.Util;

import java.text.DecimalFormat;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;

public class Award extends Group implements Disposable {
	/**
	 * Pads the sub-second countdown to two digits, so 7.3 shows as "07".
	 */
	DecimalFormat df = new DecimalFormat("00");
	/**
	 * Slot i of times, awards_online and awards_login belongs to reward slot i, and each array has
	 * four entries to match dots and both award arrays; awards_login rises strictly, and
	 * setIsHaveGet compares values on the basis of that order.
	 */
	int[] times = { 1, 5, 15, 45 };
	int[] awards_online = { 30, 50, 80, 100 };
	int[] awards_login = { 50, 80, 100, 120 };
	boolean isOver = false;
	private int loginScore;
	/**
	 * Static, so it is shared by every Award and set from the server in getAward; it must stay in
	 * 0..3 because it is used directly as an index into awards_login.
	 */
	public static int index;// login ones remain index
	public static boolean canGet;

	GameScreen<GameMain> screen;

	CocoStudioUIEditor editor;
	// 按钮组合在线奖励
	ImageButton btn_close;// 关闭
	MyTextButton btn_onlineAward;
	MyTextButton btn_choujiang;
	Group grp_online;
	Group grp_choujiang;
	Label time;
	Label minTime;
	Image pro;
	CheckBox[] dots = new CheckBox[4];
	oneAward[] onlineAwards = new oneAward[4];// 4 awards

	// 签到

	MyTextButton btn_lingqu;
	MyTextButton btn_loginlingqu;

	Label today;
	oneAward[] loginAwards = new oneAward[4];

	public Award(GameScreen<GameMain> screen) {
		this.screen = screen;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/award/Award.json"), null, null, null, null,
				true);
		addActor(editor.createGroup());
		init();
		changeLanText(false);
		addListener();
		showTime();
		showOnlineAward(true);
	}

	private void init() {
		btn_close = (ImageButton) editor.findActor("btn_close");
		btn_onlineAward = (MyTextButton) editor.findActor("btn_onlineAward");
		btn_choujiang = (MyTextButton) editor.findActor("btn_choujiang");
		grp_online = (Group) editor.findActor("grp_online");
		grp_choujiang = (Group) editor.findActor("grp_choujiang");
		time = (Label) editor.findActor("txt_time");
		minTime = (Label) editor.findActor("txt_mintime");
		pro = (Image) editor.findActor("img_pro");
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (CheckBox) editor.findActor("cb_dot" + i);
		}
		// Slots below Setting.onlineCount start as claimed; the rest start as unclaimed, and those
		// calls leave the progress bar width as it is.
		for (int i = 0; i < onlineAwards.length; i++) {
			onlineAwards[i] = new oneAward(editor, i, awards_online, "online");
			if (i < Setting.onlineCount) {
				showisHaveGet(i, true);
			} else
				showisHaveGet(i, false);
		}
		btn_lingqu = (MyTextButton) editor.findActor("btn_lingqu");
		btn_loginlingqu = (MyTextButton) editor.findActor("btn_loginlingqu");
		today = (Label) editor.findActor("txt_today");
		for (int i = 0; i < loginAwards.length; i++) {
			loginAwards[i] = new oneAward(editor, i, awards_login, "login");
			// These login states are only placeholders, because the changeLanText call in the
			// constructor ends in setIsHaveGet, which overwrites them.
			loginAwards[i].setGet(false);
			((Label) editor.findActor("txt_loginTime" + i)).setText(Constent.__("Cannotget"));
		}
	}

	public void changeLanText(boolean isGet) {
		btn_onlineAward.getLabel().setText(Constent.__("onlineGift"));
		btn_choujiang.getLabel().setText(Constent.__("loginGift"));
		((Label) editor.findActor("lab_xiagejiangli")).setText(Constent.__("thereAre"));
		((Label) editor.findActor("lab_xiagejiangli_0")).setText(Constent.__("receive"));
		for (int i = 0; i < onlineAwards.length; i++) {
			((Label) editor.findActor("txt_onlineTime" + i)).setText(times[i] + Constent.__("minutes"));
		}

		btn_lingqu.getLabel().setText(Constent.__("couldReceive"));
		btn_loginlingqu.getLabel().setText(Constent.__("couldReceive"));
		((Label) editor.findActor("txt_lianxu")).setText(Constent.__("continulogin"));
		// Shows the next day's reward, capped at the last slot: index 1 gives awards_login[2] =
		// 100, and index 3 stays at awards_login[3] = 120.
		today.setText(Constent.__("canRecevieTomor") + awards_login[
				index >= awards_login.length - 1 ? awards_login.length - 1 : index + 1]);
		for (int i = 0; i < onlineAwards.length; i++) {
			onlineAwards[i].changeText();
		}
		for (int i = 0; i < loginAwards.length; i++) {
			loginAwards[i].changeText();
		}
		setIsHaveGet();
	}

	private void addListener() {
		btn_close.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The editor is disposed after removal, so this instance should not be shown again
				// once closed.
				remove();
				dispose();
				super.clicked(event, x, y);
			}

		});
		btn_onlineAward.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOnlineAward(true);
				super.clicked(event, x, y);
			}

		});

		btn_choujiang.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOnlineAward(false);
				super.clicked(event, x, y);
			}

		});

		btn_lingqu.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				screen.GAME.emit("[4]");
				super.clicked(event, x, y);
			}

		});
		btn_loginlingqu.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				getAward();
				super.clicked(event, x, y);
			}

		});
	}

	public void show() {
		Constent.showGroup(((Group) this.editor.findActor("grp_award")));
	}

	public void showOnlineAward(boolean isShow) {
		this.btn_onlineAward.setChecked(isShow);
		this.btn_choujiang.setChecked(!isShow);
		this.grp_online.setVisible(isShow);
		this.grp_choujiang.setVisible(!isShow);
		// The active tab cannot be touched, so clicking it again does nothing until the other tab
		// is chosen.
		this.btn_onlineAward.setTouchable(isShow ? Touchable.disabled : Touchable.enabled);
		this.btn_choujiang.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
	}

	public void setScore(int score) {
		btn_lingqu.setVisible(false);
		// A score of 0 sets isOver, which stops act() from running the countdown or showing the
		// claim button again.
		isOver = score == 0 ? true : false;
		for (int i = 0; i < Setting.onlineCount; i++) {
			showisHaveGet(i, true);
		}
		addActor(new StarParticle());
	}

	private void showisHaveGet(int i, boolean isGet) {
		// The bar widens only for claimed slots, and callers run in ascending order so the last
		// claimed slot sets the width: slot 0 gives 15, slot 2 gives 500.
		if (isGet)
			pro.setWidth(i == 0 ? 15 : 250 * i);
		dots[i].setChecked(isGet);
		onlineAwards[i].setGet(isGet);
	}

	private void showTime() {
		// Formats whole seconds as mm:ss, so 125 gives m=2, s=5 and "02:05", while 42 takes the
		// else branch and gives "00:42"; the time is only read here and never decremented.
		int m = Setting.onlineTime / 60;
		if (m > 0) {
			int s = Setting.onlineTime % 60;
			time.setText((m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s));
		} else {
			int s = Setting.onlineTime;
			time.setText("00:" + (s >= 10 ? s : "0" + s));
		}

	}

	float stateTime = 0;
	float countdown = 100;

	@Override
	public void act(float delta) {
		// The timer runs only while at least one online slot is unclaimed and isOver is false.
		// Each full second, stateTime resets, countdown restarts at 100 and the mm:ss label is
		// redrawn.
		if (Setting.onlineCount < onlineAwards.length && !isOver) {
			stateTime += delta;
			if (stateTime >= 1) {
				stateTime = 0;
				countdown = 100;
				showTime();
			}
			// Between redraws countdown drops by delta*100 per frame, so it shows hundredths of a
			// second: a 0.016 s frame moves 100 to 98.4, which displays as ":98". Once onlineTime
			// reaches 0 the display is fixed at ":00".
			if (countdown >= delta * 100) {
				countdown -= delta * 100;
				minTime.setText(":" + (Setting.onlineTime > 0 ? df.format(countdown) : "00"));
			}
			if (Setting.onlineTime <= 0) {
				btn_lingqu.setVisible(true);
			}
		}
		super.act(delta);
	}

	@Override
	public void dispose() {
		editor.dispose();
	}

	/**
	 * Compares each slot's value with the value at index: index 1 gives 80, so slot 0 (50) shows
	 * claimed, slot 1 shows "Canget" if canGet is true and claimed if not, and slots 2 and 3 show
	 * "Cannotget".
	 */
	public void setIsHaveGet() {
		btn_loginlingqu.setVisible(canGet);
		loginScore = awards_login[index];
		for (int i = 0; i < loginAwards.length; i++) {
			if (loginScore > awards_login[i]) {
				loginAwards[i].setGet(true);
				((Label) editor.findActor("txt_loginTime" + i)).setText(Constent.__("geted"));
			} else if (loginScore == awards_login[i]) {
				loginAwards[i].setGet(canGet ? false : true);
				((Label) editor.findActor("txt_loginTime" + i))
						.setText(canGet ? Constent.__("Canget") : Constent.__("geted"));
			} else {
				loginAwards[i].setGet(false);
				((Label) editor.findActor("txt_loginTime" + i)).setText(Constent.__("Cannotget"));
			}

		}

	}

	private void getAward() {
		System.err.println(ComInterFace.comIntefaceUrl + "userName=" + Constent.selfInfo.getUserName() + "&game=dz");
		// Posts the claim, then reads the reply as a JSON array: element 0 equal to 1 means
		// success, and element 1 is a 1-based day that becomes the 0-based index.
		HttpRequest.sendPost(ComInterFace.comIntefaceUrl + "getLoginAward",
				"userName=" + Constent.selfInfo.getUserName() + "&pwd=" + Constent.selfInfo.getUserPwd() + "&game=dz",
				new HttpRevMsg() {
					@Override
					public void revMsg(String msg) {

						try {
							System.out.println("领取成功？==" + msg);
							JSONArray arr = new JSONArray(msg);
							if (arr.optInt(0) == 1) {
								index = arr.optInt(1) - 1;
								canGet = false;
								btn_loginlingqu.setVisible(false);
								// The particle, the emitted event and the slot refresh run on the
								// render thread through postRunnable, not inside the HTTP
								// callback.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										addActor(new StarParticle());
										screen.GAME.emit("[19]");
										setIsHaveGet();
									}
								});

							}
						} catch (Exception e) {
							// A reply that cannot be parsed is only printed, and index and canGet
							// keep their earlier values.
							e.printStackTrace();
						}
					}
				});

	}
}
