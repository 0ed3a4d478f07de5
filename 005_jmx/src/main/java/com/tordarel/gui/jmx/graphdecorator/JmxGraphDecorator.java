/*
 * Draws live run-tracking data onto graph editor figures: a state icon on each enabled component
 * and row-count labels on connectors. Tracking callbacks from the controller ask the graph editor
 * to redraw, and the editor's redraw calls decorateComponent and decorateConnector. Those calls
 * either remove decorations, when tracking is off or the active editor and file do not match the
 * tracked graph and run, or create and update labels cached in each figure's user-data map.
 * Connector counts are gathered as sets of RecordKey from the main graph tracking and from each
 * worker tracking, then rendered by buildRowsText at the detail level chosen in
 * ChangeTrackingDetailsAction. One shared instance comes from getDefault, and decoration stays off
 * until clientStarted or setEnabled(true).
 */
package com.tordarel.gui.jmx.graphdecorator;

import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.RowCountLabel;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.graph.figures.ComponentFigure;
import com.tordarel.gui.graph.figures.ConnectorFigure;
import com.tordarel.gui.jmx.Activator;
import com.tordarel.gui.jmx.actions.ChangeTrackingDetailsAction;
import com.tordarel.gui.jmx.model.ByteSizeFormatter;
import com.tordarel.gui.jmx.model.TrackingController;
import com.tordarel.gui.jmx.model.TrackingListener;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.plugin.GraphElementDecorator;
import com.tordarel.gui.utils.FigureLocator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.aldetec.graph.Result;
import org.aldetec.graph.runtime.jmx.GraphTracking;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.PhaseTracking;
import org.aldetec.graph.runtime.jmx.PortTracking;
import org.aldetec.util.ClusterUtils;

/**
 * Serves both as the listener that triggers redraws and as the decorator the editor calls during
 * them, so a single instance links the two sides.
 */
public class JmxGraphDecorator implements TrackingListener, GraphElementDecorator {
	
	/**
	 * These keys name entries in each figure's user-data map; finding an entry is how later calls
	 * reuse a label instead of adding another child, and the clear methods remove both the child
	 * and its entry.
	 */
	private static final String TOTAL_ROWS_LABEL_ID = "com.tordarel.gui.jmx.graphdecorator.TotalRowsLabelId";
	private static final String TOTAL_ROWS_LOCATOR_ID = "com.tordarel.gui.jmx.graphdecorator.TotalRowsLocatorId";
	private static final String TOTAL_ROWS_INPUT_LABEL_ID = "com.tordarel.gui.jmx.graphdecorator.TotalRowsInputLabelId";
	private static final String TOTAL_ROWS_OUTPUT_LABEL_ID = "com.tordarel.gui.jmx.graphdecorator.TotalRowsOutputLabelId";
	private static final String COMPONENT_STATE_ICON_ID = "com.tordarel.gui.jmx.graphdecorator.ComponentStateIconId";
	private static final String COMPONENT_WORKERS_LABEL_ID = "com.tordarel.gui.jmx.graphdecorator.ComponentWorkersLabelId";
	
	public final static int DEFAULT_FONT_SIZE = 7;
	
