/*
 * Shows a player's profile window with two tabs: a statistics page and a list of past match
 * records. The constructor caches every actor from the CocoStudio layout, fills the localized
 * captions and starts on the statistics tab. showUser fills the labels and avatar from a Player,
 * then getSaiji fetches that player's records over HTTP and lays them out as rows in the scroll
 * pane. The divider texture, the generated font and the row group persist across showUser calls,
 * and only dispose releases them; closing just detaches the window.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.actor.items.OneJJItem;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.Player;
import in.dalvino.dz.tool.Util;

import java.text.DecimalFormat;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;

public class UserInfo extends Group implements Disposable
{
	CocoStudioUIEditor editor;
	ImageButton btn_close;
	MyTextButton btn_userinfo;
	MyTextButton btn_rankinfo;
	Group  grp_userinfo;
	Group  grp_rankinfo;
	Image avatar;
	Image img_man;
	Image img_woman;
	Label nickName;
	Label score;
	Label level;
	Label locate;
	Label txt_playcounts;
	Label txt_wins;
	Label txt_vpip;
	Label txt_3bet;
	Label txt_f3bet;
	Label txt_steal;
	Label txt_cbet;
	Label txt_wtsd;
	Label txt_af;
	Label txt_pfr;
	Drawable defaultDrawable;
	MyScrollPane scr_jjinfo;//历史记录
	Group jjInfoGroup;//用来装info
	Texture fengexian;//分割线
	BitmapFont font;

	public UserInfo()
	{
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/userinfo/UserInfo.json"), null,null,null,null, true);
		addActor(editor.createGroup());
		init();
		changeLanText();
		addListener();
		showUserInfo(true);
	}
	/**
	 * One decimal place for all percentages, e.g. 12.36 becomes "12.4".
	 */
	private DecimalFormat df = new DecimalFormat("0.0");
	private void init() {
		grp_userinfo = (Group)editor.findActor("grp_userinfo");
		grp_rankinfo = (Group)editor.findActor("grp_rankinfo");
		btn_userinfo = (MyTextButton) editor.findActor("btn_userinfo");
		btn_rankinfo = (MyTextButton) editor.findActor("btn_rankinfo");
		btn_close = (ImageButton)editor.findActor("btn_close");

		avatar = (Image)editor.findActor("img_avatar");
		// Saved before any player's avatar replaces it, so showUser can restore it for players
		// without one.
		defaultDrawable = avatar.getDrawable();
		img_man = (Image)editor.findActor("img_man");
		img_woman = (Image)editor.findActor("img_woman");
		nickName = (Label)editor.findActor("txt_nickname");
		score = (Label)editor.findActor("txt_score");
		level = (Label)editor.findActor("txt_level");
		locate = (Label)editor.findActor("txt_locate");
		txt_playcounts = (Label)editor.findActor("txt_dapaishu");
		txt_wins = (Label)editor.findActor("txt_shenglv");
		txt_vpip = (Label)editor.findActor("txt_vpip");
		txt_3bet = (Label)editor.findActor("txt_3bet");
		txt_f3bet = (Label)editor.findActor("txt_f3bet");
		txt_steal = (Label)editor.findActor("txt_steal");
		txt_cbet = (Label)editor.findActor("txt_cbet");
		txt_wtsd = (Label)editor.findActor("txt_wtsd");
		txt_af = (Label)editor.findActor("txt_af");
		txt_pfr = (Label)editor.findActor("txt_pfr");
		none = (Label) editor.findActor("txt_none");
		scr_jjinfo = (MyScrollPane)editor.findActor("scr_jjinfo");
		// Shared by every record row and released only in dispose.
		fengexian = new Texture(Gdx.files.internal("data/comWindow/userinfo/img_baisefengexian.png"));
	}

	public void changeLanText(){
		btn_userinfo.getLabel().setText(Constent.__("userinfo"));
		btn_rankinfo.getLabel().setText(Constent.__("jjinfo"));
		((Label)editor.findActor("lab_dapaishu")).setText(Constent.__("allCount"));
		((Label)editor.findActor("lab_shenglv")).setText(Constent.__("winRate"));
		((Label)editor.findActor("lab_vpip")).setText(Constent.__("vpip"));
		((Label)editor.findActor("lab_3bet")).setText(Constent.__("3bet"));
		((Label)editor.findActor("lab_f3bet")).setText(Constent.__("f3bet"));
		((Label)editor.findActor("lab_steal")).setText(Constent.__("steal"));
		((Label)editor.findActor("lab_cbet")).setText(Constent.__("cbet"));
		((Label)editor.findActor("lab_wtsd")).setText(Constent.__("wtsd"));
		((Label)editor.findActor("lab_af")).setText(Constent.__("af"));
		((Label)editor.findActor("lab_pfr")).setText(Constent.__("pfr"));
		((Label)editor.findActor("txt_title")).setText(Constent.__("matchtype"));
		((Label)editor.findActor("txt_time")).setText(Constent.__("racetime"));
		((Label)editor.findActor("txt_renshu")).setText(Constent.__("registers"));
		((Label)editor.findActor("txt_mingci")).setText(Constent.__("ranking"));
		none.setText(Constent.__("nohavejjino"));
	}

	public void show(){
		Constent.showGroup((Group)editor.findActor("grp_info"));
		showUserInfo(true);
	}

	public void showUser(Player player){
		show();
		// Any value other than "man" shows the woman icon.
		img_man.setVisible(player.getSex().equals("man"));
		img_woman.setVisible(!player.getSex().equals("man"));
		nickName.setText(player.getNickName());
		// Runs after the nickname is set, so the preferred width fits the new name; a label at
		// x=100 with width 80 puts the icon at 200.
		img_man.setX(nickName.getX()+nickName.getPrefWidth()+20);
		img_woman.setX(nickName.getX()+nickName.getPrefWidth()+20);
		score.setText(Util.getStringForScore(player.getNowScore()));
		level.setText(player.getLevel()+"");
		locate.setText(Constent.__(player.getLocate()));
		txt_playcounts.setText(player.getCount()+"");
		// A count of zero shows "0" and skips the division; otherwise 37 wins of 120 games gives
		// 3700/120 = 30.83, shown as "30.8%". The cast makes the division floating point.
		txt_wins.setText(player.getCount()==0?"0":(df.format((double) player.getWincount()*100/player.getCount())+"%"));
		txt_vpip.setText(df.format(player.getVpip())+"%");
		txt_3bet.setText(df.format(player.getB3())+"%");
		txt_f3bet.setText(df.format(player.getF3b())+"%");
		txt_steal.setText(df.format(player.getStl())+"%");
		txt_cbet.setText(df.format(player.getCb())+"%");
		txt_wtsd.setText(df.format(player.getWtsd())+"%");
		txt_af.setText(df.format(player.getAf())+"%");
		txt_pfr.setText(df.format(player.getPfr())+"%");
		// Falls back to the layout's original avatar when the player has none.
		avatar.setDrawable(player.getAvatarImg()==null?defaultDrawable:player.getAvatarImg().getDrawable());
		getSaiji(player);
	}

	private void addListener(){
		btn_userinfo.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showUserInfo(true);
				super.clicked(event, x, y);
			}
		});
		btn_rankinfo.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				showUserInfo(false);
				super.clicked(event, x, y);
			}
		});
		btn_close.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Only detaches the window; the layout, texture and font stay alive until dispose
				// is called.
				remove();
				super.clicked(event, x, y);
			}
		});
	}
	/**
	 * The two tabs mirror each other: the selected one is checked and untouchable, and only its
	 * page is visible.
	 */
	private void showUserInfo(boolean isShow){
		btn_userinfo.setChecked(isShow);
		btn_rankinfo.setChecked(!isShow);
		grp_userinfo.setVisible(isShow);
		grp_rankinfo.setVisible(!isShow);
		btn_userinfo.setTouchable(isShow?Touchable.disabled:Touchable.enabled);
		btn_rankinfo.setTouchable(isShow?Touchable.enabled:Touchable.disabled);
	}
	Label none;
	private void getSaiji(Player player){
		// the previous player's records go before this player's are asked for
		if(jjInfoGroup != null) jjInfoGroup.clear();
		Net.HttpRequest hr = new Net.HttpRequest(Net.HttpMethods.GET);
		hr.setUrl(ComInterFace.comIntefaceUrl + "getSaiJi?userName=" + player.getUserName());
		Gdx.net.sendHttpRequest(hr, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The response is read on the network callback thread, while the scene changes
				// below are posted to the render thread with postRunnable.
				final String result = httpResponse.getResultAsString();
				System.out.println("赛绩："+result);
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							// Parsing comes first, so a malformed response leaves the font and the
							// empty-list label as they were.
							JSONArray array = new JSONArray(result);
							// A new font is built for each response from the response text plus
							// several translated words at size 18, and the previous one is
							// disposed first.
							if(font != null) {
								font.dispose();
								font = null;
							}
							font = Constent.getFontByString(result+Constent.__("out")+ Constent.__("Normal")+Constent.__("SNG")+Constent.__("MTT")+Constent.__("HU"),18);
							// The "no records" label shows only for an empty array.
							none.setVisible(array.length() == 0);

							// The row group is created on the first response and reused after
							// that.
							if(jjInfoGroup == null) jjInfoGroup = new Group();
							jjInfoGroup.clear();
							if(array.length()>0){
								// Each row takes 64 units, so three records give a height of 192.
								jjInfoGroup.setHeight(array.length() * 64);
								scr_jjinfo.setWidget(jjInfoGroup);
								for(int i = 0;i<array.length();i++){
									OneJJItem item = new OneJJItem(array.getJSONObject(i), font,fengexian);
									// With fewer than seven records, rows start at (5-i)*64, so
									// three records sit at 320, 256 and 192. With seven or more,
									// row i sits at (n-i-1)*64, so ten records run from 576 down
									// to 0 and the first record is at the top.
									float y = array.length() < 7 ? (6 - i) * 64 - 64 : (array.length() - i - 1) * 64;
									item.setY(y);
									jjInfoGroup.addActor(item);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			@Override
			public void failed(Throwable throwable) {
				// On a failed request the list stays empty and the "no records" label is hidden; a
				// cancelled request changes nothing.
				none.setVisible(false);
			}

			@Override
			public void cancelled() {
			}
		});
	}

	@Override
	public void dispose() {
		// Setting the texture and font to null after disposal makes a second dispose call skip
		// them.
		editor.dispose();
		if(fengexian != null){
			fengexian.dispose();
			fengexian = null;
		}
		if(font != null){
			font.dispose();
			font = null;
		}
	}
}
