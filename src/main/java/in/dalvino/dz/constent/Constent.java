/*
 * Global holder for screen size, device details, per-screen textures and atlases, sounds, fonts
 * and translated strings, all as shared statics. Each screen follows a two-step order: a
 * load...Assets method throws away the previous AssetManager and queues that screen's packs, and
 * once they have finished loading, the matching init...AtlasList method reads them out of the same
 * manager with get, which throws for assets not yet loaded. loadSound and initSound pair up the
 * same way on a separate soundManager. Text goes through __/get, which fall back to the key
 * itself.
 */
package in.dalvino.dz.constent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.model.Player;
import in.dalvino.dz.tool.AndroidToIos;
import in.dalvino.dz.tool.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class Constent {
	public static int WIDTH = 1280;
	public static int HEIGTH = 720;
	public static String platform = "android";
	public static String gameName = "holdem";
	public static String country = "cn";
	public static int GsmLevel;
	public static String version;
	public static String net;
	public static String simInfo;
	public static String deviceId;
	public static String update;
	public static float batteryPercent = 1.0f;
	public static Player selfInfo = new Player();
	public static byte[] avatarBytes;
	public static boolean newAvatar = false;

	/**
	 * Card rank labels, thirteen entries in order from ace to king.
	 */
	public static String[] cardType = new String[] { "A", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "J", "Q", "K" };

	public static String[] rooms = new String[4];

	public static String[] datacountNames = new String[] { "vpip", "3bet",
			"f3bet", "steal", "cbet", "wtsd", "af", "pfr", "counts", "winRate" };
	/**
	 * Filled by initConstentProperties with the translation of the name at the same index in
	 * datacountNames.
	 */
	public static String[] datacount = new String[datacountNames.length];

	/**
	 * Filled with the translations of keys type0 to type12.
	 */
	public static String[] gailvs = new String[13];

	public static String[] suitNames = new String[] { "13", "1", "2", "3", "6",
			"8", "9", "10", "14", "15" };
	/**
	 * Parallel to suitNames: suit[0] holds the translation of key "type13", suit[1] that of
	 * "type1", and so on.
	 */
	public static String[] suit = new String[suitNames.length];
	
	public static String[] sysMsgs = new String[1];
	
	public static String[] onlineAwardNames = new String[] { "200", "1000",
		"2000", "5000"};
	/**
	 * Filled with each amount followed by the translated "coin" word, e.g. onlineAward[0] is "200"
	 * plus that word.
	 */
	public static String[] onlineAward = new String[onlineAwardNames.length];

	public static Sound bet;
	public static Music bgmusic;
	public static Sound buttonTouch;
	public static Sound fapai;
	public static Sound fasanzhang;
	public static Sound fayizhang;
	public static Sound fenqian;
	public static Sound fold;
	public static Sound lastest;
	public static Sound seecard;
	public static Sound turn;
	public static Sound win;
	public static Sound winMoney;
	public static Sound click;
	
	public static HashMap<String, ArrayList<TextureRegion>> stylesMap = new HashMap<String, ArrayList<TextureRegion>>();
	/**
	 * Row 0 lists the style folders and row 1 the image files each folder must contain; init
	 * builds one texture per pair.
	 */
	public static String[][] styles = {
		{"default", "wsop", "appt", "ept", },
		{"beijing.jpg", "xiaozhuozi1.png", "xiaozhuozi2.png", "zhuozi.png", "img_light.png", }
	};

	public static Texture XueHuaTieMo;
	public static Texture LoginBg;
	public static Texture DatingBg;
	public static Texture WinBg;

	public static TextureAtlas cardAtlas;
	public static TextureAtlas cardAtlas1;
	public static TextureAtlas minCardAtlas;
	public static TextureAtlas hallOneRoomListAtlas;
	public static TextureAtlas flagsAtlas;
	public static TextureAtlas oneUserAtlas;

	public static ArrayList<TextureAtlas> loginScreenAtlasList = new ArrayList<TextureAtlas>();
	public static ArrayList<TextureAtlas> hallScreenAtlasList = new ArrayList<TextureAtlas>();
	public static ArrayList<TextureAtlas> roomListAtlasList = new ArrayList<TextureAtlas>();
	public static ArrayList<TextureAtlas> roomScreenAtlasList = new ArrayList<TextureAtlas>();

	public static AssetManager assetManager;
	public static AssetManager soundManager;

	public static FileHandle ttfFont;
	public static FreeTypeFontGenerator generator;

	public static BitmapFont windowFont;
	
	/**
	 * deviceId is just the current time in milliseconds as text, so it differs on every launch.
	 * Textures are created inside postRunnable because they need the rendering thread's GL
	 * context; as an example of the result, stylesMap.get("wsop").get(3) is the region for
	 * data/style/wsop/zhuozi.png, since the list follows styles[1] order.
	 */
	public static void init(GameMain game) {
		version = AndroidToIos.getAppVersionName(new Context());
		net = AndroidToIos.getAPNType(new Context());
		simInfo = AndroidToIos.getSIMInfo(new Context());
		deviceId = System.currentTimeMillis() + "";
		update = AndroidToIos.getMetaValue(new Context(), "upDateTime");
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < styles[0].length; i ++) {
					ArrayList<TextureRegion> list = new ArrayList<TextureRegion>();
					for (int j = 0; j < styles[1].length; j ++) {
						Texture texture = new Texture(Gdx.files.internal("data/style/" + styles[0][i] + "/" + styles[1][j]));
						texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						list.add(new TextureRegion(texture));
					}
					stylesMap.put(styles[0][i], list);
				}
			}
		});
	}

	/**
	 * The font generator is created only on the first call and kept for the life of the app,
	 * because getFontByString depends on it.
	 */
	public static void loadLoginAssets() {
		if (ttfFont == null) {
			ttfFont = Gdx.files.internal("data/pop1.ttf");
			generator = new FreeTypeFontGenerator(ttfFont);
		}
			
		// Disposing the manager releases everything it loaded; setting it to null keeps the reload
		// path the same on every call.
		if (assetManager != null) {
			assetManager.dispose();
			assetManager.clear();
			assetManager = null;
		}
		for (int i = 0; i < loginScreenAtlasList.size(); i++) {
			loginScreenAtlasList.get(i).dispose();
		}
		// Emptied so that initLoginAtlasList refills it with atlases from the new manager only.
		loginScreenAtlasList.clear();
		assetManager = new AssetManager();
		assetManager.load("data/Login/pack", TextureAtlas.class);
	}

	public static void loadHallAssets() {
		if (assetManager != null) {
			assetManager.dispose();
			assetManager.clear();
			assetManager = null;
		}
		for (int i = 0; i < hallScreenAtlasList.size(); i++) {
			hallScreenAtlasList.get(i).dispose();
		}
		hallScreenAtlasList.clear();
		// The login and win backgrounds are plain Textures made outside the manager, so they have
		// to be released by hand here.
		if (LoginBg != null) {
			LoginBg.dispose();
		}
		if (WinBg != null) {
			WinBg.dispose();
		}
		assetManager = new AssetManager();
		assetManager.load("data/Hall/DzHallScreen/pack", TextureAtlas.class);
	}

	/**
	 * Queues nine packs; initRoomAtlasList later takes Card0, Card1 and MinCard into their own
	 * fields and five more into roomScreenAtlasList. oneUserAtlas is built separately from its
	 * file rather than taken from the manager.
	 */
	public static void loadRoomAssets() {
		if (assetManager != null) {
			assetManager.dispose();
			assetManager.clear();
			assetManager = null;
		}
		for (int i = 0; i < roomScreenAtlasList.size(); i++) {
			roomScreenAtlasList.get(i).dispose();
		}
		roomScreenAtlasList.clear();
		if (DatingBg != null) {
			DatingBg.dispose();
		}
		if (cardAtlas != null) {
			cardAtlas.dispose();
		}
		if (cardAtlas1 != null) {
			cardAtlas1.dispose();
		}
		if (minCardAtlas != null) {
			minCardAtlas.dispose();
		}
		if (oneUserAtlas != null) {
			oneUserAtlas.dispose();
		}
		assetManager = new AssetManager();
		assetManager.load("data/Room/DzRoomScreen/pack", TextureAtlas.class);
		assetManager.load("data/Room/OneRoom/pack", TextureAtlas.class);
		assetManager.load("data/Room/OneUser/pack", TextureAtlas.class);
		assetManager.load("data/Room/grp_buyin/pack", TextureAtlas.class);
		assetManager.load("data/Room/grp_gl/pack", TextureAtlas.class);
		assetManager.load("data/Room/Card0/pack", TextureAtlas.class);
		assetManager.load("data/Room/Card1/pack", TextureAtlas.class);
		assetManager.load("data/Room/OneButton/pack", TextureAtlas.class);
		assetManager.load("data/Room/MinCard/pack", TextureAtlas.class);

	}

	public static void initLoginAtlasList() {
		loginScreenAtlasList.add(assetManager
				.<TextureAtlas>get("data/Login/pack"));
		LoginBg = new Texture(
				Gdx.files.internal("data/Login/denglujiemianbeijing.jpg"));
		LoginBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public static void initHallAtlasList() {
		try {
			// Tries the replaceable hall background first; any exception, such as a missing file,
			// falls back to the bundled image.
			DatingBg = new Texture(TieMo.files[5]);
			DatingBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		} catch (Exception e) {
			DatingBg = new Texture(
					Gdx.files.internal("data/Hall/DzHallScreen/datingbeijing.jpg"));
			DatingBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		hallScreenAtlasList.add(assetManager.<TextureAtlas>get(
				"data/Hall/DzHallScreen/pack"));
		// The room-list, flags and single-room-list atlases are created only once and kept across
		// screen changes, since no load method disposes them.
		if (roomListAtlasList.size() == 0) {
			roomListAtlasList
					.add(new TextureAtlas("data/Hall/DzJJJoin/pack"));
			roomListAtlasList
					.add(new TextureAtlas("data/Hall/HallRoomList/pack"));
		}
		if (flagsAtlas == null) {
			flagsAtlas = new TextureAtlas("data/flags/pack");
		}
		if (hallOneRoomListAtlas == null) {
			hallOneRoomListAtlas = new TextureAtlas("data/Hall/HallOneRoomList/pack");
		}
	}

	public static void initRoomAtlasList() {
		WinBg = new Texture(
				Gdx.files.internal("data/Room/grp_jjjieguo/shenglibeijing.jpg"));
		WinBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		cardAtlas = assetManager.<TextureAtlas>get("data/Room/Card0/pack");
		cardAtlas1 = assetManager.<TextureAtlas>get("data/Room/Card1/pack");
		minCardAtlas = assetManager.<TextureAtlas>get("data/Room/MinCard/pack");
		oneUserAtlas = new TextureAtlas(Gdx.files.internal("data/Room/OneUser/pack"));
		roomScreenAtlasList.add(assetManager.<TextureAtlas>get(
				"data/Room/DzRoomScreen/pack"));
		roomScreenAtlasList.add(assetManager
				.<TextureAtlas>get("data/Room/OneRoom/pack"));
		roomScreenAtlasList.add(assetManager
				.<TextureAtlas>get("data/Room/grp_buyin/pack"));
		roomScreenAtlasList.add(assetManager
				.<TextureAtlas>get("data/Room/grp_gl/pack"));
		roomScreenAtlasList.add(assetManager
				.<TextureAtlas>get("data/Room/OneButton/pack"));
	}

	/**
	 * Needs translations to be available; missing keys fall back to the key text through __.
	 */
	public static void initConstentProperties() {
		for (int i = 0; i < datacount.length; i++) {
			datacount[i] = Constent.__(datacountNames[i]);
		}
		for (int i = 0; i < gailvs.length; i++) {
			gailvs[i] = Constent.__("type" + i);
		}
		for (int i = 0; i < suit.length; i++) {
			suit[i] = Constent.__("type" + suitNames[i]);
		}
		sysMsgs[0] = __("sysmsg1");
		for (int i = 0; i < onlineAward.length; i++) {
			onlineAward[i] = onlineAwardNames[i] + __("coin");
		}
	}
	

	/**
	 * Returns the bundle translation for s; if the lookup throws, the key is printed to stderr and
	 * returned unchanged, so a missing "pot" shows as "pot". get behaves the same way.
	 */
	public static String __(String s) {
		String te = s;
		try {
			te = Translator.myBundle.get(s);
		} catch (Exception e) {
			System.err.println("mybundle no find key:" + s);
		}
		return te;
	}

	public static String get(String s) {
		String te = s;
		try {
			te = Translator.myBundle.get(s);
		} catch (Exception e) {
			System.err.println("mybundle no find key:" + s);
		}
		return te;
	}

	/**
	 * Plays only when sound is enabled and the music is not already playing, so repeated calls
	 * never restart the track.
	 */
	public static void bgMusicPlay() {
		if (Setting.soundEnabled) {
			if (bgmusic != null && !bgmusic.isPlaying()) {
				bgmusic.play(); 
			}
		}
	}

	public static void bgMusicStop() {
		if (bgmusic != null) {
			bgmusic.stop();
		}
	}

	public static void bgMusicPause() {
		if (bgmusic != null) {
			bgmusic.pause();
		}
	}
	public static void loadSound(){
		soundManager = new AssetManager();
		soundManager.load("data/Sound/winmoney.mp3", Sound.class);
		soundManager.load("data/Sound/turn.mp3", Sound.class);
		soundManager.load("data/Sound/fasanzhang.mp3", Sound.class);
		soundManager.load("data/Sound/fayizhang.mp3", Sound.class);
		soundManager.load("data/Sound/seecard.mp3", Sound.class);
		soundManager.load("data/Sound/foldpai.mp3", Sound.class);
		soundManager.load("data/Sound/lastest.mp3", Sound.class);
		soundManager.load("data/Sound/fenqian.mp3", Sound.class);
		soundManager.load("data/Sound/fapai.mp3", Sound.class);
		soundManager.load("data/Sound/win.mp3", Sound.class);
		soundManager.load("data/Sound/bet.mp3", Sound.class);
		soundManager.load("data/Sound/buttontouch.mp3", Sound.class);
		soundManager.load("data/Sound/click.mp3", Sound.class);
	}
	/**
	 * Loads the replaceable track from TieMo.files[3] and falls back to the bundled bg.mp3 on any
	 * exception. Playback starts here without checking Setting.soundEnabled, unlike bgMusicPlay.
	 */
	public static void initBgSound() { 
		try {
			bgmusic = Gdx.audio.newMusic(TieMo.files[3]);
		} catch (Exception e) {
			bgmusic = Gdx.audio.newMusic(Gdx.files.internal("data/Sound/bg.mp3"));
			System.err.println("读取" + TieMo.files[3] + "失败");
		}
		bgmusic.setLooping(true);
		bgmusic.setVolume(Setting.soundVolume);
		if (!bgmusic.isPlaying()) {
			bgmusic.play();
		}
	}

	/**
	 * Each get throws unless soundManager has finished loading what loadSound queued.
	 */
	public static void initSound() {
		winMoney = soundManager.get("data/Sound/winmoney.mp3");
		turn = soundManager.get("data/Sound/turn.mp3");
		fasanzhang = soundManager.get("data/Sound/fasanzhang.mp3");
		fayizhang = soundManager.get("data/Sound/fayizhang.mp3");
		seecard = soundManager.get("data/Sound/seecard.mp3");
		fold = soundManager.get("data/Sound/foldpai.mp3");
		lastest = soundManager.get("data/Sound/lastest.mp3");
		fenqian = soundManager.get("data/Sound/fenqian.mp3");
		fapai = soundManager.get("data/Sound/fapai.mp3");
		win = soundManager.get("data/Sound/win.mp3");
		bet = soundManager.get("data/Sound/bet.mp3");
		buttonTouch = soundManager.get("data/Sound/buttontouch.mp3");
		click = soundManager.get("data/Sound/click.mp3");
	}
	/**
	 * Setting.cardbgstyle 0 picks cardAtlas and any other value picks cardAtlas1. If building the
	 * drawable throws, the stack trace is printed and the image keeps its current drawable.
	 */
	public static void setDrawable(Image image, String regionName) {
		try {
			image.setDrawable(new TextureRegionDrawable(
					(Setting.cardbgstyle == 0 ? cardAtlas : cardAtlas1).findRegion(regionName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setMinDrawable(Image image, String regionName) {
		try {
			image.setDrawable(new TextureRegionDrawable(
					Constent.minCardAtlas.findRegion(regionName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 统一的动画显示方式 */
	public static void showGroup(Group group) {
		// The two actions without a duration run at once and set the starting values, with the
		// literal defaults alpha 0 and scale 0.8. They are added before the timed ones so that the
		// timed actions start from those values and animate to alpha 1 and scale 1 over the timed
		// duration (literal 0.2).
		group.addAction(Actions.alpha(ActionsValues.__("showcommongroup",ActionsValues.alpha, 0)));
		group.addAction(Actions.scaleTo(ActionsValues.__("showcommongroup",ActionsValues.scaleToX, 0.8f), ActionsValues.__("showcommongroup",ActionsValues.scaleToY, 0.8f)));
		group.addAction(Actions.alpha(1, ActionsValues.__("showcommongroup",ActionsValues.scaleToTime, 0.2f)));
		group.addAction(Actions.scaleTo(1, 1, ActionsValues.__("showcommongroup",ActionsValues.scaleToTime, 0.2f)));
	}
	
	/**
	 * Uses the shared generator, so loadLoginAssets must have run first. The font owns its
	 * texture, so disposing the font frees it.
	 */
	public static BitmapFont getFontByString(String fontString, int size) {
		FreeTypeFontParameter ftp = new FreeTypeFontParameter();
		ftp.size = size;
		ftp.characters = getFontStr(fontString);
		BitmapFont font = generator.generateFont(ftp);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setOwnsTexture(true);
		return font;
	}

	/** 去掉重复字符，只保留每个字符第一次出现的位置 */
	private static String getFontStr(String fontString) {
		ArrayList<String> strs = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		for (int i= 0; i < fontString.length(); i ++) {
			char s = fontString.charAt(i);
			if (strs.indexOf(String.valueOf(s)) == -1) {
				strs.add(String.valueOf(s));
				sb.append(String.valueOf(s));
			}
		}
		return sb.toString();
	}
}
