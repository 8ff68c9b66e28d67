/*
 * Defines what a screen must offer the network side. It has display helpers (short messages, tip
 * dialogs, a waiting indicator, the back key) and one handler per server command, each taking that
 * message's JSONArray. AndroidToIos casts game.getScreen() to this type before calling showTishi
 * and showTip. Any screen that can be current when those calls run must therefore implement it.
 * The handlers span account actions, rooms and lists, in-room actions, and timing or reconnect
 * notices.
 */
package in.dalvino.dz.tool;

import in.dalvino.dz.model.OneRoomData;

import org.json.JSONArray;

public interface ServerCmd {
	  public abstract void showTishi(String msg);
	  public abstract void keyBack();
	  /**
	   * AndroidToIos.showErrorDialog passes a null cancelEvent with both flags false, so an
	   * implementation must accept a null event there.
	   */
	  public abstract void showTip(String msg, TipEvent determineEvent, TipEvent cancelEvent, boolean isDetermine, boolean isCancel);
	  public abstract void showWaiting();
	  public abstract void hideWaiting();
	  public abstract void sendCmd();
	  public abstract void receiveCmd();
	  /**
	   * isMd5 says whether the password in the answer is already an MD5 hash.
	   */
	  public abstract void login(JSONArray array, boolean isMd5);//登陆
	  public abstract void register(JSONArray array);//注册
	  public abstract void updataUrl(JSONArray array);
	  public abstract void locate(JSONArray array);
	  public abstract void population(JSONArray array);//获取人数
	  public abstract void isRander(JSONArray array);//获取随机房
	  public abstract void joinRoom(JSONArray array);//加入房间
	  public abstract void sysmsg(JSONArray array);//服务器消息
	  public abstract void logout(JSONArray array);//退出
	  public abstract void hideTishi();//隐藏提示
	  public abstract void modifyPwd(JSONArray array);//修改密码
	  public abstract void modifyNickname(JSONArray array);//修改名字
	  public abstract void modifySex(JSONArray array);//修改性别
	  public abstract void updateuserscore(JSONArray array);
	  public abstract void updateuserinfo(JSONArray array);
	  public abstract void updatelevel(JSONArray array);
	  public abstract void getScore(JSONArray array);
	  public abstract void isexistusername(JSONArray array);
	  public abstract void modifyuser(JSONArray array);
	  public abstract void showRoonList(JSONArray array);//进入房间列表
	  public abstract void upDateCount(JSONArray array);
	  public abstract void joinJJInfo(JSONArray array);
	  public abstract void JoinJJ(JSONArray array);
	  public abstract void exitJJ(JSONArray array);
	  public abstract void completeTask(JSONArray array);
	  public abstract void taskList(JSONArray array);
	  public abstract void getloginaward(JSONArray array);
	  
	  /**
	   * Each handler from here on receives one server message's JSONArray as sent, so reading its
	   * positions and types is left to the implementing screen.
	   */
	  public abstract void addPlayer(JSONArray array);
	  public abstract void removePlayer(JSONArray array);
	  public abstract void boss(JSONArray array);
	  public abstract void smallblinds(JSONArray array);
	  public abstract void bigblinds(JSONArray array);
	  public abstract void putcard(JSONArray array);
	  public abstract void turn(JSONArray array);
	  public abstract void check(JSONArray array);
	  public abstract void call(JSONArray array);
	  public abstract void raise(JSONArray array);
	  public abstract void allin(JSONArray array);
	  public abstract void pot(JSONArray array);
	  public abstract void comcard(JSONArray array);
	  public abstract  void gameover(JSONArray array);
	  public abstract void fold(JSONArray array);
	  public abstract void exitRoom(JSONArray array);
	  public abstract void up(JSONArray array);
	  public abstract void sit(JSONArray array);
	  public abstract void cardtype(JSONArray array);
	  public abstract void gameState(JSONArray array);
	  public abstract void roomrefeshscore(JSONArray array);
	  public abstract void anteBet(JSONArray array);
	  public abstract void jjresult(JSONArray array);
	  public abstract void racestep(JSONArray array);
	  public abstract void raceinfo(JSONArray array);
	  
	  public abstract void showreconnect(JSONArray array);
	  public abstract void getbuyscore(JSONArray array);
	  public abstract void timeout(JSONArray array);
	  public abstract void getJoins(JSONArray array);
	  public abstract void getpl(JSONArray array);
	  public abstract void getgl(JSONArray array);//返回广播数据
	  public abstract void startTime(JSONArray array);//服务器消息
	  public abstract void foamTime(JSONArray array);//服务器消息
	  public abstract void timeoutExitJJ(JSONArray array);//服务器消息
	  
	  public abstract OneRoomData getOneRoomData(String roomId);
}
