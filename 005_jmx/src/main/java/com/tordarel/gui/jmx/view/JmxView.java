/*
 * Eclipse view that shows graph tracking data as a tree of phases, nodes and ports, and follows
 * events from a shared TrackingController. init links the controller and creates the actions.
 * createPartControl builds the tree, registers the view as the controller's listener and adds each
 * action to the menu and toolbar. Each listener callback hands its work to the display through
 * asyncExec, so widget changes run on the UI thread. The updaters and actions reach back into
 * package-visible fields such as viewer, controller, model and stopAction. Columns come from
 * preferences, and column widths are saved into the memento and read back from it.
 */
package com.tordarel.gui.jmx.view;

import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.jmx.model.LogColumn;
import com.tordarel.gui.jmx.model.TrackingColumns;
import com.tordarel.gui.jmx.model.TrackingController;
import com.tordarel.gui.jmx.model.TrackingListener;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.aldetec.graph.runtime.jmx.PhaseTracking;

public class JmxView extends ViewPart implements TrackingListener {
	
	/**
	 * Prefix for the memento keys that hold column widths: the key is this class name, a dot, and
	 * the column's name().
	 */
	private static final String KEY_PREFIX = JmxView.class.getName() + '.';

	Display display;
	TreeViewer viewer;
	TrackingController controller;
	IMemento memento;
	/**
	 * Column set currently shown; buildTree replaces it from preferences each time the tree is
	 * rebuilt.
	 */
	TrackingColumns model;
	
	StopGraphAction stopAction;
	private IAction clearAction;
	private IAction expandAction;
	private IAction collapseAction;
	IAction copyAction;
	
	ITableLabelProvider labelProvider;
	/**
	 * Rebuilds the tree when the columns preference changes; it is registered in createPartControl
	 * and removed in dispose.
	 */
	private final IPropertyChangeListener columnsListener = new ColumnsChangeListener(this);

	/**
	 * Phase last seen running; RunningPhaseUpdater keeps it so it can collapse that phase once
	 * another one runs.
	 */
	PhaseTracking runningPhase;
	
	private static final ImageDescriptor startIcon = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx", "icons/start.gif");
	static final ImageDescriptor stopIcon = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx", "icons/stop.gif");
	static final ImageDescriptor expandIcon = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx", "icons/expandall.gif");
	static final ImageDescriptor collapseIcon = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx", "icons/collapseall.gif");
	static final ImageDescriptor copyIcon = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx", "icons/copy_edit.gif");
	
	
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		
		// Kept so addColumns can restore saved column widths; an empty one when the view has no
		// saved state.
		this.memento = memento != null ? memento : XMLMemento.createWriteRoot("view"); //$NON-NLS-1$
		
		controller = Activator.getDefault().getJmxController();
		
		// The actions are created here, before createPartControl adds them to the bars, and each
		// keeps this view for its later calls.
		stopAction = new StopGraphAction(this); 
		
