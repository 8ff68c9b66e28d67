/*
 * Builds one 64 px high row of a player's own match history from a server JSONObject: a separator
 * 1110 px wide shifted to x=20, then four centred labels for the translated type plus race id, the
 * date, the player count and the ranking, placed at x 0, 350, 650 and 900.
 */
package in.dalvino.dz.actor.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import in.dalvino.dz.constent.Constent;

import org.json.JSONObject;

/**
 * 
 * 类名:OneSelfJJItem
 */
public class OneSelfJJItem extends Group{
	/**
	 * 构造函数 JSONObject是服务器发来的数据 font字体 fenge分隔线纹理
	 */
	public OneSelfJJItem(JSONObject jsonObject,BitmapFont font,Texture fenge) {
		Label.LabelStyle ls=new Label.LabelStyle(font, Color.WHITE);
		Image img=new Image(fenge);
		img.setWidth(1110);
		img.setX(20);
		setSize(img.getWidth(),64);
		addActor(img);
		String text = Constent.__(jsonObject.optString("type"))+"-"+jsonObject.optString("raceId");
		Label label=new Label(text, ls);
		label.setSize(350, 64);
		label.setAlignment(Align.center);
		addActor(label);
		text = jsonObject.optString("date");
		label=new Label(text, ls);
		label.setSize(300, 64);
		label.setX(350);
		label.setAlignment(Align.center);
		addActor(label);
		text = jsonObject.optString("playerCount");
		label=new Label(text, ls);
		label.setSize(250, 64);
		label.setX(650);
		label.setAlignment(Align.center);
		addActor(label);
		// A negative ranking is shown as the translated "out" text instead of the number.
		int mingci=jsonObject.optInt("ranking");
		text = mingci<0?Constent.__("out"):jsonObject.optString("ranking");
		label=new Label(text, ls);
		label.setSize(250, 64);
		label.setX(900);
		label.setAlignment(Align.center);
		// Rows flagged taoTai stay white; otherwise any ranking below 4, negative ones included,
		// is red and the rest yellow, e.g. 2 is red and 7 yellow.
		if(jsonObject.optBoolean("taoTai")){
			label.setColor(Color.WHITE);
		}else{
			label.setColor(mingci<4?Color.RED:Color.YELLOW);
		}
		addActor(label);
	}
}
