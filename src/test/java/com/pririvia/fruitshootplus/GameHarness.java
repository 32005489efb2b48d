/*
 * Test harness that boots the real GameScene on libGDX's headless backend with mocked GL, Graphics
 * and Input, then steps it by hand. Tests build a harness with the constructor or atMenu, advance
 * it with frames, press actors through mainStage with touch and click, hold BACK with pressBack,
 * and search the stage with find. The back, quit and ads fields hold what the game read from or
 * asked of the platform.
 */
package com.pririvia.fruitshootplus;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/** Runs the real GameScene on the headless backend, one frame of 1/60 s at a time. */
class GameHarness
{
	HeadlessApplication app;
	GameScene game;
	Input input;
	boolean back;
	boolean quit;
	final List<String> ads = new ArrayList<String>();

	GameHarness()
	{
		// This wipes earlier local saves and the .prefs folder under the home directory, where the
		// headless backend keeps Preferences, so each harness starts a fresh game.
		deleteTree(new File("save"));
		deleteTree(new File(System.getProperty("user.home"), ".prefs"));
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate stops the backend from rendering on its own, so only frames drives the
		// game.
		config.updatesPerSecond = -1;
		// exit only sets quit, so a test can see that the game asked to close without the process
		// ending.
		app = new HeadlessApplication(new ApplicationAdapter() {}, config)
		{
			@Override
			public void exit()
			{
				quit = true;
			}
		};
		GL20 gl = mock(GL20.class);
		// Shader compile and program link status queries answer 1 and every other query answers 0,
		// so shader programs build without a GPU.
		doAnswer(inv -> {
			int pname = inv.getArgument(1);
			((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(inv -> {
			int pname = inv.getArgument(1);
			((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// A real handle, so that disposing a texture releases it from Texture's managed list.
		when(gl.glGenTexture()).thenReturn(1);
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		// Every frame reports 1/60 s, and the screen reports 640x960.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(graphics.getWidth()).thenReturn(640);
		when(graphics.getHeight()).thenReturn(960);
		Gdx.graphics = graphics;
		input = mock(Input.class);
		// isKeyPressed(BACK) reads the back field each time it is called, so pressBack controls it
		// frame by frame.
		when(input.isKeyPressed(Input.Keys.BACK)).thenAnswer(inv -> back);
		Gdx.input = input;
		game = new GameScene("player-1", new IActivityRequestHandler()
		{
			public void showAds(boolean show)
			{
				ads.add("banner");
			}

			public void showInteritial()
			{
				ads.add("interstitial");
			}
		});
		// create and resize are called by hand because the backend was given an empty
		// ApplicationAdapter, not the game.
		game.create();
		game.resize(640, 960);
	}

	static void deleteTree(File f)
	{
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			// Runnables posted through Gdx.app run before each render, as they would on a real
			// backend.
			app.executeRunnables();
			game.render();
		}
	}

	/** Starts the game and waits until the menu has slid in. */
	static GameHarness atMenu()
	{
		GameHarness h = new GameHarness();
		h.frames(150);
		return h;
	}

	void touch(float stageX, float stageY, boolean release)
	{
		Vector2 p = game.mainStage.stageToScreenCoordinates(new Vector2(stageX, stageY));
		// With release false only the press is sent and the pointer stays down, which is how a
		// shot is aimed.
		game.mainStage.touchDown((int) p.x, (int) p.y, 0, 0);
		if (release)
			game.mainStage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Presses and releases the actor's centre through mainStage, then runs a frame. */
	void click(Actor actor)
	{
		// The actor's centre is mapped through its parents to stage coordinates, then touch turns
		// it into screen pixels.
		Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		touch(c.x, c.y, true);
		frames(1);
	}

	void pressBack(int frames)
	{
		back = true;
		frames(frames);
		back = false;
	}

	/** Every actor of the given class on the stage, depth first. */
	<T extends Actor> Array<T> find(Class<T> type)
	{
		Array<T> found = new Array<T>();
		collect(game.mainStage.getRoot(), type, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	static <T extends Actor> void collect(Actor a, Class<T> type, Array<T> found)
	{
		if (type.isInstance(a))
			found.add((T) a);
		// Recursing into each Group's children finds nested actors in depth-first order.
		if (a instanceof com.badlogic.gdx.scenes.scene2d.Group)
			for (Actor c : ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren())
				collect(c, type, found);
	}
}
