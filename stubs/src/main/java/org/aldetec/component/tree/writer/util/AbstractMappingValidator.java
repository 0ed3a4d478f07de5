// Stands in for the engine's check of a tree-writer mapping (org.aldetec.component.tree.writer.util.AbstractMappingValidator).
package org.aldetec.component.tree.writer.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Checks a mapping against the metadata of the input ports: names of elements, ports of the
 * bindings and the <code>$port.field</code> references of values must be known where they stand.
 * The errors are kept by node, by property, a list of messages each.
 */
public abstract class AbstractMappingValidator {

	private static final Pattern FIELD = Pattern.compile("\\$(\\d+)\\.([\\w*]+)"); //$NON-NLS-1$

	private final Map<Integer, DataRecordMetadata> ports;
	private final Map<AbstractNode, Map<MappingProperty, List<String>>> errors = new HashMap<AbstractNode, Map<MappingProperty, List<String>>>();

	/**
	 * @param ports the metadata of the input ports, by port
	 */
	protected AbstractMappingValidator(Map<Integer, DataRecordMetadata> ports) {
		this.ports = ports != null ? ports : new HashMap<Integer, DataRecordMetadata>();
	}

	/**
	 * @return the errors: by node, a map of messages by property
	 */
	public Map getErrorsMap() {
		return errors;
	}

	/**
	 * Checks the mapping anew.
	 */
	public void validate(TreeWriterMapping mapping) {
		errors.clear();
		MappingTagger tagger = new MappingTagger(mapping);
		for (AbstractNode child : mapping.getRootElement().getChildren()) {
			validate(child, tagger);
		}
	}

	private void validate(AbstractNode node, MappingTagger tagger) {
		if (node instanceof ContainerNode) {
			ContainerNode container = (ContainerNode) node;
			String name = node.getProperty(MappingProperty.NAME);
			if (name == null || !name.matches("[\\w.:-]+")) { //$NON-NLS-1$
				error(node, MappingProperty.NAME, "Invalid name: " + name); //$NON-NLS-1$
			}
			check(container);
			if (container.getRelation() != null) {
				String port = container.getRelation().getProperty(MappingProperty.INPUT_PORT);
				if (port == null || !port.trim().matches("\\d+") || !ports.containsKey(Integer.valueOf(port.trim()))) { //$NON-NLS-1$
					error(container.getRelation(), MappingProperty.INPUT_PORT, "Unknown input port: " + port); //$NON-NLS-1$
				}
			}
			for (AbstractNode child : container.getChildren()) {
				validate(child, tagger);
			}
		} else {
			for (MappingProperty property : new MappingProperty[] {MappingProperty.VALUE, MappingProperty.INCLUDE, MappingProperty.EXCLUDE}) {
				checkFields(node, property, tagger);
			}
		}
	}

	private void checkFields(AbstractNode node, MappingProperty property, MappingTagger tagger) {
		String text = node.getProperty(property);
		Matcher matcher = FIELD.matcher(text != null ? text : ""); //$NON-NLS-1$
		while (matcher.find()) {
			int port = Integer.parseInt(matcher.group(1));
			DataRecordMetadata metadata = ports.get(Integer.valueOf(port));
			if (metadata == null || !tagger.isPortAvailable(node.getParent(), port)) {
				error(node, property, "Port " + port + " is not bound here"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (!"*".equals(matcher.group(2)) && metadata.getField(matcher.group(2)) == null) { //$NON-NLS-1$
				error(node, property, "Unknown field: " + matcher.group()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Checks what a kind of writer asks of an element or array; nothing here.
	 */
	protected void check(ContainerNode node) {
	}

	/**
	 * Records an error of a node's property.
	 */
	protected void error(AbstractNode node, MappingProperty property, String message) {
		Map<MappingProperty, List<String>> nodeErrors = errors.get(node);
		if (nodeErrors == null) {
			nodeErrors = new HashMap<MappingProperty, List<String>>();
			errors.put(node, nodeErrors);
		}
		if (!nodeErrors.containsKey(property)) {
			nodeErrors.put(property, new ArrayList<String>());
		}
		nodeErrors.get(property).add(message);
	}
}
