package com.tordarel.gui.jmx.view;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;

class ColumnsChangeListener implements IPropertyChangeListener {
	
	final JmxView view;
	
	ColumnsChangeListener(JmxView view) {
		this.view = view;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only a changed "columns" value triggers a rebuild. saveState must run before the
		// dispose, because it reads widths from the old tree's columns.
		if (event.getProperty().equals("columns") && !event.getNewValue().equals(event.getOldValue())) {
			//store the old column widths before the tree is rebuilt
			view.saveState(view.memento);
			//we have to dispose the old tree and build the new one
			Composite parentComposite = view.viewer.getTree().getParent();
			view.viewer.getTree().dispose();
			view.buildTree(parentComposite);
			//let the parent lay out the new tree
			parentComposite.layout(true);
		}
	}

}
