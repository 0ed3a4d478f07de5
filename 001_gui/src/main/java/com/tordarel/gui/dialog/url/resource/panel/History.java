/*
 * Keeps a browser-style history: a list of visited addresses with a pointer to the current one.
 * Back and forward move the pointer, and a new visit cuts off every entry ahead of it. Addresses
 * are compared by getURLDataInfered.
 */
package com.tordarel.gui.dialog.url.resource.panel;

import com.tordarel.gui.dialog.url.URLDialogDataElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a resource panel went through, for its back and forward buttons.
 */
public class History {

	private final List<URLDialogDataElement> elements = new ArrayList<URLDialogDataElement>();
	/**
	 * -1 while the history is empty; otherwise the index of the address shown.
	 */
	private int current = -1;

	/**
	 * Records a newly shown address; the forward part of the history is dropped.
	 */
	public void addHistoryElement(URLDialogDataElement element) {
		// A repeat of the current address is ignored, as happens when Back reopens the entry it
		// just moved to, so the entries ahead survive.
		if (current >= 0 && elements.get(current).getURLDataInfered().equals(element.getURLDataInfered())) {
			return;
		}
		// Example: [a, b, c] after two Backs has current at 0. Adding d clears indices 1 and 2,
		// giving [a, d] with current at 1.
		elements.subList(current + 1, elements.size()).clear();
		elements.add(element);
		current++;
	}

	/**
	 * @return the previous address, or null at the start
	 */
	public URLDialogDataElement back() {
		return current > 0 ? elements.get(--current) : null;
	}

	/**
	 * @return the next address, or null at the end
	 */
	public URLDialogDataElement forward() {
		return current < elements.size() - 1 ? elements.get(++current) : null;
	}

	/**
	 * @return every recorded address, each once
	 */
	public String[] getAddresses() {
		List<String> addresses = new ArrayList<String>();
		for (URLDialogDataElement element : elements) {
			if (!addresses.contains(element.getURLDataInfered())) {
				addresses.add(element.getURLDataInfered());
			}
		}
		return addresses.toArray(new String[addresses.size()]);
	}
}
