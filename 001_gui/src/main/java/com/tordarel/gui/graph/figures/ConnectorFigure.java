/*
 * Draws an edge as a polyline with an arrow at its target end, and gets thicker and blue when
 * selected. It holds a map for decorators' labels, and offers a string overload for the tooltip.
 */
package com.tordarel.gui.graph.figures;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;

/**
 * Figure of an edge between two components, with an arrow at its target. Decorators add labels
 * to it with a locator and keep them under keys of {@link #getUserData()}.
 */
public class ConnectorFigure extends PolylineConnection {

	/**
	 * A live map, as on ComponentFigure, so decorators can find their labels again by key.
	 */
	private final Map<String, Object> userData = new HashMap<String, Object>();

	public ConnectorFigure() {
		// A default PolygonDecoration is drawn as an arrowhead pointing at the target anchor.
		setTargetDecoration(new PolygonDecoration());
		setForegroundColor(ColorConstants.darkGray);
	}

	/**
	 * Marks the edge as selected or not.
	 */
	public void setSelected(boolean selected) {
		// A 2-pixel blue line marks selection; the 1-pixel dark grey line matches the colour set
		// in the constructor.
		setLineWidth(selected ? 2 : 1);
		setForegroundColor(selected ? ColorConstants.blue : ColorConstants.darkGray);
	}

	/**
	 * @return figures and values decorators keep on this edge, by key
	 */
	public Map<String, Object> getUserData() {
		return userData;
	}

	/**
	 * Shows the text as the edge's tool tip.
	 */
	public void setToolTip(String text) {
		// Wraps the text in a draw2d Label and calls the inherited setToolTip(IFigure), which this
		// overload does not override.
		setToolTip(new Label(text));
	}
}
