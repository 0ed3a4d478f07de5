// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.Value).
package org.aldetec.component.tree.writer.model.design;

/**
 * The value an element writes (VALUE).
 */
public class Value extends AbstractNode {

	public Value(ContainerNode parent) {
		super(7, parent);
		if (parent != null) {
			parent.getChildren().add(this);
		}
	}

	@Override
	public String getDisplayName() {
		String value = getProperty(MappingProperty.VALUE);
		return value != null ? value : ""; //$NON-NLS-1$
	}
}
