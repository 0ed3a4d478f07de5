/*
 * Exposes a state machine model's input and output metadata arrays as MetadataContainer objects
 * for metadata consumers.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.editors.ctl.IMetadataProvider;
import com.tordarel.gui.editors.ctl.MetadataContainer;

import java.util.Arrays;

/**
 * Provides the input and output metadata of the state machine model.
 * 
 */
public class MappingMetadataProvider implements IMetadataProvider {
	MetadataContainer outMetadata;
	MetadataContainer inMetadata;
	final StateMachineModel model;

	/**
	 * Both containers are built once here; the getters return them without reading the model
	 * again.
	 */
	public MappingMetadataProvider(final StateMachineModel model) {
		this.model = model;
		outMetadata = MetadataContainer.wrap(Arrays.asList(model.getOutputMetadata()));
		inMetadata = MetadataContainer.wrap(Arrays.asList(model.getInputMetadata()));
	}

	@Override
	public MetadataContainer getOutMetadata() {
		return outMetadata;
	}

	@Override
	public MetadataContainer getInMetadata() {
		return inMetadata;
	}
}
