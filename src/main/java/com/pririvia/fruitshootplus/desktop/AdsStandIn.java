package com.pririvia.fruitshootplus.desktop;

import com.badlogic.gdx.Gdx;
import com.pririvia.fruitshootplus.IActivityRequestHandler;

/**
 * Stand-in for the ad network, which is not rebuilt: it only logs each banner and interstitial
 * request.
 */
public class AdsStandIn implements IActivityRequestHandler
{
	@Override
	public void showAds(boolean show)
	{
		Gdx.app.log("ads", "banner requested: " + show);
	}

	@Override
	public void showInteritial()
	{
		Gdx.app.log("ads", "interstitial requested");
	}
}
