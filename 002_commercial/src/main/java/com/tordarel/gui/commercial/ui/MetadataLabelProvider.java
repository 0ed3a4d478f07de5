/*
 * Labels the metadata column of the state table.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

class MetadataLabelProvider extends ColumnLabelProvider {
	@Override
	public Color getForeground(Object element) {
		// Rows without metadata are drawn in StateEditor.grayColor. Null keeps the default
		// foreground.
		if (((MetadataEntry) element).getGraphMetadata() == null)
			return StateEditor.grayColor;
		else
			return null;
	}

	/**
	 * Rows without metadata read "no metadata"; others use the model's description of their
	 * metadata.
	 */
	public String getText(Object element) {
		MetadataEntry entry = (MetadataEntry) element;
		if (entry.getGraphMetadata() == null)
			return "no metadata"; //$NON-NLS-1$
		else
			return StateMachineModel.describeGraphMetadata(entry.getGraphMetadata());
	}
}
