// Stands in for the engine's CTL compiler class org.aldetec.ctl.ErrorLocation.
package org.aldetec.ctl;

/**
 * The range of a compiler message: 1-based lines and columns, end inclusive.
 */
public class ErrorLocation {

	private final int beginLine;
	private final int beginColumn;
	private final int endLine;
	private final int endColumn;

	/**
	 * Creates the range from its begin and end positions.
	 */
	public ErrorLocation(int beginLine, int beginColumn, int endLine, int endColumn) {
		this.beginLine = beginLine;
		this.beginColumn = beginColumn;
		this.endLine = endLine;
		this.endColumn = endColumn;
	}

	/** @return the first line */
	public int getBeginLine() {
		return beginLine;
	}

	/** @return the first column */
	public int getBeginColumn() {
		return beginColumn;
	}

	/** @return the last line */
	public int getEndLine() {
		return endLine;
	}

	/** @return the last column */
	public int getEndColumn() {
		return endColumn;
	}
}
