/*
 * A plain scene2d actor whose constructor sizes it to a 65×65 box at the origin, drawing only what
 * Actor.draw does.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class logo extends Actor {
	public Texture img, t2;

	public logo(String t) {
		setBounds(0, 0, 65, 65);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
