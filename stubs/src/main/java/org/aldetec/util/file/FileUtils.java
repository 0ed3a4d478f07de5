// Stands in for the engine's file and URL helpers (org.aldetec.util.file.FileUtils).
package org.aldetec.util.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Conversions between file paths, URLs and files.
 */
public class FileUtils {

	private static final String[] ARCHIVE_PROTOCOLS = {"zip:", "jar:", "gzip:", "tar:", "tgz:"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private FileUtils() {
	}

	/**
	 * Resolves a URL or a path against a context. A path with no protocol becomes a file URL.
	 * @param contextURL the context of a relative path, may be null (the current directory)
	 * @param fileURL a URL or a path
	 * @return the absolute URL
	 * @throws MalformedURLException when the text is no URL
	 */
	public static URL getFileURL(URL contextURL, String fileURL) throws MalformedURLException {
		if (hasProtocol(fileURL)) {
			return new URL(fileURL);
		}
		String path = fileURL.replace('\\', '/');
		if (new File(fileURL).isAbsolute() || path.startsWith("/")) { //$NON-NLS-1$
			return new File(fileURL).toURI().toURL();
		}
		if (contextURL != null) {
			return new URL(contextURL, path);
		}
		return new File(fileURL).getAbsoluteFile().toURI().toURL();
	}

	/**
	 * @param fileURL a URL or a path, relative to the current directory
	 * @return the absolute URL
	 * @throws MalformedURLException when the text is no URL
	 */
	public static URL getFileURL(String fileURL) throws MalformedURLException {
		return getFileURL((URL) null, fileURL);
	}

	/**
	 * @param contextURL the context of a relative path
	 * @param fileURL a URL or a path
	 * @return the local path the URL stands for
	 * @throws MalformedURLException when the text is no URL
	 */
	public static String getFile(URL contextURL, String fileURL) throws MalformedURLException {
		return convertUrlToString(getFileURL(contextURL, fileURL));
	}

	/**
	 * @param url a file URL
	 * @return the file
	 * @throws MalformedURLException when the URL names no local file
	 */
	public static File convertUrlToFile(URL url) throws MalformedURLException {
		if (!"file".equals(url.getProtocol())) { //$NON-NLS-1$
			throw new MalformedURLException("Not a file URL: " + url); //$NON-NLS-1$
		}
		try {
			return new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return new File(url.getPath());
		}
	}

	/**
	 * @param url a URL, may be null
	 * @return the local path of a file URL, the URL as text otherwise
	 */
	public static String convertUrlToString(URL url) {
		if (url == null) {
			return null;
		}
		if ("file".equals(url.getProtocol())) { //$NON-NLS-1$
			try {
				return convertUrlToFile(url).getPath();
			} catch (MalformedURLException e) {
				// not reached: the protocol is file
			}
		}
		return url.toString();
	}

	/**
	 * @param contextURL the context of a relative path, may be null
	 * @param fileURL a URL or a path
	 * @return the opened stream
	 * @throws IOException when the data cannot be read
	 */
	public static InputStream getInputStream(URL contextURL, String fileURL) throws IOException {
		return getFileURL(contextURL, fileURL).openStream();
	}

	/**
	 * @param fileURL a URL
	 * @return whether the URL points into an archive
	 */
	public static boolean isArchive(String fileURL) {
		for (String protocol : ARCHIVE_PROTOCOLS) {
			if (fileURL.startsWith(protocol)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasProtocol(String fileURL) {
		int colon = fileURL.indexOf(':');
		// one letter before the colon is a drive, not a protocol
		return colon > 1 && fileURL.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*"); //$NON-NLS-1$
	}
}
