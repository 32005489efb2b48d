/*
 * Calls the game makes to its platform host: showAds takes a show flag, showInteritial takes none.
 */
package com.pririvia.fruitshootplus;

public interface IActivityRequestHandler {
	public void showAds(boolean show);
	public void showInteritial();
}
