// Stands in for the engine's CTL compiler class org.aldetec.ctl.SyntacticPosition.
package org.aldetec.ctl;

/**
 * A 1-based line and column of a CTL source.
 */
public class SyntacticPosition {

	private final int line;
	private final int column;

	/**
	 * Creates the position of the given 1-based line and column.
	 */
	public SyntacticPosition(int line, int column) {
		this.line = line;
		this.column = column;
	}

	/**
	 * @return the 1-based line
	 */
	public int getLine() {
		return line;
	}

	/**
	 * @return the 1-based column
	 */
	public int getColumn() {
		return column;
	}
}
