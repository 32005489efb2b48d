/*
 * Builds a pause dialog as a static group on the game's shared stage. The group holds a centred
 * dialog image, the current score and menu and continue buttons, and slides in from the left over
 * 0.7 s. Menu sets the game state to Init and opens the level map. Continue tears the dialog down
 * at once, sets two FruitShoot statics and puts the state back to Play.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GamePause extends BaseScene {

	GameScene game;
	private static Image dialog;
	private static Label score;
	private static myImageButton gamePauseMenu, gamePauseContinue;
	public static Group gamePause;
	private static Texture dialogBg;
	private static BitmapFont font;
	private Label.LabelStyle scoreStyle;

	/**
	 * The texture and font are disposed, and each actor that is still set is detached and nulled
	 * so later calls skip it.
	 */
	public static void removeall() {
		if (dialogBg != null) dialogBg.dispose();
		if (font != null) font.dispose();
		if (score != null) {
			score.remove();
			score = null;
		}

		if (dialog != null) {
			dialog.remove();
			dialog = null;
		}
		if (gamePauseMenu != null) {
			gamePauseMenu.remove();
			gamePauseMenu = null;
		}
		if (gamePauseContinue != null) {
			gamePauseContinue.remove();
			gamePauseContinue = null;
		}
	}

	public GamePause(final GameScene g) {
		super(g);

		gamePause = new Group();

		dialogBg = new Texture("images/dialog.png");
		dialog = new Image(dialogBg);
		game = g;

		// The group is sized to the scene first, because the centring below reads its width and
		// height.
		gamePause.setSize(game.Scene_Width, game.Scene_Height);

		// Centres on the group while its origin is still 0. For example, a 480 wide scene and a
		// 300 wide image give x = 0 + 240 - 150 = 90.
		dialog.setPosition(
				gamePause.getX() + gamePause.getWidth() / 2
						- dialog.getWidth() / 2, gamePause.getY()
						+ gamePause.getHeight() / 2 - dialog.getHeight() / 2);

		font = game.loadFont("fonts/JandaManateeSolid.ttf", 60);
		scoreStyle = new Label.LabelStyle(font, new Color(1f, 1f, 1f, 1f));
		score = new Label("Score: "
				+ String.valueOf(game.getScoreLevelGameOver(game
						.getLevelHienTai())), scoreStyle);
		score.setColor(Color.BLACK);
		score.setSize(200, 77);
		score.setAlignment(Align.center);
		score.setPosition(gamePause.getX() + 210, game.Scene_Height - 300);

		gamePauseMenu = new myImageButton(
				game.atlas.findRegion("gameover_b_menu"),
				game.atlas.findRegion("gameover_b_menu_touch"));
		gamePauseContinue = new myImageButton(
				game.atlas.findRegion("gameover_b_replay"),
				game.atlas.findRegion("gameover_b_replay_touch"));

		gamePauseMenu
				.setPosition(dialog.getX() + 170, dialog.getY() + 70);
		gamePauseContinue.setPosition(dialog.getX() + 270, dialog.getY() + 70);
		// This replaces the score position set earlier and places the label relative to the
		// dialog, like the buttons.
		score.setPosition(dialog.getX() + 160, dialog.getY() + 170);

		gamePause.addActor(dialog);
		gamePause.addActor(gamePauseMenu);
		gamePause.addActor(gamePauseContinue);
		gamePause.addActor(score);

		game.mainStage.addActor(gamePause);
		
		Gdx.input.setInputProcessor(game.mainStage);
		
		gamePause.setPosition(-game.Scene_Width, 0);
		gamePause.addAction(Actions.sequence(
				Actions.moveTo(0, 0, .7f),
				Actions.fadeIn(0.3f)));
		
		gamePauseMenu.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (game.getSound()==true) game.click.play();
				// The state is reset to Init before leaving for the level map.
				game.gameState = GameScene.GameState.Init;
				game.setScreen(new LevelMap(game));
				System.gc();
			}
		});
		gamePauseContinue.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (game.getSound()==true) game.click.play();
				FruitShoot.onetime = true;
				gamePause.addAction(Actions.sequence(Actions
						.moveTo(game.Scene_Width, 0, .7f),
						Actions.removeActor()));
				// Clears the group's children and actions, detaches it, then runs the static
				// teardown before dropping the static reference.
				gamePause.clear();
				gamePause.remove();
				removeall();
				gamePause = null;
				// Play is set only after the dialog has been torn down.
				game.gameState = GameScene.GameState.Play;
				FruitShoot.backHeldFrames = 1;
			}
		});

	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the font loaded in the constructor after the base dispose.
		if (font != null) font.dispose();

	}

}
