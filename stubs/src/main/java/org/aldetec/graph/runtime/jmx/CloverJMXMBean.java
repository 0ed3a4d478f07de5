// Stands in for the engine's org.aldetec.graph.runtime.jmx.CloverJMXMBean: the JMX interface of a graph run.
package org.aldetec.graph.runtime.jmx;

/**
 * JMX interface of a running graph. The bean sends a notification of type
 * {@link #TRACKING_UPDATED} on progress and one of {@link #GRAPH_FINISHED}, {@link #GRAPH_ABORTED}
 * or {@link #GRAPH_ERROR} (with the error as message) at the end.
 */
public interface CloverJMXMBean {

	/** Name under which the bean is registered. */
	String MBEAN_NAME = "org.aldetec.graph.runtime:type=GraphTracking"; //$NON-NLS-1$

	String TRACKING_UPDATED = "clover.graph.tracking"; //$NON-NLS-1$
	String GRAPH_FINISHED = "clover.graph.finished"; //$NON-NLS-1$
	String GRAPH_ABORTED = "clover.graph.aborted"; //$NON-NLS-1$
	String GRAPH_ERROR = "clover.graph.error"; //$NON-NLS-1$

	GraphTracking getGraphTracking();

	/** Asks the engine to stop the graph. */
	void abortGraph();

	/** Tells the engine that the client has what it needs, so the server may close. */
	void closeServer();
}
