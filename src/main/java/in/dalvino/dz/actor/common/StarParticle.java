/*
 * Plays the bundled star effect once at the centre of the screen and keeps it above its siblings.
 * When the effect completes, the actor removes itself from its parent and frees the effect. This
 * makes each instance single-use.
 */
package in.dalvino.dz.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.constent.Constent;

public class StarParticle extends Actor implements Disposable {

	ParticleEffect effect = new ParticleEffect();
	ParticleEffectPool particlepool;

	public StarParticle() {

		effect.load(Gdx.files.internal("data/particle/star.p"), Gdx.files
				.internal("data/particle"));
		effect.setPosition(Constent.WIDTH / 2, Constent.HEIGTH / 2);
		particlepool = new ParticleEffectPool(effect, 5, 360);

		effect.start();

	}

	@Override
	public void act(float delta) {
		// Runs every frame, so the stars stay above actors added to the same parent later.
		toFront();
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
			effect.draw(batch, Gdx.graphics.getDeltaTime());
			// Checked after each draw; once every emitter has finished, the actor detaches and
			// disposes itself, so it must not be drawn again.
			if (effect.isComplete()) {
				remove();
				dispose();
			}
		
		super.draw(batch, parentAlpha);
	}

	@Override
	public void dispose() {
		effect.dispose();
		effect = null;
		particlepool = null;
	}

}
