package com.tordarel.gui.hadoop;

import com.tordarel.gui.model.primitive.ExString;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener that copies the form's class path into the Hadoop jar property of the model.
 */
class HadoopConnectionPropertyChangeListener implements PropertyChangeListener {
	
	final HadoopConnectionPropertiesPage owner;
	final HadoopConnectionModel model;
	
	HadoopConnectionPropertyChangeListener(HadoopConnectionPropertiesPage owner, HadoopConnectionModel model) {
		this.owner = owner;
		this.model = model;
	}

	/**
	 * Ignores the event's contents. Every change copies the form's whole current class path into
	 * HADOOPJAR_PROPERTY, so repeated events store the same value.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		model.setPropertyValue(HadoopConnectionModel.HADOOPJAR_PROPERTY, new ExString(owner.form.getClassPath()));
	}
}
