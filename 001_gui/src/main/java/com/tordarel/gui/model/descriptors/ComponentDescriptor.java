/*
 * Holds a component type name and two port-name lists that start empty and are returned live, so
 * ComponentDefinition fills them in declaration order by adding to what the getters return; the
 * properties come from DescriptorBase.
 */
package com.tordarel.gui.model.descriptors;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a component type: its properties and its ports.
 */
public class ComponentDescriptor extends DescriptorBase {

	private static final long serialVersionUID = 1L;

	private final String type;
	private final List<String> inputPorts = new ArrayList<String>();
	private final List<String> outputPorts = new ArrayList<String>();

	/**
	 * @param type the component type
	 */
	public ComponentDescriptor(String type) {
		this.type = type;
	}

	/**
	 * @return the component type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the names of the input ports every component of the type has
	 */
	public List<String> getInputPorts() {
		return inputPorts;
	}

	/**
	 * @return the names of the output ports every component of the type has
	 */
	public List<String> getOutputPorts() {
		return outputPorts;
	}
}
