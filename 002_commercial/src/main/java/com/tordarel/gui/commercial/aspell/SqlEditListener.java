/*
 * Forwards clicks on the DB lookup page's Edit button to openSqlEditor, which opens the SQL dialog
 * and stores an accepted query.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener to button {@link DBLookupTablePage#editSqlButton}.
 */
class SqlEditListener extends SelectionAdapter {

	SqlEditListener(DBLookupTablePage owner) {
		this.owner = owner;
	}
	
	/**
	 * Where this is instantiated.
	 */
	private final DBLookupTablePage owner;

	@Override
	public void widgetSelected(SelectionEvent event) {
		owner.openSqlEditor(event);
	}
}
