/*
 * Edge data that names its endpoint states by integer index and carries a display label and a
 * tooltip. Equality and hashing use source, target and label but ignore the tooltip, so two links
 * that differ only in tooltip count as duplicates in a set.
 */
package com.tordarel.gui.commercial.graph;

import java.io.Serializable;

/**
 * Represents an edge between the states (nodes). 
 */
public class Link implements Describable, Serializable {
	/**
	 * Index into the vertex list that LayoutGraph builds. Out-of-range values make that link be
	 * skipped.
	 */
	public int source;
	public int target;
	private String label;
	private String tooltip;
	
	public Link(int from, int to) {
		this(from, to, "");
	}
	
	public Link(int from, int to, String label) {
		this(from, to, label, "");
	}
	
	public Link(int from, int to, String label, String tooltip){
		this.source = from;
		this.target = to;
		this.label = label;
		this.tooltip = tooltip;
	}
	
    /**
     * Uses the same three fields as equals, so equal links always hash alike. A null label
     * contributes 0.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + source;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + target;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Link other = (Link) obj;
		if (source != other.source)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (target != other.target)
			return false;
		return true;
	}

	/**
	 * The label is the text the graph shows on the edge.
	 */
	@Override
	public String toString() {
		return label;
	}
	
	public String getTooltipText() {
		return tooltip;
	}

	@Override
	public String getDisplayName() {
		return getTooltipText();
	}
	
	public boolean isSelector() {
		return false;
	}

}
