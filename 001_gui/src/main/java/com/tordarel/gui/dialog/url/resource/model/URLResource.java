/*
 * Describes one row of a browser listing. The resource object, the full address and the directory
 * flag are fixed at construction; the display name, size and modification time are set afterwards.
 * CBrowserPanel stores the entry as table row data, shows its fields and, for a directory, hands
 * the resource object to IResourceModel.setResource.
 */
package com.tordarel.gui.dialog.url.resource.model;

/**
 * One entry of a browser listing.
 */
public class URLResource {

	/**
	 * Opaque to this class except for the ConnectionResource check in getPathFile.
	 */
	private final Object resource;
	private final String url;
	private final boolean directory;
	/**
	 * Null until setName is called.
	 */
	private String name;
	private long fileSize;
	/**
	 * Zero until set; CBrowserPanel leaves the time cell blank unless the value is positive.
	 */
	private long lastModified;

	/**
	 * @param resource the place the entry stands for, handed to {@link IResourceModel#setResource(Object)}
	 * @param url the full address of the entry
	 * @param directory true for a directory
	 */
	public URLResource(Object resource, String url, boolean directory) {
		this.resource = resource;
		this.url = url;
		this.directory = directory;
	}

	/**
	 * @return the place the entry stands for
	 */
	public Object getResource() {
		return resource;
	}

	/**
	 * @return the path of the entry on its server
	 */
	public String getPathFile() {
		// For a ConnectionResource with the path "/data/in.csv" this returns "/data/in.csv" rather
		// than the full URL; for any other resource it returns the URL.
		return resource instanceof ConnectionResource ? ((ConnectionResource) resource).getPathFile() : url;
	}

	/**
	 * @return the full address
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return true for a directory
	 */
	public boolean isDirectory() {
		return directory;
	}

	/**
	 * @return the name shown in the listing
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name shown in the listing
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the length in bytes
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize the length in bytes
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the modification time in milliseconds
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified the modification time in milliseconds
	 */
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
