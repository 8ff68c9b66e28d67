/*
 * Runs the game's top-level loop: it starts on a loading screen, holds the socket connection to
 * the game server, and hands server commands to whichever screen is current. Socket messages
 * arrive as strings and parseCmd splits batches into single JSON-array commands, which it pushes
 * onto the shared vector. render then pops at most one command per frame and reCmd dispatches it
 * by its code to a ServerCmd method on the current screen. Because of those casts, any screen that
 * is current while commands flow must implement ServerCmd, or the cast throws. connetSever drops
 * any earlier connection, moves the player to the login screen and opens a new connection.
 */
package in.dalvino.dz;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import in.dalvino.dz.actor.common.Loading;
import in.dalvino.dz.actor.comwindow.Shop;
import in.dalvino.dz.actor.room.OneRoomScreen;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.GameCmd;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.io.socket.IOAcknowledge;
import in.dalvino.dz.io.socket.IOCallback;
import in.dalvino.dz.io.socket.SocketIO;
import in.dalvino.dz.io.socket.SocketIOException;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.screen.LoadingScreen;
import in.dalvino.dz.screen.LoginScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.AndroidToIos;
import in.dalvino.dz.tool.LoadingComplete;
import in.dalvino.dz.tool.ServerCmd;
import in.dalvino.dz.tool.ServerInfoVector;
import in.dalvino.dz.tool.Task;

