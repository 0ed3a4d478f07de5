// Stands in for the engine's bean structure model (com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject).
package com.welvatec.tordarel.component.tree.bean.schema.model;

/**
 * A node of a bean structure: a typed object, a collection or a map.
 */
public abstract class SchemaObject {

	private final SchemaObject parent;

	protected SchemaObject(SchemaObject parent) {
		this.parent = parent;
	}

	/**
	 * @return the collection or map holding this node, null for the root
	 */
	public SchemaObject getParent() {
		return parent;
	}

	/**
	 * @return the nodes this one holds
	 */
	public abstract SchemaObject[] getChildren();

	/**
	 * @return whether this node holds others
	 */
	public boolean hasChildren() {
		return getChildren().length > 0;
	}

	/**
	 * Shows the visitor this node and, below it, the nodes it holds.
	 */
	public void acceptVisitor(SchemaVisitor visitor) {
		visitor.visit(this);
		for (SchemaObject child : getChildren()) {
			child.acceptVisitor(visitor);
		}
	}

	/**
	 * @return the Java type of the node, e.g. <code>java.util.List&lt;a.B&gt;</code>
	 */
	public abstract String toJavaTypeString();
}
