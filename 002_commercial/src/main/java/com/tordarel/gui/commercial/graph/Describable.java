package com.tordarel.gui.commercial.graph;

/**
 * Provides texts describing an object for display.
 */
public interface Describable {
	
	/**
	 * Text meant for a hover tooltip.
	 */
	public String getTooltipText();
	/**
	 * Short name used when the object is shown.
	 */
	public String getDisplayName();
}
