package com.tordarel.gui;

import java.io.IOException;
import java.util.List;

/**
 * An open spreadsheet file, read for its sheets and cells.
 */
public interface SheetReader {

	/**
	 * @return the names of the sheets, in order
	 */
	List<String> getSheetNames();

	/**
	 * @param sheet a sheet name
	 * @param maxRows most rows read
	 * @return the formatted cells of the sheet's first rows, a row of texts each
	 */
	List<List<String>> getRows(String sheet, int maxRows);

	/**
	 * Releases the file.
	 * @throws IOException when closing fails
	 */
	void close() throws IOException;
}
