/*
 * Shows the state machine model as a graph with a legend of state and transition icons, and builds
 * toolbar commands for it. refresh() rebuilds the whole graph from the model each time: one vertex
 * per state, edges from each state's transitions, optional selector edges read from the mapping
 * properties, then the initial and final flags, before handing it to the canvas. The view mode and
 * the selector-edge switch are static, so all instances share them. The canvas is created in the
 * constructor before the first refresh.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.commercial.jface.viewers.MarkedStringBuilder;
import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.commercial.graph.CellSelection;
import com.tordarel.gui.commercial.graph.GraphViewer;
import com.tordarel.gui.commercial.graph.GraphState;
import com.tordarel.gui.commercial.graph.LayoutGraph;
import com.tordarel.gui.commercial.graph.Link;
import com.tordarel.gui.commercial.graph.SelectorLink;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class OverviewComposite extends Composite {
	private StateMachineModel model;
	private GraphViewer canvas;
	/**
	 * Static, so a mode chosen in one overview is used by the next refresh of every other; holds
	 * an index into LayoutGraph.LAYOUT_NAMES.
	 */
	private static int viewMode = 0;
	/**
	 * Also static and shared; refresh adds selector edges only while this is true.
	 */
	private static boolean showSelectorEdges = true;
	
	/**
	 * createLegend must run first because it creates the canvas that refresh draws into.
	 */
	public OverviewComposite(Composite parent, StateMachineModel model) {
		super(parent, SWT.NONE);
		this.model = model;
		Composite legendComp = createLegend(this);
		legendComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		refresh();
	}
	
	/**
	 * Adds five items to the given bar and returns that same bar; each listener gets this
	 * composite and the bar.
	 */
	public ToolBar createToolBar(ToolBar bar) {
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText("Refresh");
		item.setImage(IconRegistry.getImage("icons/asterix.gif"));
		item.setToolTipText("Update the overview to the current states configuration");
		item.addSelectionListener(new FlushListener(this, bar));

		item = new ToolItem(bar, SWT.PUSH);
		item.setText("Print...");
		item.setToolTipText("Print the overview");
		item.setImage(IconRegistry.getImage("icons/print-16.gif"));
		item.addSelectionListener(new ModeActionListener(this, bar));
		
		item = new ToolItem(bar, SWT.PUSH);
		item.setText("Export Image");
		item.setImage(IconRegistry.getImage("icons/saveAs.gif"));
		item.setToolTipText("Export the overview as an image");
		item.addSelectionListener(new DecodeListener(this, bar));
		
		item = new ToolItem(bar, SWT.PUSH);
		// The label shows the mode as one-based, so mode 0 reads "(1)"; it is set once here from
		// the shared mode.
		item.setText("Cycle View Modes (" + (getViewMode() + 1) + ")");
		item.setImage(IconRegistry.getImage("icons/validate.gif"));
		item.setToolTipText("Cycle between view modes (vertical, horizontal, circle)");
		item.addSelectionListener(new CycleViewModeListener(this, bar, item));
		
		// A CHECK item, so its starting state mirrors the shared selector-edge flag.
		item = new ToolItem(bar, SWT.CHECK);
		item.setText("Display Selector Edges");
		item.setSelection(isSelectorEdges());
		item.setToolTipText("Show or hide selector transitions from a fixed state");
		item.addSelectionListener(new ViewModeToggleListener(this, bar, item));
		
		return bar;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int value) {
		// Wraps around the number of layouts: with three layouts, cycleViewMode from 2 passes 3
		// and stores 0. The value should not be negative, since % keeps the sign.
		viewMode = value % LayoutGraph.LAYOUT_NAMES.length;
		refresh();
	}

	/**
	 * Flips the shared flag and redraws at once, so the selector edges appear or vanish
	 * immediately.
	 */
	public void toggleSelectorEdges() {
		showSelectorEdges = !showSelectorEdges;
		refresh();
	}

	public static boolean isSelectorEdges() {
		return showSelectorEdges;
	}

	public void cycleViewMode() {
		setViewMode(getViewMode() + 1);
	}

	/**
	 * Despite its parameter, this sets the layout of this composite; the constructor passes this
	 * as parent, so both are the same.
	 */
	private Composite createLegend(Composite parent) {
		this.setLayout(new GridLayout(1, false));

		Composite compGraph = new Composite(parent, SWT.NONE);
		compGraph.setLayout(new GridLayout(1, false));

		// Fills the space above the legend row, which stays at the bottom and wraps its labels.
		canvas = new GraphViewer(compGraph, SWT.NONE);
		canvas.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite compLegend = new Composite(compGraph, SWT.NONE);
		compLegend.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		RowLayout rl = new RowLayout(SWT.HORIZONTAL);
		rl.spacing = 10;
		rl.wrap = true;
		compLegend.setLayout(rl);
		CLabel label = new CLabel(compLegend, SWT.NONE);
		label.setText("Normal state");
		label.setImage(IconRegistry.getImage("icons/misc/normal-16.png"));
		CLabel label2 = new CLabel(compLegend, SWT.NONE);
		label2.setText("Initial state");
		label2.setImage(IconRegistry.getImage("icons/misc/initial-16.png"));
		CLabel label3 = new CLabel(compLegend, SWT.NONE);
		label3.setText("Final state");
		label3.setImage(IconRegistry.getImage("icons/misc/final-16.png"));
		CLabel label4 = new CLabel(compLegend, SWT.NONE);
		label4.setText("Initial && final state");
		label4.setImage(IconRegistry.getImage("icons/misc/initial-final-16.png"));
		CLabel label5 = new CLabel(compLegend, SWT.NONE);
		label5.setText("Normal transition");
		label5.setImage(IconRegistry.getImage("icons/misc/normal-transition-16.png"));
		CLabel label6 = new CLabel(compLegend, SWT.NONE);
		label6.setText("Selector transition");
		label6.setImage(IconRegistry.getImage("icons/misc/selector-transition-16.png"));

		return compGraph;
	}

	/**
	 * Takes its data only from the model, so calling it again after the states change gives a
	 * graph that matches them.
	 */
	public void refresh() {
		CellSelection selection = new CellSelection();
		// Maps a state position to its vertex so the initial and final flags can be found by
		// position below; insertion order follows the model's states.
		Map<Integer, GraphState> vertices = new LinkedHashMap<Integer, GraphState>();
		
		for (MetadataEntry entry : model.getStates()) {
			int position = entry.position;
			
			MarkedStringBuilder sb = model.buildStateFunction(entry);
			GraphState vertex = new GraphState(position, model.getStateName(position), sb.toString());
			
			// A blank or whitespace-only name adds no note; a name like "  start " becomes the
			// note "start".
			if (entry.name != null && !entry.name.trim().isEmpty()) {
				vertex.setNote(entry.name.trim());
			}
			
			vertices.put(position, vertex);
			selection.vertices.add(vertex);
			// Each transition becomes an edge from this state's position to the index stored in
			// the transition.
			List<NamedIndex> transitions = model.getTransitionsOf(position);
			for (NamedIndex namedIndex : transitions) {
				selection.edges.add(new Link(position, namedIndex.index));
			}
		}
		
		// Selector edges are built only when the switch is on and model.hasNoSelector() returns
		// true.
		if (showSelectorEdges && model.hasNoSelector()) {
			List<PropertyEntry> mappings = model.getMappings();
			for (PropertyEntry propertyEntry : mappings) {
				if (!PrefixInputMetadataSelector.propertyKeyCheck(propertyEntry.key))
					continue;
				if (!PrefixInputMetadataSelector.propertyValueCheck(propertyEntry.value))
					continue;
				
				String startState = PrefixInputMetadataSelector.propertyKeyGetPrevState(propertyEntry.key);
				// A mapping without a start state cannot anchor an edge, so it is skipped.
				if (startState == null || startState.isEmpty()) {
					continue;
				}
				String targetState = PrefixInputMetadataSelector.propertyValueGetNextState(propertyEntry.value);
				
				// A null or non-numeric target makes parseInt throw NumberFormatException, which
				// skips just that mapping.
				try {
					int selectorFrom = Integer.parseInt(startState);
					int selectorTo = Integer.parseInt(targetState);
					
					// Both ends must lie in 0..size-1 of the state list; with 4 states, 4 or -1 is
					// skipped.
					if (selectorFrom < 0 || selectorFrom >= model.getStates().size() ||
							selectorTo < 0 || selectorTo >= model.getStates().size()) {
						continue;
					}
					
					StringBuilder prefBuilder = new StringBuilder(PrefixInputMetadataSelector.propertyKeyGetPrefix(propertyEntry.key));
					
					// Every space or whitespace character in the prefix becomes a middle dot so it
					// stays visible on the edge label: "a b" shows as "a·b".
					for (int i = 0; i < prefBuilder.length(); i++) {
						if (Character.isSpaceChar(prefBuilder.charAt(i)) || Character.isWhitespace(prefBuilder.charAt(i))) {
							prefBuilder.setCharAt(i, '\u00B7');
						}
					}
					
					selection.edges.add(new SelectorLink(selectorFrom, selectorTo, prefBuilder.toString()));
					
				} catch (NumberFormatException ignore) {
					continue;
				}
			}
		}
		
		// Flags are set after all vertices exist, and only when the state's position has a vertex;
		// one state may get both flags.
		if (model.getInitialState() != null && vertices.get(model.getInitialState().position) != null) {
			vertices.get(model.getInitialState().position).setInitial(true);
		}
		if (model.getFinalState() != null && vertices.get(model.getFinalState().position) != null) {
			vertices.get(model.getFinalState().position).setFinal(true);
		}

		// Replaces the canvas graph with the new one and applies the shared layout mode.
		canvas.setGraph(selection, viewMode);
	}
	
	/**
	 * Returns false when there is no canvas; otherwise it returns the canvas's own export result.
	 */
	private boolean exportFormat(String fileName, ImageFormat format) {
		if (canvas != null) {
			switch (format) {
			case PNG:
				return canvas.exportPng(fileName);
			case SVG:
				return canvas.exportSvg(fileName);
			}
		}
		return false;
	}
	
	public boolean exportPng(String fileName) {
		return exportFormat(fileName, ImageFormat.PNG);
	}
	
	public boolean exportSvg(String fileName) {
		return exportFormat(fileName, ImageFormat.SVG);
	}
	
	/**
	 * Does nothing if the canvas is absent or the print dialog is cancelled (open returns null);
	 * the job is titled with the component's name.
	 */
	public void printOverview() {
		if (canvas == null)
			return;
		
		PrintDialog dialog = new PrintDialog(getShell(), SWT.NONE);
		PrinterData data = dialog.open();
		if (data != null) {
			canvas.print(data, model.getComponent().getName().getValue());
		}
	}

	/**
	 * Asks for a file name until the user cancels, picks a file that does not exist, or agrees to
	 * overwrite one that does.
	 */
	public void exportImage() {
		if (canvas == null)
			return;
		
		boolean done = false;
		String finalName = null;
		while (!done) {
			FileDialog fileDialog = new FileDialog(this.getShell(), SWT.SAVE);
			fileDialog.setFilterExtensions(new String[] {"*.png", "*.svg" });
			fileDialog.setFilterNames(new String[] { "PNG Image", "SVG Image" });
			finalName = fileDialog.open();
			// Cancelling leaves finalName null, so nothing is exported.
			if (finalName == null) // cancelled
				break;	
			// Answering No loops back to the file dialog instead of exporting.
			if (new File(finalName).exists()) {
				if (MessageDialog.open(MessageDialog.QUESTION, this.getShell(), "Overwrite file?", "File '" + finalName + "' already exists. Overwrite?",
								SWT.NONE)) {
					done = true;
				} else
					done = false;
			}
			else
				done = true;
		}
		if (done && finalName != null) {
			boolean result = false;
			try {
				// The file name's ending picks the format; any other ending leaves result false
				// and is reported as a failure.
				if (finalName.endsWith(".png")) {
					result = this.exportPng(finalName);
				} else if (finalName.endsWith(".svg")) {
					result = this.exportSvg(finalName);
				}
			} catch (Exception ex) {
				this.showError(new Exception("Image export failed", ex));
				return;
			}
			// Reached only when no exception was thrown, so a false result gets its own message
			// without a cause.
			if (!result) {
				this.showError(new Exception("Image export failed"));
			}
		}
	}
	
	/**
	 * Shows the error in a dialog and writes the same status to the GUI plug-in's log; the status
	 * carries the message and the cause, if any.
	 */
	private void showError(Throwable ex) {
		IStatus errStatus = new Status(IStatus.ERROR, GuiPlugin.getID(), ex.getMessage(), ex.getCause() != null ? ex.getCause() : null);
		ErrorDialog.openError(this.getShell(), "Error", null, errStatus);
		GuiPlugin.getDefault().getLog().log(errStatus);
	}
	
}
