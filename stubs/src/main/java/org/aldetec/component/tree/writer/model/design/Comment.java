// Stands in for the engine's tree-writer mapping model (org.aldetec.component.tree.writer.model.design.Comment).
package org.aldetec.component.tree.writer.model.design;

/**
 * A comment written in the tree (VALUE).
 */
public class Comment extends AbstractNode {

	public Comment(ContainerNode parent) {
		super(9, parent);
		if (parent != null) {
			parent.getChildren().add(this);
		}
	}
}
