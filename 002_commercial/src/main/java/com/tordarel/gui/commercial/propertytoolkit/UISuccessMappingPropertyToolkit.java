/*
 * Supplies the input metadata list for a Success component's mapping editor. The fixed success
 * record always comes first, followed by the graph metadata when that can be created.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.propertytoolkit.ComponentInputMetadataToolkit;
import com.welvatec.tordarel.component.Success;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.metadata.DataRecordMetadata;

public class UISuccessMappingPropertyToolkit extends ComponentInputMetadataToolkit {

	@Override
	protected List createComponentInputMetadata() {
		List<DataRecordMetadata> metadataList = new ArrayList<DataRecordMetadata>();
		
		metadataList.add(Success.createSuccessMetadata());
		
		// If createGraphMetadata returns null, the list holds only the success record.
		DataRecordMetadata graphOnly = GraphMetadataFactory.createGraphMetadata(getComponent().getGraph(), false);
		if (graphOnly != null) {
			metadataList.add(graphOnly);
		}

		return metadataList;
	}
	
}