	/**
	 * Icons are created once when the class loads and are shared by all figures;
	 * getComponentStateIcon maps each Result to one of them.
	 */
	private static final Image READY_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx",
			"icons/readyComponent.png").createImage();
	private static final Image RUNNING_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx",
			"icons/runningComponent.png").createImage();
	private static final Image WAITING_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx",
			"icons/waitingComponent.png").createImage();
	private static final Image FINISHED_OK_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx",
			"icons/finishedOkComponent.png").createImage();
	private static final Image ERROR_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx",
			"icons/errorComponent.png").createImage();
	private static final Image ABORTED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.tordarel.gui.jmx",
			"icons/abortedComponent.png").createImage();
		
	/**
	 * Created lazily by the first getDefault call.
	 */
	public static JmxGraphDecorator graphDecorator;
	
	private final TrackingController jmxController;
	/**
	 * While false, every decorate call removes existing decorations instead of drawing them.
	 */
	private boolean enabled = false;
	/**
	 * Replaced by updateFontSize and applied to each rows label whenever it is updated.
	 */
	private Font font;
	
	public static JmxGraphDecorator getDefault() {
		if (graphDecorator == null) {
			graphDecorator = new JmxGraphDecorator();
		}
		return graphDecorator;
	}
	
	/**
	 * Because enabled is still false here, any redraw triggered by updateFontSize reaches decorate
	 * methods that return at the enabled check, before jmxController, not yet assigned, is read.
	 */
	private JmxGraphDecorator() {
		updateFontSize();
		
		this.jmxController = Activator.getDefault().getJmxController();
		this.jmxController.addListener(this);
	}
	
	@Override
	public synchronized void decorateComponent(String activeEditorId, IFile activeFile, ETLComponent component, ComponentFigure figure) {
		// Decorations show only when tracking is enabled, the active editor id equals the
		// controller's graph id, the active file's full workspace path string equals its run id,
		// the component is enabled and graph tracking exists; otherwise earlier decorations are
		// removed so they do not linger after switching editors or runs.
		if (!enabled || activeEditorId == null || !activeEditorId.equals(jmxController.getGraphId()) ||
				!activeFile.getFullPath().toString().equals(jmxController.getRunId()) ||
				!component.isEnabled() ||
				jmxController.getTrackingData().getGraphTracking() == null) {
			clearComponentDecorations(figure);
			return;
		}
		
		updateComponentStateIcon(component, figure);
	}

	/**
	 * Dropping the user-data entries as well as the children makes the next update create fresh
	 * labels.
	 */
	private void clearComponentDecorations(ComponentFigure figure) {
		Label stateIcon = (Label) figure.getUserData().get(COMPONENT_STATE_ICON_ID);
		Label label = (Label) figure.getUserData().get(COMPONENT_WORKERS_LABEL_ID);
		if (stateIcon != null) {
			figure.remove(stateIcon);
			figure.getUserData().remove(COMPONENT_STATE_ICON_ID);
		}
		if (label != null) {
			figure.remove(label);
			figure.getUserData().remove(COMPONENT_WORKERS_LABEL_ID);
		}
	}
	
	/**
	 * Creates the icon label lazily, hidden, 25 pixels left of the figure's right edge and 22
	 * below its top, then shows the icon for the node's Result or hides it while there is none. If
	 * the component has no node tracking, the label keeps its earlier visibility and icon.
	 */
	private void updateComponentStateIcon(ETLComponent component, ComponentFigure figure) {
		Label stateIcon = (Label) figure.getUserData().get(COMPONENT_STATE_ICON_ID);
		if (stateIcon == null) {
			stateIcon = new Label();
			stateIcon.setVisible(false);
			figure.add(stateIcon, new Rectangle(figure.getSize().width - 25, 22, -1, -1));
			figure.getUserData().put(COMPONENT_STATE_ICON_ID, stateIcon);
		}
		
		NodeTracking nodeTracking = findNodeTracking(jmxController.getTrackingData().getGraphTracking(), component);
		if (nodeTracking != null) {
			Result result = nodeTracking.getResult();
			if (result != null) {
				stateIcon.setVisible(true);
				stateIcon.setIcon(getComponentStateIcon(result));
			} else {
				stateIcon.setVisible(false);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void updateWorkersLabel(ETLComponent component, ComponentFigure figure) {
		final List<GraphTracking> nodeTrackings = jmxController.getTrackingData().getWorkerTrackings();
		if (nodeTrackings != null) {
			if (nodeTrackings.size() > 1) {
				List<String> nodeIds = new ArrayList<String>();
				for (GraphTracking nodeTracking: nodeTrackings) {
					NodeTracking tr = findNodeTracking(nodeTracking, component);
					if (tr != null) {
						nodeIds.add(nodeTracking.getNodeId());
					}
				}
				Label label = (Label) figure.getUserData().get(COMPONENT_WORKERS_LABEL_ID);
				if (label == null) {
					label = new Label();
					label.setVisible(false);
					label.setTextAlignment(PositionConstants.RIGHT);
					label.setForegroundColor(ColorConstants.blue);
					label.setFont(font);
					figure.add(label, new Rectangle(figure.getSize().width - 38, 24, -1, -1));
					figure.getUserData().put(COMPONENT_WORKERS_LABEL_ID, label);
				}
				if (nodeIds.size() > 0) {
					label.setVisible(true);
					label.setText("x" + nodeIds.size());
				} else {
					label.setVisible(false);
				}
			}
		}
	}
	
	@Override
	public synchronized void decorateConnector(String activeEditorId, IFile activeFile, Connector connector, ConnectorFigure figure) {
		// Same gate as decorateComponent, minus the enabled check on the element itself.
		if (!enabled || activeEditorId == null || !activeEditorId.equals(jmxController.getGraphId()) ||
				!activeFile.getFullPath().toString().equals(jmxController.getRunId()) ||
				jmxController.getTrackingData().getGraphTracking() == null) {
			clearConnectorDecorations(figure);
			return;
		}
		
		// Returning here keeps any labels from earlier calls and also keeps the Integer.parseInt
		// of port names below from running on a missing port.
		if (connector.getInputPort() == null || connector.getOutputPort() == null) {
			// only connectors with both ports get labels
			return;
		}
		
		// Phase edges get one label at each end: the source-end label shows the source's
		// output-port counts and the target-end label the target's input-port counts. Other
		// connectors get a single label with the output-port counts.
		if (connector.isPhaseEdge()) {
			updateInputRowsLabel(connector, figure);
			updateOutputRowsLabel(connector, figure);
		} else {
			updateTotalRowsLabel(connector, figure);
		}
		
		// The hint refers to the detail levels in buildRowsText, which only change the text when
		// per-worker data exists.
		if (this.jmxController.getTrackingData().hasWorkerTrackings()) {
			figure.setToolTip("Press 'D' to change level of tracking details.");	
		}
	}
	
	/**
	 * The locator entry is dropped too, so updateTotalRowsLabel, which rebuilds when either the
	 * label or the locator is missing, recreates both together.
	 */
	private void clearConnectorDecorations(ConnectorFigure figure) {
		Label totalRowsLabel = (Label) figure.getUserData().get(TOTAL_ROWS_LABEL_ID);
		if (totalRowsLabel != null) {
			figure.remove(totalRowsLabel);
			figure.getUserData().remove(TOTAL_ROWS_LABEL_ID);
		}
		
		Label totalRowsInputLabel = (Label) figure.getUserData().get(TOTAL_ROWS_INPUT_LABEL_ID);
		if (totalRowsInputLabel != null) {
			figure.remove(totalRowsInputLabel);
			figure.getUserData().remove(TOTAL_ROWS_INPUT_LABEL_ID);
		}
		
		Label totalRowsOutputLabel = (Label) figure.getUserData().get(TOTAL_ROWS_OUTPUT_LABEL_ID);
		if (totalRowsOutputLabel != null) {
			figure.remove(totalRowsOutputLabel);
			figure.getUserData().remove(TOTAL_ROWS_OUTPUT_LABEL_ID);
		}
		
		figure.getUserData().remove(TOTAL_ROWS_LOCATOR_ID);
	}
	
	/**
	 * A label is added only when at least one count exists. The offset is half the label's
	 * preferred height plus 7 when the connector's debug flag is set, else plus 2; a 20-pixel
	 * label gives 17 or 12.
	 */
	private void updateTotalRowsLabel(Connector connector, ConnectorFigure connectorFigure) {
		Set<RecordKey> recordKeys = getOutputPortRecords(jmxController.getTrackingData().getGraphTracking(), connector);
		if (recordKeys.size() > 0) {
			Label label = (Label) connectorFigure.getUserData().get(TOTAL_ROWS_LABEL_ID);
			FigureLocator figureLocator = (FigureLocator) connectorFigure.getUserData().get(TOTAL_ROWS_LOCATOR_ID);
			if (label == null || figureLocator == null) {
				figureLocator = new FigureLocator(connectorFigure, PositionConstants.RIGHT, -1, getFontHeight() + 2);
				label = createRowsLabel();
				connectorFigure.add(label, figureLocator);
				connectorFigure.getUserData().put(TOTAL_ROWS_LABEL_ID, label);
				connectorFigure.getUserData().put(TOTAL_ROWS_LOCATOR_ID, figureLocator);
			}
			label.setFont(font);
			label.setText(buildRowsText(recordKeys,
					getOutputRecords(jmxController.getTrackingData().getWorkerTrackings(), connector)));
		
			boolean connDebug = connector.getDebug().getValue();
			figureLocator.setOffset((label.getPreferredSize().height / 2) + (connDebug ? 7 : 2));
		}
	}
	
	/**
	 * ConnectionEndpointLocator with false anchors the label at the source end, 5 pixels along the
	 * connection and 2 across it.
	 */
	private void updateInputRowsLabel(Connector connector, ConnectorFigure connectorFigure) {
		Set<RecordKey> recordKeys = getOutputPortRecords(jmxController.getTrackingData().getGraphTracking(), connector);
		if (recordKeys.size() > 0) {
			Label label = (Label) connectorFigure.getUserData().get(TOTAL_ROWS_INPUT_LABEL_ID);
			if (label == null) {
				ConnectionEndpointLocator locator = new ConnectionEndpointLocator(connectorFigure, false);
				locator.setUDistance(5);
				locator.setVDistance(2);
				label = createRowsLabel();
				connectorFigure.add(label, locator);
				connectorFigure.getUserData().put(TOTAL_ROWS_INPUT_LABEL_ID, label);
			}
			label.setFont(font);
			label.setText(buildRowsText(recordKeys,
					getOutputRecords(jmxController.getTrackingData().getWorkerTrackings(), connector)));
		}
		
	}
	
	/**
	 * Passing true anchors this label at the target end, with the same distances as the source-end
	 * label.
	 */
	private void updateOutputRowsLabel(Connector connector, ConnectorFigure connectorFigure) {
		Set<RecordKey> recordKeys = getInputPortRecords(jmxController.getTrackingData().getGraphTracking(), connector);
		if (recordKeys.size() > 0) {
			Label label = (Label) connectorFigure.getUserData().get(TOTAL_ROWS_OUTPUT_LABEL_ID);
			if (label == null) {
				ConnectionEndpointLocator locator = new ConnectionEndpointLocator(connectorFigure, true);
				locator.setUDistance(5);
				locator.setVDistance(2);
				label = createRowsLabel();
				connectorFigure.add(label, locator);
				connectorFigure.getUserData().put(TOTAL_ROWS_OUTPUT_LABEL_ID, label);
			}
			label.setFont(font);
			label.setText(buildRowsText(recordKeys,
					getInputRecords(jmxController.getTrackingData().getWorkerTrackings(), connector)));
		}
	}
	
	/**
	 * The output port's name is parsed as its number, so a non-numeric name throws. For cluster
	 * partition or repartition sources every output port's total is collected, not just this
	 * connector's port. Each key uses this graph's run id as source and the port's remote run id
	 * as target. The result is an empty set, not null, when the node is not tracked in its phase.
	 */
	private Set<RecordKey> getOutputPortRecords(GraphTracking graphTracking, Connector connector) {
		int portNumber = Integer.parseInt(connector.getOutputPort().getName());
		ETLComponent component = connector.getSource();
		NodeTracking nodeTracking = findNodeTracking(graphTracking, component);
		Set<RecordKey> records = new TreeSet<RecordKey>();
		if (nodeTracking == null) {
			return records;
		}
		if (ClusterUtils.isClusterPartition(connector.getSource().getType().getValue())
				|| ClusterUtils.isClusterRepartition(connector.getSource().getType().getValue())) {
			for (PortTracking portTracking: nodeTracking.getOutputPortTracking()) {
				if (portTracking != null) {
					records.add(RecordKey.create(graphTracking.getRunId(),
							portTracking.getRemoteRunId(),
							portTracking.getTotalRecords()));
				}
			}
		} else {
			PortTracking portTracking = nodeTracking.getOutputPortTracking(portNumber);
			if (portTracking != null) {
				records.add(RecordKey.create(graphTracking.getRunId(),
						portTracking.getRemoteRunId(),
						portTracking.getTotalRecords()));
			}
		}
		return records;
	}
	
	/**
	 * Mirror of getOutputPortRecords for the target side: cluster gather targets collect all input
	 * ports, and each key uses the remote run id as source and this graph's run id as target.
	 */
	private Set<RecordKey> getInputPortRecords(GraphTracking graphTracking, Connector connector) {
		int portNumber = Integer.parseInt(connector.getInputPort().getName());
		ETLComponent component = connector.getTarget();
		NodeTracking nodeTracking = findNodeTracking(graphTracking, component);
		Set<RecordKey> records = new TreeSet<RecordKey>();
		if (nodeTracking == null) {
			return records;
		}
		if (ClusterUtils.isClusterGather(connector.getTarget().getType().getValue())) {
			for (PortTracking portTracking: nodeTracking.getInputPortTracking()) {
				if (portTracking != null) {
					records.add(RecordKey.create(portTracking.getRemoteRunId(),
							graphTracking.getRunId(),
							portTracking.getTotalRecords()));
				}
			}
		} else {
			PortTracking portTracking = nodeTracking.getInputPortTracking(portNumber);
			if (portTracking != null) {
				records.add(RecordKey.create(portTracking.getRemoteRunId(),
						graphTracking.getRunId(),
						portTracking.getTotalRecords()));
			}
		}
		return records;
	}
	
	/**
	 * Null when there are no worker trackings, which buildRowsText treats as no per-worker data;
	 * otherwise the union of each worker's output-port keys for this connector.
	 */
	private Set<RecordKey> getOutputRecords(List<GraphTracking> graphTrackings, Connector connector) {
		if (graphTrackings == null) {
			return null;
		}
		Set<RecordKey> allRecords = new TreeSet<RecordKey>();
		for (GraphTracking nodeTracking: graphTrackings) {
			allRecords.addAll(getOutputPortRecords(nodeTracking, connector));
		}
		return allRecords;
	}
	
	/**
	 * Input-side counterpart of getOutputRecords, with the same null rule.
	 */
	private Set<RecordKey> getInputRecords(List<GraphTracking> graphTrackings, Connector connector) {
		if (graphTrackings == null) {
			return null;
		}
		Set<RecordKey> allRecords = new TreeSet<RecordKey>();
		for (GraphTracking nodeTracking: graphTrackings) {
			allRecords.addAll(getInputPortRecords(nodeTracking, connector));
		}
		return allRecords;
	}
	
	/**
	 * The total sums only the main-graph keys in records; clusterRecords only decides the
	 * per-worker breakdown. LOW prints the total, MEDIUM adds a percentage per target node when
	 * merging yields several keys, and HIGH lists every source~target pair.
	 */
	private String buildRowsText(Set<RecordKey> records,
			Set<RecordKey> clusterRecords) {
		
		long totalRecords = 0; 
		for (RecordKey rk: records) {
			totalRecords += rk.recordNumber;
		}
		
		StringBuilder fullText = new StringBuilder();
		
		switch (ChangeTrackingDetailsAction.getDetailLevel()) {
		
		case LOW:
			// just print total records
			fullText.append(ByteSizeFormatter.format(totalRecords, "%V"));
			break;

		case MEDIUM:
			// If all keys share one target, the merge returns them unchanged, so several keys with
			// one target still print one line each. Example: a main total of 100 and worker keys
			// 30 and 20 into one node plus 50 into another merge to two keys of 50, giving a Total
			// line and two lines at 50%.
			Set<RecordKey> mergedRecords = mergeRecordsByNode(clusterRecords);
			if (mergedRecords != null && mergedRecords.size() > 1) {
				// print out contribution of every worker node
				fullText.append("Total: " + ByteSizeFormatter.format(totalRecords, "%V"));
				int nodeNumber = 1;
				for (RecordKey rk: mergedRecords) {
					if (fullText.length() > 0) {
						fullText.append("\n");
					}
					fullText.append(nodeNumber + ": "
							+ ByteSizeFormatter.format(rk.recordNumber, "%V")
							+ " (" + ByteSizeFormatter.format(percentOf(totalRecords, rk.recordNumber), "%V") + "%)");
					nodeNumber++;
				}
			} else {
				// print just total
				fullText.append(ByteSizeFormatter.format(totalRecords, "%V"));
			}
			break;

		case HIGH:
			// With exactly one worker key only its pair line is printed, without a total; with
			// none or null only the total is printed; with several a "Total: " line comes first.
			if (clusterRecords == null || clusterRecords.size() != 1) {
				// print total text
				if (clusterRecords != null && clusterRecords.size() > 1) {
					fullText.append("Total: ");
				}
				fullText.append(ByteSizeFormatter.format(totalRecords, "%V"));
			}
			if (clusterRecords != null && clusterRecords.size() > 0) {
				// print out contribution of every worker node
				for (RecordKey rk: clusterRecords) {
					if (fullText.length() > 0) {
						fullText.append("\n");
					}
					// Run ids are turned into worker node ids; a run id with no matching worker
					// prints a placeholder instead.
					fullText.append(findNodeIdByRunId(rk.sourceRunId));
					fullText.append("~");
					fullText.append(findNodeIdByRunId(rk.targetRunId));
					fullText.append(": ");
					fullText.append(ByteSizeFormatter.format(rk.recordNumber, "%V"));
				}
			}
			break;

		default:
			break;
		}
		
		return fullText.toString();
	}
	
	/**
	 * Rounds to the nearest whole percent, so 1 of 3 gives 33; a total of zero or less gives 0
	 * instead of dividing.
	 */
	private long percentOf(long total, long intValue) {
		if (total > 0) {
			return Math.round((double) (intValue * 100) / total);
		}
		return 0;
	}
	
	/**
	 * Looks up the component's phase number first, then its id within that phase; null when the
	 * phase is not tracked.
	 */
	private NodeTracking findNodeTracking(GraphTracking graphTracking, ETLComponent component) {
		PhaseTracking phaseTracking = graphTracking.getPhaseTracking(component.getPhase().getValue());
		if (phaseTracking != null) {
			return phaseTracking.getNodeTracking(component.getId());
		}
		return null;
	}
	
	/**
	 * Linear search over worker trackings; the Object return lets it yield either a node id or the
	 * placeholder string.
	 */
	private Object findNodeIdByRunId(long runId) {
		for (GraphTracking nodeTracking: jmxController.getTrackingData().getWorkerTrackings()) {
			if (nodeTracking.getRunId() == runId) {
				return nodeTracking.getNodeId();
			}
		}
		return "!unknown!";
	}
	
	/**
	 * Sums recordNumber per targetRunId in first-seen order. With two or more distinct targets it
	 * returns one key per target, that run id serving as both source and target. With a single
	 * target it returns the input set unchanged, and null input gives null.
	 */
	private Set<RecordKey> mergeRecordsByNode(Set<RecordKey> recordKeys) {
		if (recordKeys != null) {
			Map<Long, Long> target2count = new LinkedHashMap<Long, Long>();	
			// count records from every worker
			for (RecordKey key: recordKeys) {
				long count = key.recordNumber;
				if (target2count.containsKey(key.targetRunId)) {
					count += target2count.get(key.targetRunId);
				}
				target2count.put(key.targetRunId, count);
			}
			// return value
			if (target2count.size() > 1) {
				Set<RecordKey> result = new TreeSet<RecordKey>();
				for (Map.Entry<Long, Long> entry: target2count.entrySet()) {
					result.add(RecordKey.create(entry.getKey(),
							entry.getKey(),
							entry.getValue()));
				}
				return result;
			} else {
				return recordKeys;
			}
		}
		return null;
	}

	/**
	 * Reads "fontSize" from the plugin preference store, creates a new Arial font and calls
	 * updated() so the redraw applies it to labels.
	 */
	public void updateFontSize() {
		if (font != null) {
			
		}
		
		int fontSize = Activator.getDefault().getPreferenceStore().getInt("fontSize");
		font = new Font(null, "Arial", fontSize, SWT.NORMAL);
		updated();
	}
	
	/**
	 * Height in points of the font's first FontData, used to place the total-rows locator; 0
	 * before a font exists.
	 */
	private int getFontHeight() {
		if (font != null) {
			return font.getFontData()[0].getHeight();
		}
		return 0;
	}
	
	/**
	 * Redraws even before tracking is enabled, which clears any decorations still shown.
	 */
	@Override
	public void clientStarting() {
		refreshEditor();
	}
	
	@Override
	public void clientStarted() {
		setEnabled(true);
		refreshEditor();
	}

	/**
	 * Each of the remaining callbacks only redraws; none of them turns tracking off.
	 */
	@Override
	public void updated() {
		refreshEditor();
	}

	@Override
	public void graphFinished() {
		refreshEditor();
	}

	@Override
	public void graphAborted() {
		refreshEditor();
	}

	@Override
	public void graphError(String nodeId) {
		refreshEditor();
	}
	
	/**
	 * Null gives no icon; Result values not listed fall back to the ready icon.
	 */
	public static Image getComponentStateIcon(Result state) {
		if (state == null) {
			return null;
		}
		Image icon = null;
		switch (state) {
		case READY:
			icon = READY_ICON;
			break;
		case RUNNING:
			icon = RUNNING_ICON;
			break;
		case WAITING:
			icon = WAITING_ICON;
			break;
		case FINISHED_OK:
			icon = FINISHED_OK_ICON;
			break;
		case ERROR:
			icon = ERROR_ICON;
			break;
		case ABORTED:
			icon = ABORTED_ICON;
			break;
		default:
			icon = READY_ICON;
			break;
		}
		return icon;
	}
	

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}
	
	/**
	 * Releases the SWT font currently held in font.
	 */
	public void dispose() {
		font.dispose();
	}

	/**
	 * Once the workbench display is disposed, no redraw is attempted.
	 */
	private void refreshEditor() {
		if (!GuiPlugin.getDefault().getWorkbench().getDisplay().isDisposed()) {
			GraphEditor.findGraphEditorAndRedraw();
		}
	}
	
	/**
	 * Rows labels are capped at 180 pixels wide, with a 3-pixel margin on top, left and right and
	 * none at the bottom.
	 */
	private Label createRowsLabel() {
		RowCountLabel totalRowsLabel = new RowCountLabel();
		totalRowsLabel.setForegroundColor(ColorConstants.blue);
		totalRowsLabel.setBackgroundColor(ColorConstants.white);
		totalRowsLabel.setMaxWidth(180);
		totalRowsLabel.setBorder(new MarginBorder(3, 3, 0, 3));
		return totalRowsLabel;
	}
}
