/*
 * Pluggable two-argument equality test used by the mapping editor.
 */
package com.tordarel.gui.editors.mapping.modular;

/**
 * Tells whether a mapped source and a source element stand for the same thing.
 */
public interface ElementComparator {

	public boolean equal(Object object1, Object object2);
}
