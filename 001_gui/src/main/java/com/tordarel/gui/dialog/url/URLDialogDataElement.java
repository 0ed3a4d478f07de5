/*
 * Holds one address in three unchanging forms: as typed or listed, inferred, and resolved. The
 * one-argument constructor uses the same text for all three. toString returns the inferred form,
 * which is also the form URLDialog writes into its text field.
 */
package com.tordarel.gui.dialog.url;

/**
 * An address of the URL dialog: as the user typed it, as completed by the dialog (inferred) and
 * with graph parameters resolved.
 */
public class URLDialogDataElement {

	private final String original;
	private final String infered;
	private final String resolved;

	/**
	 * @param original the address as typed or listed
	 * @param infered the completed address
	 * @param resolved the address with graph parameters resolved
	 */
	public URLDialogDataElement(String original, String infered, String resolved) {
		this.original = original;
		this.infered = infered;
		this.resolved = resolved;
	}

	/**
	 * An element whose three forms are the same address.
	 */
	public URLDialogDataElement(String url) {
		// CBrowserPanel builds elements this way for listed entries and for directory changes.
		this(url, url, url);
	}

	/**
	 * @return the address as typed or listed
	 */
	public String getURLDataOriginal() {
		return original;
	}

	/**
	 * @return the completed address
	 */
	public String getURLDataInfered() {
		return infered;
	}

	/**
	 * @return the address with graph parameters resolved
	 */
	public String getURLDataResolved() {
		return resolved;
	}

	@Override
	public String toString() {
		return infered;
	}
}
