/*
 * End-of-level tests driven through GameHarness: a pass, a game over, the pause dialog, and the
 * stars on the pass screen. They reuse PlayTest's helpers, which rig the grid so a single shot
 * decides the outcome.
 */
package com.pririvia.fruitshootplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Test;

public class LevelEndTest
{
	@Test
	public void passStoresScoresUnlocksTheNextLevelAndNextStartsIt()
	{
		GameHarness h = GameHarness.atMenu();
		FruitShoot fs = PlayTest.startLevel(h, 2, 2);
		PlayTest.setUpGroupOfThree(fs);
		PlayTest.cutOffTheRightSide(fs);
		// One shot at the rigged group has 60 frames to end level 2 with GamePass showing.
		PlayTest.shoot(h, 320, 500);
		h.frames(60);
		assertTrue(h.game.getScreen() instanceof GamePass);
		assertEquals(90, h.game.getScoreLevel(2));
		assertEquals(90, h.game.getBestScorePerLevel(2));
		assertEquals(3, h.game.getLevelMax());
		assertEquals(1, PlayTest.countStars(h, GamePass.startPoint));
		assertTrue(GamePass.particalEffects.hasParent());
		h.frames(30);
		// Child 3 of the pass dialog is taken as the button that starts the next level. The test
		// relies on that child order.
		h.click(GamePass.gameOverGroup.getChildren().get(3));
		assertTrue(h.game.getScreen() instanceof FruitShoot);
		assertEquals(3, h.game.getLevelHienTai());
	}

	@Test
	public void gameOverAfterTheBottomRowSinksThenReplay()
	{
		GameHarness h = GameHarness.atMenu();
		FruitShoot fs = PlayTest.startLevel(h, 1, 1);
		int n = 0;
		// With no shot, the rows sink on their own. The loop stops at GameOver or after 5000
		// frames, so a broken sink fails the assert instead of hanging the test.
		while (!(h.game.getScreen() instanceof GameOver) && n++ < 5000)
			h.frames(1);
		assertTrue(h.game.getScreen() instanceof GameOver);
		assertTrue(fs.mRowBottom.dy < 300);
		h.frames(90);
		// Since the harness started, exactly one banner request and then one interstitial request
		// were made.
		assertEquals("[banner, interstitial]", h.ads.toString());
		h.click(GameOver.gameOverGroup.getChildren().get(4));
		assertTrue(h.game.getScreen() instanceof FruitShoot);
		assertEquals(1, h.game.getLevelHienTai());
	}

	@Test
	public void backPausesTheRowsAndContinueResumes()
	{
		GameHarness h = GameHarness.atMenu();
		FruitShoot fs = PlayTest.startLevel(h, 1, 1);
		// Managed textures are counted before the pause dialog opens, so the test can check that
		// closing it releases what it loaded.
		int textures = Texture.getNumManagedTextures();
		h.pressBack(1);
		assertEquals(GameScene.GameState.Init, h.game.gameState);
		float dy = fs.mRowTop.dy;
		h.frames(60);
		// While paused, 60 frames leave the top row exactly where it was.
		assertEquals(dy, fs.mRowTop.dy, 0f);
		Actor resume = GamePause.gamePause.getChildren().get(2);
		h.click(resume);
		assertNull(GamePause.gamePause);
		assertEquals("the dialog's texture and font are released", textures, Texture.getNumManagedTextures());
		h.frames(10);
		assertTrue(fs.mRowTop.dy < dy);
		// BACK held for 7 frames during play ends with the menu showing.
		h.pressBack(7);
		assertTrue(h.game.getScreen() instanceof MenuScene);
	}

	@Test
	public void passStarsFollowTheScoreThresholds()
	{
		GameHarness h = GameHarness.atMenu();
		// Each pair is a score and the stars it should light: 0 gives none, 1 to 1499 one, 1500 to
		// 4999 two, and 5000 three.
		int[][] cases = { { 0, 0 }, { 1, 1 }, { 1499, 1 }, { 1500, 2 }, { 4999, 2 }, { 5000, 3 } };
		GamePass pass = null;
		for (int[] c : cases)
		{
			h.game.setScoreLevel(7, c[0]);
			if (pass == null)
				pass = new GamePass(h.game);
			assertEquals(c[1], PlayTest.countStars(h, pass.getStart(7)));
		}
	}
}
