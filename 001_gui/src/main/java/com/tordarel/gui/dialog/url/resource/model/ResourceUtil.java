package com.tordarel.gui.dialog.url.resource.model;

import com.tordarel.gui.dialog.url.resource.data.ProtocolEnum;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the resource models.
 */
public class ResourceUtil {

	private static final int TAR_MAGIC_OFFSET = 257;

	/**
	 * Reads the first bytes of the stream (without closing it).
	 * 
	 * @return the archive format they start, or null for none
	 */
	public static ProtocolEnum getArchiveType(InputStream is) {
		if (is == null) {
			return null;
		}
		byte[] head = new byte[TAR_MAGIC_OFFSET + 5];
		int length;
		try {
			length = is.readNBytes(head, 0, head.length);
		} catch (IOException e) {
			return null;
		}
		if (length >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
			return ProtocolEnum.ZIP;
		}
		if (length >= 2 && (head[0] & 0xff) == 0x1f && (head[1] & 0xff) == 0x8b) {
			return ProtocolEnum.GZIP;
		}
		if (length == head.length && new String(head, TAR_MAGIC_OFFSET, 5).equals("ustar")) { //$NON-NLS-1$
			return ProtocolEnum.TAR;
		}
		return null;
	}
}
