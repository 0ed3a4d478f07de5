// Stand-in for the engine's tracking-metadata toolkit: the record of a job's tracking and its field names.
package com.welvatec.tordarel.component.jobflow;

import static org.aldetec.metadata.DataFieldType.DATE;
import static org.aldetec.metadata.DataFieldType.LONG;
import static org.aldetec.metadata.DataFieldType.STRING;

import org.aldetec.graph.runtime.jmx.GraphTracking;
import org.aldetec.graph.runtime.jmx.InputPortTracking;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.OutputPortTracking;
import org.aldetec.graph.runtime.jmx.PhaseTracking;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataFieldType;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * Builds the tracking record of a job: fields <code>graph_P</code>, <code>phase_N_P</code>,
 * <code>node_ID_P</code>, <code>input_ID_I_P</code> and <code>output_ID_I_P</code>, P being a tracked property.
 */
public class TrackingMetadataToolkit {

	private static final String PROPERTY_KEY = TrackingMetadataToolkit.class.getName();
	private static final String PROPERTY_VALUE = "tracking"; //$NON-NLS-1$
	private static final Object[] TIMES = { "startTime", DATE, "endTime", DATE, "executionTime", LONG, "result", STRING }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final Object[] NODE = { "result", STRING, "totalCPUTime", LONG, "usedMemory", LONG }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final Object[] PORT = { "totalRecords", LONG, "totalBytes", LONG }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Kind of a tracking field.
	 */
	public enum FieldType {
		GRAPH, PHASE, COMPONENT, INPUT_PORT, OUTPUT_PORT
	}

	/**
	 * What a tracking field name tells.
	 */
	public static class FieldNameStructure {
		private final FieldType type;

		FieldNameStructure(FieldType type) {
			this.type = type;
		}

		public FieldType getType() {
			return type;
		}
	}

	/**
	 * A field of a phase.
	 */
	public static class PhaseFieldNameStructure extends FieldNameStructure {
		private final int index;

		PhaseFieldNameStructure(int index) {
			super(FieldType.PHASE);
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * A field of a component.
	 */
	public static class ComponentFieldNameStructure extends FieldNameStructure {
		private final String componentId;

		ComponentFieldNameStructure(FieldType type, String componentId) {
			super(type);
			this.componentId = componentId;
		}

		public String getComponentId() {
			return componentId;
		}
	}

	/**
	 * A field of a component's port.
	 */
	public static class PortFieldNameStructure extends ComponentFieldNameStructure {
		private final int index;

		PortFieldNameStructure(FieldType type, String componentId, int index) {
			super(type, componentId);
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * The tracking record of the given job's structure.
	 */
	public static DataRecordMetadata createMetadadata(GraphTracking graph) {
		DataRecordMetadata record = createEmptyTrackingMetadata();
		for (PhaseTracking phase : graph.getPhaseTracking()) {
			addFields(record, "phase_" + phase.getPhaseNum() + "_", TIMES); //$NON-NLS-1$ //$NON-NLS-2$
			for (NodeTracking node : phase.getNodeTracking()) {
				addFields(record, "node_" + node.getNodeID() + "_", NODE); //$NON-NLS-1$ //$NON-NLS-2$
				for (InputPortTracking port : node.getInputPortTracking()) {
					addFields(record, "input_" + node.getNodeID() + "_" + port.getIndex() + "_", PORT); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				for (OutputPortTracking port : node.getOutputPortTracking()) {
					addFields(record, "output_" + node.getNodeID() + "_" + port.getIndex() + "_", PORT); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
		return record;
	}

	/**
	 * The tracking record holding the job's own fields only.
	 */
	public static DataRecordMetadata createEmptyTrackingMetadata() {
		DataRecordMetadata record = new DataRecordMetadata("Tracking"); //$NON-NLS-1$
		record.getRecordProperties().setProperty(PROPERTY_KEY, PROPERTY_VALUE);
		addFields(record, "graph_", TIMES); //$NON-NLS-1$
		return record;
	}

	private static void addFields(DataRecordMetadata record, String prefix, Object[] fields) {
		for (int i = 0; i < fields.length; i += 2) {
			record.addField(new DataFieldMetadata(prefix + fields[i], (DataFieldType) fields[i + 1], null));
		}
	}

	/**
	 * Tells what the name of a tracking field stands for.
	 */
	public static FieldNameStructure analyseFieldName(String name) {
		String rest = name.substring(0, name.lastIndexOf('_'));
		if (rest.startsWith("phase_")) { //$NON-NLS-1$
			return new PhaseFieldNameStructure(Integer.parseInt(rest.substring(6)));
		}
		if (rest.startsWith("node_")) { //$NON-NLS-1$
			return new ComponentFieldNameStructure(FieldType.COMPONENT, rest.substring(5));
		}
		boolean input = rest.startsWith("input_"); //$NON-NLS-1$
		if (input || rest.startsWith("output_")) { //$NON-NLS-1$
			int last = rest.lastIndexOf('_');
			return new PortFieldNameStructure(input ? FieldType.INPUT_PORT : FieldType.OUTPUT_PORT,
					rest.substring(input ? 6 : 7, last), Integer.parseInt(rest.substring(last + 1)));
		}
		return new FieldNameStructure(FieldType.GRAPH);
	}
}
