/*
 * Converts between decimal text and 4-byte ints in a byte order fixed at construction. Text that
 * Integer.valueOf rejects, including values out of int range, encodes to null.
 */
package com.tordarel.gui.commercial.ui;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class IntegerConverter implements ValueCodec 
{
	private final ByteBuffer buffer;
	private ByteOrder byteOrder;
	
	IntegerConverter(boolean isBigEndian) 
	{
		byteOrder = isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
		buffer = ByteBuffer.allocate(32);
		buffer.order(byteOrder);
	}
	
	public String getName() 
	{
		return "int " + (byteOrder == ByteOrder.BIG_ENDIAN ? "BE" : "LE");
	}
	
	public byte[] encode(String value) 
	{
		buffer.clear();
		
		try {
			// Writes 4 bytes, so flip leaves 4 to copy; "1" gives 00 00 00 01 big-endian or 01 00
			// 00 00 little-endian.
			buffer.putInt(Integer.valueOf(value).intValue());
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
		// This also reorders the caller's buffer; fewer than 4 remaining bytes gives null.
		buffer.order(byteOrder);
		try {
			return String.valueOf(buffer.getInt());
		}
		catch(BufferUnderflowException e) {
			return null;
		}
	}
}
