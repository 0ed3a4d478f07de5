/*
 * Declares one no-argument, void apply method for implementers to define.
 */
package com.tordarel.gui.commercial.ui;

public interface Applicable {

	public void apply();
	
}
