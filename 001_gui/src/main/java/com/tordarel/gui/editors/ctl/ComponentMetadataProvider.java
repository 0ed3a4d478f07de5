/*
 * Builds the metadata containers for a component's transformation from the graph model, putting
 * each port's connector metadata at the index its name parses to. getInMetadata and getOutMetadata
 * build a fresh container on every call. Each container is passed through the fillMetadata or
 * createMetadata hook, whose result is returned, so a subclass may complete or replace it. The
 * base saveMetadata stores nothing and reports success.
 */
package com.tordarel.gui.editors.ctl;

import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.MetadataException;
import com.tordarel.gui.model.Port;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Records of a component's transformation: the metadata of its input ports on the input side, of
 * its output ports on the output side. Subclasses add or replace records through
 * {@link #fillMetadata(MetadataContainer)} and {@link #createMetadata(MetadataContainer)}.
 */
public class ComponentMetadataProvider implements IExtendedMetadataProvider {

	private final ETLComponent component;
	private final String[] metadataStrings;
	/**
	 * Raw map of attribute values by name; it may be null, and then every attribute reads as null.
	 */
	private final Map referencedFieldNames;

	/**
	 * @param metadataStrings names of the output ports shown, null for all
	 */
	public ComponentMetadataProvider(ETLComponent component, String[] metadataStrings) {
		this(component, metadataStrings, null);
	}

	/**
	 * @param referencedFieldNames attributes of the component the records depend on, by name
	 */
	public ComponentMetadataProvider(ETLComponent component, String[] metadataStrings, Map referencedFieldNames) {
		this.component = component;
		this.metadataStrings = metadataStrings;
		this.referencedFieldNames = referencedFieldNames;
	}

	/**
	 * The component whose transformation this is.
	 */
	public ETLComponent getComponent() {
		return component;
	}

	/**
	 * The value handed in for the given attribute, null if none.
	 */
	public Object getComponentAttribute(String name) {
		return referencedFieldNames == null ? null : referencedFieldNames.get(name);
	}

	public MetadataContainer getInMetadata() {
		// All input ports are used; the name filter applies to output ports only.
		return fillMetadata(portMetadata(component.getInputPorts(), null));
	}

	public MetadataContainer getOutMetadata() {
		return createMetadata(portMetadata(component.getOutputPorts(), metadataStrings));
	}

	/**
	 * Completes the input records; returns the container to use.
	 */
	protected MetadataContainer fillMetadata(MetadataContainer metadataContainer) {
		return metadataContainer;
	}

	/**
	 * Completes the output records; returns the container to use.
	 */
	protected MetadataContainer createMetadata(MetadataContainer metadataContainer) {
		return metadataContainer;
	}

	/**
	 * Nothing to store by default.
	 */
	public boolean saveMetadata(PortTE[] ports) {
		return true;
	}

	private static MetadataContainer portMetadata(List ports, String[] names) {
		MetadataContainer container = new MetadataContainer();
		for (Port port : (List<Port>) ports) {
			// With a name filter, ports not named in it are skipped and their indexes stay empty.
			if (names != null && !Arrays.asList(names).contains(port.getName())) {
				continue;
			}
			Connector connector = port.getConnector();
			try {
				// The port name is the index, so ports "0" and "2" with the filter {"2"} give
				// [null, null, record]: putMetadata fills the gap with empty indexes.
				container.putMetadata(Integer.parseInt(port.getName()),
						connector == null || connector.getMetadata() == null ? null : connector.getMetadata().getMetadata());
			} catch (MetadataException e) {
				container.putMetadata(Integer.parseInt(port.getName()), null);
			}
		}
		return container;
	}
}
