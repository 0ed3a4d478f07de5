/*
 * Describes the properties of a Hadoop connection through one shared descriptor: getInstance
 * creates it on the first call and returns that same object afterwards, and the private
 * constructor registers the property list with DescriptorBase.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.model.descriptors.DescriptorBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.descriptors.TypeDescriptors;
import com.tordarel.gui.model.primitive.ExString;

public class HadoopConnectionDescriptor2 extends DescriptorBase {

	private static final long serialVersionUID = -6266845941796178918L;


	private static HadoopConnectionDescriptor2 instance = null;

	/**
	 * ID of the connection.
	 */
	public static final PropertyDescriptor ID_PROPERTY = new PropertyDescriptor("id", "ID", TypeDescriptors.ID_TYPE, true,
			true);

	
	/**
	 * Type of connection
	 */
	public static final PropertyDescriptor TYPE_PROPERTY = new PropertyDescriptor("type", "Type", TypeDescriptors.STRING_TYPE, false,
			false, new ExString("HADOOP"));
	
	
	/**
	 * URL of external connection
	 */
	public static final PropertyDescriptor CONFIG_PROPERTY = new PropertyDescriptor("config", "URL to external connection", TypeDescriptors.FILE_TYPE, true,
			true);
	/**
	 * Properties registered with the descriptor.
	 */
	private static final PropertyDescriptor[] PROPERTIES = { ID_PROPERTY };

	public static HadoopConnectionDescriptor2 getInstance() {
		if(instance == null) {
			instance = new HadoopConnectionDescriptor2();
		}
		return instance;
	}

	private HadoopConnectionDescriptor2() {
		// Only ID_PROPERTY is registered here; TYPE_PROPERTY, whose default value is the string
		// HADOOP, and CONFIG_PROPERTY are declared as constants but are not in the registered
		// list.
		setProperties(PROPERTIES);
	}
}
