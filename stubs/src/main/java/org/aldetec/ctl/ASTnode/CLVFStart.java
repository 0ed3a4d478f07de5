// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFStart.
package org.aldetec.ctl.ASTnode;

/**
 * The root: imports, declarations and functions.
 */
public class CLVFStart extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFStart() {
		super(null);
	}
}
