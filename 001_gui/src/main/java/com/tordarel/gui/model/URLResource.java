/*
 * Reads and writes data at a URL that is resolved again on every call, by FileUtils.getFileURL
 * from the optional context URL and the stored URL text; nothing is cached. Reads open the URL
 * stream and writes go through a URLConnection with output enabled. storeData, create, exists and
 * canRead are all built on those two streams.
 */
package com.tordarel.gui.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.aldetec.util.file.FileUtils;

/**
 * Data behind a URL that maps to no local file.
 */
public class URLResource extends AbstractResource {

	private final URL contextURL;
	private final String fileURL;

	/**
	 * @param contextURL the context of a relative URL, may be null
	 * @param fileURL the URL
	 */
	public URLResource(URL contextURL, String fileURL) {
		this.contextURL = contextURL;
		this.fileURL = fileURL;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return toURL().openStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		URLConnection connection = toURL().openConnection();
		// Output must be enabled before getOutputStream, or URLConnection refuses to hand out a
		// stream.
		connection.setDoOutput(true);
		return connection.getOutputStream();
	}

	@Override
	public void storeData(InputStream dataStream) throws IOException {
		// Only the output stream is closed here; dataStream stays open and belongs to the caller.
		try (OutputStream out = getOutputStream()) {
			dataStream.transferTo(out);
		}
	}

	@Override
	public String toProjectPath() {
		return null;
	}

	@Override
	public String toAbsolutePath() {
		try {
			return toURL().toString();
		} catch (MalformedURLException e) {
			// When the URL cannot be built, the raw text is returned so callers still get a
			// string.
			return fileURL;
		}
	}

	@Override
	public String getName() {
		// A trailing slash is cut first so a folder URL still yields its last segment: "a/b/"
		// gives "b", and text with no slash is returned whole.
		String path = fileURL.endsWith("/") ? fileURL.substring(0, fileURL.length() - 1) : fileURL; //$NON-NLS-1$
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public boolean exists() {
		// Existence is probed by opening the stream and closing it at once; any IOException counts
		// as missing.
		try (InputStream in = getInputStream()) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean isDirectory() {
		return fileURL.endsWith("/"); //$NON-NLS-1$
	}

	@Override
	public boolean canRead() {
		return exists();
	}

	@Override
	public void create() throws IOException {
		storeData(new ByteArrayInputStream(new byte[0]));
	}

	@Override
	public URL toURL() throws MalformedURLException {
		return FileUtils.getFileURL(contextURL, fileURL);
	}
}
