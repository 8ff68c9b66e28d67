/*
 * Drives the login screen: it builds the UI from a CocoStudio layout, lets the player pick a
 * server and language, and sends login, registration or device-based login commands through
 * game.emit as JSON-array strings whose first element is a command code. Server replies come back
 * through updataUrl, login and register, and a successful reply leads to saveUserInfo and then
 * enterRoom, which swaps to the hall screen. The static initProperties field moves through three
 * states: 0 means no server matched yet, 11 means first-time setup is pending in render, and 12
 * means setup is done. Because it is static, that state carries over to later LoginScreen
 * instances. pwdStr holds the hashed password that is sent, while loginPwd only shows a masked
 * placeholder.
 */
package in.dalvino.dz.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.common.Loading;
import in.dalvino.dz.actor.common.SnowParticle;
import in.dalvino.dz.actor.comwindow.GameTask;
import in.dalvino.dz.actor.comwindow.Shop;
import in.dalvino.dz.actor.items.OneServerItem;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.constent.TieMo;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.model.SelectUrls;
import in.dalvino.dz.tool.LoadingComplete;
import in.dalvino.dz.tool.MD5;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import java.util.HashMap;
import java.util.TimeZone;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen whose widgets are looked up by name in the layout, so every findActor name must
 * exist in LoginScreen.json or the casts and later calls fail.
 */
public class LoginScreen extends GameScreen<GameMain> {
	Label tf_progress;
	SnowParticle snowParticle;
	CocoStudioUIEditor editor;
	GameMain game;
	Group btnGroup;

