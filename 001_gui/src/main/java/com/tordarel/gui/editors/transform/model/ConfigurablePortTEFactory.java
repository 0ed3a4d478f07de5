/*
 * Refines PortTEFactory with three flags that decide which records become ports and whether output
 * ports are editable. Set the flags before createPorts is called, since both overrides read them
 * during that call.
 */
package com.tordarel.gui.editors.transform.model;

import com.tordarel.gui.editors.ctl.MetadataContainer;

/**
 * A port factory whose ports can be set editable, and which can leave out records without fields.
 */
public class ConfigurablePortTEFactory extends PortTEFactory {

	private boolean configurable;
	private boolean editable;
	private boolean forceNonEmpty;

	/**
	 * Configurable ports show records without fields too, unless non-empty ports are forced.
	 */
	public void setConfigurable(boolean configurable) {
		this.configurable = configurable;
	}

	/**
	 * Makes output ports editable whatever the editor asks.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Leaves out records without fields.
	 */
	public void setForceNonEmpty(boolean forceNonEmpty) {
		this.forceNonEmpty = forceNonEmpty;
	}

	@Override
	public PortTE[] createPorts(MetadataContainer container, boolean input, TransformMappingModelTE model, boolean editable) {
		// Only output ports get the forced editability, because && binds tighter than ||: editable
		// || (this.editable && !input).
		return super.createPorts(container, input, model, editable || this.editable && !input);
	}

	@Override
	protected boolean acceptsRecord(MetadataContainer.MappingEntry entry, boolean editable) {
		// A record gets a port if the port is editable, if the factory is configurable without
		// forceNonEmpty, or if the record has at least one field. For example, a non-editable
		// record with zero fields is dropped unless the factory is configurable and not forced.
		return editable || (configurable && !forceNonEmpty) || entry.getEngineMetadata().getNumFields() > 0;
	}
}
