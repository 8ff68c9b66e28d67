/*
 * Base for the game's libGDX screens, generic in the Game subclass it is given. The constructor
 * records its own thread as the render thread, and onRenderThread uses that to post overlay work
 * coming from other threads. render advances the static timer, fires oneSecAction on whole seconds
 * of accumulated delta, and acts and draws the stage while the screen is not disposed. Of the
 * ServerCmd methods, the room-list ones forward to roomList when it is set, the race ones update
 * the static OneJoinInfo.races map, and most others are empty for subclasses to override.
 */
package in.dalvino.dz.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.QhGame;
import in.dalvino.dz.actor.common.Loading;
import in.dalvino.dz.actor.common.TiShi;
import in.dalvino.dz.actor.common.Tip;
import in.dalvino.dz.actor.hall.OneJoinInfo;
import in.dalvino.dz.actor.hall.RoomList;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.model.OneRoomData;
import in.dalvino.dz.model.RaceInfo;
import in.dalvino.dz.tool.LoadingComplete;
import in.dalvino.dz.tool.ServerCmd;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Timer;

import org.json.JSONArray;

/**
 * Base of every screen: owns the 1280x720 stage, runs the shared timer every frame and
 * oneSecAction every second, and wraps the shared loading, tip and hint overlays. The command
 * methods do nothing unless a screen overrides them or the hall's lists need them.
 */
public class GameScreen<T extends Game> implements Screen, ServerCmd {

	public T GAME;
	protected Stage stage;
	/**
	 * Static, so one timer keeps running across screen changes, advanced by whichever screen
	 * renders.
	 */
	public static Timer timer = new Timer();
	/**
	 * The overlays are static and assigned outside this class; the methods that use them need them
	 * set first.
	 */
	public static Loading loading;
	static Tip tip;
	static TiShi tishi;
	public RoomList roomList;
	public OneJoinInfo oneJoinInfo;

	/**
	 * Static and overwritten by every constructor, so it is only right while screens are built on
	 * the render thread.
	 */
	private static Thread renderThread;
	/**
	 * Built once and shared by the shade of every window.
	 */
	private static Texture shade;
	private boolean isDisposed = false;
	/**
	 * Seconds carried over toward the next oneSecAction.
	 */
	private float secTime = 0;

	public GameScreen(T game) {
		GAME = game;
		renderThread = Thread.currentThread();
		stage = new Stage(new StretchViewport(Constent.WIDTH, Constent.HEIGTH));
		// Catching Back keeps Android from handling it, so the listener below receives it.
		Gdx.input.setCatchKey(Keys.BACK, true);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					keyBack();
					// Returning true marks the key as handled.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Stage work asked for from the socket or a worker thread is posted to the render thread.
	 */
	private void onRenderThread(Runnable runnable) {
		if (Thread.currentThread() == renderThread) {
			runnable.run();
		} else {
			// libGDX queues the runnable and runs it on the render thread before the next frame.
			Gdx.app.postRunnable(runnable);
		}
	}

	public Stage getStage() {
		return stage;
	}

	public void showLoading() {
		loading.showLoading(stage);
	}

	public void hideLoading() {
		loading.hideLoading();
	}

	public void completeLoading(LoadingComplete complete, Loading.LoadAssets assets) {
		loading.completeLoading(complete, assets);
	}

	public void completeLoading(LoadingComplete complete) {
		// The one-argument form loads the onlyLoading asset set.
		loading.completeLoading(complete, Loading.LoadAssets.onlyLoading);
	}

	public void showConnectWaiting() {
		// Same as showWaiting, including its posting to the render thread.
		showWaiting();
	}

	/**
	 * Shows the window over a dimmed stage; the shade goes away once the window leaves the stage.
	 */
	public void blurAddWindow(final Group window) {
		if (shade == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			// A single pixel at 60% black, stretched over the whole stage by setSize below.
			pixmap.setColor(0, 0, 0, 0.6f);
			pixmap.fill();
			shade = new Texture(pixmap);
			// The pixels are uploaded when the Texture is made, so the Pixmap can be disposed.
			pixmap.dispose();
		}
		Image back = new Image(shade) {
			@Override
			public void act(float delta) {
				super.act(delta);
				// Checked on every act, so the shade leaves on the first act after the window is
				// removed.
				if (window.getStage() == null) {
					remove();
				}
			}
		};
		back.setSize(Constent.WIDTH, Constent.HEIGTH);
		// Added before the window, so it draws beneath it.
		stage.addActor(back);
		stage.addActor(window);
	}

	public void changeLanText() {
		if (tip != null) {
			// tip stays null until it is set elsewhere, so this check lets the call run before
			// then.
			tip.changeLanText();
		}
	}

	/**
	 * Runs once a second; counts the online award time down while logged in (from the hall on).
	 */
	public void oneSecAction() {
		if (Setting.isLogin && Setting.onlineTime > 0) {
			// Stops at zero and never goes negative.
			Setting.onlineTime--;
		}
	}

	@Override
	public void show() {
		// Each screen takes input when it is shown, and the previous screen's stage stops getting
		// events.
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * A loading callback may dispose this screen while the stage acts, so a disposed stage is not
	 * drawn.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		timer.run(delta);
		secTime += delta;
		// Subtracting 1 keeps the remainder: deltas of 0.7 and 0.5 fire once and carry 0.2. At
		// most one call comes per frame, so a 2.5 s frame fires now and leaves 1.5 to fire on the
		// next frame.
		if (secTime >= 1) {
			secTime -= 1;
			oneSecAction();
		}
		if (!isDisposed) {
			stage.act(delta);
		}
		// Checked again because act may have disposed the screen.
		if (!isDisposed) {
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (!isDisposed) {
			// true recentres the camera on the fixed world size after the window changes.
			stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
		QhGame.isPause = true;
		Constent.bgMusicPause();
	}

	@Override
	public void resume() {
		QhGame.isPause = false;
		Constent.bgMusicPlay();
	}

	@Override
	public void hide() {
	}

	/**
	 * The stage and the shared overlays are left to the screens that own them.
	 */
	@Override
	public void dispose() {
		isDisposed = true;
	}

	@Override
	public void showTishi(final String msg) {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				// addActor puts the shared overlay on top of this stage and takes it off any
				// previous parent.
				stage.addActor(tishi);
				tishi.showMsg(msg);
			}
		});
	}

