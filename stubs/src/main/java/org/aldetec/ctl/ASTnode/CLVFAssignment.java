// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFAssignment.
package org.aldetec.ctl.ASTnode;

/**
 * An assignment: the target and the value.
 */
public class CLVFAssignment extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFAssignment() {
		super(null);
	}
}
