/*
 * When the pointer enters the tooltip shell, it hides the tip, forgets the shown source figure so
 * it can show again, and stops any pending hide.
 */
package com.tordarel.gui.commercial.graph;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class TooltipMouseListener extends MouseTrackAdapter {
	final DelayedToolTipHelper tooltip;

	TooltipMouseListener(DelayedToolTipHelper tooltip) {
		super();
		this.tooltip = tooltip;
	}

	@Override
	public void mouseEnter(MouseEvent e) {
		tooltip.hide();
		tooltip.tipFigure=null;
		if(tooltip.hideTimer != null) {
			tooltip.hideTimer.cancel();
		}
	}

}
