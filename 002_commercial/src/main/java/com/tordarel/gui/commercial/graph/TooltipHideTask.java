/*
 * Fires on the hide timer's thread and passes the hide to the SWT UI thread via asyncExec, where
 * widget calls must happen.
 */
package com.tordarel.gui.commercial.graph;

import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

class TooltipHideTask extends TimerTask {
	final DelayedToolTipHelper owner;

	TooltipHideTask(DelayedToolTipHelper delayedToolTipHelper) {
		super();
		this.owner = delayedToolTipHelper;
	}

	@Override
	public void run() {
		Display.getDefault().asyncExec(new TooltipHideRunnable(this));
	}
}
