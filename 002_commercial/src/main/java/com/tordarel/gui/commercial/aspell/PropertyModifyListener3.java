/*
 * One listener per property of a DBLookupTablePage. Whichever Text, Combo or Spinner fires, its
 * value becomes a string stored under the property name given at construction. After that, the
 * page's edit-SQL button and validation are refreshed.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

class PropertyModifyListener3 implements ModifyListener {

	final DBLookupTablePage owner;

	private String propertyName;

	public PropertyModifyListener3(DBLookupTablePage dbLookupTablePage, String propertyName) {
		owner = dbLookupTablePage;
		this.propertyName = propertyName;
	}

	public void modifyText(ModifyEvent e) {
		if (e.widget instanceof Text) {
			owner.getProperties().setProperty(propertyName, ((Text) e.widget).getText());
		} else if (e.widget instanceof Combo) {
			if (e.widget == owner.metadataWidget) {
				int selection = ((Combo) owner.metadataWidget).getSelectionIndex();
				// Starts empty, so if the no-metadata entry is selected, or nothing is selected
				// while that entry exists, the property is set to an empty string.
				String metadataId = "";
				if (owner.noMetadataEnabled) {
					// the first combo entry stands for "no metadata"
					if (selection > 0) {
						// Example: with the extra first entry, combo index 3 maps to graph
						// metadata index 2.
						metadataId = owner.graph.getMetadata().get(selection - 1).getId();
					}
				} else if (selection != -1) {
					metadataId = owner.graph.getMetadata().get(selection).getId();
				} else {
					metadataId = ((Combo) owner.metadataWidget).getText();
				}
				owner.getProperties().setProperty(propertyName, metadataId);
			} else if (e.widget == owner.connectionWidget) {
				// Stores the id of the page's current connection rather than the combo's label.
				owner.getProperties().setProperty(propertyName, owner.currentConnection().getId());
			} else {
				owner.getProperties().setProperty(propertyName, ((Combo) e.widget).getText());
			}
		} else if (e.widget instanceof Spinner) {
			owner.getProperties().setProperty(propertyName,
					String.valueOf(((Spinner) e.widget).getSelection()));
		}
		owner.updateEditSqlButton();
		owner.validate();
	}
}
