/*
 * Fills fixed indices of the given container with metadata about the job named by the component's
 * "jobURL" attribute: run status at 1, the job's graph metadata at 2 and tracking metadata at 3.
 * The job graph is resolved once and shared by indices 2 and 3, and index 0 is not touched here.
 */
package com.tordarel.gui.commercial.metadata;

import com.tordarel.gui.commercial.ui.GraphMetadataFactory;
import com.tordarel.gui.commercial.graphmetadata.GraphTrackingImpl;
import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.welvatec.tordarel.component.jobflow.JobflowUtils;
import com.welvatec.tordarel.component.jobflow.TrackingMetadataToolkit;

import java.util.Map;

/**
 * 
 * Provides run status, graph and tracking metadata of the job referenced by the "jobURL" attribute
 *  
 * 
 */
public class JobflowMetadataProvider extends ComponentMetadataProvider {

	public JobflowMetadataProvider(ETLComponent etlComponent, String[] metadataStrings,
			Map referencedFieldNames) {
		super(etlComponent, metadataStrings, referencedFieldNames);
	}

	/**
	 * Puts the metadata into the given container at indices 1 to 3.
	 */
	@Override
	protected MetadataContainer fillMetadata(MetadataContainer metadataContainer) {
		metadataContainer.putMetadata(1, JobflowUtils.createRunStatusMetadata());
		
		// Resolves the jobURL against the component's graph, and the result may be null.
		ETLGraph graph = GraphMetadataFactory.applyJobUrl(getComponent().getGraph(), getComponentAttribute("jobURL"));
		// A possibly null graph is handed to the factory here as it is, while index 3 checks it
		// first.
		metadataContainer.putMetadata(2, GraphMetadataFactory.createGraphMetadata(graph, false));
		
		if (graph != null) {
			metadataContainer.putMetadata(3, TrackingMetadataToolkit.createMetadadata(new GraphTrackingImpl(graph)));
		} else {
			// Without a graph, empty tracking metadata still fills index 3, so this method always
			// sets all three indices.
			metadataContainer.putMetadata(3, TrackingMetadataToolkit.createEmptyTrackingMetadata());
		}
		
		// The same container it was given is returned, now modified.
		return metadataContainer;
	}

}
