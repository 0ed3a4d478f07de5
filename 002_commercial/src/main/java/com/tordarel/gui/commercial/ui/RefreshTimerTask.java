package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.widgets.Display;

/**
 * Timer task for overview dialog. 
 *
 */
class RefreshTimerTask implements Runnable {
	
	final Display display;
	final OverviewDialog owner;
	
	RefreshTimerTask(OverviewDialog dialog, Display display) {
		this.owner = dialog;
		this.display = display;
	}

	/**
	 * Refreshes the overview dialog every second while its shell is open.
	 */
	@Override
	public void run() {
		// A missing or disposed shell ends the refresh chain, because the task is not rescheduled.
		if (owner.getShell() == null || owner.getShell().isDisposed()) {
			return;
		}
		
		owner.overview.refresh();
		// The task reschedules itself 1000 ms later. timerExec must be called on the display's
		// thread.
		display.timerExec(OverviewDialog.TIMER_INTERVAL, this);
	}
	
}
