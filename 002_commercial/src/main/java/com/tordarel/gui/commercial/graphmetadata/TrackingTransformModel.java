/*
 * Builds the transform tree for tracking metadata, arranging its flat field list into graph,
 * phase, component and port levels. createPortTE() recognises tracking metadata and creates a
 * TrackingPortTE whose fields become TrackingFieldTE through the overridden createFieldTE(). It
 * then links each field under the node its name describes. Component phases are read from the
 * graph passed to the constructor, so a field naming a component absent from that graph aborts
 * port creation with AldetecRuntimeException. Other metadata follows the inherited path.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.editors.transform.model.ConfigurablePortTEFactory;
import com.tordarel.gui.editors.transform.model.FieldTE;
import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.editors.transform.model.TransformMappingModelTE;
import com.tordarel.gui.editors.transform.model.VisualNode;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.FieldMetadata;
import com.welvatec.tordarel.component.jobflow.TrackingMetadataToolkit;
import com.welvatec.tordarel.component.jobflow.TrackingMetadataToolkit.ComponentFieldNameStructure;
import com.welvatec.tordarel.component.jobflow.TrackingMetadataToolkit.FieldNameStructure;
import com.welvatec.tordarel.component.jobflow.TrackingMetadataToolkit.PhaseFieldNameStructure;
import com.welvatec.tordarel.component.jobflow.TrackingMetadataToolkit.PortFieldNameStructure;

import org.aldetec.exception.AldetecRuntimeException;

/**
 * Custom transform model for Tracking metadata.
 * 
 */
public class TrackingTransformModel extends ConfigurablePortTEFactory {

	/**
	 * Used only to map component ids to phase numbers while linking fields.
	 */
	private ETLGraph graph;

	public TrackingTransformModel(ETLGraph graph) {
		this.graph = graph;
		setForceNonEmpty(true);
	}

	@Override
	protected PortTE createPortTE(MetadataContainer.MappingEntry mappingEntry, int i, boolean input, TransformMappingModelTE model) {
		// Non-tracking metadata takes the inherited path and gets no tree linking.
		if (!GraphInputMetadataProvider.isTrackingMetadata(mappingEntry.getMetadata())) {
			return super.createPortTE(mappingEntry, i, input, model);
		}

		TrackingPortTE portTE = new TrackingPortTE(mappingEntry, i, input, model);
		// Fields come from the children of the first top-level field of the metadata, not from the
		// top-level list itself. They must be attached before linking, since
		// linkFieldsToVisualTree() walks getFields().
		portTE.addFieldTEs(createFieldTEs(mappingEntry.getMetadata().getFields().get(0).getChildFields(), portTE, model));

		linkFieldsToVisualTree(portTE);

		return portTE;
	}

	@Override
	protected FieldTE createFieldTE(FieldMetadata fieldMeta, PortTE portTE, TransformMappingModelTE model) {
		// Switches the field type only for tracking ports, which keeps the cast in
		// TrackingFieldTE.getParentPort() valid.
		if (portTE instanceof TrackingPortTE) {
			return new TrackingFieldTE(fieldMeta, portTE, model);
		}

		return super.createFieldTE(fieldMeta, portTE, model);
	}

	/**
	 * Adds visual tree structure to fields that have already been created.
	 */
	private void linkFieldsToVisualTree(TrackingPortTE trackingPortTE) {
		for (FieldTE fieldTE: trackingPortTE.getFields()) {
			VisualNode visualParent = null;
			// The field name alone decides where the field goes. Phase and port nodes on the way
			// come from getChild(), getInputPort() and getOutputPort(), which create them on first
			// use.
			FieldNameStructure structure = TrackingMetadataToolkit.analyseFieldName(fieldTE.getName());

			switch (structure.getType()) {
			case GRAPH:
				visualParent = trackingPortTE;
				break;
			case PHASE:
				visualParent = trackingPortTE.getChild(
						((PhaseFieldNameStructure)structure).getIndex());
				break;
			case COMPONENT:
				// Component and port fields are placed under the phase the graph currently gives
				// the component. Example: an INPUT_PORT field for component C with index 0, where
				// C is in phase 2, lands under phase 2, then C's group, then "input 0".
				String componentId = ((ComponentFieldNameStructure)structure).getComponentId();
				visualParent = trackingPortTE
						.getChild(getComponentPhase(componentId, graph))
						.getComponentGroup(componentId);
				break;
			case INPUT_PORT:
				componentId = ((PortFieldNameStructure)structure).getComponentId();
				visualParent = trackingPortTE
						.getChild(getComponentPhase(componentId, graph))
						.getComponentGroup(componentId)
						.getInputPort(((PortFieldNameStructure)structure).getIndex());
				break;
			case OUTPUT_PORT:
				componentId = ((PortFieldNameStructure)structure).getComponentId();
				visualParent = trackingPortTE
						.getChild(getComponentPhase(componentId, graph))
						.getComponentGroup(componentId)
						.getOutputPort(((PortFieldNameStructure)structure).getIndex());
			}

			// Both links are set, so the field can be reached from its parent and can also find
			// its parent.
			visualParent.addVisualChild(fieldTE);
			fieldTE.setVisualParent(visualParent);
		}
	}

	/**
	 * Returns the phase of the component with this id. Throws AldetecRuntimeException when the
	 * component is absent or its phase value is null.
	 */
	private static int getComponentPhase(String componentId, ETLGraph graph) {
		ETLComponent component = graph.getComponent(componentId);

		if (component != null) {
			// Unboxing to int happens only after the null check, so a missing phase value ends in
			// the exception below.
			Integer componentPhase = component.getPhase().getValue();

			if (componentPhase != null) {
				return componentPhase;
			}
		}

		throw new AldetecRuntimeException("tracking metadata does not correspond to underlying graph");
	}
}
