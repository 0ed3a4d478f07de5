// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.Relation).
package org.aldetec.component.tree.writer.model.design;

/**
 * The binding of a container to the records of an input port (INPUT_PORT), joined to the parent
 * binding's records by KEY and PARENT_KEY: the container is written once a record.
 */
public class Relation extends AbstractNode {

	public Relation(ContainerNode parent) {
		super(8, parent);
		if (parent != null) {
			parent.setRelation(this);
		}
	}

	@Override
	public String getDisplayName() {
		String port = getProperty(MappingProperty.INPUT_PORT);
		return "Binding" + (port != null ? " of port " + port : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
