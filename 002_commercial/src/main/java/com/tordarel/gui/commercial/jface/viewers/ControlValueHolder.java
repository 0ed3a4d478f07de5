package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.editors.ctl.ValueSource;

/**
 * Value source holding the value read from the model when it was created.
 */
public class ControlValueHolder implements ValueSource {
	 String cachedValue;
	 final StateMachineModel owner;
	 
	public ControlValueHolder(StateMachineModel model) {
		owner = model;
		// The charset is captured once. Later changes to the model are not reflected by getValue.
		cachedValue = model.getCharset();
	}
	
	@Override
	public String getValue() {
		return cachedValue;
	}

}
