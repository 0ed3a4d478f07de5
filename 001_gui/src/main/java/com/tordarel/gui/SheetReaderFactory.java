/*
 * Opens the workbook once from the URL and returns a SheetReader that reads the sheet names and
 * the leading rows of a sheet as formatted text. The reader holds the workbook until close is
 * called.
 */
package com.tordarel.gui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.aldetec.util.spreadsheet.SpreadsheetUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Opens spreadsheet files (XLS, XLSX).
 */
public class SheetReaderFactory {

	/**
	 * @param url the file
	 * @param password the password of an encrypted file, or null
	 * @return the reader of the file
	 * @throws IOException when the file can't be read
	 */
	public static SheetReader create(URL url, String password) throws IOException {
		final Workbook workbook;
		// The stream is closed as soon as openWorkbook returns; after that the reader works only
		// on the returned workbook.
		try (InputStream in = url.openStream()) {
			workbook = SpreadsheetUtils.openWorkbook(in, password);
		}
		return new SheetReader() {
			@Override
			public List<String> getSheetNames() {
				return SpreadsheetUtils.getSheetNames(workbook);
			}

			@Override
			public List<List<String>> getRows(String sheetName, int maxRows) {
				List<List<String>> rows = new ArrayList<List<String>>();
				// An unknown sheet name gives null here, and so an empty list.
				Sheet sheet = workbook.getSheet(sheetName);
				DataFormatter formatter = new DataFormatter();
				// Stops at the last row or at maxRows: with maxRows 3 and ten rows, rows 0 to 2
				// are read; maxRows 0 reads none.
				for (int r = 0; sheet != null && r <= sheet.getLastRowNum() && r < maxRows; r++) {
					List<String> cells = new ArrayList<String>();
					Row row = sheet.getRow(r);
					// getLastCellNum is one past the last cell index, so c stays within the row. A
					// missing row yields an empty list, which keeps the row positions.
					for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
						// DataFormatter gives each cell as text formatted the way the spreadsheet
						// shows it; a missing cell gives empty text.
						cells.add(formatter.formatCellValue(row.getCell(c)));
					}
					rows.add(cells);
				}
				return rows;
			}

			@Override
			public void close() throws IOException {
				workbook.close();
			}
		};
	}
}
