package com.tordarel.gui.commercial.ui;

import java.nio.ByteBuffer;

/**
 * Value codec for decoding and encoding field values. 
 *
 */
interface ValueCodec {

	/**
	 * Converts between field text and bytes. FloatCodec returns null when text or bytes cannot be
	 * converted.
	 */
	public String getName();

	public byte[] encode(String text);

	public String decode(ByteBuffer buffer);

}
