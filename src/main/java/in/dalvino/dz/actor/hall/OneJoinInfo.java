/*
 * Shows one tournament's detail window as a scene2d group built from a CocoStudio layout, with
 * three tabs: race info, structure, and players. The constructor loads the layout and caches its
 * actors, sets translated texts, wires listeners, and binds a RaceInfo from the static races map.
 * It then calls flushData, which pushes that RaceInfo's cached JSON into labels and scrollable
 * OneList rows. act ticks once per second to count elapsed time up or the start countdown down.
 * The buttons send bracketed message strings through game.emit. The races map and the atlas are
 * static, so every instance shares them.
 */
package in.dalvino.dz.actor.hall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.items.OneList;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.model.RaceInfo;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneJoinInfo extends Group implements Disposable {

	/**
	 * Keyed by race id and filled by setId. initInfo, initScoreInfo and initBlinds look the id up
	 * here without a null check, so the id must already be registered through setId.
	 */
	public static HashMap<String, RaceInfo> races = new HashMap<String, RaceInfo>();
	public RaceInfo nowRaceInfo;
	/**
	 * Indexed by the button state passed to setBtnState. changeLanText rewrites all three entries
	 * so that a language switch picks up the new text.
	 */
	String[] btnTexts = { Constent.__("register"), Constent.__("cancel"), Constent.__("joinroom") };// 0是未报名，
																									// 1已经报名，2已经加入
	GameMain game;
	CocoStudioUIEditor editor;
	MyTextButton btnInfo;
	MyTextButton btnJiegou;
	MyTextButton btnXuanzhou;
	ImageButton btnClose;
	Group grpInfo;// 比赛信息
	Group grpJiegou;// 赛事结构
	Group grpXuanshou;// 选手信息
	MyTextButton btnJoin1;// 准备中时的报名按钮
	MyTextButton btnJoin2;// 准备中时的报名按钮
	MyTextButton btnJoin3;// 进行中时的报名按钮
	MyTextButton btnSee;// 观看
	MyScrollPane infoPane;
	MyScrollPane jiegouPane;
	MyScrollPane xuanshouPane1;
	MyScrollPane xuanshouPane2;
	Image knob;
	Group infoPaneG;
	Group jiegouPaneG;
	Group xuanshouPane1G;
	Group xuanshouPane2G;
	/**
	 * Set to the number of blind levels in initJiegouPane, then used by initBlinds as the highest
	 * level the "next" label may show.
	 */
	int blindsLevels = 0;
	/**
	 * Loaded once, on the first constructor call, and reused by every later instance.
	 */
	public static TextureAtlas atlas;

	/**
	 * Accumulates frame deltas in act and is reset after each full second.
	 */
	float stateTime = 0;

	/**
	 * Row actors of the full player list, in display order. sortAllPlayer reorders them in place,
	 * and initOneDeskPlayer filters them by table id.
	 */
	ArrayList<OneList> players = new ArrayList<OneList>();
	/**
	 * Click count per sort column. An even count sorts ascending and an odd count sorts
	 * descending.
	 */
	int[] sortNums = new int[5];
	/**
	 * Last chosen sort column, reapplied by initAllPlayer after each data refresh.
	 */
	int nowSort = 0;

	// 正在进行，尚未开始
	Group grp_start;// 开始
	Group grp_nostart;// 尚未开始

	Label cansaijine;// 参赛金额
	Label qishichouma;// 起始筹码
	Label nowBlinds;// 当前盲注
	Label nextBlinds;// 下个盲注
	Image yingzhang;// 赢涨标识
	Label startTime;// 开始时间
	Label daojishi;// 倒计时
	Label joinNums;// 报名人数
	Label bisaiTime;// 比赛时间
	Label weizhi;// 我的位置
	Label zongrenshu;// 总人数
	Label zuida;// 最大
	Label zuixiao;// 最小
	Label pingjun;// 平均
	Label shengmangshijian;// 升盲时间
	Label xiuxishijian;// 休息时间

	// 赛事结构
	Label title1;
	Label title2;
	Label renshuxianzhi;// 每局人数显示上限
	Label renshu;// 每桌人数

	/**
	 * The order matters. init must come before changeLanText, because changeLanText uses
	 * renshuxianzhi and btnSee that init looks up. setId must come before flushData, because
	 * flushData reads nowRaceInfo. The waiting indicator shown first is hidden again in
	 * initInfo(JSONObject, String).
	 */
	public OneJoinInfo(GameMain game, String id) {
		this.game = game;
		((GameScreen) game.getScreen()).showWaiting();
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Hall/DzJJJoin/DzJJJoin.json"), null, null, null,
				Constent.roomListAtlasList);
		Group group = editor.createGroup();
		setSize(group.getWidth(), group.getHeight());
		this.addActor(group);
		init();
		changeLanText();
		addListener();
		setId(id);
		((GameScreen) game.getScreen()).blurAddWindow(this);
		this.show();
		if (atlas == null) {
			atlas = new TextureAtlas(Gdx.files.internal("data/Hall/JJOneDesk/pack"));
		}
		flushData();
	}

	/**
	 * Reuses an existing RaceInfo, so data and the time counter from an earlier window for the
	 * same race carry over. Otherwise it creates and registers a new one. Either way it returns to
	 * the info tab.
	 */
	public void setId(String raceId) {
		if (races.get(raceId) != null) {
			this.nowRaceInfo = races.get(raceId);
		} else {
			RaceInfo raceInfo = new RaceInfo(raceId);
			races.put(raceId, raceInfo);
			raceInfo.setRaceId(raceId);
			this.nowRaceInfo = raceInfo;
		}
		showOneGrouop(btnInfo, grpInfo);
	}

	/**
	 * initInfo must run first because it builds the scroll knob that initJiegou and initXuanshou
	 * apply to their panes.
	 */
	private void init() {
		btnInfo = (MyTextButton) editor.findActor("btn_bisaixinxi");
		btnJiegou = (MyTextButton) editor.findActor("btn_saishijiegou");
		btnXuanzhou = (MyTextButton) editor.findActor("btn_xuanshouxinxi");
		btnClose = (ImageButton) editor.findActor("btn_close");
		grpInfo = (Group) editor.findActor("grp_bisaixinxi");
		grpJiegou = (Group) editor.findActor("grp_saishijiegou");
		grpXuanshou = (Group) editor.findActor("grp_xuanshouxinxi");
		initInfo();
		initJiegou();
		initXuanshou();
	}

	/**
	 * Public so it can be called again after a language change. Labels already on the join buttons
	 * stay as they are until the next setBtnState call.
	 */
	public void changeLanText() {
		btnInfo.getLabel().setText(Constent.__("jjinfo"));
		btnJiegou.getLabel().setText(Constent.__("jjStructure"));
		btnXuanzhou.getLabel().setText(Constent.__("userinfo"));
		((Label) editor.findActor("lab_kaishishijian")).setText(Constent.__("startjjtime"));
		((Label) editor.findActor("lab_daojishi")).setText(Constent.__("jjcountdown"));
		((Label) editor.findActor("lab_baomingnums")).setText(Constent.__("registers"));
		((Label) editor.findActor("lab_baomingzhuangtai")).setText(Constent.__("registrationstatus"));
		((Label) editor.findActor("txt_baomingzhuangtai")).setText(Constent.__("openregistration"));
		((Label) editor.findActor("txt_wodeweizhi")).setText(Constent.__("mysit"));
		((Label) editor.findActor("lab_bisaishijian")).setText(Constent.__("racetime"));
		((Label) editor.findActor("font_shengmangshijian")).setText(Constent.__("uptime"));
		((Label) editor.findActor("font_miao")).setText(Constent.__("seconds"));
		((Label) editor.findActor("txt_xiacixiuxishijian")).setText(Constent.__("resttime"));
		((Label) editor.findActor("txt_fenzhong")).setText(Constent.__("minutes"));
		((Label) editor.findActor("txt_bisaichouma")).setText(Constent.__("ownscore"));
		((Label) editor.findActor("txt_zuida")).setText(Constent.__("highest"));
		((Label) editor.findActor("txt_pingjun")).setText(Constent.__("average"));
		((Label) editor.findActor("txt_zuixiao")).setText(Constent.__("lowest"));
		((Label) editor.findActor("txt_cansaijine")).setText(Constent.__("joinChip"));
		((Label) editor.findActor("txt_qishichouma")).setText(Constent.__("starScore"));
		((Label) editor.findActor("txt_jiangjinfenpei")).setText(Constent.__("award"));
		((Label) editor.findActor("txt_qianquanrenshu")).setText(Constent.__("moneynumber"));
		// Placeholder limits of 2 and 9. initInfo(JSONObject, String) replaces them with the
		// race's real minimum and maximum, and initAllPlayer later parses this text.
		renshuxianzhi.setText(Constent.__("small") + ":" + 2 + "       " + Constent.__("big") + ":" + 9);
		((Label) editor.findActor("txt_mangzhudengji")).setText(Constent.__("blinds") + Constent.__("grade"));
		((Label) editor.findActor("txt_daxiaomangzhu")).setText(Constent.__("small") + "/" + Constent.__("big")
				+ Constent.__("blinds"));
		((Label) editor.findActor("txt_dizhu")).setText(Constent.__("base"));
		((Label) editor.findActor("txt_jinbiaosaixinxi")).setText(Constent.__("jjinfo"));
		((Label) editor.findActor("txt_zhongchangxiuxi")).setText(Constent.__("resttime"));
		((Label) editor.findActor("txt_zhongchangxiuxi_0")).setText(Constent.__("resttime1"));
		((Label) editor.findActor("txt_renshuxianzhi")).setText(Constent.__("small") + "/" + Constent.__("big")
				+ Constent.__("players"));
		((Label) editor.findActor("txt_meizhuowanjiashu")).setText(Constent.__("players"));
		((Label) editor.findActor("txt_yanchidengji")).setText(Constent.__("delaysregistration"));
		((Label) editor.findActor("txt_yanchidengji_0")).setText(Constent.__("nohave"));
		btnSee.getLabel().setText(Constent.__("standBy"));

		((Label) editor.findActor("txt_paiming")).setText(Constent.__("ranking"));
		((Label) editor.findActor("txt_wanjia")).setText(Constent.__("user"));
		((Label) editor.findActor("txt_guoji")).setText(Constent.__("nationality"));
		((Label) editor.findActor("txt_chouma")).setText(Constent.__("ownscore"));
		((Label) editor.findActor("txt_paizhuo")).setText(Constent.__("id"));
		((Label) editor.findActor("txt_wanjia_1")).setText(Constent.__("thistableplayers"));
		((Label) editor.findActor("txt_chouma_1")).setText(Constent.__("ownscore"));
		
		// Only the array is refreshed here; setBtnState reads it when it next labels the join
		// buttons.
		btnTexts[0] = Constent.__("register");
		btnTexts[1] = Constent.__("cancel");
		btnTexts[2] = Constent.__("joinroom");
		btnSee.getLabel().setText(Constent.__("standBy"));
	}

	/**
	 * Scans the room atlases for the "tuodongtiao" region and wraps the first match in a NinePatch
	 * with 7-pixel borders. All four scroll panes use it as their vertical knob. If no atlas has
	 * the region, knob stays null and the panes keep their own knob.
	 */
	private void initInfo() {
		grp_start = (Group) editor.findActor("grp_start");
		grp_nostart = (Group) editor.findActor("grp_nostart");
		infoPane = (MyScrollPane) editor.findActor("sl_qianquan");
		for (TextureAtlas atlas : Constent.roomListAtlasList) {
			TextureRegion tr = atlas.findRegion("tuodongtiao");
			if (tr != null) {
				knob = new Image(new NinePatch(tr, 7, 7, 7, 7));
				break;
			}
		}
		if (knob != null)
			infoPane.getStyle().vScrollKnob = knob.getDrawable();
		// Container for the award rows. initInfoPane refills it and sets it as the pane's widget.
		infoPaneG = new Group();
		btnJoin1 = (MyTextButton) editor.findActor("btn_baoming1");
		nowBlinds = (Label) editor.findActor("txt_dangqianmangzhu");
		nextBlinds = (Label) editor.findActor("txt_xiagemangzhu");
		cansaijine = (Label) editor.findActor("txt_cansaijine_0");
		qishichouma = (Label) editor.findActor("txt_qishichouma_0");
		yingzhang = (Image) editor.findActor("img_yingzhang");
		startTime = (Label) editor.findActor("txt_kaishishijian");
		bisaiTime = (Label) editor.findActor("txt_bisaishijian");
		daojishi = (Label) editor.findActor("txt_daojishi");
		joinNums = (Label) editor.findActor("txt_baomingnums");
		zuida = (Label) editor.findActor("txt_zuida_0");
		zuixiao = (Label) editor.findActor("txt_zuixiao_0");
		pingjun = (Label) editor.findActor("txt_pingjun_0");
		weizhi = (Label) editor.findActor("txt_weizhi");
		zongrenshu = (Label) editor.findActor("txt_renshu");
		shengmangshijian = (Label) editor.findActor("txt_shengmangshijian");
		xiuxishijian = (Label) editor.findActor("txt_xiuxishijian");
	}

	private void initJiegou() {
		jiegouPane = (MyScrollPane) editor.findActor("sl_jiegou");
		if (knob != null)
			jiegouPane.getStyle().vScrollKnob = knob.getDrawable();
		jiegouPaneG = new Group();
		btnJoin2 = (MyTextButton) editor.findActor("btn_baoming2");
		title1 = (Label) editor.findActor("txt_baodiying");
		title2 = (Label) editor.findActor("txt_baodijiangpin");
		renshuxianzhi = (Label) editor.findActor("txt_renshuxianzhi_0");
		renshu = (Label) editor.findActor("txt_meizhuowanjiashu_0");

	}

	/**
	 * The position of each header in this array is also the index into every row's getSorts()
	 * array, so both must list the columns in the same order.
	 */
	Label[] sortLabs = new Label[5];
	Image img_sortLine;
	Image img_sortArrow;

	private void initXuanshou() {
		xuanshouPane1 = (MyScrollPane) editor.findActor("sl_saishi");
		if (knob != null)
			xuanshouPane1.getStyle().vScrollKnob = knob.getDrawable();
		xuanshouPane1G = new Group();

		xuanshouPane2 = (MyScrollPane) editor.findActor("sl_zhuozi");
		if (knob != null)
			xuanshouPane2.getStyle().vScrollKnob = knob.getDrawable();
		xuanshouPane2G = new Group();
		btnJoin3 = (MyTextButton) editor.findActor("btn_baoming3");
		btnSee = (MyTextButton) editor.findActor("btn_guankan");
		img_sortLine = (Image) editor.findActor("img_line");
		img_sortArrow = (Image) editor.findActor("img_arrow");
		// Centres the arrow's origin so that the 180-degree rotation in setSortWz flips it in
		// place.
		img_sortArrow.setOrigin(img_sortArrow.getWidth() / 2, img_sortArrow.getHeight() / 2);
		sortLabs[0] = (Label) editor.findActor("txt_paiming");
		sortLabs[1] = (Label) editor.findActor("txt_wanjia");
		sortLabs[2] = (Label) editor.findActor("txt_guoji");
		sortLabs[3] = (Label) editor.findActor("txt_chouma");
		sortLabs[4] = (Label) editor.findActor("txt_paizhuo");
		// setSortWz and sortAllPlayer read the count before it is incremented. For example, the
		// first click on column 3 finds 0 (even), sorts ascending and leaves the count at 1. A
		// second click finds 1, sorts descending and leaves 2. Clicking a different column resets
		// column 3 to 0.
		for (int i = 0; i < sortLabs.length; i++) {
			final int sortIdx = i;
			sortLabs[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					nowSort = sortIdx;
					setSortWz(sortIdx);
					sortAllPlayer(sortIdx);
					for (int j = 0; j < sortNums.length; j++) {
						sortNums[j] = j == sortIdx ? sortNums[j] : 0;
					}
					sortNums[sortIdx]++;
					super.clicked(event, x, y);
				}
			});
		}
	}

	/**
	 * Detaches and disposes the window and clears the screen's reference to it. If a race is
	 * bound, it also emits a code-50 message carrying the race id, 0 and the current language.
	 */
	public void close() {
		remove();
		dispose();
		((GameScreen) game.getScreen()).oneJoinInfo = null;
		if (nowRaceInfo != null) {
			game.emit("[50,\"" + nowRaceInfo.getRaceId() + "\"," + 0 + ",\"" + Translator.currLang + "\"]");
		}
	}

	/**
	 * The three tab buttons only switch the visible panel. The close, watch and join buttons send
	 * messages.
	 */
	private void addListener() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				close();
				super.clicked(event, x, y);
			}
		});

		btnInfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneGrouop(btnInfo, grpInfo);
				super.clicked(event, x, y);
			}
		});
		btnJiegou.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneGrouop(btnJiegou, grpJiegou);
				super.clicked(event, x, y);
			}
		});
		btnXuanzhou.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneGrouop(btnXuanzhou, grpXuanshou);
				super.clicked(event, x, y);
			}
		});

		// Sends code 54 with the table id of the table currently shown on the right, if one is
		// selected. Otherwise it uses the table id of the first row in the current sort order. If
		// neither exists, nothing is sent. Unlike close(), it sends no code-50 message before
		// tearing the window down.
		btnSee.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if (xuanshouPane2G.getName() != null && !xuanshouPane2G.getName().equals(""))
					game.emit("[54," + xuanshouPane2G.getName() + "," + nowRaceInfo.getRaceId() + "]");
				else if (players.size() > 0)
					game.emit("[54," + players.get(0).getId() + "," + nowRaceInfo.getRaceId() + "]");
				OneJoinInfo.this.remove();
				OneJoinInfo.this.dispose();
				((GameScreen) game.getScreen()).oneJoinInfo = null;
				super.clicked(event, x, y);
			}
		});

		// All three join buttons share one handler, because the three tabs each show a copy of the
		// same button.
		btnJoin1.addListener(listener);
		btnJoin2.addListener(listener);
		btnJoin3.addListener(listener);
	}

	/**
	 * Branches on the stored button state. In state 0 it refuses when open room screens plus
	 * joined tournaments already total 4 or more; for example, 3 rooms and 1 tournament show the
	 * "moreroom" tip and send nothing. Otherwise it sends code 48,502. State 1 asks for
	 * confirmation before sending code 52. Any other state sends 48,502 and closes the window.
	 */
	ClickListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Util.playClickSound();
			if (nowRaceInfo.getBtnState() == 0) {
				if (StartScreen.roomScreenMap.entrySet().size() + RoomList.joinMtts.keySet().size() >= 4) {
					((GameScreen) game.getScreen()).showTishi(Constent.__("moreroom"));
					return;
				}
				OneJoinInfo.this.game.emit("[48,502," + nowRaceInfo.getRaceId() + "]");
			} else if (nowRaceInfo.getBtnState() == 1) { // 退赛
				((GameScreen) game.getScreen()).showTip(Constent.__("canBaoMing"), new TipEvent() {
					@Override
					public void queding() {
						OneJoinInfo.this.game.emit("[52," + nowRaceInfo.getRaceId() + "]");
					}
				}, null, true, false);
			} else {
				OneJoinInfo.this.game.emit("[48,502," + nowRaceInfo.getRaceId() + "]");// 加入比赛
				close();
			}
		}
	};

	/**
	 * Unchecks and hides every tab, then shows the chosen one. The chosen tab's button is made
	 * untouchable, so clicking the active tab again does nothing, while the other two buttons are
	 * re-enabled.
	 */
	private void showOneGrouop(MyTextButton button, Group group) {
		btnInfo.setChecked(false);
		btnJiegou.setChecked(false);
		btnXuanzhou.setChecked(false);
		grpInfo.setVisible(false);
		grpJiegou.setVisible(false);
		grpXuanshou.setVisible(false);
		button.setChecked(true);
		group.setVisible(true);
		btnInfo.setTouchable(Touchable.enabled);
		btnJiegou.setTouchable(Touchable.enabled);
		btnXuanzhou.setTouchable(Touchable.enabled);
		button.setTouchable(Touchable.disabled);
	}

	// 未开始时显示报名按钮和默认盲注，已开始时显示观看按钮
	private void isShowJoin() {
		// Join buttons show before the start and the watch button after it. setBtnState, called
		// later in flushData, can override this.
		btnJoin1.setVisible(!nowRaceInfo.isStart());
		btnJoin2.setVisible(!nowRaceInfo.isStart());
		btnJoin3.setVisible(!nowRaceInfo.isStart());
		btnSee.setVisible(nowRaceInfo.isStart());
		if (!nowRaceInfo.isStart()) {
			// Fixed default texts for before the start: level 1 at 100/200 and level 2 at 200/400.
			// Once the race has started, initBlinds writes the server's values instead.
			nowBlinds.setText(Constent.__("nowblinds") + Constent.__("grade") + ":" + 1 + "   " + 100 + "/" + 200);
			nextBlinds.setText(Constent.__("nextblinds") + Constent.__("grade") + ":" + 2 + "   " + 200 + "/" + 400);
		}
	}

	/**
	 * Each section runs in its own try block, so missing or malformed data in one section does not
	 * stop the others. Only failures in the score section are printed. The order matters: initInfo
	 * sets renshuxianzhi and blindsLevels before initAllPlayer and initBlinds read them.
	 */
	public void flushData() {
		setStart(nowRaceInfo.isStart());
		try {
			initInfo(nowRaceInfo.getRaceInfoObj(), nowRaceInfo.getRaceId());
		} catch (Exception e) {
		}
		try {
			initAllPlayer(nowRaceInfo.getUserArray(), nowRaceInfo.getRaceId());
		} catch (Exception e) {
		}
		try {
			initScoreInfo(nowRaceInfo.getScoreObj(), nowRaceInfo.getRaceId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			initBlinds(nowRaceInfo.getBliendArray(), nowRaceInfo.getRaceId());
		} catch (Exception e) {
		}
		// Once the player is seated, clears the standby text that initScoreInfo writes for a
		// negative ranking.
		if (nowRaceInfo.isMyPlay() && weizhi.getText().toString().equals(Constent.__("standBy"))) {
			weizhi.setText("");
		}
		// Runs last so its button visibility overrides what isShowJoin set during initInfo.
		setBtnState(nowRaceInfo.getBtnState());
		isShowYingZhang(nowRaceInfo.isJoin());
	}

	/**
	 * For states 0 to 2, when the player is not playing, the three join buttons get
	 * btnTexts[state]; for example, state 1 labels them with the "cancel" text. State 2 also
	 * forces the join buttons visible and hides watch. Any other case hides the join buttons and
	 * shows watch only when the player is not playing.
	 */
	public void setBtnState(int btnState) {
		System.err.println("btnstate:" + btnState + nowRaceInfo.isMyPlay());
		nowRaceInfo.setBtnState(btnState);
		if (btnState < 3 && btnState >= 0 && !nowRaceInfo.isMyPlay()) {
			btnJoin1.getLabel().setText(btnTexts[btnState]);
			btnJoin2.getLabel().setText(btnTexts[btnState]);
			btnJoin3.getLabel().setText(btnTexts[btnState]);
			if (btnState == 2) {
				btnJoin1.setVisible(true);
				btnJoin2.setVisible(true);
				btnJoin3.setVisible(true);
				btnSee.setVisible(false);
			}
		} else {
			btnJoin1.setVisible(false);
			btnJoin2.setVisible(false);
			btnJoin3.setVisible(false);
			btnSee.setVisible(!nowRaceInfo.isMyPlay());
			if (nowRaceInfo.getRaceInfoObj() != null && nowRaceInfo.getRaceInfoObj().optInt("maxPlayer") != -1
					&& nowRaceInfo.isMyPlay()) {
				btnSee.setVisible(false);
			}
		}
	}

	/**
	 * A maxPlayer of -1 shows the countdown and the start time. Any other value hides the
	 * countdown and shows the tishi2 text with minPlayer in place of "{}". It also shows the
	 * maximum as a number instead of the "nohave" text.
	 */
	public void initInfo(JSONObject obj, String raceId) {
		initInfoPane(obj.optJSONArray("awards"));
		initJiegouPane(obj.optJSONArray("blinds"));
		isShowJoin();

		title1.setText(obj.optString("title"));
		// Places the id label right after the title's preferred width, so "(id)" follows the title
		// text directly.
		title2.setX(title1.getX() + title1.getPrefWidth());
		title2.setText("(" + raceId + ")");
		editor.findActor("lab_daojishi").setVisible(obj.optInt("maxPlayer") == -1);
		daojishi.setVisible(obj.optInt("maxPlayer") == -1);
		startTime.setText(obj.optInt("maxPlayer") == -1 ? obj.optString("startTime")
				: Constent.__("tishi2").replace("{}", obj.optString("minPlayer")));
		// buyIn may be "N+M", and only the part before '+' is parsed. For example, "100+10" gives
		// 100 and the label shows "100+10", while "0+5" gives 0 and shows the Free text. A
		// non-numeric value throws, which flushData catches.
		String count = obj.optString("buyIn");
		int buyIn = Integer.parseInt(count.indexOf("+") == -1 ? count : count.substring(0, count.indexOf("+")));
		cansaijine.setText(buyIn == 0 ? Constent.__("Free") : count);
		qishichouma.setText(obj.optString("startChips"));
		renshuxianzhi.setText(Constent.__("small") + ":" + obj.optInt("minPlayer") + "       " + Constent.__("big") + ":"
				+ (obj.optInt("maxPlayer") == -1 ? Constent.__("nohave") : obj.optInt("maxPlayer")));
		renshu.setText(obj.optString("tableCount"));

		((GameScreen) game.getScreen()).hideWaiting();
		setStart(races.get(raceId).isStart());
	}

	public void setStart(boolean isStart) {
		grp_start.setVisible(isStart);
		grp_nostart.setVisible(!isStart);
	}

	// 不足六条时按六行的位置从上往下排列
	private void initInfoPane(JSONArray awards) {
		// awards holds two parallel arrays, medal counts at index 0 and gold amounts at index 1,
		// and the longer one sets the row count. Rows are rebuilt from scratch on every call.
		try {
			JSONArray medalAwards = awards.getJSONArray(0);
			JSONArray goldAwards = awards.getJSONArray(1);
			JSONArray award = medalAwards.length() > goldAwards.length() ? medalAwards : goldAwards;
			// Old rows are disposed before clear, because clear only detaches them from the group.
			for (Actor actor : infoPaneG.getChildren()) {
				((OneList) actor).dispose();
			}
			infoPaneG.clear();
			infoPaneG.setHeight(0f);
			if (award.length() < 6) {
				for (int j = 0; j < award.length(); j++) {
					// medalAwards holds medal counts and goldAwards holds gold amounts. A zero or empty
					// entry contributes no text, so one row can show either, both or neither.
					String awardText = (medalAwards.optInt(j) == 0 || medalAwards.optString(j) == "") ? ""
							: medalAwards.optInt(j) + Constent.__("medals");
					awardText += (goldAwards.optInt(j) == 0 || goldAwards.optString(j) == "") ? ""
							: Util.getStringForScore(goldAwards.optLong(j)) + Constent.__("gold");
					OneList item = new OneList(1, (j + 1) + "", awardText, "", "");
					item.isShowDi(j + 1);
					// With fewer than six rows, slots count down from 5. For example, three awards
					// sit at 5h, 4h and 3h, while the group height grows only to 3h.
					item.setY((5 - j) * item.getHeight());
					infoPaneG.addActor(item);
					infoPaneG.setHeight(infoPaneG.getHeight() + item.getHeight());
				}
			} else {
				for (int j = 0; j < award.length(); j++) {
					String awardText = (medalAwards.optInt(j) == 0 || medalAwards.optString(j) == "") ? ""
							: medalAwards.optInt(j) + Constent.__("medals");
					awardText += (goldAwards.optInt(j) == 0 || goldAwards.optString(j) == "") ? ""
							: Util.getStringForScore(goldAwards.optLong(j)) + Constent.__("gold");
					OneList item = new OneList(1, (j + 1) + "", awardText, "", "");
					item.isShowDi(j + 1);
					// With six or more rows, the first award is at the top, at (length−1)·h, and
					// the last is at 0. For example, eight awards span 7h down to 0.
					item.setY((award.length() - 1 - j) * item.getHeight());
					infoPaneG.addActor(item);
					infoPaneG.setHeight(infoPaneG.getHeight() + item.getHeight());
				}
			}
			infoPane.setWidget(infoPaneG);
			infoPane.setScrollY(0);
			infoPane.setSmoothScrolling(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each blind entry is [big blind, second value]. The small blind is half the big blind using
	 * integer division; for example, 200 gives "100/200", and 25 gives a small blind of 12.
	 */
	private void initJiegouPane(JSONArray blinds) {
		blindsLevels = blinds.length();
		for (Actor actor : jiegouPaneG.getChildren()) {
			((OneList) actor).dispose();
		}
		jiegouPaneG.clear();
		jiegouPaneG.setHeight(0f);
		for (int i = 0; i < blinds.length(); i++) {
			JSONArray array = blinds.optJSONArray(i);
			int bigBlind = array.optInt(0);
			OneList item = new OneList(2, (i + 1) + "",
					Util.getStringForScore(bigBlind / 2) + "/" + Util.getStringForScore(bigBlind),
					Util.getStringForScore(array.optLong(1)), "");
			item.isShowDi(i + 1);
			item.setY((blinds.length() - 1 - i) * item.getHeight());
			jiegouPaneG.addActor(item);
			jiegouPaneG.setHeight(jiegouPaneG.getHeight() + item.getHeight());
		}
		jiegouPane.setWidget(jiegouPaneG);
		jiegouPane.setScrollY(0);
		jiegouPane.setSmoothScrolling(false);
	}

	/**
	 * Clears the selected table, whose empty name makes the watch button fall back to the first
	 * row. Then it rebuilds every player row and reapplies the last sort.
	 */
	public void initAllPlayer(JSONArray array, String raceId) {
		xuanshouPane2G.clear(); // 清除该桌玩家
		xuanshouPane2G.setHeight(0f);
		xuanshouPane2G.setName("");
		zongrenshu.setText("/" + array.length());
		// Extracts the maximum from renshuxianzhi by taking the text after the "big" label and its
		// colon. For example, a text ending "big:9" with 5 entries gives "5/9". If the text
		// contains the "nohave" text, the suffix is empty.
		String s = renshuxianzhi.getText().toString();// 取得该桌下限和上限限制，拼装总人数成xx/xx
		String suffix = s.indexOf(Constent.__("nohave")) != -1 ? ""
				: ("/"
						+ s.substring(s.indexOf(Constent.__("big")) + Constent.__("big").length() + 1, s.length()));
		joinNums.setText(array.length() + suffix);
		for (Actor actor : xuanshouPane1G.getChildren()) {
			((OneList) actor).dispose();
		}
		xuanshouPane1G.clear();
		xuanshouPane1G.setHeight(0f);
		players.clear();
		for (int i = 0; i < array.length(); i++) {
			// With fewer than 7 players, rows fill slots from 6 downward at the top of a seven-row
			// frame. With 7 or more, row 0 sits at the top, at (n−1)·h.
			int y = array.length() < 7 ? (6 - i) : (array.length() - i - 1);
			JSONObject obj = array.optJSONObject(i);
			// A chips or table number of zero or less becomes the string "-1", which OneList
			// receives as a placeholder. The row's id is set to tableId, which differs from the
			// tableNum it displays.
			String chouma = obj.optLong("chips") > 0 ? (obj.optLong("chips") + "") : "-1";
			String tableId = obj.optInt("tableNum") > 0 ? obj.optString("tableNum") : "-1";
			OneList item = new OneList(3, (i + 1) + "", Util.shortName(obj.optString("name")), chouma, tableId);
			item.setId(obj.optString("tableId"));
			item.isShowDi(i + 1);
			item.setY(y * item.getHeight());
			// initOneDeskPlayer first unchecks every row, so the clicked row is marked checked
			// afterwards.
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					initOneDeskPlayer(((OneList) event.getListenerActor()).getId());
					((OneList) event.getListenerActor()).isShowCheck(true);
				}
			});
			players.add(item);
			xuanshouPane1G.addActor(item);
			xuanshouPane1G.setHeight(xuanshouPane1G.getHeight() + item.getHeight());
		}
		xuanshouPane1.setWidget(xuanshouPane1G);
		xuanshouPane1.setScrollY(0);
		xuanshouPane1.setSmoothScrolling(false);
		// Resetting the counts makes the refreshed list sort ascending by the remembered column.
		for (int j = 0; j < sortNums.length; j++) {
			sortNums[j] = 0;
		}
		setSortWz(nowSort);
		sortAllPlayer(nowSort);
	}

	/**
	 * A bubble sort on getSorts()[sortIdx] that swaps only on strict inequality, so rows with
	 * equal keys keep their relative order. It changes only each row's Y position and striping,
	 * not the order of children in the group.
	 */
	private void sortAllPlayer(int sortIdx) {
		boolean isUp = sortNums[sortIdx] % 2 == 0;
		if (isUp) {
			for (int i = 0; i < players.size(); i++) {
				for (int j = 0; j < players.size() - i - 1; j++) {
					if (players.get(j + 1).getSorts()[sortIdx] < players.get(j).getSorts()[sortIdx]) {
						OneList temp = players.get(j + 1);
						players.set(j + 1, players.get(j));
						players.set(j, temp);
					}
				}
			}
		} else {
			for (int i = 0; i < players.size(); i++) {
				for (int j = 0; j < players.size() - i - 1; j++) {
					if (players.get(j + 1).getSorts()[sortIdx] > players.get(j).getSorts()[sortIdx]) {
						OneList temp = players.get(j + 1);
						players.set(j + 1, players.get(j));
						players.set(j, temp);
					}
				}
			}
		}
		for (int i = 0; i < players.size(); i++) {
			int y = players.size() < 7 ? (6 - i) : (players.size() - i - 1);
			players.get(i).isShowDi(i + 1);
			players.get(i).setY(y * players.get(i).getHeight());
		}
	}

	/**
	 * Moves the underline under the chosen header and puts the arrow at its right edge. The arrow
	 * rotates to 0 for ascending or 180 for descending, and rotateTo without a duration applies at
	 * the next act.
	 */
	private void setSortWz(int sortIdx) {
		boolean isUp = sortNums[sortIdx] % 2 == 0;
		img_sortLine.setWidth(sortLabs[sortIdx].getWidth());
		img_sortLine.setX(sortLabs[sortIdx].getX());
		img_sortArrow.setX(sortLabs[sortIdx].getX() + sortLabs[sortIdx].getWidth() - img_sortArrow.getWidth());
		img_sortArrow.addAction(Actions.rotateTo(isUp ? 0 : 180));
	}

	/**
	 * The early return skips rebuilding when the same table is already shown, but only after every
	 * check mark has been cleared. It then copies the name and score of every row whose id matches
	 * into type-4 rows, and stores the table id as the group name for the watch button.
	 */
	public void initOneDeskPlayer(String tableId) { // 选桌信息

		// 先对所有的render设置未选中
		for (int i = 0; i < players.size(); i++) {
			players.get(i).isShowCheck(false);
		}

		if (xuanshouPane2G.getName() != null && xuanshouPane2G.getName().equals(tableId))
			return;

		// 取到该桌玩家信息
		ArrayList<OneList> list = new ArrayList<OneList>();
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).getId().equals(tableId))
				list.add(players.get(i));
		}

		// 清除上一桌玩家信息
		for (Actor actor : xuanshouPane2G.getChildren()) {
			((OneList) actor).dispose();
		}
		xuanshouPane2G.clear();
		xuanshouPane2G.setHeight(0f);
		xuanshouPane2G.setName(tableId);

		// 添加显示这一桌玩家
		for (int i = 0; i < list.size(); i++) {
			int y = list.size() < 7 ? (6 - i) : (list.size() - i - 1);
			OneList item = new OneList(4, Util.shortName(list.get(i).getName()),
					Util.getStringForScore(Long.parseLong(list.get(i).getScore())), "", "");
			item.isShowDi(i + 1);
			item.setY(y * item.getHeight());
			xuanshouPane2G.addActor(item);
			xuanshouPane2G.setHeight(xuanshouPane2G.getHeight() + item.getHeight());
		}

		xuanshouPane2.setWidget(xuanshouPane2G);
		xuanshouPane2.setScrollY(0);
		xuanshouPane2.setSmoothScrolling(false);
		// The second check runs after this one. If the race JSON's maxPlayer is, for example, 6
		// and the player is playing, the watch button is hidden again right away.
		if (nowRaceInfo.isStart() && !xuanshouPane2G.getName().equals(nowRaceInfo.getRaceId())
				&& nowRaceInfo.isMyPlay()) { // 如果该赛事已经开始，且该玩家已经报名，则显示观看
			btnSee.setVisible(true);
		}
		if (nowRaceInfo.getRaceInfoObj() != null && nowRaceInfo.getRaceInfoObj().optInt("maxPlayer") != -1
				&& nowRaceInfo.isMyPlay()) {
			btnSee.setVisible(false);
		}
	}

	/**
	 * Applies only after the start. A negative ranking shows the standby text and hides the
	 * "/total" label beside the position.
	 */
	public void initScoreInfo(JSONObject object, String raceId) { // 我的信息
		if (races.get(raceId).isStart()) {
			zuida.setText(object.optString("max"));
			zuixiao.setText(object.optString("min"));
			pingjun.setText(object.optString("avg"));
			if (object.optInt("ranking") < 0) {
				weizhi.setText(Constent.__("standBy"));
				zongrenshu.setVisible(false);
			} else {
				weizhi.setText(object.optString("ranking"));
				zongrenshu.setVisible(true);
			}
		}
	}

	/**
	 * Reads the array by index: 1 is the current big blind, 3 the current level, 4 the raise time
	 * text, and 5 the next big blind. The next level is capped at blindsLevels. For example, level
	 * 12 of 12 shows 12 for both, and 400 shows "200/400".
	 */
	public void initBlinds(JSONArray cmdInfo, String raceId) { // 盲注信息
		if (races.get(raceId).isStart()) {
			int nowblinds = cmdInfo.optInt(1);
			int nextblinds = cmdInfo.optInt(5);
			int nowLevel = cmdInfo.optInt(3);
			int nextLevel = nowLevel < blindsLevels ? nowLevel + 1 : nowLevel;
			nowBlinds.setText(Constent.__("nowblinds") + Constent.__("grade") + ":" + nowLevel + "   " + nowblinds / 2
					+ "/" + nowblinds);
			nextBlinds.setText(Constent.__("nextblinds") + Constent.__("grade") + ":" + nextLevel + "   "
					+ nextblinds / 2 + "/" + nextblinds);
			shengmangshijian.setText(cmdInfo.optString(4));
		}
	}

	/**
	 * Counts on the shared RaceInfo, so another window for the same race continues from the same
	 * value. stateTime is reset to 0 rather than reduced by 1, so any overshoot past a second is
	 * dropped.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		if (stateTime >= 1) {
			stateTime = 0f;
			if (nowRaceInfo.isStart()) {
				nowRaceInfo.setTime(nowRaceInfo.getTime() + 1);
				bisaiTime.setText(Util.getTimeForInt(nowRaceInfo.getTime()));
				// Shows 55 minus the minute value that Util.getMinForInt derives from the elapsed
				// time.
				xiuxishijian.setText((55 - Util.getMinForInt(nowRaceInfo.getTime())) + "");
			} else if (nowRaceInfo.getTime() > 0) {
				// Before the start the counter only decreases while above 0, so the countdown
				// stops at 0.
				nowRaceInfo.setTime(nowRaceInfo.getTime() - 1);
				daojishi.setText(Util.getTimeForInt(nowRaceInfo.getTime()));
			}
		}
	}

	/**
	 * Snaps the badge to the configured scale and alpha, which default to 3 and 0. It then scales
	 * back to 1 over the configured time, which defaults to 0.2 seconds, while the alpha jumps to
	 * 1 at once because that action has no duration.
	 */
	public void isShowYingZhang(boolean isShow) {
		yingzhang.setVisible(isShow);
		if (isShow) {
			yingzhang.addAction(Actions.sequence(
					Actions.scaleTo(ActionsValues.__("yingzhang", ActionsValues.scaleToX, 3f),
							ActionsValues.__("yingzhang", ActionsValues.scaleToY, 3f)),
					Actions.alpha(ActionsValues.__("yingzhang", ActionsValues.alpha, 0f)),
					Actions.parallel(
							Actions.scaleTo(1f, 1f,
									ActionsValues.__("yingzhang", ActionsValues.scaleToTime, 0.2f)),
							Actions.alpha(1f))));
		}
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_jjjoin"));
	}

	public Label getWeizhi() {
		return weizhi;
	}

	/**
	 * Disposes the editor and every OneList row in all four panes. The static atlas is left loaded
	 * for later instances.
	 */
	@Override
	public void dispose() {
		editor.dispose();
		for (Actor actor : infoPaneG.getChildren()) {
			((OneList) actor).dispose();
		}
		for (Actor actor : jiegouPaneG.getChildren()) {
			((OneList) actor).dispose();
		}
		for (Actor actor : xuanshouPane2G.getChildren()) {
			((OneList) actor).dispose();
		}
		for (Actor actor : xuanshouPane1G.getChildren()) {
			((OneList) actor).dispose();
		}

	}
}
