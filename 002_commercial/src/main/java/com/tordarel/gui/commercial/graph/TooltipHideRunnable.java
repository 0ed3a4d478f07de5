/*
 * Hides the owning tooltip and cancels its hide timer, run on the UI thread.
 */
package com.tordarel.gui.commercial.graph;

class TooltipHideRunnable implements Runnable {
	final TooltipHideTask hideTask;

	TooltipHideRunnable(TooltipHideTask tooltipHideTask) {
		this.hideTask = tooltipHideTask;
	}

	@Override
	public void run() {
		hideTask.owner.hide();
		hideTask.owner.hideTimer.cancel();
	}
}