	public LoginScreen(GameMain game) {
		super(game);
		this.game = game;
		// Starts as logged out; enterRoom sets this back to true only after the hall screen is
		// shown.
		Setting.isLogin = false;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Login/LoginScreen.json"), null, null, null, Constent.loginScreenAtlasList);
		// 获得控件
		// 设置图片
		stage.addActor(editor.createGroup());
		bgGroup = (Group) editor.findActor("grp_bg");
		bgGroup.addActor(new Image(Constent.LoginBg));
		cb_logo = (CheckBox) editor.findActor("cb_logo");
		bgSound = (CheckBox) editor.findActor("cb_sound");

		bgSound.setChecked(!Setting.soundEnabled);
		btnGroup = (Group) editor.findActor("group_btn");
		// Remembers the button bar's home X so isShowBtnGroup can slide it back after parking it
		// off-screen.
		btnGroupX = btnGroup.getX();
		otherGroup = (Group) editor.findActor("grp_otherlogin");
		serverGroup = (Group) editor.findActor("grp_server");
		yuyanGroup = (Group) editor.findActor("grp_yuyan");
		loginGroup = (Group) editor.findActor("group_login");
		// The button bar stays hidden until a server connection or auto-login decision re-shows
		// it.
		isShowBtnGroup(false);
		serverPane = (MyScrollPane) editor.findActor("scr_server");
		((Group) editor.findActor("grp_login")).addAction(Actions.moveTo(0, Constent.HEIGTH));
		registerGroup = (Group) editor.findActor("group_register");
		((Group) editor.findActor("grp_register")).addAction(Actions.moveTo(0, Constent.HEIGTH));
		nowServer = (Label) editor.findActor("tf_serverbtn");
		tf_progress = (Label) editor.findActor("tf_progress");
		rememberPwd = (CheckBox) editor.findActor("cb_rememberpwd");
		rememberPwd.setChecked(Setting.isRemPwd);
		autoLogin = (CheckBox) editor.findActor("cb_autologin");
		autoLogin.setChecked(Setting.isAutoLogin);
		star0 = (Image) editor.findActor("img_star0");
		star1 = (Image) editor.findActor("img_star1");
		// star1 and star3 start at zero scale because their loops in starscale1 begin by growing,
		// so they pulse out of phase with star0 and star2.
		star1.addAction(Actions.scaleTo(0, 0));
		star2 = (Image) editor.findActor("img_star2");
		star3 = (Image) editor.findActor("img_star3");
		star3.addAction(Actions.scaleTo(0, 0));
		loginName = (TextField) editor.findActor("tf_loginname");
		loginPwd = (TextField) editor.findActor("tf_loginpwd");
		registerName = (TextField) editor.findActor("tf_registername");
		registerPwd = (TextField) editor.findActor("tf_registerpwd");
		registerRePwd = (TextField) editor.findActor("tf_registerrepwd");
		// Slot order must match Translator.langMapArray, since setLanguage, show and the click
		// handlers pair btn_changlans[i] with langMapArray[i].
		btn_changlans[0] = (Image) editor.findActor("img_zhongwenfanti");
		btn_changlans[1] = (Image) editor.findActor("img_zhongwenjianti");
		btn_changlans[2] = (Image) editor.findActor("img_deyu");
		btn_changlans[3] = (Image) editor.findActor("img_yingyu");
		btn_changlans[4] = (Image) editor.findActor("img_jp");
		// 添加按钮事件
		addListener();
		// Client metadata object appended as the last element of every login and register command.
		object = new JSONObject();
		try {
			// getRawOffset is in milliseconds, and integer division by 3600000 gives whole hours.
			// For example, 28800000 becomes "UTC+8" and -18000000 becomes "UTC-5", because the
			// minus sign comes from the number itself. A 19800000 offset truncates to "UTC+5".
			object.put("timezone", "UTC" + (TimeZone.getDefault().getRawOffset() >= 0 ? "+" : "") + TimeZone.getDefault().getRawOffset() / 3600000);
			object.put("lan", Translator.currLang);
			object.put("platform", Constent.platform);
			object.put("model", "iphone");
			object.put("version", Constent.version);
			object.put("channelID", "appstore");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	Group bgGroup;
	float btnGroupX;
	JSONObject object;
	Image[] btn_changlans = new Image[5];

	/**
	 * Marks the language whose langMapArray entry equals lan. It centres img_nowcheck vertically
	 * on that button with y = btnY + btnH/2 - imgH/2, so a button at y 100 with height 40 and a
	 * 20-high marker puts the marker at 110. The chosen flag is also copied into img_yuyan. An
	 * unknown lan leaves both unchanged.
	 */
	private void setLanguage(String lan) {

		for (int i = 0; i < btn_changlans.length; i++) {
			if (lan.equals(Translator.langMapArray[i])) {
				Image img = ((Image) editor.findActor("img_nowcheck"));
				img.setY(btn_changlans[i].getY() + (btn_changlans[i].getHeight()) / 2F - img.getHeight() / 2F);
				((Image) editor.findActor("img_yuyan")).setDrawable(btn_changlans[i].getDrawable());
				break;
			}
		}

	}

	/**
	 * Spins a full turn over the looked-up time, then snaps back to 0 instantly, so the forever
	 * loop looks like continuous rotation.
	 */
	private Action starRotate() {
		return forever(sequence(rotateTo(360, ActionsValues.__("hallstar", ActionsValues.rotateToTime, 15)), rotateTo(0)));
	}

	/**
	 * Shrink-and-fade, pause, then grow-and-show, repeated forever; used for star0 and star2.
	 */
	private Action starscale0() {
		return forever(
				sequence(parallel(scaleTo(0, 0, ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2)), alpha(0, ActionsValues.__("hallstar", ActionsValues.alphaTime, 2))),
						delay(ActionsValues.__("hallstar", ActionsValues.delay, 2)),
						parallel(scaleTo(ActionsValues.__("hallstar", ActionsValues.scaleToX, 1), ActionsValues.__("hallstar", ActionsValues.scaleToY, 1),
								ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2)),
								alpha(ActionsValues.__("hallstar", ActionsValues.alpha, 1), ActionsValues.__("hallstar", ActionsValues.alphaTime, 2)))));
	}

