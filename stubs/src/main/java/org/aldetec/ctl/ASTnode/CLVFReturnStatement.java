// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFReturnStatement.
package org.aldetec.ctl.ASTnode;

/**
 * A return statement; its child is the value.
 */
public class CLVFReturnStatement extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFReturnStatement() {
		super(null);
	}
}
