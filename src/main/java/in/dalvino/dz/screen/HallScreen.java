/*
 * Runs the lobby screen. It builds its widgets from a CocoStudio layout, fills them from
 * Constent.selfInfo, and opens popup windows through blurAddWindow when buttons are tapped. It
 * also updates itself from server command arrays passed to the overridden handlers. The
 * constructor runs in a fixed order: init looks up the actors, addListener attaches to them, the
 * avatar loads, then the room list is added and the login-award query is sent. Broadcast text
 * reaches addMsg from sysmsg or from a 30-second idle timer in render. addMsg animates two
 * alternating ticker labels and appends to a history list capped at 20 entries. Leaving for the
 * login or room screen goes through completeLoading, then dispose frees fonts, textures,
 * animations and open windows.
 */
package in.dalvino.dz.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.common.Loading;
import in.dalvino.dz.actor.common.SnowParticle;
import in.dalvino.dz.actor.comwindow.Award;
import in.dalvino.dz.actor.comwindow.GameRanking;
import in.dalvino.dz.actor.comwindow.GameSet;
import in.dalvino.dz.actor.comwindow.GameTask;
import in.dalvino.dz.actor.comwindow.Help;
import in.dalvino.dz.actor.comwindow.SelfSet;
import in.dalvino.dz.actor.hall.Animations;
import in.dalvino.dz.actor.hall.RoomList;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.tool.AvatarRev;
import in.dalvino.dz.tool.HttpRequest;
import in.dalvino.dz.tool.HttpRevMsg;
import in.dalvino.dz.tool.LoadingComplete;
import in.dalvino.dz.tool.Task;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;
import java.util.Vector;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallScreen extends GameScreen<GameMain> {
	/**
	 * Indexed by LoginScreen.loginWay - 1, so loginWay 1 to 4 selects one of these four files; any
	 * other value throws inside the try in init, and the layout's own icon stays.
	 */
	String[] loginIcons = { "qq.png", "sina.png", "facebook.png", "visitor.png" };

	SnowParticle snowParticle;
	/**
	 * 编辑器
	 */
	CocoStudioUIEditor editor;
	/**
	 * logo开关
	 */
	CheckBox cb_logo;
	/**
	 * 飘动的星星
	 */
	Image star0, star1, star2, star3;
	/**
	 * 昵称
	 */
	Label nickName;
	/**
	 * 时间
	 */
	Label time, timeformat;
	/**
	 * 头像
	 */
	Image avatar;
	/**
	 * 国旗
	 */
	Image guoqi;
	/**
	 * 登陆方式logo
	 */
	Image loginWayIcon;
	/**
	 * 喇叭
	 */
	Image laba;
	/**
	 * 动画1
	 */
	Animations animation1;
	/**
	 * 动画2
	 */
	Animations animation2;
	/**
	 * 动画3
	 */
	Animations animation3;
	Group grp_roomlist;
	/**
	 * 广播滚动文本
	 */
	Label txt_guangbo1, txt_guangbo2;
	Window guangbo;
	Group guangboGroup;
	/**
	 * 公告容器
	 */
	Group grp_guangbotexts;
	/**
	 * 公告滚动窗口
	 */
	Group grp_guangbo;
	/**
	 * 公告滚动列表
	 */
	MyScrollPane scr_guangbo;
	/**
	 * 功能按钮
	 */
	ImageButton btn_renwu, btn_ranking, btn_bangzhu, btn_shezhi, btn_huodong, btn_shangcheng;
	/**
	 * 快速开始
	 */
	MyTextButton quickStart;
	/**
	 * 个人设置窗口
	 */
	SelfSet selfSet;
	/**
	 * 活动窗口
	 */
	Award award;
	/**
	 * 帮助窗口
	 */
	Help help;
	/**
	 * 任务窗口
	 */
	GameTask gameTask;
	/**
	 * 排行榜窗口
	 */
	GameRanking ranking;
	/**
	 * 游戏设置窗口
	 */
	GameSet gameSet;
	/**
	 * 登陆方式图标的纹理
	 */
	Texture loginWayTexture;
	/**
	 * 头像纹理
	 */
	Texture avatarTexture;
	
	
	/**
	 * Builds the layout, then wires and fills it; init must run before addListener because every
	 * listener is attached to a field that init assigns.
	 */
	public HallScreen(GameMain game) {
		super(game);
		// 载入编辑器
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Hall/DzHallScreen/DzHallScreen.json"), null, null,
				null, Constent.hallScreenAtlasList);
		// The editor's group is put on the stage first, so everything init finds by name is
		// already displayed.
		stage.addActor(editor.createGroup());
		init();
		addListener();
		getAvatar();
		// RoomList is created after init because it is placed in grp_roomlist, which init looks
		// up.
		roomList = new RoomList(GAME);
		grp_roomlist.addActor(roomList);
		getLoginAward();
		
		// Lets the game read server commands again; joinRoom sets this false while loading and
		// sets it back when a join is refused or loading completes.
		game.isReadCmd = true;
		
	}
	/**
	 * 初始化
	 */
	private void init() {
		// 背景与粒子特效
		((Group) editor.findActor("grp_bg")).addActor(new Image(Constent.DatingBg));
		((Group) editor.findActor("grp_bg")).addActor(new Image(Constent.XueHuaTieMo));
		// The particle effect is kept in a field so dispose can release it.
		snowParticle = new SnowParticle();
		((Group) editor.findActor("grp_bg")).addActor(snowParticle);
		cb_logo = (CheckBox) editor.findActor("cb_logo");
		star0 = (Image) editor.findActor("img_star0");
		star1 = (Image) editor.findActor("img_star1");
		// star1 and star3 get a zero scale queued here; their looping actions are set further down
		// after clearActions.
		star1.addAction(Actions.scaleTo(0, 0));
		star2 = (Image) editor.findActor("img_star2");
		star3 = (Image) editor.findActor("img_star3");
		star3.addAction(Actions.scaleTo(0, 0));	
		animation1 = new Animations(Animations.AnimationTag.dating);
		((Group) editor.findActor("grp_bg")).addActor(animation1);
		time = (Label) editor.findActor("txt_time");
		timeformat = (Label) editor.findActor("txt_time0");
		nickName = (Label) editor.findActor("txt_name");
		nickName.setText(Util.shortName(Constent.selfInfo.getNickName()));
		// 等级加数字
		((Label) editor.findActor("txt_level")).setText(new StringBuilder("Lv:").append(Constent.selfInfo.getLevel()).toString());
		// 初始化分数
		((Label) editor.findActor("txt_score")).setText(Util.getStringForScore(Constent.selfInfo.getScore()));
		((Label) editor.findActor("txt_jinpai")).setText("0");

		avatar = (Image) editor.findActor("img_touxiang");
		// When no avatar is cached yet, the layout's default drawable is wrapped in a new Image,
		// so initAvatar and getAvatar always have an Image on selfInfo to read.
		if(Constent.selfInfo.getAvatarImg() == null){
			Constent.selfInfo.setAvatarImg(new Image(avatar.getDrawable()));
		}
		guoqi = (Image) editor.findActor("img_guoqi");
		// The flag is looked up by the lower-cased locale; a locale with no region in flagsAtlas
		// keeps the flag from the layout.
		if (Constent.flagsAtlas.findRegion(Constent.selfInfo.getLocate().toLowerCase()) != null) {
			guoqi.setDrawable(new TextureRegionDrawable(Constent.flagsAtlas.findRegion(Constent.selfInfo.getLocate().toLowerCase())));
		}
		loginWayIcon = (Image) editor.findActor("img_selfset");
		grp_roomlist = (Group) editor.findActor("grp_roomlist");

		// 初始化开始按钮文本
		quickStart = (MyTextButton) editor.findActor("btn_kuaisukaishi");
		// Shifts the button text 20 units right to leave room for the button animation added
		// below.
		quickStart.getLabel().setX(20);
		quickStart.getLabel().setText(Constent.__("quickPlay"));
		// 开始按钮动画加入
		animation2 = new Animations(Animations.AnimationTag.anniu);
		quickStart.addActor(animation2);

		guangboGroup = (Group) editor.findActor("grp_guanggao");
		grp_guangbo = (Group) editor.findActor("grp_guangbo");
		//滚动字条初始化
		txt_guangbo1 = (Label) editor.findActor("txt_guangbo0");
		txt_guangbo1.setWrap(true);
		txt_guangbo1.setAlignment(Align.left);
		// Both ticker labels are detached from the layout and placed in the guangbo window, so the
		// y values addMsg moves them to are relative to that window.
		txt_guangbo1.remove();
		txt_guangbo2 = (Label) editor.findActor("txt_guangbo1");
		txt_guangbo2.setWrap(true);
		txt_guangbo2.setAlignment(Align.left);
		txt_guangbo2.remove();
		guangbo = new Window("", new Window.WindowStyle(Constent.windowFont, Color.BLACK, null));
		guangbo.setSize(guangboGroup.getWidth(), guangboGroup.getHeight());
		// The window ignores touches, so a tap on the ticker is not taken by it and the click
		// listener on guangboGroup can toggle the history panel.
		guangbo.setTouchable(Touchable.disabled);
		guangbo.addActor(txt_guangbo1);
		guangbo.addActor(txt_guangbo2);
		guangboGroup.addActor(guangbo);
	
		//公告滚动列表
		scr_guangbo = (MyScrollPane) editor.findActor("scr_guangbo");
		laba = (Image) editor.findActor("img_laba");
		
		//功能按钮
		btn_renwu = (ImageButton) editor.findActor("btn_renwu");
		btn_ranking = (ImageButton) editor.findActor("btn_paihang");
		btn_bangzhu = (ImageButton) editor.findActor("btn_bangzhu");
		btn_shezhi = (ImageButton) editor.findActor("btn_shezhi");
		
		btn_huodong = (ImageButton) editor.findActor("btn_huodong");
	
		animation3 = new Animations(Animations.AnimationTag.award);
		// Centers the award glow on the activity button; it is only attached or removed later by
		// showAwardLight.
		animation3.setPosition(btn_huodong.getWidth()/2 - animation3.getWidth()/2 ,btn_huodong.getHeight()/2 - animation3.getHeight()/2);
		
		
		btn_shangcheng = (ImageButton) editor.findActor("btn_shangcheng");

		//星星飘动赋予动作
		star0.addAction(starscale0());
		star0.addAction(starRotate());
		star1.clearActions();
		star1.addAction(starscale1());
		star1.addAction(starRotate());
		star2.addAction(starscale0());
		star2.addAction(starRotate());
		star3.clearActions();
		star3.addAction(starscale1());
		star3.addAction(starRotate());

		try {		
			// Example: loginWay 4 gives loginIcons[3], "visitor.png". A missing file or an
			// out-of-range index ends in the empty catch and leaves loginWayIcon unchanged.
			loginWayTexture = new Texture(Gdx.files.internal(new StringBuilder("data/Hall/DzHallScreen/").append(loginIcons[LoginScreen.loginWay-1]).toString()));
			loginWayIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(loginWayTexture)));
		} catch (Exception e) {
		}
	}

	/**
	 * 显示领取在线礼金动画
	 */
	public void showAwardLight(boolean isShow){
		// Called every second from oneSecAction. addActor first detaches an actor from its current
		// parent, so repeated calls do not stack copies of the glow.
		if(isShow){
			btn_huodong.addActor(animation3);
		} else{
			animation3.remove();
		}
	}
	
	/**
	 * 星星旋转
	 */
	private Action starRotate() {
		// Rotates to 360 over the configured time, then snaps to 0, which is the same visual
		// angle, so the loop looks like one endless spin.
		return Actions.forever(Actions.sequence(Actions.rotateTo(360, ActionsValues.__("hallstar", ActionsValues.rotateToTime, 15)),
				Actions.rotateTo(0)));
	
	}

	/**
	 * 第一第三颗星星变化
	 */
	private Action starscale0() {
		// Shrinks and fades the star to zero, waits, then grows and fades back to the configured
		// scale and alpha, and loops. Durations and targets come from ActionsValues under the
		// "hallstar" key.
		return Actions.forever(Actions.sequence(
				Actions.parallel(Actions.scaleTo(0, 0, ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2)), Actions.alpha(0, ActionsValues.__("hallstar", ActionsValues.alphaTime,2))),
				Actions.delay(ActionsValues.__("hallstar", ActionsValues.delay, 2)),
				Actions.parallel(Actions.scaleTo( ActionsValues.__("hallstar", ActionsValues.scaleToX, 1),  ActionsValues.__("hallstar", ActionsValues.scaleToY, 1), ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2)), Actions.alpha(ActionsValues.__("hallstar", ActionsValues.alpha,1), ActionsValues.__("hallstar", ActionsValues.alphaTime, 2)))));
	}

	/**
	 * 第二第四颗星星变化
	 */
	private Action starscale1() {
		// The same phases as starscale0 in reverse order: grow first, then shrink. Stars given the
		// two loops are therefore out of phase, one appearing while the other fades.
		return Actions.forever(Actions.sequence(
				Actions.parallel(Actions.scaleTo(ActionsValues.__("hallstar", ActionsValues.scaleToX,1),ActionsValues.__("hallstar", ActionsValues.scaleToY,1) , ActionsValues.__("hallstar", ActionsValues.scaleToTime,2)), Actions.alpha(ActionsValues.__("hallstar", ActionsValues.alpha,1), ActionsValues.__("hallstar", ActionsValues.alphaTime, 2))),
				Actions.delay(ActionsValues.__("hallstar", ActionsValues.delay, 2)),
				Actions.parallel( Actions.scaleTo(0, 0, ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2)), Actions.alpha(0, ActionsValues.__("hallstar", ActionsValues.alphaTime, 2)))));
	
	}

	/**
	 * 添加监听
	 */
	private void addListener() {
		// 头像监听
		avatar.addListener(new ClickListener() {
			// A new SelfSet is built on every tap and stored in selfSet. resume, getAvatar,
			// updateuserinfo and the modify handlers push their updates into whichever instance
			// that field holds.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				selfSet = new SelfSet(HallScreen.this);
				blurAddWindow(selfSet);
				selfSet.show();
				super.clicked(event, x, y);
			}
		});
		// 快速开始按钮监听
		quickStart.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// roomList becomes null once dispose has run, so a late tap does nothing.
				if (roomList != null) {
					roomList.quickStart();
				}
				super.clicked(event, x, y);
			}
		});
		// 排行版监听
		btn_ranking.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The ranking window is kept in a field so dispose can release it.
				ranking = new GameRanking(HallScreen.this);
				blurAddWindow(ranking);
				ranking.show();
				super.clicked(event, x, y);
			}
		});
		// 设置监听
		btn_shezhi.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// GameSet and Help are built from GAME, unlike the windows that take this screen.
				gameSet = new GameSet(GAME);
				blurAddWindow(gameSet);
				gameSet.show();
				super.clicked(event, x, y);
			}
		});
		// 帮助按钮监听
		btn_bangzhu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				help = new Help(GAME, 0);
				blurAddWindow(help);
				help.show();
				super.clicked(event, x, y);
			}
		});
		// 活动按钮监听
		btn_huodong.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// award is also rebuilt by getLoginAward; getScore forwards scores to whichever
				// Award instance is current.
				award = new Award(HallScreen.this);
				blurAddWindow(award);
				award.show();
				super.clicked(event, x, y);
			}
		});
		// 商城按钮监听
		btn_shangcheng.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The mall is opened through GAME; no window is kept here for it.
				GAME.showMall();
				super.clicked(event, x, y);
			}
		});
		btn_renwu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// gameTask receives the task list and task-completion commands forwarded by
				// taskList and completeTask.
				gameTask = new GameTask(HallScreen.this);
				blurAddWindow(gameTask);
				gameTask.show();
				super.clicked(event, x, y);
			}
		});

		guangboGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Each tap on the ticker shows or hides the scrolling history panel.
				grp_guangbo.setVisible(!grp_guangbo.isVisible());
				super.clicked(event, x, y);
			}
		});
	};

	@Override
	public void show() {
		// The check matches the current language against langMapArray. The logo box is checked
		// only for the first two entries; a language missing from the array leaves the box as it
		// is.
		super.show();
		for (int i = 0; i < Translator.langMapArray.length; i++) {
			if (Translator.currLang.equals(Translator.langMapArray[i])) {
				cb_logo.setChecked(i < 2);
				break;
			}
		}
		// getScore sends this same command again after handling each reply.
		GAME.emit("[19]");
		
		// Clears the per-room counters in RoomList.jions before the list is refreshed.
		for (int i = 0; i < RoomList.jions.length; i++) {
			RoomList.jions[i] = 0;
		}
		
		// The room list refresh is deferred 0.1 s through the screen timer instead of running
		// inside show.
		timer.addTask(new Task(0.1f) {
			
			@Override
			public void doTask() {
				roomList.flush();
				super.doTask();
			}
		});
		
	}

	@Override
	public void resume() {
		super.resume();
		// updateTouxiang runs only when new avatar bytes exist, a SelfSet is open and newAvatar is
		// set. setTouxiang then runs whenever bytes exist and a SelfSet is open, and newAvatar is
		// cleared either way. getAvatar reloads the lobby avatar in every case.
		if(Constent.avatarBytes != null && Constent.avatarBytes.length != 0 && selfSet != null && Constent.newAvatar) {
			selfSet.updateTouxiang();
				Constent.newAvatar = false;
		}
		if(Constent.avatarBytes != null && Constent.avatarBytes.length != 0 && selfSet != null) {
			selfSet.setTouxiang();
			Constent.newAvatar = false;
		}
		getAvatar();
	}
	
	/**
	 * 获取是否可以领取登录奖励
	 */
	public void getLoginAward(){
		// Posts userName, pwd and game=dz as a form body. The reply is a JSON array: element 0 is
		// 1 when the login award can be claimed, and element 1 is a 1-based index stored 0-based
		// in Award.index.
		HttpRequest.sendPost(new StringBuilder(String.valueOf(ComInterFace.comIntefaceUrl)).append("getLoginAwardTime").toString(), new StringBuilder("userName=").append(Constent.selfInfo.getUserName()).append("&pwd=").append(Constent.selfInfo.getUserPwd()).append("&game=dz").toString() , new HttpRevMsg() {
			
			@Override
			public void revMsg(String msg) {
				try {
					System.out.println(new StringBuilder("能否领==").append(msg).toString());
					JSONArray arr = new JSONArray(msg);
					// Example: "[1,3]" sets index 2 and canGet true, and opens the award window. A
					// missing element reads as 0 through optInt, giving index -1 and canGet false.
					Award.index = arr.optInt(1) - 1;
					Award.canGet = arr.optInt(0) == 1;
					if(arr.optInt(0) == 1) {
						// The window is created inside postRunnable because libGDX requires
						// scene2d and texture work on the render thread, and this callback comes
						// from the HTTP request.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								award = new Award(HallScreen.this);
								blurAddWindow(award);
								award.show();
								award.showOnlineAward(false);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 改变昵称
	 */
	public void changeNickName() {
		nickName.setText(Util.shortName(Constent.selfInfo.getNickName()));
	}

	/**
	 * 登出
	 */
	public void logout() {
		// The loading overlay is shown first. The switch itself runs 0.1 s later, once
		// completeLoading has loaded the login assets.
		showLoading();
		timer.addTask(new Task(0.1f) {
			@Override
			public void doTask() {	
				completeLoading(new LoadingComplete() {
					@Override
					public void complete() {
						Setting.isBackToIndex = true;
						// Disposes this screen and clears GAME.hallScreen before the login atlases
						// are set up. An existing LoginScreen is reused, otherwise a new one is
						// made.
						dispose();
						GAME.hallScreen = null;
						System.gc();
						Constent.initLoginAtlasList();
						if (GAME.loginScreen == null) {
							GAME.loginScreen = new LoginScreen(GAME);
						}
						GAME.setScreen(GAME.loginScreen);
						GAME.emit("[29]");
						hideLoading();
					}
				}, Loading.LoadAssets.loadLogin);
				super.doTask();
			}
		});
	}

	
	/**
	 * 初始化头像
	 */
	public void initAvatar() {
		// Relies on selfInfo always having an avatar Image, which init guarantees.
		avatar.setDrawable(Constent.selfInfo.getAvatarImg().getDrawable());
	}
	private void getAvatar() {
		System.out.println(Constent.selfInfo.getAvatarUrl());
		Util.getLocalAvatar(Constent.selfInfo.getAvatarUrl(), new AvatarRev() {
			
			@Override
			public void revBtype(final byte[] b,final int bytelength) {
				// The previous texture is freed before its replacement is built. When no bytes
				// arrive, the current drawable is saved on selfInfo instead.
				if (b != null) {
					if (avatarTexture != null) {
						avatarTexture.dispose();
						avatarTexture = null;
					}
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// The texture is built on the render thread and kept in avatarTexture,
							// so the next load or dispose frees it. An open SelfSet is told to
							// refresh its own picture.
							avatarTexture = Util.setImageDrawable(b, bytelength,Constent.selfInfo.getAvatarImg());
							avatar.setDrawable(new TextureRegionDrawable(new TextureRegion(avatarTexture)));
							if (selfSet != null) {
								selfSet.resetTouxiang();
							}
						}
					});
				} else {
					Constent.selfInfo.setAvatarImg(new Image(avatar.getDrawable()));
				}
			}
		});
	}

	@Override
	public void population(JSONArray info) {
		// 更新在线人数 1线上人数
		((Label) editor.findActor("txt_oneline")).setText(info.optString(1));
	}

	@Override
	public void updateuserinfo(JSONArray cmdInfo) {
		super.updateuserinfo(cmdInfo);
		try {
			// Element 1 is the score and element 2 the diamonds. getInt throws on a missing or
			// non-numeric entry; the exception is printed and later steps are skipped, so the
			// score may already be stored when the diamond read fails.
			Constent.selfInfo.setScore(cmdInfo.getInt(1));
			Constent.selfInfo.setDiamond(cmdInfo.getInt(2));
			// 更新分数
			((Label) editor.findActor("txt_score")).setText(Util
					.getStringForScore(Constent.selfInfo.getScore()));
			// 更新等级
			((Label) editor.findActor("txt_level")).setText(new StringBuilder(
					"Lv:").append(Constent.selfInfo.getLevel()).toString());
			if (selfSet != null) {
				selfSet.initInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getScore(JSONArray info) {
		try {
			// Element 2 becomes Setting.onlineTime, which oneSecAction uses to light the award
			// button when it is at or below zero. Element 1 is forwarded to an open award window.
			Setting.onlineTime = info.getInt(2);
			Setting.onlineCount++;
			if(award != null){
				award.setScore(info.getInt(1));
			}
			GAME.emit("[19]");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void modifyPwd(JSONArray cmdInfo) {
		super.modifyPwd(cmdInfo);
		try {
			JSONObject obj = cmdInfo.getJSONObject(1);
			int status = obj.getInt("status");
			// Status 0 shows the server's own msg text. Any other status counts as success and
			// notifies an open SelfSet.
			if (status == 0) {

				showTishi(obj.getString("msg"));
			} else {
				showTishi(Constent.__("modifySuccessed"));
				if (selfSet != null) {
					selfSet.modifyPwdSuccess();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void modifyNickname(JSONArray info) {
		super.modifyNickname(info);
		try {
			JSONObject cmdInfo = info.getJSONObject(1);
			int status = cmdInfo.getInt("status");
			if (status == 0) {
				showTishi(Constent.__("modifynicknamefail"));
				if (selfSet != null) {
					// On failure, the nickname field in the open window is put back to the stored
					// nickname.
					selfSet.getNickName().setText(
							Constent.selfInfo.getNickName());
				}
			} else {
				showTishi(Constent.__("modifySuccessed"));
				if (selfSet != null) {
					selfSet.modifyNicknameSuccess();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void modifySex(JSONArray info) {
		super.modifySex(info);
		try {
			JSONObject cmdInfo = info.getJSONObject(1);
			int status = cmdInfo.getInt("status");
			if (status == 0) {
				showTishi(Constent.__("modifyFaild"));
			} else {
				showTishi(Constent.__("modifySuccessed"));
				if (selfSet != null) {
					selfSet.modifySexSuccess();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void completeTask(JSONArray arr) {
		// Both task commands are forwarded to the open task window before the base handling runs.
		if (gameTask != null) {
			gameTask.completeTask(arr);
		}
		super.completeTask(arr);
	}

	@Override
	public void taskList(JSONArray cmdInfo) {
		if (gameTask != null) {
			gameTask.taskList(cmdInfo);
		}
		
		super.taskList(cmdInfo);
	}

	@Override
	public void joinRoom(final JSONArray info) {
		// 加入房间
		GAME.isReadCmd = false;
		showLoading();
		try {
			// Element 1 is a result code. 0 means not enough gold, and confirming the tip opens
			// the mall. 2 means a larger balance is required. 1, 3 and 4 all join, and 4 also
			// shows an extra tip.
			switch (info.getInt(1)) {
			case 0:
				// 余额不足
				hideLoading();
				GAME.isReadCmd = true;
				showTip(Constent.__("NotEnoughGold"),new TipEvent() {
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
				GAME.isReadCmd = true;
				// moregold 要求余额大于
				showTishi(Constent.__("moreGold"));
				break;
			case 3:
				showLoading();
				join(info);
				break;
			case 4:
				showLoading();
				join(info);
				showTishi(Constent.__("tishi5"));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void join(final JSONArray info) {
		// Any open oneJoinInfo window is closed before the room switch starts.
		if(oneJoinInfo != null){
			oneJoinInfo.close();
			oneJoinInfo = null;
		}
		completeLoading(new LoadingComplete() {
			@Override
			public void complete() {
				// Once the room assets are loaded, this screen is disposed and the room atlases
				// are set up. A cached StartScreen is reused and given the join data before it
				// becomes the active screen, and only then is command reading turned back on.
				dispose();
				GAME.hallScreen = null;
				Constent.initRoomAtlasList();
				if (GAME.startScreen == null) {
					GAME.startScreen = new StartScreen(GAME);
				}
				GAME.startScreen.jinRu(info);
				GAME.setScreen(GAME.startScreen);
				GAME.isReadCmd = true;
				hideLoading();
			}
		}, Loading.LoadAssets.loadRoom);
		
	}

	@Override
	public void sysmsg(JSONArray cmdInfo) {
		//公告
		String s = Constent.__(cmdInfo.optString(1));
		for (int i = 2; i < cmdInfo.length(); i++) {
			s = s.replace(new StringBuilder("{").append(i - 2).append("}").toString(),cmdInfo.optString(i));
		}
		addMsg(s);
		super.sysmsg(cmdInfo);
	}

	@Override
	public void changeLanText() {
		// Each language change updates the open settings window, the room list (which is also
		// refreshed), the start button text and the logo check box.
		super.changeLanText();
		if (gameSet != null) {
			gameSet.changeLanText();
		}
		if (roomList != null) {
			roomList.changeLanText();
			// 刷新房间列表
			roomList.flush();
		}
		quickStart.getLabel().setText(Constent.__("quickPlay"));

		for (int i = 0; i < Translator.langMapArray.length; i++) {
			if (Translator.currLang.equals(Translator.langMapArray[i])) {
				cb_logo.setChecked(i < 2);
				break;
			}
		}

	}

	public void addMsg(String s) {

		// Resetting the idle clock means the filler message from render waits another 30 s. The
		// history keeps the full text, while the ticker shows it cut to 75 units as measured by
		// Util.length.
		showMsgTime = 0;
		addHistory(s);
		s = Util.length(s) > 75 ? Util.substring(s, 75) : s;
		Label showText = is1 ? txt_guangbo1 : txt_guangbo2;
		Label hideText = is1 ? txt_guangbo2 : txt_guangbo1;
		// is1 alternates which label slides in. The incoming label jumps below by moveToY and
		// slides up to 0, while the other slides up and out by the same amount over the same time.
		is1 = !is1;
		showText.setText(s);
		showText.clearActions();
		showText.addAction(Actions.sequence(
				Actions.moveTo(0, -ActionsValues.__("guangbo", ActionsValues.moveToY, 100)),
				Actions.moveTo(0, 0, ActionsValues.__("guangbo", ActionsValues.moveToTime, 1))));
		hideText.clearActions();
		hideText.addAction(Actions.moveTo(0, ActionsValues.__("guangbo", ActionsValues.moveToY, 100), ActionsValues.__("guangbo", ActionsValues.moveToTime, 1)));		
		}

	/**
	 * These three lists are parallel: index i in each belongs to the same history message.
	 */
	ArrayList<BitmapFont> sysFonts = new ArrayList<BitmapFont>();
	ArrayList<Image> labas = new ArrayList<Image>();
	Vector<Label> sysLabels = new Vector<Label>();

	public void addHistory(String str) {
		// Each history line gets its own BitmapFont from getFontByString, kept in sysFonts so it
		// can be disposed.
		BitmapFont font = Constent.getFontByString(str, 30);		
	
		// Once 20 messages are kept, the oldest message's font, label and horn icon are removed.
		// The panel height then shrinks by that label's height plus the 10-unit gap.
		if (sysFonts.size() >= 20) {
			sysFonts.get(0).dispose();
			sysFonts.remove(0);
			grp_guangbotexts.setHeight(grp_guangbotexts.getHeight() - sysLabels.get(0).getMinHeight() - 10);
			sysLabels.get(0).remove();
			sysLabels.removeElementAt(0);
			labas.get(0).remove();
			labas.remove(0);
		}
		
		sysFonts.add(font);
		// Text color is RGB 255, 251, 125 at full opacity.
		Label.LabelStyle style = new Label.LabelStyle(font, new Color(1, 251f / 255f, 125f / 255f, 1));
		Label lab = new Label(str, style);
		lab.setWidth(scr_guangbo.getWidth() - 40);
		lab.setWrap(true);
		lab.setX(40);
		lab.setAlignment(Align.left);
		sysLabels.add(lab);
		// The container is created on the first message; the cap branch above only runs after 20
		// additions, by which time it already exists.
		if (grp_guangbotexts == null) {
			grp_guangbotexts = new Group();
		}
		Image laba1 = new Image(laba.getDrawable());
		labas.add(laba1);
		grp_guangbotexts.addActor(laba1);
		grp_guangbotexts.addActor(lab);
		grp_guangbotexts.setHeight(grp_guangbotexts.getHeight() + lab.getMinHeight() + 10);

		// Lays the lines out from newest to oldest. The newest sits at 1.5 times its height, and
		// each older line sits above the next one by that line's height plus 10. Example with
		// 30-high labels: 45, 85, 125. Each horn icon is centered vertically on its label.
		for (int m = sysLabels.size() - 1; m >= 0; m--) {
			if (m == sysLabels.size() - 1) {
				sysLabels.get(m).setY(sysLabels.get(m).getMinHeight() / 2 + sysLabels.get(m).getMinHeight());
			} else {
				sysLabels.get(m).setY(sysLabels.get(m + 1).getY()+ sysLabels.get(m + 1).getMinHeight() + 10);
			}
			labas.get(m).setY(sysLabels.get(m).getY() + sysLabels.get(m).getMinHeight() / 2 - labas.get(m).getHeight() / 2);
		}

		scr_guangbo.setWidget(grp_guangbotexts);
		// Scrolls to the bottom, where the newest line is, unless the user is dragging the list.
		if (!scr_guangbo.isPanning()) {
			scr_guangbo.setScrollPercentY(1);
		}

	}
	boolean is1 = true;
	boolean isInit = false;
	/**
	 * Seconds since the last ticker message, advanced in render.
	 */
	float showMsgTime = 0;

	@Override
    public void render(float delta) {
        super.render(delta);
        showMsgTime += delta;
        // After 30 s with no message, the sysmsg1 text is shown. addMsg resets the clock, so the
        // filler repeats every 30 s while nothing else arrives.
        if (showMsgTime >= 30) {     	
        	addMsg(Constent.__("sysmsg1"));
        }
    }

	@Override
	public void oneSecAction() {
		super.oneSecAction();
		// Refreshes the clock labels. The award glow is on while Setting.onlineTime is at or below
		// zero.
		Util.getCurrentTime(time, timeformat);
		showAwardLight(Setting.onlineTime <= 0);
		if(!isInit) {
			isInit = true;
		
		}
	}

	@Override
	public void dispose() {
		if (animation1 != null) {
			animation1.dispose();
		}
		if (animation2 != null) {
			animation2.dispose();
		}
		if (animation3 != null) {
			animation3.dispose();
		}
		// Fields are nulled after disposal so the null checks in listeners and handlers skip them
		// if they run afterwards.
		if (roomList != null) {
			roomList.dispose();
			roomList = null;
		}
		if (ranking != null) {
			ranking.dispose();
			ranking = null;
		}
		if (selfSet != null) {
			selfSet.dispose();
			selfSet = null;
		}
		if (gameSet != null) {
			gameSet.dispose();
			gameSet = null;
		}
		if (award != null) {
			award.dispose();
			award = null;
		}
		if (help != null) {
			help.dispose();
			help = null;
		}
		if (gameTask != null) {
			gameTask.dispose();
			gameTask = null;
		}
		if (oneJoinInfo != null) {
			oneJoinInfo.dispose();
			oneJoinInfo = null;
		}
		if (snowParticle != null) {
			snowParticle.dispose();
			snowParticle = null;
		}
		// Frees every per-message font made by addHistory.
		for (BitmapFont font : sysFonts) {
			font.dispose();
		}
		if (avatarTexture != null) {
			avatarTexture.dispose();
			avatarTexture = null;
		}
		if (loginWayTexture != null) {
			loginWayTexture.dispose();
			loginWayTexture = null;
		}
		
		// Actors are removed from the stage before the stage and editor are disposed, and the base
		// screen is disposed last.
		stage.clear();
		stage.dispose();
		editor.dispose();
		super.dispose();
	}

}
