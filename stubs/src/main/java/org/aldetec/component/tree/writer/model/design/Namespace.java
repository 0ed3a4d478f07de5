// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.Namespace).
package org.aldetec.component.tree.writer.model.design;

/**
 * A namespace declared on an element (NAME is the prefix, VALUE the URI).
 */
public class Namespace extends AbstractNode {

	public Namespace(ContainerNode parent) {
		super(5, parent);
	}
}
