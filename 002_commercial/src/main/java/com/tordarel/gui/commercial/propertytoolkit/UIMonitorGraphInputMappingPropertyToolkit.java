/*
 * Offers the MonitorGraph run-configuration metadata as the single input metadata entry for the
 * monitor-graph mapping.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.propertytoolkit.ComponentInputMetadataToolkit;
import com.welvatec.tordarel.component.MonitorGraph;

import java.util.Arrays;
import java.util.List;

public class UIMonitorGraphInputMappingPropertyToolkit extends ComponentInputMetadataToolkit {

	@SuppressWarnings("rawtypes")
	@Override
	protected List createComponentInputMetadata() {
		return Arrays.asList(MonitorGraph.createRunConfMetadata());
	}

}
