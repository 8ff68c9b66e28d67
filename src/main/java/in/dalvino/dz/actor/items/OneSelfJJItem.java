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
		// One row of a player's own match record, 1110 wide and 64 high, made of four centred
		// columns at x 0, 350, 650 and 900.
		Label.LabelStyle ls=new Label.LabelStyle(font, Color.WHITE);
		Image img=new Image(fenge);
		img.setWidth(1110);
		img.setX(20);
		setSize(img.getWidth(),64);
		addActor(img);
		String per = Constent.__(jsonObject.optString("type"))+"-"+jsonObject.optString("raceId");
		Label temp=new Label(per, ls);
		temp.setSize(350, 64);
		temp.setAlignment(Align.center);
		addActor(temp);
		per = jsonObject.optString("date");
		temp=new Label(per, ls);
		temp.setSize(300, 64);
		temp.setX(350);
		temp.setAlignment(Align.center);
		addActor(temp);
		per = jsonObject.optString("playerCount");
		temp=new Label(per, ls);
		temp.setSize(250, 64);
		temp.setX(650);
		temp.setAlignment(Align.center);
		addActor(temp);
		int mingci=jsonObject.optInt("ranking");
		// A negative ranking is shown with the "out" text instead of the number.
		per = mingci<0?Constent.__("out"):jsonObject.optString("ranking");
		temp=new Label(per, ls);
		temp.setSize(250, 64);
		temp.setX(900);
		temp.setAlignment(Align.center);
		// Rows flagged taoTai stay white. Otherwise ranks below 4 are red and the rest yellow, so
		// a negative ranking also shows red.
		if(jsonObject.optBoolean("taoTai")){
			temp.setColor(Color.WHITE);
		}else{
			temp.setColor(mingci<4?Color.RED:Color.YELLOW);
		}
		addActor(temp);
	}
}
