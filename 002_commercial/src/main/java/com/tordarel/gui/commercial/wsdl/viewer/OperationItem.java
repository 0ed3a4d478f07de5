/*
 * Tree node pairing a WSDL Operation with its WSOperationName. Equality and hash code use the name
 * alone, so the items the content provider builds anew on each expansion match earlier ones in the
 * label cache, the parent map and the viewer selection.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import javax.wsdl.Operation;

class OperationItem {
	private WSOperationName operationName;
	private Operation operation;
	
	final private WSOperationNameViewer owner;
	
	public OperationItem(WSOperationNameViewer owner, WSOperationName operationName, Operation operation) {
		super();
		this.owner = owner;
		this.operationName = operationName;
		this.operation = operation;
	}

	public WSOperationName getOperationName() {
		return operationName;
	}

	public Operation getOperation() {
		return operation;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) { 
			return true;
		} 
		if (!(obj instanceof OperationItem)) {
			return false;
		}
		OperationItem item = (OperationItem) obj;
		// Two items whose names are both null count as equal.
		return operationName == null ? item.operationName == null : operationName.equals(item.operationName);
	}
		
	@Override
	public int hashCode() {
		return operationName != null ? operationName.hashCode() : 0;
	}

}
