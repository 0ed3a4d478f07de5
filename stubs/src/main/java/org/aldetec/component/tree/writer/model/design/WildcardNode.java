// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.WildcardNode).
package org.aldetec.component.tree.writer.model.design;

/**
 * Fields of the current records written as elements of their names (INCLUDE, EXCLUDE).
 */
public class WildcardNode extends AbstractNode {

	public WildcardNode(ContainerNode parent) {
		super(0, parent);
		if (parent != null) {
			parent.getChildren().add(this);
		}
	}
}
