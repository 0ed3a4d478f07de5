// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFFunctionDeclaration.
package org.aldetec.ctl.ASTnode;

/**
 * A function: return type, parameters and body block.
 */
public class CLVFFunctionDeclaration extends SimpleNode {

	private final String name;

	/**
	 * Creates the node of the given name.
	 */
	public CLVFFunctionDeclaration(String name) {
		super(name);
		this.name = name;
	}

	/** @return the name */
	public String getName() {
		return name;
	}
}
