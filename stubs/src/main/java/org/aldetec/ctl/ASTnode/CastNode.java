// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CastNode.
package org.aldetec.ctl.ASTnode;

/**
 * A conversion of its child to another type.
 */
public class CastNode extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CastNode() {
		super(null);
	}
}
