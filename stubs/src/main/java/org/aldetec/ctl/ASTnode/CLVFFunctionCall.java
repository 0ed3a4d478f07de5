// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFFunctionCall.
package org.aldetec.ctl.ASTnode;

/**
 * A function call; its child is the arguments.
 */
public class CLVFFunctionCall extends SimpleNode {

	private final String name;

	/**
	 * Creates the node of the given name.
	 */
	public CLVFFunctionCall(String name) {
		super(name);
		this.name = name;
	}

	/** @return the name */
	public String getName() {
		return name;
	}
}
