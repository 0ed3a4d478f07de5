package com.tordarel.gui.commercial.metadata;

import com.tordarel.gui.editors.ctl.ComponentMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.model.ETLComponent;
import com.welvatec.tordarel.component.ExecuteScript;

import java.util.Map;

/**
 * 
 * Provides metadata for the MetadataStrings of the {@link ExecuteScript} component  
 *  
 * 
 */
public class ScriptResultMetadataProvider extends ComponentMetadataProvider {

	public ScriptResultMetadataProvider(ETLComponent etlComponent, String[] metadataStrings, Map referencedFieldNames) {
		super(etlComponent, metadataStrings, referencedFieldNames);
	}

	/**
	 * Puts the script result metadata into the given container at index 1.
	 */
	@Override
	protected MetadataContainer fillMetadata(MetadataContainer metadataContainer) {
		// Only index 1 is written. Other entries already in the container stay as they are, and
		// the same container is returned.
		metadataContainer.putMetadata(1, ExecuteScript.createScriptResultMetadata());
		return metadataContainer;
	}

}
