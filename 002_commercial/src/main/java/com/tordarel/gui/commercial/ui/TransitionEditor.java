/*
 * Builds the editor for one state of a state machine as a vertical sash with three parts: an
 * output-mapping section (available inputs on the left, output ports on the right), an expression
 * editor panel, and the state's transition table with a toolbar. Every viewer takes the shared
 * StateMachineModel as input, and stateIndex selects which state's transitions, port mappings and
 * entry actions are read and changed. Drags from the inputs tree land on the outputs tree, and
 * transition rows can be dragged within the table. Each editing method changes the model first,
 * then refreshes the affected viewer and calls updateButtons so the toolbar matches the selection.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.model.FieldMetadata;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.IconRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * This area entirely consist of graphical controls, i.e. all data model modifications are performed by user editing them.
 * 
 */
public class TransitionEditor extends Composite {

	/**
	 * Display.getCurrent() is evaluated on class load, so this class must first be loaded on the
	 * UI thread.
	 */
	final static Color grayColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
	final OutputPortNode helper = new OutputPortNode(this, null, -1);

	StateMachineModel stateModel;
	/**
	 * Index of the state being edited; it is passed with every model call and shown in the
	 * transition group title.
	 */
	int stateIndex;
	TreeViewer inputsViewer;
	TreeViewer outputsViewer;
	/**
	 * ViewerFocusListener fills this panel from the focused viewer's selection, and the mapping
	 * methods reload it when it shows the item they changed.
	 */
	ExpressionEditorPanel infoPanel;
	private CLabel actionsLabel;
	private Composite actionsComposite;
	TableViewer transitionViewer;
	private ToolItem addItem;
	private ToolItem removeItem;
	private ToolItem moveUpItem;
	private ToolItem moveDownItem;

	IndexListener listener;

