/*
 * Panel that chooses a lookup table's data source with two radio buttons: a file URL, typed or
 * picked through the URL dialog, or inline text. initialize builds the widgets from the shared
 * properties object and must run before the panel is used. After that, every edit or source switch
 * rewrites the properties through store, which keeps only the key of the active source, and then
 * fires a Modify event to the listeners added with addModifyListener. setMetadata only changes the
 * hint label that lists a record's fields.
 */
package com.tordarel.gui.wizard.lookupTable;

import java.util.Properties;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.ETLGraph;

/**
 * The data source of a lookup table: a data file (its URL under {@value #FILE_URL_KEY}) or data written
 * inline (under {@value #DATA_KEY}); one of the two is kept in the properties.
 */
public class LookupTableDataPanel extends Composite {

	/** Text of the buttons that browse for a file. */
	public static final TextResource BROWSE_BUTTON_TEXT = GraphEditor.getResources().createText("LookupTableDataPanel.BrowseButton", "Browse..."); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource FILE_LABEL = GraphEditor.getResources().createText("LookupTableDataPanel.FileLabel", "Data file"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource DATA_LABEL = GraphEditor.getResources().createText("LookupTableDataPanel.DataLabel", "Inline data"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource FIELDS_LABEL = GraphEditor.getResources().createText("LookupTableDataPanel.FieldsLabel", "Fields of a record: {0}"); //$NON-NLS-1$ //$NON-NLS-2$

	static final String FILE_URL_KEY = "fileURL"; //$NON-NLS-1$
	static final String DATA_KEY = "data"; //$NON-NLS-1$

	private final Properties properties;
	private final ETLGraph graph;
	private Button fileButton;
	private Text fileText;
	private Button browseButton;
	private Text dataText;
	private Label fieldsLabel;

	/**
	 * @param parent the parent
	 * @param style the style of the panel
	 * @param properties the lookup table's properties the panel edits
	 * @param graph the graph of the lookup table
	 */
	public LookupTableDataPanel(Composite parent, int style, Properties properties, ETLGraph graph) {
		super(parent, style);
		this.properties = properties;
		this.graph = graph;
	}

	/**
	 * Builds the controls from the properties.
	 */
	public void initialize() {
		// Three columns: radio button, text field and browse button on the first row; the inline
		// rows span all three.
		setLayout(new GridLayout(3, false));
		fileButton = new Button(this, SWT.RADIO);
		fileButton.setText(FILE_LABEL.toString());
		fileText = new Text(this, SWT.BORDER | SWT.SINGLE);
		fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fileText.setText(properties.getProperty(FILE_URL_KEY, "")); //$NON-NLS-1$
		browseButton = new Button(this, SWT.PUSH);
		browseButton.setText(BROWSE_BUTTON_TEXT.toString());

		Button dataButton = new Button(this, SWT.RADIO);
		dataButton.setText(DATA_LABEL.toString());
		GridData dataButtonData = new GridData();
		dataButtonData.horizontalSpan = 3;
		dataButton.setLayoutData(dataButtonData);
		fieldsLabel = new Label(this, SWT.NONE);
		GridData fieldsData = new GridData(GridData.FILL_HORIZONTAL);
		fieldsData.horizontalSpan = 3;
		fieldsLabel.setLayoutData(fieldsData);
		dataText = new Text(this, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData dataData = new GridData(GridData.FILL_BOTH);
		dataData.horizontalSpan = 3;
		dataText.setLayoutData(dataData);
		dataText.setText(properties.getProperty(DATA_KEY, "")); //$NON-NLS-1$

		// The inline source is chosen only when the data key is present, so a table with neither
		// key starts on the file source.
		boolean inline = properties.getProperty(DATA_KEY) != null;
		fileButton.setSelection(!inline);
		dataButton.setSelection(inline);
		enableSource();

		// The listeners are attached after both texts are filled, so building the panel neither
		// rewrites the properties nor fires a Modify event.
		ModifyListener store = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				store();
			}
		};
		fileText.addModifyListener(store);
		dataText.addModifyListener(store);
		// SWT also sends a selection event to the radio button that loses its selection, so this
		// one listener runs whether the file source or the inline source is picked.
		fileButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				enableSource();
				store();
			}
		});
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				URLDialogConfiguration configuration = new URLDialogConfiguration(graph);
				configuration.setSingleURL(true);
				URLDialog dialog = new URLDialog(getShell());
				dialog.setConfiguration(configuration);
				dialog.setInputData(fileText.getText());
				if (dialog.open() == Window.OK) {
					// Setting the text fires its modify listener, which stores the new URL.
					fileText.setText(dialog.getResult());
				}
			}
		});
	}

	private void enableSource() {
		fileText.setEnabled(fileButton.getSelection());
		browseButton.setEnabled(fileButton.getSelection());
		dataText.setEnabled(!fileButton.getSelection());
	}

	/**
	 * Removing the other key first keeps exactly one source key in the properties; e.g. switching
	 * to inline deletes fileURL and writes data even when the inline text is empty.
	 */
	private void store() {
		if (fileButton.getSelection()) {
			properties.remove(DATA_KEY);
			properties.setProperty(FILE_URL_KEY, fileText.getText());
		} else {
			properties.remove(FILE_URL_KEY);
			properties.setProperty(DATA_KEY, dataText.getText());
		}
		// The event carries no widget or text data; listeners learn only that the source changed
		// and must read the properties for the new value.
		notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * @param listener told of each change of the data source
	 */
	public void addModifyListener(ModifyListener listener) {
		// Registered on the panel itself for Modify, which is the event type store sends through
		// notifyListeners.
		addTypedListener(listener, SWT.Modify);
	}

	/**
	 * Shows the fields a record of the inline data has.
	 * 
	 * @param metadata the lookup table's metadata, or null
	 */
	public void setMetadata(DataRecordMetadata metadata) {
		StringBuilder fields = new StringBuilder();
		if (metadata != null) {
			for (DataFieldMetadata field : metadata.getFields()) {
				// Names are joined by a comma and a space; e.g. fields id and price give "id,
				// price", and null metadata leaves the list empty.
				fields.append(fields.length() > 0 ? ", " : "").append(field.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		fieldsLabel.setText(FIELDS_LABEL.toString(new String[] {fields.toString()}));
		// Lays the panel out again because the label's new text may need a different width.
		layout();
	}
}
