/*
 * Writes the metadata chosen in the owning RangeLookupTablePage's combo into its properties. Once
 * the ranges editor exists and metadata resolves, it clears the field-mapping keys, rebuilds the
 * editor's mapping and rows, and revalidates.
 */
package com.tordarel.gui.commercial.aspell;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;

class MetadataComboListener implements ModifyListener {

	final RangeLookupTablePage owner;

	MetadataComboListener(RangeLookupTablePage rangeLookupTablePage) {
		owner = rangeLookupTablePage;
	}

	public void modifyText(ModifyEvent e) {
		int selection = ((Combo) owner.metadataWidget).getSelectionIndex();
		String metadataId;
		// The selection index is used directly as an index into graph.getMetadata(), so the combo
		// must list metadata in that order; -1 means typed text, which is stored as the id
		// unchanged.
		if (selection != -1) {
			metadataId = owner.graph.getMetadata().get(selection).getId();
		} else {
			metadataId = ((Combo) owner.metadataWidget).getText();
		}
		owner.getProperties().setProperty(RangeLookupTablePage.METADATA_KEY, metadataId);

		// metadata changed, so the field mapping has to be rebuilt
		if (owner.rangesEditor != null && owner.getMetadata() != null) {
			// The stale keys are removed first, so the mapping and rows rebuilt below start
			// without them.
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
