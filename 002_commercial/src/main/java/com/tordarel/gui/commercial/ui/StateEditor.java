/*
 * Composite that edits a state machine model. The top split puts the graph's metadata list beside
 * an ordered state table and a vertical toolbar. The bottom tab folder has an initial-state page
 * and a final-state page, each pairing a read-only state combo with an expression editor.
 * Listener, editing-support and drag-and-drop classes receive this editor and call back into its
 * package-private and access$ methods. Each state-list edit (add, insert, assign metadata, move,
 * delete) changes stateModel, updates the state table and both combos, and calls notifyChanged to
 * reset the optional AutomatonListener.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.utils.IconRegistry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.aldetec.util.string.StringUtils;

/**
 * Editor of a state information.
 */
public class StateEditor extends Composite {
	/**
	 * Display.getCurrent() runs when the class is initialized and returns null on a thread with no
	 * Display, so the class must first be loaded on the UI thread.
	 */
	static final Color grayColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
	StateMachineModel stateModel;
	TableViewer metadataViewer;
	TableViewer stateViewer;
	private ToolItem addItem;
	private ToolItem removeItem;
	private ToolItem moveUpItem;
	private ToolItem moveDownItem;
	/**
	 * applyInitialState and applyFinalState detach a panel from its source while the model's
	 * selected state changes, then attach the same source again.
	 */
	private FunctionBodySource initialStateSource;
	private FinalFunctionBodyAdapter finalStateSource;
	private ExpressionEditorPanel initialStatePanel;
	private ExpressionEditorPanel finalStatePanel;
	ComboViewer initialStateCombo;
	ComboViewer finalStateCombo;
	/**
	 * Optional: when null, no double-click handler is added to the state table and notifyChanged
	 * does nothing.
	 */
	AutomatonListener listener;
	
	public StateEditor(Composite parent, StateMachineModel model, AutomatonListener listener) {
		super(parent, SWT.NONE);
		stateModel = model;
		this.listener = listener;
		setLayout(new GridLayout(1, false));
		Composite contents = createContents(this);
		contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	/**
	 * Builds a vertical split, weighted 60:40, with the states area on top and the initial/final
	 * tabs below. Drag-and-drop is wired only after both tab pages exist, because the two combos
	 * it targets are created inside createInitialStatePage and createFinalStatePage.
	 */
	private Composite createContents(Composite parent) {
		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);

		// create the top panel
		Composite topPanel = new Composite(sashForm, SWT.NONE);
		topPanel.setLayout(new GridLayout(1, false));
		Composite comp = createStatesPanel(topPanel);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// create the bottom panel
		CTabFolder tabFolder = new CTabFolder(sashForm, SWT.NONE);
		tabFolder.setSimple(false);
		CTabItem item1 = new CTabItem(tabFolder, SWT.NONE);
		item1.setText("Initial State");
		item1.setToolTipText("Configuration of the initial state");
		item1.setControl(createInitialStatePage(tabFolder));
		CTabItem item2 = new CTabItem(tabFolder, SWT.NONE);
		item2.setText("Final State");
		item2.setToolTipText("Configuration of the final state");
		item2.setControl(createFinalStatePage(tabFolder));		
		tabFolder.setSelection(0);
		
		// drag and drop
		Transfer[] types = new Transfer[] { LocalSelectionTransfer.getTransfer() };
		final int operations = DND.DROP_COPY | DND.DROP_MOVE;
		// The metadata table and the state table are drag sources; the state table and both combos
		// are drop targets. What each drop does is left to its adapter, which receives this
		// editor.
		metadataViewer.addDragSupport(operations, types, new SelectionDragSourceAdapter(this));
		stateViewer.addDropSupport(operations, types, new GraphDropAdapter(this, stateViewer));
		stateViewer.addDragSupport(operations, types, new StateDragSourceAdapter(this));
		initialStateCombo.addDropSupport(operations, types, new ItemDropAdapter(this, initialStateCombo));
		finalStateCombo.addDropSupport(operations, types, new RuleDropAdapter(this, finalStateCombo));		
		
		sashForm.setWeights(new int[] { 60, 40 });		
		return sashForm;
	}

