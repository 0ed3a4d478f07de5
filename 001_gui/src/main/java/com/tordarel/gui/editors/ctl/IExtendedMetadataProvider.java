package com.tordarel.gui.editors.ctl;

import com.tordarel.gui.editors.transform.model.PortTE;

/**
 * A metadata provider that can store records edited in the transform editor.
 */
public interface IExtendedMetadataProvider extends IMetadataProvider {

	/**
	 * Stores the edited output ports; returns false when they could not be stored.
	 */
	public boolean saveMetadata(PortTE[] ports);
}
