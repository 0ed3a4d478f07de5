// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFIfStatement.
package org.aldetec.ctl.ASTnode;

/**
 * An if statement: condition, then-block and optional else branch.
 */
public class CLVFIfStatement extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFIfStatement() {
		super(null);
	}
}
