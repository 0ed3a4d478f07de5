/*
 * Models a graph node as an ElementBase whose properties hold its type, name, enabled flag and
 * canvas coordinates; the phase and the ports are plain fields. The constructor stores the type
 * and creates one Port for each name the descriptor lists. ETLGraph.connect may add more ports
 * through getOrAddPort when an edge names one the descriptor lacks. Edges are not kept here but
 * found by asking each port for its connector. Coordinates read from text become ExInteger, and
 * missing ones read as 0.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.descriptors.ComponentDescriptor;
import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;

/**
 * A component of a graph: its type, phase, position on the canvas, properties and ports.
 */
public class ETLComponent extends ElementBase {

	public static final String TYPE_PROPERTY = "type"; //$NON-NLS-1$
	public static final String NAME_PROPERTY = "name"; //$NON-NLS-1$
	public static final String X_PROPERTY = "guiX"; //$NON-NLS-1$
	public static final String Y_PROPERTY = "guiY"; //$NON-NLS-1$
	public static final String ENABLED_PROPERTY = "enabled"; //$NON-NLS-1$

	private final ComponentDescriptor componentDescriptor;
	/**
	 * Phase 0 until set. The phase is not a property, so ETLGraph.read sets it from the enclosing
	 * Phase element and write groups the nodes by it.
	 */
	private ExInteger phase = new ExInteger(0);
	private final List<Port> inputPorts = new ArrayList<Port>();
	private final List<Port> outputPorts = new ArrayList<Port>();

	/**
	 * @param id the id of the component
	 * @param descriptor the definition of the component type
	 */
	public ETLComponent(String id, ComponentDescriptor descriptor) {
		super(descriptor);
		this.componentDescriptor = descriptor;
		setId(id);
		// The descriptor must not be null. The type property is set from it before any file
		// content is read.
		setPropertyValue(TYPE_PROPERTY, new ExString(descriptor.getType()));
		for (String port : descriptor.getInputPorts()) {
			inputPorts.add(new Port(this, port, Port.PortType.INPUT));
		}
		for (String port : descriptor.getOutputPorts()) {
			outputPorts.add(new Port(this, port, Port.PortType.OUTPUT));
		}
	}

	/**
	 * @return the definition of the component type
	 */
	public ComponentDescriptor getComponentDescriptor() {
		return componentDescriptor;
	}

	/**
	 * @return the component type
	 */
	public ExString getType() {
		return text(TYPE_PROPERTY);
	}

	/**
	 * @return the name shown for the component, its id when no name is set
	 */
	public ExString getName() {
		return isPropertySet(NAME_PROPERTY) ? text(NAME_PROPERTY) : new ExString(getId(), graph);
	}

	/**
	 * @return whether the component runs; it does unless property enabled is "false"
	 */
	public boolean isEnabled() {
		Object enabled = getPropertyValue(ENABLED_PROPERTY);
		// Compares the text of the value, so any value whose text is exactly false disables the
		// component, while other text such as FALSE leaves it enabled.
		return enabled == null || !"false".equals(enabled.toString()); //$NON-NLS-1$
	}

	/**
	 * @return the number of the phase the component runs in
	 */
	public ExInteger getPhase() {
		return phase;
	}

	/**
	 * @param phase the number of the phase the component runs in
	 */
	public void setPhase(ExInteger phase) {
		this.phase = phase;
	}

	/**
	 * @return the position on the canvas
	 */
	public Point getLocation() {
		// Missing or non-integer values give 0, so a component with no coordinates sits at (0, 0).
		return new Point(number(X_PROPERTY), number(Y_PROPERTY));
	}

	/**
	 * @param location the position on the canvas
	 */
	public void setLocation(Point location) {
		setPropertyValue(X_PROPERTY, new ExInteger(location.x));
		setPropertyValue(Y_PROPERTY, new ExInteger(location.y));
	}

	/**
	 * @return the input ports, in their order
	 */
	public List<Port> getInputPorts() {
		// The live list is returned, so changes made by a caller change the component's ports.
		return inputPorts;
	}

	/**
	 * @return the output ports, in their order
	 */
	public List<Port> getOutputPorts() {
		return outputPorts;
	}

	/**
	 * @param name a port name
	 * @return the input port of that name, null when there is none
	 */
	public Port getInputPort(String name) {
		return find(inputPorts, name);
	}

	/**
	 * @param name a port name
	 * @return the output port of that name, null when there is none
	 */
	public Port getOutputPort(String name) {
		return find(outputPorts, name);
	}

	/**
	 * @return the edges attached to the input ports
	 */
	public List<Connector> getInputConnectors() {
		return connectors(inputPorts);
	}

	/**
	 * @return the edges attached to the output ports
	 */
	public List<Connector> getOutputConnectors() {
		return connectors(outputPorts);
	}

	/**
	 * @param name a port name
	 * @param type input or output
	 * @return the port of that name, added when the component does not have it yet
	 */
	Port getOrAddPort(String name, Port.PortType type) {
		// Searches only the list of the given type and appends a new port at its end when the name
		// is missing, so a second call with the same name returns the same port.
		List<Port> ports = type == Port.PortType.INPUT ? inputPorts : outputPorts;
		Port port = find(ports, name);
		if (port == null) {
			port = new Port(this, name, type);
			ports.add(port);
		}
		return port;
	}

	@Override
	protected Object createValue(String name, String text) {
		// guiX and guiY are parsed into ExInteger so that number() finds an ExInteger. All other
		// names go to ElementBase.
		if (X_PROPERTY.equals(name) || Y_PROPERTY.equals(name)) {
			return new ExInteger(text);
		}
		return super.createValue(name, text);
	}

	private static Port find(List<Port> ports, String name) {
		for (Port port : ports) {
			// The first exact, case-sensitive match wins.
			if (port.getName().equals(name)) {
				return port;
			}
		}
		return null;
	}

	private static List<Connector> connectors(List<Port> ports) {
		List<Connector> connectors = new ArrayList<Connector>();
		for (Port port : ports) {
			// Ports without an edge are skipped, so the list follows port order and holds no
			// nulls.
			if (port.getConnector() != null) {
				connectors.add(port.getConnector());
			}
		}
		return connectors;
	}

	private ExString text(String property) {
		Object value = getPropertyValue(property);
		// Values that are not ExString are wrapped again from their text with this component's
		// graph. An unset property gives an ExString with null text, never null itself.
		return value instanceof ExString ? (ExString) value : new ExString(value == null ? null : value.toString(), graph);
	}

	private int number(String property) {
		Object value = getPropertyValue(property);
		// Only an ExInteger that holds a value counts. Anything else, including unparsed text,
		// gives 0.
		return value instanceof ExInteger && ((ExInteger) value).getValue() != null ? ((ExInteger) value).getValue() : 0;
	}
}
