/*
 * Puts the jobflow run-status metadata at index 1 of the given container and returns that same
 * container as the output mapping's input metadata.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.propertytoolkit.OutputMappingPropertyToolkit;
import com.welvatec.tordarel.component.jobflow.JobflowUtils;

public class UIKillGraphOutputMappingPropertyToolkit extends OutputMappingPropertyToolkit {

	@Override
	protected MetadataContainer constructInputMetadata(MetadataContainer mc) {
		mc.putMetadata(1, JobflowUtils.createRunStatusMetadata());
		return mc;
	}
}
