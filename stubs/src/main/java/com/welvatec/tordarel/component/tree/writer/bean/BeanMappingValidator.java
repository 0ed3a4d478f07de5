// Stands in for the engine's check of a bean writer's mapping (com.welvatec.tordarel.component.tree.writer.bean.BeanMappingValidator).
package com.welvatec.tordarel.component.tree.writer.bean;

import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

import java.util.Map;

import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Checks the mapping of a bean writer: each element must be a node of the bean structure.
 */
public class BeanMappingValidator extends AbstractMappingValidator {

	private final SchemaObject schema;

	/**
	 * @param ports the metadata of the input ports, by port
	 * @param schema the bean structure written
	 */
	public BeanMappingValidator(Map<Integer, DataRecordMetadata> ports, SchemaObject schema) {
		super(ports);
		this.schema = schema;
	}

	@Override
	protected void check(ContainerNode node) {
		if (!Boolean.parseBoolean(node.getProperty(MappingProperty.HIDE)) && SchemaGenerator.findSchemaObject(node.getHierarchicalName(), schema) == null) {
			error(node, MappingProperty.NAME, "Not a node of the bean structure: " + node.getHierarchicalName()); //$NON-NLS-1$
		}
	}
}
