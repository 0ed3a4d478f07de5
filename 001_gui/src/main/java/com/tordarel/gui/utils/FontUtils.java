/*
 * Builds a fixed-width font from the font data of the JFace text font on the default display, and
 * makes a new font on each call.
 */
package com.tordarel.gui.utils;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Fonts of the designer's views.
 */
public class FontUtils {

	private FontUtils() {
	}

	/**
	 * @return a new font of fixed width (the workbench's text font); the caller disposes it
	 */
	public static Font createMonospaceFont() {
		return new Font(Display.getDefault(), JFaceResources.getTextFont().getFontData());
	}
}
