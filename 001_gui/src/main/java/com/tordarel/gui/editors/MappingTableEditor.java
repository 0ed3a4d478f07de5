/*
 * Shows a list of rows in an editable JFace table whose columns, labels, cell editors and default
 * values come from the mapping properties. The constructor builds the table, then
 * setMappingProperties creates the columns and cell editors before the rows list becomes the
 * viewer input. The Add and Remove buttons and in-place edits through RowModifier all change the
 * shared rows list and go through changed(). changed() refreshes the viewer and fires SWT.Modify
 * to the listeners added by addMappingListener. setRows replaces the list without firing, and
 * getValue hands out a copy of it.
 */
package com.tordarel.gui.editors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.mapping.modular.MappingProperty;

/**
 * Table of mapping rows: a row is an {@code Object[]} with one value a column, the columns are the
 * mapping properties. Rows are added, removed and edited in place; every change is told to the mapping
 * listeners.
 */
public class MappingTableEditor extends Composite {

	private static final TextResource ADD_BUTTON = GraphEditor.getResources().createText("MappingTableEditor.AddButton", "Add"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource REMOVE_BUTTON = GraphEditor.getResources().createText("MappingTableEditor.RemoveButton", "Remove"); //$NON-NLS-1$ //$NON-NLS-2$

	private final TableViewer viewer;
	private MappingProperty[] mappingProperties;
	/**
	 * Rows are added to and removed from this list only, and it is always a list this class
	 * created, so a list passed to setRows never grows or shrinks from edits here, though the row
	 * arrays themselves are shared.
	 */
	private List<Object[]> rows = new ArrayList<Object[]>();

	/**
	 * @param parent the parent
	 * @param style the style of this composite
	 * @param mappingProperties the columns
	 * @param rowButtons whether buttons to add and remove rows are shown
	 */
	public MappingTableEditor(Composite parent, int style, MappingProperty[] mappingProperties, boolean rowButtons) {
		super(parent, style);
		setLayout(new GridLayout(rowButtons ? 2 : 1, false));
		// MULTI selection lets Remove take out several rows at once.
		viewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData tableData = new GridData(GridData.FILL_BOTH);
		// Spanning two grid rows lets the Add and Remove buttons stack one above the other in the
		// second grid column, beside the table.
		tableData.verticalSpan = 2;
		table.setLayoutData(tableData);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new RowLabelProvider());
		viewer.setCellModifier(new RowModifier());
		// Columns must exist before the input is set, because the label provider indexes
		// mappingProperties by column.
		setMappingProperties(mappingProperties);
		viewer.setInput(rows);
		if (rowButtons) {
			createButton(ADD_BUTTON).addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Reads the field rather than the constructor argument, so a row added after a
					// later setMappingProperties gets one default value for each current column.
					Object[] row = new Object[MappingTableEditor.this.mappingProperties.length];
					for (int i = 0; i < row.length; i++) {
						row[i] = MappingTableEditor.this.mappingProperties[i].getDefaultValue();
					}
					rows.add(row);
					changed();
				}
			});
			createButton(REMOVE_BUTTON).addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Rows are Object arrays, whose equals is identity, so only the selected row
					// instances are removed even when another row holds equal values; an empty
					// selection removes nothing but still notifies.
					rows.removeAll(((IStructuredSelection) viewer.getSelection()).toList());
					changed();
				}
			});
		}
	}

	private Button createButton(TextResource text) {
		Button button = new Button(this, SWT.PUSH);
		button.setText(text.toString());
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		return button;
	}

	/**
	 * Replaces the columns; the rows are kept.
	 * 
	 * @param mappingProperties the new columns
	 */
	public void setMappingProperties(MappingProperty[] mappingProperties) {
		this.mappingProperties = mappingProperties;
		Table table = viewer.getTable();
		// Old columns and cell editors are disposed before the new ones are built; the rows are
		// kept as they are, so each row must hold a value at every new column index for the label
		// provider to read.
		for (TableColumn column : table.getColumns()) {
			column.dispose();
		}
		if (viewer.getCellEditors() != null) {
			for (CellEditor editor : viewer.getCellEditors()) {
				if (editor != null) {
					editor.dispose();
				}
			}
		}
		String[] keys = new String[mappingProperties.length];
		CellEditor[] editors = new CellEditor[mappingProperties.length];
		for (int i = 0; i < mappingProperties.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(mappingProperties[i].getLabel());
			column.setWidth(100);
			// The keys become the column properties that RowModifier.column maps back to an index.
			keys[i] = mappingProperties[i].getKey();
			editors[i] = mappingProperties[i].getCellEditor();
			// A cell editor that has no control yet gets one created inside the table; an editor
			// that already has a control is used as it is.
			if (editors[i] != null && editors[i].getControl() == null) {
				editors[i].create(table);
			}
		}
		viewer.setColumnProperties(keys);
		viewer.setCellEditors(editors);
		// Redraws the kept rows with the new labels.
		viewer.refresh();
	}

	/**
	 * @param rows the rows shown, each an {@code Object[]} with one value a column
	 */
	@SuppressWarnings("unchecked")
	public void setRows(List rows) {
		// Copies the given list, so later changes to it are not seen, and sends no Modify event;
		// its elements must be Object arrays for the label provider's cast.
		this.rows = new ArrayList<Object[]>(rows);
		viewer.setInput(this.rows);
	}

	/**
	 * @return the rows, each an {@code Object[]} with one value a column
	 */
	public Object getValue() {
		// A new list each call, but it holds the same row arrays the table edits.
		return new ArrayList<Object[]>(rows);
	}

	/**
	 * Shows the rows again.
	 */
	public void refresh() {
		viewer.refresh();
	}

	/**
	 * @param listener told of each row added, removed or edited
	 */
	public void addMappingListener(ModifyListener listener) {
		addTypedListener(listener, SWT.Modify);
	}

	private void changed() {
		// Refreshes first so listeners see the table already showing the change.
		viewer.refresh();
		notifyListeners(SWT.Modify, new Event());
	}

	private final class RowLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Column i shows row value i as text through the i-th property, e.g. column 1 of a row
			// {"a", 3} is property 1's text for 3.
			return mappingProperties[columnIndex].getText(((Object[]) element)[columnIndex]);
		}
	}

	private final class RowModifier implements ICellModifier {
		@Override
		public boolean canModify(Object element, String property) {
			// Every cell is accepted; editing still depends on the column having a cell editor.
			return true;
		}

		@Override
		public Object getValue(Object element, String property) {
			return ((Object[]) element)[column(property)];
		}

		@Override
		public void modify(Object element, String property, Object value) {
			// JFace may hand over the table Item rather than the row, and the row is then taken
			// from the item's data.
			Object[] row = (Object[]) (element instanceof Item ? ((Item) element).getData() : element);
			// A null value is dropped: the cell keeps its old value and no Modify event is sent.
			if (value != null) {
				row[column(property)] = value;
				changed();
			}
		}

		private int column(String property) {
			// Index of the property among the column keys set in setMappingProperties; with
			// duplicate keys the first column wins, and an unknown key gives -1.
			return Arrays.asList(viewer.getColumnProperties()).indexOf(property);
		}
	}
}
