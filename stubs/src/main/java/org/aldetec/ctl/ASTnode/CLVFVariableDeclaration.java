// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFVariableDeclaration.
package org.aldetec.ctl.ASTnode;

/**
 * A variable declaration: its type node and optional initial value.
 */
public class CLVFVariableDeclaration extends SimpleNode {

	private final String name;

	/**
	 * Creates the declaration of the given variable.
	 */
	public CLVFVariableDeclaration(String name) {
		super(name);
		this.name = name;
	}

	/** @return the variable name */
	public String getName() {
		return name;
	}

	/** @return the resolved type; types are not resolved here, the type node holds the name */
	public Object getType() {
		return null;
	}
}
