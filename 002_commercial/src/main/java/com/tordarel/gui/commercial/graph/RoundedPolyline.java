/*
 * Draws a draw2d polyline as an SWT Path whose inner corners are rounded with quadratic curves,
 * sized by the JGraphX line arc size scaled by cornerSize. buildPath runs on every outline paint.
 * If it fails, as it does for fewer than two points, the plain straight polyline is drawn instead,
 * and the path is disposed either way.
 */
package com.tordarel.gui.commercial.graph;

import com.mxgraph.util.mxConstants;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Path;

/**
 * Polyline drawn with rounded corners.
 */
public class RoundedPolyline extends Polyline {
	/**
	 * Multiplies mxConstants.LINE_ARCSIZE: 1.0 keeps the library size, and 0 gives sharp corners.
	 */
	private double cornerSize = 1.0;

	public void setCornerSize(double cornerSize) {
		this.cornerSize = cornerSize;
	}

	private Path buildPath() {
		Path p = new Path(null);

		Point[] points = new Point[this.getPoints().size()];
		for (int i = 0; i < this.getPoints().size(); i++)
			points[i] = this.getPoints().getPoint(i);

		if (points != null && points.length > 1) {
			Point start = points[0];
			Point end = points[points.length - 1];
			Point last = start;

			double arcSize = mxConstants.LINE_ARCSIZE * cornerSize;

			p.moveTo(start.x, start.y);

			// Draws the line between the points
			for (int i = 1; i < points.length - 1; i++) {
				Point current = points[i];
				double dx = last.x - current.x;
				double dy = last.y - current.y;

				// A point equal to the previous one is joined with a straight line, which avoids
				// dividing by a zero distance.
				if (i < points.length - 1 && (dx != 0 || dy != 0)) {
					double dist = Math.sqrt(dx * dx + dy * dy);

					// The rounding is capped at half the segment, so two curves on a short segment
					// cannot overlap. Example: last (0,0), current (100,0), arcSize 10 gives
					// px=-10, and the line stops at (90,0).
					double px = dx * Math.min(arcSize, dist / 2) / dist;
					double py = dy * Math.min(arcSize, dist / 2) / dist;

					p.lineTo((float) (current.x + px), (float) (current.y + py));

					// Draws the curve for the standard waypoint
					Point next = points[i + 1];

					dx = next.x - current.x;
					dy = next.y - current.y;

					// Clamping the distance to at least 1 guards against a next point that
					// coincides with the corner.
					dist = Math.max(1, Math.sqrt(dx * dx + dy * dy));
					px = dx * Math.min(arcSize, dist / 2) / dist;
					py = dy * Math.min(arcSize, dist / 2) / dist;

					double x = current.x + px;
					double y = current.y + py;
					p.quadTo(current.x, current.y, (float) x, (float) y);

					// The curve end becomes the start of the next segment, so the next corner is
					// measured from where this curve finished.
					current = new Point(x, y);
				} else {
					p.lineTo(current.x, current.y);
				}

				last = current;
			}

			// The final segment runs straight to the endpoint and is never rounded.
			p.lineTo(end.x, end.y);

		} else {
			throw new IllegalArgumentException("Path must contain at least two points");
		}
		return p;
	}

	@Override
	protected void outlineShape(Graphics g) {
		Path p = null;
		try {
			p = buildPath();
			if (p != null)
				g.drawPath(p);
			else
				super.outlineShape(g);
		} catch (Exception e) {
			// Any failure while building the path falls back to the straight polyline drawing.
			super.outlineShape(g);
		} finally {
			if (p != null)
				p.dispose();
		}

	}
}
