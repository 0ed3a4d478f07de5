/*
 * Lists the stop state first, then every state of the model.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class StatesContentProvider implements IStructuredContentProvider {
	private final MetadataEntry[] entries;
	final StateEditor owner;

	StatesContentProvider(StateEditor parent) {
		owner = parent;
		// The stop state is read once, when the provider is built.
		entries = new MetadataEntry[] { owner.stateModel.stopState };
	}

	@SuppressWarnings("unchecked")
	public Object[] getElements(Object input) {
		List l = ((StateMachineModel) input).getStates();
		MetadataEntry[] c = new MetadataEntry[entries.length + l.size()];
		int i = 0;
		for (MetadataEntry v : entries)
			c[i++] = v;
		for (MetadataEntry m : (List<MetadataEntry>) l)
			c[i++] = m;
		return c;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
