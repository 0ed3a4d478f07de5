package com.tordarel.gui.commercial.jface.viewers;

/**
 * Represents a named index.
 *
 */
public class NamedIndex {
	/** The name part. */
	public String name;
	/** The index part. */
	public int index;

	/**
	 * Creates an item defined by its members.
	 * 
	 * @param name Name part.
	 * @param index Index part.
	 */
	public NamedIndex(String name, int index) {
		// The fields are public and mutable. AbstractIndexRemapper rewrites both name and index in
		// place.
		this.name = name;
		this.index = index;
	}
}
