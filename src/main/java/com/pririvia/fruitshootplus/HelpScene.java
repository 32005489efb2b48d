/*
 * Shows one help background image in a static group on the shared stage and returns to MenuScene
 * when Back is held. The textures and images sit in static fields so removeAll can tear them down
 * from other code without an instance.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class HelpScene extends BaseScene {
	static Image helpImg, helpBg_top_img, helpBg_bg_img, about_bg_bottom;
	static Image about_bg2;
	static Texture helpBg, helpBg_top, helpBg_bg;
	private boolean motlan;
	private float time1;

	static public void removeAll() {
		// Each image is removed from its parent and its field nulled; the textures are then
		// disposed.
		if (helpImg != null) {
			helpImg.remove();
			helpImg = null;
		}
		if (helpBg_bg_img != null) {
			helpBg_bg_img.remove();
			helpBg_bg_img = null;
		}
		if (helpBg_top_img != null) {
			helpBg_top_img.remove();
			helpBg_top_img = null;
		}
		if (helpBg != null) {
			helpBg.dispose();
		}
		if (helpBg_bg != null) {
			helpBg_bg.dispose();
		}

		if (helpBg_top != null) {
			helpBg_top.dispose();
		}

	}

	GameScene game;

	public HelpScene(final GameScene game) {
		super(game);
		this.game = game;

		AboutGroup = new Group();
		helpBg_bg = new Texture("images/help/b1.jpg");
		helpBg_bg_img = new Image(helpBg_bg);

		this.game.mainStage.addActor(AboutGroup);
		AboutGroup.addActor(helpBg_bg_img);
		AboutGroup.setPosition(0, 0);
	}

	static public Group AboutGroup;

	@Override
	public void render(float delta) {
		time1 += Gdx.graphics.getDeltaTime();
		// Runs once, 0.4 s after the screen opens: motlan blocks repeats, and until then the menu
		// group stays on the stage beneath the help image.
		if (time1 > 0.4f && !motlan) {
			time1 = 0;
			motlan = true;
			if (MenuScene.menuGroup != null) {
				MenuScene.menuGroup.remove();
				MenuScene.menuGroup = null;
			}
		}
		super.render(delta);
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			game.setScreen(new MenuScene(game));
			System.gc();
		}
	}
}
