/*
 * Draws and animates one seat of a card table as a scene2d Group, switching between an empty-seat
 * view (deskGroup) and an occupied view (userGroup) with frame, avatar, name, score, VPIP/PFR
 * figures, two cards, a chip stack, countdown bar and win/lose effects. The room screen calls
 * showDesk or showUser, then per-hand methods such as showFaPai, bet, turn, fold, roundOver and
 * fenQian, which start scene2d actions or Timer tasks. act advances the Timer, the turn countdown,
 * the win flash and the score-text reset on every frame. Stage targets such as the pot are turned
 * into local coordinates by subtracting the x and y cached in init.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.actor.comwindow.GameInfo;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.model.Player;
import in.dalvino.dz.tool.AvatarRev;
import in.dalvino.dz.tool.Task;
import in.dalvino.dz.tool.Timer;
import in.dalvino.dz.tool.Util;

import org.json.JSONArray;

/**
 * 房间用户显示区域
 */
public class PlayerZone extends Group implements Disposable {

	/**
	 * Table position of each of the nine seats as {x, y}, looked up through ActionsValues with the
	 * literal passed alongside each key. init places the zone from the row of its constructor
	 * seat, so that seat must be 0 to 8.
	 */
	public static final int[][] weizhi = new int[][] {
			{ (int) ActionsValues.__("userwz", "x0", 530),
					(int) ActionsValues.__("userwz", "y0", 120), },
			{ (int) ActionsValues.__("userwz", "x1", 215),
					(int) ActionsValues.__("userwz", "y1", 162), },
			{ (int) ActionsValues.__("userwz", "x2", 52),
					(int) ActionsValues.__("userwz", "y2", 284), },
			{ (int) ActionsValues.__("userwz", "x3", 52),
					(int) ActionsValues.__("userwz", "y3", 414), },
			{ (int) ActionsValues.__("userwz", "x4", 292),
					(int) ActionsValues.__("userwz", "y4", 522), },
			{ (int) ActionsValues.__("userwz", "x5", 772),
					(int) ActionsValues.__("userwz", "y5", 522), },
			{ (int) ActionsValues.__("userwz", "x6", 1012),
					(int) ActionsValues.__("userwz", "y6", 414), },
			{ (int) ActionsValues.__("userwz", "x7", 1012),
					(int) ActionsValues.__("userwz", "y7", 282), },
			{ (int) ActionsValues.__("userwz", "x8", 850),
					(int) ActionsValues.__("userwz", "y8", 162), } };

	/**
	 * Chip-stack offsets inside the zone, one {x, y} row per displayed seat from getShowSeat.
	 * Negative values put the stack left of or below the frame; showWz(int) copies a row into
	 * chipGroup and into chipInitX/chipInitY.
	 */
	public static final int[][] chipWz = new int[][] {
			{ (int) ActionsValues.__("chipwz", "x0", 83), (int) ActionsValues.__("chipwz", "y0", 130), },
			{ (int) ActionsValues.__("chipwz", "x1", 146), (int) ActionsValues.__("chipwz", "y1", 113), },
			{ (int) ActionsValues.__("chipwz", "x2", 225), (int) ActionsValues.__("chipwz", "y2", 28), },
			{ (int) ActionsValues.__("chipwz", "x3", 225), (int) ActionsValues.__("chipwz", "y3", 6), },
			{ (int) ActionsValues.__("chipwz", "x4", 135), (int) ActionsValues.__("chipwz", "y4", -55), },
			{ (int) ActionsValues.__("chipwz", "x5", 26), (int) ActionsValues.__("chipwz", "y5", -55), },
			{ (int) ActionsValues.__("chipwz", "x6", -64), (int) ActionsValues.__("chipwz", "y6", 6), },
			{ (int) ActionsValues.__("chipwz", "x7", -64), (int) ActionsValues.__("chipwz", "y7", 32), },
			{ (int) ActionsValues.__("chipwz", "x8", 23), (int) ActionsValues.__("chipwz", "y8", 120), } };

	OneRoomScreen oneRoom;
	/**
	 * Runs the delayed Tasks queued by showFaPai and fenQian; it only advances when act calls
	 * timer.run.
	 */
	Timer timer;

	/**
	 * pos can change through setPos and feeds getShowSeat, while oldPos keeps the constructor seat
	 * that init places the zone at and that a click on the empty seat reports.
	 */
	private int pos;
	private int oldPos;
	private boolean isTurn;
	private Player user;

	/**
	 * Layout side per displayed seat: seats 0 to 4 use the left layout and 5 to 8 the right one in
	 * showWz(boolean, boolean).
	 */
	private boolean[] isLeftArray = new boolean[] { true, true, true, true,
			true, false, false, false, false };

	private Group deskGroup;
	private Image light1;
	private Image desk;
	private Image wait;
	private Label txt_sit;

	private Group userGroup;
	private Group cardGroup0, cardGroup1;
	private Image cardlight0, cardlight1;
	private Image card0, card1;
	private Image userBg0, userBg1;
	private Image selfBg;

	private Image turn;
	private Image avatar;
	private Image login;

	private Image leave;

	private Image img_chip;

	private Image win1, win2;
	private Image firstWin;
	private Image qi;
	private Image out0, out1;

	private Image daojishi;
	private Label name;
	private Label score;
	private Label chip;
	private Label vpip, pfr, firstWinText;

	private Group vpipGroup, chipGroup, loseGroup, winGroup;
	private Label loseText, winText;

	/**
	 * Seconds left in the current turn; turn sets it to 20 and act lowers it by 0.1 per tick.
	 */
	private float time;

	float width;

	BitmapFont font;
	BitmapFont font1;

	/**
	 * Makes the low-time warning sound play at most once per turn; turn resets it.
	 */
	boolean ishavePlaylastSound;

	/**
	 * Set by showZhuangTai while the score label shows status text; act restores the score after 3
	 * seconds.
	 */
	boolean haveChangeText;
	float haveChangeTime;

