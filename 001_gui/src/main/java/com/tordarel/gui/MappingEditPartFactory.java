package com.tordarel.gui;

import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * Gives the property sources of the nodes of a tree mapping, shown in its property sheet.
 */
public interface MappingEditPartFactory extends IPropertySourceProvider {
}
