// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFType.
package org.aldetec.ctl.ASTnode;

/**
 * A type name; its source range holds the name.
 */
public class CLVFType extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFType() {
		super(null);
	}
}
