package com.tordarel.gui.commercial.ui;

/**
 * Both callbacks receive the index of the entry that was selected or changed.
 */
public interface IndexListener {

	public void onSelected(int index);
	
	public void onChanged(int index);
}
