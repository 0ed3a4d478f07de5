/*
 * Assembles the input metadata offered to the fail mapping. The fixed fail metadata always comes
 * first. Metadata built from the component's graph follows only when GraphMetadataFactory returns
 * one, so the list holds one or two entries.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.propertytoolkit.ComponentInputMetadataToolkit;
import com.welvatec.tordarel.component.Fail;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.metadata.DataRecordMetadata;

public class UIFailMappingPropertyToolkit extends ComponentInputMetadataToolkit {

	@SuppressWarnings("rawtypes")
	@Override
	protected List createComponentInputMetadata() {
		List metadata = new ArrayList();
		metadata.add(Fail.createFailMetadata());
		DataRecordMetadata mappedFailMetadata = GraphMetadataFactory.createGraphMetadata(getComponent().getGraph(), false);
		// A null result is left out rather than added, so consumers never see a null element.
		if (mappedFailMetadata != null) {
			metadata.add(mappedFailMetadata);
		}
		return metadata;
	}

}
