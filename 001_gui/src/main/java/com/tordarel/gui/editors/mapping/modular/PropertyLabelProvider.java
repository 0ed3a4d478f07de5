package com.tordarel.gui.editors.mapping.modular;

/**
 * Gives the text shown for a value of a mapping property.
 */
public interface PropertyLabelProvider {

	/**
	 * @param value a value of the property
	 * @return the text shown for it
	 */
	String getText(Object value);
}