	/**
	 * Horizontal split, weighted 45:55. The left side is a header-less list of the graph's
	 * metadata. The right side is a 'States:' label over a two-column grid that holds the state
	 * table and a vertical toolbar.
	 */
	private Composite createStatesPanel(Composite parent) {
		SashForm sashForm = new SashForm(parent, SWT.HORIZONTAL);
		
		Composite leftPanel = new Composite(sashForm, SWT.NONE);
		leftPanel.setLayout(new GridLayout(1, false));
		Label label = new Label(leftPanel, SWT.NONE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		label.setText("Available Metadata:");

		Composite tableComposite = new Composite(leftPanel, SWT.NONE);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		TableColumnLayout tcl_composite = new TableColumnLayout();
		tableComposite.setLayout(tcl_composite);
		
		metadataViewer = new TableViewer(tableComposite);
		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true);
		metadataViewer.getTable().setLayoutData(gd_table);

		TableViewerColumn metadataViewerColumn = new TableViewerColumn(metadataViewer, SWT.NONE);
		// Weight 12 with a 60-pixel minimum; as the only column, it fills the table width.
		tcl_composite.setColumnData(metadataViewerColumn.getColumn(), new ColumnWeightData(12, 60, true));
		metadataViewerColumn.getColumn().setText("Available Metadata");
		metadataViewerColumn.setLabelProvider(new GraphMetadataLabelProvider());
		metadataViewer.getTable().setHeaderVisible(false);
		metadataViewer.getTable().setLinesVisible(true);
		metadataViewer.setContentProvider(new ElementsContentProvider());
		// The table's input is an array snapshot of the metadata list taken here, so later changes
		// to that list don't change this input.
		metadataViewer.setInput(getMetadataList().toArray());
		
		Composite rightPanel = new Composite(sashForm, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginTop = 0;
		layout.marginRight = 0;
		layout.marginBottom = 0;
		layout.marginLeft = 0;
		rightPanel.setLayout(layout);
		
		Label label_1 = new Label(rightPanel, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		label_1.setText("States:");
		
		Composite editorArea = new Composite(rightPanel, SWT.NONE);
		GridLayout gl_editorArea = new GridLayout(2, false);
		gl_editorArea.verticalSpacing = 0;
		gl_editorArea.marginTop = 0;
		gl_editorArea.marginRight = 0;
		gl_editorArea.marginBottom = 0;
		gl_editorArea.marginLeft = 0;
		editorArea.setLayout(gl_editorArea);
		editorArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite composite = new Composite(editorArea, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		TableColumnLayout tcl_composite2 = new TableColumnLayout();
		composite.setLayout(tcl_composite2);

		// MULTI lets several states be selected at once; deleteStates, moveStatesUp and
		// moveStatesDown act on the whole selection.
		stateViewer = new TableViewer(composite, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		stateViewer.getTable().setHeaderVisible(true);
		stateViewer.getTable().setLinesVisible(true);
		TableViewerColumn sequenceColumn = new TableViewerColumn(stateViewer, SWT.NONE);
		TableViewerColumn metadataColumn = new TableViewerColumn(stateViewer, SWT.NONE);
		TableViewerColumn labelColumn = new TableViewerColumn(stateViewer, SWT.NONE);
		// Width is shared 6:24:36 between state number, metadata and label; only the state column
		// has a minimum width, 42 pixels.
		tcl_composite2.setColumnData(sequenceColumn.getColumn(), new ColumnWeightData(6, 42, true));
		tcl_composite2.setColumnData(metadataColumn.getColumn(), new ColumnWeightData(24, true));
		tcl_composite2.setColumnData(labelColumn.getColumn(), new ColumnWeightData(36, true));
		sequenceColumn.getColumn().setText("State");
		metadataColumn.getColumn().setText("Associated Metadata");
		labelColumn.getColumn().setText("Label");
		sequenceColumn.setLabelProvider(new VariableLabelProvider());
		metadataColumn.setLabelProvider(new MetadataLabelProvider());
		metadataColumn.setEditingSupport(new MetadataEditingSupport(this, stateViewer));
		labelColumn.setLabelProvider(new ValueLabelProvider2());
		labelColumn.setEditingSupport(new TextEditingSupport(this, stateViewer));
		stateViewer.setContentProvider(new ElementContentProvider3());
		stateViewer.setInput(stateModel);
		stateViewer.getTable().addKeyListener(new SelectionKeyAdapter(this));
		stateViewer.addSelectionChangedListener(new StateSelectionListener(this));
		// Double-click handling is added only when a listener was supplied.
		if (listener != null) {
			stateViewer.addDoubleClickListener(new ElementDoubleClickListener(this));
		}
		
		ToolBar toolBar = createToolBar(editorArea);
		toolBar.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, true));
		
		sashForm.setWeights(new int[] { 45, 55 });		
		return sashForm;
	}
	
	private Composite createInitialStatePage(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(1, false));
		
		Composite topPanel = new Composite(panel, SWT.NONE);
		topPanel.setLayout(new GridLayout(2, false));
		
		Label label = new Label(topPanel, SWT.NONE);
		label.setText("Initial state:");
		
		initialStateCombo = new ComboViewer(new Combo(topPanel, SWT.BORDER | SWT.READ_ONLY));
		initialStateCombo.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		initialStateCombo.setContentProvider(new InitialStateContentProvider(this));
		initialStateCombo.setLabelProvider(new SelectorLabelProvider(this));
		initialStateCombo.setInput(stateModel);		
		// The preselection is made before any listener is added, so it does not trigger
		// ViewSelectionListener.
		initialStateCombo.setSelection(new StructuredSelection(stateModel.getInitialState()));
		initialStateCombo.addSelectionChangedListener(new ViewSelectionListener(this));
		initialStateCombo.getControl().addFocusListener(new ViewFocusGainedListener(this));

		Composite inputEditor = createInitialStatePanel(panel);
		inputEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		return panel;
	}

	private Composite createFinalStatePage(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(1, false));
		
		Composite topPanel = new Composite(panel, SWT.NONE);
		topPanel.setLayout(new GridLayout(2, false));
		
		Label label = new Label(topPanel, SWT.NONE);
		label.setText("Final state:");
		
		finalStateCombo = new ComboViewer(new Combo(topPanel, SWT.BORDER | SWT.READ_ONLY));
		finalStateCombo.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		finalStateCombo.setContentProvider(new StatesContentProvider(this));
		finalStateCombo.setLabelProvider(new SelectorLabelProvider(this));
		finalStateCombo.setInput(stateModel);		
		// Preselected before listeners are added, as on the initial-state page. Its content comes
		// from StatesContentProvider rather than InitialStateContentProvider.
		finalStateCombo.setSelection(new StructuredSelection(stateModel.getFinalState()));
		finalStateCombo.addSelectionChangedListener(new SelectionRefreshListener(this));
		finalStateCombo.getControl().addFocusListener(new FocusRefreshListener(this));

		Composite outputEditor = createFinalStatePanel(panel);
		outputEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		return panel;
	}

