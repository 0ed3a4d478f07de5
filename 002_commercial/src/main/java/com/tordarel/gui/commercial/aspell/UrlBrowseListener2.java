/*
 * Lets the user pick a metadata URL for a RangeLookupTablePage through a URL dialog, starting from
 * the current text of its metadata field. The result is written back, which fires any modify
 * listeners on that field.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;
import org.aldetec.util.file.FileUtils;

class UrlBrowseListener2 extends SelectionAdapter {

	final RangeLookupTablePage owner;

	UrlBrowseListener2(RangeLookupTablePage rangeLookupTablePage) {
		owner = rangeLookupTablePage;
	}

	public void widgetSelected(SelectionEvent e) {
		URLDialog dialog = new URLDialog(owner.getShell());
		URLDialogConfiguration configuration = new URLDialogConfiguration(owner.graph);
		// The project URL becomes the dialog's relative path base only when the graph's project
		// container differs from the workspace root.
		if (owner.graph.getResourceLoader().getProjectContainer() != ResourcesPlugin.getWorkspace().getRoot()) {
			configuration.setRelativePath(FileUtils.convertUrlToString(owner.graph.getProjectURL()));
		}
		dialog.setConfiguration(configuration);
		dialog.setInputData(((Text) owner.metadataWidget).getText());
		// On cancel the field keeps its old text.
		if (dialog.open() == Window.CANCEL) {
			return;
		}
		((Text) owner.metadataWidget).setText(dialog.getResult());
	}
}
