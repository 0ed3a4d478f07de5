package com.tordarel.gui.editors.ctl;

/**
 * Gives the records a transformation reads (input) and writes (output).
 */
public interface IMetadataProvider {

	/**
	 * Records the transformation reads, by port index.
	 */
	public MetadataContainer getInMetadata();

	/**
	 * Records the transformation writes, by port index.
	 */
	public MetadataContainer getOutMetadata();
}
