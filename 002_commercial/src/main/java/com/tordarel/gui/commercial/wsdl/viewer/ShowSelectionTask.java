/*
 * Scrolls the viewer's tree so its selected item is visible, for deferred execution.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

class ShowSelectionTask implements Runnable {

	final private WSOperationNameViewer owner;
	
	ShowSelectionTask(WSOperationNameViewer owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.treeViewer.getTree().showSelection();
	}
}
