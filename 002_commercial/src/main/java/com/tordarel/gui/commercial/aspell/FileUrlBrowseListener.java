package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the file URL browsing of {@link PersistentLookupTablePage}.
 */
class FileUrlBrowseListener extends SelectionAdapter {
	
	FileUrlBrowseListener(PersistentLookupTablePage owner) {
		this.owner = owner;
	}

	/**
	 * Where this listener is instantiated.
	 * Used for method {@link PersistentLookupTablePage#browseFileUrl(SelectionEvent)}.
	 */
	private final PersistentLookupTablePage owner;

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The page owns the file URL text and its browsing, so the event is handed over unchanged.
		owner.browseFileUrl(event);
	}
}
