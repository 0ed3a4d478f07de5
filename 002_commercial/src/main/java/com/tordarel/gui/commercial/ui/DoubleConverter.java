/*
 * Converts between decimal text and 8-byte IEEE 754 doubles in a byte order fixed at construction.
 * Text that cannot be parsed encodes to null, and too few bytes decode to null.
 */
package com.tordarel.gui.commercial.ui;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class DoubleConverter implements ValueCodec 
{
	private final ByteBuffer buffer;
	private ByteOrder byteOrder;
	
	DoubleConverter(boolean isBigEndian) 
	{
		byteOrder = isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
		buffer = ByteBuffer.allocate(32);
		buffer.order(byteOrder);
	}

	public String getName() 
	{
		return "double " + (byteOrder == ByteOrder.BIG_ENDIAN ? "BE" : "LE");
	}
	
	public byte[] encode(String value) 
	{
		buffer.clear();
		
		try {
			// Only 8 of the 32 buffer bytes are written, so flip leaves exactly 8 to copy; "1.0"
			// big-endian gives 3F F0 00 00 00 00 00 00.
			buffer.putDouble(Double.valueOf(value).doubleValue());

			buffer.flip();
			
			byte[] encoded = new byte[buffer.remaining()];
			buffer.get(encoded);
			
			return encoded;
		}
		catch(NumberFormatException e) {
			return null;
		}
	}

	public String decode(ByteBuffer buffer) 
	{
		// This sets the order on the caller's buffer, and it stays set after return; fewer than 8
		// remaining bytes gives null.
		buffer.order(byteOrder);
		try {
			return String.valueOf(buffer.getDouble());
		}
		catch(BufferUnderflowException e) {
			return null;
		}
	}
}
