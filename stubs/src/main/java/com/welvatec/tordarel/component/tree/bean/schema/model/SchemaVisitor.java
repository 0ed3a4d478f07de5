// Stands in for the engine's visitor of bean structures (com.welvatec.tordarel.component.tree.bean.schema.model).
package com.welvatec.tordarel.component.tree.bean.schema.model;

/**
 * Is shown each node of a bean structure ({@link SchemaObject#acceptVisitor(SchemaVisitor)}).
 */
public interface SchemaVisitor {

	/**
	 * @param node a node
	 */
	void visit(SchemaObject node);
}
