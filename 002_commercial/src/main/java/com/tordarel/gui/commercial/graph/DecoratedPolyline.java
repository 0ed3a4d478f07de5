/*
 * Keeps a polygon decoration aligned with the end of a rounded polyline. Whenever the points or
 * the decoration change, the decoration is moved to the last point and turned toward the point
 * before it, sized by the current scale. The bounds include the decoration, and an antialias
 * setting other than SWT.DEFAULT is applied before the outline is drawn.
 */
package com.tordarel.gui.commercial.graph;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * Rounded polyline with a decoration (an arrow head) at its last point.
 */
class DecoratedPolyline extends RoundedPolyline {

	private PolygonDecoration decoration;
	private double scale = 1.0;
	private int antialias = SWT.DEFAULT;

	/**
	 * This takes effect at the next setPoints or setDecoration; the decoration already placed is
	 * not rescaled.
	 */
	void setScale(double scale) {
		this.scale = scale;
	}

	void setAntialias(int antialias) {
		this.antialias = antialias;
	}

	void setDecoration(PolygonDecoration decoration) {
		// The old decoration is removed as a child first, so only one ever sits on the line.
		if (this.decoration != null) {
			remove(this.decoration);
		}
		this.decoration = decoration;
		add(decoration);
		placeDecoration();
	}

	@Override
	public void setPoints(PointList points) {
		super.setPoints(points);
		placeDecoration();
	}

	private void placeDecoration() {
		PointList points = getPoints();
		// With fewer than two points there is no direction, so the decoration stays where it was.
		// At scale 2 the arrow is 14 by 6.
		if (decoration != null && points.size() > 1) {
			decoration.setScale(7 * scale, 3 * scale);
			decoration.setLocation(points.getLastPoint());
			decoration.setReferencePoint(points.getPoint(points.size() - 2));
		}
	}

	@Override
	public Rectangle getBounds() {
		Rectangle bounds = super.getBounds();
		return decoration == null ? bounds : bounds.getUnion(decoration.getBounds());
	}

	@Override
	protected void outlineShape(Graphics g) {
		if (antialias != SWT.DEFAULT) {
			g.setAntialias(antialias);
		}
		super.outlineShape(g);
	}
}
