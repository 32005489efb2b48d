/*
 * Builds a game-over panel on the GameScene's shared stage. A background image and two score
 * labels slide in from the left, an interstitial request fires, and only then are the menu and
 * replay buttons added. The widgets live in static fields, so the static removeall can detach them
 * without an instance. Render runs the finished round's FruitShoot teardown once, about 0.4
 * seconds in, and switches to MenuScene while BACK is held.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GameOver extends BaseScene {
		/**
		 * Seconds summed from the frame delta and compared against 0.4 in render.
		 */
		float time1 = 0;
		/**
		 * Set once the FruitShoot teardown in render has run, so the teardown does not repeat
		 * after time1 is reset and grows again.
		 */
		private boolean motlan;
	    private static Texture gameOverBg;
	    private static Image gameOverImg;
	    private static Label score;
	    private static Label best_score;
	    private static myImageButton gameover_b_menu, gameover_b_replay;
	    GameScene game;
	    public static Group gameOverGroup;
	    MenuScene gamePause;
	    
	    /**
	     * Each static widget that is still set is detached from its parent and nulled, so a second
	     * call skips it; the background texture is disposed.
	     */
	    public static void removeall() {
	    	
	    	if (gameOverBg != null) gameOverBg.dispose();
	    	if (score != null) {
	    		score.remove();
	    		score = null;
	    	}
	    	if (best_score != null) {
	    		best_score.remove();
	    		best_score = null;
	    	}
	    	if (gameover_b_menu != null) {
	    		gameover_b_menu.remove();
	    		gameover_b_menu = null;
	    	}
	    	if (gameover_b_replay != null) {
	    		gameover_b_replay.remove();
	    		gameover_b_replay = null;
	    	}
	    	if (gameOverImg != null) {
	    		gameOverImg.remove();
	    		gameOverImg = null;
	    	}
	    }
	    
		public GameOver(final GameScene g) {
	        super(g);
	        game = g;
	        if (game.getSound()==true){
				game.GameOver.play();
			}
	        gameOverBg=new Texture("gameOverBg.png");
	        gameOverImg=new Image(gameOverBg);
	         
	        
	        // Touch input goes to the shared stage so the button listeners below receive clicks.
	        Gdx.input.setInputProcessor(game.mainStage);
	        gameOverGroup=new Group();
	        // The score comes from getScoreLevelGameOver for the current level, while the best
	        // line below uses getBestScorePerLevel for the same level.
	        score=new Label("Score:" + String.valueOf(game.getScoreLevelGameOver(game.getLevelHienTai())), game.f1);
	        score.setColor(Color.BLACK);
	        score.setSize(200,100);
	        score.setAlignment(Align.center);
	        score.setPosition(210, game.Scene_Height-330);
	        
	        best_score=new Label("Best:" + String.valueOf(game.getBestScorePerLevel(game.getLevelHienTai())), game.f1);
	        best_score.setColor(Color.GREEN);
	        best_score.setSize(200,77);
	        best_score.setAlignment(Align.top);
	        best_score.setPosition(210, game.Scene_Height-500);
	        
	        gameover_b_menu=new myImageButton(game.atlas.findRegion("gameover_b_menu"), game.atlas.findRegion("gameover_b_menu_touch"));
	        gameover_b_replay=new myImageButton(game.atlas.findRegion("gameover_b_replay"), game.atlas.findRegion("gameover_b_replay_touch"));

	    
	        gameover_b_menu.setPosition(230, game.Scene_Height-410);
	        gameover_b_replay.setPosition(330, game.Scene_Height-410);
	        gameOverGroup.addActor(gameOverImg);
	        gameOverGroup.addActor(score);
	        gameOverGroup.addActor(best_score);
	      
	        game.mainStage.addActor(gameOverGroup);
	        // The group starts one scene width to the left. The sequence slides it to x 0 in 0.2
	        // s, fades it in over 0.3 s, waits 0.5 s before requesting the interstitial, then
	        // waits 0.3 s more before adding the buttons. The buttons can therefore only be
	        // clicked about 1.3 s after construction.
	        gameOverGroup.setPosition(-game.Scene_Width, 0);
	        gameOverGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, .2f), Actions.fadeIn(0.3f),Actions.delay(0.5f,Actions.run(new Runnable() {

				@Override
				public void run() {
					game.myRequestHandler.showInteritial();
				}
			}))
					,Actions.delay(0.3f,Actions.run(new Runnable() {
				
				@Override
				public void run() {
					gameOverGroup.addActor(gameover_b_menu);
					gameOverGroup.addActor(gameover_b_replay);
					
				}
			})))
					);

	       
	        gameover_b_menu.addListener(new ClickListener() {
	        	@Override
	        	public void clicked(InputEvent event, float x, float y) {
	        		if (game.getSound()==true) game.click.play();
	        		super.clicked(event, x, y);
	        		 // Menu opens a new LevelMap screen and leaves the current level as it is.
	        		 game.setScreen(new LevelMap(game));
	        		 System.gc();
	        	}
	        });
	        gameover_b_replay.addListener(new ClickListener() {
	        	
	        	@Override
	        	public void clicked(InputEvent event, float x, float y) {
	        		if (game.getSound()==true) game.click.play();
	        		super.clicked(event, x, y);
	        		// Replay starts a fresh FruitShoot screen without changing the current level,
	        		// so the same level is played again.
	        		game.setScreen(new FruitShoot(game));
	        		System.gc();
	        	}
	        
				
			});
	    }	
		
	    @Override
	    public void render(float delta) {
	    	 super.render(delta);
	 		time1 += Gdx.graphics.getDeltaTime();
	 		// once, shortly after showing, tear down the finished game's actors
	 		if (time1 > .4f && !motlan) {
	 			motlan = true;
	 			time1 = 0;
	 			
	 			if (FruitShoot.gameGroup!=null){
	 				 
						FruitShoot.gameGroup.clear();
						FruitShoot.removeall();			
	 				FruitShoot.gameGroup.remove();
	 				FruitShoot.gameGroup = null;
	 				
	 			}
	 		}
	 		// This is polled every frame, so it fires again on each frame the key stays down.
	 		if (Gdx.input.isKeyPressed(Keys.BACK)) {
				game.setScreen(new MenuScene(game));
				System.gc();
			}
	        
	    }
	}
