/*
 * Labels the transition editor's tree: a metadata entry shows the model's description of its graph
 * metadata, and a field slot shows its name indented. Only metadata entries without graph metadata
 * are gray.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

class PropertyLabelProvider2 extends ColumnLabelProvider {

	final TransitionEditor owner;

	PropertyLabelProvider2(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof MetadataEntry) {
			MetadataEntry metadata = (MetadataEntry)element;

			return StateMachineModel.describeGraphMetadata(metadata.getGraphMetadata());
		}

		if (element instanceof FieldSlot) {
			FieldSlot field = (FieldSlot)element;

			// The two leading spaces set field names apart from the metadata descriptions.
			return "  " + field.metadata.getName().getValue();
		}

		// Any other element type gets this placeholder text instead of throwing an exception.
		return "unexpected element type";
	}

	@Override
	public Color getForeground(Object element) {
		if (!(element instanceof MetadataEntry)) {
			return null;
		}

		MetadataEntry metadata = (MetadataEntry)element;

		// Only entries without graph metadata get grayColor. Every other element uses the default
		// colour.
		if (metadata.getGraphMetadata() == null) {
			return TransitionEditor.grayColor;
		}

		return null;
	}

}
