// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.ObjectNode).
package org.aldetec.component.tree.writer.model.design;

/**
 * An element of the written tree; an element holding one value writes that value.
 */
public class ObjectNode extends ContainerNode {

	public ObjectNode(ContainerNode parent) {
		super(3, parent);
	}

	/**
	 * @return whether the element is a template, written where it is referenced
	 */
	public boolean isTemplate() {
		return false;
	}
}
