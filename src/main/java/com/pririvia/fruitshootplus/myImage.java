/*
 * An Image with helpers that centre its origin for rotation and scaling, and place it by its
 * centre. For example, a 100×40 image centred at (200, 300) gets its corner at (150, 280).
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class myImage extends Image
{
	
	public myImage(){}
	public myImage(Texture texture){
		super(texture);
	}
	
	public myImage(TextureRegion texture){
		super(texture);
	}
	
	public void setOriginCenter(){
		setOrigin(getWidth()/2, getHeight()/2);
	}
	
	public void setPositionCenter(float x1, float y1){
		setPosition(x1 - getWidth()/2, y1 - getHeight()/2);
	}

}
