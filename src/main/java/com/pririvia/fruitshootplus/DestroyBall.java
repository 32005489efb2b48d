/*
 * A fragment sprite that starts near a given point with a random sideways speed and a downward
 * speed, draws its region with its scale and rotation, and removes itself from its parent once it
 * drops below y 100.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Random;

public class DestroyBall extends Actor {
	float rdx, rdy;
	TextureRegion tr;
	float x, y;

	private Vector2 v;
	int kRandom;

	public DestroyBall(float x, float y, TextureRegion tr) {
		this.tr = tr;
		setPosition(x, y);
		this.x = x;
		this.y = y;
		// nextInt(6) - 30 lies in -30 to -25, so the region starts slightly left of and below
		// being centred on (x, y).
		setBounds(
				x - tr.getRegionWidth() / 2f + (new Random().nextInt(6) - 30),
				y + (new Random().nextInt(6) - 30) - tr.getRegionHeight() / 2f,
				tr.getRegionWidth(), tr.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		// MathUtils.random(-1, 1) gives the int -1, 0 or 1, so the scale is 0.6, 1 or 1.4.
		setScale(1f + 20 * (MathUtils.random(-1, 1) / 50f));
		// rdy falls in 100–200, is 200, or falls in 200–300 for -1, 0, 1, so v.y = -2 * rdy always
		// points down, between -200 and -600.
		rdy = 200 + (float) Math.random() * 100 * MathUtils.random(-1, 1);
		// rdx falls in 100–450, is 100, or falls in -250–100, so most fragments move right.
		rdx = 100 - (float) Math.random() * 350 * MathUtils.random(-1, 1);
		v = new Vector2(0, 0);
		v.x = rdx;
		kRandom = MathUtils.random(1, 2);
		v.y = -2 * rdy;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (tr != null)
			batch.draw(tr, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(),
					getRotation());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (v != null) {
			setPosition(getX() + v.x * delta, getY() + v.y * delta);
		}
		if (getY() < 100) {
			remove();
		}
	}
}
