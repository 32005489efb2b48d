/*
 * Starts the game on the LWJGL3 desktop backend. A Lwjgl3Application subclass supplies an input
 * that changes two things: how keys are translated, and how a text prompt is shown.
 */
package com.pririvia.fruitshootplus.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.pririvia.fruitshootplus.GameScene;
import org.lwjgl.glfw.GLFW;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Desktop start: the game in a 640x960-shaped window at 60 frames a second. Escape is Android's
 * BACK key, and the name prompt is a Swing input dialog.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Fruit Shoot Plus");
		// 480x720 keeps a 2:3 shape.
		config.setWindowedMode(480, 720);
		config.setForegroundFPS(60);
		// The player id handed to GameScene is the operating-system user name from the user.name
		// property.
		new Lwjgl3Application(new GameScene(System.getProperty("user.name"), new AdsStandIn()), config)
		{
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window)
			{
				return new DefaultLwjgl3Input(window)
				{
					@Override
					public int getGdxKeyCode(int lwjglKeyCode)
					{
						// Escape is reported as Keys.BACK, so code that checks BACK reacts to
						// Escape. Every other key keeps the default mapping.
						return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
					}

					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text,
							final String hint, OnscreenKeyboardType type)
					{
						// The modal dialog runs on the Swing event thread, not the render thread,
						// so the game loop keeps running while the dialog is open.
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								final Object input = JOptionPane.showInputDialog(null, title, title,
										JOptionPane.QUESTION_MESSAGE, null, null, text);
								// The answer is posted back to the render thread before the
								// listener sees it. A closed or cancelled dialog returns null,
								// which becomes canceled.
								Gdx.app.postRunnable(new Runnable()
								{
									@Override
									public void run()
									{
										if (input == null)
											listener.canceled();
										else
											listener.input(input.toString());
									}
								});
							}
						});
					}
				};
			}
		};
	}
}
