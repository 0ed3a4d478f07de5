/*
 * Feeds a tree viewer from a StateMachineModel. The top level is the model's states, and under
 * each MetadataEntry there is one FieldSlot per child field of the first field of its graph
 * metadata. Metadata kept externally are loaded on demand before the fields are read, and a failed
 * load is ignored so the tree still opens. getParent returns null, so the viewer cannot walk up
 * from a slot to its state.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.model.FieldMetadata;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class FieldTreeContentProvider implements ITreeContentProvider {
	final TransitionEditor owner;

	FieldTreeContentProvider(TransitionEditor owner) {
		this.owner = owner;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Object[] getElements(Object input) {
		// The input must be a StateMachineModel; anything else throws ClassCastException.
		return ((StateMachineModel) input).getStates().toArray();
	}

	@Override
	public Object[] getChildren(Object element) {
		// Any element other than a MetadataEntry, such as a FieldSlot, is a leaf.
		if (!(element instanceof MetadataEntry))
			return new FieldSlot[0];
		MetadataEntry s = (MetadataEntry) element;
		if (s.getGraphMetadata().isExternal()) {
			try {
				// If loading fails, the fields may be empty, which the IndexOutOfBoundsException
				// handler below turns into no children.
				s.getGraphMetadata().loadExternalMetadata();
			} catch (Exception e) {
			}
		}
		try {
			Object[] childMetas = s.getGraphMetadata().getFields().get(0).getChildFields().toArray();
			FieldSlot[] slots = new FieldSlot[childMetas.length];
			for (int i = 0; i < childMetas.length; i++) {
				// Each slot records its child index and the position of the state that owns it.
				slots[i] = new FieldSlot(owner, (FieldMetadata) childMetas[i], i, s.position);
			}
			return slots;
		} catch (IndexOutOfBoundsException e) {
			return new FieldSlot[0]; // No field 0 present.
		}

	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (!(element instanceof MetadataEntry))
			return false;
		// This is true whenever metadata exist, even if getChildren later finds no field 0, so an
		// expand arrow can lead to nothing.
		return ((MetadataEntry) element).getGraphMetadata() != null;
	}

}
