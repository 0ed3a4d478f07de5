/*
 * Renders the prefix column of the prefix selector panel: each row's prefix is taken from its
 * property key, whitespace is shown as middle dots, and a row with an empty prefix is marked by
 * the text "any", an italic font and the panel's disabled color. Tooltips come from the owning
 * panel's rule description.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Label provider for prefix column in prefix selector panel.
 *
 */
class PrefixLabelProvider extends ColumnLabelProvider {

	/**
	 * The font comes from the JFace font registry, which manages its lifetime, so this provider
	 * never disposes it.
	 */
	private Font italicFont = 
		JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
	
	final PrefixSelectorPanel owner;
	
	PrefixLabelProvider(PrefixSelectorPanel owner) {
		super();
		this.owner = owner;
	}
	
	final String getPrefix(Object data) {
		String key = ((PropertyEntry)data).key;
		String prefix = PrefixInputMetadataSelector.propertyKeyGetPrefix(key);
		return prefix;
	}
	
	/**
	 * Substitutes whitespace characters with a visible middle dot; an empty prefix is shown as "any".
	 */
	@Override
	public String getText(Object data) {
		StringBuilder sb = new StringBuilder(getPrefix(data));

		if (sb.length() == 0) {
			return "any";
		} else {
			for (int i = 0; i < sb.length(); ++i) {
				// Both checks are kept because isSpaceChar also matches no-break spaces while
				// isWhitespace matches tabs and line breaks; e.g. "a\tb" is shown as "a·b".
				if (Character.isSpaceChar(sb.charAt(i)) || Character.isWhitespace(sb.charAt(i))) {
					sb.setCharAt(i, '\u00B7');
				}
			}

			return sb.toString();
		}
	}

	@Override
	public Font getFont(Object data) {
		String prefix = getPrefix(data);
		
		if (prefix.isEmpty()) {
			return italicFont;
		}
		
		return super.getFont(data);
	}

	@Override
	public Color getForeground(Object data) {
		String prefix = getPrefix(data);
		
		if (prefix.isEmpty()) {
			return PrefixSelectorPanel.disabledColor;
		}
		
		return super.getForeground(data);
	}

	@Override
	public String getToolTipText(Object element) {
		return owner.describeRule(element);
	}
	
}
