/*
 * Menu tests: loading gives way to the menu, help and about open from their buttons and close with
 * BACK, and BACK on the menu quits.
 */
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
		// 150 frames cover loading and the menu sliding in, which ends with its group at x 0.
		h.frames(150);
		assertTrue(h.game.getScreen() instanceof MenuScene);
		assertEquals(7, MenuScene.menuGroup.getChildren().size);
		assertEquals(0f, MenuScene.menuGroup.getX(), 0f);
		assertNull(LoadingScene.loadingImage);
		// Reaching the menu has written a score of 0 to the local save, which reads back as a
		// boxed int.
		assertEquals(Integer.valueOf(0), new SaveScoreT(true).loadDataValue("Score", int.class));
	}

	static void opensFromItsButtonAndBackReturns(java.util.function.Supplier<myImageButton> button, Class<?> scene)
	{
		GameHarness h = GameHarness.atMenu();
		h.click(button.get());
		assertTrue(scene.isInstance(h.game.getScreen()));
		h.frames(30);
		// After 30 frames the menu group is gone and its static field is null.
		assertNull(MenuScene.menuGroup);
		h.pressBack(1);
		assertTrue(h.game.getScreen() instanceof MenuScene);
	}

	@Test
	public void helpOpensFromItsButtonAndBackReturns()
	{
		opensFromItsButtonAndBackReturns(() -> MenuScene.help, HelpScene.class);
		assertTrue(HelpScene.AboutGroup.hasParent());
	}

	@Test
	public void aboutOpensFromItsButtonAndBackReturns()
	{
		opensFromItsButtonAndBackReturns(() -> MenuScene.about, AboutScene.class);
		assertTrue(AboutScene.AboutGroup.hasParent());
	}

	@Test
	public void backOnTheMenuQuits()
	{
		GameHarness h = GameHarness.atMenu();
		h.pressBack(1);
		h.frames(1);
		// quit shows that the game called exit, not that the process ended.
		assertTrue(h.quit);
	}
}
