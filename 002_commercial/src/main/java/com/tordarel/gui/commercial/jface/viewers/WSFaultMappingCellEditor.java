/*
 * Narrows the WSDL operation cell editor to an operation's fault part. It supplies a localized
 * title and missing-fault message. Its candidate root names are the operation's fault QNames plus
 * its fault header QNames.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.aldetec.exception.ComponentNotReadyException;

public class WSFaultMappingCellEditor extends WSOperationCellEditor {

	/**
	 * Localized texts are looked up by key, with the English default used when the key has no
	 * entry.
	 */
	private static final TextResource editorTitle = 
		GraphEditor.getResources().createText("WSFaultMappingCellEditor.EditorTitle",
				"Edit mapping for fault XSD specification");
	private static final TextResource missingFaultText =
		GraphEditor.getResources().createText("WSFaultMappingCellEditor.MissingFaultMessage",
				"Web-service operation does not have a fault specified.");	

	public WSFaultMappingCellEditor(Composite parent, String propertyName, TreeReader treeReader) {
		super(parent, propertyName, treeReader);		
	}

	@Override
	protected String getTitle() {
		return editorTitle.toString();
	}

	@Override
	protected String getMissingMessage() {
		return missingFaultText.toString();
	}

	@Override
	protected List loadQNames() throws ComponentNotReadyException, WSDLAnalyzeException {
		// operationName is set by analyzeOperation just before this call. A
		// ComponentNotReadyException raised here propagates back to analyzeOperation.
		WSOperationName operationNameEntry = WSOperationName.fromString(operationName);
		List result = analyzer.getOperationFaultQName(operationNameEntry);
		// Header names are appended only when a fault list exists. A null result makes the caller
		// show the missing-fault warning.
		if (result != null) {
			result.addAll(analyzer.getFaultHeaderQNames(operationNameEntry));
		}
		return result;
	}

}