	private Composite createInitialStatePanel(Composite parent) {
		initialStateSource = new FunctionBodySource(this);
		initialStatePanel = new ExpressionEditorPanel(parent, stateModel);
		initialStatePanel.setExpression(initialStateSource);
		initialStatePanel.getTextWidget().addFocusListener(new InputPaneFocusListener(this));
		return initialStatePanel;
	}
	
	private Composite createFinalStatePanel(Composite parent) {
		finalStateSource = new FinalFunctionBodyAdapter(this);
		finalStatePanel = new ExpressionEditorPanel(parent, stateModel);
		finalStatePanel.setExpression(finalStateSource);
		finalStatePanel.getTextWidget().addFocusListener(new OutputPaneFocusListener(this));
		return finalStatePanel;
	}

	/**
	 * Adds four push buttons (add, remove, move up, move down), with a separator before the two
	 * move buttons. Each button's listener also gets the toolbar. updateToolItems must run after
	 * all four items exist, since it enables or disables each of them.
	 */
	private ToolBar createToolBar(Composite parent) {		
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.VERTICAL);

		addItem = new ToolItem(toolBar, SWT.PUSH);
		addItem.setImage(IconRegistry.getImage("icons/addField.gif"));
		addItem.setToolTipText("Add state");
		addItem.addSelectionListener(new ReloadListener(this, toolBar));
		
