/*
 * Puts the MoveFiles error metadata at index 1 of the given container and returns that container
 * for the error-output mapping.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.propertytoolkit.OutputMappingPropertyToolkit;
import com.welvatec.tordarel.component.MoveFiles;

public class UIMoveFilesErrorOutputMappingPropertyToolkit extends OutputMappingPropertyToolkit {

	@Override
	protected MetadataContainer constructInputMetadata(MetadataContainer mc) {
		mc.putMetadata(1, MoveFiles.staticCreateErrorMetadata());
		return mc;
	}

}
