/*
 * Reuses the static populateMetadata of the regular Hadoop job sender output toolkit. The
 * error-output mapping therefore sees the same result metadata at index 1 and counters metadata at
 * index 2.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.propertytoolkit.OutputMappingPropertyToolkit;

public class UIHadoopJobSenderErrorOutputMappingPropertyToolkit extends OutputMappingPropertyToolkit {

	@Override
	protected MetadataContainer constructInputMetadata(MetadataContainer mc) {
		return UIHadoopJobSenderOutputMappingPropertyToolkit.populateMetadata(mc, getPropertySource(), (ElementBase) getEditableValue());
	}
}
