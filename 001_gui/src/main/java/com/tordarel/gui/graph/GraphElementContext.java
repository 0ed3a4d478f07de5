package com.tordarel.gui.graph;

import org.eclipse.core.resources.IFile;

/**
 * The editor as its edit parts see it: its id and graph file, handed on to decorators, and what
 * to tell of a change.
 */
public interface GraphElementContext {

	/**
	 * @return id of the editor showing the graph
	 */
	String getEditorId();

	/**
	 * @return the graph file
	 */
	IFile getFile();

	/**
	 * Called after an element of the graph was changed.
	 */
	void graphChanged();
}
