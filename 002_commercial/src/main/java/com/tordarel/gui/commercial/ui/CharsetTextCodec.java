package com.tordarel.gui.commercial.ui;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Converts between text and bytes in one charset. The encoder is created at once, so a charset
 * that cannot encode fails when its codec is built; the decoder is created on first use. Both are
 * reused afterwards.
 */
class CharsetTextCodec implements ValueCodec {
	/**
	 * The set of available charsets is taken once, when the class loads.
	 */
	private final static Collection charsets = Charset.availableCharsets().values();
	private Charset charset;
	private CharsetEncoder encoder;
	private CharsetDecoder decoder;

	/**
	 * Builds one codec per charset. Any charset that throws UnsupportedOperationException while
	 * its codec is built is left out.
	 */
	public static List createCodecs(final Collection charsets) {
		List r = new ArrayList(charsets.size());
		for (Iterator cs = charsets.iterator(); cs.hasNext();)
			try {
				r.add(new CharsetTextCodec((Charset) cs.next()));
			} catch (UnsupportedOperationException e) {
			}
		return (r);
	}

	public static List availableCodecs() {
		return (createCodecs(charsets));
	}

	public CharsetTextCodec(final Charset charset) {
		this.charset = charset;
		encoder = charset.newEncoder();
		decoder = null;
	}

	public String getName() {
		return ("enc " + charset.displayName()); //$NON-NLS-1$
	}

	/**
	 * Returns null when the text cannot be encoded in this charset.
	 */
	public byte[] encode(final String text) {
		if (encoder == null)
			encoder = charset.newEncoder();
		ByteBuffer encoded;
		try {
			encoded = encoder.encode(CharBuffer.wrap(text));
		} catch (CharacterCodingException e) {
			return null;
		}
		// Copies exactly the encoded bytes, from position to limit, into a new array.
		byte[] bytes = new byte[encoded.remaining()];
		encoded.get(bytes);
		return (bytes);
	}

	public String decode(final ByteBuffer data) {
		if (decoder == null)
			decoder = charset.newDecoder();
		// Room for one char per input byte.
		CharBuffer result = CharBuffer.allocate(data.remaining());
		// The final flag is true, so the whole buffer is treated as complete input.
		decoder.decode(data, result, true);
		result.flip();
		return (result.toString());
	}
}
