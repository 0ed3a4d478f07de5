/*
 * A GraphConnection that moves its own points when it is translated. primTranslate shifts every
 * point by the delta, and setBounds takes only the new size, so the position follows from the
 * points.
 */
package com.tordarel.gui.commercial.graph;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Connection whose points are shifted when the figure is translated.
 */
public class TranslatableConnection extends GraphConnection {
	/**
	 * These hold the most recent translation delta, not a running total; translatePoints reads
	 * them.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	
	private PointList translatePoints(PointList p) {
		if (p == null) return null;
		// Builds a new list instead of changing the current one.
		PointList ret = new PointList(p.size());
		if (p != null) {
			for (int i = 0; i < p.size(); i++) {
				Point pt = p.getPoint(i);
				ret.addPoint(pt.x + offsetX, pt.y + offsetY);
			}
		}
		return ret;
	}

	/**
	 * @see org.eclipse.draw2d.Figure#primTranslate(int, int)
	 */
	@Override
	public void primTranslate(int dx, int dy) {
		offsetX = dx;
		offsetY = dy;
		
		// For example, dx=5 and dy=-2 move the point (10,10) to (15,8).
		super.setPoints(translatePoints(getPoints()));
		if (useLocalCoordinates()) {
			fireCoordinateSystemChanged();
		}
		else {
			// In parent coordinates, children such as decorations are moved by the same delta as
			// the points.
			for (int i = 0; i < getChildren().size(); i++)
				((IFigure)getChildren().get(i)).translate(dx, dy);
		}
	}
	
	@Override
	public void setBounds(Rectangle rect) {
		// The x and y of rect are never copied into bounds; the location changes only through
		// primTranslate.
		int x = bounds.x;
		int y = bounds.y;
		boolean resize = (rect.width != bounds.width) || (rect.height != bounds.height);
		boolean translate = (rect.x != x) || (rect.y != y);
		if ((resize || translate) && isVisible()) {
			// The old area is erased before the change so that it gets repainted; a resize also
			// invalidates the layout.
			erase();
		}
		bounds.width = rect.width;
		bounds.height = rect.height;
		if (translate || resize) {
			if (resize)
				invalidate();
			fireFigureMoved();
			repaint();
		}
	}

}
