/*
 * Drives a table's pot display: ten background images and ten text labels, paired by index, plus
 * one chip image, all looked up by name in the editor's layout. Every public display method first
 * hides everything and then shows only the slots it fills, so no stale sub-pot stays visible. Slot
 * 0 is always the main pot and the only slot that owns the chip image; addDiPot reads its number
 * back from slot 0's label text.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import in.dalvino.dz.constent.Constent;

import java.util.ArrayList;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.widget.TTFLabel;
import org.json.JSONArray;

public class Pots extends CocosGroup {

	ArrayList<Image> potBgs = new ArrayList<Image>();
	ArrayList<TTFLabel> pots = new ArrayList<TTFLabel>();
	Image img_potchip;;
	/**
	 * Finds img_pot_0..9 and txt_pot_0..9, so index i in potBgs and index i in pots always refer
	 * to the same slot.
	 */
	public Pots(CocoStudioUIEditor editor, String rootName) {
		super(editor, rootName);
		img_potchip = (Image)editor.findActor("img_potchip");
		for (int i = 0; i < 10; i ++) {
			potBgs.add((Image) editor.findActor("img_pot_" + i));
			pots.add((TTFLabel) editor.findActor("txt_pot_" + i));
		}
	}

	/**
	 * Each pool entry is a JSON array whose element 1 is the amount text; entry 0 is labelled as
	 * the pot, later ones as sub-pools, e.g. two entries give "pot:…" and "subpool:…". More than
	 * ten entries runs past the lists and throws.
	 */
	public void showPot(JSONArray pool) {
		hideAllPot();
		getGroup().setVisible(true);
		img_potchip.setVisible(true);
		for (int i = 0; i < pool.length(); i ++) {
			potBgs.get(i).setVisible(true);
			pots.get(i).setVisible(true);
			String prefix = i == 0 ? Constent.__("pot") + ":": Constent.__("subpool") + ":";
			pots.get(i).setText(prefix + pool.optJSONArray(i).optString(1));
		}
	}

	/**
	 * Does nothing when slot 0's label is empty, so it only adds to a pot that has already been
	 * shown.
	 */
	public void addDiPot(int amount) {
		String chip = pots.get(0).getText().toString();
		if (chip.length() > 0) {
			int nowpot = 0;
			try {
				// Parses the text after the first colon, so "pot:150" with amount = 50 shows 200; an
				// unparsable amount counts as 0.
				nowpot = Integer.parseInt(chip.substring(chip.indexOf(":") + 1, chip.length()));
			} catch (Exception e) {}
				hideAllPot();
				getGroup().setVisible(true);
				img_potchip.setVisible(true);
				potBgs.get(0).setVisible(true);
				pots.get(0).setVisible(true);
				pots.get(0).setText(Constent.__("pot") + ":" + (nowpot + amount));
		}
	}
	
	public void setDiPot(int amount) {
		hideAllPot();
		getGroup().setVisible(true);
		img_potchip.setVisible(true);
		potBgs.get(0).setVisible(true);
		pots.get(0).setVisible(true);
		pots.get(0).setText(Constent.__("pot") + ":" + amount);
	}
	
	private void hideAllPot() {
		for (int i = 0; i < potBgs.size(); i ++) {
			potBgs.get(i).setVisible(false);
		}
		for (int i = 0; i < pots.size(); i ++) {
			pots.get(i).setVisible(false);
		}
		img_potchip.setVisible(false);
	}

	/**
	 * Hides one slot; hiding slot 0 also hides the chip image, since the chip belongs to the main
	 * pot.
	 */
	public void hide(int pos) {
		potBgs.get(pos).setVisible(false);
		pots.get(pos).setVisible(false);
		if (pos == 0) {
			img_potchip.setVisible(false);
		}
	}

	/**
	 * Places the point one width left and one height below the slot's background, shifted by the
	 * group's own position: a background at (300,200) sized 100x40 in a group at (50,10) gives
	 * (250,170).
	 */
	public Vector2 getPositionForInt(int poolnumber) {
		Image bg = potBgs.get(poolnumber);
		float x = bg.getX() - bg.getWidth() + getGroup().getX();
		float y = bg.getY() - bg.getHeight() + getGroup().getY();
		return new Vector2(x, y);
	}
	
	
	
}
