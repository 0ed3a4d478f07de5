/*
 * Labels Locale elements by Locale.toString, such as en_US, and leaves any other element to the
 * default LabelProvider text.
 */
package com.tordarel.gui.wizard.metadata;

import java.util.Locale;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows a locale by its code, e.g. {@code en_US}, the form a locale property is stored in.
 */
public class LocaleLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return element instanceof Locale ? ((Locale) element).toString() : super.getText(element);
	}
}
