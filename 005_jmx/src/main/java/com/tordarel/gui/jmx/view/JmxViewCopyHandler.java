package com.tordarel.gui.jmx.view;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A command handler for the copy operation 
 * that copies the selected rows of the active JmxView.
 */
public class JmxViewCopyHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		// Acts only when the active part is a JmxView; for any other part the command does
		// nothing. It always returns null.
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		if (activePart instanceof JmxView) {
			((JmxView) activePart).copyToClipboard();
		}
		return null;
	}

}
