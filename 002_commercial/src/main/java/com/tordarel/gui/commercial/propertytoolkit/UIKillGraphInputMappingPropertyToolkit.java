/*
 * Offers the KillGraph run-configuration metadata as the single input metadata entry for the
 * kill-graph mapping.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.propertytoolkit.ComponentInputMetadataToolkit;
import com.welvatec.tordarel.component.KillGraph;

import java.util.Arrays;
import java.util.List;

public class UIKillGraphInputMappingPropertyToolkit extends ComponentInputMetadataToolkit {

	@SuppressWarnings("rawtypes")
	@Override
	protected List createComponentInputMetadata() {
		return Arrays.asList(KillGraph.createRunConfMetadata());
	}
}
