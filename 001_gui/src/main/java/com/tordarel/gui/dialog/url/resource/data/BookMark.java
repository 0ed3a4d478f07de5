/*
 * Pairs a label and an address with an optional icon. Equality and the hash use only name and url,
 * so two bookmarks that differ only in their image count as equal and collapse into one entry in
 * hash-based sets.
 */
package com.tordarel.gui.dialog.url.resource.data;

import java.util.Objects;

import org.eclipse.swt.graphics.Image;

/**
 * A named address the user can jump to from a resource panel.
 */
public class BookMark {

	private final String name;
	private final String url;
	private Image image;

	/**
	 * @param name the label
	 * @param url the address
	 */
	public BookMark(String name, String url) {
		this.name = name;
		this.url = url;
	}

	/**
	 * @return the label
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the address
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the icon, may be null
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * @param image the icon
	 */
	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public boolean equals(Object obj) {
		// Objects.equals lets null names or urls match each other.
		return obj instanceof BookMark && Objects.equals(name, ((BookMark) obj).name) && Objects.equals(url, ((BookMark) obj).url);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, url);
	}
}
