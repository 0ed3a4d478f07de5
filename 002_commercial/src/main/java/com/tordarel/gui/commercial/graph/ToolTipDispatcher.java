package com.tordarel.gui.commercial.graph;

import org.eclipse.draw2d.SWTEventDispatcher;
import org.eclipse.draw2d.ToolTipHelper;

/**
 * Event dispatcher whose tooltips are shown by a helper created
 * with the maximum display duration.
 */
public class ToolTipDispatcher extends SWTEventDispatcher {

	private ToolTipHelper toolTipHelper;

	/**
	 * Created on first use and reused afterwards. The helper is tied to this dispatcher's control.
	 */
	protected ToolTipHelper getToolTipHelper() {
		if (toolTipHelper == null)
			toolTipHelper = new DelayedToolTipHelper(control,Integer.MAX_VALUE);
		return toolTipHelper;
	}

}
