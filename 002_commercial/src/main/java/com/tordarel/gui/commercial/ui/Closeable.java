/*
 * Declares one no-argument, void close method; it declares no supertype, so it is not
 * java.io.Closeable.
 */
package com.tordarel.gui.commercial.ui;

public interface Closeable {

	public void close();
	
}
