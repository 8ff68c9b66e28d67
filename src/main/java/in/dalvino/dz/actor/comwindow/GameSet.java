/*
 * Builds a settings window from a CocoStudio layout and keeps its widgets, the shared Setting
 * fields and the stored preferences in step. The constructor looks up each widget by name, sets
 * localized captions, attaches listeners, copies the saved settings onto the widgets, builds a
 * horizontal time-zone strip and opens on the game tab. Sound, music, style and card controls
 * write Setting and flush settingsPre immediately, and language changes go through Translator
 * after a confirmation tip. The picked time zone stays pending in timeZone until a tab switch or
 * close asks for confirmation. The per-frame act method recolours and snaps the time-zone strip
 * around scrolling, and dispose frees the layout and the generated font.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.tool.Task;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MySlider;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSet extends Group implements Disposable{

	GameMain game;

	CocoStudioUIEditor editor;

	ImageButton btn_close;

	MyTextButton btn_gameset;
	MyTextButton btn_soundset;

	Group grp_gameset;
	Group grp_soundset;

	ImageButton btn_soundjia;
	ImageButton btn_soundjian;
	ImageButton btn_musicjia;
	ImageButton btn_musicjian;

	CheckBox cb_sound;
	CheckBox cb_music;
	CheckBox cb_qiezhuo;

	MySlider sli_sound;
	MySlider sli_music;

	Image check;

	Image lanCheck;
	Image cardCheck;

	/**
	 * One clickable image per background style, sized from the first row of Constent.styles; an
	 * image's index is the value stored as bgstyle.
	 */
	Image[] styles;

	Image img_di;

	/**
	 * Language choices, index-aligned with Translator.langMapArray; actors img_lan0 to img_lan4
	 * fill it.
	 */
	Image[] img_changlans = new Image[5];
	/**
	 * Card back choices; an image's index is the value stored as cardbgstyle.
	 */
	Image[] cards = new Image[2];


	/**
	 * Created in initTimeZone; dispose frees it and sets it back to null.
	 */
	BitmapFont font;

	public GameSet(GameMain game) {
		this.game = game;
		//加载设置界面UI
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/gameset/GameSet.json"), null, null, null, null, true);
		// Actors of this layout are found by name afterwards, so every name used in init must
		// exist in GameSet.json.
		this.addActor(editor.createGroup());

		// init must run before addListener and initSet, which dereference the fields it fills.
		init();
		//切换语言文字
		changeLanText();
		//添加监听
		addListener();

		// The widget values set here change widgets programmatically, and the listeners react only
		// to click and drag input, so setup rewrites no settings.
		initSet();
		initTimeZone();
		showGameSet(true);


	}

	private void init(){
		btn_gameset = (MyTextButton)editor.findActor("btn_gameset");
		btn_soundset = (MyTextButton)editor.findActor("btn_soundset");
		grp_gameset = (Group)editor.findActor("grp_gameset");
		grp_soundset = (Group)editor.findActor("grp_soundset");
		btn_close = (ImageButton)editor.findActor("btn_close");

		btn_soundjian = (ImageButton)editor.findActor("btn_soundjian");
		btn_soundjia = (ImageButton)editor.findActor("btn_soundjia");
		btn_musicjia = (ImageButton)editor.findActor("btn_musicjia");
		btn_musicjian = (ImageButton)editor.findActor("btn_musicjian");

		cb_sound = (CheckBox)editor.findActor("cb_sound");
		cb_music = (CheckBox)editor.findActor("cb_music");
		cb_qiezhuo = (CheckBox)editor.findActor("cb_qiezhuo");
		sli_sound = (MySlider)editor.findActor("sli_sound");
		sli_music = (MySlider)editor.findActor("sli_music");

		// Whole-number steps; listeners divide the slider value by 100 to get a volume, so 40
		// becomes 0.4.
		sli_sound.setStepSize(1);
		sli_music.setStepSize(1);

		Image img = (Image)editor.findActor("img_pro");
		sli_sound.getStyle().knobBefore = img.getDrawable();
		sli_music.getStyle().knobBefore = img.getDrawable();

		lanCheck = (Image)editor.findActor("img_lancheck");

		img_di = (Image)editor.findActor("img_di");

		check = (Image)editor.findActor("img_check");

		// Actor names are img_ followed by each entry of the first style row.
		styles = new Image[Constent.styles[0].length];
		for(int i=0; i<styles.length; i++){
			styles[i] = (Image)editor.findActor("img_"+Constent.styles[0][i]);
		}

		for(int i=0; i<img_changlans.length; i++){
			img_changlans[i] = (Image)editor.findActor("img_lan"+i);
		}

		for(int i=0; i<cards.length; i++){
			cards[i] = (Image)editor.findActor("img_card"+i);
		}

		cardCheck = (Image)editor.findActor("img_cardcheck");
	}

	//切换到设置语言
	public void changeLanText(){

		// Re-reads every caption through Constent.__, so it reflects the current Translator
		// language each time it is called; the labels are looked up by name on every call.
		btn_gameset.getLabel().setText(Constent.__("gameSet"));
		btn_soundset.getLabel().setText(Constent.__("soundSet"));

		((Label)editor.findActor("txt_sound")).setText(Constent.__("music"));
		((Label)editor.findActor("txt_music")).setText(Constent.__("sound"));
		((Label)editor.findActor("txt_qiezhuo")).setText(Constent.__("qiezhuo"));
	    ((Label)editor.findActor("txt_style")).setText(Constent.__("theme"));
	    ((Label)editor.findActor("txt_card")).setText(Constent.__("cardStyle"));
	    ((Label)editor.findActor("txt_default")).setText(Constent.__("default"));
	    ((Label)editor.findActor("txt_lan")).setText(Constent.__("language"));
	    ((Label)editor.findActor("txt_timezone")).setText(Constent.__("timezone"));
	}

	private void addListener(){

		// Switching back to the game tab first settles any pending time-zone change;
		// isChangeTimeZone ends by showing the game tab.
		btn_gameset.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				isChangeTimeZone(false);
				super.clicked(event, x, y);
			}
		});

		btn_soundset.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showGameSet(false);
				super.clicked(event, x, y);
			}
		});

		// Closing also goes through isChangeTimeZone, which removes and disposes this window once
		// a pending zone is confirmed or dropped.
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				isChangeTimeZone(true);
				super.clicked(event, x, y);
			}
		});

		// Only drag events update settings here. A value of 0 disables sound and ticks the sound
		// box, since a ticked box means muted; the sound volume is applied to Constent.bgmusic at
		// once.
		sli_sound.addListener(new ClickListener(){
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				Setting.soundEnabled = !(sli_sound.getValue() == 0);
				cb_sound.setChecked((sli_sound.getValue() == 0));
				Setting.soundVolume = sli_sound.getValue()/100;
				Constent.bgmusic.setVolume(Setting.soundVolume);

				//写入设置
				Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
				Setting.settingsPre.putBoolean("soundEnabled", Setting.soundEnabled);
				Setting.settingsPre.flush();

				super.touchDragged(event, x, y, pointer);
			}
		});

		// Same handling as the sound slider, but only the stored music setting changes; no player
		// volume is set here.
		sli_music.addListener(new ClickListener(){
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				Setting.musicEnabled = !(sli_music.getValue() == 0);
				cb_music.setChecked((sli_music.getValue() == 0));
				Setting.musicVolume = sli_music.getValue()/100;

				Setting.settingsPre.putFloat("musicVolume", Setting.musicVolume);
				Setting.settingsPre.putBoolean("musicEnabled", Setting.musicEnabled);
				Setting.settingsPre.flush();

				super.touchDragged(event, x, y, pointer);
			}
		});

		// A ticked box mutes: slider and volume go to 0. Unticking restores a fixed 50, that is
		// volume 0.5, not the level used before muting.
		cb_sound.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
	    		Util.playClickSound();

				if(cb_sound.isChecked()){
					sli_sound.setValue(0);
					Setting.soundVolume = 0;
					Constent.bgmusic.setVolume(0);
				}else{
					sli_sound.setValue(50);
					Setting.soundVolume = 0.5f;
					Constent.bgmusic.setVolume(0.5f);
				}

				Setting.soundEnabled = !cb_sound.isChecked();

				Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
				Setting.settingsPre.putBoolean("soundEnabled", Setting.soundEnabled);
				Setting.settingsPre.flush();

				super.clicked(event, x, y);
			}
		});

		// Mirrors the sound box for music; musicVolume is stored, but no audio volume is adjusted.
		cb_music.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
	    		Util.playClickSound();

				if(cb_music.isChecked()){
					sli_music.setValue(0);
					Setting.musicVolume = 0;

					Setting.settingsPre.putFloat("musicVolume", Setting.musicVolume);
					Setting.settingsPre.flush();
				}else{
					sli_music.setValue(50);
					Setting.musicVolume = 0.5f;

					Setting.settingsPre.putFloat("musicVolume", Setting.musicVolume);
					Setting.settingsPre.flush();
				}
				Setting.musicEnabled = !cb_music.isChecked();

				Setting.settingsPre.putBoolean("musicEnabled", Setting.musicEnabled);
				Setting.settingsPre.flush();

				super.clicked(event, x, y);
			}
		});

		// Steps down by 0.1 and clamps at 0: 0.35 becomes 0.25 with slider 25, while 0.05 becomes
		// 0. The box is synced after saving, so a zero volume shows as muted.
		btn_soundjian.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if(Setting.soundVolume >= 0.1f){
					Setting.soundVolume -= 0.1f;
					sli_sound.setValue(Setting.soundVolume*100);
					Constent.bgmusic.setVolume(Setting.soundVolume);
				}else{
					Setting.soundVolume = 0;
					sli_sound.setValue(0);
					Constent.bgmusic.setVolume(0);
				}
				Setting.soundEnabled = !(sli_sound.getValue() == 0);

				//写入设置
				Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
				Setting.settingsPre.putBoolean("soundEnabled", Setting.soundEnabled);
				Setting.settingsPre.flush();

				cb_sound.setChecked((sli_sound.getValue() == 0));

				super.clicked(event, x, y);
			}
		});

		// Steps up by 0.1 and clamps at 1: 0.5 becomes 0.6, while 0.95 becomes 1 with slider 100.
		btn_soundjia.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				if(Setting.soundVolume <= 0.9f){
					Setting.soundVolume += 0.1f;
					sli_sound.setValue(Setting.soundVolume*100);
					Constent.bgmusic.setVolume(Setting.soundVolume);
				}else{
					Setting.soundVolume = 1;
					sli_sound.setValue(100);
					Constent.bgmusic.setVolume(1);
				}
				Setting.soundEnabled = !(sli_sound.getValue() == 0);

				//写入设置
				Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
				Setting.settingsPre.putBoolean("soundEnabled", Setting.soundEnabled);
				Setting.settingsPre.flush();

				cb_sound.setChecked((sli_sound.getValue() == 0));

				super.clicked(event, x, y);
			}
		});

		// Music counterparts of the two sound step buttons, with the same 0.1 step and clamping
		// but no player volume change.
		btn_musicjian.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
	    		Util.playClickSound();
	    		if(Setting.musicVolume >= 0.1f){
	    			Setting.musicVolume -= 0.1f;
					sli_music.setValue(Setting.musicVolume*100);
				}else{
					Setting.musicVolume = 0;
					sli_music.setValue(0);
				}

	    		Setting.musicEnabled = !(sli_music.getValue() == 0);
	    		Setting.settingsPre.putFloat("musicVolume", Setting.musicVolume);
				Setting.settingsPre.putBoolean("musicEnabled", Setting.musicEnabled);
				Setting.settingsPre.flush();

				cb_music.setChecked((sli_music.getValue() == 0));
				super.clicked(event, x, y);
			}
		});

		btn_musicjia.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
	    		Util.playClickSound();
	    		if(Setting.musicVolume <= 0.9f){
	    			Setting.musicVolume += 0.1f;
					sli_music.setValue(Setting.musicVolume*100);
				}else{
					Setting.musicVolume = 1;
					sli_music.setValue(100);
				}

				Setting.musicEnabled = !(sli_music.getValue() == 0);
	    		Setting.settingsPre.putFloat("musicVolume", Setting.musicVolume);
				Setting.settingsPre.putBoolean("musicEnabled", Setting.musicEnabled);
				Setting.settingsPre.flush();

				cb_music.setChecked((sli_music.getValue() == 0));
				super.clicked(event, x, y);
			}
		});

		cb_qiezhuo.addListener(new ClickListener(){
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
	    		Util.playClickSound();
		    	// The checkbox is inverted relative to the setting, as with the sound boxes.
		    	Setting.qiezhuoEnabled = !cb_qiezhuo.isChecked();
		    	Setting.settingsPre.putBoolean("qiezhuoEnabled", Setting.qiezhuoEnabled);
				Setting.settingsPre.flush();
		    	super.clicked(event, x, y);
		    }
		});

		// Each listener keeps its own index through the final copy; the start screen, when one
		// exists, is told to redraw with the new style.
		for(int i=0; i<styles.length; i++){
			final int index = i;
			styles[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					Util.playClickSound();
					showStyle(index);
					if(game.startScreen != null)
						game.startScreen.changeStyle();
					super.clicked(event, x, y);
				}
			});
		}

		for(int i=0; i<img_changlans.length; i++){
			final int index = i;
			img_changlans[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					// Picking the current language does nothing; otherwise the switch waits for
					// confirmation in a tip dialog.
					if(!Translator.currLang.equals(Translator.langMapArray[index])){
						((GameScreen)game.getScreen()).showTip(Constent.__("whetherChangeLanguage"), new TipEvent() {
							@Override
							public void queding() {
								Translator.changeLan(Translator.langMapArray[index]);
								// The language mark moves under the chosen image, matching what
								// initSet does at startup.
								lanCheck.setX(img_changlans[index].getX());
								GameScreen.loading.changeCb();

								//通知服务器语言变更
								if(Setting.isLogin){
									try {
										JSONObject obj = new JSONObject();
										obj.put("lan", Translator.langMapArray[index]);
										// The message is the array text 510 followed by the JSON
										// object, in the form [510,{"lan":<code>}].
										game.emit("[510,"+obj+"]");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Screen-wide captions and the shop are refreshed 0.1 s later
								// through GameScreen.timer, not inside the dialog callback.
								GameScreen.timer.addTask(new Task(0.1f){
									@Override
									public void doTask() {
										((GameScreen) game.getScreen()).changeLanText();
										Shop.initShopChangeLang(game);
									}
								});
							}
						}, null, true, false);
					}
					super.clicked(event, x, y);
				}
			});
		}

		for(int i=0; i<cards.length; i++){
			final int index = i;
			cards[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Util.playClickSound();
					showCardStyle(index);
					super.clicked(event, x, y);
				}
			});
		}
	}

	public void show(){
		// Shows the inner grp_set group through Constent.showGroup.
		Constent.showGroup((Group)editor.findActor("grp_set"));
	}

	/**
	 * The active tab's button is checked and made untouchable, so it cannot be pressed again,
	 * while the other stays clickable; only the matching group is visible.
	 */
	private void showGameSet(boolean isShow){
		btn_gameset.setChecked(isShow);
		btn_soundset.setChecked(!isShow);
		btn_gameset.setTouchable(isShow ? Touchable.disabled : Touchable.enabled);
		btn_soundset.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
		grp_gameset.setVisible(isShow);
		grp_soundset.setVisible(!isShow);
	}

	private void initSet(){
		// Boxes are ticked when a feature is off, and a disabled channel shows 0 on its slider
		// whatever volume is stored.
		cb_sound.setChecked(!Setting.soundEnabled);
		cb_music.setChecked(!Setting.musicEnabled);
		cb_qiezhuo.setChecked(!Setting.qiezhuoEnabled);
		sli_sound.setValue(Setting.soundEnabled ? Setting.soundVolume*100 : 0);
		sli_music.setValue(Setting.musicEnabled ? Setting.musicVolume*100 : 0);

		// bgstyle and cardbgstyle are used as array indices, so they must lie within styles and
		// cards.
		check.setPosition(styles[Setting.bgstyle].getX(), styles[Setting.bgstyle].getY());
		cardCheck.setPosition(cards[Setting.cardbgstyle].getX(), cards[Setting.cardbgstyle].getY());

		// Puts the language mark under the first image whose code equals the current language;
		// with no match it keeps its layout position.
		for(int i=0; i<Translator.langMapArray.length; i++){
			if(Translator.langMapArray[i].equals(Translator.currLang)){
				lanCheck.setX(img_changlans[i].getX());
				break;
			}
		}
	}

	private void showStyle(int style){
		check.setPosition(styles[style].getX(), styles[style].getY());
		// The check mark moves to the chosen image before the index is stored and flushed under
		// bgstyle.
		Setting.bgstyle = style;

		//写入设置
		Setting.settingsPre.putInteger("bgstyle", style);
		Setting.settingsPre.flush();
	}

	private void showCardStyle(int style){
		cardCheck.setPosition(cards[style].getX(), cards[style].getY());
		// Same as showStyle for card backs, stored under cardbgstyle.
		Setting.cardbgstyle = style;

		//写入设置
		Setting.settingsPre.putInteger("cardbgstyle", style);
		Setting.settingsPre.flush();
	}

	//-----------------------------------------------时区设置-----------------------------------------------
	Label[] times = new Label[25];
	MyScrollPane scr_timezone;
	ImageButton btn_left;
	ImageButton btn_right;
	Color graycolor;
	Color yellocolor;
	/**
	 * Offset picked in the strip, from -11 to 13; it differs from Setting.timezone until confirmed
	 * in isChangeTimeZone.
	 */
	int timeZone;

	private void initTimeZone() {
		timeZone = Setting.timezone;
		graycolor = new Color(150/255.0f, 150/255.0f, 150/255.0f, 1);
		yellocolor = new Color(255/255.0f, 251/255.0f, 129/255.0f, 1);
		scr_timezone = (MyScrollPane) editor.findActor("scr_timezone");
		btn_left = (ImageButton) editor.findActor("btn_left");
		btn_right = (ImageButton) editor.findActor("btn_right");

        // A size-22 font generated only for the characters the zone labels use; freed in dispose.
        font = Constent.getFontByString("UTC+0123456789-",22);

		Label.LabelStyle style = new Label.LabelStyle(font, graycolor);

		Group group = new Group();
		// The strip holds 29 slots, each 150 wide: two blank slots, 25 zone labels, then two more
		// blank slots.
		group.setSize(150*29, scr_timezone.getHeight());
		scr_timezone.setWidget(group);

		//加的两个调转盘位置空白 避免由于十分空白 导致 当一次滑动达到scr宽度一半时 字体变成黄色且跳到下一个
		addLabel(style, group, 0);
		addLabel(style, group, 1);

		for(int i=-11; i<14; i++){
			// The label for offset i sits in slot i+13 and is stored at times[i+11]: UTC-11 at
			// x=300, UTC+0 at x=1950, UTC+13 at x=3900. Negative offsets carry their own minus,
			// giving "UTC-5".
			times[i+11] = new Label("UTC"+(i >= 0 ? "+"+i : i), style);
			times[i+11].setSize(150, group.getHeight());
			times[i+11].setAlignment(Align.center);
			times[i+11].setPosition((i+13)*150, 0);
			group.addActor(times[i+11]);
		}

		addLabel(style, group, 27);
		addLabel(style, group, 28);

		// The arrows move one zone at a time within -11..13, the same range the labels cover, and
		// redraw the strip.
		btn_left.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(timeZone > -11){
					timeZone--;
					showOneTimeZone();
				}
				super.clicked(event, x, y);
			}
		});
		btn_right.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(timeZone < 13){
					timeZone++;
					showOneTimeZone();
				}
				super.clicked(event, x, y);
			}
		});

		//添加对触摸事件的响应监听
		addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// A release is flagged only when both local coordinates are negative; act snaps
				// the strip once scrolling stops.
				if(x < 0 && y < 0){
					isTouchUp = true;
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	private void addLabel(Label.LabelStyle style, Group group, int index){
		// Empty label one slot wide, giving the strip blank room beside the outer zones.
		Label label = new Label("", style);
		label.setSize(150, group.getHeight());
		label.setPosition(index*150, 0);
		group.addActor(label);
	}

	private void showOneTimeZone(){
		// Every label is reset to gray, then the selected one is highlighted and scrolled to its x
		// minus 300, which equals index*150: UTC+0 has x 1950, so scrollX becomes 1650.
		// changeColor then fades the neighbours.
		for(int i=0; i<times.length; i++){
			times[i].setColor(graycolor);
		}
		times[timeZone+11].setColor(yellocolor);
		scr_timezone.setScrollX(times[timeZone+11].getX()-300);

		changeColor();
	}

	//通过偏移 得到当前的时区
	private void changeTimezone(){
		//当前选择第几个时区
		int k = Math.round(scr_timezone.getScrollX()/150f);
		scr_timezone.setScrollX(k*150);
		timeZone = k - 11;
		changeColor();
	}

	/**
	 * isInit and stateTime delay the first showOneTimeZone; isTouchUp carries a release from the
	 * touch listener into act.
	 */
	boolean isInit = false;
	float stateTime = 0;
	boolean isTouchUp = false;
	@Override
	public void act(float delta) {
		super.act(delta);
		// The initial highlight and scroll run once, after at least 0.1 s of accumulated act time,
		// not in the constructor.
		if(!isInit){
			stateTime += delta;
			if(stateTime >= 0.1f){
				isInit = true;
				showOneTimeZone();
			}
		}

		// Snapping waits until both panning and flinging have ended, so a release during a fling
		// is applied once it settles.
		if(!scr_timezone.isFlinging() && !scr_timezone.isPanning()){
			if(isTouchUp){
				isTouchUp = false;
				changeTimezone();
			}
		}

		// While the strip moves, the highlight follows the nearest slot every frame.
		if(scr_timezone.isPanning() || scr_timezone.isFlinging()){
			changeColor();
		}
	}

	//绘制时区拖动变色
	private void changeColor(){
		//当前选择第几个时区
		int k = Math.round(scr_timezone.getScrollX()/150f);

		// Scroll positions whose nearest slot is outside the 25 labels leave the colours
		// unchanged.
		if(k < 0 || k > times.length-1)
			return;

		// setColor restores full alpha, then alpha actions with no duration fade neighbours on the
		// next act: 0.66 one slot away and 0.33 two slots away. Labels further out keep their
		// previous colour until showOneTimeZone resets them.
		times[k].setColor(yellocolor);

		if(k > 0){
			times[k-1].setColor(graycolor);
			times[k-1].addAction(Actions.alpha(0.66f));
		}
		if(k < times.length-1){
			times[k+1].setColor(graycolor);
			times[k+1].addAction(Actions.alpha(0.66f));
		}
		if(k > 1){
			times[k-2].setColor(graycolor);
			times[k-2].addAction(Actions.alpha(0.33f));
		}
		if(k < times.length-2){
			times[k+2].setColor(graycolor);
			times[k+2].addAction(Actions.alpha(0.33f));
		}
	}

	private void isChangeTimeZone(final boolean isClose){
		// true means close and false means return to the game tab. Confirming saves, persists and
		// sends the zone; cancelling closes, or reverts the strip to the saved zone. With no
		// pending change it acts directly.
		if(timeZone != Setting.timezone){
			((GameScreen)game.getScreen()).showTip(Constent.__("ischangetimezone"), new TipEvent(){
				@Override
				public void queding() {
					//把timeZone 写入配置
					Setting.timezone = timeZone;
			        Setting.settingsPre.putInteger("timezone", Setting.timezone);
					Setting.settingsPre.flush();

					try {
						JSONObject obj = new JSONObject();
						// Formatted like the labels: 8 gives "UTC+8", -5 gives "UTC-5", sent as
						// [510,{"timezone":"UTC+8"}].
						obj.put("timezone", "UTC"+(Setting.timezone >= 0 ? "+"+Setting.timezone : Setting.timezone));
						game.emit("[510,"+obj+"]");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if(isClose){
						// remove detaches the window from its parent before dispose frees the
						// layout and font.
						remove();
						dispose();
					}else{
						showGameSet(true);
					}
				}
			}, new TipEvent(){
				@Override
				public void queding() {
					if(isClose){
						remove();
						dispose();
					}else{
						timeZone = Setting.timezone;
						showOneTimeZone();
						showGameSet(true);
					}
				}
			}, true, false);
		}else{
			if(isClose){
				remove();
				dispose();
			}else{
				showGameSet(true);
			}
		}
	}
	@Override
	public void dispose() {
		// Frees the layout; font is nulled so a second dispose skips it.
		editor.dispose();
		if(font != null){
			font.dispose();
			font = null;
		}
	}
}
