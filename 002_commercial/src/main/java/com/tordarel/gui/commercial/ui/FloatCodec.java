/*
 * Converts between decimal text and a 4-byte IEEE float in a byte order fixed at construction,
 * reusing one 32-byte scratch buffer for encoding.
 */
package com.tordarel.gui.commercial.ui;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class FloatCodec implements ValueCodec {

	private final ByteBuffer buffer;
	private ByteOrder byteOrder;

	/**
	 * Constructor.
	 */
	FloatCodec(boolean bigEndian) {
		this.byteOrder = (bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		buffer = ByteBuffer.allocate(32);
		buffer.order(byteOrder);
	}

	public String getName() {
		return "float " + (byteOrder == ByteOrder.BIG_ENDIAN ? "BE" : "LE");
	}

	public byte[] encode(String text) {
		// Clearing resets the position, so each call writes from offset 0 and flip then exposes
		// exactly the 4 written bytes.
		buffer.clear();
		try {
			buffer.putFloat(Float.valueOf(text));
			buffer.flip();
			byte[] field = new byte[buffer.remaining()];
			buffer.get(field);
			return field;
		} catch (NumberFormatException e) {
			// Text that does not parse as a float yields null instead of an exception.
			return null;
		}
	}

	public String decode(ByteBuffer buf) {
		// The caller's buffer keeps this order after return; fewer than 4 remaining bytes give
		// null.
		buf.order(byteOrder);
		try {
			return String.valueOf(buf.getFloat());
		} catch (BufferUnderflowException e) {
			return null;
		}
	}
	
}
