/*
 * Converts between a decimal string and a single signed byte, under the codec name "byte". encode
 * parses the text into one byte through a reused buffer, and decode reads the next byte from the
 * caller's buffer and renders it in decimal.
 */
package com.tordarel.gui.commercial.ui;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

class ByteConverter implements ValueCodec {
	
	/**
	 * Scratch buffer that every encode call reuses; only its first byte is ever written.
	 */
	private final ByteBuffer buffer = ByteBuffer.allocate(32); 
	
	/* (non-Javadoc)
	 * @see com.tordarel.gui.commercial.ui.ValueCodec#getName()
	 */
	@Override
	public String getName() {
		return "byte";
	}
		
	
	/* (non-Javadoc)
	 * @see com.tordarel.gui.commercial.ui.ValueCodec#encode(java.lang.String)
	 */
	@Override
	public byte[] encode(String value) {		
		// Resets the position to 0 so the previous call's byte is overwritten.
		buffer.clear();
		try {
			// Text outside -128..127, such as "200", fails to parse and yields null instead of an
			// exception.
			buffer.put(Byte.valueOf(value));			
			// flip sets the limit to the one written byte, so the result always has length 1.
			buffer.flip();
			byte[] result = new byte[buffer.remaining()];						
			buffer.get(result);
			return result;
		} catch (NumberFormatException e) {
			return null;
		}		
	}
	
	
	/* (non-Javadoc)
	 * @see com.tordarel.gui.commercial.ui.ValueCodec#decode(java.nio.ByteBuffer)
	 */
	@Override
	public String decode(ByteBuffer in) {
		try {
			// Advances the caller's buffer by one byte; an exhausted buffer yields null.
			return String.valueOf(in.get());
		} catch (BufferUnderflowException e) {
			return null;
		}
	}

}
