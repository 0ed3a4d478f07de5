/*
 * Field node for tracking metadata that shows a shortened name and reports its parent as a
 * TrackingPortTE.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.transform.model.FieldTE;
import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.editors.transform.model.TransformMappingModelTE;
import com.tordarel.gui.model.FieldMetadata;

/**
 * {@link FieldTE} implementation used in Tracking Metadata views.
 * 
 */
public class TrackingFieldTE extends FieldTE {

	public TrackingFieldTE(FieldMetadata fieldMeta, PortTE portTE, TransformMappingModelTE model) {
		super(fieldMeta, portTE, model);
	}

	/**
	 * Shows only the text after the last underscore: "a_b_c" gives "c", and a trailing underscore
	 * gives an empty string. Names without an underscore appear unchanged.
	 */
	public String getVisualName() {
		String name = getName();

		if (name.contains("_")) {
			return name.substring(name.lastIndexOf('_') + 1);
		} else {
			return name;
		}
	}

	/**
	 * The cast holds only when the field was created for a TrackingPortTE, as
	 * TrackingTransformModel.createFieldTE does; otherwise it throws ClassCastException.
	 */
	public TrackingPortTE getTrackingParentPort() {
		return (TrackingPortTE)super.getParentPort();
	}
	
	@Override
	public PortTE getParentPort() {
		return getTrackingParentPort();
	}
}
