/*
 * Title-less window used as a progress fill: it holds one image, ignores touches, and OneTaskItem
 * resizes it between 0 and 232 wide to show task progress.
 */
package in.dalvino.dz.actor.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import in.dalvino.dz.constent.Constent;

public class WindowPro extends Window{
	Image image;
	public WindowPro(Image pro,float width) {
		super("", new WindowStyle(Constent.windowFont, Color.BLACK,null));
		addActor(pro);
		setWidth(-width);
		setTouchable(Touchable.disabled);
	}
}
