/*
 * Play tests, plus helpers that LevelEndTest shares: startLevel goes from the menu through the map
 * into a level, setUpGroupOfThree and cutOffTheRightSide rig the grid, and shoot fires one ball.
 * The grid is read through theCot rows, linked bottom to top by hangTren, each holding play1 balls
 * in theBalls. The ball waiting to be fired is the play1 in ballShotGroup that has no row.
 */
package com.pririvia.fruitshootplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class PlayTest
{
	/** Opens the map from the menu and starts the nth level button, with levels up to max open. */
	static FruitShoot startLevel(GameHarness h, int max, int nth)
	{
		h.game.setLevelMax(max);
		h.click(MenuScene.play);
		h.frames(30);
		// The stage's Buttons in depth-first order are the level buttons in level order, so index
		// nth-1 is level nth.
		h.click(h.find(Button.class).get(nth - 1));
		h.frames(200);
		return (FruitShoot) h.game.getScreen();
	}

	static play1 loaded()
	{
		for (Actor a : FruitShoot.ballShotGroup.getChildren())
			if (a instanceof play1 && ((play1) a).mrow == null)
				return (play1) a;
		return null;
	}

	/** Aims at the stage point, holds for two frames and releases, then lets the ball fly. */
	static void shoot(GameHarness h, float x, float y)
	{
		h.touch(x, y, false);
		h.frames(2);
		h.touch(x, y, true);
		h.frames(60);
	}

	/** Every grid ball gets kind 2, but slots 4 and 5 of the bottom row and the loaded ball kind 1. */
	static void setUpGroupOfThree(FruitShoot fs)
	{
		for (theCot row = fs.mRowBottom; row != null; row = row.hangTren)
			for (play1 b : row.theBalls)
				if (b != null && b.id != 20)
					b.id = 2;
		fs.mRowBottom.theBalls[4].id = 1;
		fs.mRowBottom.theBalls[5].id = 1;
		loaded().id = 1;
	}

	/** Empties slots 5 to 8 of the row above the bottom one: bottom slots 6 to 9 then hang by slot 5 alone. */
	static void cutOffTheRightSide(FruitShoot fs)
	{
		theCot above = fs.mRowBottom.hangTren;
		for (int j = 5; j < 9; j++)
		{
			// remove takes the actor off the stage and the null empties the grid slot. The two are
			// separate, so both are needed.
			above.theBalls[j].remove();
			above.theBalls[j] = null;
		}
	}

	@Test
	public void levelMapShowsOpenLevelsWithStarsAndLocksTheRest()
	{
		GameHarness h = GameHarness.atMenu();
		h.game.setBestScorePerLevel(1, 6000);
		h.game.setBestScorePerLevel(2, 2000);
		h.game.setLevelMax(3);
		h.click(MenuScene.play);
		h.frames(30);
		assertTrue(h.game.getScreen() instanceof LevelMap);
		Array<Button> cells = h.find(Button.class);
		// The map shows 99 buttons. Open levels are plain Buttons whose lit stars follow the best
		// score: 6000 gives 3, 2000 gives 2, and none gives 0.
		assertEquals(99, cells.size);
		int[] stars = { 3, 2, 0 };
		for (int i = 0; i < 3; i++)
		{
			assertFalse(cells.get(i) instanceof myImageButton);
			assertEquals(stars[i], countStars(h, cells.get(i)));
		}
		for (int i = 3; i < 99; i++)
			assertSame(Touchable.disabled, cells.get(i).getTouchable());
		// A locked level ignores the click, and the map stays.
		h.click(cells.get(3));
		assertTrue(h.game.getScreen() instanceof LevelMap);
		h.pressBack(1);
		assertTrue(h.game.getScreen() instanceof MenuScene);
	}

	static int countStars(GameHarness h, Actor levelButton)
	{
		int lit = 0;
		Array<Image> images = new Array<Image>();
		GameHarness.collect(levelButton, Image.class, images);
		for (Image img : images)
			if (((TextureRegionDrawable) img.getDrawable()).getRegion() == h.game.atlas.findRegion("start"))
				lit++;
		return lit;
	}

	@Test
	public void aShotNextToTwoOfItsKindBurstsTheThreeAndScores()
	{
		GameHarness h = GameHarness.atMenu();
		FruitShoot fs = startLevel(h, 2, 2);
		assertEquals(2, fs.mLevel.levelCurrentNum);
		setUpGroupOfThree(fs);
		play1 left = fs.mRowBottom.theBalls[4], right = fs.mRowBottom.theBalls[5];
		shoot(h, 320, 500);
		assertEquals(90, play1.score);
		assertNull(fs.mRowBottom.theBalls[4]);
		assertNull(fs.mRowBottom.theBalls[5]);
		assertFalse(left.hasParent() || right.hasParent());
		assertTrue(fs.mRowBottom.theBalls[3].hasParent());
		// The score label is the first Label whose text starts with 0, and it shows the score as
		// six digits.
		assertEquals("000090", h.find(Label.class).select(l -> l.getText().toString().startsWith("0")).iterator().next().getText().toString());
	}

	@Test
	public void ballsCutOffFromTheTopFall()
	{
		GameHarness h = GameHarness.atMenu();
		FruitShoot fs = startLevel(h, 2, 2);
		setUpGroupOfThree(fs);
		cutOffTheRightSide(fs);
		play1[] cutOff = { fs.mRowBottom.theBalls[6], fs.mRowBottom.theBalls[7], fs.mRowBottom.theBalls[9] };
		play1 kept = fs.mRowBottom.theBalls[3];
		shoot(h, 320, 500);
		// Right after the shot, the cut-off balls are falling and out of their row, while slot 3
		// still hangs from the row above. Sixty frames later the fallen balls have left the stage.
		for (play1 b : cutOff)
		{
			assertTrue(b.isDrop);
			assertNull(b.mrow);
		}
		assertFalse(kept.isDrop);
		h.frames(60);
		for (play1 b : cutOff)
			assertFalse(b.hasParent());
	}

	@Test
	public void burstingTheWholeTopRowDropsEveryRowBelowAndPlayGoesOn()
	{
		GameHarness h = GameHarness.atMenu();
		FruitShoot fs = startLevel(h, 1, 1);
		theCot top = fs.mRowTop;
		for (theCot row = fs.mRowBottom; row != null; row = row.hangTren)
			for (play1 b : row.theBalls)
				if (b != null)
					b.id = row == top ? 1 : 2;
		// bungBom on one top-row ball bursts the whole top row, which is all kind 1. mRowBottom
		// then being the top row shows that every row below has dropped.
		top.theBalls[0].bungBom(top.theBalls[0]);
		for (play1 b : top.theBalls)
			assertNull(b);
		assertSame(top, fs.mRowBottom);
		h.frames(60);
		assertTrue(h.game.getScreen() instanceof GamePass);
	}

	@Test
	public void musicAndSoundButtonsSwitchAndAreStored()
	{
		GameHarness h = GameHarness.atMenu();
		startLevel(h, 1, 1);
		assertTrue(h.game.getMusic() && h.game.getSound());
		// Children 3 and 4 of topGroup are taken as the music and sound toggles, in that order.
		h.click(FruitShoot.topGroup.getChildren().get(3));
		h.click(FruitShoot.topGroup.getChildren().get(4));
		assertFalse(h.game.getMusic());
		assertFalse(h.game.getSound());
		assertFalse(h.game.BackgroundMusic.isPlaying());
		h.click(FruitShoot.topGroup.getChildren().get(3));
		assertTrue(h.game.getMusic());
		// The sound switch is read back from the headless Preferences under soundStatus.
		assertEquals(false, h.app.getPreferences("").getBoolean("soundStatus", true));
	}

	@Test
	public void aNewGameStartsAtZero()
	{
		GameHarness h = GameHarness.atMenu();
		// A score left from an earlier game must be reset to 0 when a level starts.
		play1.score = 90;
		startLevel(h, 1, 1);
		assertEquals(0, play1.score);
	}
}
