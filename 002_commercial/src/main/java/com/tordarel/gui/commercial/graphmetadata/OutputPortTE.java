/*
 * Tree group node for one output port, labelled with its number. For example, port 1 gives "output
 * 1".
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.transform.model.GroupTE;
import com.tordarel.gui.editors.transform.model.VisualNode;

public class OutputPortTE extends GroupTE {
	public OutputPortTE(VisualNode visualParent, int port) {
		super(visualParent, "output "+ port);
	}
}
