// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFBlock.
package org.aldetec.ctl.ASTnode;

/**
 * A block in braces; its range runs from the opening to the closing brace.
 */
public class CLVFBlock extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFBlock() {
		super(null);
	}
}
