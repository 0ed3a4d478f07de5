/*
 * Edits a spreadsheet component's field-to-column mapping as XML text. The constructor reads the
 * sample file once, keeping the sheet names and up to 20 rows per sheet. The dialog shows the
 * chosen sheet's rows as a preview with lettered columns, and a button builds a mapping by
 * matching the component's field names against the first row. OK captures the text and the chosen
 * sheet.
 */
package com.tordarel.gui.jface.dialogs;

import com.tordarel.gui.SheetReader;
import com.tordarel.gui.SheetReaderFactory;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.Port;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.apache.poi.ss.util.CellReference;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Maps the fields of a spreadsheet component's records to the columns of a sheet: the sheets of a
 * sample file with a preview of their first rows, and the mapping (XML text), which can be made
 * from the header row by field names.
 */
public class SpreadsheetMappingDialog extends Dialog {

	/**
	 * Rows read per sheet for the preview; the first of them is also the header used by
	 * createMapping.
	 */
	private static final int PREVIEW_ROWS = 20;

	private final ETLComponent component;
	private final boolean writer;
	private List<String> sheetNames = Collections.emptyList();
	/**
	 * Parallel to sheetNames: entry i holds the rows of sheet i, and each row is a list of cell
	 * texts.
	 */
	private final List<List<List<String>>> sheetRows = new ArrayList<List<List<String>>>();
	private String mapping;
	private String selectedSheet;
	private String error;
	private Combo sheets;
	private Table preview;
	private Text text;

