package com.tordarel.gui.jmx.bean;

import java.util.List;

import org.aldetec.graph.runtime.jmx.CloverJMXMBean;

/**
 * MBean interface for connecting the TordaRel Server JMX bean.
 *
 */
public interface CloverServerJMXMBean extends CloverJMXMBean {
	
	/**
	 * Returns a raw List, so callers must cast its elements.
	 */
	public List getWorkerTrackings();
}
