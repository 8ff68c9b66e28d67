/*
 * Builds one row 64 high from a JSON record: a separator image offset 20 to the right and four
 * centred white labels side by side. The labels sit at x 0, 275, 460 and 605 with widths 275, 185,
 * 145 and 115, and show name, date, player count and ranking.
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

public class OneJJItem extends Group {
    public OneJJItem(JSONObject data, BitmapFont fzhz, Texture fengexianTex) {
        Label.LabelStyle style = new Label.LabelStyle(fzhz, Color.WHITE);
        Image fengexian = new Image(fengexianTex);
        fengexian.setX(20);
        setSize(fengexian.getWidth(), 64);
        addActor(fengexian);
        // optString yields an empty string for absent keys, so a missing raceId leaves the name
        // ending in a dash.
        String name = Constent.__(data.optString("type")) + "-" + data.optString("raceId");
        Label nameLab = new Label(name, style);
        nameLab.setSize(275, 64);
        nameLab.setAlignment(Align.center);
        addActor(nameLab);
        String time = data.optString("date");
        Label timeLab = new Label(time, style);
        timeLab.setSize(185, 64);
        timeLab.setX(275);
        timeLab.setAlignment(Align.center);
        addActor(timeLab);
        String renshu = data.optString("playerCount");
        Label renshuLab = new Label(renshu, style);
        renshuLab.setSize(145, 64);
        renshuLab.setX(460);
        renshuLab.setAlignment(Align.center);
        addActor(renshuLab);
        int mingci1 = data.optInt("ranking");
        // A negative ranking shows the text Constent.__ gives for "out"; otherwise the ranking is
        // shown as its raw string.
        String mingci = (mingci1 < 0 ? Constent.__("out") : data.optString("ranking"));
        Label mingciLab = new Label(mingci, style);
        mingciLab.setSize(115, 64);
        mingciLab.setX(605);
        mingciLab.setAlignment(Align.center);
        // When taoTai is false the colour follows the numeric ranking: 3 gives red, 7 gives
        // yellow, and a missing ranking reads as 0 and so also gives red.
        if (data.optBoolean("taoTai")) {
            mingciLab.setColor(Color.WHITE);
        } else {
            mingciLab.setColor((mingci1 < 4 ? Color.RED : Color.YELLOW));
        }
        addActor(mingciLab);
    }
}
