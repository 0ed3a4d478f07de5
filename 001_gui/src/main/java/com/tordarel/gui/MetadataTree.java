/*
 * Builds a single-selection tree viewer over a fixed list of records and, when a graph is given,
 * its parameters, sequences and lookup tables as further roots. Only records have children, their
 * fields; the content is taken from the lists captured at construction, not from the viewer input.
 * Dragging a field or parameter copies text naming it, while other rows cannot be dragged.
 */
package com.tordarel.gui;

import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.GraphParameter;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.data.Defaults;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tree of metadata records with their fields, and of the graph's parameters, sequences and lookup tables.
 * Fields and parameters can be dragged as text.
 */
public class MetadataTree {

	private final TreeViewer viewer;

	/**
	 * @param parent the parent
	 * @param graph the graph of the parameters, sequences and lookup tables, may be null
	 * @param metadata the records shown; a null one, of a port without an edge, is left out
	 * @param depth levels expanded at start
	 */
	public MetadataTree(Composite parent, final ETLGraph graph, final List<DataRecordMetadata> metadata, int depth) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				List<Object> roots = new ArrayList<Object>();
				// Null records are skipped here, so the tree never shows an empty row for a port
				// without an edge.
				for (DataRecordMetadata record : metadata) {
					if (record != null) {
						roots.add(record);
					}
				}
				if (graph != null) {
					// Graph items come after all records, in the graph's order: parameters, then
					// sequences, then lookup tables.
					roots.addAll(graph.getGraphParameters());
					roots.addAll(graph.getSequences());
					roots.addAll(graph.getLookupTables());
				}
				return roots.toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				return element instanceof DataRecordMetadata ? ((DataRecordMetadata) element).getFields() : new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				// Returns null for every element, as no child-to-parent lookup is kept.
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return element instanceof DataRecordMetadata;
			}

			@Override
			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}

			@Override
			public void dispose() {
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof DataRecordMetadata) {
					return ((DataRecordMetadata) element).getName();
				} else if (element instanceof DataFieldMetadata) {
					return ((DataFieldMetadata) element).getName();
				} else if (element instanceof GraphParameter) {
					// A parameter named DIR is shown as "${DIR}", the same text dragging it
					// copies.
					return "${" + ((GraphParameter) element).getName() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Any other row, a sequence or lookup table, is cast to ElementBase and labelled
				// by its id.
				return ((ElementBase) element).getId();
			}
		});
		// The input only starts the viewer; getElements ignores it and reads the captured list.
		// Expansion follows, since the viewer needs content to expand into.
		viewer.setInput(metadata);
		viewer.expandToLevel(depth);
		viewer.addDragSupport(DND.DROP_COPY, new Transfer[] { TextTransfer.getInstance() }, new DragSourceAdapter() {
			@Override
			public void dragSetData(DragSourceEvent event) {
				Object element = viewer.getStructuredSelection().getFirstElement();
				if (element instanceof DataFieldMetadata) {
					// A field drags as the Defaults field indicator followed by its name.
					event.data = Defaults.CLOVER_FIELD_INDICATOR + ((DataFieldMetadata) element).getName();
				} else {
					event.data = element instanceof GraphParameter ? ((LabelProvider) viewer.getLabelProvider()).getText(element) : null;
				}
				// Setting doit to false cancels the drag for records, sequences and lookup tables,
				// whose data is null.
				event.doit = event.data != null;
			}
		});
	}

	/** @return the tree control */
	public Control getControl() {
		return viewer.getControl();
	}

	/** @return the viewer of the tree */
	public TreeViewer getTreeViewer() {
		return viewer;
	}
}
