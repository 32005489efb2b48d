package com.pririvia.fruitshootplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.scenes.scene2d.Group;
import org.junit.Test;

/** The rules of theCot and of the flood fills that the bursts and falls rest on. */
public class GridRulesTest
{
	static final FruitShoot GAME = mock(FruitShoot.class);
	static
	{
		GAME.mLevel = mock(theLevel.class);
	}

	static play1 ball(int id)
	{
		return new play1(id, null, GAME, null);
	}

	/** Three linked rows: a 10-slot row on top of a 9-slot row on top of a 10-slot row. */
	static theCot[] rows()
	{
		theCot top = new theCot(true, 64), mid = new theCot(false, 64), bottom = new theCot(true, 64);
		top.hangDuoi = mid;
		mid.hangTren = top;
		mid.hangDuoi = bottom;
		bottom.hangTren = mid;
		return new theCot[] { top, mid, bottom };
	}

	static play1 put(theCot row, int slot, int id)
	{
		play1 b = ball(id);
		row.setBall(slot, b);
		return b;
	}

	@Test
	public void rowsHaveTheirSlotsAndSitFiveSixthsOfABallBelowTheRowAbove()
	{
		theCot[] r = rows();
		assertEquals(10, r[0].theBalls.length);
		assertEquals(9, r[1].theBalls.length);
		r[0].dy = 900;
		play1 a = put(r[1], 0, 1), b = put(r[2], 9, 1);
		r[0].updateRow();
		assertEquals(900 - 64 + 64 / 6f, r[1].dy, 0.001f);
		assertEquals(32f, a.getX(), 0f);
		assertEquals(r[1].dy, a.getY(), 0f);
		assertEquals(1 + 64 * 9f, b.getX(), 0f);
		assertEquals(r[1].dy - 64 + 64 / 6f, b.getY(), 0.001f);

		play1 outside = put(r[1], 9, 3);
		assertSame(r[1], outside.mrow);
		assertEquals(9, outside.chiso);
		assertNull(r[1].getBall(9));
		assertNull(r[1].getBall(-1));

		Group parent = new Group();
		parent.addActor(a);
		play1 c = put(r[1], 0, 2);
		assertFalse(a.hasParent());
		assertSame(c, r[1].getBall(0));
	}

	@Test
	public void sameKindFloodFillFollowsTheHalfBallOffsetBothWays()
	{
		theCot[] r = rows();
		// Seen from the 9-slot row, slot 3 touches slots 3 and 4 above and below.
		play1 start = put(r[1], 3, 1);
		play1 upLeft = put(r[0], 3, 1), upRight = put(r[0], 4, 1);
		play1 downLeft = put(r[2], 3, 1), downRight = put(r[2], 4, 1);
		play1 side = put(r[1], 4, 1);
		play1 farAbove = put(r[0], 2, 1);
		play1 otherKind = put(r[0], 5, 2);
		play1 beyondOtherKind = put(r[0], 6, 1);
		// Seen from a 10-slot row, slot 2 touches slots 1 and 2 of the row below.
		play1 belowFar = put(r[1], 1, 1);
		play1 notTouching = put(r[2], 8, 1);

		start.yesDelete(start);
		assertEquals(8, start.clearnCount);
		for (play1 b : new play1[] { start, upLeft, upRight, downLeft, downRight, side, farAbove, belowFar })
			assertTrue(b.isClear);
		assertFalse(otherKind.isClear);
		assertFalse(beyondOtherKind.isClear);
		assertFalse(notTouching.isClear);

		// The reverse fill unflags every flagged ball it reaches, whatever its kind.
		otherKind.isClear = true;
		beyondOtherKind.isClear = true;
		notTouching.isClear = true;
		start.noDelete(farAbove);
		for (play1 b : new play1[] { start, upLeft, upRight, downLeft, downRight, side, farAbove, belowFar, otherKind, beyondOtherKind })
			assertFalse(b.isClear);
		assertTrue(notTouching.isClear);
	}
}
