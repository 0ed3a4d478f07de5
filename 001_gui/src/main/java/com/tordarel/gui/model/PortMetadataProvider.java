package com.tordarel.gui.model;

import java.util.List;

/**
 * Gives the metadata a component fixes on one of its ports.
 */
public interface PortMetadataProvider {

	/**
	 * @param port a port of the component
	 * @return the {@link GraphMetadata} of the port
	 */
	List getMetadata(Port port);
}
