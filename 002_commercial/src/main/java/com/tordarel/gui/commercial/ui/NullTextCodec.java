/*
 * Codec with an empty name that encodes through decodeHexString and always decodes to an empty
 * string.
 */
package com.tordarel.gui.commercial.ui;

import java.nio.ByteBuffer;

class NullTextCodec implements ValueCodec {
	public String getName() {
		return ""; //$NON-NLS-1$
	}

	public byte[] encode(final String text) {
		return (PrefixSelectorPanel.decodeHexString(text));
	}

	public String decode(final ByteBuffer data) {
		return ("");//$NON-NLS-1$
	}
}
