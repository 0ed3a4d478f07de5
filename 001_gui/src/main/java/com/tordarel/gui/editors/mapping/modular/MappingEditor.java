/*
 * Lets the user pair sources shown in a tree with targets shown in a table, and edit extra
 * property values for each pair. The setters supply providers and texts, then create() builds both
 * viewers. A double click calls mapSelected and the optional button calls autoMap; both go through
 * put, which keeps at most one MappingItem per target in the shared mapping list. The table's
 * label provider and cell modifier read that list through find, so every change ends with a
 * refresh. getMappingValue turns the list back into a string in the order of the targets array.
 */
package com.tordarel.gui.editors.mapping.modular;

import com.tordarel.gui.editors.GraphEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Maps sources (a tree) to targets (a table): a double click on a target maps the selected source
 * to it, or unmaps the target when no mappable source is selected; "Auto mapping" maps by the
 * given {@link PairAutoMapping}. The value is <code>target=source</code> pairs joined by ';'.
 * Each {@link MappingProperty} is a column of the targets; a mapped target starts with the
 * properties' default values and is edited in place.
 */
public class MappingEditor extends Composite {

	private Object sourceModel;
	private final Object[] targets;
	private final MappingProperty[] properties;
	/**
	 * Holds at most one item per target, because put removes any item whose target equals the new
	 * one before adding it. The list is in insertion order, not target order.
	 */
	private final List<MappingItem> mapping = new ArrayList<MappingItem>();
	/**
	 * Its text is what gets stored as the source of a mapping, so it also decides what
	 * getMappingValue writes after each '='.
	 */
	private ILabelProvider sourceLabelProvider = new LabelProvider();
	private ITableLabelProvider targetLabelProvider;
	private SourceContentProvider sourceContentProvider;
	private ElementComparator elementComparator;
	private PairAutoMapping autoMapping;
	private boolean showAutoMappingButton;
	private boolean showMappedSourceInBold;
	private String sourceLabelText = ""; //$NON-NLS-1$
	private String targetLabelText = ""; //$NON-NLS-1$
	private String mappingColumnName = ""; //$NON-NLS-1$
	private String targetColumnName = ""; //$NON-NLS-1$
	/**
	 * Each name adds a table column after the target column, which shifts the mapping column and
	 * every property column one place to the right.
	 */
	private String[] additionalTargetColumnNames = new String[0];
	private TreeViewer sourceViewer;
	private TableViewer targetViewer;

	/**
	 * @param targets the targets, null for none
	 * @param properties properties of a mapping row
	 */
	public MappingEditor(Composite parent, int style, Object sourceModel, Object[] targets, MappingProperty[] properties) {
		super(parent, style);
		this.sourceModel = sourceModel;
		// Null targets become an empty array, so getMappingValue, autoMap and the table input need
		// no null checks.
		this.targets = targets != null ? targets : new Object[0];
		this.properties = properties != null ? properties : new MappingProperty[0];
	}

