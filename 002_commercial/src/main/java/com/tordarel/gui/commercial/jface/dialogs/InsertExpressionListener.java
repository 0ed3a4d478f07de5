/*
 * When an element in the tree viewer is default-selected, for example by double-click, inserts an
 * expression for it into the text viewer through the owner's insertText. The expression depends on
 * the element's type: a field reference, a sequence next-value call, a lookup template, or a
 * parameter reference. Elements of any other type insert nothing.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.model.GraphParameter;
import com.tordarel.gui.model.GraphSequence;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.model.Sequence;
import com.tordarel.gui.model.descriptors.SequenceDescriptor;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.aldetec.data.Defaults;
import org.aldetec.metadata.DataFieldMetadata;

/**
 * Inserts an expression for the item selected in the tree viewer into the text viewer.
 */
class InsertExpressionListener extends SelectionAdapter {
	final TextViewer textViewer;
	final TreeViewer treeViewer;
	final ComponentMetadataDialog owner;

	InsertExpressionListener(ComponentMetadataDialog owner, TextViewer textViewer, TreeViewer treeViewer) {
		this.owner = owner;
		this.textViewer = textViewer;
		this.treeViewer = treeViewer;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// With no text viewer the selection is ignored.
		if (textViewer != null) {
			IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
			if (selection.getFirstElement() instanceof DataFieldMetadata) {
				// A field named amount becomes the field indicator followed by amount.
				owner.insertText(textViewer, Defaults.CLOVER_FIELD_INDICATOR + ((DataFieldMetadata) selection.getFirstElement()).getName());
			} else if (selection.getFirstElement() instanceof GraphSequence) {
				// A sequence with id Seq0 becomes sequence(Seq0).next.
				owner.insertText(textViewer, "sequence(" + ((Sequence) selection.getFirstElement()).getId() + ").next");
			} else if (selection.getFirstElement() instanceof LookupTable) {
				// The question marks are inserted literally, giving lookup(id,?).? for the table's
				// id.
				owner.insertText(textViewer, "lookup(" + ((LookupTable) selection.getFirstElement()).getId() + ",?).?");
			} else if (selection.getFirstElement() instanceof GraphParameter) {
				// The parameter's name property is read, so a parameter named X becomes ${X}.
				owner.insertText(textViewer, "${" + ((GraphParameter)selection.getFirstElement()).getPropertyValue(SequenceDescriptor.NAME_PROPERTY.getName()).toString() + "}");
			}
		}
	}
}
