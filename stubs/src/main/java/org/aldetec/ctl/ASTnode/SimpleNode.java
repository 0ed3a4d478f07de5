// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.SimpleNode.
package org.aldetec.ctl.ASTnode;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.ctl.SyntacticPosition;

/**
 * A node with its children and its source range (begin and end inclusive). Nodes of no
 * particular class (operators, switch, case …) are plain SimpleNodes named by their image.
 */
public class SimpleNode implements Node {

	private final String image;
	private final List<Node> children = new ArrayList<Node>();
	private SyntacticPosition begin;
	private SyntacticPosition end;

	/**
	 * Creates a node with the given image (operator or keyword, may be null).
	 */
	public SimpleNode(String image) {
		this.image = image;
	}

	/** Adds a child. */
	public void jjtAddChild(Node child) {
		children.add(child);
	}

	@Override
	public Node jjtGetChild(int i) {
		return children.get(i);
	}

	@Override
	public int jjtGetNumChildren() {
		return children.size();
	}

	/** @return whether the node has children */
	public boolean jjtHasChildren() {
		return !children.isEmpty();
	}

	/** @return the position of the first character */
	public SyntacticPosition getBegin() {
		return begin;
	}

	/** @return the position of the last character */
	public SyntacticPosition getEnd() {
		return end;
	}

	/** Sets the source range. */
	public void setRange(SyntacticPosition begin, SyntacticPosition end) {
		this.begin = begin;
		this.end = end;
	}

	@Override
	public String toString() {
		return image != null ? image : getClass().getSimpleName();
	}
}
