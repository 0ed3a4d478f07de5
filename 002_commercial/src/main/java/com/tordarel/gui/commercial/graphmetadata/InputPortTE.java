/*
 * Tree group node for one input port, labelled with its number. For example, port 2 gives "input
 * 2".
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.transform.model.GroupTE;
import com.tordarel.gui.editors.transform.model.VisualNode;

public class InputPortTE extends GroupTE {
	public InputPortTE(VisualNode visualParent, int port) {
		super(visualParent, "input "+ port);
	}

}
