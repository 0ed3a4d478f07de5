/*
 * Drag source for a transition editor's inputs viewer. A drag starts only for a non-empty
 * selection, and only if its first element, when it is a MetadataEntry, has graph metadata; the
 * dropped data is the viewer's selection, passed through the local selection transfer.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

class ElementDragAdapter extends DragSourceAdapter
{
	final TransitionEditor panel;
	
	ElementDragAdapter(TransitionEditor panel) 
	{
		this.panel = panel;
	}
	
	/*
	 * @see org.eclipse.swt.dnd.DragSourceListener#dragSetData(org.eclipse.swt.dnd.DragSourceEvent)
	 */
	public void dragSetData(DragSourceEvent event) 
	{
		// Hands over the whole current selection, not just the first element, but only when the
		// target asks for the local selection type.
		if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType))
			LocalSelectionTransfer.getTransfer().setSelection(panel.inputsViewer.getSelection());
	}

	/*
	 * @see org.eclipse.swt.dnd.DragSourceListener#dragStart(org.eclipse.swt.dnd.DragSourceEvent)
	 */
	public void dragStart(DragSourceEvent event) 
	{
		IStructuredSelection ss = (IStructuredSelection)panel.inputsViewer.getSelection();
		// Cancelling does not return here; an empty selection gives a null first element, which
		// then fails the instanceof check.
		if (ss.isEmpty())
			event.doit = false;
		
		Object o = ss.getFirstElement();
		if(!(o instanceof MetadataEntry))
			return;
		
		MetadataEntry entry = (MetadataEntry)o;
		if (entry.getGraphMetadata() == null)
			event.doit = false;
	}
}
