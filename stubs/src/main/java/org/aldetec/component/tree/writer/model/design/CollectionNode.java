// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.CollectionNode).
package org.aldetec.component.tree.writer.model.design;

/**
 * An array of the written tree: its children are written once a record of its binding.
 */
public class CollectionNode extends ContainerNode {

	public CollectionNode(ContainerNode parent) {
		super(10, parent);
	}
}
