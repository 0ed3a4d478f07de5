package com.tordarel.gui.jmx.model;

import com.tordarel.gui.jmx.bean.CloverServerJMXMBean;

/**
 * This class represents Clover Server JMX connection model.
 */
public class ServerJmxModel extends TrackingConnection {
	
	public ServerJmxModel(String host, String jmxPort) {
		super(host, jmxPort);
	}

	/**
	 * Uses the server bean interface, which also supplies worker trackings.
	 */
	@Override
	public void registerMBeanClass() {
		connect(CloverServerJMXMBean.class);
	}
}
