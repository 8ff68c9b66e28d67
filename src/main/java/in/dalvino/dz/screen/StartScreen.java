/*
 * Runs the view where the player sits at several card tables at once; each table is a
 * OneRoomScreen that slides in and out of a shared group and has a OneButton in a strip along the
 * screen. Table state lives in roomData's roomDataMap, keyed by table id. The screens and buttons
 * sit in the static roomScreenMap and buttonMap, so they outlive one instance until something
 * clears them. Most server commands carry the table id as their last array element, and each
 * handler updates that table's OneRoomData first and then tells the matching screen to redraw.
 * Joining runs through joinRoom, join and jinRu, which add a button and a screen and then call
 * showRoom; actionExitRoom removes them and returns to the hall when the last table is gone.
 */
package in.dalvino.dz.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.common.Loading;
import in.dalvino.dz.actor.comwindow.GameSet;
import in.dalvino.dz.actor.comwindow.Help;
import in.dalvino.dz.actor.comwindow.RoomListWindow;
import in.dalvino.dz.actor.comwindow.UserInfo;
import in.dalvino.dz.actor.hall.OneJoinInfo;
import in.dalvino.dz.actor.hall.RoomList;
import in.dalvino.dz.actor.room.Exit;
import in.dalvino.dz.actor.room.OneButton;
import in.dalvino.dz.actor.room.OneRoomScreen;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.model.OneRoomData;
import in.dalvino.dz.model.Player;
import in.dalvino.dz.model.RoomData;
import in.dalvino.dz.tool.LoadingComplete;
import in.dalvino.dz.tool.Task;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;

import static in.dalvino.dz.constent.Constent.__;
import static in.dalvino.dz.constent.Constent.styles;
import static in.dalvino.dz.constent.Constent.WIDTH;
import static in.dalvino.dz.constent.Constent.initHallAtlasList;
import static in.dalvino.dz.model.ActionsValues.__;
import static in.dalvino.dz.model.ActionsValues.moveToX;
import static in.dalvino.dz.model.ActionsValues.moveToTime;
import static in.dalvino.dz.tool.Util.playClickSound;

/**
 * 房间屏幕
 */
public class StartScreen extends GameScreen<GameMain> {
	/**
	 * Nine x/y pairs, one for each index from 0 to 8. Each coordinate comes from __ under the
	 * "bosswz" group, named x0..x8 and y0..y8, and is then cast to int, so any fractional part is
	 * dropped (581.9 would become 581).
	 */
	public int[][] bossWz={{(int) __("bosswz", "x0", 581.0f),(int) __("bosswz", "y0", 220.0f)},
			{(int) __("bosswz", "x1", 341.0f),(int) __("bosswz", "y1", 302.0f)},
			{(int) __("bosswz", "x2", 286.0f),(int) __("bosswz", "y2", 371.0f)},
			{(int) __("bosswz", "x3", 286.0f),(int) __("bosswz", "y3", 481.0f)},
			{(int) __("bosswz", "x4", 402.0f),(int) __("bosswz", "y4", 505.0f)},
			{(int) __("bosswz", "x5", 892.0f),(int) __("bosswz", "y5", 505.0f)},
			{(int) __("bosswz", "x6", 985.0f),(int) __("bosswz", "y6", 481.0f)},
			{(int) __("bosswz", "x7", 1000.0f),(int) __("bosswz", "y7", 371.0f)},
			{(int) __("bosswz", "x8", 837.0f),(int) __("bosswz", "y8", 190.0f)}
	};//庄位置
	
	/**
	 * Built from DzRoomScreen.json in the constructor. init finds every widget by its layout name
	 * through it and casts it, so a renamed or retyped actor in that layout fails there with a
	 * NullPointerException or ClassCastException. It is released in dispose.
	 */
	CocoStudioUIEditor editor;	
	/**
	 * Holds the per-table data. addMore counts the size of roomDataMap against the four-table
	 * limit, and actionExitRoom checks it before returning to the hall.
	 */
	RoomData roomData;// 数据包
	UserInfo userInfo;
	RoomListWindow roomListWindow;
	Help help;
	/**
	 * Parent of the background image and of every OneRoomScreen. The background is added first in
	 * init, so screens that jinRu adds later draw above it.
	 */
	Group rooms;
	/**
	 * Holds the OneButton strip and the new-desk button; the expand and collapse listeners animate
	 * its x.
	 */
	Group buttons;// 按钮们
	/**
	 * initButton and the expand listener both position grp_di relative to the right edge of
	 * addNew.
	 */
	Group grp_di;// 菜单底版
	Exit exit;
	GameSet gameSet;
	Label net, time,sim;
	CheckBox cbSetting;
	MyTextButton addNew;// 添加其另外按钮
	ImageButton zhankai, suojin;
	Image roombg;//房屋背景
	Image dianliang;
	/**
	 * Signal bars found as img_xinhao1 to img_xinhao5; showXinhao shows a leading run of them.
	 */
	Image[] xinhaos = new Image[5];// 信号强度图标
	/**
	 * 房间屏幕
	 */
	public static Map<String,OneRoomScreen> roomScreenMap=new HashMap<String,OneRoomScreen>();
	/**
	 * 按钮组
	 */
	public static Map<String,OneButton> buttonMap=new HashMap<String,OneButton>();
	/**
	 * 按钮组
	 */
	Vector<OneButton> buttonVector=new Vector<OneButton>();
	/**
	 * 提示队列
	 */
	Vector<String> tipArray=new Vector<String>();
	/**
	 * 当前桌子id
	 */
	public static String nowRoomId="";
	
