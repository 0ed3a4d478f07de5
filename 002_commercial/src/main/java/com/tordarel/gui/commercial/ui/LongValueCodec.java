/*
 * Converts between decimal long strings and their 8-byte form in the chosen byte order, reusing
 * one buffer for encoding; unparsable input or too few bytes give null.
 */
package com.tordarel.gui.commercial.ui;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class LongValueCodec implements ValueCodec {

	LongValueCodec(boolean bigEndian) {
		byteOrder = bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
		buffer = ByteBuffer.allocate(32);

		buffer.order(byteOrder);
	}

	@Override
	public String
	getName() {
		return "long " + ((byteOrder == ByteOrder.BIG_ENDIAN) ? "BE": "LE");
	}

	@Override
	public byte[]
	encode(String value) {
		buffer.clear();
		try {
			// Long.valueOf throws NumberFormatException for text such as 12a, which is caught
			// below; 42 in big-endian order gives seven zero bytes and then 42.
			buffer.putLong(Long.valueOf(value));

			buffer.flip();
			byte[] array = new byte[buffer.remaining()];
			buffer.get(array);
			return array;
		}
		catch (NumberFormatException error) {
		}
		return null;
	}

	@Override
	public String
	decode(ByteBuffer value) {
		// Sets the order on the caller's buffer and moves its position forward by 8; with fewer
		// than 8 bytes remaining the result is null.
		value.order(byteOrder);
		try {
			return String.valueOf(value.getLong());
		}
		catch (BufferUnderflowException error) {
		}
		return null;
	}

	private final ByteBuffer buffer;
	private ByteOrder byteOrder;
}