import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMain extends Game{
	
	public static String filePath;
	public LoadingScreen loadingScreen;
	public LoginScreen loginScreen;
	public HallScreen hallScreen;
	public StartScreen startScreen;
	public QhGame gameActivity;
	public SocketIO sokcetIoClient;
	/**
	 * Holds parsed commands between parseCmd, which pushes them, and render, which pops them.
	 */
	public ServerInfoVector vector;
	/**
	 * While false, render leaves commands in vector instead of handling them.
	 */
	public boolean isReadCmd = true;
	public AndroidToIos androidToIos;
	public Shop shop;

	public GameMain(QhGame game) {
		gameActivity = game;
		filePath = "data";
		vector = new ServerInfoVector();
	}

	/**
	 * Screens are built here rather than in the constructor because libGDX calls create once the
	 * application and graphics are ready.
	 */
	@Override
	public void create() {
		androidToIos = new AndroidToIos(this);
		loadingScreen = new LoadingScreen(this);
		setScreen(loadingScreen);
	}
	
	/**
	 * Assumes the current screen is a GameScreen, and each call creates a new Shop and adds it to
	 * that screen's stage.
	 */
	public void showMall() {
		shop = new Shop(this);
		((GameScreen) getScreen()).getStage().addActor(shop);
	}

	@Override
	public void render() {
		// The current screen draws before any queued command is applied in this frame.
		super.render();
		// Only one command is handled per frame, so a burst of messages is spread over several
		// frames.
		if (!vector.isEmpty() && isReadCmd) {
			reCmd((JSONArray) vector.pop());
		}
		//限制帧率在每秒30帧左右
		if (Gdx.graphics.getDeltaTime() < 0.033333335f) {
			// Example: a 20 ms frame sleeps (33.333 − 20) ≈ 13.33 ms, which the cast to long
			// truncates to 13 ms.
			float sleep = (0.033333335f - Gdx.graphics.getDeltaTime()) * 1000;
			try {
				Thread.sleep((long)sleep);
			} catch (InterruptedException e) {
				System.out.print("Error...");
				e.printStackTrace();
			}
		}
	}

	/**
	 * connetSever must have run first so sokcetIoClient is set, and the current screen is told
	 * through sendCmd after each send.
	 */
	public void emit(String s) {
		System.out.println("发送的命令为:"+s);
		sokcetIoClient.send(s);
		((ServerCmd) getScreen()).sendCmd();
	}

	/**
	 * The last element of each command array is read as a room id, and index 0 as the command
	 * code.
	 */
	public void reCmd(JSONArray jsonArray) {
		//房间数据存在但暂不读取命令时,先保存到该房间的队列中
		if(((ServerCmd) getScreen()).getOneRoomData(jsonArray.optString(jsonArray.length() - 1)) != null &&
				!((ServerCmd) getScreen()).getOneRoomData(jsonArray.optString(jsonArray.length() - 1)).isReadCmd()) {
			((ServerCmd) getScreen()).getOneRoomData(jsonArray.optString(jsonArray.length() - 1)).getVector().push(jsonArray);
			// The command is not dispatched now and stays in that room's own vector until the room
			// reads commands again.
			return;
		}
		try {
			// A JSONException thrown while dispatching is printed below, and the command is
			// dropped.
			switch (jsonArray.getInt(0)) {
			case GameCmd.LOGIN:
				((ServerCmd) getScreen()).login(jsonArray, true);
				break;
			case GameCmd.JOINROOM:
				((ServerCmd) getScreen()).joinRoom(jsonArray);
				break;
			case GameCmd.SIT: 
				((ServerCmd) getScreen()).sit(jsonArray);
				break;
			case GameCmd.UP: 
				((ServerCmd) getScreen()).up(jsonArray);
				break;
			case GameCmd.GETTIMESCORE:
				((ServerCmd) getScreen()).getScore(jsonArray);
				break;
			case GameCmd.SYSMSG: 
				((ServerCmd) getScreen()).sysmsg(jsonArray);
				break;
			case GameCmd.RAISE: 
				((ServerCmd) getScreen()).raise(jsonArray);
				break;
			case GameCmd.FOLD: 
				((ServerCmd) getScreen()).fold(jsonArray);
				break;
			case GameCmd.CHECK: 
				((ServerCmd) getScreen()).check(jsonArray);
				break;
			case GameCmd.BEBOSS:
				((ServerCmd) getScreen()).boss(jsonArray);
				break;
			case GameCmd.BIGBLINDS:
				((ServerCmd) getScreen()).bigblinds(jsonArray);
				break;
			case GameCmd.GAMESTATE:
				((ServerCmd) getScreen()).gameState(jsonArray);
				break;
			case GameCmd.PUTCARD:
				((ServerCmd) getScreen()).putcard(jsonArray);
				break;
			case GameCmd.TURN:
				((ServerCmd) getScreen()).turn(jsonArray);
				break;
			case GameCmd.GAMEOVER:
				((ServerCmd) getScreen()).gameover(jsonArray);
				break;
			case GameCmd.ADDPLAYER:
				((ServerCmd) getScreen()).addPlayer(jsonArray);
				break;
			case GameCmd.SMALLBLINDS:
				((ServerCmd) getScreen()).smallblinds(jsonArray);
				break;
			case GameCmd.REMOVEPLAYER:
				((ServerCmd) getScreen()).removePlayer(jsonArray);
				break;
			case GameCmd.UPDATEUSERSCORE:
				((ServerCmd) getScreen()).updateuserscore(jsonArray);
				break;
			case GameCmd.UPDATEUSERINFO:
				((ServerCmd) getScreen()).updateuserinfo(jsonArray);
				break;
			case GameCmd.REGISTER:
				((ServerCmd) getScreen()).register(jsonArray);
				break;
			case GameCmd.CARDTYPE:
				((ServerCmd) getScreen()).cardtype(jsonArray);
				break;
			case GameCmd.POT:
				((ServerCmd) getScreen()).pot(jsonArray);
				break;
			case GameCmd.ALLIN:
				((ServerCmd) getScreen()).allin(jsonArray);
				break;
			// RANDUSER replies go to the same login handler as LOGIN, with the same true flag.
			case GameCmd.RANDUSER:
				((ServerCmd) getScreen()).login(jsonArray, true);
				break;
			case GameCmd.PUTDECKCARD:
				((ServerCmd) getScreen()).comcard(jsonArray);
				break;
			case GameCmd.POPULATION:
				((ServerCmd) getScreen()).population(jsonArray);
				break;
			case GameCmd.LOGOUT:
				((ServerCmd) getScreen()).logout(jsonArray);
				break;
			case GameCmd.EXITROOM:
				((ServerCmd) getScreen()).exitRoom(jsonArray);
				break;
			case GameCmd.ROOMREFESHSCORE:
				((ServerCmd) getScreen()).roomrefeshscore(jsonArray);
				break;
			case GameCmd.ANTIBET:
				((ServerCmd) getScreen()).anteBet(jsonArray);
				break;
			case GameCmd.CALL:
				((ServerCmd) getScreen()).call(jsonArray);;
				break;
			case GameCmd.CGameResult:
				((ServerCmd) getScreen()).jjresult(jsonArray);
				break;
			case GameCmd.RACESTEP:
				((ServerCmd) getScreen()).racestep(jsonArray);
				break;
			case GameCmd.ROOMLIST:
				((ServerCmd) getScreen()).showRoonList(jsonArray);
				break;
			case GameCmd.RACEINFO:
				((ServerCmd) getScreen()).raceinfo(jsonArray);
				break;
			case GameCmd.TIMEOUT:
				((ServerCmd) getScreen()).timeout(jsonArray);
				break;
			case GameCmd.GETBUYSCORE:
				((ServerCmd) getScreen()).getbuyscore(jsonArray);
				break;
			case GameCmd.GETODDS:
				((ServerCmd) getScreen()).getpl(jsonArray);
				break;
			case GameCmd.GETJOINS:
				((ServerCmd) getScreen()).getJoins(jsonArray);
				break;
			case GameCmd.GETCHENGPAI:
				((ServerCmd) getScreen()).getgl(jsonArray);
				break;
			case GameCmd.JOINJJ:
				((ServerCmd) getScreen()).JoinJJ(jsonArray);
				break;
			case GameCmd.UPDATECOUNT:
				((ServerCmd) getScreen()).upDateCount(jsonArray);
				break;
			case GameCmd.JOINJJINFO:
				((ServerCmd) getScreen()).joinJJInfo(jsonArray);
				break;
			case GameCmd.QUXIAOBISAI:
				((ServerCmd) getScreen()).exitJJ(jsonArray);
				break;
			case GameCmd.STARTTIME:
				((ServerCmd) getScreen()).startTime(jsonArray);
				break;
			case GameCmd.FOAMTTIME:
				((ServerCmd) getScreen()).foamTime(jsonArray);
				break;
			case GameCmd.TIMEOUTEXITJJ:
				((ServerCmd) getScreen()).timeoutExitJJ(jsonArray);
				break;
			case GameCmd.UPDATELEVEL:
				((ServerCmd) getScreen()).updatelevel(jsonArray);
				break;
			case GameCmd.GETLOGINAWARD:
				((ServerCmd) getScreen()).getloginaward(jsonArray);
				break;
			case GameCmd.SHOWRECONNECT: // 掉线重连
				((ServerCmd) getScreen()).showreconnect(jsonArray);
				break;
			case GameCmd.ISEXISTUSERNAME:
				((ServerCmd) getScreen()).isexistusername(jsonArray);
				break;
			case GameCmd.ISRANDUSER:
				((ServerCmd) getScreen()).isRander(jsonArray);
				break;
			case GameCmd.ModifyNickName:
				((ServerCmd) getScreen()).modifyNickname(jsonArray);
				break;
			case GameCmd.ModifySex:
				((ServerCmd) getScreen()).modifySex(jsonArray);
				break;
			case GameCmd.ModifyPwd:
				((ServerCmd) getScreen()).modifyPwd(jsonArray);
				break;
			case GameCmd.ModifyUser:
				((ServerCmd) getScreen()).modifyuser(jsonArray);
				break;
			case GameCmd.UpDateUrl:
				((ServerCmd) getScreen()).updataUrl(jsonArray);
				break;
			case GameCmd.CompleteTask:
				((ServerCmd) getScreen()).completeTask(jsonArray);
				break;
			case GameCmd.TaskList:
				((ServerCmd) getScreen()).taskList(jsonArray);
				break;
			// Unknown codes are ignored.
			default:
				jsonArray = null;
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray = null;
	}
	
	/**
	 * Set before a deliberate disconnect so onDisconnect can tell a reconnect from a dropped
	 * connection.
	 */
	boolean isConnetAgain = false;
	/**
	 * Steps run in order: the old client is disconnected, ComInterFace.SERVER is updated, the UI
	 * moves toward the login screen, and then a new SocketIO connects with the callbacks below.
	 */
	public void connetSever(final String url) {
		if (sokcetIoClient != null) {
			isConnetAgain = true;
			sokcetIoClient.disconnect();
		}
		ComInterFace.SERVER = url;
		System.out.println("尝试连接服务器:" + url);
		// On the login screen this only asks that screen to connect, and from any other screen a
		// loading overlay shows while login assets load after a 0.1 s task.
		if (loginScreen != null) {
			loginScreen.connectSever();
		}else{
			((GameScreen)getScreen()).showLoading();
			GameScreen.timer.addTask(new Task(0.1f) {
				@Override
				public void doTask() {
					((GameScreen) getScreen()).completeLoading(new LoadingComplete() {
						@Override
						public void complete() {
							// The current screen is disposed and the hall and start screens are
							// dropped before the login screen is set, and after setScreen
							// getScreen returns the login screen, so hideLoading runs on it.
							Setting.isBackToIndex = true;
							((GameScreen)getScreen()).dispose();
							hallScreen = null;
							startScreen = null;
							System.gc();
							Constent.initLoginAtlasList();
							// An existing login screen is reused rather than rebuilt.
							if (loginScreen == null) {
								loginScreen = new LoginScreen(GameMain.this);
							}
							setScreen(loginScreen);
							((GameScreen)getScreen()).hideLoading();
						}
					}, Loading.LoadAssets.loadLogin);
					super.doTask();
				}
			});
		}
		try {
			// A malformed url is caught below, which reports connectErr and hides the waiting
			// indicator.
			sokcetIoClient = new SocketIO(url);
			sokcetIoClient.connect(new IOCallback() {

				// JSON-object messages are ignored, and only string messages are parsed as
				// commands.
				@Override
				public void onMessage(JSONObject data, IOAcknowledge ack) {
				}

				@Override
				public void onMessage(String data, IOAcknowledge ack) {
					parseCmd(data);
				}

				@Override
				public void onError(SocketIOException socketIOException) {
					// A null exception is ignored.
					if (socketIOException != null) {
						socketIOException.printStackTrace();
						//弹出无法连接服务器消息
						androidToIos.sendMessage("connectErr");
						((ServerCmd) getScreen()).hideWaiting();
						return;
					}
				}

				@Override
				public void onDisconnect() {
					// The flag is cleared here, so only the first disconnect after a reconnect is
					// swallowed.
					if (isConnetAgain) {
						//正在重连服务器
						isConnetAgain = false;
						return;
					}
					//掉线了
					androidToIos.sendMessage("disconnect");
				}

				@Override
				public void onConnect() {
					System.out.println("服务器连接成功");
					// Posted so the login screen is touched on the render thread; from the hall or a
					// table it is posted again until the login screen has been made.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (loginScreen == null) {
								Gdx.app.postRunnable(this);
								return;
							}
							loginScreen.connetSuccess(url);
						}
					});
				}

				// Named events are ignored.
				@Override
				public void on(String event, IOAcknowledge ack, Object... args) {
				}
			});

		} catch (MalformedURLException e) {
			androidToIos.sendMessage("connectErr");
			((ServerCmd) getScreen()).hideWaiting();
			e.printStackTrace();
		}
	}
	
	/**
	 * If the first element of the parsed array is itself an array, the message is a batch and each
	 * element is parsed again on its own, so [[1,...],[2,...]] becomes two separate pushes.
	 */
	private void parseCmd(String cmd) {
		try {
			JSONArray ja = new JSONArray(cmd);
			if (ja.get(0).getClass() == JSONArray.class) {
				for (int i = 0; i < ja.length(); i++) {
					parseCmd(ja.get(i).toString());
				}
				return;
			}
			System.err.println("从服务器接收到的数据" + ja.toString());
			// The command is only queued here, and render applies it later.
			vector.push(ja);
			((ServerCmd) getScreen()).receiveCmd();
			//判断是否在后台  
			if (QhGame.isPause && startScreen != null) {
				// The last element is read as the room id and the second as a player id, and only
				// a message for the player's own id in that room shows a toast and clears isPause,
				// so no further toasts follow until isPause is set again.
				OneRoomScreen screen = startScreen.findRoomScreenForId(ja.optString(ja.length() - 1));
				//判断消息是否属于自己
				boolean isSelf = screen != null && ja.optString(1).equals(screen.oneRoomData.getMyself().getId());
				if ( screen != null && isSelf) {
					androidToIos.showToast();
					QhGame.isPause = false;
				}
			}
		} catch (Exception e) {
			// Any parse or handler exception is printed, and the message is dropped.
			e.printStackTrace();
		}
	}
	
	public void showMessage(String msg) {
		androidToIos.sendMessage(msg);
	}
	
	@Override
	public void resume() {
		// The null check covers lifecycle calls that arrive before any screen is set.
		if (getScreen() != null) {
			getScreen().resume();
		}
	}

	@Override
	public void pause() {
		if (getScreen() != null) {
			getScreen().pause();
		}
	}
}
