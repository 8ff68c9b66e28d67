/*
 * Builds one list row 60 high whose columns depend on type. Types 1 and 4 are two-label rows 365
 * and 424 wide, and type 2 is a three-label row 650 wide. Type 3 is a selectable row 716 wide with
 * a highlight bar, a flag image between name and score, and integer sort keys. Each row builds and
 * owns its own font, and rows of types 1 to 4 set the stripe background di, which isShowDi toggles
 * by row index.
 */
package in.dalvino.dz.actor.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.actor.hall.OneJoinInfo;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.Util;

public class OneList extends Group implements Disposable {
    /**
     * check and flag are created only for type 3, so isShowCheck needs a type-3 row, and
     * changeGuoQi skips other rows through its null check.
     */
    Image di, check, flag;
    Label.LabelStyle style;
    String id = "";
    String name = "";
    String score = "";
    BitmapFont font;
    /**
     * Type-3 sort keys are s1, the char code of s2's first character, a constant 0, s3 and s4; the
     * array is null for other types.
     */
    int[] sorts;

    public OneList(int type, String s1, String s2, String s3, String s4) {
        // The font is requested for the four strings plus "-*,", which covers the "-" shown below
        // for "-1" values; the row disposes it.
        font = Constent.getFontByString(s1 + s2 + s3 + s4 + "-*,", 25);
        style = new Label.LabelStyle(font, Color.BLACK);
        if (type == 1) {
            di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
            di.setWidth(365);
            addActor(di);
            Label lab1 = new Label(s1, style);
            lab1.setSize(150, 60);
            lab1.setX(10);
            lab1.setAlignment(Align.left);
            addActor(lab1);
            Label lab2 = new Label(s2, style);
            lab2.setColor(Color.RED);
            lab2.setSize(215, 60);
            lab2.setPosition(140, 0);
            lab2.setAlignment(Align.right);
            addActor(lab2);
            setSize(365, 60);
        } else if (type == 2) {
            di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
            di.setWidth(650);
            addActor(di);
            Label lab1 = new Label(s1, style);
            lab1.setSize(180, 60);
            lab1.setAlignment(Align.center);
            addActor(lab1);
            Label lab2 = new Label(s2, style);
            lab2.setSize(270, 60);
            lab2.setPosition(180, 0);
            lab2.setAlignment(Align.center);
            addActor(lab2);
            Label lab3 = new Label(s3, style);
            lab3.setSize(200, 60);
            lab3.setPosition(450, 0);
            lab3.setAlignment(Align.center);
            addActor(lab3);
            setSize(650, 60);
        } else if (type == 3) {
            name = s2;
            score = s3;
            sorts = new int[5];
            // s1, s3 and s4 must parse as int and s2 must be non-empty, or construction throws; s3
            // must therefore fit in an int even though its label parses it as long.
            sorts[0] = Integer.parseInt(s1);
            sorts[1] = s2.charAt(0);
            sorts[2] = 0;
            sorts[3] = Integer.parseInt(s3);
            sorts[4] = Integer.parseInt(s4);
            di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
            di.setWidth(716);
            addActor(di);
            check = new Image(OneJoinInfo.atlas.findRegion("hengtiaoxuanzhong"));
            check.setVisible(false);
            addActor(check);
            Label lab1 = new Label(s1, style);
            lab1.setSize(127, 60);
            lab1.setAlignment(Align.center);
            addActor(lab1);
            Label lab2 = new Label(s2, style);
            lab2.setSize(171, 60);
            lab2.setPosition(127, 0);
            lab2.setAlignment(Align.center);
            addActor(lab2);
            flag = new Image(OneJoinInfo.atlas.findRegion("dq"));
            // Centres the flag at x 353, y 30, in the gap between the name column ending at 298
            // and the score column starting at 409.
            flag.setPosition(353 - flag.getWidth() / 2, 30 - flag.getHeight() / 2);
            addActor(flag);
            // "-1" marks an absent value and shows as "-", while sorts still holds -1 for it.
            Label lab3 = new Label(s3.equals("-1") ? "-" : Util.getStringForScore(Long.parseLong(s3)), style);
            lab3.setSize(191, 60);
            lab3.setPosition(409, 0);
            lab3.setAlignment(Align.center);
            addActor(lab3);
            Label lab4 = new Label(s4.equals("-1") ? "-" : s4, style);
            lab4.setSize(116, 60);
            lab4.setPosition(600, 0);
            lab4.setAlignment(Align.center);
            addActor(lab4);
            setSize(716, 60);
        } else if (type == 4) {
            di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
            di.setWidth(424);
            addActor(di);
            Label lab1 = new Label(s1, style);
            lab1.setSize(228, 60);
            lab1.setAlignment(Align.center);
            addActor(lab1);
            Label lab2 = new Label(s2, style);
            lab2.setColor(Color.RED);
            lab2.setSize(198, 60);
            lab2.setPosition(228, 0);
            lab2.setAlignment(Align.center);
            addActor(lab2);
            setSize(424, 60);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int[] getSorts() {
        return sorts;
    }

    public void isShowDi(int i) {
        // Even indexes hide the stripe and odd ones show it, so rows 0, 1 and 2 read hidden,
        // shown, hidden.
        if (i % 2 == 0) {
            di.setVisible(false);
        } else {
            di.setVisible(true);
        }
    }

    public void isShowCheck(boolean isShow) {
        check.setVisible(isShow);
        // The colour change goes to the style object that all of this row's labels were built
        // from, switching the text to white on the highlight bar and back to black.
        style.fontColor = isShow ? Color.WHITE : Color.BLACK;
    }

    public void changeGuoQi(String str) {
        if (flag!=null&&Constent.flagsAtlas.findRegion(str) != null) {
            flag.setDrawable(new TextureRegionDrawable(Constent.flagsAtlas.findRegion(Constent.selfInfo
                    .getLocate().toLowerCase())));
        }
    }

    @Override
    public void dispose() {
        // Nulling the font makes a second dispose do nothing.
        if (font != null) {
            font.dispose();
            font = null;
        }
    }
}
