/*
 * Runs one level of a bubble-shooter style game on a scene2d stage. The constructor loads the
 * animations and obstacle image, then InitGame stacks the background, ball, bottom and top groups
 * into gameGroup and calls ShowBG, Bot, Top and NewGame in that order, since each step uses groups
 * or objects the previous ones created. Touches on ballGroup aim the gun, and each release fires
 * the loaded ball and reloads through AddBall. Every frame, render keeps music in step with the
 * setting, builds and moves the rows in getIdAndIndex while the state is Play, and ends the level
 * when theRock has no children left. Most actors and textures are static, so removeall must run
 * before a new instance rebuilds them.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.pririvia.fruitshootplus.GameScene.GameState;

import java.util.ArrayList;
import java.util.Random;

public class FruitShoot extends BaseScene{
	public GameScene game;
	/**
	 * Height of the aiming line; Bot also passes it to play2.
	 */
	float lineY = 300;
	/**
	 * Also sets the vertical step between rows: 64 - 64/6 ≈ 53.33.
	 */
	public float ballSize = 64;
	
	
	
	/**
	 * Flipped after every row parsed from parts[1] onward; rows built while it is false decrement
	 * each id before decoding.
	 */
	public boolean nextRowIs10 = false;
	public boolean play = true;
	
	//Nhung qua banh ban ra
	
	public ArrayList<play1> arrayBall = new ArrayList<play1>();
	boolean isBottom=false;
	
	
	public float time=0;


	
	/**
	 * Starts at 1 because parts[0] is consumed separately as the first row.
	 */
	int rowIndex = 1;
	
	/**
	 * Subtracted from the top row's dy each Play frame: 0.2 normally, 2 to fast-forward, 0 while
	 * play1.dung is set, -1 while play1.len is set, which raises the rows.
	 */
	public float speedDrop = 0.2f;


	public theLevel mLevel;
	String[] parts;
	
	/**
	 * One timer shared by the len and dung effects; each effect ends once it passes 2 s.
	 */
	float timeUp=0;
	
	
	
	
	
	private play2 theGun;
	
	static myImage nongSung1;
	static Image deSung;
	private static TextureRegion vongtron;
	private static TextureRegion thanSung;
	
	static Group topGroup;
	static Group bottomGroup;
	static Group bgGroup;
	public static Group ballGroup;
	public static Group ballShotGroup;
	static Group theRock;
	
	
	static Image bottomImage;
	private static Texture bottomImageBg;
	private static Texture bg1;
	private static Texture bg2;
	static ArrayList<Image> bgArray;

	
	public static Animation<TextureRegion> upAnimation;
	public static Animation<TextureRegion> pauseAnimation;
	/**
	 * Lets the back key create the pause screen only once until NewGame resets it.
	 */
	public static   boolean onetime = true;
	public static int  backHeldFrames = 1;
	static TextureAtlas textAtlas;
	private static Texture level_upBG;
	private static myImageButton main_music;
	private static myImageButton main_sound;
	private static Label best_score;
	private static Label game_score;
	private static Label  levelPlaying;
	static myImage play_top;
	private static myImage y_line;
	private static Texture y_lineBg;
	private static Label l_showScore;
	private myImage newLevel;
	/**
	 * Time spent with the bottom row above 700; after 3.5 s the speed returns to 0.2.
	 */
	float timeMoveDown = 0;
	boolean firstFrame = true;
	theCot firstRow;
	static Texture anhVatCan;
	static Image anhvatCanImg ;
	public  static Group gameGroup;
	GamePause gamepause; 
	/**
	 * Stops the level-pass bookkeeping and screen switch from running on later frames.
	 */
	Boolean check1lan = false;
	public int levelCurrent1=1;
	GamePass gamePass1;
	float time1 = 0;
	/**
	 * With time1, delays the teardown of the previous screens' groups until 0.4 s into this
	 * screen, and runs it once.
	 */
	private boolean motlan = false;
	
	/**
	 * anhvatCanImg must exist before InitGame, because Top adds it to topGroup.
	 */
	public FruitShoot(GameScene g ) {
		super(g);
		
		game = g;
		game.myRequestHandler.showAds(true);
	    Gdx.input.setInputProcessor(game.mainStage);
		
		// Three frames at 0.1 s each, looped, so one cycle takes 0.3 s. pauseAnimation has the same
		// timing.
		upAnimation = new Animation<TextureRegion>(0.1f,            
	            game.atlas.findRegion("len1"),
	            game.atlas.findRegion("len2"),
	            game.atlas.findRegion("len3"));
		upAnimation.setPlayMode(PlayMode.LOOP);
		pauseAnimation = new Animation<TextureRegion>(0.1f,            
				 game.atlas.findRegion("dung1"),
				 game.atlas.findRegion("dung2"),
				 game.atlas.findRegion("dung3"));
		pauseAnimation.setPlayMode(PlayMode.LOOP);
		anhVatCan = new Texture("vat_can2.png");
		anhvatCanImg = new Image(anhVatCan );
		InitGame();
	}
	
	/**
	 * Static, so it clears whatever the last instance built. Textures are disposed and actors are
	 * removed from their parents, and fields are nulled so later null checks skip them.
	 */
	public static void removeall()
	{

		if(anhVatCan != null)
		{
			anhVatCan.dispose();
		}
		if(anhvatCanImg != null)
		{
			anhvatCanImg.remove();
			anhvatCanImg = null;
		}
		if(y_lineBg != null)
		{
			y_lineBg.dispose();
		}
		if(bottomImageBg != null)
		{
			bottomImageBg.dispose();
		}
		if(level_upBG != null)
		{
			level_upBG.dispose();
		}
		if(bg1 != null)
		{
			bg1.dispose();
		}
		if(bg2 != null)
		{
			bg2.dispose();
		}
		
		
	
		if(upAnimation != null && pauseAnimation != null)
		{
			upAnimation = null;
			pauseAnimation = null;
		}
		if(bgArray != null)
			bgArray = null;

		
		if(main_music!=null)
		{
			main_music.remove();
			main_music = null;
		}
		
		if(main_sound!=null)
		{
			main_sound.remove();
			main_sound = null;
		}
		if(best_score!=null)
		{
			best_score.remove();
			best_score = null;
		}
		
		if(game_score!=null)
		{
			game_score.remove();
			game_score = null;
		}
		
		if(levelPlaying!=null)
		{
			levelPlaying.remove();
			levelPlaying = null;
		}
		
		if(bgGroup!=null)
		{
			bgGroup.remove();
			bgGroup = null;
		}
		
		if(bottomGroup!=null)
		{
			bottomGroup.remove();
			bottomGroup = null;
		}
		
		if(ballGroup!=null)
		{
			ballGroup.remove();
			ballGroup = null;
		}
		
		if(topGroup!=null)
		{
			topGroup.remove();
			topGroup = null;
		}
		
		if(ballShotGroup!=null)
		{
			ballShotGroup.remove();
			ballShotGroup = null;
		}
		
		if(theRock!=null)
		{
			theRock.remove();
			theRock = null;
		}
		
		if(play_top!=null)
		{
			play_top.remove();
			play_top = null;
		}
		if(textAtlas!=null)
		{
			textAtlas = null;
		}
		
		
		if(bottomImage!=null)
		{
			bottomImage.remove();
			bottomImage = null;
		}
		
		if(l_showScore!=null)
		{
			l_showScore.remove();
			l_showScore = null;
		}
	
		
		// The gun textures were created inline in Bot, so the only way to reach them is through
		// each image's drawable.
		if(nongSung1!=null) {
			((TextureRegionDrawable) nongSung1.getDrawable()).getRegion().getTexture().dispose();
			nongSung1.remove();
			nongSung1 = null;
		}
		if(deSung!=null) {
			((TextureRegionDrawable) deSung.getDrawable()).getRegion().getTexture().dispose();
			deSung.remove();
			deSung = null;
		}
		
		if(vongtron!=null) {
			vongtron.getTexture().dispose();
			vongtron = null;
		}
		
		if(thanSung!=null) {
			thanSung.getTexture().dispose();
			thanSung = null;
		}
		
		if(y_line!=null) {
			y_line.remove();
			y_line = null;
		}
		

	}
	
	/**
	 * Requests garbage collection after the screen hides.
	 */
	@Override
	public void hide()
	{
		super.hide();
		
		System.gc();
	
	}
	/**
	 * Builds the header bar and the aiming line. topGroup must already exist, as it does once
	 * InitGame has run. The music and sound buttons take their up and down images from the current
	 * setting, and their click listeners only flip the stored flag. render reads getMusic every
	 * frame to play or stop the music.
	 */
	public void Top()
	{   
		
		y_lineBg = new Texture("play_line.png");
		y_line= new myImage(y_lineBg); 
		y_line.setPosition(0, lineY);
		 y_line.setTouchable(Touchable.disabled);
		play_top = new myImage( game.atlas.findRegion("play_top"));
		play_top.setPosition(0, game.Scene_Height-play_top.getHeight() );
		
		  // music button
		
		if(game.getMusic())
			main_music = new myImageButton(game.atlas.findRegion("main_music"),game.atlas.findRegion("main_music"),game.atlas.findRegion("main_music_off"));
		else
			main_music = new myImageButton(game.atlas.findRegion("main_music_off"),game.atlas.findRegion("main_music_off"),game.atlas.findRegion("main_music"));
		main_music.setPosition(game.Scene_Width/2-main_music.getWidth()+15, play_top.getY()+33);
		main_music.setSize(76, 76);
		
		// sound button

		if(game.getSound())
			main_sound = new myImageButton(game.atlas.findRegion("main_sound"),game.atlas.findRegion("main_sound"),game.atlas.findRegion("main_sound_off"));
		else
			main_sound = new myImageButton(game.atlas.findRegion("main_sound_off"),game.atlas.findRegion("main_sound_off"),game.atlas.findRegion("main_sound"));
		main_sound.setPosition(game.Scene_Width/2+25, play_top.getY()+33);
		main_sound.setSize(76, 76);
		
		best_score = new Label("00000",game.f1);
		best_score.setColor(Color.GREEN);
		best_score.setSize(200, 77);
		best_score.setAlignment(Align.center);
		best_score.setPosition(76, game.Scene_Height-76 );
		best_score.setTouchable(Touchable.disabled);
		
		// Shows the stored best for the current level, or the zero placeholder when there is none.
		if(game.getBestScorePerLevel(game.getLevelHienTai()) >0)
			best_score.setText(ConverToString(game.getBestScorePerLevel(game.getLevelHienTai())));
		else
			best_score.setText("00000");
		
		game_score = new Label("00000",game.f1);
		game_score.setColor(Color.GREEN);
		game_score.setSize(200, 77);
		game_score.setAlignment(Align.center);
		game_score.setPosition(400, game.Scene_Height-77 );
		game_score.setTouchable(Touchable.disabled);
		
		levelPlaying = new Label("Level: "+String.valueOf(game.getLevelHienTai()),game.f1);
		levelPlaying.setColor(Color.YELLOW);
		levelPlaying.setSize(100, 77);
		levelPlaying.setAlignment(Align.center);
		levelPlaying.setPosition(125, game.Scene_Height-77 );
		levelPlaying.setTouchable(Touchable.disabled);
		
		
		topGroup.addActor(y_line);
		topGroup.addActor(anhvatCanImg);
		topGroup.addActor(play_top);

		
		topGroup.addActor(main_music);
		main_music.addListener(new ClickListener(){
			  @Override
			  public void clicked(InputEvent event, float x, float y) {
			
				  game.setMusic(!game.getMusic());
					
	
				    super.clicked(event, x, y);
			  }
			});
		main_sound.addListener(new ClickListener(){
			  @Override
			  public void clicked(InputEvent event, float x, float y) {
			
				  game.setSound(!game.getSound());
					
	
				  
				    super.clicked(event, x, y);
			  }
			});
		topGroup.addActor(main_sound);
		topGroup.addActor(game_score);
		topGroup.addActor(levelPlaying);
	
	}
	
	/**
	 * Left-pads with zeros to six digits, e.g. 42 becomes "000042"; six digits or more stay as
	 * they are.
	 */
	public String ConverToString( int x)
    {
        String kq = String.valueOf(x);
        int pad = 0;
        if (kq.length() < 6)
        {
           pad = 6 - kq.length();
        }
        for (int i = 0; i < pad; i++)
        {
            kq = "0" + kq;
        }
        return kq;
    }
	
	
	/**
	 * Only the game score label is refreshed. The null check covers calls made after removeall has
	 * cleared the label.
	 */
	public void upScoreAndBestScore()
	{
	
		
		if(game_score!=null)
			game_score.setText(ConverToString(play1.score));

	}
	/**
	 * Both backgrounds are loaded and one is picked at random, so removeall disposes both
	 * textures.
	 */
	public void ShowBG() //Ham tao bg cho scene.
	{
		bgArray = new ArrayList<Image>();
		bg1 = new Texture("images/bg1.png");
		bg2 = new Texture("images/bg2.png");
		bgArray.add(new Image(bg1));
		bgArray.add(new Image(bg2));
		
		Image bgImage = bgArray.get(new Random().nextInt(bgArray.size()));
		bgGroup.addActor(bgImage);
	}
	
	/**
	 * Floats "+10" up 20 px over 0.3 s and then removes it; l_showScore keeps only the newest
	 * label.
	 */
	public void ShowScore(final float posX,final float posY)
	{
		l_showScore = new Label("+10",game.f1);
		l_showScore.setColor(Color.GREEN);
		topGroup.addActor(l_showScore);
		l_showScore.setPosition(posX, posY);
		
		l_showScore.addAction(Actions.sequence(Actions.moveTo(posX, posY+20,0.3f),Actions.removeActor()));
		upScoreAndBestScore();
	}
	
	/**
	 * Builds the gun area. theRock and ballShotGroup are created here, and NewGame and
	 * getIdAndIndex use both, so Bot must run first. The level-up banner waits 0.5 s at x = -320,
	 * slides to centre in 0.2 s, holds for 0.5 s, slides right and is removed.
	 */
	public void Bot()
	{
		bottomImageBg = new Texture("play_bottom.png");
		bottomImage = new Image(bottomImageBg);
		nongSung1 = new myImage(new Texture("root_1.png") );
		deSung =  new Image(new Texture("desung.png"));
		vongtron = new TextureRegion(new Texture("vongtron.png"));
		thanSung = new TextureRegion(new Texture("root_2.png"));
		theGun = new play2(nongSung1, vongtron, thanSung, lineY);
		nongSung1.setOriginCenter();
		bottomImage.setPosition(0, 0);
		bottomImage.setSize(game.Scene_Width, 250);
		deSung.setPosition(game.Scene_Width/2 - deSung.getWidth() / 2, 40f);
		// Works out to y = 150 - height/2, which puts the gun's centre at y = 150.
		theGun.setPosition(game.Scene_Width / 2 - theGun.getWidth() / 2,
				200 - theGun.getHeight() / 2 - 50);
		
		bottomGroup.addActor(bottomImage);
		bottomGroup.addActor(deSung);
		bottomGroup.addActor(nongSung1);
	
	
		
		level_upBG = new Texture("level_up.png");
			if(newLevel == null)
		
					newLevel = new myImage(new TextureRegion(level_upBG));
			
		newLevel.setSize(330,180);
		bottomGroup.addActor(newLevel);
		newLevel.setPosition(-320,400);
			
	
		newLevel.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveTo( game.Scene_Width/2-newLevel.getWidth()/2,400f,0.2f),
				Actions.delay(0.5f),
				Actions.moveTo(game.Scene_Width-newLevel.getWidth()/2,400f,0.2f),
				Actions.removeActor()));
		
		ballShotGroup = new Group();
		ballShotGroup.setScale(1);
		theRock = new Group();
        theRock.setTouchable(Touchable.disabled);
       
        // Adding order sets drawing order: obstacles, then the gun, then the shot balls on top.
        bottomGroup.addActor(theRock);
        bottomGroup.addActor(theGun);

		bottomGroup.addActor(ballShotGroup);
			
	}
	
	 /**
	  * Returns null while mLevel is unset. The random id also names the atlas region, and callers
	  * use the result without checking, so NewGame must set mLevel first.
	  */
	 public play1 getBall() //Ham lay ra qua banh.
	{
		 play1 temp = null;
		    if (mLevel != null)
		    {
		    	
		    	int ia = mLevel.getRandomBall();
		
		    	temp = new play1(ia, game.atlas.findRegion(String.valueOf(ia)),this, game);
		    	temp.setOrigin(temp.getWidth()/2, temp.getHeight()/2);

		    }
		    return temp;
	}
	
	

	
	
	/**
	 * Resets the back-key flags and the static score, and enters Play so render starts calling
	 * getIdAndIndex. It then creates a fresh theLevel, copies its parts and loads the gun through
	 * AddBall.
	 */
	public void NewGame()
	{
		
		onetime = true;
		 backHeldFrames = 1;
		play1.score = 0;
		
		game.gameState = GameState.Play;
		
		if(ballShotGroup!=null)
		ballShotGroup.clear();
      
        if(mRowBottom!=null)
        { mRowBottom = null;
        }
    
        
        
        mRowBottom = null;
        if(mRowBottom != null)
        {
        	isBottom = true;
        }
        

        if(theGun!=null)
        	theGun.resetTheGun();
        
      
        mLevel = new theLevel(this);
        
        parts = mLevel.parts;
        
        AddBall(); //add ball vao GAME.
	}
	
	/**
	 * Group order sets drawing order from back to front. gameGroup is not put on a stage here;
	 * getIdAndIndex attaches it to game.mgroup. ballGroup is given the full scene size so that
	 * touches on empty space also reach its listener.
	 */
	public void InitGame()
	{
		bgGroup = new Group();
		bottomGroup = new Group();
		ballGroup = new Group();
		topGroup = new Group();
		gameGroup = new Group();
		ballGroup.setSize(game.Scene_Width, game.Scene_Height);
		gameGroup.addActor(bgGroup);
		gameGroup.addActor(ballGroup);

		gameGroup.addActor(bottomGroup);
		gameGroup.addActor(topGroup);
		ShowBG();
		Bot();
		Top();
		NewGame();
		
		
		ballGroup.addListener(new ClickListener(){
			  @Override
			  public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				    if (theGun != null && y_line!=null){
				    	theGun.RotateTheGun(x, y);
				    }

			
				    return super.touchDown(event, x, y, pointer, button);
			  }
			  @Override
			  public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
				  if (theGun != null && y_line!=null){
						    	theGun.RotateTheGun(x, y);
						    }
					super.touchDragged(event, x, y, pointer);
				}
			  @Override
			  public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				  if (theGun != null && y_line!=null){
				    	theGun.RotateTheGun(x, y);
				    	
				    	 if(theGun.ballCurrent != null)
					        {
					           // Added to arrayBall before Shoot so the flying ball is tracked.
					           // RemoveBallShootedOutList drops it when it lands.
					           theGun.xoayTime = 0.3f;
					
					            play1 temp = theGun.ballCurrent;
					            arrayBall.add(temp);
					
					          
					            // ballCurrent is cleared before AddBall so that AddBall takes its
					            // second branch and moves ballNext into the gun.
					            theGun.ballCurrent = null;
					            temp.Shoot(theGun.VToShort );
					 
					            AddBall();
					        }
				    }
			    
				    super.touchUp(event, x, y, pointer, button);
			  }
			});
	}
	
	/**
	 * The contains check only guards the call; removing an absent element would leave the list
	 * unchanged anyway.
	 */
	public void RemoveBallShootedOutList(play1 temp)
	{
		if (arrayBall != null && arrayBall.contains(temp))
        {
			arrayBall.remove(temp);
        }
	}
	
	/**
	 * On the first call both slots are empty: a next ball is shown at the gun centre in
	 * bottomGroup, and a current ball goes into ballShotGroup. On every later call the next ball
	 * becomes the current one, is moved into ballShotGroup, and a new next ball is drawn.
	 */
	public void AddBall()
    {
		
		if(theGun != null)
		{
       if (theGun.ballCurrent == null && theGun.ballNext == null)
        {   theGun.ballNext = getBall();
            theGun.ballNext.setPositionCenter(theGun.getCenterX(), theGun.getCenterY());
            bottomGroup.addActor(theGun.ballNext);
            theGun.ballCurrent = getBall();
            ballShotGroup.addActor(theGun.ballCurrent);
        }
        else if (theGun.ballNext != null || theGun.ballCurrent != null)
        {
           
            theGun.ballCurrent = theGun.ballNext;
            ballShotGroup.addActor(theGun.ballCurrent);
            theGun.ballNext = null;
            
            play1 temp = getBall();
            temp.setOrigin(temp.getWidth()/2, temp.getHeight()/2);
            theGun.ballNext = temp;
            theGun.ballNext.setPositionCenter(theGun.getCenterX(), theGun.getCenterY());
            bottomGroup.addActor(theGun.ballNext);
        }
		}
    }
	
	
	/**
	 * Rows form a doubly linked chain through hangDuoi and hangTren. mRowBottom is the first row
	 * built and mRowTop is the newest.
	 */
	public theCot mRowTop ;
	public theCot mRowBottom ;
	
	
	theCot tempRow;
	theCot newRowTop;
	
	
	
	/**
	 * Re-adding every call keeps gameGroup attached, because scene2d removes an actor from its old
	 * parent before adding it again.
	 */
	public void getIdAndIndex(float deltaTime) //noi nay se xet id Ball trong match file
	{
		game.mgroup.addActor(gameGroup);
		
		// The first row starts at dy = Scene_Height. Ids over 20 are obstacles in slot id % 10, so
		// 23 puts an obstacle in slot 3. Any other id names the slot for a random ball.
		if(mRowBottom == null && mRowTop == null){
			theCot dongBongDau = new theCot(true,ballSize);
			dongBongDau.dy = game.Scene_Height;
			
			String t[] = parts[0].split(",");
			for(int j = 0; j < t.length; j++)
			{
				int id = Integer.valueOf(t[j]);	
				
				if(id > 20){			//tren 20 la vat can
					int truFix = id % 10;		
					
					play1 ball = new play1(20,game.atlas.findRegion("20"),this,game);
					ball.setOrigin(ball.getWidth()/2, ball.getHeight()/2);
					dongBongDau.setBall(truFix, ball );
					theRock.addActor(ball);
					dongBongDau.updateBall(truFix);

				}else{					//con lai la qua: play
					
					play1 ball = getBall();
					ball.setOrigin(ball.getWidth()/2, ball.getHeight()/2);
					dongBongDau.setBall(id, ball );
					ballGroup.addActor(ball);
					dongBongDau.updateBall(id);

				}
				
				
			}			
			mRowBottom = dongBongDau;
			mRowTop = dongBongDau;
		}
		
		// On the first Play frame this builds every remaining row from parts. Each row sits one
		// step above the row below it, so a second row starts at Scene_Height + 53.33.
		while(rowIndex < parts.length)
		{
			
			theCot hangDuocTao = mRowTop;
			theCot cRow = new theCot(nextRowIs10,ballSize);
			cRow.dy = hangDuocTao.dy + ballSize - ballSize / 6.0f  ;
			
			String[] t = parts[rowIndex].split(",");
			for (int j =0; j < t.length; j++)
            {
                int id = Integer.valueOf(t[j]);
             
                // Rows built with nextRowIs10 false shift every id down by one before decoding. For
                // example, 13 becomes 12, an obstacle in slot 2.
                if(nextRowIs10 == false ){
                	id--;
                }
                
                // After the optional decrement, ids over 10 are obstacles in slot id % 10; the
                // rest are slots for random balls.
                if(id > 10)
                {
                	int truFix = id % 10;
                	play1 ball = new play1(20,game.atlas.findRegion("20"),this,game);
                	
                	ball.setOrigin(ball.getWidth()/2, ball.getHeight()/2);
                	cRow.setBall(truFix, ball);
                	
                	theRock.addActor(ball);
                	cRow.updateBall(truFix);
                }
                else
                {
                
                	play1 ball = getBall();
                	ball.setOrigin(ball.getWidth()/2, ball.getHeight()/2);
                    cRow.setBall(id, ball);
                    
                    ballGroup.addActor(ball);
                    cRow.updateBall(id); 
                }
            }
			
			
			nextRowIs10 = !nextRowIs10;

			// Links the new row above the previous top and makes it the new top.
			cRow.hangDuoi = hangDuocTao;
			hangDuocTao.hangTren = cRow;
			mRowTop = cRow;
			rowIndex++;
		}
		
		// Records the last parsed row as firstRow. The obstacle image then follows 10 px above it
		// on every frame, because rowIndex stays equal to parts.length.
		if(firstFrame )
		{
			firstFrame = false;
			firstRow = mRowTop;
		}
		
		// add a filler row of obstacles above the top row while it is below the screen top
		if (mRowTop.dy < game.Scene_Height - ballSize)
        {
           theCot lastRow = mRowTop;
 
            newRowTop = new theCot(true,ballSize);
            newRowTop.dy = lastRow.dy + ballSize - ballSize /6.0f;
            
            if(newRowTop.theBalls != null)
            {
            	for(int i = 0; i < newRowTop.theBalls.length; i++)
                {
            		play1 temp = new play1(20,  game.atlas.findRegion("20"),this,game);
            		newRowTop.setBall(i, temp);
            		ballShotGroup.addActor(temp);
            		newRowTop.updateBall(i);
                }
            	newRowTop.hangDuoi = lastRow;
            	lastRow.hangTren = newRowTop;
            	mRowTop = newRowTop;
            }
        }
		
		
		if (rowIndex == parts.length)
        {
			anhvatCanImg.setPosition(0, firstRow.dy + 10);
        }
		
	    // Fast-forwards the drop at 2 per frame while no score has been made and the bottom row is
	    // above 650.
	    if (mRowBottom.dy > 650 && play1.score == 0)
        {
            speedDrop = 2;
        }
	    
		// Above 700 the drop runs at 2 per frame. timeMoveDown only grows during these frames, and
		// once it passes 3.5 s the speed returns to 0.2.
		if(mRowBottom.dy > 700)
        {
			speedDrop = 2;
			timeMoveDown+=Gdx.graphics.getDeltaTime();
			if(timeMoveDown > 3.5f)
			{
				timeMoveDown = 0;
				speedDrop = 0.2f;
			}
			
        }
		

		
		// Both effects are checked in turn. If both flags are set, dung's 0 wins because it is
		// checked second.
		if(play1.len)
        {
            speedDrop = -1;
            timeUp +=Gdx.graphics.getDeltaTime();
            if(timeUp > 2.0f)
            {
            	play1.len = false;
                timeUp = 0;
            }
        }
        if(play1.dung)
        {
            speedDrop = 0;
            timeUp+=Gdx.graphics.getDeltaTime();
           
            if(timeUp > 2.0f)
            {
            	play1.dung = false;
                timeUp = 0;
            }
        }

        //Su ly day len
		tempRow = mRowTop;
        // Only mRowTop's dy changes here before updateRow is called on it.
        tempRow.dy -= speedDrop;
        mRowTop.updateRow();
        
       
      
	}
	@Override
	public void render(float delta) {
		// After the base render, this frame's work runs in order: a one-time teardown, music sync,
		// a game-over check, the Play update, score saving, the pass check and back-key handling.
		super.render(delta);
		
		time1+=Gdx.graphics.getDeltaTime();
		if(time1 >0.4f && !motlan)
		{
			time1 = 0;
			motlan = true;		
			// Tears down the static groups the game-over, pass and level-map screens left behind,
			// once this screen has been showing for 0.4 s.
			if(GameOver.gameOverGroup!=null)
			{
				GameOver.gameOverGroup.clear();
				GameOver.removeall();
			
				GameOver.gameOverGroup.remove();
				GameOver.gameOverGroup=null;
			}
			if(GamePass.gameOverGroup!=null)
			{
				GamePass.gameOverGroup.clear();
				GamePass.removeall();
			
				GamePass.gameOverGroup.remove();
				GamePass.gameOverGroup=null;
			}
			if(LevelMap.levelGroup!=null)
			{
				LevelMap.levelGroup.clear();
				LevelMap.removeall();
			
				LevelMap.levelGroup.remove();
				LevelMap.levelGroup=null;
			}
		}
		
		if(game.getMusic())
    		game.BackgroundMusic.play();
    	else
    		game.BackgroundMusic.stop();
		

		if(game.gameState == GameState.GameOver)
		{
			// Setting the state to Init afterwards makes the switch happen on one frame only.
			game.setScreen(new GameOver(game));
			System.gc();
			game.gameState=GameState.Init;
			
		}
		
		if(game.gameState == GameState.Play)
		   getIdAndIndex(delta);
		
	
		
		
		// Saves the running score for the current level on every frame.
		game.setScoreLevelGameOver(game.getLevelHienTai(),play1.score);
		
	    // The level is passed once no obstacles are left in theRock. Setting the state to Pass
	    // stops getIdAndIndex from running.
	    if(!theRock.hasChildren()) //neu so vat can == 0 thi qua pass
	    {
			game.gameState=GameState.Pass;
	
	    	if(!check1lan )
	    	{   if(game.getPlayAgain() == false)
	    	    {
	    		if(game.getScoreLevel(game.getLevelHienTai()) == 0)
	    	        game.setScoreLevel(game.getLevelHienTai(), play1.score);
	    		
	    		levelCurrent1 = game.getLevelMax();
	    		game.setLevelMax(levelCurrent1+1);
	    	    }
	    		else
	    		{
	    			if(game.getScoreLevel(game.getLevelHienTai()) != 0)
	    	    	game.setScoreLevel(game.getLevelHienTai(), play1.score);
	    		}	   
	    		
	    		// The best score is updated whenever the stored score equals or beats it.
	    		if(game.getScoreLevel(game.getLevelHienTai())>=game.getBestScorePerLevel(game.getLevelHienTai()))
	    		game.setBestScorePerLevel(game.getLevelHienTai(), game.getScoreLevel(game.getLevelHienTai()));
	    		
	    		check1lan = true;
	    		game.setScreen(new GamePass(game));
	    		System.gc();
	    	}
	    }
	    
		    if(Gdx.input.isKeyPressed(Keys.BACK)){
		    	// The first frame with back held puts the game into Init, which stops row updates,
		    	// and opens GamePause.
		    	if(onetime){
				    onetime = false;
					game.gameState = GameState.Init;
					
					Gdx.input.setCatchBackKey(false);
					
					gamepause =new GamePause(game);
					System.gc();
					
					 
				}
				// backHeldFrames grows every frame the key is held. Holding it for five more frames
				// after it starts at 1 returns to the menu.
				backHeldFrames=backHeldFrames+1;
				if(backHeldFrames>5)
				{
				game.setScreen(new MenuScene(game));
				System.gc();
				backHeldFrames = 1;
				}
		    }
	}

	@Override
	public void dispose(){

		// removeall is static, so it clears the shared fields as well; a later FruitShoot rebuilds
		// them through InitGame.
		super.dispose();
		
		
		// The game's shared sounds stay: they belong to its asset manager, which GameScene disposes.
		removeall();
	}
}
