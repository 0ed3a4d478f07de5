package com.tordarel.gui.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A file a graph names: in the workspace, on the local disk or behind a URL.
 */
public interface ICommonResource {

	/**
	 * @return the data of the resource
	 * @throws IOException when it cannot be read
	 */
	InputStream getInputStream() throws IOException;

	/**
	 * @return a stream replacing the data of the resource when closed
	 * @throws IOException when it cannot be written
	 */
	OutputStream getOutputStream() throws IOException;

	/**
	 * Replaces the data of the resource, creating it when missing.
	 * @param dataStream the new data
	 * @throws IOException when it cannot be written
	 */
	void storeData(InputStream dataStream) throws IOException;

	/**
	 * @return the path relative to the graph's project ("./dir/file"), null outside any project
	 */
	String toProjectPath();

	/**
	 * @return the absolute path or URL
	 */
	String toAbsolutePath();

	/**
	 * @return the last segment of the path
	 */
	String getName();

	/**
	 * @return whether the resource exists
	 */
	boolean exists();

	/**
	 * @return whether the resource is a directory
	 */
	boolean isDirectory();

	/**
	 * @return whether the data can be read
	 */
	boolean canRead();

	/**
	 * Creates an empty resource.
	 * @throws IOException when it cannot be created
	 */
	void create() throws IOException;

	/**
	 * @return the absolute URL
	 * @throws MalformedURLException when there is none
	 */
	URL toURL() throws MalformedURLException;
}
