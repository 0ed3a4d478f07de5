package com.tordarel.gui.editors.ctl;

/**
 * Gives the context a CTL source is edited in: its records and its charset.
 */
public interface IExpressionContextProvider {

	/**
	 * @return the records the source reads and writes
	 */
	IMetadataProvider getMetadataProvider();

	/**
	 * @return the source of the charset the source is compiled with
	 */
	ValueSource getExpressionProvider();
}
