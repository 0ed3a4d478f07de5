/*
 * Represents one record on one side of the transform. It keeps the record entry, its index and
 * direction, the fields built for it, and an editable flag set by the factory. It is a root node,
 * built with a null parent, and its label is composed in the constructor: input index 0 of a
 * record named orders gives "$in.0 orders".
 */
package com.tordarel.gui.editors.transform.model;

import com.tordarel.gui.editors.ctl.MetadataContainer;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * A port of the transform editor: one record of the input or output side, with its fields.
 */
public class PortTE extends VisualElement {

	private final MetadataContainer.MappingEntry mappingEntry;
	private final int index;
	private final boolean inPort;
	private final TransformMappingModelTE parentModel;
	private final List<FieldTE> fields = new ArrayList<FieldTE>();
	private boolean editable;

	public PortTE(MetadataContainer.MappingEntry mappingMetadata, int index, boolean inPort, TransformMappingModelTE parentModel) {
		// The label is computed once here, so a later change to the record name does not show in
		// getVisualName.
		super(null, (inPort ? "$in." : "$out.") + index + " " + mappingMetadata.getEngineMetadata().getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.mappingEntry = mappingMetadata;
		this.index = index;
		this.inPort = inPort;
		this.parentModel = parentModel;
	}

	public int getIndex() {
		return index;
	}

	public boolean isInput() {
		return inPort;
	}

	/**
	 * The port's record as the engine sees it.
	 */
	public DataRecordMetadata getEngineMetadata() {
		return mappingEntry.getEngineMetadata();
	}

	/**
	 * The port's record entry.
	 */
	public MetadataContainer.MappingEntry getRecordMetadata() {
		return mappingEntry;
	}

	public List<FieldTE> getFields() {
		// Returns the live list, so changes made by a caller change this port's fields.
		return fields;
	}

	/**
	 * Appends fields; they are shown under the port unless already placed elsewhere.
	 */
	public void addFieldTEs(List<FieldTE> fieldTEs) {
		// Only adds to the field list. Visual children must be added separately by the caller, as
		// PortTEFactory.createPortTE does.
		fields.addAll(fieldTEs);
	}

	public TransformMappingModelTE getParentModel() {
		return parentModel;
	}

	/**
	 * Whether fields may be added to this port in the editor.
	 */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
