/*
 * Shows a full-screen about image, held in a static group on the shared main stage, and opens a
 * new menu screen while the back key is down. Shortly after it opens it takes the menu's group off
 * the stage, and the static removeall detaches the image and disposes its texture without needing
 * an instance.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class AboutScene extends BaseScene{
	public static Group AboutGroup;
	GameScene game;
	private float time1;
	private boolean motlan;
	static Texture about_bg_bottomBg;
	static Image about_bg_bottom, about_bg2;
	public AboutScene(GameScene game) {
		super(game);
		this.game = game;
		AboutGroup = new Group();
		about_bg_bottomBg = new Texture("images/ic_about.jpg");
		about_bg_bottom = new Image(about_bg_bottomBg);
		this.game.mainStage.addActor(AboutGroup);
		AboutGroup.addActor(about_bg_bottom);
		
		AboutGroup.setPosition(0, 0);
	}
	
	public static void removeall() {if(about_bg_bottom!=null){about_bg_bottom.remove();about_bg_bottom=null;}
	if(about_bg_bottomBg!=null){about_bg_bottomBg.dispose();}
	
	}
	
	@Override
	public void render(float delta) {
		time1 += Gdx.graphics.getDeltaTime();
		if (time1 > .1f) {
			// motlan makes this a one-time step once time1 first passes 0.1 seconds; later frames
			// only keep adding to time1.
			if (!motlan) {
				time1 = 0;
				motlan = true;
				if(MenuScene.menuGroup!=null){
					MenuScene.menuGroup.remove();
					MenuScene.menuGroup=null;
				}
			}
		}
		super.render(delta);
		if(Gdx.input.isKeyPressed(Keys.BACK)){
			game.setScreen(new MenuScene(game));
			System.gc();
		}
	
	}

	
}