	/**
	 * Builds the controls; call after the setters.
	 */
	public void create() {
		setLayout(new GridLayout(2, true));
		new Label(this, SWT.NONE).setText(sourceLabelText);
		new Label(this, SWT.NONE).setText(targetLabelText);
		sourceViewer = new TreeViewer(this, SWT.BORDER | SWT.SINGLE);
		sourceViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		sourceViewer.setContentProvider(sourceContentProvider);
		sourceViewer.setLabelProvider(new SourceLabels());
		sourceViewer.setInput(sourceModel);
		sourceViewer.expandAll();

		targetViewer = new TableViewer(this, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		targetViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		targetViewer.getTable().setHeaderVisible(true);
		addColumn(targetColumnName);
		for (String name : additionalTargetColumnNames) {
			addColumn(name);
		}
		addColumn(mappingColumnName);
		// There is one slot per column: target, the additional columns, mapping, then the
		// properties. Only property slots get a key and a cell editor; the others stay null and
		// cannot be edited. With 1 additional name and 2 properties the array has 5 slots, and the
		// properties sit at 3 and 4.
		String[] columnProperties = new String[additionalTargetColumnNames.length + 2 + properties.length];
		CellEditor[] cellEditors = new CellEditor[columnProperties.length];
		for (int i = 0; i < properties.length; i++) {
			addColumn(properties[i].getLabel());
			int column = additionalTargetColumnNames.length + 2 + i;
			columnProperties[column] = properties[i].getKey();
			cellEditors[column] = properties[i].getCellEditor();
			// A property may hand over an editor that has no control yet; the control is created
			// on the table so that the viewer can show it in a cell.
			if (cellEditors[column] != null && cellEditors[column].getControl() == null) {
				cellEditors[column].create(targetViewer.getTable());
			}
		}
		targetViewer.setColumnProperties(columnProperties);
		targetViewer.setCellEditors(cellEditors);
		targetViewer.setCellModifier(new PropertyModifier());
		targetViewer.setContentProvider(ArrayContentProvider.getInstance());
		targetViewer.setLabelProvider(new TargetLabels());
		targetViewer.setInput(targets);
		targetViewer.addDoubleClickListener(e -> mapSelected());

		if (showAutoMappingButton && autoMapping != null) {
			Button auto = new Button(this, SWT.PUSH);
			auto.setText(GraphEditor.getResources().createText("MappingEditor.AutoMapping", "Auto mapping").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			auto.addListener(SWT.Selection, e -> autoMap());
		}
	}

	private void addColumn(String name) {
		TableColumn column = new TableColumn(targetViewer.getTable(), SWT.LEFT);
		column.setText(name);
		column.setWidth(120);
	}

	/**
	 * Maps the selected source to the selected target, or unmaps the target.
	 */
	void mapSelected() {
		Object target = ((IStructuredSelection) targetViewer.getSelection()).getFirstElement();
		Object source = ((IStructuredSelection) sourceViewer.getSelection()).getFirstElement();
		if (target == null) {
			return;
		}
		// A source counts only if the content provider allows it to be dragged. Any other
		// selection, or none, unmaps the target instead.
		if (source != null && sourceContentProvider.canDrag(source)) {
			MappingItem mapped = find(target);
			// Remapping to another source keeps the target's edited property values. A first
			// mapping passes null, so withValues fills in the defaults.
			MappingItem item = new MappingItem(target, mapped != null ? mapped.getValues() : null);
			// The source is stored as its label text, not as the element itself.
			item.setSource(sourceLabelProvider.getText(source));
			put(item);
		} else {
			// When the target is not mapped, find returns null and this remove changes nothing.
			mapping.remove(find(target));
		}
		refresh();
	}

	/**
	 * Applies the auto mapping; targets it does not map keep their mapping.
	 */
	public void autoMap() {
		// autoMapping must be set before this runs. Each returned item replaces the mapping of its
		// target through put.
		for (MappingItem item : autoMapping.autoMap(sourceContentProvider.getElements(sourceModel), targets)) {
			put(item);
		}
		refresh();
	}

	public void setInitialMapping(MappingItem[] items) {
		// Replaces the whole mapping without touching the viewers, so it can run before create.
		// After create, a refresh is needed to show the change.
		mapping.clear();
		for (MappingItem item : items) {
			put(item);
		}
	}

	private void put(MappingItem item) {
		// Removing first keeps one item per target; the new item goes to the end of the list.
		mapping.remove(find(item.getTarget()));
		mapping.add(withValues(item));
	}

	/**
	 * The item, or a copy of it holding the properties' default values when it has no values.
	 */
	private MappingItem withValues(MappingItem item) {
		// A copy is made only when the item has no values. It gets one default per property, in
		// property order, and keeps the source.
		if (item.getValues() != null) {
			return item;
		}
		Object[] values = new Object[properties.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = properties[i].getDefaultValue();
		}
		MappingItem copy = new MappingItem(item.getTarget(), values);
		copy.setSource(item.getSource());
		return copy;
	}

	/**
	 * The mapping of a target (targets compare by equals), null if it is not mapped.
	 */
	private MappingItem find(Object target) {
		for (MappingItem item : mapping) {
			if (item.getTarget().equals(target)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The mapping as <code>target=source</code> pairs joined by ';', in target order.
	 */
	public String getMappingValue() {
		StringBuilder value = new StringBuilder();
		// Walking targets rather than the list gives target order. With targets A, B, C, where C
		// was mapped to "z" before A was mapped to "x", the result is "A=x;C=z". Items without a
		// source are skipped, the separator is added only after the first pair, and the target's
		// name comes from column 0 of the target label provider, which must be set.
		for (Object target : targets) {
			MappingItem item = find(target);
			if (item != null && item.getSource() != null) {
				value.append(value.length() > 0 ? ";" : "").append(targetLabelProvider.getColumnText(target, 0)).append('=').append(item.getSource()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return value.toString();
	}

	public ISelection getSourceSelection() {
		return sourceViewer.getSelection();
	}

	public void setSourceModel(Object sourceModel) {
		this.sourceModel = sourceModel;
		// Needs create() to have run, because the tree viewer exists only from then on.
		sourceViewer.setInput(sourceModel);
		sourceViewer.expandAll();
	}

	/**
	 * Shows the current sources and mapping.
	 */
	public void refresh() {
		sourceViewer.refresh();
		sourceViewer.expandAll();
		targetViewer.refresh();
	}

	private boolean isMapped(Object source) {
		for (MappingItem item : mapping) {
			// The stored source is label text, so the comparator decides whether that text stands
			// for the given element.
			if (item.getSource() != null && elementComparator.equal(item.getSource(), source)) {
				return true;
			}
		}
		return false;
	}

	public void setSourceLabelProvider(ILabelProvider sourceLabelProvider) {
		this.sourceLabelProvider = sourceLabelProvider;
	}

	public void setTargetLabelProvider(ITableLabelProvider targetLabelProvider) {
		this.targetLabelProvider = targetLabelProvider;
	}

	public void setSourceContentProvider(SourceContentProvider sourceContentProvider) {
		this.sourceContentProvider = sourceContentProvider;
	}

	public void setElementComparator(ElementComparator elementComparator) {
		this.elementComparator = elementComparator;
	}

	public void setAutoMapping(PairAutoMapping autoMapping) {
		this.autoMapping = autoMapping;
	}

	public void setShowAutoMappingButton(boolean show) {
		this.showAutoMappingButton = show;
	}

	public void setShowMappedSourceInBold(boolean bold) {
		this.showMappedSourceInBold = bold;
	}

	public void setSourceLabelText(String text) {
		this.sourceLabelText = text;
	}

	public void setTargetLabelText(String text) {
		this.targetLabelText = text;
	}

	public void setMappingColumnName(String name) {
		this.mappingColumnName = name;
	}

	public void setTargetColumnName(String name) {
		this.targetColumnName = name;
	}

	public void setAdditionalTargetColumnNames(String[] names) {
		this.additionalTargetColumnNames = names;
	}

	private class SourceLabels extends LabelProvider implements org.eclipse.jface.viewers.IFontProvider {
		@Override
		public String getText(Object element) {
			return sourceLabelProvider.getText(element);
		}

		public Font getFont(Object element) {
			// Null keeps the viewer's default font. Bold marks a draggable source that some target
			// is mapped to, and only when that option is on.
			return showMappedSourceInBold && sourceContentProvider.canDrag(element) && isMapped(element)
					? JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT) : null;
		}
	}

	private class TargetLabels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// Column 0 and the additional columns come from the caller's provider. With one
			// additional name, columns 0 and 1 go there, column 2 is the mapping column (property
			// -1) and column 3 shows property 0.
			if (columnIndex <= additionalTargetColumnNames.length) {
				return targetLabelProvider.getColumnText(element, columnIndex);
			}
			MappingItem item = find(element);
			int property = columnIndex - additionalTargetColumnNames.length - 2;
			if (property >= 0) {
				// Unmapped targets show empty property cells; for mapped ones, the property
				// formats its own value.
				return item == null ? "" : properties[property].getText(item.getValues()[property]); //$NON-NLS-1$
			}
			return item == null || item.getSource() == null ? "" : item.getSource().toString(); //$NON-NLS-1$
		}
	}

	/**
	 * Edits the property values of a mapped target.
	 */
	private class PropertyModifier implements ICellModifier {
		public boolean canModify(Object element, String property) {
			// The viewer asks this first, so getValue and modify only run for property columns of
			// mapped targets.
			return property(property) >= 0 && find(element) != null;
		}

		public Object getValue(Object element, String property) {
			return find(element).getValues()[property(property)];
		}

		public void modify(Object element, String property, Object value) {
			// The viewer may pass the table item instead of the element; the item's data holds the
			// target.
			Object target = element instanceof Item ? ((Item) element).getData() : element;
			// A null value is not stored and triggers no refresh.
			if (value != null) {
				find(target).getValues()[property(property)] = value;
				targetViewer.refresh();
			}
		}

		private int property(String property) {
			// Turns a property key back into a property index through its column position. A key
			// that is not found gives a negative result, which canModify rejects.
			return Arrays.asList(targetViewer.getColumnProperties()).indexOf(property) - additionalTargetColumnNames.length - 2;
		}
	}

}
