/*
 * Places shells on the primary monitor's client area. Every overload ends in the width/height
 * version, which centres the shell; the others work out the size from fractions of the area, from
 * the shell's current bounds, or from a fixed 30%.
 */
package com.tordarel.gui.jface;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Sizes dialog shells and centres them on their display.
 */
public class ShellUtils {

	/**
	 * A 30% share of each dimension; for example, a 1920x1080 client area gives a 576x324 shell.
	 */
	private static final double SMALL_FRACTION = 0.3;

	private ShellUtils() {
	}

	/**
	 * @param shell a shell
	 * @param widthFraction its width as a part of the display's width
	 * @param heightFraction its height as a part of the display's height
	 */
	public static void center(Shell shell, double widthFraction, double heightFraction) {
		Rectangle display = shell.getDisplay().getPrimaryMonitor().getClientArea();
		// The int cast truncates, so 0.3 of 1081 gives 324, not 324.3.
		center(shell, (int) (display.width * widthFraction), (int) (display.height * heightFraction));
	}

	/**
	 * @param shell a shell
	 * @param width its width in pixels
	 * @param height its height in pixels
	 */
	public static void center(Shell shell, int width, int height) {
		Rectangle display = shell.getDisplay().getPrimaryMonitor().getClientArea();
		// The area's own x and y are added so the shell centres on the primary monitor even when
		// that monitor is not at the origin. For example, area 0,0,1920,1080 and size 576x324 give
		// x=672 and y=378. A shell larger than the area gets a negative offset.
		shell.setBounds(display.x + (display.width - width) / 2, display.y + (display.height - height) / 2, width, height);
	}

	/**
	 * Centres a shell keeping its size.
	 * @param shell a shell
	 */
	public static void center(Shell shell) {
		Rectangle bounds = shell.getBounds();
		center(shell, bounds.width, bounds.height);
	}

	/**
	 * Gives a shell a small size and centres it.
	 * @param shell a shell
	 */
	public static void centerSmall(Shell shell) {
		center(shell, SMALL_FRACTION, SMALL_FRACTION);
	}

	/**
	 * @return the shell of the active window of the workbench's display, null when none is active
	 */
	public static Shell getActiveShell() {
		return Display.getDefault().getActiveShell();
	}
}
