/*
 * Plays a particle effect across the screen from its top-left corner, loading the effect and its
 * image folder from TieMo.files[1] and [2]. If loading them throws, it uses the bundled tiemo.p
 * instead. Each draw advances the effect by the frame's delta time and renders it.
 */
package in.dalvino.dz.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.TieMo;

public class SnowParticle extends Actor implements Disposable {

	ParticleEffect effect = new ParticleEffect();
	ParticleEffectPool particlepool;

	public SnowParticle() {

		try {
			System.err.println(TieMo.files[1].toString());
			System.err.println(TieMo.files[2].toString());
		    effect.load(TieMo.files[1],  TieMo.files[2]);
		} catch (Exception e) {
			// Any exception from the external files lands here, including a missing or unreadable
			// entry.
			effect.load(Gdx.files.internal("data/particle/tiemo.p"), Gdx.files
					.internal("data/particle"));
			System.err.println("读取file贴膜失败");
		}
		effect.setPosition(0, Constent.HEIGTH);
		particlepool = new ParticleEffectPool(effect, 5, 360);

		effect.start();

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Advancing happens here rather than in act, so the effect only moves while the actor is
		// being drawn.
		effect.draw(batch, Gdx.graphics.getDeltaTime());
		super.draw(batch, parentAlpha);
	}

	@Override
	public void dispose() {
		// The effect is nulled, so the actor must be off the stage before this runs, as draw
		// dereferences it.
		effect.dispose();
		effect = null;
		particlepool = null;
	}

}
