/*
 * Gathers what the game asks of the device: token login, saved credentials, connection-error
 * dialogs and device queries, several of which return fixed values. sendTokenToLogin builds the
 * login command and emits it through GameMain. saveUser and modifyUserInfo keep credentials in the
 * "user" Preferences that the constructor opens. sendMessage turns connection events into dialogs
 * on the current screen, which must implement ServerCmd. Their buttons either reconnect through
 * game.connetSever or post message 1 to gameTipsHandler, which exits the app.
 */
package in.dalvino.dz.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.GameCmd;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.model.SelectUrls;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.LoginScreen;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.SignIn;

public class AndroidToIos {
	GameMain game;

	public AndroidToIos(GameMain game) {
		this.game = game;
		userInfo = Gdx.app.getPreferences("user");
		initBaiduLogin();
	}

	private void initBaiduLogin() {
	}

	public void clickFaceBookLogin(SelectUrls nowUrls) {

	}

	// 输入token
	public void sendTokenToLogin(String code, String token, boolean isFaceBook) {
		// Code "1" means success. Any other code shows the loginFaild text and hides loading, so
		// the current screen must be both a ServerCmd and a GameScreen.
		if ("1".equals(code)) {
			JSONArray array = new JSONArray();
			array.put(GameCmd.FACEBOOKLOGIN);
			array.put(token);
			array.put(Constent.gameName);
			try {
				JSONObject obj = new JSONObject();
				// Only whole hours survive the integer division: 28800000 ms gives "UTC+8", and
				// 19800000 ms gives "UTC+5".
				obj.put("timezone", "UTC+"
						+ TimeZone.getDefault().getRawOffset() / 3600000);
				obj.put("lan", Translator.currLang);
				obj.put("platform", isFaceBook ? "facebook" : Constent.platform);
				obj.put("model", "iphone");
				obj.put("version", Constent.version);
				obj.put("channelID", "appstore");
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			game.emit(array.toString());
		} else {
			((ServerCmd)game.getScreen()).showTishi(Constent.get("loginFaild"));
			((GameScreen<GameMain>)game.getScreen()).hideLoading();
		}
	}

	public Preferences userInfo;
	public String baidukey = "YOUR_BAIDU_API_KEY";
	public static Handler shopHandler = new Handler() {};

	public static String getSDcardPath() {
		return "";
	}

	public static byte[] toRoundCorner(Bitmap bitmap) {
		return new byte[1024];
	}

	public static boolean isHasSD() {
		return false;
	}

	/** The device's picture picker; it hands the picture on in Constent.avatarBytes. */
	public void pickAvatar() {
		PicturePicker.pick(game);
	}

	public void showToast() {
	}

	public static String getAppVersionName(Context context) {
		return "0.1";
	}

	public static String getAPNType(Context context) {
		return "WIFI";
	}

	public static String getSIMInfo(Context context) {
		return "中国移动";
	}

	/**
	 * When the local MAC lookup throws, this falls back to the current time in milliseconds.
	 */
	public static String getDeviceId(Context context) {
		try {
			return LOCALMAC.getLocalMac();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return System.currentTimeMillis() + "";
	}

	public static String getMetaValue(Context context, String Name) {
		return "";
	}

	public static void modifyUserInfo(Preferences userInfo, String newUserName,
			String newPwd) {
		userInfo.putString("username", newUserName);
		userInfo.putString("pwd", newPwd);
		userInfo.flush();
	}

	/**
	 * With isMd5 false, the plain pwd is hashed, lower-cased and saved as both pwd and vistorpwd,
	 * and the user name is copied into vistorname. With true, pwd is saved as given. A missing pwd
	 * throws before the flush.
	 */
	public void saveUser(boolean isMd5, JSONObject obj) {

		try {
			userInfo.putString("username", Constent.selfInfo.getUserName());
			if (!isMd5) {
				userInfo.putString("pwd", MD5.md5((obj.getString("pwd")))
						.toLowerCase());
				userInfo.putString("vistorpwd",
						MD5.md5((obj.getString("pwd"))).toLowerCase());
				userInfo.putString("vistorname", Constent.selfInfo.getUserName());
			} else {
				userInfo.putString("pwd", obj.getString("pwd"));
			}
			userInfo.flush();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendMessage(String m) {
		if (m.equals("connectErr")) {
			showNoticeDialog();
		} else if (m.equals("disconnect")) {
			showErrorDialog();
		} else {
			((ServerCmd)game.getScreen()).showTishi(m);
		}
	}

    /**
     * Confirm retries ComInterFace.SERVER. Cancel reconnects to the saved "server" setting when
     * LoginScreen.initProperties is nonzero; otherwise it posts message 1, which exits.
     */
    private void showNoticeDialog() {
        ((ServerCmd)game.getScreen()).showTip(Constent.get("connectErr"), new TipEvent() {
            @Override
            public void queding() {
            	game.connetSever(ComInterFace.SERVER);
            }
        }, new TipEvent() {
            @Override
            public void queding() {
                if (LoginScreen.initProperties!=0) {
                	game.connetSever(Setting.settingsPre.getString("server"));
                } else {
                    gameTipsHandler.sendEmptyMessage(1);
                }
            }
        }, true, false);
    }
    
    /**
     * There is only a confirm button here, and it posts message 1.
     */
    private void showErrorDialog() {
        ((ServerCmd)game.getScreen()).showTip(Constent.get("disconnected"), new TipEvent() {
            @Override
            public void queding() {
                gameTipsHandler.sendEmptyMessage(1);
            }
        }, null, false, false);
    }
	
    
	/**
	 * sendEmptyMessage runs handleMessage later on the render thread; codes other than 1 are
	 * ignored.
	 */
	public Handler gameTipsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// the player gives up on a connection that cannot go on: the game ends
				Gdx.app.exit();
				break;
			}
		}
	};

	// 1 QQ, 2 Sina: the sign-in stand-in answers a token at once
	public Handler baiduHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The token for msg.what goes to the login screen with code "1", so GAME.loginScreen
			// must already exist.
			game.loginScreen.otherLogin("1", SignIn.token(msg.what));
		}
	};

}
