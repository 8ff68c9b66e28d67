/*
 * Builds a ranking window from a CocoStudio layout, with one tab ranking players by score and one
 * by level. On the first act call it queues a load of the score tab. Each tab's list is fetched
 * once by an HTTP POST, parsed from a JSON array on the render thread into rows of images and
 * labels in that tab's own group, and cached by giving the group a non-empty name. The tab buttons
 * switch the header text, the player's own rank lines and the scroll pane's widget. The close
 * button removes the window and disposes the layout, both fonts and the atlas.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRanking extends Group implements Disposable{

	
	TextureAtlas atlas;
	
	GameScreen<GameMain> screen;
	CocoStudioUIEditor editor;
	ImageButton btn_close;
	MyTextButton btn_score, btn_level;
	Image avatar;
	Label userName,nickName,info,ranking,other,font_info;
	private MyScrollPane sp;
	private Group grp_score,grp_level;
	/**
	 * Indexed by type, 0 for score and 1 for level, the same index showRanking and initScroll use.
	 */
	Group[] groups = new Group[2];
	
	/**
	 * Per type, [0] holds the player's rank text and [1] the hint text; initScroll fills them and
	 * showRanking reads them back when a cached tab is shown again.
	 */
	String[][] others = {{"",""},{"",""}};
	BitmapFont numFont,nameFont;
	Label.LabelStyle numStyle,nameStyle;
	
	public GameRanking(GameScreen<GameMain> screen) {
		super();
		this.screen = screen;
		// The layout must exist before init, which looks up every actor by name in it.
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/ranking/Ranking.json"), null, null, null, null, true);
		addActor(editor.createGroup());
		atlas  = new TextureAtlas(Gdx.files.internal("data/comWindow/ranking/pack"));
		
		// init must run first, because changeLanText and addListener use the buttons and labels it
		// looks up.
		init();
		changeLanText();
		addListener();
		// Only marks the score tab as selected; its list is requested later from act.
		showScore(true);
		
	}

	
	
	private void init() {
		
		btn_score = (MyTextButton) editor.findActor("btn_caifu");
		btn_level = (MyTextButton) editor.findActor("btn_dengji");
		btn_close = (ImageButton) editor.findActor("btn_close");
		
		avatar = (Image) editor.findActor("img_avatar");
		avatar.setDrawable(Constent.selfInfo.getAvatarImg().getDrawable());
		
		userName =  (Label) editor.findActor("txt_username");
		nickName =  (Label) editor.findActor("txt_nickname");
		info = (Label) editor.findActor("txt_score");
		ranking = (Label) editor.findActor("txt_ranking");
		other = (Label) editor.findActor("font_other");
		font_info = (Label) editor.findActor("font_score");
		sp = (MyScrollPane) editor.findActor("scr_ranking");
		grp_score = new Group();
		grp_score.setName("");
		grp_level = new Group();
		grp_level.setName("");
		groups[0] = grp_score;
		groups[1] = grp_level;
		userName.setText(Constent.selfInfo.getUserName());
		nickName.setText(Constent.selfInfo.getNickName());
		
		
		// Each font covers only the characters listed, so text outside them cannot be drawn;
		// numFont serves rank numbers and values, nameFont serves user names.
		numFont  = Constent.getFontByString("0123456789",25);
		nameFont = Constent.getFontByString("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ.@,*+-=`~:_",29);
		numStyle = new Label.LabelStyle(numFont, Color.WHITE);
		nameStyle = new Label.LabelStyle(nameFont, Color.WHITE);
		
	}

	public void changeLanText(){
		btn_score.getLabel().setText(Constent.__("jinbi"));
		btn_level.getLabel().setText(Constent.__("dengji"));
		((Label)editor.findActor("font_title")).setText(Constent.__("myInfo"));
		((Label)editor.findActor("font_score")).setText(Constent.__("gold2"));
		((Label)editor.findActor("font_ranking")).setText(Constent.__("ranking"));
	}
	
	private void addListener() {
		btn_score.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The selected tab cannot be clicked again, since showScore makes it untouchable,
				// so a click here always switches tabs.
				showRanking(0);
				showScore(true);
				super.clicked(event, x, y);
			}
		});
		
		btn_level.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showRanking(1);
				showScore(false);
				super.clicked(event, x, y);
			}
		});
		
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// The window leaves the stage before its textures and fonts are released, so
				// nothing draws with disposed resources.
				GameRanking.this.remove();
				GameRanking.this.dispose();
				super.clicked(event, x, y);
			}
			
		});
 		
	}
	
	public void show(){
		Constent.showGroup((Group)editor.findActor("grp_ranking"));
	}

	boolean isInit = false;
	
	@Override
	public void act(float delta) {
		// The flag makes the first load happen once, on the first frame; the runnable defers it to
		// the render thread's next run of queued tasks.
		if(!isInit){
			isInit = true;
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					showRanking(0);
				}
			});
		}
		super.act(delta);
	}
	
	private void showScore(boolean isShow) {
		btn_score.setChecked(isShow);
		btn_level.setChecked(!isShow);
		// The active tab is disabled and the other enabled, so exactly one of the two can take
		// clicks.
		btn_score.setTouchable(isShow ? Touchable.disabled : Touchable.enabled);
		btn_level.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
	}
	//type 0 jinbi, 1 dengji
	private void showRanking(final int type) {
		// Shows the player's own formatted score for type 0 or level for type 1, turned into a
		// string by the concatenation.
		info.setText(((type == 0) ? Util.getStringForScore(Constent.selfInfo.getScore()) : Constent.selfInfo.getLevel())+"");
		// Swaps the translated word for the other tab's word in the header label; if the text
		// holds neither word it stays unchanged.
		font_info.setText(font_info.getText().toString().replace((type == 0) ? Constent.__("level") : Constent.__("gold2"), 
				(type == 0) ? Constent.__("gold2") : Constent.__("level")));
		
		ranking.setText(others[type][0]);
		other.setText(others[type][1]);
		
		Group group = groups[type];
		// A named group is already filled, so it is shown again without a new request.
		if(!group.getName().equals("")){
			sp.setWidget(group);
			sp.setScrollY(0);
		}else{
			// The waiting overlay is hidden once the list is shown, or when the request fails, is
			// cancelled or brings no JSON array; the tab then asks again the next time it is shown.
			screen.showWaiting();
			Net.HttpRequest hr = new Net.HttpRequest(Net.HttpMethods.POST);
			hr.setContent("page=1&size=50");
			// The endpoint is picked by type, and the body asks for page 1 with 50 entries.
			hr.setUrl(ComInterFace.comIntefaceUrl + ((type == 0) ? "getScoreRanking" : "getLevelRanking"));
			Gdx.net.sendHttpRequest(hr, new Net.HttpResponseListener(){

				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					// The body is read on the network callback, and the actors are then built in a
					// runnable on the render thread.
					final String result = httpResponse.getResultAsString();
					System.err.println("result:" + result);
					Gdx.app.postRunnable(new Runnable(){

						@Override
						public void run() {
							initScroll(result,type);
						}
						
					});
					
				}

				@Override
				public void failed(Throwable t) {					
					screen.hideWaiting();
				}

				@Override
				public void cancelled() {					
					screen.hideWaiting();
				}
				
			});
			
		}
	}

	
	
	String[] rankNames = new String[]{"paihangdiyiming" ,"paihangdierming", "paihangdisanming", "paihangmingci"};
	
	private void initScroll(String result,int type) {
		try {
			JSONArray cmdInfo = new JSONArray(result);
			// a non-empty name marks the group as already loaded
			groups[type].setName(type+"");
			// entry 0 is skipped, rank n is at index n; an empty array lists nobody
			int size = Math.max(cmdInfo.length() -1, 0);
			

			int myrankIndex = 0;
			for (int i = 0; i < size; i++) {
				// Rows are 75 units apart. With fewer than 7 rows the first sits at 375 and each
				// next row drops 75, so 3 rows land at 375, 300 and 225. Otherwise the last row
				// sits at 0, so for 10 rows i=0 gives 675 and i=9 gives 0.
				float y = size < 7 ? 75*(6-i) - 75 : 75*(size-i-1);
				// The first three ranks use their own regions; every later rank shares region
				// index 3 with a number label on top.
				Image di = new Image(atlas.findRegion(rankNames[i < 3 ? i : 3]));
				di.setPosition(i < 3 ? 8 : 12,i < 3 ? y - 8 : y);
				groups[type].addActor(di);
				if(i >= 3){
					// Shows the rank as i+1, so i=3 gives "4".
					Label lab = new Label((i+1)+"", numStyle);
					lab.setSize(40, 40);
					lab.setAlignment(Align.center);
					lab.setPosition(17,y + 10);
					groups[type].addActor(lab);
				}
				
				// The data index is shifted by one because entry 0 is not a ranked player.
				JSONObject obj = cmdInfo.getJSONObject(i+1);
				String nameString = obj.getString("userName");
				// The player's own rank is found by matching the user name, and the last match
				// wins.
				if(nameString.equals(Constent.selfInfo.getUserName())){
					myrankIndex = i+1;
				}
			
				Label name = new Label(nameString,nameStyle);
				name.setPosition(92, y + 13);
				name.setAlignment(Align.left);
				groups[type].addActor(name);
				
				Label info = new Label((type == 0 ? Util.getStringForScore(obj.getLong("userScore")) : obj.getString("level")), numStyle);
				info.setColor(Color.YELLOW);			
				info.setPosition(350, y + 15);
				info.setAlignment(Align.left);
				groups[type].addActor(info);
				
				// The height grows by 75 per row, so the scroll pane gets the full content height.
				groups[type].setHeight(groups[type].getHeight() + 75);
			}

			
			// When the player is not listed, the rank reads ">size" and the hint measures the gap
			// to the last listed entry, at index size. For example, 5000 there minus the player's
			// 3200 puts "1800" in {0} and size in {1}.
			if(myrankIndex == 0){
				others[type][0] = ">" +size;
				
				if(size == 0){
					// nobody listed: there is no last place to measure the gap against
					others[type][1] = "";
				}else if(type == 0){
					String s = others[type][1] = (cmdInfo.optJSONObject(size).optInt("userScore") - Constent.selfInfo.getScore()) + "";
					others[type][1] = Constent.__("onlyneed").replace("{0}", s).replace("{1}",size+"");
				}else{
					String s = (cmdInfo.optJSONObject(size).optInt("level") - Constent.selfInfo.getLevel()) + "";
					others[type][1] = Constent.__("onlyneed").replace("{0}", s).replace("{1}",size+"");
				}
					
			}else{
				others[type][0] = myrankIndex+"";
				others[type][1] = "";
			}
			
			// Refreshes the labels with the values just stored.
			ranking.setText(others[type][0]);
			other.setText(others[type][1]);
					
			sp.setWidget(groups[type]);
			sp.setScrollY(0);
			screen.hideWaiting();
		} catch (JSONException e) {
			e.printStackTrace();
			screen.hideWaiting();
		}
		
	}

	
	
	

	@Override
	public void dispose() {
		// The fonts and atlas are set to null after disposal, so a repeated call skips them.
		editor.dispose();
		if(numFont != null){
			numFont.dispose();
			numFont = null;
		}
		if(nameFont != null){
			nameFont.dispose();
			nameFont = null;
		}
		if(atlas != null){
			atlas.dispose();
			atlas = null;
		}
	}

	
	

}
