package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Label provider of prefix selector for "go to state" column. 
 *
 */
class StateLabelProvider extends ColumnLabelProvider {

	final PrefixSelectorPanel owner;
	
	StateLabelProvider(PrefixSelectorPanel owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * @return Cell contents.
	 */
	final String getCellText(Object data) {
		// get next state
		String nextState = PrefixInputMetadataSelector.propertyValueGetNextState(((PropertyEntry)data).value);
		// The next state text is parsed as an integer, so a non-numeric value throws
		// NumberFormatException. "undefined state" is passed as the fallback text.
		return owner.model.describeStateOrDefault(Integer.valueOf(nextState), "undefined state");
	}
	
	/**
	 * Returns cell contents.
	 */
	@Override
	public String getText(Object data) {
		return getCellText(data);
	}
	
	@Override
	public String getToolTipText(Object element) {
		return owner.describeRule(element);
	}

}
