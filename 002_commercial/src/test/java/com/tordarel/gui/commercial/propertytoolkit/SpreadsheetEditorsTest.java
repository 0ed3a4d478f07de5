/*
 * Checks the spreadsheet reader's sheet chooser and its header-based mapping editor. Both work
 * against a workbook written once before all tests into the project folder, under a name that
 * matches the reader's prices*.xlsx pattern. The workbook has three sheets, and only the second
 * holds headers that match the record's fields, with Price in column A and item in column B.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.all;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.ETLGraph;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpreadsheetEditorsTest {

	static final String GRAPH = "<Graph><Global><Metadata id='M'><Record name='price'><Field name='item' type='string'/><Field name='price' type='number'/></Record></Metadata></Global>"
			+ "<Phase number='0'><Node id='PRICES' type='SPREADSHEET_READER' fileURL='prices*.xlsx'/><Node id='OUT' type='JSON_WRITER'/>"
			+ "<Edge id='E0' fromNode='PRICES:0' toNode='OUT:0' metadata='M'/></Phase></Graph>";

	@BeforeAll
	static void writeWorkbook() throws Exception {
		// WorkbookFactory.create(true) builds the xlsx format, and the file is written through the
		// project's file-system location rather than as a workspace resource.
		try (Workbook workbook = WorkbookFactory.create(true); OutputStream out = new FileOutputStream(
				EditorDriver.project().getLocation().append("prices1.xlsx").toFile())) {
			Row header = workbook.createSheet("Stock 2024").createRow(0);
			header.createCell(0).setCellValue("count");
			header = workbook.createSheet("Prices").createRow(0);
			header.createCell(0).setCellValue("Price");
			header.createCell(1).setCellValue("item");
			workbook.createSheet("1999");
			workbook.write(out);
		}
	}

	@Test
	void sheetNamesOfTheMatchingFilesAreOfferedAndTheChosenOneIsSaved() throws Exception {
		ETLGraph graph = EditorDriver.graph(GRAPH);
		String saved = EditorDriver.edit(graph.getComponent("PRICES"), "sheet", "Select sheet name", shell -> {
			Table table = all(shell, Table.class).get(0);
			// Sheet names are listed in workbook order.
			assertEquals(Arrays.asList("Stock 2024", "Prices", "1999"), Arrays.asList(table.getItem(0).getText(), table.getItem(1).getText(), table.getItem(2).getText()));
			table.setSelection(2);
			// setSelection sends no event, so Selection is sent by hand for the dialog to take the
			// row.
			table.notifyListeners(SWT.Selection, new Event());
			press(shell, "OK");
		});
		// The chosen name is saved wrapped in quotes, which XML escaping turns into &quot;
		// entities.
		assertTrue(saved.contains("sheet=\"&quot;1999&quot;\""), saved);
	}

	@Test
	void mappingByHeaderNamesIsSavedWithTheChosenSheet() throws Exception {
		ETLGraph graph = EditorDriver.graph(GRAPH);
		String saved = EditorDriver.edit(graph.getComponent("PRICES"), "mapping", "Spreadsheet mapping", shell -> {
			org.eclipse.swt.widgets.Combo sheets = all(shell, org.eclipse.swt.widgets.Combo.class).get(0);
			// Index 1 picks the second sheet, the one with the headers.
			sheets.select(1);
			sheets.notifyListeners(SWT.Selection, new Event());
			// Header Price matches field price despite the case difference, so price maps to
			// column A and item to column B.
			press(shell, "Map fields by header names");
			press(shell, "OK");
		});
		// The sheet chosen in this dialog is saved on the component as well, here without quotes.
		assertTrue(saved.contains("sheet=\"Prices\""), saved);
		assertTrue(saved.contains("field name=&quot;item&quot; column=&quot;B&quot;") && saved.contains("field name=&quot;price&quot; column=&quot;A&quot;"), saved);
	}
}
