package com.tordarel.gui.plugin;

import com.tordarel.gui.graph.figures.ComponentFigure;
import com.tordarel.gui.graph.figures.ConnectorFigure;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;

import org.eclipse.core.resources.IFile;

/**
 * Paints on the figures of a graph; registered under the extension point
 * <code>com.tordarel.gui.graphElementDecorators</code> (element <code>decorator</code>,
 * attribute <code>class</code>). The graph editor calls it each time it refreshes a figure.
 */
public interface GraphElementDecorator {

	/**
	 * Decorates the figure of a component.
	 * @param activeEditorId id of the graph editor showing the graph
	 * @param activeFile the graph file
	 */
	void decorateComponent(String activeEditorId, IFile activeFile, ETLComponent component, ComponentFigure figure);

	/**
	 * Decorates the figure of an edge; arguments as in {@link #decorateComponent}.
	 */
	void decorateConnector(String activeEditorId, IFile activeFile, Connector connector, ConnectorFigure figure);
}
