/*
 * Overrides fillMetadata to return a fresh container with metadata of the component's own graph,
 * passing true to the factory, and ignores the container it is given.
 */
package com.tordarel.gui.commercial.metadata;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.model.ETLComponent;

import java.util.Map;

import org.aldetec.metadata.DataRecordMetadata;

public class GraphSchemaMetadataProvider extends ComponentMetadataProvider {

	public GraphSchemaMetadataProvider(ETLComponent etlComponent, Map referencedFieldNames) {
		super(etlComponent, null, referencedFieldNames);
	}

	@Override
	protected MetadataContainer fillMetadata(MetadataContainer metadataContainer) {
		MetadataContainer result = new MetadataContainer();
		
		DataRecordMetadata rawMetadata = GraphMetadataFactory.createGraphMetadata(getComponent().getGraph(), true);
		// When the factory returns null, the container comes back empty.
		if(rawMetadata != null)
			result.addMetadata(rawMetadata);
		
		return result;
	}
}
