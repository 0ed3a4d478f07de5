package com.tordarel.gui.dialog.url.resource.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A browsable place (file or directory) of one kind of storage, as the URL dialog sees it.
 */
public interface IResourceModel {

	/**
	 * Checks that the storage answers; throws the reason when it does not.
	 */
	void validateConnection() throws Exception;

	/**
	 * @return the entries of the current directory (of the file's directory for a file)
	 */
	URLResource[] listURLResources();

	/**
	 * @param resource the place to move to, as held by a listed {@link URLResource}
	 */
	void setResource(Object resource);

	/**
	 * @return the current place
	 */
	Object getResource();

	/**
	 * @return the full address of the current place
	 */
	String getResourceString();

	/**
	 * @return the parent directory entry, or null at the root
	 */
	URLResource getParent();

	/**
	 * @return true when the current place exists
	 */
	boolean exists();

	/**
	 * @return true when the current place is a directory
	 */
	boolean isDirectory();

	/**
	 * @return true at the root
	 */
	boolean isRoot();

	/**
	 * @return the directory of the current place
	 */
	String getCurrentDirectory();

	/**
	 * @return the length in bytes
	 */
	long getLength();

	/**
	 * @return the modification time in milliseconds
	 */
	long getLastModified();

	/**
	 * @return true when the current place can be read
	 */
	boolean canRead();

	/**
	 * Makes a directory of that name in the current directory.
	 * @return true on success
	 */
	boolean mkDir(String name);

	/**
	 * Creates the current place as an empty file.
	 * @return true on success
	 */
	boolean createFile();

	/**
	 * @return the content of the current file
	 */
	InputStream openInputStream(String requestProperty) throws IOException;

	/**
	 * @return a stream replacing the content of the current file
	 */
	OutputStream openOutputStream() throws IOException;

	/**
	 * Frees what the model holds.
	 */
	void release();
}
