/*
 * Turns a Hadoop connection model into its display label by lending it to one shared tree edit
 * part, reading that part's label, then clearing the part's model again. A null element gives an
 * empty string.
 */
package com.tordarel.gui.hadoop.propertytoolkit;

import com.tordarel.gui.hadoop.HadoopConnectionModel;
import com.tordarel.gui.hadoop.HadoopConnectionTreeEditPart;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.propertytoolkit.PropertyLabelProvider;

/**
 * Computes a label for connection.
 * 
 */
public class HadoopLabelProvider extends PropertyLabelProvider {

	/**
	 * Static, so every instance shares this one helper; getText sets and clears its model around
	 * each label read.
	 */
	private final static HadoopConnectionTreeEditPart connectionHelper = new HadoopConnectionTreeEditPart(); 

	public HadoopLabelProvider(ElementBase element, PropertyDescriptor descriptor) {
		super(element, descriptor);
	}
	
    /* (non-Javadoc)
     * @see com.tordarel.gui.propertytoolkit.PropertyLabelProvider#getText(java.lang.Object)
     */
    @Override
    public String getText(Object element) {
		if (element == null) {
			return "";
		}

		// The cast expects only HadoopConnectionModel instances; any other non-null object fails
		// here with a ClassCastException.
		connectionHelper.setModel((HadoopConnectionModel) element);
		String label = connectionHelper.getLabel();
		// Resets the shared helper before returning, so the next call starts from no model.
		connectionHelper.setModel(null);
		
		return label;
    }

}
