/*
 * Shows an exception in an error dialog. Each line of its printed stack trace becomes one child
 * status, so the details list the trace line by line.
 */
package com.tordarel.gui.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Error dialogs showing an exception with its causes.
 */
public class ErrorDialogs {

	private static final String PLUGIN_ID = "com.tordarel.gui"; //$NON-NLS-1$

	/**
	 * Shows the message, with the exception's message and stack trace as details.
	 */
	public static void showError(Shell shell, String title, String message, Throwable exception) {
		StringWriter trace = new StringWriter();
		exception.printStackTrace(new PrintWriter(trace));
		// String.valueOf turns a null exception message into the text "null" instead of failing.
		MultiStatus status = new MultiStatus(PLUGIN_ID, IStatus.ERROR, String.valueOf(exception.getMessage()), exception);
		for (String line : trace.toString().split("\\R")) { //$NON-NLS-1$
			// "\R" splits on any line break style. Tabs become single spaces so the indented
			// frames line up in the details list.
			status.add(new Status(IStatus.ERROR, PLUGIN_ID, line.replace('\t', ' ')));
		}
		ErrorDialog.openError(shell, title, message, status);
	}
}
