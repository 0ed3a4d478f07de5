// Stands in for the engine's spreadsheet writer component (com.welvatec.tordarel.component.SpreadsheetWriter).
package com.welvatec.tordarel.component;

/**
 * The spreadsheet writer component.
 */
public class SpreadsheetWriter {

	/** the component type */
	public static final String COMPONENT_TYPE = "SPREADSHEET_WRITER"; //$NON-NLS-1$
}
