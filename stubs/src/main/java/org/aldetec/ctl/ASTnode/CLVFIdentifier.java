// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFIdentifier.
package org.aldetec.ctl.ASTnode;

/**
 * A variable reference.
 */
public class CLVFIdentifier extends SimpleNode {

	private final String name;

	/**
	 * Creates the node of the given name.
	 */
	public CLVFIdentifier(String name) {
		super(name);
		this.name = name;
	}

	/** @return the name */
	public String getName() {
		return name;
	}
}
