package com.pririvia.fruitshootplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest
{
	@Test
	public void startLoadsAndReachesMenuWithLocalSaveMade()
	{
		GameHarness h = new GameHarness();
		assertTrue(h.game.getScreen() instanceof LoadingScene);
		h.frames(150);
		assertTrue(h.game.getScreen() instanceof MenuScene);
		assertEquals(7, MenuScene.menuGroup.getChildren().size);
		assertEquals(0f, MenuScene.menuGroup.getX(), 0f);
		assertNull(LoadingScene.loadingImage);
		assertEquals(Integer.valueOf(0), new SaveScoreT(true).loadDataValue("Score", int.class));
	}

	@Test
	public void helpOpensFromItsButtonAndBackReturns()
	{
		GameHarness h = GameHarness.atMenu();
		h.click(MenuScene.help);
		assertTrue(h.game.getScreen() instanceof HelpScene);
		h.frames(30);
		assertTrue(HelpScene.AboutGroup.hasParent());
		h.pressBack(1);
		assertTrue(h.game.getScreen() instanceof MenuScene);
	}

	@Test
	public void aboutOpensFromItsButtonAndBackReturns()
	{
		GameHarness h = GameHarness.atMenu();
		h.click(MenuScene.about);
		assertTrue(h.game.getScreen() instanceof AboutScene);
		h.frames(30);
		assertTrue(AboutScene.AboutGroup.hasParent());
		h.pressBack(1);
		assertTrue(h.game.getScreen() instanceof MenuScene);
	}

	@Test
	public void backOnTheMenuQuits()
	{
		GameHarness h = GameHarness.atMenu();
		h.pressBack(1);
		h.frames(1);
		assertTrue(h.quit);
	}
}