		removeItem = new ToolItem(toolBar, SWT.PUSH);
		removeItem.setImage(IconRegistry.getImage("icons/removeField.gif"));
		removeItem.setToolTipText("Remove state");
		removeItem.addSelectionListener(new ApplySelectionListener(this, toolBar));

		new ToolItem(toolBar, SWT.SEPARATOR);
				
		moveUpItem = new ToolItem(toolBar, SWT.PUSH);
		moveUpItem.setImage(IconRegistry.getImage("icons/navUp.png"));
		moveUpItem.setToolTipText("Move up");
		moveUpItem.addSelectionListener(new MoveStatesUpListener(this, toolBar));
		
		moveDownItem = new ToolItem(toolBar, SWT.PUSH);
		moveDownItem.setImage(IconRegistry.getImage("icons/navDown.png"));
		moveDownItem.setToolTipText("Move down");
		moveDownItem.addSelectionListener(new ToolBarSelectionListener(this, toolBar));
		
		updateToolItems();
		return toolBar;
	}

	/**
	 * Points the model's initial state at the entry chosen in the combo; an empty selection
	 * changes nothing. The panel drops its source before selectInitialState runs and gets the same
	 * source back afterwards, so it is handed the source again only once the model refers to the
	 * new state.
	 */
	final void applyInitialState() {
		IStructuredSelection selection = (IStructuredSelection) initialStateCombo.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		MetadataEntry state = (MetadataEntry) selection.getFirstElement();
		initialStatePanel.setExpression(null);
		stateModel.selectInitialState(state.position);
		initialStatePanel.setExpression(initialStateSource);
	}
	
	/**
	 * Mirror of applyInitialState, for the final-state combo, model selection and panel.
	 */
	final void applyFinalState() {
		IStructuredSelection selection = (IStructuredSelection) finalStateCombo.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		MetadataEntry state = (MetadataEntry) selection.getFirstElement();
		finalStatePanel.setExpression(null);
		stateModel.selectFinalState(state.position);
		finalStatePanel.setExpression(finalStateSource);
	}

	final List getMetadataList() {
		return stateModel.getComponent().getGraph().getMetadata();
	}
	
	/**
	 * Names come in the same order as getMetadataList. Each element is cast to GraphMetadata, so
	 * any other element type throws ClassCastException.
	 */
	final String[] getMetadataNames() {
		List list = getMetadataList();
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = StateMachineModel.describeGraphMetadata((GraphMetadata) list.get(i));
		}
		return names;
	}
	
	/**
	 * Compares by identity. If the state already holds this exact metadata object, it returns at
	 * once without notifying or refreshing. Otherwise it updates the table row and refreshes both
	 * combos. Both paths return true.
	 */
	boolean assignMetadata(GraphMetadata metadata, MetadataEntry state) {
		if (state.getGraphMetadata() == metadata) {
			return true;
		}
		state.setGraphMetadata(metadata);
		notifyChanged();
		
		// update stuff
		stateViewer.update(state, null);
		initialStateCombo.refresh();
		finalStateCombo.refresh();

		return true;
	}
	
	/**
	 * Inserts each metadata as a new state, in list order, at consecutive positions. It starts at
	 * entry's position, or at the end when entry is null. Example: with entry at position 2, [A,
	 * B] calls insertInputMetadata(A, 2), then insertInputMetadata(B, 3). Always returns true.
	 */
	boolean insertMetadata(List metadata, MetadataEntry entry) {
		int index = (entry == null) ? stateModel.getStates().size() : entry.position;
		for (Iterator i = metadata.iterator(); i.hasNext(); ) {
			GraphMetadata meta = (GraphMetadata) i.next();
			stateModel.insertInputMetadata(meta, index++);
		}
		
		// update stuff
		stateViewer.refresh();
		initialStateCombo.refresh();
		finalStateCombo.refresh();
		notifyChanged();
		updateToolItems();

		return true;
	}

	/**
	 * Moves each state of the list in turn before the given one, then refreshes the
	 * views. It always returns true.
	 */
	final boolean moveStates(List states, MetadataEntry before) {		
		for (int i = 0; i < states.size(); i++) {
			stateModel.moveState((MetadataEntry) states.get(i), before);
		}

		// update stuff
		stateViewer.refresh();
		initialStateCombo.refresh();
		finalStateCombo.refresh();
		notifyChanged();
		updateToolItems();

		return true;
	}
	
	/**
	 * Adds a state with null metadata through addInputMetadata, then refreshes the views; always
	 * returns true.
	 */
	final boolean addState() {
		stateModel.addInputMetadata(null);
		
		// update stuff
		stateViewer.refresh();
		initialStateCombo.refresh();
		finalStateCombo.refresh();
		updateToolItems();
		notifyChanged();

		return true;
	}

	/**
	 * All-or-nothing. Every selected position is checked with collectMessages, which also receives
	 * the full set of positions being deleted, before any removeState call. The first position
	 * with a non-empty result shows an error dialog and returns false, with no state removed.
	 */
	boolean deleteStates(IStructuredSelection selection) {
		int[] indices = new int[selection.size()];
		int cntr = 0;
		for (Iterator i = selection.toList().iterator(); i.hasNext(); ) {
			MetadataEntry item = (MetadataEntry) i.next();
			indices[cntr++] = item.position;
		}
		Arrays.sort(indices);
		
		// Boxed set of the selected positions, passed unchanged to every collectMessages call.
		Set items = new HashSet(indices.length);
		for (int i : indices) {
			items.add(i);
		}
		
		for (int i : indices) {
			Map messages = stateModel.collectMessages(i, items);
			if (!messages.isEmpty()) {
				MetadataEntry state = stateModel.getStates().get(i);
				// The label is '$' and the position, plus a space and the name when the name isn't
				// empty. Position 3 named 'Header' gives '$3 Header'; unnamed, it gives '$3'.
				String name = "$" + i + (StringUtils.isEmpty(state.name) ? "" : " " + state.name);
				StringBuilder message = new StringBuilder();
				message.append("State '").append(name).append("' is still in use:\n");
				// For each map key, the message gets a newline, the key and a colon, then one line
				// per explanation in that key's list.
				for (String targetStr : (Set<String>) messages.keySet()) {
					message.append('\n').append(targetStr).append(":\n");
					for (String expl : (List<String>) messages.get(targetStr)) {
						message.append(expl).append('\n');
					}
				}
				// At this point the text always ends with a newline, since at least one key was
				// written; that last newline is removed.
				message.deleteCharAt(message.length() - 1);
				MessageDialog.openError(getShell(),	"Unable to delete state", message.toString());
				return false;
			}
		}
		
		// remove elements
		for (int i = indices.length - 1; i >= 0; i--) {
			stateModel.removeState(indices[i]);
		}

		// Selects afterwards the state now at the lowest deleted position, or the last state if
		// that position is past the end, or nothing if no states remain. Example: 5 states, delete
		// {3, 4}: 3 states remain, position 3 is not below 3, so state 2 is selected.
		MetadataEntry[] toSelect = new MetadataEntry[0];
		if (indices.length > 0 && stateModel.getStates().size() > 0) {
			toSelect = new MetadataEntry[1];
			if (indices[0] < stateModel.getStates().size()) {
				toSelect[0] = stateModel.getStates().get(indices[0]);
			} else {
				toSelect[0] = stateModel.getStates().get(stateModel.getStates().size() - 1);
			}
		}
		// The selection is set before updateToolItems, which reads it to enable the buttons.
		stateViewer.setSelection(new StructuredSelection(toSelect));		
		updateToolItems();

		// update GUI
		stateViewer.refresh();
		// Both combos are set again from the model's initial and final states after the removal.
		initialStateCombo.setSelection(new StructuredSelection(stateModel.getInitialState()));
		initialStateCombo.refresh();
		finalStateCombo.setSelection(new StructuredSelection(stateModel.getFinalState()));
		finalStateCombo.refresh();
		notifyChanged();
			
		return true;
	}

	/**
	 * Refused when nothing is selected or the first state is selected. The selected positions go
	 * to moveStateUp unchanged, lowest first. Example: selection {2, 3} calls moveStateUp(2), then
	 * moveStateUp(3).
	 */
	boolean moveStatesUp(IStructuredSelection selection) {
		int[] indices = new int[selection.size()];
		int cntr = 0;
		for (Iterator i = selection.toList().iterator(); i.hasNext(); ) {
			MetadataEntry item = (MetadataEntry) i.next();
			indices[cntr++] = item.position;
		}
		Arrays.sort(indices);
		if (indices.length == 0 || indices[0] == 0) {
			return false;
		}
		
		for (int i = 0; i < indices.length; i++) {
			stateModel.moveStateUp(indices[i]);
		}

		// update GUI
		updateToolItems();
		stateViewer.refresh();
		initialStateCombo.refresh();
		finalStateCombo.refresh();
		notifyChanged();

		return true;
	}
	
	/**
	 * Refused when the last state is selected. Mirrors moveStatesUp: it passes position+1, highest
	 * first. Example: selection {2, 3} calls moveStateUp(4), then moveStateUp(3).
	 */
	boolean moveStatesDown(IStructuredSelection selection) {
		int[] indices = new int[selection.size()];
		int cntr = 0;
		for (Iterator i = selection.toList().iterator(); i.hasNext(); ) {
			MetadataEntry item = (MetadataEntry) i.next();
			indices[cntr++] = item.position;
		}
		Arrays.sort(indices);
		// An empty selection is refused as well.
		if (indices.length == 0 || indices[indices.length - 1] == stateModel.getStates().size() - 1) {
			return false;
		}
		
		for (int i = indices.length - 1; i >= 0; i--) {
			stateModel.moveStateUp(indices[i] + 1);
		}

		// update GUI
		updateToolItems();
		stateViewer.refresh();
		initialStateCombo.refresh();
		finalStateCombo.refresh();
		notifyChanged();

		return true;
	}
	
	/**
	 * Add stays enabled, and remove needs a non-empty selection. Move up is off when the selection
	 * contains the first state, and move down when it contains the last. These are the same cases
	 * moveStatesUp and moveStatesDown refuse; indexOf compares with equals.
	 */
	final void updateToolItems() {
		addItem.setEnabled(true);
		List states = stateModel.getStates();
		List selected = ((IStructuredSelection) stateViewer.getSelection()).toList();
		
		// remove item
		if (selected.size() == 0) {
			removeItem.setEnabled(false);
			moveUpItem.setEnabled(false);
			moveDownItem.setEnabled(false);
		} else {
			removeItem.setEnabled(true);
			moveUpItem.setEnabled(selected.indexOf(states.get(0)) == -1);
			moveDownItem.setEnabled(selected.indexOf(states.get(states.size() - 1)) == -1);
		}
	}
	
	/**
	 * Re-syncs both combos with the model's initial and final states, as the end of deleteStates
	 * does, without notifying the listener.
	 */
	public void refreshSelections() {
		initialStateCombo.setSelection(new StructuredSelection(stateModel.getInitialState()));
		initialStateCombo.refresh();
		finalStateCombo.setSelection(new StructuredSelection(stateModel.getFinalState()));
		finalStateCombo.refresh();
	}

	/**
	 * The only notification sent is reset(); with no listener, changes are not reported anywhere.
	 */
	final void notifyChanged() {
		if (listener != null) {
			listener.reset();
		}
	}

	// accessors for the listener classes of this editor
	static boolean access$900(StateEditor editor, IStructuredSelection selection) {
		// Each access$ method here only forwards its arguments to the matching instance method and
		// returns its result unchanged.
		return editor.deleteStates(selection);
	}

	static boolean access$1000(StateEditor editor, IStructuredSelection selection) {
		return editor.moveStatesUp(selection);
	}

	static boolean access$1100(StateEditor editor, IStructuredSelection selection) {
		return editor.moveStatesDown(selection);
	}

	static boolean access$1600(StateEditor editor, GraphMetadata metadata, MetadataEntry state) {
		return editor.assignMetadata(metadata, state);
	}

	static boolean access$1800(StateEditor editor, List metadata, MetadataEntry entry) {
		return editor.insertMetadata(metadata, entry);
	}
	
}
