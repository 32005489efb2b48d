/*
 * A ScrollPane over a single Table row of pages that snaps to a page. Once a pan, drag or fling
 * ends, it moves its horizontal scroll so the nearest page sits centred. act sets a flag while any
 * motion lasts, and the first frame without motion clears it and snaps once.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A horizontal ScrollPane whose pages lie side by side; after a drag or fling it settles on the
 * nearest page, centred.
 */
public class PagedScrollPane extends ScrollPane
{
	private final Table content;
	private boolean moving;

	public PagedScrollPane()
	{
		super(null);
		content = new Table();
		setActor(content);
		setScrollingDisabled(false, true);
	}

	public PagedScrollPane(Actor page)
	{
		this();
		addPage(page);
	}

	public void addPage(Actor page)
	{
		content.add(page);
	}

	public void setPageSpacing(float spacing)
	{
		// The defaults apply to pages added later, and the loop updates the cells that already
		// exist.
		content.defaults().space(spacing);
		for (Cell cell : content.getCells())
			cell.space(spacing);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (isPanning() || isDragging() || isFlinging())
		{
			moving = true;
		}
		else if (moving)
		{
			moving = false;
			scrollToNearestPage();
		}
	}

	private void scrollToNearestPage()
	{
		float target = getScrollX();
		float best = Float.MAX_VALUE;
		for (Actor page : content.getChildren())
		{
			// This is the scroll offset that centres this page. For example, a 400-wide page at x
			// 800 in a 480-wide pane gives 800 + 200 - 240 = 760.
			float x = page.getX() + page.getWidth() / 2 - getWidth() / 2;
			if (Math.abs(x - getScrollX()) < best)
			{
				best = Math.abs(x - getScrollX());
				target = x;
			}
		}
		// Clamping keeps the first and last pages from scrolling past the content's ends.
		setScrollX(MathUtils.clamp(target, 0, getMaxX()));
	}
}
