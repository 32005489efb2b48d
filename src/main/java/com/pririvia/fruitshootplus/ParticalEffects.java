/*
 * An Actor that carries a ParticleEffect on the stage. Each act moves the effect to the actor's
 * position and advances it by delta, and draw renders it with the stage's batch without applying
 * parentAlpha.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shows a particle effect at this actor's position, in its parent's coordinates.
 */
public class ParticalEffects extends Actor
{
	ParticleEffect effect;

	public ParticalEffects(ParticleEffect effect, float x, float y)
	{
		this.effect = effect;
		setPosition(x, y);
	}

	public void start()
	{
		effect.start();
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		effect.setPosition(getX(), getY());
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		effect.draw(batch);
	}
}
