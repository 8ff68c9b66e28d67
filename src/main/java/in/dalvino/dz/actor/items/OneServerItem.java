/*
 * Draws one 340x80 row of the server picker: a separator, a signal icon chosen from the connect
 * value, and the server name. A click asks for confirmation before GAME.connetSever switches to
 * that server. The row creates its own two textures and font, so its owner must call dispose to
 * free them.
 */
package in.dalvino.dz.actor.items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.SelectUrls;
import in.dalvino.dz.screen.LoginScreen;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

/**
 * 服务器选择列表那一条
 */
public class OneServerItem extends Group implements Disposable{
	//信号图标
	String[] icons=new String[]{"changtong.png","yiban.png","jiaocha.png"};
	Texture icon ;
	Texture fenge;
	BitmapFont font; 
	public OneServerItem(final SelectUrls urls,final LoginScreen screen) {
		super();
		setSize(340, 80);
		fenge=new Texture(Gdx.files.internal("data/Login/fengexian.png"));
		fenge.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image fengxian=new Image(fenge);
		fengxian.setPosition(-2, 0);
		addActor(fengxian);
		// Connect values 0 to 2 select the icon directly and anything higher uses the last one,
		// e.g. 5 loads jiaocha.png.
		icon=new Texture(Gdx.files.internal("data/Login/"+icons[urls.getConnect()>icons.length-1?icons.length-1:urls.getConnect()]));
		icon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image img=new Image(icon);
		img.setPosition(35, 35);
		addActor(img);
		
		// The font is built for the characters of this name, and the row owns it.
		font = Constent.getFontByString(urls.getName(), 20);
		Label name=new Label(urls.getName(), new Label.LabelStyle(font, Color.WHITE));
		name.setAlignment(Align.left);
		name.setPosition(100, getHeight()/2-name.getHeight()/2);
		addActor(name);
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicking the server already in use does nothing, not even the click sound.
				if(ComInterFace.SERVER.equals(urls.getServer()))return;
				Util.playClickSound();
				screen.showTip(Constent.__("ischangeserver"), new TipEvent(){
					@Override
					public void queding() {
						screen.GAME.connetSever(urls.getServer());
					}
				}, null, true, false);
				super.clicked(event, x, y);
			}
		});
	}
	@Override
	public void dispose() {
		icon.dispose();
		fenge.dispose();
		// The font reference is cleared, so a repeated dispose skips the font.
		if(font!=null){
			font.dispose();
			font=null;
		}
		
	}
	
}
