/*
 * Port node for tracking metadata that keeps one PhaseModel child per phase number, creating each
 * on first request.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.editors.transform.model.TransformMappingModelTE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingPortTE extends PortTE {
	/**
	 * Keyed by autoboxed phase index. getChild() fills it and adds each new entry as a visual
	 * child exactly once.
	 */
	public Map childPorts = new HashMap();
	
	public TrackingPortTE(MetadataContainer.MappingEntry mappingMetadata, int index, boolean inPort, TransformMappingModelTE parentModel) {
		super(mappingMetadata, index, inPort, parentModel);
	}
	
	/**
	 * Repeated calls with the same index return the same instance, so fields of one phase share a
	 * single tree node.
	 */
	public PhaseModel getChild(int index) {
		PhaseModel pm = (PhaseModel) childPorts.get(index);
		if (pm == null) {
			pm = new PhaseModel(this, index);
			childPorts.put(index, pm);
			addVisualChild(pm);
		}
		return pm;
	}
	
	/**
	 * Returns the inherited list itself, so changes a caller makes to it affect this node.
	 */
	public List getVisualChildren() {
		return visualChildren;
	}
}
