/*
 * Helper for the editor tests: tool items are looked up by tooltip or label in a depth-first walk
 * of the control tree, and the first match gets a Selection event, so editor actions run without a
 * real click.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** Finds and presses the tool items of an editor as a user would. */
class Widgets {

	static ToolItem item(Control root, String text) {
		// ToolBar is itself a Composite, so it is tested first; otherwise its child controls would
		// be walked and its items never searched.
		if (root instanceof ToolBar) {
			for (ToolItem item : ((ToolBar) root).getItems()) {
				if (text.equals(item.getToolTipText()) || text.equals(item.getText())) {
					return item;
				}
			}
		} else if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				ToolItem item = item(child, text);
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}

	static void press(Control root, String text) {
		// When no item matches, item returns null and this call fails the test with a
		// NullPointerException.
		item(root, text).notifyListeners(SWT.Selection, null);
	}
}
