/*
 * Registers a control with the workbench help system under a context id qualified by this
 * plug-in's id, so F1 on the control opens that context.
 */
package com.tordarel.gui.jface.dialogs;

import com.tordarel.gui.GuiPlugin;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Joins controls to the help contexts of the designer.
 */
public class HelpSupport {

	private HelpSupport() {
	}

	/**
	 * @param control the control whose help is asked with F1
	 * @param contextId the id of the help context, without the plug-in id
	 */
	public static void setHelp(Control control, String contextId) {
		// The plug-in id and a dot are prefixed, so a contextId "x" is registered as the plug-in
		// id followed by ".x".
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, GuiPlugin.getID() + "." + contextId); //$NON-NLS-1$
	}
}