	@Override
	public void hideTishi() {
		// This call is not posted, so it must be made on the render thread.
		tishi.remove();
	}

	@Override
	public void keyBack() {
		// Both buttons are shown; only confirming exits, and cancel passes no event.
		showTip(Constent.__("exitGame"), new TipEvent() {
			@Override
			public void queding() {
				Gdx.app.exit();
			}
		}, null, true, true);
	}

	@Override
	public void showTip(final String msg, final TipEvent determineEvent, final TipEvent cancelEvent,
			final boolean isDetermine, final boolean isCancel) {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				stage.addActor(tip);
				tip.showTip(msg, determineEvent, cancelEvent, isDetermine, isCancel);
			}
		});
	}

	@Override
	public void showWaiting() {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				loading.showWaiting(stage);
			}
		});
	}

	/**
	 * While a loading runs on the same overlay, only the waiting part goes, so the loading ends.
	 */
	@Override
	public void hideWaiting() {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				if (loading.loadingGroup.isVisible()) {
					loading.waitingGroup.setVisible(false);
				} else {
					loading.hideWaiting();
				}
			}
		});
	}

	@Override
	public void sendCmd() {
	}

	@Override
	public void receiveCmd() {
	}

	@Override
	public void login(JSONArray array, boolean isMd5) {
	}

	@Override
	public void register(JSONArray array) {
	}

	@Override
	public void updataUrl(JSONArray array) {
	}

	@Override
	public void locate(JSONArray array) {
	}

	@Override
	public void population(JSONArray array) {
	}

	@Override
	public void isRander(JSONArray array) {
	}

	@Override
	public void joinRoom(JSONArray array) {
	}

	@Override
	public void sysmsg(JSONArray array) {
	}

	@Override
	public void logout(JSONArray array) {
	}

	@Override
	public void modifyPwd(JSONArray array) {
	}

	@Override
	public void modifyNickname(JSONArray array) {
	}

	@Override
	public void modifySex(JSONArray array) {
	}

	@Override
	public void updateuserscore(JSONArray array) {
	}

	@Override
	public void updateuserinfo(JSONArray array) {
	}

	@Override
	public void updatelevel(JSONArray array) {
	}

	@Override
	public void getScore(JSONArray array) {
	}

	@Override
	public void isexistusername(JSONArray array) {
	}

	@Override
	public void modifyuser(JSONArray array) {
	}

	@Override
	public void showRoonList(JSONArray array) {
		// The hall's list commands are dropped while no room list is attached.
		if (roomList != null) {
			roomList.showRoonList(array);
		}
	}

	@Override
	public void upDateCount(JSONArray array) {
		if (roomList != null) {
			roomList.upDateCount(array);
		}
	}

	/**
	 * [50,raceId,info,players,score,blinds,time,btnState,joined,started]: a race's details, kept in
	 * OneJoinInfo.races and shown by its window when open.
	 */
	@Override
	public void joinJJInfo(JSONArray array) {
		// race() creates the entry on first mention. The fields come from fixed positions in the
		// array, and the opt reads give null, 0 or false for a missing index.
		RaceInfo race = race(array.optString(1));
		race.setRaceInfoObj(array.optJSONObject(2));
		race.setUserArray(array.optJSONArray(3));
		race.setScoreObj(array.optJSONObject(4));
		race.setBliendArray(array.optJSONArray(5));
		race.setStart(array.optBoolean(9));
		race.setTime(array.optInt(6));
		race.setBtnState(array.optInt(7));
		race.setJoin(array.optBoolean(8));
		// Identity comparison: the window is refreshed only when it shows this very RaceInfo.
		if (oneJoinInfo != null && oneJoinInfo.nowRaceInfo == race) {
			oneJoinInfo.flushData();
		}
	}

	private RaceInfo race(String raceId) {
		// Created on first use, so every later packet for the same id updates one shared object.
		if (OneJoinInfo.races.get(raceId) == null) {
			OneJoinInfo.races.put(raceId, new RaceInfo(raceId));
		}
		return OneJoinInfo.races.get(raceId);
	}

	@Override
	public void JoinJJ(JSONArray array) {
		if (roomList != null) {
			roomList.JoinJJ(array);
		}
	}

	@Override
	public void exitJJ(JSONArray array) {
		if (roomList != null) {
			roomList.exitJJ(array);
		}
	}

	@Override
	public void completeTask(JSONArray array) {
	}

	@Override
	public void taskList(JSONArray array) {
	}

	@Override
	public void getloginaward(JSONArray array) {
	}

	@Override
	public void addPlayer(JSONArray array) {
	}

	@Override
	public void removePlayer(JSONArray array) {
	}

	@Override
	public void boss(JSONArray array) {
	}

	@Override
	public void smallblinds(JSONArray array) {
	}

	@Override
	public void bigblinds(JSONArray array) {
	}

	@Override
	public void putcard(JSONArray array) {
	}

	@Override
	public void turn(JSONArray array) {
	}

	@Override
	public void check(JSONArray array) {
	}

	@Override
	public void call(JSONArray array) {
	}

	@Override
	public void raise(JSONArray array) {
	}

	@Override
	public void allin(JSONArray array) {
	}

	@Override
	public void pot(JSONArray array) {
	}

	@Override
	public void comcard(JSONArray array) {
	}

	@Override
	public void gameover(JSONArray array) {
	}

	@Override
	public void fold(JSONArray array) {
	}

	@Override
	public void exitRoom(JSONArray array) {
	}

	@Override
	public void up(JSONArray array) {
	}

	@Override
	public void sit(JSONArray array) {
	}

	@Override
	public void cardtype(JSONArray array) {
	}

	@Override
	public void gameState(JSONArray array) {
	}

	@Override
	public void roomrefeshscore(JSONArray array) {
	}

	@Override
	public void anteBet(JSONArray array) {
	}

	@Override
	public void jjresult(JSONArray array) {
	}

	@Override
	public void racestep(JSONArray array) {
	}

	@Override
	public void raceinfo(JSONArray array) {
	}

	/** [300,type,"roomId"]: the player still sits at that table after a new login, so it is joined again. */
	@Override
	public void showreconnect(JSONArray array) {
		((GameMain) GAME).emit("[1," + array.optInt(1) + ",\"" + array.optString(2) + "\"]");
	}

	@Override
	public void getbuyscore(JSONArray array) {
	}

	@Override
	public void timeout(JSONArray array) {
	}

	/**
	 * [44,raceId,players,score]: the race's players and the own rank after a hand.
	 */
	@Override
	public void getJoins(JSONArray array) {
		RaceInfo race = race(array.optString(1));
		race.setUserArray(array.optJSONArray(2));
		race.setScoreObj(array.optJSONObject(3));
		if (oneJoinInfo != null && oneJoinInfo.nowRaceInfo == race) {
			// The window is redrawn only when it shows this race; otherwise the data just waits in
			// the map.
			oneJoinInfo.initAllPlayer(race.getUserArray(), race.getRaceId());
			oneJoinInfo.initScoreInfo(race.getScoreObj(), race.getRaceId());
		}
	}

	@Override
	public void getpl(JSONArray array) {
	}

	@Override
	public void getgl(JSONArray array) {
	}

	@Override
	public void startTime(JSONArray array) {
	}

	@Override
	public void foamTime(JSONArray array) {
	}

	/** [57,raceId,1,tableId]: put out of a race for being away; its table closes as on leaving. */
	@Override
	public void timeoutExitJJ(JSONArray array) {
		// exitRoom is empty here, so this does nothing unless a subclass overrides exitRoom.
		exitRoom(array);
	}

	@Override
	public OneRoomData getOneRoomData(String roomId) {
		// Base screens hold no room data.
		return null;
	}
}
