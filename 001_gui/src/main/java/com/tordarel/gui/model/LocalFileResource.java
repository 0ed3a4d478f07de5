/*
 * Adapts a java.io.File to the resource operations. It lies outside any project, so toProjectPath
 * is always null.
 */
package com.tordarel.gui.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A file on the local disk, outside the workspace.
 */
public class LocalFileResource extends AbstractResource {

	private final File file;

	/**
	 * @param file the file
	 */
	public LocalFileResource(File file) {
		this.file = file;
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		// Unlike the workspace resource, opening the stream already creates or truncates the file.
		return new FileOutputStream(file);
	}

	@Override
	public void storeData(InputStream dataStream) throws IOException {
		// Replaces an existing file and creates a missing one; the input stream is left open for
		// the caller.
		Files.copy(dataStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Override
	public String toProjectPath() {
		return null;
	}

	@Override
	public String toAbsolutePath() {
		return file.getAbsolutePath();
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean isDirectory() {
		return file.isDirectory();
	}

	@Override
	public boolean canRead() {
		return file.canRead();
	}

	@Override
	public void create() throws IOException {
		// Leaves an existing file untouched; createNewFile then returns false and no error is
		// raised.
		file.createNewFile();
	}

	@Override
	public URL toURL() throws MalformedURLException {
		// Going through a URI escapes characters such as spaces in the URL.
		return file.toURI().toURL();
	}
}