	Texture avatarTexture;

	public PlayerZone(int pos, OneRoomScreen oneRoom) {
		this.pos = pos;
		this.oldPos = pos;
		this.oneRoom = oneRoom;
		this.timer = new Timer();
		init();
	}

	/**
	 * Rebuilds font1 for the current language and assigns it to txt_sit, firstWinText and winText,
	 * the three labels built on it. Every holder of font1 must get the new font here because the
	 * old one is disposed first.
	 */
	public void changeLanText() {
		font1.dispose();
		font1 = Constent.getFontByString("0.123456789+" + Constent.__("seatMe")
				+ Constent.__("firstwin"), 22);
		Label.LabelStyle style = txt_sit.getStyle();
		style.font = font1;
		txt_sit.setStyle(style);
		txt_sit.setText(Constent.__("seatMe"));

		style = firstWinText.getStyle();
		style.font = font1;
		firstWinText.setStyle(style);
		firstWinText.setText(Constent.__("firstwin"));

		style = winText.getStyle();
		style.font = font1;
		winText.setStyle(style);

	}

	/**
	 * Builds the whole widget tree once. Visibility starts with both groups hidden, so showDesk or
	 * showUser must run before anything appears.
	 */
	private void init() {
		this.font = Constent.getFontByString("VIPFR+-0.,123456789%", 18);
		this.font1 = Constent.getFontByString("0123456789+" + Constent.__("seatMe") + Constent.__("out")
				+ Constent.__("firstwin"), 22);
		Label.LabelStyle style = new Label.LabelStyle(font, Color.YELLOW);
		this.setSize(216, 76);
		this.setPosition(weizhi[oldPos][0], weizhi[oldPos][1]);
		// Captures the real position into the private x and y fields. These cached values are the
		// offset every stage-to-local conversion below subtracts.
		x = getX();
		y = getY();

		deskGroup = new Group();
		this.addActor(deskGroup);
		deskGroup.setVisible(false);

		desk = new Image(Constent.oneUserAtlas.findRegion("zuoxiazuowei"));
		desk.setPosition(getWidth() / 2 - desk.getWidth() / 2, getHeight() / 2
				- desk.getHeight() / 2);
		deskGroup.addActor(desk);
		txt_sit = new Label(Constent.__("seatMe"), new Label.LabelStyle(font1, Color.GRAY));
		txt_sit.setPosition(getWidth() / 2 - txt_sit.getWidth() / 2, getHeight() / 2
				- txt_sit.getHeight() / 2);
		deskGroup.addActor(txt_sit);
		light1 = new Image(Constent.oneUserAtlas.findRegion("zuoxiajiantou"));
		light1.setPosition(getWidth() / 2 - light1.getWidth() / 2, getHeight() - light1.getHeight() / 2);
		deskGroup.addActor(light1);
		wait = new Image(Constent.oneUserAtlas.findRegion("wurenzuowei"));
		wait.setPosition(getWidth() / 2 - wait.getWidth() / 2, getHeight() / 2 - wait.getHeight() / 2);
		deskGroup.addActor(wait);
		// The desk group takes the size of the wait image, which sets the area its click listener
		// covers.
		deskGroup.setSize(wait.getWidth(), wait.getHeight());

		userGroup = new Group();
		userGroup.setVisible(false);
		this.addActor(userGroup);

		cardGroup0 = new Group();
		cardGroup0.setSize(64, 85);
		cardGroup0.setOrigin(cardGroup0.getWidth() / 2, cardGroup0.getHeight() / 2);
		// cardGroup0 and cardGroup1 sit side by side, 63 units apart. Their centred origins make
		// the half-scale deal in showFaPai shrink around the card centre.
		cardGroup0.setPosition(117, 32);
		userGroup.addActor(cardGroup0);

		cardGroup1 = new Group();
		cardGroup1.setPosition(180, 32);
		cardGroup1.setSize(64, 85);
		cardGroup1.setOrigin(cardGroup1.getWidth() / 2, cardGroup1.getHeight() / 2);
		userGroup.addActor(cardGroup1);

		card0 = new Image(Constent.oneUserAtlas.findRegion("cardback"));
		card0.setSize(64, 85);
		cardGroup0.addActor(card0);
		card1 = new Image(Constent.oneUserAtlas.findRegion("cardback"));
		card1.setSize(64, 85);
		cardGroup1.addActor(card1);

		cardlight0 = new Image(Constent.oneUserAtlas.findRegion("cardBankuang"));
		cardlight0.setVisible(false);
		cardlight0.setSize(64, 85);
		cardGroup0.addActor(cardlight0);
		cardlight1 = new Image(Constent.oneUserAtlas.findRegion("cardBankuang"));
		cardlight1.setVisible(false);
		cardlight1.setSize(64, 85);
		cardGroup1.addActor(cardlight1);

		userBg0 = new Image(Constent.oneUserAtlas.findRegion("touxiangkuang2"));
		userGroup.addActor(userBg0);
		// userGroup takes the size of the first frame image, and its click listener compares
		// against that height.
		userGroup.setSize(userBg0.getWidth(), userBg0.getHeight());
		userBg1 = new Image(Constent.oneUserAtlas.findRegion("touxiangkuang3"));
		userGroup.addActor(userBg1);

		selfBg = new Image(Constent.oneUserAtlas.findRegion("touxiangkuang1"));
		userGroup.addActor(selfBg);

		turn = new Image(Constent.oneUserAtlas.findRegion("dangqian"));
		turn.setPosition(userGroup.getWidth() / 2 - turn.getWidth() / 2, userGroup.getHeight() / 2
				- turn.getHeight() / 2);
		turn.setVisible(false);
		userGroup.addActor(turn);

		avatar = new Image(Constent.oneUserAtlas.findRegion("avatar"));
		avatar.setSize(60, 60);
		avatar.setPosition(8, 8);
		userGroup.addActor(avatar);

		name = new Label("", new Label.LabelStyle(Constent.getFontByString("012", 22), Color.WHITE));
		name.setSize(136, 25);
		name.setAlignment(Align.center);
		name.setPosition(76, 49);
		userGroup.addActor(name);

		score = new Label("", new Label.LabelStyle(Constent.getFontByString("0.,123456789", 20), Color.YELLOW));
		score.setSize(110, 20);
		score.setAlignment(Align.center);
		score.setPosition(100, 26);
		userGroup.addActor(score);

		vpipGroup = new Group();
		vpipGroup.setPosition(78, 2);
		userGroup.addActor(vpipGroup);

		Label vpipfont = new Label("VPIP", style);
		vpipfont.setPosition(2, 1);
		vpipGroup.addActor(vpipfont);
		Label pfrfont = new Label("FPR", style);
		pfrfont.setPosition(80, 1);
		vpipGroup.addActor(pfrfont);
		vpip = new Label("", style);
		vpip.setColor(Color.RED);
		vpip.setSize(50, 20);
		vpip.setAlignment(Align.center);
		vpip.setPosition(32, 1);
		vpipGroup.addActor(vpip);
		pfr = new Label("", style);
		pfr.setColor(Color.RED);
		pfr.setSize(50, 20);
		pfr.setAlignment(Align.center);
		pfr.setPosition(95, 1);
		vpipGroup.addActor(pfr);

		Image daojishibg = new Image(Constent.oneUserAtlas.findRegion("daojishibeijing"));
		daojishibg.setPosition(0, -9);
		userGroup.addActor(daojishibg);

		// The countdown bar is a NinePatch so that showTime can shrink its width without
		// distorting the ends.
		daojishi = new Image(new NinePatch(Constent.oneUserAtlas.findRegion("daojishi"), 5, 5, 4, 4));
		daojishi.setVisible(false);
		daojishi.setPosition(0, -8);
		userGroup.addActor(daojishi);

		chipGroup = new Group();
		userGroup.addActor(chipGroup);
		img_chip = new Image(Constent.oneUserAtlas.findRegion("xiaochouma1"));
		img_chip.setPosition(10, 17);
		chipGroup.addActor(img_chip);
		chip = new Label("", style);
		chip.setSize(100, 20);
		chip.setAlignment(Align.left);
		chip.setPosition(0, 1);
		chipGroup.addActor(chip);

		leave = new Image(Constent.oneUserAtlas.findRegion("leave"));
		leave.setPosition(48, 5);
		leave.setVisible(false);
		userGroup.addActor(leave);
		firstWin = new Image(Constent.oneUserAtlas.findRegion("diyiying"));
		firstWin.setPosition(3, 78);
		firstWin.setVisible(false);
		userGroup.addActor(firstWin);
		firstWinText = new Label(Constent.__("firstwin"), new Label.LabelStyle(font1, Color.YELLOW));
		firstWinText.setPosition(firstWin.getWidth() / 2 - firstWinText.getWidth() / 2, 78);
		firstWinText.setVisible(false);
		userGroup.addActor(firstWinText);

		win1 = new Image(Constent.oneUserAtlas.findRegion("shenglishanguang1"));
		win1.setPosition(-6, -8);
		win1.setVisible(false);
		userGroup.addActor(win1);
		win2 = new Image(Constent.oneUserAtlas.findRegion("shenglishanguang2"));
		win2.setPosition(-6, -8);
		win2.setVisible(false);
		userGroup.addActor(win2);

		out0 = new Image(Constent.oneUserAtlas.findRegion("taotai1"));
		out0.setPosition(-8, 2);
		// The elimination images start fully transparent and stay that way until showOut fades one
		// of them in.
		out0.addAction(Actions.alpha(0));
		userGroup.addActor(out0);

		out1 = new Image(Constent.oneUserAtlas.findRegion("taotai2"));
		out1.setPosition(130, 2);
		out1.addAction(Actions.alpha(0));
		userGroup.addActor(out1);

		qi = new Image(Constent.oneUserAtlas.findRegion("qipai"));
		qi.setSize(216, 82);
		qi.setPosition(0, -5);
		qi.setVisible(false);
		userGroup.addActor(qi);

		loseGroup = new Group();
		loseGroup.setPosition(118, 22);
		loseGroup.setVisible(false);
		userGroup.addActor(loseGroup);
		loseGroup.addActor(new Image(Constent.oneUserAtlas.findRegion("lose")));

		winGroup = new Group();
		winGroup.setPosition(118, 22);
		winGroup.setVisible(false);
		userGroup.addActor(winGroup);
		login = new Image(Constent.oneUserAtlas.findRegion("android"));
		login.setPosition(0, 50);
		userGroup.addActor(login);
		winGroup.addActor(new Image(Constent.oneUserAtlas.findRegion("win")));
		loseText = new Label("", style);
		loseText.setSize(75, 25);
		loseText.setAlignment(Align.center);
		loseText.setPosition(2, 1);
		loseGroup.addActor(loseText);
		winText = new Label("", new Label.LabelStyle(font1, Color.YELLOW));
		winText.setSize(75, 25);
		winText.setAlignment(Align.center);
		winText.setPosition(2, 1);
		winGroup.addActor(winText);

		// The turn marker blinks forever, fading out and back in with a delay between each step
		// (0.5 seconds by default). It is only shown while turn is active.
		turn.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(ActionsValues.__("turn", ActionsValues.alpha, 0.0f),
						ActionsValues.__("turn", ActionsValues.alphaTime, 0.0f)), Actions.delay(ActionsValues
						.__("turn", ActionsValues.delay, 0.5f)), Actions.alpha(1.0f,
						ActionsValues.__("turn", ActionsValues.alphaTime, 0.0f)), Actions.delay(ActionsValues
						.__("turn", ActionsValues.delay, 0.5f)))));
		// The arrow above an open seat repeatedly snaps to its start position at full alpha, then
		// slides 30 units down while fading out.
		light1.addAction(Actions.forever(Actions.sequence(
				Actions.parallel(Actions.moveTo(light1.getX(),
						ActionsValues.__("light1", ActionsValues.moveToY, getHeight() - light1.getHeight() / 2)),
						Actions.alpha(1.0f)),
				Actions.parallel(
						Actions.moveTo(light1.getX(),
								ActionsValues.__("light1", ActionsValues.moveByY, getHeight()
										- light1.getHeight() / 2 - 30), ActionsValues.__("light1",
										ActionsValues.moveToTime, 1.0f)),
						Actions.alpha(ActionsValues.__("light1", ActionsValues.alpha, 0.0f),
								ActionsValues.__("light1", ActionsValues.alphaTime, 1.0f))),
				Actions.delay(ActionsValues.__("light1", ActionsValues.delay, 0.2f)))));

		deskGroup.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 设置选择座位
				oneRoom.setPos(oldPos);
				// The buy-in opens only outside room type 502 and only while the sit prompt is
				// showing: setZuoxia shows wait, which blocks the dialog. BuyIn is created on
				// first use and reused afterwards.
				if (oneRoom.oneRoomData.getRoomType() != 502 && !wait.isVisible()) {
					Util.playClickSound();
					if (oneRoom.buyIn == null) {
						oneRoom.buyIn = new BuyIn(oneRoom);
					}
					oneRoom.buyIn.showBuyIn();
				}

				super.clicked(event, x, y);
			}

		});

		userGroup.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks at or above the frame height, such as on the first-win badge placed at y
				// 78, do not open the player info.
				if (user != null && y < userGroup.getHeight()) {
					Util.playClickSound();
					oneRoom.screen.showUserInfo(user);
				}
				super.clicked(event, x, y);
			}

		});

	}

	/**
	 * Time gathered toward the next 0.1-second countdown tick.
	 */
	float stateTime = .0f;

	@Override
	public void act(float delta) {
		timer.run(delta);
		// Every 0.1 seconds of frame time the countdown drops by 0.1, because each tick resets
		// stateTime to zero and discards any extra delta. When it falls below 10 and this zone
		// shows the local player, the warning sound plays once.
		if (isTurn) {
			stateTime += delta;
			if (stateTime >= 0.1f) {
				stateTime = 0.0f;
				if (time > 0.0f) {
					time -= 0.1f;
					if (time < 10.0f && !ishavePlaylastSound && user != null
							&& user.getId().equals(oneRoom.oneRoomData.getMyself().getId())) {
						ishavePlaylastSound = true;
						oneRoom.playSound(Constent.lastest,
								ActionsValues.__("lastestsound", ActionsValues.volume, 0.0f));
					}
				}
				showTime();
			}
		}

		// During a win flash, win1 and win2 swap visibility every 0.2 seconds by default until
		// showWinTime runs out. The return at the end also skips the score reset and super.act for
		// that frame.
		if (isShowWin) {
			showWinTime -= delta;
			if (showWinTime <= 0.0f) {
				isShowWin = false;
				win1.setVisible(false);
				win2.setVisible(false);
				return;
			}
			showonceTime += delta;
			if (showonceTime >= ActionsValues.__("win", ActionsValues.delay, 0.2f)) {
				showonceTime = 0.0f;
				win1.setVisible(!win1.isVisible());
				win2.setVisible(!win2.isVisible());
			}
		}
		if (haveChangeText) {
			haveChangeTime += delta;
			// Three seconds after showZhuangTai, the label goes back to the formatted current
			// score in yellow. This needs a user, so an emptied seat keeps the status text.
			if (haveChangeTime > 3 && score != null && user != null) {
				score.setText(Util.getStringForScore(user.getNowScore()));
				score.setColor(Color.YELLOW);
				haveChangeText = false;
			}
		}
		super.act(delta);
	}

	/**
	 * Remaining flash time and time since the last swap, used by act while isShowWin is set.
	 */
	float showWinTime = 0.0f;
	float showonceTime = 0.0f;
	boolean isShowWin = false;

	/**
	 * Set from outside through setShowFirstWin; showClip uses it once to show the first-win badge
	 * and then clears it.
	 */
	boolean isShowFirstWin = false;

	/**
	 * The bar width is scaled so 20 seconds fills 215 units; for example, 10 seconds left gives 10
	 * / 20 * 215 = 107.5.
	 */
	private void showTime() {
		daojishi.setVisible(time > 0.0f);
		daojishi.setWidth(getTime() / 20.0f * 215);
	}

	/**
	 * Turns the zone into an empty seat. In room type 502 it always shows the waiting look;
	 * otherwise it shows the sit prompt only when the local player has no true seat (-1).
	 */
	public void showDesk() {
		user = null;
		deskGroup.setVisible(true);
		userGroup.setVisible(false);
		if (oneRoom.oneRoomData.getRoomType() != 502) {
			if (oneRoom.oneRoomData.getMyself().getTrueSeat() == -1) {
				setZhanqi();
			} else {
				setZuoxia();
			}

		} else {
			setZuoxia();
		}
	}

	/**
	 * Sit prompt: the arrow, desk and sit text are visible and wait is hidden, which is what lets
	 * the desk click open the buy-in. It also hides the leave marker and tells the screen the
	 * current seated count.
	 */
	public void setZhanqi() {
		userGroup.setVisible(false);
		deskGroup.setVisible(true);
		light1.setVisible(true);
		this.desk.setVisible(true);
		this.txt_sit.setVisible(true);
		wait.setVisible(false);
		hideLeavel();
		oneRoom.screen.actionHideLeave(oneRoom.getZuoziNum() + "");

	}

	/**
	 * Waiting look for an open seat the local player cannot take: only the wait image is visible.
	 */
	public void setZuoxia() {
		System.out.println("坐下");
		light1.setVisible(false);
		wait.setVisible(true);
		desk.setVisible(false);
		txt_sit.setVisible(false);
	}

	/**
	 * Stores the player before initInfo and getAvatar, since both read user.
	 */
	public void showUser(Player user) {
		this.user = user;

		deskGroup.setVisible(false);
		userGroup.setVisible(true);
		initInfo();
		getAvatar();
	}

	/**
	 * Resets the card slots to hidden, face-down, unscaled and white, and removes the fold toggle
	 * listener from earlier hands, so a reused zone starts clean. It then fills the labels and the
	 * layout.
	 */
	public void initInfo() {
		Constent.setDrawable(card0, "beimian");
		Constent.setDrawable(card1, "beimian");
		card0.setY(0);
		card1.setY(0);
		card0.setX(0);
		card1.setX(0);
		card0.setScale(1.0f);
		card1.setScale(1.0f);
		card0.setColor(Color.WHITE);
		card1.setColor(Color.WHITE);
		card0.setVisible(false);
		card0.clearListeners();
		card1.clearListeners();
		card1.setVisible(false);
		cardlight0.setVisible(false);
		cardlight1.setVisible(false);
		cardlight0.setScale(1.0f);
		cardlight1.setScale(1.0f);
		cardlight0.setY(0);
		cardlight1.setY(0);
		chipGroup.setVisible(false);

		if (user != null) {
			Label.LabelStyle style = name.getStyle();
			if (style.font != null) {
				// The name label owns its font. The old one is disposed before a new one is made
				// for the new name, and initWz later replaces it again at size 22.
				style.font.dispose();
			}
			style.font = Constent.getFontByString(Util.shortName(user.getNickName()), 20);
			name.setStyle(style);

			name.setText(Util.shortName(user.getNickName()));
			score.setText(Util.getStringForScore(user.getNowScore()));
			vpip.setText((int) user.getVpip() + "%");
			pfr.setText((int) user.getPfr() + "%");

			changeLogin(user.getPlatform());
		}

		initWz();
		showFirstWin(false);
	}

	/**
	 * Loads the avatar through Util.getLocalAvatar. With bytes, the new texture replaces the old
	 * one on the render thread; without them, the player keeps a copy of the current avatar
	 * drawable.
	 */
	private void getAvatar() {
		if (user == null) {
			return;
		}
		System.out.println(user.getAvatarUrl());
		Util.getLocalAvatar(user.getAvatarUrl(), new AvatarRev() {

			@Override
			public void revBtype(final byte[] b, final int bytelength) {
				if (b != null) {
					// The old texture is disposed and the new one created inside postRunnable,
					// because GL objects must be made and freed on the render thread.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (avatarTexture != null) {
								avatarTexture.dispose();
								avatarTexture = null;
							}
							avatarTexture = Util.setImageDrawable(b, bytelength, avatar);
							// The user may have changed or left before the runnable runs, so the
							// player reference is checked again at that time.
							if (user != null)
								user.setAvatarImg(new Image(avatarTexture));
						}
					});
				} else {
					if (user != null)
						user.setAvatarImg(new Image(avatar.getDrawable()));
				}
			}
		});
	}

	/**
	 * Lays out the occupied view for the displayed seat. The second showWz call shows the self
	 * frame for the local player, and showWz(int) then places the chip stack and records its home
	 * position.
	 */
	public void initWz() {
		if (user != null) {
			showWz(isLeftArray[getShowSeat()], false);
			Label.LabelStyle style = name.getStyle();
			if (style.font != null) {
				style.font.dispose();
			}
			style.font = Constent.getFontByString(Util.shortName(user.getNickName()), 22);
			name.setStyle(style);

			name.setText(Util.shortName(user.getNickName()));

			score.setText(Util.getStringForScore(user.getNowScore()));
			vpip.setText((int) user.getVpip() + "%");
			pfr.setText((int) user.getPfr() + "%");

			if (user.getId().equals(oneRoom.oneRoomData.getMyself().getId())) {
				showWz(isLeftArray[getShowSeat()], true);
			}

			showWz(getShowSeat());

		}
	}

	/**
	 * Shows the empty-seat group without changing user or the desk state flags.
	 */
	public void removeUser() {
		deskGroup.setVisible(true);
		userGroup.setVisible(false);
	}

	/**
	 * Plays the elimination effect and then hides both groups. oneRoomData's read-command flag
	 * stays false until the last action runs, about 2.2 seconds with the defaults. The image used
	 * is the one showWz made visible for the current side.
	 */
	public void showOut() {
		oneRoom.oneRoomData.setReadCmd(false);
		this.user = null;

		Image outImage = out0.isVisible() ? out0 : out1;

		outImage.clearActions();
		outImage.addAction(Actions.sequence(Actions.alpha(1.0f),
				Actions.scaleTo(ActionsValues.__("out", ActionsValues.scaleToX, 0.0f),
						ActionsValues.__("out", ActionsValues.scaleToY, 0.0f)),
				Actions.scaleTo(1.0f, 1.0f, ActionsValues.__("out", ActionsValues.scaleToTime, 0.2f)),
				Actions.delay(ActionsValues.__("out", ActionsValues.delay, 2.0f)), Actions.alpha(0.0f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						deskGroup.setVisible(false);
						userGroup.setVisible(false);
						oneRoom.oneRoomData.setReadCmd(true);
					}
				})));

	}

	/**
	 * Sends the chip stack to the pot at stage (540, 465) by default, turned into local
	 * coordinates. For example, a zone cached at (530, 120) moves it to (10, 345) over 0.5
	 * seconds, then hides it and snaps it back to chipInitX/chipInitY.
	 */
	public void roundOver(boolean isHaveSound) {
		if (isHaveSound && chipGroup.isVisible()) {
			oneRoom.playSound(Constent.fenqian, ActionsValues.__("addpotbetsound", ActionsValues.volume, 0.0f));
		}
		chip.setText("");
		chipGroup.clearActions();
		chipGroup.addAction(Actions.sequence(Actions.moveTo(
				ActionsValues.__("pot", ActionsValues.moveToX, 540) - x,
				ActionsValues.__("pot", ActionsValues.moveToY, 465) - y, ActionsValues.__("pot",
						ActionsValues.moveToTime, 0.5f)), Actions.run(new Runnable() {

			@Override
			public void run() {
				chipGroup.setVisible(false);
				chipGroup.addAction(Actions.moveTo(chipInitX, chipInitY));
			}
		})));
	}

	/**
	 * Shows status text in the score label in white and ends the turn. Null or empty text is
	 * ignored. The new font also holds digits and a comma so the later score restore can render.
	 */
	public void showZhuangTai(String text, String name) {
		if (text == null || text.equals("")) {
			return;
		}
		Label.LabelStyle style = score.getStyle();
		if (style.font != null) {
			style.font.dispose();
		}
		style.font = Constent.getFontByString(text + "0123456789,", 20);
		score.setStyle(style);
		score.setText(text);
		score.setColor(Color.WHITE);
		haveChangeText = true;
		haveChangeTime = 0;
		noTurn();

	}

	/**
	 * Deals card index 0 or 1: the group jumps to the deck at stage (568, 508) at half scale,
	 * waits stime, then returns to its slot over 0.1 seconds. The deal sound is queued on the
	 * Timer at stime + index * 0.1, for example 0.3 + 1 * 0.1 = 0.4 seconds for the second card at
	 * stime 0.3.
	 */
	public void showFaPai(final JSONArray array, float stime, final int index) {

		showFirstWin(false);
		card0.setVisible(true);
		card1.setVisible(true);

		final Image card = index == 0 ? card0 : card1;
		final Image light = index == 0 ? cardlight0 : cardlight1;
		final Group group = index == 0 ? cardGroup0 : cardGroup1;
		group.setVisible(true);
		// The slot position is read before the jump so the return move has a place to go back to.
		float x = group.getX();
		float y = group.getY();
		group.addAction(Actions.moveTo(ActionsValues.__("cardgroup", ActionsValues.moveToX, 568) - this.x,
				ActionsValues.__("cardgroup", ActionsValues.moveToY, 508) - this.y));
		group.addAction(Actions.scaleTo(ActionsValues.__("cardgroup", ActionsValues.scaleToX, 0.5f),
				ActionsValues.__("cardgroup", ActionsValues.scaleToY, 0.5f)));
		timer.addTask(new Task(stime + index
				* ActionsValues.__("cardgroup", ActionsValues.moveToTime, .1f)) {

			@Override
			public void doTask() {
				oneRoom.playSound(Constent.fapai, ActionsValues.__("fapaisound", ActionsValues.volume, 0.0f));
				super.doTask();
			}
		});
		group.addAction(Actions.sequence(Actions.delay(stime), Actions.parallel(
				Actions.scaleTo(1, 1, ActionsValues.__("cardgroup", ActionsValues.scaleToTime, .1f)),
				Actions.moveTo(x, y, ActionsValues.__("cardgroup", ActionsValues.moveToTime, .1f))),
				Actions.run(new Runnable() {

					@Override
					public void run() {

						// The card string is stored as the actor name so the fold toggle listener
						// can show the face later. An empty array leaves the card face down.
						if (array.length() > 0) {
							card.setName(array.optString(index));
							Constent.setDrawable(card, array.optString(index));
						}
						// The local player's own cards are enlarged (1.2 by default) and copied
						// into the GameInfo hand images, and GameInfo is created if it does not
						// exist yet.
						if (user != null && user.getId().equals(oneRoom.oneRoomData.getMyself().getId())) {
							card.setScale(ActionsValues.__("myselfcard", ActionsValues.scaleToX, 1.2f));
							light.setScale(ActionsValues.__("myselfcard", ActionsValues.scaleToX, 1.2f));
						}
						if (user != null && user.getId().equals(oneRoom.oneRoomData.getMyself().getId())) {

							if (oneRoom.gameInfo == null) {
								oneRoom.gameInfo = new GameInfo();
							}
							Image image = oneRoom.gameInfo.getHandCard(index);
							image.setVisible(true);
							image.setDrawable(card.getDrawable());
						}
					}
				})));
	}

	/**
	 * Shows the faces of both cards at showdown, but only if this zone was dealt cards, which is
	 * what card0's visibility shows here.
	 */
	public void showPai(JSONArray array) {
		if (!card0.isVisible()) {
			return;
		}
		for (int i = 0; i < 2; i++) {

			Image card = i == 0 ? card0 : card1;
			card.setVisible(true);
			card.setName(array.optString(i));
			System.out.println(array.optString(i));

			Constent.setDrawable(card, array.optString(i));
		}
	}

	/**
	 * Updates the score at once, then flies a temporary chip image from the score label to the
	 * stack over 0.2 seconds. When it arrives, the stack shows the bet and the temporary image is
	 * removed. The pot label in GameInfo shows the room's total bet right away.
	 */
	public void bet(final int bet, final int nowScore, boolean isHaveSound) {
		score.setText(Util.getStringForScore(nowScore));
		final Image chip = new Image(img_chip.getDrawable());
		userGroup.addActor(chip);
		if (isHaveSound) {
			oneRoom.playSound(Constent.bet, ActionsValues.__("betsound", ActionsValues.volume, 0.0f));
		}
		chip.addAction(Actions.sequence(Actions.moveTo(score.getX(), score.getY()),
				Actions.moveTo(chipGroup.getX(), chipGroup.getY(),
						ActionsValues.__("chip", ActionsValues.moveToTime, 0.2f)), Actions.run(new Runnable() {

					@Override
					public void run() {
						chipGroup.setVisible(true);
						PlayerZone.this.chip.setVisible(true);
						PlayerZone.this.chip.setText(bet + "");

						chip.remove();
					}
				})));
		if (oneRoom.gameInfo == null) {
			oneRoom.gameInfo = new GameInfo();

		}
		oneRoom.gameInfo.getDi().setText(Constent.__("pool") + "：" + oneRoom.oneRoomData.getAllBet());
	}

	/**
	 * Does nothing for an empty seat. After a 0.5-second Timer delay it hides the pot display,
	 * makes the stack appear at the pot, grows it to 1.3 while moving it home, waits, slides it to
	 * the score, then resets it and shows the result. The win flash plays only when clip is
	 * positive.
	 */
	public void fenQian(final int pot, final int clip) {
		if (this.user == null) {
			return;
		}
		timer.addTask(new Task(ActionsValues.__("showcard", ActionsValues.delay, 0.5f)) {
			@Override
			public void doTask() {
				oneRoom.pots.getGroup().setVisible(false);
				chipGroup.setVisible(clip > 0);
				if (clip > 0) {
					chip.setText(clip + "");
					oneRoom.playSound(Constent.fenqian,
							ActionsValues.__("addpotbetsound", ActionsValues.volume, 0.0f));
				}
				chipGroup.clearActions();
				chipGroup.addAction(Actions.sequence(Actions.moveTo(
						ActionsValues.__("pot", ActionsValues.moveToX, 540) - PlayerZone.this.x,
						ActionsValues.__("pot", ActionsValues.moveToY, 465) - PlayerZone.this.y),
						Actions.parallel(Actions.scaleTo(
								ActionsValues.__("chipGroup", ActionsValues.scaleToX, 1.3f),
								ActionsValues.__("chipGroup", ActionsValues.scaleToY, 1.3F),
								ActionsValues.__("chipGroup", ActionsValues.moveToTime, 0.5F)),
								Actions.moveTo(chipInitX, chipInitY,
										ActionsValues.__("chipGroup", ActionsValues.moveToTime, 0.5f))),
						Actions.delay(ActionsValues.__("showcard", ActionsValues.delay, 0.5f)),
						Actions.moveTo(PlayerZone.this.score.getX(), PlayerZone.this.score.getY(),
								ActionsValues.__("chipGroup", ActionsValues.moveToTime, 0.5f)),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								chipGroup.setVisible(false);
								chipGroup.addAction(Actions.scaleTo(1, 1));
								chipGroup.addAction(Actions.moveTo(chipInitX, chipInitY));
								if (clip > 0) {
									showWin();
								}
								showClip(clip);
							}
						})));
				super.doTask();
			}
		});
	}

	/**
	 * Shows the hand result above the frame: positive values use the win group with a plus sign,
	 * and zero or negative values use the lose group. Widths over eight characters grow 10 units
	 * per character; for example, -123456789 has 10 characters and gets width 100, while 500 keeps
	 * 75.
	 */
	public void showClip(final int score) {
		final Group group = score > 0 ? winGroup : loseGroup;
		Label lab = score > 0 ? winText : loseText;
		lab.setText(score > 0 ? ("+" + score) : (score + ""));

		group.setVisible(true);
		if ((score + "").length() > 8) {
			group.setWidth(10 * (score + "").length());
		} else {
			group.setWidth(75);
		}
		lab.setWidth(group.getWidth());
		// The original y is captured so the end of the animation can drop the group back after its
		// 25-unit rise.
		final float y = group.getY();

		group.addAction(Actions.sequence(
				Actions.moveTo(group.getX(), y + ActionsValues.__("clip", ActionsValues.moveToY, 25),
						ActionsValues.__("clip", ActionsValues.moveToTime, .2f)), Actions.run(new Runnable() {

					@Override
					public void run() {
						if (isShowFirstWin) {
							isShowFirstWin = false;
							showFirstWin(true);
						}
					}
				}),

				Actions.delay(ActionsValues.__("clip", ActionsValues.delay, 3.0f)), Actions.run(new Runnable() {

					@Override
					public void run() {
						showFirstWin(false);
						group.setVisible(false);
						group.addAction(Actions.moveTo(group.getX(), y));
					}
				})));
	}

	/**
	 * Starts the flash that act alternates; it lasts 2 seconds by default.
	 */
	private void showWin() {

		win1.setVisible(true);
		win2.setVisible(false);
		showWinTime = ActionsValues.__("win", ActionsValues.alphaTime, 2f);
		isShowWin = true;
	}

	/**
	 * Ends the turn and shows the fold overlay. Another player's cards (or an empty seat's) fly
	 * toward the screen centre, but after 0.2 seconds by default their actions are cleared, so
	 * they stop partway, hide, and go back to their x. The local player's cards instead stay gray
	 * and stacked face down, with a click toggle.
	 */
	public void fold() {
		noTurn();
		showFold(true);
		card0.setVisible(true);
		card1.setVisible(true);
		cardlight0.setVisible(false);
		cardlight1.setVisible(false);
		if (user == null
				|| (user != null && !user.getId().equals(oneRoom.oneRoomData.getMyself().getId()))) {

			for (int i = 0; i < 2; i++) {

				final Image card = i == 0 ? card0 : card1;
				// The card's x is captured before the move so the reset can restore it. The move
				// target uses the zone's cached x and y to turn the screen centre into local
				// coordinates.
				final float x = card.getX();
				card.addAction(Actions.sequence(Actions.parallel(
						Actions.moveTo(Constent.WIDTH / 2 - this.x, Constent.HEIGTH / 2 - y,
								ActionsValues.__("fold", ActionsValues.moveToTime, 1.0f)),
						Actions.sequence(Actions.delay(ActionsValues.__("fold", ActionsValues.moveByTime,
								.2f)), Actions.run(new Runnable() {

							@Override
							public void run() {
								card.clearActions();
								card.setVisible(false);
								card.addAction(Actions.moveTo(x, card.getY()));
							}
						})))));
			}

		} else {

			card0.setColor(Color.GRAY);
			card1.setColor(Color.GRAY);
			Constent.setDrawable(card0, "beimian");
			Constent.setDrawable(card1, "beimian");
			// Moving card1 to x -63 stacks it over card0. The toggle listener reads x 0 as face
			// up.
			card1.setX(-63);
			card0.addListener(listener);
			card1.addListener(listener);
		}
	}

	// Toggles the folded own hand between face down (stacked) and face up
	ClickListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Util.playClickSound();
			// x 0 means the faces are showing, so this click stacks them face down again.
			// Otherwise it restores the faces from the names set when the cards were dealt or
			// shown.
			if (card1.getX() == 0) {
				Constent.setDrawable(card0, "beimian");
				Constent.setDrawable(card1, "beimian");
				card1.setX(-63);
			} else {
				Constent.setDrawable(card0, card0.getName());
				Constent.setDrawable(card1, card1.getName());
				card1.setX(0);
			}
		}
	};

	/**
	 * Has no effect on an empty seat, so the overlay never covers an open desk.
	 */
	public void showFold(boolean isShow) {
		if (user != null) {
			qi.setVisible(isShow);
		}
	}

	/**
	 * Starts a 20-second turn with a full 215-unit bar and re-arms the low-time sound.
	 */
	public void turn() {
		turn.setVisible(true);
		daojishi.setVisible(true);
		daojishi.setWidth(215);
		setTime(20);
		isTurn = true;
		ishavePlaylastSound = false;
	}

	/**
	 * Stops the countdown and hides its visuals; time keeps its value until the next turn.
	 */
	public void noTurn() {
		turn.setVisible(false);
		isTurn = false;
		daojishi.setVisible(false);
	}

	public void showWz(int seat) {
		chipGroup.setPosition(chipWz[seat][0], chipWz[seat][1]);
		// This position becomes the home that roundOver and fenQian return the stack to.
		chipInitX = chipGroup.getX();
		chipInitY = chipGroup.getY();
	}

	/**
	 * Mirrors the occupied layout. For example, the 60-unit avatar goes to x 8 on the left layout
	 * and x 147 on the right. Exactly one of out0 and out1 is left visible, and showOut relies on
	 * that to choose its image.
	 */
	private void showWz(boolean toLeft, boolean isSelf) {
		selfBg.setVisible(isSelf);

		userBg0.setVisible(!isSelf && toLeft);
		userBg1.setVisible(!isSelf && !toLeft);

		avatar.setX((toLeft ? 38 : 177) - avatar.getWidth() / 2);
		login.setX(toLeft ? -20 : 210);
		leave.setX((toLeft ? 60 : 198) - leave.getWidth() / 2f);
		name.setX((toLeft ? 144 : 70) - name.getWidth() / 2);
		score.setX((toLeft ? 155 : 87) - score.getWidth() / 2);

		vpipGroup.setX(toLeft ? 78 : 8);

		cardGroup0.setX((toLeft ? 110 : 37) - cardGroup0.getWidth() / 2);
		cardGroup1.setX((toLeft ? 173 : 100) - cardGroup1.getWidth() / 2);

		winGroup.setX(toLeft ? 118 : 45);

		loseGroup.setX(toLeft ? 118 : 66);

		this.out0.setVisible(toLeft);
		this.out1.setVisible(!toLeft);
	}

	public void showFirstWin(boolean isShow) {
		firstWin.setVisible(isShow);
		firstWinText.setVisible(isShow);
	}

	/**
	 * Swaps the platform icon only if the atlas has a region with that name; otherwise the
	 * previous icon stays.
	 */
	public void changeLogin(String platform) {
		if (Constent.oneUserAtlas.findRegion(platform) != null) {
			login.setDrawable(new TextureRegionDrawable(Constent.oneUserAtlas.findRegion(platform)));
		}
	}

	/**
	 * The displayed seat comes from the room's mapping of pos, so it can differ from pos and from
	 * oldPos.
	 */
	public int getShowSeat() {
		return oneRoom.getShowsetByoffset(pos);
	}

	public Label getChip() {
		return chip;
	}

	public void showLeavel() {
		leave.setVisible(true);
	}

	public void hideLeavel() {
		leave.setVisible(false);
	}

	/**
	 * These overrides only update the cached coordinates used as offsets and do not move the
	 * actor; setPosition in init is what places it.
	 */
	@Override
	public void setX(float x) {
		this.x = x;
	}

	@Override
	public void setY(float y) {
		this.y = y;
	}

	private float x, y;
	/**
	 * Home position of the chip stack, set by showWz(int); it is zero until that runs.
	 */
	float chipInitX = 0;
	float chipInitY = 0;

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public boolean isTurn() {
		return isTurn;
	}

	/**
	 * Sets the flag alone: time, the bar and the blinking marker are left unchanged, unlike turn
	 * and noTurn.
	 */
	public void setTurn(boolean isTurn) {
		this.isTurn = isTurn;
	}

	public Player getUser() {
		return user;
	}

	public void setUser(Player user) {
		this.user = user;
	}

	public Group getDeskGroup() {
		return deskGroup;
	}

	public void setDeskGroup(Group deskGroup) {
		this.deskGroup = deskGroup;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public Image getCard0() {
		return card0;
	}

	public Image getCard1() {
		return card1;
	}

	public Image getLight0() {
		return cardlight0;
	}

	public Image getLight1() {
		return cardlight1;
	}

	public boolean isShowFirstWin() {
		return isShowFirstWin;
	}

	public void setShowFirstWin(boolean isShowFirstWin) {
		this.isShowFirstWin = isShowFirstWin;
	}

	/**
	 * This disposes the per-label fonts for name and score plus the shared fonts, and the avatar
	 * texture. The nulls stop these from being disposed twice.
	 */
	@Override
	public void dispose() {
		if (name.getStyle().font != null) {
			name.getStyle().font.dispose();
			name.getStyle().font = null;
		}

		if (score.getStyle().font != null) {
			score.getStyle().font.dispose();
			score.getStyle().font = null;
		}
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (font1 != null) {
			font1.dispose();
			font1 = null;
		}
		if (avatarTexture != null) {
			avatarTexture.dispose();
			avatarTexture = null;
		}
	}
}
