/*
 * Text-field counterpart of the metadata combo listener. It stores the typed metadata reference
 * under METADATA_KEY on every edit and, when the ranges editor exists and metadata resolves,
 * clears the start/end field and include keys and rebuilds the editor.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

class MetadataTextListener implements ModifyListener {

	final RangeLookupTablePage owner;

	MetadataTextListener(RangeLookupTablePage rangeLookupTablePage) {
		owner = rangeLookupTablePage;
	}

	public void modifyText(ModifyEvent e) {
		// The raw text is stored unchanged, with no lookup against the graph's metadata list.
		owner.getProperties().setProperty(RangeLookupTablePage.METADATA_KEY, ((Text) owner.metadataWidget).getText());

		// metadata changed, so the field mapping has to be rebuilt
		if (owner.rangesEditor != null && owner.getMetadata() != null) {
			owner.getProperties().remove(RangeLookupTablePage.START_FIELDS_KEY);
			owner.getProperties().remove(RangeLookupTablePage.END_FIELDS_KEY);
			owner.getProperties().remove(RangeLookupTablePage.START_INCLUDE_KEY);
			owner.getProperties().remove(RangeLookupTablePage.END_INCLUDE_KEY);
			owner.rangesEditor.setMappingProperties(owner.createMappingProperties());
			owner.rangesEditor.setRows(owner.createRangeRows());
			owner.validate();
		}
	}
}
