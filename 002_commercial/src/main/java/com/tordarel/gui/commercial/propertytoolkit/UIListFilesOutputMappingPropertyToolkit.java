/*
 * Puts the ListFiles result metadata at index 1 of the given container and returns that container
 * for the output mapping.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.propertytoolkit.OutputMappingPropertyToolkit;
import com.welvatec.tordarel.component.ListFiles;

public class UIListFilesOutputMappingPropertyToolkit extends OutputMappingPropertyToolkit {

	@Override
	protected MetadataContainer constructInputMetadata(MetadataContainer mc) {
		mc.putMetadata(1, ListFiles.staticCreateResultMetadata());
		return mc;
	}

}
