package com.tordarel.gui.jmx.model;

import org.aldetec.graph.runtime.jmx.CloverJMXMBean;

/**
 * This class represents standalone JMX server connection model.
 */
public class StandaloneJmxModel extends TrackingConnection {

	public StandaloneJmxModel(String host, String jmxPort) {
		super(host, jmxPort);
	}

	/**
	 * Connects through the standalone CloverJMXMBean interface, not the server one.
	 */
	@Override
	public void registerMBeanClass() {
		connect(CloverJMXMBean.class);
	}
}
