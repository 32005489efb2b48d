package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

/**
 * The level being played. levels.txt holds one level a line, its rows separated by ';', the
 * bottom row first; each row lists slot ids as FruitShoot.getIdAndIndex reads them.
 */
public class theLevel
{
	/** Fruit kinds in the atlas, regions "1" to "6". */
	static final int FRUIT_KINDS = 6;

	public int levelCurrentNum;
	public String[] parts;

	public theLevel(FruitShoot fruitShoot)
	{
		levelCurrentNum = fruitShoot.game.getLevelHienTai();
		String[] levels = Gdx.files.internal("levels.txt").readString().split("\n");
		parts = levels[levelCurrentNum - 1].trim().split(";");
	}

	public int getRandomBall()
	{
		return MathUtils.random(1, FRUIT_KINDS);
	}
}