	public TransitionEditor(Composite parent, StateMachineModel stateModel, int stateIndex, IndexListener listener) {
		super(parent, SWT.NONE);
		this.stateModel = stateModel;
		this.stateIndex = stateIndex;
		this.listener = listener;
		// createContents sets this composite's grid layout and returns the sash, which is made to
		// fill it.
		createContents().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/**
	 * The sash's children are created in the order output mapping, info panel, transition group,
	 * which is the order the weights refer to; drag-and-drop is attached last because it needs all
	 * three viewers built.
	 */
	private Composite createContents() {
		setLayout(new GridLayout(1, false));
		SashForm sash = new SashForm(this, SWT.VERTICAL);
		createOutputMappingGroup(sash);
		infoPanel = new ExpressionEditorPanel(sash, stateModel);
		createTransitionGroup(sash);
		sash.setWeights(new int[] { 39, 26, 35 });
		// LocalSelectionTransfer carries the dragged viewer selection within the running
		// application.
		Transfer[] transfers = new Transfer[] { LocalSelectionTransfer.getTransfer() };
		int ops = DND.DROP_MOVE | DND.DROP_COPY;
		// Drag sources are the inputs tree and the transition table; drop targets are the outputs
		// tree and that same table, which lets transitions be reordered by dragging.
		inputsViewer.addDragSupport(ops, transfers, new ElementDragAdapter(this));
		outputsViewer.addDropSupport(ops, transfers, new DropAdapter(this, outputsViewer));
		transitionViewer.addDragSupport(ops, transfers, new RuleDragSourceAdapter(this));
		transitionViewer.addDropSupport(ops, transfers, new TransitionDropAdapter(this, transitionViewer));
		return sash;
	}

	private Composite createOutputMappingGroup(Composite parent) {
		Group group = new Group(parent , SWT.NONE);
		group.setText("Output Mapping");
		group.setLayout(new GridLayout(1, false));
		
		SashForm sash = new SashForm(group, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// input fields
		Composite left = new Composite(sash, SWT.NONE);
		left.setLayout(new GridLayout(1, false));
		CLabel label = new CLabel(left, SWT.NONE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		label.setText("Internal inputs available:");
		Composite inputsComposite = new Composite(left, SWT.NONE);
		inputsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		TreeColumnLayout inputsLayout = new TreeColumnLayout();
		inputsComposite.setLayout(inputsLayout);

		inputsViewer = new TreeViewer(inputsComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		TreeViewerColumn contentCol = new TreeViewerColumn(inputsViewer, SWT.NONE);
		TreeViewerColumn propertyCol = new TreeViewerColumn(inputsViewer, SWT.NONE);
		TreeViewerColumn valueCol = new TreeViewerColumn(inputsViewer, SWT.NONE);

		contentCol.getColumn().setText("#");
		propertyCol.getColumn().setText("Metadata");
		valueCol.getColumn().setText("Label/Type");

		// Weights 16:48:48 give the "#" column about a seventh of the width; each column keeps at
		// least 36 pixels and stays resizable.
		inputsLayout.setColumnData(contentCol.getColumn(), new ColumnWeightData(16, 36, true));
		inputsLayout.setColumnData(propertyCol.getColumn(), new ColumnWeightData(48, 36, true));
		inputsLayout.setColumnData(valueCol.getColumn(), new ColumnWeightData(48, 36, true));

		contentCol.setLabelProvider(new ContentLabelProvider(this));
		propertyCol.setLabelProvider(new PropertyLabelProvider2(this));
		valueCol.setLabelProvider(new CellLabelProvider2(this));

		final Tree tree = inputsViewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		inputsViewer.setContentProvider(new FieldTreeContentProvider(this));
		// The content provider derives the rows from the model passed in here.
		inputsViewer.setInput(stateModel);

		// output target fields
		Composite right = new Composite(sash, SWT.NONE);
		right.setLayout(new GridLayout(1, false));
		CLabel label2 = new CLabel(right, SWT.NONE);
		label2.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		label2.setText("Output ports:");
		Composite comp = new Composite(right, SWT.NONE);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TreeColumnLayout treeColumnLayout = new TreeColumnLayout();
		comp.setLayout(treeColumnLayout);

		outputsViewer = new TransitionTreeViewer(this, comp, SWT.FULL_SELECTION | SWT.BORDER);
		outputsViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TreeViewerColumn outputCol = new TreeViewerColumn(outputsViewer, SWT.NONE);
		TreeViewerColumn targetCol = new TreeViewerColumn(outputsViewer, SWT.NONE);
		TreeViewerColumn statusCol = new TreeViewerColumn(outputsViewer, SWT.NONE);

		outputCol.getColumn().setText("Output field");
		targetCol.getColumn().setText("Target/Type");
		statusCol.getColumn().setText("Value");

		// Equal weights split the outputs tree into three columns of the same width.
		treeColumnLayout.setColumnData(outputCol.getColumn(), new ColumnWeightData(12, true));
		treeColumnLayout.setColumnData(targetCol.getColumn(), new ColumnWeightData(12, true));
		treeColumnLayout.setColumnData(statusCol.getColumn(), new ColumnWeightData(12, true));

		outputCol.setLabelProvider(new PortLabelProvider(this));
		targetCol.setLabelProvider(new StateLabelProvider2(this));
		statusCol.setLabelProvider(new ValidationLabelProvider(this));
		// Only the Value column of the outputs tree is editable in place.
		statusCol.setEditingSupport(new ValueEditingSupport2(this, outputsViewer));

		final Tree tree2 = outputsViewer.getTree();
		tree2.setHeaderVisible(true);
		tree2.setLinesVisible(true);
		outputsViewer.setContentProvider(new ElementTreeProvider(this));
		outputsViewer.setInput(stateModel);
		outputsViewer.getControl().addKeyListener(new TreeKeyListener(this));
		outputsViewer.getControl().addFocusListener(new ViewerFocusListener(this, outputsViewer));
		outputsViewer.addPostSelectionChangedListener(new SelectionSyncListener(this));

		sash.setWeights(new int[] { 50, 50 });
		return group;
	}

	private Composite createTransitionGroup(Composite content) {
		Group group = new Group(content, SWT.NONE);
		// For state 2 the title reads "Transition from State $2".
		group.setText("Transition from State $" + stateIndex);
		group.setLayout(new GridLayout(1, false));
		actionsComposite = new Composite(group, SWT.NONE);
		actionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		// Three columns: the caption, the Actions button and the label listing the chosen actions.
		GridLayout layout = new GridLayout(3, false);
		actionsComposite.setLayout(layout);
		CLabel nlabel = new CLabel(actionsComposite, SWT.NONE);
		nlabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		nlabel.setText("Actions performed on entering the state: ");
		Button button = new Button(actionsComposite, SWT.NONE);
		button.setText("Actions");
		button.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		button.addSelectionListener(new ConfirmActionListener(this));
		actionsLabel = new CLabel(actionsComposite, SWT.NONE);
		actionsLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, true, false));
		updateActionsLabel();

		new Label(group, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		Composite rules = new Composite(group, SWT.NONE);
		rules.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Two columns place the table beside the vertical toolbar.
		rules.setLayout(new GridLayout(2, false));

		CLabel label2 = new CLabel(rules, SWT.NONE);
		label2.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		label2.setText("Transition table:");
		new CLabel(rules, SWT.NONE).setVisible(false); /* required because of 2-column layout */

		Composite comp = new Composite(rules, SWT.NONE);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TableColumnLayout layout2 = new TableColumnLayout();
		comp.setLayout(layout2);

		transitionViewer = new TransitionTableViewer(this, comp, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		transitionViewer.getTable().setHeaderVisible(true);
		transitionViewer.getTable().setLinesVisible(true);
		TableViewerColumn tc1 = new TableViewerColumn(transitionViewer, SWT.NONE);
		tc1.getColumn().setText("Condition");
		layout2.setColumnData(tc1.getColumn(), new ColumnWeightData(12, true));
		tc1.setLabelProvider(new RecordLabelProvider(this));
		tc1.setEditingSupport(new CellTextEditingSupport(this, transitionViewer));

		TableViewerColumn tc2 = new TableViewerColumn(transitionViewer, SWT.NONE);
		tc2.getColumn().setText("Target state");
		layout2.setColumnData(tc2.getColumn(), new ColumnWeightData(12, true));
		tc2.setLabelProvider(new RuleTargetLabelProvider(this));
		tc2.setEditingSupport(new StateEditingSupport2(this, transitionViewer));
		transitionViewer.getControl().addKeyListener(new EditorKeyAdapter(this));
		transitionViewer.addSelectionChangedListener(new TreeSelectionListener(this));
		transitionViewer.addPostSelectionChangedListener(new PostSelectionListener(this));
		transitionViewer.getControl().addFocusListener(new ViewerFocusListener(this, transitionViewer));
		transitionViewer.setContentProvider(new ElementContentProvider(this));
		transitionViewer.setInput(stateModel);
		// Built after transitionViewer because createToolBar ends with updateButtons, which reads
		// that viewer's selection.
		createToolBar(rules).setLayoutData(new GridData(SWT.END, SWT.FILL, false, true));
		return group;
	}

	private Composite createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.VERTICAL);
		addItem = new ToolItem(toolBar, SWT.PUSH);
		addItem.setImage(IconRegistry.getImage("icons/addField.gif"));
		addItem.setToolTipText("Add");
		addItem.addSelectionListener(new ToolBarSelectionAdapter2(this, toolBar));

		removeItem = new ToolItem(toolBar, SWT.PUSH);
		removeItem.setImage(IconRegistry.getImage("icons/removeField.gif"));
		removeItem.setToolTipText("Remove");
		removeItem.addSelectionListener(new RemoveSelectedAdapter(this, toolBar));

		moveUpItem = new ToolItem(toolBar, SWT.PUSH);
		moveUpItem.setImage(IconRegistry.getImage("icons/navUp.png"));
		moveUpItem.setToolTipText("Move up");
		moveUpItem.addSelectionListener(new MoveUpListener(this, toolBar));

		moveDownItem = new ToolItem(toolBar, SWT.PUSH);
		moveDownItem.setImage(IconRegistry.getImage("icons/navDown.png"));
		moveDownItem.setToolTipText("Move down");
		moveDownItem.addSelectionListener(new ToolBarSelectionAdapter(this, toolBar));

		// Has to follow creation of all four items, since updateButtons sets the enabled state of
		// each.
		updateButtons();
		return toolBar;
	}

	/**
	 * Treats the last transition as fixed. Remove and both moves are disabled when nothing is
	 * selected or the last selected row is the final transition. Otherwise up is disabled only
	 * when the first selected row is at index 0, and down only when the last selected row is
	 * second to last, so nothing moves below the final entry. Example: transitions [A, B, C] with
	 * B selected enables remove and up but not down. The transition list must not be empty,
	 * because its last element is read.
	 */
	final void updateButtons() {
		addItem.setEnabled(true);
		List<NamedIndex> transitions = stateModel.getTransitionsOf(stateIndex);
		Object[] objects = ((IStructuredSelection) transitionViewer.getSelection()).toArray();
		if (objects.length == 0 || objects[objects.length - 1] == transitions.get(transitions.size() - 1)) {
			removeItem.setEnabled(false);
			moveUpItem.setEnabled(false);
			moveDownItem.setEnabled(false);
		} else {
			removeItem.setEnabled(true);
			moveUpItem.setEnabled(transitions.indexOf(objects[0]) != 0);
			moveDownItem.setEnabled(objects[objects.length - 1] != transitions.get(transitions.size() - 2));
		}
	}

	final void addTransition() {
		stateModel.addDefaultTransition(this.stateIndex);
		updateButtons();
		transitionViewer.refresh();
	}

	@SuppressWarnings("unchecked")
	void removeSelected(IStructuredSelection selection) {
		if (selection.size() == 0)
			return;
		List<NamedIndex> list = stateModel.getTransitionsOf(stateIndex);
		List<NamedIndex> elements = selection.toList();
		// Taken before any removal, so it is the position of the first selected element in the
		// original order.
		int index = list.indexOf(elements.get(0));
		for (NamedIndex element : elements) {
			stateModel.removeTransition(stateIndex, element);
		}
		// ensure that single appereance of selection after deletion
		if (index > list.size() - 2) {
			index = list.size() > 1 ? list.size() - 2 : list.size() - 1;
		}
		transitionViewer.setSelection(new StructuredSelection(list.get(index)));
		// The refresh and button update come after setSelection so the toolbar reflects the new
		// selection.
		transitionViewer.refresh();
		updateButtons();
	}

	@SuppressWarnings("unchecked")
	boolean moveUp(IStructuredSelection selection) {
		int[] sel = new int[selection.size()];
		List<NamedIndex> list = stateModel.getTransitionsOf(stateIndex);
		int index = 0;
		for (Object element : selection.toList()) {
			sel[index++] = list.indexOf(element);
		}
		Arrays.sort(sel);
		if (sel.length == 0 || sel[0] == 0)
			return false;
		for (int i = 0; i < sel.length; i++) {
			stateModel.swapTransitions(stateIndex, sel[i]);
		}
		transitionViewer.refresh();
		updateButtons();
		return true;
	}

	@SuppressWarnings("unchecked")
	boolean moveDown(IStructuredSelection selection) {
		int[] sel = new int[selection.size()];
		List<NamedIndex> list = stateModel.getTransitionsOf(stateIndex);
		int index = 0;
		for (Object element : selection.toList()) {
			sel[index++] = list.indexOf(element);
		}
		Arrays.sort(sel);
		if (sel.length == 0 || sel[sel.length - 1] == stateModel.getTransitionsOf(stateIndex).size() - 1)
			return false;
		for (int i = 0; i < sel.length; i++) {
			stateModel.swapTransitions(stateIndex, sel[i] + 1);
		}
		transitionViewer.refresh();
		updateButtons();
		return true;
	}

	/**
	 * Maps the whole input record, e.g. position 2 gives "$2.*". Integer.MAX_VALUE is passed
	 * where mapOutputField passes a field index. The info panel reloads only if it shows this
	 * target.
	 */
	public boolean mapInputField(MetadataEntry entry, OutputPortNode target) {
		String pattern = fieldPattern(entry.position);
		stateModel.setPortMappingValue(stateIndex, target.portIndex, Integer.MAX_VALUE, pattern);
		outputsViewer.update(target, null);
		if (infoPanel.getValue() == target) {
			infoPanel.refreshEditor();
		}
		return true;
	}

	/**
	 * The field is resolved as child source.index of the first field of state source.statePosition's
	 * metadata. Example: state 1 and field "name" give "$1.name". Both the field row and its
	 * port row are refreshed.
	 */
	public boolean mapOutputField(FieldSlot source, FieldItemNode targetField) {
		List<MetadataEntry> states = stateModel.getStates();
		FieldMetadata fieldMetadata = states.get(source.statePosition).getGraphMetadata().getFields().get(0);
		FieldMetadata selectedField = fieldMetadata.getChildFields().get(source.index);
		String pattern = "$" + source.statePosition + "." + selectedField.getName().getValue();
		stateModel.setPortMappingValue(stateIndex, targetField.parent.portIndex, targetField.fieldIndex, pattern);
		outputsViewer.update(targetField, null);
		outputsViewer.update(targetField.parent, null);
		if (infoPanel.getValue() == targetField) {
			infoPanel.refreshEditor();
		}
		return true;
	}

	/**
	 * A null target moves nothing and reports false; otherwise each element is passed to
	 * moveTransition with the same target, in list order.
	 */
	boolean moveTransitions(List<NamedIndex> elements, NamedIndex target) {
		if (target == null)
			return false;
		for (int i = 0; i < elements.size(); i++) {
			stateModel.moveTransition(stateIndex, elements.get(i), target);
		}
		transitionViewer.refresh();
		updateButtons();
		return true;
	}

	/**
	 * Lists the state's entry actions as one comma-separated label, where position i of both flag
	 * arrays belongs to state i. With the counter flag set for state 0 and the record flag for
	 * state 2 it reads "reset counter0, reset record $2", and with no flag set it reads "None".
	 * Both arrays must hold at least one entry per state.
	 */
	private void updateActionsLabel() {
		boolean[] flags = stateModel.getResetFlags(stateIndex, "counter-reset", false);
		boolean[] resets = stateModel.getResetFlags(stateIndex, "record-reset", false);
		StringBuilder sb = new StringBuilder();
		List<String> options = new ArrayList<String>();
		for (int i = 0; i < stateModel.getStates().size(); i++) {
			if (flags[i]) {
				options.add("reset counter" + i);
			}
			if (resets[i]) {
				options.add("reset record $" + i);
			}
		}
		for (String option : options) {
			sb.append(option);
			sb.append(", ");
		}
		if (sb.length() == 0) {
			sb.append("None");
		} else {
			// remove last comma
			sb.delete(sb.length() - 2, sb.length());
		}
		actionsLabel.setText(sb.toString());
		actionsLabel.getParent().layout();
		// Marks the label as changed so its cached size is recomputed for the new text.
		changed(new Composite[] { actionsLabel });
	}

	final void editActions() {
		StateEntryActionsDialog dialog = new StateEntryActionsDialog(this, getShell());
		// create() builds the shell before it is centred; the label is rebuilt only when the
		// dialog closes with OK.
		dialog.create();
		ShellUtils.center(dialog.getShell(), 0.35, 0.35);
		if (dialog.open() == Window.OK) {
			updateActionsLabel();
		}
	}

	/**
	 * Returns the first selected element as an ExpressionSource and wraps a NamedIndex row in a
	 * TransitionCondition. A null viewer, an empty selection, a NamedIndex with a null name or any
	 * other element type all give null.
	 */
	ExpressionSource resolveSelectedItem(StructuredViewer viewer) {
		if (viewer == null)
			return null;
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		if (selection.isEmpty())
			return null;
		Object item = selection.getFirstElement();
		if (item instanceof NamedIndex) {
			NamedIndex ni = (NamedIndex) item;
			if (ni.name == null)
				return null;
			item = new TransitionCondition(this, ni);
		}
		if (!(item instanceof ExpressionSource)) {
			return null;
		}
		return (ExpressionSource) item;
	}

	/**
	 * The left side an output port's whole-record mapping is checked against, e.g. "$out.1.*".
	 */
	static String getDefaultAssignment(int port) {
		return "$out." + port + ".*";
	}

	/**
	 * Whole-record reference for an input position, e.g. 3 gives "$3.*".
	 */
	static String fieldPattern(int idx) {
		return "$" + idx + ".*";
	}

	/**
	 * Adds the container to the base type: a string field gives "string[]" as a list and
	 * "map[string, string]" as a map. With no container, or any other container value, the bare
	 * type is returned.
	 */
	String formatFieldType(FieldMetadata fieldMetadata) {
		String base = fieldMetadata.getType().getValue();
		ExString containerType = fieldMetadata.getContainerType();
		if (containerType != null) {
			String containerMode = containerType.getValue();
			if ("list".equals(containerMode)) {
				base += "[]";
			} else if ("map".equals(containerMode)) {
				base = "map[string, " + base + "]";
			}
		}
		return base;
	}

}
