/*
 * Wraps an editable, bordered SWT combo that offers addresses without repeats. Its constructor and
 * listener hook are package-private, so only code of this package, such as the resource panel,
 * creates it and hears its selections.
 */
package com.tordarel.gui.dialog.url.resource.panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * The address field of a resource panel, offering the known addresses each once.
 */
public class AddressCombo {

	private final Combo combo;

	AddressCombo(Composite parent) {
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.BORDER);
	}

	/**
	 * Offers the address unless it is offered already. The plain combo shows no image.
	 */
	public void add(String address, Image image) {
		// Matching is exact, so two addresses that differ only in case or in a trailing slash are
		// both offered. The image argument is ignored.
		if (combo.indexOf(address) < 0) {
			combo.add(address);
		}
	}

	/**
	 * Removes the offered addresses.
	 */
	public void removeAll() {
		combo.removeAll();
	}

	/**
	 * @param text the address shown
	 */
	public void setText(String text) {
		combo.setText(text);
	}

	/**
	 * @return the address shown
	 */
	public String getText() {
		return combo.getText();
	}

	/**
	 * @return the combo widget
	 */
	public Combo getControl() {
		return combo;
	}

	void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}
}
