/*
 * Builds the main menu: a background, a monkey picture and five buttons in one group that slides
 * in from the left. Each button plays the click sound when sound is on and switches game to
 * another screen. Every menu actor lives in a static field so removeall can detach them from
 * outside. Shortly after the menu appears, render removes the leftover groups that the other
 * screens publish in their own static fields, and the BACK key exits the app once the menu has
 * been up for 0.3 s.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MenuScene extends BaseScene
{
	private static Image bg_menu_img;
	static myImageButton play, ranking, help, about,moreApp;
	static Image theMonkey;
	public static Group menuGroup;
	static Texture bg_menu;
	float time1 = 0;
	boolean motlan = false;
	float time2 = 0;
	GameScene game;

	/**
	 * Detaches each menu actor that is still set and nulls its field; the null checks let it run
	 * before the menu is built or a second time. menuGroup itself is not touched.
	 */
	static public void removeall()
	{
		if (bg_menu_img != null)
		{
			bg_menu_img.remove();
			bg_menu_img = null;
		}
		if (play != null)
		{
			play.remove();
			play = null;
		}
		if (ranking != null)
		{
			ranking.remove();
			ranking = null;
		}
		if (help != null)
		{
			help.remove();
			help = null;
		}
		if (about != null)
		{
			about.remove();
			about = null;
		}
		if(bg_menu!=null)
		{
			bg_menu.dispose();
		}
		if (theMonkey != null)
		{
			theMonkey.remove();
			theMonkey = null;
		}
		if (moreApp != null)
		{
			moreApp.remove();
			moreApp = null;
		}
	}

	/**
	 * Needs game.atlas, game.click and game.BackgroundMusic to be loaded already, which
	 * LoadingScene does before it opens this screen.
	 */
	public MenuScene(final GameScene gameScene)
	{
		super(gameScene);
		this.game = gameScene;

		if (this.game.getMusic())
		{
			game.BackgroundMusic.setLooping(true);
			game.BackgroundMusic.play();
		} else
		{
			game.BackgroundMusic.stop();
		}
		menuGroup = new Group();
		bg_menu = new Texture("bg_menu.png");
		bg_menu_img = new Image(bg_menu);
		theMonkey = new Image(game.atlas.findRegion("monkey"));
		theMonkey.setSize(220, 400);
		play = new myImageButton(game.atlas.findRegion("btn_mnu_play"), game.atlas.findRegion("btn_mnu_play_touch"));
		play.setSize(300,150);
		// Centres the 300-wide button: the 640-wide scene gives x = 320 - 150 = 170. The buttons sit
		// 100 apart at y 550 down to 150 and are 150 tall, so neighbours overlap by 50.
		play.setPosition(game.Scene_Width/2-play.getWidth()/2, 550);
		
		play.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (game.getSound())
				{
					game.click.play();
				}
				game.setScreen(new LevelMap(game));
				System.gc();
			}
		});
		// Routes touches to the shared stage so the button listeners below receive them.
		Gdx.input.setInputProcessor(game.mainStage);
		ranking = new myImageButton(game.atlas.findRegion("btn_mnu_ranking"), game.atlas.findRegion("btn_mnu_ranking_touch"));
		ranking.setSize(300,150);
		ranking.setPosition(game.Scene_Width/2-ranking.getWidth()/2, 450);

		
		ranking.addListener(new ClickListener()
		{
			// Ranking and moreApp react in touchDown, on the press itself, while play, help and
			// about use clicked, which fires on release over the button.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (game.getSound())
				{
					game.click.play();
				}
				// without a stored user name, ask for one before opening the ranking
				if(game.getUsername() == null || game.getUsername().trim().equals(""))
				{
					getInputName();
				}
				else
				{
					game.setScreen(new DataGetHost(game));
				}
				// Returning the ClickListener result keeps its pressed-state tracking; a true
				// result makes the stage send this pointer's later events to this listener.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		moreApp = new myImageButton(game.atlas.findRegion("btn_mnu_moreapp"),game.atlas.findRegion("btn_mnu_moreapp_touch"));
		moreApp.setSize(300,150);
		moreApp.setPosition(game.Scene_Width/2-moreApp.getWidth()/2, 350);
		moreApp.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (game.getSound())
				{
					game.click.play();
				}
				game.setScreen(new MoreApp(game));
				System.gc();
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		help = new myImageButton(game.atlas.findRegion("btn_mnu_help"), game.atlas.findRegion("btn_mnu_help_touch"));
		help.setSize(300,150);
		help.setPosition(game.Scene_Width/2-help.getWidth()/2, 250);
		help.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (game.getSound())
				{
					game.click.play();
				}
				game.setScreen(new HelpScene(game));
			}
		});
		about = new myImageButton(game.atlas.findRegion("btn_mnu_about"), game.atlas.findRegion("btn_mnu_about_touch"));
		about.setSize(300,150);
		about.setPosition(game.Scene_Width/2-about.getWidth()/2, 150);
		about.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if (game.getSound())
				{
					game.click.play();
				}
				game.setScreen(new AboutScene(game));
			}
		});
		menuGroup.addActor(bg_menu_img);
		menuGroup.addActor(theMonkey);
		menuGroup.addActor(moreApp);
		menuGroup.addActor(play);
		menuGroup.addActor(ranking);
		menuGroup.addActor(help);
		menuGroup.addActor(about);

		// Starts one scene width to the left, fully off screen; the sequence slides it to the
		// origin in 0.3 s and then runs a 0.3 s fade-in, 0.6 s in all.
		menuGroup.setPosition(-game.Scene_Width, 0);
		menuGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.3f), Actions.fadeIn(0.3f)));
		gameScene.mainStage.addActor(menuGroup);
		
	}

	/**
	 * Opens the platform text dialog. A blank or whitespace-only entry reopens it, so the ranking
	 * screen opens only after a non-blank name has been stored on game. Cancelling closes the
	 * dialog and leaves the menu as it is.
	 */
	public void getInputName()
	{
		 Gdx.input.getTextInput(new Input.TextInputListener() {
			
			@Override
			public void input(String text)
			{
				if(text != null && !text.trim().equals(""))
				{
					game.setUsername(text);
					game.setScreen(new DataGetHost(game));
				}
				else
				{
					getInputName();
				}
				
			}
			
			@Override
			public void canceled()
			{
			}
		}, "Input your name", "", "");
	}
	@Override
	public void hide()
	{
		super.hide();
		Gdx.app.log("cxzczx", "asdasdsa");
		System.gc();
	}
	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	@Override
	public void render(float delta)
	{
		super.render(delta);
		time2 +=Gdx.graphics.getDeltaTime();
		// time2 is never reset, so BACK is ignored for the first 0.3 s of this screen and checked
		// on every frame after that.
		if(time2 >0.3f)
		{
			if(Gdx.input.isKeyPressed(Input.Keys.BACK))
			{
				Gdx.app.exit();
			}
		}
		
		time1 += Gdx.graphics.getDeltaTime();
		// once, shortly after the menu appears, remove what the other scenes left on the stage
		if (time1 > 0.4f && motlan == false)
		{
			// Setting motlan makes this block run once per MenuScene instance; by 0.4 s the 0.3 s
			// slide-in has finished.
			motlan = true;
			time1 = 0f;
			if(LoadingScene.loadingImage!=null)
			{
				LoadingScene.loadingImage.remove();
				LoadingScene.loadingImage = null;
			}
			if(LoadingScene.loadingBg!=null)
			{
				LoadingScene.loadingBg.dispose();
			}
			// A non-null static group means that scene's actors are still on the stage, so its
			// removeall runs, the group is detached and the field is cleared so the next check
			// skips it.
			if (FruitShoot.gameGroup != null)
			{
				FruitShoot.removeall();
				FruitShoot.gameGroup.remove();
				FruitShoot.gameGroup = null;
			}
			if (GameOver.gameOverGroup != null)
			{
				GameOver.removeall();
				GameOver.gameOverGroup.remove();
				GameOver.gameOverGroup = null;
			}
			if (GamePass.gameOverGroup != null)
			{
				GamePass.removeall();
				GamePass.gameOverGroup.remove();
				GamePass.gameOverGroup = null;
			}
			if (LevelMap.levelGroup != null)
			{
				LevelMap.removeall();
				LevelMap.levelGroup.remove();
				LevelMap.levelGroup = null;
			}
			if (DataGetHost.groupData != null)
			{
				DataGetHost.removeall();
				DataGetHost.groupData.remove();
				DataGetHost.groupData = null;
			}
			if(AboutScene.AboutGroup!=null)
			{
				AboutScene.removeall();
				AboutScene.AboutGroup.remove();
				AboutScene.AboutGroup = null;
			}
			if(HelpScene.AboutGroup!=null)
			{
				HelpScene.AboutGroup.remove();
				HelpScene.AboutGroup = null;
			}
			if(MoreApp.container!=null)
			{
					// MoreApp is cleaned up only when its container and all three of these images
					// are set; if any one is null, none of its pieces is removed.
					if(MoreApp.moreApp!=null&&MoreApp.moreapp_Img_bottom!=null&&MoreApp.moreapp_Img_title!=null)
					{
						MoreApp.removeall();
						MoreApp.container.remove();
						MoreApp.container = null;
				
						MoreApp.moreApp.remove();
						MoreApp.moreApp = null;
				
						MoreApp.moreapp_Img_bottom.remove();
						MoreApp.moreapp_Img_bottom = null;
				
						MoreApp.moreapp_Img_title.remove();
						MoreApp.moreapp_Img_title = null;
					}
			}
		}
	}
}
