/*
 * Identifies one numbered port of a component by direction and name, and records the single edge
 * currently attached to it.
 */
package com.tordarel.gui.model;

/**
 * An input or output port of a component; an edge is attached to it or not.
 */
public class Port {

	/**
	 * Direction of a port.
	 */
	public enum PortType {
		INPUT, OUTPUT
	}

	private final ETLComponent component;
	private final String name;
	private final PortType type;
	/**
	 * Holds at most one edge; it is null while the port is unconnected.
	 */
	private Connector connector;

	/**
	 * @param component the component of the port
	 * @param name the port name, its number as text
	 * @param type input or output
	 */
	public Port(ETLComponent component, String name, PortType type) {
		this.component = component;
		this.name = name;
		this.type = type;
	}

	/**
	 * @return the component of the port
	 */
	public ETLComponent getComponent() {
		return component;
	}

	/**
	 * @return the port name, its number as text
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return input or output
	 */
	public PortType getType() {
		return type;
	}

	/**
	 * @return whether data come in through the port
	 */
	public boolean isInput() {
		return type == PortType.INPUT;
	}

	/**
	 * @return the edge attached to the port, null when none is
	 */
	public Connector getConnector() {
		return connector;
	}

	/**
	 * Package-private, so edges are attached and detached only by code of the model package.
	 */
	void setConnector(Connector connector) {
		this.connector = connector;
	}

	@Override
	public String toString() {
		// For example, port "0" of a component with id X prints as "X:0".
		return component.getId() + ":" + name; //$NON-NLS-1$
	}
}