	/**
	 * Set when an exit command has 0 at index 2. joinRoom shows the startgathertable notice once
	 * and then clears this flag, whatever the join result.
	 */
	boolean isGatherTabel=false;//是否提示并桌
	/**
	 * The layout group must be on the stage before init runs, because init looks up its actors by
	 * name.
	 */
	public StartScreen(GameMain game) {
		super(game);
		editor = new CocoStudioUIEditor(
				Gdx.files.internal("data/Room/DzRoomScreen/DzRoomScreen.json"), null, null,null,Constent.roomScreenAtlasList);
		stage.addActor(editor.createGroup());
		init();
	}
	@Override
	public void changeLanText() {
		super.changeLanText();
		addNew.getLabel().setText(__("newdesk"));
		if (exit!=null) {
			exit.changeLanText();
		}
		if (userInfo!=null) {
			userInfo.changeLanText();
		}
		if (help!=null) {
			help.changeLanText();
		}
		if (gameSet!=null) {
			gameSet.changeLanText();
		}
		Set<String> key = roomScreenMap.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String s = it.next();
			OneRoomScreen oneRoomScreen = roomScreenMap.get(s);
			oneRoomScreen.changeLanText();
		}
		for (int i = 0; i < buttonVector.size(); i++) {
			OneButton button=buttonVector.elementAt(i);
			if (button.getType().equals("MTT ")) {
				continue;
			}
			button.setType(__(roomData.findRoomDataForId(button.getId()).getFirstType()));
			button.changeText();
		}
	}
	/**
	 * Returns early if init has not yet created roombg. The background uses the first region
	 * stored in stylesMap under styles[0][Setting.bgstyle], the same key init uses; then each
	 * table screen and button restyles itself.
	 */
	public void changeStyle() {
		if (roombg==null) {
			return;
		}
		roombg.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(styles[0][Setting.bgstyle]).get(0)));
		Set<String> key = roomScreenMap.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String s = it.next();
			OneRoomScreen oneRoomScreen = roomScreenMap.get(s);
			oneRoomScreen.changeStyle();
		}
		for (int i = 0; i < buttonVector.size(); i++) {
			OneButton button=buttonVector.elementAt(i);
			button.changeStyle();
		}
	}
	/**
	 * Wires the layout widgets to fields and installs the four click listeners. The net label is
	 * set once here, while the battery bar is also refreshed in render.
	 */
	private void init() {
		roomData = new RoomData();
		rooms = (Group) editor.findActor("grp_rooms");
		System.out.println(Constent.styles[0][Setting.bgstyle]);
		roombg=new Image( Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(0));
		rooms.addActor(roombg);//添加背景
		
		buttons = (Group) editor.findActor("grp_buttons");
		grp_di = (Group) editor.findActor("grp_di");
		cbSetting = (CheckBox) editor.findActor("cb_shezhi");
		net = (Label) editor.findActor("txt_net");
		net.setText(Constent.net);
		time = (Label) editor.findActor("txt_time");
		sim= (Label) editor.findActor("txt_sim");
		dianliang=(Image)editor.findActor("img_dianliang");
		// The raw batteryPercent is used as the image's X scale, so a value of 0.5 draws the bar
		// at half width; render repeats this every frame.
		dianliang.setScaleX(Constent.batteryPercent);
		zhankai = (ImageButton) editor.findActor("btn_zhankai");
		suojin = (ImageButton) editor.findActor("btn_suojin");
		addNew = (MyTextButton) editor.findActor("btn_new");
		addNew.getLabel().setText(__("newdesk"));
		exit = new Exit(editor, "grp_exit", this);
		for (int i = 0; i < xinhaos.length; i++) {
			xinhaos[i] = (Image) editor.findActor("img_xinhao" + (i + 1));
		}
		suojin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playClickSound();
				System.out.println("缩进");
				// Collapse. With fewer than four buttons addNew is visible, so its width is
				// subtracted too, hiding it along with the strip. Example: with the __ value 95
				// and addNew at x 246 with width 120, the group moves to 95 - 246 - 120 = -271.
				// With four or more buttons only the x is subtracted. The two toggles then swap
				// visibility.
				if (buttonVector.size()<4) {
					buttons.addAction(Actions.moveTo(__("zhuozishenkai", moveToX, 95) - addNew.getX()-addNew.getWidth(), buttons.getY(), __("zhuozishenkai", moveToTime, 0.2f)));
				}else {
					buttons.addAction(Actions.moveTo(__("zhuozishenkai", moveToX, 95) - addNew.getX(), buttons.getY(), __("zhuozishenkai", moveToTime, 0.2f)));
				}
				zhankai.setVisible(true);
				suojin.setVisible(false);
				super.clicked(event, x, y);
			}
		});
		zhankai.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playClickSound();
				System.out.println("伸开");
				// Expand. grp_di is placed so its right edge sits 150 units past addNew's right
				// edge. Example: addNew at 246 with width 120 and grp_di 500 wide gives 246 + 120
				// + 150 - 500 = 16. With four buttons addNew is hidden and grp_di goes to 0. The
				// strip then slides back to the __ x value over the __ time.
				if (buttonVector.size()<4) {
					grp_di.setX(addNew.getX()+addNew.getWidth()+150 - grp_di.getWidth());
				}else {
					grp_di.setX( 0);
				}
				buttons.addAction(Actions.moveTo(__("zhuozishenkai", moveToX, 95), buttons.getY(), __("zhuozishenkai", moveToTime, 0.2f)));
				zhankai.setVisible(false);
				suojin.setVisible(true);
				super.clicked(event, x, y);
			}
		});
		addNew.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playClickSound();
				// Only raises a flag. render starts the add once GAME.isReadCmd allows it, so a
				// click made while command reading is paused waits until reading resumes.
				isHaveAdd=true;
				super.clicked(event, x, y);
			}
		});
		cbSetting.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playClickSound();
				// Follows the checkbox state; setSettingCheck lets other code change that state
				// without a click.
				if (cbSetting.isChecked()) {
					exit.show();
				}else {
					exit.hide();
				}
				super.clicked(event, x, y);
			}
		});
	}
	/**
	 * The checks run in order. With exactly four tables the new-desk button is hidden but the
	 * method goes on; with more than four it returns quietly. Next, the table count plus
	 * RoomList.jions[1] and jions[2] may not exceed 4. Two tables with one entry in each gives 4
	 * and passes; three tables give 5 and show tishi6. If the check passes, a RoomListWindow is
	 * built and a message carrying nowRoomId is emitted.
	 */
	public void addMore() {
		if (roomData.roomDataMap.entrySet().size() == 4) {// 如果已经有四张桌子
			addNew.setVisible(false);
		}
		if (roomData.roomDataMap.entrySet().size()>4) {
			return ;
		}
		if (roomData.roomDataMap.entrySet().size()+RoomList.jions[2]+RoomList.jions[1]>4) {
			showTishi(__("tishi6"));
			return ;
		}
		roomListWindow = new RoomListWindow(this);
		GAME.emit("[42,\""+nowRoomId+"\"]");
	}
	
	/**
	 * 是否加桌
	 */
	boolean isHaveAdd=false;
	@Override
	public void render(float delta) {
		super.render(delta);
		dianliang.setScaleX(Constent.batteryPercent);
		// The flag is cleared before addMore, so one click starts exactly one add; showWaiting
		// runs first.
		if (isHaveAdd&&GAME.isReadCmd) {
			isHaveAdd=false;
			showWaiting();
			addMore();
		}
	}
	@Override
	public void oneSecAction() {
		super.oneSecAction();
		Util.getCurrentTime(time,sim);
		showXinhao(Constent.GsmLevel);
		for (OneRoomScreen oneRoom : roomScreenMap.values()) {
			oneRoom.addBiSaiTime();
		}
	}

	/**
	 * 显示信号图标
	 * 
	 * @param type
	 *            ，信号的格数
	 */
	private void showXinhao(int type) {
		// type is the number of bars lit. 3 shows bars one to three, 0 or less hides them all, and
		// 5 or more shows all five.
		for (int i = 0; i < xinhaos.length; i++) {
			xinhaos[i].setVisible(i < type);
		}
	}
	@Override
	public void dispose() {
		// The stage and layout go first, then the lazily made windows, each nulled afterwards.
		// Table screens and buttons are disposed but stay in the static maps; actionExitRoom
		// clears buttonMap and buttonVector before calling this.
		super.dispose();
		stage.clear();
		stage.dispose();
		editor.dispose();
		if (roomListWindow != null) {
			roomListWindow.dispose();
			roomListWindow = null;
		}
		if (userInfo != null) {
			userInfo.dispose();
			userInfo = null;
		}
		if (help != null) {
			help.dispose();
			help = null;
		}
		if (gameSet != null) {
			gameSet.dispose();
			gameSet = null;
		}
		if (oneJoinInfo!=null) {
			oneJoinInfo.dispose();
			oneJoinInfo=null;
		}
		Set<String> key = roomScreenMap.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String s = it.next();
			OneRoomScreen oneRoomScreen = roomScreenMap.get(s);
			oneRoomScreen.dispose();
		}
		roomData.roomDataMap.clear();
		for (int i = 0; i < buttonVector.size(); i++) {
			OneButton button=buttonVector.elementAt(i);
			button.dispose();
		}
	}
	@Override
	public OneRoomData getOneRoomData(String id) {
		// Delegates to roomData, keyed by table id.
		return roomData.findRoomDataForId(id);
	}

	/**
	 * 显示用户信息
	 * 
	 * @param user
	 *            用户数据
	 */
	public void showUserInfo(Player user) {
		// One UserInfo is kept and reused across calls; blurAddWindow runs before showUser fills
		// in the content.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		// 设置为磨砂窗口
		blurAddWindow(userInfo);
		userInfo.showUser(user);
	}

	/**
	 * 隐藏购买桌面
	 */
	public void hideRoomListWindow() {
		// Removes the window from the stage as well as disposing it, and nulls the field so the
		// next addMore builds a fresh one.
		if (roomListWindow != null) {
			roomListWindow.remove();
			roomListWindow.dispose();
			roomListWindow = null;
		}
	}

	/**
	 * 刷新加桌后的携带，并确定是否在购买桌面窗口
	 * 
	 * @param score
	 *            新的水码数
	 * @return 是否在购买桌面窗口
	 */
	public boolean setBuyScore(int score) {
		// Looks for the window among the stage's top-level actors by identity. true means the
		// score went to the open window; false tells the caller the window is not showing.
		if (getStage().getActors().contains(roomListWindow, true)) {
			roomListWindow.setScore(score);
			return true;
		}
		return false;
	}

	/**
	 * 显示帮助
	 * 
	 * @param type
	 *            帮助类型
	 */
	public void showHelp(int type) {
		// A new Help is built on each call and stored, so dispose and changeLanText reach the
		// latest one.
		help = new Help(GAME, type);
		// 设置为磨砂窗口
		blurAddWindow(help);
		help.show();
	}

	/**
	 * 显示设置窗口
	 */
	public void showGameSet() {
		// As with Help, a new GameSet is built on each call and kept in gameSet.
		gameSet = new GameSet(GAME);
		// 设置为磨砂窗口
		blurAddWindow(gameSet);
		gameSet.show();
	}

	/**
	 * 设置菜单是否选中
	 * 
	 * @param isCheck
	 *            菜单选中状态
	 */
	public void setSettingCheck(boolean isCheck) {
		cbSetting.setChecked(isCheck);
	}

	/**
	 * 是否显示退出
	 * 
	 * @param isShow
	 */
	public void isShowExitUpButton(boolean isShow) {
		// Enabled gives full opacity and accepts touch; disabled gives half opacity and ignores
		// touch. The alpha is applied through an action with no duration.
		if (isShow) {
			exit.up.setTouchable(Touchable.enabled);
			exit.up.addAction(Actions.alpha(1));
		} else {
			exit.up.setTouchable(Touchable.disabled);
			exit.up.addAction(Actions.alpha(0.5f));
		}
	}
	/**
	 * 进入房间得到的信息
	 * 
	 * @param info
	 */
	public void jinRu(JSONArray info) {
		// roomData must hold the table before anything below looks it up. The table id is field
		// "r" of the object at index 4. Its race number finds any race button, keyed by race
		// number, that this table now replaces. Dropping the race from RoomList.joinMtts stops
		// initButton from creating that button again.
		roomData.put(info);
		String id = info.optJSONObject(4).optString("r");
		String raceId=roomData.findRoomDataForId(id).getRaceNum();
		if (buttonMap.containsKey(raceId)) {
			OneButton button = buttonMap.get(raceId);
			button.remove();
			buttonMap.remove(raceId);
			buttonVector.remove(button);
		}
		if (RoomList.joinMtts.containsKey(raceId)) {
			RoomList.joinMtts.remove(raceId);
		}
		// The table's button is keyed by table id; initButton then lays out the strip with it
		// included.
		OneButton button = new OneButton(id, __(roomData.findRoomDataForId(id).getFirstType()), GAME);
		buttons.addActor(button);
		buttonMap.put(id, button);
		buttonVector.add(button);
		initButton();
		// Setting nowRoomId to id before showRoom makes showRoom take its same-id branch. The new
		// screen is placed at 0 at once and every other screen at -WIDTH, with no slide.
		nowRoomId = id;// 并选中
		OneRoomScreen oneRoomScreen = new OneRoomScreen(this);
		rooms.addActor(oneRoomScreen);
		roomScreenMap.put(id, oneRoomScreen);
		showRoom(nowRoomId);
		if (roomListWindow != null) {
			roomListWindow.dispose();
			roomListWindow = null;
		}
	}
	/**
	 * 初始化按钮，并使其对齐且按排好顺序
	 */
	public void initButton() {
		// Phase one adds a "MTT " button for each joined race that has no button yet and has an
		// entry in OneJoinInfo.races, and shows the race's time on it.
		Set<String> key = RoomList.joinMtts.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String s = it.next();
			if (buttonMap.containsKey(s)) {
				continue;
			}
			if (OneJoinInfo.races.get(s) == null) {
				continue;
			}
			OneButton button = new OneButton(s, "MTT ", GAME);
			button.setTime(OneJoinInfo.races.get(s).getTime());
			buttons.addActor(button);
			buttonMap.put(s, button);
			buttonVector.add(button);
		}
		// Phase two collects race buttons whose race has left RoomList.joinMtts. Removal waits
		// until after the loop, because removing from buttonMap while iterating its key set would
		// throw ConcurrentModificationException.
		Set<String> key1 = buttonMap.keySet();
		ArrayList<String> list=new ArrayList<String>();
		Iterator<String> it1 = key1.iterator();
		while (it1.hasNext()) {
			String s = it1.next();
			if (RoomList.joinMtts.containsKey(s)) {
				continue;
			}
			if (buttonMap.get(s).getType().equals("MTT ")) {// 删除比赛房
				list.add(s);
			}
		}
		
		for (int i = 0; i < list.size(); i++) {
			OneButton button = buttonMap.get(list.get(i));
			button.remove();
			buttonMap.remove(list.get(i));
			buttonVector.remove(button);
		}
		list.clear();
		list=null;
		// Phase three places the buttons in vector order with a 3-unit gap. Three buttons 120 wide
		// sit at 0, 123 and 246, and addNew goes to the count times (3 + its width).
		for (int i = 0; i < buttonVector.size(); i++) {
			buttonVector.elementAt(i).setPosition(i * (3 + buttonVector.elementAt(i).getWidth()), 0);
			buttons.addActor(buttonVector.elementAt(i));
		}
		addNew.setX(buttonVector.size() * (3 + addNew.getWidth()));

		// Below four buttons the new-desk button shows and grp_di follows it; at four or more it
		// is hidden and grp_di goes to 0. The strip then jumps to the __ x value, since the move
		// has no duration.
		if (buttonVector.size()< 4) {
			grp_di.setX(addNew.getX()+addNew.getWidth()+150 - grp_di.getWidth());
			addNew.setVisible(true);
		} else {
			grp_di.setX( 0);
			addNew.setVisible(false);
		}
		buttons.addAction(Actions.moveTo(__("zhuozishenkai", moveToX, 95), buttons.getY()));
	}

	/**
	 * 显示指定的空间
	 * 
	 * @param id
	 *            从ID显示
	 */
	public void showRoom(String id) {
		// The button x positions give the slide direction: nextIndex is the target's and nowIdex
		// the current table's. Both stay 0 if an id has no button.
		float nowIdex = 0;
		float nextIndex = 0;
		for (int i = 0; i < buttonVector.size(); i++) {
			if (buttonVector.elementAt(i).getId().equals(id)) {
				nextIndex = buttonVector.elementAt(i).getX();
			}
			if (buttonVector.elementAt(i).getId().equals(nowRoomId)) {
				nowIdex = buttonVector.elementAt(i).getX();
			}
		}
		for (OneRoomScreen oneRoomScreen : roomScreenMap.values()) {
			// Same id: every screen is made visible, the current one at 0 and the rest at -WIDTH.
			if (nowRoomId.equals(id)) {
				oneRoomScreen.setVisible(true);
				oneRoomScreen.setX((oneRoomScreen.getZuoziNum()+"").equals(nowRoomId) ? 0 : -WIDTH);
				continue;
			}
			// The current screen leaves, moving to -WIDTH when the target button lies to its right
			// and to WIDTH otherwise. Example: with the current button at 0 and the target at 123,
			// the old screen slides left and the new one enters from WIDTH.
			if ((oneRoomScreen.getZuoziNum()+"").equals(nowRoomId)) {
				oneRoomScreen.setVisible(true);
				oneRoomScreen.addAction(Actions.moveTo(nextIndex > nowIdex ? -WIDTH : WIDTH, 0, 0.2f));
				continue;
			}
			if ((oneRoomScreen.getZuoziNum()+"").equals(id)) {
				oneRoomScreen.setVisible(true);
				oneRoomScreen.setX(nextIndex > nowIdex ? WIDTH : -WIDTH);
				oneRoomScreen.addAction(Actions.moveTo(0, 0, 0.2f));
				continue;
			}
			// Screens not involved in the switch are hidden off to the left.
			oneRoomScreen.setVisible(false);
			oneRoomScreen.setX(-WIDTH);
		}
		// Updated only after the loop, because the loop compares against the previous table.
		nowRoomId = id;

		// Only the target button shows its desk mark.
		for (int i = 0; i < buttonVector.size(); i++) {
			OneButton button=buttonVector.elementAt(i);
			if (button.getId().equals(id)) {
				button.showDesk();
			}else {
				button.hideDesk();
			}
		}
		// The exit control is disabled when the shown table has room type 502 or the player's true
		// seat is -1. This needs a screen for nowRoomId, so showRoom must be given a table id, not
		// a race button id.
		if (findRoomScreenForId(nowRoomId).oneRoomData.getRoomType()==502||//比赛不可以离开
				findRoomScreenForId(nowRoomId).oneRoomData.getMyself().getTrueSeat()==-1) {//没有真正坐在座位上不能离开
			isShowExitUpButton(false);
		}else {
			if (findRoomScreenForId(nowRoomId).oneRoomData.getMyself().getTrueSeat()==-1) {//看牌人
				isShowExitUpButton(false);
			}else {
				isShowExitUpButton(true);
			}
		}
	}

	/**
	 * 显示第一个
	 */
	private void showFirstRoom() {
		// Follows HashMap order, so the first room is not necessarily the earliest joined. An
		// empty map leaves the view unchanged.
		Set<String> key = roomScreenMap.keySet();
		Iterator<String> it = key.iterator();
		if (it.hasNext()) {
			String s = it.next();
			showRoom(s);
		}
	}

	/**
	 * 退出房间
	 * 
	 * @param cmdInfo
	 */
	public void actionExitRoom(JSONArray cmdInfo) {
		// The table id is the last element. The table's data, screen entry and button are removed,
		// and the button is disposed before it leaves the stage.
		String id = cmdInfo.optString(cmdInfo.length() - 1);
		roomScreenMap.remove(id);
		roomData.roomDataMap.remove(id);
		OneButton oneButton = buttonMap.get(id);
		if (oneButton != null) {
			oneButton.dispose();
			oneButton.remove();
			buttonMap.remove(id);
			buttonVector.removeElement(oneButton);
		}
		// A 0 at index 2 sets isGatherTabel and keeps this method out of the hall even when no
		// tables are left. In that case the else branch lays out the strip again and shows any
		// remaining room.
		if (cmdInfo.optInt(2)==0) {
			isGatherTabel=true;
		}
		// Last table gone: command reading stops, loading shows, and after 0.1 seconds the hall
		// assets load. When loading completes, the static button state is cleared, this screen is
		// disposed and dropped from GAME, and the hall screen is created if needed and shown.
		if (roomData.roomDataMap.entrySet().size() == 0&&cmdInfo.optInt(2)!=0) {
			GAME.isReadCmd = false;
			if (roomListWindow != null) {
				roomListWindow.dispose();
				roomListWindow = null;
			}
			showLoading();
			timer.addTask(new Task(0.1f) {
				@Override
				public void doTask() {
					completeLoading(new LoadingComplete() {
						@Override
						public void complete() {
							buttonMap.clear();
							buttonVector.clear();
							dispose();
							GAME.startScreen = null;
							initHallAtlasList();
							if (GAME.hallScreen == null) {
								GAME.hallScreen = new HallScreen(GAME);
							}
							GAME.setScreen(GAME.hallScreen);
							hideLoading();
						}
					}, Loading.LoadAssets.loadHall);
					super.doTask();
				}
			});
		} else {// 有房间没退出
			initButton();
			showFirstRoom();
		}
	}

	/**
	 * 根据id获得房间屏幕
	 * 
	 * @param id
	 * @return
	 */
	public OneRoomScreen findRoomScreenForId(String id) {
		// Returns null for an unknown id; the command handlers rely on their catch blocks for that
		// case.
		return roomScreenMap.get(id);
	}

	/**
	 * 显示ID
	 * 
	 * @param cmdInfo
	 */
	public void actionShowId(JSONArray cmdInfo) {
		String id = cmdInfo.optString(cmdInfo.length() - 1);
		// Shows the id mark only when element 1 is the player's own id; an unknown table id
		// throws.
		if (roomData.roomDataMap.get(id).isSelfId(cmdInfo.optString(1))) {
			buttonMap.get(id).showId();
		}
	}

	/**
	 * 链接tips的点击效果
	 * 
	 * @param cmdInfo
	 */
	public void actionTurn(JSONArray cmdInfo) {
		// The button's tip is cleared on every turn, so the button must exist; the null check only
		// guards the steps after it. When the turn is the player's and the table is not marked as
		// leave, the id is queued in tipArray if the viewed table is isSelf(). Otherwise the view
		// jumps to that table when Setting.qiezhuoEnabled is on.
		String id = cmdInfo.optString(cmdInfo.length() - 1);
		buttonMap.get(id).hideTip();
		OneRoomData oneRoomData = roomData.roomDataMap.get(id);
		if (oneRoomData == null) {
			return;
		}
		if (oneRoomData.isSelfId(cmdInfo.optString(1))) {
			buttonMap.get(id).showTip();
			if (!oneRoomData.isLeave()) {
				if (roomData.roomDataMap.get(nowRoomId).isSelf()) {
					tipArray.add(id);
				} else {
					if (Setting.qiezhuoEnabled) {
						showRoom(id);
					}
				}
			}
		}
	}

	/**
	 * 按钮显示出局
	 * 
	 * @param id
	 */
	public void actionOut(String id) {
		// These button actions all need a button stored under id; a missing one throws
		// NullPointerException.
		buttonMap.get(id).showOut();
	}

	/**
	 * 链接断开连接icon
	 * 
	 * @param id
	 *            id
	 */
	public void actionHideLeave(String id) {
		buttonMap.get(id).hideLeave();

	}

	/**
	 * 链接断开连接icon
	 * 
	 * @param id
	 *            id
	 */
	public void actionShowLeave(String id) {
		// After marking this button, every button is counted. Three or more in the leave state
		// show tishi6, for example three of four tables left.
		buttonMap.get(id).showLeave();
		int count = 0;
		Set<String> key = StartScreen.buttonMap.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String s = it.next();
			OneButton button = StartScreen.buttonMap.get(s);
			count += button.isLeave()?1:0;
		}
		if (count>=3) {
			showTishi(__("tishi6"));
		}
	}
	/**
	 * 本房间是否在玩
	 * @return
	 */
	public boolean isPlaynow(){
		// Needs a screen for nowRoomId; a true seat of -1 gives false.
		if(findRoomScreenForId(nowRoomId).oneRoomData.getMyself().getTrueSeat()!=-1){
			return true;
		}
		return false;
	}
	/**
	 * 显示手牌
	 * 
	 * @param id
	 * @param cards
	 */
	public void actionShowCard(String id, JSONArray cards) {
		buttonMap.get(id).showCard(cards);
	}

	/**
	 * 隐藏手牌
	 * 
	 * @param id
	 */
	public void actionHideCard(String id) {
		buttonMap.get(id).hideCard();
	}

	/**
	 * 隐藏提示
	 * 
	 * @param id
	 */
	public void actionHideTip(String id) {
		buttonMap.get(id).hideTip();
	}
	@Override
	public void gameState(JSONArray cmdInfo) {
		// Shared handler shape: the table id is the last element, and the data model is updated
		// before the screen so the screen draws the new state. Any exception, such as a null
		// lookup for an unknown id, is printed and not propagated.
		super.gameState(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataGameState(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionGameState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void call(JSONArray cmdInfo) {
		super.call(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataCall(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void pot(JSONArray cmdInfo) {
		super.pot(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataPot(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionPot();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void allin(JSONArray cmdInfo) {
		super.allin(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataAllin(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionAllin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void turn(JSONArray cmdInfo) {
		super.turn(cmdInfo);
		try {
			// Unlike the other handlers, an unknown table returns early. After the screen update,
			// actionTurn handles the button tip and the automatic table switch.
			if (roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1))==null) {
				return;
			}
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataTurn(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionTurn();
			actionTurn(cmdInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void raise(JSONArray cmdInfo) {
		super.raise(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataRaise(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionRaise();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void fold(JSONArray cmdInfo) {
		super.fold(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataFold(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionFold();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void comcard(JSONArray cmdInfo) {
		super.comcard(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataComcard(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionComCard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void check(JSONArray cmdInfo) {
		super.check(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataCheck(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionCheck();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void boss(JSONArray cmdInfo) {
		super.boss(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataBoss(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionBoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void bigblinds(JSONArray cmdInfo) {
		super.bigblinds(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataBigBlinds(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionBigblinds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void putcard(JSONArray cmdInfo) {
		super.putcard(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataPutCard(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionPutCard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void smallblinds(JSONArray cmdInfo) {
		super.smallblinds(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataSmallblinds(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionSmallblinds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void anteBet(JSONArray cmdInfo) {
		super.anteBet(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataAnteBet(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionAnteBet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void addPlayer(JSONArray cmdInfo) {
		super.addPlayer(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataAddPlayer(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionAddPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void removePlayer(JSONArray cmdInfo) {
		super.removePlayer(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataRemovePlayer(cmdInfo);
			// After the data and screen updates, actionShowId runs with the same array.
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionRemovePlayer();
			actionShowId(cmdInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void gameover(JSONArray cmdInfo) {
		super.gameover(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataGameOver(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionGameOver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void getbuyscore(JSONArray cmdInfo) {
		super.getbuyscore(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataGetBuyScore(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionGetBuyscore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void sit(JSONArray cmdInfo) {
		super.sit(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataSit(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionSit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void up(JSONArray cmdInfo) {
		super.up(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataUp(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void timeout(JSONArray cmdInfo) {
		super.timeout(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataTimeOut(cmdInfo);
			// The screen also receives the raw array.
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionTimeOut(cmdInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void getpl(JSONArray cmdInfo) {
		super.getpl(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataPl(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionPl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void getgl(JSONArray cmdInfo) {
		super.getgl(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataGl(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionGl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void cardtype(JSONArray cmdInfo) {
		super.cardtype(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataCardType(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionCardType();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void raceinfo(JSONArray cmdInfo) {
		super.raceinfo(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataRaceInfo(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionRaceinfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void racestep(JSONArray cmdInfo) {
		super.racestep(cmdInfo);
		try {
			// Race commands carry a race number, not a table id. Every table whose getRaceNum
			// matches is updated, and its screen is found through getZuoziNum.
			Set<String> key = roomData.roomDataMap.keySet();
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				OneRoomData oneRoomData = roomData.roomDataMap.get(it.next());
				if (oneRoomData.getRaceNum().equals(cmdInfo.optString(cmdInfo.length() - 1))){
					oneRoomData.dataRaceStep(cmdInfo);
					findRoomScreenForId(oneRoomData.getZuoziNum()+"").actionRacestep();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void startTime(JSONArray cmdInfo){
		super.startTime(cmdInfo);
		try {
			// Only the data is updated here; no screen call follows.
			Set<String> key = roomData.roomDataMap.keySet();
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				OneRoomData oneRoomData = roomData.roomDataMap.get(it.next());
				if (oneRoomData.getRaceNum().equals(cmdInfo.optString(cmdInfo.length() - 1))){
					oneRoomData.dataStartTime(cmdInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void foamTime(JSONArray cmdInfo){
		// Matches tables by race number, as racestep does, and refreshes each matching screen
		// after dataFoamTime.
		super.startTime(cmdInfo);
		try {
			Set<String> key = roomData.roomDataMap.keySet();
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				OneRoomData oneRoomData = roomData.roomDataMap.get(it.next());
				if (oneRoomData.getRaceNum().equals(cmdInfo.optString(cmdInfo.length() - 1))){
					oneRoomData.dataFoamTime(cmdInfo);
					findRoomScreenForId(oneRoomData.getZuoziNum() + "").actionFoamTime();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void jjresult(JSONArray cmdInfo) {
		super.jjresult(cmdInfo);
		try {
			roomData.findRoomDataForId(cmdInfo.optString(cmdInfo.length() - 1)).dataJJresult(cmdInfo);
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionJJresult();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exitRoom(JSONArray cmdInfo) {
		super.exitRoom(cmdInfo);
		try {
			// The screen handles its exit first, while it is still in roomScreenMap;
			// actionExitRoom then removes it.
			findRoomScreenForId(cmdInfo.optString(cmdInfo.length() - 1)).actionExitRoom();
			actionExitRoom(cmdInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void joinRoom(final JSONArray info) {
		// Command reading is paused and loading shown before the result code at index 1 is read.
		// Cases 0 and 2 resume reading and hide loading themselves; cases 1, 3 and 4 leave that to
		// join's completion callback.
		GAME.isReadCmd = false;
		showLoading();
		try {
			switch (info.getInt(1)) {
			case 0:
				hideLoading();
				GAME.isReadCmd = true;// 0:携带不足 1:携带符合 2:携带过多
				showTip(__("NotEnoughGold"), new TipEvent() {// 提醒充值
					@Override
					public void queding() {
						GAME.showMall();
					}
				}, null, true,false);
				break;
			case 1:
				join(info);
				break;
			case 2:
				hideLoading();
				GAME.isReadCmd = true;// 0:携带不足 1:携带符合 2:携带过多
				showTishi(__("moreGold"));
				break;
			case 3:
				showLoading();
				join(info);
				break;
			case 4:
				showLoading();
				join(info);
				showTishi(__("tishi5"));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs for every result, so the startgathertable notice shows even when the join did not
		// go through.
		if (isGatherTabel) {
			showTishi(__("startgathertable"));
		}
		isGatherTabel=false;
	}

	/**
	 * Any open oneJoinInfo is closed first. The callback works on GAME.startScreen, creating one
	 * if it is null, so the joined table lands on the live instance. That instance then becomes
	 * the current screen and resumes command reading.
	 */
	private void join(final JSONArray info) {
		if (oneJoinInfo != null) {
			oneJoinInfo.close();
			oneJoinInfo = null;
		}
		completeLoading(new LoadingComplete() {
			@Override
			public void complete() {
				if (GAME.startScreen == null) {
					GAME.startScreen = new StartScreen(GAME);
				}
				GAME.startScreen.jinRu(info);
				GAME.setScreen(GAME.startScreen);
				GAME.isReadCmd = true;
				hideLoading();
			}
		});
	}

	@Override
	public void joinJJInfo(JSONArray cmdInfo) {
		super.joinJJInfo(cmdInfo);
		try {
			// Both handlers go to the table being viewed, not to an id from the array. With no
			// screen for nowRoomId, the catch swallows the failure.
			findRoomScreenForId(nowRoomId).joinJJInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getJoins(JSONArray cmdInfo) {
		super.getJoins(cmdInfo);
		try {
			findRoomScreenForId(nowRoomId).getJoins(cmdInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
