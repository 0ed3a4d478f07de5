/*
 * Shows the database connection's label above a resizable text box holding the query, and keeps
 * the edited text when OK is pressed.
 */
package com.tordarel.gui.jface.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.ConnectionLabelProvider;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.DBConnection;
import com.tordarel.gui.model.primitive.ExString;

/**
 * Edits an SQL query run over a database connection.
 */
public class SqlQueryDialog extends Dialog {

	/**
	 * Localised texts with English defaults; the connection text takes the label as its {0}
	 * argument.
	 */
	private static final TextResource TITLE = GraphEditor.getResources().createText("SqlQueryDialog.Title", "SQL query"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource CONNECTION_LABEL = GraphEditor.getResources().createText("SqlQueryDialog.ConnectionLabel", "Connection: {0}"); //$NON-NLS-1$ //$NON-NLS-2$

	private final DBConnection connection;
	private String query;
	private Text queryText;

	/**
	 * @param parentShell the parent shell
	 * @param inputData data the query reads, none for a lookup query
	 * @param query the query edited
	 * @param outputData data the query writes, none for a lookup query
	 * @param connection the connection the query runs over
	 * @param style style of the dialog, 0 for the default
	 */
	public SqlQueryDialog(Shell parentShell, Object inputData, ExString query, Object outputData, DBConnection connection, int style) {
		super(parentShell);
		// The query is copied to a String, so edits never touch the ExString passed in.
		this.query = query.toString();
		this.connection = connection;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE.toString());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		ConnectionLabelProvider connectionLabel = new ConnectionLabelProvider();
		connectionLabel.setConnection(connection);
		// The connection's label is filled into the {0} placeholder of the localised text.
		new Label(area, SWT.NONE).setText(CONNECTION_LABEL.toString(new String[] {connectionLabel.getLabel()}));
		queryText = new Text(area, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData queryData = new GridData(GridData.FILL_BOTH);
		queryData.heightHint = 200;
		queryData.widthHint = 400;
		queryText.setLayoutData(queryData);
		queryText.setText(query);
		return area;
	}

	@Override
	protected void okPressed() {
		// The text is read before the widgets are disposed on close, so getQuery keeps working
		// afterwards.
		query = queryText.getText();
		super.okPressed();
	}

	/**
	 * @return the query, as edited when the dialog was closed with OK
	 */
	public String getQuery() {
		return query;
	}
}