	/**
	 * Same loop as starscale0 but starting with grow-and-show, giving the opposite phase for star1
	 * and star3.
	 */
	private Action starscale1() {
		return forever(
				sequence(parallel(scaleTo(ActionsValues.__("hallstar", ActionsValues.scaleToX, 1), ActionsValues.__("hallstar", ActionsValues.scaleToY, 1),
						ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2)),
						alpha(ActionsValues.__("hallstar", ActionsValues.alpha, 1), ActionsValues.__("hallstar", ActionsValues.alphaTime, 2))),
						delay(ActionsValues.__("hallstar", ActionsValues.delay, 2)),
						parallel(scaleTo(0, 0, ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2)),
								alpha(0, ActionsValues.__("hallstar", ActionsValues.alphaTime, 2)))));
	}

	private void addListener() {
		// Places the selection marker before any clicks so it reflects the language already in
		// use.
		setLanguage(Translator.currLang);
		for (int i = 0; i < btn_changlans.length; i++) {
			// Captured copy of the loop index, because the anonymous listener needs a final
			// variable.
			final int index = i;
			btn_changlans[i].addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					// Clicking the current language does nothing. Otherwise the change is applied
					// only after the player confirms the tip dialog.
					if (!Translator.currLang.equals(Translator.langMapArray[index])) {
						showTip(Constent.__("whetherChangeLanguage"), new TipEvent() {

							@Override
							public void queding() {
								Translator.changeLan(Translator.langMapArray[index]);
								setLanguage(Translator.langMapArray[index]);
								((GameScreen<?>) game.getScreen()).changeLanText();
								Shop.initShopChangeLang(game);
								// Only a logged-in session tells the server about the new
								// language, using command 510.
								if (Setting.isLogin) {
									try {

										JSONObject obj = new JSONObject();
										obj.put("lan", Translator.langMapArray[index]);
										game.emit("[510," + obj + "]");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}, null, true, false);
					}
					super.clicked(event, x, y);
				}
			});
		}
		((ImageButton) editor.findActor("btn_other")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The other-login, language and server popups are mutually exclusive, so opening
				// one closes the others.
				otherGroup.setVisible(!otherGroup.isVisible());
				yuyanGroup.setVisible(false);
				serverGroup.setVisible(false);
				super.clicked(event, x, y);
			}
		});
		((ImageButton) editor.findActor("btn_fb")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if (Constent.country.equals("cn")) {
					showTishi(Constent.__("nosupport"));// 不支持此功能
					return;
				}
				showLoading();
				game.androidToIos.clickFaceBookLogin(nowUrls);
				// loginWay records how the login started. saveUserInfo persists credentials only
				// when it is 0.
				loginWay = 3;
				super.clicked(event, x, y);
			}

		});
		((ImageButton) editor.findActor("btn_qq")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				game.androidToIos.baiduHandler.sendEmptyMessage(1);
				loginWay = 1;
				super.clicked(event, x, y);
			}

		});
		((ImageButton) editor.findActor("btn_sina")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				game.androidToIos.baiduHandler.sendEmptyMessage(2);
				loginWay = 2;
				super.clicked(event, x, y);
			}

		});
		((ImageButton) editor.findActor("btn_qhlogin")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				loginGroup.setVisible(true);
				((Group) editor.findActor("grp_login")).addAction(Actions.moveTo(0f, 0f, ActionsValues.__("showcommongroup", ActionsValues.scaleToTime, 0.2f)));
				otherGroup.setVisible(false);
				yuyanGroup.setVisible(false);
				serverGroup.setVisible(false);
				super.clicked(event, x, y);
			}
		});// 切换登录界面
		((ImageButton) editor.findActor("btn_qhregister")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				registerGroup.setVisible(true);
				((Group) editor.findActor("grp_register")).addAction(Actions.moveTo(0f, 0f, ActionsValues.__("showcommongroup", ActionsValues.scaleToTime, 0.2f)));
				otherGroup.setVisible(false);
				yuyanGroup.setVisible(false);
				serverGroup.setVisible(false);
				super.clicked(event, x, y);
			}
		});// 切换注册界面
		((ImageButton) editor.findActor("btn_vistor")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showLoading();
				loginWay = 4;
				// With no saved name or password, the device login (command 25 with deviceId) is
				// sent. Saved credentials plus remember-password send a normal account login
				// (command 0) with the stored hash, and loginWay is switched to 0 so the result
				// gets saved.
				if (loginName.getText().equals("") || loginPwd.getText().equals("")) {
					game.emit("[25" + ",\"" + Constent.deviceId + "\",\"" + Constent.gameName + "\"," + object + "]");
				} else {
					if (Setting.isRemPwd) {
						game.emit("[0,\"" + loginName.getText() + "\",\"" + pwdStr + "\",\"" + Constent.gameName + "\"," + object + "]");
						loginWay = 0;
					} else
						game.emit("[25" + ",\"" + Constent.deviceId + "\",\"" + Constent.gameName + "\"," + object + "]");
				}
				super.clicked(event, x, y);
			}
		});// 匿名登录
		((ImageButton) editor.findActor("btn_loginclose")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				loginGroup.setVisible(false);
				((Group) editor.findActor("grp_login")).addAction(Actions.moveTo(0, Constent.HEIGTH));
				super.clicked(event, x, y);
			}
		});
		((ImageButton) editor.findActor("btn_registerclose")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				registerGroup.setVisible(false);
				((Group) editor.findActor("grp_register")).addAction(Actions.moveTo(0, Constent.HEIGTH));
				super.clicked(event, x, y);
			}
		});

		bgSound.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Util.playClickSound();
				// A checked box means muted: volume drops to 0, and unchecking restores 0.5. Both
				// the volume and soundEnabled are written to preferences and flushed at once, so
				// they survive a restart.
				if (bgSound.isChecked()) {
					Setting.soundVolume = 0.0f;
					Constent.bgmusic.setVolume(0.0f);
					Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
					Setting.settingsPre.flush();
				} else {
					Setting.soundVolume = 0.5f;
					Constent.bgmusic.setVolume(0.5f);
					Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
					Setting.settingsPre.flush();
				}
				Setting.soundEnabled = !bgSound.isChecked();
				Setting.settingsPre.putBoolean("soundEnabled", Setting.soundEnabled);
				Setting.settingsPre.flush();
			}
		});
		((ImageButton) editor.findActor("btn_server")).addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Util.playClickSound();
				serverGroup.setVisible(!serverGroup.isVisible());
				yuyanGroup.setVisible(false);
				otherGroup.setVisible(false);
			}
		});
		((ImageButton) editor.findActor("btn_yuyan")).addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Util.playClickSound();
				yuyanGroup.setVisible(!yuyanGroup.isVisible());
				serverGroup.setVisible(false);
				otherGroup.setVisible(false);
			}
		});
		rememberPwd.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Util.playClickSound();
				// Preference changes take effect immediately and are flushed so a crash does not
				// lose them.
				Setting.isRemPwd = rememberPwd.isChecked();
				Setting.settingsPre.putBoolean("isRemPwd", rememberPwd.isChecked());
				Setting.settingsPre.flush();
			}
		});
		autoLogin.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Util.playClickSound();
				Setting.isAutoLogin = autoLogin.isChecked();
				Setting.settingsPre.putBoolean("isAutoLogin", autoLogin.isChecked());
				Setting.settingsPre.flush();
			}
		});
		((ImageButton) editor.findActor("btn_login")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				loginWay = 0;
				// The password check uses pwdStr rather than the field text, because the field may
				// only hold the masked placeholder set by getUserInfo.
				if (loginName.getText().equals("")) {
					game.showMessage(Constent.__("inputUsername"));
					return;
				}
				if (pwdStr.equals("")) {
					game.showMessage(Constent.__("enterpassword"));
					return;
				}
				showLoading();
				game.emit("[0,\"" + loginName.getText() + "\",\"" + pwdStr + "\",\"" + Constent.gameName + "\"," + object + "]");
				super.clicked(event, x, y);
			}
		});
		// 注册
		((ImageButton) editor.findActor("btn_register")).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				loginWay = 0;
				// Checks run in order (empty name, name length 6–15, empty passwords, password
				// length, numbers-only, mismatch), and the first failure shows its message and
				// stops the send.
				if (registerName.getText().equals("")) {
					game.showMessage(Constent.__("inputUsername"));
					return;
				}
				if (registerName.getText().length() < 6 || registerName.getText().length() > 15) {
					game.showMessage(Constent.__("usernameLength"));
					return;
				}
				if (registerPwd.getText().equals("")) {
					game.showMessage(Constent.__("enterpassword"));
					return;
				}
				if (registerRePwd.getText().equals("")) {
					game.showMessage(Constent.__("enterpasswordmore"));
					return;
				}
				if (registerPwd.getText().length() < 6 || registerRePwd.getText().length() > 25) {
					game.showMessage(Constent.__("passwordLength"));
					return;
				}
				if (Util.isNumeric(registerPwd.getText()) || Util.isNumeric(registerRePwd.getText())) {
					game.showMessage(Constent.__("cannotOnlyNum"));
					return;
				}
				if (!registerPwd.getText().equals(registerRePwd.getText())) {
					game.showMessage(Constent.__("differentPassword"));
					return;
				}
				showLoading();
				// Registration sends the lowercase MD5 of the filtered repeated password, so the
				// server never receives the plain text.
				game.emit("[20,\"" + registerName.getText() + "\",\"" + MD5.md5(Util.StringFilter(registerRePwd.getText())).toLowerCase() + "\",\"" + Constent.gameName + "\"," + object
						+ "]");

				super.clicked(event, x, y);
			}
		});
	}

	CheckBox bgSound;
	Image star0, star1, star2, star3;
	CheckBox rememberPwd;
	CheckBox autoLogin;

	/**
	 * Hashed password sent with login commands. getUserInfo overwrites it on each show, and
	 * saveUserInfo overwrites it on success.
	 */
	public static String pwdStr = "密码";

	CheckBox cb_logo;

	/**
	 * Rebuilds the server list from urlMaps. Old OneServerItem children are disposed before
	 * clearing, and rows are 80 high. With fewer than 5 servers, rows use y = (4 - i) * 80,
	 * filling down from the top of a five-row area, so i=0 sits at 320 and i=3 at 80. With 5 or
	 * more, y = i * 80. Row order follows HashMap iteration, not arrival order. An empty map
	 * leaves the pane untouched.
	 */
	private void initPaneGroup() {
		// ui上的显示
		if (urlMaps.entrySet().size() > 0) {
			if (paneGroup == null)
				paneGroup = new Group();
			for (Actor actor : paneGroup.getChildren()) {
				((OneServerItem) actor).dispose();
			}
			paneGroup.clear();
			paneGroup.setHeight(urlMaps.entrySet().size() * 80);
			int i = 0;
			for (SelectUrls urls : urlMaps.values()) {
				float y = 0;
				if (urlMaps.entrySet().size() < 5) {
					y = (4 - i) * 80 + 0;
				} else {
					y = i * 80 + 0;
				}
				i++;
				OneServerItem server = new OneServerItem(urls, this);
				server.setY(y);
				paneGroup.addActor(server);
				// 设置选中的服务器
				if (urls.getServer().equals(ComInterFace.SERVER)) {
					nowUrls = urls;
					ComInterFace.propertiesUrl = urls.getPropertiesUrl();
					ComInterFace.tiemourl = urls.getTiemoURL();
					if (initProperties == 0)// first load only, so no auto-login after a logout
						initProperties = 11;
				}
			}
			serverPane.setWidget(paneGroup);
		}
	}

	SelectUrls nowUrls;
	/**
	 * Static server list keyed by display name, so a later entry with the same name replaces the
	 * earlier one. It outlives this screen, which lets show() rebuild the list after a return to
	 * index.
	 */
	public static HashMap<String, SelectUrls> urlMaps = new HashMap<String, SelectUrls>();
	public static int loginWay = 0;

	/**
	 * Element 1 of the reply is a JSON string holding an array of server descriptors, which are
	 * merged into urlMaps before the pane is rebuilt.
	 */
	@Override
	public void updataUrl(JSONArray info) {
		super.updataUrl(info);
		try {
			JSONArray array = new JSONArray(info.getString(1));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				SelectUrls urls = new SelectUrls(object);
				urlMaps.put(urls.getName(), urls);
			}
			initPaneGroup();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login(JSONArray info, boolean isMd5) {
		// Command reading is paused while the reply is handled. Only the failure branches turn it
		// back on here.
		game.isReadCmd = false;
		try {

			if (info.getInt(1) == 0) {
				hideLoading();
				GAME.showMessage(Constent.__("loginError"));// 登录失败
				isShowBtnGroup(true);
				game.isReadCmd = true;
				return;
			}
			if (info.getInt(1) == 2) {
				hideLoading();
				GAME.showMessage(Constent.__("logged"));
				isShowBtnGroup(true);
				game.isReadCmd = true;
				return;
			}
			saveUserInfo(info, isMd5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.login(info, isMd5);
	}

	@Override
	public void register(JSONArray info) {
		game.isReadCmd = false;
		try {

			if (info.getInt(1) == 3) {
				hideLoading();
				GAME.showMessage(Constent.__("failRegister"));
				isShowBtnGroup(true);
				game.isReadCmd = true;
				return;
			}
			if (info.getInt(1) == 2) {
				hideLoading();
				GAME.showMessage(Constent.__("usernameExist"));
				isShowBtnGroup(true);
				game.isReadCmd = true;
				return;
			}
			saveUserInfo(info, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the user object at index 2 into the shared Constent.selfInfo. Missing optional fields
	 * fall back to the defaults given here, and an empty mood is replaced with the translated
	 * default. When isMd5 is false the returned password is hashed before being stored in pwdStr.
	 * getString on "pwd" throws if the key is absent, which skips the rest, including enterRoom.
	 */
	private void saveUserInfo(JSONArray info, boolean isMd5) {
		try {
			JSONObject user = info.getJSONObject(2);
			Constent.selfInfo.setId(user.optString("id"));
			Constent.selfInfo.setGameId(user.optString("gameId"));
			Constent.selfInfo.setScore(user.optInt("score"));
			Constent.selfInfo.setUserName(user.optString("name"));
			Constent.selfInfo.setUserPwd(user.optString("pwd"));
			Constent.selfInfo.setAvatarUrl(user.optString("avatar"));
			Constent.selfInfo.setLevel(user.optInt("level"));
			Constent.selfInfo.setNickName(user.optString("nickName"));
			Constent.selfInfo.setDiamond(user.optInt("diamond", 0));
			Constent.selfInfo.setSex(user.optString("sex", "man"));
			Constent.selfInfo.setMood(user.optString("mood", Constent.__("firstmood")));
			if (Constent.selfInfo.getMood().equals("")) {
				Constent.selfInfo.setMood(Constent.__("firstmood"));
			}

			if (!isMd5)
				pwdStr = MD5.md5(user.getString("pwd")).toLowerCase();
			else
				pwdStr = user.getString("pwd");
			Constent.selfInfo.setUserPwd(pwdStr);
			Constent.selfInfo.setLocate(user.optString("locate", "dq"));
			Constent.selfInfo.setPlatform(user.optString("platform", Constent.platform));
			// Only account login or registration (loginWay 0) saves the user through the platform
			// bridge. Device and third-party logins skip this step.
			if (loginWay == 0)
				// 注册或者登录成功
				game.androidToIos.saveUser(isMd5, user);
			// 登录成功后
			enterRoom();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	Group paneGroup;
	Group serverGroup;
	Group yuyanGroup;
	Group loginGroup;
	Group registerGroup;
	Group otherGroup;

	@Override
	public void show() {
		super.show();
		// Loads the saved name and password first, so both branches below see the stored
		// credentials.
		getUserInfo();
		// A pending re-login resends the account login immediately. A return to index instead
		// restores the UI and background that render's one-time branch would otherwise build,
		// since initProperties is static and already past 11.
		if (Setting.isReLogin) {
			Setting.isReLogin = false;
			game.emit("[0,\"" + loginName.getText() + "\",\"" + pwdStr + "\",\"" + Constent.gameName + "\"," + object + "]");
		} else if (Setting.isBackToIndex) {
			hideLoading();
			isShowBtnGroup(true);
			changeLanText();
			initPaneGroup();
			for (SelectUrls urls : urlMaps.values()) {
				if (urls.getServer().equals(ComInterFace.SERVER)) {
					nowServer.setText(urls.getName());
					break;
				}
			}
			bgGroup.addActor(new Image(Constent.XueHuaTieMo));
			snowParticle = new SnowParticle();
			bgGroup.addActor(snowParticle);
		}
		Setting.isLogin = false;
		Setting.onlineCount = 0;
		Setting.onlineTime = 60;
		for (int i = 0; i < Translator.langMapArray.length; i++) {
			if (Translator.currLang.equals(Translator.langMapArray[i])) {
				// The logo checkbox is checked for the first two entries of langMapArray and
				// unchecked for the rest.
				cb_logo.setChecked(i < 2);
				((Image) editor.findActor("img_yuyan")).setDrawable(btn_changlans[i].getDrawable());
				break;
			}
		}
	}

	// 登录界面加载完成
	@Override
	public void render(float delta) {
		super.render(delta);
		// Runs once, in the first frame after initPaneGroup has matched the saved server. The
		// increment to 12 keeps it from running again. It saves the server, copies its URLs, loads
		// translations, shop, tasks and constants, starts the star animations, and then either
		// auto-logins or shows the button bar.
		if (initProperties == 11) {
			tf_progress.setText("");
			initProperties++;
			Constent.initBgSound();
			Setting.settingsPre.putString("server", ComInterFace.SERVER);
			Setting.settingsPre.flush();
			for (SelectUrls urls : urlMaps.values()) {
				if (urls.getServer().equals(ComInterFace.SERVER)) {
					nowUrls = urls;
					ComInterFace.propertiesUrl = urls.getPropertiesUrl();
					ComInterFace.comIntefaceUrl = urls.getComIntefaceUrl();
					ComInterFace.getAvatarURL = urls.getGetAvatarURL();
					break;
				}
			}
			// Texture creation and actor changes are posted to the render thread for the next
			// frame. If the configured image fails to load, the bundled tiemobg.png is used
			// instead.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					loading.changeBg();
					try {
						Constent.XueHuaTieMo = new Texture(TieMo.files[0]);
						Constent.XueHuaTieMo.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					} catch (Exception e) {
						Constent.XueHuaTieMo = new Texture(Gdx.files.internal("data/style/tiemobg.png"));
						Constent.XueHuaTieMo.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						System.err.println("读取" + TieMo.files[0] + "失败");
					}
					bgGroup.addActor(new Image(Constent.XueHuaTieMo));
					snowParticle = new SnowParticle();
					bgGroup.addActor(snowParticle);
				}
			});
			System.err.println("Translator.currLang:" + Translator.currLang);
			Translator.changeLan(Translator.currLang);
			Shop.initShop(GAME);
			GameTask.initPre();
			Translator.initActionValues();
			Constent.initConstentProperties();
			changeLanText();
			star0.addAction(starscale0());
			star0.addAction(starRotate());
			// clearActions removes the scaleTo(0,0) queued in the constructor so it cannot fight
			// the new scale loop.
			star1.clearActions();
			star1.addAction(starscale1());
			star1.addAction(starRotate());
			star2.addAction(starscale0());
			star2.addAction(starRotate());
			star3.clearActions();
			star3.addAction(starscale1());
			star3.addAction(starRotate());
			hideWaiting();
			for (SelectUrls urls : urlMaps.values()) {
				if (urls.getServer().equals(ComInterFace.SERVER)) {
					nowServer.setText(urls.getName());
					break;
				}
			}
			// 已保存账号和密码时，开启自动登录则直接登录
			if (!loginName.getText().equals("") && !loginPwd.getText().equals("")) {
				if (Setting.isAutoLogin && Setting.isRemPwd) {
					game.emit("[0,\"" + loginName.getText() + "\",\"" + pwdStr + "\",\"" + Constent.gameName + "\"," + object + "]");
					showLoading();
				} else {
					isShowBtnGroup(true);
				}
			} else {
				isShowBtnGroup(true);
			}
		}
	}

	TextField loginName, loginPwd, registerName, registerPwd, registerRePwd;
	Label nowServer;

	MyScrollPane serverPane;

	/**
	 * Shown while a server connection is in progress. The button bar hides until connetSuccess
	 * decides what to show next.
	 */
	public void connectSever() {
		showConnectWaiting();
		isShowBtnGroup(false);
		tf_progress.setText(Constent.__("connect"));
	}

	public static int initProperties = 0;

	/**
	 * Before the first server match (initProperties 0), this only clears the progress text and
	 * closes the server popup. Otherwise it records and saves the new server, and updates the URLs
	 * and name label on the render thread. Because that update is posted, the auto-login check
	 * below can run before the labels change.
	 */
	public void connetSuccess(final String server) {
		serverGroup.setVisible(false);
		tf_progress.setText("");
		if (initProperties == 0)
			return;
		ComInterFace.SERVER = server;
		System.err.println("ser:" + server);
		Setting.settingsPre.putString("server", server);
		Setting.settingsPre.flush();
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				for (SelectUrls urls : urlMaps.values()) {
					if (urls.getServer().equals(ComInterFace.SERVER)) {
						nowUrls = urls;
						System.err.println(urls.getServer());
						System.err.println(urls.getComIntefaceUrl());
						ComInterFace.propertiesUrl = urls.getPropertiesUrl();
						ComInterFace.comIntefaceUrl = urls.getComIntefaceUrl();
						ComInterFace.getAvatarURL = urls.getGetAvatarURL();
						nowServer.setText(urls.getName());
						break;
					}
				}
			}
		});
		hideWaiting();
		if (!loginName.getText().equals("") && !loginPwd.getText().equals("")) {// 已保存账号和密码时，开启自动登录则直接登录
			if (Setting.isAutoLogin && Setting.isRemPwd) {
				game.emit("[0,\"" + loginName.getText() + "\",\"" + pwdStr + "\",\"" + Constent.gameName + "\"," + object + "]");
				showLoading();
			} else {
				isShowBtnGroup(true);
			}
		} else {
			isShowBtnGroup(true);
		}
	}

	/**
	 * Hiding parks the bar at Constent.WIDTH instantly (duration 0), and showing slides it back to
	 * btnGroupX over the looked-up time. Either way, all three popups close.
	 */
	private void isShowBtnGroup(boolean isShow) {
		btnGroup.addAction(moveTo(isShow ? btnGroupX : Constent.WIDTH, btnGroup.getY(), isShow ? ActionsValues.__("btnGroup", ActionsValues.moveToTime, 0.2f) : 0));
		otherGroup.setVisible(false);
		yuyanGroup.setVisible(false);
		serverGroup.setVisible(false);
	}

	/**
	 * Fills the name field from the platform's saved user info. A saved password is used only when
	 * remember-password is on; then pwdStr takes the stored value and the field shows only
	 * asterisks. Otherwise pwdStr is cleared so the login button rejects the attempt.
	 */
	private void getUserInfo() {
		System.out.println("name:" + game.androidToIos.userInfo.getString("username", ""));
		if (!game.androidToIos.userInfo.getString("username", "").equals("")) {
			loginName.setText(game.androidToIos.userInfo.getString("username", ""));

		} else {
			loginName.setText("");
		}
		if (!game.androidToIos.userInfo.getString("pwd", "").equals("")) {
			if (Setting.isRemPwd) {
				pwdStr = game.androidToIos.userInfo.getString("pwd", "");
				loginPwd.setText("******");
			} else {
				pwdStr = "";
				loginPwd.setText("");
			}
		} else
			pwdStr = "";
	}

	@Override
	public void dispose() {
		System.out.println("loginscr-----disopose");
		tf_progress = null;
		if (snowParticle != null)
			snowParticle.dispose();
		for (Actor actor : paneGroup.getChildren()) {
			((OneServerItem) actor).dispose();
		}
		stage.clear();
		stage.dispose();
		editor.dispose();
		super.dispose();
	}

	// 进入游戏大厅
	private void enterRoom() {
		// Waits for the hall assets to load. It then drops the game's reference to this screen,
		// disposes it, creates the hall screen only if none exists, switches to it, and marks the
		// session as logged in.
		completeLoading(new LoadingComplete() {
			@Override
			public void complete() {
				GAME.loginScreen = null;
				dispose();
				System.gc();
				Constent.initHallAtlasList();
				if (GAME.hallScreen == null)
					GAME.hallScreen = new HallScreen(GAME);
				GAME.setScreen(GAME.hallScreen);
				Setting.isLogin = true;
				hideLoading();
			}
		}, Loading.LoadAssets.loadHall);
	}

	/**
	 * Third-party login finishes through the platform bridge with the code and token. The loading
	 * overlay stays up until a reply arrives.
	 */
	public void otherLogin(String code, String token) {
		showLoading();
		game.androidToIos.sendTokenToLogin(code, token, false);
	}

	@Override
	public void changeLanText() {
		super.changeLanText();
		System.err.println(Constent.__("language"));
		((Label) editor.findActor("tf_version")).setText("v" + Constent.version);
		((Label) editor.findActor("txt_dengl")).setText(Constent.__("login"));
		((Label) editor.findActor("txt_set")).setText(Constent.__("setting"));
		((Label) editor.findActor("txt_changeyuyan")).setText(Constent.__("chioseLanguage"));
		((Label) editor.findActor("tf_loginbg")).setText(Constent.__("login"));
		((Label) editor.findActor("tf_registerbg")).setText(Constent.__("signup"));
		((Label) editor.findActor("tf_rememberpwd")).setText(Constent.__("rempwd"));
		((Label) editor.findActor("tf_autologin")).setText(Constent.__("autoLogin"));

		Util.setInputListener(loginName, Constent.__("onlyEandD"), "");
		loginName.setMessageText(Constent.__("inputUsername"));
		Util.setPwdInputListener(loginPwd, Constent.__("onlyEandD"), "");
		loginPwd.setMessageText(Constent.__("enterpassword"));

		Util.setInputListener(registerName, Constent.__("onlyEandD"), "");
		registerName.setMessageText(Constent.__("inputUsername"));
		Util.setInputListener(registerPwd, Constent.__("onlyEandD"), "");
		registerPwd.setMessageText(Constent.__("enterpassword"));
		Util.setInputListener(registerRePwd, Constent.__("onlyEandD"), "");
		registerRePwd.setMessageText(Constent.__("enterpasswordmore"));

		((Label) editor.findActor("tf_otherbtn")).setText(Constent.__("otherLogin"));
		((Label) editor.findActor("tf_qqbtn")).setText(Constent.__("qqlogin"));
		((Label) editor.findActor("tf_sinabtn")).setText(Constent.__("sinalogin"));
		((Label) editor.findActor("tf_fbbtn")).setText(Constent.__("Facebook"));
		((Label) editor.findActor("tf_qhloginbtn")).setText(Constent.__("login"));
		((Label) editor.findActor("tf_loginbtn")).setText(Constent.__("login"));
		((Label) editor.findActor("tf_registerbtn")).setText(Constent.__("signup"));
		((Label) editor.findActor("tf_vistorbtn")).setText(Constent.__("quicklogin"));
		((Label) editor.findActor("tf_qhregisterbtn")).setText(Constent.__("signup"));
	}
}
