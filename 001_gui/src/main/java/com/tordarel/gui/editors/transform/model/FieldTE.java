/*
 * Wraps a field's metadata together with its owning port, from which getReference builds the CTL
 * path, and a visual parent that is set separately for tree display.
 */
package com.tordarel.gui.editors.transform.model;

import com.tordarel.gui.model.FieldMetadata;

/**
 * A field of a port in the transform editor.
 */
public class FieldTE {

	private final FieldMetadata fieldMetadata;
	private final PortTE parentPort;
	/**
	 * Null after construction until PortTEFactory.createPortTE sets it to the owning port.
	 */
	private VisualNode visualParent;

	public FieldTE(FieldMetadata fieldMeta, PortTE portTE, TransformMappingModelTE model) {
		this.fieldMetadata = fieldMeta;
		this.parentPort = portTE;
	}

	/**
	 * The field name, as CTL refers to it.
	 */
	public String getName() {
		return fieldMetadata.getName().toString();
	}

	/**
	 * The label shown in the tree.
	 */
	public String getVisualName() {
		return getName();
	}

	public PortTE getParentPort() {
		return parentPort;
	}

	public void setVisualParent(VisualNode visualParent) {
		this.visualParent = visualParent;
	}

	public VisualNode getVisualParent() {
		return visualParent;
	}

	/**
	 * The CTL reference of this field, e.g. <code>$in.0.name</code>.
	 */
	public String getReference() {
		// For example, a field name in the input port at index 0 gives $in.0.name, and in the
		// output port at index 2 it gives $out.2.name.
		return (parentPort.isInput() ? "$in." : "$out.") + parentPort.getIndex() + "." + getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
