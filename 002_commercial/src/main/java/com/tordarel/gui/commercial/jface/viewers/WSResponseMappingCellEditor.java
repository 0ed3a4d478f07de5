package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.swt.widgets.Composite;
import org.aldetec.exception.ComponentNotReadyException;

/**
 * This class represents cell editor for web-service operation output mapping.
 * It offers the response and the output header message parts.
 * 
 * @see WSOperationCellEditor
 */
public class WSResponseMappingCellEditor extends WSOperationCellEditor {

	private static final TextResource EDITOR_TITLE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.EditorTitle", "WebServiceClient: edit mapping for response XSD specification");
	private static final TextResource MISSING_RESPONSE_MESSAGE = GraphEditor.getResources().createText("WSResponseMappingCellEditor.MissingFaultMessage", "Web-service operation does not have a response specified.");
	
	public WSResponseMappingCellEditor(Composite parent, String propertyName, TreeReader reader) {
		super(parent, propertyName, reader);
	}
	
	@Override
	protected String getTitle() {
		return EDITOR_TITLE.toString();
	}
	@Override
	protected String getMissingMessage() {
		return MISSING_RESPONSE_MESSAGE.toString();
	}
	/**
	 * Collects the message parts offered for the response mapping: the operation response first,
	 * then any output header parts. Absent parts are skipped, so the list may be empty.
	 */
	@Override
	protected List loadQNames() throws ComponentNotReadyException, WSDLAnalyzeException {
		List result = new LinkedList();

		WSOperationName wsOpName = WSOperationName.fromString(operationName);

		//add operation response to the xsd file chooser 
		QName qName = analyzer.getOperationResponseQName(wsOpName);
		// A null QName means the operation declares no response part.
		if (qName != null) result.add(qName);
				
		//add operation output header to the xsd file chooser 
		List<QName> outputHeaderQNames = analyzer.getOutputHeaderQNames(wsOpName);
		if (outputHeaderQNames != null) result.addAll(outputHeaderQNames);

		return result;
	}


}
