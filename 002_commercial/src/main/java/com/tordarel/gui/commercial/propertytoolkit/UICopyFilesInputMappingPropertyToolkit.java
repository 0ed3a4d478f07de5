/*
 * Provides the component input metadata as a one-element, fixed-size Arrays.asList list holding
 * CopyFiles' static input parameter record; adding to it would throw.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.propertytoolkit.ComponentInputMetadataToolkit;
import com.welvatec.tordarel.component.CopyFiles;

import java.util.Arrays;
import java.util.List;

import org.aldetec.metadata.DataRecordMetadata;

public class UICopyFilesInputMappingPropertyToolkit extends ComponentInputMetadataToolkit {

	protected List createComponentInputMetadata() {
		return Arrays.asList(new DataRecordMetadata[] {CopyFiles.staticCreateInputParamsMetadata()});
	}
	
}
