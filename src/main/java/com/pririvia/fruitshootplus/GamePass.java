/*
 * Shows a level-complete panel. A background, score label, menu and next buttons and a particle
 * effect slide in from the left inside one group. Beside it, a separate table of three star images
 * chosen from the level score slides in on its own at y 160. The next button advances the current
 * level before starting a new FruitShoot screen, and the menu button opens the level map. Widgets
 * sit in static fields that the static removeall detaches and disposes when dispose runs, while
 * render repeats the delayed one-time FruitShoot teardown and the BACK check.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GamePass extends BaseScene{
	/**
	 * time1 sums the frame delta for the one-shot teardown in render.
	 */
	float k = 0,time1=0;
	/**
	 * Guards the render teardown so it runs only once per instance.
	 */
	private boolean motlan;
    static Texture gamePassBg;
    private static Image gamePassImg,startImg,noStartImg;
    private static Label score;
    private static BitmapFont font;
    private Label.LabelStyle scoreStyle;
    private static Label best_score;
    private static myImageButton gameover_b_menu, gameover_b_replay;
    GameScene game;
    FruitShoot fs;
    LevelMap lv;
    public static Group gameOverGroup;
    public static Table startPoint;
    static Table starTable;
  	static ParticleEffect particleEffect;
  	static ParticalEffects particalEffects;
    
  	/**
  	 * Each static actor that is still set is detached and nulled, so repeated calls skip it. The
  	 * particle actor is removed and its effect disposed only when both particle fields are set.
  	 */
  	public static void removeall() {
  		
  		if (gamePassBg != null) gamePassBg.dispose();

  		if (startPoint != null) {
  			startPoint.clear();
  			startPoint.clearChildren();
  			startPoint.remove();
  			startPoint = null;
  		}
  		if (startImg != null) {
  			startImg.remove();
  			startImg = null;
  		}
  		if (noStartImg != null) {
  			noStartImg.remove();
  			noStartImg = null;
  		}
  		if (particleEffect != null && particalEffects != null) {
  			particalEffects.remove();
  			particalEffects = null;
  			particleEffect.dispose();
  		}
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
  		if (gamePassImg != null) {
  			gamePassImg.remove();
  			gamePassImg = null;
  		}
  		if (starTable != null) {
  			starTable.clearChildren();
  			starTable.remove();
  			starTable = null;
  		}
	}
    
	public GamePass(final GameScene g) {
        super(g);
        game = g;
        if (game.getSound()==true){
			game.LevelUp.play();
		}
        gamePassBg=new Texture("gamePassBg.png");
        gamePassImg=new Image(gamePassBg);
        Gdx.input.setInputProcessor(game.mainStage);
        gameOverGroup=new Group();
        
        // getStart also stores its table in the static starTable, so startPoint and starTable
        // refer to the same object after this line.
        startPoint = getStart(game.getLevelHienTai());
        // The font is loaded through the game at size 50, and the single style built from it is
        // shared by both labels.
        scoreStyle = new Label.LabelStyle(game.loadFont("fonts/JandaManateeSolid.ttf",50), new Color(
				1f, 1f, 1f, 1f));
        score=new Label("Score: "+ String.valueOf(game.getScoreLevel(game.getLevelHienTai())), scoreStyle);
        score.setColor(Color.BLACK);
        score.setSize(200,77);
        score.setAlignment(Align.center);
        score.setPosition(210, game.Scene_Height-300);
        best_score=new Label("Best: "+String.valueOf(game.getBestScorePerLevel(game.getLevelHienTai())), scoreStyle);
        best_score.setColor(Color.GREEN);
        best_score.setSize(200,77);
        best_score.setAlignment(Align.top);
        gameover_b_menu=new myImageButton(game.atlas.findRegion("gameover_b_menu"), game.atlas.findRegion("gameover_b_menu_touch"));
        gameover_b_replay = new myImageButton(game.atlas.findRegion("button_next"), game.atlas.findRegion("button_next_touch"));
    
        
        gameover_b_menu.setPosition(230, game.Scene_Height-430);
        gameover_b_replay.setPosition(330, game.Scene_Height-430);
        gameOverGroup.addActor(gamePassImg);
        gameOverGroup.addActor(score);
        gameOverGroup.addActor(gameover_b_menu);
        gameOverGroup.addActor(gameover_b_replay);
        
        game.mainStage.addActor(gameOverGroup);
        game.mainStage.addActor(startPoint);
        
       // The group and the star table are animated separately: both start one scene width to the
       // left and reach x 0 in 0.3 s, the stars keeping y 160.
       gameOverGroup.setPosition(-game.Scene_Width, 0);
        gameOverGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, .3f), Actions.fadeIn(0.3f)));
        startPoint.setPosition(-game.Scene_Width, 160);
        startPoint.addAction(Actions.sequence(Actions.moveTo(0, 160, .3f), Actions.fadeIn(0.3f)));
      
  		
        gameover_b_replay.addListener(new ClickListener() {
        	
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		if (game.getSound()==true) game.click.play();
        		// The level is advanced first, so the check below reads the next level's stored
        		// score. A positive score there calls setPlayAgain(true); a score of 0 calls
        		// setPlayAgain(false).
        		game.setLevelHienTai(game.getLevelHienTai()+1);
        		if (game.getScoreLevel(game.getLevelHienTai())>0){
        			game.setPlayAgain(true);
				}else{
					game.setPlayAgain(false);
				}
        		super.clicked(event, x, y);
        		game.setScreen(new FruitShoot(game));
        		System.gc();
        	}
        
			
		});
        gameover_b_menu.addListener(new ClickListener() {
        	
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		if (game.getSound()==true) game.click.play();
				game.setScreen(new LevelMap(game));
				System.gc();
        		super.clicked(event, x, y);
        	}
        });
        
      //particle
        particleEffect = new ParticleEffect();
        // The effect definition is read from effects/len.p, and its images are resolved from the
        // effects folder.
        particleEffect.load(Gdx.files.internal("effects/len.p"),
				Gdx.files.internal("effects"));
		// The actor is placed at 300, 300 in the group's coordinates and added to the group, so it
		// slides with the panel.
		particalEffects = new ParticalEffects(particleEffect, 300, 300);
		particalEffects.start();
		gameOverGroup.addActor(particalEffects);
		
    }
	
	/**
	 * Maps the level score to 0 to 3 stars: above 0 and below 1500 gives 1, 1500 to 4999 gives 2,
	 * and 5000 or more gives 3; 0 or a negative score gives none. For example, a score of 1200
	 * gives 1 star, so the row holds one start image followed by two nostart images. The table is
	 * stored in the static starTable as well as returned.
	 */
	public Table getStart(int level){
		
		int starts=0;
		if ((game.getScoreLevel(level)<1500)&&(game.getScoreLevel(level)>0)) {
			starts=1;
		}
		if ((game.getScoreLevel(level)>=1500)&&(game.getScoreLevel(level)<5000)) {
			starts=2;
		}
		if ((game.getScoreLevel(level)>=5000)) {
			starts=3;
		}
		starTable=new Table();
		starTable.setSize(200, 150);
	
		int i=0;
		// A cell gets the filled image while i is below the star count, so filled stars always
		// come first in the row of three.
		while (i<3){
			if (starts>i){
				starTable.add(new Image (game.atlas.findRegion("start")));
			}else{
				starTable.add(new Image (game.atlas.findRegion("nostart")));
			}
			i++;
		}
	
		
		// Filling the parent makes layout size the table to its parent, replacing the 200 by 150
		// set above.
		starTable.setFillParent(true);
		return starTable;
	}
	
	
	@Override
	public void hide() {
		super.hide();
		System.gc();
	}
	
	@Override
	public void dispose() {
		// The game's shared sounds stay: they belong to its asset manager, which GameScene disposes.
		super.dispose();
		// The static teardown runs after the base dispose.
		removeall();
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
