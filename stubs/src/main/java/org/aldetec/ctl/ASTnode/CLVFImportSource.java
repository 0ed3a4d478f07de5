// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFImportSource.
package org.aldetec.ctl.ASTnode;

/**
 * An import of another CTL file.
 */
public class CLVFImportSource extends SimpleNode {

	/**
	 * Creates the node.
	 */
	public CLVFImportSource() {
		super(null);
	}
}
