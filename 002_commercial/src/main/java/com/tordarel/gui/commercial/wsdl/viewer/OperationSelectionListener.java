/*
 * Keeps the viewer's selectedItem in step with the tree: the first selected element when it is an
 * operation, otherwise null. The event then goes unchanged to each change listener, after
 * selectedItem is updated, so listeners can read getSelectedOperationName.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class OperationSelectionListener implements ISelectionChangedListener {

	final private WSOperationNameViewer owner;
	
	OperationSelectionListener(WSOperationNameViewer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		Object selectedObj = ((IStructuredSelection)event.getSelection()).getFirstElement();
		
		if (selectedObj instanceof OperationItem) {
    		owner.selectedItem = (OperationItem) selectedObj;
    	} else {
    		owner.selectedItem = null;
    	}
		
		for (ISelectionChangedListener listener : owner.changeListeners) {
			listener.selectionChanged(event);
		}
	}
	
}
