/*
 * Supplies the owning panel's selected prefix entries as drag data; the start and finish callbacks
 * do nothing.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.RuleTransferTypes;
import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

class DragSourceHandler implements DragSourceListener {

	final PrefixSelectorPanel owner;

	DragSourceHandler(PrefixSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void dragStart(DragSourceEvent event) {

	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		// For a transfer type that RuleTransferTypes does not support, event.data stays unset, so
		// only supported transfers receive the PropertyEntry array.
		if (RuleTransferTypes.getInstance().isSupportedType(
				event.dataType)) {
			event.data = owner.getSelectedPrefixes().toArray(new PropertyEntry[0]);
		}
	}

	@Override
	public void dragFinished(DragSourceEvent event) {

	}
}
