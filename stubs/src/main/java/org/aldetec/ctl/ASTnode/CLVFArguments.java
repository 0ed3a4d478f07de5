// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFArguments.
package org.aldetec.ctl.ASTnode;

/**
 * The arguments of a function call.
 */
public class CLVFArguments extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFArguments() {
		super(null);
	}
}
