/*
 * Describes the properties of a Hadoop connection model through one lazily created descriptor that
 * the model constructors share. The private constructor registers PROPERTIES, so getInstance is
 * the only way to obtain the descriptor. Static fields are initialized in textual order when the
 * class loads, before getInstance can run, so PROPERTIES is always filled when the constructor
 * reads it.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.model.descriptors.DescriptorBase;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.descriptors.TypeDescriptors;
import com.tordarel.gui.model.primitive.ExString;

public class HadoopConnectionDescriptor extends DescriptorBase {

    public static HadoopConnectionDescriptor getInstance() {
    	// Created on the first call; every later call returns the same object.
    	if (instance == null) {
    		instance = new HadoopConnectionDescriptor();
    	}
        return instance;
    }
    
    /** 
     * Singleton instance.
     */
    private static HadoopConnectionDescriptor instance = null;

    private HadoopConnectionDescriptor() {
    	setProperties(PROPERTIES);
    }

    private static final long serialVersionUID = 9209377915249642397L;
    
    public final static PropertyDescriptor idProperty = new PropertyDescriptor("id", "ID", TypeDescriptors.ID_TYPE, true, true);
    /**
     * Unlike the other properties, type is built with both flags false and a default value of
     * HADOOP.
     */
    public final static PropertyDescriptor typeProperty = new PropertyDescriptor("type", "Type", 
            TypeDescriptors.STRING_TYPE, false, false, new ExString("HADOOP"));
    public final static PropertyDescriptor nameProperty = new PropertyDescriptor("name", "Name", TypeDescriptors.STRING_TYPE, true, true);
    public final static PropertyDescriptor hadoopJarProperty = new PropertyDescriptor("hadoopJar", "HadoopCore.jar", TypeDescriptors.STRING_TYPE, true, true);
    public final static PropertyDescriptor hostProperty = new PropertyDescriptor("host", "HDFS Host", TypeDescriptors.STRING_TYPE, true, true);
    /**
     * Declared with the string type; the model constructor still stores a non-empty port as an
     * ExInteger.
     */
    public final static PropertyDescriptor portProperty = new PropertyDescriptor("port", "HDFS Port", TypeDescriptors.STRING_TYPE, true, true);
    public final static PropertyDescriptor hostMapredProperty = new PropertyDescriptor("hostMapred", "Mapred Host", TypeDescriptors.STRING_TYPE, true, true);
    public final static PropertyDescriptor portMapredProperty = new PropertyDescriptor("portMapred", "Mapred Port", TypeDescriptors.STRING_TYPE, true, true);
    public final static PropertyDescriptor usernameProperty = new PropertyDescriptor("username", "User", TypeDescriptors.STRING_TYPE, true, true);
    public final static PropertyDescriptor hadoopParamsProperty = new PropertyDescriptor("hadoopParams", "Hadoop parameters", TypeDescriptors.STRING_TYPE, true, true);
    
    /**
     * Array order is the order passed to setProperties, with type and id first; it differs from
     * the field declaration order.
     */
    private static final PropertyDescriptor[] PROPERTIES = new PropertyDescriptor[] {
    		typeProperty,
    		idProperty,
    		nameProperty,
    		hostProperty,
    		portProperty,
    		hostMapredProperty,
    		portMapredProperty,
    		usernameProperty,
    		hadoopJarProperty,
    		hadoopParamsProperty
    };
}
