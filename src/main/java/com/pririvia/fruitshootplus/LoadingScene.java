/*
 * Shows a full-screen loading image while the shared asset manager loads the texture atlas, sounds
 * and music, then copies each loaded asset into a field on game and switches to MenuScene. show
 * queues the assets and blocks until they finish, and render copies them out and waits for a
 * minimum display time. The loading image and its texture sit in static fields so MenuScene can
 * remove and dispose them later.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingScene implements Screen
{
	GameScene game;
	SpriteBatch batch;
	public static Image loadingImage;
	OrthographicCamera cam;
	public static Texture loadingBg;
	float elapsed = 0.0f;

	/**
	 * Takes batch, camera and stage from game, so game must have built them first; the image goes
	 * onto the shared stage, not a stage of its own.
	 */
	public LoadingScene(GameScene gameScene)
	{
		this.game = gameScene;
		batch = this.game.batch;
		cam = game.cam;
		loadingBg = new Texture("bg-loading.png");
		loadingImage = new Image(loadingBg);
		loadingImage.setPosition(0, 0);
		this.game.mainStage.addActor(loadingImage);
	}

	@Override
	public void render(float delta)
	{
		elapsed += Gdx.graphics.getDeltaTime();
		// Because show already called finishLoading, update returns true from the first frame, so
		// the fields below are reassigned on every frame until the 1.5 s wait ends.
		if (game.manager.update())
		{
			game.atlas = game.manager.get("gameDAICA.txt", TextureAtlas.class);
			game.click = game.manager.get("sounds/click.mp3", Sound.class);
			game.Collision = game.manager.get("sounds/collision.mp3",Sound.class);
			game.EggBreak = game.manager.get("sounds/eggbreak.wav",Sound.class);
			game.EggEffect = game.manager.get("sounds/eggeffect.wav",Sound.class);
			game.GameOver = game.manager.get("sounds/gameover.wav",Sound.class);
			game.LevelUp = game.manager.get("sounds/levelup.mp3",Sound.class);
			game.BackgroundMusic = game.manager.get("sounds/backgroundmusic.mp3",Music.class);
			// keep the loading image on screen for a minimum time
			if (elapsed >1.5f)
			{
				game.setScreen(new MenuScene(game));
				System.gc();
			}
		}
	}

	@Override
	public void resize(int width, int height)
	{
		game.viewport.update(width, height);
	}

	@Override
	public void show()
	{
		// The order of these calls does not matter; finishLoading blocks until all eight queued
		// assets are loaded.
		game.manager.load("gameDAICA.txt", TextureAtlas.class);
		game.manager.load("sounds/click.mp3",Sound.class);
		game.manager.load("sounds/collision.mp3",Sound.class);
		game.manager.load("sounds/eggbreak.wav",Sound.class);
		game.manager.load("sounds/eggeffect.wav", Sound.class);
		game.manager.load("sounds/gameover.wav", Sound.class);
		game.manager.load("sounds/levelup.mp3", Sound.class);
		game.manager.load("sounds/backgroundmusic.mp3",Music.class);
		game.manager.finishLoading();
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		// The font, atlas and sounds live on game and are shared by every screen; GameScene
		// disposes them.
	}

}
