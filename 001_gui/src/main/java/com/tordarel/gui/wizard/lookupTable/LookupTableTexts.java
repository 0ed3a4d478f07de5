/*
 * Holds the text resources shared by the lookup-table type pages; the browse text is the very
 * resource object of the data panel, so both show one string.
 */
package com.tordarel.gui.wizard.lookupTable;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;

/**
 * Texts shared by the pages of the lookup-table types.
 */
public class LookupTableTexts {

	/** Text of the buttons that browse for a file. */
	public static final TextResource BROWSE_BUTTON_TEXT = LookupTableDataPanel.BROWSE_BUTTON_TEXT;
	/** Text of the button that browses for a metadata file. */
	public static final TextResource METADATA_BROWSE_BUTTON = GraphEditor.getResources().createText("LookupTableTexts.MetadataBrowseButton", "Browse..."); //$NON-NLS-1$ //$NON-NLS-2$

	private LookupTableTexts() {
	}
}
