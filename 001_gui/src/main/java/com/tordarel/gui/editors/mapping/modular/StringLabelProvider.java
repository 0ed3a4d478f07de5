package com.tordarel.gui.editors.mapping.modular;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels an element by its text.
 */
public class StringLabelProvider extends LabelProvider {
}
