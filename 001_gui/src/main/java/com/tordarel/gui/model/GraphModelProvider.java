/*
 * Static entry point that creates an ETLGraph for a project and fills it from a graph stream; the
 * stream stays open for the caller to close.
 */
package com.tordarel.gui.model;

import java.io.InputStream;

import org.eclipse.core.resources.IProject;

/**
 * Builds graph models from graph files.
 */
public class GraphModelProvider {

	private GraphModelProvider() {
	}

	/**
	 * @param in the graph file
	 * @param project the project of the graph
	 * @return the graph
	 * @throws Exception when the file cannot be read or is no graph
	 */
	public static ETLGraph loadModel(InputStream in, IProject project) throws Exception {
		ETLGraph graph = new ETLGraph(project);
		graph.read(in);
		return graph;
	}
}
