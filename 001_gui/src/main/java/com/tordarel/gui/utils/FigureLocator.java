/*
 * Places a figure next to a connection's midpoint. The midpoint is converted into the figure's
 * coordinates and the figure is centred on it. It is then shifted to the chosen side by the
 * offset. The figure takes its preferred size, with at least the given height.
 */
package com.tordarel.gui.utils;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places a figure beside the middle of a connection: on the given side, at the offset from it.
 */
public class FigureLocator implements Locator {

	private final Connection connection;
	private final int position;
	private final int width;
	private final int height;
	/**
	 * The default of 0 places the figure against the midpoint on its side.
	 */
	private int offset;

	/**
	 * @param position a side of {@link PositionConstants} (LEFT, RIGHT, TOP, BOTTOM)
	 * @param width width of the figure, -1 for its preferred width
	 * @param height least height of the figure
	 */
	public FigureLocator(Connection connection, int position, int width, int height) {
		this.connection = connection;
		this.position = position;
		this.width = width;
		this.height = height;
	}

	/**
	 * Sets the distance between the connection's middle and the figure.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public void relocate(IFigure target) {
		// A copy is taken because the translations below change the point in place.
		Point middle = connection.getPoints().getMidpoint().getCopy();
		connection.translateToAbsolute(middle);
		target.translateToRelative(middle);
		Dimension size = target.getPreferredSize(width, -1).getCopy();
		// The preferred height is raised to the given minimum, while the width stays as preferred,
		// or as given when it is not -1.
		size.height = Math.max(size.height, height);
		int x = middle.x - size.width / 2;
		int y = middle.y - size.height / 2;
		// With midpoint (100,50), size 40x20 and offset 5, RIGHT gives x=105 and LEFT gives x=55,
		// both with y=40. Any other position leaves the figure centred at (80,40).
		switch (position) {
		case PositionConstants.RIGHT:
			x = middle.x + offset;
			break;
		case PositionConstants.LEFT:
			x = middle.x - offset - size.width;
			break;
		case PositionConstants.TOP:
			y = middle.y - offset - size.height;
			break;
		case PositionConstants.BOTTOM:
			y = middle.y + offset;
			break;
		default:
			break;
		}
		// Setting the bounds is what moves and sizes the figure, because relocate returns nothing.
		target.setBounds(new Rectangle(x, y, size.width, size.height));
	}
}
