/*
 * Colours and tooltips the nodes of a mapping tree from the validator's last check: each node's
 * entry in the errors map decides whether it turns red and what its tooltip says. The disabled
 * colour comes from Display.getCurrent, so the provider must be built on the UI thread.
 */
package com.tordarel.gui;

import java.util.Map;

import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Labels of the nodes of a tree mapping: a node with errors in red, its errors as its tooltip.
 */
public class BaseMappingLabelProvider extends ColumnLabelProvider {

	/** colour of nodes that are not written as they stand */
	protected final Color disabledColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
	private final AbstractMappingValidator validator;

	public BaseMappingLabelProvider(AbstractMappingValidator validator, MappingTagger tagger) {
		this.validator = validator;
	}

	/**
	 * Looks up the node's own map of errors in the validator's map; null means the node has none.
	 */
	private Map errors(Object element) {
		return (Map) validator.getErrorsMap().get(element);
	}

	/**
	 * @return red for a node with errors, else the default
	 */
	protected Color getDefaultForeground(Object element) {
		// Only a null entry leaves the default colour, so even an empty map turns the node red.
		return errors(element) != null ? Display.getCurrent().getSystemColor(SWT.COLOR_RED) : null;
	}

	/**
	 * @return the default background
	 */
	protected Color getDefaultBackground(Object element) {
		return null;
	}

	/**
	 * @return the node's errors, or null
	 */
	protected String getToolTip(Object element) {
		// The tooltip lists the map's messages, for example "[Name is empty]" for one error.
		return errors(element) != null ? errors(element).values().toString() : null;
	}
}
