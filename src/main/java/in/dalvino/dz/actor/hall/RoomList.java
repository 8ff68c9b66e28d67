/*
 * Builds the hall's room browser from a CocoStudio layout: four category tabs (nowType 1 to 4:
 * normal, SNG, MTT, heads-up), three table tiers for the normal and heads-up tabs, hide-empty and
 * hide-full filters, sortable column headers, search by ID and ten-row paging. Tab, tier and
 * refresh clicks send a JSON-array command through GAME.emit and show the waiting indicator. The
 * reply arrives at showRoonList, which rebuilds lists (every room, keyed by ID). hide then filters
 * and sorts those rooms into selectList, the view that initList and flushNew lay out and that
 * search and paging read. The static jions counts and joinMtts map are read by other screens
 * (startScreen.initButton runs after they change), and initRedDot turns jions into per-tab badges.
 */
package in.dalvino.dz.actor.hall;

import static in.dalvino.dz.constent.Constent.__;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.items.OneRoomList;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.model.OneRoomData;
import in.dalvino.dz.model.RaceInfo;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.screen.StartScreen;
import in.dalvino.dz.tool.Task;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the layout editor and two fonts, and releases them in dispose.
 */
public class RoomList extends Group implements Disposable{
	/** 已加入的mtt比赛房間 */
	public static HashMap<String, RaceInfo> joinMtts=new HashMap<>();
	/**已加入 四个种类个数*/
	public static int[] jions=new int[4];
	/**
	 * Category keys, indexed by nowType-1; showRoonList only accepts a reply whose third element
	 * equals the key of the current tab.
	 */
	String[] types=new String[]{"Normal","SNG","MTT","HU"};
	/**排序列标题**/
	String[][] sorts=new String[][]{{__("id"),__("blinds"),__("entry"),__("players")},
			{__("id"),__("buyIn"),__("jjinfo"),__("type"),__("players"),__("register")},
			{__("id"),__("racetime"),__("jjinfo"),__("buyIn"),__("players"),__("register")},
			{__("id"),__("blinds"),__("entry"),__("players")}};
	/**
	 * Used to send commands and to reach the current screen, which every handler here casts to
	 * GameScreen.
	 */
	GameMain GAME;
	/**
	 * Holds the loaded layout; all child actors below are looked up by name through it.
	 */
	CocoStudioUIEditor editor;
	/**
	 * init must run before changeLanText and addListener, because both use the actors it looks up.
	 * The constructor only selects the normal tab at the common tier and sends no request.
	 */
	public RoomList(final GameMain GAME) {
		this.GAME=GAME;
		// The layout JSON is read with the room-list atlases supplying its images.
		editor=new CocoStudioUIEditor(Gdx.files.internal("data/Hall/HallRoomList/HallRoomList.json"),
				null,null,null,Constent.roomListAtlasList);
		Group group = editor.createGroup();
		this.setSize(group.getWidth(), group.getHeight());
		this.addActor(group);
		init();
		changeLanText();
		addListener();
		// showOneCheck hides the tier boxes and shows the pager, so the normal tab has to undo
		// both afterwards; the listeners below repeat this same order.
		this.showOneCheck(changguiButton, img_changgui);
		this.xiaoezhuo.setVisible(true);
		this.daezhuo.setVisible(true);
		this.haokezhuo.setVisible(true);
		fanye.setVisible(false);
		nowType=1;
		showOneRoom(xiaoezhuo, img_xiaoezhuo);
		nowRoom=1;
		
	}
	MyTextButton changguiButton;
	MyTextButton sngButton;
	MyTextButton mttButton;
	MyTextButton pinpaiButton;
	/**
	 * Badge image and count label per category, matched by index with jions (0 normal, 1 SNG, 2
	 * MTT, 3 heads-up).
	 */
	Image[] reds=new Image[4];
	Label[] texts=new Label[4];
	Image img_changgui,img_sng,img_mtt,img_vs;
	CheckBox hideNull,hideFull;
	Image img_choumazhuangshi;
	CheckBox xiaoezhuo,daezhuo,haokezhuo;
	Group fanye;
	ImageButton btn_top,btn_up,btn_down,btn_bottom;
	Label txt_fanye;
	Image img_xiaoezhuo,img_daezhuo,img_haokezhuo;
	TextField serchLabel; 
	Image serchImage,shuaxin;
	Group sortsGroup;
	/**
	 * Six slots, the largest header count in sorts; initSorts shows only as many as the current
	 * category uses.
	 */
	Label[] sortsText=new Label[6];
	Image[] sortsImage=new Image[6];
	Image dangqian,jiantou;
	MyScrollPane scrollPane;
	Group scrollGroup;
	/**房间面板列表**/
	HashMap<String, OneRoomList> lists=new HashMap<>();
	/**筛选列表**/
	ArrayList<OneRoomList> selectList=new ArrayList<>();
	/**筛选分类数**/
	float nowNums=6;
	/**目前展示房间类型 普通 精英 豪客**/
	int nowRoom=1;
	/**目前展示房間種類 常規 SNG MTT 對戰**/
	int nowType=1;
	/**目前页面数*/
	int nowPage=0;
	/**
	 * font is replaced on every setRooms; windowFont backs the decoration window created in init.
	 */
	BitmapFont font, windowFont;
	Label.LabelStyle style;
	float touchDownX;
	float touchDraggedX;
	private void init(){
		/**创建房间列表节点实列**/
		scrollGroup=new Group();
		scrollPane = (MyScrollPane) editor.findActor("sl_rooms");
		// The first atlas holding the scroll-bar region supplies the vertical knob, drawn as a
		// nine-patch with 5-pixel borders; later atlases are not searched.
		for (TextureAtlas atlas : Constent.roomListAtlasList) {
			TextureRegion tr=atlas.findRegion("liebiaogundongtiao");
			if(tr!=null){
				Image img=new Image(new NinePatch(tr,5,5,5,5));
				scrollPane.getStyle().vScrollKnob=img.getDrawable();
				break;
			}
		}
		// Badge actors are named img_0..img_3 and txt_0..txt_3 in the layout.
		for(int i=0;i<reds.length;i++){
			reds[i]=(Image)editor.findActor("img_"+i);
		}
		for(int i=0;i<texts.length;i++){
			texts[i]=(Label)editor.findActor("txt_"+i);
		}
		changguiButton=(MyTextButton) editor.findActor("btn_changgui");
		sngButton=(MyTextButton) editor.findActor("btn_sng");
		mttButton=(MyTextButton) editor.findActor("btn_mtt");
		pinpaiButton=(MyTextButton) editor.findActor("btn_pinpai");
		img_changgui=(Image) editor.findActor("img_changgui");
		img_sng=(Image) editor.findActor("img_sng");
		img_mtt=(Image) editor.findActor("img_mtt");
		img_vs=(Image) editor.findActor("img_vs");
		img_choumazhuangshi=(Image) editor.findActor("img_choumazhuangshi");
		// Spins the decoration forever: rotate to the configured angle (default -360) over the
		// configured time (default 5 s), then snap back to 0 so the next turn starts from the same
		// angle.
		img_choumazhuangshi.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(ActionsValues.__("img_choumazhuangshi", 
				ActionsValues.rotateTo, -360.0f), ActionsValues.__("img_choumazhuangshi", ActionsValues.rotateToTime, 5.0f)),
				Actions.rotateTo(0))));
		// The decoration is moved out of the layout into a 138x510 window at (15,0) that ignores
		// touches. showOneCheck later sets its Y to follow the selected tab.
		Window guangbo = new Window("", new Window.WindowStyle(windowFont = new BitmapFont(), Color.BLACK, null));
		guangbo.setSize(138, 510);
		guangbo.setPosition(15, 0);
		guangbo.setTouchable(Touchable.disabled);
		img_choumazhuangshi.remove();
		img_choumazhuangshi.setX(-30);
		guangbo.addActor(img_choumazhuangshi);
		this.addActor(guangbo);
		hideNull=(CheckBox) editor.findActor("cb_yincangkongren");
		hideFull=(CheckBox) editor.findActor("cb_yincangmanren");
		xiaoezhuo=(CheckBox) editor.findActor("cb_xiaoezhuo");
		daezhuo=(CheckBox) editor.findActor("cb_daezhuo");
		haokezhuo=(CheckBox) editor.findActor("cb_haokezhuo");
		img_xiaoezhuo=(Image) editor.findActor("img_xiaoechang");
		img_daezhuo=(Image) editor.findActor("img_daechang");
		img_haokezhuo=(Image) editor.findActor("img_haokechang");
		fanye=(Group) editor.findActor("grp_fanye");
		txt_fanye=(Label) editor.findActor("txt_fanye");
		btn_top=(ImageButton) editor.findActor("btn_top");
		btn_down=(ImageButton) editor.findActor("btn_down");
		btn_up=(ImageButton) editor.findActor("btn_up");
		btn_bottom=(ImageButton) editor.findActor("btn_bottom");
		sortsGroup=(Group) editor.findActor("grp_sorts");
		// All six header labels and arrows start hidden; initSorts shows the ones the current
		// category needs.
		for(int i=0;i<sortsText.length;i++){
			sortsText[i]=(Label) editor.findActor("txt_sort"+i);
			sortsText[i].setVisible(false);
			sortsImage[i]=(Image) editor.findActor("img_sort"+i);
			sortsImage[i].setVisible(false);
		}
		dangqian=(Image) editor.findActor("img_dangqian");
		dangqian.setVisible(false);
		jiantou=(Image) editor.findActor("img_jiantou");
		// The origin is centred so the 180-degree turn in setWz flips the arrow in place.
		jiantou.setOrigin(jiantou.getWidth()/2, jiantou.getHeight()/2);
		jiantou.setVisible(false);
		serchLabel=(TextField) editor.findActor("lab_sousuo");
		serchImage=(Image) editor.findActor("inp_sousuo");
		shuaxin=(Image) editor.findActor("img_shuaxin");
	}
	/**
	 * Re-reads every translated string so a language change takes effect. The header texts in
	 * sorts are refreshed before initSorts redraws them, and that call also resets the sort click
	 * counters.
	 */
	public void changeLanText(){
		changguiButton.getLabel().setText(__("Normal"));
		sngButton.getLabel().setText(__("SNG"));
		mttButton.getLabel().setText(__("MTT"));
		pinpaiButton.getLabel().setText(__("HU"));
		((Label)editor.findActor("txt_yincangkongren")).setText(__("hide")+__("emptyTabel"));
		((Label)editor.findActor("txt_yincangmanren")).setText(__("hide")+__("fullTable"));
		((Label)editor.findActor("txt_xiaoezhuo")).setText(__("common"));
		((Label)editor.findActor("txt_daezhuo")).setText(__("elite"));
		((Label)editor.findActor("txt_haokezhuo")).setText(__("masters"));
		serchLabel.setMessageText(__("inputID"));
		
		sorts[0][0]=__("id");
		sorts[0][1]=__("blinds");
		sorts[0][2]=__("entry");
		sorts[0][3]=__("players");
		
		sorts[1][0]=__("id");
		sorts[1][1]=__("buyIn");
		sorts[1][2]=__("jjinfo");
		sorts[1][3]=__("type");
		sorts[1][4]=__("players");
		sorts[1][5]=__("register");
		
		sorts[2][0]=__("id");
		sorts[2][1]=__("racetime");
		sorts[2][2]=__("jjinfo");
		sorts[2][3]=__("buyIn");
		sorts[2][4]=__("players");
		sorts[2][5]=__("register");
		
		sorts[3][0]=__("id");
		sorts[3][1]=__("blinds");
		sorts[3][2]=__("entry");
		sorts[3][3]=__("players");
		
		// nowType is 1-based while sorts is 0-based.
		initSorts(nowType-1);
		serchLabel.setMessageText(__("inputID"));
	}
	private void addListener(){
		// Normal tab: resets to the common tier (nowRoom 1) before emitting, so the request always
		// asks for that tier.
		changguiButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneCheck(changguiButton, img_changgui);
				xiaoezhuo.setVisible(true);
				daezhuo.setVisible(true);
				haokezhuo.setVisible(true);
				fanye.setVisible(false);
				nowType=1;
				showOneRoom(xiaoezhuo, img_xiaoezhuo);
				nowRoom=1;
				GAME.emit("[37,501,"+nowRoom+",\""+Translator.currLang+"\"]");
				((GameScreen)GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		// SNG tab: sends 502 with 1, which matches what flush sends for nowType 2 (nowType-1).
		sngButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneCheck(sngButton, img_sng);
				nowType=2;
				GAME.emit("[37,502,"+1+",\""+Translator.currLang+"\"]");
				((GameScreen)GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		// MTT tab: sends 502 with 2, matching flush's nowType-1 for nowType 3.
		mttButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneCheck(mttButton, img_mtt);
				nowType=3;
				GAME.emit("[37,502,"+2+",\""+Translator.currLang+"\"]");
				((GameScreen)GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		// Heads-up tab: same tier handling as the normal tab, but it requests 503.
		pinpaiButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneCheck(pinpaiButton, img_vs);
				xiaoezhuo.setVisible(true);
				daezhuo.setVisible(true);
				haokezhuo.setVisible(true);
				fanye.setVisible(false);
				nowType=4;
				showOneRoom(xiaoezhuo, img_xiaoezhuo);
				nowRoom=1;
				GAME.emit("[37,503,"+nowRoom+",\""+Translator.currLang+"\"]");
				((GameScreen)GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		// The rebuild runs 0.1 s later on GameScreen.timer, after showWaiting. Because of the
		// delay, isChecked is read after the box has toggled, whatever order its listeners fire
		// in. hide ends in initList(true), which hides the waiting indicator.
		hideNull.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				((GameScreen)GAME.getScreen()).showWaiting();
				GameScreen.timer.addTask(new Task(0.1f) {
					@Override
					public void doTask() {
						hide(hideNull.isChecked(),hideFull.isChecked());
						super.doTask();
					}
				});
				super.clicked(event, x, y);
			}
		});
		hideFull.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				((GameScreen)GAME.getScreen()).showWaiting();
				GameScreen.timer.addTask(new Task(0.1f) {
					@Override
					public void doTask() {
						hide(hideNull.isChecked(),hideFull.isChecked());
						super.doTask();
					}
				});
				super.clicked(event, x, y);
			}
		});
		// The tier boxes are only visible on the normal and heads-up tabs, so any nowType other
		// than 1 is taken as heads-up and sends 503.
		xiaoezhuo.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneRoom(xiaoezhuo, img_xiaoezhuo);
				nowRoom=1;
				if(nowType==1){
					GAME.emit("[37,501,"+nowRoom+",\""+Translator.currLang+"\"]");
				}else{
					GAME.emit("[37,503,"+nowRoom+",\""+Translator.currLang+"\"]");
				}
				((GameScreen)GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		daezhuo.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneRoom(daezhuo, img_daezhuo);
				nowRoom=2;
				if(nowType==1){
					GAME.emit("[37,501,"+nowRoom+",\""+Translator.currLang+"\"]");
				}else{
					GAME.emit("[37,503,"+nowRoom+",\""+Translator.currLang+"\"]");
				}
				((GameScreen)GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		haokezhuo.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showOneRoom(haokezhuo, img_haokezhuo);
				nowRoom=3;
				if(nowType==1){
					GAME.emit("[37,501,"+nowRoom+",\""+Translator.currLang+"\"]");
				}else{
					GAME.emit("[37,503,"+nowRoom+",\""+Translator.currLang+"\"]");
				}
				((GameScreen)GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		// Removing the text field's own input listener means tapping it runs clickSerch instead of
		// editing in place. Text enters only through the dialog that clickSerch opens.
		serchLabel.clearListeners();
		serchLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clickSerch();
				super.clicked(event, x, y);
			}
		});
		serchImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clickSerch();
				super.clicked(event, x, y);
			}
		});
		shuaxin.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				flush();
				super.clicked(event, x, y);
			}
		});
		// Setting nowPage to 0 makes flushNew(false) compute -1, which it clamps back to page 0.
		btn_top.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if(nowPage<=0){
					((GameScreen)GAME.getScreen()).showTishi(__("firstpage"));
				}else{
					nowPage=0;
					flushNew(false);
				}
				super.clicked(event, x, y);
			}
		});
		btn_up.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if(nowPage<=0){
					((GameScreen)GAME.getScreen()).showTishi(__("firstpage"));
				}else{
					flushNew(false);
				}
				super.clicked(event, x, y);
			}
		});
		btn_down.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Page count is the ceiling of size/10. For example, 23 rooms give 2+1 = 3 pages,
				// and page index 2 is the last.
				int allpage=selectList.size()/10+((selectList.size()%10)==0 ? 0 : 1);
				if(nowPage>=allpage-1){
					((GameScreen)GAME.getScreen()).showTishi(__("lastpage"));
				}else{
					flushNew(true);
				}
				super.clicked(event, x, y);
			}
		});
		btn_bottom.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				int allpage=selectList.size()/10+((selectList.size()%10)==0 ? 0 : 1);
				if(nowPage>=allpage-1){
					((GameScreen)GAME.getScreen()).showTishi(__("lastpage"));
				}else{
					// nowPage is set one past the last index. With 23 rooms it becomes 3,
					// flushNew(true) computes 4, and the clamp lands on page 2.
					nowPage=selectList.size()/10+((selectList.size()%10)==0 ? 0 : 1);
					flushNew(true);
				}
				super.clicked(event, x, y);
			}
		});
	}
	/**
	 * Spins the refresh icon once and asks again for the current tab. Normal and heads-up send
	 * their tier, and the race tabs send nowType-1 (1 SNG, 2 MTT).
	 */
	public void flush(){
		shuaxin.clearActions();
		shuaxin.addAction(Actions.rotateTo(ActionsValues.__("shuaxin", ActionsValues.rotateTo, -360f), 
				ActionsValues.__("shuaxin", ActionsValues.rotateToTime, 1f)));
		if(nowType==1){
			GAME.emit("[37,501,"+nowRoom+",\""+Translator.currLang+"\"]");
			((GameScreen)GAME.getScreen()).showWaiting();
		}else if(nowType==4){
			GAME.emit("[37,503,"+nowRoom+",\""+Translator.currLang+"\"]");
			((GameScreen)GAME.getScreen()).showWaiting();
		}else{
			GAME.emit("[37,502,"+(nowType-1)+",\""+Translator.currLang+"\"]");
			((GameScreen)GAME.getScreen()).showWaiting();
		}
	}
	float scrollPaney=0;
	/**
	 * Two-step search. With an empty field, a click only opens the platform text dialog, whose
	 * answer is reduced to digits and stored in the field. The next click searches.
	 */
	private void clickSerch(){
		if(serchLabel.getText().toString().length()==0){
			Input.TextInputListener listener=new Input.TextInputListener(){
				@Override
				public void input(String text) {
					serchLabel.setText(Util.StringOnlyNum(text));
				}
				@Override
				public void canceled() {
					
				}
			};
			// If the dialog is cancelled, nothing changes.
			Gdx.input.getTextInput(listener, __("onlyNumber"), "", "");
		}else{
			// Only selectList is searched, so a room removed by the empty or full filter is not
			// found.
			OneRoomList list=this.selectListForId(serchLabel.getText().toString());
			if(list==null){
				((GameScreen)GAME.getScreen()).showTishi(__("nofind"));
				serchLabel.setText("");
			}else{
				// On a match the view shrinks to that one room; clearing the field means the next
				// click opens the dialog again.
				this.selectList.clear();
				selectList.add(list);
				initList(true);
				serchLabel.setText("");
			}
		}
	}
	/**
	 * Acts like a radio group: exactly one tier box is checked and its marker shown. Disabling
	 * touch on the chosen box stops a second click from unchecking it.
	 */
	private void showOneRoom(CheckBox checkBox,Image image){
		xiaoezhuo.setChecked(false);
		daezhuo.setChecked(false);
		haokezhuo.setChecked(false);
		checkBox.setChecked(true);
		img_xiaoezhuo.setVisible(false);
		img_daezhuo.setVisible(false);
		img_haokezhuo.setVisible(false);
		image.setVisible(true);
		scrollPane.setScrollY(0);
		xiaoezhuo.setTouchable(Touchable.enabled);
		daezhuo.setTouchable(Touchable.enabled);
		haokezhuo.setTouchable(Touchable.enabled);
		checkBox.setTouchable(Touchable.disabled);
	}
	/**
	 * Radio behaviour for the four tabs. It also moves the decoration to the tab's Y plus 8, and
	 * sets the race-tab defaults (tier boxes hidden, pager shown), which the normal and heads-up
	 * listeners then reverse.
	 */
	private void showOneCheck(MyTextButton button,Image image){
		changguiButton.setChecked(false);
		sngButton.setChecked(false);
		mttButton.setChecked(false);
		pinpaiButton.setChecked(false);
		button.setChecked(true);
		img_changgui.setVisible(false);
		img_sng.setVisible(false);
		img_mtt.setVisible(false);
		img_vs.setVisible(false);
		image.setVisible(true);
		img_choumazhuangshi.setY(button.getY()+8);
		xiaoezhuo.setVisible(false);
		daezhuo.setVisible(false);
		haokezhuo.setVisible(false);
		fanye.setVisible(true);
		scrollPane.setScrollY(0f);
		changguiButton.setTouchable(Touchable.enabled);
		sngButton.setTouchable(Touchable.enabled);
		mttButton.setTouchable(Touchable.enabled);
		pinpaiButton.setTouchable(Touchable.enabled);
		button.setTouchable(Touchable.disabled);
	}
	/**显示房間數據**/
	private void setRooms(JSONArray array,int type){
		// The previous row font is disposed before the new one replaces it.
		if(font!=null){
			font.dispose();
			font=null;
		}
		// The whole room JSON text, the status words and '0.123456789/KM' are passed to
		// getFontByString at size 25.
		font = Constent.getFontByString(array.toString()
				+__("Unregistered")+__("Free")+__("playing")
				+__("registered")+__("Unlimited")+"0.123456789/KM", 25);
		System.out.println("setRooms");
		lists.clear();selectList.clear();
		// type is nowType-1. Only the SNG (1) and MTT (2) counters are rebuilt from the reply;
		// initRedDot recomputes slots 0 and 3 from the open table screens.
		if(type==1||type==2) {
			jions[type]=0;
		}
		// Each row is keyed by its ID; a duplicate ID replaces the earlier entry in lists but
		// still adds a second row to selectList. hide then rebuilds selectList from lists.
		for(int i=0;i<array.length();i++){
			OneRoomList item=new OneRoomList(array.optJSONObject(i), type, GAME);
			lists.put(item.getId(), item);
			selectList.add(item);
			/**初始化已加入的房間**/
			if(item.isDengji()){
				// Counts every registered race row toward its tab's badge.
				if(type==1||type==2) {
					jions[type]++;
				}
				// Registered MTTs that have not started are recorded in joinMtts, using the
				// OneJoinInfo.races entry even when that entry is null.
				if(type==2&&!item.isStart()) {
					joinMtts.put(item.getId(), OneJoinInfo.races.get(item.getId()));
					// When no race info is cached yet, two 50 commands are sent for the race, with
					// flags 1 and 0.
					if(OneJoinInfo.races.get(item.getId())==null){
						GAME.emit("[50,\""+item.getId()+"\","+1+",\""+Translator.currLang+"\"]");
						GAME.emit("[50,\""+item.getId()+"\","+0+",\""+Translator.currLang+"\"]");
					}
				}
			}
		}
		if(GAME.startScreen!=null) {
			GAME.startScreen.initButton();
		}
		// hide sorts, filters and lays out the rows and hides the waiting indicator; sortNums is
		// cleared after it so the next header click sorts ascending.
		hide(hideNull.isChecked(), hideFull.isChecked());
		if(sortNums!=null){
			for(int i=0;i<sortNums.length;i++){
				sortNums[i]=0;
			}
		}
		initPlayingList();
	}
	/**
	 * 初始標記已進入的房間
	 */
	public void initPlayingList() {
		// Every row is first cleared, so only rooms that still have an open screen end up marked
		// as playing.
		Set<String> key1=lists.keySet();
		Iterator<String> it=key1.iterator();
		while(it.hasNext()) {
			OneRoomList list=lists.get(it.next());
			list.setPlaying(false);
		}
		Set<String> key=StartScreen.roomScreenMap.keySet();
		Iterator<String> it1=key.iterator();
		while(it1.hasNext()) {
			OneRoomData data=StartScreen.roomScreenMap.get(it1.next()).oneRoomData;
			String id="";
			// A race screen (502) is matched by its race number; the table types are matched by
			// table number converted to a string, because lists is keyed by string ID.
			if(data.getRoomType()==502) {
				id=data.getRaceNum();
			}else if(data.getRoomType()==501){
				id=data.getZuoziNum()+"";
				jions[0]++;
			}else {
				id=data.getZuoziNum()+"";
				jions[3]++;
			}
			if(lists.containsKey(id)) {
				lists.get(id).setPlaying(true);
			}
		}
		// The badges are redrawn from the updated counts.
		initRedDot();
	}
	private void initRedDot() {
		// The normal and heads-up counts are rebuilt from the open table screens (501 to slot 0,
		// 503 to slot 3); the SNG and MTT slots keep the values set by setRooms, JoinJJ and
		// exitJJ.
		jions[0]=0;
		jions[3]=0;
		Set<String> key=StartScreen.roomScreenMap.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()) {
			OneRoomData data=StartScreen.roomScreenMap.get(it.next()).oneRoomData;
			if(data.getRoomType()==501) {
				jions[0]++;
			}else if(data.getRoomType()==503) {
				jions[3]++;
			}
		}
		// Only a positive count shows a badge; for example, two open 501 tables show a badge
		// reading "2" on the normal tab.
		for(int i=0;i<jions.length;i++) {
			if(jions[i]<=0) {
				reds[i].setVisible(false);
				texts[i].setVisible(false);
			}else {
				reds[i].setVisible(true);
				texts[i].setVisible(true);
				texts[i].setText(jions[i]+"");
			}
		}
	}
	/**
	 * One click counter per header column; an even count means the next sort on that column is
	 * ascending.
	 */
	int[] sortNums=new int[5];
	/**
	 * Lays out the header for category type (nowType-1) and installs the click handler that sorts
	 * by the clicked column.
	 */
	private void initSorts(final int type){
		final String[] nowSort=sorts[type];
		sortNums=new int[nowSort.length];
		for(int i=0;i<sortNums.length;i++){
			sortNums[i]=0;
		}
		nowNums=nowSort.length;
		// Columns share the header width equally. For example, a 900-pixel header with 6 columns
		// gives 150 pixels, so label i sits at 150*i and its arrow image at the column's right
		// edge, 150*(i+1).
		final float width=sortsGroup.getWidth()/nowSort.length;
		dangqian.setWidth(width);
		for(int i=0;i<sortsImage.length;i++){
			sortsImage[i].setVisible(false);
		}
		for(int i=0;i<sortsText.length;i++){
			sortsText[i].setVisible(false);
		}
		for(int i=0;i<nowSort.length;i++){
			sortsText[i].setVisible(true);
			sortsText[i].setText(nowSort[i]);
			sortsText[i].setWidth(width);
			sortsText[i].setX(width*i);
			sortsImage[i].setVisible(true);
			sortsImage[i].setX(width*(i+1));
		}
		// Earlier handlers are cleared so repeated calls do not stack sort listeners on the
		// header.
		sortsGroup.clearListeners();
		sortsGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				for(int i=0;i<nowSort.length;i++){
					// Bounds are strict, so a click exactly on a column border sorts nothing.
					if(x>i*width&&x<(i+1)*width){
						// The parity is read before the increment below, so the first click on a
						// column sorts ascending and the second descending.
						boolean isUp=sortNums[i]%2==0;
						sortList(i, width, isUp);
						initList(false);
						// Other columns' counters are reset, so switching to a new column starts
						// ascending again.
						for(int j=0;j<sortNums.length;j++){
							sortNums[j]=j==i ? sortNums[j]: 0;
						}
						sortNums[i]++;
					}
				}
				super.clicked(event, x, y); 
			}
		});
	}
	/**
	 * Highlights column i and places the arrow flush with its right edge. The arrow points at 0
	 * degrees for ascending and 180 for descending, based on the column's current click count.
	 */
	private void setWz(int i,float width){
		dangqian.setVisible(true);
		dangqian.setX(i*width);
		jiantou.setVisible(true);
		jiantou.setX((i+1)*width-jiantou.getWidth());
		if(sortNums!=null){
			boolean isUp=sortNums[i]%2==0;
			jiantou.addAction(Actions.rotateTo(isUp ? 0 : 180));
		}
	}
	/**
	 * Bubble sort on column sort of each room's getSort() values; isUp true gives ascending
	 * order. It compares with strict inequality, so equal rooms keep their relative order.
	 */
	private void sortList(int sort,float width,boolean isUp){
		System.out.println("sortList");
		setWz(sort, width);
		// Stable bubble sort in place on selectList; O(n^2) comparisons on the whole loaded list.
		for(int i=0;i<selectList.size();i++){
			for(int j=0;j<selectList.size()-i-1;j++){
				if(isUp){
					if(selectList.get(j+1).getSort()[sort]<selectList.get(j).getSort()[sort]){
						OneRoomList temp=selectList.get(j+1);
						selectList.set(j+1, selectList.get(j));
						selectList.set(j, temp);
					}
				}else{
					if(selectList.get(j+1).getSort()[sort]>selectList.get(j).getSort()[sort]){
						OneRoomList temp=selectList.get(j+1);
						selectList.set(j+1, selectList.get(j));
						selectList.set(j, temp);
					}
				}
			}
		}
	}
	/**
	 * Rebuilds selectList from every loaded room, sorts by the default column (the second for MTT,
	 * the first otherwise), then drops empty rooms when isHideEmpty and full rooms when isHideFull.
	 */
	private void hide(boolean isHideEmpty,boolean isHideFull){
		// Rooms are copied from a HashMap, whose iteration order is unspecified, so rooms with
		// equal sort values can land in any order.
		selectList.clear();
		Set<String> key=lists.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			selectList.add(lists.get(s));
		}
		// MTT sorts by column 1 (headed racetime in sorts); every other tab sorts by column 0, the
		// ID.
		sortList(nowType==3 ? 1 : 0, sortsGroup.getWidth()/nowNums, true);
		ArrayList<OneRoomList> list=new ArrayList<>();
		for(int i=0;i<selectList.size();i++){
			// A room with no players and a full room are separate checks. A room that is both can
			// be added twice, which removeAll handles by removing every occurrence.
			if(selectList.get(i).getPlayer()==0){
				if(isHideEmpty){
					list.add(selectList.get(i));
				}
			}
			if(selectList.get(i).getPlayer()==selectList.get(i).getMaxPlayer()){
				if(isHideFull){
					list.add(selectList.get(i));
				}
			}
		}
		selectList.removeAll(list);
		initList(true);
	}
	/**
	 * Linear search of the current view for an exact ID match; returns the first match, or null
	 * when nothing matches.
	 */
	private OneRoomList selectListForId(String string){
		OneRoomList list=null;
		for(int i=0;i<selectList.size();i++){
			if(selectList.get(i).getId().equals(string)){
				list=selectList.get(i);
				return list;
			}
		}return list;
	}
	/**
	 * Always shows page 0. isNew false (after a header sort) reuses row groups that already exist;
	 * isNew true (after hide or search) rebuilds every shown row with the current font and ends
	 * the waiting indicator.
	 */
	private void initList(boolean isNew){
		nowPage=0;
		style = new Label.LabelStyle(font,Color.WHITE);
		if(!isNew){
			scrollGroup.clear();
			// Rows are 90 pixels high. With the pager visible only the first 10 rooms are shown;
			// without it every room is shown.
			int size=fanye.isVisible() ? (selectList.size()>=10 ? 10 : selectList.size()) : selectList.size();
			scrollGroup.setHeight(size*90);
			scrollGroup.setY(scrollPane.getHeight()-scrollGroup.getHeight());
			for(int k=0;k<(size);k++){
				// Fewer than 4 rows are placed downward from the top of the pane. For example, 3
				// rows in a 400-pixel pane sit at 310, 220 and 130. Larger lists stack inside the
				// group with row 0 at the top.
				float y=size<4 ? scrollPane.getHeight()-(k+1)*90 : (size-k-1)*90; 
				OneRoomList item=selectList.get(k);
				if(item.getGroup()==null){
					item.initGroup(style);	
				}
				item.getGroup().setY(y);
				scrollGroup.addActor(item.getGroup());
				// Each row starts its entrance k times the configured delay (default 0.1 s) after
				// the first, so the rows cascade.
				item.show(true,k*ActionsValues.__("oneroomlist", ActionsValues.delay, 0.1f));
			}
			scrollGroup.setName(selectList.size()+"");
			scrollPane.setWidget(scrollGroup);
			scrollPane.setScrollY(0);
			// With no rooms, allPage is 0 and the label reads "1/0".
			int allPage=selectList.size()/10+((selectList.size()%10)==0 ? 0 : 1);
			txt_fanye.setText((nowPage+1)+"/"+allPage);
		}else{
			nowPage=0;
			scrollPane.setVisible(true);
			scrollPane.setWidget(scrollGroup);
			// Smooth scrolling is turned off so setScrollY(0) jumps straight to the top.
			scrollPane.setSmoothScrolling(false);/*关闭平滑滚动*/
			scrollGroup.clear();
			int size=fanye.isVisible() ? (selectList.size()>=10 ? 10 : selectList.size()) : selectList.size();
			scrollGroup.setHeight(size*90);
			scrollGroup.setY(scrollPane.getHeight()-scrollGroup.getHeight());
			System.err.println("font:"+style.font);
			for(int k=0;k<(size);k++){
				float y=size<4 ? scrollPane.getHeight()-(k+1)*90 : (size-k-1)*90; 
				OneRoomList item=selectList.get(k);
				item.initGroup(style);	
				item.getGroup().setY(y);
				scrollGroup.addActor(item.getGroup());
				item.show(true,k*ActionsValues.__("oneroomlist", ActionsValues.delay, 0.1f));
			}
			scrollGroup.setName(""+size);
			scrollPane.setScrollY(0);
			((GameScreen)GAME.getScreen()).hideWaiting();
			int allPage=selectList.size()/10+((selectList.size()%10)==0 ? 0 : 1);
			txt_fanye.setText((nowPage+1)+"/"+allPage);
		}
	}
	boolean isFlush=false;
	private void flushNew(boolean isNext){
		// isFlush prevents a second flushNew from starting while one is still running.
		if(isFlush){
			return;
		}
		int allPage=selectList.size()/10+((selectList.size()%10)==0 ? 0 : 1);
		// The target page is clamped to 0..allPage-1, so the top and bottom buttons can pass
		// indices out of range.
		int page=isNext ? nowPage+1 : nowPage-1;
		if(page>=allPage){
			page=allPage-1;
		}else if(page<0){
			page=0;
		}
		isFlush=true;
		nowPage=page;
		((GameScreen)GAME.getScreen()).showWaiting();
		// The last page shows the remainder: with 23 rooms, page 2 shows 23-20 = 3 rows; every
		// other page shows 10.
		int size=(nowPage==allPage-1) ? selectList.size()-nowPage*10 : 10;
		scrollGroup.clear();
		scrollGroup.setHeight(size*90);
		scrollPane.setWidget(scrollGroup);
		scrollGroup.setY(scrollPane.getHeight()-scrollGroup.getHeight());
		style = new Label.LabelStyle(font,Color.WHITE);
		for(int k=0;k<(size);k++){
			float y=size<4 ? scrollPane.getHeight()-(k+1)*90 : (size-k-1)*90; 
			// Rows are taken from selectList starting at nowPage*10.
			OneRoomList item=selectList.get(k+nowPage*10);
			if(item.getGroup()==null){
				item.initGroup(style);
			}
			item.getGroup().setY(y);
			scrollGroup.addActor(item.getGroup());
			// isNext is passed to the row animation so the entrance follows the paging direction.
			item.show(isNext,k*ActionsValues.__("oneroomlist", ActionsValues.delay, 0.1f));
		}
		scrollPane.setScrollY(0);
		((GameScreen)GAME.getScreen()).hideWaiting();
		isFlush=false;
		txt_fanye.setText((nowPage+1)+"/"+allPage);
	}
	/**
	 * Picks the room with the lowest value in the players column (column 4 for SNG, column 1 for
	 * MTT) and joins it directly for normal or heads-up tables, or opens the join view for races.
	 */
	public void quickStart(){
		if(lists.size()<=0){
			return;
		}
		// Works on every loaded room, ignoring the hide filters and any search.
		ArrayList<OneRoomList> list=new ArrayList<>();
		Set<String> key=lists.keySet();
		Iterator<String> it=key.iterator();
		while(it.hasNext()){
			String s=it.next();
			list.add(lists.get(s));
		}
		// Column 3 is used for normal and heads-up, whose sorts header at that index is players;
		// SNG uses 4, also headed players.
		int sort=nowType==3 ? 1 : nowType==2 ? 4 : 3;
		for(int i=0;i<list.size();i++){
			for(int j=0;j<list.size()-i-1;j++){
				if(list.get(j+1).getSort()[sort]<list.get(j).getSort()[sort]){
					OneRoomList temp=list.get(j+1);
					list.set(j+1, list.get(j));
					list.set(j, temp);
				}
			}
		}
		// Tables are joined at once with command 1 and the room-list window is closed.
		if(nowType==1||nowType==4){
			GAME.emit("[1,"+(nowType==1 ? 501 : 503)+",\""+list.get(0).getId()+"\"]");
			if(GAME.startScreen!=null) {
				GAME.startScreen.hideRoomListWindow();
			}
		}else{
			// For MTT, the first room in sorted order whose race has not started is chosen; if
			// every race has started, index 0 is used.
			int index=0;
			if(nowType==3){
				for(int i=0;i<list.size();i++){
					if(!list.get(i).isStart()){
						index=i;
						break;
					}
				}
			}
			// Races are not joined here: command 50 is sent and the race's join view is opened on
			// the game screen.
			GAME.emit("[50,\""+list.get(index).getId()+"\","+1+",\""+Translator.currLang+"\"]");
			((GameScreen) GAME.getScreen()).oneJoinInfo=new OneJoinInfo(GAME, list.get(index).getId());
		}list.clear();
	}
	/**
	 * Reply handler for a room-list request: element 1 is the room array and element 2 the
	 * category key.
	 */
	public void showRoonList(JSONArray cmdInfo){
		shuaxin.clearActions();
		
		// Runs before the key check, so the header and sort counters reset even when the reply is
		// ignored.
		initSorts(nowType-1);
		try {
			String key=cmdInfo.getString(2);
			// A reply for a tab other than the current one (for example after the user has
			// switched tabs) is ignored.
			if(key.equals(types[nowType-1])){
				setRooms(cmdInfo.getJSONArray(1), nowType-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Applies player-count updates from element 1, an array of objects with id and player. It ends
	 * the waiting indicator and resets the header first.
	 */
	public void upDateCount(JSONArray cmdInfo){
		((GameScreen)GAME.getScreen()).hideWaiting();
		initSorts(nowType-1);
		
		try {
			JSONArray array=cmdInfo.getJSONArray(1);
			for(int i=0;i<array.length();i++){
				JSONObject object=array.getJSONObject(i);
				// Only rooms in the current view are updated; IDs not found there are skipped.
				OneRoomList item=selectListForId(object.optString("id"));
				if(item!=null){
					item.updateCount(object.optInt("player"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// selectList is re-sorted by ID, ascending, and the header highlight moves to column 0.
		sortList(0, sortsGroup.getWidth()/nowNums, true);
	}
	public void JoinJJ(JSONArray cmdInfo){
		try {
			// Element 1 is the result: 0 opens a not-enough-gold tip whose confirm opens the mall,
			// 2 shows the "playing" tip, and any other value is a successful join of the race
			// whose ID is element 3.
			if(cmdInfo.optInt(1)==0){
				((GameScreen)GAME.getScreen()).showTip(__("NotEnoughGold"), new TipEvent() {
					@Override
					public void queding() {
						GAME.showMall();
					}
				}, null, true, false);
			
			}else if(cmdInfo.optInt(1)==2) {
				((GameScreen)GAME.getScreen()).showTishi(__("playing"));
			}else{
				flush();
				// The cached race is marked joined, and its button state takes the result value.
				OneJoinInfo.races.get(cmdInfo.getString(3)).setJoin(true);
				OneJoinInfo.races.get(cmdInfo.getString(3)).setBtnState(cmdInfo.getInt(1));
				// If the open join view shows this race, its button and badge are updated too.
				if(((GameScreen) GAME.getScreen()).oneJoinInfo!=null&&((GameScreen) GAME.getScreen()).oneJoinInfo.nowRaceInfo.getRaceId().equals(cmdInfo.getString(3))){
					((GameScreen) GAME.getScreen()).oneJoinInfo.setBtnState(1);
					((GameScreen) GAME.getScreen()).oneJoinInfo.isShowYingZhang(true);
				}
				// Counted against the current tab's slot, then the badges are redrawn.
				jions[nowType-1] ++;
				initRedDot();
				if(nowType==3){
					joinMtts.put(cmdInfo.getString(3), OneJoinInfo.races.get(cmdInfo.getString(3)));
				}
				if(GAME.startScreen!=null) {
					GAME.startScreen.initButton();
				}
				// Command 19 is sent after each successful join; exitJJ sends it as well.
				GAME.emit("[19]");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reverses JoinJJ for the race whose ID is element 1: unjoins the cache and any open join
	 * view, refreshes the list and decrements the current tab's badge count.
	 */
	public void exitJJ(JSONArray cmdInfo){
		try {
			OneJoinInfo.races.get(cmdInfo.getString(1)).setJoin(false);
			OneJoinInfo.races.get(cmdInfo.getString(1)).setBtnState(0);
			if(((GameScreen) GAME.getScreen()).oneJoinInfo!=null&&((GameScreen) GAME.getScreen()).oneJoinInfo.nowRaceInfo.getRaceId().equals(cmdInfo.getString(1))){
				((GameScreen) GAME.getScreen()).oneJoinInfo.setBtnState(0);
				((GameScreen) GAME.getScreen()).oneJoinInfo.isShowYingZhang(false);
			}
			flush();
			jions[nowType-1] --;
			initRedDot();
			System.err.println("nowType："+nowType);
			System.err.println(joinMtts.containsKey(cmdInfo.getString(1)));
			// Only on the MTT tab is the race dropped from joinMtts.
			if(nowType==3&&joinMtts.containsKey(cmdInfo.getString(1))) {
				joinMtts.remove(cmdInfo.getString(1));
			}
			if(GAME.startScreen!=null) {
				GAME.startScreen.initButton();
			}
			// A nonzero buy-in is announced with a tip.
			JSONObject obj=OneJoinInfo.races.get(cmdInfo.getString(1)).getRaceInfoObj();
			if(obj!=null){
				String count=obj.optString("buyIn");
				// Takes the part before '+', so "100+10" gives 100; a value without '+' is parsed
				// whole.
				int buyIn=Integer.parseInt(count.indexOf("+")==-1 ? count : count.substring(0, count.indexOf("+")));
				if(buyIn!=0){
					((GameScreen)GAME.getScreen()).showTip(__("eixtjjtishi").replace("{0}", buyIn+""), null, null, false, false);
				}
			}
			GAME.emit("[19]");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Releases the layout, the window font and the row font, detaches the scroll content and
	 * clears the game screen's reference to this panel.
	 */
	@Override
	public void dispose() {
		editor.dispose();
		windowFont.dispose();
		if(font!=null){
			font.dispose();
			font=null;
		}
		if(scrollGroup!=null){
			scrollGroup.remove();
			scrollGroup=null;
		}
		((GameScreen)GAME.getScreen()).roomList=null;
	}
}
