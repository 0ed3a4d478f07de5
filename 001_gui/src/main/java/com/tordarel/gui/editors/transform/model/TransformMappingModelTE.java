/*
 * Builds both sides of ports once, in the constructor, and keeps the factory so that fields added
 * later are built the same way.
 */
package com.tordarel.gui.editors.transform.model;

import com.tordarel.gui.editors.ctl.IMetadataProvider;

/**
 * The model of the transform editor: the input and output ports built from a metadata provider.
 */
public class TransformMappingModelTE {

	private final PortTE[] inputPorts;
	private final PortTE[] outputPorts;
	private final PortTEFactory factory;

	public TransformMappingModelTE(IMetadataProvider provider, PortTEFactory factory, boolean outputEditable) {
		this.factory = factory;
		// Inputs are never editable; only the output side takes outputEditable. The factory
		// receives this model before the constructor has finished, when both port arrays are still
		// null.
		inputPorts = factory.createPorts(provider.getInMetadata(), true, this, false);
		outputPorts = factory.createPorts(provider.getOutMetadata(), false, this, outputEditable);
	}

	public PortTE[] getInputPorts() {
		return inputPorts;
	}

	public PortTE[] getOutputPorts() {
		return outputPorts;
	}

	/**
	 * The factory that built the ports, for fields added later.
	 */
	public PortTEFactory getFactory() {
		return factory;
	}
}
