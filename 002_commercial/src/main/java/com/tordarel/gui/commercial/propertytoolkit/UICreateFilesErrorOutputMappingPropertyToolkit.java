/*
 * Gives the error output mapping its input side by putting CreateFiles' static error metadata at
 * slot 1 of the given container, then returning that same container.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.propertytoolkit.MappingMetadataToolkit;
import com.welvatec.tordarel.component.CreateFiles;

public class UICreateFilesErrorOutputMappingPropertyToolkit extends MappingMetadataToolkit {

	protected MetadataContainer constructInputMetadata(MetadataContainer container) {
		container.putMetadata(1, CreateFiles.staticCreateErrorMetadata());
		return container;
	}
	
}
