/*
 * Builds and maintains one row of the hall room list for one of four table kinds (type 0 to 3),
 * driven by a server JSONObject. The constructor runs init, which reads the JSON into the id, the
 * player counts, the join and start flags and the numeric sort keys. initGroup must then be called
 * to build the scene2d row, because updateCount, setDengji and setPlaying only touch the widgets
 * once they exist, and initPlayer needs them. Later updates go through updateCount and setDengji,
 * which change both the fields and the visible labels, and show slides the finished row in.
 * Clicking a row either offers to return to an already open room or sends a join request through
 * GAME.emit.
 */
package in.dalvino.dz.actor.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.hall.OneJoinInfo;
import in.dalvino.dz.actor.hall.RoomList;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 每一条大厅列表 封装了自己的刷新逻辑和赛事排序规则
 */
public class OneRoomList {
	GameMain GAME;
	/**
	 * Per-type JSON keys shown left to right in the info columns; index 0 is always "id", which
	 * init and initGroup read as the row id and as sort[0].
	 */
	String[][] infoKeys={{"id","bb","buyIn"},{"id","buyIn","title","speed"},{"id","time","title","buyIn"},{"id","bb","buyIn"}};
	/**
	 * Number of equal-width columns per type: the info keys take the first ones, the player count
	 * the next one, and the status label the one after that.
	 */
	int[] columnCounts={4,6,6,4};
	//cash的信息，id，盲注，买入
	//xi的信息，id，买入，名字，速度
	//mtt的信息id，时间，名字，费用
	
	//所有的id在第一位
	String[] s=new String[6];
	Label[] infos=new Label[5];
	Group renshuGroup;
	Label renshu;
	Label dengji;
	/**
	 * Sort keys filled by init, with a different meaning per type; they are longs so the mtt start
	 * time in milliseconds fits. Slots a type does not fill stay 0.
	 */
	private long[] sort=new long[6];
	/**正在玩 */
	private Image zaiwan;
	
	private Image xuanzhong;
	private Image di;
	private Image manren;
	WindowPro pro;
	/**
	 * Pixel width of the player bar background, used by initPlayer as the width of a full bar.
	 */
	float maxSize;
	String id;
	int player;
	int maxPlayer;
	JSONObject object;
	int type;
	boolean isStart;
	
