/*
 * A libGDX Screen base that keeps the GameScene it is given. Every lifecycle hook is empty except
 * two: render clears the frame and resize passes the window size on.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

/**
 * Base of every screen: holds the game, clears the frame before GameScene draws mainStage.
 */
public class BaseScene implements Screen
{
	GameScene game;

	public BaseScene(GameScene game)
	{
		this.game = game;
	}

	@Override
	public void show()
	{
	}

	@Override
	public void render(float delta)
	{
		// The clear is opaque black. GameScene draws mainStage after this clear.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height)
	{
		// The new window size goes to the game's shared viewport, so the stage keeps its world
		// size when the window changes.
		game.viewport.update(width, height);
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
	public void hide()
	{
	}

	@Override
	public void dispose()
	{
	}
}
