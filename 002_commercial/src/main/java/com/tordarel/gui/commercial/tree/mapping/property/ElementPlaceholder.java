/*
 * Declares an empty type with no fields or methods.
 */
package com.tordarel.gui.commercial.tree.mapping.property;

public class ElementPlaceholder {
}
