/*
 * Vetoes text edits whose inserted text contains anything other than hexadecimal digits.
 */
package com.tordarel.gui.commercial.ui;

import java.util.regex.Pattern;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Accepts only input consisting of hexadecimal digits.
 */
class HexDigitsVerifyListener implements VerifyListener {

	private final Pattern hexPattern;
	final PrefixEditor editor;

	HexDigitsVerifyListener(PrefixEditor editor) {
		this.editor = editor;
		// The pattern also matches zero digits, so an edit with empty inserted text, such as a
		// deletion, still passes.
		this.hexPattern = Pattern.compile("^\\p{XDigit}*$"); 
	}

	@Override
	public void verifyText(VerifyEvent e) {
		// For example "3fA" is accepted, while "3g" sets doit to false and the edit is dropped.
		e.doit = hexPattern.matcher(e.text).matches();
	}
	
}
