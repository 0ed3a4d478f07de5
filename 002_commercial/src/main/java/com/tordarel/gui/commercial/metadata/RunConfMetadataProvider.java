package com.tordarel.gui.commercial.metadata;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.welvatec.tordarel.component.ExecuteGraph;

import java.util.Map;

/**
 * 
 * Provides the {@link ExecuteGraph} run configuration metadata together with the schema and graph metadata
 * of the job referenced by the "jobURL" attribute
 *  
 * 
 */
public class RunConfMetadataProvider  extends ComponentMetadataProvider {

	/**
	 * No metadata strings are passed. All metadata comes from createMetadata.
	 */
	public RunConfMetadataProvider(ETLComponent etlComponent, Map referencedFieldNames) {
		super(etlComponent, null, referencedFieldNames);
	}

	/**
	 * Builds a new container; the given one is not used.
	 */
	@Override
	protected MetadataContainer createMetadata(MetadataContainer metadataContainer) {
		MetadataContainer result = new MetadataContainer();
		
		// The order of adding fixes the positions: run configuration first, then the graph schema,
		// then the graph metadata of the job resolved from jobURL.
		result.addMetadata(ExecuteGraph.createRunConfMetadata());
		ETLGraph graph = GraphMetadataFactory.applyJobUrl(getComponent().getGraph(), getComponentAttribute("jobURL"));
		result.addMetadata(GraphMetadataFactory.createGraphSchemaMetadata(graph));
		result.addMetadata(GraphMetadataFactory.createGraphMetadata(graph, true));
		
		return result;
	}

}
