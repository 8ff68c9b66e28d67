/*
 * Wraps a named group from a CocoStudio editor and centers its origin, so scaling and rotation act
 * around its middle; the two-argument constructor leaves screen null.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.scenes.scene2d.Group;

import org.cocostudio.ui.CocoStudioUIEditor;

public class CocosGroup{
	CocoStudioUIEditor editor;
	OneRoomScreen screen;
	Group group;
	public CocosGroup(CocoStudioUIEditor editor, String name) {
		this.editor=editor;
		group = (Group) editor.findActor(name);
		group.setOrigin(group.getWidth() / 2f, group.getHeight() / 2f);
	}
	
	public CocosGroup(CocoStudioUIEditor editor, String name,OneRoomScreen screen) {
		this.editor=editor;
		this.screen=screen;
		group = (Group) editor.findActor(name);
		group.setOrigin(group.getWidth() / 2f, group.getHeight() / 2f);
	}
	public Group getGroup() {
		return group;
	}
}