		clearAction = new ClearTrackingAction(this);
		expandAction = new ExpandAllAction(this);
		collapseAction = new CollapseAllAction(this);
		copyAction = new CopyToClipboardAction(this);
	}
	
	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// Index i walks the tree columns in step with model.getColumns(), which holds because
		// addColumns created the columns in that same order.
		int i = 0;
		for (LogColumn column: model.getColumns()) {
			memento.putInteger(KEY_PREFIX + column.name(), viewer.getTree().getColumn(i++).getWidth());
		}
	}
	
	@Override
	public void createPartControl(Composite parent) {
		// The display is kept so that listener callbacks can post their updaters to the UI thread.
		display = parent.getDisplay();
		
		buildTree(parent);
		
		// The listener is added after buildTree, so callbacks always find viewer set.
		controller.addListener(this);
		
		IActionBars bars = getViewSite().getActionBars();
		bars.getMenuManager().add(stopAction);
		bars.getToolBarManager().add(stopAction);
		
		bars.getMenuManager().add(expandAction);
		bars.getToolBarManager().add(expandAction);
		
		bars.getMenuManager().add(collapseAction);
		bars.getToolBarManager().add(collapseAction);

		bars.getMenuManager().add(copyAction);
		bars.getToolBarManager().add(copyAction);

		bars.getMenuManager().add(clearAction);
		bars.getToolBarManager().add(clearAction);
		
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(columnsListener);
	}

	@Override
	public void dispose() {
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(columnsListener);
		super.dispose();
	}

	/**
	 * Overridden only to make the protected ViewPart method callable by the updaters and actions
	 * in this package.
	 */
	@Override
	public void setContentDescription(String description) {
		super.setContentDescription(description);
	}
	
	final void buildTree(Composite parent) {
		// The columns are read from preferences on each call, so a rebuild after a preference
		// change shows the new set. The label provider gets this same model, so its column indexes
		// match the tree's columns.
		model = TrackingColumns.fromPreferences();
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer.getTree().setLinesVisible(true);
		viewer.getTree().setHeaderVisible(true);
		addColumns();
		viewer.setContentProvider(new TreeContentProvider());
		labelProvider = new TrackingLabelProvider(model);
		viewer.setLabelProvider(labelProvider);
		viewer.setUseHashlookup(true);
		// The input is the controller's tracking data; TreeContentProvider reads its graph
		// tracking to get the root phases.
		viewer.setInput(controller.getTrackingData());
		viewer.addSelectionChangedListener(new TreeSelectionListener(this));
	}

	/**
	 * Entry point for JmxViewCopyHandler; it does nothing until init has created the copy action.
	 */
	public void copyToClipboard() {
		if (copyAction != null) {
			copyAction.run();
		}
	}

	
	private void addColumns() {
		Tree tree = viewer.getTree();
		for (LogColumn column: model.getColumns()) {
			TreeColumn treeColumn = new TreeColumn(tree, column.style);
			treeColumn.setText(column.title);
			//set column width
			int width = column.width;
			// A saved width wins over the column's default: a default of 100 with a saved 250
			// gives 250.
			if (memento != null) {
				Integer customWidth = memento.getInteger(KEY_PREFIX + column.name());
				if (customWidth != null) {
					width = customWidth;
				}
			}
			treeColumn.setWidth(width);
			
		}
		// Column properties use the model's column names, in the same order as the columns just
		// created.
		viewer.setColumnProperties(model.getColumnNames());
	}

	@Override
	public void setFocus() {
		viewer.getTree().setFocus();
	}
	
	@Override
	public void clientStarting() {
		// Queuing is skipped once the tree widget is disposed, because the updaters touch the
		// viewer and the actions.
		if (!viewer.getTree().isDisposed()) {
			display.asyncExec(new ConnectingUpdater(this));
		}
	}

	@Override
	public void clientStarted() {
		if (!viewer.getTree().isDisposed()) {
			display.asyncExec(new ClientStartedUpdater(this));
		}
	}
	
	@Override
	public void updated() {
		if (!viewer.getTree().isDisposed()) {
			try {
				// Any Throwable from queuing, for example because the display is already disposed,
				// is printed instead of reaching the controller.
				display.asyncExec(new RunningPhaseUpdater(this));
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public void graphFinished() {
		if (!viewer.getTree().isDisposed()) {
			display.asyncExec(new GraphFinishedUpdater(this));
		}
	}

	@Override
	public void graphAborted() {
		if (!viewer.getTree().isDisposed()) {
			display.asyncExec(new GraphAbortedUpdater(this));
		}
	}

	@Override
	public void graphError(final String errorMsg) {
		if (!viewer.getTree().isDisposed()) {
			display.asyncExec(new GraphErrorUpdater(this, errorMsg));
		}
	}
	
	public TrackingController getController() {
		return controller;
	}
}
