/*
 * Supplies column text for viewer cells by describing each element through the model's static
 * describeGraphMetadata.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.model.GraphMetadata;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Labels graph metadata elements.
 */
class GraphMetadataLabelProvider extends ColumnLabelProvider {

	/**
	 * Each element is cast to GraphMetadata, so any other element type raises a
	 * ClassCastException.
	 */
	public String getText(Object element) {
		return StateMachineModel.describeGraphMetadata((GraphMetadata) element);
	}

}
