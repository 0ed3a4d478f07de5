package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.model.GraphMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One entry of the owner's list.
 *
 */
public class MetadataEntry {

	final StateMachineModel owner;
	
	/** idx within global states array list */
	public int position;
	
	/** metadata of this entry */
	private GraphMetadata graphMetadata;

	/** name/alias of this state */
	public String name;
	
	/** mappings of the output ports, built by the owner on reset */
	public List portMappings;
	
	/** body of the default output function, cleared on reset */
	public String defaultOutputBody;
	
	/** transitions, filled in by the owner on reset */
	public List transitions;
	
	/** reset flags by target state, one flag a reset type */
	public Map resetFlags;

	public MetadataEntry(StateMachineModel owner, int position, GraphMetadata graphMetadata, String name) {
		this.owner = owner;
		this.position = position;
		this.graphMetadata = graphMetadata;
		this.name = name;
		// reset calls back into the owner, so the owner must be able to build its lists while this
		// entry is still being constructed.
		reset();
	}
	
	public void setGraphMetadata(GraphMetadata graphMetadata) {
		this.graphMetadata = graphMetadata;
		// Notifies the owner but does not reset this entry.
		owner.pushInputMetadata();
	}
	
	public GraphMetadata getGraphMetadata() {
		return graphMetadata;
	}

	/**
	 * Clears the selection and rebuilds the item lists.
	 */
	public void reset() {
		defaultOutputBody = null;
		// New collections are created instead of clearing the old ones, so lists handed out
		// earlier keep their contents.
		resetFlags = new HashMap();
		transitions = new ArrayList();
		owner.ensureTerminator(transitions);
		portMappings = owner.buildPortMappings();
	}
	
}
