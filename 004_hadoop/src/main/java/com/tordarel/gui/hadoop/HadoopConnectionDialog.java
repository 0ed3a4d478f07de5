/*
 * Edits one Hadoop connection model in a resizable title-area dialog whose area is a
 * HadoopConnectionPropertiesPage built in createDialogArea. The graph and reference resolver must
 * be set before create(), because building the area reads them. An external connection is reloaded
 * from its file when the area is built and written back when OK is pressed. Any error message
 * disables OK until it is cleared.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.hadoop.plugin.Activator;
import com.tordarel.gui.jface.dialogs.HelpSupport;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ConnectionException;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.utils.IconRegistry;

import java.net.URL;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.aldetec.util.property.PropertyRefResolver;

/**
 * Dialog for Hadoop connection editing.
 */
public class HadoopConnectionDialog extends TitleAreaDialog {

	private static final TextResource TITLE_TEXT = GraphEditor.getResources().createText("EditHadoopConnectionDialog.Message", "Edit Hadoop connection");
	
	private ETLGraph graph;
	private HadoopConnectionPropertiesPage panel;
	
	private HadoopConnectionModel model;
	private PropertyRefResolver refResolver;
	private URL projectURL;

	public HadoopConnectionDialog(Shell parentShell, HadoopConnectionModel model) {
		super(parentShell);
		// Adds minimize, maximize and resize to the default style so the page can be enlarged.
		setShellStyle(getShellStyle() | SWT.MIN | SWT.MAX | SWT.RESIZE);
		this.model = model;
	}

	/**
	 * Sets the property reference resolver. External connections are reloaded only when it is set.
	 * @param refResolver
	 */
	public void setRefResolver(PropertyRefResolver refResolver) {
		this.refResolver = refResolver;
	}
	
	public void setProjectURL(URL projectURL) {
		this.projectURL = projectURL;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// reload external connection
		if (model != null && model.isExternal() && refResolver != null) {
			Properties dirtyModelProps = model.getPropertiesAsProperties();
			Properties backupProps = (Properties) dirtyModelProps.clone();
			// The cast assumes that any model reporting isExternal is an ExternalHadoopConnection;
			// the reload refreshes its settings before the page reads them.
			ExternalHadoopConnection extConnection = (ExternalHadoopConnection) model;
			try {
				extConnection.loadFromFile();
			} catch (ConnectionException e) {
				// an unreadable file leaves the settings the connection has
			}
		}
		
		Composite area = (Composite) super.createDialogArea(parent);
		
		panel = HadoopConnectionPropertiesPage.editPage("", graph, model, this);
		panel.createControl(area);
		this.setTitle(TITLE_TEXT.toString());
		
		HelpSupport.setHelp(panel.getControl(),"HadoopConnectionDialog");
		return panel.getControl();
	}

	@Override
	protected Control createContents(Composite parent) {
	    Control contents= super.createContents(parent);
	    // The shell is packed to the page's preferred size first, so the location computed from
	    // that size places the resized dialog.
	    getShell().pack();
	    getShell().setLocation(getInitialLocation(getShell().getSize()));
	    getShell().setImage(IconRegistry.getImage(Activator.getResourcePath("icons/connection-hadoop-16.png")));
	    return contents;
	}
	
	/**
	 * @return the created or edited Hadoop connection
	 */
	public Connection getConnection() {
		// panel exists only after createDialogArea, so calling this before the dialog is created
		// throws NullPointerException.
		return panel.getModel();
	}
	
	@Override
	public void okPressed() {
		if (model instanceof ExternalHadoopConnection) {
			ExternalHadoopConnection extConnection = (ExternalHadoopConnection) model;
			// Edits reach the external file only here; cancelling leaves the file as it was.
			extConnection.saveToFile();
		}
		super.okPressed();
	}

	public void setGraph(ETLGraph graph) {
		this.graph = graph;
	}
	
	public ETLGraph getGraph() {
		return graph;
	}
	
	@Override
	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);
		updateOkButton();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The OK button exists only after the superclass call, so its first state is set here;
		// setErrorMessage calls made before this find no button and skip it.
		updateOkButton();
	}
	
	/**
	 * Updates enability of the OK button. It is disabled when some error message is set.
	 */
	private void updateOkButton() {
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(getErrorMessage() == null);
		}
	}
}