	/**
	 * @param parentShell the parent
	 * @param component the spreadsheet component
	 * @param url the sample file, or null
	 * @param password the password of the file, or null
	 * @param mapping the mapping to edit
	 * @param propertySource the component's properties
	 * @param spreadsheetMode whether the component writes the spreadsheet
	 * @param creatingNewFile whether the writer creates the file anew
	 * @param overwriting whether the writer replaces the sheet or file
	 */
	public SpreadsheetMappingDialog(Shell parentShell, ETLComponent component, URL url, String password, String mapping,
			IPropertySource propertySource, boolean spreadsheetMode, boolean creatingNewFile, boolean overwriting) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		this.component = component;
		this.writer = spreadsheetMode;
		// A null mapping becomes empty text, so the Text widget and getMapping never get null.
		this.mapping = mapping != null ? mapping : ""; //$NON-NLS-1$
		// There is nothing to preview when no sample is given, or when the writer creates the file
		// anew; the sheet list then stays empty.
		if (url != null && !creatingNewFile) {
			try {
				SheetReader reader = SheetReaderFactory.create(url, password);
				sheetNames = reader.getSheetNames();
				for (String sheet : sheetNames) {
					sheetRows.add(reader.getRows(sheet, PREVIEW_ROWS));
				}
				reader.close();
			} catch (IOException | RuntimeException e) {
				error = url + ": " + e.getMessage(); //$NON-NLS-1$
				// sheetNames is cut to the sheets whose rows were read, keeping the two lists
				// parallel. If reading the names themselves failed, the list stays empty.
				sheetNames = sheetNames.subList(0, sheetRows.size());
			}
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(GraphEditor.getResources().createText("SpreadsheetMappingDialog.title", "Spreadsheet mapping").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite top = new Composite(area, SWT.NONE);
		top.setLayout(new GridLayout(3, false));
		top.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(top, SWT.NONE).setText(GraphEditor.getResources().createText("SpreadsheetMappingDialog.sheet", "Sheet:").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		sheets = new Combo(top, SWT.READ_ONLY);
		sheets.setItems(sheetNames.toArray(new String[sheetNames.size()]));
		sheets.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The preview follows the combo, which is read-only so that only real sheet names can be
		// chosen.
		sheets.addListener(SWT.Selection, e -> showSheet());
		Button map = new Button(top, SWT.PUSH);
		map.setText(GraphEditor.getResources().createText("SpreadsheetMappingDialog.mapByNames", "Map fields by header names").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		// The generated mapping replaces whatever was typed in the text.
		map.addListener(SWT.Selection, e -> text.setText(createMapping()));
		// The read error is shown as a label in place of a failure, and any sheets read before it
		// still appear.
		if (error != null) {
			new Label(area, SWT.WRAP).setText(error);
		}
		preview = new Table(area, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		preview.setHeaderVisible(true);
		preview.setLinesVisible(true);
		preview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 120;
		text.setLayoutData(data);
		text.setText(mapping);
		// The first sheet is previewed at once. With no sheets, the combo has no selection and the
		// preview stays empty.
		if (!sheetNames.isEmpty()) {
			sheets.select(0);
			showSheet();
		}
		return area;
	}

	private void showSheet() {
		// Old rows and columns are cleared so a shorter sheet shows no leftovers.
		preview.removeAll();
		for (TableColumn column : preview.getColumns()) {
			column.dispose();
		}
		// This is called only once a sheet is selected, so the index is valid and sheetRows is
		// parallel to the combo items.
		List<List<String>> rows = sheetRows.get(sheets.getSelectionIndex());
		// The column count is that of the widest row, since rows may differ in length.
		int columns = 0;
		for (List<String> row : rows) {
			columns = Math.max(columns, row.size());
		}
		for (int c = 0; c < columns; c++) {
			TableColumn column = new TableColumn(preview, SWT.NONE);
			// Columns are named with spreadsheet letters: 0 is A, 25 is Z, and 26 is AA.
			column.setText(CellReference.convertNumToColString(c));
			column.setWidth(90);
		}
		for (List<String> row : rows) {
			new TableItem(preview, SWT.NONE).setText(row.toArray(new String[row.size()]));
		}
	}

	/**
	 * @return a mapping of each field of the component's records to the column of the selected
	 *         sheet whose header (first row) has the field's name, the header row skipped
	 */
	String createMapping() {
		// With no sheet selected, or an empty sheet, the header is empty, so no field can match a
		// column.
		List<String> header = sheets.getSelectionIndex() < 0 || sheetRows.get(sheets.getSelectionIndex()).isEmpty()
				? Collections.<String>emptyList() : sheetRows.get(sheets.getSelectionIndex()).get(0);
		// headerRows="1" tells the mapping that the first row is the header, not data.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<mapping headerRows=\"1\">\n"); //$NON-NLS-1$
		DataRecordMetadata metadata = getMetadata();
		// Without metadata, no fields are written and the result is an empty mapping element.
		for (int i = 0; metadata != null && i < metadata.getNumFields(); i++) {
			DataFieldMetadata field = metadata.getField(i);
			int column = -1;
			// The loop stops at the first match, comparing trimmed header text without regard to
			// case.
			for (int c = 0; c < header.size() && column < 0; c++) {
				column = header.get(c).trim().equalsIgnoreCase(field.getName()) ? c : -1;
			}
			// A reader gets only matched fields. A writer gets every field, and an unmatched field
			// falls back to its own position. For example, with fields id and name and a header of
			// Name, ID, id maps to B and name to A; with a writer and a header of x, id maps to A
			// and name to B.
			if (column >= 0 || writer) {
				xml.append("  <field name=\"").append(field.getName()).append("\" column=\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(CellReference.convertNumToColString(column >= 0 ? column : i)).append("\"/>\n"); //$NON-NLS-1$
			}
		}
		return xml.append("</mapping>").toString(); //$NON-NLS-1$
	}

	/**
	 * The records come from the first input port for a writer and the first output port for a
	 * reader. A missing port, connector or metadata gives null, as does any exception while
	 * resolving them.
	 */
	private DataRecordMetadata getMetadata() {
		List<Port> ports = writer ? component.getInputPorts() : component.getOutputPorts();
		Connector connector = ports.isEmpty() ? null : ports.get(0).getConnector();
		try {
			return connector != null && connector.getMetadata() != null ? connector.getMetadata().getMetadata() : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void okPressed() {
		mapping = text.getText();
		// Null when no sheet was chosen, which is always the case when the file gave no sheets.
		selectedSheet = sheets.getSelectionIndex() >= 0 ? sheets.getText() : null;
		super.okPressed();
	}

	/**
	 * @return the mapping, as edited when OK was pressed
	 */
	public String getMapping() {
		return mapping;
	}

	/**
	 * @return the names of the sample file's sheets
	 */
	public List<String> getSheetNames() {
		return sheetNames;
	}

	/**
	 * @return the sheet selected at OK, or null
	 */
	public String getSelectedSheet() {
		return selectedSheet;
	}
}
