// Stands in for the engine's CTL syntax tree interface org.aldetec.ctl.ASTnode.Node.
package org.aldetec.ctl.ASTnode;

/**
 * A node of the CTL syntax tree.
 */
public interface Node {

	/** @return the i-th child */
	Node jjtGetChild(int i);

	/** @return the number of children */
	int jjtGetNumChildren();
}
