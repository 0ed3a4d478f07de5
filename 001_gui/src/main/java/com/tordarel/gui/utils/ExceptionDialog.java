/*
 * Opens an error dialog for an exception, optionally listing its stack trace, and returns the
 * button the user pressed.
 */
package com.tordarel.gui.utils;

import com.tordarel.gui.GuiPlugin;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows an exception to the user.
 */
public class ExceptionDialog {

	/**
	 * Opens an error dialog with the message; its details show the exception, with its stack
	 * trace when showStackTrace is set.
	 * 
	 * @return the code of the button pressed
	 */
	public static int open(Shell shell, String title, String message, Throwable exception, boolean showStackTrace) {
		// The status message is the exception's toString, that is, its class name and message,
		// rather than its bare message.
		MultiStatus status = new MultiStatus(GuiPlugin.PLUGIN_ID, IStatus.ERROR, String.valueOf(exception), exception);
		if (showStackTrace) {
			StringWriter trace = new StringWriter();
			exception.printStackTrace(new PrintWriter(trace));
			for (String line : trace.toString().split("\\R")) { //$NON-NLS-1$
				// Each tab becomes four spaces, so the indented stack frames stay visibly indented
				// in the details.
				status.add(new Status(IStatus.ERROR, GuiPlugin.PLUGIN_ID, line.replace("\t", "    "))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return ErrorDialog.openError(shell, title, message, status);
	}
}
