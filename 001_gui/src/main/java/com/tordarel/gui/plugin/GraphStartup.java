package com.tordarel.gui.plugin;

/**
 * Told when a graph is started, finished or saved; registered under the extension point
 * <code>com.tordarel.gui.startups</code>.
 */
public interface GraphStartup {

	/**
	 * How the graph is run.
	 */
	enum GraphInfo {
		/** run by the engine on this machine */
		DEFAULT
	}

	/**
	 * Called when a graph run starts.
	 * @param graphInfo how the graph is run
	 * @param idString id of the graph editor running the graph
	 * @param projectPath workspace path of the graph file
	 */
	void graphStarted(GraphInfo graphInfo, String idString, String projectPath);

	/**
	 * Called when a graph run ends, with the arguments of {@link #graphStarted}.
	 */
	void graphFinished(GraphInfo graphInfo, String idString, String projectPath);

	/**
	 * Called when a graph is saved.
	 */
	void graphSaved();
}
