/*
 * Converts between decimal text and the two bytes of a Java short, in a byte order fixed at
 * construction: encode parses text into bytes, and decode reads a short from the caller's buffer.
 */
package com.tordarel.gui.commercial.ui;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A codec for a short value in big or little endian byte order.
 */
class ShortValueCodec implements ValueCodec {

	private final ByteBuffer buffer;
	private ByteOrder byteOrder;

	ShortValueCodec(boolean bigEndian) {
		this.byteOrder = (bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		// Encode writes a single short, so only the first two bytes of this 32-byte buffer are
		// ever filled.
		buffer = ByteBuffer.allocate(32);
		buffer.order(byteOrder);
	}

	@Override
	public String getName() {
		return "short " + (byteOrder == ByteOrder.BIG_ENDIAN ? "BE" : "LE");
	}

	@Override
	public byte[] encode(String text) {
		buffer.clear();
		try {
			// Text that is not a decimal number within -32768 to 32767 throws
			// NumberFormatException and gives null; for example, big-endian "258" gives bytes 01
			// 02.
			short value = Short.valueOf(text);
			buffer.putShort(value);
			buffer.flip();
			byte[] result = new byte[buffer.remaining()];
			buffer.get(result);
			return result;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String decode(ByteBuffer buffer) {
		// The caller's buffer keeps this order after the call returns; fewer than two remaining
		// bytes give null.
		buffer.order(byteOrder);
		try {
			short value = buffer.getShort(); 
			return String.valueOf(value);
		} catch (BufferUnderflowException e) {
			return null;
		}
	}
	
}
