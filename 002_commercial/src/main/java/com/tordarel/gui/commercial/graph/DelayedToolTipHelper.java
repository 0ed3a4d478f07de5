package com.tordarel.gui.commercial.graph;

import java.util.Timer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolTipHelper;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * 
 * Wrapper for {@link org.eclipse.draw2d.ToolTipHelper} with ability to hide the tooltip after some time
 * 
 * @see org.eclipse.draw2d.ToolTipHelper
 */
@SuppressWarnings("restriction")
public class DelayedToolTipHelper extends ToolTipHelper {

	/**
	 * A new timer is created for each displayed tip and cancelled whenever the tip is hidden.
	 */
	protected Timer hideTimer;

	/**
	 * Source figure of the tip on screen. A request for the same figure is ignored until this is
	 * reset to null.
	 */
	protected IFigure tipFigure;

	/**
	 * in miliseconds (ms)
	 */
	protected int delay = 5000;

	public DelayedToolTipHelper(Control control) {
		super(control);
	}

	public DelayedToolTipHelper(Control control, int delay) {
		super(control);
		setDelay(delay);
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	protected Point computeLocation(IFigure tip, int x, int y) {
		Rectangle area = control.getDisplay().getClientArea();
		Point loc = new Point(x, y + 26); // place the tip below the mouse cursor

		Dimension preferredSize = getLightweightSystem().getRootFigure().getPreferredSize();
		Dimension sz = preferredSize.getExpanded(getShellTrimSize());
		// A tip that would pass the bottom of the display goes above the cursor. One that would
		// pass the right edge is shifted left to end at it: x=1900, width 100, area 1920 gives
		// x=1820.
		if (loc.y + sz.height > area.height)
			loc.y = y - sz.height;
		if (loc.x + sz.width > area.width)
			loc.x -= loc.x + sz.width - area.width;
		return loc;
	}

	/**
	 * Shows the tip and schedules hiding it after the delay.
	 * 
	 * @see org.eclipse.draw2d.ToolTipHelper#displayToolTipNear(org.eclipse.draw2d.IFigure,
	 *      org.eclipse.draw2d.IFigure, int, int)
	 */
	@Override
	public void displayToolTipNear(IFigure sourceFigure, IFigure tip, int x, int y) {
		// The same source as the current tip means it is already displayed, so nothing is redone.
		if (tip == null || sourceFigure == tipFigure) {
			return;
		}
		getLightweightSystem().setContents(tip);
		Point loc = computeLocation(tip, x, y);
		Dimension sz = getLightweightSystem().getRootFigure().getPreferredSize().getExpanded(getShellTrimSize());
		setShellBounds(loc.x, loc.y, sz.width, sz.height);
		show();
		tipFigure = sourceFigure;

		// Daemon timer, so it never keeps the JVM alive. Its task passes the hide to the UI
		// thread.
		hideTimer = new Timer(true);
		hideTimer.schedule(new TooltipHideTask(this), delay); // hides the tip once the delay has expired
	}

	public void dispose() {
		// The timer is cancelled only while the tip shows, but the shell is disposed in every
		// case.
		if (isShowing()) {
			hideTimer.cancel();
			hide();
		}
		this.getShell().dispose();
	}

	/**
	 * Hides the tip; open to the hide task and the mouse listener of this package.
	 */
	@Override
	protected void hide() {
		super.hide();
	}

	protected void hookShellListeners() {
		getShell().addMouseTrackListener(new TooltipMouseListener(this));
	}

	/**
	 * 
	 * @see org.eclipse.draw2d.ToolTipHelper#updateToolTip(org.eclipse.draw2d.IFigure,
	 *      org.eclipse.draw2d.IFigure, int, int)
	 */
	@Override
	public void updateToolTip(IFigure sourceFigure, IFigure tip, int x, int y) {
		// A null source hides the tip. The branch below then clears tipFigure because null differs
		// from it.
		if (sourceFigure == null && isShowing())
		{
			hide();
			hideTimer.cancel();
		}
		if (isShowing() && sourceFigure != tipFigure) {
			hide();
			hideTimer.cancel();
			displayToolTipNear(sourceFigure, tip, x, y);
		} else if (!isShowing() && sourceFigure != tipFigure) {
			tipFigure = null;
		}
	}

}
