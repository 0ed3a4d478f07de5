/*
 * Represents one graph phase as a visual element labelled "phase N" and holds one TransformGroupTE
 * per component id beneath it.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.transform.model.VisualElement;
import com.tordarel.gui.editors.transform.model.VisualParent;

import java.util.HashMap;
import java.util.Map;

public class PhaseModel extends VisualElement {

	// child nodes by id, created on first request
	public Map<String, TransformGroupTE> nodes = new HashMap<String, TransformGroupTE>();
	
	public PhaseModel(VisualParent parent, int phase) {
		super(parent, "phase " + phase);
	}
	
	/**
	 * Repeated calls with the same id return the same instance. A new group is both put in the map
	 * and added as a visual child, which keeps the map and the visual children in step.
	 */
	public TransformGroupTE getComponentGroup(String id) {
		TransformGroupTE result = nodes.get(id);
		if (result == null) {
			result = new TransformGroupTE(this, id);
			nodes.put(id, result);
			addVisualChild(result);
		}
		return result;
	}

}
