/*
 * Archive formats, each with the lowercase text that CBrowserPanel shows in its type column, for
 * example "gzip archive".
 */
package com.tordarel.gui.dialog.url.resource.data;

/**
 * Archive formats a listed file can be browsed as.
 */
public enum ProtocolEnum {
	/** zip archive */
	ZIP("zip"), //$NON-NLS-1$
	/** gzip-compressed file */
	GZIP("gzip"), //$NON-NLS-1$
	/** tar archive */
	TAR("tar"); //$NON-NLS-1$

	private final String protocol;

	ProtocolEnum(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * @return the prefix of nested addresses, e.g. zip for zip:(file.zip)#entry
	 */
	public String getProtocol() {
		return protocol;
	}
}
