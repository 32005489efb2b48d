/*
 * An ImageButton built from texture regions wrapped as up, down and optional checked drawables,
 * with helpers to read its centre and to centre its origin or position.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class myImageButton extends ImageButton
{
	
	public myImageButton(TextureRegion textureUp){
		super(new TextureRegionDrawable(textureUp));
		// Every constructor enables transform, because a scene2d Group without it ignores its own
		// rotation and scale when drawing.
		setTransform(true);
	}
	
	public myImageButton(TextureRegion textureUp, TextureRegion textureDown){
		super(new TextureRegionDrawable(textureUp), new TextureRegionDrawable(textureDown));
		setTransform(true);
	}
	
	public myImageButton(TextureRegion textureUp, TextureRegion textureDown, TextureRegion textureCheck){
		super(new TextureRegionDrawable(textureUp), new TextureRegionDrawable(textureDown), new TextureRegionDrawable(textureCheck));
		setTransform(true);
	}
	
	
	public myImageButton(ImageButtonStyle style){
		super(style);
		setTransform(true);
	}
	
	/**
	 * The centre is the corner plus half the size; for example, x 40 and width 130 give 105.
	 */
	public float getCenterX(){
		return getX() + getWidth()/2;
	}
	
	public float getCenterY(){
		return getY() + getHeight()/2;
	}
	
	public void setOriginCenter(){
		setOrigin(getWidth()/2, getHeight()/2);
	}
	
	/**
	 * Shifts the corner by half the size, so (x1, y1) becomes the button's centre.
	 */
	public void setPositionCenter(float x1, float y1){
		setPosition(x1 - getWidth()/2, y1 - getHeight()/2);
	}

}
