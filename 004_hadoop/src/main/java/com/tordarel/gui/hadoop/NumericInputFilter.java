package com.tordarel.gui.hadoop;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class prevents non-numeric chars and limit number of chars. It is used as a listener.  
 */
class NumericInputFilter implements Listener {
	final HadoopConnectionComposite outer;

	NumericInputFilter(HadoopConnectionComposite outer) {
		this.outer = outer;
	}

	/**
	 * Vetoes inserted text longer than five characters or containing anything but '0'-'9'. Empty
	 * text passes, so deletions work. The limit applies per event, not to the field's total
	 * length.
	 */
	public void handleEvent(Event e) {
		String string = e.text;
		if (string.length() > 5) {
			e.doit = false;
			return;
		}
		char[] chars = new char[string.length()]; 
		string.getChars(0, chars.length, chars, 0);
		for (int i = 0; i < chars.length; i++) {
			if (!('0' <= chars[i] && chars[i] <= '9')) {
				e.doit = false;
				return;
			}
		}
	}
}
