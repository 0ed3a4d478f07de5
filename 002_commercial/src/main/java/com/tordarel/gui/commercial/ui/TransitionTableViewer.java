package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Has the owner's listener refresh the error icon of the current state as the table changes.
 */
class TransitionTableViewer extends TableViewer {
	final TransitionEditor owner;

	TransitionTableViewer(TransitionEditor parent, Composite widget, int style) {
		super(widget, style);
		this.owner = parent;
	}

	@Override
	public void update(Object element, String[] properties) {
		// The icon is refreshed before a single-element update, and after a full refresh.
		owner.listener.onChanged(owner.stateIndex);
		super.update(element, properties);
	}

	@Override
	protected void internalRefresh(Object element, boolean updateLabels) {
		super.internalRefresh(element, updateLabels);
		owner.listener.onChanged(owner.stateIndex);
	}
}
