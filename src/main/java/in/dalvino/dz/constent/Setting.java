/*
 * Holds global client settings in static fields. The field initializers give the defaults, and
 * setSettings overwrites them from the libGDX preferences store named "settings". It also pushes
 * stored values into Translator and ComInterFace. settingsPre is built when the class is first
 * loaded, so Gdx.app must already exist by then.
 */
package in.dalvino.dz.constent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.TimeZone;

public class Setting {
	public static boolean isLogin=false;
	public static boolean isBackToIndex=false;
	public static boolean isReLogin=false;
	public static int onlineCount=0;
	public static int onlineTime=60;
	
	public static boolean isRemPwd=true;

	public static boolean isAutoLogin=true;
	//切筹设置
	public static boolean qiezhuoEnabled=true;
	public static boolean soundEnabled=true;
	public static boolean musicEnabled=true;
	public static float soundVolume=.5f;
	public static float musicVolume=.5f;
	public static int bgmusicstyle=0;//每个页面的背景音乐样式
	public static int bgstyle=0;//每个页面的背景图样式
	public static int cardbgstyle=0;//扑克牌背景样式0-3
	public static int timezone=8;//时区
	public static Preferences settingsPre=Gdx.app.getPreferences("settings");
	
	

	/**
	 * Resets the session counters and reads each key below. For the ComInterFace keys, the current
	 * value is kept when nothing is stored. It only reads, so nothing is flushed here.
	 */
	public static void setSettings() {
		isBackToIndex=false;
		isReLogin=false;
		onlineCount=0;
		onlineTime=60;
		isRemPwd=settingsPre.getBoolean("isRemPwd", true);
		// With no stored value this gives false, not the field's initial true.
		isAutoLogin=settingsPre.getBoolean("isAutoLogin", false);

		qiezhuoEnabled=settingsPre.getBoolean("qiezhuoEnabled", true);
		soundEnabled=settingsPre.getBoolean("soundEnabled", true);
		musicEnabled=settingsPre.getBoolean("musicEnabled", true);
		soundVolume=settingsPre.getFloat("soundVolume", .5f);
		musicVolume=settingsPre.getFloat("musicVolume", .5f);
		bgmusicstyle=settingsPre.getInteger("bgmusicstyle", 0);
		bgstyle=settingsPre.getInteger("bgstyle", 0);
		cardbgstyle=settingsPre.getInteger("cardbgstyle", 0);
		// The default is the system raw offset in whole hours. For example, 19800000 ms (UTC+5:30)
		// divided by 3600000 gives 5, because integer division drops the half hour.
		timezone=settingsPre.getInteger("timezone", TimeZone.getDefault().getRawOffset()/3600000);
		Translator.currLang=settingsPre.getString("language");
		ComInterFace.SERVER=settingsPre.getString("server", ComInterFace.SERVER);
		ComInterFace.propreBundles = settingsPre.getString("bundles",
				ComInterFace.propreBundles);
		ComInterFace.tiemo = settingsPre.getString("tiemo",
				ComInterFace.tiemo);
	}
}
