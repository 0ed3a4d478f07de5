/*
 * Builds a fresh container holding metadata of the component's own graph, passing false to the
 * graph metadata factory, and ignores the container passed in.
 */
package com.tordarel.gui.commercial.metadata;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.model.ETLComponent;

import java.util.Map;

import org.aldetec.metadata.DataRecordMetadata;

public class GraphMetadataProvider extends ComponentMetadataProvider {

	public GraphMetadataProvider(ETLComponent etlComponent, Map referencedFieldNames) {
		super(etlComponent, null, referencedFieldNames);
	}

	@Override
	protected MetadataContainer createMetadata(MetadataContainer metadataContainer) {
		MetadataContainer result = new MetadataContainer();
		
		DataRecordMetadata rawMetadata = GraphMetadataFactory.createGraphMetadata(getComponent().getGraph(), false);
		// A null result from the factory leaves the returned container empty instead of adding a
		// null entry.
		if(rawMetadata != null)
			result.addMetadata(rawMetadata);
		
		return result;
	}

}