	Group group;
	/**是否已报名 */
	boolean isDengji=false;
	/**
	 * @return the group
	 */
	public Group getGroup() {
		return group;
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(Group group) {
		this.group = group;
	}
	public OneRoomList(JSONObject object, int type,GameMain GAME) {
		super();
		this.object = object;
		this.type = type;
		this.GAME=GAME;
		init();
	}
	public void initGroup(Label.LabelStyle ls){
		group=new Group();
		group.setSize(985, 90);
		xuanzhong=new Image(Constent.hallOneRoomListAtlas.findRegion("xuanzhongliebiao"));
		xuanzhong.setVisible(false);
		group.addActor(xuanzhong);
		zaiwan=new Image(Constent.hallOneRoomListAtlas.findRegion("dangqianzaiwan"));
		zaiwan.setVisible(false);
		zaiwan.setPosition(5, group.getHeight()/2-zaiwan.getHeight()/2);
		group.addActor(zaiwan);
		Image fengexian=new Image(Constent.hallOneRoomListAtlas.findRegion("liebiaofengexian"));
		fengexian.setWidth(985);
		group.addActor(fengexian);
		for (int i = 0; i < infos.length; i++) {
			infos[i]=new Label("", ls);
			// Column width depends on columnCounts[type], so type must be 0 to 3 or this throws.
			infos[i].setSize(group.getWidth()/columnCounts[type],90);
			infos[i].setAlignment(Align.center);
			infos[i].setWrap(true);
			// Example for type 1: 6 columns of 985/6 ≈ 164.2 px, so label i starts at i*164.2; the
			// four info labels fill columns 0 to 3, the player count column 4 and the status label
			// column 5.
			infos[i].setX(i*group.getWidth()/columnCounts[type]);
			infos[i].setVisible(false);
			group.addActor(infos[i]);
		}
		String info[]=infoKeys[type];
		
		for (int i = 0; i < info.length; i++) {
			infos[i].setVisible(true);
			if(info[i].equals("time"))
				Util.getstring2Timezone(object.optString(info[i]),infos[i]);
			else if((type==0||type==3)&&info[i].equals("buyIn")){
				//cash和mtts的买入加K显示
				infos[i].setText(Util.jiaK(object.optString(info[i])));
			}else
				infos[i].setText(object.optString(info[i]));
			// Text colour follows isPlaying, so a row flagged by setPlaying before initGroup comes
			// up red.
			infos[i].setColor(isPlaying?Color.RED:Color.WHITE);
		}
		
		renshuGroup=new Group();
		renshuGroup.setSize(group.getWidth()/columnCounts[type],90);
		renshuGroup.setPosition(info.length*group.getWidth()/columnCounts[type], 1);
		group.addActor(renshuGroup);
		
		di=new Image(Constent.hallOneRoomListAtlas.findRegion("renshubeijing"));
		di.setPosition(14, 31);
		renshuGroup.addActor(di);
		
		manren=new Image(Constent.hallOneRoomListAtlas.findRegion("manren"));
		manren.setPosition(14, 31);
		renshuGroup.addActor(manren);
		
		// The bar starts at zero width; initPlayer sets its real width from the ratio of players
		// to seats.
		pro=new WindowPro(new Image(Constent.hallOneRoomListAtlas.findRegion("renshu")),130);
		pro.setWidth(0);
		pro.setPosition(14, 31);
		renshuGroup.addActor(pro);
		renshu=new Label("", ls);
		renshu.setText(player+"/"+maxPlayer);
		renshu.setPosition(17+di.getWidth(), 43);
		renshuGroup.addActor(renshu);
		// maxSize must be set before the initPlayer call below, which scales it by
		// player/maxPlayer.
		maxSize=di.getWidth();
		
		dengji=new Label("",ls);
		dengji.setText(Constent.__("Unregistered"));
		dengji.setSize(group.getWidth()/columnCounts[type],90);
		dengji.setAlignment(Align.center);
		dengji.setWrap(true);
		dengji.setX((info.length+1)*group.getWidth()/columnCounts[type]);
		dengji.setVisible(true);
		group.addActor(dengji);
		
		// These are re-read from the JSON, which updateCount keeps up to date even before the group
		// exists.
		player=object.optInt("player");
		maxPlayer=object.optInt("maxPlayer");
		
		initPlayer();
		id=object.optString(info[0]);
		//买入为0时显示免费
		if(type==1&&sort[1]==0){
			infos[1].setText(Constent.__("Free"));
		}else if(type==2&&sort[3]==0){
			infos[info.length-1].setText(Constent.__("Free"));
		}
		group.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				//弹出确定对话框 确定重连
				if(StartScreen.roomScreenMap!=null&&StartScreen.roomScreenMap.containsKey(id)&&GAME.startScreen!=null){
					((GameScreen)GAME.getScreen()).showTip(Constent.__("tishi9"), new TipEvent(){
						@Override
						public void queding() {
							GAME.startScreen.showRoom(id);
							GAME.startScreen.hideRoomListWindow();
						}
					}, null, true, false);
					return;
				}else{
					if(type==0||type==3){
						// Cash and mtts rooms are capped: when open rooms plus joined mtts already
						// number 4 or more, a message is shown and nothing is sent.
						if(StartScreen.roomScreenMap.entrySet().size()+RoomList.joinMtts.keySet().size()>=4){
							((GameScreen)GAME.getScreen()).showTishi(Constent.__("moreroom"));
							return;
						}
						// Join request with opcode 1 and 501 for type 0 or 503 for type 3, e.g.
						// [1,501,"123"] for room id 123.
						GAME.emit("[1,"+(type==0?501:503)+",\""+id+"\"]");
						((GameScreen)GAME.getScreen()).showWaiting();
					}else{
						// Types 1 and 2 send opcode 50 with the id, the constant 1 and the current
						// language, then store a new OneJoinInfo for this id on the current
						// screen.
						GAME.emit("[50,\""+id+"\","+1+",\""+Translator.currLang+"\"]");
						((GameScreen)GAME.getScreen()).oneJoinInfo = new OneJoinInfo(GAME,id);
					}
				}
				super.clicked(event, x, y);
			}
		});
		//是否进行中 是否报名 这个逻辑控制右侧逻辑 即使正在玩也去取报名状态逻辑
		if(isStart){
			dengji.setText(Constent.__("playing"));
			dengji.setColor(Color.YELLOW);
		}else if(isDengji){
			dengji.setText(Constent.__("registered"));
			dengji.setColor(Color.RED);
		}else{
			dengji.setText(Constent.__("Unregistered"));
			dengji.setColor(Color.WHITE);
		}
		zaiwan.setVisible(isPlaying);
	}
	/**
	 * 显示动画
	 */
	public void show(boolean towardRight,float sleep){
		// Requires initGroup to have run. Clearing first stops an earlier slide so calls do not
		// stack moves. The row starts one width to the right (towardRight) or left, waits sleep
		// seconds, then moves back by that width to x=0; e.g. width 985, towardRight true: x=985,
		// then moveBy -985. The duration is looked up through ActionsValues, given 0.3f.
		group.clearActions();
		int k=towardRight?1:-1;
		group.setX(k*group.getWidth());
		group.addAction(Actions.sequence(Actions.delay(sleep),Actions.moveBy(-k*group.getWidth(), 0, ActionsValues.__("oneroomlist",ActionsValues.moveByX,0.3f))));
	}
	private void init(){
		String info[]=infoKeys[type];
		player=object.optInt("player");
		maxPlayer=object.optInt("maxPlayer");
		id=object.optString(info[0]);
		// optInt gives 0 when the id is not numeric.
		sort[0]=object.optInt(info[0]);
		isDengji=object.optBoolean("join");
		isStart=object.optBoolean("start");
		// For every type the occupancy key is 10+maxPlayer for an empty table and maxPlayer-player
		// otherwise, e.g. with 9 seats: empty 19, 3 seated 6, full 0, so an empty table always
		// scores above any occupied table of the same size.
		if(type==0||type==3){
		    //cash和mtts  对应第一行信息就是bb 1
			String s = object.optString("bb");
			// Only the part before "/" is parsed, e.g. "10/20" gives 10 and "50" gives 50; text
			// that is not an integer there, including the empty string optString returns for a
			// missing key, makes Integer.parseInt throw and the constructor fail.
			sort[1]=Integer.parseInt(s.indexOf("/") == -1 ? s : s.substring(0,s.indexOf("/")));
			// cash和mtts 对应第二行信息就是buyin 2
			s = object.optString("buyIn");
			// Buy-in ranges keep their lower bound, e.g. "200-2000" gives 200.
			sort[2]=Integer.parseInt(s.indexOf("-") == -1 ? s : s.substring(0,s.indexOf("-")));
			// 满人的放一起，空着的放一起
			sort[3]=player==0?10+maxPlayer:maxPlayer-player;
		}else if(type==1){
		    //xi 对应第一行信息就是buyin 1
			String s = object.optString("buyIn");
			// A buy-in such as "100+10" keeps the part before "+", giving 100.
			sort[1]=Integer.parseInt(s.indexOf("+") == -1 ? s : s.substring(0,s.indexOf("+")));
			
			//xi对应第二行信息就是名字 2
			//末尾补0，标题中没有数字时也能解析
			sort[2]=Integer.parseInt(Util.StringOnlyNum(object.optString("title")+"0"));
		    //xi 的速度
			sort[3]=object.optInt("speed");
			// 满人的放一起，空着的放一起
			sort[4]=player==0?10+maxPlayer:maxPlayer-player;
			//进行中-》0，报名-》2，未报名-》1
			sort[5]=isStart?0:isDengji?2:1;
		}else if(type==2){
		    //mtt  对应第一行信息就是时间 1
			String s = object.optString("time");
			// The time is parsed in the device's default time zone into epoch milliseconds; if
			// parsing fails, the stack trace is printed and sort[1] stays 0.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			try {
				sort[1]=df.parse(s).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//对应第二行信息就是名字 2
			//末尾补0，标题中没有数字时也能解析
			sort[2]=Integer.parseInt(Util.StringOnlyNum(object.optString("title")+"0"));
			//mtt 对应第三行信息就是buyin 费用 3
			s = object.optString("buyIn");
			sort[3]=Integer.parseInt(s.indexOf("+") == -1 ? s : s.substring(0,s.indexOf("+")));
			// 满人的放一起，空着的放一起
			sort[4]=player==0?10+maxPlayer:maxPlayer-player;
			//进行中-》0，报名-》2，未报名-》1
			sort[5]=isStart?0:isDengji?2:1;
		}
		
	}
	/**
	 * 更新人数 显示进度条啥的
	 */
	public void updateCount(int count){
		// When initGroup has not run yet, only the field and the JSON are updated.
		player=count;
		object.put("player", count);
		if(group==null)return;
		renshu.setText(player+"/"+maxPlayer);
		initPlayer();
	}
	/**
	 * 初始化人数和人数和进度条
	 */
	public void initPlayer(){
		// Needs the widgets from initGroup. An empty table hides the bar and the full marker, an
		// exactly full one shows the full marker, and otherwise the bar is scaled, e.g. maxSize
		// 130 with 3 of 9 players gives 130*3/9 ≈ 43.3 px.
		if(player==0){
			pro.setVisible(false);
			manren.setVisible(false);
		}else if(player==maxPlayer){
			pro.setVisible(false);
			manren.setVisible(true);
		}else{
			pro.setVisible(true);
			manren.setVisible(false);
			pro.setWidth((maxSize*player)/maxPlayer);
		}
		// This runs after the branches above, so for maxPlayer -1 it hides every bar image, writes
		// e.g. "5/" followed by the translated Unlimited text, and moves the label left to where
		// the background started.
		if(maxPlayer==-1){
			pro.setVisible(false);
			manren.setVisible(false);
			di.setVisible(false);
			renshu.setText(player+"/"+Constent.__("Unlimited"));
			renshu.setX(17);
		}
	}
	public String getId() {
		return id;
	} 
	public int getPlayer() {
		return player;
	}
	public int getMaxPlayer() {
		return maxPlayer;
	}
	public int getType() {
		return type;
	}
	
	public boolean isDengji() {
		return isDengji;
	}
	public boolean isStart() {
		return isStart;
	}
	/**
	 * 是否报名
	 * @param isDengji
	 */
	public void setDengji(boolean isDengji) {
		// Before initGroup only the field is stored and this returns without updating sort[5].
		this.isDengji=isDengji;
		// Same order as initGroup: started wins over registered, which wins over unregistered.
		if(dengji==null)return;
		if(isStart){
			dengji.setText(Constent.__("playing"));
			dengji.setColor(Color.YELLOW);
		}else if(isDengji){
			dengji.setText(Constent.__("registered"));
			dengji.setColor(Color.RED);
		}else{
			dengji.setText(Constent.__("Unregistered"));
			dengji.setColor(Color.WHITE);
		}
		zaiwan.setVisible(isPlaying);
		// Only types 1 and 2 keep the status key in sort[5]; for types 0 and 3 that slot is left
		// alone.
		if(type==1){
			// as in init: a started item stays at 0
			sort[5]=isStart?0:isDengji?2:1;
		}else if(type==2){
			sort[5]=isStart?0:isDengji?2:1;
		}
	}
	boolean isPlaying=false;
	/**
	 * 是否正在玩 当此状态为true时，所有infos文字变红色
	 * @param isPlaying
	 */
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
		// zaiwan exists only after initGroup; before that only the flag is kept, and initGroup
		// applies it to the colours and the indicator.
		if(zaiwan!=null){
			zaiwan.setVisible(isPlaying);
			String info[]=infoKeys[type];
			for (int i = 0; i < info.length; i++) {
				infos[i].setColor(isPlaying?Color.RED:Color.WHITE);
			}
		}
	}
	public boolean isPlaying() {
		// Answers from the indicator's visibility, not the field, so it is false until initGroup
		// has built the row.
		if(zaiwan==null)return false;
		return zaiwan.isVisible();
	}
    public long[] getSort() {
		// Returns the live array, so later setDengji changes to sort[5] are seen by anyone holding
		// it.
		return sort;
	}
    
}
