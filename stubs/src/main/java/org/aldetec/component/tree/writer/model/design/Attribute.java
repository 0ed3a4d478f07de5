// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.Attribute).
package org.aldetec.component.tree.writer.model.design;

/**
 * An attribute of an element (NAME, VALUE).
 */
public class Attribute extends AbstractNode {

	public Attribute(ContainerNode parent) {
		super(1, parent);
	}

	@Override
	public String getDisplayName() {
		return "@" + super.getDisplayName(); //$NON-NLS-1$
	}
}
