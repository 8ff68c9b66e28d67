/*
 * Plays a short glint frame sequence once, hides itself, and replays it each time a separate delay
 * timer expires. The constructor chooses the frame source by tag: regions of a packed atlas for
 * award and anniu, or nine standalone textures for dating. It also sets a frame duration and a
 * replay delay for each tag. act drives two independent timers over the shared frame index and
 * visibility, and dispose frees whichever source the tag loaded.
 */
package in.dalvino.dz.actor.hall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.model.ActionsValues;

import java.util.ArrayList;

public class Animations extends Group implements Disposable {
    public enum AnimationTag {
        anniu, dating, award
    }

    /**
     * Set only for award and anniu; textureList is set only for dating, so dispose checks both for
     * null.
     */
    TextureAtlas atlas;
    Image currentFrame;
    ArrayList<Texture> textureList;
    /**
     * stateTime counts toward the next frame step and delayStateTime toward the next forced
     * restart; both reset to zero rather than carrying over the excess time.
     */
    float stateTime = 0f, delayStateTime = 0f;
    ArrayList<TextureRegion> frames;
    int nowIndex = 0;
    float frameDuration = 0f, delayTime = 0f;

    /**
     * Any tag other than the three handled leaves the frame list empty, so frames.get(0) below
     * throws.
     */
    public Animations(AnimationTag tag) {
        frames = new ArrayList<TextureRegion>();
        if (tag == AnimationTag.award) {
            atlas = new TextureAtlas(Gdx.files.internal("data/Hall/Animation/awardlight1.pack"));
            for (int i = 1; i < 9; i++) {
                frames.add(new TextureRegion(atlas.findRegion("" + i)));
            }
            frameDuration = 0.1f;
            delayTime = ActionsValues.__("awardsaoguang", ActionsValues.delay, 0.8f);
        } else if (tag == AnimationTag.anniu) {
            atlas = new TextureAtlas(Gdx.files.internal("data/Hall/Animation/anniusaoguang.pack"));
            for (int i = 1; i < 13; i++) {
                frames.add(new TextureRegion(atlas.findRegion("anniusaoguang" + i)));
            }
            frameDuration = 0.1f;
            delayTime = ActionsValues.__("anniusaoguang", ActionsValues.delay, 15f);
        } else if (tag == AnimationTag.dating) {
            textureList = new ArrayList<Texture>();
            for (int i = 1; i < 10; i++) {
                Texture t = new Texture(Gdx.files.internal("data/Hall/Animation/datingsaoguang" + i + ".png"));
                textureList.add(t);
                frames.add(new TextureRegion(t));
            }
            frameDuration = 0.15f;
            delayTime = ActionsValues.__("datingsaoguang", ActionsValues.delay, 5f);
        }
        currentFrame = new Image(frames.get(nowIndex));
        addActor(currentFrame);
        // The group takes the size of the first frame, so later frames of other sizes do not
        // resize it.
        setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        if (stateTime >= frameDuration) {
            stateTime = 0f;
            // Reaching the last index wraps to frame 0 and hides the group; for example, anniu has
            // 12 frames at 0.1s, so it stays visible for about 1.2s.
            if (nowIndex >= frames.size() - 1) {
                nowIndex = 0;
                setVisible(false);
            } else {
                nowIndex++;
            }
            currentFrame.setDrawable(new TextureRegionDrawable(frames.get(nowIndex)));
        }
        // This timer runs from construction whatever the frame cycle is doing, and it does not
        // reset stateTime. A delay shorter than the cycle restarts the sequence early, while a 15s
        // delay leaves anniu hidden from about 1.2s until 15s.
        delayStateTime += delta;
        if (delayStateTime >= delayTime) {
            delayStateTime = 0f;
            nowIndex = 0;
            currentFrame.setDrawable(new TextureRegionDrawable(frames.get(nowIndex)));
            setVisible(true);
        }
        super.act(delta);
    }

    @Override
    public void dispose() {
        if (atlas != null) {
            atlas.dispose();
        }
        if (textureList != null) {
            for (int i = 0; i < textureList.size(); i++) {
                textureList.get(i).dispose();
            }
        }

    }
}
