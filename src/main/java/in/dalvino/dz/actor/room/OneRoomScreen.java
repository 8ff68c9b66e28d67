/*
 * Drives one poker table view. It builds its widgets from a CocoStudio layout, places nine
 * PlayerZone seats, and keeps userMap from player id to the zone showing that player. Server
 * commands first update the shared OneRoomData, then reach the matching action* method, which
 * draws the new state from it. Animating steps clear oneRoomData's readCmd flag and a GameScreen
 * timer task sets it again, so act() holds later queued commands until the table stops moving.
 * Seats are rotated by offSet so the local player's true seat is drawn at display position 0; room
 * type 502 (match rooms) takes separate paths for seating, counts and results.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.actor.comwindow.GameInfo;
import in.dalvino.dz.actor.hall.OneJoinInfo;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.model.OneRoomData;
import in.dalvino.dz.model.Player;
import in.dalvino.dz.model.RaceInfo;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.Task;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;
import org.json.JSONObject;

public class OneRoomScreen  extends Group implements Disposable{
	StartScreen screen;
	CocoStudioUIEditor editor;
	CheckBox cb_logo;
	Image zhuozi;
	Label roominfo;
	Label waitNext;
	Label roomType;
	Label blinds;
	Label ante;
	Label foam;
	Label ts;
	Label txt_jjinfo;
	Image boss;
	Image damang;
	Image xiaomang ;
	Image light;
	Image tishi;
	private Label cardType;
	private Label gl;
	private Label pl;
	Group btn_jjinfo;
	/**
	 * Indexed by true seat number from the server, not by on-screen position; initWz moves each
	 * zone to its rotated screen position.
	 */
	PlayerZone[] mcPlayers=new PlayerZone[9];//玩家数组
	/**
	 * Player id to the zone showing that player; updatePlayer and actionRemovePlayer keep it in
	 * step with oneRoomData.playerMap.
	 */
	HashMap<String,PlayerZone> userMap=new HashMap<String, PlayerZone>();
	
	Control control;
	Pots pots;
	Group users;
	ComCards comCards;
	DaoJiShi daoJiShi;
	JieGuo jieguo;
	GameInfo gameInfo;
	Group paixing;
	History history;
	BuyIn buyIn;
	
	/**
	 * Room number parsed from StartScreen.nowRoomId; its string form is the key used with the
	 * StartScreen for cards, tips, sound and room lookup.
	 */
	int zuoziNum;
	public int getZuoziNum() {
		return zuoziNum;
	}
	public void setZuoziNum(int zuoziNum) {
		this.zuoziNum = zuoziNum;
	}
	/**
	 * Re-applies every translated label after a language change, then forwards the change to the
	 * child windows that exist and to all nine seats.
	 */
	public void changeLanText(){
		if(oneRoomData.getPangGuan()){
			txt_jjinfo.setText(Constent.__("standBy"));
		}
		
		// Reads oneRoomData; this method must only run after the constructor has set it.
		roomType.setText(Constent.__(oneRoomData.getFirstType())+"("+getZuoziNum()+")");
		
		// Blind interval bands: up to 60 is superfast, up to 120 fast, up to 180 normal, anything
		// above slow; e.g. 90 gives fast and 181 gives slow.
		String speed="";
		if(oneRoomData.getBliendInterval()<=60){
			speed=Constent.__("superfast");
		}else if(oneRoomData.getBliendInterval()<=120){
		
			speed=Constent.__("fast");
		}else if(oneRoomData.getBliendInterval()<=180){
		
			speed=Constent.__("normal");
		}else{
			speed=Constent.__("slow");
		}
                waitNext.setText(Constent.__("waitNext"));
		
		((Label) editor.findActor("txt_gl1")).setText(Constent.__("poolodds"));
		((Label) editor.findActor("txt_gl3")).setText(Constent.__("cardsrate"));
		// The full room description is only rebuilt for match rooms; the small blind shown is half
		// of the first blind, e.g. 400 gives 200/400.
		if(oneRoomData.getRoomType()==502){
		roominfo.setText(Constent.__("NL")+" "+oneRoomData.getMaxCount()+"-"+Constent.__("highest")+" "+oneRoomData.getFirstBlinds()/2+"/"+oneRoomData.getFirstBlinds()+" "+speed+" "+oneRoomData.getZuoziNum()+" ["+Constent.__("matchtype")+" "+Constent.__(oneRoomData.getFirstType())+"]");
		}
		blinds.setText(Constent.__("blinds")+":"+Util.shortNum(oneRoomData.getSmallBlinds(), true)+"/"+Util.shortNum(oneRoomData.getBigBlinds(), true));
		ante.setText(Constent.__("ante")+":"+Util.shortNum(oneRoomData.getAnte(), true));
		if(control!=null){
			control.changeLanText();
		}
		if(jieguo!=null){
			jieguo.changeLanText();
		}
		if(gameInfo!=null){
			gameInfo.changeLanText();
		}
		if(buyIn!=null){
			buyIn.changeLanText();
		}
                // Assumes all nine zones were built by init(), which runs in the constructor.
                for(int i=0;i<mcPlayers.length;i++){
                    mcPlayers[i].changeLanText();
                }
		// The logo box is checked only when the current language is one of the first two entries
		// of Translator.langMapArray; with no match it keeps its state.
		for(int i=0;i<Translator.langMapArray.length;i++){
			if(Translator.currLang.equals(Translator.langMapArray[i])){
				cb_logo.setChecked(i<2);
				break;
			}
		}
	}
	
	/**
	 * Loads the layout, wraps its root group, then looks up this room's data before init(), since
	 * init() and initRoomInfo() read oneRoomData throughout.
	 */
	public OneRoomScreen(StartScreen screen) {
		this.screen = screen;
                // Layout file and atlas list are shared by all room screens; every findActor name
                // used below must exist in this layout.
                editor=new CocoStudioUIEditor(Gdx.files.internal("data/Room/OneRoom/OneRoom.json"),null,null,null,Constent.roomScreenAtlasList);
                Group group=editor.createGroup();
                this.setSize(group.getWidth(), group.getHeight());
                this.addActor(group);
                // Throws NumberFormatException if nowRoomId is not a decimal integer.
                setZuoziNum(Integer.parseInt(StartScreen.nowRoomId));
                oneRoomData=screen.getOneRoomData(zuoziNum+"");             
                // isFirst starts from getChongLian(); joinJJInfo and the match-info click handler
                // use it once and joinJJInfo clears it.
                isFirst=oneRoomData.getChongLian();
                init();
                
		screen.hideRoomListWindow();
	}
	
	/**
	 * Swaps table and table-light textures for the current Setting.bgstyle; entries 3 and 4 of the
	 * style list are the table and the light, as in init().
	 */
	public void changeStyle(){ //换背景
                this.zhuozi.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(3)));//换桌子
                this.light.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(4)));//换桌子光
    }
	
	/**
	 * Order matters here: widgets are looked up first, then the seat zones are built, their
	 * positions recorded by getWz(), and only then is the room state applied by initRoomInfo().
	 */
	private void init(){
		// Table image is centred on the Constent.WIDTH x HEIGTH design area from its own size.
		zhuozi=new Image(new TextureRegionDrawable(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(3)));
		zhuozi.setPosition(Constent.WIDTH/2-zhuozi.getWidth()/2f, Constent.HEIGTH/2-zhuozi.getHeight()/2f);
		((Group)editor.findActor("grp_zhuozi")).addActor(zhuozi);
		((Group)editor.findActor("grp_zhuozi")).addActor(new Image(Constent.XueHuaTieMo));
		// Same language check as changeLanText, applied once at build time.
		cb_logo= (CheckBox) editor.findActor("cb_logo");
        for(int i=0;i<Translator.langMapArray.length;i++){
                if(Translator.currLang.equals(Translator.langMapArray[i])){
                        cb_logo.setChecked(i<2);
                        break;
                }
        }
        
        // Cached labels and images; a missing layout name makes the cast store null and the first
        // setText or setVisible on it throws.
        roominfo= (Label) editor.findActor("txt_roominfo");
        waitNext=(Label) editor.findActor("txt_waitNext");
        // Hidden until a game state or game-over step changes it.
        waitNext.setVisible(false);
        roomType=(Label) editor.findActor("txt_roomtype");
		blinds= (Label) editor.findActor("txt_blinds");
		ante=(Label) editor.findActor("txt_ante");
		foam=(Label) editor.findActor("txt_foam");
                ts=(Label) editor.findActor("txt_tishi");
                this.boss=(Image) editor.findActor("img_boss");
                this.damang=(Image) editor.findActor("img_damang");
                this.xiaomang=(Image) editor.findActor("img_xiaomang");
                this.light=(Image) editor.findActor("img_light");
                light.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(4)));//换桌子光
                tishi=(Image) editor.findActor("img_tishi");
                // Tapping the odds strip plays the click sound, creates the GameInfo window on
                // first use and adds it through the screen's blur window.
                paixing=((Group) editor.findActor("grp_gl"));
                paixing.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                                Util.playClickSound();
                                if(gameInfo==null){
                                        gameInfo=new GameInfo();
                                }
                                gameInfo.show();
                                screen.blurAddWindow(gameInfo);
                                super.clicked(event, x, y);
                        }
                });
                ((Label) editor.findActor("txt_gl1")).setText(Constent.__("poolodds"));
                ((Label) editor.findActor("txt_gl3")).setText(Constent.__("cardsrate"));
                this.cardType=(Label)editor.findActor("txt_gl0");
                this.gl=(Label)editor.findActor("txt_gl2");
                this.pl=(Label)editor.findActor("txt_gl4");
        
        
                // Control gets this screen so its buttons can emit commands; Pots, DaoJiShi and
                // History each bind to their own layout group.
                control=new Control(editor,"grp_control",this); //添加局控制
                pots=new Pots(editor,"grp_pots");
                users=(Group) editor.findActor("grp_users");
                daoJiShi=new DaoJiShi(editor,"grp_daojishi",this);
                history=new History(editor,"grp_history");
                // Zones are added to grp_users in seat order 0 to 8 and take their layout
                // positions from PlayerZone itself.
                for(int i=0;i<9;i++){
                        mcPlayers[i]=new PlayerZone(i,this);
                        users.addActor(mcPlayers[i]);
                }
                // Must run before any initWz() call, because arrayX and arrayY hold the unrotated
                // positions that every later rotation is computed from.
                getWz();  //      记录玩家的原始位置
                initRoomInfo();
        }


	/**
	 * Copies each zone's current x and y into arrayX and arrayY by seat index.
	 */
	private void getWz(){
		for(int i=0;i<9;i++){
			arrayX[i]=mcPlayers[i].getX();
			arrayY[i]=mcPlayers[i].getY();
		}
	}

	/**
	 * Tenths, seconds or other units are not set here; lastTime and jjtotalTime are counted down
	 * and up once per addBiSaiTime call.
	 */
	int outTime = -1;
	/**
	 * Elapsed match time mirrored into the RaceInfo entry for this race.
	 */
	int jjtotalTime;
	/**
	 * Applies the room data the screen opens with: labels, seats or match info, seat rotation for
	 * a seated player, player zones, seat-button state and the seated count.
	 */
	private void initRoomInfo(){
		
		this.roomType.setText(Constent.__(oneRoomData.getFirstType())+"("+getZuoziNum()+")");
		this.blinds.setText(Constent.__("blinds")+":"+Util.shortNum(oneRoomData.getSmallBlinds(), true)+"/"+Util.shortNum(oneRoomData.getBigBlinds(), true));
		this.ante.setText(Constent.__("ante")+":"+Util.shortNum(oneRoomData.getAnte(), true));

		// Outside match rooms every seat desk is shown and the room number is sent to the server
		// as command 42.
		if(oneRoomData.getRoomType()!=502){ //不是锦标赛
		
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].showDesk(); //显示座子
		}
                                 emit("[42,\""+oneRoomData.getZuoziNum()+"\"]");
		}else{
                         btn_jjinfo=(Group) editor.findActor("grp_bisaixinxi");
                         txt_jjinfo=(Label) editor.findActor("txt_bisaixinxi");
                         
                         // Creates the shared RaceInfo entry for this race number if none exists,
                         // so the lookups below never return null.
                         if(OneJoinInfo.races.get(oneRoomData.getRaceNum())==null){
                            OneJoinInfo.races.put(oneRoomData.getRaceNum(), new RaceInfo(oneRoomData.getRaceNum()));
                    }
                    RaceInfo raceInfo=OneJoinInfo.races.get(oneRoomData.getRaceNum());
                    // Spectators (getPangGuan true) mark the race as not played with button state
                    // 3 and take the elapsed time from RaceInfo; seated players get button state
                    // 4.
                    if(oneRoomData.getPangGuan()){
                        raceInfo.setMyPlay(false);
                        raceInfo.setBtnState(3);
                        jjtotalTime=raceInfo.getTime();
                       txt_jjinfo.setText(Constent.__("standBy"));
                    }else{
                        raceInfo.setMyPlay(true);
                        raceInfo.setBtnState(4);
                    }
                    raceInfo.setStart(true);
                    
                    // On the first tap, while isFirst is still set, command 50 is sent with the
                    // race number and current language; later taps store the start flag and time
                    // in RaceInfo and open a new OneJoinInfo window.
                    btn_jjinfo.addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                    Util.playClickSound();
                                    // isFirst is read on each tap, so once joinJJInfo clears it
                                    // the handler switches to the local branch.
                                    if(isFirst){
                                            screen.GAME.emit("[50,\""+oneRoomData.getRaceNum()+"\","+1+",\""+Translator.currLang+"\"]");
                                    }else{
                                            // Start hint visible means the match has not begun, so
                                            // start is false and the time is the remaining start
                                            // countdown; otherwise the elapsed time is stored.
                                            RaceInfo raceInfo=OneJoinInfo.races.get(oneRoomData.getRaceNum());
                                            raceInfo.setStart(!tishi.isVisible());
                                            if(tishi.isVisible()){
                                                    raceInfo.setTime(oneRoomData.getStartTime());
                                            }else{
                                                    raceInfo.setTime(jjtotalTime);
                                            }
                                            screen.oneJoinInfo=new OneJoinInfo(screen.GAME, oneRoomData.getRaceNum());
                                    }
                                    super.clicked(event, x, y);
                            }
                    });
                    btn_jjinfo.setVisible(true);
                    
		}
		
		// getChongLian true means the local player is already seated, so the screen rotates at
		// once; the player must be in playerMap or the lookup throws.
		if(oneRoomData.getChongLian()){ //已经坐下了。得重新设置 偏移量、
			
			offSet=oneRoomData.playerMap.get(oneRoomData.getMyself().getId()).getTrueSeat();
			
			initWz();//根据offset设置玩家的位置
		}

		// Zones are filled after the rotation so new players appear in the rotated layout.
		updatePlayer();//更新玩家、包括站起玩家和进桌玩家
		initZhuozi();//初始化桌子状态

                // Counts every player who holds a true seat; addCount also updates the start hint
                // when the room becomes full.
                Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player p=oneRoomData.playerMap.get(s);
			if(p.getTrueSeat()!=-1){
				addCount();
			}
		}

		// In a match room a fresh, non-spectating entry shows the waiting hint and its countdown
		// text.
		if(oneRoomData.getRoomType()==502){//更新比赛房间信息
			if(!oneRoomData.getChongLian()&&!oneRoomData.getPangGuan()){
				tishi.setVisible(true);
				ts.setVisible(true);
			}
			
			String speed="";
                if(oneRoomData.getBliendInterval()<=60){
                        speed=Constent.__("superfast");
                }else if(oneRoomData.getBliendInterval()<=120){

                        speed=Constent.__("fast");
                }else if(oneRoomData.getBliendInterval()<=180){

                        speed=Constent.__("normal");
                }else{
                        speed=Constent.__("slow");
                }
                roominfo.setText(Constent.__("NL")+" "+oneRoomData.getMaxCount()+"-"+Constent.__("highest")+" "+oneRoomData.getFirstBlinds()/2+"/"+oneRoomData.getFirstBlinds()+" "+speed+" "+oneRoomData.getZuoziNum()+" ["+Constent.__("matchtype")+" "+Constent.__(oneRoomData.getFirstType())+"]");

		}	
	}
	
	/**
	 * Called after oneRoomData gains a player: bumps the count, shows the newcomer and refreshes
	 * the empty-seat buttons.
	 */
	public void actionAddPlayer(){
		addCount();
		updatePlayer();
		initZhuozi();
	}
	/**
	 * Handles the local player sitting down: closes the buy-in window, re-rotates the table around
	 * the new seat and switches empty seats to their seated look.
	 */
	public void actionSit(){
		if(control!=null)
			control.showBg(true);
		if(buyIn!=null)
			buyIn.getGroup().remove();
		// The local player's true seat becomes the offset, so initWz moves that zone to display
		// position 0; e.g. seat 4 gives offSet 4.
		offSet=oneRoomData.playerMap.get(oneRoomData.getMyself().getId()).getTrueSeat();
		initWz();

		if(oneRoomData.getTurn()!=null){
			showTurn(oneRoomData.getTurn());
		}		
		updatePlayer();
		// Match rooms count the new seat and hide desks of empty seats; other rooms show the
		// exit/stand button and call setZuoxia on empty seats.
		if(oneRoomData.getRoomType()==502){		
			addCount();
			for(int i=0;i<mcPlayers.length;i++){
				if (this.mcPlayers[i].getUser()==null) {
					this.mcPlayers[i].getDeskGroup().setVisible(false);
				}
				
			}
		}else{
			screen.isShowExitUpButton(true);
                        waitNext.setText(Constent.__("waitNext"));
			for(int i=0;i<mcPlayers.length;i++){
				if(mcPlayers[i].getUser()==null){
					mcPlayers[i].setZuoxia();
				}
			}
		}
	}
	/**
	 * Handles the local player standing up: own buttons are reset and hidden, then the zones are
	 * refreshed.
	 */
	public void actionUp(){
		screen.isShowExitUpButton(false);
		if(control!=null){
			control.huilai();
			control.showBg(false);
		}
		updatePlayer();
		// In a match that is running nothing further is done; otherwise empty seats call setZhanqi
		// and the seated count drops by one.
		if(oneRoomData.getRoomType()==502 && oneRoomData.isMatch()){
			
		}else{
                         waitNext.setText(Constent.__("waitNext"));
			for(int i=0;i<mcPlayers.length;i++){
				if(mcPlayers[i].getUser()==null){
					mcPlayers[i].setZhanqi();
				}
			}
			removeCount();
		}
	}
	/**
	 * Rebuilds a hand already in progress from one snapshot: board cards, pots, per-player status,
	 * hole cards, bets, dealer and blind markers, and whose turn it is.
	 */
	public void actionGameState(){
		if(oneRoomData.getComCard().length()>0){//显示公牌
			putComCard();
		}
		
		// Chips are pulled back, then after the configured pot move time the pots are drawn and
		// command reading resumes.
		if(oneRoomData.getPots().length()>0){ //显示奖池
			oneRoomData.setReadCmd(false);
			for(int i=0;i<mcPlayers.length;i++){
				mcPlayers[i].roundOver(false);
			}
			GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)) {
				
				@Override
				public void doTask() {
					pots.showPot(oneRoomData.getPots());
					oneRoomData.setReadCmd(true);
					super.doTask();
				}
			});
		}
		
		// Each status, bet and card set is consumed once: status and bet are cleared in the Player
		// after drawing so a later step does not replay them.
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			if(player.getZhuangtai()!=null){
				(userMap.get(player.getId())).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
			// Hole cards are drawn with zero delay; the local player's cards are also passed to
			// the StartScreen by room number.
			if(player.getCards()!=null){				
				if(oneRoomData.isSelfId(player.getId())){//自己的
					screen.actionShowCard(zuoziNum+"", player.getCards());
				}
				for(int i=0;i<2;i++){
					userMap.get(player.getId()).showFaPai(player.getCards(), 0, i);
				}
				
			}
			
			// Assumes every player with a bet already has a zone in userMap.
			if(player.getBet()>0) {
				userMap.get(player.getId()).bet(player.getBet(), player.getNowScore(), true);
				player.setBet(0);
			}
		}
			if(oneRoomData.getBossId()!=null){
				showBoss(oneRoomData.getBossId());
			}
			if(oneRoomData.getBigMang()!=null){
				showDamang(oneRoomData.getBigMang());
			}
			if(oneRoomData.getSmallMang()!=null){
				showXiaomang(oneRoomData.getSmallMang());
			}
			
		
			// If it is the local player's turn, isSelf is set and the action buttons are shown;
			// otherwise all buttons are lowered.
			if(oneRoomData.getTurn()!=null){
				showTurn(oneRoomData.getTurn());
				
				if(oneRoomData.getTurn().equals(oneRoomData.getMyself().getId())){
					oneRoomData.setSelf(true);
					control.showButton();
				}else{
					control.allDown();
				}
			}
		
		// Outside match rooms the screen-level tip shows the wait message; the local waitNext
		// label text is refreshed only when the player is not joined in the hand.
		if(oneRoomData.getRoomType()!=502){
			screen.showTishi(Constent.__("waitNext"));
			if(!oneRoomData.getMyself().isJion()){
                                waitNext.setText(Constent.__("waitNext"));

			}
		}
		// A game state means play has started, so the start hint and its countdown text are
		// hidden.
		tishi.setVisible(false);
		ts.setVisible(false);
	}
	
	/**
	 * Draws every pending bet as a call, logs it, clears the Player bet and status, and pauses
	 * command reading until the chip animation ends.
	 */
	public void actionCall(){
		// Cleared before the chips move; the timer task below sets it again after twice the
		// configured chip move time.
		oneRoomData.setReadCmd(false);
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			if(player.getBet()>0){
				userMap.get(s).bet(player.getBenScore(), player.getNowScore(), true);
				addHistory(player.getNickName()+":"+Constent.__("bet")+player.getBet());
				player.setBet(0);
			}			
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
		GameScreen.timer.addTask(new Task(ActionsValues.__("chip", ActionsValues.moveToTime, 0.2f)*2) {//等下棋子移动完成
			
			@Override
			public void doTask() {
				oneRoomData.setReadCmd(true);
				super.doTask();
			}
		});
	}
	/**
	 * Lowers all buttons, then moves the round's chips into the pots if the data lists any.
	 */
	public void actionPot(){
		control.allDown();
		if(oneRoomData.getPots().length()>0){ //显示奖池
			showPots();
		}
	}
	/**
	 * Draws all-in bets; the log verb is raise unless the previous bettor's score exceeds this
	 * bet, then bet, e.g. previous score 500 and bet 300 logs bet.
	 */
	public void actionAllin(){//聊天内容+1  /playerview/img_chip/bet
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			// The all-in sound plays once per betting player, so two all-ins in one step play it
			// twice.
			if(player.getBet()>0){
				playSound(Constent.bet, ActionsValues.__("allinbetsound", ActionsValues.volume, 0));
				String opera=Constent.__("raise");
				if(oneRoomData.getShangjia().getScore()>player.getBet()){
					opera=Constent.__("bet");
				}
				userMap.get(s).bet(player.getBenScore(), player.getNowScore(), true);
				addHistory(player.getNickName()+":"+opera+Constent.__("allin"));
				player.setBet(0);
			}			
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	/**
	 * Moves the turn: clears every zone's turn mark, draws statuses and log lines, shows or lowers
	 * the local buttons, then points the light at the new player.
	 */
	public void actionTurn(){//播放一个声音、动作为 /playerview/turn/ts   ，光动画、，复位，如果是自己 就显示按钮。   聊天框内容+1
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].noTurn();
		}
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
				addHistory(Constent.__("turnTo").replace("{}", player.getNickName()));
			}
		}
		// isSelf is set by earlier steps such as actionGameState when the turn id is the local
		// player's.
		if(oneRoomData.isSelf()){
			control.showButton();
			playSound(Constent.turn, ActionsValues.__("turnsound", ActionsValues.volume, 0));
		}else{
			control.allDown();
		}
		// The turn id is cleared only when its zone exists, so an unknown id keeps it in
		// oneRoomData.
		PlayerZone playerview=userMap.get(oneRoomData.getTurn());
		if(playerview!=null){
			turn(playerview.getShowSeat());
			oneRoomData.setTurn(null);
			mcPlayers[playerview.getPos()].turn();
		}
	}
	/**
	 * Same drawing as actionCall but logged as a raise and without pausing command reading.
	 */
	public void actionRaise(){
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			if(player.getBet()>0){
				userMap.get(s).bet(player.getBenScore(), player.getNowScore(), true);
				addHistory(player.getNickName()+":"+Constent.__("raise")+player.getBet());
				player.setBet(0);
			}			
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	/**
	 * For each folding player: sound, fold animation, log line and fold flag cleared; the local
	 * player's buttons are lowered.
	 */
	public void actionFold(){//chat +1 播放声音/playerview/fold/fl ,分池
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			// isFold is reset after use so a later fold step does not replay it.
			if(player.isFold()){
				playSound(Constent.fold, ActionsValues.__("foldsound", ActionsValues.volume, 0));
				userMap.get(s).fold();
				addHistory(player.getNickName()+":"+Constent.__("fold"));
				player.setFold(false);
				if(player.getId().equals(oneRoomData.getMyself().getId())){
					control.allButtonDown();
				}
                                
				// A non-empty chip label means the folder had chips out this round; the label text
				// must parse as an int or parseInt throws.
				if(!userMap.get(s).getChip().getText().toString().equals("")){
					final int bet=Integer.parseInt(userMap.get(s).getChip().getText().toString());
					//分池:先回池子里。
					oneRoomData.setReadCmd(false);
					// Chips return to the table, and after the configured pot move time their
					// amount is added to the main pot and reading resumes.
					userMap.get(s).roundOver(false);
					GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)) {
						
						@Override
						public void doTask() {
							pots.addDiPot(bet);
							
							oneRoomData.setReadCmd(true);
							super.doTask();
						}
					});
					
					
				}
				
			}
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	/**
	 * A check is recognised by a pending status on a player; each one plays the check sound, logs
	 * a check and draws the status.
	 */
	public void actionCheck(){//聊天 +1 播放声音/playerview/see/ss
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			
			if(player.getZhuangtai()!=null){
				playSound(Constent.seecard, ActionsValues.__("seesound", ActionsValues.volume, 0));
				addHistory(player.getNickName()+":"+Constent.__("check"));
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	/**
	 * Draws the big blind bet with the last bet() argument false and logs two lines for it, then
	 * moves the big blind marker.
	 */
	public void actionBigblinds(){
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			// Only players with a pending bet are drawn; their bet is cleared after the log line
			// that reads it.
			if(player.getBet()>0){
				userMap.get(s).bet(player.getBenScore(), player.getNowScore(), false);
                                addHistory(player.getNickName()+": "+Constent.__("bet")+Constent.__("big")+Constent.__("blinds")+player.getBet());
                                player.setBet(0);
                                addHistory(player.getNickName()+": "+Constent.__("big")+Constent.__("blinds"));
			}
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
		if(oneRoomData.getBigMang()!=null){
			showDamang(oneRoomData.getBigMang());
		}
	}
	/**
	 * Same as actionBigblinds for the small blind and its marker.
	 */
	public void actionSmallblinds(){
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			if(player.getBet()>0){
				userMap.get(s).bet(player.getBenScore(), player.getNowScore(), false);
                                addHistory(player.getNickName()+": "+Constent.__("bet")+Constent.__("small")+Constent.__("blinds")+player.getBet());
				
                                player.setBet(0);
                                addHistory(player.getNickName()+": "+Constent.__("small")+Constent.__("blinds"));
			}
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
		if(oneRoomData.getSmallMang()!=null){
			showXiaomang(oneRoomData.getSmallMang());
		}
		
	}
	/**
	 * Draws ante bets for every player with a pending bet, without any sound.
	 */
	public void actionAnteBet(){
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			if(player.getBet()>0){
				userMap.get(s).bet(player.getBenScore(), player.getNowScore(), false);
				addHistory(player.getNickName()+": "+Constent.__("bet")+Constent.__("ante")+player.getBet());
				player.setBet(0);
			}
			if(player.getZhuangtai()!=null){
				(userMap.get(s)).showZhuangTai(player.getZhuangtai(), player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	/**
	 * Deals a new hand: hole cards go out one round at a time starting from the small blind, then
	 * chips slide into the pot and reading resumes.
	 */
	public void actionPutCard(){//发牌
		oneRoomData.setReadCmd(false);
                // Resets the match start countdown, since dealing means the match is under way.
                oneRoomData.setStartTime(0);
		if(this.gameInfo==null)
			this.gameInfo=new GameInfo();
		this.gameInfo.getTurn().setText(Constent.__("perflop"));
		// The hand-strength strip is only shown to a joined player who has cards.
		if(oneRoomData.getMyself().isJion() && this.oneRoomData.getMyself().getCards()!=null){
			this.paixing.setVisible(true);
		}else{
			this.paixing.setVisible(false);
		}		
		if(!oneRoomData.getMyself().isJion() && oneRoomData.getRoomType()!=502){
                    waitNext.setText(Constent.__("waitNext"));
		}
		ArrayList<Player> players=new ArrayList<Player>();
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			players.add(player);
		}
		// sortPlayer rotates the list to begin at the small blind, so dealing starts there.
		players=sortPlayer(players);
		for(int i=0;i<players.size();i++) {   //逆时针
			Player player = players.get(i);
			if (player == null || player.getCards() == null)
				continue;
			if (oneRoomData.isSelfId(player.getId())) {//自己的
				screen.actionShowCard(zuoziNum + "", player.getCards());
			}		
			// Delay is d*i + j*n*d with d the configured card delay and n the player count, so
			// every first card lands before any second card; e.g. n=4 and d=0.1 gives player 2
			// cards at 0.2 and 0.6.
			for (int j = 0; j < 2; j++) {//当前轮，当前位置
				userMap.get(player.getId()).showFaPai(player.getCards(), ActionsValues.__("cardgroup", ActionsValues.delay, 0.1f)*i + j*players.size() *ActionsValues.__("cardgroup", ActionsValues.delay, 0.1f), j);
			}
		}
		// The outer wait is n*0.3 seconds, then the inner wait is the pot move time; readCmd stays
		// false until the inner task sets the pot to the total bet.
		GameScreen.timer.addTask(new Task(players.size()*0.3f) {//note 所有牌发送完毕后，退出方便字
				
			@Override
			public void doTask() {	
				for(int i=0;i<mcPlayers.length;i++){
					mcPlayers[i].roundOver(true);//方便字退到奖池
				}
                            GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)) {
                            @Override
                            public void doTask() {
                                pots.setDiPot(oneRoomData.getAllBet());
                                oneRoomData.setReadCmd(true);

                                super.doTask();
                            }
                        });
			super.doTask();
		}	
		});
		
		
		// In match rooms this race is marked started with the elapsed time, and an open match-info
		// window for the same race is told the match started.
		if(oneRoomData.getRoomType()==502){//更新比赛房间信息
			OneJoinInfo.races.get(oneRoomData.getRaceNum()).setStart(true);
			OneJoinInfo.races.get(oneRoomData.getRaceNum()).setTime(jjtotalTime);
                        if(screen.oneJoinInfo!=null&&screen.oneJoinInfo.nowRaceInfo.getRaceId().equals(oneRoomData.getRaceNum())){
                            screen.oneJoinInfo.setStart(true);
                        }
	
		}
	
		
	}

	public void actionComCard(){//公有牌 翻牌/转牌/河牌 聊天内容
		putComCard();
		
		// The count includes the new cards: 3 is the flop, 4 the turn, 5 the river.
		int size=oneRoomData.getComCard().length();
		if(size==3){
			addHistory("*** FLOP ***"+oneRoomData.getComCard().toString());
		}else if(size==4){
			addHistory("*** TURN ***"+oneRoomData.getComCard().toString());
		}else if(size==5){
			addHistory("*** RIVER ***"+oneRoomData.getComCard().toString());
		}
	}
	
	/**
	 * A new dealer message: start hints are hidden, the dealer marker moves, auto buttons are
	 * reset and every fold mark is cleared.
	 */
	public void actionBoss(){//boss消息
		tishi.setVisible(false);
		ts.setVisible(false);
                if(oneRoomData.getBossId()!=null){
			showBoss(oneRoomData.getBossId());
		}
		control.autoButtonInti();
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].showFold(false);
		}
	}
	/**
	 * Handles one departed player: the first userMap id no longer in playerMap is cleared from its
	 * seat, then markers, empty desks and seat buttons are refreshed.
	 */
	public void actionRemovePlayer(){//删人
		
		// The count drops before the search, whether or not a departed id is found.
		removeCount();
		Set<String> key=userMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			if(!oneRoomData.playerMap.containsKey(s)){
				PlayerZone player=userMap.get(s);
				// In a running match a seat whose last user still has chips keeps its desk;
				// otherwise it is marked out and logged.
				if(oneRoomData.getRoomType()==502 && oneRoomData.isMatch()){
										
					if(this.mcPlayers[player.getPos()].getUser()!=null && this.mcPlayers[player.getPos()].getUser().getNowScore()>0){
						this.mcPlayers[player.getPos()].showDesk();
					}else{						
						this.mcPlayers[player.getPos()].showOut();//出局
						addHistory(s+": "+Constent.__("out"));
					}
					// When the local player is the one removed, the StartScreen is told and the
					// own controls and exit button are hidden.
					if(this.oneRoomData.isSelfId(s)){
						screen.actionOut(zuoziNum+"");
						control.showBg(false);
						screen.isShowExitUpButton(false);
					}

				}else{	
					mcPlayers[player.getPos()].showDesk();
					
					addHistory(s+": "+Constent.__("exit")+" "+Constent.__("room"));
				}			
				// The break right after remove is required: continuing the keySet iteration after
				// removing from the HashMap would throw ConcurrentModificationException, so one
				// call handles one departure.
				userMap.remove(s);
				if(oneRoomData.getBossId()==null)
					boss.setVisible(false);
				if(oneRoomData.getBigMang()==null)
					damang.setVisible(false);
				if(oneRoomData.getSmallMang()==null)
					xiaomang.setVisible(false);
				break;
			}
		}
		// Match rooms hide the desks of every empty seat instead of showing them.
		if(oneRoomData.getRoomType()==502){
			for(int i=0;i<this.mcPlayers.length;i++){
				if(this.mcPlayers[i].getUser()==null){
					this.mcPlayers[i].getDeskGroup().setVisible(false);
				}
			}
		}
		initZhuozi();
	}
	/**
	 * cmdInfo holds the player id at index 1 and a flag at index 2; 0 marks a return, any other
	 * value marks the player as away. Unknown ids are ignored.
	 */
	public void actionTimeOut(JSONArray cmdInfo){
		Player player=oneRoomData.playerMap.get(cmdInfo.optString(1));
		if(player==null){
			return;
		}
		// For the local player, returning restores controls and hides the StartScreen leave mark;
		// going away switches controls to the away mode and shows it.
		if(cmdInfo.optInt(2)==0){
			(userMap.get(player.getId())).showZhuangTai(Constent.__("return"), player.getNickName());
			(userMap.get(player.getId())).hideLeavel();
			if(player.getId().equals(oneRoomData.getMyself().getId())){
				control.huilai();
				screen.actionHideLeave(zuoziNum+"");
			}
		}else{
			(userMap.get(player.getId())).showZhuangTai(Constent.__("away"), player.getNickName());
			(userMap.get(player.getId())).showLeavel();
			if(player.getId().equals(oneRoomData.getMyself().getId())){
				control.liuZuo();
				screen.actionShowLeave(zuoziNum+"");
			}
		}
	}
	/**
	 * Ends the local player's match: the race is marked not played and not started, result codes
	 * are sent, and timed tasks show the result window and reopen the room.
	 */
	public void actionJJresult(){
		OneJoinInfo.races.get(oneRoomData.getRaceNum()).setMyPlay(false);
                OneJoinInfo.races.get(oneRoomData.getRaceNum()).setStart(false);
                // After 4 seconds the room is shown again, but only if the StartScreen still has a
                // screen for this room number.
                GameScreen.timer.addTask(new Task(4) {
                @Override
                public void doTask() {
                    if(screen.findRoomScreenForId(zuoziNum+"")!=null){
                        screen.showRoom(zuoziNum+"");}
                    super.doTask();
                }
            });
		// Index 2 of the result is 0 for a loss; on a non-zero result a joined player sends
		// command 512 with one code for MTT matches and another otherwise.
		if(oneRoomData.getJjResult().optInt(2)!=0){
			if(oneRoomData.getMyself().isJion()){
				if(oneRoomData.getFirstType().equals("MTT")){
					screen.GAME.emit("[512,\"1007\"]");
				}else{
					screen.GAME.emit("[512,\"1005\"]");
				}
			}
		}
		// After 5 seconds the result window is created on first use and shows a win or loss; the
		// player's true seat is then set to -1 so later checks treat them as not seated.
		GameScreen.timer.addTask(new Task(5) {
                @Override
                public void doTask() {
                           
                        if(jieguo==null)
                                jieguo=new JieGuo(OneRoomScreen.this);
                        if(oneRoomData.getJjResult().optInt(2)==0){
                            jieguo.showLose();
                            addHistory(oneRoomData.getMyself().getId()+": "+Constent.__("out"));
                        }else{
                            jieguo.showWin();
                            addHistory(oneRoomData.getMyself().getId()+": "+Constent.__("jjwin"));
                        }
                        oneRoomData.getMyself().setTrueSeat(-1);
                    super.doTask();
                }
            });
		
		
	}
	
	/**
	 * Fills the buy-in window, or rebuys automatically when the player is out of chips, auto
	 * buy-in is set, the room is not a match and this is not the first join.
	 */
	public void actionGetBuyscore(){
		// A true return from the StartScreen means it took the amount itself, so nothing else is
		// done here.
		if(screen.setBuyScore(oneRoomData.getGetNowScore())){
			return;
		}
		if(oneRoomData.getRoomType()!=502 && oneRoomData.getMyself().getNowScore()<=0 && oneRoomData.isAutoBuyIn() && !oneRoomData.isFirstJoin()){
			// Rebuy amount is the smaller of the available amount and the value in the buy-in
			// field; e.g. 800 available with 1000 typed gives 800. The field text must parse as an
			// int.
			int lastBuyScore=oneRoomData.getGetNowScore()>Integer.parseInt(buyIn.getBuyScore().getText().toString())?Integer.parseInt(buyIn.getBuyScore().getText().toString()):oneRoomData.getGetNowScore();
			emit("[2,"+getPos()+","+lastBuyScore+",\""+getZuoziNum()+"\"]");
			buyIn.getGroup().remove();
		}else{
			// A default of 0 falls back to the minimum buy-in.
			if(oneRoomData.getDefaultScore()==0)//默认买入为最小买入
			oneRoomData.setDefaultScore(oneRoomData.getMinBuy());
			// Shows the default unless it is not below the available amount, then the available
			// amount; e.g. default 200 with 150 available shows 150.
			this.buyIn.getMinBuyIn().setText(oneRoomData.getDefaultScore()<oneRoomData.getGetNowScore()?oneRoomData.getDefaultScore()+"":oneRoomData.getGetNowScore()+"");
			this.buyIn.getNowScore().setText(oneRoomData.getGetNowScore()+"");
		}
		
	}
	
	/**
	 * Index 2 of the pl array is shown as a percent on the table and in GameInfo; index 1 is the
	 * amount needed to call.
	 */
	public void actionPl(){
		
		this.pl.setText(oneRoomData.getPl().optString(2)+"%");
		if(this.gameInfo==null)
			this.gameInfo=new GameInfo();
		this.gameInfo.getPl1().setText(oneRoomData.getPl().optString(2)+"%");
		this.gameInfo.getGen().setText(Constent.__("needcall")+": "+oneRoomData.getPl().optString(1));
	}
	/**
	 * The first entry of gl[1] gives the table percent, read from its index 1; the whole list goes
	 * to GameInfo.
	 */
	public void actionGl(){
		// The table label is left unchanged when the list is empty.
		if(oneRoomData.getGl().optJSONArray(1).length()>0)
			this.gl.setText(oneRoomData.getGl().optJSONArray(1).optJSONArray(0).optString(1)+"%");
		if(this.gameInfo==null)
			this.gameInfo=new GameInfo();
		
		this.gameInfo.showGail(oneRoomData.getGl().optJSONArray(1));
	}
	
	/**
	 * Refreshes type, blinds and ante labels after a blind level change.
	 */
	public void actionRacestep(){
		this.roomType.setText(Constent.__(oneRoomData.getFirstType())+"("+getZuoziNum()+")");
		this.blinds.setText(Constent.__("blinds")+":"+Util.shortNum(oneRoomData.getSmallBlinds(), true)+"/"+Util.shortNum(oneRoomData.getBigBlinds(), true));
		this.ante.setText(Constent.__("ante")+":"+Util.shortNum(oneRoomData.getAnte(), true));
	}
	
	/**
	 * Set in the constructor from getChongLian(); cleared once by joinJJInfo.
	 */
	boolean isFirst=false;
	/**
	 * raceInfo index 3 is the countdown, 4 the elapsed time, 1 the shown id and 2 the next big
	 * blind; the small blind is half, e.g. 400 shows 200/400.
	 */
	public void actionRaceinfo(){
		lastTime=oneRoomData.getRaceInfo().optInt(3);
		jjtotalTime=oneRoomData.getRaceInfo().optInt(4);
		OneJoinInfo.races.get(oneRoomData.getRaceNum()).setStart(true);
		daoJiShi.getGroup().setVisible(true);
		daoJiShi.getId().setText("#"+oneRoomData.getRaceInfo().optString(1));
		daoJiShi.getNextMang().setText(Constent.__("nextRpimd")+":"
				+Util.shortNum(oneRoomData.getRaceInfo().optInt(2)/2, true)+"/"+Util.shortNum(oneRoomData.getRaceInfo().optInt(2), true));
		
	}
	/**
	 * px index 1 is the hand type, used as an index into Constent.suit; index 2 is the card list.
	 */
	public void actionCardType(){//牌型
		 		
		int type=oneRoomData.getPx().optInt(1);
		JSONArray list=oneRoomData.getPx().optJSONArray(2);
		
		// Each card string loses its last character and the remaining number minus one indexes
		// Constent.cardType; e.g. a number part of 10 reads entry 9.
		if(type==2){
			String firstCard=list.optString(0);
			String thirdCard=list.optString(2);
			// Type 2 lists the first and third cards, type 6 the first and fourth; every other
			// type lists only the first.
			String cardStr=Constent.cardType[Integer.parseInt(firstCard.substring(0, firstCard.length()-1))-1]
			               +","+Constent.cardType[Integer.parseInt(thirdCard.substring(0, thirdCard.length()-1))-1];
			this.cardType.setText(Constent.suit[type]+"("+cardStr+")");
		}else if(type==6){
			String firstCard=list.optString(0);
			String fourthCard=list.optString(3);
			String cardStr=Constent.cardType[Integer.parseInt(firstCard.substring(0, firstCard.length()-1))-1]
			               +","+Constent.cardType[Integer.parseInt(fourthCard.substring(0, fourthCard.length()-1))-1];
			this.cardType.setText(Constent.suit[type]+"("+cardStr+")");
		}else{
			String firstCard=list.optString(0);
			String cardStr=Constent.cardType[Integer.parseInt(firstCard.substring(0, firstCard.length()-1))-1];
			this.cardType.setText(Constent.suit[type]+"("+cardStr+")");
		}
		// The same text is copied into GameInfo, which is created on first use.
		String s=cardType.getText().toString();
		if(gameInfo==null){
			gameInfo=new GameInfo();
		}
		gameInfo.getType().setText(s);     
		
		// Own cards are highlighted only for a joined, seated player holding cards, without
		// raising them.
		if(oneRoomData.getMyself().isJion() && oneRoomData.getMyself().getCards()!=null && oneRoomData.getMyself().getTrueSeat()!=-1){// 显示自己组成的牌
			showSuit(userMap.get(oneRoomData.getMyself().getId()), list,false);
		}
	}
	
	/**
	 * Detaches from the stage first, then frees the owned windows, zones and layout.
	 */
	public void actionExitRoom(){
		this.remove();
		this.dispose();
	}
	
	/**
	 * The tip always shows; the table label shows the text only while foam time is on and is
	 * emptied after it.
	 */
	public void actionFoamTime(){
                screen.showTishi(oneRoomData.isFoamTime()?Constent.__("isfoamtime"):Constent.__("afterfoamtime"));
		foam.setText(oneRoomData.isFoamTime()?Constent.__("isfoamtime"):"");	
	}
	
	/**
	 * Consecutive hands where the local player takes the main pot; reset by any hand where they do
	 * not.
	 */
	int lianSheng=0;
	/**
	 * Ends a hand: sends result codes, reveals cards and winning combinations, pays out, logs the
	 * main pot winner, then after 4 seconds gameOver() clears the table.
	 */
	public void actionGameOver(){//本局结束，公牌、牌型已发来

		// A joined player sends command 512 with a fixed set of codes that depends on room type
		// and, in matches, on MTT.
		if(oneRoomData.getMyself().isJion()){
			screen.GAME.emit("[512,\"1001\"]");
			if(oneRoomData.getRoomType()==502){
				if(oneRoomData.getFirstType().equals("MTT")){
					screen.GAME.emit("[512,\"1006\"]");
					screen.GAME.emit("[512,\"1008\"]");
				}else{
					screen.GAME.emit("[512,\"1004\"]");
				}
			}else{
				screen.GAME.emit("[512,\"1009\"]");
				screen.GAME.emit("[512,\"1010\"]");
				screen.GAME.emit("[512,\"1011\"]");
			}
		}
		
		// Hides the StartScreen's card and tip display for this room.
		screen.actionHideCard(zuoziNum+"");
		screen.actionHideTip(zuoziNum+"");
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].noTurn();
		}
		
		this.waitNext.setVisible(false);
		
		oneRoomData.setTurn(null);
		light.setVisible(false);
	
		// Only the first main-pot winner found is logged; with several, HashMap order decides
		// which one.
		boolean haveShow=false;
		Set<String> key=oneRoomData.playerMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			PlayerZone zone=userMap.get(s);
			// Players who were not dealt in, or have no zone, get no showdown display.
			if(zone==null||!player.isJion())
				continue;
			
			if(player.getCards()!=null&&player.getCards().length()>0){
				zone.showPai(player.getCards());
			}
			if(player.getType()!=null&&player.getType().length()!=0)
			{
				// Winners show their full combination raised to y=10 including board cards; losers
				// only highlight their own hole cards.
				if(player.getClip()>0)//如果赢钱 全显示 ，输钱 只显示自己的		
				showSuit(zone, player.getType(),true);
				else//如果输
					showSuitOnlySelf(zone, player.getType(),false);
			}
			// Positive and negative clip values are both passed to fenQian; zero gets neither
			// status nor payout.
			if(player.getClip()>0){
				if(oneRoomData.isShowSuit())
				zone.showZhuangTai(Constent.suit[player.getCardType()]+Constent.__("gain"), player.getNickName());
				zone.fenQian(0, player.getClip());
				
			}else if(player.getClip()<0){
				if(oneRoomData.isShowSuit())
				zone.showZhuangTai(Constent.suit[player.getCardType()], player.getNickName());
				zone.fenQian(0, player.getClip());
			}
                        // A first pot entry whose index 0 is 0 marks the main pot.
                        if(player.getPots().length()>0&&player.getPots().optJSONArray(0).optInt(0)==0&&!haveShow){//取第一个奖池，为0表示赢得主池
				zone.setShowFirstWin(true);
				addHistory(Constent.__("win").replace("{0}", player.getNickName()+Constent.suit[player.getCardType()]).replace("{1}", player.getClip()+""));
				haveShow=true;
                                if(player.getId().equals(oneRoomData.getMyself().getId()))
                                    lianSheng++;
			}else{
                            if(player.getId().equals(oneRoomData.getMyself().getId()))
                                lianSheng=0;
                        }
			// Cleared so the next hand starts with everyone not joined until dealt in.
			player.setJion(false);
		}   
                
                // Reading stays paused for the 4 second wait until gameOver() sets it again.
                oneRoomData.setReadCmd(false);
                // Two or more straight wins sends command 512 with code 1003 and restarts the
                // count, e.g. the second win in a row triggers it.
                if(lianSheng>1){
                    screen.GAME.emit("[512,\"1003\"]");
                    lianSheng=0;
                }
                
		GameScreen.timer.addTask(new Task(4) {//4 秒后重置牌桌


			@Override
			public void doTask() {
				gameOver();

				super.doTask();
			}
		});
	}
	/**
	 * Resets the table for the next hand and lets queued commands run again.
	 */
	private void gameOver(){
		// Set first so commands queued during the 4 second wait run on the next act().
		oneRoomData.setReadCmd(true);
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].initInfo();
		}

		boss.setVisible(false);
		damang.setVisible(false);
		xiaomang.setVisible(false);
		if(comCards!=null)
			comCards.init();
		oneRoomData.setComCard(null);
		if(gameInfo==null)
			gameInfo=new GameInfo();
		paixing.setVisible(false);
		gameInfo.initGl();
		this.pl.setText("");
		this.gl.setText("");
		this.cardType.setText("");
		// Same auto-rebuy conditions as actionGetBuyscore; here the room number is sent again as
		// command 42.
		if(oneRoomData.getRoomType()!=502 && oneRoomData.getMyself().getNowScore()<=0 && oneRoomData.isAutoBuyIn() && !oneRoomData.isFirstJoin()){
			emit("[42,\""+getZuoziNum()+"\"]");
		}
		
	}
	
	private void showSuit(PlayerZone player,JSONArray list,boolean isOver){
		// Each listed card is matched by actor name against both hole cards and every community
		// card (there are none before the first board card makes comCards); when isOver is set,
		// matches are raised to y=10 at showdown.
		for(int i=0;i<list.length();i++){//显示组成的牌
			if(player.getCard0().getName().equals(list.optString(i))){
				player.getCard0().setVisible(true);
				player.getLight0().setVisible(true);
				if(isOver){
					player.getCard0().setY(10);
					player.getLight0().setY(10);
				}				
			}
			if(player.getCard1().getName().equals(list.optString(i))){
				player.getCard1().setVisible(true);
				player.getLight1().setVisible(true);
				if(isOver){
					player.getCard1().setY(10);
					player.getLight1().setY(10);
				}				
			}
			for(int j=0;comCards!=null&&j<comCards.getCards().length;j++){
				if(comCards.getCards()[j].getName().equals(list.optString(i))){
					if(isOver){
						comCards.getCards()[j].setY(10);
						comCards.getCardDis()[j].setY(10);
					}else{
						comCards.getCards()[j].setY(0);
						comCards.getCardDis()[j].setY(0);
					}	
					comCards.getCardDis()[j].setVisible(true);
				}
			}
		}
	}
	
	/**
	 * Like showSuit but only checks the two hole cards and skips zones whose card names are null.
	 */
	private void showSuitOnlySelf(PlayerZone player,JSONArray list,boolean isOver){
		for(int i=0;i<list.length();i++){//显示组成的牌
			if(player.getCard0().getName()!=null&&player.getCard0().getName().equals(list.optString(i))){
				player.getCard0().setVisible(true);
				player.getLight0().setVisible(true);
				if(isOver){
					player.getCard0().setY(10);
					player.getLight0().setY(10);
				}
			}
			if(player.getCard1().getName()!=null&&player.getCard1().getName().equals(list.optString(i))){
				player.getCard1().setVisible(true);
				player.getLight1().setVisible(true);
				if(isOver){
					player.getCard1().setY(10);
					player.getLight1().setY(10);
				}
			}
		}
	}
	/**
	 * Updates the board: GameInfo gets the cards and round name, and ComCards is built on first
	 * use and draws them. readCmd is cleared and not set again here.
	 */
	private void putComCard(){
		oneRoomData.setReadCmd(false);
		if(gameInfo==null)
			gameInfo=new GameInfo();
		gameInfo.showComCard(oneRoomData.getComCard()); //公牌信息
		
		// Round by board size: 0 preflop, 1 to 3 flop, 4 turn, anything larger river, which also
		// hides the odds.
		if(oneRoomData.getComCard().length()==0){//下一回合 翻牌 转牌 河牌
			gameInfo.getTurn().setText(Constent.__("perflop"));
		}else if(oneRoomData.getComCard().length()>0&&oneRoomData.getComCard().length()<4){//翻牌
			gameInfo.getTurn().setText(Constent.__("flop"));
		}else if(oneRoomData.getComCard().length()==4){
			gameInfo.getTurn().setText(Constent.__("turn"));
		}else{
			gameInfo.getTurn().setText(Constent.__("river"));
                        gameInfo.hideGaiLv();

		}
		if(comCards==null)
			comCards=new ComCards(editor,"grp_comcards",this);
		comCards.showCard(oneRoomData.getComCard());//显示公牌
	}
	
	/**
	 * Moves all chips to the pots and redraws them 0.1 seconds after the configured pot move time,
	 * pausing command reading meanwhile.
	 */
	private void showPots(){
		oneRoomData.setReadCmd(false);
		System.err.println("显示pot");
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].roundOver(true);//方便字退到奖池
		}
		GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)+0.1f) {
			
			@Override
			public void doTask() {
				pots.showPot(oneRoomData.getPots());
				oneRoomData.setReadCmd(true);				
				System.err.println("显示pot1");
				super.doTask();
			}
		});
	}
	
	/**
	 * Converts a true seat to its display position, ((trueset - offSet) mod 9); e.g. seat 2 with
	 * offSet 5 gives 6.
	 */
	public int getShowsetByoffset(int trueset){
		return  trueset-offSet<0?trueset-offSet+9:trueset-offSet;
	}
	
	/**
	 * The id must be in userMap, or the zone lookup returns null and getShowSeat throws.
	 */
	private void showTurn(String id){
		PlayerZone player=userMap.get(id);
		this.turn(player.getShowSeat());		
		player.turn();
	}
	/**
	 * Makes the dealer marker visible and, when its zone exists, centres it on screen.bossWz for
	 * that display seat; the blind markers below only move and never change visibility.
	 */
	private void showBoss(String id){
		this.boss.setVisible(true);
		PlayerZone player=userMap.get(id);
		if(player!=null){
			this.boss.setPosition(screen.bossWz[player.getShowSeat()][0]-boss.getWidth()/2, screen.bossWz[player.getShowSeat()][1]-boss.getHeight()/2);
		}
	}
	
	private void showDamang(String id){
		PlayerZone player=userMap.get(id);
		if(player!=null){
			this.damang.setPosition(screen.bossWz[player.getShowSeat()][0]-damang.getWidth()/2, screen.bossWz[player.getShowSeat()][1]-damang.getHeight()/2);
		}
	}
	
	private void showXiaomang(String id){
		PlayerZone player=userMap.get(id);
		if(player!=null){
			this.xiaomang.setPosition(screen.bossWz[player.getShowSeat()][0]-xiaomang.getWidth()/2, screen.bossWz[player.getShowSeat()][1]-xiaomang.getHeight()/2);
		}
	}
	
	/**
	 * Syncs zones with playerMap: seated players without a zone are shown at their true seat
	 * index, then the first zone whose player left is cleared; each other zone checked before it
	 * re-runs initWz.
	 */
	private void updatePlayer(){
		Set<String> key= oneRoomData.playerMap.keySet(); //真实座位
		
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			Player player=oneRoomData.playerMap.get(s);
			// Players with true seat -1 are not seated and get no zone.
			if(player.getTrueSeat()!=-1 &&  !userMap.containsKey(player.getId())){//原来没有的
				mcPlayers[player.getTrueSeat()].showUser(player);
				addHistory(player.getNickName()+": "+Constent.__("joinroom"));
				userMap.put(player.getId(), mcPlayers[player.getTrueSeat()]);
			}
		}		
		Set<String> key1=userMap.keySet();
		Iterator<String> it1=key1.iterator();
		while(it1.hasNext()){
			String s=it1.next();
			final PlayerZone play=userMap.get(s);
			if(!oneRoomData.playerMap.containsKey(s)){ // 原先有的，而现在没有的
				// In a running match, a seat keeps its desk only if its user still has chips; the
				// local player being out is reported to the StartScreen.
				if(oneRoomData.getRoomType()==502 && oneRoomData.isMatch()){

					if(this.mcPlayers[play.getPos()].getUser()!=null && this.mcPlayers[play.getPos()].getUser().getNowScore()>0){
						this.mcPlayers[play.getPos()].showDesk();
					}else{						
						this.mcPlayers[play.getPos()].showOut();//出局
						addHistory(s+": "+Constent.__("out"));
					}
					//本人出局
					if(this.oneRoomData.isSelfId(s)){
						
						screen.actionOut(zuoziNum+"");
						screen.isShowExitUpButton(false);
					}

				}else{
					mcPlayers[play.getPos()].showDesk();	
					
					if(this.oneRoomData.isSelfId(s)){
						screen.actionHideCard(zuoziNum+"");
						control.showBg(false);
						
					}
				}
				
				userMap.remove(s);
				// Required after removing from userMap during its iteration; later zones in this
				// pass are not re-positioned in the same call.
				break;
			}else{
				play.initWz();
			}
		}
	}
	
	/**
	 * Rotates the table around offSet, then re-aims the turn light and re-places dealer and blind
	 * markers, which depend on display seats.
	 */
	private void initWz(){//初始化将所有人的位置
		for(int i=0;i<9;i++){
			// Zone i goes to the original position of seat (i - offSet) mod 9; e.g. offSet 3 sends
			// zone 3 to position 0 and zone 1 to position 7.
			int k=i-offSet<0?i-offSet+9:i-offSet;
                        mcPlayers[i].addAction(Actions.moveTo(arrayX[k], arrayY[k], ActionsValues.__("playerview",ActionsValues.moveToTime, 0.5f)));

                        mcPlayers[i].setX(arrayX[k]);
                        mcPlayers[i].setY(arrayY[k]);
			
		}
		// A zone already marked as turn gets the light again after the rotation.
		for(int j=0;j<9;j++){
			if(mcPlayers[j].isTurn()){
				turn(mcPlayers[j].getShowSeat());
			}
		}
		if(oneRoomData.getBossId()!=null){
			showBoss(oneRoomData.getBossId());
		}
		if(oneRoomData.getBigMang()!=null){
			showDamang(oneRoomData.getBigMang());
		}
		if(oneRoomData.getSmallMang()!=null){
			showXiaomang(oneRoomData.getSmallMang());
		}
	}
	
	/**
	 * Restarts the light animation: instant scale to the configured start values, rotation to
	 * -angle[pos], then growth to width 1 and height scale[pos].
	 */
	private void turn(int pos){ //光指向当前行动的座位
		light.setVisible(true);
		light.clearActions();
		// getScale also re-adds the light to this group, so it is drawn above the other children.
		light.addAction(Actions.sequence(Actions.scaleTo( ActionsValues.__("light", ActionsValues.scaleToX, 0), ActionsValues.__("light", ActionsValues.scaleToY, 0)),Actions.rotateTo(-angle[pos]),
			 Actions.scaleTo( 1, getScale(pos), ActionsValues.__("light", ActionsValues.scaleToTime, 0.2f))));
	}
	
	
	/**
	 * Ten rotation angles and ten scales, read from the light settings and indexed by display
	 * seat.
	 */
	private int[] angle={(int) ActionsValues.__("light", "rotate0", 0),(int) ActionsValues.__("light", "rotate1", 50),(int) ActionsValues.__("light", "rotate2", 77),(int) ActionsValues.__("light", "rotate3", 97),(int) ActionsValues.__("light", "rotate4", 123),
					(int) ActionsValues.__("light", "rotate5", -123),(int) ActionsValues.__("light", "rotate6", -97),(int) ActionsValues.__("light", "rotate7",  -77),(int) ActionsValues.__("light", "rotate8", -50),(int) ActionsValues.__("light", "rotate9", 0)};
	private float[] scale={ActionsValues.__("light", "scale0", 0.6f),ActionsValues.__("light", "scale1", 0.8f),ActionsValues.__("light", "scale2", 1),ActionsValues.__("light", "scale3", 1),ActionsValues.__("light", "scale4", 0.8f),ActionsValues.__("light", "scale5", 0.8f),
					ActionsValues.__("light", "scale6", 1),ActionsValues.__("light", "scale7", 1),ActionsValues.__("light", "scale8", 0.8f),ActionsValues.__("light", "scale9", 0)};
	private float getScale(int pos){
		// addActor moves the light to the end of this group's children each time it is called.
		addActor(light);
		
		return scale[pos];
	}
	
	private float[] arrayX=new float[9];//原始位置坐标x
	private float[] arrayY=new float[9];//原始位置坐标y

	/**
	 * The local player's true seat while seated; 0 keeps true seats and display positions equal.
	 */
	private int offSet=0;//与真实位置的偏移量
	/**
	 * Match countdown seconds; setBiSaiTime lowers it by one per call while above 0.
	 */
	private int lastTime;
	/**
	 * When the count reaches the room maximum, the hint text shows the start countdown with 60
	 * filled in.
	 */
	private void addCount(){
		oneRoomData.setCount(oneRoomData.getCount()+1);
		if(oneRoomData.getMaxCount()-oneRoomData.getCount()==0)
            ts.setText(Constent.__("tishi1").replace("{}", "60"));
	}

	private void removeCount(){
		this.oneRoomData.setCount(this.oneRoomData.getCount()-1);
	}

	/**
	 * Counts userMap zones that currently hold a user.
	 */
	private int getPlayingCount(){
		int count=0;
		Set<String> key=userMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String id=it.next();
			if(this.userMap.get(id).getUser()!=null)
				count++;
		}
		return count;
	}
	
	/**
	 * Only for a non-match room where the local player is not seated: a full room calls setZuoxia
	 * on empty seats, otherwise setZhanqi.
	 */
	private void initZhuozi(){
		if(oneRoomData.getRoomType()==502){
			return;
		}
		if(oneRoomData.getMyself().getTrueSeat()!=-1){
			return;
		}
		if(getPlayingCount()==oneRoomData.getMaxCount()){
			for(int i=0;i<mcPlayers.length;i++){
				if(mcPlayers[i].getUser()==null){
					mcPlayers[i].setZuoxia();
				}
			}
		}else{
			for(int i=0;i<mcPlayers.length;i++){
				if(mcPlayers[i].getUser()==null){
					mcPlayers[i].setZhanqi();
				}
			}
		}		
	}
	
	/**
	 * Set once in the constructor and shared with the StartScreen; every action method reads it.
	 */
	public OneRoomData oneRoomData;
	/**
	 * Plays through Util with this room number so the sound is tied to this room.
	 */
	public void playSound(Sound sound,float propertiesValue){
		Util.playSound(sound, zuoziNum+"", propertiesValue);
	}
	

	/**
	 * Sends a raw command string through the StartScreen's GAME.
	 */
	public void emit(String s){
		screen.GAME.emit(s);
	}
	/**
	 * Only match rooms tick: elapsed time goes up, the countdown down, and the start countdown
	 * drops by one until 0, e.g. 5 shows 4.
	 */
	public void addBiSaiTime() {
		if(oneRoomData.getRoomType()==502 ){	//比赛倒计时	
                    this.setBiSaiTime();
                    
			if(oneRoomData.getStartTime()>=1){
                            oneRoomData.setStartTime(oneRoomData.getStartTime()-1);
                            ts.setText(Constent.__("tishi1").replace("{}", oneRoomData.getStartTime()+""));
			}
			
			
		}
	}
	
	/**
	 * Each frame runs actors, then the stand-button check, then drains the command queue.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
                if(control!=null){
		// An active stand button is lowered when the game is not started, the local player is not
		// seated or standing is not allowed.
		if((!oneRoomData.isGameStart()||oneRoomData.getMyself().getTrueSeat()==-1||!control.canUp)&&control.haveUp){
			control.haveUp=false;
			control.allButtonDown();
		}}
		// Queued server commands run while readCmd is true; animations clear the flag and a timer
		// task sets it again, so later commands wait for the table to finish moving. The queue is
		// emptied before GameMain handles this frame's new command, which keeps the order.
		while(!oneRoomData.getVector().isEmpty()){//处理命令
			if(oneRoomData.isReadCmd()){
                            screen.GAME.reCmd((JSONArray) oneRoomData.getVector().pop());
			}else{
				break;
			}
		}
	}
	
	/**
	 * Elapsed match time always grows; the countdown stops at 0.
	 */
	private void setBiSaiTime() {
            jjtotalTime++;
		if(lastTime>0){
			lastTime--;
			daoJiShi.getUpTime().setText(lastTime+"s");
		}
	}
	
	/**
	 * Seat index sent in the auto-rebuy command; set from outside this class.
	 */
	private int pos;
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	
	/**
	 * Bubble sort puts true seats in descending order, then rotates the list so it starts at the
	 * small blind; with no small-blind player smallBlindIndex stays 0 and the order is unchanged.
	 * E.g. seats [8,5,3,1] with the small blind at 3 become [3,1,8,5].
	 */
	private ArrayList<Player> sortPlayer(ArrayList<Player> players){
		Player temp;
		for (int i = 0; i < players.size(); i++) {//按真实座位冒泡排序
	            for (int j = 0; j < players.size() - i - 1; j++) {
	                if (players.get(j+1).getTrueSeat() > players.get(j).getTrueSeat()) {
	                    temp = players.get(j+1);
	                    players.set(j+1, players.get(j));
	                    players.set(j,temp);
	                    }
	                }
	            }
		// If more than one player is flagged as small blind, the last one in sorted order is used.
		int smallBlindIndex = 0;
		for (int i = 0; i < players.size(); i++) {
			if(players.get(i).isSmallBlinds()){
				
				System.out.println("SmallBlindName:"+players.get(i).getNickName());
				smallBlindIndex = i;
			}
		}
		ArrayList<Player> rotated = new ArrayList<Player>();
		rotated.addAll(players.subList(smallBlindIndex, players.size()));
		rotated.addAll(players.subList(0, smallBlindIndex));
		
		return rotated;
	}
	
	/**
	 * Writes to the history panel only while it exists; after dispose() history is null and lines
	 * are dropped.
	 */
	private void addHistory(String s){
		if(history!=null){
			history.addHistory(s);
		}
	}
	
	/**
	 * Disposes the optional windows and nulls them so repeated calls skip them, then disposes
	 * every zone and the layout editor.
	 */
	@Override
	public void dispose() {
		if(history!=null){
			history.dispose();
			history=null;
		}
		if(jieguo!=null){
			jieguo.dispose();
			jieguo=null;
		}
		if(gameInfo!=null){
			gameInfo.dispose();
			gameInfo=null;
		}
		if(buyIn!=null){
			buyIn.dispose();
			buyIn=null;
		}
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].dispose();
		}
		editor.dispose();
	}
	/**
	 * Runs its body once per screen: clears isFirst, then stores the start flag and time in
	 * RaceInfo the same way the match-info click handler does.
	 */
	public void joinJJInfo(){
		if(isFirst){
			isFirst=false;
			RaceInfo raceInfo=OneJoinInfo.races.get(oneRoomData.getRaceNum());
			raceInfo.setStart(!tishi.isVisible());
			if(tishi.isVisible()){
				raceInfo.setTime(oneRoomData.getStartTime());
			}else{
                            jjtotalTime=raceInfo.getTime();
				raceInfo.setTime(jjtotalTime);
			}
		}
	}

	/**
	 * Shows rank over entrant count from the shared RaceInfo; a negative ranking shows 0, e.g.
	 * ranking 3 with 50 entrants shows 3/50.
	 */
	public void getJoins(JSONArray cmdInfo){
		JSONObject scoreObj=OneJoinInfo.races.get(oneRoomData.getRaceNum()).getScoreObj();
		JSONArray userArray=OneJoinInfo.races.get(oneRoomData.getRaceNum()).getUserArray();
		if(scoreObj.optInt("ranking")<0){
			txt_jjinfo.setText("0/"+userArray.length());
		}else{
			txt_jjinfo.setText(scoreObj.optString("ranking")+"/"+userArray.length());
		}
	}
	
}
