/*
 * Provides fixed input metadata for the Hadoop job sender mapping from the component's static
 * input metadata. createComponentInputMetadata returns it as a one-element list. getMetadata wraps
 * it in a GraphMetadata and sets "|" as the field delimiter and the default record delimiter on
 * its first field.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.editors.metadata.MetadataUtils;
import com.tordarel.gui.model.FieldMetadata;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.Port;
import com.tordarel.gui.model.PortMetadataProvider;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.ComponentInputMetadataToolkit;
import com.welvatec.tordarel.component.ExecuteMapReduce;

import java.util.Arrays;
import java.util.List;

/**
 * Property Toolkit for Hadoop Job Sender component. 
 */
public class UIHadoopJobSenderInputMappingPropertyToolkit extends ComponentInputMetadataToolkit implements PortMetadataProvider {

	@Override
	protected List createComponentInputMetadata() {
		return Arrays.asList(ExecuteMapReduce.staticCreateInputMetadata());
	}

	@Override
	public List getMetadata(Port port) {
		GraphMetadata metadata = new GraphMetadata(null, ExecuteMapReduce.staticCreateInputMetadata());
		// get(0) needs the static metadata to have at least one field, otherwise it throws.
		FieldMetadata outField = metadata.getFields().get(0);
		outField.setPropertyValue("fieldDelimiter", new ExString("|"));
		outField.setPropertyValue("recordDelimiter", new ExString(MetadataUtils.getDefaultRecordDelimiter()));
		return Arrays.asList(metadata);
	}
}
