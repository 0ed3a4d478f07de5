/*
 * Edits the request header structure of a web-service operation in a ComponentMetadataDialog. On
 * opening, it runs the WSDL analysis once with the connection configuration given at construction
 * and caches the analyzer. It then looks up the operation's input header QNames and extracts
 * schema types, and passes both, with the current text, to the dialog. OK returns the dialog's
 * text as a new ExString; cancel keeps the current value.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.commercial.jface.dialogs.ComponentMetadataDialog;
import com.tordarel.gui.commercial.jface.wsdlgen.SchemaTypesOperation;
import com.tordarel.gui.commercial.jface.wsdlgen.WSDLAnalysisOperation;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.viewers.EditableDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.exception.ComponentNotReadyException;

public class WSRequestHeaderCellEditor extends EditableDialogCellEditor {
	
	private ETLComponent component;
	private ConnectionConfiguration connectionConfig;
	private String operationName;
	private WSDLAnalyzer analyzer;
	private IPropertySource propertySource;

	public WSRequestHeaderCellEditor(Composite parent, ETLComponent component, ConnectionConfiguration connectionConfig,
			IPropertySource propertySource) {
		super(parent, ExString.class);
		this.component = component;
		this.connectionConfig = connectionConfig;
		// The operation name is captured once, so later changes to the property are not seen by
		// this editor instance.
		this.operationName = ((ExString)propertySource.getPropertyValue("operationName")).getValue();
		this.propertySource = propertySource;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		// The analyzer is cached across openings. A failed analysis leaves it null so the next
		// opening retries.
		if (analyzer == null) {
			try {
				WSDLAnalysisOperation operation = new WSDLAnalysisOperation(connectionConfig);
				new ProgressMonitorDialog(cellEditorWindow.getShell()).run(true, true, operation);
				analyzer = operation.getAnalyzer();
			} catch (InvocationTargetException e1) {
				MessageDialog.openWarning(cellEditorWindow.getShell(), "WSDL Analysis Exception", e1.getTargetException().getMessage());						
			} catch (InterruptedException e1) {
				MessageDialog.openWarning(cellEditorWindow.getShell(), "WSDL Analysis Exception", e1.getMessage());
			}
		}

		List schemaTypes = null;
		// Starts as an empty list, so the dialog still opens with no names and null schema types
		// when analysis fails.
		List qnames = new LinkedList();
		if (analyzer != null) {
			WSOperationName operationNameEntry;
			try {
				operationNameEntry = WSOperationName.fromString(operationName);
			} catch (ComponentNotReadyException e1) {
				MessageDialog.openError(cellEditorWindow.getShell(),
						"OperationName attribute error",
						"OperationName attribute is invalid. " + e1.getMessage());
				// The error is shown, then rethrown, and the dialog is never opened.
				throw new RuntimeException(e1);
			}
			
			try {
				qnames = analyzer.getInputHeaderQNames(operationNameEntry);
			} catch (WSDLAnalyzeException e2) {
				MessageDialog.openError(cellEditorWindow.getShell(), "WSDL Analysis Exception", e2.getMessage());
				// A failed header lookup returns null without opening the dialog; extraction
				// failures below do the same.
				return null;
			}
			SchemaTypesOperation operation = new SchemaTypesOperation(analyzer);
			try {
				new ProgressMonitorDialog(getControl().getShell()).run(true, true, operation);
			} catch (InvocationTargetException e1) {
				MessageDialog.openError(cellEditorWindow.getShell(), "WSDL Analysis Exception", e1.getMessage());
				return null;
			} catch (InterruptedException e1) {
				MessageDialog.openError(cellEditorWindow.getShell(), "WSDL Analysis Exception", e1.getMessage());
				return null;
			}
			
			schemaTypes = operation.getSchemaTypes();
		}
		String currentText = getValue() == null ? "" : ((ExString )getValue()).toString();
		// Covers both a null and an empty result. The warning is informational and the dialog
		// still opens.
		if (qnames == null || qnames.size() == 0) {
			MessageDialog.openWarning(cellEditorWindow.getShell(), "Automatic generation", "No elements specifying the request header structure found - automatic generation will be disabled.");
		}
		ComponentMetadataDialog dialog = new ComponentMetadataDialog(getControl().getShell(), component, "Edit request header structure", currentText, schemaTypes, qnames, propertySource);
		
		dialog.create();
		 
		Rectangle screen = dialog.getShell().getDisplay().getBounds();
		// Both values come from the display bounds: for 1920x1080, (int)(1920 / 1.7) is 1129 and
		// 1080 / 2 is 540.
		ShellUtils.center(dialog.getShell(), (int)(screen.width / 1.7), screen.height / 2);
		if (dialog.open() != Dialog.OK)
			return getValue();
		else
			return new ExString(dialog.getResultText());
	}

}
