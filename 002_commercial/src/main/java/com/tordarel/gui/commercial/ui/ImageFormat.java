/*
 * Chooses which export OverviewComposite asks its graph canvas for.
 */
package com.tordarel.gui.commercial.ui;

public enum ImageFormat {
	SVG, PNG;
}
