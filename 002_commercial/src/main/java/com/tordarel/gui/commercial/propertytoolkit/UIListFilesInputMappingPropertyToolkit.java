/*
 * Supplies the ListFiles input-parameter metadata as the only input metadata entry of its mapping.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.propertytoolkit.ComponentInputMetadataToolkit;
import com.welvatec.tordarel.component.ListFiles;

import java.util.Arrays;
import java.util.List;

public class UIListFilesInputMappingPropertyToolkit extends ComponentInputMetadataToolkit {

	@SuppressWarnings("rawtypes")
	@Override
	protected List createComponentInputMetadata() {
		return Arrays.asList(ListFiles.staticCreateInputParamsMetadata());
	}

}
