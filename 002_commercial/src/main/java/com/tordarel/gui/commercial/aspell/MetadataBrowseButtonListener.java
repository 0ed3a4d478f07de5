/*
 * Handles the Browse button beside the metadata field of a persistent lookup table page. It opens
 * a URL dialog filled with the field's current text and writes the chosen URL back into that
 * field. The dialog is configured from the page's graph, and the field is read and set directly
 * through the page's metadataWidget.
 */
package com.tordarel.gui.commercial.aspell;

import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;
import org.aldetec.util.file.FileUtils;

/**
 * Selection listener for "Browse" button. Opens the URL Dialog.
 */
class MetadataBrowseButtonListener extends SelectionAdapter {
	
	/**
	 * The page that supplies the graph, the shell and the metadata widget; all three are read
	 * again on each click.
	 */
	private final PersistentLookupTablePage page;
	
	MetadataBrowseButtonListener(PersistentLookupTablePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent evt) {
		URLDialog urlDialog = new URLDialog(page.getShell());
		URLDialogConfiguration config = new URLDialogConfiguration(page.graph);
		// Same rule as elsewhere: project-relative paths are used only when the project container
		// is not the workspace root.
		if (page.graph.getResourceLoader().getProjectContainer() != ResourcesPlugin.getWorkspace().getRoot()) {
			// Hands the dialog the project URL, converted to a string, as its relative path.
			config.setRelativePath(FileUtils.convertUrlToString(page.graph.getProjectURL()));
		}
		urlDialog.setConfiguration(config);
		// Casts to Text, so this listener only works when the metadata widget is a Text (the
		// shared-mode layout). A combo here would throw ClassCastException.
		urlDialog.setInputData(((Text)page.metadataWidget).getText());
		
		// Cancelling leaves the current text untouched.
		if (urlDialog.open() == Dialog.CANCEL) {
			return;
		}
		
		((Text)page.metadataWidget).setText(urlDialog.getResult());
	}
	
}
