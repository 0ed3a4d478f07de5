/*
 * Callbacks for selecting a state by its index or resetting the editor.
 */
package com.tordarel.gui.commercial.ui;

public interface AutomatonListener 
{
	public void selectState(int state);
	public void reset();
}
